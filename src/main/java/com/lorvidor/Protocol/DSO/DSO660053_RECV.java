/*
 * Decodes a list response. Starting at offset 20, it reads count, then a row count, then that many
 * DSO660053_LIST rows, each starting at the end offset of the one before, and finally a flag byte.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660053_RECV extends JPacket {
	private long cursor;
	
	public ArrayList<DSO660053_LIST> list = new ArrayList<DSO660053_LIST>();
	public  byte next;
	public String nextKey;
	public int listcnt;
	public int count;

	@Override
	public void decoding(byte[] byArray) {
		cursor = 20;
		setArrayByte(byArray, cursor);
		count = 0;
		count = getInt();
		int lenght = getLenght();
		cursor = getCursor();
		for (int i = 0; i < lenght; i++) {
			DSO660053_LIST item = new DSO660053_LIST(byArray, cursor);
			list.add(item);
			cursor = item.getBytePass();
		}
		setArrayByte(byArray, cursor);
		next = getByte();

		// Only a flag of 1 is followed by nextKey and listcnt; with any other value both are left
		// as they were.
		if (next == 1) {
			nextKey = getString();
			listcnt = getInt();
		}
	}
}
