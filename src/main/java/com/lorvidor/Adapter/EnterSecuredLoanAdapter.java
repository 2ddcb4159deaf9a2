/*
 * Shows secured-loan sale records in a list. setData swaps in a new list, and getView binds each
 * record to a recycled row through a ViewHolder. The sale, adjusted and possible-loan amounts are
 * cast to long before Utils.formatStockVolume, so any fraction is dropped before grouping.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Rows of one sale a secured loan is taken against, on the account_secured_enter_loan_list_item
 * row. 910011 has no loan period or rate, so those two cells show the stock code and the sold
 * quantity.
 */
public class EnterSecuredLoanAdapter extends MTSAdapter<DSO910011_LIST> {

	public EnterSecuredLoanAdapter(Context context, ArrayList<DSO910011_LIST> data) {
		super(context, data);
	}

	/**
	 * A null list empties the view.
	 */
	public void setData(ArrayList<DSO910011_LIST> data) {
		// The list is kept by reference, not copied, and nothing is redrawn here.
		this.mData = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_secured_enter_loan_list_item, parent, false);
			holder.sellDate = (TextView) convertView.findViewById(R.id.tv_sell_date_secured_loan);
			holder.settleDate = (TextView) convertView.findViewById(R.id.tv_settlement_date_secured_loan);
			holder.sellAmount = (TextView) convertView.findViewById(R.id.tv_sell_amount_secured_loan);
			// Holder fields are named for what they show, so code and quantity point at the period
			// and rate views.
			holder.code = (TextView) convertView.findViewById(R.id.tv_loan_period_secured_loan);
			holder.adjustAmount = (TextView) convertView.findViewById(R.id.tv_adjust_amount_secured_loan);
			holder.quantity = (TextView) convertView.findViewById(R.id.tv_rate_secured_loan);
			holder.possibleAmount = (TextView) convertView.findViewById(R.id.tv_possible_amount_secured_loan);
			holder.bank = (TextView) convertView.findViewById(R.id.tv_bank_secured_loan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DSO910011_LIST item = (DSO910011_LIST) getItem(position);
		// A null record leaves the row's previous texts in place.
		if (item != null) {
			holder.sellDate.setText(item.selldate);
			holder.settleDate.setText(item.stldate);
			// The cast truncates toward zero, e.g. 1234.9 becomes 1234 and -0.5 becomes 0.
			holder.sellAmount.setText(Utils.formatStockVolume((long) item.sellamt));
			holder.code.setText(item.shortcode);
			holder.adjustAmount.setText(Utils.formatStockVolume((long) item.adjustamt));
			// sellqtty is passed without a cast, unlike the three amounts.
			holder.quantity.setText(Utils.formatStockVolume(item.sellqtty));
			holder.possibleAmount.setText(Utils.formatStockVolume((long) item.loanpsnlamt));
			holder.bank.setText(item.bankname);
		}
		return convertView;
	}

	private class ViewHolder {
		private TextView sellDate;
		private TextView settleDate;
		private TextView sellAmount;
		private TextView code;
		private TextView adjustAmount;
		private TextView quantity;
		private TextView possibleAmount;
		private TextView bank;
	}
}
