// Part of the stand-in for the trading server, which can't be had here: builds the packets it sends.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A packet being built: the 16-byte header (size patched by build()), then what the family puts
 * before the body, then the values appended in order, all big-endian. Reply strings (tstr) are
 * u16 length + UTF-8 bytes, unpadded. TINT = u8 colour index + i32; TFLOAT = u8 index + f32.
 */
final class Reply {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final boolean auto;

	private Reply(int pid, int sid, int window, int key, boolean auto) {
		this.auto = auto;
		i32(0).u16(pid).u16(sid).u16(window).u16(key).u8(0).u8(0).u16(0x2020);
	}

	/** DSO reply to req: same pid/sid/windowID/requestKey, then serial, subfunction, no error, no warning. */
	static Reply dso(Packet req) {
		return new Reply(req.pid, req.sid, req.window, req.key, false).u8(0).u8(req.fn()).u8(0).u8(0);
	}

	/** Reply to req with its header and no status block (DSO350030_RECV reads its rows right after the header). */
	static Reply bare(Packet req) {
		return new Reply(req.pid, req.sid, req.window, req.key, false);
	}

	/** SYS reply (pid 0x7FF8, service 0) with the same 4-byte preamble as a DSO reply. */
	static Reply sys(Packet req) {
		return new Reply(Packet.SYS, 0, req.window, req.key, false).u8(0).u8(0).u8(0).u8(0);
	}

	/** CNV reply: pid 0x7FF2, [16] type, [17] errorCode, [18..21] 0. */
	static Reply cnv(Packet req, int type, int errorCode) {
		return new Reply(0x7FF2, req.sid, req.window, req.key, false).u8(type).u8(errorCode).i32(0);
	}

	/** AUTO push: pid 0x7FF3, u32 data length, filler, [21] type, CHAR[12] key. */
	static Reply auto(int type, String key) {
		return new Reply(Packet.AUTO, 0, 0, 0, true).i32(0).u8(0).u8(type).nul(key, 12);
	}

	/**
	 * Error reply to req, shown by the app as a message: DSO errorFlags 1 + code + text; CNV
	 * errorCode 0x7F + the text as the rest of the body; nothing for 0x7FF3 (the app drops it).
	 */
	static byte[] error(Packet req, String msg) {
		if (req.isCnv()) {
			return cnv(req, req.type(), 0x7F).raw(msg.getBytes(StandardCharsets.UTF_8)).build();
		}
		if (req.pid == Packet.AUTO) {
			return null;
		}
		return new Reply(req.pid, req.sid, req.window, req.key, false).u8(0).u8(req.fn()).u8(1).u16(1).tstr(msg).u8(0).build();
	}

	Reply u8(int v) {
		out.write(v);
		return this;
	}

	Reply u16(int v) {
		return raw(ByteBuffer.allocate(2).putShort((short) v).array());
	}

	Reply i16(int v) {
		return u16(v);
	}

	Reply i32(int v) {
		return raw(ByteBuffer.allocate(4).putInt(v).array());
	}

	Reply u32(long v) {
		return i32((int) v);
	}

	Reply i64(long v) {
		return raw(ByteBuffer.allocate(8).putLong(v).array());
	}

	Reply f32(double v) {
		return i32(Float.floatToIntBits((float) v));
	}

	Reply f64(double v) {
		return i64(Double.doubleToLongBits(v));
	}

	Reply tint(int index, long v) {
		return u8(index).i32((int) v);
	}

	Reply tfloat(int index, double v) {
		return u8(index).f32(v);
	}

	Reply tstr(String s) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		return u16(b.length).raw(b);
	}

	/** Fixed-width text: UTF-8, cut or space-padded to n bytes. */
	Reply fixed(String s, int n) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < n; i++) {
			out.write(i < b.length ? b[i] : ' ');
		}
		return this;
	}

	/** Fixed-width text, cut or NUL-padded to n bytes (codes in AUTO pushes). */
	Reply nul(String s, int n) {
		byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
		for (int i = 0; i < n; i++) {
			out.write(i < b.length ? b[i] : 0);
		}
		return this;
	}

	Reply zeros(int n) {
		return raw(new byte[n]);
	}

	Reply raw(byte[] b) {
		out.write(b, 0, b.length);
		return this;
	}

	/** The packet with its size (and, for AUTO, data length) set; never 21 bytes long. */
	byte[] build() {
		if (out.size() == 21) {
			out.write(0);
		}
		ByteBuffer b = ByteBuffer.wrap(out.toByteArray());
		b.putInt(0, b.capacity());
		if (auto) {
			b.putInt(16, b.capacity() - 20);
		}
		return b.array();
	}
}
