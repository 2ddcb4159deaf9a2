/*
 * Decodes a paged response of cumulative trade rows, preceded by a 16-bit row count. Each row
 * holds three strings, a double, a price, three unsigned 32-bit amounts and two strings. A
 * one-byte more-pages flag and a 32-bit next key for DSO340020_SEND.setNextKey follow the rows.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/** @brief 전체 장내 누적 체결 응답 */
public class DSO340020_RECV extends TDsoResult {

    public static class ListItem {
        public String time;
        public String code;
        public String codeExt;
        public double confirmNo;
        public TINT   price;
        public long   volume;
        public long   totalVolume;
        public long   totalMoney;
        public String _dummy;
        public String cancelYn;
    }

    private ListItem[] list;
    private boolean bHasNext;
    private int nextKey;
    public ListItem[] getList() {
        return list;
    }
    public boolean hasNext() {
        return bHasNext;
    }
    public int getNextKey() {
        return nextKey;
    }

    public DSO340020_RECV(byte[] apnData) {
        super(apnData);

        final int nRecordCount = readInt16();

        final ArrayList<ListItem> temp = new ArrayList<ListItem>();
        for (int i=0; i<nRecordCount; i++) {
            ListItem item = new ListItem();
            item.time = readTString();
            item.code = readTString();
            item.codeExt = readTString();
            // Read as a double, unlike the fields around it; changing its read type would shift
            // every later field in the row.
            item.confirmNo = readDouble();
            item.price = readTInt();
            item.volume = readUInt32();
            item.totalVolume = readUInt32();
            item.totalMoney = readUInt32();
            item._dummy = readTString();
            item.cancelYn = readTString();
            temp.add(item);
        }
        list = temp.toArray( new ListItem[0] );

        // A nonzero byte means another page exists; 0 means this is the last page.
        bHasNext = 0 != readInt8(); //SDS 필드 타입중 BL(bool) 없음

        nextKey = readInt32();
    }

}
