/*
 * Builds the 920022 request for transfer history between sub-accounts. The constructor writes
 * process 920, service 22, window 5181 and control index 0 into the header and adds the one-byte
 * serial and function ID parameters. The setters then append svctype, account, subno, the date
 * range and ireadcount in call order.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Transfer history between derivative sub-accounts (DSO920022). Each setter appends its field, so
 * the wire order is the call order.
 */
public class DSO920022_SEND extends JPacket {
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 22;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO920022_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // These are added before any setter, so they come first in the body.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    public void setSvctype(String svctype) {
        setString(svctype, "svctype");
    }

    public void setAccount(String account) {
        setString(account, "account");
    }

    /**
     * subno is the one field this request adds to the 920012 setters, which otherwise match it by
     * name.
     */
    public void setSubno(String subno) {
        setString(subno, "subno");
    }

    public void setFromtrddate(String fromtrddate) {
        setString(fromtrddate, "fromtrddate");
    }

    public void setTotrddate(String totrddate) {
        setString(totrddate, "totrddate");
    }

    /**
     * Appended with setInt; every other field here is a string.
     */
    public void setIreadcount(int ireadcount) {
        setInt(ireadcount, "ireadcount");
    }
}
