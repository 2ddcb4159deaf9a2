/*
 * Reads one double and truncates it toward zero into a long, so 12.9 becomes 12 and -3.7 becomes
 * -3.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

/** 계좌별계좌종목별 공매도 예탁잔량 조회:DSO690서비스 */
public class DSOSSRResult extends TDsoResult {

    private long SSR;   // 총대기

    public DSOSSRResult(byte[] data) {
        super(data);
        SSR = (long)readDouble();
    }

    public long getSSR() {
        return SSR;
    }
}
