/*
 * Drives the account tab's screens end to end under Robolectric. Each test logs in, waits for the
 * market screen's rows, opens a screen with App.pick and checks lists, counts and dialog messages
 * after each reply. Static helpers type text and press Done, pick popup and date-picker items,
 * count adapter rows and read view texts. Many checks read a value before an action and expect it
 * to change by exactly the amount sent, such as a sellable volume, a withdrawable amount or an
 * amount left to lend.
 */
package com.lorvidor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO601001_RECV;
import com.lorvidor.Protocol.DSO.DSO601008_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Protocol.DSO.DSO920012_LIST;
import com.lorvidor.activity.AccountBankingViewActivity;
import com.lorvidor.activity.AccountFundTranferMainSubViewActivity;
import com.lorvidor.activity.AccountSecuredLoanViewActivity;
import com.lorvidor.activity.AccountSubscriptionViewActivity;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.ChangePasswordActivity;
import com.lorvidor.activity.EnterSecuredLoanViewActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Account jobs through tab 3's screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Today's date in the dd/MM/yyyy form, fixed when the class loads. j30 compares it with the
	 * sale-date strings to skip sales made today.
	 */
	private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());

	@Test
	public void j26AccountView() {
		login();
		// Waits for at least 3 balance rows, the count of the default account, before any tab is
		// changed.
		AccountViewActivity view = view(3);
		ListView balance = view.findViewById(R.id.account_view_balance_list);
		// Item 2 of the account popup is the -02 sub-account. Its balance is a single CVT row, and
		// the wait rules out rows still left from the account before it.
		filter(view, R.id.account_view_tv_account, 2);
		App.waitFor("account 02's balance", () -> count(balance) > 0 && ((DSO601030_LIST) balance.getAdapter().getItem(0)).code.equals("CVT"));
		assertEquals(1, count(balance));
		filter(view, R.id.account_view_tv_account, 0);
		App.waitFor("account 01's balance", () -> count(balance) >= 3);

		view.findViewById(R.id.account_view_btn_stock_balance).performClick();
		ListView stocks = view.findViewById(R.id.account_view_stock_balance_list);
		App.waitFor("stock balance rows", () -> count(stocks) >= 2);
		// Scans the stock rows for AAA's position, because the row order is not asserted.
		int aaa = 0;
		while (!((DSO601030_LIST) stocks.getAdapter().getItem(aaa)).code.equals("AAA")) {
			aaa++;
		}
		// A tap on a stock row opens the order screen on tab 1, the sell tab, for that code.
		stocks.performItemClick(null, aaa, aaa);
		App.idle();
		TradeOrderActivity order = App.screen(TradeOrderActivity.class);
		assertEquals(1, order.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		App.waitFor("AAA's sellable volume", () -> order.findViewById(R.id.trade_order_button_sell_sell).isEnabled());
		type(order, R.id.trade_order_edittext_sell_sell_volume, "100");
		type(order, R.id.trade_order_edittext_sell_sell_price, "27000");
		// The sellable volume is read before selling so that the later check can expect exactly
		// 100 less.
		long sellable = Long.parseLong(digits(order, R.id.trade_order_txt_sell_sell_able_quantity));
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		// Here the confirm dialog's negative button goes ahead, as the wait for the order's reply
		// right after shows. The next BUTTON_NEGATIVE only closes the reply message.
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the order's reply", () -> App.dialog() != null && App.message().contains("AAA"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the sell tab again", () -> digits(order, R.id.trade_order_txt_sell_sell_able_quantity)
				.equals(String.valueOf(sellable - 100)));

		// A fresh account view is opened, so the order history is loaded after the sell order
		// exists.
		AccountViewActivity again = view(3);
		again.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView orders = again.findViewById(R.id.account_view_order_history_list);
		App.waitFor("today's orders", () -> count(orders) > 0 && first(orders).code.equals("AAA"));
		assertEquals("Sell", first(orders).sellbuy);
		assertEquals(100, first(orders).unmatchQuantity);
		// Type filter 1, item 2, leaves out sells, so the first row is either absent or not a
		// sell. Item 1 then brings back the sells only, with AAA first.
		filter(again, R.id.account_view_order_history_tv_type_1, 2);
		history(again, orders);
		assertTrue(count(orders) == 0 || !first(orders).sellbuy.equals("Sell"));
		filter(again, R.id.account_view_order_history_tv_type_1, 1);
		App.waitFor("sells only", () -> count(orders) > 0 && first(orders).code.equals("AAA"));
		// Type filter 2, item 1, shows orders that are partly matched; item 2 brings back
		// unmatched orders, where the new sell is still unmatched at 100.
		filter(again, R.id.account_view_order_history_tv_type_2, 1);
		history(again, orders);
		assertTrue(count(orders) == 0 || first(orders).unmatchQuantity < first(orders).orderQuantity);
		filter(again, R.id.account_view_order_history_tv_type_2, 2);
		App.waitFor("unmatched only", () -> count(orders) > 0 && first(orders).unmatchQuantity == 100);

		// A to-date of yesterday ends before today's order, so the list is empty. Picking today
		// brings it back.
		again.findViewById(R.id.account_view_order_history_tv_to_date).performClick();
		pickDate(-1);
		history(again, orders);
		assertEquals(0, count(orders));
		again.findViewById(R.id.account_view_order_history_tv_to_date).performClick();
		pickDate(0);
		App.waitFor("today's unmatched sell", () -> count(orders) > 0);
		String no = first(orders).orderNo;
		// A tap on an order row opens the order screen on tab 2, the amend tab, carrying that
		// order's number.
		orders.performItemClick(null, 0, 0);
		App.idle();
		TradeOrderActivity amend = App.screen(TradeOrderActivity.class);
		assertEquals(2, amend.getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", -1));
		assertEquals(no, amend.getIntent().getStringExtra("EX_TRADE_ORDER_ORDER_NO"));
		App.waitFor("the amend tab filled", () -> text(amend, R.id.trade_order_txt_amend_order_no).equals(no));
		assertEquals("AAA 100", text(amend, R.id.trade_order_txt_stock_name) + " " + text(amend, R.id.trade_order_edittext_amend_amend_volume));

		AccountViewActivity third = view(3);
		third.findViewById(R.id.account_view_btn_margin).performClick();
		App.waitFor("margin", () -> text(third, R.id.account_view_margin_tv_withdrawable_amount).matches("[0-9,]+"));
		third.findViewById(R.id.account_view_btn_rights).performClick();
		ListView rights = third.findViewById(R.id.account_view_rights_list);
		// The default account holds 4 rights rows, with AAA first.
		App.waitFor("rights", () -> count(rights) == 4);
		assertEquals("AAA", ((DSO601008_LIST) rights.getAdapter().getItem(0)).code);

		// account -02 picked, the transfer, then the account view afresh: its header and orders of one account
		int two = 0;
		// Finds the popup position of the -02 sub-account by its text rather than by a fixed
		// index.
		while (!Account.getListAccountMenu().get(two).startsWith("0001234567-02")) {
			two++;
		}
		// The account is switched while the margin tab shows, so the rights tab has to reload when
		// it is opened again.
		third.findViewById(R.id.account_view_btn_margin).performClick();
		third.findViewById(R.id.account_view_tv_account).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, two, two);
		App.settle();
		// picked on the margin tab: the rights tab asks again for -02, which holds CVT
		third.findViewById(R.id.account_view_btn_rights).performClick();
		App.waitFor("-02's rights", () -> count(rights) == 1 && ((DSO601008_LIST) rights.getAdapter().getItem(0)).code.equals("CVT"));
		// After the transfer screen, a fresh account view is expected to show -01 again in its
		// header and its orders.
		App.pick(3, 0, AccountFundTranferMainSubViewActivity.class);
		AccountViewActivity fourth = view(3);
		fourth.findViewById(R.id.account_view_btn_order_history).performClick();
		ListView fresh = fourth.findViewById(R.id.account_view_order_history_list);
		App.waitFor("-01's orders", () -> count(fresh) > 0 && first(fresh).code.equals("AAA"));
		assertEquals("0001234567-01", text(fourth, R.id.account_view_tv_account).substring(0, 13));
	}

	@Test
	public void j27BankWithdrawal() {
		login();
		AccountBankingViewActivity bank = App.pick(3, 3, AccountBankingViewActivity.class);
		App.waitFor("deposit and bank accounts", () -> bank.findViewById(R.id.bank_button_view_accept).isEnabled()
				&& !text(bank, R.id.bank_w_tv_withdrawable_amount).isEmpty());
		assertEquals("201", text(bank, R.id.bank_w_tv_registered_account));
		long before = Long.parseLong(digits(bank, R.id.bank_w_tv_withdrawable_amount));
		((EditText) bank.findViewById(R.id.bank_w_edit_amount)).setText("");
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		assertEquals(bank.getString(R.string.amount_enter_message), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// An amount larger than the withdrawable amount is refused with the over-limit message.
		type(bank, R.id.bank_w_edit_amount, "5000000000");
		// Done pressed again keeps the amount grouped
		((EditText) bank.findViewById(R.id.bank_w_edit_amount)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("5,000,000,000", text(bank, R.id.bank_w_edit_amount));
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		assertEquals(bank.getString(R.string.amount_enter_message_over), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		((EditText) bank.findViewById(R.id.bank_w_edit_amount)).setText("1000000");
		bank.findViewById(R.id.bank_button_view_accept).performClick();
		assertTrue(App.message().endsWith(bank.getString(R.string.withdrawal_confirm_message)));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// The reply message names the registered bank.
		App.waitFor("the withdrawal's reply", () -> App.dialog() != null && App.message().contains("Vietcombank"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("less to withdraw", () -> digits(bank, R.id.bank_w_tv_withdrawable_amount).equals(String.valueOf(before - 1000000)));

		bank.findViewById(R.id.bank_button_view_list).performClick();
		ListView requests = bank.findViewById(R.id.bank_l_list_view);
		App.waitFor("today's requests", () -> count(requests) > 0);
		int last = count(requests) - 1;
		// Row texts are joined by newlines, so a separate 1,000,000 field shows as
		// "\n1,000,000\n". The new request is the last row and is not cancelled yet.
		assertTrue(row(requests, last), row(requests, last).contains("\n1,000,000\n"));
		assertEquals("N", ((DSO920012_LIST) requests.getAdapter().getItem(last)).cancelyn);
		requests.performItemClick(null, last, last);
		// a from-date picked after the row reloads the list: no row left selected to cancel
		bank.findViewById(R.id.bank_l_tv_form_day).performClick();
		pickDate(0);
		// Reloading the list clears the selection, so the cancel button stays disabled until a row
		// is tapped again.
		App.waitFor("today's requests again", () -> count(requests) > last);
		assertFalse(bank.findViewById(R.id.bank_l_btn_cancel_request).isEnabled());
		requests.performItemClick(null, last, last);
		bank.findViewById(R.id.bank_l_btn_cancel_request).performClick();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the cancel's reply", () -> App.dialog() != null && App.message().contains("cancelled"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// After cancelling, the same last row is expected to carry the cancelled flag Y.
		App.waitFor("the request cancelled", () -> count(requests) > last
				&& ((DSO920012_LIST) requests.getAdapter().getItem(last)).cancelyn.equals("Y"));
		bank.findViewById(R.id.bank_l_tv_form_day).performClick();
		// A from-date of tomorrow leaves no rows.
		pickDate(1);
		App.settle();
		assertEquals(0, count(requests));

		bank.findViewById(R.id.bank_button_view_withdrawal).performClick();
		// The cancelled withdrawal restores the withdrawable amount to its value from before the
		// withdrawal.
		App.waitFor("the amount back", () -> digits(bank, R.id.bank_w_tv_withdrawable_amount).equals(String.valueOf(before)));
	}

	@Test
	public void j28SubAccountTransfer() {
		login();
		AccountFundTranferMainSubViewActivity transfer = App.pick(3, 0, AccountFundTranferMainSubViewActivity.class);
		App.waitFor("the balance", () -> !text(transfer, R.id.account_fund_transfer_mainsub_withdraw_count).isEmpty());
		assertEquals("0001234567-02", text(transfer, R.id.account_fund_transfer_mainsub_account_receive));
		// Balance read first; one unit more than it is then entered to go over the limit.
		long before = Long.parseLong(digits(transfer, R.id.account_fund_transfer_mainsub_withdraw_count));
		((EditText) transfer.findViewById(R.id.account_fund_transfer_mainsub_transfer_amount)).setText(String.valueOf(before + 1));
		transfer.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		// An amount over the balance is refused without showing any dialog.
		assertTrue(App.dialog() == null);
		((EditText) transfer.findViewById(R.id.account_fund_transfer_mainsub_transfer_amount)).setText("2000000");
		transfer.findViewById(R.id.account_fund_transfer_mainsub_confirm).performClick();
		assertTrue(App.message().endsWith(transfer.getString(R.string.fund_transfer_confirm_message)));
		// On this screen the positive button confirms the transfer, unlike the withdrawal's
		// negative one.
		App.click(AlertDialog.BUTTON_POSITIVE);
		App.waitFor("the transfer's reply", () -> App.dialog() != null && App.message().contains("0001234567-02"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("less to move", () -> digits(transfer, R.id.account_fund_transfer_mainsub_withdraw_count)
				.equals(String.valueOf(before - 2000000)));

		transfer.findViewById(R.id.account_fund_transfer_mainsub_btn_list).performClick();
		ListView list = transfer.findViewById(R.id.lst_fund_transfer_mainsub);
		App.waitFor("today's transfers", () -> count(list) > 0);
		String row = row(list, count(list) - 1);
		assertTrue(row, row.contains("0001234567-02") && row.contains("\n2,000,000\n"));
		transfer.findViewById(R.id.fund_transfer_mainsub_list_start_date).performClick();
		pickDate(1);
		// The count view shows 0 once the start date is tomorrow, and the adapter is empty as
		// well.
		App.waitFor("no transfers from tomorrow", () -> text(transfer, R.id.fund_transfer_mainsub_list_count).equals("0"));
		assertEquals(0, count(list));
		// Account popup item 1 is the -02 sub-account, and the header shows it after the pick.
		filter(transfer, R.id.account_fund_transfer_mainsub_txt_name_account, 1);
		assertTrue(text(transfer, R.id.account_fund_transfer_mainsub_txt_name_account).startsWith("0001234567-02"));
	}

	@Test
	public void j29Subscription() {
		login();
		AccountSubscriptionViewActivity rights = App.pick(3, 2, AccountSubscriptionViewActivity.class);
		ListView list = rights.findViewById(R.id.lst_account_subscription);
		// The default account has two open rights issues. Row 1 is HBC, and its row text includes
		// 10,000.
		App.waitFor("open rights issues", () -> count(list) == 2);
		String hbc = row(list, 1);
		assertTrue(hbc, hbc.startsWith("HBC\n") && hbc.contains("10,000"));
		rights.findViewById(R.id.account_subscription_txt_name_account).performClick();
		ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		// Item 2 of the account popup differs from the current account, so refresh empties the
		// rows and relabels the header.
		accounts.performItemClick(null, 2, 2);
		App.settle();
		// The -02 account is expected to end with no rows and the header showing that account.
		assertTrue(count(list) == 0 && text(rights, R.id.account_subscription_txt_name_account).startsWith("0001234567-02"));
	}

	@Test
	public void j30SecuredLoan() {
		login();
		// a sale matched today (at the best bid): its proceeds are in the cash already, nothing is lent on them
		TradeOrderActivity order = App.pick(2, 2, TradeOrderActivity.class);
		App.waitFor("AAA's quote", () -> text(order, R.id.trade_order_txt_stock_name).equals("AAA"));
		order.findViewById(R.id.trade_order_button_view_sell).performClick();
		App.waitFor("AAA's sellable volume", () -> order.findViewById(R.id.trade_order_button_sell_sell).isEnabled());
		type(order, R.id.trade_order_edittext_sell_sell_volume, "100");
		type(order, R.id.trade_order_edittext_sell_sell_price, "23850");
		order.findViewById(R.id.trade_order_button_sell_sell).performClick();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the sale", () -> App.dialog() != null && App.message().contains("matched"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		AccountSecuredLoanViewActivity loans = App.pick(3, 1, AccountSecuredLoanViewActivity.class);
		ListView sales = loans.findViewById(R.id.lst_account_secured_loan);
		App.waitFor("sales to lend on", () -> count(sales) > 0);
		// Only one sale can be lent on, because today's matched sale adds no row.
		assertEquals(1, count(sales));
		int earlier = 0;
		while (((DSO910010_LIST) sales.getAdapter().getItem(earlier)).selldate.equals(TODAY)) {
			earlier++;
		}
		// The amount open for lending and the sale date are kept from that row for the checks
		// after the loan.
		double able = ((DSO910010_LIST) sales.getAdapter().getItem(earlier)).loanpsnlamt;
		String sold = ((DSO910010_LIST) sales.getAdapter().getItem(earlier)).selldate;
		sales.performItemClick(null, earlier, earlier);
		App.idle();
		EnterSecuredLoanViewActivity form = App.screen(EnterSecuredLoanViewActivity.class);
		ListView rows = form.findViewById(R.id.lv_enter_secured_loan);
		App.waitFor("the sales of that day", () -> count(rows) == 2);
		EditText amount = form.findViewById(R.id.et_loan_amt_enter_secured_loan);
		amount.setText("0");
		form.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
		assertEquals(form.getString(R.string.amount_enter_message), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// One unit more than the amount open for lending triggers the overflow message. The field
		// is reset to the largest amount allowed, as the next assertion checks.
		amount.setText(String.valueOf((long) able + 1));
		form.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
		assertEquals(form.getString(R.string.overflow_amount_message), App.message());
		assertEquals(String.valueOf((long) able), amount.getText().toString());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		amount.setText("30000000");
		form.findViewById(R.id.btn_confirm_enter_secured_loan).performClick();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		App.waitFor("the loan's reply", () -> App.dialog() != null && App.message().contains("30,000,000"));
		// The positive button closes the loan's reply, after which the first row of that day has
		// nothing left to lend.
		App.click(AlertDialog.BUTTON_POSITIVE);
		App.waitFor("less to lend", () -> count(rows) == 2 && ((DSO910011_LIST) rows.getAdapter().getItem(0)).loanpsnlamt == 0);

		AccountSecuredLoanViewActivity again = App.pick(3, 1, AccountSecuredLoanViewActivity.class);
		ListView left = again.findViewById(R.id.lst_account_secured_loan);
		// Reopened, the list shows the same sale date, with the open amount reduced by exactly
		// 30,000,000.
		App.waitFor("what is left", () -> count(left) > 0 && ((DSO910010_LIST) left.getAdapter().getItem(0)).selldate.equals(sold)
				&& ((DSO910010_LIST) left.getAdapter().getItem(0)).loanpsnlamt == able - 30000000);
		again.findViewById(R.id.account_secured_loan_btn_history).performClick();
		ListView history = again.findViewById(R.id.lst_account_secured_loan_history);
		App.waitFor("today's loans", () -> count(history) == 2);
		assertEquals("AAA", ((DSO910012_LIST) history.getAdapter().getItem(0)).shortcode);
	}

	@Test
	public void j31ChangePassword() {
		login();
		ChangePasswordActivity change = App.pick(3, 5, ChangePasswordActivity.class);
		// An empty current password is refused before any request is sent.
		change(change, "", "2468", "2468");
		assertEquals(change.getString(R.string.enter_old_password), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		change(change, "1111", "2468", "2469");
		assertEquals(change.getString(R.string.password_not_match), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		change(change, "1111", "1111", "1111");
		assertEquals(change.getString(R.string.same_as_old_password), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		change(change, "1112", "2468", "2468");
		// A wrong current password draws the error message followed by a failure count, which is 1
		// here.
		App.waitFor("the count", () -> App.dialog() != null && App.message().equals(change.getString(R.string.password_error_message) + "1"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		change(change, "1111", "2468", "2468");
		App.waitFor("the change", () -> App.dialog() != null && App.message().contains("changed"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// The password in use before the change is refused once the change is done.
		change(change, "1111", "1357", "1357");
		App.waitFor("the old one refused", () -> App.dialog() != null && App.message().startsWith(change.getString(R.string.password_error_message)));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// Changes back, so later steps start from the same password as the test.
		change(change, "2468", "1111", "1111");
		App.waitFor("the new one taken", () -> App.dialog() != null && App.message().contains("changed"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// a new password typed with a trailing space is taken trimmed
		change(change, "1111", "1357 ", "1357");
		App.waitFor("the spaced one taken", () -> App.dialog() != null && App.message().contains("changed"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// The trimmed password logs the change back, and the account ends with the password it
		// started with.
		change(change, "1357", "1111", "1111");
		App.waitFor("the trimmed one taken", () -> App.dialog() != null && App.message().contains("changed"));
		App.click(AlertDialog.BUTTON_NEGATIVE);
	}

	/**
	 * Fills the current, new and confirm fields, then presses confirm.
	 */
	private static void change(Activity screen, String old, String password, String confirm) {
		((EditText) screen.findViewById(R.id.account_change_pass_old_pass)).setText(old);
		((EditText) screen.findViewById(R.id.account_change_pass_new_pass)).setText(password);
		((EditText) screen.findViewById(R.id.account_change_pass_confirm_new_pass)).setText(confirm);
		screen.findViewById(R.id.account_change_pass_confirm).performClick();
		App.idle();
	}

	/** Sets the date picker that is showing to today plus days and accepts it. */
	private static void pickDate(int days) {
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, days);
		// Calendar.MONTH and the picker both count months from 0, so the values pass through
		// unchanged. Calendar.add rolls over month and year ends, for example for days -1 on the
		// first of a month.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		App.idle();
	}

	/** Logs in as demo and, as a user would, waits for the first screen's indices and sectors (replies share one listener). */
	private static void login() {
		App.login("demo", "demo123", "1234");
		MarKetInfoActivity market = App.screen(MarKetInfoActivity.class);
		ListView indices = market.findViewById(R.id.lst_market_info_index);
		ListView sectors = market.findViewById(R.id.lst_market_info_business);
		// The activity fills Utils.nameBusiness with one name per sector, so equal counts mean
		// every sector has its row, along with the 4 indices.
		App.waitFor("the indices", () -> count(indices) == 4 && count(sectors) == Utils.nameBusiness.size());
	}

	/** The account view with its balance shown (a user waits for it before changing tabs). */
	private static AccountViewActivity view(int rows) {
		// Item 4 of tab 3 is the account view. The deposit text must be digits and commas only,
		// which shows the balance reply has been applied.
		AccountViewActivity view = App.pick(3, 4, AccountViewActivity.class);
		ListView balance = view.findViewById(R.id.account_view_balance_list);
		App.waitFor("balance rows", () -> count(balance) >= rows);
		assertTrue(text(view, R.id.account_view_balance_tv_deposit).matches("[0-9,]+"));
		return view;
	}

	/** The texts of a list's row as the adapter shows it. */
	private static String row(ListView list, int position) {
		// A null convertView makes the adapter build a new row view for that position.
		return App.texts(list.getAdapter().getView(position, null, list));
	}

	private static DSO601001_RECV.ListItem first(ListView list) {
		// Casts to an order-history row, so it is only used on the order-history list.
		return (DSO601001_RECV.ListItem) list.getAdapter().getItem(0);
	}

	/** Picks item of the popup behind the view id (an order-history filter, the accounts). */
	private static void filter(Activity screen, int id, int item) {
		screen.findViewById(id).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist);
		choices.performItemClick(null, item, item);
		App.idle();
	}

	/** Waits for the order history's reply: its count matches the rows (the list is emptied before each request). */
	private static void history(Activity view, ListView orders) {
		// For example, with 3 rows the count text must read "Count : 3".
		App.waitFor("the order history", () -> text(view, R.id.account_view_order_history_tv_count).equals("Count : " + count(orders)));
	}

	private static int count(ListView list) {
		// A list with no adapter yet counts 0 rows, for example before a screen's first reply.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	private static void type(Activity screen, int id, String text) {
		EditText edit = screen.findViewById(id);
		edit.setText(text);
		// Done triggers the screen's editor handling, which groups the amount and fills the
		// dependent fields.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
	}

	private static String digits(Activity screen, int id) {
		// Keeps digits only, so "5,000,000,000" becomes "5000000000" and can be parsed as a long.
		return text(screen, id).replaceAll("[^0-9]", "");
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
