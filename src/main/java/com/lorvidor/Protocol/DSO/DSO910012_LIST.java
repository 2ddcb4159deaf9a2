/*
 * Parses one list entry by hand with ByteBuffer instead of the parent getters, walking a cursor
 * from bytePass. Each string is a two-byte big-endian unsigned length followed by that many bytes,
 * turned into a String through a fixed-string JNSNumber; the int takes four bytes and each double
 * eight. The order is three strings, one int, four doubles, three strings, so even with all
 * strings empty an entry spans 6 × 2 + 4 + 4 × 8 = 48 bytes.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

//구  프로토콜 - 데이터 받기
public class DSO910012_LIST extends JPacket
{
    private String TAG = "DSO910012";

    /**
     * Matches the eight bytes each double advances the cursor by.
     */
    public static final int DOUBLE_SIZE = 8;
    /**
     * Start offset, advanced after every field; after construction it marks the end of the entry.
     */
    private long cursor = 0;

    public String loandate;
    public String selldate;
    public String shortcode;
    public int sellqtty;
    public double adjustamt;
    public double loanamt;
    public double repaymentamt;
    public double nonredemptionamt;
    public String status;
    public String bankcode;
    public String bankname;

    public DSO910012_LIST(byte[] dataB, long bytePass) {
        JNSNumber number = null;
        this.cursor = bytePass;

        //대출일자
        int length = 0;
        // getChar reads the two bytes as unsigned, so a length can range from 0 to 65535.
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        // A JNSNumber sized to the prefix length receives the length bytes that follow.
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.loandate = ((String)number.getValue());
        // Example: a prefix of 00 08 and an eight-byte date move the cursor 2 + 8 = 10 bytes.
        cursor += length;

        //매도일자
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.selldate = ((String)number.getValue());
        cursor += length;

        //단축코드
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.shortcode = ((String)number.getValue());
        cursor += length;

        //매도수량 4
        this.sellqtty = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor + 4)).getInt();
        // Numeric fields have no prefix; the cursor moves by their fixed width.
        cursor += 4;

        //가감금액 8
        this.adjustamt = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor + 8)).getDouble();
        cursor += 8;

        //대출금 8
        this.loanamt = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor + 8)).getDouble();
        cursor += 8;

        //상환금 8
        this.repaymentamt = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor + 8)).getDouble();
        cursor += 8;

        //미상환금 8
        this.nonredemptionamt = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor + 8)).getDouble();
        // The int and four doubles together always span 4 + 32 = 36 bytes.
        cursor += 8;


        //상태
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.status = ((String)number.getValue());
        cursor += length;

        //은행코드
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankcode = ((String)number.getValue());
        cursor += length;

        //은행명
        length = ByteBuffer.wrap(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+2)).getChar();
        cursor += 2;
        number = new JNSNumber(new byte[length], JNSNumber.FORMAT.FM_FIXED_STRING);
        number.setJNSNumberWith(ByteUtils.subbytes(dataB, (int)cursor, (int)cursor+length), JNSNumber.FORMAT.FM_FIXED_STRING);
        this.bankname = ((String)number.getValue());
        // The cursor now points just past the bank name, the value getPassByte returns.
        cursor += length;
    }

    public long getPassByte() {
        return cursor;
    }
}
