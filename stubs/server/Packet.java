// Part of the stand-in for the trading server, which can't be had here: a request as the app sends it.
package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * One request: the 16-byte header (size, processID, serviceID, windowID, requestKey, controlIndex,
 * auxiliaryFlags, reserved; big-endian) and a cursor over the body. The cursor starts after the
 * preamble of the packet's family: byte 18 for DSO requests (pid 100-999, after serial and
 * function byte), byte 22 for CNV requests (after the 6-byte CNV preamble), byte 16 otherwise
 * (0x7FF3, 0x7FF8). The four DSO requests built on DSO() have no preamble: seek(16) first.
 */
final class Packet {
	static final int CNV = 0xFFF2;
	static final int SYS = 0x7FF8;
	static final int AUTO = 0x7FF3;

	final byte[] bytes;
	final int pid, sid, window, key;
	private int pos;

	Packet(byte[] bytes) {
		this.bytes = bytes;
		ByteBuffer b = ByteBuffer.wrap(bytes);
		pid = b.getShort(4) & 0xFFFF;
		sid = b.getShort(6) & 0xFFFF;
		window = b.getShort(8) & 0xFFFF;
		key = b.getShort(10) & 0xFFFF;
		pos = isDso() ? 18 : isCnv() ? 22 : 16;
	}

	/** Registry key: pid*1000+sid; CNV packets use 0xFFF2 and their type byte, SYS/AUTO the pid alone. */
	static int id(int pid, int sid) {
		return pid * 1000 + sid;
	}

	int id() {
		if (isCnv()) {
			return id(CNV, type());
		}
		if (pid == SYS || pid == AUTO) {
			return id(pid, 0);
		}
		return id(pid, sid);
	}

	boolean isDso() {
		return pid >= 100 && pid <= 999;
	}

	boolean isCnv() {
		return pid == CNV || pid == 0x7FF2 || pid == 0x7FFC;
	}

	/** CNV type byte (offset 16). */
	int type() {
		return bytes[16] & 0xFF;
	}

	/** DSO function byte (offset 17): 1 = next page. */
	int fn() {
		return bytes.length > 17 ? bytes[17] & 0xFF : 0;
	}

	int remaining() {
		return bytes.length - pos;
	}

	Packet seek(int p) {
		pos = p;
		return this;
	}

	Packet skip(int n) {
		pos += n;
		return this;
	}

	int u8() {
		return bytes[pos++] & 0xFF;
	}

	int i16() {
		int v = ByteBuffer.wrap(bytes, pos, 2).getShort();
		pos += 2;
		return v;
	}

	int u16() {
		return i16() & 0xFFFF;
	}

	int i32() {
		int v = ByteBuffer.wrap(bytes, pos, 4).getInt();
		pos += 4;
		return v;
	}

	long u32() {
		return i32() & 0xFFFFFFFFL;
	}

	long i64() {
		long v = ByteBuffer.wrap(bytes, pos, 8).getLong();
		pos += 8;
		return v;
	}

	float f32() {
		return Float.intBitsToFloat(i32());
	}

	double f64() {
		return Double.longBitsToDouble(i64());
	}

	byte[] raw(int n) {
		byte[] b = new byte[n];
		System.arraycopy(bytes, pos, b, 0, n);
		pos += n;
		return b;
	}

	/** Request string: u16 (n+2), n bytes, then the word 00 20; returned trimmed. */
	String str() {
		int n = u16() - 2;
		String s = new String(bytes, pos, n, StandardCharsets.UTF_8).trim();
		pos += n + 2;
		return s;
	}

	/** Fixed-width text, trimmed of spaces and NULs. */
	String fixed(int n) {
		String s = new String(bytes, pos, n, StandardCharsets.UTF_8);
		pos += n;
		return s.replace('\0', ' ').trim();
	}
}
