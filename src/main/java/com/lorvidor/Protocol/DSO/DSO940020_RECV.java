/*
 * Decodes the DSO940020 deposit reply. After the inherited decoding it skips 4 bytes, reads a
 * 2-byte length and that many bytes of item code, then seven big-endian doubles in a fixed order.
 * Every read advances cursor by exactly the bytes it consumed.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Base.JNSNumber;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

/**
 * 예탁금조회(DSO940020)
 */
public class DSO940020_RECV extends JPacket {
    public static final int DOUBLE_SIZE = 8;

    public String seccd;
    public double totdpo;
    public double blkamt;
    public double waitamt;
    public double abledpo;

    public double cashblk;
    public double cashdpo;
    public double cashexp;

    public DSO940020_RECV() {
        initPacketHeader();
    }

    @Override
    public void decoding(byte[] bytes) {
        super.decoding(bytes);

        try {

            // The skip is relative to wherever super.decoding left cursor.
            cursor += 4; // 4 byte skip

            //종목코드 : size + contents
            char seccdsize = ByteBuffer.wrap( ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor+2) ) ).getChar();
            // getChar reads the two length bytes as an unsigned big-endian value from 0 to 65535.
            cursor += 2;

            // The string buffer is sized by the length just read, so a length of 0 gives an empty
            // code.
            JNSNumber tmp = new JNSNumber(new byte[seccdsize], JNSNumber.FORMAT.FM_FIXED_STRING);
            tmp.setJNSNumberWith(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor+seccdsize)), JNSNumber.FORMAT.FM_FIXED_STRING);
            seccd = (String)tmp.getValue(); //종목코드(String)
            // With seccdsize 6, the code and its length take 8 bytes and the doubles take 56, for
            // 64 bytes after the 4-byte skip.
            cursor += seccdsize;


            // ByteBuffer.wrap reads big-endian by default, which matches how the request classes
            // encode their doubles.
            totdpo = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble();//총보유량
            cursor += 8;
            blkamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble();//매도가능수량(-)
            cursor += 8;
            waitamt = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble();//매도대기수량: 매도주문한수량과 체결수량 차이
            cursor += 8;
            abledpo = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble();
            cursor += 8;
            cashblk = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble(); //주문가능 금액
            cursor += 8;
            cashdpo = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble(); //미수 금액
            cursor += 8;
            // This is the last of the seven 8-byte values. The field order here must follow the
            // reply layout exactly, because each offset depends on all earlier reads.
            cashexp = ByteBuffer.wrap(ByteUtils.subbytes(bytes, (int)cursor, (int)(cursor + 8))).getDouble(); //미수 거래가능 투자금액
            cursor += 8;


        } catch (Exception e) {
        }
    }
}
