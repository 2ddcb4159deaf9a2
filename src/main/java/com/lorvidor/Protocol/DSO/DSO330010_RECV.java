/*
 * Decodes a paged list response for the fund/ETF/ETN listing request. Each row is five strings
 * followed by price, change, rate and volume, and the rows come after a 16-bit count. A one-byte
 * more-pages flag and a 32-bit next key follow the rows. Rows are collected into an ArrayList and
 * then turned into an array, and the key pairs with DSO330010_SEND.setNextKey for the following
 * page.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/** @brief 펀드/ETF/ETN 업종목록 조회 */
public class DSO330010_RECV extends TDsoResult {

    public static class ListItem {
        /**
         * 업종구분(업종코드+업종명)
         */
        public String date;
        /**
         * 단축코드
         */
        public String code;

        /**
         * 펀드명
         */
        public String name;
        /**
         * 표준코드
         */
        public String codeExt;
        /**
         * 운용사
         */
        public String marketName;

        /**
         * 현재가
         */
        public TINT last;

        /**
         * 전일대비
         */
        public TINT change;

        /**
         * 등락률
         */
        public float changeRate;

        /**
         * 거래량
         */
        public long volume;    //누적-거래량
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

    public DSO330010_RECV(byte[] apnData) {
        super(apnData);

        final int nRecordCount = readInt16();

        final ArrayList<ListItem> temp = new ArrayList<ListItem>();
        for (int i=0; i<nRecordCount; i++) {
            // Fields are read strictly in wire order; swapping two reads would misalign every
            // later field as well as the trailing flag and key.
            ListItem item = new ListItem();
            item.date = readTString();
            item.code = readTString();
            item.name = readTString();
            item.codeExt = readTString();
            item.marketName = readTString();
            item.last = readTInt();
            item.change = readTInt();
            item.changeRate = readFloat();
            item.volume = readUInt32();
            temp.add(item);
        }
        // Passing a zero-length array makes toArray allocate one of the exact row count, so 10
        // rows give a 10-element array.
        list = temp.toArray( new ListItem[0] );

        bHasNext = 0 != readInt8(); //SDS 필드 타입중 BL(bool) 없음

        nextKey = readInt32();
    }
}
