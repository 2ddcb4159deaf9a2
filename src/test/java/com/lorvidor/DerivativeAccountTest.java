package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO660031_LIST;
import com.lorvidor.Protocol.DSO.DSO660021_LIST;
import com.lorvidor.Protocol.DSO.DSO940045_LIST;
import com.lorvidor.activity.AccountDerivativeBankingViewActivity;
import com.lorvidor.activity.AccountDerivativeDepositIMViewActivity;
import com.lorvidor.activity.AccountDerivativeViewActivity;
import com.lorvidor.activity.AccountDerivativeWithdrawIMViewActivity;
import com.lorvidor.activity.AccountDerivativesTransferViewActivity;
import com.lorvidor.activity.TradeOrderDerivativesActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DerivativeAccountTest {

	/** Logs in and switches to the derivative tabs (tab 0's popup, item 4). */
	private static void derivative() {
		App.login("demo", "demo123", "1234");
		App.pick(0, 4, TradeOrderDerivativesActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static long amount(Activity a, int id) {
		return Long.parseLong(text(a, id).replace(",", ""));
	}

	private static void answer(String message) {
		App.waitFor("the message " + message, () -> App.dialog() != null && App.message().startsWith(message));
		App.click(AlertDialog.BUTTON_NEGATIVE);
	}

	private static void waitText(Activity a, int id) {
		App.waitFor("a value in " + a.getResources().getResourceEntryName(id), () -> !text(a, id).isEmpty());
	}

	private static ListView rows(Activity a, int id) {
		ListView list = (ListView) a.findViewById(id);
		App.waitFor("rows in " + a.getResources().getResourceEntryName(id), () -> list.getAdapter() != null
				&& list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void j37AccountView() {
		derivative();
		AccountDerivativeViewActivity view = App.pick(3, 4, AccountDerivativeViewActivity.class);
		ListView pl = rows(view, R.id.derivative_account_profit_and_loss_list);
		assertEquals("VN30F1M", ((DSO660031_LIST) pl.getAdapter().getItem(0)).productcd);
		view.findViewById(R.id.account_view_btn_position).performClick();
		ListView positions = rows(view, R.id.account_view_derivative_position_list);
		DSO660021_LIST position = (DSO660021_LIST) positions.getAdapter().getItem(0);
		assertEquals("VN30F1M", position.cd);
		// the summary: margin required = 17% of the position's value (100,000 VND a point)
		view.findViewById(R.id.account_view_btn_summary).performClick();
		waitText(view, R.id.derivative_account_view_summary_totcash);
		long required = Math.round(Math.abs(position.unmatchqty) * position.curpri * 100000 * 0.17);
		assertEquals(required, amount(view, R.id.derivative_account_view_summary_margin_req), 100);
		view.findViewById(R.id.account_view_btn_risk_ratio).performClick();
		App.waitFor("risk ratio", () -> !text(view, R.id.account_view_derivative_items_tv_margin_level).isEmpty());
		assertEquals(Math.abs(position.unmatchqty), amount(view, R.id.account_view_derivative_items_tv_position));
		for (int tab : new int[] {R.id.derivative_account_view_btn_trade_history, R.id.account_view_btn_stock_balance,
				R.id.account_view_btn_order_history, R.id.derivative_account_view_btn_unmatch_history,
				R.id.account_view_btn_closed_trades_his, R.id.account_view_btn_settlement_his}) {
			view.findViewById(tab).performClick();
			App.idle();
		}
		rows(view, R.id.account_view_derivative_settlement_history_list);
		System.out.println("DIALOG " + (App.dialog() == null ? null : App.message()));
	}

	@Test
	public void j38BankWithdrawal() {
		derivative();
		AccountDerivativeBankingViewActivity bank = App.pick(3, 0, AccountDerivativeBankingViewActivity.class);
		App.waitFor("the bank accounts", () -> bank.findViewById(R.id.bank_button_view_accept).isEnabled());
		waitText(bank, R.id.bank_w_tv_withdrawable_amount);
		long able = amount(bank, R.id.bank_w_tv_withdrawable_amount);
		EditText edit = (EditText) bank.findViewById(R.id.bank_w_edit_amount);
		edit.setText("0");
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		answer(bank.getString(R.string.amount_enter_message));
		edit.setText(String.valueOf(able + 1));
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		answer(bank.getString(R.string.amount_enter_message_over));
		edit.setText("1000000");
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the reply", () -> App.dialog() != null);
		answer("Withdrawal no. ");
		App.waitFor("the new balance", () -> !text(bank, R.id.bank_w_tv_withdrawable_amount).isEmpty()
				&& amount(bank, R.id.bank_w_tv_withdrawable_amount) == able - 1000000);
		bank.findViewById(R.id.bank_button_view_list).performClick();
		rows(bank, R.id.bank_l_list_view);
	}

	@Test
	public void j39Transfer() {
		derivative();
		AccountDerivativesTransferViewActivity t = App.pick(3, 1, AccountDerivativesTransferViewActivity.class);
		waitText(t, R.id.from_account_avaliable);
		waitText(t, R.id.to_account_total);
		long from = amount(t, R.id.from_account_total), to = amount(t, R.id.to_account_total);
		AlertDialog before = App.dialog();
		t.findViewById(R.id.account_fund_transfer_confirm).performClick();
		assertSame(before, App.dialog());
		((EditText) t.findViewById(R.id.transfer_amount)).setText("2000000");
		t.findViewById(R.id.account_fund_transfer_confirm).performClick();
		App.click(AlertDialog.BUTTON_POSITIVE);
		answer("Transfer no. ");
		App.waitFor("the new balances", () -> amount(t, R.id.from_account_total) == from - 2000000
				&& amount(t, R.id.to_account_total) == to + 2000000);
		t.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView list = rows(t, R.id.lst_fund_transfer);
		String last = App.texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
		assertTrue(last, last.contains("000123456701\n") && last.contains("2000000.0\n") && last.contains("\nN\n"));
	}

	/** J40 (deposit = true) and J41: initial margin to and from the exchange, with the fee taken from it. */
	private static void margin(boolean deposit) {
		derivative();
		Activity im = deposit ? App.pick(3, 2, AccountDerivativeDepositIMViewActivity.class)
				: App.pick(3, 3, AccountDerivativeWithdrawIMViewActivity.class);
		waitText(im, R.id.account_withdraw_count);
		waitText(im, R.id.derivative_account_send);
		waitText(im, R.id.derivative_account_receive);
		long able = amount(im, R.id.account_withdraw_count);
		EditText edit = (EditText) im.findViewById(R.id.transfer_amount);
		edit.setText("0");
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		answer(im.getString(R.string.derivative_deposit_im_deposit_error_input_amount));
		edit.setText(String.valueOf(able + 1));
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		answer(im.getString(R.string.derivative_deposit_im_deposit_error_message));
		edit.setText("3000000");
		im.findViewById(R.id.account_fund_transfer_confirm).performClick();
		App.waitFor("the fee", () -> amount(im, R.id.account_withdraw_adjust) == 3000000 - 5500);
		assertEquals(5500, amount(im, R.id.account_withdraw_fee));
		App.click(AlertDialog.BUTTON_POSITIVE);
		answer(deposit ? "Deposit no. " : "Withdrawal no. ");
		App.waitFor("the new balance", () -> amount(im, R.id.account_withdraw_count) == able - 3000000);
		im.findViewById(R.id.account_subscription_btn_list).performClick();
		ListView list = rows(im, deposit ? R.id.lst_derivative_deposit_im : R.id.lst_derivative_withdraw_im);
		DSO940045_LIST last = (DSO940045_LIST) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals(3000000, last.trdamt, 0);
		assertEquals(5500, last.fee, 0);
	}

	@Test
	public void j40DepositMargin() {
		margin(true);
	}

	@Test
	public void j41WithdrawMargin() {
		margin(false);
	}
}
