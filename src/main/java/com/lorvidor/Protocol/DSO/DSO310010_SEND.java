/*
 * Builds the request for query 310/10 as a set of named parameters. The constructor registers
 * every key with a default: market 0, mode 0, empty from and to dates, a read count of 10 and next
 * key 0. The setters replace single values. setStatus turns the request into a follow-up page
 * request by switching subfunction to 1 and copying the paging fields from a previous
 * DSO310010_RECV.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO310010_SEND extends TDsoQuery {

	/**
	 * These keys are registered in the constructor and must match exactly for setParameter to
	 * replace the same entry.
	 */
	private static final String KEY_MARKET = "market";
	private static final String KEY_MODE = "mode";
	private static final String KEY_FROM_DATE = "fromDate";
	private static final String KEY_TO_DATE = "toDate";
	private static final String KEY_READ_COUNT = "readCount";
	private static final String KEY_NEXT_KEY = "nextKey";

	public DSO310010_SEND() {
		// The query id pair 310 and 10, matching DSO310010_RECV.
		super(310, 10);
		addParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_MODE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_FROM_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_TO_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, 10));
		addParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, 0));
	}

	public void setMarket(int market) {
		setParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, market));
	}

	public void setMode(int mode) {
		setParameter(KEY_MODE, new TByteBuffer(TByteBuffer.Type.INT32, mode));
	}

	public void setFromDate(String fromDate) {
		setParameter(KEY_FROM_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, fromDate));
	}

	public void setToDate(String toDate) {
		setParameter(KEY_TO_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, toDate));
	}

	public void setReadCount(int readCount) {
		setParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, readCount));
	}

	/**
	 * status must be non-null because its fields are read directly. Market, mode and read count
	 * keep their earlier values, and the date range is overwritten by the server's.
	 */
	public void setStatus(DSO310010_RECV.Status status) {
		setSubfunctionId(1);
		setParameter(KEY_FROM_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, status.fromDate));
		setParameter(KEY_TO_DATE, new TByteBuffer(TByteBuffer.Type.TSTRING, status.toDate));
		setParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, status.nextKey));
	}
}
