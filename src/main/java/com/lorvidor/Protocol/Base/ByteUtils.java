package com.lorvidor.Protocol.Base;

public class ByteUtils {

    /**
     * Bytes from begin up to endExclusive. A range outside src throws, it is never padded.
     */
    public static byte[] subbytes(byte[] src, int begin, int endExclusive) {
        byte[] out = new byte[endExclusive - begin];
        System.arraycopy(src, begin, out, 0, out.length);
        return out;
    }

    public static byte[] subbytes(byte[] src, int begin) {
        return subbytes(src, begin, src.length);
    }

    public static byte[] combinedTwoByteArray(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }
}
