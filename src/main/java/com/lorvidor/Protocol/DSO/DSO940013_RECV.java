package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * 종목별 잔고조회(940013)
 */
public class DSO940013_RECV extends JPacket {
    public String seccd;
    public double totdpo;
    public double blkamt;
    public double waitamt;
    public double abledpo;

    public static final int DOUBLE_SIZE = 8;

    public DSO940013_RECV() {
        initPacketHeader();
    }
    @Override
    public void decoding(byte[] bytes) {
        super.decoding(bytes);

        // Any exception is rethrown, so a short or malformed reply is never returned as a
        // complete balance.
        try {
            cursor += 4; // 4 byte skip
            setArrayByte(bytes, (int)cursor);
            seccd = getString(); //종목코드(String)
            totdpo = getDouble();//총보유량
            blkamt = getDouble();//매도가능수량(-)
            waitamt = getDouble();//매도대기수량: 매도주문한수량과 체결수량 차이
            abledpo = getDouble();
            // Keeps cursor in step with the reader after the string and the four doubles.
            cursor = getCursor();
        } catch (Exception e) {
            throw new IllegalArgumentException("Malformed 940013 reply", e);
        }
    }
}
