/*
 * Builds the request for service 690/90: the constructor sets process 690, service 90, window 5179
 * and control index 0 in the header and registers one-byte serial and function parameters. The two
 * setters add the account number and item number as named strings.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

//구  프로토콜 - 데이터 보내기
public class DSO690090_SEND extends JPacket
{
    private static final int PROCESS_ID_SIZE = 690;        // DSO
    private static final int SERVICE_ID_SIZE = 90;         // 데이터
    private static final int WINDOW_ID_SIZE = 5179;        // DSO
    private static final int CONTROL_INDEX_SIZE = 0;

    public DSO690090_SEND()
    {
        //부모 클래스의 생성자 호출, 패킷 header 초기화..
        initPacketHeader();


        header.processID.setJNSNumberWith(690, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(90, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(5179, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // errorCode is created but not added as a parameter, unlike serial and functionID.
        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE)	;
        this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE) ;
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE) ;

        addParameterWithName("serial_DSO", this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    /**
     * Stored under the key accountno, which differs from the account key used by DSO660077_SEND.
     */
    public void setAccountNo(String str){
        setString(str, "accountno");
    }

    public void setSubNo(String str){
        setString(str, "subno");
    }

}
