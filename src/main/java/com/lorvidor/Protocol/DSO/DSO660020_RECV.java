/*
 * Decodes a paged list reply. Starting at offset 20 it reads a count and then a record count, and
 * parses that many DSO660020_LIST records in sequence. It then reads a paging flag, followed by a
 * continuation key and a trailing count when the flag is set.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660020_RECV extends JPacket {

    public ArrayList<DSO660020_LIST> list = new ArrayList<>();
    private long cursor;
    public int count;
    public byte next;
    public String nextKey;
    public int listcnt;


    @Override
    public void decoding(byte[] buff) {

        cursor = 20;

        setArrayByte(buff, cursor);

        count = 0;

        count = getInt();

        int totalRecord = getLenght();
        cursor = getCursor();

        DSO660020_LIST item;
        for (int i = 0; i < totalRecord; i++) {
            item = new DSO660020_LIST(buff, cursor);
            list.add(item);
            cursor = item.getBytePass();
        }

        // Each record parses with its own reader, so this packet's reader must be repositioned
        // past the last record before the flag is read.
        setArrayByte(buff, cursor);
        next = getByte();

        // Only a flag of 1 carries nextKey and listcnt. Otherwise this call leaves them unset.
        if (next == 1) {
            nextKey = getString();
            listcnt = getInt();
        }
    }
}
