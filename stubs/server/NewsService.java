// Part of the stand-in for the trading server, which can't be had here: news requests.
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * News (710/x) and notices (700/x) from the data file's [news] and [notices], newest first. A list
 * holds the items dated up to the request's date; its rows are seq, title, writer, date, time.
 */
final class NewsService {
	private NewsService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(710, 10), NewsService::news);
		map.put(Packet.id(710, 11), NewsService::article);
		map.put(Packet.id(700, 10), NewsService::notices);
		map.put(Packet.id(700, 11), NewsService::notice);
	}

	/**
	 * DSO710010_SEND{htsid, idate, scode, conttp, detltp, keyword, ireadcount}: the news of type
	 * detltp (0 all) about scode (empty: any), whose title holds keyword.
	 */
	private static byte[] news(Session s, Packet req) {
		req.str();
		String date = req.str();
		String code = req.str();
		req.i32();
		int type = req.i32();
		String keyword = req.str();
		int count = req.i32();
		List<String[]> items = new ArrayList<>();
		for (String[] f : State.get().data.rows("news")) {
			if ((type == 0 || Integer.parseInt(f[1]) == type) && (code.isEmpty() || f[2].equalsIgnoreCase(code))
					&& f[3].compareTo(date) <= 0 && f[6].toLowerCase().contains(keyword.toLowerCase())) {
				items.add(new String[] {f[0], f[6], f[5], f[3], f[4]});
			}
		}
		return list(req, items, count);
	}

	/** DSO700010_SEND{htsid, idate, itype, keyword, ireadcount}: the notices of type itype. */
	private static byte[] notices(Session s, Packet req) {
		req.str();
		String date = req.str();
		int type = req.i32();
		String keyword = req.str();
		int count = req.i32();
		List<String[]> items = new ArrayList<>();
		for (String[] f : State.get().data.rows("notices")) {
			if (Integer.parseInt(f[1]) == type && f[2].compareTo(date) <= 0
					&& f[5].toLowerCase().contains(keyword.toLowerCase())) {
				items.add(new String[] {f[0], f[5], f[4], f[2], f[3]});
			}
		}
		return list(req, items, count);
	}

	/** DSO710011_SEND{htsid, seq}: title, writer, date, contents. */
	private static byte[] article(Session s, Packet req) {
		req.str();
		int seq = req.i32();
		for (String[] f : State.get().data.rows("news")) {
			if (Integer.parseInt(f[0]) == seq) {
				return Reply.dso(req).tstr(f[6]).tstr(f[5]).tstr(date(f[3])).tstr(f[7]).build();
			}
		}
		return Reply.error(req, "No news " + seq);
	}

	/** DSO700011_SEND{htsid, seq}: title, writer, date, contents. */
	private static byte[] notice(Session s, Packet req) {
		req.str();
		int seq = req.i32();
		for (String[] f : State.get().data.rows("notices")) {
			if (Integer.parseInt(f[0]) == seq) {
				return Reply.dso(req).tstr(f[5]).tstr(f[4]).tstr(date(f[2])).tstr(f[6]).build();
			}
		}
		return Reply.error(req, "No notice " + seq);
	}

	/** i32 total, u16 rows {i32 seq, title, writer, date, time}, u8 next: the newest count of items. */
	private static byte[] list(Packet req, List<String[]> items, int count) {
		items.sort((a, b) -> (b[3] + b[4]).compareTo(a[3] + a[4]));
		List<String[]> rows = items.subList(0, Math.min(count, items.size()));
		Reply r = Reply.dso(req).i32(items.size()).u16(rows.size());
		for (String[] f : rows) {
			r.i32(Integer.parseInt(f[0])).tstr(f[1]).tstr(f[2]).tstr(date(f[3])).tstr(f[4]);
		}
		return r.u8(items.size() > rows.size() ? 1 : 0).build();
	}

	/** yyyyMMdd as dd/MM/yyyy. */
	private static String date(String d) {
		return d.substring(6) + "/" + d.substring(4, 6) + "/" + d.substring(0, 4);
	}
}
