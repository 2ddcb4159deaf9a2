/*
 * Binds turnover-ratio ranking rows to list item views and keeps one open or closed flag per row
 * in mStatus; that flag decides whether a row's bar of four buttons is shown. getView reuses a
 * ViewHolder stored in the row's tag, stamps the row position on the content area and on each
 * button, then fills the text and colours from mData. A tap on the content area goes to
 * OnItemClickListener, which closes every other row, toggles the tapped one and calls
 * notifyDataSetChanged so that getView redraws the bars. Button taps read the same position tag to
 * open price, order or information screens for that row's code.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO310060_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class TurnoverRatioRankAdapter extends MTSAdapter<DSO310060_RECV.ListItem>{
	
	/**
	 * Holds one flag per row, true when that row's button bar is open; after a content tap at most
	 * one flag is true. Only initialStatus and resetStatusItemClick change its length.
	 */
	private ArrayList<Boolean> mStatus;
	 
	class ViewHolder{
		public TextView tvCode;
		public TextView tvPrice;
		public ImageView imgChange;
		public TextView tvChange;
		public TextView tvChangeRate;
		public TextView tvNo;
		public TextView tvVolume;
		public TextView tvAmount;
		public TextView tvTurn;
		
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}
	
	public TurnoverRatioRankAdapter(Context context, ArrayList<DSO310060_RECV.ListItem> data) {
		super(context, data);
		initialStatus();
	}
	
	/**
	 * Gives mStatus one false flag per row in mData. When mData is null it leaves mStatus empty,
	 * so getView's size check treats every row as closed.
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
	    if(mData == null)
	    	return;
		for(int i = 0; i < mData.size(); i++)
	    	mStatus.add(i, false);
	}
	
	/**
	 * Replaces the rows without touching mStatus. Calling resetStatusItemClick afterwards grows
	 * the flags when the new list is longer, because a row past the end of the flag list always
	 * renders closed and ignores content taps.
	 */
	public void setData(ArrayList<DSO310060_RECV.ListItem> data) {
		this.mData = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up and listeners attached only when a row is first inflated. Recycled
		// rows reuse the holder from the tag, so the position tags below must be refreshed on
		// every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.turnover_ratio_rank_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_code_turnover_ratio_rank_list_item);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price_turnover_ratio_rank_list_item);
			holder.imgChange = (ImageView) convertView
					.findViewById(R.id.imv_change_turnover_ratio_rank_list_item);
			holder.tvChange = (TextView) convertView
					.findViewById(R.id.tv_change_turnover_ratio_rank_list_item);
			holder.tvChangeRate = (TextView) convertView
					.findViewById(R.id.tv_change_rate_turnover_ratio_rank_list_item);
			holder.tvNo = (TextView) convertView
					.findViewById(R.id.tv_no_turnover_ratio_rank_list_item);
			holder.tvVolume = (TextView) convertView
					.findViewById(R.id.tv_volume_turnover_ratio_rank_list_item);
			holder.tvAmount = (TextView) convertView
					.findViewById(R.id.tv_amount_turnover_ratio_rank_list_item);
			holder.tvTurn = (TextView) convertView
					.findViewById(R.id.tv_turn_turnover_ratio_rank_list_item);
			
			holder.llContent = (LinearLayout)convertView.findViewById(R.id.stock_items_ll_content);
			holder.llContent.setVisibility(View.VISIBLE);
			holder.llButton = (LinearLayout)convertView.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);
	        holder.btnCurrent = (Button)convertView.findViewById(R.id.stock_items_btn_current);
	        holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
	        holder.btnBuy = (Button)convertView.findViewById(R.id.stock_items_btn_buy);
	        holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
	        holder.btnSell = (Button)convertView.findViewById(R.id.stock_items_btn_sell);
	        holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
	        holder.btnInfo = (Button)convertView.findViewById(R.id.stock_items_btn_info);
	        holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
	        
	        // Each listener finds its row through the view's tag rather than a captured position,
	        // so it stays correct after the view is recycled for another row.
	        holder.llContent.setOnClickListener(new OnItemClickListener());
	        holder.btnCurrent.setOnClickListener(new OnItemClickListener());
	        holder.btnBuy.setOnClickListener(new OnItemClickListener());
	        holder.btnSell.setOnClickListener(new OnItemClickListener());
	        holder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Runs on every bind, including for recycled views, because onClick reads the row index
		// back from these Integer tags.
		holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);
        
        // The bar follows mStatus, and a missing flag counts as closed.
        if(holder.llButton != null){
        	if(mStatus != null && 
        	   mStatus.size() > position &&
        	   mStatus.get(position)){
        		holder.llButton.setVisibility(View.VISIBLE);
        	}
        	else{
        		holder.llButton.setVisibility(View.GONE);
        	}           	
        }
		
        holder.tvCode.setText(mData.get(position).code);
        holder.tvCode.setTextColor(mContext.getResources().getColor(R.color.white));
        
		// Price and change are formatted from their getValue() results with formatStockVolume; the
		// change rate and turnover rate use formatPriceRate.
		holder.tvPrice.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
		holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.white));
		
		holder.tvChange.setText(Utils.formatStockVolume(mData.get(position).change.getValue()));
		
		holder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(position).changeRate));
	
		holder.tvNo.setText(String.valueOf(mData.get(position).seq));
		holder.tvNo.setTextColor(mContext.getResources().getColor(R.color.white));
		
		holder.tvVolume.setText(Utils.formatStockVolume(mData.get(position).volume));
		holder.tvVolume.setTextColor(mContext.getResources().getColor(R.color.white));
		
		holder.tvAmount.setText(Utils.formatStockVolume(mData.get(position).money));
		holder.tvAmount.setTextColor(mContext.getResources().getColor(R.color.white));
		
		holder.tvTurn.setText(Utils.formatPriceRate(mData.get(position).turnoverRate));
		holder.tvTurn.setTextColor(mContext.getResources().getColor(R.color.white));
		
		// The sign of the change picks the arrow and the colour. Below zero shows red_arrow with
		// the down colour, above zero shows green_arrow with the up colour, and zero hides the
		// arrow and uses the unchanged colour. Every branch sets both change texts, so a recycled
		// view keeps no earlier colour.
		int change =  mData.get(position).change.getValue();
		if(change < 0)
		{
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.red_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
		}
		else if(change > 0)
		{
			holder.imgChange.setVisibility(View.VISIBLE);
			holder.imgChange.setImageResource(R.drawable.green_arrow);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
		}
		else{
			holder.imgChange.setVisibility(View.GONE);
			holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
			holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
		}
		
		return convertView;
	}
	
	/**
	 * Closes every row. If mStatus is shorter than mData, it is rebuilt to mData's
	 * size (3 flags with 5 rows gives 5 false flags). Otherwise only the existing flags are
	 * cleared.
	 */
	public void resetStatusItemClick(){
		if(mStatus == null)
			return;
		if(mData == null)
			return;
		if(mStatus.size()<mData.size()){
			mStatus.clear();
			for(int i =0 ; i < mData.size(); i++)
				mStatus.add(i,false);
		}
		else{
			for(int i=0; i < mStatus.size(); i++){
				mStatus.set(i, false);
			}
		}
	}
	
	/**
	 * Handles taps on all five clickable views of a row and dispatches on the view id; the row
	 * index comes from the Integer tag that getView sets.
	 */
	@SuppressWarnings("unused")
	private class OnItemClickListener extends Activity implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if(v == null){
				return;
			}
			int position = (Integer) v.getTag();
			switch(v.getId()){
				case R.id.stock_items_ll_content:{
					if(mStatus == null)
						return;
				
					// A position outside the flag list is ignored. Example with three rows and row
					// 0 open: tapping row 2 clears row 0, flips row 2 to true and redraws. Tapping
					// row 2 again flips it back to false, leaving every row closed.
					if(position>=0 && position<mStatus.size()){
						for(int i = 0; i < mStatus.size(); i++){
							if(i != position){
								mStatus.set(i, false);
							}
						}
					
						boolean bStatus = !mStatus.get(position);
						mStatus.set(position, bStatus);
						notifyDataSetChanged();
					}
					break;
				}
				case R.id.stock_items_btn_current:{
					// Opens the current-price screen only for an in-range row that is non-null and
					// has a non-empty code.
					if(mData == null || position < 0 || position >= mData.size()){
						return;
					}
			        if(mData.get(position) != null)
			        {
			        	if(!TextUtils.isEmpty(mData.get(position).code))
			        	{
			        		startCurrentPriceActivity(mContext, mData.get(position).code);
			        	}
			        }
					break;
				}
				case R.id.stock_items_btn_buy:{
					// Buy and sell pass the row's code, together with the matching OrderType, to
					// startOrderActivity.
					startOrderActivity(mContext, mData.get(position).code, OrderType.BUY);
					break;
				}
				case R.id.stock_items_btn_info:{
					// Opens stock information as a child activity of the main market activity,
					// passing the code under EX_MARKET_INFO_DETAIL_CODE. FLAG_ACTIVITY_CLEAR_TOP
					// brings an existing instance to the top and closes the activities above it.
					Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).code);
					MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
					break;
				}
				case R.id.stock_items_btn_sell:{
					 startOrderActivity(mContext, mData.get(position).code, OrderType.SELL);
					 break;
				 }
			}
		}
	}
}
