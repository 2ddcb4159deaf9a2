/*
 * Request under process 601, service 5 for sellable quantities, paged by a read count that
 * defaults to 19 and a next key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 매도가능수량조회:DSO601서비스 */
public class DSOSellableQuery extends TDsoQuery {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_DATE = "date";
    private static final String KEY_READ_COUNT = "readCount";
    private static final String KEY_NEXT_KEY = "nextKey";

    public DSOSellableQuery() {
        super();
        setProcessId(601);
        setServiceId(5);
        addTString(KEY_ACCOUNT, ""); //계좌번호
        addTString(KEY_PASSWORD, ""); //계좌비밀번호
        addTString(KEY_DATE, ""); //조회일자
        addInt32(KEY_READ_COUNT, 19); //조회건수
        addTString(KEY_NEXT_KEY, "");   // nextKey
    }

    public void setAccount(String s){
        setTString(KEY_ACCOUNT, s);
    }

    public void setPassword(String s){
        setTString(KEY_PASSWORD, s);
    }

    public void setDate(String s){
        setTString(KEY_DATE, s);
    }

    public void setReadCount(int n){
        setInt32(KEY_READ_COUNT, n);
    }

    /**
     * Also sets the subfunction ID to 1, which no other setter here touches, so calling this even
     * with an empty string changes the request header; DSOSellableResult.getNextKey returns a
     * String of the matching type.
     */
    public void setNextKey(String nextKey){
        setSubfunctionId(1);
        setTString(KEY_NEXT_KEY, nextKey);
    }

}
