/*
 * Fills weekly price rows for a product from DSO360041_LIST entries: date, day count, last price,
 * change, volume, high, open and low. MTSAdapter supplies the list, the inflater and getItem.
 * setData swaps the list. getView takes a row through getItem, reformats its date and writes each
 * number as text through a ViewHolder stored in the row's tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO360041_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class ProductCurrentPriceWeeklyAdapter extends MTSAdapter<DSO360041_LIST> {

	public ProductCurrentPriceWeeklyAdapter(Context context,
			ArrayList<DSO360041_LIST> data) {
		super(context, data);
	}
	
	/**
	 * Swaps the inherited list only and fires no change notice, so a shown list needs
	 * notifyDataSetChanged afterwards.
	 */
	public void setData(ArrayList<DSO360041_LIST> data) {
		mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View item = null;
		if (convertView == null) {
		    holder = new ViewHolder();
		    item = mInflater.inflate(R.layout.market_info_items_derivatives_weekly, null);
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
		
		// If the row is null, a recycled view keeps its previous contents.
		DSO360041_LIST data = (DSO360041_LIST)getItem(position);
		if (data != null) {
			String temp = data.date;
			// The yyyyMMdd date is reformatted to yyyy-MM-dd. An empty date clears the cell.
			if (!TextUtils.isEmpty(temp))
				holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(temp));
			else
				holder.date.setText("");
			
			// Number-to-string conversion never gives an empty string. Each isEmpty test here is
			// therefore true, and every cell is always rewritten.
			temp = Integer.toString(data.cntday);
			if (!TextUtils.isEmpty(temp))
				holder.days.setText(temp);

			// Float.toString writes values from 10 million up, or below 0.001, in exponent form.
			// For example, 12500000 becomes 1.25E7 and 0.0005 becomes 5.0E-4, while 12.5 stays
			// 12.5.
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
