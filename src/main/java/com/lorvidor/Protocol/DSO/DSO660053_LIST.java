/*
 * Decodes one row from a byte array at a given offset by calling the JPacket getters in exactly
 * the declared field order, each read continuing where the last one stopped. The constructor keeps
 * the end position so a list decoder can start the next row there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660053_LIST extends JPacket {
	
	public int ordno;
	public int orgordno;
	public String mthtp; 
	public String cd;  
	public String sellbuytp;  
	public int ordqty; 
	public int accqty; 
	public int unmatqty;
	public String ordtp;
	public float ordpri; 
	public String ordtime; 
	public String matchcondition; 
	public String vdt;  
	public String hegtp; 
	public String usrid;  
	public String reject; 
	
	public DSO660053_LIST(byte[] byArray, long index){
		setArrayByte( byArray,  index);
		ordno 			= getInt();
		orgordno 		= getInt();
		mthtp			= getString(); 
		cd				= getString();  
		sellbuytp		= getString();  
		ordqty 			= getInt(); 
		accqty 			= getInt(); 
		unmatqty 		= getInt();
		ordtp 			= getString();
		ordpri			= getFloat(); 
		ordtime			= getString(); 
		matchcondition	= getString(); 
		vdt				= getString();  
		hegtp			= getString(); 
		usrid			= getString();  
		reject 			= getString(); 
		cursor 			= getCursor();
	}
	
	/**
	 * Returns the offset just past this row, taken from getCursor at the end of the constructor.
	 */
	public long getBytePass(){
		return cursor;
	}
}
