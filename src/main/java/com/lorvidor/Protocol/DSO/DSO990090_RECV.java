/*
 * Turns a 990090 reply into the pswdcnt string, read from offset 20 after the superclass decodes
 * the packet.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 990090: the count of failed password attempts, as decimal text.
 */
public class DSO990090_RECV extends JPacket {
    public String pswdcnt;

    public DSO990090_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            // The value is stored as the raw string; nothing here parses it into a number.
            pswdcnt = getString();
        } catch (Exception e) {
            LogUtils.logError("DSO990090_RECV", "decoding: " + e);
        }
    }
}
