/*
 * Binds top-mover stock rows whose button bar expands when the row is tapped, with one open/closed
 * flag per row kept in mStatus. getView inflates and wires a row once per recycled view and
 * re-tags every clickable part with the current position on each bind. The shared
 * OnItemClickListener reads that tag to act on the right row. A content tap opens that row's bar,
 * closes all others and triggers a redraw, while the bar buttons open current-price, order or
 * information screens for the row's stock code. Row numbers are shown offset by mSeq.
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

import com.lorvidor.Protocol.DSO.DSO310010_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockTopMoverAdapter extends MTSAdapter<DSO310010_RECV.ListItem>{
	/**
	 * One flag per data row, where true shows that row's button bar; sized to the data at
	 * construction and rebuilt only by resetStatusItemClick when it is shorter than the data.
	 */
	private ArrayList<Boolean> mStatus;
	/** offset added to the displayed row number */
	private int mSeq;

	/**
	 * All flags start false, so every row opens collapsed.
	 */
	public StockTopMoverAdapter(Context context, ArrayList<DSO310010_RECV.ListItem> data,
								int seq) {
		super(context, data);
		this.mSeq = seq;
		initialStatus();
	}


	/**
	 * With null data the list stays empty, and getView then hides the bar on every row because
	 * size <= position.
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
	 * Takes effect on the next getView only; it does not redraw the list itself.
	 */
	public void setSeq(int seq){
		this.mSeq = seq;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v;
		// Listeners and colours are set once per inflated view; only the data and tags below
		// change when the view is recycled.
		if (convertView == null) { // first convert
			holder = new ViewHolder();
			v = mInflater.inflate(R.layout.stock_items, null);

			holder.llLinear4 = (LinearLayout) v.findViewById(R.id.stock_items_linear_4);
			holder.code = (TextView) v.findViewById(R.id.stock_items_tv_code);
			holder.no = (TextView) v.findViewById(R.id.stock_items_tv_no);
			holder.price = (TextView) v.findViewById(R.id.stock_items_tv_price);
			holder.volume = (TextView) v.findViewById(R.id.stock_items_tv_volume);
			holder.change = (TextView) v.findViewById(R.id.stock_items_tv_change);
			holder.imageChange = (ImageView) v.findViewById(R.id.stock_items_imgChange);
			holder.imageChange.setVisibility(View.VISIBLE);
			holder.advanceRate = (TextView) v
					.findViewById(R.id.stock_items_tv_advance_rate);
			holder.changeRate = (TextView) v.findViewById(R.id.stock_items_tv_change_rate);
			holder.advanceRange = (TextView) v
					.findViewById(R.id.stock_items_tv_advance_range);

			holder.llContent = (LinearLayout) v
					.findViewById(R.id.stock_items_ll_content);
			holder.llContent.setVisibility(View.VISIBLE);

			holder.llButton = (LinearLayout) v
					.findViewById(R.id.stock_items_ll_button);
			holder.llButton.setVisibility(View.GONE);

			holder.btnCurrent = (Button) v
					.findViewById(R.id.stock_items_btn_current);
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_curent));

			holder.btnBuy = (Button) v.findViewById(R.id.stock_items_btn_buy);
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_buy));

			holder.btnSell = (Button) v.findViewById(R.id.stock_items_btn_sell);
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_sell));

			holder.btnInfo = (Button) v.findViewById(R.id.stock_items_btn_info);
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(
					R.color.btn_item_info));

			// event mouse click
			holder.llContent.setOnClickListener(new OnItemClickListener());
			holder.btnCurrent.setOnClickListener(new OnItemClickListener());
			holder.btnBuy.setOnClickListener(new OnItemClickListener());
			holder.btnSell.setOnClickListener(new OnItemClickListener());
			holder.btnInfo.setOnClickListener(new OnItemClickListener());

			v.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			v = convertView;
		}

		// Tags are rewritten on every bind because a recycled view still carries the previous
		// row's position, which the click listener would otherwise act on.
		holder.llContent.setTag(position);
		holder.btnCurrent.setTag(position);
		holder.btnBuy.setTag(position);
		holder.btnSell.setTag(position);
		holder.btnInfo.setTag(position);
		holder.llLinear4.setVisibility(View.GONE);

		// A bar found visible on a recycled view is hidden unless its row's flag is set;
		// otherwise the stored flag decides.
		if (holder.llButton != null) {
			// A flag list that is too short counts as collapsed, e.g. position 5 with only 3 flags
			// hides the bar in either branch.
			if (holder.llButton.getVisibility() == View.VISIBLE
					&& (mStatus == null || mStatus.size() <= position || !mStatus.get(position))) {
				holder.llButton.setVisibility(View.GONE);
			} else {
				if (mStatus == null || mStatus.size() <= position) {
					holder.llButton.setVisibility(View.GONE);
				} else {
					if (mStatus.get(position)) {
						holder.llButton.setVisibility(View.VISIBLE);
					} else {
						holder.llButton.setVisibility(View.GONE);
					}
				}
			}
		}

		// get data the "position"
		DSO310010_RECV.ListItem item = (DSO310010_RECV.ListItem) getItem(position);

		// set data to view
		if (item != null) {
			holder.code.setText(item.code);
			holder.code.setTextColor(mContext.getResources().getColor(
					R.color.white));
			// Example: mSeq 20 and position 0 display "21".
			holder.no.setText(String.valueOf(mSeq + position + 1));
			holder.no.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.price.setText(Utils.formatInteger(item.last.getValue()));
			holder.price.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.volume.setText(Utils.formatInteger(item.volume));
			holder.volume.setTextColor(mContext.getResources().getColor(
					R.color.white));
			holder.advanceRate.setTextColor(getColorFromValue(mContext, item.upDownRate));
			holder.advanceRate.setText(Utils.formatFloat(item.upDownRate) + "%");
			// One change value drives the arrow indicator, the text and its colour, so all three
			// stay consistent.
			int funValue =  item.change.getValue();
			setUpDownIndicatorViewWithValue(holder.imageChange, (double) funValue);
			holder.change.setText(Utils.formatInteger(funValue));
			holder.change.setTextColor(getColorFromValue(mContext, (double) funValue));
			holder.changeRate.setTextColor(getColorFromValue(mContext, item.changeRate));
			holder.changeRate.setText(Utils.formatFloat(item.changeRate) + "%");
			int funValuetest =  item.upDownRange.getValue();
			holder.advanceRange.setText(Utils.formatInteger(funValuetest));
			holder.advanceRange.setTextColor(getColorFromValue(mContext, funValuetest));
		}

		return v;
	}

	/**
	 * Collapses every row. A flag list shorter than the data is rebuilt to the data size.
	 * Otherwise the existing flags are cleared in place.
	 */
	public void resetStatusItemClick() {
		if ((mStatus == null) || (mData == null)) {
			return;
		}

		// Example: 3 flags and 5 rows rebuilds 5 false flags, while 7 flags and 5 rows clears all
		// 7 and keeps the extra entries.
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

	private class ViewHolder {
		private LinearLayout llLinear4;
		private TextView no;
		private TextView price;
		private TextView volume;
		private TextView changeRate;
		private TextView advanceRange;
		private TextView change;
		private ImageView imageChange;
		private TextView code;
		private TextView advanceRate;
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	/**
	 * One instance is attached to each clickable view, and it acts on whatever position getView
	 * last stored in that view's tag.
	 */
	private class OnItemClickListener extends Activity implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == null) {
				return;
			}
			// Unboxes the Integer position that getView stored as the tag.
			int l = (Integer) v.getTag();
			switch (v.getId()) {
			case R.id.stock_items_ll_content:

				if ((mStatus == null) || (l < 0) || (l >= mStatus.size())) {
					return;
				}

				// Clearing every other flag before toggling keeps at most one bar open, and
				// tapping an open row closes it.
				for (int i = 0; i < mStatus.size(); i++) {
					if (i != l) {
						mStatus.set(i, false);
					}
				}
				boolean focus = !mStatus.get(l);
				mStatus.set(l, focus);
				notifyDataSetChanged();
				break;
			case R.id.stock_items_btn_current:
				// Opens the current-price screen only for an in-range row that has a non-empty
				// code.
				if ((mData == null) || (l < 0) || (l >= mData.size())) {
					return;
				}

				if (mData.get(l) != null && !TextUtils.isEmpty(mData.get(l).code)) {
					startCurrentPriceActivity(mContext, mData.get(l).code);
				}
				break;
			case R.id.stock_items_btn_buy:
				startOrderActivity(mContext, mData.get(l).code, MTSAdapter.OrderType.BUY);
				break;
			case R.id.stock_items_btn_sell:
				startOrderActivity(mContext, mData.get(l).code, MTSAdapter.OrderType.SELL);
				break;
			case R.id.stock_items_btn_info:
				// The info screen receives the code under EX_MARKET_INFO_DETAIL_CODE and is
				// started as a child through the MainMarketActivity instance.
				Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(l).code);
				MainMarketActivity.getInstant().startChildActivity(
						"StockInfomationViewActivity", intent);
				break;

			}
		}
	}
}
