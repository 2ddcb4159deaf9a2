/*
 * Binds derivative deposit records into derivative_deposit_item rows, reusing views through a
 * static ViewHolder kept in the tag. Rows are inflated through the Activity's inflater, so the
 * constructor's context must be an Activity. getView reads records straight from the data list and
 * resets each row's background to transparent.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO940045_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class DerivativeDepositAdapter extends BaseAdapter {
	ArrayList<DSO940045_LIST> data = null;
	Context context ;
	
	public DerivativeDepositAdapter(Context context,ArrayList<DSO940045_LIST> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * Only the list is replaced, and pos2 is not used.
	 */
	public void setData(ArrayList<DSO940045_LIST> data, int pos2) {
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null, since size is called on it directly.
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The position itself is returned, not the record.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The context is cast to Activity here, so any other Context type throws
			// ClassCastException.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.derivative_deposit_item, null);

			holder.trdamt = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_trdamt);
			holder.trddt = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_trid);
			holder.note = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_vtbid);
			holder.vtbstatus = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_vtbstatus);
			holder.bosstatus = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_bosstatus);
			holder.vsdstatus = (TextView) convertView
					.findViewById(R.id.account_view_items_tv_vsdstatus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each record field fills the cell with the matching id, except trddt, which goes to the
		// trid view, and note, which goes to the vtbid view.
		holder.trdamt.setText(String.valueOf(Utils.formatPrice(data.get(position).trdamt)));
		holder.trddt.setText(data.get(position).trddt);
		holder.note.setText(data.get(position).note);
		holder.vtbstatus.setText(data.get(position).vtbstatus);
		holder.bosstatus.setText(data.get(position).bosstatus);
		holder.vsdstatus.setText(data.get(position).vsdstatus);
		
		// The background is set on every bind, so a recycled row never keeps a different colour.
		convertView
				.setBackgroundColor(context.getResources().getColor(
						R.color.transparent));
		
		return convertView;
	}

	static class ViewHolder {
		TextView trddt, trdamt, note, vtbstatus, bosstatus, vsdstatus;
	}

	
}
