/*
 * Builds the gate OTP result packet. The constructor fixes processID and typeID and registers the
 * two one-byte separators, and setData adds the user id after them.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * OTP result (processID 0x7FF2, type 0x13). Body: processSeparator CHAR[1] ('I' passed, 'E'
 * failed), dataSeparator CHAR[1], then the user id as u16 length + bytes.
 */
public class JCNV7FF213_SEND extends JCNV {
    private static final int PROCESS_ID = 0x7FF2;
    private static final int TYPE_ID = 0x13;

    /**
     * Kept so the setters can fill the registered fields after construction.
     */
    private JNSNumber _ProcessSeparator, _DataSeparator;

    public JCNV7FF213_SEND() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        typeID.setJNSNumberWith(TYPE_ID, JNSNumber.FORMAT.FM_BYTE);

        _ProcessSeparator = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
        _DataSeparator = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("JCNV7FF213_ProcessSeparator", _ProcessSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
        addParameterWithName("JCNV7FF213_DataSeparator", _DataSeparator, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
    }

    /**
     * Writes one character into the one-byte field registered in the constructor.
     */
    public void setProcessSeparator(char separator) {
        _ProcessSeparator.setJNSNumberWith(String.valueOf(separator), JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setDataSeparator(char separator) {
        _DataSeparator.setJNSNumberWith(String.valueOf(separator), JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    /**
     * Each call registers a length field and a data field after the separators, both sized from
     * data.length(): "ab12" gives a length of 4 and a 4-byte field. A null data throws
     * NullPointerException before anything is registered.
     */
    public void setData(String data) {
        JNSNumber length = new JNSNumber(data.length(), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        addParameterWithName("JCNV7FF213_DataSize", length, JNSNumber.FORMAT.FM_UNSIGNED_WORD, 2);
        JNSNumber value = new JNSNumber(new byte[data.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName("JCNV7FF213_Data", value, JNSNumber.FORMAT.FM_FIXED_STRING, data.length());
        // The value is filled only after the field is registered with its width.
        value.setJNSNumberWith(data, JNSNumber.FORMAT.FM_FIXED_STRING);
    }
}
