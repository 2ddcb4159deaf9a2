/*
 * Builds the gate file-list request. The constructor fixes processID and typeID and registers
 * three fixed-width text fields, which the setters fill later.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Gate file-list request (processID 0xFFF2, type 0x70). Body: media type CHAR[2], company code
 * CHAR[3], language CHAR[1], space-padded.
 */
public class JCNVFFF270 extends JCNV {
    private static final int PROCESS_ID = 0xFFF2;
    private static final int TYPE_ID = 0x70;

    private JNSNumber _Maeche, _Company, _Language;

    public JCNVFFF270() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        typeID.setJNSNumberWith(TYPE_ID, JNSNumber.FORMAT.FM_BYTE);

        _Maeche = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_FIXED_STRING);
        _Company = new JNSNumber(new byte[3], JNSNumber.FORMAT.FM_FIXED_STRING);
        _Language = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_FIXED_STRING);
        // Registered in wire order after the 22-byte header and preamble: media type at 22–23,
        // company code at 24–26 and language at 27, a 6-byte body.
        addParameterWithName("JCNVFFF270_Maeche", _Maeche, JNSNumber.FORMAT.FM_FIXED_STRING, 2);
        addParameterWithName("JCNVFFF270_Company", _Company, JNSNumber.FORMAT.FM_FIXED_STRING, 3);
        addParameterWithName("JCNVFFF270_Language", _Language, JNSNumber.FORMAT.FM_FIXED_STRING, 1);
    }

    /**
     * The setters only change content; the field widths were fixed when the fields were
     * registered.
     */
    public void setMaeche(String maeche) {
        _Maeche.setJNSNumberWith(maeche, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setCompany(String company) {
        _Company.setJNSNumberWith(company, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setLanguage(String language) {
        _Language.setJNSNumberWith(language, JNSNumber.FORMAT.FM_FIXED_STRING);
    }
}
