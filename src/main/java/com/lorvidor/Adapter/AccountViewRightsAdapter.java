/*
 * Shows rights-status rows (DSO601008_LIST) in an Android list using the shared account_view_items
 * layout. The item's code, right kind, base date, income quantity, income date and dividend date
 * go into the first six TextViews. The layout's two remaining rows are hidden when a view is
 * inflated. getView inflates and caches views only for new rows and reuses the tagged ViewHolder
 * for recycled ones. Text fields are cleared when empty.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601008_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/*************************
 * 권리현황
 *************************/
public class AccountViewRightsAdapter extends MTSAdapter<DSO601008_LIST> {

    public AccountViewRightsAdapter(Context context, ArrayList<DSO601008_LIST> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_view_items, null);
            viewHolder.code = (TextView) convertView.findViewById(R.id.account_view_items_tv_code);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.account_view_items_tv_quantity);
            viewHolder.sellT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_3);
            viewHolder.buyT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_3);
            viewHolder.sellT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_2);
            viewHolder.buyT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_2);

            // These two rows are hidden once, at inflation. Views are only recycled within this
            // adapter's list, so every row stays with them hidden without hiding them again in
            // each getView call.
            LinearLayout ll_t_1 = (LinearLayout) convertView.findViewById(R.id.account_view_items_ll_t_1);
            ll_t_1.setVisibility(View.GONE);
            
            LinearLayout ll_today = (LinearLayout) convertView.findViewById(R.id.account_view_items_ll_today);
            ll_today.setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DSO601008_LIST item = (DSO601008_LIST) getItem(position);
        if (item != null) {
            // Code, right kind and all three dates are shown as received, and set to "" when null
            // or empty so recycled rows do not keep old values.
            String code = item.code;
            if (!TextUtils.isEmpty(code)) {
                viewHolder.code.setText(code);
            } else {
                viewHolder.code.setText("");
            }
            
            String quantity = item.rightkind;
            if (!TextUtils.isEmpty(quantity)) {
                viewHolder.quantity.setText(quantity);
            } else {
                viewHolder.quantity.setText("");
            }
            
            String sellT3 = item.rightbasedate;
            if (!TextUtils.isEmpty(sellT3)) {
                viewHolder.sellT3.setText(sellT3);
            } else {
                viewHolder.sellT3.setText("");
            }
            
            // incomeqty is formatted with Utils.formatStockVolume. It is set only when the result
            // is non-empty.
            String buyT3 = String.valueOf(Utils.formatStockVolume(item.incomeqty));
            if (!TextUtils.isEmpty(buyT3)) {
                viewHolder.buyT3.setText(buyT3);
            }
            
            String sellT2 = item.incomedate;
            if (!TextUtils.isEmpty(sellT2)) {
                viewHolder.sellT2.setText(sellT2);
            } else {
                viewHolder.sellT2.setText("");
            }
            
            String buyT2 = item.dividdate;
            if (!TextUtils.isEmpty(buyT2)) {
                viewHolder.buyT2.setText(buyT2);
            } else {
                viewHolder.buyT2.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the six TextViews this adapter fills. The hidden rows' views are not kept.
     */
    private class ViewHolder {

        private TextView code;

        private TextView quantity;

        private TextView sellT3;

        private TextView buyT3;

        private TextView sellT2;

        private TextView buyT2;
    }
}
