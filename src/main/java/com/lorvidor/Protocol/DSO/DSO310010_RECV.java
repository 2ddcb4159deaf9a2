/*
 * Parses a reply to query 310/10. The base constructor takes the raw bytes, then sequential reads
 * pull out an int16 row count, that many rows, a one-byte more-data flag and a Status block. The
 * Status can be passed to DSO310010_SEND.setStatus to request the following page.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.List;

public class DSO310010_RECV extends TDsoResult {

	/**
	 * One row of the reply; the fields are listed in the order the constructor reads them.
	 */
	public static class ListItem {
		public int seq;
		public String code;
		public String name;
		public TINT last;
		public TINT change;
		public float changeRate;
		public long volume;
		public float upDownRate;
		public TINT upDownRange;
		public int startPrice;
		public int enddPrice;
	}

	/**
	 * Paging state from the server, fed back unchanged through DSO310010_SEND.setStatus.
	 */
	public static class Status {
		public String fromDate;
		public String toDate;
		public int nextKey;
	}

	private ListItem[] list;
	private boolean bHasNext;
	private Status status;

	public DSO310010_RECV(byte[] header) {
		super(header);

		
		// The reads run in wire order, so moving one shifts every later field. A count of zero or
		// less skips the loop, but the flag and status are still read.
		int listCount = readInt16();
		List<ListItem> tempList = new ArrayList<ListItem>();

		for (int i = 0; i < listCount; ++i) {
			
			ListItem item = new ListItem();
			
			item.seq = readInt32();
			item.code = readTString();
			item.name = readTString();
			item.last = readTInt();
			item.change = readTInt();
			item.changeRate = readFloat();
			item.volume = readUInt32();
			item.upDownRate = readFloat();
			item.upDownRange = readTInt();
			item.startPrice = readInt32();
			item.enddPrice = readInt32();

			tempList.add(item);
		}
		// Passing a zero-length array makes toArray allocate one of the right size.
		this.list = tempList.toArray(new ListItem[0]);
		// Any non-zero byte means more rows are available.
		this.bHasNext = (readInt8() != 0);
		this.status = new Status();
		this.status.fromDate = readTString();
		this.status.toDate = readTString();
		this.status.nextKey = readInt32();
	}

	public ListItem[] getList() {
		return list;
	}

	public boolean hasNext() {
		return bHasNext;
	}

	public Status getStatus() {
		return status;
	}
}
