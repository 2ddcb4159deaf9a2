/*
 * Binds DSO910012_LIST records to rows showing loan and sell dates, short code, loan, repayment
 * and adjusted amounts, sold quantity and status. The list is kept both by MTSAdapter and in
 * items, getView reads items, and a ViewHolder stored in each view's tag lets recycled rows skip
 * the view lookups.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountSecuredLoanHistoryAdapter extends MTSAdapter<DSO910012_LIST>{
	private ArrayList<DSO910012_LIST> items;

	public AccountSecuredLoanHistoryAdapter(Context xontext, ArrayList<DSO910012_LIST> items) {
		super(xontext, items);
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		// A null convertView means a fresh row: it is inflated against parent without attaching,
		// since the list view attaches the row itself.
		if (convertView == null) {
			v = mInflater.inflate(R.layout.account_secured_loan_history_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvLoan = (TextView) v.findViewById(R.id.tv_loan_secured_loan_history);
			holder.tvSell = (TextView) v.findViewById(R.id.tv_sell_secured_loan_history);
			holder.tvCode = (TextView) v.findViewById(R.id.tv_code_secured_loan_history);
			holder.tvLoanAmount = (TextView) v.findViewById(R.id.tv_loan_amount_secured_loan_history);
			holder.tvSellQuantity = (TextView) v.findViewById(R.id.tv_sell_quantity_secured_loan_history);
			holder.tvReplayAmount = (TextView) v.findViewById(R.id.tv_replay_amount_secured_loan_history);
			holder.tvSellAmount = (TextView) v.findViewById(R.id.tv_sell_amount_secured_loan_history);
			holder.tvStatus = (TextView) v.findViewById(R.id.tv_status_secured_loan_history);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// A null list or entry leaves the row's old text in place; a position beyond the list size
		// still throws from get.
		if (items != null && items.get(position) != null) {
			holder.tvLoan.setText(items.get(position).loandate);
			holder.tvSell.setText(items.get(position).selldate);
			holder.tvCode.setText(items.get(position).shortcode);
			holder.tvLoanAmount.setText(Utils.formatStockVolume((long) items.get(position).loanamt));
			holder.tvSellQuantity.setText(Utils.formatStockVolume(items.get(position).sellqtty));
			holder.tvReplayAmount.setText(Utils.formatStockVolume((long) items.get(position).repaymentamt));
			// The sell-amount column is filled from adjustamt, cast to long so any fraction is
			// dropped before formatting.
			holder.tvSellAmount.setText(Utils.formatStockVolume((long) items.get(position).adjustamt));
			holder.tvStatus.setText(items.get(position).status);
		}
		return v;
	}
	
	class ViewHolder {
		public TextView tvLoan;
		public TextView tvSell;
		public TextView tvCode;
		public TextView tvLoanAmount;
		public TextView tvSellQuantity;
		public TextView tvReplayAmount;
		public TextView tvSellAmount;
		public TextView tvStatus;
	}
}
