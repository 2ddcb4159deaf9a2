/*
 * Decodes the 690091 reply by reading a single string, the mobile number, from absolute offset 20.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 690091: the account's mobile number, read as in DSO690090_RECV.
 */
public class DSO690091_RECV extends JPacket {
    public String mobile;

    public DSO690091_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            // The offset is set outright rather than advanced from super.decoding. On failure the
            // error is logged and mobile stays null.
            cursor = 20;
            setArrayByte(data, cursor);
            mobile = getString();
        } catch (Exception e) {
            LogUtils.logError("DSO690091_RECV", "decoding: " + e);
        }
    }
}
