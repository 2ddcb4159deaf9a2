/*
 * Builds the request for service 660/20. The constructor fills the routing header and registers
 * one-byte serial and functionID parameters, and each setter adds one named string or int field.
 * The nextkey and listcnt fields mirror the values the reply side reads when its next flag is 1.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO660020_SEND extends JPacket {

    private static final int PROCESS_ID_SIZE = 0x0294;
    private static final int SERVICE_ID_SIZE = 0x0014;
    private static final int WINDOW_ID_SIZE = 0x143D;
    private static final int CONTROL_INDEX_SIZE = 0x0000;

    public DSO660020_SEND() {
        super();


        initPacketHeader();

        // These literals equal the hex constants above: 0x0294 = 660, 0x0014 = 20 and 0x143D =
        // 5181.
        header.processID.setJNSNumberWith(660, FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(20, FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(5181, FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(0, FORMAT.FM_UNSIGNED_BYTE);

        serial = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);
        // errorCode is created here, but unlike serial and functionID it is not registered as a
        // named parameter below.
        errorCode = new JNSNumber(new byte[1], FORMAT.FM_UNSIGNED_BYTE);

        addParameterWithName("serial_DSO", serial, FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, FORMAT.FM_UNSIGNED_BYTE, 1);



    }

    public void setAccount(String value) {
        setString(value, "account");
    }

    public void setPasswd(String value) {
        setString(value, "passwd");
    }


    public void setIntergroupnm(String intergroupnm) {
        setString(intergroupnm, "intergroupnm");
    }

    //required readcount
    public void setIreadcount(int value) {
        // The key is lowercase "ireadcount", whereas the 660/31 and 660/50 requests use
        // "ireadCount".
        setInt(value, "ireadcount");
    }

    //nextkey
    public void setNextKey(String nextKey) {
        setString(nextKey, "nextkey");
    }

    //listcnt
    public void setListCnt(int listCnt) {
        setInt(listCnt, "listcnt");
    }
}
