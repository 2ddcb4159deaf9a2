/*
 * Lists per-stock balance rows from DSO601030_LIST records: code, quantity, and sell and buy
 * figures for T-3, T-2, T-1 and today. MTSAdapter provides mInflater, mData and getItem, and
 * addData appends further records onto mData. Each row view keeps a ViewHolder in its tag so
 * recycled rows are refilled without looking up ten TextViews again.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountViewBalanceAdapter extends MTSAdapter<DSO601030_LIST> {

    public AccountViewBalanceAdapter(Context mContext,
                                     ArrayList<DSO601030_LIST> mData) {
        super(mContext, mData);
    }

    /**
     * Creates mData when it is null and appends data in order; a null argument makes addAll throw
     * NullPointerException. The list view shows the new rows only after notifyDataSetChanged is
     * called, which this method leaves to the caller.
     */
    public void addData(ArrayList<DSO601030_LIST> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<DSO601030_LIST>();
        }
        mData.addAll(data);
    }

    private class ViewHolder {
        private TextView code;
        private TextView quantity;
        private TextView sellT3;
        private TextView buyT3;
        private TextView sellT2;
        private TextView buyT2;
        private TextView sellT1;
        private TextView buyT1;
        private TextView todaySell;
        private TextView todayBuy;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // With a null root the parent does not supply layout params for the row's root
            // element.
            v = mInflater.inflate(R.layout.account_view_items, null);
            holder.code = (TextView) v.findViewById(R.id.account_view_items_tv_code);
            holder.quantity = (TextView) v.findViewById(R.id.account_view_items_tv_quantity);
            holder.sellT3 = (TextView) v.findViewById(R.id.account_view_items_tv_sell_t_3);
            holder.buyT3 = (TextView) v.findViewById(R.id.account_view_items_tv_buy_t_3);
            holder.sellT2 = (TextView) v.findViewById(R.id.account_view_items_tv_sell_t_2);
            holder.buyT2 = (TextView) v.findViewById(R.id.account_view_items_tv_buy_t_2);
            holder.sellT1 = (TextView) v.findViewById(R.id.account_view_items_tv_sell_t_1);
            holder.buyT1 = (TextView) v.findViewById(R.id.account_view_items_tv_buy_t_1);
            holder.todaySell = (TextView) v.findViewById(R.id.account_view_items_tv_today_sell);
            holder.todayBuy = (TextView) v.findViewById(R.id.account_view_items_tv_today_buy);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // getItem comes from MTSAdapter; if it yields null the row is returned with whatever text
        // a recycled view already had.
        DSO601030_LIST data = (DSO601030_LIST) getItem(position);
        if (data != null) {
            String code = data.code;
            // An empty or null code clears the field so a recycled row cannot show the previous
            // stock's code.
            if (!TextUtils.isEmpty(code)) {
                holder.code.setText(code);
            } else {
                holder.code.setText("");
            }
            // String.valueOf turns a null result into the text null, so the isEmpty checks below
            // skip setText only when the formatter returns an empty string, in which case the
            // recycled row keeps its old text.
            String quantity = String.valueOf(Utils
                    .formatStockVolume((long) data.quantity));
            if (!TextUtils.isEmpty(quantity)) {
                holder.quantity.setText(quantity);
            }
            // The ppp fields feed the T-3 columns, the pp fields T-2, the p fields T-1 and the t
            // fields today's columns.
            String sellT3 = String.valueOf(Utils.formatStockVolume(data.pppsell));
            if (!TextUtils.isEmpty(sellT3)) {
                holder.sellT3.setText(sellT3);
            }
            String buyT3 = String.valueOf(Utils.formatStockVolume(data.pppbuy));
            if (!TextUtils.isEmpty(buyT3)) {
                holder.buyT3.setText(buyT3);
            }
            String sellT2 = String.valueOf(Utils.formatStockVolume(data.ppsell));
            if (!TextUtils.isEmpty(sellT2)) {
                holder.sellT2.setText(sellT2);
            }
            String buyT2 = String.valueOf(Utils.formatStockVolume(data.ppbuy));
            if (!TextUtils.isEmpty(buyT2)) {
                holder.buyT2.setText(buyT2);
            }
            String sellT1 = String.valueOf(Utils.formatStockVolume(data.psell));
            if (!TextUtils.isEmpty(sellT1)) {
                holder.sellT1.setText(sellT1);
            }
            String buyT1 = String.valueOf(Utils.formatStockVolume(data.pbuy));
            if (!TextUtils.isEmpty(buyT1)) {
                holder.buyT1.setText(buyT1);
            }
            String todaySell = String.valueOf(Utils.formatStockVolume(data.tsell));
            if (!TextUtils.isEmpty(todaySell)) {
                holder.todaySell.setText(todaySell);
            }
            String todayBuy = String.valueOf(Utils.formatStockVolume(data.tbuy));
            if (!TextUtils.isEmpty(todayBuy)) {
                holder.todayBuy.setText(todayBuy);
            }
        }
        return v;
    }
}
