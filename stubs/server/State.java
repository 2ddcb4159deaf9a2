// Part of the stand-in for the trading server, which can't be had here: the world it keeps.
package server;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The changing world, built from the data file: quotes and depth per code (stocks and futures),
 * indices, accounts with cash and holdings, orders, and the main sessions that receive AUTO
 * pushes. Handlers run holding this object's lock (TradingServer takes it), so they may read and
 * change it directly. place/cancel/amend apply the matching rule and push what changed.
 */
final class State {
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** A stock (master separators 01..31) or futures product (15) with its book. */
	static final class Quote {
		final String code, market, name, nameEn, sector, index;
		final boolean futures;
		final double ref, ceiling, floor;
		final long listed, room, multiplier;
		double open, high, low, last, value;
		long volume, matchVol, openInterest, foreignBuy, foreignSell;
		long accumBidVol, accumBidCount, accumOfferVol, accumOfferCount;
		String time, highTime, lowTime;
		/** price -> volume; bids best (highest) first, offers best (lowest) first. */
		final TreeMap<Double, Long> bids = new TreeMap<>(Collections.reverseOrder());
		final TreeMap<Double, Long> offers = new TreeMap<>();
		/** The book before its last change (for the *VolChange fields). */
		TreeMap<Double, Long> bidsBefore = new TreeMap<>(), offersBefore = new TreeMap<>();
		/** The trades made here today, oldest first. */
		final List<Tick> ticks = new ArrayList<>();

		Quote(String code, String market, String name, String nameEn, String sector, String index, double[] p,
				long volume, long listed, long room, long multiplier, long openInterest, String bids, String offers) {
			this.code = code;
			this.market = market;
			this.name = name;
			this.nameEn = nameEn;
			this.sector = sector;
			this.index = index;
			this.futures = market.equals("15");
			ref = p[0];
			ceiling = p[1];
			floor = p[2];
			open = p[3];
			high = p[4];
			low = p[5];
			last = p[6];
			this.volume = volume;
			this.listed = listed;
			this.room = room;
			this.multiplier = multiplier;
			this.openInterest = openInterest;
			value = volume * last;
			time = highTime = lowTime = LocalTime.now().format(TIME);
			book(this.bids, bids);
			book(this.offers, offers);
			for (long v : this.bids.values()) {
				accumBidVol += v;
				accumBidCount++;
			}
			for (long v : this.offers.values()) {
				accumOfferVol += v;
				accumOfferCount++;
			}
		}

		private static void book(TreeMap<Double, Long> side, String levels) {
			for (String level : levels.split(",")) {
				if (!level.isBlank()) {
					String[] pv = level.split(":");
					side.put(Double.parseDouble(pv[0].trim()), Long.parseLong(pv[1].trim()));
				}
			}
		}

		/** Colour index of a price: 1 ceiling, 2 up, 3 unchanged, 4 floor, 5 down, 0 no price. */
		int colour(double price) {
			if (price <= 0) {
				return 0;
			}
			return price >= ceiling ? 1 : price <= floor ? 4 : price > ref ? 2 : price < ref ? 5 : 3;
		}

		double change() {
			return last - ref;
		}

		double rate() {
			return ref == 0 ? 0 : change() * 100 / ref;
		}

		/** Price of book level n (0 = best), 0 when there is none. */
		double bid(int n) {
			return level(bids, n, true);
		}

		long bidVol(int n) {
			return (long) level(bids, n, false);
		}

		double offer(int n) {
			return level(offers, n, true);
		}

		long offerVol(int n) {
			return (long) level(offers, n, false);
		}

		long bidVolChange(int n) {
			return bidVol(n) - bidsBefore.getOrDefault(bid(n), 0L);
		}

		long offerVolChange(int n) {
			return offerVol(n) - offersBefore.getOrDefault(offer(n), 0L);
		}

		static long total(Map<Double, Long> side) {
			long t = 0;
			for (long v : side.values()) {
				t += v;
			}
			return t;
		}

		private static double level(TreeMap<Double, Long> side, int n, boolean price) {
			for (Map.Entry<Double, Long> e : side.entrySet()) {
				if (n-- == 0) {
					return price ? e.getKey() : e.getValue();
				}
			}
			return 0;
		}
	}

	/** A trade: time, price and volume, and the day's volume, high and low after it. */
	static final class Tick {
		final String time;
		final double price, high, low;
		final long volume, dayVolume;

