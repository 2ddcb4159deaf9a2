/*
 * Builds the query for process 100, service 11: a loginId text parameter, plus whatever a
 * WatchedItemGroupList adds when it is handed to appendList. The parameter starts empty and
 * setLoginId replaces it.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO100011_SEND extends TDsoQuery
{
    private final static int PROCESS_ID = 100;
    private final static int SERVICE_ID = 11;


    private final static String KEY_LOGIN_ID = "loginId";

    public DSO100011_SEND()
    {
        super(PROCESS_ID, SERVICE_ID);

        addParameter
        (
            KEY_LOGIN_ID,
            new TByteBuffer(TByteBuffer.Type.TSTRING, "")
        );
    }

    public void setLoginId(String loginId)
    {
        // Swaps in a new text buffer under the key that the constructor registered.
        setParameter
        (
            KEY_LOGIN_ID,
            new TByteBuffer(TByteBuffer.Type.TSTRING, loginId)
        );
    }

    public void appendList(WatchedItemGroupList list)
    {
        // The list does the writing into this query, so the content it adds is defined by
        // WatchedItemGroupList.
        list.writeToTDsoQuery(this);
    }
}
