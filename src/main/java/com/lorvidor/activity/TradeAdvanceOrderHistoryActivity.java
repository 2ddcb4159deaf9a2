/*
 * Shows the advance order history of the selected account as a list. onCreate picks the account
 * from an intent extra, finds the views and calls loadHistory, which sends a query and receives
 * replies on a listener. Each reply that passes the request-key and packet-type checks is parsed,
 * and its rows are appended to dataList on the UI thread. While the server reports more rows, the
 * query is sent again; after the last page, the handler builds or refreshes the adapter. Tapping a
 * row opens the order screen in the trade tab with that order's details, and tapping the account
 * label opens a picker that clears the list and reloads.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeAdvanceOrderHistoryAdapter;
import com.lorvidor.Protocol.DSO.DSOAdvanceOrderHistoryQuery;
import com.lorvidor.Protocol.DSO.DSOAdvanceOrderHistoryResult;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class TradeAdvanceOrderHistoryActivity extends LorviDorActivity
		implements View.OnClickListener {
	private TextView txtAccount;
	private ListView lvTradeAdvanceHistory;
	private TradeAdvanceOrderHistoryAdapter adapter;
	private ArrayList<DSOAdvanceOrderHistoryResult.ListItem> dataList = new ArrayList<DSOAdvanceOrderHistoryResult.ListItem>();
	/**
	 * Message code posted after the last page has been received; the handler then builds or
	 * refreshes the adapter.
	 */
	private static final int RECIVEPACKET = 0;
	/**
	 * Request key of the last history request. Every reply reaches the listener of the last
	 * request, so a reply that carries another key answers an earlier request and is dropped.
	 */
	private volatile short historyRequestKey;
	private Context mContext;
	/**
	 * Built during field initialisation, so it runs on the thread that created the activity, and
	 * the adapter work it does happens on the UI thread.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == RECIVEPACKET) {
				// The adapter is created on the first completed load. Later loads pass dataList to
				// it again and notify it.
				if (adapter == null) {
					adapter = new TradeAdvanceOrderHistoryAdapter(mContext, dataList);
					lvTradeAdvanceHistory.setAdapter(adapter);
				} else {
					adapter.setData(dataList);
					adapter.notifyDataSetChanged();
				}
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order_history);
		if (getIntent().getExtras() != null) {
			try {
				// An extra of -1, which is also the value when the key is missing, selects the
				// default account. Any other value selects the account at that index. Exceptions
				// are printed and ignored, so the screen still opens.
				int mindexAcount = getIntent().getExtras()
						.getInt("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				if (mindexAcount == -1) {
					Account.setDefauld();
				} else {
					Account.setIndexAccount(mindexAcount);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mContext = this;
		iniTView();
		loadHistory();
	}

	/**
	 * Views are looked up only while their fields are still null, and the account label shows the
	 * current account on each call.
	 */
	private void iniTView() {
		if (txtAccount == null)
			txtAccount = (TextView) findViewById(R.id.trade_order_advance_history_textview_account);
		txtAccount.setOnClickListener(this);
		if (lvTradeAdvanceHistory == null)
			lvTradeAdvanceHistory = (ListView) findViewById(R.id.trade_order_advance_history_list);
		lvTradeAdvanceHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap outside the current rows, for example after an account switch has cleared
				// dataList, does nothing.
				if (dataList == null || dataList.size() == 0
						|| position < 0 || position >= dataList.size())
					return;
				DSOAdvanceOrderHistoryResult.ListItem item = dataList.get(position);
				if (item == null)
					return;
				// The intent carries tab 2 and the row's code, order number, date, price and
				// volume, plus the current account index. The code is also stored in
				// Constant.searchSym.
				Intent i = new Intent(mContext, TradeAdvanceOrderActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
				i.putExtra("current price code", item.code);
				Constant.searchSym = item.code;
				i.putExtra("EX_TRADE_ORDER_ORDER_NO", item.orderNo);
				i.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
						Account.getIndexAccountMenu());
				i.putExtra("EX_TRADE_ORDER_DATE", item.orderDate);
				i.putExtra("EX_TRADE_ORDER_PRICE", item.orderPrice);
				i.putExtra("EX_TRADE_ORDER_VOLUME", item.orderQuantity);
				// The main tab is switched before the child is started. If the trade tab group has
				// no instance, the tab changes but no screen opens.
				MainActivity.switchTab(2);
				TabGroupActivity tabActivity = MainTradeActivity.getInstant();
				if (tabActivity != null)
					tabActivity.startChildActivity(TradeAdvanceOrderActivity.class.getSimpleName(), i);
			}

		});
		txtAccount.setText(Account.getTextAccountMenu());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.trade_order_advance_history_textview_account) {
			showDialogAccount();
		}
	}
	/**
	 * load lịch sử đặt lệnh trước giờ.
	 */
	private void loadHistory() {
		// With no account, nothing is sent and the list keeps its rows.
		if (!Account.isEmtyAccount()) {
			DSOAdvanceOrderHistoryQuery q = new DSOAdvanceOrderHistoryQuery();
			// The account field is the account number followed directly by the sub number. The
			// other filter fields are fixed, and the read count is 19.
			q.setAccount(Account.getAccountNo() + Account.getSubNo());
			q.setCode("%");
			q.setMarket("0");
			q.setSellbuy("0");
			q.setReadCount(19);
			byte[] data = null;
			try {
				data = q.getBytes();
				// The key is the short at byte offset 10 of the encoded query. It is stored before
				// sending so the listener can compare it. If encoding throws, data stays null and
				// nothing is sent.
				historyRequestKey = ByteBuffer.wrap(data).getShort(10);
			} catch (Exception e) {
				data = null;
			}
			if (data != null)
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean success, String msg,
							byte[] data) {
						try {
							// Replies to an earlier request, such as one for the account selected
							// before, are dropped.
							if (ByteBuffer.wrap(data).getShort(10) != historyRequestKey)
								return;
							// Replies of exactly 21 bytes are ignored. Otherwise the packet name
							// must be longer than three characters, and the text after the third
							// character is parsed as the type: a remainder of "503002" gives
							// 503002. A non-numeric remainder throws, and the exception is
							// printed.
							if (data.length == 21)
								return;
							String packetName = Utils.getNamePacket(data, null,
									"");
							if (packetName == null || packetName.length() <= 3)
								return;
							int typeData = Integer.parseInt(packetName
									.substring(3, packetName.length()));
							if (typeData == 503002
									|| typeData == 602060) {
								DSOAdvanceOrderHistoryResult r = new DSOAdvanceOrderHistoryResult(
										data);
								// Pages accumulate in dataList on the UI thread, and a shown list is
								// told of each. More are requested while hasNext is true.
								final DSOAdvanceOrderHistoryResult.ListItem[] rows = r.getList();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										dataList.addAll(Arrays.asList(rows));
										if (adapter != null)
											adapter.notifyDataSetChanged();
									}
								});
								// Both the row-append Runnable and RECIVEPACKET are queued on the
								// main looper in this order, so the last page's rows are in
								// dataList before the handler refreshes the list. Each call to
								// loadHistory reads the current account again and stores a new
								// key.
								if (r.hasNext())
									loadHistory();
								else
									mHandler.sendEmptyMessage(RECIVEPACKET);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		}
	}
	/**
	 * Hiển thị popup tài khoản người dùng
	 */
	private void showDialogAccount() {
		// The picker is built on the parent activity and is shown only when an account exists. Any
		// exception is swallowed, and no dialog appears.
		if (!Account.isEmtyAccount()) {
			try {
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView dialoglist = (ListView) dialog
						.findViewById(R.id.dialoglist);
				PopupAdapter adapterAcc = new PopupAdapter(
						getApplicationContext(), Account.getListAccountMenu());
				dialoglist.setAdapter(adapterAcc);
				dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// Picking the account that is already selected only closes the dialog. Any
						// other pick updates the label, empties the shown list at once and reloads
						// for the new account.
						if (Account.getIndexAccountMenu() == position) {
							dialog.dismiss();
							return;
						}
						Account.setIndexAccount(position);
						txtAccount.setText(Account.getTextAccountMenu());
						dataList.clear();
						if (adapter != null)
							adapter.notifyDataSetChanged();
						loadHistory();
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {

			}
		}
	}
}
