/*
 * Decodes a reply holding two strings, bnkacc and bnkname. decoding starts at offset 16, skips 4
 * more bytes and reads a 2-byte length. It then slices each string from the buffer, clamping its
 * length to the bytes that remain. If anything throws, the exception is caught and any string not
 * yet assigned keeps its empty default.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940044_RECV extends JPacket {
	public static final int DOUBLE_SIZE = 8;

	public String bnkacc = "";
	public String bnkname = "";
	public DSO940044_RECV(){
		super();
		this.initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] buffer) {
		// skip the 16-byte packet header
		this.cursor = 16;

		try {
			this.cursor += 4;
			// one length prefix is shared by both strings
			int iSize = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+2)).getChar();
			// getChar reads the two bytes big-endian as an unsigned value from 0 to 65535.
			this.cursor += 2;
			{
				// Clamp example: a 30-byte buffer with the cursor at 22 and a length of 20 gives
				// realSize 8.
				int realSize = (int)Math.min(buffer.length - this.cursor, iSize );
				JNSNumber number = new JNSNumber(new byte[realSize], JNSNumber.FORMAT.FM_FIXED_STRING);
				number.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+realSize), JNSNumber.FORMAT.FM_FIXED_STRING);
				bnkacc = (String)number.getValue();
				this.cursor += realSize;
				// The second string is limited to the number of bytes the first one actually used.
				iSize = realSize;
			}
			{
				int realSize = (int)Math.min(buffer.length - this.cursor, iSize );
				JNSNumber number = new JNSNumber(new byte[realSize], JNSNumber.FORMAT.FM_FIXED_STRING);
				number.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+realSize), JNSNumber.FORMAT.FM_FIXED_STRING);
				bnkname = (String)number.getValue();
				this.cursor += realSize;
			}
		}catch(Exception e){
			
		}
	}
}
