/*
 * Decodes a two-quantity reply by reading two ints starting at byte 20, after header decoding.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660001_RECV extends JPacket  {
	public static final int DOUBLE_SIZE = 8;
	public int posqty;
	public int availqty;
	
	public DSO660001_RECV(){
		initPacketHeader();
		
	}
	
	public void decoding(byte[] data){
		super.decoding(data);
		this.cursor = 16; 
		try{
			cursor+=4;
			setArrayByte(data, this.cursor);
			
			// The wire order is availqty first, then posqty, the reverse of the declarations.
			availqty	= this.getInt();
			posqty		= this.getInt();
		}catch (Exception e) {
			throw new RuntimeException("Failed to decode DSO660001 quantities", e);
		}
	}

}
