/*
 * Robolectric tests that drive the quote, chart, list and watch-list screens through the App
 * helpers. Each test logs in, opens a screen from a tab's popup with App.pick, acts on views by id
 * and uses App.waitFor to wait for server replies that change a text or replace a list adapter.
 * The static helpers read texts and numbers, count adapter rows, page a list by simulated
 * scrolling, pick a stock in the search screen, save group edits and place a 100-share sell. Tests
 * that sell open the order screen before the screen they check, so a trade made there can be seen
 * pushed onto the quote, the order book or the watch list. The tests share no fields.
 */
package com.lorvidor;

import android.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO100012_LIST;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Protocol.DSO.DSOStockQuoteResult;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.StockGroupActivity;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.stockchart.core.Area;

import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs under Robolectric, so activities, views and dialogs are built on the JVM and the main
 * looper is simulated, which is why the tests call App.idle and App.waitFor before reading
 * results.
 */
@RunWith(RobolectricTestRunner.class)
public class StockTest {

	/**
	 * Casts to TextView, so an id that is missing or names another kind of view fails the test
	 * with an exception rather than returning a value.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Strips the thousands separators before parsing, so "27,350" becomes 27350; an empty or
	 * decimal text throws NumberFormatException.
	 */
	private static int number(View screen, int id) {
		return Integer.parseInt(text(screen, id).replace(",", ""));
	}

	/**
	 * Takes any AbsListView, so it serves both the ListViews and the high-low grid; the result is
	 * null until the screen has set an adapter.
	 */
	private static ListAdapter rows(View screen, int id) {
		return ((AbsListView) screen.findViewById(id)).getAdapter();
	}

	/**
	 * Treats a missing adapter as zero rows, so count-based waits can start before the first reply
	 * arrives.
	 */
	private static int count(View screen, int id) {
		return rows(screen, id) == null ? 0 : rows(screen, id).getCount();
	}

	/** Scrolls the current price list to its bottom until its rows satisfy done. */
	private static ListAdapter scroll(StockCurrentPriceActivity price, int id, Predicate<ListAdapter> done) {
		// The list is looked up once, and each check of the condition below reads its current
		// adapter.
		ListView list = price.findViewById(id);
		App.waitFor("the rows of the list", () -> {
			int n = count(list, id);
			// Reports first visible row 0 with n of n rows visible, the position of a list
			// scrolled to its end, on every check, so the activity keeps getting end-of-list
			// scrolls until the condition holds.
			price.onScroll(list, 0, n, n);
			// The n > 0 guard keeps done from running on an empty adapter, where a test such as
			// getItem(getCount() - 1) would fail.
			return n > 0 && done.test(list.getAdapter());
		});
		return list.getAdapter();
	}

	/** Picks code in the search screen the app opened, and returns to the screen below. */
	private static void search(String code) {
		// The cast fails the test if the click before this call opened any screen other than the
		// search screen.
		SearchStockActivity search = (SearchStockActivity) App.next();
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		// Returns to the screen that opened the search, where the chosen code then shows up.
		App.back();
	}

	/** Presses a button of the groups screen that saves the groups, and waits for the list reloaded from the server. */
	private static void save(StockGroupActivity groups, int row, int button) {
		ListView list = groups.findViewById(R.id.stock_my_group_list);
		// The adapter is captured before the click because the reload is detected only by the list
		// getting a different adapter object.
		ListAdapter before = list.getAdapter();
		(row < 0 ? groups.findViewById(button) : before.getView(row, null, list).findViewById(button)).performClick();
		// If the screen refilled the same adapter instead of setting a new one, this condition
		// would never become true.
		App.waitFor("the groups reloaded", () -> list.getAdapter() != before);
	}

	/** The name of a group in the groups screen. */
	private static String name(StockGroupActivity groups, int row) {
		ListView list = groups.findViewById(R.id.stock_my_group_list);
		// A row is a fresh view built by getView, and its joined texts are trimmed so they compare
		// equal to the plain group name.
		return App.texts(list.getAdapter().getView(row, null, list)).trim();
	}

	/** Sells 100 at price on the order screen, which the screens opened after it leave on tab 2; the stand-in matches it. */
	private static void sell(TradeOrderActivity order, int price) {
		EditText volume = order.findViewById(R.id.trade_order_edittext_sell_sell_volume);
		EditText at = order.findViewById(R.id.trade_order_edittext_sell_sell_price);
		volume.setText("100");
		// The IME done action makes the screen treat the volume as a finished entry before the
		// price is typed.
		volume.onEditorAction(EditorInfo.IME_ACTION_DONE);
		at.setText(String.valueOf(price));
		at.onEditorAction(EditorInfo.IME_ACTION_DONE);
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		// The first negative button confirms the order dialog, and the second one, after the wait,
		// closes the reply that reports the match.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the order's reply", () -> App.dialog() != null && App.message().contains("matched 100"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
	}

