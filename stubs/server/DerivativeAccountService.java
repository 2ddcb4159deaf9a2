// Part of the stand-in for the trading server, which can't be had here: derivative account requests.
package server;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The derivative account (sub-account 80): summary, positions, orders, trades, P&L, risk and
 * settlement (660/xx); cash withdrawals to a bank (940/20, 940/21); cash transfers between
 * sub-accounts (940/10, 13, 30, 920/22); initial margin (IM) moved to and from the exchange
 * (940/40-45, 50, 52, 53). The day's realised P&L, fees and closed trades are worked out by
 * replaying the account's matched orders from its opening positions in the data file. Cash at the
 * broker is the account's cash in State (fills add realised P&L to it); the IM at the exchange is
 * kept here.
 */
final class DerivativeAccountService {
	private static final Map<String, String> TYPE_CODES = Map.of("LO", "2", "ATO", "3", "MAK", "4", "MOK", "5",
			"ATC", "6", "MTL", "K");

	/** A derivative account's margin figures (data section [margin]) and its IM transfers. */
	static final class Margin {
		final String account, exchangeBank, brokerBank;
		final double rate, tradeFee, tradeTax, transferFee, openingCash, openingIm;
		final List<ImTransfer> transfers = new ArrayList<>();
		double im;

		Margin(String[] f, double openingCash) {
			account = f[0];
			im = openingIm = Double.parseDouble(f[1]);
			rate = Double.parseDouble(f[2]);
			tradeFee = Double.parseDouble(f[3]);
			tradeTax = Double.parseDouble(f[4]);
			transferFee = Double.parseDouble(f[5]);
			exchangeBank = f[6];
			brokerBank = f[7];
			this.openingCash = openingCash;
		}
	}

	/** IM deposited to (C05) or withdrawn from (C10) the exchange. */
	static final class ImTransfer {
		final int seq;
		final String code, date, time, user, from, to, note;
		final double amount, fee;

		ImTransfer(int seq, String code, String user, String from, String to, String note, double amount, double fee) {
			this.seq = seq;
			this.code = code;
			this.user = user;
			this.from = from;
			this.to = to;
			this.note = note;
			this.amount = amount;
			this.fee = fee;
			date = LocalDate.now().format(State.DATE);
			time = LocalTime.now().format(State.TIME);
		}
	}

	/** A position closed today: contracts, buy and sell prices, P&L and fee. */
	static final class Closed {
		final State.Order order;
		final long quantity;
		final double buy, sell, pl, fee;

		Closed(State.Order order, long quantity, double buy, double sell, double pl, double fee) {
			this.order = order;
			this.quantity = quantity;
			this.buy = buy;
			this.sell = sell;
			this.pl = pl;
			this.fee = fee;
		}
	}

	/** The account's day: what its matched orders did, and what its positions are worth now. */
	static final class Day {
		final State.Account a;
		final Margin m;
		final Map<String, Double> realised = new LinkedHashMap<>(), fees = new LinkedHashMap<>(),
				taxes = new LinkedHashMap<>(), unrealised = new LinkedHashMap<>();
		final List<Closed> closed = new ArrayList<>();
		double realpl, unrealpl, fee, tax, marginreq, marginrequm;
		long contracts;

