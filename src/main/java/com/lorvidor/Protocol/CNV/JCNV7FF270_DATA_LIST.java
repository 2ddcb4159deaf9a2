package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One file entry of JCNV7FF270: SeqNo u32, Flag CHAR[1], FilePath (u16 length + bytes), FileSize
 * u32, Time CHAR[14], read from the given offset.
 */
public class JCNV7FF270_DATA_LIST extends JPacket {
    private static final int FLAG_SIZE = 1;
    private static final int TIME_SIZE = 14;

    public long SeqNo;
    public String Flag;
    public String FilePath;
    public long FileSize;
    public String Time;

    public JCNV7FF270_DATA_LIST(byte[] data, long pos) {
        setArrayByte(data, pos);
        SeqNo = getUInt();
        Flag = getFixedString(FLAG_SIZE);
        FilePath = getString();
        FileSize = getUInt();
        Time = getFixedString(TIME_SIZE);
    }

    /**
     * Absolute offset just past this entry.
     */
    public long getPassByte() {
        return cursor;
    }
}
