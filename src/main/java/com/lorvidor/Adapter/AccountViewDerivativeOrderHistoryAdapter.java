/*
 * Lists derivative orders from DSO660053_LIST records, showing order and original order numbers,
 * contract code, side, ordered, matched and unmatched quantities, type, price, time, user and
 * whether the order was rejected. addData appends records to the MTSAdapter-held mData, getView
 * fills each row through a ViewHolder kept in the view's tag, and isHightLightItem decides the row
 * background. A row turns gray only when the order still has unmatched quantity, its ordtime
 * parses to today's date and its type is not MAK; every other row with a record is reset to
 * transparent.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660053_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AccountViewDerivativeOrderHistoryAdapter extends MTSAdapter<DSO660053_LIST> {

    public AccountViewDerivativeOrderHistoryAdapter(Context mContext,
                                                    ArrayList<DSO660053_LIST> mData) {
        super(mContext, mData);
    }

    /**
     * Creates mData if needed and appends in order; a null data list throws from addAll, and the
     * caller must notify the adapter afterwards.
     */
    public void addData(ArrayList<DSO660053_LIST> data) {
        if (this.mData == null) {
            this.mData = new ArrayList<>();
        }
        mData.addAll(data);
    }

    private class ViewHolder {
        private TextView orderId, originalOrderId, mthtp, cd, sellbuytp, ordqty, matched,
                         unmatqty,
                         ordtp, ordpri, ordtime, hegtp, userId, reject;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            holder = new ViewHolder();
            // The row is inflated with a null root; its ViewHolder is stored in the tag so
            // recycled rows skip the fourteen lookups.
            v = mInflater.inflate(R.layout.account_view_items_derivative_order_history, null);
            holder.orderId = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_orderId);
            holder.originalOrderId = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_originalOrderId);
            holder.mthtp = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_nmc);
            holder.cd = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_code);
            holder.sellbuytp = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_bs);
            holder.ordqty = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_order_quantity);
            holder.matched = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_matched);
            holder.unmatqty = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_unmatch);
            holder.ordtp = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_type);
            holder.ordpri = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_order_price);
            holder.ordtime = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_time);
            holder.hegtp = (TextView) v.findViewById(R.id.account_view_derivative_items_tv_hegtp);
            holder.userId = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_userId);
            holder.reject = (TextView) v
                    .findViewById(R.id.account_view_derivative_items_tv_reject);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // If getItem returns null, nothing is set and the background is left as it was, so a
        // recycled row keeps its old text and colour.
        DSO660053_LIST data = (DSO660053_LIST) getItem(position);
        if (data != null) {
            String orderId = Integer.toString(data.ordno).trim();
            if (!TextUtils.isEmpty(orderId)) {
                orderId = String.valueOf(Integer.parseInt(orderId));
                holder.orderId.setText(orderId);
            }
            String originalOrderId = String.valueOf(data.orgordno);
            if (!TextUtils.isEmpty(originalOrderId)) {
                holder.originalOrderId.setText(originalOrderId);
            }
            // Text fields such as mthtp, cd, ordtp, ordtime, hegtp and usrid are cleared when null
            // or empty so no stale value survives recycling.
            String matrketCode = data.mthtp;
            if (!TextUtils.isEmpty(matrketCode)) {
                holder.mthtp.setText(matrketCode);
            } else {
                holder.mthtp.setText("");
            }

            String code = data.cd;
            if (!TextUtils.isEmpty(code)) {
                holder.cd.setText(code);
            } else {
                holder.cd.setText("");
            }

            // The side is chosen by substring: any sellbuytp containing Buy, Mua or the digit 1
            // shows the buy label, so both 1 and 21 count as buy while 2 shows sell; a null
            // sellbuytp throws.
            String sellbuy = "";
            if (data.sellbuytp.contains("Buy") || data.sellbuytp.contains("Mua")
                    || data.sellbuytp.contains("1")) {
                sellbuy = mContext.getString(R.string.buy);
            } else {
                sellbuy = mContext.getString(R.string.sell);
            }
            if (!TextUtils.isEmpty(sellbuy)) {
                holder.sellbuytp.setText(sellbuy);
            }
            String orderQty = String.valueOf(data.ordqty);
            if (!TextUtils.isEmpty(orderQty)) {
                holder.ordqty.setText(orderQty);
            }
            // Matched is derived as ordered minus unmatched, e.g. ordqty 10 and unmatqty 3 show 7;
            // it is shown unformatted, while the unmatched count goes through formatStockVolume.
            String matched = String.valueOf(data.ordqty
                    - data.unmatqty);
            if (!TextUtils.isEmpty(matched)) {
                holder.matched.setText(matched);
            }
            String unmatch = String.valueOf(Utils.formatStockVolume(data.unmatqty));
            if (!TextUtils.isEmpty(unmatch)) {
                holder.unmatqty.setText(unmatch);
            }
            String type = data.ordtp;
            if (!TextUtils.isEmpty(type)) {
                holder.ordtp.setText(type);
            } else {
                holder.ordtp.setText("");
            }
            String orderPrice = String.valueOf(data.ordpri);
            if (!TextUtils.isEmpty(orderPrice)) {
                holder.ordpri.setText(orderPrice);
            }
            String time = data.ordtime;
            if (!TextUtils.isEmpty(time)) {
                holder.ordtime.setText(time);
            } else {
                holder.ordtime.setText("");
            }
            String hegtp = data.hegtp;
            if (!TextUtils.isEmpty(hegtp)) {
                holder.hegtp.setText(hegtp);
            } else {
                holder.hegtp.setText("");
            }
            String userId = data.usrid;
            if (!TextUtils.isEmpty(userId)) {
                holder.userId.setText(userId);
            } else {
                holder.userId.setText("");
            }

            // Any non-empty reject text, whatever it says, shows Yes; null or empty shows No.
            String reject = "No";
            if (!TextUtils.isEmpty(data.reject)) {
                reject = "Yes";
            }
            holder.reject.setText(reject);

            // Both branches set the colour because a recycled row would otherwise keep a previous
            // row's gray.
            if (isHightLightItem(data)) {
                v.setBackgroundColor(Color.GRAY);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        return v;
    }

    /**
     * Returns true only for an order with unmatqty above zero, placed on today's date, whose ordtp
     * is not MAK; a null record returns false.
     */
    private boolean isHightLightItem(DSO660053_LIST data) {
        if (data == null) {
            return false;
        }
        String type = data.ordtp;
        String ordTime = "";
        // ordtime is parsed with the yyyyMMdd pattern; DateFormat.parse reads from the start of
        // the text and may ignore anything after a full date, and a parse failure is only logged,
        // leaving ordTime empty.
        SimpleDateFormat formatYYYMMDD = new SimpleDateFormat("yyyyMMdd");
        try {
            Date convertDate = formatYYYMMDD.parse(data.ordtime);
            ordTime = Utils.toYYYMMDD(convertDate).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today's date is rendered by the same Utils.toYYYMMDD as ordTime so both sides compare as
        // like strings; an empty ordTime from a failed parse never matches the non-empty date, so
        // such orders are not highlighted.
        if (data.unmatqty > 0) {
            // check date
            String dateTxTime = Utils.toYYYMMDD(new Date());
            if (!TextUtils.isEmpty(dateTxTime) && TextUtils.equals(dateTxTime, ordTime)) {
                // Example: 5 unmatched on an order placed today with any type other than MAK
                // returns true; the same order with type MAK, or with 0 unmatched, returns false.
                if (!TextUtils.equals(type, "MAK"))
                    return true;
            }
        }
        return false;

    }
}
