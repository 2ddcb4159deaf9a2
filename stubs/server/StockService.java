// Part of the stand-in for the trading server, which can't be had here: stock requests.
package server;

import java.util.Map;

/** Stock quotes, charts and watch-lists. */
final class StockService {
	private StockService() {
	}

	static void register(Map<Integer, Handler> map) {
	}
}
