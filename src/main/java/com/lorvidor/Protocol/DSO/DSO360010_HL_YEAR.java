/*
 * Parses a high and a low int, each followed by a day string with a 16-bit length prefix, from a
 * shared buffer at a given offset. getmCursor returns the offset just past the lowday text, so a
 * caller can continue parsing from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

//DSO360010_HL_YEAR
public class DSO360010_HL_YEAR extends JPacket {
    private int mCursor = 0;
    public final static int DSO360010_HL_YEAR_SIZE = 32;     //text가 가변이라서 var로 Fix값 구해서 추가해야함

    public int high;
    public String highday;
    public int low;
    public String lowday;


    public DSO360010_HL_YEAR (byte[] b, int buffPos) {
        super();
        mCursor = buffPos;

        //high
        high = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Integer.BYTES)).getInt();
        mCursor += Integer.BYTES;

        //highday
        short texthighlen = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Short.BYTES)).getShort();
        mCursor += Short.BYTES;

        highday = new String(ByteUtils.subbytes(b, mCursor, mCursor + texthighlen));
        mCursor += texthighlen;

        //low
        low = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Integer.BYTES)).getInt();
        mCursor += Integer.BYTES;

        //lowday
        short textlowlen = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Short.BYTES)).getShort();
        mCursor += Short.BYTES;

        // Both day strings are decoded with the platform default charset.
        lowday = new String(ByteUtils.subbytes(b, mCursor, mCursor + textlowlen));
        mCursor += textlowlen;

    }

    public long getmCursor() {
        return mCursor;
    }
}
