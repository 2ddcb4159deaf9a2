/*
 * Builds a request whose parameters are assembled by hand. The constructor only writes the
 * header's process, service, window and control-index values. setTp writes the tp length plus 2
 * into warningFlags and registers a fixed-length string followed by a 2-byte word holding 32.
 * setAccount and setSubno each register a 2-byte size word, then the fixed-length string, then the
 * same trailing word. Each setter also keeps the raw string in a public field returned by its
 * getter, while the underscore field holds the encoded JNSNumber.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.DSO;

/**
 * 잔고요청
 *
 */
public class DSO940050_SEND extends DSO {
    private static final int PROCESS_ID_SIZE = 940;
    private static final int SERVICE_ID_SIZE = 50;
    private static final int WINDOW_ID_SIZE = 5181;
    private static final int CONTROL_INDEX_SIZE = 0;
    public JNSNumber _tp;
    public String tp;
    public JNSNumber _account;
    public String account;
    public JNSNumber _subno;
    public String subno;

    public DSO940050_SEND() {
        this.header.processID.setJNSNumberWith(PROCESS_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.serviceID.setJNSNumberWith(SERVICE_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.windowID.setJNSNumberWith(WINDOW_ID_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        this.header.controlIndex.setJNSNumberWith(CONTROL_INDEX_SIZE, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        // Example: a tp of "AB" writes 4 into warningFlags as an unsigned byte.
        this.warningFlags.setJNSNumberWith(tp.length() + 2, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        _tp = new JNSNumber(new byte[tp.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("tp", _tp, JNSNumber.FORMAT.FM_FIXED_STRING, tp.length());
        this.tp = tp;
        _tp.setJNSNumberWith(this.tp, JNSNumber.FORMAT.FM_FIXED_STRING);

        // A word of value 32 is registered right after the tp string, as setAccount and setSubno
        // also do for their strings.
        JNSNumber tpSufix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        tpSufix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("tpSuffix", tpSufix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        JNSNumber sizeOfAccount = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // The size word is the string length plus 2, for example 9 for a 7-character account.
        sizeOfAccount.setJNSNumberWith(2 + account.length(), JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("accountSize", sizeOfAccount, JNSNumber.FORMAT.FM_WORD, 2);

        _account = new JNSNumber(new byte[account.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("account", _account, JNSNumber.FORMAT.FM_FIXED_STRING, account.length());
        this.account = account;
        _account.setJNSNumberWith(this.account, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber accountSufix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        accountSufix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("accountSuffix", accountSufix, JNSNumber.FORMAT.FM_WORD, 2);

    }

    public String getSubno() {
        return subno;
    }

    public void setSubno(String subno) {
        JNSNumber sizeOfSubno = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        // Same rule as the account size word: a 3-character subno writes 5.
        sizeOfSubno.setJNSNumberWith(2 + subno.length(), JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSize", sizeOfSubno, JNSNumber.FORMAT.FM_WORD, 2);

        _subno = new JNSNumber(new byte[subno.length()], JNSNumber.FORMAT.FM_FIXED_STRING);
        this.addParameterWithName("subno", _subno, JNSNumber.FORMAT.FM_FIXED_STRING, subno.length());
        this.subno = subno;
        _subno.setJNSNumberWith(this.subno, JNSNumber.FORMAT.FM_FIXED_STRING);

        JNSNumber subnoSufix = new JNSNumber(new byte[2], JNSNumber.FORMAT.FM_WORD);
        subnoSufix.setJNSNumberWith(32, JNSNumber.FORMAT.FM_WORD);
        this.addParameterWithName("subnoSuffix", subnoSufix, JNSNumber.FORMAT.FM_WORD, 2);
    }

    public void setRequestKey(int requestKey) {
        // Replaces the header request key, stored as an unsigned word.
        this.header.requestKey.setJNSNumberWith(requestKey, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    public void setWindowID(int windowid) {
        // Overrides the 5181 window value written by the constructor.
        this.header.windowID.setJNSNumberWith(windowid, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }


}
