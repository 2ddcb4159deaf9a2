/*
 * Decodes a reply made of seven doubles, read in order after super.decoding and 4 further skipped
 * bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO940050_RECV extends JPacket {
	public static final int DOUBLE_SIZE = 8;

	public double totamt;
	public double blkamt;
	public double collamt;
	public double totblkamt;
	public double totdepocollamt;
	public double ableamt;
	public double totdeposetlamt;
	
	public DSO940050_RECV() {
		super();
		this.initPacketHeader();
	}
	
	
	@Override
	public void decoding(byte[] buffer) {
		super.decoding(buffer);
		
		
		try{
			this.cursor += 4;
			// The reader starts just past the 4 skipped bytes; getCursor afterwards gives the end
			// of the seventh double.
			this.setArrayByte(buffer, (int)this.cursor);
	
			totamt = this.getDouble();
			blkamt = this.getDouble();
	
			collamt = this.getDouble();
			totblkamt = this.getDouble();
			totdepocollamt = this.getDouble();
			ableamt = this.getDouble();
			totdeposetlamt = this.getDouble();
			
	
			this.cursor = this.getCursor();
		}catch(Exception e){
			// Unlike the sibling decoders, this one rethrows a failure with the original cause
			// attached.
			throw new IllegalStateException("DSO940050 amounts could not be decoded", e);
			
		}
	}
	
}
