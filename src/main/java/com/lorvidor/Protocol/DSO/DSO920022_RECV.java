package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Reply to 920022, laid out as the 920020 reply: listcnt, a u16 row count, the rows, a next flag
 * and, when next is 1, the status block.
 */
public class DSO920022_RECV extends JPacket {
    public ArrayList<DSO920020_LIST> list = new ArrayList<DSO920020_LIST>();

    public DSO920022_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            // listcnt; the loop runs over the row count that follows
            getInt();

            int rows = getLenght();
            for (int i = 0; i < rows; i++) {
                DSO920020_LIST item = new DSO920020_LIST(data, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
            LogUtils.logError("DSO920022_RECV", "decoding: " + e);
        }
    }
}
