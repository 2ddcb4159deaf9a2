/*
 * Decodes the DSO920020 reply. After the inherited decoding, it reads from offset 20 a count and a
 * list of DSO920020_LIST entries, each parsed from the running offset. It then reads one flag
 * byte, and a flag of 1 means a DSO920020_STATUS block follows.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

/**
 * 주문조회(DSO920020)
 */
public class DSO920020_RECV extends JPacket {
    public int listcnt;
    public ArrayList<DSO920020_LIST> list;
    public DSO920020_STATUS dso_status;

    private byte next;
    public DSO920020_RECV() {
        initPacketHeader();
        list = new ArrayList<DSO920020_LIST>();
    }
    @Override
    public void decoding(byte[] bytes) {
        super.decoding(bytes);

        // Any exception leaves list null, so a partly parsed reply is not taken as complete.
        try {
            // The offset is reset to 20 whatever super.decoding left in cursor.
            cursor = 20;//k값
            setArrayByte(bytes, cursor);
            listcnt = getInt();
            // The loop runs over this short count, not over listcnt.
            int array_size = getShort();
            cursor = getCursor();
            for (int i = 0; i < array_size; i++) {
                DSO920020_LIST obj = new DSO920020_LIST(bytes, cursor);
                list.add(obj);
                // Each entry reports where its own parsing ended, so entries of varying length are
                // chained without fixed sizes.
                cursor = obj.getPassByte(); //parse이후 얻은 위치 사용
            }
            next = bytes[(int)cursor];
            cursor += 1;
            if (next == 1) {
                dso_status = new DSO920020_STATUS(bytes, cursor);
            }
        } catch (Exception e) {
            list = null;
        }
    }

    public byte getNext() {
        return next;
    }
}
