// Part of the stand-in for the trading server, which can't be had here: news requests.
package server;

import java.util.Map;

/** News and notices. */
final class NewsService {
	private NewsService() {
	}

	static void register(Map<Integer, Handler> map) {
	}
}
