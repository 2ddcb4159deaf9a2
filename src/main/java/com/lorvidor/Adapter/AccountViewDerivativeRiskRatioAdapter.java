/*
 * Shows derivative risk-ratio rows (DSO660011_LIST) in an Android list through MTSAdapter's
 * mInflater and data. getView inflates the row layout only for a new view and caches its seven
 * TextViews in a ViewHolder kept as the tag. For each item, five margin or collateral amounts are
 * cast to long and formatted with Utils.formatStockVolume. Two ratio strings are shown as they
 * arrive.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660011_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/*************************
 * 파생 > 위험 비율
 *************************/
public class AccountViewDerivativeRiskRatioAdapter extends MTSAdapter<DSO660011_LIST> {

    public AccountViewDerivativeRiskRatioAdapter(Context context, ArrayList<DSO660011_LIST> arrayList) {
        super(context, arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means a fresh row: inflate it and look up its views once. A recycled
        // row reuses the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_view_items_derivative_risk_ratio, null);
            viewHolder.acv = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_acv);
            viewHolder.im = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_im);
            viewHolder.vm = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_vm);
            viewHolder.sm = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_sm);
            viewHolder.imd = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_imd);
            viewHolder.margin_req = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_margin_req);
            viewHolder.margin_util = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_margin_util);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DSO660011_LIST item = (DSO660011_LIST) getItem(position);
        if (item != null) {
            // If the field is floating-point, the (long) cast truncates toward zero before
            // formatting; for example, 1234.9 becomes 1234 and -7.5 becomes -7.
            String acv = String.valueOf(Utils.formatStockVolume((long) item.acceptcollval));
            // The formatted amounts are only set when non-empty. They are never cleared, so a
            // recycled row keeps its old text in that case.
            if (!TextUtils.isEmpty(acv)) {
                viewHolder.acv.setText(acv);
            }

            String im = String.valueOf(Utils.formatStockVolume((long) item.initmargin));
            if (!TextUtils.isEmpty(im)) {
                viewHolder.im.setText(im);
            }

            String vm = String.valueOf(Utils.formatStockVolume((long) item.variablemargin));
            if (!TextUtils.isEmpty(vm)) {
                viewHolder.vm.setText(vm);
            }

            String sm = String.valueOf(Utils.formatStockVolume((long) item.spreadmargin));
            if (!TextUtils.isEmpty(sm)) {
                viewHolder.sm.setText(sm);
            }

            String imd = String.valueOf(Utils.formatStockVolume((long) item.initmargind));
            if (!TextUtils.isEmpty(imd)) {
                viewHolder.imd.setText(imd);
            }

            // mrgnlv and marginutil are shown unformatted. A null or empty value clears the view's
            // text.
            String margin_req = item.mrgnlv;
            if (!TextUtils.isEmpty(margin_req)) {
                viewHolder.margin_req.setText(margin_req);
            } else {
                viewHolder.margin_req.setText("");
            }

            String margin_util = item.marginutil;
            if (!TextUtils.isEmpty(margin_util)) {
                viewHolder.margin_util.setText(margin_util);
            } else {
                viewHolder.margin_util.setText("");
            }
        }

        return convertView;
    }

    /**
     * Caches the seven TextViews of one inflated row. The holder is attached with setTag and read
     * back for recycled rows.
     */
    private class ViewHolder {

        private TextView acv;

        private TextView im;

        private TextView vm;

        private TextView sm;

        private TextView imd;

        private TextView margin_req;

        private TextView margin_util;

    }
}
