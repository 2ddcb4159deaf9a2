/*
 * Builds a K-line query for process 410, service 1. The constructor registers all seven named
 * parameters with defaults: empty text for class and code, 10 for the read count and 0 for the
 * rest. Each setter then replaces one value by its key. setNextKey also sets subfunction 1, so a
 * query for a follow-up page differs from a first request in both the key and the subfunction.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/**
 *	K线数据请求
 */
public class DSO410001_SEND extends TDsoQuery {
	
	private static final int PROCESS_ID		= 410;
	private static final int SERVICE_ID		= 1;
	
	private static final String KEY_KIND = "class";
	private static final String KEY_CODE = "code";
	private static final String KEY_START_DATE = "startDate";
	private static final String KEY_END_DATE = "endDate";
	private static final String KEY_READ_COUNT = "readCount";
	/**
	 * The key string is "charType", so the constant's name and its value differ, and changing the
	 * string changes the name passed to addParameter and setParameter.
	 */
	private static final String KEY_CHART_TYPE = "charType";
	private static final String KEY_NEXT_KEY = "nextKey";
	

	public DSO410001_SEND() {
		super(PROCESS_ID, SERVICE_ID);
		addParameter(KEY_KIND, new TByteBuffer(
				TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_CODE, new TByteBuffer(
				TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_START_DATE, new TByteBuffer(
				TByteBuffer.Type.INT32, 0));
		addParameter(KEY_END_DATE, new TByteBuffer(
				TByteBuffer.Type.INT32, 0));
		
		addParameter(KEY_READ_COUNT, new TByteBuffer(
				TByteBuffer.Type.INT32, 10));
		addParameter(KEY_CHART_TYPE, new TByteBuffer(
				TByteBuffer.Type.INT32, 0));
		addParameter(KEY_NEXT_KEY, new TByteBuffer(
				TByteBuffer.Type.INT32, 0));
	}
	
	public void setKind(String kind) {
		setParameter(KEY_KIND, new TByteBuffer(
				TByteBuffer.Type.TSTRING, kind));
	}
	
	public void setCode(String code) {
		setParameter(KEY_CODE, new TByteBuffer(
				TByteBuffer.Type.TSTRING, code));
	}

	public void setStartDate(int date) {
		setParameter(KEY_START_DATE, new TByteBuffer(TByteBuffer.Type.INT32, date));
	}

	public void setEndDate(int date) {
		setParameter(KEY_END_DATE, new TByteBuffer(TByteBuffer.Type.INT32, date));
	}

	public void setReadCount(int count) {
		setParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, count));
	}
	
	public void setChartType(int type) {
		setParameter(KEY_CHART_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, type));
	}
	
	/**
	 * None of the other setters resets the subfunction, so an object keeps subfunction 1 once
	 * setNextKey has been called.
	 */
	public void setNextKey(int key) {
		setSubfunctionId(1);
		setParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, key));
	}
}
