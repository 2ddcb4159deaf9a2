/*
 * Assembles outgoing packets and reads incoming ones. Building goes through initPacketHeader and
 * the set* helpers, each of which registers a named value through addParameterWithName. build then
 * copies every registered value's bytes, in registration order, into one buffer sized by
 * accumulateSize. Reading sets arrByte and cursor through setArrayByte; each get* method reads at
 * cursor and advances it, so fields must be read in the order they were written. Static helpers
 * pad, XOR and hex-dump strings and wrap Easyzlib compression.
 */
package com.lorvidor.Protocol.Core;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Base.JNSNumber.FORMAT;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class JPacket {
    // -------------------------------------------------------------------------
    // public variable
    // -------------------------------------------------------------------------
    public String encoding;
    public int size;
    public byte[] buffer;
    public JNSNumber serial;
    public JNSNumber errorCode;
    public JNSNumber errorFlags;
    public JNSNumber functionID;
     /**
      * Parameter names in the order build writes them. Reusing a name adds it here again but
      * replaces its entry in parameter, so build writes the latest entry at each occurrence.
      */
     public ArrayList<String> parameterList = new ArrayList<String>();
    /**
     * Descriptor per name, keyed by CURSOR, CLASS, FORMAT and SIZE: the byte offset at
     * registration, the JNSNumber holding the value, its format and its byte width.
     */
    public HashMap<String, HashMap<String,Object> > parameter = new HashMap<String, HashMap<String,Object> >();
    public JPacketHeader header;
    public byte arrByte[];
    
    private static final int SZ_SHORT_BYTES = 2;
    // -------------------------------------------------------------------------
    // static variable
    // -------------------------------------------------------------------------
    static public short requestCounter = 0;
    public static String PacketStringEncoding = "UTF-8";
    
    // Creates the header and registers its fields as the first parameters
    protected void initPacketHeader() {
        // The header is decoded from 16 zero bytes, so every field starts at zero before the
        // values below are set.
        byte[] byteArr = new byte[16];
        header = new JPacketHeader(byteArr);
        
        // The eight fields add 4+2+2+2+2+1+1+2 = 16 bytes, the same 16 that decoding skips. The
        // header's own objects are registered, so values set on them afterwards, such as
        // requestKey below or size in build, are what build writes.
        addParameterWithName(JPacketHeader.size_JPacketHeader_Name , header.size , FORMAT.FM_UNSIGNED_LONG, 4);
        addParameterWithName(JPacketHeader.processID_JPacketHeader_Name , header.processID , FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName(JPacketHeader.serviceID_JPacketHeader_Name , header.serviceID , FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName(JPacketHeader.windowID_JPacketHeader_Name , header.windowID , FORMAT.FM_UNSIGNED_WORD, 2);
        addParameterWithName(JPacketHeader.requestKey_JPacketHeader_Name , header.requestKey , FORMAT.FM_UNSIGNED_WORD, 2);
        
        addParameterWithName(JPacketHeader.controlIndex_JPacketHeader_Name , header.controlIndex , FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(JPacketHeader.auxiliaryFlagscontrolIndex_JPacketHeader_Name , header.auxiliaryFlags , FORMAT.FM_UNSIGNED_BYTE, 1);
        addParameterWithName(JPacketHeader.reserved_JPacketHeader_Name , header.reserved , FORMAT.FM_UNSIGNED_WORD, 2);
        
        byteArr = new byte[2];
        byteArr[0] = 0x20;
        byteArr[1] = 0x20;
        // requestCounter is static, so each header initialised in the process takes the current
        // count as its request key and then advances it.
        header.requestKey.setJNSNumberWith(requestCounter, FORMAT.FM_UNSIGNED_WORD);
        header.reserved.setJNSNumberWith(byteArr, FORMAT.FM_UNSIGNED_WORD);
        
        requestCounter++;
        if(requestCounter >= 0xFFFF){
            requestCounter = 0;
        }
    }
    
    /**
     * CURSOR is accumulateSize before the add, and accumulateSize then grows by inSize. Example:
     * after the 16-byte header, a 4-byte int gets CURSOR 16 and accumulateSize becomes 20. The
     * value object is kept rather than its bytes, so it is read only when build runs.
     */
    public void addParameterWithName(String inName, JNSNumber inClass, FORMAT inFormat, int inSize)
    {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("CURSOR", accumulateSize); // cursor stand for where data
                                               // start write!!
        hashMap.put("CLASS", inClass);
        hashMap.put("FORMAT", inFormat);
        hashMap.put("SIZE", inSize);
        parameterList.add(inName);
        accumulateSize += inSize;
        parameter.put(inName, hashMap);
    }
    
    public void encoding() {
        
    }
    
    public void decoding(byte[] inDataBuffer) {
        // Resets the read position, decodes the 16-byte header from the start of inDataBuffer and
        // leaves cursor just past it.
        cursor = 0;
        header.decoding(inDataBuffer);
        cursor += 16;
    }
    
    // -------------------------------------------------------------------------
    // parameter name
    // -------------------------------------------------------------------------
    static protected final String PacketParameterCursor = "CURSOR";
    static protected final String PacketParameterClass = "CLASS";
    static protected final String PacketParameterTypeFormat = "FORMAT";
    static protected final String PacketParameterSize = "SIZE";
    
    // -------------------------------------------------------------------------
    // static variable name
    // -------------------------------------------------------------------------
    static protected final String functionID_JPacket_Name = "functionID_JPacket";
    static protected final String serial_JPacket_Name = "serial_JPacket";
    static public final String errorCode_DSO_Name = "errorCode_DSO";
    static public final String errorFlags_DSO_Name = "errorFlags_DSO";
    
    /**
     * Running byte total of all registered parameters; build uses it as the buffer length and the
     * header size.
     */
    public long accumulateSize;
    
    public byte[] build() throws UnsupportedEncodingException {
        // Packets without a header skip this; otherwise the header's size field is set to the
        // whole packet length before any bytes are copied.
        if(header!=null)
        {
            header.size.setJNSNumberWith(accumulateSize, FORMAT.FM_UNSIGNED_LONG);
        }
        
        buffer = new byte[(int) accumulateSize];
        int iParameterIndex = 0;
        int iAccumulate = 0;
        while(iParameterIndex<parameterList.size())
        {
            HashMap<String,Object> parameterMap = parameter.get(parameterList.get(iParameterIndex));
            FORMAT currentFormat = (FORMAT) parameterMap.get(PacketParameterTypeFormat);
            int currentSize = (int) parameterMap.get(PacketParameterSize);
            JNSNumber currentJNSNumber = (JNSNumber) parameterMap.get(PacketParameterClass);
            
            byte[] str;
            switch (currentFormat) {
                // Fixed strings are padded with spaces or cut to the registered size, then encoded
                // one byte per character in US-ASCII.
                case FM_FIXED_STRING:
                {
                    String fixdString = spaceStringWithString((String)currentJNSNumber.getValue(), currentSize);
                    str = fixdString.getBytes("US-ASCII");
                    break;
                }
                case FM_ENCRYPTXOR_FIXED_STRING:
                {
                    // Same as a fixed string, but each byte is first XORed with 3.
                    String xOREncrypt = encryptXORWithKey((String)currentJNSNumber.getValue(), 3,currentSize);
                    str = xOREncrypt.getBytes("US-ASCII");
                    break;
                }
                default:
                {
                    str = currentJNSNumber.getByteArray();
                    break;
                }
            }
            for (byte current : str) {
                // If the values produce more bytes than were registered, build returns null
                // instead of writing past the end; fewer bytes leave the tail of buffer zero.
                if(iAccumulate<accumulateSize)
                    buffer[iAccumulate] = current;
                else
                    return null;
                iAccumulate++;
             }

            
            iParameterIndex++;
        }
        return buffer;
    }
    
    /**
     * Pads with trailing spaces or cuts to n characters: ("AB", 4) gives "AB  ", ("ABCDE", 3)
     * gives "ABC", and any n of zero or less returns str unchanged.
     */
    public static String spaceStringWithString(String str, int n) {
        if ( (str.length()>n) && (n > 0)) {
            return str.substring(0, n);
        }else if ( (str.length()>n) && (n <= 0)) {
            return str;
        }
        int jn = n - str.length();

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(str);

        for (int i = 0; i < jn; i++) {
            stringBuffer.append(' ');
        }
        return stringBuffer.toString();
    }
    
    /**
     * XORs each US-ASCII byte with key, then pads or cuts to n; padding comes after the XOR, so
     * added spaces stay 0x20. Example: 'A' (0x41) with key 3 becomes 0x42, 'B'. An encoding error
     * gives the empty string.
     */
    public static String encryptXORWithKey(String str, int key,int n)
    {
        byte[] outData = {};
        try {
            outData = str.getBytes("US-ASCII");
        
        
        
        for(int i=0;i<outData.length;i++)
        {
            outData[i] = (byte) (outData[i]^key);
        }
        
            
            str = new String(outData, "US-ASCII");
            
            str = spaceStringWithString(str, n);
      
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            str="";
        }
        
        
        return str;
    }
    
    /**
     * Each byte becomes five characters, a space, 0x and two uppercase digits: {0x1F, 0xA0} gives
     * " 0x1F 0xA0"; an empty array gives "".
     */
    public static String bytesToHex(byte[] bytes) { 
        final char[] HEX_CHAR_TABLE = { '0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F' }; 
        char[] hexChars = new char[bytes.length*5]; 
        for ( int j = 0; j < bytes.length; j++ ) { 
           // Masking turns a negative byte such as -96 into 160, keeping both table lookups within
           // 0 to 15.
           int  v = bytes[j] & 0xFF; 
           hexChars[j * 5] = ' ';
           hexChars[j * 5 +1] = '0';
           hexChars[j * 5 +2] = 'x';
           hexChars[j * 5 +3] = HEX_CHAR_TABLE[v >>> 4];
           hexChars[j * 5 +4] = HEX_CHAR_TABLE[v & 0x0F]; 
        } 
        return new String(hexChars);
     }
    
    public byte[] uncompressedDataOfApplicationLayer(byte[] data)
    {
        Easyzlib zlib = new Easyzlib();
        byte[] outuncompress = null;
        // The one-element array carries the input length into uncompress and is read back
        // afterwards as the output length.
        int[] inOutLen = new int[] { data.length };
        outuncompress = zlib.uncompress(data, 0, inOutLen);
        byte[] out = new byte[inOutLen[0]];
        for (int iData = 0; iData < inOutLen[0]; iData++) {
            out[iData] = outuncompress[iData];
        }
        return outuncompress;
    }
    
    public byte[] compressedDataOfApplicationLayer(byte[] data)
    {
        // The buffer is sized by Easyzlib for the input length; compress returns how many bytes it
        // wrote, and only those are copied to the result.
        int outLen = Easyzlib.getOutputLen(data.length);

        byte[] out = new byte[outLen];
        int retLen = 0;
        Easyzlib zlib = new Easyzlib();
        retLen = zlib.compress(out, 0, outLen, data);
        byte[] outBuf = new byte[retLen];

        for (int iData = 0; iData < retLen; iData++) {
            outBuf[iData] = out[iData];
        }
        return outBuf;
    }
    
    /**
     * errorCode and functionID must already hold JNSNumber objects; these setters store unsigned
     * bytes into them.
     */
    protected void setErrorCode() {
        errorCode.setJNSNumberWith(1, FORMAT.FM_UNSIGNED_BYTE);
    }
    
    public void setFunctionId(int inFunctionID) {
        this.functionID.setJNSNumberWith(inFunctionID, FORMAT.FM_UNSIGNED_BYTE);
    }
    
    /**
     * Registers three parameters: name+"Size", a word holding length+2; the text, one byte per
     * character; and name+"Suffix", a word holding 32. Example: "ABC" adds 2+3+2 = 7 bytes, and
     * its size value 5 equals the text plus the 2-byte suffix.
     */
    protected void setString(final String inString,final String inName) {
        // FM_WORD size format
        JNSNumber inSizeOfString = new JNSNumber(new byte[2],
                FORMAT.FM_WORD);
        inSizeOfString.setJNSNumberWith(inString.length() + 2, FORMAT.FM_WORD);
        addParameterWithName(inName + "Size", inSizeOfString, FORMAT.FM_WORD,
                2);
        JNSNumber aString = new JNSNumber(new byte[inString.length()],
                FORMAT.FM_FIXED_STRING);
        addParameterWithName(inName, aString, FORMAT.FM_FIXED_STRING,
                inString.length());
        aString.setJNSNumberWith(inString, FORMAT.FM_FIXED_STRING);

        JNSNumber inSuffixOfString = new JNSNumber(new byte[2],
                FORMAT.FM_WORD);
        inSuffixOfString.setJNSNumberWith(32, FORMAT.FM_WORD);
        addParameterWithName(inName + "Suffix", inSuffixOfString, FORMAT.FM_WORD,
                2);
    }
    
    protected void setInt(final int inNum, final String inName) {
        JNSNumber jnsNum = new JNSNumber(new byte[4], FORMAT.FM_LONG);
        jnsNum.setJNSNumberWith(inNum, FORMAT.FM_LONG);
        addParameterWithName(inName, jnsNum, FORMAT.FM_LONG, 4);
    }
    
    /**
     * ByteBuffer writes the double's 8 IEEE 754 bytes big-endian, and they are registered as a raw
     * byte array, so build copies them unchanged.
     */
    protected void setDouble(final Double inNum, final String inName) {
        JNSNumber jnsNum = new JNSNumber(new byte[8], FORMAT.FM_BYTE_ARRAY);
        byte[] data = new byte[8];
        ByteBuffer.wrap(data).putDouble(inNum);
        jnsNum.setJNSNumberWith(data, FORMAT.FM_BYTE_ARRAY);
        addParameterWithName(inName, jnsNum, FORMAT.FM_BYTE_ARRAY, 8);
    }
    
    protected void setByte(final byte inNum, final String inName) {
        JNSNumber jnsNum = new JNSNumber(new byte[1], FORMAT.FM_BYTE);
        jnsNum.setJNSNumberWith(inNum, JNSNumber.FORMAT.FM_BYTE);
        addParameterWithName(inName, jnsNum, FORMAT.FM_BYTE, 1);
    }

    
    
    /**
     * The one-argument form keeps the current cursor; the other overloads also move the read
     * position.
     */
    protected void setArrayByte(final byte[] arrByte) {
        this.arrByte = arrByte;
    }
    protected void setArrayByte(final byte[] arrByte,final int cursor)
    {
        this.arrByte = arrByte;
        this.cursor = cursor;
    }
    protected void setArrayByte(final byte[] arrByte,final long cursor)
    {
        this.arrByte = arrByte;
        this.cursor = cursor;
    }
    protected void setCursor(final int cursor)
    {
        this.cursor = cursor;
    }
    // ==========================================================================
    // decoding
    // ==========================================================================
    protected long cursor;
    protected int getCursor(){
        return (int)this.cursor;
    }
    /**
     * Reads the 2-byte length unsigned through getChar, 0 to 65535: bytes 0xFF 0xFE give 65534,
     * where getShort would give -2.
     */
    protected int getLenght() {
        ByteBuffer byteBuffer = ByteBuffer.wrap(ByteUtils.subbytes(arrByte, (int)this.cursor,(int)(this.cursor+SZ_SHORT_BYTES)));
        int size;
        size = byteBuffer.getChar();
        this.cursor += 2;
        return size;
    }
    
    protected byte[] getRaw(final int size) {
        byte[] getRaw = ByteUtils.subbytes(arrByte, (int)this.cursor,(int)(this.cursor+size));
        this.cursor += size;
        return getRaw;
    }
    protected byte getByte() {
        byte temp = arrByte[(int)this.cursor];
        this.cursor += 1;
        return temp;
    }
    protected int getInt8() {
        // The byte is sign-extended, so 0xFF gives -1.
        return getByte();
    }
    protected short getShort() {
        byte[] byteTemp = (ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +2));
        ByteBuffer byteBuffer = ByteBuffer.wrap(byteTemp);
        short temp;
        temp = byteBuffer.getShort();
        this.cursor += 2;
        return temp;
    }
    protected int getInt() {
        int temp = ByteBuffer.wrap(ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +4)).getInt();
        this.cursor += 4;
        return temp;
    }
    protected long getUInt() {
        // Masking makes the value unsigned: an int of -1 becomes 4294967295.
        return getInt() & 0xFFFFFFFFL;
    }
    protected TINT getTINT() {
        // TINT and TFLOAT values take 5 bytes each; the raw slice is handed to their constructors.
        byte[] temp = ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +5);
        this.cursor += 5;
        return new TINT(temp);
    }
    protected float getFloat() {
        float temp = ByteBuffer.wrap(ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +4)).getFloat();
        this.cursor += 4;
        return temp;
    }
    protected TFLOAT getTFloat() {
        byte[] temp = ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +5);
        TFLOAT tFloat = new TFLOAT(temp);
        this.cursor += 5;
        return tFloat;
    }
    protected double getDouble() {
        double tempDouble = ByteBuffer.wrap(ByteUtils.subbytes(arrByte, (int)cursor,(int)(cursor +8))).getDouble();
        this.cursor += 8;
        return tempDouble;
    }
    
    protected String getString() {
        char size;
        // Reads a 2-byte unsigned length, then that many bytes, decoded with the platform default
        // charset. trim strips leading and trailing characters at or below space, which includes
        // space padding and any 0x00 or 0x20 bytes after the text.
        size = ByteBuffer.wrap(ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +2)).getChar();
        this.cursor += 2;

        byte byteTemp[] = ByteUtils.subbytes(arrByte, (int)cursor,(int)cursor +size);
        this.cursor += size;
        String tempS = new String(byteTemp);
        return tempS.trim();
    }
    
    protected String getFixedString(int size) {
        // Reads exactly size bytes with no length prefix and trims them like getString.
        byte byteTemp[] = ByteUtils.subbytes(arrByte, (int)cursor,(int)(cursor +size));
        this.cursor += size;
        String sFixString = new String(byteTemp);
        
        return sFixString.trim();
    }
    
    protected byte[] getStringBytes() {
        byte[] sizeBuff = ByteUtils.subbytes(arrByte,(int)cursor  , (int)(cursor +SZ_SHORT_BYTES));
        // The length is made unsigned with & 0xFFFF, and the 2-byte prefix is kept ahead of the
        // body, so a length of 3 returns 5 bytes.
        int size = ByteBuffer.wrap(sizeBuff).getShort() & 0xFFFF;
        this.cursor += 2;
        
        byte[] strBuff = ByteUtils.subbytes(arrByte, (int)cursor,(int)(cursor +size));
        this.cursor += size;
        
        byte[] out = ByteBuffer.allocate(sizeBuff.length + strBuff.length)
                .put(sizeBuff)
                .put(strBuff)
                .array();
        
        
        return out;
    }
}
