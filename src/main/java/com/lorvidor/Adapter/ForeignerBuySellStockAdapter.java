/*
 * Lists foreign-investor buy/sell rankings and lets a row expand into action buttons. mStatus
 * holds one open flag per row: resetStatusItemClick sizes it from getCount, and getView reads it
 * to show or hide each row's bar. Each inflated row has one OnItemClickListener, which finds its
 * row through the position stored in each view's tag. A tap on the row content flips that row's
 * flag, clears the others and redraws; the buttons open the current price screen, a buy or sell
 * order, or the stock information screen for the row's code. setData does not touch mStatus, so
 * the flags can differ in size from the rows until resetStatusItemClick runs; getView and onClick
 * both allow for that.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO320020_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Foreigner buy/sell ranking on the shared stock_items row: code, last, volume, change and rate,
 * then the foreign buy volume and the foreign sell volume. Tapping a row toggles its button bar
 * (current, buy, sell, info), as in StockTopMoverAdapter.
 */
public class ForeignerBuySellStockAdapter extends MTSAdapter<DSO320020_RECV.ListItem> {
	/** One flag per row; true shows that row's button bar. */
	private ArrayList<Boolean> mStatus = new ArrayList<Boolean>();

	public ForeignerBuySellStockAdapter(Context context, ArrayList<DSO320020_RECV.ListItem> data) {
		super(context, data);
		// Sizes mStatus by getCount once the base holds the data, so every row starts collapsed.
		resetStatusItemClick();
	}

	public void setData(ArrayList<DSO320020_RECV.ListItem> data) {
		// mStatus is not resized here; with a longer list, the later rows have no flag until
		// resetStatusItemClick runs.
		this.mData = data;
	}

	/**
	 * Collapses every row, sizing the flags to the current rows.
	 */
	public void resetStatusItemClick() {
		mStatus.clear();
		for (int i = 0; i < getCount(); i++) {
			mStatus.add(false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.stock_items, parent, false);
			holder.code = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
			holder.no = (TextView) convertView.findViewById(R.id.stock_items_tv_no);
			holder.price = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
			holder.volume = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);
			holder.change = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
			holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
			holder.changeRate = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
			holder.buyVolume = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);
			holder.sellVolume = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);
			holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
			holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
			holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
			holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
			holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
			holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
			// Button colours are set once per inflated row, since they do not depend on the data.
			holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
			holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
			holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
			holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

			// The content area and all four buttons share this one listener; onClick tells them
			// apart by view id.
			OnItemClickListener listener = new OnItemClickListener();
			holder.llContent.setOnClickListener(listener);
			holder.btnCurrent.setOnClickListener(listener);
			holder.btnBuy.setOnClickListener(listener);
			holder.btnSell.setOnClickListener(listener);
			holder.btnInfo.setOnClickListener(listener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows keep their listeners, so the position is stored for onClick.
		holder.llContent.setTag(position);
		holder.btnCurrent.setTag(position);
		holder.btnBuy.setTag(position);
		holder.btnSell.setTag(position);
		holder.btnInfo.setTag(position);
		// A position past the end of mStatus counts as closed. For example, with 3 flags and 5
		// rows, rows 3 and 4 show no bar.
		boolean open = position < mStatus.size() && mStatus.get(position);
		holder.llButton.setVisibility(open ? View.VISIBLE : View.GONE);

		DSO320020_RECV.ListItem item = (DSO320020_RECV.ListItem) getItem(position);
		if (item != null) {
			holder.code.setText(item.code);
			// The rank is the 1-based position, so row 0 shows 1.
			holder.no.setText(String.valueOf(position + 1));
			holder.price.setText(Utils.formatInteger(item.last.getValue()));
			holder.volume.setText(Utils.formatStockVolume(item.volume));
			// The TINT's int value is passed as a double to the base helpers that set the arrow
			// and the text colour.
			int change = item.change.getValue();
			setUpDownIndicatorViewWithValue(holder.imageChange, (double) change);
			holder.change.setText(Utils.formatInteger(change));
			holder.change.setTextColor(getColorFromValue(mContext, (double) change));
			// The rate is coloured by its own value rather than by change.
			holder.changeRate.setText(Utils.formatFloat(item.changeRate) + "%");
			holder.changeRate.setTextColor(getColorFromValue(mContext, item.changeRate));
			holder.buyVolume.setText(Utils.formatStockVolume(item.foreignBuyVolume));
			holder.sellVolume.setText(Utils.formatStockVolume(item.foreignSellVolume));
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView code;
		private TextView no;
		private TextView price;
		private TextView volume;
		private TextView change;
		private ImageView imageChange;
		private TextView changeRate;
		private TextView buyVolume;
		private TextView sellVolume;
		private LinearLayout llContent;
		private LinearLayout llButton;
		private Button btnCurrent;
		private Button btnBuy;
		private Button btnSell;
		private Button btnInfo;
	}

	private class OnItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag is the position set in getView. With no data, or a tag outside mData, the
			// click is ignored.
			int l = (Integer) v.getTag();
			if (mData == null || l < 0 || l >= mData.size()) {
				return;
			}
			String code = mData.get(l).code;
			switch (v.getId()) {
			case R.id.stock_items_ll_content:
				// Flags shorter than the data are rebuilt first, which also closes every row.
				if (l >= mStatus.size()) {
					resetStatusItemClick();
				}
				// Only one bar is open at a time; tapping the open row closes it.
				boolean open = !mStatus.get(l);
				for (int i = 0; i < mStatus.size(); i++) {
					mStatus.set(i, false);
				}
				// Example: rows 0 to 4 with row 2 open. Tapping row 4 gives open = true, clears
				// row 2 and sets row 4. Tapping row 4 again gives open = false and leaves all rows
				// closed.
				mStatus.set(l, open);
				notifyDataSetChanged();
				break;
			case R.id.stock_items_btn_current:
				// Only this button checks for an empty code; buy and sell pass the code as it is.
				if (!TextUtils.isEmpty(code)) {
					startCurrentPriceActivity(mContext, code);
				}
				break;
			case R.id.stock_items_btn_buy:
				startOrderActivity(mContext, code, MTSAdapter.OrderType.BUY);
				break;
			case R.id.stock_items_btn_sell:
				startOrderActivity(mContext, code, MTSAdapter.OrderType.SELL);
				break;
			case R.id.stock_items_btn_info:
				// The code travels under EX_MARKET_INFO_DETAIL_CODE. The screen is started as a
				// child of MainMarketActivity, through its getInstant instance, rather than from
				// mContext.
				Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", code);
				MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
				break;
			}
		}
	}
}
