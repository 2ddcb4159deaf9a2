/*
 * Wraps one framed packet and classifies it by the unsigned processID at header offset 4;
 * serviceID comes from offset 6.
 */
package com.lorvidor.Protocol.Base;

import java.nio.ByteBuffer;

/**
 * One framed packet as SocketManager delivers it, typed by the processID in its header.
 */
public class TNetmanResult {
    public enum Type {
        DSO,
        CNV,
        AUTO,
        SYS,
        UNKNOWN
    }

    private byte[] bytes;
    private int processId;
    private int serviceId;

    public TNetmanResult(byte[] frame) {
        bytes = frame;
        ByteBuffer buffer = ByteBuffer.wrap(frame);
        processId = buffer.getShort(4) & 0xFFFF;
        serviceId = buffer.getShort(6) & 0xFFFF;
    }

    public int getProcessId() {
        return processId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public Type getType() {
        // Any processID from 100 to 999 counts as DSO, e.g. 301; the gate ids checked next are all
        // above 999, so no id matches two branches.
        if (processId >= 100 && processId <= 999) {
            return Type.DSO;
        } else if (processId == 0x7FF2 || processId == 0x7FFC) {
            return Type.CNV;
        } else if (processId == 0x7FF3) {
            return Type.AUTO;
        } else if (processId == 0x7FF8) {
            return Type.SYS;
        }
        return Type.UNKNOWN;
    }
}
