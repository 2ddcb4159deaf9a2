/*
 * Shows derivative settlement-history rows (DSO660077_LIST) in an Android list on top of
 * MTSAdapter's mData and mInflater. addData appends further rows. getView inflates the row only
 * when no recycled view is given, caches its TextViews in a ViewHolder stored as the tag, and
 * fills them from the item. Trade and settlement dates are reformatted. Variation margin, fee and
 * tax are formatted as doubles. The three status strings are shown as received.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660077_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/*************************
 * 파생 > 정산 내역(Settlement History)
 *************************/
public class AccountViewDerivativeSettlementHisAdapter extends MTSAdapter<DSO660077_LIST> {

    public AccountViewDerivativeSettlementHisAdapter(Context context, ArrayList<DSO660077_LIST> arrayList) {
        super(context, arrayList);
    }

    /**
     * Appends rows after the existing ones, creating mData when it is null. Duplicates are kept. A
     * null list makes addAll throw.
     */
    public void addData(ArrayList<DSO660077_LIST> arrayList) {
        if( mData == null ){
            mData = new ArrayList<>();
        }
        mData.addAll(arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflation and findViewById run only for new rows. Recycled rows get their holder back
        // from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_view_items_derivative_settlement_history, null);
            viewHolder.trddt = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_trddt);
            viewHolder.setldt = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_setldt);
            viewHolder.vm = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_vm);
            viewHolder.fee = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_fee);
            viewHolder.tax = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_tax);
            viewHolder.vmstatus = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_vmstatus);
            viewHolder.feestatus = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_feestatus);
            viewHolder.taxstatus = (TextView) convertView.findViewById(R.id.account_view_derivative_items_tv_taxstatus);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DSO660077_LIST item = (DSO660077_LIST) getItem(position);
        if (item != null) {
            // Both dates go through Utils.formatyyyyMMddToyyyy_MM_dd only when non-empty. A null
            // or empty date clears the view's text.
            String trddt = item.trddt;
            if (!TextUtils.isEmpty(trddt)) {
                viewHolder.trddt.setText(Utils.formatyyyyMMddToyyyy_MM_dd(trddt));
            } else {
                viewHolder.trddt.setText("");
            }
            
            String setldt = item.setldt;
            if (!TextUtils.isEmpty(setldt)) {
                viewHolder.setldt.setText(Utils.formatyyyyMMddToyyyy_MM_dd(setldt));
            } else {
                viewHolder.setldt.setText("");
            }
            
            // vm, fee and tax each go through Double.valueOf and Utils.formatDouble. They are set
            // only when the result is non-empty, so an empty result leaves a recycled row's old
            // text.
            String vm = String.valueOf(Utils.formatDouble(Double.valueOf(item.vm)));
            if (!TextUtils.isEmpty(vm)) {
                viewHolder.vm.setText(vm);
            }
            
            String fee = String.valueOf(Utils.formatDouble(Double.valueOf(item.fee)));
            if (!TextUtils.isEmpty(fee)) {
                viewHolder.fee.setText(fee);
            }
            
            String tax = String.valueOf(Utils.formatDouble(Double.valueOf(item.tax)));
            if (!TextUtils.isEmpty(tax)) {
                viewHolder.tax.setText(tax);
            }
            
            // Each status string is shown as received. It is set to "" when null or empty so a
            // recycled row does not show another row's status.
            String vmstatus = item.vmstatus;
            if (!TextUtils.isEmpty(vmstatus)) {
                viewHolder.vmstatus.setText(vmstatus);
            } else {
                viewHolder.vmstatus.setText("");
            }
            
            String feestatus = item.feestatus;
            if (!TextUtils.isEmpty(feestatus)) {
                viewHolder.feestatus.setText(feestatus);
            } else {
                viewHolder.feestatus.setText("");
            }
            
            String taxstatus = item.taxstatus;
            if (!TextUtils.isEmpty(taxstatus)) {
                viewHolder.taxstatus.setText(taxstatus);
            } else {
                viewHolder.taxstatus.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the eight TextViews of one row so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private TextView trddt;

        private TextView setldt;

        private TextView vm;

        private TextView fee;

        private TextView tax;

        private TextView vmstatus;

        private TextView feestatus;

        private TextView taxstatus;

    }
}
