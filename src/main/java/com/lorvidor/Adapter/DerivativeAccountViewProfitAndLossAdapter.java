/*
 * Shows derivative profit and loss records through MTSAdapter, with row views cached in a
 * ViewHolder tag. addData appends a page of records to the shared mData list and creates the list
 * if none exists. Nothing is refreshed by that call. getView writes the date and code, clearing
 * them when empty, then five amounts formatted as stock volumes.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO660031_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class DerivativeAccountViewProfitAndLossAdapter extends
		MTSAdapter<DSO660031_LIST> {
	public DerivativeAccountViewProfitAndLossAdapter(Context context,
			ArrayList<DSO660031_LIST> data) {
		super(context, data);
	}
	public void addData(ArrayList<DSO660031_LIST> data) {
		// A null list is created here so that the first page can be appended.
		if (mData == null)
			mData = new ArrayList<DSO660031_LIST>();
		// data must be non-null, since addAll is called on it.
		mData.addAll(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.derivative_account_profit_and_loss_item, null);
			holder.date = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_date);
			holder.code = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_code);
			holder.realized_pl = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_realized_pl);
			holder.unrealized_pl = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_unrealized_pl);
			holder.fee = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_fee);
			holder.tax = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_tax);
			holder.netpl = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_profit_and_loss_list_netpl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DSO660031_LIST item = (DSO660031_LIST) getItem(position);
		// The log line handles a null item, because the null check comes after it.
		Log.d("item.cd", "item.cd = " + (item != null ? item.cd : null));
		if (item == null) {
			return convertView;
		}
		String value = item.date;
		// An empty date clears the row's date text.
		if (!TextUtils.isEmpty(value)) {
			// The raw date text is converted through Utils.formatyyyyMMddToyyyy_MM_dd before
			// display.
			holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(value));
		} else {
			holder.date.setText("");
		}
		if (!TextUtils.isEmpty(item.cd)) {
			holder.code.setText(item.cd);
		} else {
			holder.code.setText("");
		}
		// Realized, unrealized and net P&L are cast to long, which drops any fraction. Fee and tax
		// are passed to formatStockVolume as they are.
		value = String.valueOf(Utils.formatStockVolume((long) item.realpl));
		if (!TextUtils.isEmpty(value)) {
			holder.realized_pl.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.unrealpl));
		if (!TextUtils.isEmpty(value)) {
			holder.unrealized_pl.setText(value);
		}
		// Like the other amounts, an empty formatted fee keeps the row's previous text.
		value = String.valueOf(Utils.formatStockVolume(item.fee));
		if (!TextUtils.isEmpty(value)) {
			holder.fee.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume(item.tax));
		if (!TextUtils.isEmpty(value)) {
			holder.tax.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.netpl));
		if (!TextUtils.isEmpty(value)) {
			holder.netpl.setText(value);
		}

		return convertView;
	}

	private class ViewHolder {
		private AutofitTextView date;
		private AutofitTextView code, realized_pl, unrealized_pl, fee, tax, netpl;
	}
}
