/*
 * Request under process 302 with a service ID chosen by the caller, registering two strings and
 * three int32 values through TByteBuffer. The price type and read count setters take strings and
 * parse them to int, and setStatus copies a prior result's next key and sets subfunction ID 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TByteBuffer;
import com.lorvidor.Protocol.Base.TDsoQuery;

/** 주식시세정보(퀄보) 질의:DSO302서비스 */
public class DSOStockQuoteQuery extends TDsoQuery {
    public static final int PROCESS_ID = 302;
    private static final String KEY_CODE = "code";
    private static final String KEY_BASEDATE = "baseDate";
    private static final String KEY_PRICE_TYPE = "priceType";
    private static final String KEY_READ_COUNT = "readCount";
    private static final String KEY_NEXT_KEY = "nextKey";

    public DSOStockQuoteQuery(int serviceId) {
        super(PROCESS_ID, serviceId);
        addParameter(KEY_CODE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
        addParameter(KEY_BASEDATE, new TByteBuffer(TByteBuffer.Type.TSTRING, ""));
        addParameter(KEY_PRICE_TYPE, new TByteBuffer(TByteBuffer.Type.INT32, 0));
        addParameter(KEY_READ_COUNT, new TByteBuffer(TByteBuffer.Type.INT32, 10));
        addParameter(KEY_NEXT_KEY, new TByteBuffer(TByteBuffer.Type.INT32, 0));
    }

    public void setCode(String code){
        setTString(KEY_CODE, code);
    }

    public void setBaseDate(String bd){
        setTString(KEY_BASEDATE, bd);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, non-numeric or space-padded
     * input such as " 5", while "+5" and "-5" parse.
     */
    public void setPriceType(String pt){
        setInt32(KEY_PRICE_TYPE, Integer.parseInt(pt));
    }

    public void setReadCount(String rc){
        setInt32(KEY_READ_COUNT, Integer.parseInt(rc));
    }

    public void setStatus(DSOStockQuoteResult.Status status){
        setSubfunctionId(1);
        // setSubfunctionId runs first, so a null status throws NullPointerException only after the
        // subfunction ID is already 1.
        setInt32(KEY_NEXT_KEY, status.nextKey);
    }
}
