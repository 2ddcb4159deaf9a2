package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvidor.Adapter.MarKetInfoItemsAdapter;
import com.lorvidor.Adapter.MarketInfoItemsBusinessAdapter;
import com.lorvidor.Protocol.AUTO.AUTO19;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Market overview, the first screen after login. It lists the indices of market_code_index and the
 * sectors of the master table, asks for each with one DSO380010 request and keeps the rows live with
 * AUTO19 pushes while the screen is resumed. A tap on an index opens its detail screen.
 */
public class MarKetInfoActivity extends LorviDorActivity {

	private Context mContext;

	private ListView lvIndex;
	private ListView lvBusiness;

	private MarKetInfoItemsAdapter indexAdapter;
	private MarketInfoItemsBusinessAdapter businessAdapter;

	/**
	 * listIndex and listIndexName are parallel arrays; row i of the index list belongs to
	 * listIndex[i]. Row i of the sector list belongs to listBusiness.get(i) and is named by
	 * Utils.nameBusiness.get(i).
	 */
	private String[] listIndex, listIndexName;
	private ArrayList<String> listBusiness = new ArrayList<String>();

	private ArrayList<DSO380010_RECV> dataIndex = new ArrayList<DSO380010_RECV>();
	private ArrayList<DSO380010_RECV> dataBusiness = new ArrayList<DSO380010_RECV>();

	/**
	 * Codes still waiting for their DSO380010 reply, by the request key that the reply carries back.
	 * The reply carries no code, and a reply to a round sent before a pause finds no key here.
	 */
	private HashMap<Integer, String> waitingCodes = new HashMap<Integer, String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_info);
		mContext = this;
		initView();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unsubscribe while hidden. onResume() asks again and subscribes from scratch.
		removeAuto19();
		clearAutoItem19();
	}

	@Override
	protected void recivePacket(JPacket packet) {
		super.recivePacket(packet);
		if (packet.getClass().equals(DSO380010_RECV.class)) {
			String code = waitingCodes.remove(Integer.parseInt(packet.header.requestKey.getValue().toString()));
			if (code != null) {
				setQuote(code, (DSO380010_RECV) packet);
			}
		}
		else if (packet.getClass().equals(AUTO19.class)) {
			// A push replaces the row of its code; the quote date is kept from the row.
			AUTO19 auto = (AUTO19) packet;
			String code = auto.IndexCode.trim();
			DSO380010_RECV quote = getQuote(code);
			if (quote != null) {
				setQuote(code, quote.mergeFromAuto(auto));
			}
		}
	}

	private void initView() {
		listIndex = getResources().getStringArray(R.array.market_code_index);
		listIndexName = getResources().getStringArray(R.array.market_title_index);
		if (lvIndex == null) {
			lvIndex = (ListView) findViewById(R.id.lst_market_info_index);
		}
		if (lvBusiness == null) {
			lvBusiness = (ListView) findViewById(R.id.lst_market_info_business);
		}
	}

	private void listener() {
		lvIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only for indices that have answered, so position is in dataIndex.
				if (position >= dataIndex.size()) {
					return;
				}
				DSO380010_RECV quote = dataIndex.get(position);
				Intent intent = new Intent(getApplicationContext(), MarketInfoDetailsActivity.class);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", listIndex[position]);
				intent.putExtra("nameMarket", listIndexName[position]);
				intent.putExtra("getLastchange", quote.getLastchange());
				intent.putExtra("getLastrate", quote.getLastrate());
				intent.putExtra("getLastprice", quote.getLastprice());
				intent.putExtra("getOpen", quote.getOpen());
				intent.putExtra("getHigh", quote.getHigh());
				intent.putExtra("getLow", quote.getLow());
				intent.putExtra("getVolume", quote.getVolume());
				intent.putExtra("getMoney", quote.getMoney());
				((TabGroupActivity) getParent()).startChildActivity(
						MarketInfoDetailsActivity.class.getSimpleName(), intent);
			}
		});
	}

	private void refresh() {
		// Sector codes and names come from the master table, in its order.
		listBusiness.clear();
		Utils.nameBusiness.clear();
		for (HashMap<String, Object> business : JStatus.shared().business) {
			listBusiness.add(business.get("CODE").toString());
			Utils.nameBusiness.add(business.get("NAME").toString());
		}

		waitingCodes.clear();
		for (String code : listIndex) {
			loadIndexInfo(code);
		}
		for (String code : listBusiness) {
			loadIndexInfo(code);
		}
		registerAuto19();
	}

	private void loadIndexInfo(String code) {
		DSO380010_SEND send380010 = new DSO380010_SEND();
		send380010.setIndexCode(code);
		addAutoItem19(code);
		try {
			byte[] data = send380010.getBytes();
			waitingCodes.put(ByteBuffer.wrap(data).getShort(10) & 0xFFFF, code);
			sendMessage(data);
		} catch (Exception e) {

		}
	}

	private DSO380010_RECV getQuote(String code) {
		int position = Arrays.asList(listIndex).indexOf(code);
		if (position >= 0) {
			return position < dataIndex.size() ? dataIndex.get(position) : null;
		}
		position = listBusiness.indexOf(code);
		if (position >= 0) {
			return position < dataBusiness.size() ? dataBusiness.get(position) : null;
		}
		return null;
	}

	/**
	 * Puts the quote in the row of its code. Replies arrive in list order, so a code without a row
	 * yet is the next row.
	 */
	private void setQuote(String code, DSO380010_RECV quote) {
		int position = Arrays.asList(listIndex).indexOf(code);
		if (position >= 0) {
			setRow(dataIndex, position, quote);
			if (indexAdapter == null) {
				indexAdapter = new MarKetInfoItemsAdapter(mContext, dataIndex);
				lvIndex.setAdapter(indexAdapter);
			}
			else {
				indexAdapter.setData(dataIndex);
				indexAdapter.notifyDataSetChanged();
			}
			return;
		}
		position = listBusiness.indexOf(code);
		if (position >= 0) {
			setRow(dataBusiness, position, quote);
			if (businessAdapter == null) {
				businessAdapter = new MarketInfoItemsBusinessAdapter(mContext, dataBusiness);
				lvBusiness.setAdapter(businessAdapter);
			}
			else {
				businessAdapter.setData(dataBusiness);
				businessAdapter.notifyDataSetChanged();
			}
		}
	}

	private void setRow(ArrayList<DSO380010_RECV> list, int position, DSO380010_RECV quote) {
		if (position < list.size()) {
			list.set(position, quote);
		}
		else {
			list.add(quote);
		}
	}
}
