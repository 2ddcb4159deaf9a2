/*
 * Builds the 910011 request for the rows of one sale. The constructor fills the header with
 * process 910, service 11, window 5207 and control index 0 and adds the one-byte serial and
 * function ID parameters. The setters then append seven string fields and one int, each in the
 * order it is called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Rows of one sale a secured loan can be taken against (DSO910011). Each setter appends its field,
 * so the wire order is the call order.
 */
public class DSO910011_SEND extends JPacket {
    /**
     * Window 5207 is the same as in the 910010 and 910012 requests; only the service ID sets them
     * apart.
     */
    private static final int PROCESS_ID_SIZE = 910;
    private static final int SERVICE_ID_SIZE = 11;
    private static final int WINDOW_ID_SIZE = 5207;
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO910011_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // These are added before any setter runs, so these two bytes lead the appended fields.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    public void setAccount(String account) {
        setString(account, "account");
    }

    public void setPasswd(String passwd) {
        setString(passwd, "passwd");
    }

    public void setLoanbnkcd(String loanbnkcd) {
        setString(loanbnkcd, "loanbnkcd");
    }

    public void setBnkcd(String bnkcd) {
        setString(bnkcd, "bnkcd");
    }

    public void setSelldate(String selldate) {
        setString(selldate, "selldate");
    }

    public void setStldate(String stldate) {
        setString(stldate, "stldate");
    }

    public void setOrdertype(String ordertype) {
        setString(ordertype, "ordertype");
    }

    /**
     * This is the one numeric setter: ireadcount goes through setInt, while every other field here
     * goes through setString.
     */
    public void setIreadcount(int ireadcount) {
        setInt(ireadcount, "ireadcount");
    }
}
