/*
 * Tests each statistics screen opened from the market menu under Robolectric. open logs in, waits
 * for the market overview, taps one row of the statistics menu and returns the activity that row
 * starts. Each test then drives the screen through the helpers: choose changes a filter through
 * its popup list, search picks a stock on the search screen, and nextPage scrolls to the list's
 * end to load more rows. The tests then read the list back with rows or count. Views are read only
 * after App.idle or a waitFor condition, because list data arrives after the request that asked
 * for it.
 */
package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.activity.ForeignerBuySellStockActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarKetStockViewActivity;
import com.lorvidor.activity.MarketPriceVsRiseFallActivity;
import com.lorvidor.activity.MarketStockAdvertisementAnnouncementActivity;
import com.lorvidor.activity.MarketStockConsecutiveUpperLimitActivity;
import com.lorvidor.activity.MarketStockDailyEtfActivity;
import com.lorvidor.activity.MarketStockMostActiveActivity;
import com.lorvidor.activity.MarketStockNewHighLowActivity;
import com.lorvidor.activity.MarketStockNewListedStockActivity;
import com.lorvidor.activity.MarketStockPutThroughDealNoticeActivity;
import com.lorvidor.activity.MarketStockRightsInformationActivity;
import com.lorvidor.activity.MarketStockScheduleStockIncreaseActivity;
import com.lorvidor.activity.MarketStockSuddenRiseFallActivity;
import com.lorvidor.activity.MarketStockTimeZoneActivity;
import com.lorvidor.activity.MarketStockTopMoverActivity;
import com.lorvidor.activity.TurnoverRatioRankActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The fifteen statistics screens of the market tab's first popup item, each with a filter
 * change or its next page, against the stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketStatisticsTest {

	/** Logs in, picks the statistics menu and taps its row; returns the screen it opens. */
	private static <T extends Activity> T open(int row, Class<T> cls) {
		App.login("demo", "demo123", "1234");
		// the first screen's replies go to the listener of the last request: let them come first
		ListView sectors = (ListView) App.screen(MarKetInfoActivity.class).findViewById(R.id.lst_market_info_business);
		// The adapter is checked for null first because the list has none until its first reply
		// arrives; four rows is the full overview, so later requests start after its replies are
		// in.
		App.waitFor("the market overview", () -> sectors.getAdapter() != null && sectors.getAdapter().getCount() == 4);
		// The click only starts the screen; the idle call lets that start run, so App.screen can
		// find the new activity.
		App.pick(0, 0, MarKetStockViewActivity.class).findViewById(row).performClick();
		App.idle();
		return App.screen(cls);
	}

	/** The texts of every row of the list, a row a line. */
	private static String rows(Activity screen, int list) {
		ListView lv = (ListView) screen.findViewById(list);
		StringBuilder out = new StringBuilder();
		// getAdapter is checked on every pass, so a list with no adapter yet gives an empty string
		// rather than throwing. getView with a null convert view builds a fresh row for each
		// position, so rows scrolled off screen are read as well.
		for (int n = 0; lv.getAdapter() != null && n < lv.getAdapter().getCount(); n++) {
			// A row's internal line breaks become spaces, so each row is exactly one line; the
			// regexes below, such as "1 UPC .*\n2 QNS .*", rely on the newline marking the
			// boundary between rows.
			out.append(App.texts(lv.getAdapter().getView(n, null, lv)).replace('\n', ' ')).append('\n');
		}
		return out.toString();
	}

	/**
	 * Gives 0 before any adapter is set, so waits can poll this from the moment a screen opens.
	 */
	private static int count(Activity screen, int list) {
		ListView lv = (ListView) screen.findViewById(list);
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
	}

	/** Waits for a page of n rows, scrolls to the last and waits for the next page. */
	private static void nextPage(Activity screen, int list, int n) {
		App.waitFor(n + " rows", () -> count(screen, list) >= n);
		ListView lv = (ListView) screen.findViewById(list);
		// The last position is taken from the live count rather than from n, so if more than n
		// rows have already arrived, the true end of the list is still selected. Bringing that end
		// on screen is what asks for the next page.
		lv.setSelection(lv.getAdapter().getCount() - 1);
		// Strictly more than n is needed, so this wait only ends if the next page adds at least
		// one row.
		App.waitFor("the next page", () -> count(screen, list) > n);
	}

	/** Presses a filter button and picks a position in the list it pops up. */
	private static void choose(Activity screen, int button, int position) {
		screen.findViewById(button).performClick();
		App.idle();
		Dialog d = ShadowDialog.getLatestDialog();
		// The popup is either an AlertDialog with its own list or a custom dialog holding a list
		// with the id dialoglist; both are handled.
		ListView lv = d instanceof AlertDialog ? ((AlertDialog) d).getListView() : (ListView) d.findViewById(R.id.dialoglist);
		// A null view is passed and the position doubles as the id, so the screen's listener must
		// work from the position alone.
		lv.performItemClick(null, position, position);
		// The idle after the pick lets the request that the filter change sends go out before the
		// caller starts waiting.
		App.idle();
	}

	/** Presses the screen's stock button and picks code on the search screen, which then closes. */
	private static void search(Activity screen, int button, String code) {
		screen.findViewById(button).performClick();
		Activity search = App.next();
		ListView all = (ListView) search.findViewById(R.id.list_search_stock_all);
		// Rows are read with line breaks as spaces, so "code " means the code appears as a whole
		// field somewhere in the list.
		App.waitFor("the stocks", () -> rows(search, R.id.list_search_stock_all).contains(code + " "));
		int n = 0;
		// A match needs the row's text to start with the code followed by its line break. That
		// selects exactly this code and not a longer one beginning with the same letters.
		while (!App.texts(all.getAdapter().getView(n, null, all)).startsWith(code + "\n")) {
			n++;
		}
		all.performItemClick(null, n, n);
		// Closing the search screen returns to the calling screen, which then requests data for
		// the stock just picked.
		App.back();
	}

	@Test
	public void j16aTopMovers() {
		MarketStockTopMoverActivity screen = open(R.id.market_stock_rl_top_mover, MarketStockTopMoverActivity.class);
		// A full first page of 10 rows, then scrolling to its end, checks that paging works before
		// any filter changes.
		nextPage(screen, R.id.stock_top_movers_list, 10);
		// Position 2 of the market-type popup is the UPCOM market, as the wait message below names
		// it.
		choose(screen, R.id.stock_top_mover_btn_market_type, 2);
		App.waitFor("UPCOM's risers", () -> count(screen, R.id.stock_top_movers_list) == 2);
		// With the (?s) flag, .* also crosses line breaks, so only the first two rows' leading
		// rank and code are checked.
		assertTrue(rows(screen, R.id.stock_top_movers_list).matches("(?s)1 UPC .*\n2 QNS .*"));

		// page 2 is asked for and the market changed before either reply is read: both replies reach
		// the new market's listener, and page 2 of the old market is not added
		choose(screen, R.id.stock_top_mover_btn_market_type, 3);
		App.waitFor("10 rows", () -> count(screen, R.id.stock_top_movers_list) == 10);
		SocketManager net = SocketManager.getInstance(screen);
		// isdone is private to SocketManager and is set by reflection. It is held false from the
		// scroll through the market change, so both requests are pending at once.
		ReflectionHelpers.setField(net, "isdone", false);
		ListView list = (ListView) screen.findViewById(R.id.stock_top_movers_list);
		list.setSelection(9);
		App.idle();
		choose(screen, R.id.stock_top_mover_btn_market_type, 2);
		// Restoring it only after the second choose lets both held replies be read after the
		// listener has switched.
		ReflectionHelpers.setField(net, "isdone", true);
		App.waitFor("UPCOM's risers again", () -> count(screen, R.id.stock_top_movers_list) >= 2);
		// The wait accepts two or more rows, while this assertion demands exactly two; an
		// old-market page 2 appended on top would make it fail.
		assertEquals(2, count(screen, R.id.stock_top_movers_list));
		assertTrue(rows(screen, R.id.stock_top_movers_list).matches("(?s)1 UPC .*\n2 QNS .*"));
	}

	@Test
	public void j16bMostActive() {
		MarketStockMostActiveActivity screen = open(R.id.market_stock_rl_most_active, MarketStockMostActiveActivity.class);
		App.waitFor("a page", () -> count(screen, R.id.stock_most_active_list) == 10);
		choose(screen, R.id.stock_most_active_btn_market_type, 2);
		App.waitFor("UPCOM's most active", () -> count(screen, R.id.stock_most_active_list) >= 2);
		// Without (?s), each [^\n]* stays inside one row and the pattern ends at the second line
		// break, so the list must hold exactly these two rows.
		assertTrue(rows(screen, R.id.stock_most_active_list).matches("1 QNS [^\n]*\n2 UPC [^\n]*\n"));
		choose(screen, R.id.stock_most_active_btn_market_type, 3);
		// After switching to position 3, the first page must hold 10 rows before the scroll, and
		// the next page must add to it.
		nextPage(screen, R.id.stock_most_active_list, 10);
		assertTrue(rows(screen, R.id.stock_most_active_list).startsWith("1 AAA "));
	}

	@Test
	public void j16cConsecutiveLimits() {
		MarketStockConsecutiveUpperLimitActivity screen = open(R.id.market_stock_rl_consecutive_upper_limit,
				MarketStockConsecutiveUpperLimitActivity.class);
		App.waitFor("ceilings", () -> rows(screen, R.id.stock_most_active_list).startsWith("1 UPC "));
		// Position 1 of the trading popup turns ceilings into floors, per the wait messages.
		choose(screen, R.id.stock_most_active_btn_trading, 1);
		App.waitFor("floors", () -> count(screen, R.id.stock_most_active_list) == 2);
		String rows = rows(screen, R.id.stock_most_active_list);
		// Each row's text ends with its last field followed by a space, so " 2 \n" and " 1 \n"
		// check the last column of the two rows; the rows themselves are passed as the failure
		// message.
		assertTrue(rows, rows.matches("(?s)1 CAAA2401 .* 2 \n2 QNS .* 1 \n"));
	}

	@Test
	public void j16dNewHighLow() {
		MarketStockNewHighLowActivity screen = open(R.id.market_stock_rl_new_high_low, MarketStockNewHighLowActivity.class);
		// Codes are matched with a space on each side so only a whole code field counts.
		App.waitFor("new highs", () -> rows(screen, R.id.stock_new_high_low_list).contains(" SDA "));
		choose(screen, R.id.stock_new_high_low_btn_high_low, 1);
		App.waitFor("new lows", () -> rows(screen, R.id.stock_new_high_low_list).contains(" QNS "));
		assertTrue(rows(screen, R.id.stock_new_high_low_list).contains(" CVT "));
		// SDA must be gone after the switch, which shows the list was replaced rather than
		// appended to.
		assertFalse(rows(screen, R.id.stock_new_high_low_list).contains(" SDA "));
	}

	@Test
	public void j16eVolumeSurge() {
		MarketStockSuddenRiseFallActivity screen = open(R.id.market_stock_rl_sudden_rise_fall_in_trade_volume,
				MarketStockSuddenRiseFallActivity.class);
		App.waitFor("surges", () -> rows(screen, R.id.stock_most_active_list).contains(" SDA "));
		choose(screen, R.id.stock_most_active_btn_day, 1);
		App.waitFor("drops", () -> rows(screen, R.id.stock_most_active_list).startsWith("1 QNS "));
		assertFalse(rows(screen, R.id.stock_most_active_list).contains(" SDA "));
	}

	@Test
	public void j16fNewListings() {
		MarketStockNewListedStockActivity screen = open(R.id.market_stock_rl_new_listed_stocks,
				MarketStockNewListedStockActivity.class);
		// All six listings come on one page; position 1 of the market popup narrows them to the
		// single HNX row.
		App.waitFor("listings", () -> count(screen, R.id.stock_most_active_list) == 6);
		assertTrue(rows(screen, R.id.stock_most_active_list).contains("CAAA2401"));
		choose(screen, R.id.stock_most_active_btn_market_type, 1);
		App.waitFor("HNX's listings", () -> count(screen, R.id.stock_most_active_list) == 1);
		assertTrue(rows(screen, R.id.stock_most_active_list).contains("HNE"));
	}

	@Test
	public void j16gRights() {
		MarketStockRightsInformationActivity screen = open(R.id.market_stock_rl_rights_information,
				MarketStockRightsInformationActivity.class);
		search(screen, R.id.btn_stock_selected_rights_information, "AAA");
		TextView price = (TextView) screen.findViewById(R.id.tv_contentview1_issueprice_rights_information);
		// The text stays empty until the reply for AAA arrives, so any non-empty text marks its
		// arrival.
		App.waitFor("the rights", () -> price.getText().length() > 0);
		// The price is shown with a thousands separator and the cash dividend rate with a percent
		// sign.
		assertEquals("12,000", price.getText().toString());
		assertEquals("8%", ((TextView) screen.findViewById(R.id.tv_contentview3_dividendrateofcash_rights_information)).getText().toString());
	}

	@Test
	public void j16hScheduledIncreases() {
		MarketStockScheduleStockIncreaseActivity screen = open(R.id.market_stock_rl_schedule_stock_increase,
				MarketStockScheduleStockIncreaseActivity.class);
		search(screen, R.id.btn_stock_selected_schedule_stock_increase, "AAA");
		App.waitFor("AAA's rights issue", () -> rows(screen, R.id.lst_schedule_stock_increase).contains("Rights issue"));
		// The progress bar must be hidden once rows are shown.
		assertEquals(View.GONE, screen.findViewById(R.id.progressBar1).getVisibility());
		choose(screen, R.id.btn_inc_selected_schedule_stock_increase, 1);
		// An empty list gives no row count to wait for, so settle lets the reply arrive before
		// zero rows is asserted.
		App.settle();
		assertEquals(0, count(screen, R.id.lst_schedule_stock_increase));
		// QNS's eleven stock dividends: the last row on screen asks for the rest
		search(screen, R.id.btn_stock_selected_schedule_stock_increase, "QNS");
		// Ten rows make the first page, and the scroll to the tenth asks for the eleventh.
		nextPage(screen, R.id.lst_schedule_stock_increase, 10);
		App.settle();
		assertEquals(11, count(screen, R.id.lst_schedule_stock_increase));
	}

	@Test
	public void j16iAdverts() {
		MarketStockAdvertisementAnnouncementActivity screen = open(R.id.market_stock_rl_advertisement_announcement,
				MarketStockAdvertisementAnnouncementActivity.class);
		// HOSE is the screen's starting market, with four adverts; position 1 switches to HNX.
		App.waitFor("HOSE's adverts", () -> count(screen, R.id.stock_most_active_list) == 4);
		choose(screen, R.id.stock_most_active_btn_market_type, 1);
		App.waitFor("HNX's adverts", () -> count(screen, R.id.stock_most_active_list) == 2);
		// The rows are checked in the order shown, SDA's 11:02:10 before HBC's 10:05:12, so the
		// later time comes first.
		assertTrue(rows(screen, R.id.stock_most_active_list).matches("(?s)SDA 11:02:10 .*\nHBC 10:05:12 .*"));
	}

	@Test
	public void j16jTurnoverRank() {
		TurnoverRatioRankActivity screen = open(R.id.rl_turnover_ratio_rank, TurnoverRatioRankActivity.class);
		// CAAA2401 is only checked after the second page is loaded.
		nextPage(screen, R.id.lst_turnover_ratio_rank, 10);
		assertTrue(rows(screen, R.id.lst_turnover_ratio_rank).contains("CAAA2401"));
	}

	@Test
	public void j16kSinceOpen() {
		MarketPriceVsRiseFallActivity screen = open(R.id.rl_market_price_vs_rise_fall, MarketPriceVsRiseFallActivity.class);
		App.waitFor("risers", () -> count(screen, R.id.lst_market_price_vs_rise_fall) >= 10);
		choose(screen, R.id.btn_ud_market_price_vs_rise_fall, 1);
		App.waitFor("fallers", () -> count(screen, R.id.lst_market_price_vs_rise_fall) == 1);
		assertTrue(rows(screen, R.id.lst_market_price_vs_rise_fall).contains("QNS"));
		// HOSE has no fallers; once rows come back, a tapped row still opens its buttons
		choose(screen, R.id.btn_market_type_market_price_vs_rise_fall, 0);
		App.settle();
		assertEquals(0, count(screen, R.id.lst_market_price_vs_rise_fall));
		choose(screen, R.id.btn_market_type_market_price_vs_rise_fall, 3);
		App.waitFor("all fallers", () -> count(screen, R.id.lst_market_price_vs_rise_fall) == 1);
		ListView lv = (ListView) screen.findViewById(R.id.lst_market_price_vs_rise_fall);
		// getChildAt counts on-screen children, not adapter positions; with a single row they
		// coincide.
		lv.getChildAt(0).findViewById(R.id.stock_items_ll_content).performClick();
		App.idle();
		assertEquals(View.VISIBLE, lv.getChildAt(0).findViewById(R.id.stock_items_ll_button).getVisibility());
	}

	@Test
	public void j16lForeigners() {
		ForeignerBuySellStockActivity screen = open(R.id.rl_foreigner_buy_sell_stock, ForeignerBuySellStockActivity.class);
		nextPage(screen, R.id.lst_foreigner_buy_sell_stock, 10);
		choose(screen, R.id.btn_bs_type_foreigner_buy_sell_stock, 1);
		// After switching to position 1 of the buy/sell popup, the sales list is replaced by eight
		// rows led by BCM.
		App.waitFor("sales", () -> count(screen, R.id.lst_foreigner_buy_sell_stock) == 8);
		assertTrue(rows(screen, R.id.lst_foreigner_buy_sell_stock).startsWith("1 BCM "));
	}

	@Test
	public void j16mPutThroughDeals() {
		MarketStockPutThroughDealNoticeActivity screen = open(R.id.market_stock_rl_put_through_deal_notice,
				MarketStockPutThroughDealNoticeActivity.class);
		App.waitFor("HOSE's deals", () -> count(screen, R.id.stock_most_active_list) == 3);
		choose(screen, R.id.stock_most_active_btn_market_type, 1);
		App.waitFor("HNX's deals", () -> count(screen, R.id.stock_most_active_list) == 2);
		// Each deal row ends with Y or N; HBC's earlier time comes after SDA's later one.
		assertTrue(rows(screen, R.id.stock_most_active_list).matches("(?s)SDA 13:20:40 .* Y \nHBC 10:50:15 .* N \n"));
	}

	@Test
	public void j16nEtfToday() {
		MarketStockTimeZoneActivity screen = open(R.id.market_stock_time_zone, MarketStockTimeZoneActivity.class);
		search(screen, R.id.btn_account, "E1V");
		// Nine rows make up E1V's NAV for the day.
		App.waitFor("E1V's NAV today", () -> count(screen, R.id.lv_macket_stock_time_zone) == 9);
		String rows = rows(screen, R.id.lv_macket_stock_time_zone);
		// The first row holds the latest time, 14:30, followed by its values with grouped
		// thousands and a percent change.
		assertTrue(rows, rows.startsWith("14:30 17,552 0.35% 17,560 17,495 17,495 "));
	}

	@Test
	public void j16oEtfDaily() {
		MarketStockDailyEtfActivity screen = open(R.id.market_stock_daily_etf, MarketStockDailyEtfActivity.class);
		search(screen, R.id.btn_account, "E1V");
		nextPage(screen, R.id.lv_macket_stock_daily_etf, 19);
		// BASIC_ISO_DATE prints a LocalDate as yyyyMMdd with no offset, matching the date column,
		// so the list must start at today.
		String today = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
		// With (?s), this requires today's row first and some later row dated 20250109, which
		// appears only once 19 rows and the next page have loaded.
		assertTrue(rows(screen, R.id.lv_macket_stock_daily_etf).matches("(?s)" + today + " .*\n20250109 .*"));
		// a date picked, and then another: each reloads the NAV up to that day
		for (String day : new String[] {"20250131", "20250114"}) {
			screen.findViewById(R.id.btn_market_stock_daily_date).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months count from zero, so 0 is January; the day is the last two digits,
			// e.g. "20250131" gives 31.
			picker.updateDate(2025, 0, Integer.parseInt(day.substring(6)));
			picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
			// The first row must become the picked day, showing the list was reloaded up to that
			// date and not just appended to.
			App.waitFor("the NAV up to " + day, () -> rows(screen, R.id.lv_macket_stock_daily_etf).startsWith(day + " "));
		}
	}
}
