/*
 * Parses a block of three fields from the offset passed in: a length-prefixed string that is
 * skipped, a length-prefixed continuation key and a 4-byte count. Each field is read directly with
 * big-endian ByteBuffer calls. The no-arg constructor leaves nextkey null and listcnt 0 until the
 * setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO660021_STATUS extends JPacket {
	private long cursor = 0;
	private String nextkey;
	private int listcnt;

	public DSO660021_STATUS() {
		super();
	}

	public DSO660021_STATUS(byte[] buff, long cursor) {

		this.cursor = cursor;
		//length of the first string field, which is read and skipped
		char nextsize = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + 2)).getChar();
		this.cursor += 2;
		JNSNumber temp = new JNSNumber(new byte[nextsize], FORMAT.FM_FIXED_STRING);
		temp.setJNSNumberWith(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + nextsize), FORMAT.FM_FIXED_STRING);
		this.cursor += nextsize;
		
		//length of nextkey
		char sizecnt = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + 2)).getChar();
		this.cursor += 2;
		
		JNSNumber nextKey = new JNSNumber(new byte[sizecnt], FORMAT.FM_FIXED_STRING);
		nextKey.setJNSNumberWith(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + sizecnt), FORMAT.FM_FIXED_STRING);
		this.nextkey = (String) nextKey.getValue();
		// Example: 00 03 plus 3 bytes, then 00 02 plus 2 bytes, then 4 bytes moves the cursor
		// 2+3+2+2+4 = 13 bytes in total.
		this.cursor += sizecnt;

		// This is a big-endian int, because that is ByteBuffer's default byte order.
		listcnt = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + 4)).getInt();
		this.cursor += 4;
	}

	@Override
	public void decoding(byte[] buff) {
		// Decoding a whole buffer goes through the base class. Only the offset-based constructor
		// fills nextkey and listcnt.
		super.decoding(buff);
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
