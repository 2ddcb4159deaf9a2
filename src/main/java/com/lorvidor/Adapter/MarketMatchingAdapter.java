/*
 * BaseAdapter for matched-trade rows from DSO401005_DATA_LIST, showing symbol, last price, rate
 * colored by change index, tick volume, total volume and matching time. setData only swaps the
 * list, so the caller must refresh the list view after it. Holders are created once per inflated
 * view and then reused through the view tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class MarketMatchingAdapter extends BaseAdapter {

	private ArrayList<DSO401005_DATA_LIST> dataList;
	private LayoutInflater inflater;
	private Context mContext;
	
	public MarketMatchingAdapter(Context context, ArrayList<DSO401005_DATA_LIST> data){
		this.mContext = context;
		this.dataList = data;
		// The inflater is obtained once from the context and reused for every row.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	
	public void setData(ArrayList<DSO401005_DATA_LIST> data){
		dataList  = data;
	}
	
	@Override
	public int getCount() {
		// A null list shows no rows.
		if (dataList==null) {
			return 0;
		}
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled views already carry their holder as the tag, so no lookup is repeated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.market_matching_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvCode = (AutofitTextView) convertView.findViewById(R.id.tv_code_matching_board_item);
			holder.tvLast = (AutofitTextView) convertView.findViewById(R.id.tv_last_matching_board_item);
			holder.tvRate = (AutofitTextView) convertView.findViewById(R.id.tv_change_rate_matching_board_item);
			holder.tvTick = (AutofitTextView) convertView.findViewById(R.id.tv_tick_matching_board_item);
			holder.Volume = (AutofitTextView) convertView.findViewById(R.id.tv_volume_matching_board_item);
			holder.tvMatchingTime = (AutofitTextView) convertView.findViewById(R.id.tv_matching_time_matching_board_item);
			convertView.setTag(holder);
		}
		
		holder.tvCode.setText(dataList.get(position).stkcd);
		dataList.get(position).change.getValue();
		// The last price goes straight to formatStockVolume with no division by 100.
		holder.tvLast.setText(Utils.formatStockVolume(dataList.get(position).last.getValue()));
		// Rate must parse as a double; it is formatted as a rate.
		holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(dataList.get(position).rate)));
		// matchVol and volume are parsed as longs, so a string that isn't an integer throws
		// NumberFormatException.
		holder.tvTick.setText(Utils.formatStockVolume(Long.valueOf(dataList.get(position).matchVol)));
		holder.Volume.setText(Utils.formatStockVolume(Long.valueOf(dataList.get(position).volume)));
		holder.tvMatchingTime.setText(dataList.get(position).matchingTime);
		// Only the rate is colored, using the change index.
		holder.tvRate.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(dataList.get(position).change.getIndex())));

		return convertView;
	}

	class ViewHolder {
		public AutofitTextView tvCode,tvLast,tvRate,tvTick, Volume, tvMatchingTime;
	}
	
	/**
	 * Sets the given image's background back to transparent when its animation ends; start and
	 * repeat do nothing.
	 */
	class MyAnimationListener implements Animation.AnimationListener{
		
		private ImageView imgFillBackground;
		public MyAnimationListener(ImageView imgFill) {
			imgFillBackground = imgFill;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
}
