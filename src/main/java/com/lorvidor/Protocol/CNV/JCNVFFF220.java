/*
 * Builds the gate login request: the constructor fixes processID and typeID and registers five
 * fixed-width text fields through addField, and the setters fill them in place.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JCNV;

/**
 * Login request (processID 0xFFF2, type 0x20). Body, fixed-width and space-padded: userid
 * CHAR[20], client IP CHAR[15], password CHAR[26], media type CHAR[2], company code CHAR[3].
 */
public class JCNVFFF220 extends JCNV {
    private static final int PROCESS_ID = 0xFFF2;
    private static final int TYPE_ID = 0x20;

    private JNSNumber _Userid, _pCIP, _Password, _mAECHE, _BnSec;

    public JCNVFFF220() {
        super();
        header.processID.setJNSNumberWith(PROCESS_ID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        typeID.setJNSNumberWith(TYPE_ID, JNSNumber.FORMAT.FM_BYTE);

        // Registration order is wire order. From offset 22, userid takes 22–41, IP 42–56, password
        // 57–82, media type 83–84 and company code 85–87, a 66-byte body.
        _Userid = addField("JCNVFFF220_Userid", 20);
        _pCIP = addField("JCNVFFF220_pCIP", 15);
        _Password = addField("JCNVFFF220_Password", 26);
        _mAECHE = addField("JCNVFFF220_mAECHE", 2);
        _BnSec = addField("JCNVFFF220_BnSec", 3);
    }

    /**
     * Returns the field it registers so the constructor can keep it for the matching setter.
     */
    private JNSNumber addField(String name, int size) {
        JNSNumber field = new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING);
        addParameterWithName(name, field, JNSNumber.FORMAT.FM_FIXED_STRING, size);
        return field;
    }

    /**
     * The setters write into fields that are already registered, so the order of setter calls does
     * not change the layout.
     */
    public void setUserid(String userid) {
        _Userid.setJNSNumberWith(userid, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setpCIP(String ip) {
        _pCIP.setJNSNumberWith(ip, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setPassword(String password) {
        _Password.setJNSNumberWith(password, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setmAECHE(String maeche) {
        _mAECHE.setJNSNumberWith(maeche, JNSNumber.FORMAT.FM_FIXED_STRING);
    }

    public void setBnSec(String bnSec) {
        _BnSec.setJNSNumberWith(bnSec, JNSNumber.FORMAT.FM_FIXED_STRING);
    }
}
