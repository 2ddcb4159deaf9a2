/*
 * Shows a ranked list of DSO310020_RECV items, each with code, rank, price, volume, change, money
 * and two percentage rates, plus a hidden bar of current-price, buy, sell and info buttons.
 * Tapping a row's content opens its bar and closes any other, tracked in a per-row flag list that
 * getView reads on every bind. The buttons start an order, current-price or information screen for
 * the row's code. Listeners find their row through position tags rewritten on every bind, and
 * resetStatusItemClick closes all bars and resizes the flags to the data.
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

import com.lorvidor.Protocol.DSO.DSO310020_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockMostActiveAdapter extends MTSAdapter<DSO310020_RECV.ListItem> {
	/**
	 * Offset added to each position for the rank number, so numbering can continue from an earlier
	 * page.
	 */
	private int mSeq;
	/**
	 * One flag per row telling whether its button bar is open; the index matches the position in
	 * mData.
	 */
	private ArrayList<Boolean> mStatus;

	public StockMostActiveAdapter(Context context, ArrayList<DSO310020_RECV.ListItem> dataSet, int seq) {
		super(context, dataSet);
		mSeq = seq;
		initialStatus();
	}

	/**
	 * Sizes the flags to the data given at construction, all closed; a null list leaves the flags
	 * empty, so no bar can open.
	 */
	private void initialStatus() {
		mStatus = new ArrayList<Boolean>();
		if (mData != null) {
			for (int i = 0; i < mData.size(); i++) {
				mStatus.add(i, false);
			}
		}
	}

	/**
	 * Takes effect on the next bind; rank text already on screen changes only when the list
	 * redraws.
	 */
	public void setSeq(int seq) {
		mSeq = seq;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.stock_items, null);

			holder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
			holder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
			holder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
			holder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
			holder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
			holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange_new);
			holder.imageChange.setVisibility(View.VISIBLE);
			holder.advanceRate = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
			holder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
			holder.advanceRange = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			holder.llContent.setVisibility(View.VISIBLE);
			holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);

			holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// Five new listeners per inflated row; they read the row from the view's tag rather
			// than a captured position, so they stay correct when the view is recycled.
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Retagging on every bind ties each clickable view to the row it now shows.
		holder.llContent.setTag(position);
		holder.btnCurrent.setTag(position);
		holder.btnBuy.setTag(position);
		holder.btnSell.setTag(position);
		holder.btnInfo.setTag(position);

		if (holder.llButton != null) {
			// Rows past the end of the flag list, for example after the data grew, always show the
			// bar closed.
			if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
				holder.llButton.setVisibility(View.VISIBLE);
			} else {
				holder.llButton.setVisibility(View.GONE);
			}
		}

		DSO310020_RECV.ListItem item = (DSO310020_RECV.ListItem) getItem(position);

		if (item != null) {
			holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.code.setText(item.code);

			holder.no.setTextColor(mContext.getResources().getColor(R.color.white));
			// Rank is 1-based and offset by mSeq: with mSeq 20, position 0 shows 21.
			holder.no.setText(String.valueOf(mSeq + position + 1));

			holder.price.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.price.setText(Utils.formatInteger(item.last.getValue()));

			holder.change.setTextColor(mContext.getResources().getColor(R.color.white));
			// The view named change shows the traded volume, while the view named volume shows the
			// change value, with its icon and color set from that value.
			holder.change.setText(Utils.formatInteger(item.volume));

			int dif = item.change.getValue();
			setUpDownIndicatorViewWithValue(holder.imageChange, dif);
			holder.volume.setText(Utils.formatInteger(dif));
			holder.volume.setTextColor(getColorFromValue(mContext, dif));

			holder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.advanceRate.setText(Utils.formatInteger(item.money));

			holder.changeRate.setTextColor(getColorFromValue(mContext, item.changeRate));
			holder.changeRate.setText(Utils.formatFloat(item.changeRate) + "%");

			holder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
			holder.advanceRange.setText(Utils.formatFloat(item.turnoverRate) + "%");

		}
		return convertView;
	}

	/**
	 * Closes every bar. A flag list shorter than mData is rebuilt to mData's size;
	 * otherwise existing flags are cleared in place.
	 */
	public void resetStatusItemClick() {
		if (mStatus != null && mData != null) {
			if (mStatus.size() < mData.size()) {
				mStatus.clear();
				for (int i = 0; i < mData.size(); i++) {
					mStatus.add(i, false);
				}
			} else {
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
			}
		}

	}

	private class ViewHolder {
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
		private TextView code;
		private TextView no;
		private TextView price;
		private TextView volume;
		private TextView change;
		private ImageView imageChange;
		private TextView advanceRate;
		private TextView changeRate;
		private TextView advanceRange;
	}

	private class OnItemClickListener extends Activity implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			// The tag is the position written during the latest bind of this view.
			int position = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.stock_items_btn_sell:
				startOrderActivity(mContext, mData.get(position).code, OrderType.SELL);
				break;
			case R.id.stock_items_btn_buy:
				startOrderActivity(mContext, mData.get(position).code, OrderType.BUY);
				break;
			case R.id.stock_items_ll_content:
				// Taps on rows beyond the flag list are ignored; resetStatusItemClick grows the
				// flags to the data size.
				if (mStatus == null || position < 0 || position >= mStatus.size()) {
					return;
				}
				// Clearing every other flag first keeps at most one bar open; the tapped row then
				// toggles, so a second tap closes it, and notifyDataSetChanged rebinds the rows to
				// show the change.
				for (int i = 0; i < mStatus.size(); i++) {

					if (i == position) {
						continue;
					}
					mStatus.set(i, false);
				}
				boolean status = mStatus.get(position);
				mStatus.set(position, !status);
				notifyDataSetChanged();
				break;
			case R.id.stock_items_btn_current:
				// The current-price screen opens only for an in-range, non-null row with a
				// non-empty code.
				if (mData != null && position >= 0 && position < mData.size()) {
					if (mData.get(position) != null) {
						if (!TextUtils.isEmpty(mData.get(position).code)) {
							startCurrentPriceActivity(mContext, mData.get(position).code);
						}
					}
				} else {
					return;
				}
				break;
			case R.id.stock_items_btn_info:
				// The info screen is started as a child of the MainMarketActivity instance, with
				// the row's code in the EX_MARKET_INFO_DETAIL_CODE extra and
				// FLAG_ACTIVITY_CLEAR_TOP set on the intent.
				Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).code);
				MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
				break;
			default:
				break;
			}
		}
	}
}
