/*
 * Builds the query for process 601, service 1 as a TDsoQuery with thirteen typed, keyed parameters
 * registered in the constructor. Setters overwrite single values by key. setStatus supports
 * paging: after a DSO601001_RECV reports hasNext(), its Status is fed back here. That copies the
 * next date, next key and list count, and sets subfunction id 1 for the follow-on request.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO601001_SEND extends TDsoQuery {
	// PROCESS_ID
	private final static int PROCESS_ID = 601;

	// SERVICE_ID
	private final static int SERVICE_ID = 1;

	// 변수명
	static final String KEY_ACCOUNT = "account"; // 계좌번호
	static final String KEY_PASSWORD = "password"; // 비밀번호
	static final String KEY_FROM_DATE = "fromDate"; // 조회시작일자
	static final String KEY_TO_DATE = "toDate"; // 조회종료일자
	static final String KEY_TYPE1 = "type1"; // 조회구분1
	static final String KEY_TYPE2 = "type2"; // 조회구분2
	static final String KEY_TYPE3 = "type3"; // 조회구분3
	static final String KEY_READ_COUNT = "readCount"; // 읽을건수
	static final String KEY_CODE = "code"; // 종목코드
	static final String KEY_MARKET_TYPE = "marketType"; // 장구분
	static final String KEY_NEXT_DATE = "nextDate"; // 읽기시작일자
	static final String KEY_NEXT_KEY = "nextKey"; // 연속조회 KEY
	static final String KEY_LIST_COUNT = "listCount";

	/**
	 * Parameters are registered in this fixed order; defaults are empty strings, zero ints and a
	 * read count of 19.
	 */
	public DSO601001_SEND() {
		super(PROCESS_ID, SERVICE_ID);
		addTString(KEY_ACCOUNT, "");
		addTString(KEY_PASSWORD, "");
		addTString(KEY_FROM_DATE, "");
		addTString(KEY_TO_DATE, "");
		addInt32(KEY_TYPE1, 0);
		addInt32(KEY_TYPE2, 0);
		addInt32(KEY_TYPE3, 0);
		addInt32(KEY_READ_COUNT, 19);
		addTString(KEY_CODE, "");
		addInt32(KEY_MARKET_TYPE, 0);
		addTString(KEY_NEXT_DATE, "");
		addTString(KEY_NEXT_KEY, "");
		addInt32(KEY_LIST_COUNT, 0);
	}

	public void setAccount(String value) {
		setTString(KEY_ACCOUNT, value);
	}

	public void setPassword(String value) {
		setTString(KEY_PASSWORD, value);
	}

	public void setFromDate(String value) {
		setTString(KEY_FROM_DATE, value);
	}

	public void setToDate(String value) {
		setTString(KEY_TO_DATE, value);
	}

	public void setType1(int value) {
		setInt32(KEY_TYPE1, value);
	}

	public void setType2(int value) {
		setInt32(KEY_TYPE2, value);
	}

	public void setType3(int value) {
		setInt32(KEY_TYPE3, value);
	}

	public void setReadCount(int value) {
		setInt32(KEY_READ_COUNT, value);
	}

	public void setCode(String value) {
		setTString(KEY_CODE, value);
	}

	public void setMarketType(int value) {
		setInt32(KEY_MARKET_TYPE, value);
	}



	/**
	 * status is dereferenced directly, so it must be non-null, and its nextDate and nextKey must
	 * be what the previous reply returned. The subfunction id is set to 1 on every call.
	 */
	public void setStatus(DSO601001_RECV.Status status) {
		setSubfunctionId(1);
		setTString(KEY_NEXT_DATE,status.nextDate);
		setTString(KEY_NEXT_KEY,status.nextKey);
		setInt32(KEY_LIST_COUNT,status.listCount);
	}
}
