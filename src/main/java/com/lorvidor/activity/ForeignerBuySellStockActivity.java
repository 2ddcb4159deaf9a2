/*
 * Shows a paged list of stock rows for a chosen buy/sell side and market, loaded from the server
 * through DSO320020 requests. onCreate finds the views, wires the two selector buttons and the
 * scroll listener, then sends the first request. Picking a side or market clears the list and
 * starts over, while scrolling to the bottom asks for the next page when the last reply said more
 * rows exist. Each matching reply is appended to dataList on the UI thread and passed to mHandler,
 * which builds the adapter or refreshes it. The fields next and status carry paging state from one
 * reply to the next request.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorvidor.Adapter.ForeignerBuySellStockAdapter;
import com.lorvidor.Protocol.DSO.DSO320020_RECV;
import com.lorvidor.Protocol.DSO.DSO320020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class ForeignerBuySellStockActivity extends LorviDorActivity
		implements View.OnClickListener {
	/**
	 * Index into BsTypes (0 buy, 1 sell), sent as the sell/buy value of each request.
	 */
	private int						bsTypeIndex;
	/**
	 * Index into MarketTypes, sent as the market value; it starts at 3, the last entry.
	 */
	private int						marketTypeIndex;
	private String[]						BsTypes,MarketTypes;
	private ProgressBar					mProgressDialog;
	private Button							btnBsType, btnMarketType;
	private Context						mContext;
	private ForeignerBuySellStockAdapter adapter;
	private ArrayList<DSO320020_RECV.ListItem> dataList;
	/**
	 * Next key from the last reply that reported more data, sent with the following page request.
	 */
	private int							status;
	/**
	 * Becomes 1 only when a reply has more data, and drops back to 0 on every send, so scroll
	 * events during a load can't start a second request.
	 */
	private int							next = 0;
	/**
	 * Request key of the last request sent. Every reply reaches the listener of the last request,
	 * so a reply that carries another key answers an earlier query and is ignored.
	 */
	private volatile short requestKey;
	private ListView						lv;
	private static final int SETUP_LIST_VIEW = 0;
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SETUP_LIST_VIEW:
				hideProgressContent();
				// A null adapter (first load, or after a reset) gets a new one even for an empty
				// list; an existing adapter is only refreshed when rows are present.
				if(adapter == null){
				adapter = new ForeignerBuySellStockAdapter(mContext, dataList);
				lv.setAdapter(adapter);
				}else {
					if(dataList != null && dataList.size() > 0){
						adapter.setData(dataList);
						adapter.resetStatusItemClick();
						adapter.notifyDataSetChanged();
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	});
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.foreigner_buy_sell_stock);
		mContext = this;
		initView();
		listener();
		loadDataFromServer(true);
	}

	private void initView() {
		next = 0;
		BsTypes = new String[] {getResources().getString(R.string.buy), getResources().getString(R.string.sell)};
		bsTypeIndex = 0;
		MarketTypes = new String[] {getResources().getString(R.string.HSX), getResources().getString(R.string.HNX), getResources().getString(R.string.UPCOM), getResources().getString(R.string.all)};
		marketTypeIndex = 3;
		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			hideProgressContent();
		}
		if (btnBsType == null) {
			btnBsType = (Button) findViewById(R.id.btn_bs_type_foreigner_buy_sell_stock);
		}
		if (btnMarketType == null) {
			btnMarketType = (Button) findViewById(R.id.btn_market_type_foreigner_buy_sell_stock);
		}
		if (lv == null) {
			lv = (ListView) findViewById(R.id.lst_foreigner_buy_sell_stock);
		}
	}

	private void listener() {
		btnBsType.setOnClickListener(this);
		btnMarketType.setOnClickListener(this);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more only at the bottom: with 10 rows, the first visible at 3 and 7
				// visible, 3 + 7 == 10 fires the request.
				if(next == 1 && totalItemCount > 0){
					if (firstVisibleItem + visibleItemCount == totalItemCount) {
						resetStatusItemClick();
						loadDataFromServer(false);
					}
				}
			}

		});
	}

	private void loadDataFromServer(boolean needReset) {
		showProgressContent();
		byte[] data = null;
		if(needReset){
			if(dataList != null && dataList.size() > 0){
				// Dropping the adapter makes the handler build a new one for the cleared list
				// instead of updating the old one, which is told of the clearing first.
				dataList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				adapter = null;
			}
		}
		next = 0;
		DSO320020_SEND send = new DSO320020_SEND();
		send.setMarket(marketTypeIndex);
		send.setSellbuy(bsTypeIndex);
		// Each request asks for at most 10 rows.
		send.setReadCount(10);
		// Only a follow-up page sends the saved next key, so a reset query starts from the first
		// page.
		if(!needReset){
			send.setNextKey(status);
		}
		try {
			data = send.getBytes();
			// The key is the 16-bit big-endian value at byte offset 10, the default byte order of
			// ByteBuffer; replies are matched against it at the same offset.
			requestKey = ByteBuffer.wrap(data).getShort(10);
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(final boolean success, String message, final byte[] received) {
					// Failures and replies of 11 bytes or fewer skip the key check and are handled
					// as they come.
					if (success && received.length > 11
							&& ByteBuffer.wrap(received).getShort(10) != requestKey)
						return;
					// List and progress updates run on the UI thread, not inside the socket
					// callback.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (success) {
								DSO320020_RECV recv = new DSO320020_RECV(received);
								if(dataList == null){
									dataList  = new ArrayList<DSO320020_RECV.ListItem>();
								}
								// Rows are appended, so pages accumulate until a reset clears the
								// list.
								dataList.addAll(Arrays.asList(recv.getList()));
								// Without a next key, next stays 0 and scrolling to the bottom
								// sends nothing more.
								if(recv.hasNext()){
									status = recv.getNextKey();
									next = 1;
								}
								mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
							} else {
								hideProgressContent();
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
		case R.id.btn_bs_type_foreigner_buy_sell_stock:
			// The dialog is built on the parent activity rather than on this one.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("").setItems(BsTypes , new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					bsTypeIndex = which;
					btnBsType.setText(BsTypes[bsTypeIndex]);
					// A new selection drops the loaded rows and requests the first page again.
					loadDataFromServer(true);
				}
			});
			builder.show();
			break;
		case R.id.btn_market_type_foreigner_buy_sell_stock:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(getParent());
			builder1.setTitle("").setItems(MarketTypes , new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					marketTypeIndex = which;
					btnMarketType.setText(MarketTypes[marketTypeIndex]);
					loadDataFromServer(true);
				}
			});
			builder1.show();
			break;

		default:
			break;
		}
	}

	private void showProgressContent() {
		if (mProgressDialog != null) {
			int visibility = mProgressDialog.getVisibility();
			if (visibility != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
		}
	}

	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Clears the adapter's item click state each time the screen comes back.
		resetStatusItemClick();
	}
	private void resetStatusItemClick(){
		if(adapter != null){
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
}
