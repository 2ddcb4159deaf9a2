/*
 * Decodes four unmatched-order counts as ints read in declaration order from byte 20 onward.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660003_RECV extends JPacket  {
	public int unmatchbuypos;
	public int unmatchsellpos;
	public int unmatchbuy;
	public int unmatchsell;
	
	public DSO660003_RECV(){
		initPacketHeader();

	}
	
	
	public void decoding(byte[] data){
		super.decoding(data);
		// There is no try block here, so any exception from setArrayByte or getInt reaches the
		// caller.
		this.cursor = 20;
		this.setArrayByte(data, cursor);
		
		this.unmatchbuypos		= this.getInt();
		this.unmatchsellpos		=this.getInt();
		this.unmatchbuy			= this.getInt();
		this.unmatchsell		= this.getInt();
	}
}
