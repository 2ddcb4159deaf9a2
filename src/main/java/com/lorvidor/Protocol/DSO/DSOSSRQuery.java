/*
 * Request under process 690, service 94 carrying an account and an item code as strings, both
 * empty until their setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 계좌별계좌종목별 공매도 예탁잔량 조회 :DSO690서비스 */
public class DSOSSRQuery extends TDsoQuery {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CODE = "code";

    public DSOSSRQuery() {
        super();
        setProcessId(690);
        setServiceId(94);
        addTString(KEY_ACCOUNT, ""); //계좌번호
        addTString(KEY_CODE, ""); //종목번호
    }

    public void setAccount(String s){
        setTString(KEY_ACCOUNT, s);
    }

    public void setCode(String s){
        setTString(KEY_CODE, s);
    }

}
