/*
 * Turns DSO380010_RECV records into index rows that show a title, the last price, the change with
 * its rate, and an up or down arrow. Row titles come from the string array market_title_index and
 * are matched to the data by position. A row is filled only when its position exists in both the
 * data list and that array. Views are recycled through a ViewHolder stored in the row tag.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class MarKetInfoItemsAdapter extends BaseAdapter {

    private Context mContext; // Context.

    private LayoutInflater mInflater = null; // LayoutInflater.

    private ArrayList<DSO380010_RECV> mData; // Data.

    /**
     * Titles are loaded once in the constructor, and entry i labels data row i.
     */
    private String[] arrIndex = null;

    private class ViewHolder {
        private AutofitTextView name; // TextView name.

        private AutofitTextView close; // TextView close.

        private AutofitTextView change_percent; // TextView change_percent.

        private ImageView imageChange; // ImageView change.
    }

    /**
     * Constructor.
     */
    public MarKetInfoItemsAdapter(Context context, ArrayList<DSO380010_RECV> resource) {
        this.mContext = context;
        this.mData = resource;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        arrIndex = mContext.getResources().getStringArray(R.array.market_title_index);
    }

    /**
     * Swaps the list reference only; the caller must notify the list view so it redraws.
     */
    public void setData(ArrayList<DSO380010_RECV> data) {
        this.mData = data;
    }

    /**
     * getCount.
     */
    public int getCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    /**
     * getItem.
     */
    public Object getItem(int position) {
        // Returns the position rather than the record.
        return position;
    }

    /**
     * getItemId.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.market_info_items_new, null);
            holder.name = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtName);
            holder.close = (AutofitTextView) convertView.findViewById(R.id.market_info_items_new_txtClose);
            holder.change_percent = (AutofitTextView) convertView
                    .findViewById(R.id.market_info_items_txtChange_new_rate_short);
            holder.imageChange = (ImageView) convertView.findViewById(R.id.market_info_items_new_imgChange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int trend;
        // With 5 titles and 7 records, rows 5 and 6 are returned without new text, because both
        // bounds must hold.
        if (position < mData.size() && position < arrIndex.length) {
            if (mData != null && mData.size() > 0 && mData.size() > position) {
                // Get color.
                trend = Utils.getPriceTrend(Double.valueOf(mData.get(position).getLastchange()));
                holder.change_percent.setTextColor(mContext.getResources().getColor(Utils.getStockColor(trend)));
                
                // The change is parsed again here for the arrow: a negative value shows the red
                // arrow, a positive value the green arrow, and zero hides the arrow with GONE.
                // Like the colour step, Double.valueOf throws NumberFormatException on non-numeric
                // text.
                Double lastchange = Double.valueOf(mData.get(position).getLastchange());
                // Get arrow.
                if (lastchange < 0) {
                    holder.imageChange.setVisibility(View.VISIBLE);
                    holder.imageChange.setImageResource(R.drawable.red_arrow);
                } else if (lastchange > 0) {
                    holder.imageChange.setVisibility(View.VISIBLE);
                    holder.imageChange.setImageResource(R.drawable.green_arrow);
                } else {
                    holder.imageChange.setVisibility(View.GONE);
                }

                /*
                 * Set data to layout.
                 */
                holder.name.setText(arrIndex[position]);
                // The last price is shown through toString with no formatting, unlike the change
                // and rate below.
                holder.close.setText(mData.get(position).getLastprice().toString());
                
                // Builds the text in the form "change (rate)" from the two formatted values; the
                // colour was already set from the sign of the change.
                String value = Utils.formatPrice(Double.valueOf(mData.get(position).getLastchange()))
                + " (" + Utils.formatPriceRate(Double.valueOf(mData.get(position).getLastrate())) + ")";
                holder.change_percent.setText(value);
            }
        }
        return convertView;
    }
}
