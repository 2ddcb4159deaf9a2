package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * First record of a file stream (type 0x72). Body: BlockNum u32, the number of JCNV7FF273 records
 * that follow.
 */
public class JCNV7FF272 extends JCNV {
    public long BlockNum;

    public JCNV7FF272() {
        super();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        JNSNumber blockNum = new JNSNumber(ByteUtils.subbytes(data, (int)cursor, (int)cursor + 4), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        BlockNum = (Long) blockNum.getValue();
        cursor += 4;
    }
}
