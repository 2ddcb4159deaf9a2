package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Reply to 910011: an i32 total count, then a u16 row count and the rows.
 */
public class DSO910011_RECV extends JPacket {
    public ArrayList<DSO910011_LIST> list = new ArrayList<DSO910011_LIST>();

    public DSO910011_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            // total count on the server; the loop runs over the row count that follows
            getInt();

            int rows = getLenght();
            for (int i = 0; i < rows; i++) {
                DSO910011_LIST item = new DSO910011_LIST(data, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
            LogUtils.logError("DSO910011_RECV", "decoding: " + e);
        }
    }
}
