/*
 * Parses one variable-length record from a shared reply buffer, starting at a given offset. The
 * constructor reads each field in wire order and advances mCursor. getPassByte then gives the
 * caller the offset just past the record, so the next record can be parsed from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;

public class DSO350030_LIST extends DSO{
    public String date;
    public TFLOAT open;
    public TFLOAT high;
    public TFLOAT low;
    public TFLOAT last;
    public Float change;
    public Float rate;
    public Float teval;
    public Float terate;
    /**
     * Holds an absolute offset into the whole reply buffer, not one relative to the record start.
     * After construction it points one byte past terate.
     */
    private long mCursor = 0;

    public DSO350030_LIST(byte[] data, long buffPos) {
        mCursor = buffPos;

        //basedate
        int basedatelen = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor,(int)(mCursor) + Character.BYTES)).getChar();
        mCursor += Character.BYTES;

        byte[] basedatearr = ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + basedatelen);
        date = new String(basedatearr);
        mCursor += basedatelen;


        //last
        byte[] lastarr = ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + 5);
        last = new TFLOAT(lastarr);
        mCursor += 5;

        //tchange
        change = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + Float.BYTES)).getFloat();
        mCursor += Float.BYTES;

        //trate
        rate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + Float.BYTES)).getFloat();
        mCursor += Float.BYTES;

        //open
        byte[] openarr = ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + 5);
        open = new TFLOAT(openarr);
        mCursor += 5;

        //high
        byte[] higharr = ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + 5);
        high = new TFLOAT(higharr);
        mCursor += 5;

        //low
        byte[] lowarr = ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + 5);
        low = new TFLOAT(lowarr);
        mCursor += 5;

        //teval
        teval = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + Float.BYTES)).getFloat();
        mCursor += Float.BYTES;

        //terate
        terate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)(mCursor) + Float.BYTES)).getFloat();
        mCursor += Float.BYTES;
    }

    public long getPassByte()
    {
        return mCursor;
    }
}
