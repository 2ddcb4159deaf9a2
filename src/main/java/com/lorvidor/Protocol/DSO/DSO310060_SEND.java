package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief 업종리스트 조회 요청 / TDsoResult DSO310060_RECV */
public class DSO310060_SEND extends TDsoQuery {
    private static final String KEY_MA = "market";
    private static final String KEY_DA = "dateType";
    private static final String KEY_RC = "readCount";
    private static final String KEY_NK = "nextKey";
    /**
     * Defaults are market 0, dateType 0, readCount 10 and nextKey 0, so a first-page request needs
     * no setter calls.
     */
    public DSO310060_SEND() {
        // 310 and 60 form this query's ID, and DSO310060_RECV parses the reply.
        super(310, 60);
        addParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_DA, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_RC, new TByteBuffer(TByteBuffer.Type.INT32, 10));
        addParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, 0));

    }

    /**
     * 시장 구분
     * @param marketKind
     * 0 : 전종목 , 1 : 코스피, 2 : 코스닥
     */
    public void setMarket(int marketKind){
        setParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, marketKind));
    }

    /**
     * 변경율 시간 기준
     * @param dateType
     * 1:1일, 3:3일, 5:5일, 10:10일, 20:20일, 30:30일, 40:40일, 50:50일, 60:60일
     */
    public void setDateType(int dateType){
        setParameter(KEY_DA, new TByteBuffer(TByteBuffer.Type.INT32, dateType));
    }

    /**
     * 요청일 때 10 입력<br>
     * 다음 이전 페이지 검색 시 0-10, 11-20 식으로 계속 증가하면서 요청
     * @param readCount
     */
    public void setReadCount(int readCount) {
        setParameter(KEY_RC, new TByteBuffer(TByteBuffer.Type.INT32, readCount));
    }

    /**
     * 0 입력<br>
     * 다음 이전 페이지 검색 시 결과의 NextKey 값을 사용
     * @param nextKey
     */
    public void setNextKey(int nextKey) { //이전,다음페이지이동시에 사용
        // Only paging requests use subfunction 1, and no method of this class sets it back
        // afterwards.
        setSubfunctionId(1);//이전,다음의 SDS Subfunction  번호는 1
        setParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, nextKey));
    }
}
