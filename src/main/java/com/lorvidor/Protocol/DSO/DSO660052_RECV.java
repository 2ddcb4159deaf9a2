/*
 * Decodes the 660/52 reply on the DSO base class. It reads a 4-byte count and a 2-byte record
 * count directly with big-endian ByteBuffer calls, then parses that many DSO660052_LIST records.
 * It finishes by reading the paging flag through the inherited reader, and nextkey and count are
 * set only when the flag is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO660052_RECV extends DSO {
	private byte next;
	public ArrayList<DSO660052_LIST> list = new ArrayList<>();
	public int countByte;
	public int count;
	public String nextkey;

	@Override
	public void decoding(byte[] buff) {
		cursor = 16;
		// Any exception is caught and stops paging. Fields and records parsed so far remain.
		try {			
			cursor += 4;
			countByte = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + 4)).getInt();
			cursor += 4;
			// getChar gives an unsigned 16-bit count. For example, bytes 00 0A mean 10 records,
			// with the first starting at offset 26 (20 + 4 + 2).
			char mSizeListDSO = ByteBuffer.wrap(ByteUtils.subbytes(buff, (int)this.cursor, (int)this.cursor + 2)).getChar();
			cursor += 2;
			for (int i = 0; i < mSizeListDSO; i++) {
				DSO660052_LIST item = new DSO660052_LIST(buff, cursor);
				list.add(item);
				cursor = item.getPassByte();
			}

			// The inherited reader is first used here, so it is positioned directly after the last
			// record.
			setArrayByte(buff, cursor);
			next = getByte();

			if (next == 1) {
				nextkey = getString();
				count = getInt();
			}
		} catch (Exception e)
		{
			next = 0;
		}

	}
	
	/**
	 * A value of 1 means another page follows. The catch block in decoding forces the flag to 0.
	 */
	public byte getNext() {
		return next;
	}

}