	/** Opens the order screen of tab 2 on AAA's sell side, for sell(). */
	private static TradeOrderActivity order() {
		// Item 2 of tab 2's popup; the wait for the name AAA shows the order screen has loaded its
		// default stock.
		TradeOrderActivity order = App.pick(2, 2, TradeOrderActivity.class);
		App.waitFor("AAA's order screen", () -> text(order.getWindow().getDecorView(), R.id.trade_order_txt_stock_name).equals("AAA"));
		order.findViewById(R.id.trade_order_button_view_sell).performClick();
		// The sell button is enabled only once the sellable volume has arrived, so a sell() issued
		// before this would not go through.
		App.waitFor("AAA's sellable volume", () -> order.findViewById(R.id.trade_order_button_sell_sell).isEnabled());
		return order;
	}

	/** Logs in and waits for the first screen's replies, as a user does before picking a screen. */
	private static void login(String user, String password, String otp) {
		// Unlike a bare App.login, this also waits for the four business rows of the market
		// overview, so that screen's replies do not mix with the replies of the screen picked
		// next.
		App.login(user, password, otp);
		View market = App.screen(MarKetInfoActivity.class).getWindow().getDecorView();
		App.waitFor("the market overview", () -> count(market, R.id.lst_market_info_business) == 4);
	}