		Tick(String time, double price, long volume, long dayVolume, double high, double low) {
			this.time = time;
			this.price = price;
			this.volume = volume;
			this.dayVolume = dayVolume;
			this.high = high;
			this.low = low;
		}
	}

	/** A market index or sector index, computed from its member stocks (capitalisation-weighted). */
	static final class Index {
		final String code, name, nameEn;
		final double ref;
		final long prevVolume;
		final List<Quote> members = new ArrayList<>();
		double open, high, low, last;
		long nowVol;
		String time = LocalTime.now().format(TIME);

		Index(String code, String name, String nameEn, double ref, long prevVolume) {
			this.code = code;
			this.name = name;
			this.nameEn = nameEn;
			this.ref = ref;
			this.prevVolume = prevVolume;
		}

		private double level(boolean opening) {
			double now = 0, base = 0;
			for (Quote q : members) {
				double p = opening ? q.open : q.last;
				now += (p > 0 ? p : q.ref) * q.listed;
				base += q.ref * q.listed;
			}
			return base == 0 ? ref : Math.round(ref * now / base * 100) / 100.0;
		}

		void start() {
			open = level(true);
			last = level(false);
			high = Math.max(open, last);
			low = Math.min(open, last);
		}

		void update(long traded) {
			last = level(false);
			high = Math.max(high, last);
			low = Math.min(low, last);
			nowVol = traded;
			time = LocalTime.now().format(TIME);
		}

		double change() {
			return Math.round((last - ref) * 100) / 100.0;
		}

		double rate() {
			return ref == 0 ? 0 : change() * 100 / ref;
		}

		/** Colour index of the change: 2 up, 5 down, 3 unchanged. */
		int colour() {
			return last > ref ? 2 : last < ref ? 5 : 3;
		}

		long volume() {
			long v = 0;
			for (Quote q : members) {
				v += q.volume;
			}
			return v;
		}

		/** Traded value in millions. */
		long money() {
			double v = 0;
			for (Quote q : members) {
				v += q.value;
			}
			return Math.round(v / 1e6);
		}

		/** Members at ceiling, up, unchanged, at floor, down (colour index 1..5 - 1). */
		int[] counts() {
			int[] c = new int[5];
			for (Quote q : members) {
				c[(q.last > 0 ? q.colour(q.last) : 3) - 1]++;
			}
			return c;
		}
	}

	/** A holding (stock quantity, or signed futures position) and its average cost. */
	static final class Holding {
		final String code;
		long quantity;
		double price;

		Holding(String code, long quantity, double price) {
			this.code = code;
			this.quantity = quantity;
			this.price = price;
		}
	}

	/** An account: 10-digit number + 2-digit sub-number (80 = derivatives). */
	static final class Account {
		final String number, sub, user, name;
		/** As the login reply sends it; the app's change-password request replaces it with a crypt(3) hash. */
		String password;
		/** Wrong old passwords the app reported since the last good one. */
		int passwordErrors;
		/** Up to 3 linked banks: {code, name, bank account}; code 9999 = no bank link. */
		final List<String[]> banks = new ArrayList<>();
		final Map<String, Holding> holdings = new LinkedHashMap<>();
		double cash;

		Account(String[] f) {
			number = f[0];
			sub = f[1];
			user = f[2];
			name = f[3];
			password = f[4];
			cash = Double.parseDouble(f[5]);
			for (String bank : f[6].split(";")) {
				if (!bank.isBlank()) {
					String[] b = (bank + ":").split(":", -1);
					banks.add(new String[] {b[0].trim(), b[1].trim(), b[2].trim()});
				}
			}
		}

		String no() {
			return number + sub;
		}

		Holding holding(String code) {
			return holdings.getOrDefault(code, new Holding(code, 0, 0));
		}
	}

	/** Cash the app moved: a withdrawal to a bank ("W") or a transfer to another account ("T"). */
	static final class Movement {
		final int seq;
		final String date, time, kind, account, to, bank, bankName, bankAccount;
		final double amount;
		boolean cancelled;

		Movement(int seq, String kind, String account, String to, String[] bank, double amount) {
			this.seq = seq;
			this.kind = kind;
			this.account = account;
			this.to = to;
			this.bank = bank[0];
			this.bankName = bank[1];
			this.bankAccount = bank[2];
			this.amount = amount;
			date = LocalDate.now().format(DATE);
			time = LocalTime.now().format(TIME);
		}
	}

