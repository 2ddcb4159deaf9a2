/*
 * Parses one record from a byte buffer at a given offset, reading four strings, two ints, two
 * floats, a double and two more ints in wire order. It keeps the offset just past the record so
 * the caller can chain the next record through getBytePass.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

public class DSO660021_LIST extends JPacket {

    public static final int DOUBLE_SIZE = 8;
    private long cursor = 0;
    public String account, accountnm, cd, sellbuytp;
    public int unmatchqty, preunmatchqty;
    public float avgpri, curpri;
    public double pl;
    public int availqty, sellbuytp2;


    public DSO660021_LIST(byte[] buff, long cursor) {
        this.cursor = cursor;
        setArrayByte(buff, (int) this.cursor);

        account = getString();
        accountnm = getString();
        cd = getString();
        sellbuytp = getString();
        unmatchqty = getInt();
        preunmatchqty = getInt();
        avgpri = getFloat();
        curpri = getFloat();
        pl = getDouble();
        availqty = getInt();
        sellbuytp2 = getInt();
        // The read order above must match the wire layout, because the reader's position here is
        // taken as the end of the record.
        this.cursor = getCursor();

    }

    public long getBytePass() {
        // This is the offset where the next record or the paging flag begins.
        return cursor;
    }
}
