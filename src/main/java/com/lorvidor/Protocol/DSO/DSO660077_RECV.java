/*
 * Decodes the response: after the parent decoding it skips four bytes, reads a count and an entry
 * count, builds that many list entries from the shared buffer, then reads a continuation flag
 * that, when 1, is followed by a key and another int.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

import java.util.ArrayList;

//구  프로토콜 - 데이터 받기
public class DSO660077_RECV extends JPacket
{
    public int count;

    protected String status;

    public int listcnt;

    public ArrayList<DSO660077_LIST> list = new ArrayList();

    public String nextKey;

    public byte next;

    protected int mSizeListDSO = 0;

    public DSO660077_RECV() {
        super();  //부모 클래스의 생성자 호출, 패킷 header 초기화..
        initPacketHeader();
    }

    public void decoding(byte[] dataB) {
        super.decoding(dataB);

        try
        {
            this.cursor += 4;
            setArrayByte(dataB, (int)this.cursor);

            count = getInt();

            listcnt = getLenght();

            for (int i = 0; i < listcnt; i++) {
                DSO660077_LIST priceInfo = new DSO660077_LIST(dataB, this.cursor);
                this.list.add(priceInfo);
                // Each entry reports where it stopped, so the next entry starts right after it.
                this.cursor = priceInfo.getBytePass();
            }

            setArrayByte(dataB, this.cursor);
            this.next = getByte();

            if(this.next == 1)
            {
                this.nextKey = getString();
                // This overwrites listcnt, so after a continued page it no longer equals
                // list.size().
                this.listcnt = getInt();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the flag is cleared so no further page looks available; entries
            // already added stay in list.
            this.next = 0;
        }
    }
}
