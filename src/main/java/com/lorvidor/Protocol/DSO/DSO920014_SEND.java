/*
 * Builds the outgoing DSO920014 request packet. The constructor fills the inherited header with
 * fixed process, service, window and control values, then adds the serial and function bytes.
 * After that, each setter adds its own named parameters. The string setters each add three
 * parameters in a row: a 2-byte word holding the text length plus 2, the fixed-length text, and a
 * 2-byte word holding 32. The amount is added as 8 raw bytes and seqno as a 4-byte number.
 * Parameters are added in the order the setters are called.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 주문내기 처리(DSO920014).
 */
public class DSO920014_SEND extends JPacket {
    /**
     * Last text passed to setTradetp; _tradetp below is the number object that carries its bytes
     * in the packet.
     */
    public String tradetp;
    public JNSNumber _tradetp;
    /**
     * Byte width of a Java double, used both for the amount buffer and for the declared parameter
     * length.
     */
    public static final int DOUBLE_SIZE = 8;
    /**
     * The four constants below are the values the constructor writes into the header. The window
     * value 5181 can later be replaced through setWindowID.
     */
    private static final int PROCESS_ID_SIZE = 920;
    private static final int SERVICE_ID_SIZE = 14;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;

    public String getAccount() {
        return account;
    }

    /**
     * Unlike the other string setters, this one delegates to the inherited setString under the
     * name "account" instead of building the size, text and suffix parameters itself.
     */
    public void setAccount(String account) {
        setString(account, "account");

    }

    public String account;

    public JNSNumber _account;

    public String getTradetp() {
        return tradetp;
    }

