/*
 * Decodes a reply of three doubles (fee, adjamt, acctamt) followed by two strings (feetp, msg)
 * through the inherited reader.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940053_RECV extends JPacket {
	

	public double fee;
	public double adjamt;
	public double acctamt;
	public String feetp;
	public String msg;
	
	public DSO940053_RECV(){
		super();
		this.initPacketHeader();
	}
	
	
	@Override
	public void decoding(byte[] buffer) {

		try{		
		// Adds 20 to the current cursor rather than setting it. From a cursor of 0, reading begins
		// at offset 20, the same point the 16-plus-4 skips reach in the sibling decoders.
		this.cursor += 20;
		this.setArrayByte(buffer, (int)this.cursor);

		fee = this.getDouble();
		adjamt = this.getDouble();
		acctamt = this.getDouble();
		
		feetp = this.getString();
		msg = this.getString();

		this.cursor = this.getCursor();
		}catch(Exception e){
			
		}
	}
	
	
}
