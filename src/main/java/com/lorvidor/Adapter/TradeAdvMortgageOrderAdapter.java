/*
 * Shows advance mortgage order rows from the list passed in, reading fields straight from its own
 * reference to that list. Each row's buy/sell label comes from searching sellbuytp for "Buy" and
 * then "Mua", and it falls back to the sell string when neither is found.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO503004_LIST;
import com.kis.mts.R;

import java.util.ArrayList;

public class TradeAdvMortgageOrderAdapter extends MTSAdapter<DSO503004_LIST>{

	/**
	 * Same list reference handed to super; getView reads rows from here rather than through
	 * getItem.
	 */
	private ArrayList<DSO503004_LIST>items;
	private Context mContext;
	public TradeAdvMortgageOrderAdapter(Context context,
			ArrayList<DSO503004_LIST> data) {
		super(context, data);
		this.items =data;
		this.mContext =context;
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String str ="";
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.trade_adv_mortgage_order_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvNo = (TextView) convertView
					.findViewById(R.id.tv_no_adv_trade_mortgage_order_item_list);
			holder.tvCode = (TextView) convertView
					.findViewById(R.id.tv_code_adv_trade_mortgage_order_item_list);
			holder.tvOrderType = (TextView) convertView
					.findViewById(R.id.tv_order_type_adv_trade_mortgage_order_item_list);
			holder.tvDate = (TextView) convertView
					.findViewById(R.id.tv_date_adv_trade_mortgage_order_item_list);
			holder.tvQuantity = (TextView) convertView
					.findViewById(R.id.tv_quantity_adv_trade_mortgage_order_item_list);
			holder.tvType = (TextView) convertView
					.findViewById(R.id.tv_type_adv_trade_mortgage_order_item_list);
			holder.tvPrice = (TextView) convertView
					.findViewById(R.id.tv_price_adv_trade_mortgage_order_item_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Example: "Mua" fails the "Buy" search, gets index 0 for "Mua" and keeps the buy label. A
		// null sellbuytp throws in both searches, and because the exception is swallowed k stays
		// -1, giving the sell label.
		str =mContext.getResources().getString(R.string.buy);
		int k =-1;
		try {
			 k= items.get(position).sellbuytp.indexOf("Buy");
		} catch (Exception e) {
		}
		if(k == -1){
			k= -1;
			try {
			 	k= items.get(position).sellbuytp.indexOf("Mua");
			} catch (Exception e) {}
			if(k == -1){
				str =mContext.getResources().getString(R.string.sell);
			}
		}


		// Position is assumed valid for items; it is not range-checked.
		holder.tvNo.setText(String.valueOf(items.get(position).advnordno));
		holder.tvCode.setText(items.get(position).stkcode);
		holder.tvOrderType.setText(items.get(position).ordertp);
		holder.tvDate.setText(items.get(position).advnorddate);
		holder.tvQuantity.setText(String.valueOf(items.get(position).orderqtty));
		holder.tvType.setText(str);
		holder.tvPrice.setText(String.valueOf(items.get(position).orderprice));
		return convertView;
	}

	class ViewHolder {

		public TextView tvNo;
		public TextView tvCode;
		public TextView tvOrderType;
		public TextView tvDate;
		public TextView tvQuantity;
		public TextView tvType;
		public TextView tvPrice;
	}
}
