/*
 * Parses one entry of the 910010 response from a shared buffer beginning at bytePass, reading two
 * strings, five doubles, an int, a string, three doubles and four strings in that order through
 * the parent getters. The constructor's read order is the wire order, so reordering or adding a
 * read shifts every later field. After the last read the cursor holds the end offset, which
 * DSO910010_RECV uses to start the next entry.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

//구  프로토콜 - 데이터 받기
public class DSO910010_LIST extends JPacket
{
    private String TAG = "DSO910010";

    /**
     * Byte width of one double on the wire.
     */
    public static final int DOUBLE_SIZE = 8;
    /**
     * Start offset while parsing, end offset once the constructor returns.
     */
    private long cursor = 0;

    ///------- 매도일자
    public String selldate;

    ///--------결제일자
    public String stldate;

    ///--------매매금액(소수점2자리)
    public double contractamt;

    ///--------위탁수수료(소수점2자리)
    public double trdcommision;

    ///--------제세금(소수점2자리)
    public double tax;

    ///--------신용수수료(소수점2자리)
    public double trdfee;

    ///--------가감금액(소수점2자리)
    public double adjustamt;

    ///--------대출기간
    public int loanperiod;

    ///--------대출이율(소수점2자리)
    public String feerate;

    ///--------류집이자(소수점2자리)
    public double piafee;

    ///--------예상수수료(소수점2자리)
    public double estimatedfee;

    ///--------퐁수기록전환금(소수점2자리)
    public double loanpsnlamt;

    ///--------은행코드
    public String bankcode;

    ///--------은행명
    public String bankname;

    ///-------- [1]청통대상종목 유무     Y:청통대상, N:비대상
    public String ordertype;

    ///--------주문명
    public String ordername;

    /**
     * feerate is read with getString, so the rate arrives as text even though the neighbouring
     * amounts are doubles.
     */
    public DSO910010_LIST(byte[] dataB, long bytePass) {
        this.cursor = bytePass;
        setArrayByte(dataB, this.cursor);

        ///------- 매도일자
        this.selldate = getString();

        ///--------결제일자
        this.stldate = getString();

        ///--------매매금액(소수점2자리)
        this.contractamt = getDouble();

        ///--------위탁수수료(소수점2자리)
        this.trdcommision = getDouble();

        ///--------제세금(소수점2자리)
        this.tax = getDouble();

        ///--------신용수수료(소수점2자리)
        this.trdfee = getDouble();

        ///--------가감금액(소수점2자리)
        this.adjustamt = getDouble();

        ///--------대출기간
        this.loanperiod = getInt();

        ///--------대출이율(소수점2자리)
        this.feerate = getString();

        ///--------류집이자(소수점2자리)
        this.piafee = getDouble();

        ///--------예상수수료(소수점2자리)
        this.estimatedfee = getDouble();

        ///--------퐁수기록전환금(소수점2자리)
        this.loanpsnlamt = getDouble();

        ///--------은행코드
        this.bankcode = getString();

        ///--------은행명
        this.bankname = getString();

        ///-------- [1]청통대상종목 유무     Y:청통대상, N:비대상
        this.ordertype = getString();

        ///--------주문명
        this.ordername = getString();



        cursor = getCursor();
    }

    /**
     * Valid only after the constructor; returns the offset just past this entry.
     */
    public long getPassByte() {
        return cursor;
    }
}
