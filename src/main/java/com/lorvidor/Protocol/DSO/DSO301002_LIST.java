/*
 * Decodes one quote record from a byte array, starting at a given offset. The constructor reads
 * the fields in a fixed order: a length-prefixed time string, then 5-byte TINT values mixed with
 * 4-byte big-endian float and int values, moving mCursor forward after each one. getPassByte gives
 * the offset just past the record, so a caller can decode the next record from there.
 * mergeFromAuto fills the same fields from an AUTO11 update instead of from bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO301002_LIST extends JPacket {
    private static final int QTIME_SIZE = 8;
    private String TAG = "DSO310060";
    public TINT qPrice;
    public TINT qChange;
    public float qChangeRate;
    public TINT qNowVol;
    public long qVolume;
    public TINT qOpen;
    public TINT qHigh;
    public TINT qLow;
    public String qTime;
    private long mCursor = 0;
    private static final int QVOLUME_SIZE = 4;
    private static final int QCHANGE_RATE_SIZE = 4;

    public DSO301002_LIST() {
    }

    /**
     * data must hold the whole record from cursor onward, which is 40 bytes plus the time string's
     * length; for example, a 6-byte time at cursor 10 ends the record at offset 56.
     */
    public DSO301002_LIST(byte[] data, long cursor) {
        char cLength;
        mCursor = cursor;
        // qTime
        cLength = ByteBuffer.wrap(ByteUtils.subbytes(data,(int)mCursor,(int)mCursor+2)).getChar();
        mCursor += 2;
        // The 2-byte prefix is read with getChar, so it is an unsigned big-endian length from 0 to
        // 65535, and that many bytes are then read as a fixed string.
        JNSNumber RTISNum = new JNSNumber(new byte[cLength],JNSNumber.FORMAT.FM_FIXED_STRING);
        RTISNum.setJNSNumberWith(ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+cLength),JNSNumber.FORMAT.FM_FIXED_STRING);
        qTime = (String)RTISNum.getValue();
        mCursor += cLength;
        // qPrice
        byte[] qPrice = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qPrice = new TINT(qPrice);
        mCursor += 5;
        // qChange
        byte[] qChange = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qChange = new TINT(qChange);
        mCursor += 5;
        // qChangeRate
        qChangeRate = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+QCHANGE_RATE_SIZE)).getFloat();
        mCursor += QCHANGE_RATE_SIZE;
        // qNowVol
        byte[] qNowVol = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qNowVol = new TINT(qNowVol);
        mCursor += 5;
        // qVolume
        qVolume = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+QVOLUME_SIZE)).getInt() & 0xFFFFFFFFL;
        // The 0xFFFFFFFFL mask above keeps the 4-byte volume unsigned, so the bytes FF FF FF FF
        // give 4294967295 rather than -1.
        mCursor += QVOLUME_SIZE;
        // qOpen
        byte[] qOpen = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qOpen = new TINT(qOpen);
        mCursor += 5;
        // qHigh
        byte[] qHigh = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qHigh = new TINT(qHigh);
        mCursor += 5;
        // qLow
        byte[] qLow = ByteUtils.subbytes(data, (int)mCursor, (int)mCursor+5);
        this.qLow = new TINT(qLow);
        mCursor += 5;
    }

    /**
     * Returns an absolute offset into data, not the number of bytes read, because mCursor starts
     * at the cursor argument; after the no-argument constructor it is 0.
     */
    public long getPassByte() {
        return mCursor;
    }

    /**
     * The TINT fields take the same object references as autoRecv rather than copies, and mCursor
     * is left unchanged.
     */
    public void mergeFromAuto(AUTO11 autoRecv) {
        qTime = autoRecv.Time;
        qPrice = autoRecv.Last;
        qChange = autoRecv.Change;
        qChangeRate = autoRecv.Rate;
        qNowVol = autoRecv.MatchVol;
        qVolume = autoRecv.Volume;
        qOpen = autoRecv.Open;
        qHigh = autoRecv.High;
        qLow = autoRecv.Low;
    }
}
