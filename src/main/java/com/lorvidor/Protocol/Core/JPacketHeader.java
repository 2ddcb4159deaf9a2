/*
 * Holds the 16-byte packet header as eight JNSNumber fields at fixed offsets: size at 0 (4 bytes);
 * processID at 4, serviceID at 6, windowID at 8 and requestKey at 10 (2 bytes each); controlIndex
 * at 12 and auxiliaryFlags at 13 (1 byte each); and reserved at 14 (2 bytes). decoding slices a
 * buffer into new field objects, and encoding writes the fields' current bytes back in the same
 * order. The byte-array constructor decodes and then totals the field widths.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.JNSNumber;

import java.util.HashMap;

public class JPacketHeader {
    
    //-------------------------------------------------------------------------
    // public variable
    //-------------------------------------------------------------------------
    public JNSNumber size;
    public JNSNumber processID;
    public JNSNumber serviceID;
    public JNSNumber windowID;
    public JNSNumber requestKey;
    public JNSNumber controlIndex;
    public JNSNumber auxiliaryFlags;
    public JNSNumber reserved;
    public JNSNumber originalID;
    
    /**
     * Sum of the field widths, set only by the byte-array constructor; 0 means it was never
     * computed.
     */
    private int byteSizeOfJPacketHeader;
    
    public int getByteSizeOfJPacketHeader() {
        // Falls back to sizeHeaderDefault, 16, when the no-argument constructor left the total at
        // 0.
        return 0==byteSizeOfJPacketHeader?sizeHeaderDefault:byteSizeOfJPacketHeader;
    }

    private void setByteSizeOfJPacketHeader() {
        
        byteSizeOfJPacketHeader = 0;
        // Widths come from each field's own format type rather than from the fixed offsets used by
        // decoding.
        byteSizeOfJPacketHeader += size.sizeWithType(size.getTypeData(size));
        byteSizeOfJPacketHeader += processID.sizeWithType(processID.getTypeData(processID));
        byteSizeOfJPacketHeader += serviceID.sizeWithType(serviceID.getTypeData(serviceID));
        byteSizeOfJPacketHeader += windowID.sizeWithType(windowID.getTypeData(windowID));
        byteSizeOfJPacketHeader += requestKey.sizeWithType(requestKey.getTypeData(requestKey));
        byteSizeOfJPacketHeader += controlIndex.sizeWithType(controlIndex.getTypeData(controlIndex));
        byteSizeOfJPacketHeader += auxiliaryFlags.sizeWithType(auxiliaryFlags.getTypeData(auxiliaryFlags));
        byteSizeOfJPacketHeader += reserved.sizeWithType(reserved.getTypeData(reserved));
    }

    //-------------------------------------------------------------------------
    // enum define
    //-------------------------------------------------------------------------
    public enum AUXILIARYFLAG {
        /**
         * Each constant is a single bit, and one header byte can combine several of them.
         */
        AuxiliaryFlagNone (0),
        AuxiliaryFlagReserved1 (0x01),
        AuxiliaryFlagSKEncrypt(0x02),
        AuxiliaryFlagLogg (0x04),
        
        AuxiliaryFlagTest(0x08),
        AuxiliaryFlagFullCertificate(0x10),
        AuxiliaryFlagCertificate(0x20),
        AuxiliaryFlagEncrypt(0x40),
    
        AuxiliaryFlagEncoding(0x80);
        private int intValue;
        AUXILIARYFLAG(int value) {
            this.intValue = value;
            // Enum constants are constructed before the enum's static fields are initialised, so
            // the map is created lazily here.
            AUXILIARYFLAG.getMappings().put(value, this);
        }
        public int getValue() {
            return intValue;
        }
        /**
         * Has no initializer; one would run after the constants' constructors and replace the map
         * they filled.
         */
        private static HashMap<Integer, AUXILIARYFLAG> mappings;
        private static HashMap<Integer, AUXILIARYFLAG> getMappings() {
            if (mappings == null) {
                synchronized (AUXILIARYFLAG.class) {
                    if (mappings == null) {
                        mappings = new HashMap<Integer, AUXILIARYFLAG>();
                    }
                }
            }
            return mappings;
        }
        public static AUXILIARYFLAG forValue(int value) {
            // Matches exact values only, so a combined byte such as 0x06 (SKEncrypt plus Logg)
            // returns null.
            return getMappings().get(value);
        }
     }
    
    /**
     * Used when no computed total exists; it equals the 16 bytes decoding reads.
     */
    public static int sizeHeaderDefault = 16;
    
    //-------------------------------------------------------------------------
    // static part
    //-------------------------------------------------------------------------
    public static final String JPacketHeader_Name = "PacketHeader";
    public static final String size_JPacketHeader_Name = "size_JPacketHeader";
    public static final String processID_JPacketHeader_Name = "processID_JPacketHeader";
    public static final String serviceID_JPacketHeader_Name = "serviceID_JPacketHeader";
    public static final String windowID_JPacketHeader_Name = "windowID_JPacketHeader";
    public static final String requestKey_JPacketHeader_Name = "requestKey_JPacketHeader";
    public static final String controlIndex_JPacketHeader_Name = "controlIndex_JPacketHeader";
    public static final String auxiliaryFlagscontrolIndex_JPacketHeader_Name = "auxiliaryFlags_JPacketHeader";
    public static final String reserved_JPacketHeader_Name = "reserved_JPacketHeader";
    public static final String originalID_JPacketHeader_Name = "originalID_JPacketHeader";
    
    public JPacketHeader() {
    }
    
    /**
     * inDataBuffer must hold at least 16 bytes, or getSubByteArray indexes past its end.
     */
    public JPacketHeader(final byte[] inDataBuffer) {
        this.decoding(inDataBuffer);
        setByteSizeOfJPacketHeader();
    }
    
    //-------------------------------------------------------------------------
    // public method
    //-------------------------------------------------------------------------
    public void encoding(byte[] byteBuffer) {
        // Each field goes directly after the previous one, advanced by its byte array's length, so
        // byteBuffer needs room for all of them from offset 0.
        int cursor = 0;
        cursor += addSubByteArrayToByteArray(byteBuffer, size.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, processID.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, serviceID.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, windowID.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, requestKey.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, controlIndex.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, auxiliaryFlags.getByteArray() , cursor);
        cursor += addSubByteArrayToByteArray(byteBuffer, reserved.getByteArray() , cursor);
    }

    
    public void decoding(final byte[] inDataBuffer) {
        // Field objects are replaced, not updated, so references taken earlier keep their old
        // values.
        size = new JNSNumber(getSubByteArray(inDataBuffer, 0, 4), JNSNumber.FORMAT.FM_LONG);
        processID = new JNSNumber(getSubByteArray(inDataBuffer, 4,2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        serviceID = new JNSNumber(getSubByteArray(inDataBuffer, 6, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        windowID = new JNSNumber(getSubByteArray(inDataBuffer, 8, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        requestKey = new JNSNumber(getSubByteArray(inDataBuffer, 10, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
        controlIndex = new JNSNumber(getSubByteArray(inDataBuffer, 12, 1), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        auxiliaryFlags = new JNSNumber(getSubByteArray(inDataBuffer, 13, 1), JNSNumber.FORMAT.FM_UNSIGNED_BYTE);
        reserved = new JNSNumber(getSubByteArray(inDataBuffer, 14, 2), JNSNumber.FORMAT.FM_UNSIGNED_WORD);
    }

    //-------------------------------------------------------------------------
    // private method
    //-------------------------------------------------------------------------
    private byte[] getSubByteArray(byte[] origin, int startField, int sizeField) {
        // origin must reach startField+sizeField; the bytes are copied into a new array.
        byte temp[] = new byte[sizeField];
        int index = 0;
        for (int i = startField; i < startField + sizeField; i++) {
            temp[index] = origin[i];
            index++;
        }
        return temp;
    }
    
    /**
     * Returns src.length, the amount the caller advances its cursor by.
     */
    private int addSubByteArrayToByteArray(byte[]destination, byte[]src, int startField) {
        int i = startField;
        for(;i<startField+src.length;i++)
        {
            destination[i] = src[i-startField];
        }
        return (i-startField);
    }
}
