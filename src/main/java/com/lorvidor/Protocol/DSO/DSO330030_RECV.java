/*
 * Decodes a paged list response whose continuation is a three-string Status rather than a numeric
 * key. The payload is a 16-bit row count, that many rows, a one-byte more-pages flag, then the
 * Status strings. When more pages exist, the Status object is what DSO330030_SEND.setStatus takes
 * to request the next page, and that setter also switches the request to subfunction 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

import java.util.ArrayList;

/** @brief DSO330030_SEND 요청에 대한 응답 */
public class DSO330030_RECV extends TDsoResult {

    public static class ListItem {
        public String code;
        public String codeExt;
        public TINT last;
        public TINT change;
        public float changeRate;
        public String increaseName;
        public int issuePrice;
        public String baseDate;
        public float allocationRate;
        public String startDate;
        public String endDate;
        public String receiptDate;
    }
    /**
     * Continuation cursor; setStatus copies its three strings into the request's next-page
     * parameters.
     */
    public static class Status {
        public String nextCode;
        public String nextDate;
        public String nextRate;
    }

    private ListItem[] list;
    private boolean bHasNext;
    private Status status;
    public ListItem[] getList() {
        return list;
    }
    public boolean hasNext() {
        return bHasNext;
    }
    public Status getStatus() {
        return status;
    }

    public DSO330030_RECV(byte[] apnData) {
        super(apnData);

        final int nRecordCount = readInt16();

        final ArrayList<ListItem> temp = new ArrayList<ListItem>();
        for (int i=0; i<nRecordCount; i++) {
            ListItem item = new ListItem();
            item.code = readTString();
            item.codeExt = readTString();
            item.last = readTInt();
            item.change= readTInt();
            item.changeRate = readFloat();
            item.increaseName = readTString();
            item.issuePrice = readInt32();
            item.baseDate = readTString();
            // The row rates here are float, while the Status rate is kept as the string that was
            // read.
            item.allocationRate = readFloat();
            item.startDate = readTString();
            item.endDate = readTString();
            item.receiptDate = readTString();
            temp.add(item);
        }
        list = temp.toArray( new ListItem[0] );

        bHasNext = 0 != readInt8(); //SDS 필드 타입중 BL(bool) 없음

        // Status is always created, so getStatus is non-null even when the list is empty or
        // hasNext is false.
        status = new Status();
        status.nextCode = readTString();
        status.nextDate = readTString();
        status.nextRate = readTString();
    }
}
