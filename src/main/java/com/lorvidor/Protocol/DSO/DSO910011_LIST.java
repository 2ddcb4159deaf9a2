/*
 * Parses one sell-list entry from a shared buffer at bytePass: three strings, an int quantity, six
 * doubles and three strings, read through the parent getters. Afterwards the cursor holds the end
 * offset for the next entry.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

//구  프로토콜 - 데이터 받기
public class DSO910011_LIST extends JPacket
{

    public static final int DOUBLE_SIZE = 8;
    private long cursor = 0;

    public String selldate;
    public String stldate;
    public String shortcode;
    public int sellqtty;
    public double sellamt;
    public double adjustamt;
    public double trdcommision;
    public double tax;
    public double trdfee;

    public double loanpsnlamt;
    public String bankcode;
    public String bankname;
    public String ordertype;

    public DSO910011_LIST(byte[] dataB, long bytePass) {
        this.cursor = bytePass;
        setArrayByte(dataB, this.cursor);

        this.selldate = getString();
        this.stldate = getString();
        this.shortcode = getString();
        this.sellqtty = getInt();
        this.sellamt = getDouble();
        // Wire order puts the fee and tax amounts before adjustamt, unlike the field declarations.
        this.trdcommision = getDouble();
        this.tax = getDouble();
        this.trdfee = getDouble();
        this.adjustamt = getDouble();

        this.loanpsnlamt = getDouble();
        this.bankcode = getString();
        this.bankname = getString();
        this.ordertype = getString();

        cursor = getCursor();
    }

    /**
     * Offset just past this entry, meaningful only after construction.
     */
    public long getPassByte() {
        return cursor;
    }
}
