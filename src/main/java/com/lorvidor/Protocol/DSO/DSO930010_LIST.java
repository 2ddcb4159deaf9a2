package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One rights subscription row of the 930010 reply. It is read from the shared reply buffer at the
 * given offset, fields in declaration order.
 */
public class DSO930010_LIST extends JPacket {
    public String stk_code;
    public String stk_name;
    public String subpn_sdate;
    public String subpn_edate;
    public double right_price;
    public int subpn_avail_qty;

    public DSO930010_LIST(byte[] data, long cursor) {
        setArrayByte(data, cursor);
        stk_code = getString();
        stk_name = getString();
        subpn_sdate = getString();
        subpn_edate = getString();
        right_price = getDouble();
        subpn_avail_qty = getInt();
    }

    /**
     * The offset just past this row, where the next row begins.
     */
    public long getPassByte() {
        return cursor;
    }
}
