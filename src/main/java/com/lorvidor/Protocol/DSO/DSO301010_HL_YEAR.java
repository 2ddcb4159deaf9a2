package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * One year entry of DSO301010_RECV: high i32, highday TSTR, low i32, lowday TSTR, read from
 * buffPos.
 */
public class DSO301010_HL_YEAR extends JPacket {
    private int mCursor = 0;

    public int high;
    public String highday;
    public int low;
    public String lowday;

    public DSO301010_HL_YEAR (byte[] b, int buffPos) {
        super();
        mCursor = buffPos;

        high = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Integer.BYTES)).getInt();
        mCursor += Integer.BYTES;

        short texthighlen = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Short.BYTES)).getShort();
        mCursor += Short.BYTES;
        highday = new String(ByteUtils.subbytes(b, mCursor, mCursor + texthighlen));
        mCursor += texthighlen;

        low = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Integer.BYTES)).getInt();
        mCursor += Integer.BYTES;

        short textlowlen = ByteBuffer.wrap(ByteUtils.subbytes(b, mCursor, mCursor + Short.BYTES)).getShort();
        mCursor += Short.BYTES;
        lowday = new String(ByteUtils.subbytes(b, mCursor, mCursor + textlowlen));
        mCursor += textlowlen;
    }

    /**
     * Returns the absolute offset just past this record.
     */
    public long getmCursor() {
        return mCursor;
    }
}
