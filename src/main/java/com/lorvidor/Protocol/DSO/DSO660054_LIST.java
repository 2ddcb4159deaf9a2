/*
 * Decodes one row from a byte array at a given offset with the JPacket getters, in the declared
 * field order. It records the end position so a list decoder can chain rows.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660054_LIST extends JPacket {
	public String date;
	public String account;
	public String accountnm;
	public String code;
	public int quantity;
	public float buyPrice;
	public float sellPrice;
	public double realpl;
	public int fee; 
	public double netpl;
	public String usrid;

	public final static int DOUBLE_SIZE = 8;
	
	public DSO660054_LIST(byte[] byArray, long index) {
		setArrayByte(byArray, index);
		date 		= getString();
		account 	= getString();
		accountnm 	= getString();
		code 		= getString();
		quantity 	= getInt();
		buyPrice 	= getFloat();
		sellPrice 	= getFloat();
		realpl  	= getDouble();
		fee  		= getInt();
		netpl 	 	= getDouble();
		usrid 	 	= getString();
		cursor 	 	= getCursor();
	}
	/**
	 * Returns the offset just past this row, set from getCursor as the last step of the
	 * constructor.
	 */
	public long getBytePass(){
		return cursor;
	}
}
