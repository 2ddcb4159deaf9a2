/*
 * Builds the request for service 660/21, using the same header setup and the same one-byte serial
 * and functionID parameters as the other DSO requests. Setters add named fields for account,
 * password, branch, agency, employee, read count and paging. The nextkey and listcnt fields match
 * what DSO660021_RECV reads when next is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660021_SEND  extends JPacket {


    private static final int PROCESS_ID_SIZE = 0x0294;
    private static final int SERVICE_ID_SIZE = 0x0015;
    private static final int WINDOW_ID_SIZE = 0x143D;
    private static final int CONTROL_INDEX_SIZE = 0x0000;

    public DSO660021_SEND() {
        super();
        initPacketHeader();

        // 660, 21 and 5181 equal the hex constants above: 0x0294, 0x0015 and 0x143D.
        header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(21, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(5181, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

        serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        // Only serial and functionID are registered as parameters below. errorCode stays a field.
        errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);

        addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);


    }

    public void setAccount(String value) {
        setString(value, "account");
    }

    public void setPassword(String value) {
        // The key is "password" here, whereas the 660/20 request uses "passwd".
        setString(value, "password");
    }


    public void setBranchcd(String branchcd) {
        setString(branchcd, "branchcd");
    }

    //agency code
    public void setAgnccd(String value) {
        setString(value, "agnccd");
    }


    //employee id
    public void setEmpid(String value) {
        setString(value, "empid");
    }
    //required readcount
    public void setIreadcount(int value) {
        setInt(value, "ireadcount");
    }

    //nextkey
    public void setNextKey(String nextKey) {
        setString(nextKey,"nextkey");
    }

    //listcnt
    public void setListCnt(int listCnt) {
        setInt(listCnt, "listcnt");
    }
}
