package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application.ActivityLifecycleCallbacks;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.AUTO.AUTO28;
import com.lorvidor.Protocol.DSO.DSO360010_RECV;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketConnection;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.activity.AccountDerivativeViewActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarketDerivativeBoardActivity;
import com.lorvidor.activity.ProductCurrentPriceActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.activity.TradeOrderDerivativesActivity;
import com.lorvidor.host.App;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.Socket;
import java.util.List;
import java.util.Map;

import server.TradingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Derivative jobs as user "demo" (sub-account 80: VN30F1M 2 contracts
 * long at 1,220.0, 100,000,000 VND initial margin) against the stand-in server. The server keeps
 * its state between tests, so they run in name order and only the last one trades.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DerivativeTest {
	private static final int CONFIRM = AlertDialog.BUTTON_NEGATIVE;

	@Test
	public void j08SwitchEquityDerivatives() {
		MainActivity main = derivatives();
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(main.getString(R.string.menu_derivative_market), App.texts(tabs.getChildAt(0)).trim());
		assertEquals(main.getString(R.string.menu_derivative_account), App.texts(tabs.getChildAt(3)).trim());
		waitText(App.screen(TradeOrderDerivativesActivity.class), R.id.trade_order_txt_stock_name, "VN30F1M");
		App.pick(1, 0, ProductCurrentPriceActivity.class);

		App.pick(0, 1, MarKetInfoActivity.class);
		assertEquals(main.getString(R.string.menu_market), App.texts(tabs.getChildAt(0)).trim());
		assertEquals(main.getString(R.string.menu_trade), App.texts(tabs.getChildAt(2)).trim());
		// no code of one mode reaches the screens of the other
		waitText(App.pick(1, 0, StockCurrentPriceActivity.class), R.id.txt_stock_current_price_stock_name, "AAA");
		// back from the equity order screen on a slow network: the reader is held from the overview's
		// requests (sent on the switch) until the board has sent its own and been paused, then hands
		// the replies to the board, and the order screen's ones only once the UI has taken those
		App.pick(2, 2, TradeOrderActivity.class);
		SocketManager net = SocketManager.getInstance(main);
		ActivityLifecycleCallbacks slow = (ActivityLifecycleCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
			if (method.getName().equals("onActivityResumed") && args[0] instanceof MarKetInfoActivity) {
				ReflectionHelpers.setField(net, "isdone", false);
			} else if (method.getName().equals("onActivityPaused") && args[0] instanceof MarketDerivativeBoardActivity) {
				ReflectionHelpers.setField(net, "isdone", true);
				Socket socket = ReflectionHelpers.<SocketConnection>getField(net, "socketConnection").sc;
				for (int i = 0; i < 1000 && (!TradingServer.answered() || socket.getInputStream().available() > 0
						|| !ReflectionHelpers.<Boolean>getField(net, "isdone")); i++) {
					Thread.sleep(20);
				}
				ReflectionHelpers.setField(net, "isdone", false);
				new Handler(Looper.getMainLooper()).post(() -> ReflectionHelpers.setField(net, "isdone", true));
			}
			return method.getName().equals("equals") ? proxy == args[0] : null;
		});
		main.getApplication().registerActivityLifecycleCallbacks(slow);
		App.pick(0, 4, Activity.class);
		main.getApplication().unregisterActivityLifecycleCallbacks(slow);
		TradeOrderDerivativesActivity order = App.screen(TradeOrderDerivativesActivity.class);
		waitText(order, R.id.trade_order_txt_stock_name, "VN30F1M");
		assertTrue(text(order, R.id.trade_order_txt_stock_last_price).matches("[0-9][0-9,.]*"));
		assertEquals(main.getString(R.string.limit_order).toUpperCase(), text(order, R.id.trade_order_button_buy_type));
		App.waitFor("the free margin", () -> text(order, R.id.trade_order_txt_buy_able_quantity).matches("[0-9,]{5,}"));
		assertNull(App.dialog());
	}

	@Test
	public void j34FuturesBoard() {
		derivatives();
		MarketDerivativeBoardActivity board = App.pick(0, 0, MarketDerivativeBoardActivity.class);
		View list = board.findViewById(R.id.lst_stock_market_board);
		App.waitFor("the board's second page", () -> App.texts(list).contains("VN30F2Q"));
		assertTrue(App.texts(list).startsWith("VN30F1M\n1,228.4\n3.4\n0.28%\n185,000\nVN30F2M\n"));
		assertTrue(App.texts(list).contains("VN30F1Q\n1,222.5\n2.5\n0.20%\n450\n"));
	}

	@Test
	public void j35ProductPrice() {
		derivatives();
		ProductCurrentPriceActivity product = App.pick(1, 0, ProductCurrentPriceActivity.class);
		waitText(product, R.id.txt_product_current_price_last_price, "1228.4");
		assertEquals("VN30F1M", text(product, R.id.txt_product_current_price_product_name));
		assertEquals("3.4", text(product, R.id.txt_product_current_price_change));
		assertEquals("1310.7", text(product, R.id.txt_stock_current_price_celling));
		assertEquals("1228.3", text(product, R.id.product_current_price_bid_offer_bid));
		assertEquals("42000", text(product, R.id.product_current_price_bid_offer_oi));
		assertEquals("185000", text(product, R.id.txt_product_current_price_volume));

		rows(product, R.id.product_current_price_btn_daily, R.id.market_info_list_daily_derivatives, 10);
		rows(product, R.id.product_current_price_btn_weekly, R.id.market_info_list_weekly_derivatives, 5);
		rows(product, R.id.product_current_price_btn_yearly, R.id.market_info_list_yearly_derivatives, 3);
		rows(product, R.id.product_current_price_btn_foreigners, R.id.lst_stock_current_price_foreigners, 1);
		rows(product, R.id.product_current_price_btn_tick, R.id.lv_stock_current_price_tick, 4);

		product.findViewById(R.id.product_current_price_btn_chart).performClick();
		App.waitFor("the chart", () -> product.findViewById(R.id.chart_current_price).getVisibility() == View.VISIBLE);
		// the product's 16 past days and today; then their 4 weeks and this one
		assertEquals(17, product.getStockChartView().findSeriesByName("candlestick_ma").size());
		product.findViewById(R.id.button_period_product_current_price).performClick();
		org.robolectric.Shadows.shadowOf(App.dialog()).clickOnItem(1);
		App.waitFor("the week chart", () -> product.getStockChartView().findSeriesByName("candlestick_ma").size() == 5);
		assertEquals("20250103", ReflectionHelpers.<List<?>>getField(
				product.getStockChartView().findSeriesByName("candlestick_ma"), "dates").get(1));
	}

	@Test
	public void j36FuturesOrderAndLiveQuote() {
		derivatives();
		App.pick(0, 0, MarketDerivativeBoardActivity.class);
		// with the product screen opened, the order screen picked again starts afresh and takes the pushes
		App.pick(1, 0, ProductCurrentPriceActivity.class);
		TradeOrderDerivativesActivity order = App.pick(2, 0, TradeOrderDerivativesActivity.class);
		// the IM left free: other tests' deposits and withdrawals change it (58,234,400 at the start)
		App.waitFor("the free margin", () -> text(order, R.id.trade_order_txt_buy_able_quantity).matches("[0-9,]+"));
		String free = text(order, R.id.trade_order_txt_buy_able_quantity);
		DSO360010_RECV quoted = quote(order);
		for (int id : new int[] {R.id.trade_order_edittext_buy_price, R.id.trade_order_edittext_sell_sell_price, R.id.trade_order_edittext_amend_amend_price}) {
			assertTrue((((EditText) order.findViewById(id)).getInputType() & InputType.TYPE_NUMBER_FLAG_DECIMAL) != 0);
		}
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		assertEquals(order.getString(R.string.volume_enter_message), App.message());
		App.click(CONFIRM);

		type(order, R.id.trade_order_edittext_buy_volume, "3");
		assertEquals("Not enough margin: the order needs 62,648,400 VND, " + free + " VND is free", send(order, R.id.trade_order_button_buy_buy));
		type(order, R.id.trade_order_edittext_buy_price, "1228.0");
		type(order, R.id.trade_order_edittext_buy_volume, "1");
		says(send(order, R.id.trade_order_button_buy_buy), order.getString(R.string.order_buy_success) + ": no. ");
		// a limit order's confirmation shows its price
		says(confirmed, order.getString(R.string.order_price_confirm_title) + " : 1228.0\n");
		order.findViewById(R.id.trade_order_button_view_buy).performClick();
		waitText(order, R.id.trade_order_txt_quote_unmatchbuy, "1");

		// The sale trades at the best bid, the pushes move the screen's quote and book
		AUTO28 pushed = new AUTO28();
		SocketManagerAuto auto = SocketManagerAuto.getInstance(order);
		MessageListener app = ReflectionHelpers.getField(auto, "messListener");
		ReflectionHelpers.setField(auto, "messListener", (MessageListener) (ok, msg, data) -> {
			if (ok && data.length > 21 && data[21] == 0x28) {
				pushed.decoding(data);
			}
			app.onMessage(ok, msg, data);
		});
		order.findViewById(R.id.trade_order_button_view_sell).performClick();
		type(order, R.id.trade_order_edittext_sell_sell_volume, "2");
		type(order, R.id.trade_order_edittext_sell_sell_price, "1228.2");
		says(send(order, R.id.trade_order_button_sell_sell), "VN30F1M 2 @ 1,228.2; matched 2 @ 1,228.3");
		waitText(order, R.id.trade_order_txt_stock_last_price, "1,228.3");
		assertEquals("3.3", text(order, R.id.trade_order_txt_stock_current_price_change));
		App.waitFor("the pushed book", () -> quote(order).cPrice.get(0).bVol == 18);
		// the push's basis, theoretical price and disparity worked out as the quote's (the last 0.1 lower)
		assertEquals(quoted.basis - 0.1, pushed.basis, 0.001);
		assertEquals(quoted.theoryprice, pushed.tprice, 0.001);
		assertEquals(quoted.disparate - 0.1, pushed.disparate, 0.001);

		// amend, then cancel, the resting buy from the unmatched list of the derivative account view
		order.findViewById(R.id.trade_order_btn_action).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, 2, 2);
		AccountDerivativeViewActivity account = App.screen(AccountDerivativeViewActivity.class);
		ListView unmatched = account.findViewById(R.id.derivative_account_view_unmatch_history_list);
		App.waitFor("the unmatched order", () -> unmatched.getAdapter() != null && unmatched.getAdapter().getCount() == 1);
		unmatched.performItemClick(null, 0, 0);
		TradeOrderDerivativesActivity amend = App.screen(TradeOrderDerivativesActivity.class);
		waitText(amend, R.id.trade_order_txt_stock_name, "VN30F1M");
		assertEquals("1,228", text(amend, R.id.trade_order_edittext_amend_amend_price));
		// the amend form shows the order's own type, LO
		assertEquals(amend.getString(R.string.limit_order).toUpperCase(), text(amend, R.id.trade_order_btn_amend_amend_type));
		type(amend, R.id.trade_order_edittext_amend_amend_price, "1228.1");
		type(amend, R.id.trade_order_edittext_amend_amend_volume, "2");
		says(send(amend, R.id.trade_order_button_amend_correct), " amended: 2 @ 1,228.1");
		says(confirmed, amend.getString(R.string.order_price_confirm_title) + " : 1228.1\n");
		assertEquals("1", text(amend, R.id.trade_order_edittext_amend_amend_volume));
		says(send(amend, R.id.trade_order_button_amend_cancel), " cancelled: 2 contracts");

		// The futures board: picked again, it starts afresh and takes the pushes of a trade
		MarketDerivativeBoardActivity board = App.pick(0, 0, MarketDerivativeBoardActivity.class);
		View list = board.findViewById(R.id.lst_stock_market_board);
		App.waitFor("the board", () -> App.texts(list).startsWith("VN30F1M\n"));
		amend.findViewById(R.id.trade_order_button_view_buy).performClick();
		type(amend, R.id.trade_order_edittext_buy_volume, "1");
		type(amend, R.id.trade_order_edittext_buy_price, "1310.7");
		String bought = send(amend, R.id.trade_order_button_buy_buy);
		String price = bought.substring(bought.lastIndexOf("@ ") + 2);
		App.waitFor("the pushed last price " + price, () -> App.texts(list).startsWith("VN30F1M\n" + price + "\n"));
	}

	/**
	 * Logs in as demo and, once the market screen has its replies (the app hands each reply to the
	 * screen that sent last), switches to the derivative tabs (tab 0's popup, item 4).
	 */
	private static MainActivity derivatives() {
		MainActivity main = App.login("demo", "demo123", "1234");
		MarKetInfoActivity market = App.screen(MarKetInfoActivity.class);
		App.waitFor("the market screen", () -> ReflectionHelpers.<Map<?, ?>>getField(market, "waitingCodes").isEmpty());
		App.pick(0, 4, Activity.class);
		return main;
	}

	/** The message of the last confirmation send() confirmed. */
	private static String confirmed;

	/** Presses an order button, confirms, and returns the reply's message (its dialog closed). */
	private static String send(Activity screen, int button) {
		screen.findViewById(button).performClick();
		confirmed = App.message();
		App.click(CONFIRM);
		App.waitFor("the order's reply", () -> App.dialog() != null);
		String msg = App.message();
		App.click(CONFIRM);
		return msg;
	}

	private static void says(String msg, String part) {
		assertTrue(msg, msg.contains(part));
	}

	private static void rows(Activity screen, int tab, int list, int count) {
		screen.findViewById(tab).performClick();
		ListView view = screen.findViewById(list);
		App.waitFor(count + " rows", () -> view.getAdapter() != null && view.getAdapter().getCount() == count);
	}

	private static DSO360010_RECV quote(Activity screen) {
		return ReflectionHelpers.getField(screen, "mDataDSO360010_RECV");
	}

	/** Types text and presses Done, as a user commits a field. */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
		((EditText) screen.findViewById(id)).onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity screen, int id, String expected) {
		App.waitFor(expected, () -> text(screen, id).equals(expected));
	}
}
