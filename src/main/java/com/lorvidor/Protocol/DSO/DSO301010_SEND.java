/*
 * Builds the query for process id 301 and service id 10, with one string parameter under the key
 * "code" that the constructor adds empty and setCode replaces.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO301010_SEND extends TDsoQuery {
    public DSO301010_SEND() {
        super(PROCESS_ID, SERVICE_ID);

        this.addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
    }

    private static final String KEY_CODE = "code";

    private static final int SERVICE_ID = 10;
    private static final int PROCESS_ID = 301;

    /**
     * Replaces the stored parameter with a new buffer.
     */
    public void setCode(String code) {
        this.setParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, code));
    }
}
