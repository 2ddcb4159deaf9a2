package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** @brief 펀드/ETF/ETN 주요정보 조회 요청 / TDsoResult DSO330020_RECV */
public class DSO330020_SEND extends TDsoQuery {
    private static final String KEY_CODE = "code";
    /**
     * 330 and 20 identify this query, and DSO330020_RECV parses the reply.
     */
    public DSO330020_SEND() {
        //모든 전송 프로토콜은 초기화시에 해당 프로토콜의 ID를 지정해주어야 합니다
        super(330, 20);
        addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
    }

    /**
     * 사용자가 조회하고 싶은 업종코드
     * @param code
     */
    public void setCode(String code ){
        // setCode replaces the only parameter this query sends.
        setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, code));
    }

}
