/*
 * Base reply and request packet carrying one-byte serial, function, subfunction, error and flag
 * fields on top of JPacket's header. The three-argument constructor prepares a request: it sets
 * the header's process, service and window ids and registers functionId and subfunctionId as
 * parameters. The no-argument constructor registers none. build takes the inherited body and
 * stores its length plus 16 in header.size. decoding reads serial, subfunction, error flags, an
 * optional code and message, then warning flags and another optional code and message, in that
 * order.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Util.LogUtils;

import java.io.UnsupportedEncodingException;

public class DSO extends JPacket {
    public JNSNumber serial;
    public JNSNumber functionId;
    public JNSNumber subfunctionId;
    public JNSNumber errorCode;
    public JNSNumber errorFlags;
    public JNSNumber warningFlags;

    /**
     * Set only when the error or warning flag is nonzero; a warning's message replaces an error's
     * message from the same packet.
     */
    public String errorMessage;

    // status packet
    public JPacket statusPacket;

    // class name for status packet
    public String statusClass;

    public DSO() {
        LogUtils.logInfo("JPacket", "at class: " + this.getClass().getSimpleName());

        initPacketHeader();

        // One-byte zero holders, so every field is non-null before any decoding.
        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        functionId = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        subfunctionId = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        warningFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    public DSO(int procID, int serviceID, int windowID) {
        initPacketHeader();

        serial = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        functionId = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        subfunctionId = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorCode = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        errorFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        warningFlags = new JNSNumber(new byte[1], JNSNumber.FORMAT.FM_UNSIGNED_BYTE);

        // The three ids are stored as unsigned words in the inherited header.
        header.processID.setJNSNumberWith(procID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.serviceID.setJNSNumberWith(serviceID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        header.windowID.setJNSNumberWith(windowID, JNSNumber.FORMAT.FM_UNSIGNED_WORD);

        addParameterWithName("functionId", functionId, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName("subfunctionId", subfunctionId, JNSNumber.FORMAT.FM_UNSIGNED_BYTE, 1);
    }

    public void setSubfunctionId(int val) {
        subfunctionId.setJNSNumberWith(val, JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
    }

    @Override
    public byte[] build() throws UnsupportedEncodingException {
        byte[] data = super.build();

        // Size is the body length plus 16; a 2-byte body gives 18.
        header.size.setJNSNumberWith(16+data.length, JNSNumber.FORMAT.FM_UNSIGNED_LONG);

        return data;
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        // Loads the buffer that getByte, getShort and getString consume, so it must come before
        // those reads.
        setArrayByte(data);

        try {
            // The holders are replaced with signed FM_BYTE values instead of being updated in
            // place.
            serial = new JNSNumber(getByte(), JNSNumber.FORMAT.FM_BYTE);
            subfunctionId = new JNSNumber(getByte(), JNSNumber.FORMAT.FM_BYTE);
            errorFlags = new JNSNumber(getByte(), JNSNumber.FORMAT.FM_BYTE);
            // A nonzero error flag means a two-byte code and a string follow; otherwise the next
            // byte is the warning flag.
            if ((Byte)errorFlags.getValue() != 0) {
                errorCode = new JNSNumber(getShort(), JNSNumber.FORMAT.FM_WORD);
                errorMessage = getString();
            }

            warningFlags = new JNSNumber(getByte(), JNSNumber.FORMAT.FM_BYTE);
            if ((Byte)warningFlags.getValue() != 0) {
                // A warning's code overwrites errorCode, including one set just above by the error
                // branch.
                errorCode = new JNSNumber(getShort(), JNSNumber.FORMAT.FM_WORD);
                errorMessage = getString();
            }
        } catch (Exception e) {
            // A read failure is printed and reported to the caller as a malformed reply.
            e.printStackTrace();
            throw new IllegalArgumentException("Malformed reply", e);
        }
    }

    public JPacket getStatusPacket() {
        return statusPacket;
    }

    public void setStatusPacket(JPacket statusPacket) {
        this.statusPacket = statusPacket;
    }
}
