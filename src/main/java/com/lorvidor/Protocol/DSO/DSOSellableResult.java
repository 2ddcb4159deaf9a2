/*
 * Parses the sellable-quantity response in sequence: an int32 total, an int16 item count, that
 * many items, a one-byte more-data flag, and a next key string. Unlike the order history result,
 * the next key is kept directly rather than in a Status object.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.List;

/** 매도가능수량조회 결과:DSO601서비스 */
public class DSOSellableResult extends TDsoResult {

    public static class ListItem {
        public String code; //종목코드
        public String stockName; //종목명
        public int holding; //잔고
        public int sellable; // 매도가능
        public int pppSell; // 전전전일 매도
        public int pppBuy; // 전전전일 매수
        public int ppSell; // 전전일 매도
        public int ppBuy; // 전전일 매수
        public int priorSell; //전일 매도
        public int priorBuy; //전일 매수
        public int todaySell; //금일 매도
        public int todayBuy; //금일 매수
        public int todayOrder; //오늘 주문
    }

    private int count; //조회건수
    ListItem list[];
    private boolean bHasNext;// 다음 데이터 존재 유무
    private String nextKey; //NEXT KEY

    public DSOSellableResult(byte[] body) {
        super(body);
        count = readInt32();
        List<ListItem> items = new ArrayList<>();
        int length = readInt16();
        // A zero or negative count skips the loop and gives an empty array.
        for(int i = 0 ; i<length ; i++){
            ListItem li = new ListItem();
            // Each item is two strings followed by eleven int32 values in this order; the reads
            // share one sequence, so reordering them shifts every later field.
            li.code = readTString();
            li.stockName = readTString();
            li.holding = readInt32();
            li.sellable = readInt32();
            li.pppSell = readInt32();
            li.pppBuy = readInt32();
            li.ppSell = readInt32();
            li.ppBuy = readInt32();
            li.priorSell = readInt32();
            li.priorBuy = readInt32();
            li.todaySell = readInt32();
            li.todayBuy = readInt32();
            li.todayOrder = readInt32();
            items.add(li);
        }
        list = items.toArray(new ListItem[0]);
        // Any nonzero flag byte counts as more pages, so 1 or 255 gives true.
        bHasNext = readInt8() != 0;
        nextKey = readTString();
    }

    public ListItem[] getList(){
        return list;
    }

    public boolean hasNext(){
        return bHasNext;
    }

    public String getNextKey(){
        return nextKey;
    }
}
