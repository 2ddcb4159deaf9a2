/*
 * Parses the order-history response in a fixed sequence: an int32 total, an int16 item count, that
 * many items, a one-byte more-data flag, and a Status with a next key and an int32 list count. All
 * values are read in the constructor, and the getters only return them.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;
import java.util.List;

/** 선물예약 체결 내역 결과:DSO503서비스 */
public class DSOAdvanceOrderHistoryResult extends TDsoResult {

    public static class ListItem{
        public String account; //계좌번호
        public String orderDate; //주문일자
        public int orderNo; //주문번호
        public String code; //종목코드
        public String itemName; //종목명
        public String sellbuy; //매매구분
        public String orderType; //호가유형
        public int orderQuantity; //체결수량
        public int orderPrice; //제시가격
        public String branch; //지점번호
    }

    public static class Status{
        public String nextKey; //NEXT KEY
        public int listCount; //조회건수
    }

    private int count; //조회건수

    private ListItem list[];

    private boolean bHasNext; // 다음 데이터 존재 유무

    private Status status;

    public DSOAdvanceOrderHistoryResult(byte[] data) {
        super(data);
        count = readInt32();
        int length = readInt16();
        // This local list shadows the field, so the result is stored through this.list below; a
        // zero or negative length gives an empty array, not null.
        List<ListItem> list = new ArrayList<>();
        for(int i = 0 ; i<length ; i++){
            ListItem li = new ListItem();
            // Each item is seven strings and three int32 values in this order; the reads run in
            // sequence, so reordering them shifts every later value.
            li.account = readTString();
            li.orderDate = readTString();
            li.orderNo = readInt32();
            li.code = readTString();
            li.itemName = readTString();
            li.sellbuy = readTString();
            li.orderType = readTString();
            li.orderQuantity = readInt32();
            li.orderPrice = readInt32();
            li.branch = readTString();
            list.add(li);
        }
        this.list = list.toArray(new ListItem[0]);
        // Any nonzero byte counts as more data, so 2 gives true.
        bHasNext = readInt8() != 0;
        status = new Status();
        status.nextKey = readTString();
        status.listCount = readInt32();
    }

    public int getCount() {
        return count;
    }

    public ListItem[] getList(){
        return list;
    }

    public boolean hasNext(){
        return bHasNext;
    }

    public Status getStatus(){
        return status;
    }
}
