/*
 * Shows one list row per DSO320010_LIST record, putting its date, holding and buyable volumes,
 * buyable rate, last price, change, change rate and total buyable volume into eight TextViews.
 * Rows are built in getView, which inflates a layout only when no recycled view is offered and
 * caches the TextViews in a ViewHolder stored as the view's tag. The numbers are formatted through
 * Utils, and the change's index picks the color. The list comes from the constructor or is
 * replaced through setData.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockCurrentPriceForeignersAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<DSO320010_LIST> dataList;
	private LayoutInflater inflater;

	public StockCurrentPriceForeignersAdapter(Context mContet, ArrayList<DSO320010_LIST> dataList) {
		this.mContext = mContet;
		this.dataList = dataList;
		inflater = (LayoutInflater) mContet.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Only swaps the list reference; the attached list redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<DSO320010_LIST> data) {
		this.dataList = data;
	}

	public int getCount() {
		// A null list counts as empty, so getView and getItem are never asked for a row.
		return dataList == null ? 0 : dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so rows are told apart by position alone.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent with attach set to false lets the row take the list's layout
			// parameters while leaving the attaching to the list itself.
			convertView = inflater.inflate(R.layout.stock_current_price_foreigners_list_item, parent, false);

			holder = new ViewHolder();
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_stock_current_price_foreigners_list_item);
			holder.tvHoldVol = (TextView) convertView.findViewById(R.id.tv_hold_vol_stock_current_price_foreigners_list_item);
			holder.tvBuyableRate = (TextView) convertView.findViewById(R.id.tv_buyable_rate_stock_current_price_foreigners_list_item);
			holder.tvBuyableVol = (TextView) convertView.findViewById(R.id.tv_buyable_vol_stock_current_price_foreigners_list_item);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price_stock_current_price_foreigners_list_item);
			holder.tvChange = (TextView) convertView.findViewById(R.id.tv_chg_stock_current_price_foreigners_list_item);
			holder.tvADR = (TextView) convertView.findViewById(R.id.tv_adr_stock_current_price_foreigners_list_item);
			holder.tvTotBuyable = (TextView) convertView.findViewById(R.id.tv_totbuyable_stock_current_price_foreigners_list_item);
			
			// The holder kept as the tag lets a recycled row skip the eight findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvDate.setText(dataList.get(position).date);
		holder.tvHoldVol.setText(Utils.formatStockVolume(dataList.get(position).chgholdvol));
		holder.tvBuyableRate.setText(Utils.formatPriceRate(dataList.get(position).buyablerate));
		holder.tvBuyableVol.setText(Utils.formatStockVolume(dataList.get(position).buyablevol));
		holder.tvPrice.setText(Utils.formatStockVolume(dataList.get(position).last.getValue()));
		holder.tvChange.setText(Utils.formatStockVolume(dataList.get(position).change.getValue()));
		// Both the change and the rate below are colored from the change's index, so the two
		// always share one color.
		holder.tvChange.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).change.getIndex())));
		
		holder.tvADR.setText(Utils.formatPriceRate(dataList.get(position).changerate));
		holder.tvADR.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).change.getIndex())));
		holder.tvTotBuyable.setText(Utils.formatStockVolume(dataList.get(position).totbuyablevol));
		
		return convertView;
	}

	class ViewHolder {
		public TextView tvDate;
		public TextView tvHoldVol;
		public TextView tvBuyableRate;
		public TextView tvBuyableVol;
		public TextView tvPrice;
		public TextView tvChange;
		public TextView tvADR;
		public TextView tvTotBuyable;
	}
}
