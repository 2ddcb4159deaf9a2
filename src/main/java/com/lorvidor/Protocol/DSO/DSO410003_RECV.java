/*
 * Parses a response of date-stamped price records with the same layout as the service 2 reply.
 * After a count from readInt16, each record gives the date, open, high, low and last via readInt32
 * and volume and money via readUInt32, all kept as text. A has-next flag byte and a next date
 * follow.
 */
package com.lorvidor.Protocol.DSO;

import android.util.Log;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.List;

public class DSO410003_RECV extends TDsoResult {

	private static final String TAG = DSO410003_RECV.class.getSimpleName();
	private ChartDataListItem[] dataList;
	private boolean bHasNext = false;
	private int nextDate = 0;

	public ChartDataListItem[] getList() {
		return dataList;
	}
	
	public boolean hasNext() {
		return bHasNext;
	}
	
	public int getNextDate() {
		return nextDate;
	}
	

	public DSO410003_RECV(byte[] data) {
		super(data);
		
		int nCount = readInt16();
		List<ChartDataListItem> arrDataList = new ArrayList<ChartDataListItem>();
		for (int i=0; i<nCount; i++) {
			ChartDataListItem item = new ChartDataListItem();
			item.date = String.valueOf(readInt32());
			Log.d(TAG, "chart data of date " + item.date);
			item.open = String.valueOf(readInt32());
			item.high = String.valueOf(readInt32());
			item.low = String.valueOf(readInt32());
			item.last = String.valueOf(readInt32());
			item.volume = String.valueOf(readUInt32());
			item.money = String.valueOf(readUInt32());
			arrDataList.add(item);
		}
		
		dataList = arrDataList.toArray(new ChartDataListItem[0]);
		// Any nonzero flag byte means true.
		bHasNext = readInt8() != 0 ? true : false;
		nextDate = readInt32();

	}
}
