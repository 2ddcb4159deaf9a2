/*
 * Parses a reply to query 310/60 with TDsoResult's sequential readers. The reply holds an int16
 * row count, then twelve-field rows with money, offer and bid prices, accumulated volume and
 * turnover rate, then a one-byte more-data flag and an int32 next key for requesting the following
 * page.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.List;

public class DSO310060_RECV extends TDsoResult {

	/**
	 * One row of the reply; the field order matches the reads below.
	 */
	public static class ListItem {
		public int seq;
		public String code;
		public String name;
		public TINT last;
		public TINT change;
		public float changeRate;
		public long volume;
		public long money;
		public int offerPrice;
		public int bidPrice;
		public long accumVolume;
		public float turnoverRate;
	}

	private ListItem[] list;
	private boolean bHasNext;
	private int nextKey;

	public DSO310060_RECV(byte[] header) {
		super(header);

		
		// A count of zero or less skips the loop; the flag and next key after the rows are still
		// consumed.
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
			// Money and accumulated volume go through readUInt32 into long fields, while offer and
			// bid prices are int32 values.
			item.money = readUInt32();
			item.offerPrice = readInt32();
			item.bidPrice = readInt32();
			item.accumVolume = readUInt32();
			item.turnoverRate = readFloat();

			tempList.add(item);
		}
		this.list = tempList.toArray(new ListItem[0]);
		// Any non-zero byte means another page is available.
		this.bHasNext = (readInt8() != 0);
		this.nextKey = readInt32();
	}

	public ListItem[] getList() {
		return list;
	}

	public boolean hasNext() {
		return bHasNext;
	}

	public int getNextKey() {
		return nextKey;
	}
}
