/*
 * Lists search results in the search_stock_items layout, where each row is a map whose CODE and
 * NAME entries fill a code label and an auto-scaling name label, reusing views through a holder
 * kept in each view's tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Util.AutoScaleTextView;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> mData;

	public StockSearchAdapter(Context ctx, ArrayList<HashMap<String, Object>> data)
	{
		mContext = ctx;
		mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// mData must be non-null; only the constructor assigns it.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the map, so getItem does not expose the row's
		// data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
        View v = convertView;
        if (v == null) {
        	v = mInflater.inflate(R.layout.search_stock_items, null);
             
        	holder = new ViewHolder();
        	holder.txtCode = (TextView) v.findViewById(R.id.search_stock_items_code);	
        	holder.txtName = (AutoScaleTextView) v.findViewById(R.id.search_stock_items_name);
        	
            v.setTag(holder);
        } else {
        	holder = (ViewHolder) v.getTag();
        }
        // Both entries must be present and non-null, since toString is called on them directly;
        // any value type works because only its toString text is shown.
        holder.txtCode.setText(mData.get(position).get("CODE").toString());
        holder.txtName.setText(mData.get(position).get("NAME").toString());
        
		return v;
	}
	
	private class ViewHolder {
		private TextView txtCode;
		private AutoScaleTextView txtName;
	}

}
