/*
 * Decodes the 660/31 reply. From offset 20 it reads a count and five double totals, then a record
 * count, and parses that many DSO660031_LIST records by chaining end offsets. It finishes with the
 * paging flag and, when the flag is set, a key and a count. Unlike the 660/21 and 660/50 readers,
 * this one passes a failure on to the caller.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660031_RECV extends JPacket {
	public ArrayList<DSO660031_LIST> list = new ArrayList<>();
	protected String status;
	public byte next;
	protected int mSizeListDSO = 0;
	public String nextKey;
	public int listcnt;
	public double sumrealpl, sumunrealpl, sumfee, sumtax, sumnetpl;
	
	public DSO660031_RECV() {
	    super();
	    initPacketHeader();
	}
	
	@Override
	public void decoding(byte[] buff) {
		// 16 plus the 4 added below gives offset 20, the same start used by the other replies.
		cursor = 16;
		try {
			cursor += 4;
			setArrayByte(buff, (int) cursor);
			listcnt = getInt();
			sumrealpl = getDouble();
			sumunrealpl = getDouble();
			sumfee = getDouble();
			sumtax = getDouble();
			sumnetpl = getDouble();
			// This local shadows the field of the same name, which decoding leaves at 0.
			int mSizeListDSO = getLenght();
			for (int i = 0; i < mSizeListDSO; i++) {
				DSO660031_LIST item = new DSO660031_LIST(buff, cursor);
				
				list.add(item);
				cursor = item.getBytePass();
			}
			
			setArrayByte(buff, cursor);
			next = getByte();
			
			if (next == 1) {
			    nextKey = getString();
			    // This overwrites the listcnt read at offset 20, so use list.size() for the number
			    // of parsed records.
			    listcnt = getInt();
			}
		} catch (Exception e) {
			// Errors print a trace and are passed on to the caller as an unchecked exception.
			e.printStackTrace();
			throw new IllegalStateException("DSO660031 decoding failed", e);
		}
	}
}