    /**
     * Adds three parameters. For "AB" they are a size word of 4, the 2 text bytes and a suffix
     * word of 32, so 6 bytes are added in all. A null argument throws NullPointerException at
     * length().
     */
    public void setTradetp(String tradetp_) {
        JNSNumber tmp = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The size counts the text length plus 2, which is the width of the suffix word added at
        // the end of this method.
        tmp.setJNSNumberWith(tradetp_.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("tradetpSize", tmp, JNSNumber.FORMAT.FM_WORD, 2);

        // The buffer and the declared parameter length both come from String.length(), so they
        // always agree with each other.
        _tradetp = new JNSNumber(new byte[tradetp_.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("tradetp", _tradetp, JNSNumber.FORMAT.FM_FIXED_STRING, tradetp_.length());
        // The field is assigned before setJNSNumberWith, because that call reads this.tradetp
        // rather than the argument.
        this.tradetp = tradetp_;
        _tradetp.setJNSNumberWith(this.tradetp, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("tradetpSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getTransactioncd() {
        return transactioncd;
    }

    /**
     * Uses the same size, text and suffix layout as setTradetp. For example, "X" gives a size word
     * of 3, one text byte and a suffix word of 32.
     */
    public void setTransactioncd(String transactioncd_) {
        JNSNumber tmp = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmp.setJNSNumberWith(transactioncd_.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("transactioncdSize", tmp, JNSNumber.FORMAT.FM_WORD, 2);

        _transactioncd = new JNSNumber(new byte[transactioncd_.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("transactioncd", _transactioncd, JNSNumber.FORMAT.FM_FIXED_STRING, transactioncd_.length());
        this.transactioncd = transactioncd_;
        _transactioncd.setJNSNumberWith(this.transactioncd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("transactioncdSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String transactioncd;

    public JNSNumber _transactioncd;

    public double getAmount() {
        return amount;
    }

    /**
     * ByteBuffer.wrap defaults to big-endian order, so the 8 bytes are the big-endian IEEE 754
     * form of the value. For example, 1.0 becomes 3F F0 followed by six zero bytes.
     */
    public void setAmount(double amount_) {
        _amount = new JNSNumber(new byte[DOUBLE_SIZE], JNSNumber.FORMAT.FM_BYTE_ARRAY);
        byte[] dbuffer = new byte[DOUBLE_SIZE];
        ByteBuffer bb = ByteBuffer.wrap(dbuffer);
        bb.putDouble(amount_);
        _amount.setJNSNumberWith(dbuffer, JNSNumber.FORMAT.FM_BYTE_ARRAY);
        // The parameter is added only after the bytes are filled, so it never carries an empty
        // buffer.
        addParameterWithName("amount", _amount, JNSNumber.FORMAT.FM_BYTE_ARRAY, DOUBLE_SIZE);
    }

    public double amount;

    public JNSNumber _amount;


    public int getSeqno() {
        return seqno;
    }

    /**
     * Sends the int as a 4-byte FM_LONG number, which holds the full int range.
     */
    public void setSeqno(int seqno0) {
        _seqno = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_LONG);
        _seqno.setJNSNumberWith(seqno0, JNSNumber.FORMAT.FM_LONG);
        addParameterWithName("seqno", _seqno, JNSNumber.FORMAT.FM_LONG, 4);

    }

    public int seqno;

    public JNSNumber _seqno;

    public String getBankcd() {
        return bankcd;
    }

    /**
     * Uses the same three-parameter layout as setTradetp, named with the "bankcd" prefix.
     */
    public void setBankcd(String bankcd_) {
        JNSNumber tmp = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmp.setJNSNumberWith(bankcd_.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankcdSize", tmp, JNSNumber.FORMAT.FM_WORD, 2);

        _bankcd = new JNSNumber(new byte[bankcd_.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("bankcd", _bankcd, JNSNumber.FORMAT.FM_FIXED_STRING, bankcd_.length());
        this.bankcd = bankcd_;
        _bankcd.setJNSNumberWith(this.bankcd, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("bankcdSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String bankcd;

    public JNSNumber _bankcd;

    public String getRemarks() {
        return remarks;
    }

    /**
     * Uses the same three-parameter layout, named with the "remarks" prefix. Long remarks only
     * change the size word and the text length; the suffix stays 32.
     */
    public void setRemarks(String remarks_) {
        JNSNumber tmp = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmp.setJNSNumberWith(remarks_.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("remarksSize", tmp, JNSNumber.FORMAT.FM_WORD, 2);

        _remarks = new JNSNumber(new byte[remarks_.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("remarks", _remarks, JNSNumber.FORMAT.FM_FIXED_STRING, remarks_.length());
        this.remarks = remarks_;
        _remarks.setJNSNumberWith(this.remarks, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("remarksSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String remarks;

    public JNSNumber _remarks;

    public String getSvctype() {
        return svctype;
    }

    /**
     * Uses the same three-parameter layout, named with the "svctype" prefix.
     */
    public void setSvctype(String svctype_) {
        JNSNumber tmp = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tmp.setJNSNumberWith(svctype_.length() + 2, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("svctypeSize", tmp, JNSNumber.FORMAT.FM_WORD, 2);

        _svctype = new JNSNumber(new byte[svctype_.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("svctype", _svctype, JNSNumber.FORMAT.FM_FIXED_STRING, svctype_.length());
        this.svctype = svctype_;
        _svctype.setJNSNumberWith(this.svctype, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber suffix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        suffix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        addParameterWithName("svctypeSuffix", suffix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String svctype;

    public JNSNumber _svctype;


    public DSO920014_SEND() {
        // initPacketHeader is called before any header field is set below.
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // serial and functionID are inherited fields, each created as a 1-byte number. They are
        // added here, before any setter can run, so they come first in add order.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    /**
     * 요청키값
     */
    public void setRequestKey(int requestKey) {
        header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    /**
     * 내가 보낸 요청에 대해 결과를 수신할 화면ID
     *
     * @param windowID 화면ID
     */
    public void setWindowID(int windowID) {
        // Overwrites the 5181 window value written by the constructor.
        header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }
}
