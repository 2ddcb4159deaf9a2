/*
 * Shows a market board: a header with one index's last price, change and rate, and a table of
 * stocks for the selected market. refresh() clears the table and subscriptions, then requests the
 * index header (DSO380010). When that reply arrives in recivePacket, the header is filled, AUTO19
 * is registered for live header updates, and the stock list (DSO110010) is requested. Each list
 * reply appends rows, subscribes AUTO11 for every listed code and keeps a next key so scrolling to
 * the bottom fetches another page. AUTO11 packets update matching rows in place, and auto-scroll
 * steps the list from a Timer.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketBoardAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO110010_LIST;
import com.lorvidor.Protocol.DSO.DSO110010_RECV;
import com.lorvidor.Protocol.DSO.DSO110010_SEND;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MarketBoardActivity extends LorviDorActivity implements View.OnClickListener {
	/**
	 * Both flags start true and are only read in onClick here, where both must be true for a
	 * market button to act.
	 */
	private static Boolean isTopLoadFinish = true;
	private static Boolean isBotomLoadFinish = true;

	private Context mContext;

	/**
	 * Position in listIndex and listIndexName. It is -1 until refresh sets it, 0 to 2 from the
	 * market buttons, and 3 or more from the index popup.
	 */
	private int index = -1;
	/**
	 * Picks the highlighted button and the market type sent with the list request.
	 */
	private int marketTypeIndexSelected;


	private LinearLayout lnChangrRate;
	private ListView lvBottomTable;

	private AutofitTextView tvName, tvLast, tvChange, tvChangeRate;

	private Button btnHOSE, btnHNX, btnUPCOM, btnAutoScroll;

	private String[] listIndex, listIndexName;

	private MarketBoardAdapter adapter;
	private Timer timer;
	private TimerTask timerTask;

	/**
	 * Rows gathered across all pages of the current list; refresh clears it.
	 */
	private ArrayList<DSO110010_LIST> dataList = new ArrayList<DSO110010_LIST>();

	/**
	 * next is 1 while the server has reported another page; status holds the key sent to fetch it.
	 */
	private int next = 0;
	private String status = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_board);
		mContext = this;
		initView();
		listener();
	}

	@Override
	protected void recivePacket(JPacket packet) {
		super.recivePacket(packet);
		if (packet.getClass().equals(DSO380010_RECV.class)) {
			//DSO - 38
			DSO380010_RECV p = (DSO380010_RECV) packet;
			try {
				Double change;
				// If any value fails to parse, the rest of the header update is skipped, but
				// AUTO19 and the list request below still run.
				change = Double.valueOf(p.getLastchange());
				int lastPriceColor = Utils.getPriceTrend(change);
				tvName.setText(listIndexName[index]);
				tvLast.setText(Utils.formatPrice(Double.valueOf(p.getLastprice())));
				tvLast.setTextColor(mContext.getResources().getColor(Utils.getStockColor(lastPriceColor)));
				tvChange.setText(Utils.formatPrice(change));
				tvChangeRate.setText(Utils.formatPriceRate(Double.valueOf(p.getLastrate())));
				lnChangrRate.setBackgroundColor(mContext.getResources().getColor(Utils.getStockColor(lastPriceColor)));
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// The list request is sent only after the header reply, so index has already been set
			// by refresh.
			registerAuto19();
			loadBottomBoardInfo();
		}
		else if (packet.getClass().equals(DSO110010_RECV.class)) {
			DSO110010_RECV p = (DSO110010_RECV) packet;
			// Makes sure an adapter bound to dataList exists before rows are appended below.
			if (p.datalist!= null) {
				if (dataList ==null) {
					dataList = new ArrayList<DSO110010_LIST>();
				}
				if (adapter == null) {
					adapter = new MarketBoardAdapter(mContext,dataList);
					lvBottomTable.setAdapter(adapter);
				}
				else {
					adapter.setData(dataList);
					adapter.resetStatusItemClick();
					adapter.notifyDataSetChanged();
				}
			}
			if (p.datalist!= null) {
				// Drops the AUTO11 subscription before rows are added; registerAutoBoard then
				// subscribes again for every code in dataList, earlier pages included.
				removeAllAutoBoard();
				if (adapter != null && dataList != null) {
					if (adapter != null && dataList != null) {
						for (DSO110010_LIST model : p.datalist) {
							dataList.add(model);
							adapter.setData(dataList);
							adapter.resetStatusItemClick();
							adapter.notifyDataSetChanged();
						}
					}
				}
				else {
					dataList.add(p.datalist.get(0));
					p.datalist.remove(0);

					adapter = new MarketBoardAdapter(mContext, dataList);
					lvBottomTable.setAdapter(adapter);
					for (DSO110010_LIST model : p.datalist) {
						dataList.add(model);
						adapter.setData(dataList);
						adapter.resetStatusItemClick();
						adapter.notifyDataSetChanged();
					}
				}

				registerAutoBoard();
			}
			// A nonzero next marks more pages. Storing the key and setting next lets onScroll
			// request the following page.
			if (p.next!=0) {
				status = p.nextkey;
				next = 1;
			}
		}
		else if (packet.getClass().equals(AUTO11.class)) { //AUTO-11

			AUTO11 item = (AUTO11)packet;
			DSO110010_LIST itemChange = null;
			int position = -1;
			// Finds the first row whose code equals the packet's trimmed ShortCode and overwrites
			// only its price, change, rate and volume.
			if (item != null && dataList != null && dataList.size() > 0  && adapter != null ) {

				for (int i = 0; i < dataList.size(); i++) {

					if (dataList.get(i).stkcd.equals(item.ShortCode.trim())) {
						itemChange = dataList.get(i);
						position = i;
						break;
					}

				}
				if (position >= 0&&itemChange!=null) {
					itemChange.last = item.Last;
					itemChange.change = item.Change;
					itemChange.rate =  item.Rate;
					itemChange.volume = item.Volume;
					dataList.set(position, itemChange);
					adapter.setData(dataList,itemChange.stkcd);
					adapter.notifyDataSetChanged();
				}
			}
		}
		else if (packet.getClass().equals(AUTO19.class)) {
			//AUTO-19
			AUTO19 p = (AUTO19) packet;
			// Builds a DSO380010_RECV only to reuse the same string-to-number path as the header
			// reply. The index name is not touched here.
			DSO380010_RECV recv = new DSO380010_RECV();
			recv.setLastchange(Double.toString(p.Change));
			recv.setLastprice(Double.toString(p.Last.getValue()));
			recv.setLastrate(Float.toString(p.Rate));

			Double change;
			change = Double.valueOf(recv.getLastchange());
			int lastPriceColor = Utils.getPriceTrend(change);
			tvLast.setText(Utils.formatPrice(Double.valueOf(recv.getLastprice())));
			tvLast.setTextColor(mContext.getResources().getColor(Utils.getStockColor(lastPriceColor)));
			tvChange.setText(Utils.formatPrice(change));
			tvChangeRate.setText(Utils.formatPriceRate(Float.parseFloat(recv.getLastrate())));
			lnChangrRate.setBackgroundColor(mContext.getResources().getColor(Utils.getStockColor(lastPriceColor)));
		}
	}

	private void initView() {
		marketTypeIndexSelected = 0;
		listIndex = getResources().getStringArray(R.array.market_code_index);
		listIndexName = getResources().getStringArray(R.array.market_title_index);
		if (btnHOSE == null) {
			btnHOSE = (Button) findViewById(R.id.btn_hose_market_board);
		}
		if (btnHNX == null) {
			btnHNX = (Button) findViewById(R.id.btn_hnx_market_board);
		}
		if (btnUPCOM == null) {
			btnUPCOM = (Button) findViewById(R.id.btn_upcom_market_board);
		}
		if (btnAutoScroll == null) {
			btnAutoScroll = (Button) findViewById(R.id.btn_auto_market_board);
		}
		if (lnChangrRate == null) {
			lnChangrRate = (LinearLayout) findViewById(R.id.market_board_linear_change);
		}
		if (tvName == null) {
			tvName = (AutofitTextView) findViewById(R.id.market_board_tv_name);
		}
		if (tvLast == null) {
			tvLast = (AutofitTextView) findViewById(R.id.market_board_tv_last);
		}
		if (tvChange == null) {
			tvChange = (AutofitTextView) findViewById(R.id.tv_change_market_board);
		}
		if (tvChangeRate == null) {
			tvChangeRate = (AutofitTextView) findViewById(R.id.tv_change_rate_market_board);
		}
		if (lvBottomTable == null) {
			lvBottomTable = (ListView) findViewById(R.id.lst_stock_market_board);
		}

	}

	private void listener() {
		btnHOSE.setOnClickListener(this);
		btnHNX.setOnClickListener(this);
		btnUPCOM.setOnClickListener(this);
		btnAutoScroll.setOnClickListener(this);
		tvName.setOnClickListener(this);
		lvBottomTable.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// Loads the next page when the last row is visible, e.g. first 12 + visible 8 ==
				// total 20. loadBottomBoardInfo resets next to 0, so further scroll events send
				// nothing until a reply reports another page.
				if (next==1) {
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
						loadBottomBoardInfo();
					}
				}
			}
		});
	}

	private void loadTopViewInfo() {
		DSO380010_SEND send380010 = new DSO380010_SEND();
		// Needs index >= 0. refresh sets it before calling this method.
		String tmp = listIndex[index];
		send380010.setIndexCode(tmp);
		// Only queues the code. The AUTO19 subscription is made in recivePacket once the header
		// reply arrives.
		addAutoItem19(tmp);
		try {
			// A send failure is ignored, so neither the header nor the list loads.
			sendMessage(send380010.getBytes());
		} catch (Exception e) {

		}
	}

	private synchronized void loadBottomBoardInfo() {
		DSO110010_SEND send110010 = new DSO110010_SEND();
		// Maps the selected market to the protocol value: 0→1, 1→2, 2→4, 3→6, anything else→1.
		switch (marketTypeIndexSelected) {
			case 0:
				send110010.setMkttype(1);
				break;
			case 1:
				send110010.setMkttype(2);
				break;
			case 2:
				send110010.setMkttype(4);
				break;
			case 3:
				send110010.setMkttype(6);
				break;
			default:
				send110010.setMkttype(1);
				break;
		}
		send110010.setLngtype(Constant.Language);
		send110010.setIdxcode(listIndex[index]);
		// A paging request carries the stored key and function id 1. Without these, the first page
		// is requested.
		if (next==1) {
			next = 0;
			send110010.setNextKey(status);
			send110010.setFunctionId(1);
		}
		sendMessage(send110010);

	}

	private void removeAllAutoBoard() {
		removeAuto11();
	}

	private void registerAutoBoard() {
		if (dataList!=null) {
			// Queues every stock code currently in the table, then subscribes once for all of
			// them.
			for (DSO110010_LIST item:dataList) {
				addAutoItem11(item.stkcd);
			}
			registerAuto11();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_hose_market_board:
				// Each market button sets the market type and index to the same value, so the
				// header shows one of the first three entries of listIndex.
				if (isBotomLoadFinish&&isTopLoadFinish) {
					marketTypeIndexSelected = 0;
					index = 0;
					refresh();
				}
				break;
			case R.id.btn_hnx_market_board:
				if (isBotomLoadFinish&&isTopLoadFinish) {
					marketTypeIndexSelected = 1;
					index = 1;
					refresh();
				}
				break;
			case R.id.btn_upcom_market_board:
				if (isBotomLoadFinish&&isTopLoadFinish) {
					marketTypeIndexSelected = 2;
					index = 2;
					refresh();
				}
				break;
			case R.id.market_board_tv_name :{
				// The popup opens only while market type 1 is selected. It lists the names from
				// position 3 on, and a tap at position p selects index p+3 (position 1 → index 4)
				// while keeping market type 1.
				if (marketTypeIndexSelected == 1) {
					try {
						final ArrayList<String> nameIndexes = new ArrayList<String>();
						for (int i= 3;i<listIndex.length;i++) {
							nameIndexes.add(listIndexName[i]);
						}
						// The dialog is built on the parent activity. Any exception while building
						// it is swallowed and no popup appears.
						final Dialog dialog = new Dialog(getParent());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.popup);
						ListView listView = (ListView)dialog.findViewById(R.id.dialoglist);
						listView.setAdapter(new PopupAdapter(getApplicationContext(),nameIndexes));
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								index = position+3;
								refresh();
								dialog.dismiss();
							}
						});

						dialog.show();
					} catch (Exception e) {
					}
				}
			}break;
			case R.id.btn_auto_market_board:
				autoScroll();
				break;
			default:
				break;
		}
	}

	private void autoScroll() {
		// If the last row is already visible, the list jumps back to the top before auto-scroll
		// starts.
		if (lvBottomTable.getLastVisiblePosition() == adapter.getCount()-1) {
			lvBottomTable.setSelection(0);
		}
		// The button text holds the state: the "auto" text starts scrolling and switches to
		// "hold", and any other text stops it.
		if (btnAutoScroll.getText().toString().equals(getString(R.string.auto))) {
			btnAutoScroll.setText(R.string.hold);
			// The task cancels this local timer, not the field, so a later replacement of timer
			// does not change which timer it stops.
			final Timer scrollTimer = new Timer();
			timer = scrollTimer;
			timerTask = new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so the scroll step is posted to
					// run on the list's UI thread.
					lvBottomTable.post(new Runnable() {
						@Override
						public void run() {
							if (lvBottomTable
									.getLastVisiblePosition() < adapter
									.getCount() - 1) {
								lvBottomTable
										.smoothScrollToPosition(lvBottomTable
												.getLastVisiblePosition() + 1);
							} else {
								scrollTimer.cancel();
							}
						}
					});

				}
			};
			// The first step runs after 100 ms, then one row each second until the last row is
			// visible.
			timer.scheduleAtFixedRate(timerTask, 100, 1000);
		} else {
			btnAutoScroll.setText(R.string.auto);
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Drops both live subscriptions and their code lists. onResume calls refresh, which
		// requests the data again.
		removeAuto19();
		clearAutoItem19();
		removeAuto11();
		clearAutoItem11();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}
	private void resetStatusItemClick() {
		if (adapter != null) {
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Resets row selection, highlights the chosen market, empties the table, unsubscribes AUTO11,
	 * stops auto-scroll and clears paging, then requests the header. The header reply starts the
	 * list load.
	 */
	private void refresh() {
		resetStatusItemClick();
		switch (marketTypeIndexSelected) {
			case 0:
				btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
				btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				break;
			case 1:
				btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_press));
				btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				break;
			case 2:
				btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_press));
				break;
			default:
				btnHOSE.setBackgroundColor(getResources().getColor(R.color.btn_press));
				btnHNX.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				btnUPCOM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				// Any other market type falls back to the first market's highlight and index 0.
				index = 0;
				break;
		}

		// On the first resume no button has been pressed, so the first index is shown.
		if (index == -1) {
			index = 0;
		}

		if (adapter == null) {
			adapter = new MarketBoardAdapter(mContext, new ArrayList<DSO110010_LIST>());
			lvBottomTable.setAdapter(adapter);
		}
		else {
			// The adapter gets a new empty list rather than dataList, so it shows nothing until
			// the next list reply calls setData.
			adapter.setData(new ArrayList<DSO110010_LIST>());
			adapter.resetStatusItemClick();
			adapter.notifyDataSetChanged();
		}
		if (dataList!=null) {
			removeAllAutoBoard();
			dataList.clear();
		}
		// Stops any running auto-scroll, and the button text goes back to "auto" to match.
		if (timer != null) {
			timer.cancel();
		}
		btnAutoScroll.setText(R.string.auto);
		// Clearing the key and flag makes the next list request fetch the first page.
		status = "";
		next = 0;
		loadTopViewInfo();
	}
}
