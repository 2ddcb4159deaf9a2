/*
 * Builds the gate file request that names one file by sequence number: a single four-byte unsigned
 * field after the preamble, at offsets 22–25.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Gate file request (processID 0xFFF2, type 0x71). Body: the SeqNo of a JCNV7FF270 entry as u32.
 */
public class JCNVFFF271 extends JCNV {
    private static final int PROCESS_ID = 0xFFF2;
    private static final int TYPE_ID = 0x71;

    private JNSNumber _SeqNo;

    public JCNVFFF271() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        typeID.setJNSNumberWith(TYPE_ID, JNSNumber.FORMAT.FM_BYTE);

        _SeqNo = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName("JCNVFFF271_SeqNo", _SeqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
    }

    /**
     * Takes a long, the type JCNV7FF270_DATA_LIST uses for SeqNo, so a listed entry's SeqNo can be
     * passed straight in.
     */
    public void setSeqNo(long seqNo) {
        _SeqNo.setJNSNumberWith(seqNo, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }
}