	/**
	 * Walks through each view of the current price screen in turn: quote, chart, ticks, daily and
	 * weekly lists, foreign holdings, high-low, search and the action menu.
	 */
	@Test
	public void j18CurrentPrice() {
		// Logs in without waiting for the market overview; the wait for AAA's quote below covers
		// the loading.
		App.login("demo", "demo123", "1234");
		StockCurrentPriceActivity price = App.pick(1, 0, StockCurrentPriceActivity.class);
		View screen = price.getWindow().getDecorView();
		App.waitFor("AAA's quote", () -> text(screen, R.id.txt_stock_current_price_stock_name).equals("AAA"));
		assertEquals("HOSE", text(screen, R.id.txt_stock_current_price_market_name));
		// Prices are shown with thousands separators, so they are compared as text rather than
		// through number().
		assertEquals("27,350", text(screen, R.id.txt_stock_current_price_celling));
		assertEquals("25,850", text(screen, R.id.stock_current_price_bid_offer_bid1));
		assertEquals("25,950", text(screen, R.id.stock_current_price_bid_offer_high1));

		price.findViewById(R.id.stock_current_price_btn_chart).performClick();
		// The chart's daily series has 26 bars, the same count as the daily list checked further
		// down.
		App.waitFor("26 days' bars", () -> price.getStockChartView().findSeriesByName("candlestick_ma").size() == 26);
		// The series keeps its dates in a field named "dates", read by reflection; element 0 is
		// the first bar's date.
		assertEquals("20250102", ReflectionHelpers.<List<String>>getField(price.getStockChartView().findSeriesByName("candlestick_ma"), "dates").get(0));
		price.findViewById(R.id.button_period_stock_current_price).performClick();
		// Item 1 of the period dialog switches the chart to weekly bars, shrinking the series from
		// 26 to 7.
		shadowOf(App.dialog()).clickOnItem(1);
		App.waitFor("7 weeks' bars", () -> price.getStockChartView().findSeriesByName("candlestick_ma").size() == 7);
		// the week of 6 to 10 January among them
		assertTrue(ReflectionHelpers.<List<?>>getField(
				price.getStockChartView().findSeriesByName("candlestick_ma"), "dates").contains("20250110"));
		price.findViewById(R.id.button_toggle_stock_current_price).performClick();
		// Item 2 of the indicator dialog makes the MACD area visible and changes the toggle
		// button's label to MACD.
		shadowOf(App.dialog()).clickOnItem(2);
		App.waitFor("the MACD area", () -> ReflectionHelpers.<Area>getField(price, "MACDChartArea").isVisible());
		assertEquals("MACD", text(screen, R.id.button_toggle_stock_current_price));

		price.findViewById(R.id.stock_current_price_btn_tick).performClick();
		App.waitFor("a page of ticks", () -> count(screen, R.id.lv_stock_current_price_tick) == 10);
		// The wait for child views makes sure the list has been laid out before scroll() reports
		// scroll positions for it.
		App.waitFor("the ticks laid out", () -> ((ListView) price.findViewById(R.id.lv_stock_current_price_tick)).getChildCount() > 0);
		// Keeps paging until the last row is the tick at 09:15:00, then checks that tick's volume.
		ListAdapter ticks = scroll(price, R.id.lv_stock_current_price_tick,
				a -> ((DSO301020_LIST) a.getItem(a.getCount() - 1)).qTime.equals("09:15:00"));
		assertEquals(200000, ((DSO301020_LIST) ticks.getItem(ticks.getCount() - 1)).qVolume);

		price.findViewById(R.id.stock_current_price_btn_daily).performClick();
		// Row 1 is the second day of the 26; its date, last price and change are joined into one
		// string so one assertion covers them all.
		ListAdapter days = scroll(price, R.id.market_info_list_daily, a -> a.getCount() == 26);
		DSOStockQuoteResult.ListItem day = (DSOStockQuoteResult.ListItem) days.getItem(1);
		assertEquals("20250205 25600 -50", day.date + " " + day.last.getValue() + " " + day.change.getValue());
		price.findViewById(R.id.stock_current_price_btn_weekly).performClick();
		App.waitFor("7 weeks", () -> count(screen, R.id.market_info_list_daily) == 7);
		// In the weekly view, row 1 covers a week of 3 trading days, which shows through dayCount.
		assertEquals(3, ((DSOStockQuoteResult.ListItem) rows(screen, R.id.market_info_list_daily).getItem(1)).dayCount);

		price.findViewById(R.id.stock_current_price_btn_foreigners).performClick();
		ListAdapter foreign = scroll(price, R.id.lst_stock_current_price_foreigners, a -> a.getCount() == 26);
		DSO320010_LIST row = (DSO320010_LIST) foreign.getItem(1);
		// The same row-1 date as the daily list, with its change in held volume and its buyable
		// volume.
		assertEquals("20250205 -106000 27074000", row.date + " " + row.chgholdvol + " " + row.buyablevol);

		price.findViewById(R.id.stock_current_price_btn_high_low).performClick();
		// The high-low grid is read without a wait, so its six rows must already be filled when
		// the button click returns.
		ListAdapter highLow = rows(screen, R.id.grid_stock_current_price_high_low);
		assertEquals(6, highLow.getCount());
		DSO301010_HL_YEAR year = (DSO301010_HL_YEAR) highLow.getItem(2);
		assertEquals("27000 20250102", year.high + " " + year.highday);
		// Row 4 is built through getView with no parent view, and its text begins with the 20-day
		// minimum label.
		assertTrue(App.texts(highLow.getView(4, null, null)).startsWith(price.getString(R.string.min_20_days)));

		price.findViewById(R.id.stock_current_price_image_button_search).performClick();
		search("BCM");
		// The search replaces the screen's stock, so the wait is for BCM's name and then BCM's own
		// ceiling price.
		App.waitFor("BCM's quote", () -> text(screen, R.id.txt_stock_current_price_stock_name).equals("BCM"));
		assertEquals("51,350", text(screen, R.id.txt_stock_current_price_celling));

		// the action menu opened by mistake closes again
		price.findViewById(R.id.stock_current_price_btn_action).performClick();
		price.findViewById(R.id.stock_current_price_btn_cancel).performClick();
		assertEquals(View.GONE, price.findViewById(R.id.stock_current_price_linear_action).getVisibility());
		price.findViewById(R.id.stock_current_price_btn_action).performClick();
		price.findViewById(R.id.stock_current_price_btn_buy_stock).performClick();
		// Lets the activity started by the buy button be created before App.screen looks it up.
		App.idle();
		TradeOrderActivity order = App.screen(TradeOrderActivity.class);
		// The order screen gets the shown code through the intent extra "current price code", so
		// it opens on BCM.
		assertEquals("BCM", order.getIntent().getStringExtra("current price code"));
		// Switches back to tab 1, where the current price screen is still open, to check its stock
		// information button as well.
		MainActivity.switchTab(1);
		App.idle();
		App.screen(StockCurrentPriceActivity.class).findViewById(R.id.stock_current_price_btn_stock_information).performClick();
		App.idle();
		App.screen(StockInfomationViewActivity.class);
	}

