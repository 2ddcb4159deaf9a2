// Part of the stand-in for the trading server, which can't be had here: session login and AUTO registration.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSYS7FF8 (process 0x7FF8): on the main socket the session login, answered with JSYS7FF8_RECV
 * {index, Port}; on the AUTO socket the binding {"TCP", connectIndex, Port}, not answered.
 * SYS7FF3 (0x7FF3) on the main socket: command 1 bind, 3 register, 4 remove codes of a type.
 */
final class SessionService {
	private SessionService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(Packet.SYS, 0), SessionService::session);
		map.put(Packet.id(Packet.AUTO, 0), SessionService::subscribe);
	}

	private static byte[] session(Session s, Packet req) {
		State state = State.get();
		if (s.port == TradingServer.AUTO_PORT) {
			req.str();
			int index = req.i32();
			for (Session main : state.sessions) {
				if (main.index == index) {
					main.auto = s;
				}
			}
			return null;
		}
		String id = req.skip(2).str().toLowerCase();
		s.user = state.data.user(id);
		state.sessions.add(s);
		return Reply.sys(req).u32(s.index).u32(TradingServer.AUTO_PORT).build();
	}

	/** u8 command, u8 type, u16 count, count x fixed-width codes (width = the rest / count). */
	private static byte[] subscribe(Session s, Packet req) {
		int command = req.u8();
		int type = req.u8();
		int count = req.u16();
		if (count > 0 && (command == 3 || command == 4)) {
			int width = req.remaining() / count;
			List<String> codes = new ArrayList<>();
			for (int n = 0; n < count; n++) {
				codes.add(req.fixed(width));
			}
			s.subscribe(type, codes, command == 3);
		}
		return null;
	}
}
