/*
 * Shows derivative position rows (DSO660021_LIST) in an Android list, building on the mData list
 * and mInflater held by MTSAdapter. addData appends more rows to mData. getView inflates a row
 * layout only when no recycled view is given, caches its TextViews in a ViewHolder stored as the
 * view's tag, and then fills each text from the item at that position. Text fields are cleared
 * when empty. Numeric fields are formatted through Utils before display.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660021_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/*************************
 * 파생 > 잔고 조회
 *************************/
public class AccountViewDerivativePositionAdapter extends MTSAdapter<DSO660021_LIST> {

    public AccountViewDerivativePositionAdapter(Context context, ArrayList<DSO660021_LIST> arrayList) {
        super(context, arrayList);
    }

    /**
     * Appends the given rows after the existing ones, creating mData first if it is null.
     * Duplicates are kept. A null argument makes ArrayList.addAll throw.
     */
    public void addData(ArrayList<DSO660021_LIST> arrayList) {
        if( mData == null ){
            mData = new ArrayList<>();
        }
        mData.addAll(arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once. Otherwise the holder saved with setTag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_view_items_derivative_position, null);
            viewHolder.cd = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_cd);
            viewHolder.sellbuytp = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_sellbuytp);
            viewHolder.curpri = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_curpri);
            viewHolder.avgpri = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_avgpri);
            viewHolder.unmatchqty = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_unmatchqty);
            viewHolder.preunmatchqty = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_preunmatchqty);
            viewHolder.pl = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_pl);
            viewHolder.availqty = (TextView) convertView.findViewById(R.id.account_view_derivative_position_items_tv_availqty);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DSO660021_LIST item = (DSO660021_LIST) getItem(position);
        if (item != null) {
            String cd = item.cd;
            // Clearing the text on an empty code keeps a recycled row from showing the previous
            // row's code.
            if (!TextUtils.isEmpty(cd)) {
                viewHolder.cd.setText(cd);
            } else {
                viewHolder.cd.setText("");
            }
            
            String sellbuytp = item.sellbuytp;
            if (!TextUtils.isEmpty(sellbuytp)) {
                // Drops the first 12 characters and keeps the rest; for example, a 15-character
                // value shows its last 3. A value shorter than 12 characters makes substring throw
                // StringIndexOutOfBoundsException.
                sellbuytp = sellbuytp.substring(12, sellbuytp.length());
                viewHolder.sellbuytp.setText(sellbuytp);
            } else {
                viewHolder.sellbuytp.setText("");
            }
            
            // Numeric fields are only set when the formatted text is non-empty. In the other case
            // the view keeps whatever text it last had.
            String curpri = String.valueOf(Utils.formatFloat(item.curpri));
            if (!TextUtils.isEmpty(curpri)) {
                viewHolder.curpri.setText(curpri);
            }
            
            String avgpri = String.valueOf(Utils.formatFloat(item.avgpri));
            if (!TextUtils.isEmpty(avgpri)) {
                viewHolder.avgpri.setText(avgpri);
            }
            
            String unmatchqty = String.valueOf(Utils.formatInteger(item.unmatchqty));
            if (!TextUtils.isEmpty(unmatchqty)) {
                viewHolder.unmatchqty.setText(unmatchqty);
            }

            String preunmatchqty = String.valueOf(Utils.formatInteger(item.preunmatchqty));
            if (!TextUtils.isEmpty(preunmatchqty)) {
                viewHolder.preunmatchqty.setText(preunmatchqty);
            }

            // pl goes through Double.valueOf before formatDouble, unlike the other numeric fields
            // here.
            String pl = String.valueOf(Utils.formatDouble(Double.valueOf(item.pl)));
            if (!TextUtils.isEmpty(pl)) {
                viewHolder.pl.setText(pl);
            }

            String availqty = String.valueOf(Utils.formatInteger(item.availqty));
            if (!TextUtils.isEmpty(availqty)) {
                viewHolder.availqty.setText(availqty);
            }
        }
        return convertView;
    }

    /**
     * Holds the row's TextViews so getView does not call findViewById again when a view is
     * recycled.
     */
    private class ViewHolder {

        private TextView cd;

        private TextView sellbuytp;

        private TextView curpri;

        private TextView avgpri;

        private TextView unmatchqty;

        private TextView preunmatchqty;

        private TextView pl;

        private TextView availqty;

    }
}
