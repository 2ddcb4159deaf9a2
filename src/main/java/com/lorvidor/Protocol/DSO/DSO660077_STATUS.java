/*
 * Reads a status block from a byte array at a given offset: a length-prefixed string that is
 * discarded, a length-prefixed next key, then a four-byte list count. Lengths are two-byte
 * big-endian unsigned values read with ByteBuffer.getChar, so a prefix of 00 05 means five bytes
 * follow and the cursor moves 2 then 5.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO660077_STATUS extends JPacket
{
	private long cursor = 0;
	
	/** 다음 조회 키 */
	private String nextkey;
	/** 리스트 건수 */
	private int listcnt;
	
	/**
	 * Leaves nextkey null and listcnt 0 until the setters are used.
	 */
	public DSO660077_STATUS(){}
	
	public DSO660077_STATUS(byte[] dataB, long bytePass)
	{
		this.cursor = bytePass;
		char length = 0;
		JNSNumber number = null;
		
		// 1. 첫 번째 문자열 (값은 사용하지 않음)
		length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
		cursor += 2;
		number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		cursor += length;
		
		// 2. 다음 조회 키 - nextkey
		length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
		cursor += 2;
		number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
		number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
		nextkey = (String)number.getValue();
		cursor += length;
		
		// 3. 리스트 건수	 - listcnt
		listcnt = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+4)).getInt();
		// The count is a four-byte big-endian int; the cursor then sits just past the block.
		cursor += 4;
	}
	
	public void decoding(byte[] dataB)
	{
		// Only the parent decoding runs here; the fields are filled by the offset constructor, not
		// by this method.
		super.decoding(dataB);
	}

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
