/*
 * Builds requests and replies with the protocol classes and compares them byte for byte with
 * hand-assembled arrays, with no socket or Android runtime. The helpers at the end put the pieces
 * together: header writes the 16-byte big-endian header, str and tstr write request and reply
 * strings, i16, i32, f64 and tint write numbers, and concat joins them. Request bytes come from
 * build or getBytes. Reply packets are decoded, and DSO_RECV_MSG_ERROR decides which of them are
 * errors. The last test checks two crypt entry points against one stored salted value.
 */
package com.lorvidor.Protocol;

import com.lorvidor.Protocol.Core.Encryptionpasswd;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;
import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO301003_SEND;
import com.lorvidor.Protocol.DSO.DSO940021_RECV;
import com.lorvidor.Protocol.DSO.DSO940021_SEND;
import com.lorvidor.Protocol.DSO.DSOOrderResult;
import com.lorvidor.Protocol.DSO.DSO_RECV_MSG_ERROR;
import com.lorvidor.Protocol.DSO.WatchedItemGroupList;
import com.lorvidor.Util.Crypt;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Wire layouts as the stand-in's Packet and Reply (stubs/server) describe them, through existing request and reply classes. */
public class ProtocolWireTest {

    @Test
    public void requestsCarryHeaderPreambleStringsAndNumbers() throws Exception {
        // requestCounter is static and ends up in the header's last short, so it is set right
        // before each build; another build in between would move it.
        JPacket.requestCounter = 7;
        DSO940021_SEND send = new DSO940021_SEND();
        send.setAccount("0001");
        send.setCash(1500.5);
        send.setNote("hi");
        // The body starts with two zero bytes: str("0001") is 8 bytes, the double 8 and str("hi")
        // 6, so body is 24 bytes long and the size field is 40.
        byte[] body = concat(new byte[] {0, 0}, str("0001"), f64(1500.5), str("hi"));
        // 940 and 21 are the two halves of the class number 940021, and 7 is the counter set
        // above.
        assertArrayEquals(concat(header(16 + body.length, 940, 21, 5181, 7), body), send.build());

        // TDsoQuery family: listCount is added first and set last, and keeps its place
        JPacket.requestCounter = 8;
        WatchedItemGroupList groups = new WatchedItemGroupList();
        groups.add("G1", "AAA");
        DSO100011_SEND query = new DSO100011_SEND();
        query.setLoginId("u1");
        query.appendList(groups);
        // i16(1) is the list count, written where the count was first reserved even though it was
        // set after the group was appended; the code string is padded with spaces to 12
        // characters.
        body = concat(new byte[] {0, 0}, str("u1"), i16(1), ascii("I"), str("00"), str("!@G1"), i32(1),
                str("AAA         "));
        assertArrayEquals(concat(header(16 + body.length, 100, 11, 0, 8), body), query.getBytes());
    }

    @Test
    public void repliesAreDecodedAndOnlyDsoErrorRepliesAreErrors() {
        // After the header comes a four-byte status block of zeros, then the date, trno, two
        // doubles and the message; adpo is decoded from the second double.
        byte[] ok = packet(940, 21, new byte[] {0, 0, 0, 0}, tstr("20240105"), i32(77), f64(1000.0),
                f64(500.25), tstr("done"));
        DSO940021_RECV recv = new DSO940021_RECV();
        recv.decoding(ok);
        assertEquals("20240105", recv.dt);
        assertEquals(77, recv.trno);
        assertEquals(500.25, recv.adpo, 0);
        assertEquals("done", recv.msg);
        assertFalse(errorCheck(ok).isError);

        // The status block's third byte lands at packet byte 18, and that byte set to 1 is what
        // marks an error; the message follows a two-byte number.
        byte[] error = packet(501, 1, new byte[] {0, 0, 1}, i16(-5), tstr("Not enough cash"), new byte[] {0});
        DSO_RECV_MSG_ERROR check = errorCheck(error);
        assertTrue(check.isError);
        assertEquals("Not enough cash", check.msg);
        // DSOOrderResult reads the same error packet and reports it as a failure with that
        // message.
        DSOOrderResult result = new DSOOrderResult(error);
        assertFalse(result.isOk());
        assertEquals("Not enough cash", result.getErrorMessage());

        // a gate packet is not a DSO reply, whatever its byte 18 holds
        assertFalse(errorCheck(packet(0x7FF2, 0, new byte[] {0x20, 0, 1, 0, 0, 0}, ascii("text"))).isError);
    }

