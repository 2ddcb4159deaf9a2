/*
 * Decodes the 660/50 reply. From offset 20 it reads a count and five totals, then a record count,
 * and parses that many DSO660050_LIST records by chaining end offsets. It finishes with the paging
 * flag and, when the flag is set, a key and a count. The layout matches the 660/31 reply except
 * that the totals are read with getInt rather than getDouble.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660050_RECV extends JPacket {
	public ArrayList<DSO660050_LIST> list = new ArrayList<>();
	protected String status;
	public byte next;
	protected int mSizeListDSO = 0;
	public String nextKey;
	public int listcnt;
	public int sumbuyqty, sumsellqty, sumtotqty, sumfee,sumtax;
	
	public DSO660050_RECV() {
	    super();
	    initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] buff) {
		cursor = 16;
		try {
			cursor += 4;
			setArrayByte(buff, (int) cursor);
			listcnt = getInt();
			sumbuyqty = getInt();
			sumsellqty = getInt();
			sumtotqty = getInt();
			sumfee = getInt();
			sumtax = getInt();
			// This local shadows the mSizeListDSO field, which stays 0.
			int mSizeListDSO = getLenght();
			for (int i = 0; i < mSizeListDSO; i++) {
				DSO660050_LIST item = new DSO660050_LIST(buff, cursor);
				
				list.add(item);
				cursor = item.getBytePass();
			}
			
			setArrayByte(buff, cursor);
			next = getByte();
			
			if (next == 1) {
			    nextKey = getString();
			    // Replaces the listcnt read at offset 20 with the trailing count.
			    listcnt = getInt();
			}
		} catch (Exception e) {
			// Errors print a trace and stop paging. The list keeps any records parsed before the
			// failure.
			e.printStackTrace();
			next = 0;
		}
	}
}
