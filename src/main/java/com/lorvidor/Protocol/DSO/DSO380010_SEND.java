/*
 * Builds the query for process 380, service 10, carrying one string parameter named code. It
 * starts as an empty string, and setIndexCode replaces it with the caller's index code.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/**
 * 大盤指數成交資訊(Quote) - 傳送
 */
public class DSO380010_SEND extends TDsoQuery {
    private static final int PROCESS_ID = 380;
    private static final int SERVICE_ID = 10;
    private static final String KEY_CODE = "code";

    public DSO380010_SEND() {
        super(PROCESS_ID, SERVICE_ID);
        addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
    }

    public void setIndexCode(String indexCode) {
        setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, indexCode));
    }
}
