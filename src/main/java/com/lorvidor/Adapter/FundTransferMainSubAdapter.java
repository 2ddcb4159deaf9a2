/*
 * Fills a list with one row per DSO920020_LIST record, each row showing three two-line text cells,
 * and can tint one chosen row as selected. The caller supplies the list and the selected index
 * through the constructor or setData. getView reads both on every redraw, so a change shows only
 * after the list view redraws. Rows are recycled through a ViewHolder kept in the row view's tag.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO920020_LIST;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class FundTransferMainSubAdapter extends BaseAdapter {
    
    /**
     * Must be an Activity at runtime, because getView casts it to reach the layout inflater.
     */
    Context context;
    
    ArrayList<DSO920020_LIST> data = null;
    
    /**
     * Row position to highlight; -1 means no highlight and leaves row backgrounds untouched.
     */
    private int indexSelected = -1;
    
    public FundTransferMainSubAdapter(Context _context, ArrayList<DSO920020_LIST> _data) {
        this.context = _context;
        
        this.data = _data;
        this.indexSelected = -1;
    }
    
    /**
     * Replaces the list reference and the highlight index together; nothing here refreshes the
     * view, so the caller must trigger a redraw.
     */
    public void setData(ArrayList<DSO920020_LIST> _data, int _indexSelected) {
        this.data = _data;
        this.indexSelected = _indexSelected;
    }
    
    /**
     * Appends to the list object already held, so the list the caller passed in earlier grows as
     * well.
     */
    public void addData(ArrayList<DSO920020_LIST> _data) {
        this.data.addAll(_data);
    }
    
    @Override
    public int getCount() {
        return data.size();
    }
    
    @Override
    public Object getItem(int position) {
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            
            convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.account_fund_transfer_item, null);
            
            viewHolder = new ViewHolder();
            
            viewHolder.mCountText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_count);
            viewHolder.mTradeDateText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_trade_date);
            viewHolder.mAnountText = (TextView)convertView.findViewById(R.id.tv_fund_transfer_amount);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // Each cell stacks two fields with a newline: sequence number over cancel flag, trade date
        // over receiving account, and formatted amount over receiving account name.
        viewHolder.mCountText.setText(data.get(position).trdseqno + "\n" + data.get(position).cancelyn);
        viewHolder.mTradeDateText.setText(data.get(position).trddate + "\n" + data.get(position).rcvaccno);
        viewHolder.mAnountText.setText(Utils.formatDouble(data.get(position).amount) + "\n" + data.get(position).rcvaccname);
        
        // With indexSelected at -1 the background is not set, so a recycled row keeps the colour
        // it last had. With, say, 2, row 2 gets the selected colour and every other row is reset
        // to transparent.
        if (indexSelected > -1) {
            if (position == indexSelected) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.cell_selected));
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        }
        
        return convertView;
    }
    
    /**
     * Caches the three TextViews so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView mCountText;
        TextView mTradeDateText;
        TextView mAnountText;
    }
    
}
