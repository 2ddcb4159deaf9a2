/*
 * Parses a login-style reply packet into fixed-width text fields, two binary port numbers and a
 * list of account records. decoding first runs the inherited decoding, then reads from the
 * inherited cursor onward. The order of reads is the wire layout: each field is a slice at cursor,
 * and cursor then grows by that field's width. If errorCode is 0x7F, the rest of the packet
 * becomes errorMessage and no fields are read. Account records come last and are decoded by
 * JCNV7FF220_ACCOUNT.
 */
package com.lorvidor.Protocol.CNV;

import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JCNV;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class JCNV7FF220 extends JCNV {
    public String MAIN_IP;
    public String BACKUP_IP;
    public String ConMode;
    public String NetPort;
    public String AutoPort;
    public String DateTime;
    public String UserType;
    public String SocialSecurityNumber;
    public String HTS_Name;
    public String HTS_Password;
    public String UserLevel;
    public String AttachingBranch;
    public String Branch;
    public String MyNeyLastConnectTime;
    public String MaximumConnection;
    public String CurrentConnection;
    public String AgencyNumber;
    public String DepartmentNumber;
    public String OTPStatus;
    public String OTPIndex;
    public String OTPPassword;
    public String AccountCounter;
    /**
     * Created empty in the constructor and only appended to by decoding, so decoding twice with
     * one instance adds the second packet's accounts after the first's.
     */
    public ArrayList<JCNV7FF220_ACCOUNT> accountList;

    public JCNV7FF220() {
        super();

        accountList = new ArrayList<JCNV7FF220_ACCOUNT>();
    }

    @Override
    public byte[] build() {
        return null;
    }

    @Override
    public void decoding(byte[] data) {
        super.decoding(data);

        // An error code of 0x7F marks an error reply, whose bytes from cursor to the end are
        // message text.
        if (((Byte) errorCode.getValue()).byteValue() == (byte)0x7F) {
            // error packet
            byte[] b = ByteUtils.subbytes(data, (int)cursor, data.length);
            try {
                errorMessage = new String(b, PacketStringEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Each text field is a fixed-width slice decoded with PacketStringEncoding and
                // trimmed of padding; MAIN_IP takes bytes cursor..cursor+15 and BACKUP_IP the next
                // 15, so a changed width shifts every later field.
                MAIN_IP = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+15), PacketStringEncoding).trim();
                cursor += 15;
                BACKUP_IP = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+15), PacketStringEncoding).trim();
                cursor += 15;
                ConMode = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
                cursor += 3;
                // The port is four bytes read as a big-endian int, ByteBuffer's default order, and
                // stored as decimal text; bytes 00 00 1F 90 give "8080".
                NetPort = "" + ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4)).getInt();
                cursor += 4;
                AutoPort = "" + ByteBuffer.wrap(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4)).getInt();
                cursor += 4;
                DateTime = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+14), PacketStringEncoding).trim();
                cursor += 14;
                UserType = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
                cursor += 1;
                SocialSecurityNumber = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+20), PacketStringEncoding).trim();
                cursor += 20;
                HTS_Name = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+40), PacketStringEncoding).trim();
                cursor += 40;
                HTS_Password = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+26), PacketStringEncoding).trim();
                cursor += 26;
                UserLevel = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
                cursor += 2;
                AttachingBranch = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
                cursor += 3;
                Branch = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
                cursor += 2;
                MyNeyLastConnectTime = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+19), PacketStringEncoding).trim();
                cursor += 19;
                // Unlike the ports, the connection counts are digits in text, not binary ints.
                MaximumConnection = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
                cursor += 4;
                CurrentConnection = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
                cursor += 4;
                AgencyNumber = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
                cursor += 3;
                DepartmentNumber = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+3), PacketStringEncoding).trim();
                cursor += 3;
                OTPStatus = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+1), PacketStringEncoding).trim();
                cursor += 1;
                OTPIndex = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+2), PacketStringEncoding).trim();
                cursor += 2;
                OTPPassword = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+13), PacketStringEncoding).trim();
                cursor += 13;
                AccountCounter = new String(ByteUtils.subbytes(data, (int)cursor, (int)cursor+4), PacketStringEncoding).trim();
                cursor += 4;

                // AccountCounter is decimal text; a blank or non-numeric value makes parseInt
                // throw NumberFormatException, which the catch below does not handle, so it leaves
                // decoding.
                int cnt = Integer.parseInt(AccountCounter);
                for (int i = 0; i < cnt; i++) {
                    JCNV7FF220_ACCOUNT account = new JCNV7FF220_ACCOUNT();
                    // Record i starts at cursor plus i times the record size; with cursor 200 and
                    // a size of 50, record 2 spans bytes 300..350. cursor itself is not moved past
                    // the records.
                    long start = cursor + ((long)i * (int)account.accumulateSize);
                    long end = start + (int)account.accumulateSize;
                    // A record that would run past the end of the data stops the loop, so a short
                    // packet yields fewer accounts than the counter states.
                    if (start < 0 || end > data.length) {
                        break;
                    }
                    byte[] b = ByteUtils.subbytes(data, (int)start, (int)end);
                    account.decoding(b);

                    accountList.add(account);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
