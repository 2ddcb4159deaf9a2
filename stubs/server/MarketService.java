// Part of the stand-in for the trading server, which can't be had here: market (index) requests.
package server;

import java.time.LocalDate;
import java.util.Map;

/** Market overview and market-wide lists. */
final class MarketService {
	private MarketService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(380, 10), MarketService::index);
	}

	/** DSO380010_SEND{CODE} -> DSO380010_RECV: the index now; session 1 = the day so far, sessions 2 and 3 empty. */
	private static byte[] index(Session s, Packet req) {
		String code = req.str();
		State.Index i = State.get().index(code);
		if (i == null) {
			return Reply.error(req, "Unknown index " + code);
		}
		int[] c = i.counts();
		return Reply.dso(req).tfloat(i.colour(), i.last).f32(i.change()).f32(i.rate()).u32(i.volume())
				.u32(i.prevVolume).u32(i.money()).tfloat(i.colour(), i.open).tfloat(i.colour(), i.high)
				.tfloat(i.colour(), i.low).i32(c[0]).i32(c[1]).i32(c[2]).i32(c[4]).i32(c[3])
				.tfloat(i.colour(), i.last).f32(i.change()).f32(i.rate()).u32(i.volume()).u32(i.money())
				.zeros(2 * 21).tstr(LocalDate.now().format(State.DATE)).tstr(i.time).u32(0).build();
	}
}
