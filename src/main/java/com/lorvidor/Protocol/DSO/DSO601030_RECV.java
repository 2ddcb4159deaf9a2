package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Util.LogUtils;

import java.util.ArrayList;

/**
 * Reply to 601030: nine account amounts, the total row count, then the balance rows (a u8 next
 * flag follows them, which no caller reads).
 */
public class DSO601030_RECV extends JPacket {
    public double t1deposit;
    public double t2deposit;
    public double t3deposit;
    public double deposit;
    public double acqvalue;
    public double estdeposit;
    public double estvalue;
    public double evalprofit;
    public double earnrate;

    public ArrayList<DSO601030_LIST> list = new ArrayList<DSO601030_LIST>();

    public DSO601030_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            cursor = 20;
            setArrayByte(data, cursor);
            t1deposit = getDouble();
            t2deposit = getDouble();
            t3deposit = getDouble();
            deposit = getDouble();
            acqvalue = getDouble();
            estdeposit = getDouble();
            estvalue = getDouble();
            evalprofit = getDouble();
            earnrate = getDouble();
            // total row count on the server, not the rows in this reply
            getInt();

            int rows = getLenght();
            for (int i = 0; i < rows; i++) {
                DSO601030_LIST item = new DSO601030_LIST(data, cursor);
                list.add(item);
                cursor = item.getPassByte();
            }
        } catch (Exception e) {
            LogUtils.logError("DSO601030_RECV", "decoding: " + e);
        }
    }
}
