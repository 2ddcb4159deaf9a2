/*
 * Decodes a single-record response with no list and no paging. The record is three groups of
 * fields read back to back from the payload, of seven, six and eight values, plus one trailing
 * string. Each group holds strings except for one signed 32-bit price at a fixed position. The
 * getters return what the constructor stored, and the record answers a DSO330020_SEND query keyed
 * by one code string.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.TDsoResult;

/** @brief 펀드/ETF/ETN 주요정보 조회 응답 */
public class DSO330020_RECV extends TDsoResult {

    private String withConBaseDate;  //신주인수권 청약기준일
    private String withConBaseRate; //신주인수권 배정비율
    private String withConDivdRate; //신주인수권 권리배당금
    private int withConIssuePrice; //신주인수권 청약가
    private String withConApplyPeriod; //신주인수권 청약기간
    private String withConTransferPeriod; //신주인수권 매매기간
    private String withConReciptDate; //신주인수권 환불(납입)일

    private String withoutConBaseDate;  //신주인수권 미부여 청약기준일
    private String withoutConBaseRate; //신주인수권 미부여 배정비율
    private String withoutConDividRate; //신주인수권 미부여 권리배당금
    private int withoutConFractionPrice; //신주인수권 미부여 단수주가격
    private String withoutConFractionDate; //신주인수권 미부여 단수주매매·납입
    private String withoutConReceiptDate; //신주인수권 미부여 환불(납입)일

    private String dividendBaseDate;  //배당 기준일
    private String dividendBaseRate; //배당 배당비율
    private String dividendStockDividRate; //배당 주식 배당율
    private String dividendCashDividRate; //배당 현금 배당율
    private int dividendFractionPrice; //배당 단수주 가격
    private String dividendFractionPayDate; //배당 단수주 지급일
    private String dividendCashPayDate; //배당금 지급일
    private String dividendReceiptDate; //배당 환불(납입)일

    private String meetDate; //주주총회일


    /**
     * Reading is purely positional, so the statement order here is the wire layout; moving one
     * read would shift every later field.
     */
    public DSO330020_RECV(byte[] apnData) {
        super(apnData);

        withConBaseDate = readTString();
        withConBaseRate = readTString();
        withConDivdRate = readTString();
        // The first group's only non-string sits fourth, after three strings, and must stay a
        // readInt32 at this position for the following strings to line up.
        withConIssuePrice = readInt32();
        withConApplyPeriod = readTString();
        withConTransferPeriod = readTString();
        withConReciptDate = readTString();

        withoutConBaseDate = readTString();
        withoutConBaseRate = readTString();
        withoutConDividRate = readTString();
        // Likewise the second group's price sits fourth, after three strings.
        withoutConFractionPrice = readInt32();
        withoutConFractionDate = readTString();
        withoutConReceiptDate = readTString();

        dividendBaseDate = readTString();
        dividendBaseRate = readTString();
        dividendStockDividRate = readTString();
        dividendCashDividRate = readTString();
        // The third group's price comes fifth, after four strings.
        dividendFractionPrice = readInt32();
        dividendFractionPayDate = readTString();
        dividendCashPayDate = readTString();
        dividendReceiptDate = readTString();

        // This is the last value read; the constructor does not look at any bytes after it.
        meetDate = readTString();

    }

    /**
     * The getters below return values set once by the constructor; the class has no setters, so
     * they do not change after construction.
     */
    public String getWithConBaseDate() {
        return withConBaseDate;
    }

    public String getWithConBaseRate() {
        return withConBaseRate;
    }

    public String getWithConDivdRate() {
        return withConDivdRate;
    }

    /**
     * Prices are returned as int rather than long because they were read as signed 32-bit values.
     */
    public int getWithConIssuePrice() {
        return withConIssuePrice;
    }

    public String getWithConApplyPeriod() {
        return withConApplyPeriod;
    }

    public String getWithConTransferPeriod() {
        return withConTransferPeriod;
    }

    public String getWithConReciptDate() {
        return withConReciptDate;
    }

    public String getWithoutConBaseDate() {
        return withoutConBaseDate;
    }

    public String getWithoutConBaseRate() {
        return withoutConBaseRate;
    }

    public String getWithoutConDividRate() {
        return withoutConDividRate;
    }

    public int getWithoutConFractionPrice() {
        return withoutConFractionPrice;
    }

    public String getWithoutConFractionDate() {
        return withoutConFractionDate;
    }

    public String getWithoutConReceiptDate() {
        return withoutConReceiptDate;
    }

    public String getDividendBaseDate() {
        return dividendBaseDate;
    }

    public String getDividendBaseRate() {
        return dividendBaseRate;
    }

    public String getDividendStockDividRate() {
        return dividendStockDividRate;
    }

    public String getDividendCashDividRate() {
        return dividendCashDividRate;
    }

    public int getDividendFractionPrice() {
        return dividendFractionPrice;
    }

    public String getDividendFractionPayDate() {
        return dividendFractionPayDate;
    }

    public String getDividendCashPayDate() {
        return dividendCashPayDate;
    }

    public String getDividendReceiptDate() {
        return dividendReceiptDate;
    }

    public String getMeetDate() {
        return meetDate;
    }
}
