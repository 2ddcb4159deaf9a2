/*
 * Reads a continuation block starting at a given offset. The buffer constructor moves past one
 * string with a 2-byte length prefix without storing it, keeps a second such string as nextkey,
 * then reads a 4-byte big-endian int as listcnt. The no-argument constructor leaves both values at
 * their defaults. decoding only forwards to JPacket, and the getters and setters read or replace
 * the two values.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO940045_STATUS extends JPacket {
	private long cursor=0;

	public DSO940045_STATUS(){
		super();
	}
	
	
	/**
	 * There is no explicit super() call, so Java inserts the implicit no-argument one.
	 */
	public DSO940045_STATUS(byte[] buffer, long cursor){
		this.cursor = cursor;
		{
			int iSize = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+2)).getChar();
			this.cursor += 2;
			
			// The prefix is used unclamped: a prefix of 5 takes the next 5 bytes.
			int realSize = iSize;
			JNSNumber number = new JNSNumber(new byte[realSize], JNSNumber.FORMAT.FM_FIXED_STRING);
			number.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+realSize), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.cursor += realSize;					
					
		}
		{
			int iSize = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+2)).getChar();
			this.cursor += 2;
			
			int realSize = iSize;
			JNSNumber number = new JNSNumber(new byte[realSize], JNSNumber.FORMAT.FM_FIXED_STRING);
			number.setJNSNumberWith(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+realSize), JNSNumber.FORMAT.FM_FIXED_STRING);
			this.cursor += realSize;					
			nextkey = (String)number.getValue();
					
		}
		{
			// ByteBuffer reads these 4 bytes as a signed big-endian int.
			int iSize = ByteBuffer.wrap(ByteUtils.subbytes(buffer, (int)this.cursor, (int)this.cursor+4)).getInt();
			this.cursor += 4;
			
			listcnt = iSize;
		}
		
	}
	
	
	
	
	@Override
	public void decoding(byte[] buffer) {
		super.decoding(buffer);
	}

	private String nextkey;
	private int listcnt;

	public String getNextkey() {
		return nextkey;
	}


	public void setNextkey(String nextkey) {
		this.nextkey = nextkey;
	}


	public int getListcnt() {
		return listcnt;
	}


	public void setListcnt(int listcnt) {
		this.listcnt = listcnt;
	}

}
