/*
 * Request under process 601, service 4 asking what can be traded for an account and item at a
 * given quantity and price. Seven string fields and two int32 fields are registered with defaults,
 * and each has exactly one setter that overwrites it by key.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 선물예약 거래 가능내역 조회:DSO601서비스 */
public class DSOBuyableQuery extends TDsoQuery {
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_BANK = "bank";
    private static final String KEY_CODE = "code";
    private static final String KEY_CODE_TYPE = "codeType";
    private static final String KEY_MARKET = "market";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PRICE = "price";
    private static final String KEY_MARGIN_TYPE = "marginType";
    private static final String KEY_AUTO_PIA = "autoPia";

    public DSOBuyableQuery() {
        super();
        setProcessId(601);
        setServiceId(4);
        addTString(KEY_ACCOUNT, ""); //계좌번호
        addTString(KEY_BANK, ""); //은행코드
        addTString(KEY_CODE, ""); //종목코드
        addTString(KEY_CODE_TYPE, ""); //상품구분
        addTString(KEY_MARKET, ""); //시장구분
        addInt32(KEY_QUANTITY, 0); //주문수량
        addInt32(KEY_PRICE, 0); //주문단가
        addTString(KEY_MARGIN_TYPE, ""); //증거금율유형
        // Unlike the other strings, this one defaults to "Y", so it holds "Y" unless setAutoPia is
        // called; DSOOrderQuery defaults the same key to an empty string.
        addTString(KEY_AUTO_PIA, "Y"); // 자동 시장성
    }

    public void setAccount(String s){
        setTString(KEY_ACCOUNT, s);
    }

    public void setBank(String s){
        setTString(KEY_BANK, s);
    }

    public void setCode(String s){
        setTString(KEY_CODE, s);
    }

    public void setCodeType(String s){
        setTString(KEY_CODE_TYPE, s);
    }

    public void setMarket(String s){
        setTString(KEY_MARKET, s);
    }

    public void setQuantity(int n){
        setInt32(KEY_QUANTITY, n);
    }

    public void setPrice(int n){
        setInt32(KEY_PRICE, n);
    }

    public void setMarginType(String s){
        setTString(KEY_MARGIN_TYPE, s);
    }

    public void setAutoPia(String s){
        setTString(KEY_AUTO_PIA, s);
    }

}
