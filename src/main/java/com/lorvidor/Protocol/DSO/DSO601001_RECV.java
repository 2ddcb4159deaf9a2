package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/**
 * Reads the reply strictly in sequence. Each read advances the shared position, so reordering or
 * dropping one read shifts every field after it.
 */
public class DSO601001_RECV extends TDsoResult {

	// List
	public static class ListItem {
		public String account; // 계좌번호 ACCOUNT
		public String orderDate; // 주문일자
		public String orderNo; // 주문번호 ORDER NO
		public String code; // 종목코드 CODE
		public String orderStatus; // 주문상태 ORDER STATUS
		public String sellbuy; // 매도매수
		public int orderQuantity; // 주문수량 ORDER QTY
		public int topQuantity; // TOP QTY
		public int matchQuantity; // 체결수량 MATCH QTY
		public long matchMoney; // 체결금액 MATCH AMT
		public String amendStatus; // 정정취소 구분
		public String bankName; // 은행명 BANK
		public String marginName; // 신용구분 CREDIT
		public String orderTime; // 주문시간 TIME
		public String orgNo; // 조직코드 ORG CODE
		public String tradeType; // 거래구분
		public String rejectReason; // 거부사유
		public String orderType; // 호가구분 ORDER TYPE
		public int orderPrice; // 주문단가 ORDER PRI
		public int stopPrice; // STOP가 STOP PRI
		public int matchPrice; // 체결단가 MATCH PRI
		public int unmatchQuantity; // 미체결수량 UNTOP QTY
		public int amendQuantity; // 취소수량
		public String channel; // 주문채널 ODRDIV
	}

	// Status
	public static class Status {
		public String nextDate;
		public String nextKey;
		public int listCount;
	}

	private int count;

	private ListItem[] list;
	private boolean bHasNext;
	private Status status;

	public DSO601001_RECV(byte[] data) {
		super(data);
		// When the result is not ok, nothing is parsed. list and status stay null, count stays 0
		// and hasNext returns false.
		if (!isOk())
			return;

		// count is only stored. The loop runs on the 16-bit listCount, and a listCount of 0 yields
		// an empty array.
		count = readInt32(); // 리스트 전체 카운트
		int listCount = readInt16(); // 읽기 리스트 카운트

		ArrayList<ListItem> arr = new ArrayList<ListItem>();

		for (int i = 0; i < listCount; i++) {
			ListItem item = new ListItem();
			item.account = readTString();
			item.orderDate = readTString();
			item.orderNo = readTString();
			item.code = readTString();

			item.orderStatus = readTString();
			item.sellbuy = readTString();
			item.orderQuantity = readInt32();
			item.topQuantity = readInt32();
			item.matchQuantity = readInt32();
			// The double is truncated toward zero by the cast, so 1234.9 becomes 1234.
			item.matchMoney = (long) readDouble();
			item.amendStatus = readTString();
			item.bankName = readTString();
			item.marginName = readTString();
			item.orderTime = readTString();

			item.orgNo = readTString();
			item.tradeType = readTString();
			item.rejectReason = readTString();
			item.orderType = readTString();
			item.orderPrice = readInt32();
			item.stopPrice = readInt32();
			item.matchPrice = readInt32();
			item.unmatchQuantity = readInt32();
			item.amendQuantity = readInt32();
			item.channel = readTString();

			arr.add(item);
		}

		list = arr.toArray(new ListItem[0]);

		// Has next
		bHasNext = readInt8() != 0;

		// status
		status = new Status();
		status.nextDate = readTString();
		status.nextKey = readTString();
		// This listCount is read as 32 bits, while the item count before the list was 16 bits.
		status.listCount = readInt32();
	}

	public ListItem[] getList() {
		return list;
	}

	/**
	 * A nonzero flag byte means more pages. Pass getStatus() to DSO601001_SEND.setStatus to
	 * request the next one.
	 */
	public boolean hasNext() {
		return bHasNext;
	}

	public Status getStatus() {
		return status;
	}

}
