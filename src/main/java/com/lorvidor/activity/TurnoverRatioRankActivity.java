/*
 * Shows a turnover ratio ranking, filtered by day range and market and loaded 10 rows at a time.
 * onCreate sets the defaults, finds the views, wires the listeners and loads the first page.
 * loadDataFromServer shows progress and sends DSO310060_SEND. Replies carrying the current request
 * key are parsed on the UI thread and appended to dataList, and they update next and status. A
 * SETUP_LIST_VIEW message then dismisses progress and builds or refreshes the adapter. Scrolling
 * to the bottom while next is true requests the following page with the stored key, and changing a
 * filter reloads from scratch.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.lorvidor.Adapter.TurnoverRatioRankAdapter;
import com.lorvidor.Protocol.DSO.DSO310060_RECV;
import com.lorvidor.Protocol.DSO.DSO310060_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class TurnoverRatioRankActivity extends LorviDorActivity implements
		View.OnClickListener {
	private static final String TAG = TurnoverRatioRankActivity.class.getSimpleName();
	private Context mContext;
	private Dialog mProgress;
	private Button btnDayType, btnMarketType;
	/**
	 * The index of the chosen label is sent as the date type. The order is today, 2, 3, 5, 10 and
	 * 20 days, so index 3 means 5 days.
	 */
	private String[] DayTypes;
	private int dayTypeIndex;
	/**
	 * Market index 0 is HSX, 1 is HNX, 2 is UPCOM and 3 is all. initView starts at 3.
	 */
	private String[] MarketTypes;
	private int marketTypeIndex;
	private ListView lv;
	/**
	 * Set to false whenever a request is sent, and true again only when a reply says more rows
	 * exist. Reaching the bottom therefore triggers one page request per reply.
	 */
	private boolean next = false;
	/**
	 * Next key from the last reply, sent with the following paging request.
	 */
	private int status;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier query and is ignored.
	 */
	private volatile short requestKey;
	private ArrayList<DSO310060_RECV.ListItem> dataList;
	private TurnoverRatioRankAdapter adapter;
	private static final int SETUP_LIST_VIEW = 0;
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Progress is dismissed first. An existing adapter is refreshed only when dataList has
			// rows, so an empty result leaves it untouched.
			if (msg.what == SETUP_LIST_VIEW) {
				dismissProgress();
				if (adapter == null) {
					adapter = new TurnoverRatioRankAdapter(mContext, dataList);
					lv.setAdapter(adapter);
				} else if (dataList != null && dataList.size() > 0) {
					adapter.setData(dataList);
					adapter.resetStatusItemClick();
					adapter.notifyDataSetChanged();
				}
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.turnover_ratio_rank);
		mContext = this;
		initView();
		listener();
		loadDataFromServer(true);
	}

	private void initView() {
		// Paging stays off until the first reply reports more rows.
		next = false;
		DayTypes = new String[] {
				getResources().getString(R.string.today),
				getResources().getString(R.string.days_2),
				getResources().getString(R.string.days_3),
				getResources().getString(R.string.days_5),
				getResources().getString(R.string.days_10),
				getResources().getString(R.string.days_20) };
		dayTypeIndex = 0;
		MarketTypes = new String[] {
				getResources().getString(R.string.HSX),
				getResources().getString(R.string.HNX),
				getResources().getString(R.string.UPCOM),
				getResources().getString(R.string.all) };
		marketTypeIndex = 3;
		if (btnDayType == null)
			btnDayType = (Button) findViewById(R.id.btn_day_type_turnover_ratio_rank);
		if (btnMarketType == null)
			btnMarketType = (Button) findViewById(R.id.btn_market_type_turnover_ratio_rank);
		if (lv == null)
			lv = (ListView) findViewById(R.id.lst_turnover_ratio_rank);
	}

	private void listener() {
		btnDayType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (next) {
					// Fires when the last visible row is the last row. For example, first 3 plus 7
					// visible equals 10 total. The totalItemCount check keeps an empty list from
					// triggering a load.
					if (totalItemCount > 0
							&& firstVisibleItem + visibleItemCount == totalItemCount) {
						resetStatusItemClick();
						loadDataFromServer(false);
					}
				}
			}
		});
	}

	private void loadDataFromServer(boolean isFirstLoad) {
		showProgress(getParent());
		byte[] data = null;
		if (isFirstLoad) {
			// A first load drops the adapter along with the rows, so the handler builds a fresh
			// adapter for the new filters. The old adapter is told of the clearing first.
			if (dataList != null && dataList.size() > 0) {
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
			}
		}
		next = false;
		DSO310060_SEND send = new DSO310060_SEND();
		send.setMarket(marketTypeIndex);
		send.setDateType(dayTypeIndex);
		send.setReadCount(10);
		// Only paging requests carry the stored key; a first load sends none.
		if (!isFirstLoad)
			send.setNextKey(status);
		try {
			data = send.getBytes();
			// The request key is the short at byte offset 10 of the encoded request. If encoding
			// throws, data stays null and nothing is sent.
			requestKey = ByteBuffer.wrap(data).getShort(10);
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {
				@Override
				public void onMessage(final boolean success, String msg, final byte[] data) {
					Log.d(TAG, "recv");
					// The key check applies only to successful replies longer than 11 bytes, since
					// offsets 10–11 must exist. Shorter successful replies are parsed, and failed
					// replies dismiss the progress dialog.
					if (success && data.length > 11
							&& ByteBuffer.wrap(data).getShort(10) != requestKey)
						return;
					// The list behind the shown adapter changes on the UI thread only.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (success) {
								Log.d(TAG, "connected");
								DSO310060_RECV result = new DSO310060_RECV(data);
								Log.d(TAG, "list length " + result.getList().length);
								// dataList is created on the first successful reply. The handler
								// message is posted only after that, so the adapter never receives
								// a null list from here.
								if (dataList == null)
									dataList = new ArrayList<DSO310060_RECV.ListItem>();
								dataList.addAll(Arrays.asList(result.getList()));
								next = result.hasNext();
								status = result.getNextKey();
								mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
							} else {
								dismissProgress();
							}
						}
					});
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_day_type_turnover_ratio_rank:
			// Both pickers store the chosen index, relabel their button and call
			// loadDataFromServer(true), which clears the old rows and starts again from the first
			// page.
			AlertDialog.Builder dayTypeBuilder = new AlertDialog.Builder(
					getParent());
			dayTypeBuilder.setTitle("").setItems(DayTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dayTypeIndex = which;
							btnDayType.setText(DayTypes[dayTypeIndex]);
							loadDataFromServer(true);
						}
					});
			dayTypeBuilder.show();
			break;
		case R.id.btn_market_type_turnover_ratio_rank:
			AlertDialog.Builder marketTypeBuilder = new AlertDialog.Builder(
					getParent());
			marketTypeBuilder.setTitle("").setItems(MarketTypes,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							marketTypeIndex = which;
							btnMarketType.setText(MarketTypes[marketTypeIndex]);
							loadDataFromServer(true);
						}
					});
			marketTypeBuilder.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the non-cancelable translucent dialog once and reuses it. The work is posted to the
	 * UI thread, so it can be called from any thread.
	 */
	void showProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(TurnoverRatioRankActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else
					mProgress.show();
			}
		});
	}

	void dismissProgressDialog() {
		// Posts a dismiss only when the dialog exists and is showing at the time of the call.
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgress.dismiss();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen returns to the foreground, the adapter's item click state is
		// cleared and the list is redrawn.
		resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
