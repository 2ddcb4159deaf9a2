// Part of the stand-in for the trading server, which can't be had here: market (index) requests.
package server;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Market overview, index history and charts, and the market board. */
final class MarketService {
	/** Board rows a page. */
	private static final int BOARD_PAGE = 5;

	private MarketService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(380, 10), MarketService::index);
		for (int sid = 20; sid <= 22; sid++) {
			map.put(Packet.id(380, sid), MarketService::history);
		}
		for (int sid = 1; sid <= 3; sid++) {
			map.put(Packet.id(410, sid), MarketService::chart);
		}
		map.put(Packet.id(110, 10), MarketService::board);
	}

	/** DSO380010_SEND{CODE} -> DSO380010_RECV: the index now; session 1 = the day so far, sessions 2 and 3 empty. */
	private static byte[] index(Session s, Packet req) {
		String code = req.str();
		State.Index i = State.get().index(code);
		if (i == null) {
			return Reply.error(req, "Unknown index " + code);
		}
		int[] c = i.counts();
		return Reply.dso(req).tfloat(i.colour(), i.last).f32(i.change()).f32(i.rate()).u32(i.volume())
				.u32(i.prevVolume).u32(i.money()).tfloat(i.colour(), i.open).tfloat(i.colour(), i.high)
				.tfloat(i.colour(), i.low).i32(c[0]).i32(c[1]).i32(c[2]).i32(c[4]).i32(c[3])
				.tfloat(i.colour(), i.last).f32(i.change()).f32(i.rate()).u32(i.volume()).u32(i.money())
				.zeros(2 * 21).tstr(LocalDate.now().format(State.DATE)).tstr(i.time).u32(0).build();
	}

	/** One bar: a day, or a week or month of days (date = its last day, days = trading days in it). */
	private static final class Bar {
		String date;
		int days;
		double open, high, low, close, change;
		long volume, money;

		void add(Bar day) {
			if (days == 0) {
				open = day.open;
				high = day.high;
				low = day.low;
			}
			date = day.date;
			days++;
			high = Math.max(high, day.high);
			low = Math.min(low, day.low);
			close = day.close;
			volume += day.volume;
			money += day.money;
		}
	}

	/**
	 * The bars of a code, oldest first: its [history] or [product history] days and today's live quote, grouped by
	 * period 1 day, 2 week, 3 month; each bar's change is against the bar before it (none for the first).
	 */
	private static List<Bar> bars(String code, int period) {
		State state = State.get();
		State.Quote q = state.quote(code);
		List<Bar> days = new ArrayList<>();
		for (String[] f : state.data.rows(q != null && q.futures ? "product history" : "history")) {
			if (f[0].equals(code)) {
				days.add(bar(f[1], Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4]),
						Double.parseDouble(f[5]), Long.parseLong(f[6]), Long.parseLong(f[7])));
			}
		}
		String today = LocalDate.now().format(State.DATE);
		State.Index i = state.index(code);
		if (i != null) {
			days.add(bar(today, i.open, i.high, i.low, i.last, i.volume(), i.money()));
		} else if (q != null && q.volume > 0) {
			days.add(bar(today, q.open, q.high, q.low, q.last, q.volume, Math.round(q.value * q.multiplier / 1e6)));
		}
		List<Bar> bars = new ArrayList<>();
		String key = null;
		for (Bar day : days) {
			LocalDate d = LocalDate.parse(day.date, State.DATE);
			String k = period == 1 ? day.date : period == 2
					? d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR)
					: day.date.substring(0, 6);
			if (!k.equals(key)) {
				key = k;
				bars.add(new Bar());
			}
			bars.get(bars.size() - 1).add(day);
		}
		for (int n = 0; n < bars.size(); n++) {
			bars.get(n).change = n == 0 ? 0 : bars.get(n).close - bars.get(n - 1).close;
		}
		return bars;
	}

	private static Bar bar(String date, double open, double high, double low, double close, long volume, long money) {
		Bar b = new Bar();
		b.date = date;
		b.days = 1;
		b.open = open;
		b.high = high;
		b.low = low;
		b.close = close;
		b.volume = volume;
		b.money = money;
		return b;
	}

	/**
	 * DSO38002x_SEND (service 20 daily, 21 weekly, 22 monthly){indexCode, baseDate, readCount,
	 * [next page: status]} -> u16 rows newest first from baseDate (or from the status date), u8 next,
	 * TSTR status = the date of the next row.
	 */
	private static byte[] history(Session s, Packet req) {
		String code = req.str();
		String from = req.str();
		int count = (int) req.u32();
		if (req.fn() == 1) {
			from = req.str();
		}
		if (State.get().index(code) == null) {
			return Reply.error(req, "Unknown index " + code);
		}
		List<Bar> bars = bars(code, req.sid - 19);
		List<Bar> rows = new ArrayList<>();
		String next = "";
		for (int n = bars.size() - 1; n >= 0; n--) {
			Bar b = bars.get(n);
			if (b.date.compareTo(from) <= 0) {
				if (rows.size() == count) {
					next = b.date;
					break;
				}
				rows.add(b);
			}
		}
		Reply r = Reply.dso(req).u16(rows.size());
		for (Bar b : rows) {
			double before = b.close - b.change;
			r.tstr(b.date);
			if (req.sid != 20) {
				r.u32(b.days);
			}
			r.tfloat(colour(b.change), b.close).f32(b.change).f32(before == 0 ? 0 : b.change * 100 / before)
					.u32(b.volume).u32(b.money).tfloat(colour(b.open - before), b.open)
					.tfloat(colour(b.high - before), b.high).tfloat(colour(b.low - before), b.low);
		}
		return r.u8(next.isEmpty() ? 0 : 1).tstr(next).build();
	}

	private static int colour(double change) {
		return change > 0 ? 2 : change < 0 ? 5 : 3;
	}

	/**
	 * DSO410001/2/3_SEND{kind, code, startDate, endDate, readCount, chartType, nextKey} -> i16 bars
	 * (day/week/month) oldest first, the last readCount up to endDate (next page: up to nextKey):
	 * date, open, high, low, close (x100), volume, value, (days only) 0, 0f; u8 more, i32 the date before them.
	 */
	private static byte[] chart(Session s, Packet req) {
		req.str();
		String code = req.str();
		int start = req.i32();
		int end = req.i32();
		int count = req.i32();
		req.i32();
		int nextKey = req.i32();
		if (req.fn() == 1) {
			end = nextKey;
		}
		if (State.get().index(code) == null && State.get().quote(code) == null) {
			return Reply.error(req, "Unknown code " + code);
		}
		List<Bar> bars = new ArrayList<>();
		for (Bar b : bars(code, req.sid)) {
			int date = Integer.parseInt(b.date);
			if (date >= start && date <= end) {
				bars.add(b);
			}
		}
		int first = Math.max(0, bars.size() - count);
		Reply r = Reply.dso(req).u16(bars.size() - first);
		for (Bar b : bars.subList(first, bars.size())) {
			r.i32(Integer.parseInt(b.date)).i32(cents(b.open)).i32(cents(b.high)).i32(cents(b.low)).i32(cents(b.close))
					.u32(b.volume).u32(b.money);
			if (req.sid == 1) {
				r.u32(0).f32(0);
			}
		}
		return r.u8(first > 0 ? 1 : 0).i32(first > 0 ? Integer.parseInt(bars.get(first - 1).date) : 0).build();
	}

	private static int cents(double price) {
		return (int) Math.round(price * 100);
	}

	/**
	 * DSO110010_SEND{mkttype 1 HOSE / 2 HNX / 4 UPCOM, lngtype, idxcode, [next page: keynext]} ->
	 * DSO110010_RECV: the index's member stocks of that market, BOARD_PAGE a page from the code
	 * keynext; i32 next, TSTR nextkey = the code of the next row.
	 */
	private static byte[] board(Session s, Packet req) {
		int type = req.i32();
		req.str();
		String code = req.str();
		String key = req.fn() == 1 ? req.str() : "";
		State state = State.get();
		State.Index index = state.index(code);
		if (index == null) {
			return Reply.error(req, "Unknown index " + code);
		}
		List<String> markets = List.of((type == 2 ? "11 13 14" : type == 4 ? "31" : "01 03 04 07").split(" "));
		List<State.Quote> rows = new ArrayList<>();
		String next = "";
		for (State.Quote q : index.members) {
			if (!markets.contains(q.market) || (!key.isEmpty() && rows.isEmpty() && !q.code.equals(key))) {
				continue;
			}
			if (rows.size() == BOARD_PAGE) {
				next = q.code;
				break;
			}
			rows.add(q);
		}
		Reply r = Reply.dso(req).u16(rows.size());
		for (State.Quote q : rows) {
			r.tstr(q.code).tint(1, (long) q.ceiling).tint(4, (long) q.floor).i32((int) q.ref)
					.tint(q.colour(State.avg(q)), (long) State.avg(q)).tint(q.colour(q.open), (long) q.open)
					.tint(q.colour(q.high), (long) q.high).tint(q.colour(q.low), (long) q.low)
					.tint(q.colour(q.last), (long) q.last).tint(q.colour(q.last), (long) q.change()).f32(q.rate())
					.u32(q.matchVol).u32(q.volume).u32(0).u32(q.volume);
			for (int n = 0; n < 3; n++) {
				r.tint(q.colour(q.bid(n)), (long) q.bid(n)).i32((int) q.bidVol(n))
						.tint(q.colour(q.offer(n)), (long) q.offer(n)).i32((int) q.offerVol(n));
			}
			r.u32(q.accumBidVol).u32(q.accumBidCount).u32(q.accumOfferVol).u32(q.accumOfferCount).tint(0, 0)
					.tstr(state.controlCode).u32(q.foreignBuy).u32(q.foreignSell).u32(q.room - q.foreignBuy + q.foreignSell)
					.f64(0).f64(0).i32(0);
		}
		return r.i32(next.isEmpty() ? 0 : 1).tstr(next).build();
	}
}
