// Part of the stand-in for the trading server, which can't be had here: derivative requests.
package server;

import java.util.Map;

/** Futures quotes, orders and derivative accounts. */
final class DerivativeService {
	private DerivativeService() {
	}

	static void register(Map<Integer, Handler> map) {
	}
}
