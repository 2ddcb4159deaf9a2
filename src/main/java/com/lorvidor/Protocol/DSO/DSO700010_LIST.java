package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One notice row of the 700010 reply. It is read from the shared reply buffer at the given offset,
 * fields in declaration order.
 */
public class DSO700010_LIST extends JPacket {
    public int seq;
    public String title;
    public String writer;
    public String date;
    public String time;

    public DSO700010_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        seq = getInt();
        title = getString();
        writer = getString();
        date = getString();
        time = getString();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
