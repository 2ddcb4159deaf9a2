/*
 * Turns stock-balance records held by MTSAdapter into rows of the account_view_items layout. Each
 * row's text views are found once and kept in a ViewHolder stored as the view's tag, so recycled
 * rows skip the lookups. Most record fields go into cells whose ids name other columns: holding
 * quantity goes to sell T3, evaluation amount to quantity, and current price to buy T1. The
 * "today" section and the buy T2 cell are hidden.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountViewStockBalanceAdapter extends MTSAdapter<DSO601030_LIST> {
	public AccountViewStockBalanceAdapter(Context context, ArrayList<DSO601030_LIST> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_view_items, null);
			holder.code = (TextView) convertView.findViewById(R.id.account_view_items_tv_code);
			holder.quantity = (TextView) convertView.findViewById(R.id.account_view_items_tv_quantity);
			holder.sellT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_3);
			holder.buyT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_3);
			holder.sellT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_2);
			holder.buyT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_2);
			holder.sellT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_1);
			holder.buyT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_1);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.account_view_items_ll_today);
			// This runs only when the row is first inflated, so the section stays hidden for every
			// later bind of the same view.
			layout.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This is reapplied on every bind, not only on inflation, so a recycled row always has the
		// buy T2 cell hidden.
		holder.buyT2.setVisibility(View.GONE);
		DSO601030_LIST item = (DSO601030_LIST) getItem(position);
		// A null item returns the row untouched, so a recycled view keeps the previous row's text.
		if (item == null) {
			return convertView;
		}
		// The code cell is cleared when empty, while the numeric cells below keep their old text
		// if their formatted value comes back empty.
		String value = item.code;
		if (!TextUtils.isEmpty(value)) {
			holder.code.setText(value);
		} else {
			holder.code.setText("");
		}
		value = String.valueOf(item.earnrate);
		if (!TextUtils.isEmpty(value)) {
			// The rate is shown only if the rounded string is non-empty. Its colour comes from
			// Utils.colorWithMeasure, which compares the rate against 0.0.
			value = Utils.roundNumber(value);
			if (!TextUtils.isEmpty(value)) {
				holder.buyT3.setText(value + "%");
				holder.buyT3.setTextColor(mContext.getResources().getColor(
						Utils.colorWithMeasure(0.0, item.earnrate)));
			}
		}
		// The cast to long drops any fraction before formatting. For example, 12.7 is formatted as
		// 12.
		value = String.valueOf(Utils.formatStockVolume((long) item.holdqtty));
		if (!TextUtils.isEmpty(value)) {
			holder.sellT3.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.evalamount));
		if (!TextUtils.isEmpty(value)) {
			holder.quantity.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.mrtgqtty));
		if (!TextUtils.isEmpty(value)) {
			holder.sellT2.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.buyprice));
		if (!TextUtils.isEmpty(value)) {
			holder.sellT1.setText(value);
		}
		value = String.valueOf(Utils.formatStockVolume((long) item.curprice));
		if (!TextUtils.isEmpty(value)) {
			holder.buyT1.setText(value);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView buyT1, buyT2, buyT3, quantity, code, sellT1, sellT2,
				sellT3;
	}
}
