// Part of the stand-in for the trading server, which can't be had here: gate (file download), login and OTP.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * CNV packets on port 8000 and the OTP result on the main socket. The gate lists master.tbl,
 * master_eng.tbl and security.tbl, made from the data file: gzip'd UTF-8 lines cut in widths
 * SEPERATOR(2) CODE(12) CREDIT(6) NAME(100) (stocks, products 15, sectors 81).
 */
final class GateService {
	private static final String[] FILES = {"master.tbl", "master_eng.tbl", "security.tbl"};
	private static final int BLOCK = 4096;
	private static final String STAMP = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));

	private GateService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(Packet.CNV, 0x70), GateService::fileList);
		map.put(Packet.id(Packet.CNV, 0x71), GateService::file);
		map.put(Packet.id(Packet.CNV, 0x20), GateService::login);
		map.put(Packet.id(Packet.CNV, 0x13), GateService::otp);
	}

	/** The content of gate file n (0-based in FILES), gzip'd. */
	static byte[] content(State state, int n) throws IOException {
		StringBuilder text = new StringBuilder();
		if (n < 2) {
			boolean english = n == 1;
			text.append("#SEPERATOR(2)CODE(12)CREDIT(6)NAME(100)\n");
			for (State.Quote q : state.quotes.values()) {
				text.append(row(q.market, q.code, english ? q.nameEn : q.name));
			}
			for (String[] f : state.data.rows("sectors")) {
				text.append(row("81", f[0], english ? f[2] : f[1]));
			}
		} else {
			text.append("# services sent encrypted\n");
			for (String[] f : state.data.rows("security")) {
				text.append(f[0]).append('\n');
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
			gz.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
		return out.toByteArray();
	}

	private static String row(String separator, String code, String name) {
		return String.format("%-2s%-12s%-6s%s%n", separator, code, "", name);
	}

	/** JCNVFFF270 -> one 0x0a frame listing the files, then the 0x0b end frame, in one write. */
	private static byte[] fileList(Session s, Packet req) throws IOException {
		Reply list = Reply.cnv(req, 0x70, 0).u8(0x0a).u16(FILES.length);
		for (int n = 0; n < FILES.length; n++) {
			list.u32(n + 1).fixed("N", 1).tstr("\\TBL\\" + FILES[n]).u32(content(State.get(), n).length).fixed(STAMP, 14);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(list.build());
		out.write(Reply.cnv(req, 0x70, 0).u8(0x0b).u16(0).build());
		return out.toByteArray();
	}

	/** JCNVFFF271{SeqNo} -> 272{BlockNum} + BlockNum x 273{SeqNo, Count, Length, data} + 279, in one write. */
	private static byte[] file(Session s, Packet req) throws IOException {
		long seq = req.u32();
		byte[] data = seq >= 1 && seq <= FILES.length ? content(State.get(), (int) seq - 1) : new byte[0];
		List<byte[]> blocks = new ArrayList<>();
		for (int from = 0; from < data.length; from += BLOCK) {
			blocks.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + BLOCK)));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(Reply.cnv(req, 0x72, 0).u32(blocks.size()).build());
		for (int n = 0; n < blocks.size(); n++) {
			out.write(Reply.cnv(req, 0x73, 0).u32(seq).u32(n + 1).u32(blocks.get(n).length).raw(blocks.get(n)).build());
		}
		out.write(Reply.cnv(req, 0x79, 0).build());
		return out.toByteArray();
	}

	/**
	 * JCNVFFF220{userid[20], ip[15], password[26], media[2], company[3]} -> JCNV7FF220: the
	 * user's block (202 bytes) and account records (252 bytes each), or errorCode 0x7F + text.
	 */
	private static byte[] login(Session s, Packet req) {
		String id = req.fixed(20).toLowerCase();
		req.fixed(15);
		String password = req.fixed(26);
		State state = State.get();
		Data.User user = state.data.user(id);
		if (user == null || !user.password.equals(password)) {
			return Reply.error(req, "Invalid user ID or password");
		}
		List<State.Account> accounts = new ArrayList<>();
		for (State.Account a : state.accounts.values()) {
			if (a.user.equals(user.id)) {
				accounts.add(a);
			}
		}
		Reply r = Reply.cnv(req, 0x20, 0).fixed("127.0.0.1", 15).fixed("127.0.0.1", 15).fixed("TCP", 3)
				.i32(TradingServer.NET_PORT).i32(TradingServer.AUTO_PORT).fixed(STAMP, 14).fixed("C", 1)
				.fixed(user.idCard, 20).fixed(user.name, 40).fixed(user.password, 26).fixed("01", 2)
				.fixed(user.branch, 3).fixed(user.branch.substring(user.branch.length() - 2), 2)
				.fixed(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")), 19)
				.fixed("0001", 4).fixed("0001", 4).fixed("000", 3).fixed("000", 3).fixed("Y", 1)
				.fixed(user.otpIndex, 2).fixed(user.otpCrypt, 13).fixed(String.format("%04d", accounts.size()), 4);
		for (State.Account a : accounts) {
			r.fixed(a.no(), 20).fixed(a.password, 26).fixed(user.name, 40).fixed(a.name, 40);
			for (int n = 0; n < 3; n++) {
				String[] bank = n < a.banks.size() ? a.banks.get(n) : new String[] {"", "", ""};
				r.fixed(bank[0], 4).fixed(bank[1], 40).fixed(bank[2], 20);
			}
		}
		return r.build();
	}

	/** JCNV7FF213_SEND{'I'|'E', '4', user} -> JCNV7FF213{"I"} when the app's check passed, else "E" + failures. */
	private static byte[] otp(Session s, Packet req) {
		boolean passed = req.fixed(1).equals("I");
		if (!passed) {
			s.otpErrors++;
		}
		return Reply.cnv(req, 0x13, 0).fixed(passed ? "I" : "E", 1).fixed(String.format("%02d", s.otpErrors), 2).build();
	}
}
