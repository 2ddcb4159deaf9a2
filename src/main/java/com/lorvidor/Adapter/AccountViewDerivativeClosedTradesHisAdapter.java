/*
 * Lists closed derivative trades from DSO660054_LIST records: close date, contract code, quantity,
 * buy and sell prices, commission, and realized and net profit or loss. addData grows the
 * MTSAdapter-held mData, and getView fills a new or recycled row through a ViewHolder cached in
 * the view's tag. Quantity and fee go through Utils.formatInteger, while the price and profit
 * fields go through Double.valueOf and Utils.formatDouble.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660054_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class AccountViewDerivativeClosedTradesHisAdapter extends MTSAdapter<DSO660054_LIST> {

    public AccountViewDerivativeClosedTradesHisAdapter(Context mContext,
                                                       ArrayList<DSO660054_LIST> mData) {
        super(mContext, mData);
    }

    /**
     * Creates mData if needed and then appends in order; a null data list throws from addAll, and
     * the caller must call notifyDataSetChanged for the new rows to appear.
     */
    public void addData(ArrayList<DSO660054_LIST> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        mData.addAll(data);
    }

    private class ViewHolder {
        private TextView closeDate;
        private TextView quatity;
        private TextView code;
        private TextView realizedPl;
        private TextView buyPrice;
        private TextView commission;
        private TextView sellPrice;
        private TextView netPl;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // Inflated with a null root, so the parent does not shape the root element's layout
            // params.
            v = mInflater.inflate(R.layout.account_view_items_derivative_closed_trades_history,
                    null);
            holder.closeDate = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_close_date);
            holder.quatity = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_quantity);
            holder.code = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_code);
            holder.realizedPl = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_realized_pl);
            holder.buyPrice = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_buy_price);
            holder.commission = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_commission);
            holder.sellPrice = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_sell_price);
            holder.netPl = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_net_pl);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A null item leaves the row unchanged, keeping any text from the record it last showed.
        DSO660054_LIST data = (DSO660054_LIST) getItem(position);
        if (data != null) {
            String date = data.date;
            // A non-empty date is reformatted by Utils.formatyyyyMMddToyyyy_MM_dd; an empty or
            // null date clears the field rather than leaving a recycled value.
            if (!TextUtils.isEmpty(date)) {
                holder.closeDate.setText(Utils.formatyyyyMMddToyyyy_MM_dd(date));
            } else {
                holder.closeDate.setText("");
            }
            String quantity = String.valueOf(Utils.formatInteger(data.quantity));
            if (!TextUtils.isEmpty(quantity)) {
                holder.quatity.setText(quantity);
            }
            String code = data.code;
            if (!TextUtils.isEmpty(code)) {
                holder.code.setText(code);
            } else {
                holder.code.setText("");
            }
            // Each value is converted with Double.valueOf before formatDouble; the isEmpty checks
            // only skip setText when the formatter returns an empty string, since String.valueOf
            // renders null as the text null.
            String realizedPl = String.valueOf(Utils.formatDouble(Double
                    .valueOf(data.realpl)));
            if (!TextUtils.isEmpty(realizedPl)) {
                holder.realizedPl.setText(realizedPl);
            }
            String buyPrice = String.valueOf(Utils.formatDouble(Double
                    .valueOf(data.buyPrice)));
            if (!TextUtils.isEmpty(buyPrice)) {
                holder.buyPrice.setText(buyPrice);
            }
            // The commission column is filled from fee, formatted as an integer like quantity.
            String commission = String.valueOf(Utils.formatInteger(data.fee));
            if (!TextUtils.isEmpty(commission)) {
                holder.commission.setText(commission);
            }
            String sellPrice = String.valueOf(Utils.formatDouble(Double
                    .valueOf(data.sellPrice)));
            if (!TextUtils.isEmpty(sellPrice)) {
                holder.sellPrice.setText(sellPrice);
            }
            String netPl = String.valueOf(Utils.formatDouble(Double.valueOf(data.netpl)));
            if (!TextUtils.isEmpty(netPl)) {
                holder.netPl.setText(netPl);
            }
        }
        return v;
    }
}
