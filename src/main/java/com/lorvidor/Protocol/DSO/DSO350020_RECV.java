/*
 * Decodes a reply buffer into a list of DSO350020_LIST records, followed by a flag byte and, when
 * that flag is set, a status int. Decoding skips a fixed prefix and a 4-byte record header, then
 * reads a 16-bit record count. Each record constructor parses from the shared cursor and reports
 * where it stopped.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.DSO;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class DSO350020_RECV extends DSO //output
{
    //multirecord
    public ArrayList<DSO350020_LIST> list = new ArrayList<DSO350020_LIST>();
    //singlerecord
    public byte next = -1;
    public int status = -1;

    @Override
    public void decoding(byte[] b) {
        //8+4+4
        cursor = 16;
        int listlength = -1;

        try {
            //record
            int jRecordHeaderLength = 4;
            cursor += jRecordHeaderLength;

            //multirecord
            int nbrec = ByteBuffer.wrap(ByteUtils.subbytes(b, (int)cursor, (int)cursor + Character.BYTES)).getChar();
            // getChar reads the count as unsigned big-endian, so it ranges from 0 to 65535. For
            // example, the count occupies bytes 20 and 21 (16 + 4), and the first record starts at
            // byte 22.
            listlength = nbrec;

            cursor += Character.BYTES;

            //record
            DSO350020_LIST r = null;

            //Record 채우기
            for (int i = 0; i < listlength; i++) {
                r = new DSO350020_LIST(b, cursor);
                list.add(r);
                // Each record returns its end offset, so the next record starts exactly where the
                // previous one stopped.
                cursor = r.getPassByte();
            }

            //singlerecord
            next = b[(int)cursor];

            if (next == 0x01) {
                status = ByteBuffer.wrap(ByteUtils.subbytes(b, (int)cursor, (int)cursor + Integer.BYTES)).getInt();
                cursor += Integer.BYTES;
            }

        } catch (Exception e) {
        }
    }
}
