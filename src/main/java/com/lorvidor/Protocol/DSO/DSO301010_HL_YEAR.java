package com.lorvidor.Protocol.DSO;

/**
 * One year entry of DSO301010_RECV: the same record as DSO360010_HL_YEAR (high i32, highday TSTR,
 * low i32, lowday TSTR, read from buffPos).
 */
public class DSO301010_HL_YEAR extends DSO360010_HL_YEAR {

    public DSO301010_HL_YEAR (byte[] b, int buffPos) {
        super(b, buffPos);
    }
}
