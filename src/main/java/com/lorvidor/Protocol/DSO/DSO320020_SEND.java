package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief 시장별 매도,매수 잔량에 대한 요청 / TDsoResult DSO320020_RECV */
public class DSO320020_SEND extends TDsoQuery {
    private static final String KEY_MA = "market";
    private static final String KEY_SB = "sellbuy";
    private static final String KEY_RC = "readCount";
    private static final String KEY_NK = "nextKey";
    /**
     * Defaults are market 0, sellbuy 0, readCount 10 and nextKey 0, which makes a first-page
     * request.
     */
    public DSO320020_SEND() {
        // 320 and 20 identify this query, and DSO320020_RECV parses the reply.
        super(320, 20);
        addParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_SB, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_RC, new TByteBuffer(TByteBuffer.Type.INT32, 10));
        addParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, 0));
    }

    /**
     * 시장 구분
     * @param market
     * 0 : 전종목 , 1 : 코스피, 2 : 코스닥
     */
    public void setMarket(int market){
        setParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, market));
    }

    /**
     * 매도/매수 구분
     * @param sellbuy
     * 0 : 1+2 , 1 : 매도잔량, 2 : 매수잔량
     */
    public void setSellbuy(int sellbuy){
        setParameter(KEY_SB, new TByteBuffer(TByteBuffer.Type.INT32, sellbuy));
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
        // Paging needs subfunction 1, which only this setter switches on; setReadCount alone
        // leaves the first-page subfunction.
        setSubfunctionId(1);//이전,다음의 SDS Subfunction  번호는 1
        setParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, nextKey));
    }
}
