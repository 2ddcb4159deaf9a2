/*
 * Lists bank transfer records, one row per DSO920012_LIST entry, with an optional highlighted row.
 * getView inflates and fills a new row on every call, and convertView is never reused. The setData
 * overloads replace the list and set or clear the selected index that getView uses for the
 * background. Neither overload refreshes the list, so callers must trigger that themselves.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO920012_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class BankViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 means no row is selected, and getView then leaves every background as the layout defines
     * it.
     */
    private int indexSelected = -1;
    private ArrayList<DSO920012_LIST> dataList;
    private LayoutInflater inflater;

    private class ViewHolder {
        private AutofitTextView seqNo, tradeNo, date, cancel, bank, amount, account, transaction;
    }

    public BankViewAdapter(Context context, ArrayList<DSO920012_LIST> data) {
        super();
        mContext = context;
        dataList = data;
        indexSelected = -1;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replacing the data clears any selection, so an old index cannot highlight a row in the new
     * list.
     */
    public void setData(ArrayList<DSO920012_LIST> data){
        this.dataList = data;
        indexSelected = -1;
    }
    /**
     * The list is replaced and pos is kept as the highlighted row.
     */
    public void setData(ArrayList<DSO920012_LIST> data, int pos) {
        this.dataList = data;
        this.indexSelected = pos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // There is no bounds or null check. The list only calls this with positions below
        // getCount.
        return dataList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int pos, View contentView, ViewGroup arg2) {
        // Passing the parent with attachToRoot false applies the parent's layout params without
        // adding the row to it.
        contentView = inflater.inflate(R.layout.account_banking_list_item, arg2, false);
        ViewHolder holder = new ViewHolder();
        holder.seqNo = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_seq_no);
        holder.tradeNo = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_trade_no);
        holder.date = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_date);
        holder.cancel = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_cancel);
        holder.bank = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_bank);
        // The bank name may shrink down to size 12 to fit.
        holder.bank.setMinTextSize(12);
        holder.amount = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_amount);
        holder.account = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_account);
        holder.transaction = (AutofitTextView) contentView.findViewById(R.id.bank_l_item_transaction);
        contentView.setTag(holder);

        String strTemp;
        DSO920012_LIST item = (DSO920012_LIST) getItem(pos);
        if (item != null){
            // Integer.toString never yields an empty string, so the two number cells are always
            // filled.
            strTemp = Integer.toString(item.seqno).trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.seqNo.setText(strTemp);
            strTemp = Integer.toString(item.trdseqno).trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.tradeNo.setText(strTemp);
            // trim is called on these string fields directly, so each of them must be non-null.
            strTemp = item.trddate.trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.date.setText(strTemp);
            strTemp = item.cancelyn.trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.cancel.setText(strTemp);
            strTemp = item.banknm.trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.bank.setText(strTemp);
            strTemp = Utils.formatDouble(item.amount);
            if (!TextUtils.isEmpty(strTemp))
                holder.amount.setText(strTemp);
            strTemp = item.bankacntno.trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.account.setText(strTemp);
            strTemp = item.transactionnm.trim();
            if (!TextUtils.isEmpty(strTemp))
                holder.transaction.setText(strTemp);
        }

        // With an index set, only that row gets cell_selected and every other row is reset to
        // transparent. For example, with indexSelected 2, rows 0, 1 and 3 are transparent.
        if (indexSelected > -1) {
            if (pos == indexSelected)
                contentView.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.cell_selected));
            else
                contentView.setBackgroundColor(mContext.getResources()
                        .getColor(R.color.transparent));
        }
        return contentView;
    }

}
