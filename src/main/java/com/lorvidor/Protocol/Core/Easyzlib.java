package com.lorvidor.Protocol.Core;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib stream compression on java.util.zip.
 */
public class Easyzlib {

    /** Worst-case size of the compressed form of inLen bytes (zlib's compressBound). */
    public static int getOutputLen(int inLen) {
        return inLen + (inLen >> 12) + (inLen >> 14) + (inLen >> 25) + 13;
    }

    /** Compresses in into out[outOff, outOff + outLen) and returns the compressed length. */
    public int compress(byte[] out, int outOff, int outLen, byte[] in) {
        Deflater deflater = new Deflater();
        deflater.setInput(in);
        deflater.finish();
        int len = deflater.deflate(out, outOff, outLen);
        deflater.end();
        return len;
    }

    /**
     * Uncompresses inOutLen[0] bytes of in from inOff; returns the output and stores its length
     * in inOutLen[0].
     */
    public byte[] uncompress(byte[] in, int inOff, int[] inOutLen) {
        Inflater inflater = new Inflater();
        inflater.setInput(in, inOff, inOutLen[0]);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        try {
            while (!inflater.finished()) {
                int len = inflater.inflate(chunk);
                if (len == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, len);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException(e);
        } finally {
            inflater.end();
        }
        inOutLen[0] = out.size();
        return out.toByteArray();
    }
}
