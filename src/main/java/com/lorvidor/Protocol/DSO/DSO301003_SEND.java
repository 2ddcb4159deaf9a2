/*
 * Builds a query constructed with 301 and 3 that carries one string parameter named code, empty
 * until setCode is called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO301003_SEND extends TDsoQuery {

    private static final String KEY_CODE = "code";

    public DSO301003_SEND() {
        super(301, 3);
        addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING,""));
    }

    /**
     * Replaces the value under the same key rather than adding a second code parameter.
     */
    public void setCode(String code) {
        setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING,code));
    }
}
