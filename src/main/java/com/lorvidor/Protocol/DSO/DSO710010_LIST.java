package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One news row of the 710010 reply. It is read from the shared reply buffer at the given offset,
 * fields in declaration order.
 */
public class DSO710010_LIST extends JPacket {
    public int seq;
    public String title;
    public String writer;
    public String date;
    public String itime;

    public DSO710010_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        seq = getInt();
        title = getString();
        writer = getString();
        date = getString();
        itime = getString();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
