/*
 * Decodes the 910010 response without the parent decoding, from fixed offsets: it starts at 16,
 * skips to 20 and reads a four-byte count, reads a two-byte entry count at 24, then from 26 reads
 * that many entries and a one-byte next flag.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;
import java.util.ArrayList;

//구  프로토콜 - 데이터 받기
public class DSO910010_RECV extends JPacket
{
    private String TAG = "DSO910010";

    public int  count;

    public ArrayList<DSO910010_LIST> list = new ArrayList();

    private byte next;


    public void decoding(byte[] dataB)
    {
        this.cursor = 16;

        try {

            this.cursor += 4;
            this.count = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)this.cursor, (int)this.cursor + 4)).getInt();

            this.cursor += 4;
            char length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)this.cursor, (int)this.cursor + 2)).getChar();
            this.cursor += 2;
            for (int i = 0; i < length; i++) {
                DSO910010_LIST list = new DSO910010_LIST(dataB, this.cursor);
                this.list.add(list);
                // Each entry returns its end offset, which becomes the start of the next.
                this.cursor = list.getPassByte();
            }

            this.next = dataB[(int)this.cursor];
            this.cursor += 1;

        } catch (Exception e) {
            // Errors are only printed; entries parsed before the failure stay in list.
            e.printStackTrace();
        }
    }
}
