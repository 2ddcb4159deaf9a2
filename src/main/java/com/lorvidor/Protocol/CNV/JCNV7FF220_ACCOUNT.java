/*
 * Describes and decodes one fixed-width account record. The constructor registers each text field
 * with its width in wire order. decoding reads the same fields in the same order from offset 0,
 * using its own cursor. The constants and both sequences must stay in step.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.io.UnsupportedEncodingException;

/**
 * One account record of JCNV7FF220, 252 bytes of fixed-width text: AT_Number[20], AT_Pass[26],
 * AT_Owner[40], AT_Name[40], then three times BankCode[4], BankName[40], BankAccount[20]. The
 * fields are registered so that accumulateSize is the record width.
 */
public class JCNV7FF220_ACCOUNT extends JPacket {
    /**
     * Widths in bytes; offsets follow from their order, e.g. AT_Pass starts at 20, AT_Owner at 46,
     * AT_Name at 86 and BankCode1 at 126.
     */
    private static final int NUMBER_SIZE = 20;
    private static final int PASS_SIZE = 26;
    private static final int OWNER_SIZE = 40;
    private static final int NAME_SIZE = 40;
    private static final int BANK_CODE_SIZE = 4;
    private static final int BANK_NAME_SIZE = 40;
    private static final int BANK_ACCOUNT_SIZE = 20;

    public String AT_Number;
    public String AT_Pass;
    public String AT_Owner;
    public String AT_Name;
    public String BankCode1;
    public String BankName1;
    public String BankAccount1;
    public String BankCode2;
    public String BankName2;
    public String BankAccount2;
    public String BankCode3;
    public String BankName3;
    public String BankAccount3;

    public JCNV7FF220_ACCOUNT() {
        addField("AT_Number", NUMBER_SIZE);
        addField("AT_Pass", PASS_SIZE);
        addField("AT_Owner", OWNER_SIZE);
        addField("AT_Name", NAME_SIZE);
        // Each bank triple is 4 + 40 + 20 = 64 bytes, so BankCode2 starts 64 bytes after
        // BankCode1, at 190.
        for (int i = 1; i <= 3; i++) {
            addField("BankCode" + i, BANK_CODE_SIZE);
            addField("BankName" + i, BANK_NAME_SIZE);
            addField("BankAccount" + i, BANK_ACCOUNT_SIZE);
        }
    }

    private void addField(String name, int size) {
        addParameterWithName(name, new JNSNumber(new byte[size], JNSNumber.FORMAT.FM_FIXED_STRING), JNSNumber.FORMAT.FM_FIXED_STRING, size);
    }

    /**
     * Reads the record from offset 0; text fields are trimmed.
     */
    @Override
    public void decoding(byte[] data) {
        // The record is given on its own, so the walk starts at 0 and not after a packet header;
        // JPacket.decoding is not called.
        cursor = 0;
        try {
            AT_Number = text(data, NUMBER_SIZE);
            AT_Pass = text(data, PASS_SIZE);
            AT_Owner = text(data, OWNER_SIZE);
            AT_Name = text(data, NAME_SIZE);
            BankCode1 = text(data, BANK_CODE_SIZE);
            BankName1 = text(data, BANK_NAME_SIZE);
            BankAccount1 = text(data, BANK_ACCOUNT_SIZE);
            BankCode2 = text(data, BANK_CODE_SIZE);
            BankName2 = text(data, BANK_NAME_SIZE);
            BankAccount2 = text(data, BANK_ACCOUNT_SIZE);
            BankCode3 = text(data, BANK_CODE_SIZE);
            BankName3 = text(data, BANK_NAME_SIZE);
            BankAccount3 = text(data, BANK_ACCOUNT_SIZE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes size bytes at the cursor with the packet string encoding and trims the padding. It
     * then moves the cursor by the full width even when the text was shorter.
     */
    private String text(byte[] data, int size) throws UnsupportedEncodingException {
        String s = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor + size), PacketStringEncoding).trim();
        cursor += size;
        return s;
    }
}
