// Part of the stand-in for the trading server, which can't be had here: derivative requests.
package server;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Futures (master separator 15): the board (110/20), a product's quote and book (360/10), its
 * days, weeks and years (360/40, 41, 42), orders (510/10), amends and cancels (510/20), and what
 * the order screen asks of the derivative account (660/1, 660/3). Futures prices are in points;
 * the board sends them in hundredths (TINT), the other replies as TFLOAT. Ticks and foreigners
 * (301/20, 320/10) are StockService's, the account queries (660/73 and the rest) are
 * DerivativeAccountService's.
 */
final class DerivativeService {
	private static final int BOARD_PAGE = 3;

	/** A product's past day (data section [product history]) or today, or a week or year of days. */
	private static final class Bar {
		final String date;
		double open, high, low, close, index;
		long volume, value, oi;
		int days = 1;

		Bar(String date, double open, double high, double low, double close, long volume, long value, long oi,
				double index) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
			this.value = value;
			this.oi = oi;
			this.index = index;
		}
	}

	private DerivativeService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(110, 20), DerivativeService::board);
		map.put(Packet.id(360, 10), DerivativeService::quote);
		for (int sid = 40; sid <= 42; sid++) {
			map.put(Packet.id(360, sid), DerivativeService::days);
		}
		map.put(Packet.id(510, 10), DerivativeService::order);
		map.put(Packet.id(510, 20), DerivativeService::amend);
		map.put(Packet.id(660, 1), DerivativeService::orderable);
		map.put(Packet.id(660, 3), DerivativeService::unmatched);
	}

	/**
	 * DSO110020_SEND{mkttype, lngtype, idxcode, [next page: keynext]} -> DSO110020_RECV: the
	 * products on the index, BOARD_PAGE a page from row keynext; then u8 next and, when 1, i32 the
	 * row the next page starts at.
	 */
	private static byte[] board(Session s, Packet req) {
		req.i32();
		req.str();
		String index = req.str();
		int from = req.fn() == 1 ? Integer.parseInt(req.str()) : 0;
		List<State.Quote> products = new ArrayList<>();
		for (State.Quote q : State.get().quotes.values()) {
			if (q.futures && q.index.equals(index)) {
				products.add(q);
			}
		}
		int to = Math.min(products.size(), from + BOARD_PAGE);
		int today = Integer.parseInt(today());
		Reply r = Reply.dso(req).u16(Math.max(0, to - from));
		for (State.Quote q : products.subList(Math.min(from, to), to)) {
			r.tstr(q.code).i32(today).i32(cents(q.ref)).tint(1, cents(q.ceiling)).tint(4, cents(q.floor));
			for (int n = 0; n < 3; n++) {
				r.tint(q.colour(q.bid(n)), cents(q.bid(n))).i32((int) q.bidVol(n));
			}
			r.tint(q.colour(q.last), cents(q.last)).i32((int) q.matchVol);
			for (int n = 0; n < 3; n++) {
				r.tint(q.colour(q.offer(n)), cents(q.offer(n))).i32((int) q.offerVol(n));
			}
			String[] t = terms(q.code);
			long priorOi = Long.parseLong(t[4]);
			r.tint(q.colour(q.last), cents(q.change())).f32(q.rate()).i32((int) q.volume).i32(0).i32((int) q.foreignBuy)
					.i32((int) q.foreignSell).tint(q.colour(q.open), cents(q.open)).tint(q.colour(q.high), cents(q.high))
					.tint(q.colour(q.low), cents(q.low)).tint(q.colour(q.last), cents(q.last)).i32((int) q.openInterest)
					.f32(priorOi == 0 ? 0 : (q.openInterest - priorOi) * 100.0 / priorOi).tstr("").tstr(State.get().controlCode);
		}
		return (to < products.size() ? r.u8(1).i32(to) : r.u8(0)).build();
	}

	/** DSO360010_SEND{code} -> DSO360010_RECV: the product now, its book (3 levels) and its terms. */
	private static byte[] quote(Session s, Packet req) {
		State st = State.get();
		String code = req.str();
		State.Quote q = st.quote(code);
		if (q == null || !q.futures) {
			return Reply.error(req, "Unknown product " + code);
		}
		String[] t = terms(q.code);
		State.Index index = st.index(q.index);
		double[] basis = basis(q);
		List<Bar> days = days(q);
		double high52 = 0, low52 = 0;
		String highDay = "", lowDay = "";
		for (Bar b : days.subList(Math.max(0, days.size() - 250), days.size())) {
			if (b.high > high52) {
				high52 = b.high;
				highDay = b.date;
			}
			if (low52 == 0 || b.low < low52) {
				low52 = b.low;
				lowDay = b.date;
			}
		}
		long value = Math.round(q.value * q.multiplier / 1e6), priorOi = Long.parseLong(t[4]);
		Reply r = Reply.dso(req).tstr(q.code).tstr(q.nameEn).tstr(q.time).tfloat(1, q.ceiling).tfloat(4, q.floor)
				.f32(q.ref).tfloat(q.colour(State.avg(q)), State.avg(q)).tfloat(q.colour(q.open), q.open)
				.tfloat(q.colour(q.high), q.high).tstr(q.highTime).tfloat(q.colour(q.low), q.low).tstr(q.lowTime)
				.tfloat(q.colour(q.last), q.last).tfloat(q.colour(q.last), q.change()).f32(q.rate()).i32((int) q.volume)
				.i32(0).i32((int) q.volume).i32(Integer.parseInt(t[3])).f32(0).i32((int) value).i32(0).i32((int) value)
				.i16(0).i32(0).i32((int) q.foreignBuy).i32((int) q.foreignSell).i32(0).i32(0).tfloat(0, 0)
				.tstr(st.controlCode).i32((int) Math.round(high52)).i32((int) Math.round(low52)).u16(1)
				.i32((int) Math.round(high52)).tstr(highDay).i32((int) Math.round(low52)).tstr(lowDay)
				.tfloat(q.colour(q.bid(0)), q.bid(0)).tfloat(q.colour(q.offer(0)), q.offer(0)).u16(3);
		for (int n = 0; n < 3; n++) {
			r.tfloat(q.colour(q.bid(n)), q.bid(n)).i32((int) q.bidVol(n)).i32((int) q.bidVolChange(n))
					.tfloat(q.colour(q.offer(n)), q.offer(n)).i32((int) q.offerVol(n)).i32((int) q.offerVolChange(n));
		}
		long bids = State.Quote.total(q.bids), offers = State.Quote.total(q.offers);
		r.i32((int) bids).i32((int) offers).i32((int) (bids - State.Quote.total(q.bidsBefore)))
				.i32((int) (offers - State.Quote.total(q.offersBefore))).i32((int) (bids - offers)).i32((int) q.accumBidVol)
				.i32((int) q.accumBidCount).i32((int) q.accumOfferVol).i32((int) q.accumOfferCount).tstr(t[6]).tstr("")
				.tstr("").tstr(index == null ? q.index : index.nameEn).i32((int) q.openInterest)
				.i32((int) (q.openInterest - priorOi)).i32((int) q.foreignBuy).i32(0).i32((int) q.foreignSell).i32(0)
				.i32(0).i32(0).i32(0).i32(0).i32(Integer.parseInt(t[1])).i32(Integer.parseInt(t[2]))
				.i32((int) remaining(t, today())).f32(basis[0]).f32(basis[1]).f32(basis[2]).f32(basis[3]).f32(basis[4])
				.f32(basis[5]);
		return r.tstr(t[1]).tstr(t[2]).build();
	}

	/**
	 * DSO360040/41/42_SEND{code, baseDate, readCount} -> DSO360040/41/42_RECV: days (40), weeks
	 * (41) or years (42) newest first from baseDate, readCount rows; u8 next, i32 the date the next
	 * page starts at.
	 */
	private static byte[] days(Session s, Packet req) {
		String code = req.str();
		String base = req.str();
		int count = Math.max(1, req.i32());
		State.Quote q = State.get().quote(code);
		if (q == null || !q.futures) {
			return Reply.error(req, "Unknown product " + code);
		}
		String[] t = terms(q.code);
		List<Bar> bars = req.sid == 40 ? days(q) : group(days(q), req.sid == 41 ? 0 : 4);
		List<Bar> rows = new ArrayList<>();
		int next = 0;
		for (int n = bars.size() - 1; n >= 0; n--) {
			if (bars.get(n).date.compareTo(base) <= 0) {
				if (rows.size() == count) {
					next = Integer.parseInt(bars.get(n).date);
					break;
				}
				rows.add(bars.get(n));
			}
		}
		Reply r = Reply.dso(req).u16(rows.size());
		for (Bar b : rows) {
			int i = bars.indexOf(b);
			double before = i > 0 ? bars.get(i - 1).close : q.ref, change = b.close - before;
			int c = change > 0 ? 2 : change < 0 ? 5 : 3;
			r.tstr(b.date);
			if (req.sid != 40) {
				r.i32(b.days);
			}
			r.tfloat(c, b.close).tfloat(c, change).f32(before == 0 ? 0 : change * 100 / before).i32((int) b.volume)
					.i32((int) b.value).tfloat(c, b.open).tfloat(c, b.high).tfloat(c, b.low);
			if (req.sid == 40) {
				double theory = theory(t, b.index, b.date);
				r.f32(b.close - b.index).f32(theory - b.index).f32(theory).f32(b.index).i32((int) b.oi);
			} else {
				r.tfloat(c, b.close);
			}
		}
		return r.u8(next == 0 ? 0 : 1).i32(next).build();
	}

	/**
	 * DSO510010_SEND{account, password, code, sbtype 1 buy / 2 sell, ordertp (2 LO, 3 ATO, 4 MAK,
	 * 5 MOK, 6 ATC, K MTL), ordercod, orderqty, orderpri (text, may hold thousands commas), stoppri,
	 * dt, regyn, hegyn, minqty} -> DSO510010_RECV{msg}. A refused order is answered with the
	 * reason as the message; an accepted one with "Buy order accepted" / "Sell order accepted".
	 */
	private static byte[] order(Session s, Packet req) throws Exception {
		State st = State.get();
		State.Account a = account(s, req.str(), req.str());
		String code = req.str();
		boolean buy = req.str().equals("1");
		String type = req.str();
		req.str();
		long quantity = req.i32();
		String priceText = req.str();
		State.Quote q = st.quote(code);
		String refused = null;
		double price = 0;
		if (q == null || !q.futures) {
			refused = "Unknown product " + code;
		} else if (quantity <= 0) {
			refused = "Enter a volume";
		} else if (type.equals("2")) {
			price = price(priceText);
			refused = priceCheck(q, price);
		} else if (type.equals("4") || type.equals("5") || type.equals("K")) {
			price = buy ? q.ceiling : q.floor;
			if ((buy ? q.offers : q.bids).isEmpty()) {
				refused = "There is no " + (buy ? "offer" : "bid") + " to match a market order";
			} else if (type.equals("5") && fillable(q, buy, price) < quantity) {
				refused = "MOK order of " + quantity + " cannot be matched in full";
			}
		} else if (type.equals("3") || type.equals("6")) {
			refused = (type.equals("3") ? "ATO" : "ATC") + " orders are accepted only in the "
					+ (type.equals("3") ? "opening" : "closing") + " session";
		} else {
			refused = "Order type not accepted";
		}
		if (refused == null) {
			refused = marginCheck(st, a, q, buy, quantity, price, null);
		}
		if (refused != null) {
			return Reply.dso(req).tstr(refused).build();
		}
		State.Order o = st.place(a, q.code, buy, quantity, price, type, s.user == null ? "" : s.user.id);
		if (o.remaining() > 0 && type.equals("4")) {
			st.cancel(o);
		} else if (o.remaining() > 0 && type.equals("K") && o.matched > 0) {
			st.amend(o, o.quantity, o.matchedValue / o.matched);
		}
		String msg = (buy ? "Buy" : "Sell") + " order accepted: no. " + o.no + ", " + q.code + " " + quantity
				+ (type.equals("2") ? " @ " + points(price) : "");
		if (o.matched > 0) {
			msg += "; matched " + o.matched + " @ " + points(o.matchedValue / o.matched);
		}
		return Reply.dso(req).tstr(msg).build();
	}

	/**
	 * DSO510020_SEND{account, password, mctype 2 correct / 3 cancel, orgordno, code, ordertp,
	 * ordvail, orderqty (the new order volume), unmatchqty, orderpri, stoppri, regyn, hegyn} ->
	 * DSO510020_RECV{msg}.
	 */
	private static byte[] amend(Session s, Packet req) throws Exception {
		State st = State.get();
		State.Account a = account(s, req.str(), req.str());
		boolean correct = req.str().equals("2");
		int no = req.i32();
		String code = req.str();
		req.str();
		req.str();
		long quantity = req.i32();
		req.i32();
		String priceText = req.str();
		State.Order o = st.order(no);
		String msg;
		if (o == null || !o.account.equals(a.no()) || !o.code.equals(code)) {
			msg = "Order no. " + no + " of " + code + " not found";
		} else if (o.remaining() == 0) {
			msg = "Order no. " + no + " has nothing left to " + (correct ? "amend" : "cancel");
		} else if (!correct) {
			long left = o.remaining();
			st.cancel(o);
			msg = "Order no. " + no + " cancelled: " + left + " contracts";
		} else {
			State.Quote q = st.quote(o.code);
			double price = price(priceText);
			msg = quantity <= o.matched ? "The volume must be more than the " + o.matched + " already matched"
					: priceCheck(q, price);
			if (msg == null) {
				msg = marginCheck(st, a, q, o.buy, quantity - o.matched, price, o);
			}
			if (msg == null) {
				st.amend(o, quantity, price);
				msg = "Order no. " + no + " amended: " + quantity + " @ " + points(price);
				if (o.matched > 0) {
					msg += "; matched " + o.matched;
				}
			}
		}
		return Reply.dso(req).tstr(msg).build();
	}

	/** DSO660001_SEND{account, passwd, cd, sb, ordpri, ordtp} -> DSO660001_RECV{contracts orderable, position}. */
	private static byte[] orderable(Session s, Packet req) throws Exception {
		State st = State.get();
		State.Account a = account(s, req.str(), req.str());
		State.Quote q = st.quote(req.str());
		req.str();
		int price = req.i32();
		if (q == null) {
			return Reply.dso(req).i32(0).i32(0).build();
		}
		double each = (price > 0 ? price : q.last) * q.multiplier * margin(st, a).rate;
		long able = (long) Math.floor(day(st, a).freeIm() / each);
		return Reply.dso(req).i32((int) able).i32((int) a.holding(q.code).quantity).build();
	}

	/**
	 * DSO660003_SEND{account, passwd, cd, sb} and DSO660004_SEND{account, passwd} (also service 3)
	 * -> DSO660003_RECV: long and short contracts held, contracts in resting buy and sell orders, of
	 * the product (or of all when none is named).
	 */
	private static byte[] unmatched(Session s, Packet req) throws Exception {
		State st = State.get();
		State.Account a = account(s, req.str(), req.str());
		String code = req.remaining() > 0 ? req.str() : "";
		long longs = 0, shorts = 0, buys = 0, sells = 0;
		for (State.Holding h : a.holdings.values()) {
			if (code.isEmpty() || h.code.equals(code)) {
				longs += Math.max(0, h.quantity);
				shorts += Math.max(0, -h.quantity);
			}
		}
		for (State.Order o : st.orders) {
			if (o.account.equals(a.no()) && (code.isEmpty() || o.code.equals(code))) {
				if (o.buy) {
					buys += o.remaining();
				} else {
					sells += o.remaining();
				}
			}
		}
		return Reply.dso(req).i32((int) longs).i32((int) shorts).i32((int) buys).i32((int) sells).build();
	}

	/** The user's derivative account (number + sub 80) with its password checked. */
	private static State.Account account(Session s, String number, String password) throws Exception {
		State.Account a = State.get().account(number, "80");
		if (a == null || (s.user != null && !a.user.equals(s.user.id))) {
			throw new Exception("Account " + number + "-80 is not your derivative account");
		}
		if (!a.password.equals(password)) {
			throw new Exception("Wrong account password");
		}
		return a;
	}

	private static DerivativeAccountService.Margin margin(State st, State.Account a) throws Exception {
		DerivativeAccountService.Margin m = DerivativeAccountService.margin(st, a.no());
		if (m == null) {
			throw new Exception("Account " + a.number + "-" + a.sub + " has no margin terms");
		}
		return m;
	}

	private static DerivativeAccountService.Day day(State st, State.Account a) throws Exception {
		return new DerivativeAccountService.Day(st, a, margin(st, a));
	}

	/**
	 * Null when the IM left free covers the contracts the order opens (those beyond what it
	 * closes of the position); otherwise why not. An amended order's own margin is freed first.
	 */
	private static String marginCheck(State st, State.Account a, State.Quote q, boolean buy, long quantity, double price,
			State.Order amended) throws Exception {
		long held = a.holding(q.code).quantity;
		long opening = Math.max(0, quantity - Math.max(0, buy ? -held : held));
		double rate = margin(st, a).rate, free = day(st, a).freeIm();
		if (amended != null) {
			free += amended.remaining() * amended.price * q.multiplier * rate;
		}
		double need = opening * price * q.multiplier * rate;
		return need > free ? "Not enough margin: the order needs " + String.format(Locale.US, "%,.0f", need) + " VND, "
				+ String.format(Locale.US, "%,.0f", free) + " VND is free" : null;
	}

	private static String priceCheck(State.Quote q, double price) {
		if (price < q.floor || price > q.ceiling) {
			return "Price " + points(price) + " is outside the floor " + points(q.floor) + " and ceiling "
					+ points(q.ceiling);
		}
		if (Math.abs(price * 10 - Math.round(price * 10)) > 1e-6) {
			return "Price " + points(price) + " is not a multiple of the 0.1 tick";
		}
		return null;
	}

	/** Contracts on the other side at prices the order reaches. */
	private static long fillable(State.Quote q, boolean buy, double price) {
		long n = 0;
		for (Map.Entry<Double, Long> e : (buy ? q.offers : q.bids).entrySet()) {
			if (buy ? e.getKey() <= price : e.getKey() >= price) {
				n += e.getValue();
			}
		}
		return n;
	}

	private static double price(String text) {
		try {
			return Double.parseDouble(text.replace(",", "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String points(double price) {
		return String.format(Locale.US, "%,.1f", price);
	}

	private static int cents(double price) {
		return (int) Math.round(price * 100);
	}

	private static String today() {
		return LocalDate.now().format(State.DATE);
	}

	/** The product's [product terms] record. */
	private static String[] terms(String code) throws IllegalStateException {
		for (String[] f : State.get().data.rows("product terms")) {
			if (f[0].equals(code)) {
				return f;
			}
		}
		throw new IllegalStateException("No terms for product " + code);
	}

	private static long remaining(String[] terms, String date) {
		return Math.max(0, ChronoUnit.DAYS.between(LocalDate.parse(date, State.DATE), LocalDate.parse(terms[2], State.DATE)));
	}

	/** Theoretical price: the index carried at the product's yearly interest rate to its last trading day. */
	private static double theory(String[] terms, double index, String date) {
		return index * (1 + Double.parseDouble(terms[5]) * remaining(terms, date) / 365);
	}

	/**
	 * The product now against its underlying index, as DSO360010_RECV reads them: theoretical price,
	 * basis, theoretical basis, market basis, disparity and disparity rate (%).
	 */
	static double[] basis(State.Quote q) {
		State.Index index = State.get().index(q.index);
		double underlying = index == null ? 0 : index.last, theory = theory(terms(q.code), underlying, today());
		return new double[] {theory, q.last - underlying, theory - underlying, q.last - underlying, q.last - theory,
				theory == 0 ? 0 : (q.last - theory) * 100 / theory};
	}

	/** The product's past days, oldest first, then today from the live quote. */
	private static List<Bar> days(State.Quote q) {
		List<Bar> days = new ArrayList<>();
		for (String[] f : State.get().data.rows("product history")) {
			if (f[0].equals(q.code)) {
				days.add(new Bar(f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
						Double.parseDouble(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), Long.parseLong(f[8]),
						Double.parseDouble(f[9])));
			}
		}
		State.Index index = State.get().index(q.index);
		if (q.volume > 0) {
			days.add(new Bar(today(), q.open, q.high, q.low, q.last, q.volume, Math.round(q.value * q.multiplier / 1e6),
					q.openInterest, index == null ? 0 : index.last));
		}
		return days;
	}

	/** Days grouped into weeks (key: Monday's date, cut = 0) or years (the first cut characters of the date). */
	private static List<Bar> group(List<Bar> days, int cut) {
		List<Bar> groups = new ArrayList<>();
		String key = null;
		for (Bar d : days) {
			LocalDate date = LocalDate.parse(d.date, State.DATE);
			String k = cut == 0 ? date.minusDays(date.getDayOfWeek().getValue() - 1).toString() : d.date.substring(0, cut);
			Bar g = groups.isEmpty() ? null : groups.get(groups.size() - 1);
			if (!k.equals(key)) {
				groups.add(new Bar(d.date, d.open, d.high, d.low, d.close, d.volume, d.value, d.oi, d.index));
				key = k;
			} else {
				g = new Bar(d.date, g.open, Math.max(g.high, d.high), Math.min(g.low, d.low), d.close, g.volume + d.volume,
						g.value + d.value, d.oi, d.index);
				g.days = groups.get(groups.size() - 1).days + 1;
				groups.set(groups.size() - 1, g);
			}
		}
		return groups;
	}
}
