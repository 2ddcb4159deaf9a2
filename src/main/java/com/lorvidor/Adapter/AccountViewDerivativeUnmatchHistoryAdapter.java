/*
 * Shows derivative unmatched-order rows (DSO660020_LIST) in an Android list through MTSAdapter.
 * addData appends rows to mData. getView inflates and caches the row's twelve TextViews in a
 * ViewHolder only for new views, and then fills them from the item at that position. Integer
 * fields are converted to text. String fields are shown as received, or cleared when empty. The
 * buy or sell label is chosen from the resource strings by matching text in item.sellbuytp.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO660020_LIST;
import com.kis.mts.R;

import java.util.ArrayList;

/*************************
 * 파생 > 미체결잔량 조회
 *************************/
public class AccountViewDerivativeUnmatchHistoryAdapter extends MTSAdapter<DSO660020_LIST> {

    public AccountViewDerivativeUnmatchHistoryAdapter(Context context, ArrayList<DSO660020_LIST> arrayList) {
        super(context, arrayList);
    }

    /**
     * Adds the given rows after the current ones, creating mData if it is null. Duplicates are
     * kept. A null argument makes addAll throw.
     */
    public void addData(ArrayList<DSO660020_LIST> arrayList) {

        if( mData == null ){
            mData = new ArrayList<>();
        }

        mData.addAll(arrayList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a null convertView triggers inflation and view lookup. Otherwise the cached holder
        // from the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.derivative_account_view_items_unmatch_history, null);
            viewHolder.ordno = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordno);
            viewHolder.ordstat = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordstat);
            viewHolder.stgytp = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_stgytp);
            viewHolder.cd = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_cd);
            viewHolder.ordtp = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordtp);
            viewHolder.sellbuytp = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_sellbuytp);
            viewHolder.ordqty = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordqty);
            viewHolder.ordpri = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordpri);
            viewHolder.matchqty = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_matchqty);
            viewHolder.unmatchqty = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_unmatchqty);
            viewHolder.matchcondition = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_matchcondition);
            viewHolder.ordstyle = (TextView) convertView.findViewById(R.id.derivative_unmatch_history_items_tv_ordstyle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DSO660020_LIST item = (DSO660020_LIST) getItem(position);
        if (item != null) {
        	// ordno is an int that is turned into text, parsed back and turned into text again.
        	// For example, 42 is shown as "42" and -5 as "-5".
        	String ordnoTemp = Integer.toString(item.ordno).trim();
        	if (!TextUtils.isEmpty(ordnoTemp)) {
        		String ordno = String.valueOf(Integer.parseInt(ordnoTemp));
        		viewHolder.ordno.setText(ordno);
        	}
            
            // These string fields are set to "" when null or empty. Otherwise a recycled row would
            // keep the previous order's values.
            String ordstat = item.ordstat;
            if (!TextUtils.isEmpty(ordstat)) {
                viewHolder.ordstat.setText(ordstat);
            } else {
                viewHolder.ordstat.setText("");
            }
            
            String stgytp = item.stgytp;
            if (!TextUtils.isEmpty(stgytp)) {
                viewHolder.stgytp.setText(stgytp);
            } else {
                viewHolder.stgytp.setText("");
            }
            
            String ordtp = item.ordtp;
            if (!TextUtils.isEmpty(ordtp)) {
                viewHolder.ordtp.setText(ordtp);
            } else {
                viewHolder.ordtp.setText("");
            }
            
            String cd = item.cd;
            if (!TextUtils.isEmpty(cd)) {
                viewHolder.cd.setText(cd);
            } else {
                viewHolder.cd.setText("");
            }
            
            // A sellbuytp containing "Buy", "Mua" or "1" gets the buy label, and anything else
            // gets the sell label. For example, "2" shows sell, but any value with the digit 1 in
            // it shows buy. item.sellbuytp must not be null, since contains is called on it
            // directly.
            String sellbuytp = null;
            if( item.sellbuytp.contains("Buy")
                    || item.sellbuytp.contains("Mua")
                    || item.sellbuytp.contains("1") ){
                sellbuytp = mContext.getString(R.string.buy);
            }else{
                sellbuytp = mContext.getString(R.string.sell);
            }
            if (!TextUtils.isEmpty(sellbuytp)) {
                viewHolder.sellbuytp.setText(sellbuytp);
            }
            
            // ordqty, matchqty and unmatchqty take the same int-to-text round trip as ordno. For
            // example, 100 is shown as "100".
            String ordqtyTemp = Integer.toString(item.ordqty).trim();
            if (!TextUtils.isEmpty(ordqtyTemp)) {
            	String ordqty = String.valueOf(Integer.parseInt(ordqtyTemp));
                viewHolder.ordqty.setText(ordqty);
            }
            
            // ordpri is shown through String.valueOf with no number formatting, unlike the amounts
            // in the other adapters.
            String ordpri = String.valueOf(item.ordpri);
            if (!TextUtils.isEmpty(ordpri)) {
                viewHolder.ordpri.setText(ordpri);
            }

            String matchqtyTemp = Integer.toString(item.matchqty).trim();
            if (!TextUtils.isEmpty(matchqtyTemp)) {
            	String matchqty = String.valueOf(Integer.parseInt(matchqtyTemp));
                viewHolder.matchqty.setText(matchqty);
            }

            String unmatchqtyTemp = Integer.toString(item.unmatchqty).trim();
            if (!TextUtils.isEmpty(unmatchqtyTemp)) {
            	String unmatchqty = String.valueOf(Integer.parseInt(unmatchqtyTemp));
                viewHolder.unmatchqty.setText(unmatchqty);
            }

            // matchcondition and ordstyle are shown as received. A null or empty value clears the
            // view's text.
            String matchcondition = item.matchcondition;
            if (!TextUtils.isEmpty(matchcondition)) {
                viewHolder.matchcondition.setText(matchcondition);
            } else {
                viewHolder.matchcondition.setText("");
            }

            String ordstyle = item.ordstyle;
            if (!TextUtils.isEmpty(ordstyle)) {
                viewHolder.ordstyle.setText(ordstyle);
            } else {
                viewHolder.ordstyle.setText("");
            }
        }
        return convertView;
    }

    /**
     * Caches the twelve TextViews of one inflated row. The holder is attached with setTag.
     */
    private class ViewHolder {

        private TextView ordno;

        private TextView ordstat;

        private TextView stgytp;

        private TextView cd;

        private TextView ordtp;

        private TextView sellbuytp;

        private TextView ordqty;

        private TextView ordpri;

        private TextView matchqty;

        private TextView unmatchqty;

        private TextView matchcondition;

        private TextView ordstyle;
    }
}