		Day(State st, State.Account a, Margin m) {
			this.a = a;
			this.m = m;
			Map<String, double[]> pos = new HashMap<>();
			for (String[] f : st.data.rows("holdings")) {
				if (f[0].equals(a.no())) {
					pos.put(f[1], new double[] {Long.parseLong(f[2]), Double.parseDouble(f[3])});
				}
			}
			for (State.Order o : st.orders) {
				if (!o.account.equals(a.no()) || o.matched == 0) {
					continue;
				}
				State.Quote q = st.quote(o.code);
				double price = o.matchedValue / o.matched;
				double[] h = pos.computeIfAbsent(o.code, c -> new double[2]);
				add(fees, o.code, o.matched * m.tradeFee);
				add(taxes, o.code, o.matched * m.tradeTax);
				if (h[0] != 0 && (h[0] > 0) != o.buy) {
					long n = Math.min((long) Math.abs(h[0]), o.matched);
					double pl = Math.round((price - h[1]) * Math.signum(h[0]) * n * q.multiplier);
					add(realised, o.code, pl);
					closed.add(new Closed(o, n, h[0] > 0 ? h[1] : price, h[0] > 0 ? price : h[1], pl, n * m.tradeFee));
					if (n < o.matched) {
						h[1] = price;
					}
				} else {
					h[1] = (h[1] * Math.abs(h[0]) + price * o.matched) / (Math.abs(h[0]) + o.matched);
				}
				h[0] += o.buy ? o.matched : -o.matched;
			}
			for (State.Holding h : a.holdings.values()) {
				State.Quote q = st.quote(h.code);
				unrealised.put(h.code, (double) Math.round((last(q) - h.price) * h.quantity * q.multiplier));
				marginreq += Math.round(Math.abs(h.quantity) * last(q) * q.multiplier * m.rate);
				contracts += Math.abs(h.quantity);
			}
			for (State.Order o : st.orders) {
				if (o.account.equals(a.no()) && o.remaining() > 0) {
					marginrequm += Math.round(o.remaining() * o.price * st.quote(o.code).multiplier * m.rate);
				}
			}
			realpl = sum(realised);
			unrealpl = sum(unrealised);
			fee = sum(fees);
			tax = sum(taxes);
		}

		/** Cash at the broker before today's realised P&L: the opening cash and what moved in or out. */
		double tbal() {
			return a.cash - realpl;
		}

		/** IM the exchange accepts: the deposit less any loss on the open positions. */
		double collateral() {
			return m.im + Math.min(0, unrealpl);
		}

		double required() {
			return marginreq + marginrequm;
		}

		double deficit() {
			return Math.max(0, required() - collateral());
		}

		/** IM that may be withdrawn from the exchange, or used for new orders. */
		double freeIm() {
			return Math.max(0, collateral() - required());
		}

		/** Cash at the broker that may leave the account: less the day's fees and tax and any margin deficit. */
		double freeCash() {
			return Math.max(0, a.cash - fee - tax - deficit());
		}

		private static void add(Map<String, Double> map, String code, double v) {
			map.merge(code, v, Double::sum);
		}

		private static double sum(Map<String, Double> map) {
			double t = 0;
			for (double v : map.values()) {
				t += v;
			}
			return t;
		}
	}

	private static final Map<String, Margin> margins = new HashMap<>();

	private DerivativeAccountService() {
	}

	static void register(Map<Integer, Handler> h) {
		h.putIfAbsent(Packet.id(660, 31), DerivativeAccountService::profitAndLoss);
		h.putIfAbsent(Packet.id(660, 50), DerivativeAccountService::tradeHistory);
		h.putIfAbsent(Packet.id(660, 52), DerivativeAccountService::marginCalls);
		h.putIfAbsent(Packet.id(660, 53), DerivativeAccountService::orderHistory);
		h.putIfAbsent(Packet.id(660, 20), DerivativeAccountService::unmatched);
		h.putIfAbsent(Packet.id(660, 73), DerivativeAccountService::summary);
		h.putIfAbsent(Packet.id(660, 76), DerivativeAccountService::collateral);
		h.putIfAbsent(Packet.id(660, 54), DerivativeAccountService::closedTrades);
		h.putIfAbsent(Packet.id(660, 11), DerivativeAccountService::riskRatio);
		h.putIfAbsent(Packet.id(660, 77), DerivativeAccountService::settlements);
		h.putIfAbsent(Packet.id(660, 21), DerivativeAccountService::positions);
		h.putIfAbsent(Packet.id(940, 20), DerivativeAccountService::cash);
		h.putIfAbsent(Packet.id(940, 21), DerivativeAccountService::withdraw);
		h.putIfAbsent(Packet.id(940, 10), DerivativeAccountService::cash);
		h.putIfAbsent(Packet.id(940, 13), DerivativeAccountService::cash);
		h.putIfAbsent(Packet.id(940, 30), DerivativeAccountService::transfer);
		h.putIfAbsent(Packet.id(920, 22), DerivativeAccountService::transfers);
		h.putIfAbsent(Packet.id(940, 40), DerivativeAccountService::imBalance);
		h.putIfAbsent(Packet.id(940, 50), DerivativeAccountService::imBalance);
		h.putIfAbsent(Packet.id(940, 43), DerivativeAccountService::imBank);
		h.putIfAbsent(Packet.id(940, 44), DerivativeAccountService::imBank);
		h.putIfAbsent(Packet.id(940, 53), DerivativeAccountService::imFee);
		h.putIfAbsent(Packet.id(940, 42), DerivativeAccountService::imTransfer);
		h.putIfAbsent(Packet.id(940, 52), DerivativeAccountService::imTransfer);
		h.putIfAbsent(Packet.id(940, 45), DerivativeAccountService::imTransfers);
	}

