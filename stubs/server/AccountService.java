// Part of the stand-in for the trading server, which can't be had here: account requests.
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Account views, transfers, withdrawals, secured loans, rights and the account password. Cash
 * held by open buy orders cannot be withdrawn or moved; a withdrawal leaves the cash at once and
 * comes back when cancelled; a loan on a sale is credited to the cash. Sales settle two working
 * days after the sale (commission 0.15%, tax 0.1%), and a loan can be taken on what they bring
 * until then that is not in the cash yet.
 */
final class AccountService {
	private static final DateTimeFormatter SLASHED = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
	private static final Map<String, String> TYPES = Map.of("01", "LO", "02", "MP", "03", "ATO", "04", "ATC",
			"07", "MOK", "08", "MAK", "09", "MTL", "15", "PLO");
	private static final double COMMISSION = 0.0015, TAX = 0.001, LOAN_RATE = 13.5;
	private static final String SALE_TYPE = "01", SALE_NAME = "Normal sale";

	private AccountService() {
	}

	static void register(Map<Integer, Handler> map) {
		map.put(Packet.id(601, 30), AccountService::balance);
		map.put(Packet.id(601, 1), AccountService::history);
		map.put(Packet.id(601, 61), AccountService::margin);
		map.put(Packet.id(601, 8), AccountService::rights);
		map.put(Packet.id(930, 10), AccountService::subscription);
		map.put(Packet.id(920, 1), AccountService::cash);
		map.put(Packet.id(920, 11), AccountService::withdrawable);
		map.put(Packet.id(920, 19), AccountService::banks);
		map.put(Packet.id(920, 13), AccountService::withdraw);
		map.put(Packet.id(920, 12), AccountService::withdrawals);
		map.put(Packet.id(920, 14), AccountService::cancelWithdrawal);
		map.put(Packet.id(920, 26), AccountService::transfer);
		map.put(Packet.id(920, 20), AccountService::transfers);
		map.put(Packet.id(910, 10), AccountService::loanable);
		map.put(Packet.id(910, 11), AccountService::loanSales);
		map.put(Packet.id(910, 13), AccountService::loan);
		map.put(Packet.id(910, 12), AccountService::loans);
		map.put(Packet.id(990, 90), AccountService::passwordErrors);
		map.put(Packet.id(990, 20), AccountService::password);
	}

	private static State.Account account(String no) {
		State.Account a = State.get().account(no);
		if (a == null) {
			throw new IllegalArgumentException("Unknown account " + no);
		}
		return a;
	}

