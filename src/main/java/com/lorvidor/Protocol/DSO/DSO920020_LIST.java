package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One transfer row of the 920020 and 920022 replies; cancelyn "N" marks a transfer that can still
 * be cancelled. It is read from the shared reply buffer at the given offset, fields in declaration
 * order.
 */
public class DSO920020_LIST extends JPacket {
    public String trddate;
    public int trdseqno;
    public String rcvaccno;
    public String rcvaccname;
    public double amount;
    public String cancelyn;

    public DSO920020_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        trddate = getString();
        trdseqno = getInt();
        rcvaccno = getString();
        rcvaccname = getString();
        amount = getDouble();
        cancelyn = getString();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
