/*
 * Lists derivative trade history records through MTSAdapter, with row views cached in a ViewHolder
 * tag. addData appends another page to the shared mData list without refreshing the view. getView
 * fills twelve cells per record: text fields are cleared when empty, numbers are formatted as
 * volumes, and match price is formatted as a price.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO660050_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class DerivativeAccountViewTradeHistoryAdapter extends
		MTSAdapter<DSO660050_LIST> {
	public DerivativeAccountViewTradeHistoryAdapter(Context context,
			ArrayList<DSO660050_LIST> data) {
		super(context, data);
	}

	public void addData(ArrayList<DSO660050_LIST> data) {
		// mData is created here on first use so that appending works. data itself must be non-null
		// for addAll.
		if (mData == null)
			mData = new ArrayList<DSO660050_LIST>();
		mData.addAll(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.derivative_account_trade_history_item, null);
			holder.date = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_date);
			holder.id = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_id);
			holder.originalId = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_orid);
			holder.code = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_code);
			holder.bs = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_bs);
			holder.quantity = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_quatity);
			holder.matchPrice = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_match_price);
			holder.matchQuantity = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_match_quantity);
			holder.matchAmount = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_match_amount);
			holder.fee = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_fee);
			holder.tax = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_tax);
			holder.userId = (AutofitTextView) convertView
					.findViewById(R.id.derivative_account_view_trade_history_list_user_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DSO660050_LIST item = (DSO660050_LIST) getItem(position);
		Log.d("item.cd", "item.cd = " + (item != null ? item.cd : null));
		// A null item returns the row unchanged, so recycled views keep the previous record's
		// text.
		if (item == null) {
			return convertView;
		}
		String value = item.date;
		if (!TextUtils.isEmpty(value)) {
			// The date goes through Utils.formatyyyyMMddToyyyy_MM_dd. Unlike the numeric cells, an
			// empty date clears its cell.
			holder.date.setText(Utils.formatyyyyMMddToyyyy_MM_dd(value));
		} else {
			holder.date.setText("");
		}
		// Order and original order numbers are turned into strings with String.valueOf.
		value = String.valueOf(item.ordno);
		if (!TextUtils.isEmpty(value)) {
			holder.id.setText(value);
		}
		value = String.valueOf(item.orgordno);
		if (!TextUtils.isEmpty(value)) {
			holder.originalId.setText(value);
		}
		value = item.cd;
		if (!TextUtils.isEmpty(value)) {
			holder.code.setText(value);
		} else {
			holder.code.setText("");
		}
		value = item.sellbuytp;
		if (!TextUtils.isEmpty(value)) {
			// Only the text from index 12 onward is shown, so sellbuytp must have at least 12
			// characters. For example, a 15-character value displays its last 3 characters.
			holder.bs.setText(value.substring(12, value.length()));
		} else {
			holder.bs.setText("");
		}
		value = String.valueOf(Utils.formatStockVolume(item.ordqty));
		if (!TextUtils.isEmpty(value)) {
			holder.quantity.setText(value);
		}
		// Match price uses Utils.formatPrice, while quantities, amount, fee and tax use
		// formatStockVolume.
		value = Utils.formatPrice(item.mthpri);
		if (!TextUtils.isEmpty(value)) {
			holder.matchPrice.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume(item.mthqty));
		if (!TextUtils.isEmpty(value)) {
			holder.matchQuantity.setText(value);
		}
		// As with the other number cells, an empty formatted value leaves the previous text in
		// place.
		value = String.valueOf(Utils.formatStockVolume(item.mthamt));
		if (!TextUtils.isEmpty(value)) {
			holder.matchAmount.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume(item.fee));
		if (!TextUtils.isEmpty(value)) {
			holder.fee.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume(item.tax));
		if (!TextUtils.isEmpty(value)) {
			holder.tax.setText(value);
		}
		// An empty usrid clears the user id.
		value = item.usrid;
		if (!TextUtils.isEmpty(value)) {
			holder.userId.setText(value);
		} else {
			holder.userId.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		private AutofitTextView date;
		private AutofitTextView id, originalId, code, bs, quantity,
				matchPrice, matchQuantity, matchAmount, fee, tax, userId;
	}
}
