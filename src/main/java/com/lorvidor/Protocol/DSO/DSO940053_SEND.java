/*
 * Builds an outgoing packet: the constructor fixes the header's process, service and window IDs
 * and its control index, then creates one-byte serial, function and error numbers and registers
 * the first two as named parameters. The setters each pass the caller's value and a fixed field
 * name to the inherited setString, setDouble or setInt helper. The header fields are written only
 * after initPacketHeader runs, so that call stays first.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO940053_SEND extends JPacket {
    /**
     * Each of these constants is written unchanged into a header field in the constructor: the
     * control index as an unsigned byte, the other three as unsigned words.
     */
    private static final int PROCESS_ID_SIZE = 940;
    private static final int SERVICE_ID_SIZE = 53;
    private static final int CONTROL_INDEX_SIZE = 0;
    private static final int WINDOW_ID_SIZE = 5180;

    public DSO940053_SEND() {
        initPacketHeader();
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        this.serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        this.errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        addParameterWithName("serial_DSO", this.serial, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("functionID_DSO", this.functionID, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    public void setTp(String key) {
        setString(key, "tp");
    }

    public void setAccount(String key) {
        setString(key, "account");
    }

    public void setSubno(String key) {
        setString(key, "subno");
    }

    public void setRmkcd(String key) {
        setString(key, "rmkcd");
    }

    public void setRecvbankacc(String key) {
        setString(key, "recvbankacc");
    }

    public void setSendbankacc(String key) {
        setString(key, "sendbankacc");
    }

    public void setTrdamt(double key) {
        setDouble(key, "trdamt");
    }

    public void setRequestKey(int key) {
        setInt(key, "request");
    }
}
