/*
 * Shows news notice rows from a list of DSO700010_LIST. Each row has a title line and a details
 * line made of writer, date and time. Views are recycled through a ViewHolder kept in each row's
 * tag, and the title is cut to the text after its last closing brace.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.kis.mts.R;

import java.util.ArrayList;

public class NewsNoticeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<DSO700010_LIST> mData;
	
	public NewsNoticeAdapter(Context c, ArrayList<DSO700010_LIST> data) {
		mContext = c;
		mData = data;
		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		    // With a null root, the layout_ attributes on the XML root are ignored, and the list
		    // gives the item default layout params.
		    item = mLayoutInflater.inflate(R.layout.news_notice_items, null);
		    holder.txtTitle = (TextView)item.findViewById(R.id.news_notice_items_txt_title);
		    holder.txtDetails = (TextView)item.findViewById(R.id.news_notice_items_txt_details);
		    item.setTag(holder);
		} else {
		    holder = (ViewHolder)convertView.getTag();
		    item = convertView;
		}

		String temp = mData.get(position).writer + " : " + mData.get(position).date + " " + mData.get(position).time;
		// Title text follows the last "}" when present
		int idx = mData.get(position).title.lastIndexOf("}");
		String ts;
		// For a title such as {x}Rates rise, idx is 2 and the cell shows Rates rise. With no
		// brace, idx is -1 and the whole title is kept.
		ts = mData.get(position).title.substring((idx != -1? idx + 1 : 0));
		
		holder.txtTitle.setText(ts);
		holder.txtDetails.setText(temp);
		
		return item;
	}
	
    private class ViewHolder {
    	private TextView txtTitle;
    	private TextView txtDetails;
    }
}
