/*
 * Robolectric tests that drive the derivative account screens through the App test host: each test
 * logs in and switches to derivative mode, opens a screen by tab and popup item, and works through
 * its forms and lists. The tests cover P&L and positions, bank withdrawals, transfers between
 * accounts, and initial margin deposits and withdrawals. Private helpers read labels as text or
 * whole amounts and wait for lists or dialogs, because every reply arrives asynchronously. Most
 * balance checks compare an amount read before an action with the same amount read after it,
 * rather than with a fixed figure.
 */
package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO660020_LIST;
import com.lorvidor.Protocol.DSO.DSO660021_LIST;
import com.lorvidor.Protocol.DSO.DSO660050_LIST;
import com.lorvidor.Protocol.DSO.DSO660053_LIST;
import com.lorvidor.activity.AccountDerivativeBankingViewActivity;
import com.lorvidor.activity.AccountDerivativeDepositIMViewActivity;
import com.lorvidor.activity.AccountDerivativeViewActivity;
import com.lorvidor.activity.AccountDerivativeWithdrawIMViewActivity;
import com.lorvidor.activity.AccountDerivativesTransferViewActivity;
import com.lorvidor.activity.TradeOrderDerivativesActivity;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Tests open screens with App.pick(tab, item, class), using the tab and item of the derivative
 * menu that derivative() switches to; each test calls derivative() first.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativeAccountTest {

	/**
	 * Logs in and switches to the derivative tabs (tab 0's popup, item 4); then the screens that
	 * opened finish loading, as every reply goes to the screen that sent last.
	 */
	private static void derivative() {
		App.login("demo", "demo123", "1234");
		App.pick(0, 4, TradeOrderDerivativesActivity.class);
		App.settle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Strips grouping commas, so "1,000,000" gives 1000000; an empty label gives -1 so a caller
	 * can tell "not loaded yet" from zero, and a decimal such as "1,225.9" would throw.
	 */
	private static long amount(Activity a, int id) {
		String text = text(a, id).replace(",", "");
		return text.isEmpty() ? -1 : Long.parseLong(text);
	}

	/**
	 * Matches on a prefix because reply messages end with a number the test does not know in
	 * advance; the negative button closes the dialog.
	 */
	private static void answer(String message) {
		App.waitFor("the message " + message, () -> App.dialog() != null && App.message().startsWith(message));
		App.click(AlertDialog.BUTTON_NEGATIVE);
	}

	private static void waitText(Activity a, int id) {
		// The resource entry name only labels the wait, so a timeout names the field that stayed
		// empty.
		App.waitFor("a value in " + a.getResources().getResourceEntryName(id), () -> !text(a, id).isEmpty());
	}

	private static ListView rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		// Requires at least one row, so callers can read the last row at getCount() - 1 without a
		// range check.
		App.waitFor("rows in " + a.getResources().getResourceEntryName(id), () -> list.getAdapter() != null
				&& list.getAdapter().getCount() > 0);
		return list;
	}

	/** Places an order for 1 contract on the order screen's buy or sell tab; returns its number. */
	private static int place(Activity order, boolean buy, String price) {
		// Opens the buy or sell tab first; each tab has its own volume, price and send fields.
		order.findViewById(buy ? R.id.trade_order_button_view_buy : R.id.trade_order_button_view_sell).performClick();
		((EditText) order.findViewById(buy ? R.id.trade_order_edittext_buy_volume : R.id.trade_order_edittext_sell_sell_volume)).setText("1");
		((EditText) order.findViewById(buy ? R.id.trade_order_edittext_buy_price : R.id.trade_order_edittext_sell_sell_price)).setText(price);
		order.findViewById(buy ? R.id.trade_order_button_buy_buy : R.id.trade_order_button_sell_sell).performClick();
		// The first negative click confirms the order; the second one, after the wait, closes the
		// reply.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the order", () -> App.dialog() != null && App.message().contains(" order accepted: no. "));
		// Keeps the first run of digits, so "Buy order accepted: no. 17" gives 17.
		int no = Integer.parseInt(App.message().replaceAll("\\D*(\\d+).*", "$1"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		return no;
	}

	@Test
	public void j37AccountView() {
		derivative();
		AccountDerivativeViewActivity pl = App.pick(3, 4, AccountDerivativeViewActivity.class);
		// The count label starting with "Count" shows that the P&L query has returned.
		App.waitFor("P&L", () -> text(pl, R.id.derivative_profit_loss_tv_count).startsWith("Count"));
		// a P&L start date picked stays through a visit to the order history
		Calendar start = Calendar.getInstance();
		// Three days back gives a date that differs from today's, so the check below shows that
		// the picked date was kept.
		start.add(Calendar.DATE, -3);
		pl.findViewById(R.id.derivative_profit_loss_start_date).performClick();
		// The click opens the picker, so the latest shown dialog is the picker.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.settle();
		pl.findViewById(R.id.account_view_btn_order_history).performClick();
		App.settle();
		pl.findViewById(R.id.derivative_account_view_btn_profit_and_loss).performClick();
		// Returning to the P&L tab must show the picked date in the format that Utils.toYYYMMDD
		// produces.
		assertEquals(Utils.toYYYMMDD(start.getTime()), text(pl, R.id.derivative_profit_loss_start_date));
		// a buy below the market of a product not held (picked on the search screen) rests in the book
		TradeOrderDerivativesActivity order = App.pick(2, 0, TradeOrderDerivativesActivity.class);
		waitText(order, R.id.trade_order_txt_buy_able_quantity);
		order.findViewById(R.id.trade_order_image_button_search).performClick();
		ListView products = (ListView) App.next().findViewById(R.id.list_search_product_all);
		// Waits for more than one row, because the click below uses position 1.
		App.waitFor("the products", () -> products.getAdapter() != null && products.getAdapter().getCount() > 1);
		products.performItemClick(null, 1, 1);
		// Back returns to the order screen, which now shows the picked product.
		App.back();
		App.waitFor("VN30F2M", () -> text(order, R.id.trade_order_txt_stock_name).equals("VN30F2M"));
		// first a sale at the best bid, 1,225.9, bought back at the best offer: the positions stay as they were
		int sold = place(order, false, "1225.9");
		place(order, true, "1226.0");
		// At 1150, far below the market, this buy stays unmatched; its number is used for the
		// order history, the unmatched list and the cancel.
		int no = place(order, true, "1150");

		AccountDerivativeViewActivity view = App.pick(3, 4, AccountDerivativeViewActivity.class);
		view.findViewById(R.id.account_view_btn_position).performClick();
		App.waitFor("positions", () -> text(view, R.id.account_view_derivative_position_tv_count).startsWith("Count"));
		ListView positions = (ListView) view.findViewById(R.id.account_view_derivative_position_list);
		// Builds the expected totals from the position rows: contracts as the sum of sizes, and
		// margin as 17% of value at 100,000 VND a point, so 2 contracts at 1,220.0 give
		// 41,480,000.
		long contracts = 0, required = 0;
		// The null check means a list with no adapter counts as no positions, so both totals stay
		// 0.
		for (int i = 0; positions.getAdapter() != null && i < positions.getAdapter().getCount(); i++) {
			DSO660021_LIST p = (DSO660021_LIST) positions.getAdapter().getItem(i);
			assertTrue("a row of 0 contracts: " + p.cd, p.unmatchqty != 0);
			// Math.abs counts a negative quantity by its size.
			contracts += Math.abs(p.unmatchqty);
			required += Math.round(Math.abs(p.unmatchqty) * p.curpri * 100000 * 0.17);
		}
		// the summary: margin = 17% of the positions' value (100,000 VND a point), and of the order's
		view.findViewById(R.id.account_view_btn_summary).performClick();
		waitText(view, R.id.derivative_account_view_summary_totcash);
		// Each row is rounded on its own, so a tolerance of 100 VND absorbs rounding differences.
		assertEquals(required, amount(view, R.id.derivative_account_view_summary_margin_req), 100);
		// One contract at 1150 needs at least 1150 × 17,000 = 19,550,000 VND.
		assertTrue(amount(view, R.id.derivative_account_view_summary_gin_req_for_ummtached_order) >= 1150 * 17000);
		view.findViewById(R.id.account_view_btn_risk_ratio).performClick();
		App.waitFor("risk ratio", () -> !text(view, R.id.account_view_derivative_items_tv_margin_level).isEmpty());
		assertEquals(contracts, amount(view, R.id.account_view_derivative_items_tv_position));
		// Each pair is a tab button and its count label; each tab must finish loading before the
		// next is clicked.
		int[][] tabs = {{R.id.derivative_account_view_btn_trade_history, R.id.derivative_trade_history_tv_count},
				{R.id.account_view_btn_stock_balance, R.id.account_view_derivate_margin_call_tv_count},
				{R.id.account_view_btn_closed_trades_his, R.id.account_view_derivative_closed_trades_history_tv_count},
				{R.id.account_view_btn_settlement_his, R.id.account_view_derivative_settlement_history_tv_count}};
		for (int[] tab : tabs) {
			view.findViewById(tab[0]).performClick();
			App.waitFor("a count", () -> text(view, tab[1]).startsWith("Count"));
		}
		ListView trades = rows(view, R.id.derivative_account_trade_history_list);
		String sale = "";
		for (int i = 0; i < trades.getAdapter().getCount(); i++) {
			if (((DSO660050_LIST) trades.getAdapter().getItem(i)).ordno == sold) {
				// App.texts joins the row's texts with line breaks, so the fill price must stand
				// on a line of its own, with grouping.
				sale = App.texts(trades.getAdapter().getView(i, null, trades));
			}
		}
		assertTrue(sale, sale.contains("\n1,225.9\n"));
		view.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView history = rows(view, R.id.account_view_derivative_order_history_list);
		// The newest order comes last, which should be the resting 1150 buy.
		DSO660053_LIST last = (DSO660053_LIST) history.getAdapter().getItem(history.getAdapter().getCount() - 1);
		assertEquals(no, last.ordno);

		// the unmatched order opens the order screen's amend tab; cancelling it there
		view.findViewById(R.id.derivative_account_view_btn_unmatch_history).performClick();
		ListView unmatched = rows(view, R.id.derivative_account_view_unmatch_history_list);
		int row = 0;
		while (((DSO660020_LIST) unmatched.getAdapter().getItem(row)).ordno != no) {
			row++;
		}
		// Nothing of the 1-contract order has matched, so all of it is still open.
		assertEquals(1, ((DSO660020_LIST) unmatched.getAdapter().getItem(row)).unmatchqty);
		unmatched.performItemClick(null, row, row);
		// Lets the row click open the order screen on its amend tab before the screen is looked
		// up.
		App.idle();
		TradeOrderDerivativesActivity amend = App.screen(TradeOrderDerivativesActivity.class);
		assertEquals(String.valueOf(no), text(amend, R.id.trade_order_txt_amend_order_no));
		amend.findViewById(R.id.trade_order_button_amend_cancel).performClick();
		// Confirms the cancel; answer() then waits for the reply and closes it.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		answer("Order no. " + no + " cancelled");
		// in the order history it has matched nothing
		AccountDerivativeViewActivity after = App.pick(3, 4, AccountDerivativeViewActivity.class);
		after.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView orders = rows(after, R.id.account_view_derivative_order_history_list);
		int n = orders.getAdapter().getCount() - 1;
		// Fetches a fresh view, because this is the order's row after the cancel.
		assertEquals("Cancelled", ((DSO660053_LIST) orders.getAdapter().getItem(n)).mthtp);
		View cancelled = orders.getAdapter().getView(n, null, orders);
		assertEquals("0", ((TextView) cancelled.findViewById(R.id.account_view_derivative_items_tv_matched)).getText().toString());
	}

	@Test
	public void j38BankWithdrawal() {
		derivative();
		AccountDerivativeBankingViewActivity bank = App.pick(3, 0, AccountDerivativeBankingViewActivity.class);
		// The accept button is enabled only once the bank accounts have loaded.
		App.waitFor("the bank accounts", () -> bank.findViewById(R.id.bank_button_view_accept).isEnabled());
		waitText(bank, R.id.bank_w_tv_withdrawable_amount);
		long able = amount(bank, R.id.bank_w_tv_withdrawable_amount);
		EditText edit = (EditText) bank.findViewById(R.id.bank_w_edit_amount);
		// A zero amount and one more than the withdrawable amount are each rejected with their own
		// message.
		edit.setText("0");
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		answer(bank.getString(R.string.amount_enter_message));
		edit.setText(String.valueOf(able + 1));
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		answer(bank.getString(R.string.amount_enter_message_over));
		edit.setText("3000000000");
		// Pressing Done regroups the digits, so 3000000000 shows as 3,000,000,000.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("3,000,000,000", edit.getText().toString());
		edit.setText("1000000");
		// Done pressed twice keeps the amount grouped
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("1,000,000", edit.getText().toString());
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		// Confirms the withdrawal; the withdrawable amount must then drop by exactly 1,000,000.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		answer("Withdrawal no. ");
		App.waitFor("the new balance", () -> amount(bank, R.id.bank_w_tv_withdrawable_amount) == able - 1000000);
		// the account summary shows the cash asked for
		AccountDerivativeViewActivity view = App.pick(3, 4, AccountDerivativeViewActivity.class);
		view.findViewById(R.id.account_view_btn_summary).performClick();
		// The derivative summary lists the pending withdrawal as cash asked for.
		App.waitFor("the cash asked for", () -> amount(view, R.id.derivative_account_view_summary_request_cash_amount_for_withdraw) == 1000000);
		AccountDerivativeBankingViewActivity back = App.pick(3, 0, AccountDerivativeBankingViewActivity.class);
		back.findViewById(R.id.bank_button_view_list).performClick();
		ListView list = rows(back, R.id.bank_l_list_view);
		String last = App.texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertTrue(last, last.contains("\n1,000,000\n"));
		// Selects the newest request, the one just made, so the cancel button acts on it; the
		// cancel must restore the withdrawable amount.
		list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
		back.findViewById(R.id.bank_l_btn_cancel_request).performClick();
		answer("Withdrawal request no. ");
		back.findViewById(R.id.bank_button_view_withdrawal).performClick();
		App.waitFor("the amount back", () -> amount(back, R.id.bank_w_tv_withdrawable_amount) == able);
	}

	@Test
	public void j39Transfer() {
		derivative();
		AccountDerivativesTransferViewActivity t = App.pick(3, 1, AccountDerivativesTransferViewActivity.class);
		waitText(t, R.id.from_account_avaliable);
		waitText(t, R.id.to_account_total);
		long from = amount(t, R.id.from_account_total), to = amount(t, R.id.to_account_total);
		// Confirming with no amount entered must not open a new dialog, so the current dialog,
		// possibly null, stays the same.
		AlertDialog before = App.dialog();
		t.findViewById(R.id.account_fund_transfer_confirm).performClick();
		assertSame(before, App.dialog());
		((EditText) t.findViewById(R.id.transfer_amount)).setText(String.valueOf(amount(t, R.id.from_account_avaliable) + 1));
		t.findViewById(R.id.account_fund_transfer_confirm).performClick();
		// This screen confirms with the positive button.
		App.click(AlertDialog.BUTTON_POSITIVE);
		answer("The amount is more than the ");
		((EditText) t.findViewById(R.id.transfer_amount)).setText("2000000");
		t.findViewById(R.id.account_fund_transfer_confirm).performClick();
		App.click(AlertDialog.BUTTON_POSITIVE);
		answer("Transfer no. ");
		// The sending total drops and the receiving total rises by the same 2,000,000.
		App.waitFor("the new balances", () -> amount(t, R.id.from_account_total) == from - 2000000
				&& amount(t, R.id.to_account_total) == to + 2000000);
		t.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView list = rows(t, R.id.lst_fund_transfer);
		String last = App.texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		// The newest transfer row must show the account number, the amount and the flag N, each on
		// its own line.
		assertTrue(last, last.contains("000123456701\n") && last.contains("\n2,000,000\n") && last.contains("\nN\n"));
	}

	/** Initial margin to (deposit = true) and from the exchange, with the fee taken from it. */
	private static void margin(boolean deposit) {
		derivative();
		// Deposit is item 2 and withdrawal item 3 of the account tab's popup; both share these
		// field ids.
		Activity im = deposit ? App.pick(3, 2, AccountDerivativeDepositIMViewActivity.class)
				: App.pick(3, 3, AccountDerivativeWithdrawIMViewActivity.class);
		waitText(im, R.id.account_withdraw_count);
		waitText(im, R.id.derivative_account_send);
		waitText(im, R.id.derivative_account_receive);
		long able = amount(im, R.id.account_withdraw_count);
		EditText edit = (EditText) im.findViewById(R.id.transfer_amount);
		// A zero amount and an empty field are both rejected with the same input message.
		edit.setText("0");
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		answer(im.getString(R.string.derivative_deposit_im_deposit_error_input_amount));
		edit.setText("");
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		answer(im.getString(R.string.derivative_deposit_im_deposit_error_input_amount));
		edit.setText(String.valueOf(able + 1));
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		answer(im.getString(R.string.derivative_deposit_im_deposit_error_message));
		edit.setText("3000000");
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		// Before confirming, the screen shows a fee of 5,500 and the amount after the fee,
		// 3,000,000 − 5,500 = 2,994,500.
		App.waitFor("the fee", () -> amount(im, R.id.account_withdraw_adjust) == 3000000 - 5500);
		assertEquals(5500, amount(im, R.id.account_withdraw_fee));
		App.click(AlertDialog.BUTTON_POSITIVE);
		answer(deposit ? "Deposit no. " : "Withdrawal no. ");
		// The available amount drops by the full 3,000,000, not by the amount after the fee.
		App.waitFor("the new balance", () -> amount(im, R.id.account_withdraw_count) == able - 3000000);
		im.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView list = rows(im, deposit ? R.id.lst_derivative_deposit_im : R.id.lst_derivative_withdraw_im);
		String last = App.texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertTrue(last, last.contains("\n3,000,000\n"));
	}

	@Test
	public void j40DepositMargin() {
		// Each test runs margin() anew, so each logs in and switches to derivative mode again.
		margin(true);
	}

	@Test
	public void j41WithdrawMargin() {
		margin(false);
	}
}
