/*
 * Shows subscription rows, one per DSO930010_LIST record, with stock code and name, subscription
 * start and end dates, right price and available quantity. It extends BaseAdapter directly, so it
 * holds its own inflater, taken from the context's LAYOUT_INFLATER_SERVICE, and its own data list.
 * getCount and getView both read mData, so the list must not be null once the adapter is attached
 * to a list view.
 */
package com.lorvidor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountSubscriptionAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private ArrayList<DSO930010_LIST> mData;
	
	public AccountSubscriptionAdapter(Context context,ArrayList<DSO930010_LIST> data) {
		mContext = context;
		mData = data;
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		// Throws NullPointerException if the adapter was built with a null list.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so callers wanting the DSO930010_LIST must
		// index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflating with a null root ignores the layout params of the row's root element; the
	 * annotation silences the lint warning about that.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.account_subscription_items, null);
			viewHolder = new ViewHolder();
			viewHolder.txtStockCode = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_stock_code);
			viewHolder.txtStockName = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_stock_name);
			viewHolder.txtStartDate = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_start_date);
			viewHolder.txtEndDate = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_end_date);
			viewHolder.txtPrice = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_price);
			viewHolder.txtAvailQty = (TextView) convertView.findViewById(R.id.account_subscription_items_txt_available_quantity);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// There is no null check here: a null entry throws as soon as its fields are read.
		viewHolder.txtStockCode.setText(mData.get(position).stk_code);
		viewHolder.txtStockName.setText(mData.get(position).stk_name);
		viewHolder.txtStartDate.setText(mData.get(position).subpn_sdate);
		viewHolder.txtEndDate.setText(mData.get(position).subpn_edate);
		viewHolder.txtPrice.setText(Utils.formatPrice(mData.get(position).right_price));
		// Available quantity is shown through String.valueOf, without passing through a Utils
		// formatter as the price does.
		viewHolder.txtAvailQty.setText(String.valueOf(mData.get(position).subpn_avail_qty));
		return convertView;
	}

	private class ViewHolder{
		private TextView txtStockCode;
		private TextView txtStockName;
		private TextView txtStartDate;
		private TextView txtEndDate;
		private TextView txtPrice;
		private TextView txtAvailQty;
	}
}
