/*
 * Shows order-history rows (DSO601001_RECV.ListItem) in an Android list, reusing the generic
 * account_view_items layout. Its views keep layout-based names while holding order number, order
 * date, code, quantity, side, price, order type, and matched, amended and unmatched quantities.
 * getView inflates and caches views only for new rows, fills them from the item, and then sets the
 * row background. isHightLightItem decides the background: it is gray for today's unmatched orders
 * that are not of type "MAK", and transparent otherwise.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO601001_RECV;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Date;

public class AccountViewOrderHistoryAdapter extends MTSAdapter<DSO601001_RECV.ListItem> {

    public AccountViewOrderHistoryAdapter(Context context, ArrayList<DSO601001_RECV.ListItem> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated and their ten TextViews cached in a ViewHolder. Recycled rows read
        // the holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_view_items, null);
            viewHolder.code = (TextView) convertView.findViewById(R.id.account_view_items_tv_code);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.account_view_items_tv_quantity);
            viewHolder.sellT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_3);
            viewHolder.buyT3 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_3);
            viewHolder.sellT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_2);
            viewHolder.buyT2 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_2);
            viewHolder.sellT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_sell_t_1);
            viewHolder.buyT1 = (TextView) convertView.findViewById(R.id.account_view_items_tv_buy_t_1);
            viewHolder.todaySell = (TextView) convertView.findViewById(R.id.account_view_items_tv_today_sell);
            viewHolder.todayBuy = (TextView) convertView.findViewById(R.id.account_view_items_tv_today_buy);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DSO601001_RECV.ListItem item = (DSO601001_RECV.ListItem) getItem(position);
        if (item != null) {
            // orderNo must be non-null. After trimming, a non-empty value must parse as an int, or
            // parseInt throws NumberFormatException; for example, " 0012 " becomes 12 before
            // formatStockVolume.
            String code = item.orderNo.trim();
            if (!TextUtils.isEmpty(code)) {
                code = String.valueOf(Utils.formatStockVolume(Integer.parseInt(code)));
                viewHolder.code.setText(code);
            } else {
                viewHolder.code.setText("");
            }
            
            // The order date is placed in the quantity view and the item code in sellT3, matching
            // the column order of the shared layout.
            String quantity = item.orderDate;
            if (!TextUtils.isEmpty(quantity)) {
                viewHolder.quantity.setText(quantity);
            } else {
                viewHolder.quantity.setText("");
            }
            
            String sellT3 = item.code;
            if (!TextUtils.isEmpty(sellT3)) {
                viewHolder.sellT3.setText(sellT3);
            } else {
                viewHolder.sellT3.setText("");
            }
            
            String buyT3 = String.valueOf(Utils.formatStockVolume(item.orderQuantity));
            if (!TextUtils.isEmpty(buyT3)) {
                viewHolder.buyT3.setText(buyT3);
            }

            // Only "Buy" or "Mua" inside sellbuy gives the buy label, and everything else shows
            // sell. Unlike the derivative unmatched-order adapter, "1" is not checked here.
            // sellbuy must not be null.
            String sellT2 = null;
            if( item.sellbuy.contains("Buy")
                    || item.sellbuy.contains("Mua") ){
                sellT2 = mContext.getString(R.string.buy);
            }else{
                sellT2 = mContext.getString(R.string.sell);
            }
            if (!TextUtils.isEmpty(sellT2)) {
                viewHolder.sellT2.setText(sellT2);
            }
            
            String buyT2 = String.valueOf(Utils.formatStockVolume(item.orderPrice));
            if (!TextUtils.isEmpty(buyT2)) {
                viewHolder.buyT2.setText(buyT2);
            }
            
            String sellT1 = item.orderType;
            if (!TextUtils.isEmpty(sellT1)) {
                viewHolder.sellT1.setText(sellT1);
            } else {
                viewHolder.sellT1.setText("");
            }
            
            String buyT1 = String.valueOf(Utils.formatStockVolume(item.matchQuantity));
            if (!TextUtils.isEmpty(buyT1)) {
                viewHolder.buyT1.setText(buyT1);
            }
            
            String todaySell = String.valueOf(Utils.formatStockVolume(item.amendQuantity));
            if (!TextUtils.isEmpty(todaySell)) {
                viewHolder.todaySell.setText(todaySell);
            }
            
            String todayBuy = String.valueOf(Utils.formatStockVolume(item.unmatchQuantity));
            if (!TextUtils.isEmpty(todayBuy)) {
                viewHolder.todayBuy.setText(todayBuy);
            }
            
            // The background is set in both branches, because a recycled row would otherwise keep
            // gray from an earlier highlighted order.
            if( isHightLightItem(item) ){
                convertView.setBackgroundColor(Color.GRAY);
            }else{
                convertView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return convertView;
    }
    
    /**
     * Returns true only if all three conditions hold, and orderDate must match the exact text that
     * Utils.toYYYMMDD produces. For example, unmatchQuantity 5, today's date text and orderType
     * "LO" gives true. The same row with orderType "MAK", or with unmatchQuantity 0, gives false.
     */
    private boolean isHightLightItem(DSO601001_RECV.ListItem item){
        boolean isHightLightItem = false;
        
        if( item == null ){
            return false;
        }
        
        String orderType = item.orderType;
        String orderDate = item.orderDate;
        
        if( item.unmatchQuantity > 0 ){
            // Today's date is taken from the device clock, and only for rows that still have
            // unmatched quantity.
            String currentDate = Utils.toYYYMMDD(new Date());

            // 미체결이며 금일 주문이고 MAK 주문은 제외
            if( !TextUtils.isEmpty(currentDate) ){
                if( TextUtils.equals(currentDate, orderDate)
                        && !TextUtils.equals(orderType, "MAK") ){
                    isHightLightItem = true;
                }
            }
        }
        return isHightLightItem;
    }

    /**
     * Caches the ten TextViews of one account_view_items row.
     */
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
}
