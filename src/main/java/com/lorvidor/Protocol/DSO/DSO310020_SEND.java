/*
 * Builds the request for query 310/20 from named parameters. The constructor registers each key
 * with a default: market, sort type, date type and next key at 0, and read count at 10. The
 * setters overwrite single entries. setKeyNextKey also switches subfunction to 1, marking a
 * continuation request that uses the next key from DSO310020_RECV.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO310020_SEND extends TDsoQuery {

	/**
	 * These must match the keys added in the constructor so that setParameter updates the same
	 * entry.
	 */
	private static final String KEY_MARKET = "market";
	private static final String KEY_SORT_TYPE = "sortType";
	private static final String KEY_DATE_TYPE = "dateType";
	private static final String KEY_READ_COUNT = "readCount";
	private static final String KEY_NEXT_KEY = "nextKey";

	public DSO310020_SEND() {
		// The query id pair 310 and 20, matching DSO310020_RECV.
		super(310, 20);
		addParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_SORT_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_DATE_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, 10));
		addParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, 0));
	}

	public void setMarket(int market) {
		setParameter(KEY_MARKET, new TByteBuffer(TByteBuffer.Type.INT32, market));
	}

	public void setDateType(int dateType) {
		setParameter(KEY_DATE_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, dateType));
	}

	public void setSortType(int sortType) {
		setParameter(KEY_SORT_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, sortType));
	}

	public void setReadCount(int readCount) {
		setParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, readCount));
	}

	/**
	 * Switches subfunction to 1, unlike the other setters. The sort, date type, market and read
	 * count stay as set for the first request.
	 */
	public void setKeyNextKey(int nextKey) {
		setSubfunctionId(1);
		setParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, nextKey));
	}
	
}
