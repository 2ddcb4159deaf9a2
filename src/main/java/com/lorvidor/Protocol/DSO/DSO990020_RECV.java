package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 990020: one message string at offset 20. msg stays null until a reply is read; the caller takes a non-null msg as success.
 */
public class DSO990020_RECV extends JPacket {
    public String msg;

    public DSO990020_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            msg = getString();
        } catch (Exception e) {
            LogUtils.logError("DSO990020_RECV", "decoding: " + e);
        }
    }
}
