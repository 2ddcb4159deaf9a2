/*
 * Decodes a reply carrying one message string. decoding sets the cursor to 16, skips 4 more bytes,
 * reads a 2-byte unsigned length and takes that many bytes as msg.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940052_RECV extends JPacket {
	
	public String msg;
	
	public DSO940052_RECV(){
		super();
		this.initPacketHeader();
		// msg starts empty and stays empty if decoding throws before assigning it.
		this.msg = "";
	}
	
	
	
	@Override
	public void decoding(byte[] buffer) {
		// skip the 16-byte packet header
		this.cursor = 16;

		try {
			this.cursor += 4;
			{
				int iSize = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+2)).getChar();
				this.cursor += 2;
				// The length is used as read, with no clamp to the buffer size.
				int realSize = iSize;
				JNSNumber number = new JNSNumber(new byte[realSize], JNSNumber.FORMAT.FM_FIXED_STRING);
				number.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+realSize), JNSNumber.FORMAT.FM_FIXED_STRING);
				msg = (String)number.getValue();
				this.cursor += realSize;
			}
			
		}catch(Exception e){
			
		}
		
	}
	
}
