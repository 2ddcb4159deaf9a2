/*
 * Decodes a response by moving to offset 20 + 4 = 24 and reading a row count into listcnt, then
 * that many DSO660072_LIST rows, then a flag byte. When the flag is 1, nextKey follows and listcnt
 * is replaced by the integer after it. An exception is printed and ends decoding, and fields and
 * rows decoded before it are kept.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660072_RECV extends JPacket {

	public ArrayList<DSO660072_LIST> list = new ArrayList<DSO660072_LIST>();
	public byte next;
	public String nextKey;
	public int listcnt;
	protected String status;
	protected int mSizeListDSO = 0;

	public DSO660072_RECV() {
		super();
		initPacketHeader();
	}

	public void decoding(byte[] byArray) {
		cursor = 20;
		try {
			cursor = cursor + 4;
			setArrayByte(byArray, (int) cursor);
			listcnt = getLenght();

			for (int i = 0; i < listcnt; i++) {
				DSO660072_LIST item = new DSO660072_LIST(byArray, cursor);
				list.add(item);
				cursor = item.getBytePass();
			}
			setArrayByte(byArray, cursor);
			next = getByte();

			if (next == 1) {
				nextKey = getString();
				listcnt = getInt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
