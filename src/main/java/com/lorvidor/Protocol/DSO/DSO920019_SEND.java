/*
 * Builds the DSO920019 request packet. The constructor sets the header's process, service, window
 * and control values and adds the 1-byte serial and function parameters. setAccount then adds the
 * account text through the inherited setString.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * 주문 취소요청(DSO920019)
 */
public class DSO920019_SEND extends JPacket{
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 19;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    /**
     * Header values are written after initPacketHeader. The serial and function bytes are added
     * before any setter, so they are always added first.
     */
    public DSO920019_SEND(){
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
     * 계좌번호
     * @param account_ 계좌번호
     */
    public void setAccount(String account_){
        // Delegates to setString under the name "account"; the account field below is not touched
        // here.
        setString(account_, "account");
    };

    public String account;

}
