/*
 * Lists product search results, one row per map that holds a code and a name. getView inflates or
 * reuses a row, caches its two text views in a ViewHolder tag, and writes the map's CODE and NAME
 * values into them.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.CustomView.AutofitTextView;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductSearchAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater = null;
	private ArrayList<HashMap<String, Object>> mData;

	public ProductSearchAdapter(Context context, ArrayList<HashMap<String, Object>> data) {
		mContext = context;
		mData = data;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {		
		// Reads the size directly, so the list must not be null.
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
		if (convertView == null) {
			// The new row replaces the incoming convertView, so the same variable is returned from
			// both branches.
			convertView = mInflater.inflate(R.layout.search_product_items, null);
			
			holder = new ViewHolder();
			holder.txtCode = (TextView)convertView.findViewById(R.id.search_product_items_code);
			holder.txtName = (AutofitTextView)convertView.findViewById(R.id.search_product_items_name);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Each map must hold non-null CODE and NAME entries, because a missing one makes toString
		// throw a NullPointerException.
		holder.txtCode.setText(mData.get(position).get("CODE").toString());
		holder.txtName.setText(mData.get(position).get("NAME").toString());
		
		return convertView;
	}
	
	private class ViewHolder {
		private TextView txtCode;
		private AutofitTextView txtName;
	}
}
