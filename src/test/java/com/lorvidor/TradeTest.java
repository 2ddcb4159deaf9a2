/*
 * Tests that trade through tab 2's order, quick order and advance order screens, each starting
 * with open(), which logs in as trader, lets the first tab's replies finish and picks one popup
 * item. The steps act on views by id, confirm dialogs with CONFIRM and wait with App.waitFor for
 * replies or pushed texts. reply() both confirms an order and closes the server's answer, and
 * number() pulls the order number out of that answer so the same test can amend or cancel the
 * order. Because holdings and cash carry over between tests, the expected values depend on the
 * earlier tests having run first. The helpers below the tests choose a stock in the search list,
 * open menu items, find quick order ladder cells and fake touches on them.
 */
package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.TradeAdvanceOrderActivity;
import com.lorvidor.activity.TradeAdvanceOrderHistoryActivity;
import com.lorvidor.activity.TradeAdvanceOrderNoticeActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.lorvidor.host.App;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Trade jobs through tab 2's screens against the stand-in server, as user "trader"
 * (cash 80,000,000; CVT 1,200,000 and UPC 1,000 held). The server keeps its state between tests,
 * so they run in name order.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeTest {
	/**
	 * In these screens the negative button is the one that goes ahead, used both to confirm an
	 * order and to close the reply.
	 */
	private static final int CONFIRM = AlertDialog.BUTTON_NEGATIVE;

	@Test
	public void j20BuyAndSell() {
		TradeOrderActivity order = open(2, TradeOrderActivity.class);
		stock(order, R.id.trade_order_image_button_search, "CVT");
		// the buy tab and Max pressed at once, before the replies are read
		order.findViewById(R.id.trade_order_button_view_buy).performClick();
		// Buy tab and Max are pressed with no wait, so the volume is still "0" and the buyable
		// quantity arrives only later.
		order.findViewById(R.id.trade_order_button_buy_max).performClick();
		assertEquals("0", text(order, R.id.trade_order_edittext_buy_volume));
		waitText(order, R.id.trade_order_txt_buy_quantity_order, "8,090");
		assertEquals("0%", text(order, R.id.trade_order_txt_buy_ssr));

		// Buying with no volume entered shows the volume prompt and sends nothing.
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		assertEquals(order.getString(R.string.volume_enter_message), App.message());
		App.click(CONFIRM);

		type(order, R.id.trade_order_edittext_buy_volume, "12000");
		// Picking the ceiling price with 12,000 typed sets off the buyable check: the message
		// tells of the overflow and the volume is cut to 7,610.
		order.findViewById(R.id.trade_order_txt_quote_ceiling).performClick();
		App.waitFor("the buyable check", () -> App.dialog() != null);
		assertEquals(order.getString(R.string.overflow_amount_message), App.message());
		assertEquals("7,610", text(order, R.id.trade_order_edittext_buy_volume));
		App.click(CONFIRM);

		order.findViewById(R.id.trade_order_txt_quote_offer_2).performClick();
		type(order, R.id.trade_order_edittext_buy_volume, "6005");
		// The entry is rounded down when confirmed: 6005 becomes 6,000.
		assertEquals("6,000", text(order, R.id.trade_order_edittext_buy_volume));
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		// The buy is matched at an average of 9,882, after which the quote shows last 9,890, a
		// change of 40 and 11,000 left at the best offer.
		reply("matched 6,000 at 9,882");
		waitText(order, R.id.trade_order_txt_stock_last_price, "9,890");
		assertEquals("40", text(order, R.id.trade_order_txt_stock_current_price_change));
		waitText(order, R.id.trade_order_txt_quote_oVol_1, "11,000");

		order.findViewById(R.id.trade_order_button_view_sell).performClick();
		waitText(order, R.id.trade_order_txt_sell_sell_able_quantity, "1,200,000");
		// More than the sellable 1,200,000 is typed, and the field is cut back to that amount.
		type(order, R.id.trade_order_edittext_sell_sell_volume, "1200005");
		assertEquals("1,200,000", text(order, R.id.trade_order_edittext_sell_sell_volume));
		order.findViewById(R.id.trade_order_txt_quote_ceiling).performClick();
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		// The sell at the ceiling is reported as three orders, all three successful, in a two-line
		// message.
		assertEquals(order.getString(R.string.total_orders) + "3\n" + order.getString(R.string.total_orders_success) + "3",
				reply(order.getString(R.string.total_orders)));
		waitText(order, R.id.trade_order_txt_sell_ssr, "99%");
	}

	@Test
	public void j21AmendAndCancel() {
		TradeOrderActivity order = open(2, TradeOrderActivity.class);
		stock(order, R.id.trade_order_image_button_search, "SDA");
		// Buys 100 SDA at the third bid, 22,000, and keeps the order number for the amend tab.
		String no = buy(order, R.id.trade_order_txt_quote_bid_3, "22,000");
		order.findViewById(R.id.trade_order_button_view_amend).performClick();
		waitText(order, R.id.trade_order_txt_amend_order_no, no);
		assertEquals("100", text(order, R.id.trade_order_edittext_amend_amend_volume));

		// 30000 overflows: the message is confirmed, and the price field goes back to the order's
		// 22,000.
		type(order, R.id.trade_order_edittext_amend_amend_price, "30000");
		assertEquals(order.getString(R.string.overflow_amount_message), App.message());
		App.click(CONFIRM);
		waitText(order, R.id.trade_order_edittext_amend_amend_price, "22,000");
		type(order, R.id.trade_order_edittext_amend_amend_price, "22100");
		order.findViewById(R.id.trade_order_button_amend_correct).performClick();
		// The correction and the cancel are both reported with the same order number.
		reply("Order no. " + no + " corrected: SDA 100 at 22,100");
		waitText(order, R.id.trade_order_edittext_amend_amend_price, "22,100");
		order.findViewById(R.id.trade_order_button_amend_cancel).performClick();
		reply("Order no. " + no + " cancelled: SDA 100");

		stock(order, R.id.trade_order_image_button_search, "E1V");
		order.findViewById(R.id.trade_order_button_view_buy).performClick();
		App.waitFor("the quote", () -> text(order, R.id.trade_order_txt_stock_name).equals("E1V"));
		// Lets E1V's reply chain finish before typing, so a late reply cannot overwrite the
		// volume.
		settle();
		type(order, R.id.trade_order_edittext_buy_volume, "5000");
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		// 5,000 E1V exceeds the cash left, so that order is refused before a 100 buy is placed.
		reply("Not enough cash");
		no = buy(order, R.id.trade_order_txt_quote_bid_3, "17,400");
		order.findViewById(R.id.trade_order_button_view_amend).performClick();
		waitText(order, R.id.trade_order_txt_amend_order_no, no);
		// For this order the amend tab hides the correct button, so only the cancel is used.
		assertEquals(View.INVISIBLE, order.findViewById(R.id.trade_order_button_amend_correct).getVisibility());
		order.findViewById(R.id.trade_order_button_amend_cancel).performClick();
		reply("Order no. " + no + " cancelled: E1V 100");
	}

	@Test
	public void j22QuickOrder() {
		TradeQuickOrderActivity quick = open(0, TradeQuickOrderActivity.class);
		stock(quick, R.id.quick_order_img_search, "HBC");
		waitText(quick, R.id.quick_order_tv_stock_code, "HBC");
		// Presses Max on each check until the buyable volume has arrived and fills the field with
		// something other than "0".
		App.waitFor("the buyable volume", () -> {
			quick.findViewById(R.id.quick_order_btn_buy_max).performClick();
			return !text(quick, R.id.quick_order_tv_vol).equals("0");
		});
		settle();
		// the volume emptied, as a touch on "0" leaves it: a double tap on a price orders nothing
		((EditText) quick.findViewById(R.id.quick_order_tv_vol)).setText("");
		// With the volume empty, a double tap on the buy cell opens no dialog.
		tap(cell(quick, "15200", R.id.quick_order_item_tv_buy), false);
		assertNull(App.dialog());
		type(quick, R.id.quick_order_tv_vol, "100");

		// HBC is not among the trader's holdings, so a sell of 100 brings the sell quantity error.
		tap(cell(quick, "15200", R.id.quick_order_item_tv_sell), false);
		assertEquals(quick.getString(R.string.sell_quantity_error_message), App.message());
		App.click(CONFIRM);

		tap(cell(quick, "15200", R.id.quick_order_item_tv_buy), false);
		String no = number(reply("Buy order no. "));
		// Once the buy is placed, the ladder's buy cell at 15200 shows the 100 ordered.
		waitCell(quick, "15200", "100");
		settle();
		// A long press picks the resting order and a double tap at 15100 then moves it, which the
		// server reports as a correction.
		tap(cell(quick, "15200", R.id.quick_order_item_tv_buy), true);
		tap(cell(quick, "15100", R.id.quick_order_item_tv_buy), false);
		reply("Order no. " + no + " corrected: HBC 100 at 15,100");
		waitCell(quick, "15100", "100");
		settle();
		tap(cell(quick, "15100", R.id.quick_order_item_tv_buy), true);
		// A long press picks the order again, and the cancel button cancels it.
		quick.findViewById(R.id.quick_order_btn_buy_cancel).performClick();
		reply("Order no. " + no + " cancelled: HBC 100");
	}

	@Test
	public void j23AdvanceOrder() {
		TradeAdvanceOrderActivity advance = open(1, TradeAdvanceOrderActivity.class);
		// The phone field filling in shows the advance order screen has loaded.
		waitText(advance, R.id.trade_order_advance_edittext_buy_phone, "0912765432");
		// a type picked on the sell tab is the sell order's, and the buy order keeps its own
		String buyType = text(advance, R.id.trade_order_advance_button_buy_type);
		advance.findViewById(R.id.trade_order_advance_button_view_sell).performClick();
		advance.findViewById(R.id.trade_order_advance_button_sell_sell_type).performClick();
		// The type choices are the list of the latest AlertDialog; item 1 becomes the sell type's
		// label.
		ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		types.performItemClick(null, 1, 1);
		assertEquals(types.getAdapter().getItem(1), text(advance, R.id.trade_order_advance_button_sell_sell_type));
		assertEquals(buyType, text(advance, R.id.trade_order_advance_button_buy_type));
		advance.findViewById(R.id.trade_order_advance_button_view_buy).performClick();
		advance.findViewById(R.id.trade_order_advance_button_buy_estimated_short).performClick();
		// The estimated button on the buy tab fills in the ceiling and floor shown in the quote.
		assertEquals("27,700", text(advance, R.id.trade_order_advance_txt_quote_ceiling));
		assertEquals("24,100", text(advance, R.id.trade_order_advance_txt_quote_floor));

		advance.findViewById(R.id.trade_order_advance_button_buy_buy).performClick();
		assertEquals(advance.getString(R.string.volume_enter_message), App.message());
		App.click(CONFIRM);
		type(advance, R.id.trade_order_advance_edittext_buy_volume, "600000");
		// 600,000 is over the allowed buy volume, and the field is set to 500,000 after the
		// message.
		assertEquals(advance.getString(R.string.overflow_buy_volume_description), App.message());
		App.click(CONFIRM);
		assertEquals("500,000", text(advance, R.id.trade_order_advance_edittext_buy_volume));
		type(advance, R.id.trade_order_advance_edittext_buy_volume, "100");
		advance.findViewById(R.id.trade_order_advance_button_buy_buy).performClick();
		String no = number(reply("Advance buy order no. "));

		advance.findViewById(R.id.trade_order_advance_button_view_amend).performClick();
		waitText(advance, R.id.trade_order_advance_txt_amend_order_no, no);
		advance.findViewById(R.id.trade_order_advance_button_amend_cancel).performClick();
		// The advance order was placed on the screen's default stock, AAA.
		reply("Advance order no. " + no + " cancelled: AAA 100");
	}

	@Test
	public void j24AdvanceOrderHistory() {
		// The live quote: a sale on the order screen opened first moves the advance order screen's quote
		TradeOrderActivity order = open(2, TradeOrderActivity.class);
		// UPC is held (1,000), so it can be sold on the order screen while the advance order
		// screen shows its quote.
		stock(order, R.id.trade_order_image_button_search, "UPC");
		order.findViewById(R.id.trade_order_button_view_sell).performClick();
		waitText(order, R.id.trade_order_txt_sell_sell_able_quantity, "1,000");
		// Picked after the order screen, the advance order screen opens on UPC too.
		TradeAdvanceOrderActivity advance = App.pick(2, 1, TradeAdvanceOrderActivity.class);
		waitText(advance, R.id.trade_order_advance_txt_stock_name, "UPC");
		TextView bidVolume = advance.findViewById(R.id.trade_order_advance_txt_quote_bVol_1);
		String bid = bidVolume.getText().toString();
		type(order, R.id.trade_order_edittext_sell_sell_volume, "100");
		type(order, R.id.trade_order_edittext_sell_sell_price, "8400");
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		// The sale at 8400 shows up on the advance screen's last price and best bid volume without
		// a reload.
		reply("matched 100");
		waitText(advance, R.id.trade_order_advance_txt_stock_last_price, "8,400");
		// the book pushed with the sale shows the best bid it took from
		App.waitFor("the pushed bid volume", () -> !bid.equals(bidVolume.getText().toString()));
		// bought back at the best offer: UPC ends where it began, for the market statistics
		order.findViewById(R.id.trade_order_button_view_buy).performClick();
		type(order, R.id.trade_order_edittext_buy_volume, "100");
		type(order, R.id.trade_order_edittext_buy_price, "8500");
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		reply("matched 100");
		waitText(advance, R.id.trade_order_advance_txt_stock_last_price, "8,500");
		advance.findViewById(R.id.trade_order_advance_button_view_sell).performClick();
		// After the sale and the buy back, the advance screen shows 900 UPC sellable.
		waitText(advance, R.id.trade_order_advance_txt_sell_sell_able_quantity, "900");
		advance.findViewById(R.id.trade_order_advance_txt_quote_offer_1).performClick();
		type(advance, R.id.trade_order_advance_edittext_sell_sell_volume, "500");
		advance.findViewById(R.id.trade_order_advance_button_sell_sell).performClick();
		String no = number(reply("Advance sell order no. "));

		// Item 3 of the action menu opens the advance order history.
		action(advance, R.id.trade_order_advance_btn_action, 3);
		TradeAdvanceOrderHistoryActivity history = App.screen(TradeAdvanceOrderHistoryActivity.class);
		ListView list = history.findViewById(R.id.trade_order_advance_history_list);
		App.waitFor("the advance orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int row = 0;
		// Looks for the row whose text starts with the order number and a newline; the loop has no
		// bound, so the order must be in the list.
		while (!App.texts(list.getAdapter().getView(row, null, list)).startsWith(no + "\n")) {
			row++;
		}
		String texts = App.texts(list.getAdapter().getView(row, null, list));
		assertTrue(texts, texts.contains("UPC") && texts.contains("500") && texts.contains("8,500"));
		// Clicking the row reopens the advance order screen on that order's amend tab, where it is
		// cancelled.
		list.performItemClick(null, row, row);
		App.idle();
		advance = App.screen(TradeAdvanceOrderActivity.class);
		waitText(advance, R.id.trade_order_advance_txt_amend_order_no, no);
		advance.findViewById(R.id.trade_order_advance_button_amend_cancel).performClick();
		reply("Advance order no. " + no + " cancelled: UPC 500");
	}

	@Test
	public void j25AdvanceOrderNotice() {
		TradeAdvanceOrderActivity advance = open(1, TradeAdvanceOrderActivity.class);
		// Item 0 of the action menu opens the notice screen.
		action(advance, R.id.trade_order_advance_btn_action, 0);
		TradeAdvanceOrderNoticeActivity notice = App.screen(TradeAdvanceOrderNoticeActivity.class);
		String[] note = notice.getResources().getStringArray(R.array.note_order_advance);
		// The yellow text is the first three notes, each ending in a newline, and the white text
		// starts with the fourth.
		assertEquals(note[0] + "\n" + note[1] + "\n" + note[2] + "\n",
				text(notice, R.id.txt_trade_advance_order_notice_content_yellow));
		assertTrue(text(notice, R.id.txt_trade_advance_order_notice_content_white).startsWith(note[3] + "\n"));
	}

	/** Logs in as trader and, once the first tab has loaded, opens an item of tab 2's popup. */
	private static <T extends Activity> T open(int item, Class<T> screen) {
		App.login("trader", "trade456", "5678");
		// Settling before and after the pick keeps replies from the first tab and from the opened
		// screen from mixing with the test's own steps.
		settle();
		T opened = App.pick(2, item, screen);
		settle();
		return opened;
	}

	/** Buys 100 at the price shown in priceId (expected text) and returns the order number. */
	private static String buy(TradeOrderActivity order, int priceId, String price) {
		// Waits for the quote to show the expected price in that cell before clicking it to copy
		// the price into the order.
		App.waitFor("the quote", () -> text(order, priceId).equals(price));
		settle();
		order.findViewById(priceId).performClick();
		type(order, R.id.trade_order_edittext_buy_volume, "100");
		order.findViewById(R.id.trade_order_button_buy_buy).performClick();
		// The reply for a new order contains "accepted" and its order number.
		return number(reply("accepted"));
	}

	/** Confirms the dialog showing, waits for the server's reply containing expected and closes it. */
	private static String reply(String expected) {
		// The first click confirms the dialog already showing, normally the order confirmation.
		App.click(CONFIRM);
		App.waitFor("a reply with " + expected, () -> App.dialog() != null && App.message().contains(expected));
		String message = App.message();
		// The second click closes the reply, so the next step starts with no dialog open.
		App.click(CONFIRM);
		return message;
	}

	private static String number(String message) {
		// Takes the first "no. " followed by digits: "Order no. 42 corrected" gives "42"; with no
		// match the test fails and shows the message.
		Matcher m = Pattern.compile("no\\. (\\d+)").matcher(message);
		assertTrue(message, m.find());
		return m.group(1);
	}

	/** Lets the reply chain a screen starts run to its end. */
	private static void settle() {
		App.settle();
	}

	private static void stock(Activity screen, int searchId, String code) {
		// The search screen opened here is left through App.back() whether or not a row matched
		// the code.
		screen.findViewById(searchId).performClick();
		SearchStockActivity search = (SearchStockActivity) App.next();
		ListView all = search.findViewById(R.id.list_search_stock_all);
		for (int i = 0; i < all.getAdapter().getCount(); i++) {
			// Row texts start with the code and a newline, so "UPC" matches only that code and not
			// a longer code beginning with it.
			if (App.texts(all.getAdapter().getView(i, null, all)).startsWith(code + "\n")) {
				all.performItemClick(null, i, i);
				break;
			}
		}
		App.back();
	}

	private static void action(Activity screen, int actionId, int item) {
		screen.findViewById(actionId).performClick();
		// The menu opened by the click is the latest dialog, and its list has the id dialoglist.
		Dialog menu = ShadowDialog.getLatestDialog();
		((ListView) menu.findViewById(R.id.dialoglist)).performItemClick(null, item, item);
		App.idle();
	}

	/** The cell (buy or sell) of the quick order ladder's row at that price. */
	private static TextView cell(TradeQuickOrderActivity quick, String price, int id) {
		ListView ladder = quick.findViewById(R.id.quick_order_list);
		for (int i = 0; i < ladder.getAdapter().getCount(); i++) {
			View row = ladder.getAdapter().getView(i, null, ladder);
			// Prices in this cell are compared unformatted, for example "15200".
			if (price.equals(((TextView) row.findViewById(R.id.quick_order_item_tv_current)).getText().toString())) {
				return row.findViewById(id);
			}
		}
		// A price not on the ladder fails the test at once instead of returning null.
		throw new AssertionError("no ladder row at " + price);
	}

	/** A long press, or a double tap, on a cell. */
	private static void tap(View cell, boolean longPress) {
		long t = SystemClock.uptimeMillis();
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		if (longPress) {
			// Runs the main looper for 1000 ms between down and up so the press lasts long enough
			// to count as a long press.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
			return;
		}
		// Two short down-up pairs 150 ms apart give a double tap; the looper then runs so its
		// handler acts.
		cell.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 5, 5, 0));
		cell.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 5, 5, 0));
		App.idle();
	}

	private static void type(Activity screen, int id, String text) {
		EditText edit = screen.findViewById(id);
		edit.setText(text);
		// The done action makes the screen check and reformat the entry, then idle() runs whatever
		// that posts.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		App.idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void waitText(Activity screen, int id, String text) {
		// The wait label names the view by its resource entry name, so a failed wait shows which
		// view it was.
		App.waitFor(text + " on " + screen.getResources().getResourceEntryName(id), () -> text.equals(text(screen, id)));
	}

	private static void waitCell(TradeQuickOrderActivity quick, String price, String text) {
		App.waitFor(text + " bought at " + price, () -> {
			ListView ladder = quick.findViewById(R.id.quick_order_list);
			// The count check keeps cell() from failing on a ladder that has not been filled yet.
			return ladder.getAdapter().getCount() > 0 && text.equals(cell(quick, price, R.id.quick_order_item_tv_buy).getText().toString());
		});
	}
}
