/*
 * Binds margin call records to list rows. The constructor hands the list to the MTSAdapter base,
 * and addData appends later pages to that same inherited mData. getView inflates or recycles a
 * row, caches its twelve text views in a ViewHolder, and fills them from the record at that
 * position. Amounts go through Utils.formatDouble and the date through
 * Utils.formatyyyyMMddToyyyy_MM_dd.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660052_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Derivative margin call rows (660052): date, account, margin requirement, the previous and the
 * current cash and collateral, the deficit, the net call and its status.
 */
public class DerivativesMarginCallAdapter extends MTSAdapter<DSO660052_LIST> {

	public DerivativesMarginCallAdapter(Context context, ArrayList<DSO660052_LIST> data) {
		super(context, data);
	}

	/**
	 * Appends a further page; the caller refreshes the list.
	 */
	public void addData(ArrayList<DSO660052_LIST> data) {
		// An adapter built without data gets an empty list first, so its first page can still be
		// added; a null data argument would make addAll throw.
		if (mData == null) {
			mData = new ArrayList<DSO660052_LIST>();
		}
		// Rows are appended in page order and duplicates are not filtered out.
		mData.addAll(data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// With no row to reuse, the layout is inflated and every cell looked up once. The
		// ViewHolder is kept in the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.account_view_items_derivative_margin_call, parent, false);
			holder.dt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_dt);
			holder.account = (TextView) convertView.findViewById(R.id.margin_call_items_tv_account);
			holder.accountnm = (TextView) convertView.findViewById(R.id.margin_call_items_tv_accountnm);
			holder.mrgnreqamt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_mrgnreqamt);
			holder.precashamt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_precashamt);
			holder.precollamt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_precollamt);
			holder.premrgndefi = (TextView) convertView.findViewById(R.id.margin_call_items_tv_premrgndefi);
			holder.currcashamt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_currcashamt);
			holder.currcollamt = (TextView) convertView.findViewById(R.id.margin_call_items_tv_currcollamt);
			holder.currassetcollval = (TextView) convertView.findViewById(R.id.margin_call_items_tv_currassetcollval);
			holder.currnetmrgncall = (TextView) convertView.findViewById(R.id.margin_call_items_tv_currnetmrgncall);
			holder.stat = (TextView) convertView.findViewById(R.id.margin_call_items_tv_stat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null result skips all binding, so a recycled row would keep the texts of the record it
		// showed before.
		DSO660052_LIST item = (DSO660052_LIST) getItem(position);
		if (item != null) {
			// A null date shows as empty rather than reaching the formatter; account, name and
			// status go in as received.
			holder.dt.setText(item.dt == null ? "" : Utils.formatyyyyMMddToyyyy_MM_dd(item.dt));
			holder.account.setText(item.account);
			holder.accountnm.setText(item.accountnm);
			holder.mrgnreqamt.setText(Utils.formatDouble(item.mrgnreqamt));
			holder.precashamt.setText(Utils.formatDouble(item.precashamt));
			holder.precollamt.setText(Utils.formatDouble(item.precollamt));
			holder.premrgndefi.setText(Utils.formatDouble(item.premrgndefi));
			holder.currcashamt.setText(Utils.formatDouble(item.currcashamt));
			holder.currcollamt.setText(Utils.formatDouble(item.currcollamt));
			holder.currassetcollval.setText(Utils.formatDouble(item.currassetcollval));
			holder.currnetmrgncall.setText(Utils.formatDouble(item.currnetmrgncall));
			holder.stat.setText(item.stat);
		}
		return convertView;
	}

	/**
	 * Cache of one row's cells, one field per id in the row layout, stored as the row's tag.
	 */
	private class ViewHolder {
		private TextView dt;
		private TextView account;
		private TextView accountnm;
		private TextView mrgnreqamt;
		private TextView precashamt;
		private TextView precollamt;
		private TextView premrgndefi;
		private TextView currcashamt;
		private TextView currcollamt;
		private TextView currassetcollval;
		private TextView currnetmrgncall;
		private TextView stat;
	}
}
