package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;

/**
 * Gate packet (processID 0x7FF2 / 0xFFF2): the 16-byte header, then a 6-byte preamble
 * [16] typeID, [17] errorCode (0 = OK, 0x7F = the rest is error text), [18..21] reserved 0,
 * then the body from offset 22. The constructor registers header and preamble, so subclasses
 * register only their body fields.
 */
public class JCNV extends JPacket {
    public JNSNumber typeID;
    public String errorMessage;

    public JCNV() {
        initPacketHeader();

        typeID = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);
        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_BYTE);

        addParameterWithName("typeID_CNV", typeID, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("errorCode_CNV", errorCode, JNSNumber.FORMAT.FM_BYTE, 1);
        addParameterWithName("reserved_CNV", new JNSNumber(new byte[4], JNSNumber.FORMAT.FM_BYTE_ARRAY),
                JNSNumber.FORMAT.FM_BYTE_ARRAY, 4);
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        setArrayByte(data);
        typeID.setJNSNumberWith(getByte(), JNSNumber.FORMAT.FM_BYTE);
        errorCode.setJNSNumberWith(getByte(), JNSNumber.FORMAT.FM_BYTE);
        cursor += 4;
    }
}
