package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One balance row of the 601030 reply, read from the shared buffer at the given offset.
 */
public class DSO601030_LIST extends JPacket {
    public String code;
    public double quantity;
    public double holdqtty;
    public double mrtgqtty;
    public double buyprice;
    public double curprice;
    public double evalamount;
    public double earnrate;
    public long pppsell;
    public long pppbuy;
    public long ppsell;
    public long ppbuy;
    public long psell;
    public long pbuy;
    public long tsell;
    public long tbuy;

    public DSO601030_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        code = getString();
        quantity = getDouble();
        holdqtty = getDouble();
        mrtgqtty = getDouble();
        buyprice = getDouble();
        curprice = getDouble();
        evalamount = getDouble();
        earnrate = getDouble();
        pppsell = getLong();
        pppbuy = getLong();
        ppsell = getLong();
        ppbuy = getLong();
        psell = getLong();
        pbuy = getLong();
        tsell = getLong();
        tbuy = getLong();
    }

    private long getLong() {
        return ((long) getInt() << 32) | getUInt();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
