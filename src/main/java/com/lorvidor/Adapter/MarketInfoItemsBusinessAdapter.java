/*
 * Lists business-sector rows with a name taken from Utils.nameBusiness by position, the last price
 * formatted by a NumberFormat, and the last rate rounded by digit position, colored by sign and
 * followed by "%". setData only swaps the list, and getItem returns the position rather than the
 * record.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;

public class MarketInfoItemsBusinessAdapter extends BaseAdapter{
	/**
	 * Default-locale number format, used to add grouping to the last price.
	 */
	private NumberFormat number = NumberFormat.getInstance();

	private LayoutInflater mInflater = null;
	private ArrayList<DSO380010_RECV> mData = new ArrayList<DSO380010_RECV>();
	private Context mContext;

	public MarketInfoItemsBusinessAdapter(Context context, ArrayList<DSO380010_RECV> data) {
		mContext = context;
		mData = data;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<DSO380010_RECV> data){
		mData = data;
	}
	
	@Override
	public int getCount() {
		if (mData == null) {
			return 0;
		}
		return mData.size();
	}

	/**
	 * Returns the position itself, not the DSO380010_RECV record.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.market_info_items_business, null);
			// set id for each items
			holder.txtName = (AutofitTextView) convertView.findViewById(R.id.market_info_items_txtIndex_business);
			holder.txtClose = (AutofitTextView) convertView.findViewById(R.id.market_info_items_txtClose_business);
			holder.txtChangePercent = (AutofitTextView) convertView.findViewById(R.id.market_info_items_txtChg_business);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Positions past the list return the view unbound.
		if(position >=mData.size()){
			return convertView;
		}
		
		if (mData != null && mData.size() > 0) {

			if (mData.size() > position) {
				// Names are indexed with the same position, so Utils.nameBusiness must follow the
				// order of mData.
				holder.txtName.setText(Utils.nameBusiness.get(position) .toString());
				String lastRate = mData.get(position).getLastrate();
				// The value is cut to five characters, and the fifth digit decides whether the
				// fourth goes up by one, leaving two decimals on a d.ddd value. For example
				// "1.2367" becomes "1.236" and then "1.24", "1.234" stays as it is, and with a
				// fourth digit of 9, BigDecimal carries so "1.296" becomes "1.30". A
				// four-character value makes substring throw, which is caught and leaves it
				// unchanged.
				if(lastRate.length() > 3){
					try {
						lastRate = lastRate.substring(0, 5);
						String lastRateRaw = lastRate.substring(0, 3);
						String rate =  lastRate.substring(4, 5);
						String after = lastRate.substring(3, 4);
						if(Integer.parseInt(rate) >= 5){
							if(Integer.parseInt(after) < 9){
								lastRate = lastRateRaw + String.valueOf(Integer.parseInt(after)+1);
							} else {
								BigDecimal shown = new BigDecimal(lastRateRaw + after);
								BigDecimal up = shown.abs().add(shown.ulp());
								lastRate = (shown.signum() < 0 ? up.negate() : up).toPlainString();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				/* Set color text percent*/
				
				
				if ((lastRate).equals("0.0")) {
					holder.txtChangePercent.setTextColor(mContext.getResources().getColor(R.color.yellow));
				} else {
					if ((lastRate).contains("-")) {
						holder.txtChangePercent.setTextColor(mContext.getResources().getColor(R.color.red));
					} else {
						holder.txtChangePercent.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
					}
				}
				
				// The last price is parsed as a double and regrouped, e.g. 1234.5 shows as
				// "1,234.5" in an English locale.
				String convertCurrency = number.format(Double.parseDouble(mData.get(position).getLastprice()));
				
				holder.txtClose.setText(convertCurrency.trim());
				
				// "%" is added after the color checks, so it never affects them.
				lastRate+="%";
				holder.txtChangePercent.setText(lastRate.trim());
				
			}
		}
		return convertView;
	}	// end getView

	private class ViewHolder {
		private AutofitTextView txtName, txtChangePercent, txtClose;
	}
}
