/*
 * Builds a request packet with process ID 0x12D, service ID 0x2, a fixed window ID and control
 * index 0. The constructor adds one-byte serial and functionID parameters, and each setter then
 * adds more parameters, so the order of setter calls sets the order of fields in the packet.
 * setSCode adds three parameters around the code. setIReadCount adds a 4-byte count. setStatus is
 * optional; when given a value it adds a 4-byte status and changes functionID to 1.
 */
package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

public class DSO301002_SEND extends JPacket {

    public static final int PROCESS_ID = 0x12D;
    public static final int SERVICE_ID = 0x2;

    private static final String PARAM_SCODE_TYPE = "scode";
    private static final String PARAM_IREAD_COUNT = "ireadcount";

    private JNSNumber _sCode;
    private JNSNumber _IreadCount;

    private String sCode;
    private String mIReadCount;

    private static final int IREAD_COUNT_SIZE = 0x4;

    private JNSNumber _status;
    private String status;

    private static final int CONTROL_INDEX = 0x0;
    private static final int WINDOW_ID = 0x143d;

    public JNSNumber errorCode;

    public static final String errorCode_DSO_Name = "errorCode_DSO";

    public DSO301002_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // serial and functionID are inherited from JPacket; they are registered here so they are
        // the first two parameters, and later setters can still change their values in place.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    /**
     * Adds temp1, scode and temp2 in that order; temp1 holds the code length plus 2, so "2330"
     * gives 6, and temp2 holds the bytes 0 and 32. A null sCode throws NullPointerException at
     * sCode.length().
     */
    public void setSCode(String sCode) {
        JNSNumber redundantLength = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("temp1", redundantLength, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        redundantLength.setJNSNumberWith(sCode.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        _sCode = new JNSNumber(new byte[sCode.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName(PARAM_SCODE_TYPE, _sCode, JNSNumber.FORMAT.FM_FIXED_STRING, sCode.length());
        this.sCode = sCode;
        _sCode.setJNSNumberWith(this.sCode, JNSNumber.FORMAT.FM_FIXED_STRING);
        JNSNumber redundantZero = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("temp2", redundantZero, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        redundantZero.setJNSNumberWith(new byte[]{0, 32}, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

    }

    /**
     * The count is parsed with Integer.parseInt, so text that is not a number, or is outside the
     * int range, throws NumberFormatException; "20" is stored as 20 in the 4-byte field.
     */
    public void setIReadCount(String count) {
        _IreadCount = new JNSNumber(new byte[IREAD_COUNT_SIZE], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName(PARAM_IREAD_COUNT, _IreadCount, JNSNumber.FORMAT.FM_UNSIGNED_LONG, IREAD_COUNT_SIZE);
        mIReadCount = count;
        _IreadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(mIReadCount)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }

    /**
     * A null or empty status returns early: no status parameter is added and functionID stays as
     * the constructor created it.
     */
    public void setStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        _status = new JNSNumber(4, JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName("status", _status, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        this.status = status;
        _status.setJNSNumberWith(Integer.parseInt(this.status), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        functionID.setJNSNumberWith(new byte[]{0x1}, JNSNumber.FORMAT.FM_BYTE);
    }
}