	/** A secured loan taken against one sale before it settles (dates yyyyMMdd). */
	static final class Loan {
		final String date, account, sellDate, settleDate, code, bank, bankName;
		final long quantity;
		final double adjusted, amount;

		Loan(String account, String sellDate, String settleDate, String code, long quantity, double adjusted,
				double amount, String bank, String bankName) {
			this.date = LocalDate.now().format(DATE);
			this.account = account;
			this.sellDate = sellDate;
			this.settleDate = settleDate;
			this.code = code;
			this.quantity = quantity;
			this.adjusted = adjusted;
			this.amount = amount;
			this.bank = bank;
			this.bankName = bankName;
		}
	}

	/** An order as placed; remaining() rests in the book until matched or cancelled. */
	static final class Order {
		final int no;
		final String date, time, account, code, kind, user;
		final boolean buy;
		int orgNo;
		long quantity, matched, cancelled;
		double price, matchedValue;

		Order(int no, String account, String code, boolean buy, long quantity, double price, String kind, String user) {
			this.no = no;
			this.account = account;
			this.code = code;
			this.buy = buy;
			this.quantity = quantity;
			this.price = price;
			this.kind = kind;
			this.user = user;
			LocalDate d = LocalDate.now();
			date = d.format(DATE);
			time = LocalTime.now().format(TIME);
		}

		long remaining() {
			return quantity - matched - cancelled;
		}
	}

	/** An advance order: taken before the session for the next one; kept until cancelled. */
	static final class Advance {
		final int no;
		final String date, account, code, kind, phone;
		final boolean buy;
		final long quantity;
		final double price;
		boolean cancelled;

		Advance(int no, String account, String code, boolean buy, long quantity, double price, String kind, String phone) {
			this.no = no;
			this.account = account;
			this.code = code;
			this.buy = buy;
			this.quantity = quantity;
			this.price = price;
			this.kind = kind;
			this.phone = phone;
			date = LocalDate.now().format(DATE);
		}
	}

	private static State instance;

	final Data data;
	final Map<String, Quote> quotes = new LinkedHashMap<>();
	final Map<String, Index> indices = new LinkedHashMap<>();
	final Map<String, Account> accounts = new LinkedHashMap<>();
	final List<Order> orders = new ArrayList<>();
	final List<Advance> advances = new ArrayList<>();
	/** Withdrawals and transfers, oldest first. */
	final List<Movement> movements = new ArrayList<>();
	final List<Loan> loans = new ArrayList<>();
	/** Main sessions; push() sends to the AUTO session bound to each. */
	final Set<Session> sessions = new LinkedHashSet<>();
	/** Watch-list groups per user id: group id -> {name, codes each padded to 12}, as the app saved them. */
	final Map<String, TreeMap<String, String[]>> groups = new LinkedHashMap<>();
	/** Market control code: "O" continuous trading (the app shows "P" as ATO, "A" as ATC). */
	String controlCode = "O";
	private int lastOrderNo;

	private State(Data data) {
		this.data = data;
		for (String[] f : data.rows("stocks")) {
			quotes.put(f[0], new Quote(f[0], f[1], f[2], f[3], f[14], "", prices(f, 4), Long.parseLong(f[11]),
					Long.parseLong(f[12]), Long.parseLong(f[13]), 1, 0, f[15], f[16]));
		}
		for (String[] f : data.rows("foreign trading")) {
			quotes.get(f[0]).foreignBuy = Long.parseLong(f[1]);
			quotes.get(f[0]).foreignSell = Long.parseLong(f[2]);
		}
		for (String[] f : data.rows("products")) {
			quotes.put(f[0], new Quote(f[0], "15", f[1], f[2], "", f[12], prices(f, 3), Long.parseLong(f[10]),
					0, 0, Long.parseLong(f[13]), Long.parseLong(f[11]), f[14], f[15]));
		}
		for (String[] f : data.rows("indices")) {
			Index index = new Index(f[0], f[1], f[2], Double.parseDouble(f[4]), Long.parseLong(f[5]));
			List<String> members = List.of(f[3].split("\\s+"));
			for (Quote q : quotes.values()) {
				if (!q.futures && (members.contains(q.market) || members.contains(q.code))) {
					index.members.add(q);
				}
			}
			indices.put(index.code, index);
		}
		for (String[] f : data.rows("sectors")) {
			Index index = new Index(f[0], f[1], f[2], Double.parseDouble(f[3]), Long.parseLong(f[4]));
			for (Quote q : quotes.values()) {
				if (q.sector.equals(index.code)) {
					index.members.add(q);
				}
			}
			indices.put(index.code, index);
		}
		for (Index index : indices.values()) {
			index.start();
		}
		for (String[] f : data.rows("accounts")) {
			Account a = new Account(f);
			accounts.put(a.no(), a);
		}
		for (String[] f : data.rows("holdings")) {
			accounts.get(f[0]).holdings.put(f[1], new Holding(f[1], Long.parseLong(f[2]), Double.parseDouble(f[3])));
		}
	}