	/** The margin figures of a derivative account (12 digits), made from the data on first use. */
	static Margin margin(State st, String account) {
		State.Account a = st.account(account);
		if (a == null || !a.sub.equals("80")) {
			return null;
		}
		return margins.computeIfAbsent(a.no(), no -> {
			for (String[] f : st.data.rows("margin")) {
				if (f[0].equals(no)) {
					return new Margin(f, a.cash);
				}
			}
			return null;
		});
	}

	/** The day of the derivative account number + sub, checking its password; null when password is null. */
	private static Day day(String number, String sub, String password) throws Exception {
		State st = State.get();
		State.Account a = st.account(number, sub);
		Margin m = a == null ? null : margin(st, a.no());
		if (m == null) {
			throw new Exception("Account " + number + "-" + sub + " is not a derivative account");
		}
		if (password != null && !password.equals(a.password)) {
			throw new Exception("Wrong account password");
		}
		return new Day(st, a, m);
	}

	private static double last(State.Quote q) {
		return q.last > 0 ? q.last : q.ref;
	}

	private static boolean within(String date, String from, String to) {
		return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
	}

	private static String today() {
		return LocalDate.now().format(State.DATE);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%,.0f", v);
	}

	/** Type code of an order kind, as the order screen sends it ("2" LO ...). */
	private static String typeCode(String kind) {
		return TYPE_CODES.getOrDefault(kind, kind);
	}

	private static String typeName(String kind) {
		for (Map.Entry<String, String> e : TYPE_CODES.entrySet()) {
			if (e.getValue().equals(kind)) {
				return e.getKey();
			}
		}
		return kind;
	}

	private static int number(String s) {
		return s.matches("\\d+") ? Integer.parseInt(s) : 0;
	}

	/**
	 * Writes a page of rows: u16 count, the rows, then next (1 when more follow, with the next key
	 * and the total). The request's read count comes next in it, then on a continuation (function 1)
	 * the next key and the count.
	 */
	private static Reply page(Reply r, Packet req, List<Consumer<Reply>> rows) {
		int read = req.i32();
		int from = req.fn() == 1 && req.remaining() > 0 ? number(req.str()) : 0;
		int to = Math.min(rows.size(), from + Math.max(read, 1));
		r.u16(Math.max(0, to - from));
		for (int i = from; i < to; i++) {
			rows.get(i).accept(r);
		}
		return to < rows.size() ? r.u8(1).tstr(String.valueOf(to)).i32(rows.size()) : r.u8(0);
	}

	private static List<State.Order> orders(Day d) {
		List<State.Order> list = new ArrayList<>();
		for (State.Order o : State.get().orders) {
			if (o.account.equals(d.a.no())) {
				list.add(o);
			}
		}
		return list;
	}

	/** 660/31 {from, to, account, password, product, branch, agency, employee, read...}: P&L by product. */
	private static byte[] profitAndLoss(Session s, Packet req) throws Exception {
		String from = req.str(), to = req.str();
		Day d = day(req.str(), "80", req.str());
		String product = req.str();
		req.str();
		req.str();
		req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		double[] sums = new double[5];
		if (within(today(), from, to)) {
			List<String> codes = new ArrayList<>(d.realised.keySet());
			for (String code : d.unrealised.keySet()) {
				if (!codes.contains(code)) {
					codes.add(code);
				}
			}
			for (String code : codes) {
				if (!product.isEmpty() && !product.equals(code)) {
					continue;
				}
				State.Quote q = State.get().quote(code);
				double real = d.realised.getOrDefault(code, 0.0), unreal = d.unrealised.getOrDefault(code, 0.0);
				double fee = d.fees.getOrDefault(code, 0.0), tax = d.taxes.getOrDefault(code, 0.0);
				double net = real + unreal - fee - tax;
				double[] row = {real, unreal, fee, tax, net};
				for (int i = 0; i < 5; i++) {
					sums[i] += row[i];
				}
				rows.add(r -> r.tstr(today()).tstr(d.a.no()).tstr(d.a.name).tstr(code).tstr(code).tstr(q.nameEn)
						.f64(real).f64(unreal).i32((int) fee).i32((int) tax).f64(net));
			}
		}
		Reply r = Reply.dso(req).i32(rows.size());
		for (double v : sums) {
			r.f64(v);
		}
		return page(r, req, rows).build();
	}

