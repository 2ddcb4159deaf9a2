/*
 * Fills daily price rows for a product from DSO360040_LIST entries: date, open interest, last
 * price, change, volume, high, open and low. The list, the inflater and getItem are inherited from
 * MTSAdapter. setData replaces the list. getView reads a row through getItem, reformats the date
 * and writes each number as text into a ViewHolder cached on the row view.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO360040_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class ProductCurrentPriceDailyAdapter extends MTSAdapter<DSO360040_LIST> {

	public ProductCurrentPriceDailyAdapter(Context context,
			ArrayList<DSO360040_LIST> data) {
		super(context, data);
	}
	
	/**
	 * Replaces the inherited list only and notifies nothing, so a visible list needs
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<DSO360040_LIST> data) {
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View item = null;
		if (convertView == null) { 
		    holder = new ViewHolder();
		    item = mInflater.inflate(R.layout.market_info_items_derivatives, null);
		    holder.date = (TextView)item.findViewById(R.id.market_info_items_txtDate);
		    holder.oi = (TextView)item.findViewById(R.id.market_info_items_txtOi);
		    holder.last = (TextView)item.findViewById(R.id.market_info_items_txtLast);
		    holder.change = (TextView)item.findViewById(R.id.market_info_items_txtChange);
		    holder.volume = (TextView)item.findViewById(R.id.market_info_items_txtVolume);
		    holder.high = (TextView)item.findViewById(R.id.market_info_items_txtHigh);
		    holder.open = (TextView)item.findViewById(R.id.market_info_items_txtOpen);
		    holder.low = (TextView)item.findViewById(R.id.market_info_items_txtLow);
		    item.setTag(holder);
		} else {
		    holder = (ViewHolder)convertView.getTag();
		    item = convertView;
		}
		
		// A null row leaves a recycled view showing whatever it held before.
		DSO360040_LIST data = (DSO360040_LIST)getItem(position);
		if (data != null) {
			String temp = data.date;
			// The date arrives as yyyyMMdd and is shown as yyyy-MM-dd. An empty date clears the
			// cell.
			if (!TextUtils.isEmpty(temp))
				holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(temp));
			else
				holder.date.setText("");
			
			// Integer.toString and Float.toString never return an empty string. Every isEmpty
			// check below therefore passes, and each cell is always overwritten.
			temp = Integer.toString(data.oi);
			if (!TextUtils.isEmpty(temp))
				holder.oi.setText(temp);
			
			// Float.toString uses exponent form below 0.001 and from 10 million up. A price of
			// 12500000 shows as 1.25E7 and 0.0005 as 5.0E-4, while 12.5 stays 12.5.
			temp = Float.toString(data.price);
			if (!TextUtils.isEmpty(temp))
				holder.last.setText(temp);
			
			temp = Float.toString(data.change);
			if (!TextUtils.isEmpty(temp))
				holder.change.setText(temp);

			temp = Integer.toString(data.volume);
			if (!TextUtils.isEmpty(temp))
				holder.volume.setText(temp);
			
			temp = Float.toString(data.high);
			if (!TextUtils.isEmpty(temp))
				holder.high.setText(temp);
			
			temp = Float.toString(data.open);
			if (!TextUtils.isEmpty(temp))
				holder.open.setText(temp);
			
			temp = Float.toString(data.low);
			if (!TextUtils.isEmpty(temp))
				holder.low.setText(temp);
		}
		
		return item;
	}

    private class ViewHolder {
    	private TextView date;
    	private TextView oi;
    	private TextView last;
    	private TextView change;
    	private TextView volume;
    	private TextView high;
    	private TextView open;
    	private TextView low;
    }
}
