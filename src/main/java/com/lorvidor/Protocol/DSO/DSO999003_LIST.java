/*
 * Decodes one record of four length-prefixed strings from a byte array, starting at a given
 * offset, and remembers where the record ended so the next record can be decoded from there.
 */
package com.lorvidor.Protocol.DSO;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacket;

import java.nio.ByteBuffer;

public class DSO999003_LIST extends JPacket {

    public final static int DOUBLE_SIZE = 8;
    public String bankcd;
    public String bnknm;
    public String bankacntno;
    public String bnkacntnm;
    private long cursor = 0;

    public DSO999003_LIST(byte[] origin, long startPosition){

        // 각 필드: 2바이트 길이 + 해당 길이만큼의 데이터
        this.cursor = startPosition;

        // The two length bytes are read as a Java char, so the length is unsigned big-endian, 0 to
        // 65535; with length bytes 0 and 3 at offset 10, the text takes offsets 12 to 14 and the
        // cursor moves to 15.
        char fieldSize = ByteBuffer.wrap(ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + 2)).getChar();
        this.cursor +=2;
        byte[] field = ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + fieldSize);
        // No charset is passed, so the bytes are decoded with the platform default charset.
        this.bankcd = new String(field);
        this.cursor +=fieldSize;

        fieldSize = ByteBuffer.wrap(ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + 2)).getChar();
        this.cursor +=2;
        field = ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + fieldSize);
        this.bnknm = new String(field);
        this.cursor +=fieldSize;

        fieldSize = ByteBuffer.wrap(ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + 2)).getChar();
        this.cursor +=2;
        field = ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + fieldSize);
        this.bankacntno = new String(field);
        this.cursor +=fieldSize;

        fieldSize = ByteBuffer.wrap(ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + 2)).getChar();
        this.cursor +=2;
        field = ByteUtils.subbytes(origin, (int)this.cursor, (int)this.cursor + fieldSize);
        this.bnkacntnm = new String(field);
        this.cursor +=fieldSize;
    }

    /**
     * Returns the absolute offset just past the fourth field, not the number of bytes read,
     * because the cursor starts at startPosition.
     */
    public long getPassByte(){
        return this.cursor;
    }

}