	/** 660/50 {from, to, account, password, read...}: matched orders. */
	private static byte[] tradeHistory(Session s, Packet req) throws Exception {
		String from = req.str(), to = req.str();
		Day d = day(req.str(), "80", req.str());
		List<Consumer<Reply>> rows = new ArrayList<>();
		long[] sums = new long[5];
		for (State.Order o : orders(d)) {
			if (o.matched == 0 || !within(o.date, from, to)) {
				continue;
			}
			State.Quote q = State.get().quote(o.code);
			double price = o.matchedValue / o.matched;
			sums[o.buy ? 0 : 1] += o.matched;
			sums[2] += o.matched;
			sums[3] += (long) (o.matched * d.m.tradeFee);
			sums[4] += (long) (o.matched * d.m.tradeTax);
			rows.add(r -> r.tstr(d.a.no()).tstr(d.a.name).tstr(o.date).i32(o.no).i32(o.orgNo).tstr(o.code)
					.tstr(d.a.no() + (o.buy ? "Buy" : "Sell")).i32((int) o.quantity).f32(price).i32((int) o.matched)
					.i32((int) Math.min(Integer.MAX_VALUE, o.matchedValue * q.multiplier))
					.i32((int) (o.matched * d.m.tradeFee)).i32((int) (o.matched * d.m.tradeTax)).tstr("Mobile")
					.tstr(o.user).tstr(o.date + " " + o.time));
		}
		Reply r = Reply.dso(req).i32(rows.size());
		for (long v : sums) {
			r.i32((int) v);
		}
		return page(r, req, rows).build();
	}

