/*
 * Binds a list of DSO350020_LIST rows to list rows, showing time, open, high, low, the last value,
 * rate, and the TE rate and value. The caller gives the list to the constructor or to setData. The
 * host list then calls getCount and getView for each visible position, and getView fills a new or
 * recycled row through a ViewHolder kept in the view's tag. The index carried by last picks the
 * color of the rate and NAV cells and the indicator image.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO350020_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class MarketStockTimeZoneAdapter extends BaseAdapter {
	public MarketStockTimeZoneAdapter(Context context, ArrayList<DSO350020_LIST> _data) {
		mContext = context;
		dataList = _data;
		inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Only swaps the list reference and notifies no observer, so the caller must call
	 * notifyDataSetChanged for a visible list to redraw.
	 */
	public void setData(ArrayList<DSO350020_LIST> _data) {
		dataList = _data;
	}

	@Override
	public int getCount() {		
		// A null list counts as empty, so the adapter can be built before any data arrives.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {		
		// Returns the position itself, not the row object.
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
    	    // Passing parent with attachToRoot false lets the item take its layout params from the
    	    // list without adding it; the list adds the view itself.
    	    item = inflater.inflate(R.layout.market_stock_time_zone_item, parent, false);
    	    holder.txtTime = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_time);
    	    holder.txtHigh = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_high);
    	    holder.txtTL = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_rate);
    	    holder.imgChange = (ImageView) item.findViewById(R.id.imv_market_stock_zone_rate);
    	    holder.txtNAV = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_NAV);
    	    holder.txtOpen = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_open);
    	    holder.txtLow = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_low);
    	    holder.txtTErate = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_TE_rate);
    	    holder.txtTEvalue = (AutofitTextView)item.findViewById(R.id.tv_market_stock_zone_TE_value);
    	    item.setTag(holder);
    	} else {
    	    holder = (ViewHolder) convertView.getTag();
    	    item = convertView;
    	}
    	
    	// When the list is null or has no entry at position, the row comes back untouched, so a
    	// recycled view keeps its earlier text.
    	if(dataList != null && dataList.size() > 0 && dataList.size() > position) {
			holder.txtTime.setText(dataList.get(position).time);
			holder.txtHigh.setText(Utils.formatPrice(dataList.get(position).high.getValue()));
			holder.txtTL.setText(Utils.formatPriceRate(dataList.get(position).rate));
			// The same index from last sets the color of both the rate cell and the NAV cell, so
			// the two always match.
			holder.txtTL.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).last.getIndex())));
			holder.txtNAV.setText(Utils.formatPrice(dataList.get(position).last.getValue()));
			holder.txtNAV.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).last.getIndex())));
			holder.txtOpen.setText(Utils.formatPrice(dataList.get(position).open.getValue()));
			holder.txtLow.setText(Utils.formatPrice(dataList.get(position).low.getValue()));
			holder.txtTErate.setText(Utils.formatPriceRate(dataList.get(position).terate));
			holder.txtTEvalue.setText(Utils.formatPrice(dataList.get(position).teval));
			
			// Image
			int id = Utils.getStockIndicatorImage(dataList.get(position).last.getIndex());
			// getStockIndicatorImage gives -1 when the index has no image. Hiding the view in that
			// case matters because a recycled row may still show an earlier image.
			if (id != -1){
				holder.imgChange.setVisibility(View.VISIBLE);
				holder.imgChange.setBackgroundResource(id);
			}else{
				holder.imgChange.setVisibility(View.GONE);
			}			
    	}
		return item;
    }

    private class ViewHolder {
    	private AutofitTextView txtTime;
    	private AutofitTextView txtHigh;
    	private AutofitTextView txtTL;
    	private AutofitTextView txtNAV;
    	private AutofitTextView txtOpen;
    	private AutofitTextView txtLow;
    	private AutofitTextView txtTErate;
    	private AutofitTextView txtTEvalue;
    	private ImageView imgChange;
    }
    
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<DSO350020_LIST> dataList;
}
