package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One rights row of the 601008 reply. It is read from the shared reply buffer at the given offset,
 * fields in declaration order.
 */
public class DSO601008_LIST extends JPacket {
    public String code;
    public String rightkind;
    public String rightbasedate;
    public int incomeqty;
    public String incomedate;
    public String dividdate;

    public DSO601008_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        code = getString();
        rightkind = getString();
        rightbasedate = getString();
        incomeqty = getInt();
        incomedate = getString();
        dividdate = getString();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
