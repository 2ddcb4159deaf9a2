/*
 * Shows one row per DSO301020_LIST record with its time, price, change with an indicator icon, and
 * volume. It builds on MTSAdapter, using its mData, mInflater and mContext. Row views are cached
 * in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockCurrentPriceTickAdapter extends MTSAdapter<DSO301020_LIST> {
	public StockCurrentPriceTickAdapter(Context context, ArrayList<DSO301020_LIST> dataSet) {
		super(context, dataSet);
	}

	/**
	 * Only replaces the inherited list; the list redraws only after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setData(ArrayList<DSO301020_LIST> data) {
		this.mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with no parent means the item layout's root layout parameters are not
			// applied.
			convertView = mInflater.inflate(R.layout.stock_current_price_tick_list_item, null);

			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_stock_current_price_tick_item);
			holder.tvClose = (TextView) convertView.findViewById(R.id.tv_close_stock_current_price_tick_item);
			holder.imvChange = (ImageView) convertView.findViewById(R.id.imv_change_stock_current_price_tick_item);
			holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_stock_current_price_tick_item);
			holder.tvVolume = (TextView) convertView.findViewById(R.id.tv_volume_stock_current_price_tick_item);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Row data comes from the inherited getItem; a null item leaves a recycled view showing
		// the values of the row it last held.
		DSO301020_LIST item = (DSO301020_LIST) getItem(position);

		if (item != null) {
			String time = item.qTime;
			// An empty time clears the cell on a recycled view.
			if (!TextUtils.isEmpty(time)) {
				holder.tvTime.setText(time);
			} else {
				holder.tvTime.setText("");
			}
			String price = String.valueOf(item.qPrice.getValue());
			if (!TextUtils.isEmpty(price)) {
				holder.tvClose.setText(Utils.formatStockVolume(Long.parseLong(price)));
			}

			// The text color and the indicator icon below are both chosen from the change's index.
			holder.tvChange.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(item.qChange.getIndex())));
			holder.tvChange.setText(Utils.formatStockVolume(item.qChange.getValue()));

			int indicator = Utils.getStockIndicatorImage(item.qChange.getIndex());
			// -1 marks an index with no icon, so the image is hidden rather than left showing a
			// recycled row's icon.
			if (indicator != -1) {
				holder.imvChange.setVisibility(View.VISIBLE);
				holder.imvChange.setBackgroundResource(indicator);
			} else {
				holder.imvChange.setVisibility(View.GONE);
			}
			String volume = String.valueOf(item.qVolume);
			if (!TextUtils.isEmpty(volume)) {
				holder.tvVolume.setText(Utils.formatStockVolume(Long.parseLong(volume)));
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTime;
		private TextView tvClose;
		private ImageView imvChange;
		private TextView tvChange;
		private TextView tvVolume;
	}
}
