// Part of the stand-in for the trading server, which can't be had here: trade requests.
package server;

import java.util.Map;

/** Orders, amends, cancels and advance orders. */
final class TradeService {
	private TradeService() {
	}

	static void register(Map<Integer, Handler> map) {
	}
}
