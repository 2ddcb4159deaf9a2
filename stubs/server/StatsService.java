// Part of the stand-in for the trading server, which can't be had here: the statistics screens.
package server;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The characteristic-stock statistics (310/10..70, 320/20, 330/10..30, 340/10, 340/20, 350/20,
 * 350/30), computed from the live quotes and the data file's past days, rights, listings,
 * put-through adverts and deals and ETF net asset values. Markets: 0 HOSE, 1 HNX, 2 UPCOM, other
 * values all. Lists page by position: the next key is the position of the next row.
 */
final class StatsService {
	private static final List<List<String>> MARKETS = List.of(List.of("01", "03", "04", "07"), List.of("11", "13", "14"),
			List.of("31"));
	private static final DecimalFormat RATE = new DecimalFormat("0.##");

	private StatsService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(310, 10), StatsService::movers);
		map.put(Packet.id(310, 20), StatsService::mostActive);
		map.put(Packet.id(310, 30), StatsService::limits);
		map.put(Packet.id(310, 40), StatsService::newHighLow);
		map.put(Packet.id(310, 50), StatsService::volumeSurge);
		map.put(Packet.id(310, 60), StatsService::turnover);
		map.put(Packet.id(310, 70), StatsService::sinceOpen);
		map.put(Packet.id(320, 20), StatsService::foreigners);
		map.put(Packet.id(330, 10), StatsService::listings);
		map.put(Packet.id(330, 20), StatsService::rights);
		map.put(Packet.id(330, 30), StatsService::increases);
		map.put(Packet.id(340, 10), StatsService::adverts);
		map.put(Packet.id(340, 20), StatsService::deals);
		map.put(Packet.id(350, 20), StatsService::etfToday);
		map.put(Packet.id(350, 30), StatsService::etfDaily);
	}

	/** A past day of a stock ([history]) or of an ETF's net asset value ([etf nav], index = its index's close). */
	private static final class Day {
		final String date;
		final double open, high, low, close, index;
		final long volume, money, foreign;

		Day(String date, double open, double high, double low, double close, double index, long volume, long money,
				long foreign) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.index = index;
			this.volume = volume;
			this.money = money;
			this.foreign = foreign;
		}
	}

	/** A row of a ranking: the quote, the value it is ranked by and what the row shows besides. */
	private static final class Rank {
		final State.Quote q;
		final double value, a, b;
		final Object extra;

		Rank(State.Quote q, double value, double a, double b, Object extra) {
			this.q = q;
			this.value = value;
			this.a = a;
			this.b = b;
			this.extra = extra;
		}
	}

	private interface Row<T> {
		void write(Reply r, T item, int seq);
	}

	/** Writes the rows from..from+count of all (u16 count, the rows, u8 more) and returns where the next page starts. */
	private static <T> int page(Reply r, List<T> all, int from, int count, Row<T> row) {
		from = Math.max(0, Math.min(from, all.size()));
		int end = Math.min(all.size(), from + Math.max(0, count));
		r.u16(end - from);
		for (int n = from; n < end; n++) {
			row.write(r, all.get(n), n + 1);
		}
		r.u8(end < all.size() ? 1 : 0);
		return end;
	}

	/** The stocks of a market (0 HOSE, 1 HNX, 2 UPCOM, other values all), in data order. */
	private static List<State.Quote> stocks(int market) {
		List<State.Quote> stocks = new ArrayList<>();
		for (State.Quote q : State.get().quotes.values()) {
			if (!q.futures && (market < 0 || market >= MARKETS.size() || MARKETS.get(market).contains(q.market))) {
				stocks.add(q);
			}
		}
		return stocks;
	}

	/** The stock's past days, oldest first. */
	private static List<Day> days(String code) {
		List<Day> days = new ArrayList<>();
		for (String[] f : State.get().data.rows("history")) {
			if (f[0].equals(code)) {
				days.add(new Day(f[1], d(f[2]), d(f[3]), d(f[4]), d(f[5]), 0, Long.parseLong(f[6]), Long.parseLong(f[7]),
						f.length > 8 ? Long.parseLong(f[8]) : 0));
			}
		}
		return days;
	}

	/** The last n of the days. */
	private static List<Day> last(List<Day> days, int n) {
		return days.subList(Math.max(0, days.size() - Math.max(0, n)), days.size());
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}

	private static String today() {
		return LocalDate.now().format(State.DATE);
	}

	/** A date given in days from today. */
	private static String day(String days) {
		return days.isEmpty() ? "" : LocalDate.now().plusDays(Integer.parseInt(days)).format(State.DATE);
	}

	/** code, name, last, change, change rate and volume of a quote. */
	private static Reply quote(Reply r, State.Quote q) {
		int c = q.colour(q.last);
		return r.tstr(q.code).tstr(q.name).tint(c, (long) q.last).tint(c, (long) q.change()).f32(q.rate()).u32(q.volume);
	}

	private static double turnover(State.Quote q, long volume) {
		return q.listed == 0 ? 0 : volume * 100.0 / q.listed;
	}

	/** Ranks by value, highest first (or lowest first). */
	private static List<Rank> sort(List<Rank> rows, boolean highest) {
		Comparator<Rank> c = Comparator.comparingDouble(x -> x.value);
		rows.sort(highest ? c.reversed() : c);
		return rows;
	}

	/** The close on the given day (yyyyMMdd): the live last from today on, else the last past day's close up to it; 0 when none. */
	private static double close(State.Quote q, String date) {
		if (date.compareTo(today()) >= 0) {
			return q.last;
		}
		double close = 0;
		for (Day d : days(q.code)) {
			if (d.date.compareTo(date) <= 0) {
				close = d.close;
			}
		}
		return close;
	}

	/** 310/10 {market, mode 0 up 1 down, from, to, count, key}: the rise (fall) from the close on from to the close on to. */
	private static byte[] movers(Session s, Packet req) {
		int market = req.i32();
		int mode = req.i32();
		String from = req.str();
		String to = req.str();
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			double start = close(q, from);
			double end = close(q, to);
			if (start > 0 && end > 0 && (mode == 0 ? end > start : end < start)) {
				rows.add(new Rank(q, (end - start) * 100 / start, start, end, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, mode == 0), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.f32(x.value).tint(x.b > x.a ? 2 : 5, (long) (x.b - x.a)).i32((int) x.a).i32((int) x.b));
		return r.tstr(from).tstr(to).i32(next).build();
	}

	/** 310/20 {market, sort 0 volume 1 value 2 turnover, day 0 today 1 the day before, count, key}. */
	private static byte[] mostActive(Session s, Packet req) {
		int market = req.i32();
		int sort = req.i32();
		int dateType = req.i32();
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			List<Day> before = last(days(q.code), 1);
			long volume = before.isEmpty() ? 0 : before.get(0).volume;
			long money = before.isEmpty() ? 0 : before.get(0).money;
			if (dateType == 0) {
				volume = q.volume;
				money = Math.round(q.value / 1e6);
			}
			double value = sort == 0 ? volume : sort == 1 ? money : turnover(q, volume);
			if (value > 0) {
				rows.add(new Rank(q, value, before.isEmpty() ? 0 : before.get(0).volume, before.isEmpty() ? 0 : before.get(0).money, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.u32(Math.round(x.q.value / 1e6)).f32(turnover(x.q, x.q.volume)).u32((long) x.a).u32((long) x.b)
				.f32(turnover(x.q, (long) x.a)));
		return r.i32(next).build();
	}

	/**
	 * Days in a row at the ceiling (floor): today if the last is there, and the past days back from
	 * the latest whose close reached the market's daily band (HOSE 7%, HNX 10%, UPCOM 15%) from
	 * the close before.
	 */
	private static int limitDays(State.Quote q, boolean ceiling) {
		double band = MARKETS.get(0).contains(q.market) ? 0.07 : MARKETS.get(1).contains(q.market) ? 0.10 : 0.15;
		int n = (ceiling ? q.last >= q.ceiling : q.last > 0 && q.last <= q.floor) ? 1 : 0;
		List<Day> days = days(q.code);
		for (int i = days.size() - 1; i > 0; i--) {
			double close = days.get(i).close;
			double before = days.get(i - 1).close;
			if (!(ceiling ? close >= before * (1 + band - 0.01) : close <= before * (1 - band + 0.01))) {
				break;
			}
			n++;
		}
		return n;
	}

	/** 310/30 {market, mode 0 ceiling 1 floor 2 ceiling 2+ days 3 floor 2+ days, count, key}. */
	private static byte[] limits(Session s, Packet req) {
		int market = req.i32();
		int mode = req.i32();
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			int n = limitDays(q, mode % 2 == 0);
			if (n >= (mode < 2 ? 1 : 2)) {
				rows.add(new Rank(q, n, 0, 0, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.i32((int) x.q.offer(0)).i32((int) x.q.offerVol(0)).i32((int) x.q.bid(0)).i32((int) x.q.bidVol(0))
				.f32(turnover(x.q, x.q.volume)).i32((int) x.value));
		return r.i32(next).build();
	}

	/** 310/40 {market, mode 0 high 1 low, days 0: 5, 1: 20, 2: 250, count, key}: today beyond the other days of the window. */
	private static byte[] newHighLow(Session s, Packet req) {
		int market = req.i32();
		int mode = req.i32();
		int window = new int[] {5, 20, 250}[req.i32()];
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			double now = mode == 0 ? q.high : q.low;
			Day old = null;
			for (Day d : last(days(q.code), window - 1)) {
				if (old == null || (mode == 0 ? d.high >= old.high : d.low <= old.low)) {
					old = d;
				}
			}
			if (now > 0 && old != null) {
				double before = mode == 0 ? old.high : old.low;
				if (mode == 0 ? now > before : now < before) {
					rows.add(new Rank(q, Math.abs(now - before) * 100 / before, now, before, old.date));
				}
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.i32((int) x.a).tstr(today()).i32((int) x.b).tstr((String) x.extra));
		return r.i32(next).build();
	}

	/**
	 * 310/50 {market, mode 0 surge 1 drop, days 0: 1, 1: 5, 2: 10, 3: 20, 4: 60, 5: 120, 6: 250, count, key}:
	 * today's volume against the average of the past days of the window.
	 */
	private static byte[] volumeSurge(Session s, Packet req) {
		int market = req.i32();
		int mode = req.i32();
		int window = new int[] {1, 5, 10, 20, 60, 120, 250}[req.i32()];
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			List<Day> days = days(q.code);
			long sum = 0;
			for (Day d : last(days, window)) {
				sum += d.volume;
			}
			double average = last(days, window).isEmpty() ? 0 : (double) sum / last(days, window).size();
			double rate = average == 0 ? 0 : (q.volume / average - 1) * 100;
			if (mode == 0 ? rate > 0 : rate < 0) {
				double high = q.high, low = q.low;
				for (Day d : last(days, 250)) {
					high = Math.max(high, d.high);
					low = low <= 0 ? d.low : Math.min(low, d.low);
				}
				rows.add(new Rank(q, rate, average, high, low));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, mode == 0), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.f32(x.value).f32(turnover(x.q, x.q.volume)).u32(Math.round(x.a)).i32((int) x.b)
				.i32((int) (double) (Double) x.extra));
		return r.i32(next).build();
	}

	/** 310/60 {market, days 0: today, 1: 2, 2: 3, 3: 5, 4: 10, 5: 20, count, key}: volume of the days against the listed shares. */
	private static byte[] turnover(Session s, Packet req) {
		int market = req.i32();
		int window = new int[] {1, 2, 3, 5, 10, 20}[req.i32()];
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			long volume = q.volume;
			for (Day d : last(days(q.code), window - 1)) {
				volume += d.volume;
			}
			if (volume > 0) {
				rows.add(new Rank(q, turnover(q, volume), volume, 0, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> quote(w.i32(seq), x.q)
				.u32(Math.round(x.q.value / 1e6)).i32((int) x.q.offer(0)).i32((int) x.q.bid(0)).u32((long) x.a)
				.f32(x.value));
		return r.i32(next).build();
	}

	/** DSO310070_SEND {market, mode 0 up 1 down, count, [next page: key]}: the move of the last from today's open. */
	private static byte[] sinceOpen(Session s, Packet req) {
		int market = req.i32();
		int mode = req.i32();
		int count = req.i32();
		int from = req.fn() == 1 ? req.i32() : 0;
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			if (q.open > 0 && (mode == 0 ? q.last > q.open : q.last < q.open)) {
				rows.add(new Rank(q, (q.last - q.open) * 100 / q.open, 0, 0, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, mode == 0), from, count, (w, x, seq) -> {
			int c = x.q.colour(x.q.last);
			w.i32(seq).tstr(x.q.code).tint(c, (long) x.q.last).tint(c, (long) x.q.change()).f32(x.q.rate())
					.i32((int) x.q.open).i32((int) x.q.ref).i32((int) (x.q.last - x.q.open));
		});
		return r.i32(next).build();
	}

	/** 320/20 {market, 0 bought 1 sold, count, key}: foreigners' trading today, most first. */
	private static byte[] foreigners(Session s, Packet req) {
		int market = req.i32();
		int sellbuy = req.i32();
		int count = req.i32();
		int key = req.i32();
		List<Rank> rows = new ArrayList<>();
		for (State.Quote q : stocks(market)) {
			long volume = sellbuy == 0 ? q.foreignBuy : q.foreignSell;
			if (volume > 0) {
				List<Day> before = last(days(q.code), 1);
				rows.add(new Rank(q, volume, before.isEmpty() ? 0 : before.get(0).foreign, 0, null));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> {
			long left = x.q.room - ((long) x.a + x.q.foreignBuy - x.q.foreignSell);
			quote(w, x.q).i32((int) (x.q.foreignBuy - x.q.foreignSell)).f32(x.q.room == 0 ? 0 : left * 100.0 / x.q.room)
					.u32(left).u32(x.q.room).u32(x.q.foreignBuy).u32(x.q.foreignSell);
		});
		return r.i32(next).build();
	}

	private static String marketName(State.Quote q) {
		return MARKETS.get(0).contains(q.market) ? "HOSE" : MARKETS.get(1).contains(q.market) ? "HNX" : "UPCOM";
	}

	/** 330/10 {market, count, key}: the [listings], latest first. */
	private static byte[] listings(Session s, Packet req) {
		int market = req.i32();
		int count = req.i32();
		int key = req.i32();
		List<State.Quote> stocks = stocks(market);
		List<Rank> rows = new ArrayList<>();
		for (String[] f : State.get().data.rows("listings")) {
			State.Quote q = State.get().quote(f[0]);
			if (stocks.contains(q)) {
				rows.add(new Rank(q, Integer.parseInt(f[1]), 0, 0, day(f[1])));
			}
		}
		Reply r = Reply.dso(req);
		int next = page(r, sort(rows, true), req.fn() == 1 ? key : 0, count, (w, x, seq) -> {
			int c = x.q.colour(x.q.last);
			w.tstr((String) x.extra).tstr(x.q.code).tstr(x.q.name).tstr(x.q.nameEn).tstr(marketName(x.q))
					.tint(c, (long) x.q.last).tint(c, (long) x.q.change()).f32(x.q.rate()).u32(x.q.volume);
		});
		return r.i32(next).build();
	}

	/** The stock's last [rights] record of each kind: code|kind|per shares held|gets|record|payment|from|to|price. */
	private static Map<String, String[]> rights(String code) {
		Map<String, String[]> kinds = new HashMap<>();
		for (String[] f : State.get().data.rows("rights")) {
			if (f[0].equals(code)) {
				kinds.put(f[1], f);
			}
		}
		return kinds;
	}

	private static String ratio(String[] f) {
		return f == null ? "" : f[2] + ":" + f[3];
	}

	private static String percent(String[] f) {
		return f == null ? "" : RATE.format(d(f[3]) * 100 / d(f[2]));
	}

	private static String field(String[] f, int n) {
		return f == null ? "" : day(f[n]);
	}

	private static String period(String[] f) {
		return f == null || f[6].isEmpty() ? "" : day(f[6]) + " - " + day(f[7]);
	}

	/**
	 * 330/20 {code}: the stock's rights issue (with consideration), stock dividend (without) and cash
	 * dividend from [rights]; cash dividend rate on the par value of 10,000.
	 */
	private static byte[] rights(Session s, Packet req) {
		String code = req.str();
		if (State.get().quote(code) == null) {
			return Reply.error(req, "Unknown code " + code);
		}
		Map<String, String[]> kinds = rights(code);
		String[] with = kinds.get("Rights issue");
		String[] without = kinds.get("Stock dividend");
		String[] cash = kinds.get("Cash dividend");
		return Reply.dso(req).tstr(field(with, 4)).tstr(ratio(with)).tstr(percent(with))
				.i32(with == null ? 0 : Integer.parseInt(with[8])).tstr(period(with)).tstr(period(with)).tstr(field(with, 5))
				.tstr(field(without, 4)).tstr(ratio(without)).tstr(percent(without)).i32(0).tstr("").tstr(field(without, 5))
				.tstr(field(cash == null ? without : cash, 4)).tstr(ratio(cash)).tstr(percent(without))
				.tstr(cash == null ? "" : RATE.format(d(cash[3]) / d(cash[2]) / 10000 * 100)).i32(0).tstr("")
				.tstr(field(cash, 5)).tstr(field(without, 5)).tstr("").build();
	}

	/**
	 * 330/30 {code, market, mode 0 with consideration 1 without 2 all, sort 0 record date 1 code
	 * 2 allocation rate, count, next code, date, rate}: rights issues and stock dividends of [rights].
	 */
	private static byte[] increases(Session s, Packet req) {
		String code = req.str();
		List<State.Quote> stocks = stocks(req.i32());
		int mode = req.i32();
		int sort = req.i32();
		int count = req.i32();
		String key = req.str() + "|" + req.str() + "|" + req.str();
		List<String[]> rows = new ArrayList<>();
		for (String[] f : State.get().data.rows("rights")) {
			boolean paid = f[1].equals("Rights issue");
			if ((paid || f[1].equals("Stock dividend")) && (mode == 2 || paid == (mode == 0))
					&& (code.isEmpty() || f[0].equals(code)) && stocks.contains(State.get().quote(f[0]))) {
				rows.add(f);
			}
		}
		rows.sort(sort == 0 ? Comparator.comparingInt(f -> Integer.parseInt(f[4]))
				: sort == 1 ? Comparator.comparing(f -> f[0]) : Comparator.comparingDouble(f -> -d(f[3]) / d(f[2])));
		int from = 0;
		while (req.fn() == 1 && from < rows.size() && !key.equals(increaseKey(rows.get(from)))) {
			from++;
		}
		Reply r = Reply.dso(req);
		int next = page(r, rows, from, count, (w, f, seq) -> {
			State.Quote q = State.get().quote(f[0]);
			int c = q.colour(q.last);
			w.tstr(q.code).tstr(q.nameEn).tint(c, (long) q.last).tint(c, (long) q.change()).f32(q.rate()).tstr(f[1])
					.i32(f[8].isEmpty() ? 0 : Integer.parseInt(f[8])).tstr(day(f[4])).f32(d(f[3]) * 100 / d(f[2]))
					.tstr(day(f[6])).tstr(day(f[7])).tstr(day(f[5]));
		});
		String[] k = (next < rows.size() ? increaseKey(rows.get(next)) : "||").split("\\|", -1);
		return r.tstr(k[0]).tstr(k[1]).tstr(k[2]).build();
	}

	private static String increaseKey(String[] f) {
		return f[0] + "|" + day(f[4]) + "|" + percent(f);
	}

	/** Put-through rows of a market, newest first, each with the day's total volume and value (millions) of its code so far. */
	private static List<Object[]> putThrough(String section, int market, int price, int volume, int cancelled) {
		List<State.Quote> stocks = stocks(market);
		Map<String, long[]> totals = new HashMap<>();
		List<Object[]> rows = new ArrayList<>();
		for (String[] f : State.get().data.rows(section)) {
			long[] t = totals.computeIfAbsent(f[1], c -> new long[2]);
			if (f[cancelled].equals("N")) {
				t[0] += Long.parseLong(f[volume]);
				t[1] += Long.parseLong(f[volume]) * Long.parseLong(f[price]);
			}
			if (stocks.contains(State.get().quote(f[1]))) {
				rows.add(new Object[] {f, t[0], Math.round(t[1] / 1e6)});
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/** 340/10 {market, count, key}: today's put-through advertisements. */
	private static byte[] adverts(Session s, Packet req) {
		List<Object[]> rows = putThrough("put-through adverts", req.i32(), 5, 6, 7);
		int count = req.i32();
		int key = req.i32();
		Reply r = Reply.dso(req);
		int next = page(r, rows, req.fn() == 1 ? key : 0, count, (w, x, seq) -> {
			String[] f = (String[]) x[0];
			State.Quote q = State.get().quote(f[1]);
			w.tstr(f[0]).tstr(f[1]).tstr(q.nameEn).tstr(f[2]).tstr(f[3]).tstr(f[4]).tint(q.colour(d(f[5])), Long.parseLong(f[5]))
					.u32(Long.parseLong(f[6])).u32((long) x[1]).u32((long) x[2]).tstr("").tstr(f[7]).tstr(f[8]);
		});
		return r.i32(next).build();
	}

	/** 340/20 {market, count, key}: today's put-through deals. */
	private static byte[] deals(Session s, Packet req) {
		List<Object[]> rows = putThrough("put-through deals", req.i32(), 3, 4, 5);
		int count = req.i32();
		int key = req.i32();
		Reply r = Reply.dso(req);
		int next = page(r, rows, req.fn() == 1 ? key : 0, count, (w, x, seq) -> {
			String[] f = (String[]) x[0];
			State.Quote q = State.get().quote(f[1]);
			w.tstr(f[0]).tstr(f[1]).tstr(q.nameEn).f64(d(f[2])).tint(q.colour(d(f[3])), Long.parseLong(f[3]))
					.u32(Long.parseLong(f[4])).u32((long) x[1]).u32((long) x[2]).tstr("").tstr(f[5]);
		});
		return r.i32(next).build();
	}

	/** The ETF's net asset value by day, oldest first: its [etf nav] days, then today from its [etf nav ticks]. */
	private static List<Day> navDays(String code) {
		List<Day> days = new ArrayList<>();
		for (String[] f : State.get().data.rows("etf nav")) {
			if (f[0].equals(code)) {
				days.add(new Day(f[1], d(f[2]), d(f[3]), d(f[4]), d(f[5]), d(f[6]), 0, 0, 0));
			}
		}
		List<Day> ticks = navTicks(code);
		if (!ticks.isEmpty()) {
			Day t = ticks.get(ticks.size() - 1);
			days.add(new Day(today(), t.open, t.high, t.low, t.close, t.index, 0, 0, 0));
		}
		return days;
	}

	/** Today's net asset values, oldest first, each with the open, high and low up to it (date = the time). */
	private static List<Day> navTicks(String code) {
		List<Day> ticks = new ArrayList<>();
		for (String[] f : State.get().data.rows("etf nav ticks")) {
			if (f[0].equals(code)) {
				Day before = ticks.isEmpty() ? null : ticks.get(ticks.size() - 1);
				double nav = d(f[2]);
				ticks.add(new Day(f[1], before == null ? nav : before.open, before == null ? nav : Math.max(before.high, nav),
						before == null ? nav : Math.min(before.low, nav), nav, d(f[3]), 0, 0, 0));
			}
		}
		return ticks;
	}

	/**
	 * One ETF row: time or date, the NAV and its change from the day before, open, high, low, and the
	 * tracking error against the index: the NAV less the day before's NAV moved as the index moved
	 * (value, and rate of that).
	 */
	private static void navRow(Reply r, Day d, Day before) {
		double change = d.close - before.close;
		int c = change > 0 ? 2 : change < 0 ? 5 : 3;
		double tracked = before.close * d.index / before.index;
		r.tstr(d.date).tfloat(c, d.close).f32(change).f32(change * 100 / before.close).tfloat(c, d.open)
				.tfloat(c, d.high).tfloat(c, d.low).f32(d.close - tracked).f32((d.close - tracked) * 100 / tracked);
	}

	/**
	 * The status after the more byte of an ETF list: DSO3500x0_RECV reads it as the i32 that starts
	 * at the more byte, so its first byte is that flag and the other three the next row's position.
	 */
	private static Reply status(Reply r, int next) {
		return r.u8(next >> 16).u8(next >> 8).u8(next);
	}

	/** DSO350020_SEND {code, count, [next page: key]}: today's NAV of an ETF, latest first. */
	private static byte[] etfToday(Session s, Packet req) {
		boolean more = req.bytes[16] == 1;
		String code = req.str();
		int count = req.i32();
		int from = more ? req.i32() & 0xFFFFFF : 0;
		List<Day> days = navDays(code);
		List<Day> ticks = navTicks(code);
		Day before = days.size() < 2 ? null : days.get(days.size() - 2);
		Collections.reverse(ticks);
		Reply r = Reply.dso(req);
		int next = page(r, before == null ? new ArrayList<Day>() : ticks, from, count, (w, d, seq) -> navRow(w, d, before));
		return status(r, next).build();
	}

	/**
	 * DSO350030_SEND {code, date, count, [next page: key]}: an ETF's NAV by day up to the date, latest
	 * first. DSO350030_RECV reads the row count right after the header: no status block.
	 */
	private static byte[] etfDaily(Session s, Packet req) {
		boolean more = req.bytes[16] == 1;
		String code = req.str();
		String date = req.str();
		int count = req.i32();
		int from = more ? req.i32() & 0xFFFFFF : 0;
		List<Day> days = navDays(code);
		List<Day[]> rows = new ArrayList<>();
		for (int n = days.size() - 1; n > 0; n--) {
			if (days.get(n).date.compareTo(date) <= 0) {
				rows.add(new Day[] {days.get(n), days.get(n - 1)});
			}
		}
		Reply r = Reply.bare(req);
		int next = page(r, rows, from, count, (w, d, seq) -> navRow(w, d[0], d[1]));
		return status(r, next).build();
	}
}
