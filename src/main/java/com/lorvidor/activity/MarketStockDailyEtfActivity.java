/*
 * Shows a paged daily list for one code and one base date, fetched from the server with DSO350030
 * requests. onResume chooses the code, resets the date to today and calls refresh. refresh clears
 * the rows on screen and sends the first request. Picking a date also calls refresh, and returning
 * from the search screen goes through onResume again. Each reply that carries the current request
 * key is added to dataList on the UI thread, together with its next and status values. While next
 * is positive, the scroll listener sends the following request with that status.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketStockDailyEtfAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO350030_LIST;
import com.lorvidor.Protocol.DSO.DSO350030_RECV;
import com.lorvidor.Protocol.DSO.DSO350030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Daily list for one code (sym) on a chosen base date, fetched 19 rows per request. Scrolling to
 * the end fetches the next page.
 */
public class MarketStockDailyEtfActivity extends LorviDorActivity implements View.OnClickListener {

	private AutofitTextView tvTitle;
	private Button btnCodeName, btnDailyDate;
	private ListView lvdailyEtf;
	private MarketStockDailyEtfAdapter dailyEtfAdapter;
	private ArrayList<DSO350030_LIST> dataList;
	/**
	 * Paging value from the last reply. A positive value means another page may be requested. -1
	 * means that no page may be requested yet, either because a new list was just started or
	 * because a page request is already in flight.
	 */
	private int next = -1;
	private String sym;
	private Date date;
	/**
	 * Continuation value from the last reply with a nonzero next. It is sent with the following
	 * page request.
	 */
	private int status;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier request and is ignored.
	 */
	private volatile short requestKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_stock_daily_etf);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume reads the saved code and falls back to "AAM". Later resumes take
		// Constant.searchSym when it is set, and otherwise copy the current code into it.
		if (sym == null) {
			sym = PreferenceUtils.getString(getApplicationContext(),
					"pref current price code", "AAM");
		} else {
			if (!Constant.searchSym.equals(""))
				sym = Constant.searchSym;
			else
				Constant.searchSym = sym;
		}

		// The base date goes back to today on every resume, so a date picked earlier is not kept
		// after leaving the screen.
		date = new Date();
		refresh();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_account:
			Intent i = new Intent(getApplicationContext(), SearchStockActivity.class);
			startActivity(i);
			break;
		case R.id.btn_market_stock_daily_date:
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int year = c.get(Calendar.YEAR) ;
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			first = true;
			// The dialog is built on the parent activity, so this screen must be hosted inside
			// one.
			new DatePickerDialog(this.getParent(), mDateSetListener, year, month, day).show();
			break;
		default:
			break;
		}

	}

	private void initView() {
		if (tvTitle == null)
			tvTitle = (AutofitTextView) findViewById(R.id.textview_title);

		if (btnCodeName == null)
			btnCodeName = (Button) findViewById(R.id.btn_account);

		btnCodeName.setOnClickListener(this);
		if (btnDailyDate == null)
			btnDailyDate = (Button) findViewById(R.id.btn_market_stock_daily_date);

		btnDailyDate.setOnClickListener(this);

		if (lvdailyEtf == null)
			lvdailyEtf = (ListView) findViewById(R.id.lv_macket_stock_daily_etf);
		lvdailyEtf.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the end of the list is visible
				if (next > 0) {
					if (totalItemCount > 0) {
						// With firstVisibleItem 10, 9 visible rows and 19 rows loaded, 10 + 9
						// equals 19, so the last row is on screen and the next page is requested.
						if (firstVisibleItem + visibleItemCount == totalItemCount) {
							sendDSO350030();
						}
					}
				}
			}
		});
	}

	private void refresh() {
		if (dataList != null)
			dataList.clear();
		if (btnCodeName != null)
			btnCodeName.setText(sym);

		if (btnDailyDate != null)
			btnDailyDate.setText(Utils.toYYYMMDD(date));

		if (dailyEtfAdapter != null) {
			dailyEtfAdapter.setData(null);
			dailyEtfAdapter.notifyDataSetChanged();

		}
		// Without this reset, a paging status left from the previous code or date would be sent
		// with the new first request.
		next = -1;
		sendDSO350030();

	}

	private void sendDSO350030() {
		if (sym != null) {
			DSO350030_SEND send = new DSO350030_SEND();
			send.setEtfCode(sym);
			send.setBasedate(Utils.getDateCurrent(date));
			send.setIreadcount(19);
			// This is a page request. Setting next to -1 here keeps further scroll callbacks from
			// resending until the reply sets next again.
			if (next > 0) {
				next = -1;
				send.setStatus(status);
			}
			byte[] data = null;
			try {
				data = send.build();
				// The key is the big-endian short at byte offset 10 of the built packet, and
				// replies carry it at the same offset.
				requestKey = ByteBuffer.wrap(data).getShort(10);
			} catch (Exception e) {
			}
			// If the build throws, data stays null and no request is sent.
			if (data != null) {

				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean isConnected, String message,
							byte[] byteArr) {
						// Replies received while disconnected, and packets of 11 bytes or fewer,
						// skip the key check.
						if (isConnected && byteArr.length > 11
								&& ByteBuffer.wrap(byteArr).getShort(10) != requestKey)
							return;
						String name = Utils.getNamePacket(byteArr, null, "");
						if (name.equals("DSO350030")) {
							final DSO350030_RECV recv = new DSO350030_RECV();
							recv.decoding(byteArr);
							// An empty page changes nothing, so next stays at -1 and paging stops.
							if (recv.list.size() > 0) {
								// dataList grows on the UI thread, where the adapter reads it.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (dataList == null) {
											dataList = new ArrayList<DSO350030_LIST>();
											dataList.addAll(recv.list);
										} else {
											dataList.addAll(recv.list);
										}
										if (dailyEtfAdapter == null) {
											dailyEtfAdapter = new MarketStockDailyEtfAdapter(
													getApplicationContext(), dataList);
											lvdailyEtf.setAdapter(dailyEtfAdapter);
										} else {
											dailyEtfAdapter.setData(dataList);
											dailyEtfAdapter.notifyDataSetChanged();
										}
										// A next of 0 ends paging, because the scroll listener
										// needs a positive value. status is kept only when more
										// pages may follow.
										next = recv.next;
										if (next != 0) {
											status = recv.status;

										}

									}
								});
							}
						}

					}
				});
			}
		}
	}

	/** Only the first date-set callback of each date dialog is handled. */
	private boolean first;

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			if (first) {
				// The deprecated Date constructor takes the year minus 1900 and a zero-based
				// month, which matches what the picker passes.
				date = new Date(year - 1900, monthOfYear, dayOfMonth);
				btnDailyDate.setText(Utils.toYYYMMDD(date));
				refresh();
				first = false;
			}
		}
	};
}
