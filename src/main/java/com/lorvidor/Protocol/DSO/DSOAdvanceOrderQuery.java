/*
 * Request that places an order under process 503, service 1, the same process as the history query
 * but a different service. The constructor registers seventeen parameters with types and defaults,
 * and the setters overwrite fourteen of them by key. The loan type, loan date and mortgage date
 * use literal keys and have no setter, so nothing in this class changes their defaults.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoQuery;

/** 선물예약 주문주문:DSO503서비스 */
public class DSOAdvanceOrderQuery extends TDsoQuery {
    private static final String KEY_TAB_FLAG = "tabFlag";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_CODE = "code";
    private static final String KEY_ORDER_TYPE = "orderType";
    private static final String KEY_QUANTITY = "quantity";
    private static final String KEY_PRICE = "price";
    private static final String KEY_ITEM_TYPE = "itemType";
    private static final String KEY_ORDER_NO = "orderNo";
    private static final String KEY_ORDER_DATE = "orderDate";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_BANK = "bank";
    private static final String KEY_BANK_ACCOUNT = "bankAccount";
    private static final String KEY_PHONE_ORDER_TYPE = "phoneOrder";//전화주문매매구분

    public DSOAdvanceOrderQuery() {
        super();
        setProcessId(503);
        setServiceId(1);
        addInt32(KEY_TAB_FLAG, 0); // 탭구분
        addTString(KEY_ACCOUNT, ""); // 계좌번호
        addTString(KEY_PASSWORD, ""); // 비밀번호
        addTString(KEY_CODE, ""); // 종목코드
        addTString(KEY_ORDER_TYPE, ""); // 주문유형
        addInt32(KEY_QUANTITY, 0); // 주문수량
        addInt32(KEY_PRICE, 0); // 주문단가
        addTString(KEY_ITEM_TYPE, ""); //상품구분
        // The original order number is an int32 here, while DSOOrderQuery registers the same key
        // as a string, so the two setOrderNo methods take different types.
        addInt32(KEY_ORDER_NO, 0); //원주문번호
        addTString(KEY_ORDER_DATE, ""); // 원주문일자
        addTString(KEY_PHONE, ""); // 핸드폰번호
        addTString(KEY_BANK, ""); // 은행코드
        addTString(KEY_BANK_ACCOUNT, ""); //금융실명번호
        addTString(KEY_PHONE_ORDER_TYPE, ""); //전화주문매매구분
        // Fixed values: "00" for the loan type and eight zero digits for each date.
        addTString("loanType", "00"); // 대출구분
        addTString("loanDate", "00000000"); // 대출일자
        addTString("mortgageDate", "00000000"); // 담보일자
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

    /**
     * Quantity and price are int32, so only whole numbers can be passed.
     */
    public void setQuantity(int n){ setInt32(KEY_QUANTITY, n); }

    public void setPrice(int n){ setInt32(KEY_PRICE, n); }

    public void setItemType(String s){
        setTString(KEY_ITEM_TYPE, s);
    }

    public void setOrderNo(int n){
        setInt32(KEY_ORDER_NO, n);
    }

    public void setOrderDate(String s){
        setTString(KEY_ORDER_DATE, s);
    }

    public void setPhone(String s){
        setTString(KEY_PHONE, s);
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

}
