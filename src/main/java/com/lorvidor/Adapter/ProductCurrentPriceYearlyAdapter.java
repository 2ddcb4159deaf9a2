/*
 * Fills yearly price rows for a product from DSO360042_LIST entries: date, day count, last price,
 * change, volume, high, open and low. The list, inflater and getItem come from MTSAdapter. setData
 * replaces the list. getView fetches a row with getItem, converts the date and sets each number as
 * text on views cached in a ViewHolder tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO360042_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class ProductCurrentPriceYearlyAdapter extends MTSAdapter<DSO360042_LIST> {

	public ProductCurrentPriceYearlyAdapter(Context context,
			ArrayList<DSO360042_LIST> data) {
		super(context, data);
	}
	
	/**
	 * Only replaces the inherited list and tells no observer, so notifyDataSetChanged is needed
	 * for a visible list to update.
	 */
	public void setData(ArrayList<DSO360042_LIST> data) {
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View item = null;
		if (convertView == null) {
		    holder = new ViewHolder();
		    item = mInflater.inflate(R.layout.market_info_items_derivatives_yearly, null);
		    holder.date = (TextView)item.findViewById(R.id.market_info_items_txtDate);
		    holder.days = (TextView)item.findViewById(R.id.market_info_items_txtDays);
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
		
		// A null row returns the view unchanged, so recycled content stays on screen.
		DSO360042_LIST data = (DSO360042_LIST)getItem(position);
		if (data != null) {
			String temp = data.date;
			// Converts yyyyMMdd to yyyy-MM-dd. An empty date clears the cell.
			if (!TextUtils.isEmpty(temp))
				holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(temp));
			else
				holder.date.setText("");
			
			// The string form of an int or float is never empty. Each isEmpty check here always
			// passes, so every cell is rewritten.
			temp = Integer.toString(data.cntday);
			if (!TextUtils.isEmpty(temp))
				holder.days.setText(temp);

			// Float.toString turns to exponent form at 10 million and above and below 0.001. So
			// 12500000 prints as 1.25E7 and 0.0005 as 5.0E-4, but 12.5 prints as 12.5.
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
    	private TextView days;
    	private TextView last;
    	private TextView change;
    	private TextView volume;
    	private TextView high;
    	private TextView open;
    	private TextView low;
    }
}
