package com.lorvidor.Protocol.DSO;

import android.text.TextUtils;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

/**
 * Tick request, process 301 and service 20: code as a string, read count as u32, then the status
 * u32 of the previous reply when asking for the next page.
 */
public class DSO301020_SEND extends JPacket {

    public static final int PROCESS_ID = 0x12D;     // 301
    public static final int SERVICE_ID = 0x14;      // 20

    private static final int CONTROL_INDEX = 0x0;
    private static final int WINDOW_ID = 0x143d;

    public DSO301020_SEND() {
        initPacketHeader();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(SERVICE_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(WINDOW_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.controlIndex.setJNSNumberWith(CONTROL_INDEX, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        functionID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName("serial_DSO", serial, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("functionID_DSO", functionID, JNSNumber.FORMAT.FM_BYTE, 1);
    }

    public void setSCode(String sCode) {
        setString(sCode, "scode");
    }

    public void setIReadCount(String count) {
        JNSNumber ireadCount = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName("ireadcount", ireadCount, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        ireadCount.setJNSNumberWith(Long.valueOf(Integer.parseInt(count)), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
    }

    /**
     * Null or empty status adds nothing. Otherwise the status follows as u32 and functionID
     * becomes 1 (next page).
     */
    public void setStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        JNSNumber st = new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        addParameterWithName("status", st, JNSNumber.FORMAT.FM_UNSIGNED_LONG, 4);
        st.setJNSNumberWith(Integer.parseInt(status), JNSNumber.FORMAT.FM_UNSIGNED_LONG);
        functionID.setJNSNumberWith(1, JNSNumber.FORMAT.FM_BYTE);
    }
}
