/*
 * Parses one record at a buffer offset, reading six strings, two doubles, two ints and a final
 * double in that wire order. It stores the end offset so records can be chained through
 * getBytePass.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660031_LIST extends JPacket {

	public String date, account, accountnm, productcd, cd, productnm;
	public double realpl, unrealpl, netpl;
	public int fee, tax;
	
	public DSO660031_LIST(byte[] buff, long cursor) {
	    setArrayByte(buff, cursor);
	    date = getString();
	    account = getString();
	    accountnm = getString();
	    productcd = getString();
	    cd = getString();
	    productnm = getString();
	    realpl = getDouble();
	    unrealpl = getDouble();
	    fee = getInt();
	    tax = getInt();
	    netpl = getDouble();
		// This is the position after netpl, where the next record starts.
		this.cursor = getCursor();
	}
	
	public long getBytePass() {
		return cursor; 
	}
}
