/*
 * Builds the DSO920026 transfer packet. The constructor fills the header and adds the serial and
 * function bytes as unsigned 1-byte numbers, where the other DSO request classes use FM_BYTE. The
 * setters then add the sending and receiving account numbers, the sub-account numbers, the amount
 * and the remarks by name, via setString and setDouble.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 *  보안 서비스 최종 전송 서비스 ID DSO920026
 */
public class DSO920026_SEND extends JPacket{
    private static final int WINDOW_ID = 5181;
    private static final int CONTROL_INDEX = 0;

    /**
     * These two header values are public, unlike the window and control values.
     */
    public static final int PROCESS_ID = 920;
    public static final int SERVICE_ID = 26;

    public DSO920026_SEND(){
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // All three numbers are created as 1-byte FM_UNSIGNED_BYTE values. Only serial and
        // functionID are added as parameters below.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }


    /**
     * 보내는 계좌번호
     * @param accountNo 보내는 계좌번호
     */
    public void setSndAccNo(String accountNo){
        // The field name is "accountno" here, not "account" as in the other request classes.
        setString(accountNo, "accountno");
    }

    /**
     * 보내는 부계좌번호
     * @param subNo 보내는 부계좌번호
     */
    public void setSndSubNo(String subNo){
        setString(subNo, "subno");
    }


    /**
     * 받는 계좌번호
     * @param rcvAccountNo 받는 계좌번호
     */
    public void setRcvAccNo(String rcvAccountNo){
        setString(rcvAccountNo, "rcvaccountno");
    }

    /**
     * 받는 부계좌번호
     * @param rcvSubNo 받는 부계좌번호
     */
    public void setRcvSubNo(String rcvSubNo){
        setString(rcvSubNo, "rcvsubno");
    }

    /**
     * 이체금액
     * @param amount 이체금액
     */
    public void setAmount(Double amount){
        // The boxed Double is handed straight to setDouble under the name "amount".
        setDouble(amount, "amount");
    }

    /**
     * 비고
     * @param remarks 비고
     */
    public void setRemarks(String remarks){
        setString(remarks, "remarks");
    }
}
