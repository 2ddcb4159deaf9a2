/*
 * Request for order history under process 503, service 2, built from four string filters and an
 * int32 read count that defaults to 10; each setter overwrites the default registered under the
 * same key constant.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 선물예약 체결내역 조회질의:DSO503서비스 */
public class DSOAdvanceOrderHistoryQuery extends TDsoQuery {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CODE = "code";
    private static final String KEY_MARKET = "market";
    private static final String KEY_SELLBUY = "sellbuy";
    private static final String KEY_READ_COUNT = "readCount";

    /**
     * The add calls give each key its type and default, and the setters reuse the same constants,
     * so a key changed in one place must change in both.
     */
    public DSOAdvanceOrderHistoryQuery() {
        super();
        setProcessId(503);
        setServiceId(2);
        addTString(KEY_ACCOUNT, ""); //계좌번호
        addTString(KEY_CODE, ""); //종목번호
        addTString(KEY_MARKET, ""); //시장구분
        addTString(KEY_SELLBUY, ""); //매매구분
        addInt32(KEY_READ_COUNT, 10); //조회건수
    }

    public void setAccount(String s){
        setTString(KEY_ACCOUNT, s);
    }

    public void setCode(String s){
        setTString(KEY_CODE, s);
    }

    public void setMarket(String s){
        setTString(KEY_MARKET, s);
    }

    public void setSellbuy(String s){
        setTString(KEY_SELLBUY, s);
    }

    public void setReadCount(int n){
        setInt32(KEY_READ_COUNT, n);
    }
}
