/*
 * Decodes one fixed-size bid/offer entry from an array that begins at the entry itself. The
 * constructor reads each field at a running offset, bstart, which is relative to the start of b.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

//// DSO360010_B_LOOP
public class DSO360010_B_LOOP extends JPacket {
    /**
     * The bid side takes 5 + 4 + 4 bytes and the offer side another 5 + 4 + 4, giving 26, the
     * exact span the constructor reads.
     */
    public static final int DSO360010_B_LOOP_SIZE = 26;

    public TFLOAT bid;
    public int bVol;
    public int bVolChg;
    public TFLOAT offer;
    public int oVol;
    public int oVolChg;

    public DSO360010_B_LOOP(byte[] b){
        super();
        // Offsets start at zero, so the caller must pass an array already sliced to this entry.
        // The ints are read big-endian.
        int bstart = 0;

        byte[] bidarr = ByteUtils.subbytes(b, bstart, bstart + 5);
        bid = new TFLOAT(bidarr);

        bstart += 5;
        bVol = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart +  Integer.BYTES)).getInt();

        bstart += Integer.BYTES;
        bVolChg = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart +  Integer.BYTES)).getInt();

        bstart += Integer.BYTES;
        byte[] offerarr = ByteUtils.subbytes(b, bstart, bstart + 5);
        offer = new TFLOAT(offerarr);

        bstart += 5;
        oVol = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart +  Integer.BYTES)).getInt();

        bstart += Integer.BYTES;
        oVolChg = ByteBuffer.wrap(ByteUtils.subbytes(b, bstart, bstart +  Integer.BYTES)).getInt();
    }
}