	/** 660/52 {from, to, account, password, type, read...}: margin calls (today, while IM falls short). */
	private static byte[] marginCalls(Session s, Packet req) throws Exception {
		String from = req.str(), to = req.str();
		Day d = day(req.str(), "80", req.str());
		req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		if (d.deficit() > 0 && within(today(), from, to)) {
			rows.add(r -> r.tstr(today()).tstr(d.a.no()).tstr(d.a.name).f64(d.required()).f64(d.m.openingCash)
					.f64(d.m.openingIm).f64(0).f64(d.a.cash).f64(d.m.im).f64(0).f64(d.deficit()).tstr("Open"));
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/** 660/53 {account, password, date, read...}: the day's orders. */
	private static byte[] orderHistory(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		String date = req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		for (State.Order o : orders(d)) {
			if (!o.date.equals(date)) {
				continue;
			}
			String status = o.cancelled > 0 ? "Cancelled" : o.remaining() == 0 ? "Matched"
					: o.matched > 0 ? "Partially matched" : "Pending";
			rows.add(r -> r.i32(o.no).i32(o.orgNo).tstr(status).tstr(o.code).tstr(o.buy ? "Buy" : "Sell")
					.i32((int) o.quantity).i32((int) o.matched).i32((int) (o.quantity - o.matched)).tstr(typeName(o.kind))
					.f32(o.price).tstr(o.date + " " + o.time).tstr("Day").tstr(o.date).tstr("Speculation")
					.tstr(o.user).tstr(""));
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/** 660/20 {account, password, group, read...}: orders with a part still in the book. */
	private static byte[] unmatched(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		for (State.Order o : orders(d)) {
			if (o.remaining() == 0) {
				continue;
			}
			rows.add(r -> r.tstr(d.a.no()).tstr(d.a.name).i32(o.no).tstr(o.matched > 0 ? "Partially matched" : "Pending")
					.tstr("Normal").tstr(typeName(o.kind)).tstr(o.code).tstr(o.buy ? "Buy" : "Sell")
					.i32((int) o.quantity).f32(o.price).i32((int) o.matched).i32((int) o.remaining()).tstr("Day")
					.tstr("Normal").i32(o.buy ? 2 : 1).i32(number(typeCode(o.kind))).i32(0));
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/** 660/73 {account, password}: cash (and the cash asked for today), collateral, P&L and margin. */
	private static byte[] summary(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		return Reply.dso(req).f64(d.m.openingCash).f64(d.tbal() - d.m.openingCash).f64(d.tbal()).f64(pending(d))
				.f64(d.m.im).f64(0).f64(d.m.im).f64(0).f64(d.realpl).f64(d.fee).f64(d.tax).f64(d.unrealpl)
				.f64(d.marginreq).f64(d.marginrequm).f64(d.deficit()).f64(d.freeIm()).f64(d.freeIm()).f64(0).build();
	}

	/**
	 * 660/76 {account, password}: cash withdrawable and cash sent to banks today but not yet paid
	 * (still the customer's), then the securities held as collateral (none in a derivative account).
	 */
	private static byte[] collateral(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		return Reply.dso(req).f64(d.freeCash()).f64(pending(d)).f64(0).f64(0).f64(0).f64(0).build();
	}

	/** Cash sent to banks today and not yet paid. */
	private static double pending(Day d) {
		double pending = 0;
		for (State.Movement mv : State.get().movements) {
			if (mv.kind.equals("W") && mv.account.equals(d.a.no()) && !mv.cancelled && mv.date.equals(today())) {
				pending += mv.amount;
			}
		}
		return pending;
	}

	/** 660/54 {from, to, account, password, read...}: positions closed. */
	private static byte[] closedTrades(Session s, Packet req) throws Exception {
		String from = req.str(), to = req.str();
		Day d = day(req.str(), "80", req.str());
		List<Consumer<Reply>> rows = new ArrayList<>();
		long qty = 0;
		double pl = 0, fee = 0;
		for (Closed c : d.closed) {
			if (!within(c.order.date, from, to)) {
				continue;
			}
			qty += c.quantity;
			pl += c.pl;
			fee += c.fee;
			rows.add(r -> r.tstr(c.order.date).tstr(d.a.no()).tstr(d.a.name).tstr(c.order.code).i32((int) c.quantity)
					.f32(c.buy).f32(c.sell).f64(c.pl).i32((int) c.fee).f64(c.pl - c.fee).tstr(c.order.user));
		}
		Reply r = Reply.dso(req).i32(rows.size()).i32((int) qty).f64(pl).i32((int) fee).f64(pl - fee);
		return page(r, req, rows).build();
	}

	/** 660/11 {account, password, branch, agency, employee, level, read...}: margin use. */
	private static byte[] riskRatio(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		req.str();
		req.str();
		req.str();
		req.str();
		double use = d.collateral() <= 0 ? 100 : d.required() * 100 / d.collateral();
		String ratio = String.format(Locale.US, "%.2f%%", use);
		String level = use >= 100 ? "Margin call" : use >= 80 ? "Warning" : "Normal";
		List<Consumer<Reply>> rows = new ArrayList<>();
		rows.add(r -> r.tstr(d.a.no()).tstr(d.a.name).f64(d.collateral()).f64(d.marginreq)
				.f64(Math.max(0, -d.unrealpl)).f64(0).f64(0).f64(d.required()).tstr(ratio).tstr(level).tstr(ratio)
				.i32((int) d.contracts));
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/** 660/77 {from, to, account, sub, read...}: the day's variation margin, fee and tax, paid next business day. */
	private static byte[] settlements(Session s, Packet req) throws Exception {
		String from = req.str(), to = req.str();
		Day d = day(req.str(), req.str(), null);
		List<Consumer<Reply>> rows = new ArrayList<>();
		if (within(today(), from, to) && (d.contracts > 0 || d.fee > 0)) {
			LocalDate settle = LocalDate.now().plusDays(1);
			while (settle.getDayOfWeek() == DayOfWeek.SATURDAY || settle.getDayOfWeek() == DayOfWeek.SUNDAY) {
				settle = settle.plusDays(1);
			}
			String settleDate = settle.format(State.DATE);
			rows.add(r -> r.tstr(today()).tstr(settleDate).tstr(d.a.number).tstr(d.a.name).tstr(d.a.sub)
					.f64(d.realpl + d.unrealpl).f64(d.fee).f64(d.tax).f64(d.freeCash()).f64(d.deficit()).tstr("Pending")
					.tstr("Pending").tstr("Pending"));
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/** 660/21 {account, password, branch, agency, employee, read...}: open positions. */
	private static byte[] positions(Session s, Packet req) throws Exception {
		Day d = day(req.str(), "80", req.str());
		req.str();
		req.str();
		req.str();
		State st = State.get();
		List<Consumer<Reply>> rows = new ArrayList<>();
		for (State.Holding h : d.a.holdings.values()) {
			State.Quote q = st.quote(h.code);
			long opening = 0, closing = 0;
			for (String[] f : st.data.rows("holdings")) {
				if (f[0].equals(d.a.no()) && f[1].equals(h.code)) {
					opening = Long.parseLong(f[2]);
				}
			}
			for (State.Order o : orders(d)) {
				if (o.code.equals(h.code) && o.buy == (h.quantity < 0)) {
					closing += o.remaining();
				}
			}
			long open = opening, free = Math.max(0, Math.abs(h.quantity) - closing);
			rows.add(r -> r.tstr(d.a.no()).tstr(d.a.name).tstr(h.code).tstr(d.a.no() + (h.quantity > 0 ? "Long" : "Short"))
					.i32((int) h.quantity).i32((int) open).f32(h.price).f32(last(q))
					.f64(d.unrealised.get(h.code)).i32((int) free).i32(h.quantity > 0 ? 2 : 1));
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}

	/**
	 * 940/20, 940/10, 940/13 {account, sub}: a sub-account's cash: total, blocked (resting buy
	 * orders of a stock account), waiting, and what may leave it.
	 */
	private static byte[] cash(Session s, Packet req) throws Exception {
		State st = State.get();
		String number = req.str(), sub = req.str();
		State.Account a = st.account(number, sub);
		if (a == null) {
			throw new Exception("Account " + number + "-" + sub + " does not exist");
		}
		double blocked = 0, able = Math.max(0, available(st, a));
		if (margin(st, a.no()) == null) {
			blocked = a.cash - able;
		}
		Reply r = Reply.dso(req).tstr("").f64(a.cash).f64(blocked).f64(0).f64(able);
		if (req.sid == 20) {
			r.f64(blocked).f64(a.cash).f64(0);
		}
		return r.build();
	}

	/** Cash that may leave an account: see Day.freeCash for sub 80; otherwise less what resting buy orders need. */
	private static double available(State st, State.Account a) throws Exception {
		if (margin(st, a.no()) != null) {
			return day(a.number, a.sub, null).freeCash();
		}
		double able = a.cash;
		for (State.Order o : st.orders) {
			State.Quote q = st.quote(o.code);
			if (o.account.equals(a.no()) && o.buy && !q.futures) {
				able -= o.remaining() * o.price;
			}
		}
		return able;
	}

	/** 940/21 {account, sub, type, cash, bank account, note, beneficiary, name, branch}: cash to a linked bank. */
	private static byte[] withdraw(Session s, Packet req) throws Exception {
		State st = State.get();
		Day d = day(req.str(), req.str(), null);
		req.str();
		double amount = req.f64();
		String bankAccount = req.str();
		String[] bank = null;
		for (String[] b : d.a.banks) {
			if (!b[2].isEmpty() && b[2].equals(bankAccount)) {
				bank = b;
			}
		}
		double before = d.a.cash;
		String msg;
		int seq = 0;
		if (bank == null) {
			msg = "Bank account " + bankAccount + " is not registered for this account";
		} else if (amount <= 0) {
			msg = "Enter an amount to withdraw";
		} else if (amount > d.freeCash()) {
			msg = "The amount is more than the " + money(d.freeCash()) + " VND that can be withdrawn";
		} else {
			seq = st.movements.size() + 1;
			st.movements.add(new State.Movement(seq, "W", d.a.no(), "", bank, amount));
			d.a.cash -= amount;
			msg = "Withdrawal no. " + seq + " of " + money(amount) + " VND to " + bank[1] + " " + bank[2] + " accepted";
		}
		return Reply.dso(req).tstr(today()).i32(seq).f64(before).f64(d.a.cash).tstr(msg).build();
	}

	/** 940/30 {from account, from sub, to account, to sub, cash, note, beneficiary}: cash between sub-accounts. */
	private static byte[] transfer(Session s, Packet req) throws Exception {
		State st = State.get();
		State.Account from = st.account(req.str(), req.str()), to = st.account(req.str(), req.str());
		double amount = req.f64();
		String msg;
		int seq = 0;
		double fromBefore = from == null ? 0 : from.cash, toBefore = to == null ? 0 : to.cash;
		if (from == null || to == null || from == to || !from.number.equals(to.number)) {
			msg = "Transfers go between two sub-accounts of the same account";
		} else if (amount <= 0) {
			msg = "Enter an amount to transfer";
		} else if (amount > available(st, from)) {
			msg = "The amount is more than the " + money(Math.max(0, available(st, from))) + " VND that can be transferred";
		} else {
			seq = st.movements.size() + 1;
			st.movements.add(new State.Movement(seq, "T", from.no(), to.no(), new String[] {"", "", ""}, amount));
			from.cash -= amount;
			to.cash += amount;
			msg = "Transfer no. " + seq + " of " + money(amount) + " VND from sub-account " + from.sub + " to " + to.sub
					+ " accepted";
		}
		return Reply.dso(req).i32(seq).f64(fromBefore).f64(from == null ? 0 : from.cash).i32(seq).f64(toBefore)
				.f64(to == null ? 0 : to.cash).tstr(msg).build();
	}

	/** 920/22 {type, account, sub, from, to, read}: transfers into and out of a sub-account. */
	private static byte[] transfers(Session s, Packet req) throws Exception {
		State st = State.get();
		req.str();
		String no = req.str() + req.str(), from = req.str(), to = req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		for (State.Movement mv : st.movements) {
			if (mv.kind.equals("T") && (mv.account.equals(no) || mv.to.equals(no)) && within(mv.date, from, to)) {
				State.Account rcv = st.account(mv.to);
				rows.add(r -> r.tstr(mv.date).i32(mv.seq).tstr(mv.to).tstr(rcv == null ? "" : rcv.name).f64(mv.amount)
						.tstr(mv.cancelled ? "Y" : "N"));
			}
		}
		Reply r = Reply.dso(req).i32(rows.size()).u16(rows.size());
		for (Consumer<Reply> row : rows) {
			row.accept(r);
		}
		return r.build();
	}

	/**
	 * 940/40 {type, account, sub} (broker cash that may go to the exchange) and 940/50 (built on
	 * DSO(): the type without its length word, then account, sub; IM that may come back): total,
	 * blocked, collateral, total blocked, collateral deposited, able, deposited for settlement.
	 */
	private static byte[] imBalance(Session s, Packet req) throws Exception {
		if (req.sid == 50) {
			int p = 16;
			while (p + 1 < req.bytes.length && !(req.bytes[p] == 0 && req.bytes[p + 1] == 0x20)) {
				p++;
			}
			req.seek(p + 2);
		} else {
			req.str();
		}
		Day d = day(req.str(), req.str(), null);
		double total = req.sid == 50 ? d.m.im : d.a.cash, able = req.sid == 50 ? d.freeIm() : d.freeCash();
		return Reply.dso(req).f64(total).f64(total - able).f64(d.m.im).f64(total - able).f64(d.m.im).f64(able)
				.f64(0).build();
	}

	/**
	 * 940/43 {type, account, sub} (bank account money leaves: A broker for a deposit, C exchange for a
	 * withdrawal) and 940/44 (where it goes: B exchange, D broker): the bank account, then its holder
	 * cut or padded to the same length (the app reads the second field with the first one's length).
	 */
	private static byte[] imBank(Session s, Packet req) throws Exception {
		String type = req.str();
		Day d = day(req.str(), req.str(), null);
		String bank = type.equals("A") || type.equals("D") ? d.m.brokerBank : d.m.exchangeBank;
		String account = bank.substring(bank.indexOf(' ') + 1), holder = bank.substring(0, bank.indexOf(' '));
		return Reply.dso(req).u16(account.length()).fixed(account, account.length()).fixed(holder, account.length())
				.build();
	}

	/** 940/53 {type, account, sub, remark code, to bank, from bank, amount}: the fee of an IM transfer. */
	private static byte[] imFee(Session s, Packet req) throws Exception {
		req.str();
		Day d = day(req.str(), req.str(), null);
		req.str();
		req.str();
		req.str();
		double amount = req.f64();
		double fee = amount > 0 ? d.m.transferFee : 0;
		String msg = amount > 0 && amount <= fee ? "The amount must be more than the fee of " + money(fee) + " VND" : "";
		return Reply.dso(req).f64(fee).f64(0).f64(Math.max(0, amount - fee)).tstr("1").tstr(msg).build();
	}

	/**
	 * 940/42 (deposit: type I, account, sub, amount, from bank, note, C05, to bank, fee, adjusted,
	 * credited, fee type) and 940/52 (withdrawal: type 2, account, sub, currency, kind, amount,
	 * forward, note, interface no., C10, from bank, to bank, fee, adjusted, credited, fee type): moves
	 * IM between the broker's cash and the exchange, the fee taken from the amount.
	 */
	private static byte[] imTransfer(Session s, Packet req) throws Exception {
		boolean deposit = req.sid == 42;
		req.str();
		Day d = day(req.str(), req.str(), null);
		if (!deposit) {
			req.str();
			req.str();
		}
		double amount = req.f64();
		if (!deposit) {
			req.str();
		}
		String fromBank = deposit ? req.str() : null, note = req.str();
		if (!deposit) {
			req.str();
		}
		req.str();
		if (!deposit) {
			fromBank = req.str();
		}
		String toBank = req.str();
		double fee = amount > 0 ? d.m.transferFee : 0, able = deposit ? d.freeCash() : d.freeIm();
		String msg;
		if (amount <= fee) {
			msg = "The amount must be more than the fee of " + money(fee) + " VND";
		} else if (amount > able) {
			msg = "The amount is more than the " + money(able) + " VND that can be "
					+ (deposit ? "deposited" : "withdrawn");
		} else {
			if (deposit) {
				d.a.cash -= amount;
				d.m.im += amount - fee;
			} else {
				d.m.im -= amount;
				d.a.cash += amount - fee;
			}
			ImTransfer t = new ImTransfer(d.m.transfers.size() + 1, deposit ? "C05" : "C10", s.user == null ? "" : s.user.id,
					fromBank, toBank, note, amount, fee);
			d.m.transfers.add(t);
			msg = (deposit ? "Deposit" : "Withdrawal") + " no. " + t.seq + " of " + money(amount) + " VND initial margin "
					+ (deposit ? "to" : "from") + " the exchange accepted; fee " + money(fee) + " VND";
		}
		return Reply.dso(req).tstr(msg).build();
	}

	/** 940/45 {type, account, sub, remark code, branch, from, to, statuses, read...}: IM transfers. */
	private static byte[] imTransfers(Session s, Packet req) throws Exception {
		req.str();
		Day d = day(req.str(), req.str(), null);
		String code = req.str();
		req.str();
		String from = req.str(), to = req.str();
		req.str();
		req.str();
		req.str();
		List<Consumer<Reply>> rows = new ArrayList<>();
		for (ImTransfer t : d.m.transfers) {
			if (t.code.equals(code) && within(t.date, from, to)) {
				rows.add(r -> r.tstr(d.a.number).tstr(d.a.sub).tstr(t.code.equals("C05") ? "O" : "I").tstr(t.code)
						.f64(t.amount).f64(t.fee).f64(t.amount - t.fee).tstr("N").tstr(t.from).tstr(t.note).tstr(t.user)
						.tstr(t.time).tstr(String.valueOf(t.seq)).tstr("").tstr("Completed").tstr("Completed")
						.tstr("Completed").tstr("Mobile").tstr(t.to).tstr(t.date).tstr("Completed").tstr(""));
			}
		}
		return page(Reply.dso(req).i32(rows.size()), req, rows).build();
	}
}
