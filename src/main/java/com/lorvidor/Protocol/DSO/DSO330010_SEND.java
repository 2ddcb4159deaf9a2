package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief 펀드/ETF/ETN 업종목록 조회 요청 / TDsoResult DSO330010_RECV */
public class DSO330010_SEND extends TDsoQuery {
    private static final String KEY_MA = "market";
    private static final String KEY_RC = "readCount";
    private static final String KEY_NK = "nextKey";
    /**
     * Market defaults to 0, which is KSP here, and readCount 10 with nextKey 0 makes the first
     * page.
     */
    public DSO330010_SEND() {
        //모든 전송 프로토콜은 초기화시에 해당 프로토콜의 ID를 지정해주어야 합니다
        super(330, 10);
        addParameter(KEY_MA, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_RC, new TByteBuffer(TByteBuffer.Type.INT32, 10));
        addParameter(KEY_NK, new TByteBuffer(TByteBuffer.Type.INT32, 0));

    }
    /**
     * 시장구분값(KSP(Kospi,0) KSD(Kosdaq,1) EtfETN(ETF/ETN,2) Fund(펀드,3))
     * @param marketKind
     */
    public void setMarket(int marketKind){
        // Market codes differ from the other queries in this package: 0 means Kospi, not all
        // markets.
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
