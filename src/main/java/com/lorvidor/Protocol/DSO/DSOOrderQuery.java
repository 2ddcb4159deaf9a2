/*
 * Request that places, amends or cancels an order under process 501, service 1. The constructor
 * registers seventeen parameters with their types and defaults, and each has one setter that
 * overwrites it by key, so a caller sets only the fields an order needs and the rest stay at 0 or
 * an empty string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 선물예약 주문주문:DSO501서비스 */
public class DSOOrderQuery extends TDsoQuery {
    private static final String KEY_TAB_FLAG = "tabFlag";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CODE = "code";
    private static final String KEY_ORDER_TYPE = "orderType";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PRICE = "price";
    private static final String KEY_ITEM_TYPE = "itemType";
    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_AMEND_TYPE = "amendType";
    private static final String KEY_BRANCH = "branch";
    private static final String KEY_BANK = "bank";
    private static final String KEY_BANK_ACCOUNT = "bankAccount";
    private static final String KEY_PHONE_ORDER_TYPE = "phoneOrder";
    private static final String KEY_AUTO_PIA = "autoPia";
    private static final String KEY_TOP_QUANTITY = "topQuantity";
    private static final String KEY_STOP_PRICE = "stopPrice";

    /**
     * Processes 501 and 503 share most keys, but this one adds amend type, branch, autoPia, top
     * quantity and stop price, and drops order date, phone and the loan fields.
     */
    public DSOOrderQuery() {
        super();
        setProcessId(501);
        setServiceId(1);
        addInt32(KEY_TAB_FLAG, 0); // 탭구분
        addTString(KEY_ACCOUNT, ""); // 계좌번호
        addTString(KEY_PASSWORD, ""); // 비밀번호
        addTString(KEY_CODE, ""); // 종목코드
        addTString(KEY_ORDER_TYPE, ""); // 주문유형
        addInt32(KEY_QUANTITY, 0); // 주문수량
        addInt32(KEY_PRICE, 0); // 주문단가
        addTString(KEY_ITEM_TYPE, ""); //상품구분
        // Here the original order number is a string, while DSOAdvanceOrderQuery registers the
        // same key as an int32; setOrderNo takes a String to match.
        addTString(KEY_ORDER_NO, ""); //원주문번호
        addInt32(KEY_AMEND_TYPE, 0); //정정취소유형
        addTString(KEY_BRANCH, ""); //지점번호
        addTString(KEY_BANK, ""); // 은행코드
        addTString(KEY_BANK_ACCOUNT, ""); //금융실명번호
        addTString(KEY_PHONE_ORDER_TYPE, "");//전화주문매매구분
        // Defaults to an empty string here, while DSOBuyableQuery defaults the same key to "Y".
        addTString(KEY_AUTO_PIA, ""); // 자동 시장성
        addInt32(KEY_TOP_QUANTITY, 0); // 최우선수량
        addInt32(KEY_STOP_PRICE, 0); // 스탑가격
    }

    public void setTabFlag(int i){
        setInt32(KEY_TAB_FLAG, i);
    }

    public void setAccount(String s){
        setTString(KEY_ACCOUNT, s);
    }

    public void setPassword(String s){
        setTString(KEY_PASSWORD, s);
    }

    public void setCode(String s){
        setTString(KEY_CODE, s);
    }

    public void setOrderType(String s){
        setTString(KEY_ORDER_TYPE, s);
    }

    public void setQuantity(int n){ setInt32(KEY_QUANTITY, n); }

    public void setPrice(int n){ setInt32(KEY_PRICE, n); }

    public void setItemType(String s){
        setTString(KEY_ITEM_TYPE, s);
    }

    public void setOrderNo(String s){
        setTString(KEY_ORDER_NO, s);
    }

    public void setAmendType(int n){
        setInt32(KEY_AMEND_TYPE, n);
    }

    public void setBranch(String s){
        setTString(KEY_BRANCH, s);
    }

    public void setBank(String s){
        setTString(KEY_BANK, s);
    }

    public void setBankAccount(String s){
        setTString(KEY_BANK_ACCOUNT, s);
    }

    public void setPhoneOrderType(String s){
        setTString(KEY_PHONE_ORDER_TYPE, s);
    }

    public void setAutoPia(String s){
        setTString(KEY_AUTO_PIA, s);
    }
    /**
     * Top quantity and stop price are int32 values defaulting to 0, so fractional values cannot be
     * passed.
     */
    public void setTopQuantity(int n){ setInt32(KEY_TOP_QUANTITY, n); }
    public void setStopPrice(int n){ setInt32(KEY_STOP_PRICE, n); }
}
