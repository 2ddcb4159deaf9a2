/*
 * Drives the news and notice screens end to end under Robolectric through the App host helper.
 * Each test logs in, opens a screen with App.pick, then waits for the list replies before checking
 * which rows arrived. The rows helper reads the adapter's private row list by reflection and turns
 * it into a space-separated string of seq numbers, so each expectation is a row of numbers in
 * display order. The stock helper drives the search screen that the news screen opens, then comes
 * back, which changes the stock the news list is filtered on. All waits go through App.waitFor,
 * because replies arrive asynchronously.
 */
package com.lorvidor;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.kis.mts.R;
import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.lorvidor.activity.MarKetInfoActivity;
import com.lorvidor.activity.NewsNoticeActivity;
import com.lorvidor.activity.NewsViewActivity;
import com.lorvidor.activity.SearchStockActivity;
import com.lorvidor.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Reads the shown text of the view with this id inside screen; the view must be a TextView or
	 * a subclass, or the cast throws.
	 */
	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Logs in and waits for the first screen's replies, as a user does before picking a screen. */
	private static void login() {
		// The news and notice picks below are made only after the market screen shows its four
		// sector rows, so they do not race the first screen's replies.
		App.login("demo", "demo123", "1234");
		ListView market = App.screen(MarKetInfoActivity.class).findViewById(R.id.lst_market_info_business);
		// Waiting for the exact count, not just a non-null adapter, keeps a half-filled list from
		// passing.
		App.waitFor("the market overview", () -> market.getAdapter() != null && market.getAdapter().getCount() == 4);
	}

	/** Waits for a list reply that leaves n rows, and returns the rows' seq numbers. */
	private static String rows(ListView list, int n) {
		// The wait needs exactly n rows, so a list still showing an earlier reply of another size
		// does not pass; for example, 10 rows do not satisfy rows(list, 6).
		App.waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		StringBuilder seqs = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// mData is the adapter's private backing list, read by reflection; if that field is
			// absent the helper fails there, not at an assertion.
			Object row = ReflectionHelpers.<List<?>>getField(list.getAdapter(), "mData").get(i);
			// Any row that is not a DSO710010_LIST is cast to DSO700010_LIST, so a row of a third
			// type throws ClassCastException.
			seqs.append(row instanceof DSO710010_LIST ? ((DSO710010_LIST) row).seq : ((DSO700010_LIST) row).seq).append(' ');
		}
		// trim drops the trailing space, so two rows give "108 102"; with n of 0 the result is "".
		return seqs.toString().trim();
	}

	/** Picks code in the search screen the news screen opens, and returns to it. */
	private static void stock(NewsViewActivity news, String code) {
		news.findViewById(R.id.news_view_controller_layout_stock).performClick();
		// App.next returns the screen the click just started, which here must be the stock search.
		SearchStockActivity search = (SearchStockActivity) App.next();
		((EditText) search.findViewById(R.id.edt_search_stock)).setText(code);
		((ListView) search.findViewById(R.id.list_search_stock_all)).performItemClick(null, 0, 0);
		// Returning to the news screen is what makes it ask for the picked stock's news.
		App.back();
	}

	/**
	 * Covers ten of thirteen news, a type filter, a stock filter, one opened article and a
	 * reopened screen.
	 */
	@Test
	public void j32News() {
		login();
		// The same pick arguments reopen this screen near the end of the test.
		NewsViewActivity news = App.pick(4, 4, NewsViewActivity.class);
		ListView list = news.findViewById(R.id.news_view_controller_listview);
		// 13 news in all: the newest 10
		assertEquals("113 112 111 110 109 108 107 106 105 104", rows(list, 10));

		news.findViewById(R.id.news_view_controller_btn_select_type).performClick();
		// getLatestDialog returns the type dialog the click just showed; item 2 in it is the
		// company-news type.
		Dialog types = ShadowDialog.getLatestDialog();
		((ListView) types.findViewById(R.id.dialoglist)).performItemClick(null, 2, 2);
		// The button now shows the chosen type, and the list keeps only the six company items.
		assertEquals("Company news", text(news.getWindow().getDecorView(), R.id.news_view_controller_btn_select_type));
		assertEquals("113 110 108 106 104 102", rows(list, 6));

		// a stock without news: an empty list
		ListAdapter shown = list.getAdapter();
		stock(news, "CVT");
		// An empty reply leaves no rows to wait for, so the wait is on the adapter being replaced
		// instead.
		App.waitFor("CVT's news", () -> list.getAdapter() != shown);
		assertEquals(0, list.getAdapter().getCount());
		stock(news, "AAA");
		// The company-news filter is still set, so AAA shows two rows.
		assertEquals("108 102", rows(list, 2));

		// Position 1 is row 102, whose article is checked below.
		list.performItemClick(null, 1, 1);
		View details = news.findViewById(R.id.news_view_controller_layout_details);
		App.waitFor("the article", () -> details.getVisibility() == View.VISIBLE);
		assertEquals("An Anh Plastics first-quarter profit up 12%", text(details, R.id.news_view_controller_details_txt_title));
		assertEquals("06/05/2024 : LVD News", text(details, R.id.news_view_controller_details_txt_details));
		// While an article is open, the list layout is hidden.
		assertEquals(View.GONE, news.findViewById(R.id.news_view_controller_layout_main).getVisibility());

		// picked again, the news start afresh on the list of the stock picked last
		NewsViewActivity again = App.pick(4, 4, NewsViewActivity.class);
		assertEquals("108 102", rows(again.findViewById(R.id.news_view_controller_listview), 2));
		// The reopened screen shows its list, not the article that was left open.
		assertEquals(View.VISIBLE, again.findViewById(R.id.news_view_controller_layout_main).getVisibility());
	}

	/**
	 * Checks that the notice list shows only customer notices, then opens one from each of two
	 * fresh screens.
	 */
	@Test
	public void j33Notices() {
		login();
		ListView news = App.pick(4, 4, NewsViewActivity.class).findViewById(R.id.news_view_controller_listview);
		// The news list is awaited first so that its request is answered before the notice screen
		// is picked.
		rows(news, 10);
		NewsNoticeActivity notices = App.pick(4, 3, NewsNoticeActivity.class);
		ListView list = notices.findViewById(R.id.news_notice_listview);
		// customer notices (type 2) only, newest first
		assertEquals("204 202 201", rows(list, 3));
		// Row 1 is seq 202; App.texts joins its title line and its source and time line, each
		// ending in a newline.
		assertEquals("New trading hours from 20 May\nLVD Securities : 08/05/2024 17:00\n",
				App.texts(list.getAdapter().getView(1, null, list)));
		// Row 0 is seq 204, the newest notice.
		list.performItemClick(null, 0, 0);
		View details = notices.findViewById(R.id.news_notice_layout_details);
		App.waitFor("the notice", () -> details.getVisibility() == View.VISIBLE);
		assertEquals("Fees for bank transfers waived in May", text(details, R.id.news_notice_txt_title));
		assertEquals("LVD Securities : 12/05/2024", text(details, R.id.news_notice_txt_details));
		assertEquals(View.GONE, list.getVisibility());

		// back to the news, which asks for its list again; then the notices afresh
		ListAdapter before = news.getAdapter();
		notices.onBackPressed();
		// Going back makes the news screen ask for its list again, so the wait is on the adapter
		// being replaced.
		App.waitFor("the news list again", () -> news.getAdapter() != before);
		notices = App.pick(4, 3, NewsNoticeActivity.class);
		ListView again = notices.findViewById(R.id.news_notice_listview);
		rows(again, 3);
		// Position 2 is seq 201, the oldest of the three.
		again.performItemClick(null, 2, 2);
		View text = notices.findViewById(R.id.news_notice_txt_content);
		// isShown also needs every parent to be visible, so it holds only once the details pane is
		// open.
		App.waitFor("the other notice", () -> text.isShown());
		assertEquals("The market is closed on 30 April and 1 May. Trading resumes on 2 May.", ((TextView) text).getText().toString());
		ListView fresh = App.pick(4, 3, NewsNoticeActivity.class).findViewById(R.id.news_notice_listview);
		assertEquals("204 202 201", rows(fresh, 3));
		// A third pick shows the list again, not the notice that was left open.
		assertEquals(View.VISIBLE, fresh.getVisibility());
	}
}