	private static double[] prices(String[] f, int from) {
		double[] p = new double[7];
		for (int i = 0; i < 7; i++) {
			p[i] = Double.parseDouble(f[from + i]);
		}
		return p;
	}

	static synchronized State init(Data data) {
		if (instance == null) {
			instance = new State(data);
		}
		return instance;
	}

	static synchronized State get() {
		return instance;
	}

	/** Quote of a code (trimmed), or null. */
	Quote quote(String code) {
		return code == null ? null : quotes.get(code.trim());
	}

	Index index(String code) {
		return code == null ? null : indices.get(code.trim());
	}

	/** Account by 12 digits (number + sub), or by number and sub-number. */
	Account account(String no) {
		return no == null ? null : accounts.get(no.trim());
	}

	Account account(String number, String sub) {
		return account(number.trim() + sub.trim());
	}

	Order order(int no) {
		for (Order o : orders) {
			if (o.no == no) {
				return o;
			}
		}
		return null;
	}

	/**
	 * Places an order and matches it: while its price reaches the opposite best price it trades
	 * there (earlier volume at a level first, then app orders resting there, oldest first); last
	 * price, volume and the book move, accounts' cash and holdings follow; the rest rests in the
	 * book. Pushes AUTO11/12 (stock) or AUTO28/29 (futures) and AUTO19 for indices that moved.
	 * The caller checks the order (price range, cash, holdings) beforehand.
	 */
	Order place(Account account, String code, boolean buy, long quantity, double price, String kind, String user) {
		Quote q = quote(code);
		Order o = new Order(++lastOrderNo, account.no(), q.code, buy, quantity, price, kind, user);
		orders.add(o);
		snapshot(q);
		if (buy) {
			q.accumBidVol += quantity;
			q.accumBidCount++;
		} else {
			q.accumOfferVol += quantity;
			q.accumOfferCount++;
		}
		long traded = match(q, o);
		rest(q, o);
		changed(q, traded);
		return o;
	}

	/** Cancels what remains of an order: it leaves the book. */
	void cancel(Order o) {
		Quote q = quote(o.code);
		snapshot(q);
		unrest(q, o);
		o.cancelled += o.remaining();
		changed(q, 0);
	}

	/** Changes the quantity and price of what remains of an order; it may then trade at once. */
	void amend(Order o, long quantity, double price) {
		Quote q = quote(o.code);
		snapshot(q);
		unrest(q, o);
		o.quantity = quantity;
		o.price = price;
		long traded = match(q, o);
		rest(q, o);
		changed(q, traded);
	}

	private void snapshot(Quote q) {
		q.bidsBefore = new TreeMap<>(q.bids);
		q.offersBefore = new TreeMap<>(q.offers);
	}

	private long match(Quote q, Order o) {
		TreeMap<Double, Long> other = o.buy ? q.offers : q.bids;
		long traded = 0;
		while (o.remaining() > 0 && !other.isEmpty()) {
			double best = other.firstKey();
			if (o.buy ? best > o.price : best < o.price) {
				break;
			}
			long level = other.get(best);
			long fill = Math.min(o.remaining(), level);
			long resting = 0;
			for (Order r : orders) {
				if (r != o && r.code.equals(q.code) && r.buy != o.buy && r.price == best) {
					resting += r.remaining();
				}
			}
			long fromOrders = Math.max(0, fill - (level - resting));
			for (Order r : orders) {
				if (fromOrders == 0) {
					break;
				}
				if (r != o && r.code.equals(q.code) && r.buy != o.buy && r.price == best && r.remaining() > 0) {
					long n = Math.min(fromOrders, r.remaining());
					fill(q, r, n, best);
					fromOrders -= n;
				}
			}
			if (level == fill) {
				other.remove(best);
			} else {
				other.put(best, level - fill);
			}
			fill(q, o, fill, best);
			trade(q, fill, best);
			traded += fill;
		}
		return traded;
	}

