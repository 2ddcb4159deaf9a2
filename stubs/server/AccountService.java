// Part of the stand-in for the trading server, which can't be had here: account requests.
package server;

import java.util.Map;

/** Account views, transfers and withdrawals. */
final class AccountService {
	private AccountService() {
	}

	static void register(Map<Integer, Handler> map) {
	}
}
