/*
 * Binds DSO110020_LIST rows to a market board list showing price, change, rate and volume, with a
 * button bar per row that opens on tap and a one-time flash for the row whose symbol last changed.
 * mStatus holds one expanded flag per row. A tap on a row's content closes every other row,
 * toggles its own flag and calls notifyDataSetChanged, so getView then shows the bar only on the
 * flagged row. setData(data, changedSym) stores a symbol that the next matching getView uses up to
 * fade a white fill, which MyAnimationListener then clears.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO110020_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class MarketBoardDerivativeAdapter extends MTSAdapter<DSO110020_LIST>{

	private Context 					mContext;
	/**
	 * Expanded flag per row position, index i matching mData index i; built in the constructor and
	 * rebuilt by resetStatusItemClick.
	 */
	private ArrayList<Boolean>			mStatus;
	/**
	 * Symbol still waiting to flash; null means no flash is pending.
	 */
	private String changedSym = null;
	public MarketBoardDerivativeAdapter(Context context,ArrayList<DSO110020_LIST> data){
		super (context, data);
		mContext = context;
		initialStatus();
	}
	
	/**
	 * Every row starts collapsed; with null data the list stays empty.
	 */
	private void initialStatus(){
		mStatus = new ArrayList<Boolean>();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}
	/**
	 * Replaces the rows and drops any pending flash; mStatus is not resized here, so call
	 * resetStatusItemClick to line it up again.
	 */
	public void setData(ArrayList<DSO110020_LIST> data){
		mData  = data;
		changedSym = null;
	}
	/**
	 * Same as setData but arms a one-time flash for the row whose stkcd equals changedSym.
	 */
	public void setData(ArrayList<DSO110020_LIST> data, String changedSym){
		mData  = data;
		this.changedSym = changedSym;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.market_board_list_item_derivative, parent, false);
			holder = new ViewHolder();
			holder.imgFillBackground = (ImageView) convertView.findViewById(R.id.img_fill_market_board_item);
			holder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_market_board_item);
			holder.tvLast = (TextView) convertView.findViewById(R.id.tv_last_market_board_item);
			holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_market_board_item);
			holder.imgChange = (ImageView) convertView.findViewById(R.id.imv_change_board_item);
			holder.tvRate = (TextView) convertView.findViewById(R.id.tv_change_rate_market_board_item);
			holder.imgRate = (ImageView) convertView.findViewById(R.id.imv_change_rate_board_item);
			holder.Volume = (AutofitTextView) convertView.findViewById(R.id.tv_volume_market_board_item);
			
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			// Content starts visible and the button bar hidden; the bar's real state is set again
			// on every bind further down.
			holder.llContent.setVisibility(View.VISIBLE);
			holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);
			holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			// set background color for button current
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
			// The info button stays hidden, and its id falls to the default branch in onClick.
			holder.btnInfo.setVisibility(View.GONE);

			// set listener for model row and buttons
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());
		
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions are tagged again on each bind because a recycled view may now show another
		// row; onClick reads the position from these tags.
		holder.llContent.setTag(position);
		holder.btnCurrent.setTag(position);
		holder.btnBuy.setTag(position);
		holder.btnSell.setTag(position);
		holder.btnInfo.setTag(position);
		
		if (holder.llButton != null) {
			// The size check makes rows without a flag stay collapsed, e.g. after setData grew the
			// list without a reset.
			if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
				holder.llButton.setVisibility(View.VISIBLE);
			} else {
				holder.llButton.setVisibility(View.GONE);
			}
		}
		// changedSym is cleared as soon as it matches, so only the first bind of that row flashes.
		// For example, setData(list, "ABC") flashes the "ABC" row once, and later redraws leave it
		// plain.
		if(changedSym!= null && mData.get(position).stkcd.equals(changedSym)){
			changedSym =null;
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.board_item_fadeout);
			MyAnimationListener listener = new MyAnimationListener(holder.imgFillBackground);
			anim.setAnimationListener(listener);
			holder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
			holder.imgFillBackground.startAnimation(anim);
		}else{
			// Resetting to transparent keeps a recycled view from carrying another row's white
			// fill.
			holder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}
			holder.tvCode.setText(mData.get(position).stkcd);	
			// Raw change and last are scaled down by 100 before formatting, so a raw 12350 becomes
			// 123.5.
			double priceDiff = Double.valueOf(mData.get(position).change.getValue())/100.0;
			double priceToDivide  = Double.valueOf(mData.get(position).last.getValue()) /100.0;
			holder.tvLast.setText(Utils.formatPrice(priceToDivide));
			holder.tvChange.setText(Utils.formatPrice(priceDiff));
			holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(mData.get(position).rate)));
			holder.Volume.setText(Utils.formatStockVolume(Long.valueOf(mData.get(position).totvolume)));
			// Change and rate share one color, chosen from the change index.
			holder.tvChange.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(mData.get(position).change.getIndex())));
			holder.tvRate.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(mData.get(position).change.getIndex())));

			// -1 from getStockIndicatorImage means no indicator, so the arrow is hidden.
			int resId = Utils.getStockIndicatorImage(mData.get(position).change.getIndex());
			if (resId != -1) {
				holder.imgChange.setVisibility(View.VISIBLE);
				holder.imgChange.setBackgroundResource(resId);
			} else {
				holder.imgChange.setVisibility(View.GONE);
			}
			return convertView;
	}
	
	  /**
	   * Sends each tap by view id, with the row position taken from the tag getView set.
	   */
	  private class OnItemClickListener extends Activity implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				if(v == null)
					return;
				
				final int position = (Integer) v.getTag();
				
				switch (v.getId()) {
				
				case R.id.stock_items_ll_content:
					if (mStatus != null) {
						// Positions outside the flag list are ignored.
						if (position >= 0 && position < mStatus.size()) {
							// Closing every other row keeps at most one button bar open.
							for (int i = 0; i < mStatus.size(); i++) {
								if (i != position)
									mStatus.set(i, false);
							}
	
							// Toggling means a second tap on an open row closes it.
							boolean status = !mStatus.get(position);
							mStatus.set(position, status);
							MarketBoardDerivativeAdapter.this.notifyDataSetChanged();
						}
					}
					break;

				case R.id.stock_items_btn_current:
					// A missing row or an empty stkcd opens nothing.
					if (mData != null && position >= 0 && position < mData.size()) {
						if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).stkcd)) {
							startCurrentProductPriceActivity(mContext, mData.get(position).stkcd);
						}
					}
					break;
					
				case R.id.stock_items_btn_buy:
					// Buy and sell open the order screen for the row's symbol with the matching
					// order type.
					startOrderActivity(mContext, mData.get(position).stkcd, OrderType.BUY);
					break;
					
				case R.id.stock_items_btn_sell:
					startOrderActivity(mContext, mData.get(position).stkcd, OrderType.SELL);
					break;
					
				default:
					break;
				}
			}
			
		}
	
	class ViewHolder {
		public ImageView imgFillBackground,imgChange,imgRate;
		public TextView tvCode,tvLast,tvChange,tvRate;
		public AutofitTextView Volume;
		
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent, btnBuy, btnSell, btnInfo;
	}
	
	/**
	 * Reset FLAG click item
	 */
	public void resetStatusItemClick() {
		// Rebuilds one false flag per current row. If either list is null, the flags stay as they
		// are.
		if (mStatus != null && mData != null) {
			mStatus.clear();
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Sets the fill back to transparent when the fade ends, so a flashed row ends with no
	 * background.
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
