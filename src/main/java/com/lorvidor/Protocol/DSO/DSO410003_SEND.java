/*
 * Builds the outgoing query for process 410, service 3 as a keyed parameter list held by
 * TDsoQuery. The constructor registers every key once with a typed default, and each setter later
 * replaces the value under the same key with a new TByteBuffer of the same type. Only setNextKey
 * changes anything beyond its own parameter: it also sets the subfunction id to 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO410003_SEND extends TDsoQuery {
	//PROCESS_ID
	private static final int PROCESS_ID = 410;
	//SERVICE_ID
	private static final int SERVICE_ID = 3;
	
	//변수명
	private static final String KEY_KIND = "class"; 		// 종목분류
	private static final String KEY_CODE = "code"; 			// 종목코드
	private static final String KEY_START_DATE = "startDate"; // 시작일자, 종료일자
	private static final String KEY_END_DATE   = "endDate";
	private static final String KEY_READ_COUNT = "readCount"; // 한번에 요청할 data 수
	private static final String KEY_CHART_TYPE = "charType";
	private static final String KEY_NEXT_KEY   = "nextKey";  // 0 : 최초 Query 
	
	/**
	 * Parameters are added in this order with these defaults: empty TSTRINGs for class and code,
	 * INT32 zero for the dates, chart type and next key, and a read count of 10.
	 */
	public DSO410003_SEND() {
		super(PROCESS_ID, SERVICE_ID);
		
		addParameter(KEY_KIND, 					new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_CODE, 					new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
		addParameter(KEY_START_DATE, 			new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_END_DATE, 				new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_READ_COUNT, 			new TByteBuffer(TByteBuffer.Type.INT32, 10));
		addParameter(KEY_CHART_TYPE,	 		new TByteBuffer(TByteBuffer.Type.INT32, 0));
		addParameter(KEY_NEXT_KEY,				new TByteBuffer(TByteBuffer.Type.INT32, 0));	
		
	}

	public void setKind( String value ) {
		setParameter(KEY_KIND, new TByteBuffer(TByteBuffer.Type.TSTRING, value) );
	}
	
	public void setCode( String value ) {
		setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, value) );
	}
	
	public void setStartDate( int value ) {
		setParameter(KEY_START_DATE, new TByteBuffer(TByteBuffer.Type.INT32, value) );
	}
	
	public void setEndDate( int value ) {
		setParameter(KEY_END_DATE, new TByteBuffer(TByteBuffer.Type.INT32, value) );
	}
	
	public void setReadCount ( int value ) {
		setParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, value));
	}
	
	public void setChartType( int value ) {
		setParameter(KEY_CHART_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, value ));
	}
	
	/**
	 * The subfunction id is switched to 1 before the key is stored, so any call here marks the
	 * query as a follow-on request even when value is 0, the value the key comment gives for a
	 * first query.
	 */
	public void setNextKey ( int value ) {
		setSubfunctionId(1);
		setParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, value));
	}
	
	
	
}
