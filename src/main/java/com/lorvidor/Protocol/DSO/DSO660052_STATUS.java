/*
 * Parses a block at a given offset that holds two length-prefixed strings followed by a 4-byte
 * integer, moving its own cursor by hand with ByteBuffer instead of the JPacket getters. Only the
 * second string is kept, as nextkey, and the integer as listcnt. The no-argument constructor
 * leaves both unset for the setters to fill.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO660052_STATUS extends JPacket{
	/**
	 * Declared here, this field hides any cursor inherited from JPacket; after the byte
	 * constructor it sits just past the integer.
	 */
	private long cursor = 0;
	
	private String nextkey;
	private int listcnt;
	
	public DSO660052_STATUS() {
		super();
	}
	
	public DSO660052_STATUS(byte[] byArray, long index) {
		super();
		
		cursor = index;
		
		// first length-prefixed string is read and skipped
		long tempCursor = cursor;
		byte[] mLengthBuff = ByteUtils.subbytes(byArray, (int)tempCursor, (int)tempCursor + 2);
		// ByteBuffer is big-endian by default and getChar is unsigned, so the bytes 00 05 give a
		// length of 5 and lengths up to 65535 stay positive.
		char mLength = ByteBuffer.wrap(mLengthBuff).getChar();
		cursor += 2;
		
		JNSNumber temp = new JNSNumber(new byte[mLength], FORMAT.FM_FIXED_STRING);
		
		tempCursor = cursor;
		temp.setJNSNumberWith(ByteUtils.subbytes(byArray, (int)tempCursor, (int)tempCursor + mLength), FORMAT.FM_FIXED_STRING);
		
		cursor += mLength;
		
		tempCursor = cursor;
		mLengthBuff = ByteUtils.subbytes(byArray, (int)tempCursor, (int)tempCursor + 2);
		mLength = ByteBuffer.wrap(mLengthBuff).getChar();
		cursor += 2;
		
		temp = new JNSNumber(new byte[mLength], FORMAT.FM_FIXED_STRING);
		
		tempCursor = cursor;
		temp.setJNSNumberWith(ByteUtils.subbytes(byArray, (int)tempCursor, (int)tempCursor + mLength), FORMAT.FM_FIXED_STRING);
		nextkey = (String)temp.getValue();
		
		cursor += mLength;
		
		tempCursor = cursor;
		
		// With string lengths 3 and 5, the cursor ends at index + 2 + 3 + 2 + 5 + 4 = index + 16.
		listcnt = ByteBuffer.wrap(ByteUtils.subbytes(byArray, (int)tempCursor, (int)tempCursor + 4)).getInt();
		cursor += 4;
	}
	
	
	public void decoding(byte[] byArray) {
		super.decoding(byArray);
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
