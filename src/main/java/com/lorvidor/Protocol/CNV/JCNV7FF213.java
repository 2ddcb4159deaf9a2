package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Core.JCNV;

/**
 * OTP reply (type 0x13). Body: processSeparator CHAR[1] ("I" enters the app), errorCount CHAR[2].
 */
public class JCNV7FF213 extends JCNV {
    public String processSeparator = "";
    public String errorCount = "";

    public JCNV7FF213() {
        super();
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        try {
            processSeparator = getFixedString(1);
            errorCount = getFixedString(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
