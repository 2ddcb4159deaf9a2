/*
 * Decodes the 660/21 reply. It skips 4 bytes after offset 20, reads a record count, and parses
 * that many DSO660021_LIST records by chaining each one's end offset. It then reads the paging
 * flag and, when the flag is 1, a continuation key and a count.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

public class DSO660021_RECV extends JPacket {

    public ArrayList<DSO660021_LIST> list = new ArrayList<>();
    protected String status;
    public byte next;
    protected int mSizeListDSO = 0;
    public String nextKey;
    public int listcnt;

    public DSO660021_RECV() {
        super();
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] buff) {

        cursor = 20;
        try {
            // The 4 bytes at offset 20 are skipped rather than read, so the count is read from
            // offset 24.
            cursor += 4;

            setArrayByte(buff, (int) cursor);

            // listcnt first holds the record count, but when the flag is 1 the trailing int
            // overwrites it below. list.size() therefore gives the number of parsed records.
            listcnt = getLenght();
            DSO660021_LIST item;
            for (int i = 0; i < listcnt; i++) {
                item = new DSO660021_LIST(buff, cursor);

                list.add(item);
                cursor = item.getBytePass();

            }
            // Repositions the reader onto the byte after the last record before the flag is read.
            setArrayByte(buff, cursor);
            next = getByte();

            if (next == 1) {

                nextKey = getString();
                listcnt = getInt();
            }
        } catch (Exception e) {

            // A decoding error prints a trace and stops paging. The list keeps any records parsed
            // before the failure.
            e.printStackTrace();
            next = 0;
        }



    }
}
