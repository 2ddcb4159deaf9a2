package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 910013: one message string at offset 20. msg starts empty, so a reply that cannot be read shows nothing.
 */
public class DSO910013_RECV extends JPacket {
    public String msg = "";

    public DSO910013_RECV() {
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
            LogUtils.logError("DSO910013_RECV", "decoding: " + e);
        }
    }
}
