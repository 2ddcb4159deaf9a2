/*
 * Decodes a paged response of per-trade rows, preceded by a 16-bit row count. Each row holds six
 * strings, a price, three unsigned 32-bit amounts and three more strings. A one-byte more-pages
 * flag and a 32-bit next key follow the rows, and the key is the value DSO340010_SEND.setNextKey
 * expects for the following page.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/** @brief 전체 장내 현재가 체결 응답 */
public class DSO340010_RECV extends TDsoResult {

    public static class ListItem {
        public String time;
        public String code;
        public String codeExt;
        public String secId;
        public String traderId;
        public String sellbuy;
        public TINT price;
        public long   volume;
        public long   totalVolume;
        public long   totalMoney;
        /**
         * Read from the wire like the other strings; its read must stay in place for cancelYn and
         * contact to line up.
         */
        public String _dummy;
        public String cancelYn;
        public String contact;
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

    public DSO340010_RECV(byte[] apnData) {
        super(apnData);

        final int nRecordCount = readInt16();

        final ArrayList<ListItem> temp = new ArrayList<ListItem>();
        for (int i=0; i<nRecordCount; i++) {
            ListItem item = new ListItem();
            item.time = readTString();
            item.code = readTString();
            item.codeExt = readTString();
            item.secId = readTString();
            item.traderId = readTString();
            item.sellbuy = readTString();
            item.price = readTInt();
            // These three unsigned 32-bit reads are stored in long fields, which hold the full 0
            // to 4294967295 range.
            item.volume = readUInt32();
            item.totalVolume = readUInt32();
            item.totalMoney = readUInt32();
            item._dummy = readTString();
            item.cancelYn = readTString();
            item.contact = readTString();
            temp.add(item);
        }
        list = temp.toArray( new ListItem[0] );

        bHasNext = 0 != readInt8(); //SDS 필드 타입중 BL(bool) 없음

        nextKey = readInt32();
    }
}
