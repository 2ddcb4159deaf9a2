/*
 * Decodes a paged response of per-stock rows from the byte payload given to the base class. The
 * payload is a 16-bit row count, then that many rows read field by field, then a one-byte
 * more-pages flag and a 32-bit next key. The key is the value DSO320020_SEND.setNextKey takes for
 * the following page, and that setter also switches the request to subfunction 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/** @brief 시장별 매도,매수 잔량에 대한 응답 */
public class DSO320020_RECV extends TDsoResult {

    public static class ListItem {
        public String code;
        public String name;
        public TINT last;
        public TINT change;
        public float  changeRate;
        public long   volume;
        public int    changeHoldVolume;
        public float  buyableRate;
        public long   buyableVolume;
        public long   totalRoom;
        public long   money;
        public long   foreignBuyVolume;
        public long   foreignSellVolume;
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

    public DSO320020_RECV(byte[] apnData) {
        super(apnData);

        // A count of 0 or below skips the loop and leaves an empty, non-null array.
        final int nRecordCount = readInt16();

        final ArrayList<ListItem> temp = new ArrayList<ListItem>();
        for (int i=0; i<nRecordCount; i++) {
            ListItem item = new ListItem();
            item.code = readTString();
            item.name = readTString();
            item.last = readTInt();
            item.change = readTInt();
            item.changeRate = readFloat();
            // Unsigned 32-bit reads land in long fields, which hold the full 0 to 4294967295 range
            // that int cannot.
            item.volume = readUInt32();
            item.changeHoldVolume = readInt32();
            item.buyableRate = readFloat();
            item.buyableVolume = readUInt32();
            item.totalRoom = readUInt32();
            item.foreignBuyVolume = readUInt32();
            item.foreignSellVolume = readUInt32();
            temp.add(item);
        }
        list = temp.toArray( new ListItem[0] );

        // Byte 0 gives false; any other value, for example 1, gives true.
        bHasNext = 0 != readInt8(); //SDS 필드 타입중 BL(bool) 없음

        nextKey = readInt32();
    }
}
