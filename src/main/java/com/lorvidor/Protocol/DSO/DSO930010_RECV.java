package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Reply to 930010: an i32 total count, then a u16 row count and the rows, then a u8 next flag that
 * no caller reads.
 */
public class DSO930010_RECV extends JPacket {
    public ArrayList<DSO930010_LIST> list = new ArrayList<DSO930010_LIST>();

    public DSO930010_RECV() {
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
                DSO930010_LIST item = new DSO930010_LIST(data, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
            LogUtils.logError("DSO930010_RECV", "decoding: " + e);
        }
    }
}
