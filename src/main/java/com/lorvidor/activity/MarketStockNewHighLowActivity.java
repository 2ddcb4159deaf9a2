/*
 * Shows a paged list of stocks at a new high or low, fetched with DSO310040 requests whose market,
 * mode and date-type fields come from three dialog-backed buttons. onCreate builds the views and
 * sends the first request. Each reply is handled on the UI thread: it appends its rows to
 * mDso310040_LISTs, keeps the reply so hasNext and getNextKey drive the next page, and rebinds the
 * adapter. Picking a new option in a dialog clears the rows and asks for page one again, while
 * scrolling to the end asks for the next page. mRequestKey, mIsLoadMore, mStatus and mSeq are
 * shared between the send path, the reply handler and the scroll and dialog callbacks.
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
import com.lorvidor.Adapter.StockNewHighLowAdapter;
import com.lorvidor.Protocol.DSO.DSO310040_RECV;
import com.lorvidor.Protocol.DSO.DSO310040_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockNewHighLowActivity extends LorviDorActivity implements
	View.OnClickListener, AbsListView.OnScrollListener {

	private static final String TAG = MarketStockNewHighLowActivity.class.getSimpleName();

	/**
	 * Rows of every page received since the last refresh, in arrival order; passed to the adapter
	 * when it is first built.
	 */
	private ArrayList<DSO310040_RECV.ListItem> 	 mDso310040_LISTs;
	private StockNewHighLowAdapter	 mAdapter;
	private ListView 	 mLvDso310040;
	private TabGroupActivity mTabGroupActivity;

	/**
	 * Last parsed reply. It is null before the first reply and after a refresh, which makes the
	 * next request ask for the first page and makes isLoadMoreData return false.
	 */
	private DSO310040_RECV mDso310040_RECV;

	/**
	 * Rows asked for per request; initView sets it to 10.
	 */
	private int mIReadCount = 0;
	/**
	 * Next-page key from the last reply. It is sent back only when that reply reported more rows,
	 * and refreshData resets it to 0.
	 */
	private int mStatus;
	/**
	 * Offset handed to the adapter. It grows by the number of rows dropped on a refresh and
	 * returns to 0 whenever a first-page request is sent.
	 */
	private int mSeq = 0;

	private Button mBtnBack;
	private Button mBtnHighLow;
	private Button mBtnDay;
	private Button mBtnMarketType;
	private TextView mTvTitle;
	private TextView mTvAdRate;
	private TextView mTvAdRange;
	private TextView mTvChangeRate;

	/**
	 * Each selection field holds the index of the picked entry in the list that onClick builds.
	 * For example, mMarketType 3 is the fourth market entry, the one labelled all.
	 */
	private int mHighLowType;
	private int mDayType;
	private int mMarketType;

	/**
	 * True while a scroll-triggered page request is outstanding; the reply handler clears it.
	 */
	private boolean mIsLoadMore = false;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier query and is ignored.
	 */
	private short mRequestKey;

	/**
	 * Dialog kinds passed to showDialogText, so its item handler knows which field the picked
	 * position sets.
	 */
	private static final int HIGH_LOW_TYPE = 2;
	private static final int DAY_TYPE = 0;
	private static final int MARKET_TYPE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_new_high_low);
		// Views and default selections must exist before the first request, since
		// sendPacketDSO310040_SEND reads the selection fields and mTabGroupActivity.
		initView();
		loadDataFromServer();
	}

	/**
	 * Finds the views, sets the header labels and wires the click and scroll listeners. It also
	 * sets the defaults: all markets (3), the 5-day period (0), new highs (0) and 10 rows per
	 * request. The parent is cast to TabGroupActivity, so this activity must be hosted inside one.
	 */
	public void initView() {
		this.mDso310040_LISTs = new ArrayList<DSO310040_RECV.ListItem>();
		if(this.mLvDso310040 == null) this.mLvDso310040 = (ListView) this.findViewById(R.id.stock_new_high_low_list);
		this.mLvDso310040.setOnScrollListener(this);

		if(this.mBtnHighLow == null) this.mBtnHighLow = (Button) this.findViewById(R.id.stock_new_high_low_btn_high_low);

		if(this.mBtnDay == null) this.mBtnDay = (Button) this.findViewById(R.id.stock_new_high_low_btn_day);

		if(this.mBtnMarketType == null) this.mBtnMarketType = (Button) this.findViewById(R.id.stock_new_high_low_btn_market_type);

		if(this.mBtnBack == null) this.mBtnBack = (Button) this.findViewById(R.id.title_bar_btn_back);

		if(this.mTvTitle == null) this.mTvTitle = (TextView) this.findViewById(R.id.title_bar_tv_title_name);
		this.mTvTitle.setText(this.getString(R.string.new_high_low));

		this.mTvAdRate = (TextView) this.findViewById(R.id.stock_items_tv_advance_rate);
		this.mTvAdRange = (TextView) this.findViewById(R.id.stock_items_tv_advance_range);
		this.mTvChangeRate = (TextView) this.findViewById(R.id.stock_items_tv_change_rate);

		this.mTvAdRate.setText(this.getApplicationContext().getString(R.string.new_high));
		this.mTvAdRange.setText(this.getApplicationContext().getString(R.string.new_date));
		this.mTvChangeRate.setText(this.getApplicationContext().getString(R.string.change_rate_short));

		this.mBtnHighLow.setOnClickListener(this);
		this.mBtnDay.setOnClickListener(this);
		this.mBtnMarketType.setOnClickListener(this);
		this.mBtnBack.setOnClickListener(this);
		this.mMarketType = 3;
		this.mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
		this.mDayType = 0;
		this.mBtnDay.setText(getApplicationContext().getString(R.string.days_5));
		mHighLowType = 0;
		mBtnHighLow.setText(getApplicationContext().getString(R.string.new_high));
		this.mIReadCount = 10;
		this.mTabGroupActivity = (TabGroupActivity) this.getParent();
	}

	private void loadDataFromServer() {
		sendPacketDSO310040_SEND();
	}


	/**
	 * Builds and sends one DSO310040 request from the current selections and registers the reply
	 * handler for it.
	 */
	private void sendPacketDSO310040_SEND() {
		LogUtils.logDebug(TAG, "market type: " + this.mMarketType +
					 "\ndate: " + this.mDayType +
					 "\nmHighLowType: " + this.mHighLowType +
					 "\nStatus: " + this.mStatus);

		this.showProgress(mTabGroupActivity);
		DSO310040_SEND DSO310040_SEND = new DSO310040_SEND();
		DSO310040_SEND.setMarket(this.mMarketType);
		DSO310040_SEND.setMode(this.mHighLowType);
		DSO310040_SEND.setDateType(this.mDayType);
		DSO310040_SEND.setReadCount(this.mIReadCount);
		// A next key is attached only when the stored reply says more rows exist. Otherwise this
		// is a first-page request and mSeq goes back to 0.
		if(this.mDso310040_RECV != null && this.mDso310040_RECV.hasNext()) {
			DSO310040_SEND.setNextKey(this.mStatus);
		}
		else {
			this.mSeq = 0;
		}
		byte[] arrRequest = null;
		try {
			LogUtils.logError(TAG, "begin build DSO310040 SEND: ");
			arrRequest = DSO310040_SEND.getBytes();
			LogUtils.logInfo(TAG, "Size of: DSO 310040 SEND: "
					     + "\n" + arrRequest.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(arrRequest));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: "
					  + e.getMessage());
		}	
		if (arrRequest != null) {
			// The short at byte offset 10 of the request is kept as its key, so the handler can
			// compare it with the same offset of each reply.
			mRequestKey = ByteBuffer.wrap(arrRequest).getShort(10);
			sendMessage(arrRequest, new MessageListener() {
				@Override
				public void onMessage(final boolean isConnected,
						      final String message,
						      final byte[] byteArrMessage
				) {
					// The reply is handled on the UI thread because it changes the list, the
					// adapter and the views.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A connected reply that is long enough to hold a key but carries a
							// different one answers an older request, so it is dropped without
							// touching the list. Replies of 11 bytes or fewer skip this check.
							if (isConnected && byteArrMessage.length > 11
									&& ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
								return;
							}
							if (isConnected) {
								// Replies of 21 bytes or fewer are not parsed. The list is still
								// rebound below, which also dismisses the progress indicator.
								if (byteArrMessage.length > 21) {
									DSO310040_RECV recv310040 = new DSO310040_RECV(byteArrMessage);
									DSO310040_RECV.ListItem[] listItem = recv310040.getList();
									if(listItem != null) {
										// Rows are appended rather than replaced, so pages
										// accumulate. The reply and its next key are kept only
										// when a list came back.
										MarketStockNewHighLowActivity.this.mDso310040_LISTs.addAll(Arrays.asList(listItem));
										MarketStockNewHighLowActivity.this.mDso310040_RECV = recv310040;
										MarketStockNewHighLowActivity.this.mStatus = MarketStockNewHighLowActivity.this.mDso310040_RECV.getNextKey();

										if(MarketStockNewHighLowActivity.this.mIsLoadMore)
											MarketStockNewHighLowActivity.this.mIsLoadMore = false;
									}
								}
							}
							// Cleared on every reply that gets past the key check, including
							// disconnects and empty replies, so a later scroll can ask again.
							MarketStockNewHighLowActivity.this.mIsLoadMore = false;
							setListDataDSO310040();
						}
					});
				}
			});
		}
	}

	/**
	 * Creates the adapter on the first call; afterwards it passes the current mSeq to the adapter
	 * and redraws. The progress indicator is dismissed in every path.
	 */
	private void setListDataDSO310040() {
		if(mDso310040_LISTs == null) {
			dismissProgress();
			return;
		}
		if (this.mAdapter == null) {
			this.mAdapter = new StockNewHighLowAdapter(getApplicationContext(), this.mDso310040_LISTs,this.mSeq);
			this.mLvDso310040.setAdapter(this.mAdapter);
		} else {
			this.mAdapter.setSeq(this.mSeq);
			this.mAdapter.resetStatusItemClick();
			this.mAdapter.notifyDataSetChanged();
		}
		dismissProgress();
	}

	@Override
	public void onClick(View v) {

		ArrayList<String> strArr;
		// Each selector button opens a dialog, and the order of its list defines the position
		// values stored in the matching field.
		switch (v.getId()) {
		case R.id.stock_new_high_low_btn_high_low:
			strArr = new ArrayList<String>();
			strArr.add(this.getApplicationContext().getString(R.string.new_high));
		    strArr.add(this.getApplicationContext().getString(R.string.new_low));
			this.showDialogText(strArr,this.HIGH_LOW_TYPE);
			break;
		case R.id.stock_new_high_low_btn_day:
			strArr = new ArrayList<String>();
			strArr.add(this.getApplicationContext().getString(R.string.days_5));
		    strArr.add(this.getApplicationContext().getString(R.string.days_20));
		    strArr.add(this.getApplicationContext().getString(R.string.days_250));
			this.showDialogText(strArr,this.DAY_TYPE);
			break;
		case R.id.stock_new_high_low_btn_market_type:
			strArr = new ArrayList<String>();
			strArr.add(this.getApplicationContext().getString(R.string.HSX));
		    strArr.add(this.getApplicationContext().getString(R.string.HNX));
		    strArr.add(this.getApplicationContext().getString(R.string.UPCOM));
		    strArr.add(this.getApplicationContext().getString(R.string.all));
			this.showDialogText(strArr,this.MARKET_TYPE);
			break;
		case R.id.title_bar_btn_back:
			this.finish();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a title-less list dialog on the TabGroupActivity. Picking an entry stores its position
	 * in the field named by type, updates the button label and refreshes; picking the entry
	 * already selected only closes the dialog. Nothing is shown when there is no host or the list
	 * is empty.
	 */
	private void showDialogText(final ArrayList<String> strArr,final int type) {
		if(strArr == null || strArr.size() == 0 || mTabGroupActivity == null) return;
		final Dialog dialog = new Dialog(mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		
		ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
		lv.setAdapter(new PopupAdapter(MarketStockNewHighLowActivity.this
				.getApplicationContext(),strArr));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(TAG, "item: " + position);
				
				if(type == MarketStockNewHighLowActivity.this.DAY_TYPE) {
					if(MarketStockNewHighLowActivity.this.mDayType == position) {
						dialog.dismiss();
						return;
					}
					MarketStockNewHighLowActivity.this.mDayType = position;
					MarketStockNewHighLowActivity.this.mBtnDay.setText(strArr.get(position));
				}else if(type == MarketStockNewHighLowActivity.this.HIGH_LOW_TYPE) {
					if(MarketStockNewHighLowActivity.this.mHighLowType == position) {
						dialog.dismiss();
						return;
					}
					MarketStockNewHighLowActivity.this.mHighLowType = position;
					MarketStockNewHighLowActivity.this.mBtnHighLow.setText(strArr.get(position));
					// The header of the value column follows the mode: position 0 is labelled new
					// high, and any other position new low.
					if(MarketStockNewHighLowActivity.this.mHighLowType == 0) {
						if(MarketStockNewHighLowActivity.this.mTvAdRate != null)
							MarketStockNewHighLowActivity.this.mTvAdRate.setText(MarketStockNewHighLowActivity.this
								.getApplicationContext().getString(R.string.new_high));
					}else {
						if(MarketStockNewHighLowActivity.this.mTvAdRate != null)
							MarketStockNewHighLowActivity.this.mTvAdRate.setText(MarketStockNewHighLowActivity.this
								.getApplicationContext().getString(R.string.new_low));
					}
				}else if(type == MarketStockNewHighLowActivity.this.MARKET_TYPE) {
					if(MarketStockNewHighLowActivity.this.mMarketType == position) {
						dialog.dismiss();
						return;
					}
					MarketStockNewHighLowActivity.this.mMarketType = position;
					MarketStockNewHighLowActivity.this.mBtnMarketType.setText(strArr.get(position));
				}
				// Reached after a field changed; the dialog is dismissed only after the new
				// request has gone out.
				refreshData();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Restarts the list from page one for the current selections.
	 */
	private void refreshData() {

		// Old rows are cleared and shown as gone before the request goes out. mSeq grows by the
		// number of rows dropped; with 10 rows on screen and mSeq at 0, it becomes 10, and the
		// first-page request below sets it back to 0.
		if(this.mAdapter != null && this.mDso310040_LISTs != null && this.mDso310040_LISTs.size() > 0) {
			this.mSeq += this.mDso310040_LISTs.size();
			this.mAdapter.setSeq(this.mSeq);
			this.mDso310040_LISTs.clear();
			this.mAdapter.notifyDataSetChanged();
			this.mStatus = 0;
		}
		// Dropping the stored reply makes the next request a first-page one. It also stops
		// onScroll from asking for more until a reply arrives.
		this.mDso310040_RECV = null;
		loadDataFromServer();
	}

	/**
	 * True only when a reply has been stored and that reply reported more rows.
	 */
	private boolean isLoadMoreData() {
		if(this.mDso310040_RECV == null) return false;
		if(this.mDso310040_RECV.hasNext()) return true;
		return false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This fires when the last row is visible and the last reply reported more rows. onScroll
		// is called repeatedly, so mIsLoadMore lets only one page request go out until a reply
		// clears it.
		if((firstVisibleItem + visibleItemCount == totalItemCount)&& isLoadMoreData()) {
				if(this.mIsLoadMore == false) {
					LogUtils.logDebug(TAG, "onscroll: load more");
					this.mIsLoadMore = true;
					this.resetStatusItemClick();
					loadDataFromServer();
				}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Asks the adapter to reset its item-click status and redraw on each return to the screen.
		this.resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if(this.mAdapter != null) {
			this.mAdapter.resetStatusItemClick();
			this.mAdapter.notifyDataSetChanged();
		}
	}

	
}
