/*
 * Parses a DSO reply in the constructor: the ids come from fixed header offsets, then the shared
 * cursor moves through the status block. The read methods continue from where the constructor
 * stopped, so callers must read body fields in wire order.
 */
package com.lorvidor.Protocol.Base;

import com.lorvidor.Protocol.DSO.TINT;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * DSO reply: reads the 16-byte header and the status block (serial, subfunction, error flags
 * [code, message], warning flags [code, message]); the read* methods then walk the body in order.
 */
public class TDsoResult {
    private byte[] bytes;
    private ByteBuffer buffer;
    private int processId;
    private int serviceId;
    private int errorFlags;
    private String errorMessage;

    public TDsoResult(byte[] data) {
        bytes = data;
        buffer = ByteBuffer.wrap(data);
        processId = buffer.getShort(4) & 0xFFFF;
        serviceId = buffer.getShort(6) & 0xFFFF;
        // The header is 16 bytes; the status block starts right after it.
        buffer.position(16);

        readInt8(); // serial
        readInt8(); // subfunction
        errorFlags = readInt8();
        if (errorFlags != 0) {
            // The u16 code is read only to move past it.
            readInt16();
            errorMessage = readTString();
        }
        if (readInt8() != 0) {
            readInt16();
            String warning = readTString();
            // A warning fills errorMessage only when there was no error, and it never makes isOk
            // false.
            if (errorMessage == null) {
                errorMessage = warning;
            }
        }
    }

    public int getDsoId() {
        // Process 301 and service 20 give 301020.
        return processId * 1000 + serviceId;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public boolean isOk() {
        return errorFlags == 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Signed: a byte of 0xFF returns -1.
     */
    public int readInt8() {
        return buffer.get();
    }

    /** Unsigned, as it is used for counts. */
    public int readInt16() {
        return buffer.getShort() & 0xFFFF;
    }

    public int readInt32() {
        return buffer.getInt();
    }

    public long readUInt32() {
        return buffer.getInt() & 0xFFFFFFFFL;
    }

    public float readFloat() {
        return buffer.getFloat();
    }

    public double readDouble() {
        return buffer.getDouble();
    }

    public TINT readTInt() {
        byte index = buffer.get();
        return new TINT(index, buffer.getInt());
    }

    public String readTString() {
        byte[] text = new byte[readInt16()];
        buffer.get(text);
        // Trimming drops the 00 20 tail of a TSTRING, so the bytes 00 04 41 42 00 20 read as "AB".
        return new String(text, StandardCharsets.UTF_8).trim();
    }
}
