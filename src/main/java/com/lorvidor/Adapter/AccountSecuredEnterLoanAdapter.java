/*
 * Fills one list row per DSO910010_LIST record, showing sell and settlement dates, amounts, loan
 * period, fee rate, possible amount and bank name. The constructor passes the list to MTSAdapter,
 * which supplies mInflater, and also keeps the same reference in items; getView reads rows only
 * through items. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountSecuredEnterLoanAdapter extends MTSAdapter<DSO910010_LIST> {
	/**
	 * The list getView reads from; it is the reference handed to the superclass constructor.
	 */
	private ArrayList<DSO910010_LIST> items;

	public AccountSecuredEnterLoanAdapter(Context xontext, ArrayList<DSO910010_LIST> items) {
		super(xontext, items);
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View v = convertView;
		// Only a new row is inflated and searched for its TextViews; a recycled row's holder comes
		// back from its tag, which is why the tag must be set here.
		if (convertView == null) {
			v = mInflater.inflate(R.layout.account_secured_enter_loan_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvSellDate = (TextView) v.findViewById(R.id.tv_sell_date_secured_loan);
			holder.tvSettlementDate = (TextView) v.findViewById(R.id.tv_settlement_date_secured_loan);
			holder.tvSellAmount = (TextView) v.findViewById(R.id.tv_sell_amount_secured_loan);
			holder.tvLoanPeriod = (TextView) v.findViewById(R.id.tv_loan_period_secured_loan);
			holder.tvAdjustAmount = (TextView) v.findViewById(R.id.tv_adjust_amount_secured_loan);
			holder.tvRate = (TextView) v.findViewById(R.id.tv_rate_secured_loan);
			holder.tvPossibleAmount = (TextView) v.findViewById(R.id.tv_possible_amount_secured_loan);
			holder.tvBank = (TextView) v.findViewById(R.id.tv_bank_secured_loan);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// With a null list or null entry no text is set, so the returned row shows whatever it
		// held before; a position past the end still makes get throw.
		if (items != null && items.get(position) != null) {
			holder.tvSellDate.setText(items.get(position).selldate);
			holder.tvSettlementDate.setText(items.get(position).stldate);
			// The long cast drops any fraction before formatting, e.g. 1500.75 is formatted as
			// 1500.
			holder.tvSellAmount.setText(Utils.formatStockVolume((long) items.get(position).contractamt));
			holder.tvLoanPeriod.setText(Utils.formatStockVolume(items.get(position).loanperiod));
			holder.tvAdjustAmount.setText(Utils.formatStockVolume((long) items.get(position).adjustamt));
			holder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(items.get(position).feerate)));
			holder.tvPossibleAmount.setText(Utils.formatStockVolume((long) items.get(position).loanpsnlamt));
			holder.tvBank.setText(items.get(position).bankname);
		}
		return v;
	}
	class ViewHolder {
		public TextView tvSellDate;
		public TextView tvSettlementDate;
		public TextView tvSellAmount;
		public TextView tvLoanPeriod;
		public TextView tvAdjustAmount;
		public TextView tvRate;
		public TextView tvPossibleAmount;
		public TextView tvBank;
	}
}
