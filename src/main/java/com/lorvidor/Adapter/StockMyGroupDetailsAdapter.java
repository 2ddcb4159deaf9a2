/*
 * Binds watch-group quotes to rows and wires each row's taps. setData replaces the list and
 * records one short code. getView fills code, price, change, rate and volume, and takes the colour
 * and the arrow from the change index. It highlights the row whose name matches the recorded code,
 * and shows the delete button only in edit mode. Deletion goes to
 * StockGroupDetailsActivity.instance by position; a content tap opens the current price only
 * outside edit mode.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO100012_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.StockGroupDetailsActivity;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Rows of one watch group. A tap on a row opens its current price; in edit mode each row shows a
 * delete button that removes the stock from the group. The row named by setData is highlighted.
 */
public class StockMyGroupDetailsAdapter extends MTSAdapter<DSO100012_LIST> {
	private boolean mEditMode;
	/**
	 * Short code of the last updated row; null highlights nothing.
	 */
	private String mChangedCode;

	/**
	 * editMode is fixed for the adapter's life; this class has no setter for it.
	 */
	public StockMyGroupDetailsAdapter(Context context, ArrayList<DSO100012_LIST> data, boolean editMode) {
		super(context, data);
		this.mEditMode = editMode;
	}

	/**
	 * Replaces the rows after a live update; changedShortCode is the code whose row changed.
	 */
	public void setData(ArrayList<DSO100012_LIST> data, String changedShortCode) {
		this.mData = data;
		this.mChangedCode = changedShortCode;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.stock_my_group_details_items, parent, false);
			holder.content = (LinearLayout) convertView.findViewById(R.id.stock_my_group_details_items_ll_content);
			holder.code = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_tv_code);
			holder.price = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_tv_price);
			holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_my_group_details_items_img_change);
			holder.change = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_tv_change);
			holder.rate = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_tv_rate);
			holder.volume = (TextView) convertView.findViewById(R.id.stock_my_group_details_items_tv_volume);
			holder.delete = (ImageButton) convertView.findViewById(R.id.stock_my_group_details_items_btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final DSO100012_LIST item = (DSO100012_LIST) getItem(position);
		// An early return leaves a recycled row's texts, colours, highlight and listeners as they
		// were.
		if (item == null) {
			return convertView;
		}

		holder.code.setText(item.sname);
		holder.price.setText(Utils.formatInteger(item.last.getValue()));
		holder.change.setText(Utils.formatInteger(item.change.getValue()));
		holder.rate.setText(Utils.formatFloat(item.rate) + "%");
		holder.volume.setText(Utils.formatStockVolume(item.volume));

		// The change index picks the colour of price, change and rate, and the arrow.
		int color = Utils.getBidOfferColor(item.change.getIndex());
		// A value of -1 means no colour, and the three texts keep their current colour.
		if (color != -1) {
			color = mContext.getResources().getColor(color);
			holder.price.setTextColor(color);
			holder.change.setTextColor(color);
			holder.rate.setTextColor(color);
		}
		int image = Utils.getStockIndicatorImage(item.change.getIndex());
		// A value of -1 means no arrow; the image is hidden rather than kept from a recycled row.
		if (image != -1) {
			holder.imageChange.setBackgroundResource(image);
			holder.imageChange.setVisibility(View.VISIBLE);
		} else {
			holder.imageChange.setVisibility(View.GONE);
		}

		// Both codes are trimmed before comparing, so a padded code still matches. The else branch
		// clears any highlight a recycled row carries.
		if (mChangedCode != null && item.sname != null && mChangedCode.trim().equals(item.sname.trim())) {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.cell_selected));
		} else {
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}

		holder.delete.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
		// New listeners are made on each bind so they capture this position and item; they replace
		// a recycled row's old ones.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row is removed by its list position, through the activity's static instance.
				StockGroupDetailsActivity.instance.deleteStock(position);
			}
		});
		holder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode only the delete button acts.
				if (!mEditMode) {
					startCurrentPriceActivity(mContext, item.sname);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private LinearLayout content;
		private TextView code;
		private TextView price;
		private ImageView imageChange;
		private TextView change;
		private TextView rate;
		private TextView volume;
		private ImageButton delete;
	}
}
