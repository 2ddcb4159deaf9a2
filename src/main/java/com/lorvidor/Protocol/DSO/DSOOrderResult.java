/*
 * Parses the order reply: if isOk() is false it stops after the base parse, leaving orderNo 0 and
 * message null; otherwise it reads an int32 order number and then a string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

/** 선물예약 주문주문 결과:DSO501서비스 */
public class DSOOrderResult extends TDsoResult {

    private int orderNo; //주문번호
    private String message; //주문번호 확장메세지

    public DSOOrderResult(byte[] data) {
        super(data);
        if(!isOk()) return;
        orderNo = readInt32();
        message = readTString();
    }

    public int getOrderNo() {
        return orderNo;
    }

    public String getMessage() {
        return message;
    }
}
