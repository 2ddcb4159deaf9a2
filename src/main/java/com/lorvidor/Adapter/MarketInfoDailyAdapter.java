/*
 * Renders daily market history rows from DSO38002x_LIST items through MTSAdapter: date, closing
 * price, change with a sign-based color and arrow, and formatted volume. The holder keeps the text
 * views found once per inflated layout. The layout is shared, so the name and short change-rate
 * cells are hidden and the used cells are made visible.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * MarketInfoDailyAdapter adapter 
 * 
 */
public class MarketInfoDailyAdapter extends MTSAdapter<DSO38002x_LIST> {
	
	public MarketInfoDailyAdapter(Context context, ArrayList<DSO38002x_LIST> data) {
		super(context, data);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout's root layout params are not applied from
			// the list.
			convertView = mInflater.inflate(R.layout.market_info_items, null);
			holder.date = (TextView) convertView.findViewById(R.id.market_info_items_txtDate);
			convertView.findViewById(R.id.market_info_items_ll_txtDate).setVisibility(View.VISIBLE);
			holder.close = (TextView) convertView.findViewById(R.id.market_info_items_txtClose);
			convertView.findViewById(R.id.market_info_items_ll_txtClose).setVisibility(View.VISIBLE);
			holder.change = (TextView) convertView.findViewById(R.id.market_info_items_txtChange);
			convertView.findViewById(R.id.market_info_items_ll_txtChange).setVisibility(View.VISIBLE);
			holder.imageChange = (ImageView) convertView.findViewById(R.id.market_info_items_imgChange);
			holder.volume = (TextView) convertView.findViewById(R.id.market_info_items_txtVolume);
			convertView.findViewById(R.id.market_info_items_ll_txtVolume).setVisibility(View.VISIBLE);
			
			// hide text view
			convertView.findViewById(R.id.market_info_items_ll_txtName).setVisibility(View.GONE);
			// The name and short change-rate cells are not used by the daily view.
			convertView.findViewById(R.id.market_info_items_ll_txtChange_rate_short).setVisibility(View.GONE);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null item returns the view without binding it, so it keeps whatever a recycled view
		// last showed.
		DSO38002x_LIST dso38005_LIST = (DSO38002x_LIST) getItem(position);
		
		if (dso38005_LIST == null)
			return convertView;
		
		
		// assign date value
		String strDate = dso38005_LIST.date;
		// Empty fields are cleared, so a recycled view does not keep its earlier text for them.
		if (!TextUtils.isEmpty(strDate)) {
			holder.date.setText(strDate);
		} else {
			holder.date.setText("");
		}
		
		
		// assign close value
		String strClose = dso38005_LIST.last;
		if(!TextUtils.isEmpty(strClose))
		{
			holder.close.setText(strClose);
		} else {
			holder.close.setText("");
		}
		
		
		// assign change & color text
		String strChange = dso38005_LIST.change;
		// An empty change blanks the text and hides the arrow; otherwise the sign picks the look.
		if (!TextUtils.isEmpty(strChange)) {
			
			// set color for text and image change
			if (Float.parseFloat(strChange) < 0) {
				holder.change.setTextColor(mContext.getResources().getColor(R.color.red));
				holder.imageChange.setVisibility(View.VISIBLE);
				holder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
			} else if (Float.parseFloat(strChange) > 0) {
				holder.change.setTextColor(mContext.getResources().getColor(R.color.green));
				holder.imageChange.setVisibility(View.VISIBLE);
				holder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_arrow));
			} else {
				holder.imageChange.setVisibility(View.GONE);
				holder.change.setTextColor(mContext.getResources().getColor(R.color.yellow));
			}
			
			// assign value
			strChange = Utils.roundNumber(strChange);
			if(!TextUtils.isEmpty(strChange))	{
				
				holder.change.setText(strChange);
			}
		} else {
			holder.change.setText("");
			holder.imageChange.setVisibility(View.GONE);
		}
		
		
		// assign value for volume
		String strVolume = dso38005_LIST.volume;
		if(!TextUtils.isEmpty(strVolume))
		{
			// Volume must be an integer string for Long.parseLong.
			holder.volume.setText(Utils.formatStockVolume(Long.parseLong(strVolume)));
		} else {
			holder.volume.setText("");
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView date, close, change, volume;
		private ImageView imageChange;
	}
}