	/** Cash held by the account's open buy orders. */
	private static double blocked(State.Account a) {
		State state = State.get();
		double blocked = 0;
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no()) && o.buy && !state.quote(o.code).futures) {
				blocked += o.remaining() * o.price;
			}
		}
		return blocked;
	}

	private static double pending(State.Account a) {
		double sum = 0;
		for (State.Movement m : State.get().movements) {
			if (m.kind.equals("W") && m.account.equals(a.no()) && !m.cancelled) {
				sum += m.amount;
			}
		}
		return sum;
	}

	/** {bought, sold} volume of a code today. */
	private static long[] traded(State.Account a, String code) {
		long[] t = new long[2];
		for (State.Order o : State.get().orders) {
			if (o.account.equals(a.no()) && o.code.equals(code)) {
				t[o.buy ? 0 : 1] += o.matched;
			}
		}
		return t;
	}

	/**
	 * DSO601030_SEND{account+sub, bankcd, ireadcount} -> 9 amounts (T1..T3 deposit, deposit,
	 * purchase value, estimated deposit, market value, profit, rate %), total, then a row a holding.
	 */
	private static byte[] balance(Session s, Packet req) {
		State state = State.get();
		State.Account a = account(req.str());
		List<State.Holding> list = new ArrayList<>();
		double cost = 0, value = 0;
		for (State.Holding h : a.holdings.values()) {
			State.Quote q = state.quote(h.code);
			if (h.quantity > 0 && q != null && !q.futures) {
				list.add(h);
				cost += h.quantity * h.price;
				value += h.quantity * q.last;
			}
		}
		Reply r = Reply.dso(req).f64(a.cash).f64(a.cash).f64(a.cash).f64(a.cash).f64(cost).f64(a.cash + value)
				.f64(value).f64(value - cost).f64(cost == 0 ? 0 : (value - cost) * 100 / cost).i32(list.size())
				.u16(list.size());
		for (State.Holding h : list) {
			State.Quote q = state.quote(h.code);
			long selling = 0;
			for (State.Order o : state.orders) {
				if (o.account.equals(a.no()) && !o.buy && o.code.equals(h.code)) {
					selling += o.remaining();
				}
			}
			long[] t = traded(a, h.code);
			r.tstr(h.code).f64(h.quantity).f64(h.quantity - selling).f64(0).f64(h.price).f64(q.last)
					.f64(h.quantity * q.last).f64(h.price == 0 ? 0 : (q.last - h.price) * 100 / h.price);
			r.i64(0).i64(0).i64(0).i64(0).i64(0).i64(0).i64(t[1]).i64(t[0]);
		}
		return r.u8(0).build();
	}

	/**
	 * DSO601001_SEND{account, password, from, to, side (0 all, 1 sell, 2 buy), match (0 all, 1
	 * matched, 2 unmatched), sort (0 newest first), readCount, code, marketType, nextDate, nextKey,
	 * listCount} -> the account's orders placed between the dates, readCount at a time.
	 */
	private static byte[] history(Session s, Packet req) {
		State.Account a = account(req.str());
		if (!req.str().equals(a.password)) {
			return Reply.error(req, "Wrong account password");
		}
		String from = req.str(), to = req.str();
		int side = req.i32(), match = req.i32(), sort = req.i32(), readCount = Math.max(1, req.i32());
		String code = req.str();
		req.i32();
		req.str();
		String key = req.str();
		List<State.Order> list = new ArrayList<>();
		for (State.Order o : State.get().orders) {
			if (o.account.equals(a.no()) && o.date.compareTo(from) >= 0 && o.date.compareTo(to) <= 0
					&& (side == 0 || o.buy == (side == 2)) && (match != 1 || o.matched > 0)
					&& (match != 2 || o.remaining() > 0) && (code.isEmpty() || o.code.equals(code))) {
				list.add(o);
			}
		}
		if (sort == 0) {
			Collections.reverse(list);
		}
		int start = key.isEmpty() ? 0 : Integer.parseInt(key);
		int end = Math.min(list.size(), start + readCount);
		String bank = a.banks.isEmpty() ? "" : a.banks.get(0)[1];
		Reply r = Reply.dso(req).i32(list.size()).u16(end - start);
		for (State.Order o : list.subList(start, end)) {
			String status = o.remaining() == 0 && o.cancelled > 0 ? "Cancelled" : o.remaining() == 0 ? "Matched"
					: o.matched > 0 ? "Partially matched" : "Pending";
			r.tstr(a.no()).tstr(LocalDate.parse(o.date, State.DATE).format(SLASHED)).tstr(String.valueOf(o.no))
					.tstr(o.code).tstr(status).tstr(o.buy ? "Buy" : "Sell").i32((int) o.quantity).i32(0)
					.i32((int) o.matched).f64(o.matchedValue).tstr(o.cancelled > 0 ? "Cancel" : o.orgNo > 0 ? "Amend" : "")
					.tstr(bank).tstr("Normal").tstr(o.time).tstr(o.orgNo == 0 ? "" : String.valueOf(o.orgNo))
					.tstr("Normal").tstr("").tstr(TYPES.getOrDefault(o.kind, o.kind)).i32((int) o.price).i32(0)
					.i32(o.matched == 0 ? 0 : (int) (o.matchedValue / o.matched)).i32((int) o.remaining())
					.i32((int) o.cancelled).tstr("Mobile");
		}
		return r.u8(end < list.size() ? 1 : 0).tstr("").tstr(String.valueOf(end)).i32(list.size()).build();
	}

	/**
	 * DSO601061_SEND, built on DSO() (no preamble; the account has no length word, only its 00 20
	 * suffix), {account+sub, bankcd, bankacntno} -> 24 amounts of the account's cash.
	 */
	private static byte[] margin(Session s, Packet req) {
		req.seek(16);
		ByteArrayOutputStream no = new ByteArrayOutputStream();
		for (int b = req.u8(); b != 0; b = req.u8()) {
			no.write(b);
		}
		req.u8();
		State state = State.get();
		State.Account a = account(no.toString(StandardCharsets.UTF_8));
		double loans = 0, bought = 0, sold = 0;
		for (State.Loan l : state.loans) {
			if (l.account.equals(a.no()) && LocalDate.parse(l.settleDate, State.DATE).isAfter(LocalDate.now())) {
				loans += l.amount;
			}
		}
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no())) {
				if (o.buy) {
					bought += o.matchedValue;
				} else {
					sold += o.matchedValue;
				}
			}
		}
		double blocked = blocked(a);
		return Reply.dso(req).f64(a.cash).f64(blocked).f64(pending(a)).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0)
				.f64(0).f64(0).f64(0).f64(0).f64(0).f64(blocked).f64(0).f64(a.cash - blocked).f64(loans).f64(0)
				.f64(bought).f64(0).f64(0).f64(a.cash).f64(sold).build();
	}

	private static LocalDate day(String offset) {
		return LocalDate.now().plusDays(Long.parseLong(offset));
	}

	/** DSO601008_SEND{account+sub} -> the rights of the stocks the account holds (data [rights]). */
	private static byte[] rights(Session s, Packet req) {
		State.Account a = account(req.str());
		List<String[]> list = new ArrayList<>();
		for (String[] f : State.get().data.rows("rights")) {
			State.Holding h = a.holdings.get(f[0]);
			if (h != null && h.quantity > 0) {
				list.add(f);
			}
		}
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (String[] f : list) {
			long quantity = a.holdings.get(f[0]).quantity / Long.parseLong(f[2]) * Long.parseLong(f[3]);
			r.tstr(f[0]).tstr(f[1]).tstr(day(f[4]).format(SLASHED)).i32((int) quantity).tstr(day(f[5]).format(SLASHED))
					.tstr(day(f[4]).minusDays(1).format(SLASHED));
		}
		return r.u8(0).build();
	}

	/** DSO930010_SEND{account+sub, ireadcount} -> the rights issues of its stocks open for subscription today. */
	private static byte[] subscription(Session s, Packet req) {
		State state = State.get();
		State.Account a = account(req.str());
		List<String[]> list = new ArrayList<>();
		for (String[] f : state.data.rows("rights")) {
			State.Holding h = a.holdings.get(f[0]);
			if (h != null && h.quantity > 0 && !f[6].isEmpty() && !day(f[6]).isAfter(LocalDate.now())
					&& !day(f[7]).isBefore(LocalDate.now())) {
				list.add(f);
			}
		}
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (String[] f : list) {
			r.tstr(f[0]).tstr(state.quote(f[0]).name).tstr(day(f[6]).format(SLASHED)).tstr(day(f[7]).format(SLASHED))
					.f64(Double.parseDouble(f[8])).i32((int) (a.holdings.get(f[0]).quantity / Long.parseLong(f[2]) * Long.parseLong(f[3])));
		}
		return r.u8(0).build();
	}

	/** DSO920001_SEND{accountno, subno} -> 13 amounts (deposit ... withdrawable) and the bank account. */
	private static byte[] cash(Session s, Packet req) {
		State.Account a = account(req.str() + req.str());
		double blocked = blocked(a);
		return Reply.dso(req).f64(a.cash).f64(blocked).f64(pending(a)).f64(0).f64(0).f64(0).f64(0).f64(0).f64(0)
				.f64(0).f64(blocked).f64(0).f64(a.cash - blocked).tstr("").build();
	}

	/** DSO920011_SEND{account+sub} -> deposit, withdrawable. */
	private static byte[] withdrawable(Session s, Packet req) {
		State.Account a = account(req.str());
		return Reply.dso(req).f64(a.cash).f64(a.cash - blocked(a)).build();
	}

	/** The account's banks money can go to (code 9999 is no bank link). */
	private static List<String[]> banks(State.Account a) {
		List<String[]> list = new ArrayList<>();
		for (String[] b : a.banks) {
			if (!b[0].equals("9999") && !b[2].isEmpty()) {
				list.add(b);
			}
		}
		return list;
	}

	/** DSO920019_SEND{account+sub} -> the bank accounts registered for withdrawals. */
	private static byte[] banks(Session s, Packet req) {
		List<String[]> list = banks(account(req.str()));
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (String[] b : list) {
			r.tstr(b[0]).tstr(b[2]);
		}
		return r.build();
	}

	/** A reply the screen shows as a message: the text at offset 20. */
	private static byte[] message(Packet req, String text) {
		return Reply.dso(req).tstr(text).build();
	}

	/**
	 * DSO920013_SEND{flag, account+sub, amount, secbankacntno, remarks, tradeseqno, rsvdate,
	 * custbankcd, custbankacntno, svctype} -> message; the amount leaves the cash at once.
	 */
	private static byte[] withdraw(Session s, Packet req) {
		State state = State.get();
		req.i32();
		State.Account a = account(req.str());
		double amount = req.f64();
		req.str();
		req.str();
		req.i32();
		req.str();
		String code = req.str(), bankAccount = req.str();
		String[] bank = null;
		for (String[] b : banks(a)) {
			if (b[0].equals(code) && b[2].equals(bankAccount)) {
				bank = b;
			}
		}
		if (bank == null) {
			return message(req, "Bank account " + code + " " + bankAccount + " is not registered");
		}
		if (amount <= 0 || amount > a.cash - blocked(a)) {
			return message(req, String.format(Locale.US, "The amount must be above 0 and at most %,.0f", a.cash - blocked(a)));
		}
		State.Movement m = new State.Movement(state.movements.size() + 1, "W", a.no(), "", bank, amount);
		state.movements.add(m);
		a.cash -= amount;
		return message(req, String.format(Locale.US, "Withdrawal request no. %d of %,.0f to %s %s accepted", m.seq, amount,
				bank[1], bankAccount));
	}

	/** DSO920012_SEND{svctype, account+sub, from, to, ireadcount} -> the withdrawals asked between the dates. */
	private static byte[] withdrawals(Session s, Packet req) {
		req.str();
		State.Account a = account(req.str());
		String from = req.str(), to = req.str();
		List<State.Movement> list = new ArrayList<>();
		for (State.Movement m : State.get().movements) {
			if (m.kind.equals("W") && m.account.equals(a.no()) && m.date.compareTo(from) >= 0 && m.date.compareTo(to) <= 0) {
				list.add(m);
			}
		}
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (State.Movement m : list) {
			String date = LocalDate.parse(m.date, State.DATE).format(SLASHED);
			r.tstr(date).i32(m.seq).i32(m.seq).tstr("").tstr("W").tstr(m.bank).tstr(m.bankName).tstr(m.bankAccount)
					.tstr("WD").tstr("Withdrawal").f64(m.amount).tstr(m.cancelled ? "Cancelled" : "Waiting")
					.tstr(date + " " + m.time).tstr(m.cancelled ? "Y" : "N").tstr("");
		}
		return r.u8(0).build();
	}

	/** DSO920014_SEND{account+sub, tradetp, transactioncd, amount, seqno, bankcd, remarks, svctype} -> message. */
	private static byte[] cancelWithdrawal(Session s, Packet req) {
		State.Account a = account(req.str());
		req.str();
		req.str();
		req.f64();
		int seq = req.i32();
		for (State.Movement m : State.get().movements) {
			if (m.seq == seq && m.kind.equals("W") && m.account.equals(a.no())) {
				if (m.cancelled) {
					return message(req, "Withdrawal request no. " + seq + " is already cancelled");
				}
				m.cancelled = true;
				a.cash += m.amount;
				return message(req, "Withdrawal request no. " + seq + " cancelled");
			}
		}
		return message(req, "No withdrawal request no. " + seq);
	}

	/** DSO920026_SEND{accountno, subno, rcvaccountno, rcvsubno, amount, remarks} -> message. */
	private static byte[] transfer(Session s, Packet req) {
		State state = State.get();
		State.Account a = account(req.str() + req.str());
		State.Account to = account(req.str() + req.str());
		double amount = req.f64();
		if (to == a || !to.user.equals(a.user)) {
			return message(req, "Choose another account of the same owner to receive the money");
		}
		if (amount <= 0 || amount > a.cash - blocked(a)) {
			return message(req, String.format(Locale.US, "The amount must be above 0 and at most %,.0f", a.cash - blocked(a)));
		}
		State.Movement m = new State.Movement(state.movements.size() + 1, "T", a.no(), to.no(),
				new String[] {"", "", ""}, amount);
		state.movements.add(m);
		a.cash -= amount;
		to.cash += amount;
		return message(req, String.format(Locale.US, "Transfer no. %d of %,.0f to %s-%s done", m.seq, amount, to.number, to.sub));
	}

	/** DSO920020_SEND{svctype, account, subno, from, to, ireadcount} -> the transfers it sent between the dates. */
	private static byte[] transfers(Session s, Packet req) {
		State state = State.get();
		req.str();
		State.Account a = account(req.str() + req.str());
		String from = req.str(), to = req.str();
		List<State.Movement> list = new ArrayList<>();
		for (State.Movement m : state.movements) {
			if (m.kind.equals("T") && m.account.equals(a.no()) && m.date.compareTo(from) >= 0 && m.date.compareTo(to) <= 0) {
				list.add(m);
			}
		}
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (State.Movement m : list) {
			State.Account rcv = state.account(m.to);
			r.tstr(LocalDate.parse(m.date, State.DATE).format(SLASHED)).i32(m.seq).tstr(rcv.number + "-" + rcv.sub)
					.tstr(rcv.name).f64(m.amount).tstr(m.cancelled ? "Y" : "N");
		}
		return r.u8(0).build();
	}

	private static LocalDate workingDays(LocalDate d, int n) {
		int step = n < 0 ? -1 : 1;
		for (int i = 0; i != n; i += step) {
			do {
				d = d.plusDays(step);
			} while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
		}
		return d;
	}

	/** What a sale of one code on one day brings and what can still be lent on it. */
	private static final class Sale {
		final String code;
		final LocalDate sold, settles;
		long quantity;
		double amount, loaned;

		Sale(String code, LocalDate sold) {
			this.code = code;
			this.sold = sold;
			this.settles = workingDays(sold, 2);
		}

		double commission() {
			return Math.round(amount * COMMISSION);
		}

		double tax() {
			return Math.round(amount * TAX);
		}

		double adjusted() {
			return amount - commission() - tax();
		}

		double able() {
			return Math.max(0, adjusted() - loaned);
		}
	}

	/**
	 * The account's sales not settled yet: the data's earlier sales and today's matched sells, whose
	 * proceeds State.fill has put in the cash already (nothing is lent on them).
	 */
	private static List<Sale> sales(State.Account a) {
		State state = State.get();
		Map<String, Sale> sales = new LinkedHashMap<>();
		for (String[] f : state.data.rows("sales")) {
			if (f[0].equals(a.no())) {
				Sale sale = sales.computeIfAbsent(f[1] + workingDays(LocalDate.now(), -Integer.parseInt(f[4])),
						k -> new Sale(f[1], workingDays(LocalDate.now(), -Integer.parseInt(f[4]))));
				sale.quantity += Long.parseLong(f[2]);
				sale.amount += Long.parseLong(f[2]) * Double.parseDouble(f[3]);
			}
		}
		for (State.Order o : state.orders) {
			if (o.account.equals(a.no()) && !o.buy && o.matched > 0 && !state.quote(o.code).futures) {
				LocalDate sold = LocalDate.parse(o.date, State.DATE);
				Sale sale = sales.computeIfAbsent(o.code + sold, k -> new Sale(o.code, sold));
				sale.quantity += o.matched;
				sale.amount += o.matchedValue;
				sale.loaned += o.matchedValue;
			}
		}
		List<Sale> list = new ArrayList<>();
		for (Sale sale : sales.values()) {
			for (State.Loan l : state.loans) {
				if (l.account.equals(a.no()) && l.code.equals(sale.code) && l.sellDate.equals(sale.sold.format(State.DATE))) {
					sale.loaned += l.amount;
				}
			}
			if (sale.settles.isAfter(LocalDate.now())) {
				list.add(sale);
			}
		}
		return list;
	}

	private static String[] lender(State.Account a) {
		return a.banks.isEmpty() ? new String[] {"9999", "", ""} : a.banks.get(0);
	}

	/**
	 * DSO910010_SEND{account+sub, passwd, loanbnkcd, ireadcount} -> the account's unsettled sales a
	 * loan can still be taken on, a row a sell date (dates dd/MM/yyyy).
	 */
	private static byte[] loanable(Session s, Packet req) {
		State.Account a = account(req.str());
		Map<LocalDate, List<Sale>> days = new LinkedHashMap<>();
		for (Sale sale : sales(a)) {
			if (sale.able() > 0) {
				days.computeIfAbsent(sale.sold, d -> new ArrayList<>()).add(sale);
			}
		}
		String[] bank = lender(a);
		Reply r = Reply.dso(req).i32(days.size()).u16(days.size());
		for (List<Sale> day : days.values()) {
			double amount = 0, commission = 0, tax = 0, adjusted = 0, able = 0;
			for (Sale sale : day) {
				amount += sale.amount;
				commission += sale.commission();
				tax += sale.tax();
				adjusted += sale.adjusted();
				able += sale.able();
			}
			long period = ChronoUnit.DAYS.between(LocalDate.now(), day.get(0).settles);
			double fee = Math.round(able * LOAN_RATE / 100 * period / 365);
			r.tstr(day.get(0).sold.format(DMY)).tstr(day.get(0).settles.format(DMY)).f64(amount).f64(commission).f64(tax)
					.f64(0).f64(adjusted).i32((int) period).tstr(String.valueOf(LOAN_RATE)).f64(fee).f64(fee).f64(able)
					.tstr(bank[0]).tstr(bank[1]).tstr(SALE_TYPE).tstr(SALE_NAME);
		}
		return r.u8(0).build();
	}

	/**
	 * DSO910011_SEND{account+sub, passwd, loanbnkcd, bnkcd, selldate, stldate, ordertype (dates
	 * yyyyMMdd), ireadcount} -> the sales of that day, a row a code.
	 */
	private static byte[] loanSales(Session s, Packet req) {
		State.Account a = account(req.str());
		req.str();
		req.str();
		req.str();
		String sold = req.str();
		List<Sale> list = new ArrayList<>();
		for (Sale sale : sales(a)) {
			if (sale.sold.format(State.DATE).equals(sold)) {
				list.add(sale);
			}
		}
		String[] bank = lender(a);
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (Sale sale : list) {
			r.tstr(sale.sold.format(DMY)).tstr(sale.settles.format(DMY)).tstr(sale.code).i32((int) sale.quantity)
					.f64(sale.amount).f64(sale.commission()).f64(sale.tax()).f64(0).f64(sale.adjusted()).f64(sale.able())
					.tstr(bank[0]).tstr(bank[1]).tstr(SALE_TYPE);
		}
		return r.build();
	}

	/** The next of the given texts the request goes on with. */
	private static String oneOf(Packet req, List<String> texts) {
		for (String t : texts) {
			if (t.length() <= req.remaining()) {
				if (new String(req.raw(t.length()), StandardCharsets.UTF_8).equals(t)) {
					return t;
				}
				req.skip(-t.length());
			}
		}
		throw new IllegalArgumentException("Unreadable loan request");
	}

	/**
	 * DSO910013_SEND, built on DSO() (no preamble): u16 row count, u16 data length, then a record a
	 * row, fields as text without separators: account(10) subno(2) password bank bank selldate(8)
	 * stldate(8) code(20) quantity, amount, commission, adjusted, able, loan, rate, tax (12 each)
	 * loan type fee(12); then spaces. Each loan is credited to the account's cash.
	 */
	private static byte[] loan(Session s, Packet req) {
		State state = State.get();
		req.seek(16);
		int rows = req.u16();
		req.u16();
		List<State.Loan> taken = new ArrayList<>();
		double total = 0;
		State.Account a = null;
		for (int n = 0; n < rows; n++) {
			a = account(req.fixed(10) + req.fixed(2));
			if (!new String(req.raw(a.password.length()), StandardCharsets.UTF_8).equals(a.password)) {
				return message(req, "Wrong account password");
			}
			List<String> codes = new ArrayList<>();
			for (String[] b : a.banks) {
				codes.add(b[0]);
			}
			oneOf(req, codes);
			String bank = oneOf(req, codes);
			String sold = req.fixed(8), settles = req.fixed(8), code = req.fixed(20);
			req.skip(12 * 5);
			double amount = Double.parseDouble(req.fixed(12));
			req.skip(12 * 2);
			oneOf(req, List.of(SALE_TYPE));
			req.skip(12);
			Sale sale = null;
			for (Sale x : sales(a)) {
				if (x.code.equals(code) && x.sold.format(State.DATE).equals(sold)) {
					sale = x;
				}
			}
			if (sale == null || amount <= 0 || amount > sale.able()) {
				return message(req, String.format(Locale.US, "The loan on %s sold %s must be above 0 and at most %,.0f", code,
						sold, sale == null ? 0 : sale.able()));
			}
			String bankName = "";
			for (String[] b : a.banks) {
				if (b[0].equals(bank)) {
					bankName = b[1];
				}
			}
			taken.add(new State.Loan(a.no(), sold, settles, code, sale.quantity, sale.adjusted(), amount, bank, bankName));
			total += amount;
		}
		if (a == null) {
			return message(req, "No sale chosen for the loan");
		}
		state.loans.addAll(taken);
		a.cash += total;
		return message(req, String.format(Locale.US, "Loan of %,.0f on %d sale(s) credited to %s-%s", total, taken.size(),
				a.number, a.sub));
	}

	/** DSO910012_SEND{account+sub, passwd, fromdate, todate, ireadcount} -> the loans taken between the dates. */
	private static byte[] loans(Session s, Packet req) {
		State.Account a = account(req.str());
		req.str();
		String from = req.str(), to = req.str();
		List<State.Loan> list = new ArrayList<>();
		for (State.Loan l : State.get().loans) {
			if (l.account.equals(a.no()) && l.date.compareTo(from) >= 0 && l.date.compareTo(to) <= 0) {
				list.add(l);
			}
		}
		Reply r = Reply.dso(req).i32(list.size()).u16(list.size());
		for (State.Loan l : list) {
			boolean repaid = !LocalDate.parse(l.settleDate, State.DATE).isAfter(LocalDate.now());
			r.tstr(LocalDate.parse(l.date, State.DATE).format(DMY)).tstr(LocalDate.parse(l.sellDate, State.DATE).format(DMY))
					.tstr(l.code).i32((int) l.quantity).f64(l.adjusted).f64(l.amount).f64(repaid ? l.amount : 0)
					.f64(repaid ? 0 : l.amount).tstr(repaid ? "Repaid" : "Outstanding").tstr(l.bank).tstr(l.bankName);
		}
		return r.build();
	}

	/**
	 * DSO990090_SEND{type "I" (the app found the old password right) or "E", "pswd", account no}
	 * -> the wrong passwords in a row as text: "E" counts one more, "I" starts again from 0.
	 */
	private static byte[] passwordErrors(Session s, Packet req) {
		boolean right = req.str().equals("I");
		req.str();
		String number = req.str();
		int errors = 0;
		for (State.Account a : State.get().accounts.values()) {
			if (a.number.equals(number)) {
				a.passwordErrors = right ? 0 : a.passwordErrors + 1;
				errors = a.passwordErrors;
			}
		}
		return message(req, String.valueOf(errors));
	}

	/** DSO990020_SEND{account no, new password crypt(3)'d} -> message; every sub-account takes it. */
	private static byte[] password(Session s, Packet req) {
		String number = req.str(), password = req.str();
		int n = 0;
		for (State.Account a : State.get().accounts.values()) {
			if (a.number.equals(number)) {
				a.password = password;
				n++;
			}
		}
		return message(req, n == 0 ? "Unknown account " + number : "The password of account " + number + " is changed");
	}
}
