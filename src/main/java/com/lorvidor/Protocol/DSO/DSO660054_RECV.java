/*
 * Decodes a response that starts at offset 20 with listcnt, sumqty, sumpl, sumfee and sumnetpl.
 * These are followed by a row count, that many DSO660054_LIST rows and a flag byte. Callers read
 * the public fields after decoding returns.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660054_RECV extends JPacket {

	public int listcnt;
	public int sumqty;
	public double sumpl;
	public int sumfee;
	public double sumnetpl;
	public ArrayList<DSO660054_LIST> list = new ArrayList<DSO660054_LIST>();
	public byte next;
	public String nextKey;
	protected String status;
	protected int mSizeListDSO = 0;
	
	public DSO660054_RECV() {
		super();
		initPacketHeader();
	}

	public void decoding(byte[] byArray) {
		cursor = 20;
		// Any exception is printed and stops paging. Fields and rows decoded before it are kept.
		try {
			setArrayByte(byArray, (int) cursor);
			listcnt = getInt();
			sumqty = getInt();
			sumpl = getDouble();
			sumfee = getInt();
			sumnetpl = getDouble();
			int lenght = getLenght();

			for (int i = 0; i < lenght; i++) {
				DSO660054_LIST item = new DSO660054_LIST(byArray, cursor);
				list.add(item);
				cursor = item.getBytePass();
			}
			setArrayByte(byArray, cursor);
			next = getByte();

			// With a flag of 1, listcnt is overwritten by the integer sent after nextKey.
			// Otherwise it keeps the value read first.
			if (next == 1) {
				nextKey = getString();
				listcnt = getInt();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			next = 0;
		}
	}
}