	@Test
	public void j19MyStocks() {
		// Uses the login helper, which waits for the market overview, before opening the order
		// screen whose sells the group screen must later show.
		login("demo", "demo123", "1234");
		TradeOrderActivity order = order();
		StockGroupDetailsActivity group = App.pick(1, 1, StockGroupDetailsActivity.class);
		View screen = group.getWindow().getDecorView();
		// The demo user's default group "My stocks" starts with three stocks, in the order AAA,
		// BCM, HBC.
		App.waitFor("the group's stocks", () -> count(screen, R.id.stock_my_group_details_list) == 3);
		assertEquals("My stocks", text(screen, R.id.stock_my_group_details_txt_name));
		group.findViewById(R.id.stock_my_group_details_btn_add_stock).performClick();
		search("CVT");
		App.waitFor("CVT added", () -> count(screen, R.id.stock_my_group_details_list) == 4);
		group.findViewById(R.id.stock_my_group_details_btn_edit).performClick();
		App.idle();
		ListView list = group.findViewById(R.id.stock_my_group_details_list);
		// The delete button exists on the row view only after edit mode has been switched on and
		// the looper has run.
		list.getAdapter().getView(1, null, list).findViewById(R.id.stock_my_group_details_items_btn_delete).performClick();
		App.waitFor("BCM removed", () -> count(screen, R.id.stock_my_group_details_list) == 3);
		StringBuilder codes = new StringBuilder();
		for (int n = 0; n < 3; n++) {
			// Reads the codes from the adapter items, not from the views, so the order checked is
			// the one the screen holds after the reload.
			codes.append(((DSO100012_LIST) rows(screen, R.id.stock_my_group_details_list).getItem(n)).sname).append(' ');
		}
		assertEquals("AAA HBC CVT ", codes.toString());

		group.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		App.idle();
		// Tapping the group name opens the group list screen, which starts with two groups.
		StockGroupActivity groups = App.screen(StockGroupActivity.class);
		View groupScreen = groups.getWindow().getDecorView();
		assertEquals(2, count(groupScreen, R.id.stock_my_group_list));
		groups.findViewById(R.id.stock_my_group_img_add_group).performClick();
		((EditText) groups.findViewById(R.id.stock_my_group_edt_create_group)).setText("Tech");
		// Row -1 tells save() to press the screen's own done button rather than a button on a row.
		save(groups, -1, R.id.stock_my_group_btn_done);
		assertEquals(3, count(groupScreen, R.id.stock_my_group_list));
		// a new group started and cancelled: the rename below renames, it creates no group
		groups.findViewById(R.id.stock_my_group_img_add_group).performClick();
		groups.findViewById(R.id.stock_my_group_btn_cancel).performClick();
		ListView groupList = groups.findViewById(R.id.stock_my_group_list);
		groupList.getAdapter().getView(2, null, groupList).findViewById(R.id.stock_my_group_items_btn_edit).performClick();
		((EditText) groups.findViewById(R.id.stock_my_group_edt_create_group)).setText("Tech stocks");
		save(groups, -1, R.id.stock_my_group_btn_done);
		assertEquals("Tech stocks", name(groups, 2));
		assertEquals(3, count(groupScreen, R.id.stock_my_group_list));
		// Deletes row 1, leaving "My stocks" and "Tech stocks" as rows 0 and 1.
		save(groups, 1, R.id.stock_my_group_items_btn_delete);
		assertEquals("My stocks Tech stocks", name(groups, 0) + " " + name(groups, 1));

		// a group picked on the list: the group screen, shown again, follows the pushes
		ListAdapter shown = rows(screen, R.id.stock_my_group_details_list);
		groupList.getAdapter().getView(0, null, groupList).findViewById(R.id.stock_my_group_items_layout_name).performClick();
		App.waitFor("the group reloaded", () -> rows(screen, R.id.stock_my_group_details_list) != shown);
		// AAA's row is read before the sell, so the expected volume is its old volume plus the 100
		// sold.
		DSO100012_LIST aaa = (DSO100012_LIST) rows(screen, R.id.stock_my_group_details_list).getItem(0);
		sell(order, 23850);
		App.waitFor("the trade on the group", () -> ((DSO100012_LIST) rows(screen, R.id.stock_my_group_details_list)
				.getItem(0)).volume == aaa.volume + 100);
	}

