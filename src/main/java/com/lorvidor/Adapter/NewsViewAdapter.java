/*
 * Shows news rows from a list of DSO710010_LIST in the same two-line item layout as the notice
 * list. The full title goes on top and date, time and writer go below. Rows are recycled through a
 * ViewHolder stored in each view's tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.kis.mts.R;

import java.util.ArrayList;

public class NewsViewAdapter extends BaseAdapter {	
	private Context mContext;
	private ArrayList<DSO710010_LIST> mData;
	private LayoutInflater mLayoutInflater;
	
	public NewsViewAdapter(Context c, ArrayList<DSO710010_LIST> data) {
		mData = data;
		mContext = c;
		mLayoutInflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}
	
	@Override
	public int getCount() {				
		// Reads the size directly, so the list passed in must not be null.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {		
		return position;
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View item = null;
		if (convertView == null) {
		    holder = new ViewHolder();
		    item = mLayoutInflater.inflate(R.layout.news_notice_items, null);
		    holder.txtTitle = (TextView)item.findViewById(R.id.news_notice_items_txt_title);
		    holder.txtDetails = (TextView)item.findViewById(R.id.news_notice_items_txt_details);
		    item.setTag(holder);
		} else {
		    holder = (ViewHolder)convertView.getTag();
		    item = convertView;
		}
		
		// The details follow the pattern date itime : writer, the reverse order of the notice
		// list. The title is shown whole, with no brace trimming.
		String temp = mData.get(position).date + " " + mData.get(position).itime + " : " + mData.get(position).writer;
		holder.txtTitle.setText(mData.get(position).title);
		holder.txtDetails.setText(temp);

		return item;
	}
	
    private class ViewHolder {
    	private TextView txtDetails;
    	private TextView txtTitle;
    }
}
