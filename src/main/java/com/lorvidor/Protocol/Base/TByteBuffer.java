package com.lorvidor.Protocol.Base;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One TDsoQuery parameter, already in its wire form.
 * INT16/INT32/DOUBLE are big-endian; TSTRING is u16 (n+2), the n bytes, then 00 20 (the same as
 * JPacket.setString); STRING is the bare bytes without a length.
 */
public class TByteBuffer {
    public enum Type {
        INT16,
        INT32,
        DOUBLE,
        STRING,
        TSTRING
    }

    private byte[] bytes;

    public TByteBuffer(Type type, int value) {
        if (type == Type.INT16) {
            bytes = ByteBuffer.allocate(2).putShort((short) value).array();
        } else {
            bytes = ByteBuffer.allocate(4).putInt(value).array();
        }
    }

    public TByteBuffer(Type type, double value) {
        bytes = ByteBuffer.allocate(8).putDouble(value).array();
    }

    public TByteBuffer(Type type, String value) {
        byte[] text = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (type == Type.STRING) {
            bytes = text;
        } else {
            bytes = ByteBuffer.allocate(text.length + 4).putShort((short) (text.length + 2)).put(text)
                    .put((byte) 0x00).put((byte) 0x20).array();
        }
    }

    public byte[] getBytes() {
        return bytes;
    }
}