	@Test
	public void j19FirstAndLastGroup() {
		// The trader account starts with no groups, so opening the group details screen asks to
		// create one first.
		login("trader", "trade456", "5678");
		StockGroupDetailsActivity group = App.pick(1, 1, StockGroupDetailsActivity.class);
		App.waitFor("the ask to create a group", () -> App.dialog() != null);
		assertEquals(group.getString(R.string.create_item_first_msg), App.message());
		// The negative button dismisses the ask and leaves the details screen open, so its name
		// area can open the group list.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		group.findViewById(R.id.stock_my_group_details_layout_name).performClick();
		App.idle();
		StockGroupActivity groups = App.screen(StockGroupActivity.class);
		View screen = groups.getWindow().getDecorView();
		groups.findViewById(R.id.stock_my_group_img_add_group).performClick();
		((EditText) groups.findViewById(R.id.stock_my_group_edt_create_group)).setText("Mine");
		save(groups, -1, R.id.stock_my_group_btn_done);
		assertEquals("Mine", name(groups, 0));
		// Deleting the only group is refused: the message says so and the list still has one row.
		save(groups, 0, R.id.stock_my_group_items_btn_delete);
		assertEquals(groups.getString(R.string.can_not_delete_last_item), App.message());
		assertEquals(1, count(screen, R.id.stock_my_group_list));
	}

	@Test
	public void j43TradesMoveQuoteDepthAndWatchList() {
		// Uses a bare login and checks the sell's effects on the book by comparing values read
		// before and after it.
		App.login("demo", "demo123", "1234");
		TradeOrderActivity order = order();
		StockCurrentPriceActivity price = App.pick(1, 0, StockCurrentPriceActivity.class);
		View screen = price.getWindow().getDecorView();
		App.waitFor("AAA's quote", () -> text(screen, R.id.txt_stock_current_price_stock_name).equals("AAA"));
		// Each book value is read before the sell; those shown as text are compared as text so
		// their formatting is checked as well.
		int volume = number(screen, R.id.txt_stock_current_price_volume);
		int bidVolume = number(screen, R.id.stock_current_price_bid_offer_bVol1);
		int bids = number(screen, R.id.stock_current_price_bid_offer_volumn_1);
		String offers = text(screen, R.id.stock_current_price_bid_offer_volumn_2);
		String reference = text(screen, R.id.stock_current_price_bid_offer_reference);
		int bid = number(screen, R.id.stock_current_price_bid_offer_bid1);
		String prior = text(screen, R.id.txt_stock_current_price_pre_vol);
		String bidOrders = text(screen, R.id.stock_current_price_bid_offer_order_1);
		int offerOrders = number(screen, R.id.stock_current_price_bid_offer_order_2);
		int value = number(screen, R.id.stock_current_price_bid_offer_amount);
		// Selling 100 at the best bid trades against that bid: the volume goes up by 100 and the
		// best bid's volume goes down by 100.
		sell(order, bid);
		App.waitFor("the trade on the quote and book", () -> number(screen, R.id.txt_stock_current_price_volume) == volume + 100
				&& number(screen, R.id.stock_current_price_bid_offer_bVol1) == bidVolume - 100);
		// the pushed change and totals, as a reload shows them
		assertEquals(reference, text(screen, R.id.stock_current_price_bid_offer_reference));
		// The bid total drops by the 100 traded and the offer total is unchanged, as the book
		// reloaded after the trade would show it.
		assertEquals(bids - 100, number(screen, R.id.stock_current_price_bid_offer_volumn_1));
		assertEquals(offers, text(screen, R.id.stock_current_price_bid_offer_volumn_2));
		// the prior day's volume kept, the value and the order counts taken from the push: the sell is one more offer
		assertEquals(prior + " " + bidOrders + " " + (offerOrders + 1), text(screen, R.id.txt_stock_current_price_pre_vol) + " "
				+ text(screen, R.id.stock_current_price_bid_offer_order_1) + " " + number(screen, R.id.stock_current_price_bid_offer_order_2));
		assertTrue("the value with the trade", number(screen, R.id.stock_current_price_bid_offer_amount) > value);

		StockGroupDetailsActivity group = App.pick(1, 1, StockGroupDetailsActivity.class);
		View rows = group.getWindow().getDecorView();
		App.waitFor("the group's stocks", () -> count(rows, R.id.stock_my_group_details_list) > 0);
		// Row 0 of the watch list is expected to be AAA, the stock that the sells below trade.
		DSO100012_LIST aaa = (DSO100012_LIST) rows(rows, R.id.stock_my_group_details_list).getItem(0);
		assertEquals("AAA", aaa.sname);
		// A second sell at the same bid, now with the watch list open, must raise AAA's volume on
		// that list by 100.
		sell(order, bid);
		App.waitFor("the trade on the watch-list", () -> ((DSO100012_LIST) rows(rows, R.id.stock_my_group_details_list)
				.getItem(0)).volume == aaa.volume + 100);
	}
}
