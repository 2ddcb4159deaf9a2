/*
 * Decodes the process 350, service 30 reply into a list of DSO350030_LIST records, a flag byte and
 * an optional status. Unlike DSO350020_RECV, no record header is skipped here. The 16-bit count is
 * read directly after the 16-byte prefix, at bytes 16 and 17, so the first record starts at byte
 * 18.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO350030_RECV extends DSO //output
{
    //multirecord
    public ArrayList<DSO350030_LIST> list = new ArrayList<DSO350030_LIST>();
    //singlerecord
    public byte next = -1;
    public int status = -1;

    @Override
    public void decoding(byte[] b) {
        //8+4+4
        cursor = 16;
        int listlength = -1;

        try {
            //multirecord
            int nbrec = ByteBuffer.wrap(ByteUtils.subbytes(b, (int)cursor, (int)cursor + Character.BYTES)).getChar();
            listlength = nbrec;

            cursor += Character.BYTES;

            //record
            DSO350030_LIST r = null;

            //Record 채우기
            for (int i = 0; i < listlength; i++) {
                r = new DSO350030_LIST(b, cursor);
                list.add(r);
                // Records vary in length because of the date string, so the cursor can only be
                // advanced by asking each record where it ended.
                cursor = r.getPassByte();
            }

            //singlerecord
            next = b[(int)cursor];

            if (next == 1) {
                status = ByteBuffer.wrap(ByteUtils.subbytes(b, (int)cursor, (int)cursor + Integer.BYTES)).getInt();
                cursor += Integer.BYTES;
            }

        } catch (Exception e) {
        }
    }
}