	private void fill(Quote q, Order o, long n, double price) {
		o.matched += n;
		o.matchedValue += n * price;
		Account a = account(o.account);
		Holding h = a.holdings.computeIfAbsent(q.code, c -> new Holding(c, 0, 0));
		long signed = o.buy ? n : -n;
		if (q.futures) {
			if (h.quantity != 0 && Long.signum(h.quantity) != Long.signum(signed)) {
				long closed = Math.min(Math.abs(h.quantity), n);
				a.cash += (price - h.price) * Long.signum(h.quantity) * closed * q.multiplier;
				if (closed < n) {
					h.price = price;
				}
			} else {
				h.price = (h.price * Math.abs(h.quantity) + price * n) / (Math.abs(h.quantity) + n);
			}
		} else if (o.buy) {
			a.cash -= n * price;
			h.price = (h.price * h.quantity + price * n) / (h.quantity + n);
		} else {
			a.cash += n * price;
		}
		h.quantity += signed;
		if (h.quantity == 0) {
			a.holdings.remove(q.code);
		}
	}

	private void trade(Quote q, long n, double price) {
		String now = LocalTime.now().format(TIME);
		if (q.volume == 0 || q.open == 0) {
			q.open = price;
		}
		if (price > q.high || q.high == 0) {
			q.high = price;
			q.highTime = now;
		}
		if (price < q.low || q.low == 0) {
			q.low = price;
			q.lowTime = now;
		}
		q.last = price;
		q.volume += n;
		q.value += n * price;
		q.matchVol = n;
		q.time = now;
		q.ticks.add(new Tick(now, price, n, q.volume, q.high, q.low));
	}

	private void rest(Quote q, Order o) {
		if (o.remaining() > 0) {
			TreeMap<Double, Long> own = o.buy ? q.bids : q.offers;
			own.merge(o.price, o.remaining(), Long::sum);
		}
	}

	private void unrest(Quote q, Order o) {
		TreeMap<Double, Long> own = o.buy ? q.bids : q.offers;
		Long level = own.get(o.price);
		if (level != null && o.remaining() > 0) {
			if (level <= o.remaining()) {
				own.remove(o.price);
			} else {
				own.put(o.price, level - o.remaining());
			}
		}
	}

	private void changed(Quote q, long traded) {
		push(q.futures ? 0x28 : 0x11, q.code, q.futures ? auto28(q) : auto11(q));
		push(q.futures ? 0x29 : 0x12, q.code, q.futures ? auto29(q) : auto12(q));
		if (traded > 0) {
			for (Index index : indices.values()) {
				if (index.members.contains(q)) {
					index.update(traded);
					push(0x19, index.code, auto19(index));
				}
			}
		}
	}

	/** Sends an AUTO packet to the AUTO socket of every main session that registered type + code. */
	void push(int type, String code, byte[] packet) {
		for (Iterator<Session> it = sessions.iterator(); it.hasNext();) {
			Session s = it.next();
			if (s.auto != null && s.subscribed(type, code.trim())) {
				s.auto.send(packet);
			}
		}
	}

	/** AUTO11: stock tick (195 bytes). Values in millions. */
	byte[] auto11(Quote q) {
		return Reply.auto(0x11, q.code).nul(q.code, 12).fixed(q.time, 8).fixed(q.highTime, 8).fixed(q.lowTime, 8)
				.tint(1, (long) q.ceiling).tint(4, (long) q.floor).zeros(2).i32((int) q.ref)
				.tint(q.colour(avg(q)), (long) avg(q)).tint(q.colour(q.open), (long) q.open)
				.tint(q.colour(q.high), (long) q.high).tint(q.colour(q.low), (long) q.low)
				.tint(q.colour(q.last), (long) q.last).tint(q.colour(q.last), (long) q.change()).zeros(2)
				.f32(q.rate()).f32(q.listed == 0 ? 0 : q.volume * 100.0 / q.listed).tint(q.colour(q.last), q.matchVol)
				.zeros(3).u32(q.volume).u32(Math.round(q.value / 1e6))
				.tint(q.colour(q.bid(0)), (long) q.bid(0)).tint(q.colour(q.offer(0)), (long) q.offer(0)).zeros(2)
				.i32((int) q.bidVol(0)).i32((int) q.offerVol(0)).u32(q.accumBidVol).u32(q.accumBidCount)
				.u32(q.accumOfferVol).u32(q.accumOfferCount).u32(q.foreignBuy).u32(q.foreignSell)
				.u32(q.room).u32(q.room - q.foreignBuy + q.foreignSell).u8(0).build();
	}

