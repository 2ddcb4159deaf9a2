/*
 * Shows a paged list of put-through deal notices for one market. The list is requested from the
 * server over the socket message channel and grows as each page arrives. onCreate sets up the
 * header and buttons and then sends the first request; later requests come from scrolling to the
 * bottom or from picking another market in a popup. Each reply's rows are appended to a list
 * shared with the adapter, and its next key and stored response decide whether a next page is
 * asked for and where it starts. The request key, the load-more flag and the progress indicator
 * tie each request to its reply.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockPutThroughDealNoticeAdapter;
import com.lorvidor.Protocol.DSO.DSO340020_RECV;
import com.lorvidor.Protocol.DSO.DSO340020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockPutThroughDealNoticeActivity extends LorviDorActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private static final String TAG = MarketStockPutThroughDealNoticeActivity.class.getSimpleName();

	/**
	 * Type code passed to showDialogText so its item handler knows the popup chooses a market.
	 */
	private static final int MARKET_COMBO = 1;

	private TextView mTvTitle;
	private ListView mLvDso340020;
	private StockPutThroughDealNoticeAdapter mAdapter;
	/**
	 * Last parsed response; isLoadMoreData asks it whether more pages exist, and refreshData sets
	 * it to null so the next request starts from the first page.
	 */
	private DSO340020_RECV mDso340020_RECV;
	private Button mBtnBack, mBtnMarketType;

	/**
	 * Rows of every page received so far for the current market; the adapter is built with this
	 * list and told to redraw after it grows or is cleared.
	 */
	private ArrayList<DSO340020_RECV.ListItem> mDso340020_LISTs;
	private TabGroupActivity mTabGroupActivity;

	/**
	 * mIReadCount is the page size sent with each request, set to 10 in initView; mStatus holds
	 * the next key from the last reply and is sent back to fetch the following page.
	 */
	private int mMarketType, // 0: HSX, 1: HNX, 2: UPCOM, 최대값: 2
			mIReadCount = 0, mStatus;
	private TextView mLabel_0_0, mLabel_0_1, mLabel_1_0, mLabel_1_1,
			mLabel_2_0, mLabel_2_1;

	/**
	 * Set when a page request starts and cleared when its response arrives, so onScroll does not
	 * send the same page twice.
	 */
	private boolean mIsLoadMore = false; // kiem tra load more
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier query and is ignored.
	 */
	private short mRequestKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_most_active);

		initView();

		loadDataFromServer();
	}

	/**
	 * Hides the trading, day and price controls of the shared layout and relabels its six header
	 * columns for this list. It must run before the first request, because that request reads
	 * mMarketType and mIReadCount and shows progress on the parent tab group.
	 */
	public void initView() {

		this.mDso340020_LISTs = new ArrayList<DSO340020_RECV.ListItem>();

		if (mLvDso340020 == null) {
			mLvDso340020 = (ListView) findViewById(R.id.stock_most_active_list);
		}
		mLvDso340020.setOnScrollListener(this);
		if (mBtnMarketType == null) {
			mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
		}
		if (mBtnBack == null)
			mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);

		if (mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		}
		mTvTitle.setText(getString(R.string.put_through_deal_notice));
		Button btnTrading = (Button) findViewById(R.id.stock_most_active_btn_trading);
		btnTrading.setVisibility(View.GONE);

		Button btnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
		btnDay.setVisibility(View.GONE);

		LinearLayout llPrice = (LinearLayout) findViewById(R.id.stock_items_ll_price);
		llPrice.setVisibility(View.GONE);
		mLabel_0_0 = (TextView) findViewById(R.id.stock_items_tv_code);
		mLabel_0_1 = (TextView) findViewById(R.id.stock_items_tv_no);
		mLabel_1_0 = (TextView) findViewById(R.id.stock_items_tv_change);
		mLabel_1_1 = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
		mLabel_2_0 = (TextView) findViewById(R.id.stock_items_tv_change_rate);
		mLabel_2_1 = (TextView) findViewById(R.id.stock_items_tv_advance_range);

		mLabel_0_0.setText(this.getApplicationContext().getString(R.string.time));
		mLabel_0_1.setText(this.getApplicationContext().getString(R.string.code));
		mLabel_1_0.setText(this.getApplicationContext().getString(R.string.volume));
		mLabel_1_1.setText(this.getApplicationContext().getString(R.string.total_volume));
		mLabel_2_0.setText(this.getApplicationContext().getString(R.string.price));
		mLabel_2_1.setText(this.getApplicationContext().getString(R.string.cancel));

		mBtnMarketType.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		this.mMarketType = 0;
		mBtnMarketType.setText(this.getApplicationContext().getString(R.string.HSX));

		this.mIReadCount = 10;
		// Progress and the market popup are shown on this parent, and showDialogText does nothing
		// while it is null.
		this.mTabGroupActivity = (TabGroupActivity) getParent();
	}

	private void loadDataFromServer() {
		sendPacketDSO340020_SEND();
	}

	private void sendPacketDSO340020_SEND() {

		LogUtils.logDebug(TAG, "market type: "+ mMarketType 
				+"\nStatus: "+ mStatus);

		showProgress(mTabGroupActivity);
		DSO340020_SEND dso340020_SEND = new DSO340020_SEND();
		dso340020_SEND.setMarket(this.mMarketType);
		dso340020_SEND.setReadCount(this.mIReadCount);

		// The next key is attached only when the last reply said more pages follow, so after
		// refreshData the request asks for the first page.
		if (isLoadMoreData()) {
			dso340020_SEND.setNextKey(this.mStatus);
		}

		byte[] buff = null;
		// If building the bytes throws, buff stays null and no request is sent.
		try {
			LogUtils.logError(TAG, "begin build DSO340020 SEND: ");
			buff = dso340020_SEND.getBytes();
			LogUtils.logInfo(TAG, "Size of: DSO340020 SEND: \n"
					+ buff.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(buff));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		if (buff != null) {
			// Reads the big-endian short at bytes 10 and 11 of the outgoing packet as this
			// request's key; replies are checked at the same offset.
			mRequestKey = ByteBuffer.wrap(buff).getShort(10);
			sendMessage(buff, new MessageListener() {
				@Override
				public void onMessage(final boolean isConnected,
						final String messageId, final byte[] byteArrMessage) {

					// Runs on the UI thread because it changes the list, the adapter and the flags
					// that onScroll reads.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A connected reply of at least 12 bytes has a key at offset 10. If
							// that key differs from mRequestKey, the reply is dropped and the
							// current request's progress stays shown. Disconnected or shorter
							// messages fall through.
							if (isConnected && byteArrMessage.length > 11
									&& ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
								return;
							}
							dismissProgress();

							if (isConnected) {
								DSO340020_RECV dso340020_recv;
								DSO340020_RECV.ListItem[] list_recv;
								// Replies of 21 bytes or less are not parsed, but the flag is
								// still cleared and the adapter refreshed below.
								if (byteArrMessage.length > 21) {
									dso340020_recv = new DSO340020_RECV(
											byteArrMessage);
									list_recv = dso340020_recv.getList();
									if (list_recv != null) {
										mDso340020_LISTs
												.addAll(Arrays.asList(list_recv));
										mDso340020_RECV = dso340020_recv;
										// The next key and the stored response change only when
										// the reply has a row list, so a reply without one keeps
										// the previous paging position.
										mStatus = dso340020_recv.getNextKey();
										if (mIsLoadMore)
											mIsLoadMore = false;
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\n" + "error");
							}
							// Cleared on every reply handled, parsed or not, so a failed page does
							// not block later scroll loads.
							mIsLoadMore = false;
							setListDataDSO340020();
						}
					});
				}
			});
		}
	}

	/**
	 * The first call creates the adapter and attaches it to the list view; later calls clear the
	 * adapter's item-click state and redraw from the shared list.
	 */
	private void setListDataDSO340020() {
		if (this.mDso340020_LISTs == null)
			return;

		if (this.mAdapter == null) {
			this.mAdapter = new StockPutThroughDealNoticeAdapter(this.getApplicationContext(), this.mDso340020_LISTs);
			mLvDso340020.setAdapter(this.mAdapter);
		} else {
			mAdapter.resetStatusItemClick();
			this.mAdapter.notifyDataSetChanged();
		}
		dismissProgress();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.stock_most_active_btn_market_type:
			ArrayList<String> arrMarketTitles = new ArrayList<String>();
			arrMarketTitles.add(this.getApplicationContext().getString(R.string.HSX));
			arrMarketTitles.add(this.getApplicationContext().getString(R.string.HNX));
			arrMarketTitles.add(this.getApplicationContext().getString(R.string.UPCOM));
			// Titles are in the order 0 HSX, 1 HNX, 2 UPCOM, so the tapped position is stored
			// directly as mMarketType.
			showDialogText(arrMarketTitles, MARKET_COMBO);
			break;

		case R.id.title_bar_btn_back:
			finish();
			break;
		}
	}

	private void showDialogText(final ArrayList<String> arrTexts, final int type) {
		if (arrTexts == null || arrTexts.size() == 0)
			return;

		if (this.mTabGroupActivity == null)
			return;

		final Dialog dialog = new Dialog(this.mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);

		final ListView lvCommand = (ListView) dialog.findViewById(R.id.dialoglist);
		lvCommand.setAdapter(new PopupAdapter(this.getApplicationContext(), arrTexts));
		lvCommand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.logDebug(TAG, "item: "+position);
				
				if (type == MARKET_COMBO) {
					// Picking the market already shown only closes the popup, with no new request.
					if (mMarketType == position) {
						dialog.dismiss();
						return;
					} else {
						mMarketType = position;
						mBtnMarketType.setText(arrTexts.get(position));
					}
				}

				refreshData();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Rows and the next key are reset only when there are rows to clear. mDso340020_RECV is always
	 * set to null, so isLoadMoreData returns false and the new request carries no next key.
	 */
	private void refreshData() {
		if (mAdapter != null && mDso340020_LISTs != null
				&& mDso340020_LISTs.size() > 0) {
			mDso340020_LISTs.clear();
			mAdapter.notifyDataSetChanged();
			mStatus = 0;
		}
		mDso340020_RECV = null;
		loadDataFromServer();
	}

	/**
	 * True only when a response is kept and it reports more pages; it is false before the first
	 * reply and right after refreshData.
	 */
	private boolean isLoadMoreData() {
		if (this.mDso340020_RECV == null) {
			return false;
		}

		if (this.mDso340020_RECV.hasNext()) {
			return true;
		}

		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The last row is on screen when the first visible index plus the visible count reaches
		// the total; for example, rows 10 to 19 visible out of 20 gives 10 + 10 = 20. mIsLoadMore
		// is set before sending, so the repeated onScroll calls that follow do not resend until
		// the reply clears it.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& isLoadMoreData() && !mIsLoadMore) {
			LogUtils.logDebug(TAG, "onscroll: load more");
			mIsLoadMore = true;
			resetStatusItemClick();
			loadDataFromServer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if (mAdapter != null) {
			mAdapter.resetStatusItemClick();
			mAdapter.notifyDataSetChanged();
		}
	}

}
