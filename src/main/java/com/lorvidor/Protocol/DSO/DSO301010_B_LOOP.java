/*
 * Decodes one bid/offer price level from a byte array that starts at the entry, reading each field
 * big-endian at a fixed offset.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * One 26-byte price level of DSO301010_RECV: bid TINT, bVol, bVolChg, offer TINT, oVol, oVolChg.
 * b must begin at this entry.
 */
public class DSO301010_B_LOOP extends JPacket {

    public TINT bid;
    public int bVol;
    public int bVolChg;
    public TINT offer;
    public int oVol;
    public int oVolChg;

    public DSO301010_B_LOOP(byte[] b){
        super();
        int bstart = 0;

        // A TINT takes 5 bytes, so the level lays out bid 0–4, bVol 5–8, bVolChg 9–12, offer
        // 13–17, oVol 18–21 and oVolChg 22–25.
        bid = new TINT(ByteUtils.subbytes(b, bstart, bstart + 5));
        bstart += 5;
        bVol = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart + Integer.BYTES)).getInt();
        bstart += Integer.BYTES;
        bVolChg = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart + Integer.BYTES)).getInt();
        bstart += Integer.BYTES;

        offer = new TINT(ByteUtils.subbytes(b, bstart, bstart + 5));
        bstart += 5;
        oVol = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart + Integer.BYTES)).getInt();
        bstart += Integer.BYTES;
        oVolChg = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart + Integer.BYTES)).getInt();
    }
}
