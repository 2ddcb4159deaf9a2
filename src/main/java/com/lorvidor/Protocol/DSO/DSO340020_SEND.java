package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief 전체 장내 누적 체결 요청 / TDsoResult DSO340020_RECV */
public class DSO340020_SEND extends TDsoQuery {
    private static final String KEY_MA = "market";
    private static final String KEY_RC = "readCount";
    private static final String KEY_NK = "nextKey";
    /**
     * Defaults are market 0, readCount 10 and nextKey 0, which makes a first-page request.
     */
    public DSO340020_SEND() {
        // 340 and 20 identify this query, and DSO340020_RECV parses the reply.
        super(340, 20);
        addParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, 0));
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
        // Paging needs subfunction 1, and calling this setter is what switches it on.
        setSubfunctionId(1);//이전,다음의 SDS Subfunction  번호는 1
        setParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, nextKey));
    }
}
