/*
 * Lists advance-order history rows straight from a replaceable list. getView inflates a fresh row
 * on every call and fills it from the item at that position. Dates, numbers and the buy/sell text
 * are formatted through Utils before display.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSOAdvanceOrderHistoryResult;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class TradeAdvanceOrderHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DSOAdvanceOrderHistoryResult.ListItem> dataList;

	public TradeAdvanceOrderHistoryAdapter(Context context, ArrayList<DSOAdvanceOrderHistoryResult.ListItem> dataList) {
		this.mContext = context;
		this.dataList = dataList;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Swaps the list without redrawing, so callers need notifyDataSetChanged for the change to
	 * show.
	 */
	public void setData(ArrayList<DSOAdvanceOrderHistoryResult.ListItem> dataList) {
		this.dataList = dataList;
	}

	private class ViewHolder {
		private TextView numberNo;
		private TextView code;
		private TextView type;
		private TextView date;
		private TextView volume;
		private TextView buysell;
		private TextView price;
	}

	public int getCount() {
		// A null list reports zero rows, so getView and getItem are not reached.
		if (dataList == null) {
			return 0;
		}
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	public long getItemId(int id) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is overwritten with a newly inflated row each call, so recycled views are
		// never reused; the holder tag is set but not read back.
		convertView = inflater.inflate(R.layout.trade_advance_order_history_items,
				parent, false);
		ViewHolder holder = new ViewHolder();
		holder.numberNo = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_no);
		holder.code = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_code);
		holder.type = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_type);
		holder.date = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_date);
		holder.volume = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_volume);
		holder.buysell = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_buysell);
		holder.price = (TextView) convertView
				.findViewById(R.id.trade_advance_order_history_item_price);

		convertView.setTag(holder);

		DSOAdvanceOrderHistoryResult.ListItem items = (DSOAdvanceOrderHistoryResult.ListItem) getItem(position);
		if (items != null) {
			holder.numberNo.setText(String.valueOf(items.orderNo));
			holder.code.setText(items.code);
			holder.type.setText(items.orderType);
			holder.date.setText(Utils.formatIntDate(items.orderDate));
			holder.volume.setText(Utils.formatInteger(items.orderQuantity));
			// The buy/sell text goes through Utils.cutColorCode before display.
			holder.buysell.setText(Utils.cutColorCode(items.sellbuy));
			holder.price.setText(Utils.formatInteger(items.orderPrice));
		}

		return convertView;
	}

	/**
	 * Matches the upper-cased text against BUY, SELL, MUA and BÁN in that order and returns the
	 * first hit, so "SELL/BUY" gives "Buy". A null argument throws inside the try block, its stack
	 * trace is printed, and the method returns " ", which is also the result when nothing matches.
	 */
	private String getSellBuy(String str) {
		try {
			if (str.toUpperCase().indexOf("BUY") > -1) {
				return "Buy";
			}

			if (str.toUpperCase().indexOf("SELL") > -1) {
				return "Sell";
			}
			if (str.toUpperCase().indexOf("MUA") > -1) {
				return "Mua";
			}
			if (str.toUpperCase().indexOf("BÁN") > -1) {
				return "Bán";
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		return " ";

	}

}
