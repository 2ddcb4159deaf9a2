/*
 * Runs start, login and menu jobs through the App host helper under Robolectric, one test per job.
 * Each test begins with App.start or App.login, drives views with clicks and text, answers dialogs
 * with App.click and App.answerOtp, and waits for asynchronous replies with App.waitFor. Checks
 * read shared state as well as views: JStatus.shared() for issues, products, business and
 * accounts, static fields of Constant and Account, and Robolectric shadows for alarms, dialogs,
 * started intents and killed processes. The helpers at the end read text, count reader threads and
 * check the support call.
 */
package com.lorvidor;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kis.mts.R;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AccountAll;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Constant;
import com.lorvidor.activity.AccountViewActivity;
import com.lorvidor.activity.GateViewActivity;
import com.lorvidor.activity.InstallActivity;
import com.lorvidor.activity.LoginActivity;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.MarketInfoDetailsActivity;
import com.lorvidor.activity.ProductCurrentPriceActivity;
import com.lorvidor.activity.SearchProductActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.SupportActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, OTP, settings, support, exit, account and stock pickers, market overview. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

	@Test
	public void j1StartPassesTheGate() {
		App.start();
		// Starting writes master.tbl to external storage and loads the issue table from it.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "master.tbl").isFile());
		// Without a language change the issue name comes back in the default language; j5 shows
		// the English one.
		assertEquals("Nhua An Anh", name(JStatus.shared().issueFromCode("AAA")));
		for (String code : new String[] {"BCM", "CAAA2401", "HBC", "HNE", "UPC"}) {
			assertTrue(code, JStatus.shared().issueFromCode(code) != null);
		}
		// product and business are lists of maps keyed by column name.
		assertEquals("VN30F1M", JStatus.shared().product.get(0).get("CODE"));
		assertEquals("801", JStatus.shared().business.get(0).get("CODE"));
	}

	@Test
	public void j2LogIn() {
		LoginActivity login = App.start();
		// An empty account is refused on the device with enter_account_message, before anything is
		// sent.
		App.enter(login, "", "demo123");
		assertEquals(login.getString(R.string.enter_account_message), App.message());
		App.click(AlertDialog.BUTTON_POSITIVE);
		// A password of one space counts as empty.
		App.enter(login, "demo", " ");
		assertEquals(login.getString(R.string.enter_password_message), App.message());
		App.click(AlertDialog.BUTTON_POSITIVE);

		App.enter(login, "demo", "demo124");
		App.waitFor("the server's refusal", () -> App.dialog() != null);
		assertEquals("Invalid user ID or password", App.message());
		App.click(AlertDialog.BUTTON_POSITIVE);
		// After the refusal the login button is enabled again, so the user can retry.
		assertTrue(login.findViewById(R.id.btn_login).isEnabled());
		// the OTP dialog cancelled, then Login again: the accounts are not added twice
		App.enter(login, "demo", "demo123");
		App.waitFor("the OTP dialog", () -> App.dialog() != null);
		App.dialog().cancel();
		// idle runs the main looper's pending tasks, so the cancel has taken effect before the
		// next login.
		App.idle();

		// The account in upper case still logs in.
		App.enter(login, "DEMO", "demo123");
		App.answerOtp("1234");
		App.waitFor("MainActivity", () -> App.started(MainActivity.class));
		// Three accounts after two OTP prompts show the cancelled attempt added none.
		assertEquals(3, JStatus.shared().accounts.size());
		// NUMBER is stored with padding, so it is trimmed before the compare.
		assertEquals("000123456701", JStatus.shared().accounts.get(0).get("NUMBER").toString().trim());
		// the login's connect replaced the gate's reader of the main socket
		assertEquals(1, mainSocketReaders());
	}

	@Test
	public void j3Otp() {
		LoginActivity login = App.start();
		App.enter(login, "trader", "trade456");
		App.answerOtp("1234");
		// A wrong OTP for this user brings a dialog whose message begins with otp_error_message.
		App.waitFor("the OTP error", () -> App.dialog() != null && App.message().startsWith(login.getString(R.string.otp_error_message)));
		App.click(AlertDialog.BUTTON_POSITIVE);
		// An empty OTP is refused on the device with otp_enter_message.
		App.answerOtp("");
		assertEquals(login.getString(R.string.otp_enter_message), App.message());
		App.click(AlertDialog.BUTTON_POSITIVE);
		// Five digits are refused with otp_overflow_message; four digits go through.
		App.answerOtp("56789");
		assertEquals(login.getString(R.string.otp_overflow_message), App.message());
		App.click(AlertDialog.BUTTON_POSITIVE);
		App.answerOtp("5678");
		App.waitFor("MainActivity", () -> App.started(MainActivity.class));
		TabWidget tabs = ((MainActivity) App.next()).getTabWidget();
		// This user's session shows tab 2.
		assertEquals(View.VISIBLE, tabs.getChildAt(2).getVisibility());

		// With null as the third argument the session has no accounts, and only tabs 0 and 4 are
		// visible.
		tabs = App.login("demo", "demo123", null).getTabWidget();
		for (int tab = 0; tab < 5; tab++) {
			assertEquals("tab " + tab, tab == 0 || tab == 4 ? View.VISIBLE : View.INVISIBLE, tabs.getChildAt(tab).getVisibility());
		}
		assertTrue(JStatus.shared().accounts.isEmpty());
		// Both account stores are empty too, not only JStatus's list.
		assertTrue(AccountAll.isEmtyAccount() && AccountDerivative.isEmtyAccount());
	}

	@Test
	public void j4RememberUserAndPassword() {
		LoginActivity login = App.start();
		// Both toggles are turned on before the first login.
		login.findViewById(R.id.toggle_save_user).performClick();
		login.findViewById(R.id.toggle_save_pass).performClick();
		App.enter(login, "demo", "demo123");
		App.answerOtp("1234");

		// A new start restores the user and the password from the earlier login.
		login = App.start();
		assertEquals("demo", text(login, R.id.edt_username));
		assertEquals("demo123", text(login, R.id.edt_password));
		ToggleButton savePassword = login.findViewById(R.id.toggle_save_pass);
		assertTrue(savePassword.isChecked());
		// Turning the password toggle off before the next login keeps the user but clears the
		// saved password on the start after it.
		savePassword.performClick();
		App.enter(login, "demo", "demo123");
		App.answerOtp("1234");

		login = App.start();
		assertEquals("demo", text(login, R.id.edt_username));
		assertEquals("", text(login, R.id.edt_password));
	}

	@Test
	public void j5Language() {
		// The language button shows the vietnamese label before any change.
		App.start().findViewById(R.id.btn_install).performClick();
		InstallActivity install = (InstallActivity) App.next();
		Button language = install.findViewById(R.id.btn_change_language);
		assertEquals(install.getString(R.string.vietnamese), language.getText().toString());
		language.performClick();
		shadowOf(App.dialog()).clickOnItem(1);
		App.idle();
		// Picking item 1 and then the positive button leaves the app running.
		App.click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(App.exited());
		language.performClick();
		shadowOf(App.dialog()).clickOnItem(1);
		App.idle();
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// Picking item 1 and then the negative button exits the app and schedules an alarm.
		assertTrue(App.exited());
		AlarmManager alarms = (AlarmManager) install.getSystemService(Context.ALARM_SERVICE);
		// The alarm's pending intent restarts at GateViewActivity.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(GateViewActivity.class.getName(), restart.getComponent().getClassName());

		App.start().findViewById(R.id.btn_install).performClick();
		// After the restart the language is "E" and issue names come back in English.
		assertEquals("E", Constant.Language);
		assertEquals("An Anh Plastics", name(JStatus.shared().issueFromCode("AAA")));
		install = (InstallActivity) App.next();
		// The button then shows the english label.
		assertEquals(install.getString(R.string.english), text(install, R.id.btn_change_language));
	}

	@Test
	public void j6CallSupport() {
		// Support can be called both from the login screen and, after login, from the menu pick at
		// 4, 2.
		App.start().findViewById(R.id.btn_support).performClick();
		App.next().findViewById(R.id.btn_call_support).performClick();
		assertCalledSupport();

		App.login("demo", "demo123", "1234");
		App.pick(4, 2, SupportActivity.class).findViewById(R.id.btn_call_support).performClick();
		assertCalledSupport();
	}

	@Test
	public void j7Exit() {
		LoginActivity login = App.start();
		login.findViewById(R.id.btn_install).performClick();
		App.next().findViewById(R.id.btn_exit_app).performClick();
		// The exit button asks for confirmation; the negative button keeps the app running.
		assertEquals(login.getString(R.string.exit_confirm_message), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(App.exited());
		App.back();
		// Back on the login screen finishes it and kills the process, with no confirmation.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		App.login("demo", "demo123", "1234");
		// Picking 4, 0 after login asks for exit confirmation too.
		App.pick(4, 0, MarKetInfoActivity.class);
		assertEquals(login.getString(R.string.exit_confirm_message), App.message());
		App.click(AlertDialog.BUTTON_NEGATIVE);
		// The negative button closes the dialog without exiting; a second pick and the positive
		// button then exit.
		assertNull(App.dialog());
		assertFalse(App.exited());
		App.pick(4, 0, MarKetInfoActivity.class);
		App.click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(App.exited());
	}

	@Test
	public void j9PickAnAccount() {
		App.login("demo", "demo123", "1234");
		AccountViewActivity view = App.pick(3, 4, AccountViewActivity.class);
		TextView account = view.findViewById(R.id.account_view_tv_account);
		// The view opens on sub-account 01.
		assertTrue(account.getText().toString().startsWith("0001234567-01"));
		account.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		ListView accounts = popup.findViewById(R.id.dialoglist);
		// The popup has one row per entry of the account menu, and the last entry is sub-account
		// 02.
		assertEquals(Account.getListAccountMenu().size(), accounts.getCount());
		int last = accounts.getCount() - 1;
		assertTrue(Account.getListAccountMenu().get(last).startsWith("0001234567-02"));
		accounts.performItemClick(null, 0, 0);
		// Picking a row closes the popup; picking row 0 keeps sub-account 01.
		assertFalse(popup.isShowing());
		assertTrue(account.getText().toString().startsWith("0001234567-01"));
		account.performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).performItemClick(null, last, last);
		assertTrue(account.getText().toString().startsWith("0001234567-02"));
		// Picking the last row switches both the label and Account.getSubNo to 02.
		assertEquals("02", Account.getSubNo());
	}

	@Test
	public void j10SearchAStockAndAProduct() {
		App.login("demo", "demo123", "1234");
		StockCurrentPriceActivity price = App.pick(1, 0, StockCurrentPriceActivity.class);
		price.findViewById(R.id.stock_current_price_btn_search_stock).performClick();
		SearchStockActivity search = (SearchStockActivity) App.next();
		// Each row holds a tab button, that tab's list and the count expected there with "hb"
		// typed before the tabs are clicked.
		int[][] tabs = {{R.id.search_stock_btn_hose, R.id.list_search_stock_hose, 5},
				{R.id.search_stock_btn_hnx, R.id.list_search_stock_hnx, 4}, {R.id.search_stock_btn_upcom, R.id.list_search_stock_upcom, 2},
				{R.id.search_stock_btn_cw, R.id.list_search_stock_cw, 1}, {R.id.search_stock_btn_all, R.id.list_search_stock_all, 12}};
		EditText query = search.findViewById(R.id.edt_search_stock);
		query.setText("hb");
		for (int[] tab : tabs) {
			search.findViewById(tab[0]).performClick();
			App.idle();
			assertEquals(tab[2], ((ListView) search.findViewById(tab[1])).getCount());
		}
		ListView all = search.findViewById(R.id.list_search_stock_all);
		query.setText("zz");
		App.idle();
		// With "zz", which matches nothing, the all list holds all 12 stocks; typing "hb" again
		// narrows it to HBC alone.
		assertEquals(12, all.getCount());
		query.setText("hb");
		App.idle();
		assertEquals(1, all.getCount());
		all.performItemClick(null, 0, 0);
		// Picking a row stores the symbol in Constant.searchSym; back on the price screen, that
		// stock's price is requested.
		assertEquals("HBC", Constant.searchSym);
		App.back();
		App.waitFor("the current price of HBC", () -> "HBC".equals(text(price, R.id.txt_stock_current_price_stock_name)));

		App.pick(0, 4, android.app.Activity.class);
		ProductCurrentPriceActivity product = App.pick(1, 0, ProductCurrentPriceActivity.class);
		product.findViewById(R.id.product_current_price_btn_search_product).performClick();
		SearchProductActivity products = (SearchProductActivity) App.next();
		ListView list = products.findViewById(R.id.list_search_product_all);
		App.idle();
		// The product list holds four entries before any text is typed.
		assertEquals(4, list.getCount());
		query = products.findViewById(R.id.edt_search_product);
		query.setText("X");
		App.idle();
		// Unlike the stock search, input that matches nothing leaves the product list empty.
		assertEquals(0, list.getCount());
		// Enter on input that matched nothing picks no product
		query.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertFalse(products.isFinishing());
		query.setText("");
		App.idle();
		assertEquals(4, list.getCount());
		query.setText("2q");
		App.idle();
		// "2q" leaves VN30F2Q as the first row, and picking it stores it in Constant.searchSym.
		list.performItemClick(null, 0, 0);
		assertEquals("VN30F2Q", Constant.searchSym);
	}

	@Test
	public void j12MarketOverview() {
		App.login("demo", "demo123", "1234");
		MarKetInfoActivity market = App.screen(MarKetInfoActivity.class);
		ListView indices = market.findViewById(R.id.lst_market_info_index);
		ListView sectors = market.findViewById(R.id.lst_market_info_business);
		// Both lists are filled by replies, so the wait is on the two counts together.
		App.waitFor("4 indices and 4 sectors", () -> indices.getCount() == 4 && sectors.getCount() == 4);
		String shown = App.texts(indices);
		for (String index : new String[] {"VN-Index", "HNX-Index", "UPCOM-Index", "HNX30-Index"}) {
			assertTrue(index, shown.contains(index));
		}
		assertTrue(App.texts(sectors).contains("Nhua va hoa chat"));

		indices.performItemClick(null, 0, 0);
		Intent detail = App.screen(MarketInfoDetailsActivity.class).getIntent();
		// Clicking the first index opens its details with code "001" and its price strings as
		// extras.
		assertEquals("001", detail.getStringExtra(Constant.EX_MARKET_INFO_DETAIL_CODE));
		String last = detail.getStringExtra("getLastprice");
		assertTrue(shown.contains("VN-Index\n" + last));
		// Last price minus change must be 1180.25; for example, a last price of 1185.50 with a
		// change of 5.25 passes.
		assertEquals(1180.25, Double.parseDouble(last) - Double.parseDouble(detail.getStringExtra("getLastchange")), 0.01);

		// picked again, the overview starts afresh
		MarKetInfoActivity again = App.pick(0, 3, MarKetInfoActivity.class);
		// A new instance shows the overview was built again, not reused.
		assertNotSame(market, again);
		ListView fresh = again.findViewById(R.id.lst_market_info_business);
		App.waitFor("the overview again", () -> fresh.getCount() == 4);
	}

	private static void assertCalledSupport() {
		// getNextStartedActivity removes the intent it returns, so each call checks a new start.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call target must be the support number followed by ",#2".
		assertEquals("+15550100000,#2", call.getData().getSchemeSpecificPart());
	}

	private static int mainSocketReaders() {
		int readers = 0;
		// Takes one snapshot of all threads and counts those with a SocketManager$ReaderMessage
		// frame anywhere in their stack; the break counts each thread once.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().equals("com.lorvidor.Protocol.Socket.SocketManager$ReaderMessage")) {
					readers++;
					break;
				}
			}
		}
		return readers;
	}

	private static String name(HashMap<String, Object> issue) {
		// Throws NullPointerException when the issue or its NAME is missing, so an unknown code
		// fails the test here.
		return issue.get("NAME").toString();
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
