/*
 * Holds one packet field in one of three stores, number, text or bytes, chosen by format. The long
 * setter narrows or masks the value to the format's width. The byte setter either decodes text or
 * builds a big-endian number and passes it to the long setter. getValue boxes the stored value in
 * the type that matches the format, and getByteArray turns it back into wire bytes whose length
 * sizeWithType reports. A setter updates only the store for the new format, so the other stores
 * keep older values.
 */
package com.lorvidor.Protocol.Base;

import java.nio.charset.StandardCharsets;

/**
 * One packet field: a big-endian number of the width its format gives, a fixed string or a raw
 * byte array. The format passed to a setter becomes the field's format.
 */
public class JNSNumber {
    public enum FORMAT {
        FM_BYTE,
        FM_UNSIGNED_BYTE,
        FM_WORD,
        FM_UNSIGNED_WORD,
        FM_LONG,
        FM_UNSIGNED_LONG,
        FM_FIXED_STRING,
        FM_ENCRYPTXOR_FIXED_STRING,
        FM_BYTE_ARRAY
    }

    /**
     * A JNSNumber built with no arguments reads as an int 0.
     */
    private FORMAT format = FORMAT.FM_LONG;
    private long number;
    private String text = "";
    private byte[] bytes = new byte[0];

    public JNSNumber() {
    }

    public JNSNumber(byte[] inBytes, FORMAT inFormat) {
        setJNSNumberWith(inBytes, inFormat);
    }

    /**
     * Takes a value; for FM_BYTE_ARRAY the value is the length of a zero-filled array.
     */
    public JNSNumber(long inValue, FORMAT inFormat) {
        // inValue is cast to int for the array length, so a negative value throws.
        if (inFormat == FORMAT.FM_BYTE_ARRAY) {
            setJNSNumberWith(new byte[(int) inValue], inFormat);
        } else {
            setJNSNumberWith(inValue, inFormat);
        }
    }

    public void setJNSNumberWith(long inValue, FORMAT inFormat) {
        format = inFormat;
        switch (inFormat) {
            case FM_BYTE:
                // Signed formats sign-extend: 0xFF gives -1 as FM_BYTE but 255 as
                // FM_UNSIGNED_BYTE.
                number = (byte) inValue;
                break;
            case FM_UNSIGNED_BYTE:
                number = inValue & 0xFF;
                break;
            case FM_WORD:
                number = (short) inValue;
                break;
            case FM_UNSIGNED_WORD:
                number = inValue & 0xFFFF;
                break;
            case FM_LONG:
                // FM_LONG is 4 bytes wide: 0xFFFFFFFF becomes -1 here, while FM_UNSIGNED_LONG
                // keeps 4294967295.
                number = (int) inValue;
                break;
            case FM_UNSIGNED_LONG:
                number = inValue & 0xFFFFFFFFL;
                break;
            case FM_FIXED_STRING:
            case FM_ENCRYPTXOR_FIXED_STRING:
                // A string built from a number holds its decimal digits, e.g. 42 becomes the text
                // 42.
                text = Long.toString(inValue);
                break;
            default:
                // Only FM_BYTE_ARRAY reaches here, giving 8 big-endian bytes.
                bytes = toBigEndian(inValue, 8);
                break;
        }
    }

    /**
     * Numbers are read big-endian from all the given bytes; strings are decoded and trimmed.
     */
    public void setJNSNumberWith(byte[] inBytes, FORMAT inFormat) {
        switch (inFormat) {
            case FM_FIXED_STRING:
            case FM_ENCRYPTXOR_FIXED_STRING:
                format = inFormat;
                // The bytes are decoded as UTF-8 and trimmed, so NUL and space padding at either
                // end is dropped.
                text = new String(inBytes, StandardCharsets.UTF_8).trim();
                break;
            case FM_BYTE_ARRAY:
                format = inFormat;
                bytes = inBytes;
                break;
            default:
                long value = 0;
                // Every byte is shifted in, e.g. 0x01 0x02 gives 258. With more than 8 bytes the
                // leading ones are lost, and the long setter then narrows the value to the format.
                for (byte b : inBytes) {
                    value = (value << 8) | (b & 0xFF);
                }
                setJNSNumberWith(value, inFormat);
                break;
        }
    }

    public void setJNSNumberWith(String inString, FORMAT inFormat) {
        format = inFormat;
        text = inString;
    }

    public Object getValue() {
        switch (format) {
            case FM_BYTE:
                return Byte.valueOf((byte) number);
            case FM_WORD:
                return Short.valueOf((short) number);
            case FM_UNSIGNED_BYTE:
            case FM_UNSIGNED_WORD:
            case FM_LONG:
                // Unsigned bytes and words come back as Integer; FM_UNSIGNED_LONG comes back as
                // Long, since 32 unsigned bits can exceed int.
                return Integer.valueOf((int) number);
            case FM_UNSIGNED_LONG:
                return Long.valueOf(number);
            case FM_FIXED_STRING:
            case FM_ENCRYPTXOR_FIXED_STRING:
                return text;
            default:
                return bytes;
        }
    }

    public byte[] getByteArray() {
        switch (format) {
            case FM_FIXED_STRING:
            case FM_ENCRYPTXOR_FIXED_STRING:
                // Encoded as US-ASCII, one byte per character, so any non-ASCII character becomes
                // a replacement byte.
                return text.getBytes(StandardCharsets.US_ASCII);
            case FM_BYTE_ARRAY:
                return bytes;
            default:
                // Numbers are written at their format's width: 258 as FM_WORD gives 0x01 0x02.
                return toBigEndian(number, sizeWithType(format));
        }
    }

    /**
     * Returns the format of the argument, not of this object.
     */
    public FORMAT getTypeData(JNSNumber inNumber) {
        return inNumber.format;
    }

    public int sizeWithType(FORMAT inFormat) {
        switch (inFormat) {
            case FM_BYTE:
            case FM_UNSIGNED_BYTE:
                return 1;
            case FM_WORD:
            case FM_UNSIGNED_WORD:
                return 2;
            case FM_LONG:
            case FM_UNSIGNED_LONG:
                return 4;
            default:
                // For other formats the result is the length of this object's own bytes, whatever
                // inFormat says; e.g. the text ABC gives 3.
                return getByteArray().length;
        }
    }

    private static byte[] toBigEndian(long value, int width) {
        byte[] out = new byte[width];
        for (int i = width - 1; i >= 0; i--) {
            // The lowest byte goes last: value 258 at width 2 gives 0x01 0x02, and bytes beyond
            // the width are dropped.
            out[i] = (byte) value;
            value >>= 8;
        }
        return out;
    }
}
