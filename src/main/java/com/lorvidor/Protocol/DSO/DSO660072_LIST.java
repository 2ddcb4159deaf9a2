/*
 * Decodes one row from a byte array at a given offset: date, settleamt, fee and netsettleamt, read
 * in that order with the JPacket getters.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660072_LIST extends JPacket{
	public String date;  
	public Double settleamt; 
	public int fee;  
	public Double netsettleamt;
	
	public DSO660072_LIST(byte[] byArray, long index){
		setArrayByte( byArray,  index);
		date 				= getString();
		settleamt			= getDouble();
		fee 				= getInt();
		netsettleamt 		= getDouble();
	}
	
	public long getBytePass(){
		return cursor;
	}
}
