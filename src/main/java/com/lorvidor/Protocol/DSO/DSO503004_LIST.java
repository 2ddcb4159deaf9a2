package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;

/**
 * One advance mortgage order row, shown by TradeAdvMortgageOrderAdapter. No reply that carries it
 * is sent by the app, so it has no decoder.
 */
public class DSO503004_LIST extends JPacket {
    public int advnordno;
    public String stkcode;
    public String ordertp;
    public String advnorddate;
    public int orderqtty;
    public String sellbuytp;
    public int orderprice;
}
