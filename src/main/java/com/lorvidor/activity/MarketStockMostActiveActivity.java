/*
 * Shows a ranked list fetched with DSO310020 requests, filtered by market, day and sort choices
 * picked in popup dialogs, ten rows per request. Each request is built from the current filters,
 * and it carries the continuation key from the last reply when that reply reports more rows.
 * Replies are handled on the UI thread, added to mDso310020_LISTs and shown through one adapter.
 * Changing a filter clears the list and starts over, while scrolling to the end requests the next
 * rows. A progress indicator is shown on each send and dismissed when the list is redrawn.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockMostActiveAdapter;
import com.lorvidor.Protocol.DSO.DSO310020_RECV;
import com.lorvidor.Protocol.DSO.DSO310020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockMostActiveActivity extends LorviDorActivity
		implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * Dialog kinds passed to showDialogText. The position chosen in each dialog is stored directly
	 * as the filter value.
	 */
	private static final int MARKET_TYPE = 1;
	private static final int DAY_TYPE = 0;
	private static final int SORT_TYPE = 2;
	private static final String TAG = MarketStockTopMoverActivity.class
			.getSimpleName();

	private ListView mLvDso310020;
	private Button mBtnTrading;
	private Button mBtnDay;
	private Button mBtnMarketType;
	private Button mBtnBack;
	private TextView mTvTitle;
	private TextView mTvVolume, mTvChange, mTvAdRate, mTvAdRange, mTvChangeRate;

	/**
	 * Number of rows asked for per request; initView sets it to 10.
	 */
	private int mIReadCount = 0;

	private StockMostActiveAdapter mAdapter;

	/**
	 * Last decoded reply. Its hasNext decides both whether the next request continues the list and
	 * whether scrolling may load more. A null value makes the next request start a fresh list.
	 */
	private DSO310020_RECV mDso310020_RECV;

	private int mMarketType;
	private int mDayType;
	private int mSortType;
	/**
	 * Continuation key from the last decoded reply. It is sent back only when that reply reports a
	 * next page.
	 */
	private int mStatus;
	/**
	 * Numbering offset given to the adapter. It is reset to 0 whenever a request goes out without
	 * a continuation key.
	 */
	private int mSeq = 0;
	private int mSizeOfListDso = 0;
	/**
	 * True while a load-more request is outstanding, so repeated scroll callbacks send only one
	 * request.
	 */
	private boolean mIsLoadMore = false;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier filter and is ignored.
	 */
	private short mRequestKey;
	private TabGroupActivity mTabGroupActivity;

	private ArrayList<DSO310020_RECV.ListItem> mDso310020_LISTs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_most_active);
		initView();
		loadDataFromServer();
	}

	public void initView() {
		mDso310020_LISTs = new ArrayList<DSO310020_RECV.ListItem>();

		if (this.mLvDso310020 == null) {
			this.mLvDso310020 = (ListView) findViewById(R.id.stock_most_active_list);

		}
		this.mLvDso310020.setOnScrollListener(this);

		if (this.mBtnTrading == null)
			this.mBtnTrading = (Button) findViewById(R.id.stock_most_active_btn_trading);

		if (this.mBtnDay == null)
			this.mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);

		if (this.mBtnMarketType == null)
			this.mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);

		if (this.mBtnBack == null)
			this.mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);

		if (this.mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);

		}
		mTvTitle.setText(getString(R.string.daily_trading_volume_rank));
		mTvVolume = (TextView) findViewById(R.id.stock_items_tv_volume);
		mTvChange = (TextView) findViewById(R.id.stock_items_tv_change);
		mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
		mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
		mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);

		mTvVolume
				.setText(getApplicationContext().getString(R.string.___));
		mTvChange
				.setText(getApplicationContext().getString(
						R.string.change_volume));
		mTvAdRate.setText(getApplicationContext().getString(R.string.amount));
		mTvAdRange.setText(getApplicationContext().getString(
				R.string.turnover_ratio_short));
		mTvChangeRate.setText(getApplicationContext().getString(
				R.string.allocation_rate));

		this.mBtnTrading.setOnClickListener(this);
		this.mBtnDay.setOnClickListener(this);
		this.mBtnMarketType.setOnClickListener(this);
		this.mBtnBack.setOnClickListener(this);
		// Filter values are positions in the dialog lists: market 3 is the fourth entry, all; day
		// 0 is today; sort 0 is trading volume.
		this.mMarketType = 3;
		this.mBtnMarketType.setText(getApplicationContext().getString(
				R.string.all));
		this.mDayType = 0;
		mBtnDay.setText(getApplicationContext().getString(R.string.today));
		this.mSortType = 0;
		this.mBtnTrading.setText(getApplicationContext().getString(
				R.string.trading_volume));

		mIReadCount = 10;

		// The parent hosts the dialogs and the progress indicator. If the parent is not a
		// TabGroupActivity, this cast throws.
		this.mTabGroupActivity = (TabGroupActivity) this.getParent();
	}

	private void loadDataFromServer() {
		sendPacketDSO310020_SEND();

	}

	private void sendPacketDSO310020_SEND() {

		LogUtils.logDebug(TAG, "market type: " + mMarketType + "\ndate: "
				+ mDayType + "\nsort type: " + mSortType + "\nStatus: "
				+ mStatus);
		showProgress(mTabGroupActivity);
		DSO310020_SEND send = new DSO310020_SEND();
		send.setMarket(mMarketType);
		send.setDateType(mDayType);
		send.setSortType(mSortType);
		send.setReadCount(mIReadCount);
		// The request continues after the last reply only when that reply has more rows. Otherwise
		// this is a first page and numbering restarts at 0.
		if (mDso310020_RECV != null && mDso310020_RECV.hasNext()) {
			send.setKeyNextKey(mStatus);
		} else {
			mSeq = 0;
		}
		byte[] byteArr = null;

		try {
			LogUtils.logError(TAG, "begin build DSO310020 SEND: ");

			byteArr = send.getBytes();
			LogUtils.logInfo(TAG, "Size of: DSO 310020 SEND: \n"
					+ byteArr.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArr));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}
		if (byteArr != null) {
			// The request key is the big-endian short at byte offset 10, where replies carry it
			// too.
			mRequestKey = ByteBuffer.wrap(byteArr).getShort(10);
			sendMessage(byteArr, new MessageListener() {

				@Override
				public void onMessage(final boolean isConnected, String message,
						final byte[] byteArrMessage) {
					// All reply handling runs on the UI thread, so the list and the adapter are
					// only touched there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A reply with another key belongs to an earlier filter and returns
							// before the list is redrawn. Replies received while disconnected, and
							// short packets, go on to the checks below.
							if (isConnected && byteArrMessage.length > 11
									&& ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
								return;
							}
							if (isConnected) {
								// Packets of 21 bytes or fewer are not decoded, but the list is
								// still redrawn.
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG,
											"byte DSO310020 REC: "
													+ byteArrMessage.length);

									DSO310020_RECV mDso310020_recv = new DSO310020_RECV(
											byteArrMessage);
									DSO310020_RECV.ListItem[] listItems = mDso310020_recv
											.getList();
									if (listItems != null) {
										mDso310020_LISTs.addAll(Arrays
												.asList(listItems));
										mDso310020_RECV = mDso310020_recv;
										mStatus = mDso310020_recv.getNextKey();
										// The load-more guard is released only by a reply that
										// decodes a list. A reply without one leaves the guard
										// set, so scrolling sends nothing more until refreshData
										// clears it.
										if (mIsLoadMore)
											mIsLoadMore = false;
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
							}
							setListDataDSO310020();
						}
					});
				}
			});
		}

	}

	private void setListDataDSO310020() {
		if (mDso310020_LISTs == null
				|| mDso310020_LISTs.size() < mSizeOfListDso)
			return;
		// The first redraw creates the adapter over the shared list. Later redraws reuse it and
		// pass the current numbering offset.
		if (mAdapter == null) {
			mAdapter = new StockMostActiveAdapter(getApplicationContext(),
					mDso310020_LISTs, mSeq);
			mLvDso310020.setAdapter(mAdapter);
		} else {
			mAdapter.resetStatusItemClick();
			mAdapter.setSeq(mSeq);
			mAdapter.notifyDataSetChanged();
		}
		// Ends the progress indicator shown by sendPacketDSO310020_SEND.
		dismissProgress();
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> lists = new ArrayList<String>();
		switch (v.getId()) {
		case R.id.title_bar_btn_back:
			this.finish();
			break;
		case R.id.stock_most_active_btn_trading:
			lists.add(getApplicationContext().getString(R.string.trading_volume));
			lists.add(getApplicationContext().getString(R.string.trading_amount));
			lists.add(getApplicationContext().getString(R.string.turnover_ratio));
			showDialogText(lists, SORT_TYPE);
			break;
		case R.id.stock_most_active_btn_day:
			lists.add(getApplicationContext().getString(R.string.today));
			lists.add(getApplicationContext().getString(R.string.prior_day));
			showDialogText(lists, DAY_TYPE);
			break;
		case R.id.stock_most_active_btn_market_type:
			lists.add(getApplicationContext().getString(R.string.HSX));
			lists.add(getApplicationContext().getString(R.string.HNX));
			lists.add(getApplicationContext().getString(R.string.UPCOM));
			lists.add(getApplicationContext().getString(R.string.all));
			showDialogText(lists, MARKET_TYPE);
			break;

		default:
			break;
		}

	}

	private void showDialogText(final ArrayList<String> arrayList,
			final int type) {
		// Nothing is shown for an empty list or when there is no host activity.
		if (arrayList == null || arrayList.size() == 0)
			return;
		if (mTabGroupActivity == null)
			return;
		// The dialog is built on the host activity, not on this embedded one.
		final Dialog dialog = new Dialog(mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		ListView lvDialogText = (ListView) dialog.findViewById(R.id.dialoglist);
		PopupAdapter popupAdapter = new PopupAdapter(getApplicationContext(),
				arrayList);
		lvDialogText.setAdapter(popupAdapter);
		lvDialogText.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.logDebug(TAG, "item: " + position);
				if (type == DAY_TYPE) {
					// Picking the value already in use closes the dialog without reloading.
					if (mDayType == position) {
						dialog.dismiss();
						return;
					}
					mDayType = position;
					mBtnDay.setText(arrayList.get(position));


				} else if (type == SORT_TYPE) {
					if (mSortType == position) {
						dialog.dismiss();
						return;
					}
					mSortType = position;
					mBtnTrading.setText(arrayList.get(position));

				} else if (type == MARKET_TYPE) {
					if (mMarketType == position) {
						dialog.dismiss();
						return;
					}

					mMarketType = position;
					mBtnMarketType.setText(arrayList.get(position));

				}
				// Any changed filter reloads the list from the first page.
				refreshData();
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	
	private void refreshData() {
		if (mAdapter != null)
			if (mDso310020_LISTs != null && mDso310020_LISTs.size() > 0) {
				// The offset is raised by the number of cleared rows and handed to the adapter.
				// The request sent below has no continuation key, however, so it sets mSeq back to
				// 0 before the reply is shown.
				mSeq = mSeq + mDso310020_LISTs.size();
				mAdapter.setSeq(mSeq);
				mDso310020_LISTs.clear();
				mAdapter.notifyDataSetChanged();
				mStatus = 0;
			}
		// Dropping the last reply makes the next request start without a continuation key. It also
		// blocks load-more until a new reply is stored.
		mDso310020_RECV = null;
		mIsLoadMore = false;
		loadDataFromServer();
	}

	private boolean isLoadMoreData() {
		if (mDso310020_RECV == null)
			return false;

		if (mDso310020_RECV.hasNext())
			return true;
		else
			return false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// More rows are loaded only when the last row is visible, the last reply has a next page
		// and no load-more request is pending. With an empty list, 0 + 0 equals 0, so the other
		// two tests decide.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& isLoadMoreData() && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more");
			mIsLoadMore = true;
			// Clears any item-click state in the adapter before the list grows.
			resetStatusItemClick();
			loadDataFromServer();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears item-click state that the adapter kept from before the screen was left.
		resetStatusItemClick();
	}
	
	private void resetStatusItemClick() {
		if(mAdapter != null) {
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}
}
