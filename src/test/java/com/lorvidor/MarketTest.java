/*
 * Tests the market screens after logging in through home. It covers the index detail's charts and
 * paged history, the market board's exchange and index switching and its row buttons, the matching
 * board and live board, and the company page. Trades come from buys placed on the order screen
 * against the server's book. In tests that trade, order opens the order screen before the market
 * screen is picked again, and its comment says the screen picked after it takes the pushes. Some
 * steps use reflection to read private fields or call private methods, such as dataIndex,
 * recivePacket and the chart series' dates.
 */
package com.lorvidor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO110010_LIST;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarketBoardActivity;
import com.lorvidor.activity.MarketInfoDetailsActivity;
import com.lorvidor.activity.MarketMatchingActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.App;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Market jobs: index detail, market board, matching board, company page, live quotes and index. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	/**
	 * The HOSE board's codes in list order, joined by single spaces as codes builds them; the last
	 * code is the one row of the second page.
	 */
	private static final String HOSE = "AAA BCM CVT FVP E1V CAAA2401";

	@Test
	public void j13IndexDetail() {
		MarKetInfoActivity info = home();
		ListView indices = (ListView) info.findViewById(R.id.lst_market_info_index);
		// a reply of the round before a pause, come after the resume, fills no row
		List<DSO380010_RECV> quotes = ReflectionHelpers.getField(info, "dataIndex");
		String vnIndex = quotes.get(0).getLastprice();
		DSO380010_RECV late = quotes.get(1);
		// Pausing and resuming starts a new round; quote 1, taken before the pause, is then fed
		// through recivePacket as a late reply.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(info);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(info);
		ReflectionHelpers.callInstanceMethod(info, "recivePacket", ClassParameter.from(JPacket.class, late));
		App.settle();
		// The late reply must leave the first index's last price as it was.
		assertEquals(vnIndex, quotes.get(0).getLastprice());
		indices.performItemClick(indices.getChildAt(0), 0, 0);
		App.idle();
		MarketInfoDetailsActivity detail = App.screen(MarketInfoDetailsActivity.class);
		assertEquals("VN-Index", text(detail, R.id.txt_market_info_details_name));
		assertEquals("1,180.25", text(detail, R.id.txt_market_info_details_price_Yday));
		// 25 days of history and today, then 5 weeks and this one
		App.waitFor("the day chart", () -> bars(detail) == 26);
		detail.findViewById(R.id.button_period_info_detail).performClick();
		shadowOf(App.dialog()).clickOnItem(1);
		App.waitFor("the week chart", () -> bars(detail) == 6);
		// The dates list is a private field of the chart series; its second entry is the second
		// week's date.
		assertEquals("20250207", ReflectionHelpers.<List<?>>getField(
				detail.getStockChartView().findSeriesByName("candlestick_ma"), "dates").get(1));

		ListView list = (ListView) detail.findViewById(R.id.market_info_list_daily);
		detail.findViewById(R.id.market_info_details_btn_daily).performClick();
		App.waitFor("a page of days", () -> list.getAdapter() != null && list.getCount() == 10);
		list.setSelection(9);
		App.waitFor("the next page", () -> list.getCount() == 20);
		detail.findViewById(R.id.market_info_details_btn_weekly).performClick();
		App.waitFor("the weeks", () -> list.getCount() == 6);
		detail.findViewById(R.id.market_info_details_btn_monthly).performClick();
		App.waitFor("the months", () -> list.getCount() == 3);
		// back to days: the pages already read, without asking again
		detail.findViewById(R.id.market_info_details_btn_daily).performClick();
		// No wait here: the days already read are shown at once, so the count is 20 straight after
		// the tap.
		assertEquals(20, list.getCount());
		// turned: the new layout's daily list fills again
		detail.onConfigurationChanged(detail.getResources().getConfiguration());
		App.settle();
		ListView turned = (ListView) detail.findViewById(R.id.market_info_list_daily);
		detail.findViewById(R.id.market_info_details_btn_daily).performClick();
		App.waitFor("a page of days again", () -> turned.getAdapter() != null && turned.getCount() == 10);
	}

	@Test
	public void j14MarketBoard() {
		home();
		MarketBoardActivity board = App.pick(0, 2, MarketBoardActivity.class);
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		// the second page (one row) comes when the list's end shows
		App.waitFor("HOSE", () -> codes(rows).equals(HOSE));
		assertEquals("VN-Index", text(board, R.id.market_board_tv_name));
		// the index name offers other indices on HNX only
		Dialog before = ShadowDialog.getLatestDialog();
		board.findViewById(R.id.market_board_tv_name).performClick();
		assertSame(before, ShadowDialog.getLatestDialog());
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		App.waitFor("HNX", () -> codes(rows).equals("HBC SDA HFN HNE"));
		board.findViewById(R.id.market_board_tv_name).performClick();
		ListView popup = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		popup.performItemClick(null, 0, 0);
		// The first entry of the popup is HNX30, whose board holds only HBC and SDA.
		App.waitFor("HNX30", () -> codes(rows).equals("HBC SDA") && text(board, R.id.market_board_tv_name).equals("HNX30-Index"));
		board.findViewById(R.id.btn_upcom_market_board).performClick();
		App.waitFor("UPCOM", () -> codes(rows).equals("UPC QNS"));

		press(rows, 1, R.id.stock_items_btn_current);
		// The row's code reaches the current-price screen in the "current price code" intent
		// extra.
		assertEquals("QNS", App.screen(StockCurrentPriceActivity.class).getIntent().getStringExtra("current price code"));
		// Switching back to tab 0 must still show the UPCOM board that was left.
		MainActivity.switchTab(0);
		App.waitFor("UPCOM again", () -> codes(rows).equals("UPC QNS"));
		press(rows, 0, R.id.stock_items_btn_sell);
		TradeOrderActivity order = App.screen(TradeOrderActivity.class);
		assertEquals("UPC", order.getIntent().getStringExtra("current price code"));
		// The sell button opens the order screen on tab 1; the default of -1 would show that the
		// extra was missing.
		assertEquals(1, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
	}

	@Test
	public void j15MatchingBoard() throws Exception {
		home();
		App.pick(0, 1, MarketMatchingActivity.class);
		TradeOrderActivity order = order("FVP");
		// The matching board is picked again after the order screen, so it is the one that
		// receives the trades.
		MarketMatchingActivity matching = App.pick(0, 1, MarketMatchingActivity.class);
		// Subscriptions get no reply to wait for, so settle sleeps before the buys.
		settle();
		buy(order, 100, 11250);
		buy(order, 200, 11250);
		ListView rows = (ListView) matching.findViewById(R.id.lst_stock_market_matching);
		App.waitFor("two trades", () -> rows.getAdapter() != null && rows.getCount() == 2);
		DSO401005_DATA_LIST newest = (DSO401005_DATA_LIST) rows.getItemAtPosition(0);
		// The code is trimmed because it is compared with a bare code.
		assertEquals("FVP", newest.stkcd.trim());
		// The newest trade is at position 0: the 200-share buy placed second.
		assertEquals("200", newest.matchVol);
		assertEquals("100", ((DSO401005_DATA_LIST) rows.getItemAtPosition(1)).matchVol);
	}

	@Test
	public void j17CompanyPage() {
		home();
		MarketBoardActivity board = App.pick(0, 2, MarketBoardActivity.class);
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		App.waitFor("HOSE", () -> codes(rows).equals(HOSE));
		press(rows, 1, R.id.stock_items_btn_info);
		// The company page loads a portal URL that ends with the row's code as its id parameter.
		assertEquals("http://portal.example/portal/corporate/view/technical.do?id=BCM", page());
		// Going back returns to the board, which must list the same rows again before the second
		// row is pressed.
		MainMarketActivity.getInstant().onBackPressed();
		App.waitFor("HOSE again", () -> codes(rows).equals(HOSE));
		press(rows, 2, R.id.stock_items_btn_info);
		assertEquals("http://portal.example/portal/corporate/view/technical.do?id=CVT", page());
	}

	/**
	 * A trade moves its row on the board (AUTO11), whose open buttons stay open, and the board's
	 * index (AUTO19).
	 */
	@Test
	public void j42j44LiveBoard() throws Exception {
		home();
		App.pick(0, 2, MarketBoardActivity.class);
		// The order screen is opened on HNE, the fourth HNX row, which the trade below moves.
		TradeOrderActivity order = order("HNE");
		// the board picked again starts afresh, lists its rows once and takes the pushes
		MarketBoardActivity board = App.pick(0, 2, MarketBoardActivity.class);
		ListView rows = (ListView) board.findViewById(R.id.lst_stock_market_board);
		App.waitFor("HOSE", () -> codes(rows).equals(HOSE));
		settle();
		// Rechecked after settling, so the board's list still holds each row exactly once.
		assertEquals(HOSE, codes(rows));
		board.findViewById(R.id.btn_hnx_market_board).performClick();
		App.waitFor("HNX", () -> codes(rows).equals("HBC SDA HFN HNE"));
		settle();
		// Row 3 is HNE in the HNX order HBC SDA HFN HNE; its buttons are opened before the trade
		// to see that they survive the push.
		rows.getChildAt(3).findViewById(R.id.stock_items_ll_content).performClick();
		App.idle();
		assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.stock_items_ll_button).getVisibility());
		String index = text(board, R.id.market_board_tv_last);
		DSO110010_LIST hne = (DSO110010_LIST) rows.getItemAtPosition(3);
		// offer2 is the second offer level's price; buying the whole first level's volume plus 100
		// shares reaches it, so the last price becomes that price.
		int price = hne.offer2.getValue();
		// takes the best offer and a share of the next
		buy(order, hne.ovol1 + 100, price);
		// The wait polls the same row object, so the push must update that object in place.
		App.waitFor("HNE's row", () -> hne.last.getValue() == price);
		App.idle();
		assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.stock_items_ll_button).getVisibility());
		App.waitFor("the index", () -> !text(board, R.id.market_board_tv_last).equals(index));
		// The change is the new last price minus the reference price.
		assertEquals(price - hne.refprice, hne.change.getValue());
		// The new price must show with grouped thousands, for example 12500 as "12,500".
		assertTrue(App.texts(rows).contains(String.format(Locale.US, "%,d", price)));
	}


	/** Logs in and waits for the market overview's rows, whose replies come first. */
	private static MarKetInfoActivity home() {
		App.login("demo", "demo123", "1234");
		MarKetInfoActivity info = App.screen(MarKetInfoActivity.class);
		ListView sectors = (ListView) info.findViewById(R.id.lst_market_info_business);
		// Four sector rows mark the overview as fully loaded, so later requests start after its
		// replies.
		App.waitFor("the market overview", () -> sectors.getAdapter() != null && sectors.getCount() == 4);
		return info;
	}

	/** Lets the app's subscriptions reach the stand-in (they have no reply). */
	private static void settle() throws InterruptedException {
		App.idle();
		// The 500 ms pause gives requests that have no reply time to reach the server.
		Thread.sleep(500);
	}

	/** Opens the order screen (tab 2) on code; the screens picked after it take the pushes. */
	private static TradeOrderActivity order(String code) {
		// Tab 2, item 2 is the order screen, on its buy tab, which buy uses.
		TradeOrderActivity order = App.pick(2, 2, TradeOrderActivity.class);
		order.findViewById(R.id.trade_order_image_button_search).performClick();
		SearchStockActivity search = (SearchStockActivity) App.next();
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		App.back();
		// The stock name text shows the code once the search screen has closed and the order
		// screen has loaded it.
		App.waitFor(code + " on the order screen", () -> text(order, R.id.trade_order_txt_stock_name).equals(code));
		return order;
	}

	/** A limit buy on the order screen left on tab 2, matched against the stand-in's book. */
	private static void buy(TradeOrderActivity order, long quantity, int price) {
		EditText volume = order.findViewById(R.id.trade_order_edittext_buy_volume);
		EditText at = order.findViewById(R.id.trade_order_edittext_buy_price);
		volume.setText(String.valueOf(quantity));
		// Each field gets the done action after its text is set, as a typed entry would.
		volume.onEditorAction(EditorInfo.IME_ACTION_DONE);
		at.setText(String.valueOf(price));
		at.onEditorAction(EditorInfo.IME_ACTION_DONE);
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		// The first negative-button click answers the dialog the buy button raises. The second
		// closes the reply dialog, but only after its message says matched.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the order's reply", () -> App.dialog() != null && App.message().contains("matched"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static int bars(MarketInfoDetailsActivity detail) {
		// The number of bars is the number of points in the candlestick_ma series.
		return detail.getStockChartView().findSeriesByName("candlestick_ma").size();
	}

	private static String codes(ListView rows) {
		StringBuilder codes = new StringBuilder();
		for (int i = 0; rows.getAdapter() != null && i < rows.getCount(); i++) {
			// Codes are joined by single spaces with none before the first, giving the form of
			// HOSE; an empty list gives an empty string.
			codes.append(i == 0 ? "" : " ").append(((DSO110010_LIST) rows.getItemAtPosition(i)).stkcd);
		}
		return codes.toString();
	}

	/** Taps a board row to show its buttons, then one of them. */
	private static void press(ListView rows, int row, int button) {
		rows.getChildAt(row).findViewById(R.id.stock_items_ll_content).performClick();
		App.idle();
		View bar = rows.getChildAt(row).findViewById(R.id.stock_items_ll_button);
		// The button bar must be visible before one of its buttons is pressed, so a failed row tap
		// shows up here rather than as a click on a hidden view.
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.findViewById(button).performClick();
		App.idle();
	}

	private static String page() {
		WebView web = (WebView) App.screen(StockInfomationViewActivity.class).findViewById(R.id.webView);
		// Robolectric's WebView shadow records the last URL given to the view, without fetching
		// it.
		return shadowOf(web).getLastLoadedUrl();
	}
}
