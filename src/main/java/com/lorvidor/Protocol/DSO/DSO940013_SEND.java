/*
 * Builds the DSO940013 per-item balance query. It has the same shape as the 940010 request but
 * with service value 13 in the header. The constructor adds the 1-byte serial and function
 * parameters, and setAccount and setSubno each add one named text field through setString.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * 종목별잔고조회(940013)
 */
public class DSO940013_SEND extends JPacket{
    private static final int PROCESS_ID_SIZE = 940;
    private static final int SERVICE_ID_SIZE = 13;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;

    /**
     * initPacketHeader comes first, then the header values, then serial and functionID, so these
     * two precede every field in add order.
     */
    public DSO940013_SEND(){
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    /**
     * 조회할 계좌번호
     * @param account 조회할 계좌번호
     */
    public void setAccount(String account){
        // Adds the account text under the name "account"; the public fields below keep their
        // defaults.
        setString(account, "account");
    }
    public JNSNumber _account;
    public String account;

    /**
     * 부계좌번호
     * @param subno 부계좌번호
     */
    public void setSubno(String subno){
        // Adds the sub-account text under the name "subno".
        setString(subno, "subno");
    }
    public JNSNumber _subno;
    public String subno;
}