	/** AUTO12: stock bid/offer ladder (202 bytes). */
	byte[] auto12(Quote q) {
		Reply r = Reply.auto(0x12, q.code).nul(q.code, 12).fixed(q.time, 8);
		ladder(r, q);
		return r.build();
	}

	/** AUTO28: futures tick (211 bytes). */
	byte[] auto28(Quote q) {
		double[] basis = DerivativeService.basis(q);
		return Reply.auto(0x28, q.code).nul(q.code, 12).fixed(q.time, 8).fixed(q.highTime, 8).fixed(q.lowTime, 8)
				.tfloat(1, q.ceiling).tfloat(4, q.floor).tfloat(q.colour(q.open), q.open).tfloat(q.colour(q.high), q.high)
				.tfloat(q.colour(q.low), q.low).tfloat(q.colour(q.last), q.last).zeros(2)
				.f32(q.change()).f32(q.ref).f32(avg(q)).f32(basis[1]).f32(basis[3]).f32(basis[2]).f32(basis[0])
				.f32(basis[4]).f32(basis[5]).f32(q.rate())
				.tint(q.colour(q.last), q.matchVol).zeros(3).u32(q.volume).u32(Math.round(q.value * q.multiplier / 1e6))
				.tfloat(q.colour(q.bid(0)), q.bid(0)).tfloat(q.colour(q.offer(0)), q.offer(0)).zeros(2)
				.i32((int) q.bidVol(0)).i32((int) q.offerVol(0)).u32(q.accumBidVol).u32(q.accumBidCount)
				.u32(q.accumOfferVol).u32(q.accumOfferCount).u32(q.foreignBuy).u32(q.foreignSell).u32(0).u32(0)
				.u8(0).build();
	}

	/** AUTO29: futures bid/offer ladder (202 bytes). */
	byte[] auto29(Quote q) {
		Reply r = Reply.auto(0x29, q.code).nul(q.code, 12).fixed(q.time, 8);
		ladder(r, q);
		return r.build();
	}

	private void ladder(Reply r, Quote q) {
		price(r, q, q.bid(0));
		price(r, q, q.offer(0));
		r.zeros(2).i32((int) q.bidVol(0)).i32((int) q.offerVol(0));
		for (int n = 0; n < 3; n++) {
			price(r, q, q.bid(n));
			price(r, q, q.offer(n));
			r.zeros(2).i32((int) q.bidVol(n)).i32((int) q.offerVol(n)).i32((int) q.bidVolChange(n))
					.i32((int) q.offerVolChange(n));
		}
		long bids = Quote.total(q.bids), offers = Quote.total(q.offers);
		r.i32((int) bids).i32((int) offers).i32((int) (bids - Quote.total(q.bidsBefore)))
				.i32((int) (offers - Quote.total(q.offersBefore))).i32((int) (bids - offers))
				.fixed("", 5).fixed(controlCode, 1).zeros(2).i32((int) q.accumOfferVol).i32((int) q.accumBidVol)
				.i32((int) q.accumOfferCount).i32((int) q.accumBidCount);
	}

	private static void price(Reply r, Quote q, double p) {
		if (q.futures) {
			r.tfloat(q.colour(p), p);
		} else {
			r.tint(q.colour(p), (long) p);
		}
	}

	/** AUTO19: index (170 bytes); session 1 = the day so far, sessions 2 and 3 empty. */
	byte[] auto19(Index i) {
		int[] c = i.counts();
		Reply r = Reply.auto(0x19, i.code).nul(i.code, 4).fixed(i.time, 8).tfloat(i.colour(), i.open)
				.tfloat(i.colour(), i.high).tfloat(i.colour(), i.low).tfloat(i.colour(), i.last).f32(i.change())
				.f32(i.rate()).u32(i.volume()).u32(i.money()).u32(i.nowVol);
		for (int n : new int[] {0, 1, 2, 4, 3}) {
			r.i32(c[n]);
		}
		r.tfloat(i.colour(), i.last).f32(i.change()).f32(i.rate()).u32(i.volume()).u32(i.money());
		r.zeros(2 * 21);
		return r.u8(0).build();
	}

	/** Average traded price today (0 before any trade). */
	static double avg(Quote q) {
		return q.volume == 0 ? 0 : q.value / q.volume;
	}
}
