/*
 * Builds the query for process 100, service 10, which carries a single text parameter, loginId.
 * The parameter starts empty in the constructor and setLoginId overwrites its value.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO100010_SEND extends TDsoQuery
{
    private final static int PROCESS_ID = 100;
    private final static int SERVICE_ID = 10;


    private final static String KEY_LOGIN_ID = "loginId";

    public DSO100010_SEND()
    {
        super(PROCESS_ID, SERVICE_ID);

        // Registering the key with an empty string means the parameter is already present when
        // setLoginId is never called.
        addParameter
        (
            KEY_LOGIN_ID,
            new TByteBuffer(TByteBuffer.Type.TSTRING, "")
        );
    }

    public void setLoginId(String loginId)
    {
        setTString(KEY_LOGIN_ID, loginId);
    }
}
