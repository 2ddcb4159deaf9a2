/*
 * Builds the query for process 100, service 12. It carries one codeList text parameter made by
 * joining codes, each padded to a fixed width.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

public class DSO100012_SEND extends TDsoQuery
{
    private final static int PROCESS_ID = 100;
    private final static int SERVICE_ID = 12;


    private final static String KEY_CODE_LIST = "codeList";
    private final static int CODE_SIZE = 12;
    /**
     * Evaluates to "%-12s": left-aligned and space-padded to 12 characters.
     */
    private final static String CODE_FORMAT = String.format("%%-%ds", CODE_SIZE);

    public DSO100012_SEND()
    {
        super(PROCESS_ID, SERVICE_ID);

        addParameter
        (
            KEY_CODE_LIST,
            new TByteBuffer(TByteBuffer.Type.TSTRING, "")
        );
    }

    /**
     * Sets the codeList parameter, each code left-aligned and padded to CODE_SIZE.
     * @param arrCode
     */
    public void setCodeList(String[] arrCode)
    {
        // For example {"ABC","XYZ1"} gives "ABC" plus 9 spaces, then "XYZ1" plus 8 spaces, 24
        // characters in all. A code longer than 12 characters is kept whole, not cut. An empty
        // array yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (String code : arrCode){
            sb.append(String.format(CODE_FORMAT, code));
        }
        setParameter(KEY_CODE_LIST,new TByteBuffer(TByteBuffer.Type.TSTRING, sb.toString()));
    }
}
