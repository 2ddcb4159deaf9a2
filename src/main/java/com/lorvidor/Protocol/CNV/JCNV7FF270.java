package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Gate file-list reply frame (type 0x70). Body: u8 cont (0x0a list frame, 0x0b end of list),
 * u16 entry count, then the JCNV7FF270_DATA_LIST entries. Several frames may share one buffer;
 * only the first is decoded.
 */
public class JCNV7FF270 extends JCNV {
    public int cont;
    public ArrayList<JCNV7FF270_DATA_LIST> dataList = new ArrayList<JCNV7FF270_DATA_LIST>();

    public JCNV7FF270() {
        super();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        cont = data[(int)cursor];
        cursor += 1;
        char count = ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor + 2)).getChar();
        cursor += 2;
        for (int i = 0; i < count; i++) {
            JCNV7FF270_DATA_LIST item = new JCNV7FF270_DATA_LIST(data, cursor);
            dataList.add(item);
            cursor = item.getPassByte();
        }
    }
}
