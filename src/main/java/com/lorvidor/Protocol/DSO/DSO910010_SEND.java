/*
 * Builds the 910010 request. The constructor sets the header to process 910, service 10, window
 * 5207 and control index 0 and adds the one-byte serial and function ID parameters. The four
 * setters then append the query fields: three strings and one int.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Sales a secured loan can be taken against (DSO910010). Call order: account, passwd, loanbnkcd,
 * ireadcount. Each setter appends its field, so the wire order is the call order.
 */
public class DSO910010_SEND extends JPacket {
    private static final int PROCESS_ID_SIZE = 910;
    private static final int SERVICE_ID_SIZE = 10;
    private static final int WINDOW_ID_SIZE = 5207;
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO910010_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // Both parameters are added here, so they sit ahead of account and the other fields
        // appended later.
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

    /**
     * This is the only setter here that appends a number, through setInt rather than setString;
     * calling it before setLoanbnkcd would move it ahead of loanbnkcd in the body.
     */
    public void setIreadcount(int ireadcount) {
        setInt(ireadcount, "ireadcount");
    }
}
