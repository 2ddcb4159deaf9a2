/*
 * Shows a paged list of newly listed stocks, fetched with DSO330010 requests filtered by one
 * market selector. It reuses the most-active layout, hiding its trading and day buttons and
 * relabelling its column headers. onCreate builds the views and sends the first request. Each
 * reply is handled on the UI thread: it appends its rows to mDso330010_LISTs and stores next and
 * status for the following page before the adapter is rebound. Choosing another market clears the
 * rows and asks for page one, and scrolling to the last row asks for the next page while next is
 * true.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockNewListedStockAdapter;
import com.lorvidor.Protocol.DSO.DSO330010_RECV;
import com.lorvidor.Protocol.DSO.DSO330010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockNewListedStockActivity extends LorviDorActivity implements
	View.OnClickListener, AbsListView.OnScrollListener {
	private static final String TAG = MarketStockNewListedStockActivity.class.getSimpleName();

	/**
	 * Rows of every page received since the last market change, in arrival order.
	 */
	private ArrayList<DSO330010_RECV.ListItem>  mDso330010_LISTs;
	private StockNewListedStockAdapter	 mAdapter;
	private ListView 	 mLvDso310030;
	private TabGroupActivity mTabGroupActivity;

	/**
	 * True when the last reply reported more rows. Sending a paged request clears it, and status
	 * holds the key that request sends.
	 */
	private boolean next = false;
	private int status = 0;
	private int mIReadCount = 20;

	private Button mBtnBack;
	private Button mBtnCf;
	private Button mBtnDay;
	private Button mBtnMarketType;
	private TextView mTvTitle;
	private TextView mTvAdRate;
	private TextView mTvCode;
	private TextView mTvCurrentPrice;
	private TextView mTvNo;
	private TextView mTvVolume;
	private TextView mTvAdRange;
	private TextView mTvChangeRate;

	/**
	 * Selected market, stored as the decimal string of its dialog position. "3" is the fourth
	 * entry, labelled all, and the send path parses it back to an int.
	 */
	private String mMarketType;
	private DSO330010_RECV mDso330010_RECV;
	private boolean mIsLoadMore = false;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier query and is ignored.
	 */
	private short mRequestKey;

	/**
	 * Dialog kind passed to showDialogText for the market selector.
	 */
	private static final int MARKET_TYPE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The most-active layout is reused here; initView hides and relabels its parts for this
		// list.
		setContentView(R.layout.stock_most_active);
		initView();
		loadDataFromServer();
	}

	/**
	 * Finds the views in the shared layout and hides the trading and day buttons and the
	 * advance-rate header. It then relabels the other headers, sets the default market "3" with
	 * the all label, and takes the parent as TabGroupActivity.
	 */
	public void initView() {
		this.mDso330010_LISTs = new ArrayList<DSO330010_RECV.ListItem>();
		if(this.mLvDso310030 == null) this.mLvDso310030 = (ListView) this.findViewById(R.id.stock_most_active_list);
		this.mLvDso310030.setOnScrollListener(this);

		if(this.mBtnCf == null){
			this.mBtnCf = (Button) this.findViewById(R.id.stock_most_active_btn_trading);
			this.mBtnCf.setVisibility(View.GONE);
		}

		if(this.mBtnDay == null){
			this.mBtnDay = (Button) this.findViewById(R.id.stock_most_active_btn_day);
			this.mBtnDay.setVisibility(View.GONE);
		}

		if(this.mBtnMarketType == null) this.mBtnMarketType = (Button) this.findViewById(R.id.stock_most_active_btn_market_type);

		if(this.mBtnBack == null) this.mBtnBack = (Button) this.findViewById(R.id.title_bar_btn_back);

		if(this.mTvTitle == null) this.mTvTitle = (TextView) this.findViewById(R.id.title_bar_tv_title_name);
		this.mTvTitle.setText(this.getString(R.string.newly_listed_stocks));

		this.mTvCode = (TextView) this.findViewById(R.id.stock_items_tv_code);
		this.mTvCurrentPrice = (TextView) this.findViewById(R.id.stock_items_tv_price);
		this.mTvNo = (TextView) this.findViewById(R.id.stock_items_tv_no);
		this.mTvVolume = (TextView) this.findViewById(R.id.stock_items_tv_volume);
		this.mTvAdRate = (TextView) this.findViewById(R.id.stock_items_tv_advance_rate);
		this.mTvAdRate.setVisibility(View.GONE);
		this.mTvAdRange = (TextView) this.findViewById(R.id.stock_items_tv_advance_range);
		this.mTvChangeRate = (TextView) this.findViewById(R.id.stock_items_tv_change_rate);

		// Header text is assigned by position, not by view name. For example, the price view shows
		// the code label and the code view shows the date label.
		this.mTvCurrentPrice.setText(this.getApplicationContext().getString(R.string.code));
		this.mTvCode.setText(this.getApplicationContext().getString(R.string.date));
		this.mTvNo.setText(this.getApplicationContext().getString(R.string.markets));
		this.mTvVolume.setText(this.getApplicationContext().getString(R.string.current_price));
		this.mTvAdRate.setText(this.getApplicationContext().getString(R.string.name));
		this.mTvAdRange.setText(this.getApplicationContext().getString(R.string.volume));
		this.mTvChangeRate.setText(this.getApplicationContext().getString(R.string.change_rate_short));
	
		this.mBtnMarketType.setOnClickListener(this);
		this.mBtnBack.setOnClickListener(this);
		this.mMarketType = "3";
		this.mBtnMarketType.setText(getApplicationContext().getString(R.string.all));

		this.mTabGroupActivity = (TabGroupActivity) this.getParent();
	}

	private void loadDataFromServer() {
		sendPacketDSO330010_SEND();
	}

	/**
	 * Sends one DSO330010 request for 20 rows of the current market; an empty market string sends
	 * nothing.
	 */
	private void sendPacketDSO330010_SEND() {
		if(TextUtils.isEmpty(this.mMarketType)) return;
		DSO330010_SEND DSO330010_SEND = new DSO330010_SEND();
		DSO330010_SEND.setMarket(Integer.parseInt(this.mMarketType));
		DSO330010_SEND.setReadCount(20);
		// next is cleared here, before the reply arrives, so onScroll cannot send a second request
		// for the same page.
		if(this.next) {
			this.next = false;
			DSO330010_SEND.setNextKey(this.status);
		}
		byte[] arrRequest = null;
		try {
			arrRequest = DSO330010_SEND.getBytes();
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: "
					  + e.getMessage());
		}	
		if (arrRequest != null) {
			// The short at byte offset 10 of the request is kept, so the handler can match replies
			// by the same offset.
			mRequestKey = ByteBuffer.wrap(arrRequest).getShort(10);
			sendMessage(arrRequest, new MessageListener() {
				@Override
				public void onMessage(final boolean isConnected,
						      final String message,
						      final byte[] byteArrMessage
				) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// A connected reply that carries a different key belongs to an earlier
							// request and is dropped. Replies of 11 bytes or fewer skip this
							// check.
							if (isConnected && byteArrMessage.length > 11
									&& ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
								return;
							}
							if (isConnected) {
								// Only replies longer than 21 bytes are parsed. Each parsed reply
								// updates next and status, so a reply without more rows ends
								// paging.
								if (byteArrMessage.length > 21) {
									DSO330010_RECV dso330010 = new DSO330010_RECV(byteArrMessage);
									if(MarketStockNewListedStockActivity.this.mDso330010_LISTs != null)
										MarketStockNewListedStockActivity.this.mDso330010_LISTs.addAll(Arrays.asList(dso330010.getList()));
									MarketStockNewListedStockActivity.this.next = dso330010.hasNext();
									MarketStockNewListedStockActivity.this.status = dso330010.getNextKey();
								}
							} else {
								LogUtils.logInfo(TAG, "\n" + "error");
							}
							// The adapter is refreshed after every reply that gets past the key
							// check, including disconnects and short replies.
							setListDataDSO310030();
						}
					});
				}
			});
		}

	}

	/**
	 * Creates the adapter on first use; otherwise it resets the adapter's click status and
	 * redraws. The progress indicator is dismissed unless the list is null.
	 */
	private void setListDataDSO310030() {
		if(mDso330010_LISTs == null) return;
		if (this.mAdapter == null) {
			this.mAdapter = new StockNewListedStockAdapter(getApplicationContext(), this.mDso330010_LISTs);
			this.mLvDso310030.setAdapter(this.mAdapter);
		} else {
			this.mAdapter.resetStatusItemClick();
			this.mAdapter.notifyDataSetChanged();
		}
		dismissProgress();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.stock_most_active_btn_market_type:
			ArrayList<String> strArrMarketType = new ArrayList<String>();
			strArrMarketType.add(this.getApplicationContext().getString(R.string.HSX));
		    strArrMarketType.add(this.getApplicationContext().getString(R.string.HNX));
		    strArrMarketType.add(this.getApplicationContext().getString(R.string.UPCOM));
		    strArrMarketType.add(this.getApplicationContext().getString(R.string.all));
			this.showDialogText(strArrMarketType,this.MARKET_TYPE);
			break;			
		case R.id.title_bar_btn_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the market list in a title-less dialog on the TabGroupActivity. Picking a different
	 * entry stores its position as a string, updates the button label and reloads from page one;
	 * picking the current entry only closes the dialog.
	 */
	private void showDialogText(final ArrayList<String> strArr,final int type) {
		if(strArr == null || strArr.size() == 0 || mTabGroupActivity == null) return;
		final Dialog dialog = new Dialog(mTabGroupActivity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.popup);
		
		ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
		lv.setAdapter(new PopupAdapter(MarketStockNewListedStockActivity.this
				.getApplicationContext(),strArr));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(TAG, "item: " + position);
				if(type == MarketStockNewListedStockActivity.this.MARKET_TYPE) {
					if(Integer.parseInt(MarketStockNewListedStockActivity.this.mMarketType) == position) {
						dialog.dismiss();
						return;
					}
					MarketStockNewListedStockActivity.this.mMarketType = String.valueOf(position);
					MarketStockNewListedStockActivity.this.mBtnMarketType.setText(strArr.get(position));
				}
				refreshData();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Clears the rows and the page key, then asks for page one. next is cleared even when the list
	 * is already empty, so this request carries no next key.
	 */
	private void refreshData() {
		if(this.mAdapter != null && this.mDso330010_LISTs != null && this.mDso330010_LISTs.size() > 0) {
			this.mDso330010_LISTs.clear();
			this.mAdapter.notifyDataSetChanged();
			this.status = 0;
		}
		this.next = false;
		loadDataFromServer();
	}


	private boolean isLoadMoreData() {
		if(this.mDso330010_RECV == null) return false;
		if(this.mDso330010_RECV.hasNext()) return true;
		return false;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// "next" is cleared when a request is sent, so only one page is requested at a time
		if((firstVisibleItem + visibleItemCount == totalItemCount)&& this.next) {
					this.resetStatusItemClick();
					loadDataFromServer();
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the adapter's item-click status and redraws on every return to the screen.
		this.resetStatusItemClick();
	}

	private void resetStatusItemClick() {
		if(this.mAdapter != null) {
			this.mAdapter.resetStatusItemClick();
			this.mAdapter.notifyDataSetChanged();
		}
	}

	
}
