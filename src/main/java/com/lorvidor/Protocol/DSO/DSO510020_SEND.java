/*
 * Builds an outgoing packet for process 510, service 20 and window 5180. Its fields, named in the
 * Korean comments, include a modify/cancel type, the original order number and the unmatched
 * quantity. Construction prepares the header and registers one-byte serial and function-id
 * parameters. Each setter then forwards its value to JPacket's setString or setInt under a fixed
 * name.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO510020_SEND extends JPacket{
    private final static int PROCESS_ID_SIZE = 510;
    private final static int SERVICE_ID_SIZE = 20;
    private final static int WINDOW_ID_SIZE  = 5180;
    private final static int CONTROL_INDEX_SIZE = 0;

    private String  account; //계좌번호
    private String  password; //비밀번호 
    private String  mctype; //정정취소유형
    private int     orgordno;//원주문번호
    private String  code; //종목코드
    private String  ordertp; //호가유형
    private String  ordvail; //주문조건
    private int     ordqty;//주문수량
    private int     unmatchqty; //미체결수량
    private String  orderpri; //주문가격
    private String  stoppri; //스톱지정가 가격
    private String  regyn; //신용사용여부
    private String  hegyn; //해외거래

    /**
     * The header must be initialised before its fields are set, and serial and functionID are
     * registered ahead of every parameter a setter adds.
     */
    public DSO510020_SEND() {
        initPacketHeader();

        header.processID.          setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.          setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.           setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.       setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);


        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    public void setAccount(String account) {
        setString(account, "account");//계좌번호
    }

    public void setPassword(String password) {
        setString(password, "password");//비밀번호
    }

    public void setMctype(String mctype) {
        setString(mctype, "mctype");//정정취소유형
    }

    /**
     * The original order number is sent as an int through setInt, while the price fields further
     * down go through setString.
     */
    public void setOrgordno(int orgordno) {
        setInt(orgordno, "orgordno");//원주문번호
    }

    public void setCode(String code) {
        setString(code, "code");//종목코드
    }

    public void setOrdertp(String ordertp) {
        setString(ordertp, "ordertp");//호가유형
    }

    public void setOrdvail(String ordvail) {
        setString(ordvail, "ordvail");//주문조건
    }

    /**
     * The value is stored under the name "orderqty", not "ordqty", so this is the name the packet
     * carries.
     */
    public void setOrderqty(int ordqty) {
        setInt(ordqty, "orderqty");//주문수량
    }

    /**
     * The unmatched quantity is sent as an int alongside the order quantity; the two setters are
     * independent.
     */
    public void setUnmatchqty(int unmatchqty) {
        setInt(unmatchqty, "unmatchqty");//미체결수량
    }

    public void setOrderpri(String orderpri) {
        setString(orderpri, "orderpri");//주문가격
    }

    public void setStoppri(String stoppri) {
        setString(stoppri, "stoppri");//스톱지정가 가격
    }

    public void setRegyn(String regyn) {
        setString(regyn, "regyn");//신용사용
    }

    public void setHegyn(String hegyn) {
        setString(hegyn, "hegyn");   //해외거래
    }


}
