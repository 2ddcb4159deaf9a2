/*
 * Lists the stocks in a scheduled stock-increase response, one row per DSO330030_RECV.ListItem.
 * Each row shows code, price, change, change rate, allocation rate, classification, base date and
 * issue price. Rows are inflated once and cached in a ViewHolder with every text set to white,
 * then filled again from mData on every getView. setData swaps the list reference without asking
 * for a redraw.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO330030_RECV;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
* <p>Title: MarketStockScheduleStockIncreaseAdapter.java </p>
* <p>Description : Adapter for List View Market Stock Schedule Stock Increase View</p>
*
*/ 
public class MarketStockScheduleStockIncreaseAdapter extends BaseAdapter{
	private LayoutInflater mInflater = null;
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount
	 * treats null as zero rows.
	 */
	private ArrayList<DSO330030_RECV.ListItem> mData = new ArrayList<DSO330030_RECV.ListItem>();
	private NumberFormat number = NumberFormat.getInstance(Locale.US);
	private int WHITE_COLOR;
	
	public MarketStockScheduleStockIncreaseAdapter(Context context, ArrayList<DSO330030_RECV.ListItem> data) {
		mData = data;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The white color is resolved once here and reused for every inflated row.
		WHITE_COLOR = context.getResources().getColor(R.color.white);
	}
	
	public void setData(ArrayList<DSO330030_RECV.ListItem> data){
	    mData = data;
	}
	
	@Override
	public int getCount() {
	    return (mData == null)?0:mData.size();
	}
	
	@Override
	public Object getItem(int position) {
	    // Returns the position, not the list entry; getItemId returns the same value.
	    return position;
	}
	
	@Override
	public long getItemId(int position) {
	    return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View vi = convertView;
	    ViewHolder holder;
	    if(convertView == null){
	        holder = new ViewHolder();

	        // With a null parent the root view gets no layout params from the list, so layout
	        // attributes set on the layout's root are not applied.
	        vi = mInflater.inflate(R.layout.schedule_stock_increase_item, null);

	        //code
	        holder.txtCode = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_code);
	        // Text color never changes per row, so it is set once here at inflation rather than on
	        // every bind.
	        holder.txtCode.setTextColor(WHITE_COLOR);
	        //price
	        holder.txtPrice = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_price);
	        holder.txtPrice.setTextColor(WHITE_COLOR);
	        //up and down
	        holder.txtUpDown = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_code_updown);
	        holder.txtUpDown.setTextColor(WHITE_COLOR);
	        //changeRate
	        holder.txtChangeRate  = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_changerate);
	        holder.txtChangeRate.setTextColor(WHITE_COLOR);
	        //allocationRate
	        holder.txtAllocationRate = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_allocation_rate);
	        holder.txtAllocationRate.setTextColor(WHITE_COLOR);
	        //classification
	        holder.txtClassification = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_classification);
	        holder.txtClassification.setTextColor(WHITE_COLOR);
	        //base day
	        holder.txtBaseDate = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_base_date);
	        holder.txtBaseDate.setTextColor(WHITE_COLOR);
	        //issue value
	        holder.txtIssueValue = (AutofitTextView)vi.findViewById(R.id.schedule_stock_increase_item_issue_value);
	        holder.txtIssueValue.setTextColor(WHITE_COLOR);
	        vi.setTag(holder);
	    }else{
	        holder = (ViewHolder)vi.getTag();
	    }
	    
	    // Positions outside mData leave a reused row showing whatever it last held.
	    if(mData != null && mData.size()>0 && mData.size() > position){
	        // CODE
	        String code = mData.get(position).code;
	        // The code is trimmed before display, so "ABC   " shows as "ABC".
	        holder.txtCode.setText(code.trim());
	        // PRICE
	        String price = Utils.formatPrice(mData.get(position).last.getValue());
	        holder.txtPrice.setText(price);
	        // UPDOWN
	        String upDown = Utils.formatPrice(mData.get(position).change.getValue());
	        holder.txtUpDown.setText(upDown);
	        // CHANGERATE
	        String changeRate = Utils.formatPriceRate(mData.get(position).changeRate);
	        holder.txtChangeRate.setText(changeRate);
	        // ALLOCATIONRATE
	        String allocationRate = Float.toString(mData.get(position).allocationRate);
	        holder.txtAllocationRate.setText(allocationRate);
	        // CLASSIFICATION
	        String classification = mData.get(position).increaseName;
	        holder.txtClassification.setText(classification);
	        // BASEDATE
	        String baseDate = mData.get(position).baseDate;
	        // The base date string goes through Utils.formatIntDate; the issue price below, like
	        // last and change above, goes through Utils.formatPrice.
	        holder.txtBaseDate.setText(Utils.formatIntDate(baseDate));
	        // ISSUEVALUE
	        String issueValue = Utils.formatPrice(mData.get(position).issuePrice);
	        holder.txtIssueValue.setText(issueValue);
	    }
	    
	    return vi;
	}
	
	private class ViewHolder{
	    private AutofitTextView txtCode;
	    private AutofitTextView txtPrice;
	    private AutofitTextView txtUpDown;
	    private AutofitTextView txtChangeRate;
	    private AutofitTextView txtAllocationRate;
	    private AutofitTextView txtClassification;
	    private AutofitTextView txtBaseDate;
	    private AutofitTextView txtIssueValue;
	}
}
