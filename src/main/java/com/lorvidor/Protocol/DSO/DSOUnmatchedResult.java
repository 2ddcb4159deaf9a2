/*
 * Parses a pending-order reply into a total count, a 16-bit row count followed by that many
 * 20-field rows, a more-data flag and a paging cursor. Rows are collected in an ArrayList and then
 * turned into an array. The cursor is kept in a Status, whose fields DSOUnmatchedQuery.setStatus
 * copies into the next request.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

public class DSOUnmatchedResult extends TDsoResult
{
	private int					totalCount;
	private ListItem[]			list;
	private boolean				bHasNext;
	private Status				status;

	/**
	 * Fields are read strictly in wire order. Each row is 4 strings, then 5 integers, then 11
	 * strings, so adding or dropping one read misaligns everything after it.
	 */
	public DSOUnmatchedResult(byte[] buffer)
	{
		super(buffer);
		totalCount = readInt32();
		ArrayList<ListItem> listArrayList = new ArrayList<ListItem>();
		int listSize = readInt16();
		for (int i = 0; i < listSize; i++)
		{
			ListItem item = new ListItem();
			item.marginType = readTString();
			item.marginName = readTString();
			item.code = readTString();
			item.sellbuy = readTString();
			item.orderQuantity = readInt32();
			item.visibleQuantity = readInt32();
			item.orderPrice = readInt32();
			item.stopPrice = readInt32();
			item.unmatchedQuantity = readInt32();
			item.orderStatus = readTString();
			item.orderNo = readTString();
			item.orderTime = readTString();
			item.orgOrderNo = readTString();
			item.bankName = readTString();
			item.tradeClass = readTString();
			item.userId = readTString();
			item.orderTypeString = readTString();
			item.branch = readTString();
			item.orderType = readTString();
			item.bank = readTString();
			listArrayList.add(item);
		}
		// With a row count of zero this gives an empty array, not null.
		list = listArrayList.toArray(new ListItem[0]);
		bHasNext = readInt8() != 0;

		// The next key and list count are always read after the flag, whether or not another page
		// exists.
		status = new Status();
		status.nextKey = readTString();
		status.listCount = readInt32();
	}

	public ListItem[] getList()
	{
		return list;
	}

	public boolean hasNext()
	{
		return bHasNext;
	}

	public Status getStatus()
	{
		return status;
	}

	/**
	 * Holds only the paging cursor. Its fields are package-private, so code outside this package
	 * can pass a Status along but cannot read it.
	 */
	public static class Status
	{
		String	nextKey;
		int		listCount;
	}

	public static class ListItem
	{

		public String		marginType;			//신용주문구분
		public String		marginName;			//신용주문명
		public String		code;				//종목코드
		public String		sellbuy;			//매매구분
		public int			orderQuantity;		//주문수량
		public int			visibleQuantity;	//표시수량
		public int			orderPrice;			//주문단가
		public int			stopPrice;			//(Stop)스탑지정가
		public int			unmatchedQuantity;	//미체결수량

		public String		orderStatus;		//주문상태
		public String		orderNo;			//주문번호
		public String		orderTime;			//주문시간
		public String		orgOrderNo;			//원주문번호

		public String		bankName;			//예탁기관명
		public String		tradeClass;			//매매구분

		public String		userId;				//주문자ID
		public String		orderTypeString;	//주문구분명
		public String		branch;				//체결지점
		public String		orderType;			//주문구분
		public String		bank;				//예탁기관코드
	}

}
