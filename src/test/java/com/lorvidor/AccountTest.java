package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO601001_RECV;
import com.lorvidor.Protocol.DSO.DSO601008_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs J26..J31 through tab 3's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Test
	public void j26AccountView() {
		login();
		AccountViewActivity view = view(3);

		view.findViewById(R.id.account_view_btn_stock_balance).performClick();
		ListView stocks = view.findViewById(R.id.account_view_stock_balance_list);
		App.waitFor("stock balance rows", () -> count(stocks) >= 2);
		int aaa = 0;
		while (!((DSO601030_LIST) stocks.getAdapter().getItem(aaa)).code.equals("AAA")) {
			aaa++;
		}
		stocks.performItemClick(null, aaa, aaa);
		App.idle();
		TradeOrderActivity order = App.screen(TradeOrderActivity.class);
		assertEquals(1, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		App.waitFor("AAA's sellable volume", () -> order.findViewById(R.id.trade_order_button_sell_sell).isEnabled());
		type(order, R.id.trade_order_edittext_sell_sell_volume, "100");
		type(order, R.id.trade_order_edittext_sell_sell_price, "27000");
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		long sellable = Long.parseLong(text(order, R.id.trade_order_txt_sell_sell_able_quantity).replace(",", ""));
		App.waitFor("the order's reply", () -> App.dialog() != null && App.message().contains("AAA"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		String left = String.format("%,d", sellable - 100);
		App.waitFor("the sell tab again", () -> text(order, R.id.trade_order_txt_sell_sell_able_quantity).equals(left));

		AccountViewActivity again = view(3);
		again.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView orders = again.findViewById(R.id.account_view_order_history_list);
		App.waitFor("today's orders", () -> count(orders) > 0 && first(orders).code.equals("AAA"));
		assertEquals("Sell", first(orders).sellbuy);
		assertEquals(100, first(orders).unmatchQuantity);
		filter(again, R.id.account_view_order_history_tv_type_1, 2);
		App.waitFor("buys only", () -> count(orders) == 0 || !first(orders).sellbuy.equals("Sell"));
		filter(again, R.id.account_view_order_history_tv_type_1, 1);
		App.waitFor("sells only", () -> count(orders) > 0 && first(orders).code.equals("AAA"));
		filter(again, R.id.account_view_order_history_tv_type_2, 1);
		App.waitFor("matched only", () -> count(orders) == 0 || first(orders).unmatchQuantity < first(orders).orderQuantity);
		filter(again, R.id.account_view_order_history_tv_type_2, 2);
		App.waitFor("unmatched only", () -> count(orders) > 0 && first(orders).unmatchQuantity == 100);

		again.findViewById(R.id.account_view_order_history_tv_to_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.waitFor("an empty range", () -> count(orders) == 0);
		again.findViewById(R.id.account_view_order_history_tv_to_date).performClick();
		picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar today = Calendar.getInstance();
		picker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.waitFor("today's unmatched sell", () -> count(orders) > 0);
		String no = first(orders).orderNo;
		orders.performItemClick(null, 0, 0);
		App.idle();
		TradeOrderActivity amend = App.screen(TradeOrderActivity.class);
		assertEquals(2, amend.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		assertEquals(no, amend.getIntent().getStringExtra("EX_TRADE_ORDER_ORDER_NO"));

		AccountViewActivity third = view(3);
		third.findViewById(R.id.account_view_btn_margin).performClick();
		App.waitFor("margin", () -> text(third, R.id.account_view_margin_tv_withdrawable_amount).matches("[0-9,]+"));
		third.findViewById(R.id.account_view_btn_rights).performClick();
		ListView rights = third.findViewById(R.id.account_view_rights_list);
		App.waitFor("rights", () -> count(rights) == 4);
		assertEquals("AAA", ((DSO601008_LIST) rights.getAdapter().getItem(0)).code);
	}

	/** Logs in as demo and waits for the first screen's indices, as the replies share one listener. */
	private static void login() {
		App.login("demo", "demo123", "1234");
		ListView indices = App.screen(MarKetInfoActivity.class).findViewById(R.id.lst_market_info_index);
		App.waitFor("the indices", () -> count(indices) == 4);
	}

	/** The account view with its balance shown (a user waits for it before changing tabs). */
	private static AccountViewActivity view(int rows) {
		AccountViewActivity view = App.pick(3, 4, AccountViewActivity.class);
		ListView balance = view.findViewById(R.id.account_view_balance_list);
		App.waitFor("balance rows", () -> count(balance) >= rows);
		assertTrue(text(view, R.id.account_view_balance_tv_deposit).matches("[0-9,]+"));
		return view;
	}

	private static DSO601001_RECV.ListItem first(ListView list) {
		return (DSO601001_RECV.ListItem) list.getAdapter().getItem(0);
	}

	/** Picks item of the order-history filter behind the view id. */
	private static void filter(Activity screen, int id, int item) {
		screen.findViewById(id).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		choices.performItemClick(null, item, item);
		App.idle();
	}

	private static int count(ListView list) {
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static void type(Activity screen, int id, String text) {
		EditText edit = screen.findViewById(id);
		edit.setText(text);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
