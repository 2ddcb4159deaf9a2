/*
 * Turns a 920011 reply into two doubles, the deposit and then the withdrawable amount, read from
 * offset 20 after the superclass decodes the packet.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

/**
 * Reply to 920011: the deposit and the withdrawable amount, two 8-byte doubles.
 */
public class DSO920011_RECV extends JPacket {
    public double deposit;
    public double withdrawableamt;

    public DSO920011_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            deposit = getDouble();
            withdrawableamt = getDouble();
        } catch (Exception e) {
            // On error the message is only logged, so an amount that was not read stays 0.0.
            LogUtils.logError("DSO920011_RECV", "decoding: " + e);
        }
    }
}
