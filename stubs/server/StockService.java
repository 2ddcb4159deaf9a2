// Part of the stand-in for the trading server, which can't be had here: stock requests.
package server;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stock quotes (current price: quote and book, ticks, daily and weekly, foreigners) and the users'
 * watch-list groups. The charts (410/x) are MarketService's.
 */
final class StockService {
	private StockService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(301, 10), StockService::quote);
		map.put(Packet.id(301, 20), StockService::ticks);
		map.put(Packet.id(302, 30), StockService::days);
		map.put(Packet.id(302, 31), StockService::days);
		map.put(Packet.id(320, 10), StockService::foreigners);
		map.put(Packet.id(100, 10), StockService::groups);
		map.put(Packet.id(100, 11), StockService::saveGroups);
		map.put(Packet.id(100, 12), StockService::groupQuotes);
	}

	/** A day, or a week of days (date = its last day): prices as in the data file, money in millions. */
	private static final class Bar {
		final String date;
		double open, high, low, close;
		long volume, money, foreign;
		int days = 1;
		Bar before;

		Bar(String date, double open, double high, double low, double close, long volume, long money, long foreign) {
			this.date = date;
			this.open = open;
			this.high = high;
			this.low = low;
			this.close = close;
			this.volume = volume;
			this.money = money;
			this.foreign = foreign;
		}

		double change() {
			return before == null ? 0 : close - before.close;
		}

		float rate() {
			return before == null ? 0 : (float) (change() * 100 / before.close);
		}

		int colour() {
			return change() > 0 ? 2 : change() < 0 ? 5 : 3;
		}
	}

	/** The stock's days, oldest first: its [history] rows, then today from the live quote. */
	private static List<Bar> days(State.Quote q) {
		List<Bar> days = new ArrayList<>();
		for (String[] f : State.get().data.rows("history")) {
			if (f[0].equals(q.code)) {
				days.add(new Bar(f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
						Double.parseDouble(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7]), Long.parseLong(f[8])));
			}
		}
		long foreign = days.isEmpty() ? 0 : days.get(days.size() - 1).foreign;
		if (q.volume > 0) {
			days.add(new Bar(LocalDate.now().format(State.DATE), q.open, q.high, q.low, q.last, q.volume,
					Math.round(q.value / 1e6), foreign + q.foreignBuy - q.foreignSell));
		}
		return link(days);
	}

	/** Days grouped by week (Monday to Sunday). */
	private static List<Bar> weeks(List<Bar> days) {
		List<Bar> weeks = new ArrayList<>();
		LocalDate monday = null;
		for (Bar d : days) {
			LocalDate m = LocalDate.parse(d.date, State.DATE).with(DayOfWeek.MONDAY);
			Bar w = weeks.isEmpty() ? null : weeks.get(weeks.size() - 1);
			if (!m.equals(monday)) {
				monday = m;
				weeks.add(new Bar(d.date, d.open, d.high, d.low, d.close, d.volume, d.money, d.foreign));
			} else {
				weeks.set(weeks.size() - 1, new Bar(d.date, w.open, Math.max(w.high, d.high), Math.min(w.low, d.low),
						d.close, w.volume + d.volume, w.money + d.money, d.foreign));
				weeks.get(weeks.size() - 1).days = w.days + 1;
			}
		}
		return link(weeks);
	}

	private static List<Bar> link(List<Bar> bars) {
		for (int n = 1; n < bars.size(); n++) {
			bars.get(n).before = bars.get(n - 1);
		}
		return bars;
	}

	/** Up to count bars newest first, from the one dated from on (yyyyMMdd); more = the date of the bar after them. */
	private static List<Bar> page(List<Bar> bars, String from, int count, StringBuilder more) {
		List<Bar> rows = new ArrayList<>();
		for (int n = bars.size() - 1; n >= 0; n--) {
			if (bars.get(n).date.compareTo(from) <= 0) {
				if (rows.size() == count) {
					more.append(bars.get(n).date);
					break;
				}
				rows.add(bars.get(n));
			}
		}
		return rows;
	}

	/** The highest and the lowest of the last n days: {high day, low day}. */
	private static Bar[] highLow(List<Bar> days, int n) {
		Bar high = null, low = null;
		for (Bar d : days.subList(Math.max(0, days.size() - n), days.size())) {
			high = high == null || d.high > high.high ? d : high;
			low = low == null || d.low < low.low ? d : low;
		}
		return new Bar[] {high, low};
	}

	private static String market(State.Quote q) {
		int m = Integer.parseInt(q.market);
		return m < 10 ? "HOSE" : m < 30 ? "HNX" : "UPCOM";
	}

	/**
	 * DSO301010_SEND{code} -> DSO301010_RECV: the quote, 5/20/250-day highs and lows, 10 book
	 * levels (bid, volume, change since the book last moved, offer, ...), totals, market, sector.
	 */
	private static byte[] quote(Session s, Packet req) {
		State state = State.get();
		String code = req.str();
		State.Quote q = state.quote(code);
		if (q == null || q.futures) {
			return Reply.error(req, "Unknown stock " + code);
		}
		List<Bar> days = days(q);
		Bar[] year = highLow(days, 250);
		int c = q.colour(q.last);
		Reply r = Reply.dso(req).tstr(q.code).tstr(q.name).tstr(q.time).tint(1, (long) q.ceiling).tint(4, (long) q.floor)
				.i32((int) q.ref).tint(q.colour(State.avg(q)), (long) State.avg(q)).tint(q.colour(q.open), (long) q.open)
				.tint(q.colour(q.high), (long) q.high).tstr(q.highTime).tint(q.colour(q.low), (long) q.low).tstr(q.lowTime)
				.tint(c, (long) q.last).tint(c, (long) q.change()).f32(q.rate()).i32((int) q.volume).i32(0).i32((int) q.volume)
				.i32(days.size() < 2 || q.volume == 0 ? 0 : (int) days.get(days.size() - 2).volume)
				.f32(q.listed == 0 ? 0 : q.volume * 100.0 / q.listed).i32((int) Math.round(q.value / 1e6)).i32(0)
				.i32((int) Math.round(q.value / 1e6)).i16(10000).i64(q.listed).i32((int) q.foreignBuy)
				.i32((int) q.foreignSell).i32((int) q.room).i32((int) (q.room - q.foreignBuy + q.foreignSell)).tint(0, 0)
				.tstr(state.controlCode).i32(year[0] == null ? 0 : (int) year[0].high).i32(year[1] == null ? 0 : (int) year[1].low)
				.u16(days.isEmpty() ? 0 : 3);
		for (int n : days.isEmpty() ? new int[0] : new int[] {5, 20, 250}) {
			Bar[] hl = highLow(days, n);
			r.i32((int) hl[0].high).tstr(hl[0].date).i32((int) hl[1].low).tstr(hl[1].date);
		}
		r.tint(q.colour(q.bid(0)), (long) q.bid(0)).tint(q.colour(q.offer(0)), (long) q.offer(0)).u16(10);
		for (int n = 0; n < 10; n++) {
			r.tint(q.colour(q.bid(n)), (long) q.bid(n)).i32((int) q.bidVol(n)).i32((int) q.bidVolChange(n))
					.tint(q.colour(q.offer(n)), (long) q.offer(n)).i32((int) q.offerVol(n)).i32((int) q.offerVolChange(n));
		}
		long bids = State.Quote.total(q.bids), offers = State.Quote.total(q.offers);
		State.Index sector = state.index(q.sector);
		return r.i32((int) bids).i32((int) offers).i32((int) (bids - State.Quote.total(q.bidsBefore)))
				.i32((int) (offers - State.Quote.total(q.offersBefore))).i32((int) (bids - offers)).i32((int) q.accumBidVol)
				.i32((int) q.accumBidCount).i32((int) q.accumOfferVol).i32((int) q.accumOfferCount).tstr(market(q))
				.tstr(sector == null ? "" : sector.name).tstr("").build();
	}

	/**
	 * DSO301020_SEND{code, readCount, [next page: status]} -> DSO301020_RECV: today's trades newest
	 * first (the [ticks] ones, then those made here); status = the number of the next older trade.
	 */
	private static byte[] ticks(Session s, Packet req) {
		String code = req.str();
		int count = req.i32();
		State.Quote q = State.get().quote(code);
		if (q == null) {
			return Reply.error(req, "Unknown code " + code);
		}
		List<State.Tick> ticks = new ArrayList<>();
		long volume = 0;
		double high = 0, low = 0;
		for (String[] f : State.get().data.rows("ticks")) {
			if (f[0].equals(q.code)) {
				double price = Double.parseDouble(f[2]);
				volume += Long.parseLong(f[3]);
				high = Math.max(high, price);
				low = low == 0 ? price : Math.min(low, price);
				ticks.add(new State.Tick(f[1], price, Long.parseLong(f[3]), volume, high, low));
			}
		}
		ticks.addAll(q.ticks);
		int from = req.fn() == 1 ? req.i32() : ticks.size();
		int to = Math.max(0, from - count);
		Reply r = Reply.dso(req).u16(from - to);
		for (int n = from - 1; n >= to; n--) {
			State.Tick t = ticks.get(n);
			int c = q.colour(t.price);
			r.tstr(t.time).tint(c, (long) t.price).tint(c, (long) (t.price - q.ref)).f32((t.price - q.ref) * 100 / q.ref)
					.tint(c, t.volume).u32(t.dayVolume).tint(q.colour(q.open), (long) q.open)
					.tint(q.colour(t.high), (long) t.high).tint(q.colour(t.low), (long) t.low);
		}
		return r.u8(to > 0 ? 1 : 0).i32(to).build();
	}

	/**
	 * DSOStockQuoteQuery (302/30 daily, 302/31 weekly){code, baseDate, priceType, readCount, nextKey}
	 * -> DSOStockQuoteResult: 250-day high and low, rows newest first from baseDate (next page: from
	 * nextKey, a date), more, nextKey.
	 */
	private static byte[] days(Session s, Packet req) {
		String code = req.str();
		String base = req.str();
		req.i32();
		int count = req.i32();
		int next = req.i32();
		State.Quote q = State.get().quote(code);
		if (q == null) {
			return Reply.error(req, "Unknown code " + code);
		}
		List<Bar> days = days(q);
		boolean weekly = req.sid == 31;
		StringBuilder more = new StringBuilder();
		List<Bar> rows = page(weekly ? weeks(days) : days, req.fn() == 1 ? String.valueOf(next) : base, count, more);
		Bar[] year = highLow(days, 250);
		Reply r = Reply.dso(req);
		if (year[0] == null) {
			r.i32(0).tstr("").i32(0).tstr("");
		} else {
			r.i32((int) year[0].high).tstr(year[0].date).i32((int) year[1].low).tstr(year[1].date);
		}
		r.u16(rows.size());
		for (Bar b : rows) {
			if (weekly) {
				r.tstr(b.date).u32(b.days);
			} else {
				r.tstr("").tstr(b.date);
			}
			int c = b.colour();
			r.tint(c, (long) b.close).tint(c, (long) b.change()).f32(b.rate()).u32(b.volume).u32(b.money)
					.tint(c, (long) b.open).tint(c, (long) b.high).tint(c, (long) b.low).tint(c, (long) b.close);
		}
		return r.u8(more.length() > 0 ? 1 : 0).i32(more.length() > 0 ? Integer.parseInt(more.toString()) : 0).build();
	}

	/**
	 * DSO320010_SEND{code, date, readCount, [next page: status]} -> DSO320010_RECV: per day newest
	 * first the close, change, foreigners' holding change, room left (rate, volume) and total room;
	 * status = the date of the next row.
	 */
	private static byte[] foreigners(Session s, Packet req) {
		String code = req.str();
		int date = req.i32();
		int count = req.i32();
		String from = req.fn() == 1 ? req.str() : String.valueOf(date);
		State.Quote q = State.get().quote(code);
		if (q == null) {
			return Reply.error(req, "Unknown code " + code);
		}
		StringBuilder more = new StringBuilder();
		List<Bar> rows = page(days(q), from, count, more);
		Reply r = Reply.dso(req).u16(rows.size());
		for (Bar b : rows) {
			int c = b.colour();
			long left = q.room - b.foreign;
			r.tstr(b.date).tint(c, (long) b.close).tint(c, (long) b.change()).f32(b.rate())
					.i32(b.before == null ? 0 : (int) (b.foreign - b.before.foreign))
					.f32(q.room == 0 ? 0 : left * 100.0 / q.room).u32(left).u32(q.room);
		}
		return r.u8(more.length() > 0 ? 1 : 0).tstr(more.toString()).build();
	}

	/** The user's groups, first taken from the [groups] section. */
	private static TreeMap<String, String[]> groups(String user) {
		return State.get().groups.computeIfAbsent(user, u -> {
			TreeMap<String, String[]> groups = new TreeMap<>();
			for (String[] f : State.get().data.rows("groups")) {
				if (f[0].equals(u)) {
					StringBuilder codes = new StringBuilder();
					for (String c : f[3].split("\\s+")) {
						codes.append(String.format("%-12s", c));
					}
					groups.put(f[1], new String[] {f[2], codes.toString()});
				}
			}
			return groups;
		});
	}

	/** DSO100010_SEND{loginId} -> DSO100010_RECV: i32 count, u16 count, per group id, name, code count, codes. */
	private static byte[] groups(Session s, Packet req) {
		TreeMap<String, String[]> groups = groups(req.str().toLowerCase());
		Reply r = Reply.dso(req).i32(groups.size()).u16(groups.size());
		for (Map.Entry<String, String[]> g : groups.entrySet()) {
			r.tstr(g.getKey()).tstr(g.getValue()[0]).i32(g.getValue()[1].length() / 12).tstr(g.getValue()[1]);
		}
		return r.build();
	}

	/** DSO100011_SEND{loginId, i16 count, per group: mode I (keep) or D (drop), id, name, code count, codes}. */
	private static byte[] saveGroups(Session s, Packet req) {
		TreeMap<String, String[]> groups = groups(req.str().toLowerCase());
		int count = req.i16();
		for (int n = 0; n < count; n++) {
			boolean keep = req.u8() == 'I';
			String id = req.str();
			String name = req.str();
			req.i32();
			int len = req.u16() - 2;
			String codes = new String(req.raw(len), StandardCharsets.UTF_8);
			req.skip(2);
			if (keep) {
				groups.put(id, new String[] {name, codes});
			} else {
				groups.remove(id);
			}
		}
		return Reply.dso(req).i32(groups.size()).build();
	}

	/** DSO100012_SEND{codes each padded to 12} -> DSO100012_RECV: a row per code (a blank one for an unknown code). */
	private static byte[] groupQuotes(Session s, Packet req) {
		int len = req.u16() - 2;
		String codes = new String(req.raw(len), StandardCharsets.UTF_8);
		Reply r = Reply.dso(req).u16(codes.length() / 12);
		for (int n = 0; n + 12 <= codes.length(); n += 12) {
			State.Quote q = State.get().quote(codes.substring(n, n + 12));
			if (q == null) {
				r.tstr("").zeros(131);
				continue;
			}
			int c = q.colour(q.last);
			r.tstr(q.code + "/" + q.name).tint(c, (long) q.last).tint(c, (long) q.change()).f32(q.rate()).i32((int) q.volume)
					.i32((int) Math.round(q.value / 1e6)).i32((int) q.bid(0)).i32((int) q.bidVol(0)).i32((int) q.offer(0))
					.i32((int) q.offerVol(0)).tint(q.colour(q.open), (long) q.open).tint(q.colour(q.high), (long) q.high)
					.tint(q.colour(q.low), (long) q.low).i32((int) q.foreignBuy).i32((int) q.foreignSell)
					.i32((int) State.Quote.total(q.offers)).i32((int) State.Quote.total(q.bids)).i32((int) q.accumOfferCount)
					.i32((int) q.accumBidCount);
			for (int l = 0; l < 3; l++) {
				r.tint(q.colour(q.bid(l)), (long) q.bid(l)).i32((int) q.bidVol(l)).tint(q.colour(q.offer(l)), (long) q.offer(l))
						.i32((int) q.offerVol(l));
			}
		}
		return r.build();
	}
}
