/*
 * Decodes a price-history reply into 250-period high and low figures with their dates, a list of
 * rows and a paging cursor. Every field is read in wire order from the buffer given to the base
 * class. The caller's daily flag picks the row layout, and getStatus wraps the trailing next key
 * for a follow-up request.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

//일별/분별 주식 현재가 조회
public class DSOStockQuoteResult extends TDsoResult
{
	int										high250;
	String									high250Date;
	int										low250;
	String									low250Date;
	ArrayList<ListItem>						list;
	boolean									bHasNext;
	int										nextKey;
	boolean									isDaily;

	public static class ListItem
	{
		public String						rightType;
		public String						date;
		public long							volume;
		public long							dayCount;
		public TINT							price;
		public TINT							change;
		public float						changeRate;
		public TINT							open;
		public TINT							high;
		public TINT							low;
		public TINT							last;
		public long							money;
	}

	public ArrayList<ListItem> getList()
	{
		return list;
	}

	/**
	 * All reads happen here, so the read calls must follow the reply layout exactly; a missing or
	 * extra read shifts every later field.
	 */
	public DSOStockQuoteResult(byte[] buffer, boolean isDaily)
	{
		super(buffer);
		this.isDaily = isDaily;
		list = new ArrayList<ListItem>();
		high250 = readInt32();
		high250Date = readTString();
		low250 = readInt32();
		low250Date = readTString();

		int listSize = readInt16();
		for (int i = 0; i < listSize; i++)
		{
			ListItem item = new ListItem();
			// Daily rows start with rightType and date, while minute rows start with date and an
			// unsigned day count; the price block after that is the same for both.
			if (isDaily)
			{
				item.rightType = readTString();
				item.date = readTString();
			}
			else
			{
				item.date = readTString();
				item.dayCount = readUInt32();
			}
			item.price = readTInt();
			item.change = readTInt();
			item.changeRate = readFloat();
			item.volume = readUInt32();
			item.money = readUInt32();
			item.open = readTInt();
			item.high = readTInt();
			item.low = readTInt();
			item.last = readTInt();
			list.add(item);
		}
		// Any non-zero byte means more data is available.
		bHasNext = readInt8() != 0;
		nextKey = readInt32();
	}

	public boolean hasNext()
	{
		return bHasNext;
	}

	public Status getStatus()
	{
		return new Status(nextKey);
	}
	
	
	public static class Status
	{
		int	nextKey;
		public Status (int nextKey)
		{
			this.nextKey = nextKey;
		}
	}
}
