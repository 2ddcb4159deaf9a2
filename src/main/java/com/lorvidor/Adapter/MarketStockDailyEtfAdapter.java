/*
 * Shows one ETF daily row per list entry: date, open, high, low, NAV, rate, and the TE rate and TE
 * value. Each row is inflated once and its views cached in a ViewHolder, then filled again from
 * dataList on every getView. The colors of rate and NAV and the arrow image all come from the
 * index of the entry's last value, through Utils helpers.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO350030_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class MarketStockDailyEtfAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<DSO350030_LIST> dataList;
	private NumberFormat formatNumber;
	
	public MarketStockDailyEtfAdapter(Context context, ArrayList<DSO350030_LIST> data) {
		mContext = context;
		dataList = data;
		// NumberFormat.getInstance() follows the device's default locale, so grouping and decimal
		// marks match the phone settings, e.g. 12345.5 shows as "12,345.5" under US settings.
		formatNumber = NumberFormat.getInstance();
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	
	/**
	 * Only the list reference is swapped; no notifyDataSetChanged is called here, so visible rows
	 * change only when the list is next redrawn.
	 */
	public void setData(ArrayList<DSO350030_LIST> data) {
		dataList = data;
	}
	
	@Override
	public int getCount() {
		return (dataList == null) ? 0 : dataList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the list entry, the same value as getItemId.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		
		if(convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.market_stock_daily_etf_item, parent, false);
			
			mViewHolder.txtTime = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_etf);
			mViewHolder.txtHigh = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_high);
			mViewHolder.txtTL = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_rate);
			mViewHolder.imgChange = (ImageView) convertView.findViewById(R.id.imv_market_stock_daily_rate);
			mViewHolder.txtNAV = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_NAV);
			mViewHolder.txtOpen = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_open);
			mViewHolder.txtLow = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_low);
			mViewHolder.txtTErate = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_TE_rate);
			mViewHolder.txtTEvalue = (AutofitTextView) convertView.findViewById(R.id.tv_market_stock_daily_TE_value);
			
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position leaves the reused row's old text in place and just returns the
		// view; the size > 0 test is already implied by the size > position test.
		if(dataList != null && dataList.size()>0 && dataList.size() > position){

			// DATE
			mViewHolder.txtTime.setText(dataList.get(position).date);
			
			// HIGH
			mViewHolder.txtHigh.setText(formatNumber.format(dataList.get(position).high.getValue()));
			
			// RATE
			mViewHolder.txtTL.setText(formatNumber.format(dataList.get(position).rate) + "%");
			// Rate and NAV share one color taken from the last value's index, so a rise or fall
			// shows in both.
			mViewHolder.txtTL.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).last.getIndex())));
			
			// NAV
			mViewHolder.txtNAV.setText(formatNumber.format(dataList.get(position).last.getValue()));
			mViewHolder.txtNAV.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).last.getIndex())));
			
			// Open 
			mViewHolder.txtOpen.setText(formatNumber.format(dataList.get(position).open.getValue()));
			
			// Low
			mViewHolder.txtLow.setText(formatNumber.format(dataList.get(position).low.getValue()));
			
			// TERATE
			mViewHolder.txtTErate.setText(formatNumber.format(dataList.get(position).terate)+ "%");
			
			// TEVALUE
			mViewHolder.txtTEvalue.setText(formatNumber.format(dataList.get(position).teval));
			
			// Img Change
			int imv = Utils.getStockIndicatorImage(dataList.get(position).last.getIndex());
			// Utils.getStockIndicatorImage signals no image with -1, which hides the arrow; any
			// other value is a drawable, set as the view background rather than the image source.
			if(imv != -1){
				mViewHolder.imgChange.setVisibility(View.VISIBLE);
				mViewHolder.imgChange.setBackgroundResource(imv);
			}else{
				mViewHolder.imgChange.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	private class ViewHolder {
		private AutofitTextView txtTime;
		private AutofitTextView txtHigh;
		private AutofitTextView txtTL;
		private ImageView imgChange;
		private AutofitTextView txtNAV;
		private AutofitTextView txtOpen;
		private AutofitTextView txtLow;
		private AutofitTextView txtTErate;
		private AutofitTextView txtTEvalue;
	}

}
