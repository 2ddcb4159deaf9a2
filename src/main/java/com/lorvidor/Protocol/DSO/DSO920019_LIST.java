package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One registered bank account of the 920019 reply. It is read from the shared reply buffer at the
 * given offset, fields in declaration order.
 */
public class DSO920019_LIST extends JPacket {
    public String bankcd;
    public String bankacntno;

    public DSO920019_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        bankcd = getString();
        bankacntno = getString();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
