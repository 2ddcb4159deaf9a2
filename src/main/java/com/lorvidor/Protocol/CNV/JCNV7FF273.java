/*
 * Decodes a reply holding three 4-byte unsigned numbers (sequence number, count, length) followed
 * by a byte array. The constructor registers a JNSNumber holder for each with
 * addParameterWithName. decoding parses slices at the inherited cursor into those holders and
 * copies their values into the public fields. An error code of 0x7F makes the rest of the packet
 * errorMessage instead.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;

public class JCNV7FF273 extends JCNV {
    /**
     * Holders that parse the raw bytes; the public fields below keep plain copies of their values
     * after decoding.
     */
    private JNSNumber _SeqNo, _Count, _Length, _Data;
    public long SeqNo;
    public long Count;
    public long Length;
    public byte[] Data;

    public JCNV7FF273() {
        super();

        _SeqNo = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        _Count = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        _Length = new JNSNumber(0, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        _Data = new JNSNumber(0, JNSNumber.FORMAT.FM_BYTE_ARRAY);

        addParameterWithName("JCNV7FF273_SeqNo", _SeqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        addParameterWithName("JCNV7FF273_Count", _Count, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        addParameterWithName("JCNV7FF273_Length", _Length, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        addParameterWithName("JCNV7FF273_Data", _Data, JNSNumber.FORMAT.FM_BYTE_ARRAY, 0);
    }

    @Override
    public byte[] build() {
        return null;
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        if (((Byte) errorCode.getValue()).byteValue() == (byte)0x7F) {
            // error packet
            byte[] b = ByteUtils.subbytes(data, (int)cursor, data.length);
            try {
                errorMessage = new String(b, PacketStringEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Each number is four bytes parsed as FM_UNSIGNED_LONG, so its value comes back as
                // a Long.
                _SeqNo.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                SeqNo = (Long)_SeqNo.getValue();
                cursor += 4;

                _Count.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                Count = (Long)_Count.getValue();
                cursor += 4;

                _Length.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
                Length = (Long)_Length.getValue();
                cursor += 4;

                // Data takes every byte from cursor to the end of the packet; the Length value
                // read above does not bound this slice.
                _Data.setJNSNumberWith(ByteUtils.subbytes(data, (int)cursor, data.length), JNSNumber.FORMAT.FM_BYTE_ARRAY);
                Data = (byte[])_Data.getValue();
                cursor += 4;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
