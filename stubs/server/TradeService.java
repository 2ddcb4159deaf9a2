// Part of the stand-in for the trading server, which can't be had here: trade requests.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Orders, amends, cancels and advance orders, with the queries the order screens make first:
 * buying power (601/4), sellable holdings (601/5), unmatched orders (601/12), short-sale ratio
 * (690/94), the estimated ceiling and floor of the next session (301/3) and the account's mobile
 * number (690/91). Orders are checked here (account, price band and tick, cash, holdings) and
 * then placed in State, which matches them.
 */
final class TradeService {
	private static final Map<String, String> TYPES = Map.of("01", "LO", "02", "MP", "03", "ATO", "04", "ATC",
			"07", "MOK", "08", "MAK", "09", "MTL", "15", "PLO");
	/** Session order types and the market control code they need (PLO: after the close, never here). */
	private static final Map<String, String> SESSIONS = Map.of("03", "P", "04", "A", "15", "C");
	/** Where a session's paged advance order list goes on: its query key -> next row. */
	private static final Map<Session, Object[]> advancePages = new HashMap<>();

	private TradeService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(301, 3), TradeService::estimated);
		map.put(Packet.id(501, 1), TradeService::order);
		map.put(Packet.id(503, 1), TradeService::advance);
		map.put(Packet.id(503, 2), TradeService::advances);
		map.put(Packet.id(601, 4), TradeService::buyable);
		map.put(Packet.id(601, 5), TradeService::sellable);
		map.put(Packet.id(601, 12), TradeService::unmatched);
		map.put(Packet.id(690, 91), TradeService::mobile);
		map.put(Packet.id(690, 94), TradeService::ssr);
	}

	/** DSO301003_SEND{code} -> code, name, TINT ceiling, TINT floor of the next session (its reference = last). */
	private static byte[] estimated(Session s, Packet req) {
		State.Quote q = stock(req.str());
		long[] band = nextBand(q);
		return Reply.dso(req).tstr(q.code).tstr(q.name).tint(1, band[0]).tint(4, band[1]).build();
	}

	/**
	 * DSOOrderQuery -> DSOOrderResult{orderNo, message}: tabFlag 0 buy, 1 sell, 2 correct, 3 cancel.
	 * A refused order gets an error reply with the reason.
	 */
	private static byte[] order(Session s, Packet req) {
		int tab = req.i32();
		String accountNo = req.str(), password = req.str(), code = req.str(), type = req.str();
		long quantity = req.i32();
		double price = req.i32();
		req.str();
		String orderNo = req.str();
		State state = State.get();
		State.Account a = account(s, accountNo, password);
		if (tab == 2 || tab == 3) {
			return amend(req, a, tab == 2, orderNo, quantity, price);
		}
		State.Quote q = stock(code);
		boolean buy = tab == 0;
		String refused = check(q, type, quantity, price);
		if (refused == null && SESSIONS.containsKey(type) && !SESSIONS.get(type).equals(state.controlCode)) {
			refused = TYPES.get(type) + " orders are taken in their own session only";
		}
		boolean market = !type.equals("01");
		double at = market ? (buy ? q.ceiling : q.floor) : price;
		if (refused == null && buy && quantity * at > available(a)) {
			refused = "Not enough cash: buyable " + String.format(Locale.US, "%,d", buyable(a, q, at));
		}
		if (refused == null && !buy && quantity > sellable(a, q.code)) {
			refused = "Not enough shares to sell: sellable " + String.format(Locale.US, "%,d", sellable(a, q.code));
		}
		if (refused == null && type.equals("07") && quantity > State.Quote.total(buy ? q.offers : q.bids)) {
			refused = "MOK order could not be matched in full";
		}
		if (refused != null) {
			return Reply.error(req, refused);
		}
		State.Order o = state.place(a, q.code, buy, quantity, at, type, s.user == null ? "" : s.user.id);
		if (market && o.remaining() > 0) {
			if (o.matched > 0 && !type.equals("08")) {
				state.amend(o, o.quantity, q.last);
			} else {
				state.cancel(o);
			}
		}
		String text = String.format(Locale.US, "%s order no. %d accepted: %s %,d %s", buy ? "Buy" : "Sell", o.no, q.code, quantity,
				market ? TYPES.get(type) : String.format(Locale.US, "at %,d", (long) price));
		if (o.matched > 0) {
			text += String.format(Locale.US, ", matched %,d at %,d", o.matched, Math.round(o.matchedValue / o.matched));
		}
		if (o.cancelled > 0) {
			text += String.format(Locale.US, ", %,d cancelled", o.cancelled);
		}
		return Reply.dso(req).i32(o.no).tstr(text).build();
	}

	private static byte[] amend(Packet req, State.Account a, boolean correct, String orderNo, long quantity, double price) {
		State state = State.get();
		State.Order o = null;
		try {
			o = state.order(Integer.parseInt(orderNo.trim()));
		} catch (NumberFormatException e) {
			// not an order number: refused below
		}
		if (o == null || !o.account.equals(a.no())) {
			return Reply.error(req, "No order no. " + orderNo + " in account " + a.no());
		}
		if (o.remaining() <= 0) {
			return Reply.error(req, "Order no. " + o.no + " has nothing left to " + (correct ? "correct" : "cancel"));
		}
		State.Quote q = state.quote(o.code);
		if (!correct) {
			long left = o.remaining();
			state.cancel(o);
			return Reply.dso(req).i32(o.no).tstr(String.format(Locale.US, "Order no. %d cancelled: %s %,d", o.no, o.code, left)).build();
		}
		String refused = hose(q) ? "HOSE orders can be cancelled only, not corrected"
				: !o.kind.equals("01") ? "Only LO orders can be corrected" : check(q, "01", quantity, price);
		if (refused == null && o.buy && quantity * price > available(a) + o.remaining() * o.price) {
			refused = "Not enough cash for the corrected order";
		}
		if (refused != null) {
			return Reply.error(req, refused);
		}
		long before = o.matched;
		state.amend(o, o.matched + o.cancelled + quantity, price);
		String text = String.format(Locale.US, "Order no. %d corrected: %s %,d at %,d", o.no, o.code, quantity, (long) price);
		if (o.matched > before) {
			text += String.format(Locale.US, ", matched %,d", o.matched - before);
		}
		return Reply.dso(req).i32(o.no).tstr(text).build();
	}

	/** The volume and price rules of an order: null when they hold, else why not. */
	private static String check(State.Quote q, String type, long quantity, double price) {
		if (quantity <= 0) {
			return "Enter a volume above 0";
		}
		if (hose(q) && quantity > 500000) {
			return "HOSE takes at most 500,000 shares an order";
		}
		if (!TYPES.containsKey(type)) {
			return "Unknown order type " + type;
		}
		if (type.equals("01") && (price < q.floor || price > q.ceiling)) {
			return String.format(Locale.US, "Price %,d is outside the floor %,d and ceiling %,d", (long) price, (long) q.floor,
					(long) q.ceiling);
		}
		if (type.equals("01") && (long) price % tick(q, price) != 0) {
			return String.format(Locale.US, "Price %,d is not a multiple of the tick %d", (long) price, tick(q, price));
		}
		return null;
	}

	/**
	 * DSOAdvanceOrderQuery -> DSOOrderResult (503001): tabFlag 0 buy, 1 sell, 3 cancel. Advance
	 * orders are checked against the next session's estimated band and kept until cancelled.
	 */
	private static byte[] advance(Session s, Packet req) {
		int tab = req.i32();
		String accountNo = req.str(), password = req.str(), code = req.str(), type = req.str();
		long quantity = req.i32();
		double price = req.i32();
		req.str();
		int orderNo = req.i32();
		String orderDate = req.str(), phone = req.str();
		State state = State.get();
		State.Account a = account(s, accountNo, password);
		if (tab == 3) {
			for (State.Advance v : state.advances) {
				if (v.no == orderNo && v.account.equals(a.no()) && v.date.equals(orderDate) && !v.cancelled) {
					v.cancelled = true;
					return Reply.dso(req).i32(v.no)
							.tstr(String.format(Locale.US, "Advance order no. %d cancelled: %s %,d", v.no, v.code, v.quantity)).build();
				}
			}
			return Reply.error(req, "No advance order no. " + orderNo + " of " + orderDate + " to cancel");
		}
		State.Quote q = stock(code);
		boolean buy = tab == 0;
		long[] band = nextBand(q);
		String refused = quantity <= 0 ? "Enter a volume above 0"
				: hose(q) && quantity > 500000 ? "HOSE takes at most 500,000 shares an order"
				: !TYPES.containsKey(type) ? "Unknown order type " + type : null;
		if (refused == null && type.equals("01") && (price < band[1] || price > band[0] || (long) price % tick(q, price) != 0)) {
			refused = String.format(Locale.US, "Price %,d is outside the estimated floor %,d and ceiling %,d or off its tick",
					(long) price, band[1], band[0]);
		}
		double at = type.equals("01") ? price : buy ? band[0] : band[1];
		if (refused == null && buy && quantity * at > available(a)) {
			refused = "Not enough cash: buyable " + String.format(Locale.US, "%,d", buyable(a, q, at));
		}
		if (refused == null && !buy && quantity > sellable(a, q.code)) {
			refused = "Not enough shares to sell: sellable " + String.format(Locale.US, "%,d", sellable(a, q.code));
		}
		if (refused != null) {
			return Reply.error(req, refused);
		}
		State.Advance v = new State.Advance(state.advances.size() + 1, a.no(), q.code, buy, quantity, price, type, phone);
		state.advances.add(v);
		return Reply.dso(req).i32(v.no).tstr(String.format(Locale.US, "Advance %s order no. %d accepted: %s %,d %s for the next session",
				buy ? "buy" : "sell", v.no, q.code, quantity, type.equals("01") ? String.format(Locale.US, "at %,d", (long) price)
						: TYPES.get(type))).build();
	}

	/**
	 * DSOAdvanceOrderHistoryQuery{account, code ("%" = all), market, sellbuy ("0" all, "1" sell,
	 * "2" buy), readCount} -> the account's advance orders not cancelled, readCount at a time; the
	 * query has no key, so a session's next identical query goes on where the last page ended.
	 */
	private static byte[] advances(Session s, Packet req) {
		String accountNo = req.str(), code = req.str();
		req.str();
		String sellbuy = req.str();
		int readCount = Math.max(1, req.i32());
		State state = State.get();
		State.Account a = account(s, accountNo, null);
		List<State.Advance> list = new ArrayList<>();
		for (State.Advance v : state.advances) {
			if (v.account.equals(a.no()) && !v.cancelled && (code.equals("%") || code.isEmpty() || v.code.equals(code))
					&& (sellbuy.equals("1") ? !v.buy : !sellbuy.equals("2") || v.buy)) {
				list.add(v);
			}
		}
		String key = accountNo + "|" + code + "|" + sellbuy;
		Object[] page = advancePages.remove(s);
		int from = page != null && page[0].equals(key) ? (Integer) page[1] : 0;
		int to = Math.min(list.size(), from + readCount);
		if (to < list.size()) {
			advancePages.put(s, new Object[] {key, to});
		}
		String branch = s.user == null ? "" : s.user.branch;
		Reply r = Reply.dso(req).i32(list.size()).i16(to - from);
		for (State.Advance v : list.subList(from, to)) {
			r.tstr(v.account).tstr(v.date).i32(v.no).tstr(v.code).tstr(state.quote(v.code).name).tstr(v.buy ? "Buy" : "Sell")
					.tstr(v.kind.equals("01") ? "LimitOrder" : TYPES.get(v.kind)).i32((int) v.quantity)
					.i32((int) v.price).tstr(branch);
		}
		return r.u8(to < list.size() ? 1 : 0).tstr(String.valueOf(to)).i32(to).build();
	}

	/** DSOBuyableQuery{account, bank, code, codeType, market, quantity, price, ...} -> DSOBuyableResult. */
	private static byte[] buyable(Session s, Packet req) {
		State.Account a = account(s, req.str(), null);
		req.str();
		State.Quote q = stock(req.str());
		req.str();
		req.str();
		long quantity = req.i32();
		double price = req.i32();
		if (price <= 0) {
			price = q.ceiling;
		}
		double free = available(a), blocked = a.cash - free, stocks = 0;
		for (State.Holding h : a.holdings.values()) {
			State.Quote hq = State.get().quote(h.code);
			stocks += hq == null || hq.futures ? 0 : h.quantity * hq.last;
		}
		return Reply.dso(req).f64(a.cash).f64(free).i32((int) buyable(a, q, price)).f64(free).f64(0).f64(0).f64(0)
				.f64(a.cash).f64(a.cash).f64(a.cash).f64(free).f64(a.cash + stocks).f64(0).f64(0).f64(blocked).f64(0)
				.f64(100).f64(Math.max(0, quantity * price - free)).f64(0).f64(0).build();
	}

	/** DSOSellableQuery{account, password, date, readCount, nextKey} -> the stock holdings, a page at a time. */
	private static byte[] sellable(Session s, Packet req) {
		State.Account a = account(s, req.str(), req.str());
		req.str();
		int readCount = Math.max(1, req.i32());
		int from = start(req.str());
		State state = State.get();
		List<State.Holding> list = new ArrayList<>();
		for (State.Holding h : a.holdings.values()) {
			State.Quote q = state.quote(h.code);
			if (q != null && !q.futures) {
				list.add(h);
			}
		}
		int to = Math.min(list.size(), from + readCount);
		Reply r = Reply.dso(req).i32(list.size()).i16(Math.max(0, to - from));
		for (State.Holding h : list.subList(Math.min(from, to), to)) {
			long[] today = today(a, h.code);
			r.tstr(h.code).tstr(state.quote(h.code).name).i32((int) h.quantity).i32((int) sellable(a, h.code))
					.i32(0).i32(0).i32(0).i32(0).i32(0).i32(0).i32((int) today[1]).i32((int) today[0]).i32((int) today[2]);
		}
		return r.u8(to < list.size() ? 1 : 0).tstr(String.valueOf(to)).build();
	}

	/**
	 * DSOUnmatchedQuery{account, password, date, code ("" = all), priceOp, price, readCount,
	 * nextKey, listCount} -> the orders of that day with a volume still open, a page at a time.
	 */
	private static byte[] unmatched(Session s, Packet req) {
		State.Account a = account(s, req.str(), req.str());
		String date = req.str(), code = req.str();
		req.i32();
		req.f64();
		int readCount = Math.max(1, req.i32());
		int from = start(req.str());
		State state = State.get();
		List<State.Order> list = new ArrayList<>();
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no()) && o.remaining() > 0 && (date.isEmpty() || o.date.equals(date))
					&& (code.isEmpty() || code.equals("%") || o.code.equals(code))) {
				list.add(o);
			}
		}
		int to = Math.min(list.size(), from + readCount);
		String[] bank = a.banks.isEmpty() ? new String[] {"", "", ""} : a.banks.get(0);
		Reply r = Reply.dso(req).i32(list.size()).i16(Math.max(0, to - from));
		for (State.Order o : list.subList(Math.min(from, to), to)) {
			Data.User user = state.data.user(o.user);
			r.tstr("00").tstr("Normal").tstr(o.code).tstr(o.buy ? "Buy" : "Sell").i32((int) o.quantity)
					.i32((int) o.quantity).i32((int) o.price).i32(0).i32((int) o.remaining())
					.tstr(o.matched > 0 ? "Partially matched" : "Pending").tstr(String.valueOf(o.no)).tstr(o.time)
					.tstr(o.orgNo == 0 ? "" : String.valueOf(o.orgNo)).tstr(bank[1]).tstr("Normal").tstr(o.user)
					.tstr(TYPES.getOrDefault(o.kind, o.kind)).tstr(user == null ? "" : user.branch).tstr(o.kind).tstr(bank[0]);
		}
		return r.u8(to < list.size() ? 1 : 0).tstr(String.valueOf(to)).i32(to).build();
	}

	/** DSO690091_SEND{acntno} -> DSO690091_RECV{mobile} from the data file's [mobiles]. */
	private static byte[] mobile(Session s, Packet req) {
		String number = req.str();
		String mobile = "";
		for (String[] f : State.get().data.rows("mobiles")) {
			if (f[0].equals(number)) {
				mobile = f[1];
			}
		}
		return Reply.dso(req).tstr(mobile).build();
	}

	/** DSOSSRQuery{account, code} -> DSOSSRResult: percent of the holding already in open sell orders. */
	private static byte[] ssr(Session s, Packet req) {
		State.Account a = account(s, req.str(), null);
		String code = req.str().trim();
		State.Holding h = a.holdings.get(code);
		long held = h == null ? 0 : h.quantity;
		return Reply.dso(req).f64(held <= 0 ? 0 : today(a, code)[2] * 100.0 / held).build();
	}

	/** The session user's account with that number (and password, when given); else the request fails. */
	private static State.Account account(Session s, String no, String password) {
		State.Account a = State.get().account(no);
		if (a == null || s.user == null || !a.user.equals(s.user.id)) {
			throw new IllegalArgumentException("Unknown account " + no);
		}
		if (password != null && !a.password.equals(password)) {
			throw new IllegalArgumentException("Wrong password for account " + no);
		}
		return a;
	}

	private static State.Quote stock(String code) {
		State.Quote q = State.get().quote(code);
		if (q == null || q.futures) {
			throw new IllegalArgumentException("Unknown stock " + code);
		}
		return q;
	}

	private static int start(String key) {
		try {
			return Math.max(0, Integer.parseInt(key.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** HOSE: stocks, funds, ETFs and covered warrants (master separators 01, 03, 04, 07). */
	private static boolean hose(State.Quote q) {
		return q.market.equals("01") || q.market.equals("03") || q.market.equals("04") || q.market.equals("07");
	}

	/** Price step: HOSE stocks 10/50/100 below 10,000/50,000/above, other HOSE 10, HNX and UPCOM 100. */
	private static long tick(State.Quote q, double price) {
		if (q.market.equals("01")) {
			return price < 10000 ? 10 : price < 50000 ? 50 : 100;
		}
		return hose(q) ? 10 : 100;
	}

	/** {ceiling, floor} of the next session: today's last (or reference) moved by the market's band, on the tick. */
	private static long[] nextBand(State.Quote q) {
		double ref = q.last > 0 ? q.last : q.ref;
		double band = hose(q) ? 0.07 : q.market.equals("31") ? 0.15 : 0.10;
		long up = (long) (ref * (1 + band)), down = (long) Math.ceil(ref * (1 - band));
		up -= up % tick(q, up);
		long step = tick(q, down);
		down += (step - down % step) % step;
		return new long[] {up, down};
	}

	/** Cash not held by open buy orders and advance buy orders. */
	private static double available(State.Account a) {
		State state = State.get();
		double blocked = 0;
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no()) && o.buy && !state.quote(o.code).futures) {
				blocked += o.remaining() * o.price;
			}
		}
		for (State.Advance v : state.advances) {
			if (v.account.equals(a.no()) && v.buy && !v.cancelled) {
				blocked += v.quantity * (v.kind.equals("01") ? v.price : nextBand(state.quote(v.code))[0]);
			}
		}
		return a.cash - blocked;
	}

	/** Shares the available cash buys at that price, in lots (10 on HOSE, 100 elsewhere). */
	private static long buyable(State.Account a, State.Quote q, double price) {
		long lot = hose(q) ? 10 : 100;
		return Math.max(0, (long) (available(a) / price) / lot * lot);
	}

	/** {bought, sold, open sell volume} of a code today (open sells include advance sells). */
	private static long[] today(State.Account a, String code) {
		State state = State.get();
		long[] t = new long[3];
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no()) && o.code.equals(code)) {
				t[o.buy ? 0 : 1] += o.matched;
				t[2] += o.buy ? 0 : o.remaining();
			}
		}
		for (State.Advance v : state.advances) {
			if (v.account.equals(a.no()) && v.code.equals(code) && !v.buy && !v.cancelled) {
				t[2] += v.quantity;
			}
		}
		return t;
	}

	/** Held shares less those bought today (settled later) and those in open sell orders. */
	private static long sellable(State.Account a, String code) {
		State.Holding h = a.holdings.get(code);
		long[] t = today(a, code);
		return Math.max(0, (h == null ? 0 : h.quantity) - t[0] - t[2]);
	}
}