    @Test
    public void dsoQueryAndResultRoundTrip() {
        DSO301003_SEND query = new DSO301003_SEND();
        query.setCode("AAA");
        byte[] request = query.getBytes();
        ByteBuffer in = ByteBuffer.wrap(request);
        // The code string starts at byte 20, after the 16-byte header, two zero bytes and its own
        // length word at bytes 18 and 19; that length counts the 00 20 trailer, so for "AAA" it is
        // 5 and 3 characters are read.
        String code = new String(request, 20, in.getShort(18) - 2, StandardCharsets.US_ASCII);

        // answered with the request's ids; a warning in the status block comes before the body
        byte[] reply = packet(in.getShort(4), in.getShort(6), new byte[] {0, 0, 0, 1}, i16(3), tstr("late"),
                tstr(code), tstr("Alpha"), tint(1, 27800), tint(4, 24200));
        // The reply reuses the request's two ids, so the decoder reports the request's number; a
        // nonzero status ending in 1 with a warning is still ok.
        DSO301003_RECV recv = new DSO301003_RECV(reply);
        assertEquals(301003, recv.getDsoId());
        assertTrue(recv.isOk());
        assertEquals("AAA", recv.getCode());
        assertEquals("Alpha", recv.getName());
        // Each tint field is one index byte followed by a four-byte value: ceiling index 1 holds
        // 27800, floor index 4 holds 24200.
        assertEquals(1, recv.getCeiling().getIndex());
        assertEquals(27800, recv.getCeiling().getValue());
        assertEquals(24200, recv.getFloor().getValue());
    }

    @Test
    public void cryptMatchesTheStoredSaltedValue() {
        // crypt(3) of "password" with salt "ab"; callers pass the stored value's first two chars + NUL
        String stored = "abJnggxhB/yWI";
        // Crypt.crypt takes the salt first and the password second.
        assertEquals(stored, Crypt.crypt("ab\0", "password"));
        // Encryptionpasswd.encrypt takes them the other way round, and must give the same
        // 13-character result.
        assertEquals(stored, Encryptionpasswd.encrypt("password", "ab\0"));
    }

    private static DSO_RECV_MSG_ERROR errorCheck(byte[] packet) {
        // A new decoder for each packet means no state carries over from one check to the next.
        DSO_RECV_MSG_ERROR check = new DSO_RECV_MSG_ERROR();
        check.decoding(packet);
        return check;
    }

    private static byte[] packet(int pid, int sid, byte[]... body) {
        byte[] content = concat(body);
        // The size field counts the header, so a 4-byte body gives a size of 20; window and key
        // are zero in every reply.
        return concat(header(16 + content.length, pid, sid, 0, 0), content);
    }

    private static byte[] header(int size, int pid, int sid, int window, int key) {
        // ByteBuffer writes big-endian: size in 4 bytes, then process id, sub id, window and key
        // in 2 bytes each, then the fixed tail 00 00 20 20.
        return ByteBuffer.allocate(16).putInt(size).putShort((short) pid).putShort((short) sid)
                .putShort((short) window).putShort((short) key).put((byte) 0).put((byte) 0)
                .put((byte) 0x20).put((byte) 0x20).array();
    }

    /** request string: u16 n+2, the bytes, 00 20 */
    private static byte[] str(String s) {
        // The length word counts the 00 20 trailer, so "hi" takes 6 bytes and its length word is
        // 4.
        return concat(i16(s.length() + 2), ascii(s), new byte[] {0x00, 0x20});
    }

    /** reply string: u16 n, the bytes */
    private static byte[] tstr(String s) {
        // The length word counts only the characters and no trailer follows, so "late" takes 6
        // bytes.
        return concat(i16(s.length()), ascii(s));
    }

    private static byte[] tint(int index, int value) {
        // Five bytes: the index in one byte, then the value as a big-endian int.
        return ByteBuffer.allocate(5).put((byte) index).putInt(value).array();
    }

    private static byte[] ascii(String s) {
        // Characters outside ASCII are replaced, not rejected, so only plain ASCII test strings
        // give exact bytes.
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    private static byte[] i16(int value) {
        // Only the low 16 bits are kept, so -5 becomes FF FB.
        return ByteBuffer.allocate(2).putShort((short) value).array();
    }

    private static byte[] i32(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] f64(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }

    private static byte[] concat(byte[]... parts) {
        // Parts are appended in argument order; with no parts the result is an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }
}
