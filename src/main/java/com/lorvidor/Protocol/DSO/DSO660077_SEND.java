/*
 * Builds the request for service 660/77: the constructor stamps the header with process 660,
 * service 77, window 5181 and control index 0 and registers one-byte serial and function
 * parameters. Each setter then adds one named field: date range, account, item number, requested
 * count, continuation key or list count.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

//구  프로토콜 - 데이터 보내기
public class DSO660077_SEND extends JPacket
{
    private static final int PROCESS_ID_SIZE = 660;        // DSO
    private static final int SERVICE_ID_SIZE = 77;         // 데이터
    private static final int WINDOW_ID_SIZE = 5181;        // DSO
    private static final int CONTROL_INDEX_SIZE = 0;

    /**
     * Header IDs are written after initPacketHeader, so these values are the ones the header
     * keeps.
     */
    public DSO660077_SEND()
    {
        //부모 클래스의 생성자 호출, 패킷 header 초기화..
        initPacketHeader();


        header.processID.setJNSNumberWith(660, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(77, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(5181, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(0, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE)	;
        this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE) ;
        // errorCode is created here but not registered below, so only serial and functionID go in
        // as named parameters.
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE) ;

        addParameterWithName("serial_DSO", this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    //조회 시작일(YYYYMMDD)
    public void setFromdate(String text){
        setString(text, "fromdate");
    }

    //조회 종료일(YYYYMMDD)
    public void setTodate(String text){
        setString(text, "todate");
    }

    //계좌번호
    public void setAccount(String text){
        setString(text, "account");
    }

    //종목번호
    public void setSubno(String text){
        setString(text, "subno");
    }

    //요구건수
    public void setIreadcount(int readCount){
        setInt(readCount, "ireadcount");
    }

    //nextkey
    public void setNextKey(String nextKey){
        // Takes a continuation key, such as the nextKey that DSO660077_RECV reads when its next
        // flag is 1.
        setString(nextKey, "nextkey");
    }

    public void setListCnt(int listcnt){
        setInt(listcnt, "listcnt");
    }

}
