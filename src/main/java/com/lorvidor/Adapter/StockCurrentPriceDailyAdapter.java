/*
 * Binds DSOStockQuoteResult items into market_info_items rows that show a date, a close price, a
 * signed change with a colored arrow, and volume. The layout's name and short change-rate cells
 * are hidden. Views are found once per inflated row and reused through a ViewHolder tag, and the
 * text and colors are rewritten from the item at each bind.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSOStockQuoteResult;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockCurrentPriceDailyAdapter extends MTSAdapter<DSOStockQuoteResult.ListItem> {

    public StockCurrentPriceDailyAdapter(Context context, ArrayList<DSOStockQuoteResult.ListItem> list) {
        super(context, list);
    }

    /**
     * Replaces mData by reference without calling notifyDataSetChanged, so the new items appear
     * only once the list is told to redraw.
     */
    public void setData(ArrayList<DSOStockQuoteResult.ListItem> items)
    {
        this.mData = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.market_info_items, null);

            //Initialize cell 0
            holder.date = (TextView)convertView.findViewById(R.id.market_info_items_txtDate);
            // Cell visibility is set only when the row is inflated; recycled rows keep it.
            convertView.findViewById(R.id.market_info_items_ll_txtDate).setVisibility(View.VISIBLE);

            //Initialize cell 1
            holder.close = (TextView)convertView.findViewById(R.id.market_info_items_txtClose);
            convertView.findViewById(R.id.market_info_items_ll_txtClose).setVisibility(View.VISIBLE);

            //Initialize cell 2
            holder.change = (TextView)convertView.findViewById(R.id.market_info_items_txtChange);
            convertView.findViewById(R.id.market_info_items_ll_txtChange).setVisibility(View.VISIBLE);
            holder.imageChange = (ImageView) convertView.findViewById(R.id.market_info_items_imgChange);

            //Initialize cell 3
            holder.volume = (TextView)convertView.findViewById(R.id.market_info_items_txtVolume);
            convertView.findViewById(R.id.market_info_items_ll_txtVolume).setVisibility(View.VISIBLE);

            //Hide unused cells
            convertView.findViewById(R.id.market_info_items_ll_txtName).setVisibility(View.GONE);
            convertView.findViewById(R.id.market_info_items_ll_txtChange_rate_short).setVisibility(View.GONE);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        DSOStockQuoteResult.ListItem listItem = (DSOStockQuoteResult.ListItem)this.getItem(position);

        if(listItem != null)
        {
            String date = listItem.date;
            // An empty date is written as blank text so a recycled row does not keep the previous
            // row's date.
            if(!TextUtils.isEmpty(date))
                holder.date.setText(date);
            else
                holder.date.setText("");

            // The price value is turned into a string and parsed as a long for
            // Utils.formatStockVolume.
            String close = String.valueOf(listItem.price.getValue());
            if(!TextUtils.isEmpty(close))
                holder.close.setText(Utils.formatStockVolume(Long.parseLong(close)));

            String change = String.valueOf(listItem.change.getValue());

            if(!TextUtils.isEmpty(change))
            {
                // The sign picks the style: a change of -150 is red with red_arrow, 150 is green
                // with green_arrow, and 0 is yellow with the arrow hidden. The raw number is shown
                // as text.
                if(Integer.parseInt(change) < 0){

                    holder.change.setTextColor(this.mContext.getResources().getColor(R.color.red));
                    holder.imageChange.setVisibility(View.VISIBLE);
                    holder.imageChange.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.red_arrow));

                }else if(Integer.parseInt(change) > 0){

                    holder.change.setTextColor(this.mContext.getResources().getColor(R.color.green));
                    holder.imageChange.setVisibility(View.VISIBLE);
                    holder.imageChange.setBackgroundDrawable(this.mContext.getResources().getDrawable(R.drawable.green_arrow));

                }else{

                    holder.imageChange.setVisibility(View.GONE);
                    holder.change.setTextColor(this.mContext.getResources().getColor(R.color.yellow));
                }

                if(!TextUtils.isEmpty(change))
                    holder.change.setText(change);
            }

            // The volume is passed to Utils.roundNumber in its string form.
            String volume = String.valueOf(listItem.volume);
            if(!TextUtils.isEmpty(volume))
                holder.volume.setText(Utils.roundNumber(volume));
        }

        return convertView;
    }

    private class ViewHolder
    {
        private TextView date;
        private TextView close;
        private TextView change;
        private TextView volume;
        private ImageView imageChange;//Image change status (up or down)
    }
}
