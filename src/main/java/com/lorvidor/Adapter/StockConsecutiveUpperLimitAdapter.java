/*
 * Binds DSO310030_RECV items into stock_items rows. Each row shows a code, a running row number,
 * the last price, volume, change with an up/down indicator, turnover rate, change rate and day
 * count. Each row can expand a bar of Current, Buy, Sell and Info buttons. The shared mStatus
 * flags decide which row is expanded: the click listener flips them and asks the list to redraw,
 * and getView applies them on each bind. Row numbers start from mSeq, which setSeq can change, and
 * resetStatusItemClick collapses every row and grows the flags to match a longer data list.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO310030_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockConsecutiveUpperLimitAdapter extends MTSAdapter<DSO310030_RECV.ListItem>{

    /**
     * Offset added to each row number, so the first row shows mSeq + 1.
     */
    private int mSeq;
    /**
     * Expanded flag per row by position; positions beyond its size count as collapsed.
     */
    private ArrayList<Boolean> mStatus;

    public StockConsecutiveUpperLimitAdapter(Context context, ArrayList<DSO310030_RECV.ListItem> list, int seq)
    {
        super(context, list);
        this.mSeq = seq;
        this.initialStatus();
    }

    /**
     * Adds one false flag per item in mData at this point; with a null list the flags stay empty.
     */
    private void initialStatus() {
        this.mStatus = new ArrayList<Boolean>();
        if(this.mData != null)
        {
            for (int i=0;i<this.mData.size();i++)
                this.mStatus.add(i, false);
        }
    }

    /**
     * Only stores the offset; rows show the new numbers the next time getView binds them.
     */
    public void setSeq(int seq)
    {
        this.mSeq = seq;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.stock_items, null);

            holder.code = (TextView)convertView.findViewById(R.id.stock_items_tv_code);
            holder.no = (TextView)convertView.findViewById(R.id.stock_items_tv_no);
            holder.price = (TextView)convertView.findViewById(R.id.stock_items_tv_price);
            holder.volume = (TextView)convertView.findViewById(R.id.stock_items_tv_volume);
            holder.change = (TextView)convertView.findViewById(R.id.stock_items_tv_change);
            holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
            holder.imageChange.setVisibility(View.VISIBLE);

            holder.advanceRate = (TextView)convertView.findViewById(R.id.stock_items_tv_advance_rate);
            holder.changeRate = (TextView)convertView.findViewById(R.id.stock_items_tv_change_rate);
            holder.advanceRange = (TextView)convertView.findViewById(R.id.stock_items_tv_advance_range);

            holder.llContent = (LinearLayout)convertView.findViewById(R.id.stock_items_ll_content);
            holder.llContent.setVisibility(View.VISIBLE);

            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            // A new row starts with the button bar hidden until the flag check further down runs.
            holder.llButton.setVisibility(View.GONE);

            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            holder.btnCurrent.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_curent));
            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_buy));
            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_sell));
            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_info));

            // Separate listener instances per view, sharing the adapter's flags and data through
            // the outer-class reference.
            holder.llContent.setOnClickListener(new OnItemClickListener());
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Rewritten on every bind because a recycled row may previously have shown another
        // position, and the listener takes the position from these tags.
        holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        //Display button of item
        if(holder.llButton != null)
        {
            // Whatever the recycled view's previous state, the bar ends up visible if and only if
            // this row's flag is true.
            if(holder.llButton.getVisibility() != View.VISIBLE)
            {
                if(this.mStatus != null  && this.mStatus.size() > position && this.mStatus.get(position))
                    holder.llButton.setVisibility(View.VISIBLE);
                else
                    holder.llButton.setVisibility(View.GONE);
            }
            else
            {
                if(!(this.mStatus != null  && this.mStatus.size() > position && this.mStatus.get(position)))
                    holder.llButton.setVisibility(View.GONE);
            }
        }

        DSO310030_RECV.ListItem listItem = (DSO310030_RECV.ListItem)this.getItem(position);

        if(listItem != null){

            holder.code.setText(listItem.code);
            holder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            // The row number is mSeq + position + 1; with mSeq 20, position 0 shows 21 and
            // position 4 shows 25.
            holder.no.setText(String.valueOf(this.mSeq + position + 1));
            holder.no.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.price.setText(Utils.formatInteger(listItem.last.getValue()));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.volume.setText(Utils.formatInteger(listItem.volume));
            holder.volume.setTextColor(mContext.getResources().getColor(R.color.white));

            // The change value drives both the indicator image and the text color, through
            // setUpDownIndicatorViewWithValue and getColorFromValue.
            int change = listItem.change.getValue();

            setUpDownIndicatorViewWithValue(holder.imageChange, change);

            holder.change.setText(Utils.formatInteger(change));
            holder.change.setTextColor(getColorFromValue(mContext,change));
            // The turnover rate goes in the advance-rate cell, with a percent sign appended to
            // Utils.formatFloat's text.
            holder.advanceRate.setText(Utils.formatFloat(listItem.turnoverRate) + "%");
            holder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));

            holder.changeRate.setTextColor(getColorFromValue(mContext,listItem.changeRate));

            holder.changeRate.setText(Utils.formatFloat(listItem.changeRate) + "%");

            // The day count is shown in the advance-range cell.
            holder.advanceRange.setText(Utils.formatInteger(listItem.dayCount));
            holder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        return convertView;
    }

    private class ViewHolder{

        private TextView code, no;
        private TextView price, volume;
        private TextView change, advanceRate;
        private TextView changeRate, advanceRange;

        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
        private ImageView imageChange;//Image change status (up or down)
    }

    /**
     * Routes taps by view id: the content strip toggles expansion, and the buttons open the
     * current price, order or info screens for the tagged position.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {

            if(v == null)
                return;

            Intent intent = null;
            // The position comes from the tag that getView set on the row's latest bind.
            int position = (Integer) v.getTag();

            switch (v.getId()) {

                case R.id.stock_items_ll_content:

                    // Clears every other row's flag and flips this one, keeping at most one row
                    // expanded. For example, flags [true, false] and a tap on row 1 give [false,
                    // true], and a second tap gives [false, false].
                    if(mStatus != null  && position >= 0 && position < mStatus.size() )
                    {
                        for (int i=0;i<mStatus.size();i++)
                            if(i!=position)
                                mStatus.set(i, false);

                        boolean flag = !mStatus.get(position);
                        mStatus.set(position, flag);
                        // The redraw is what applies the flag to the button bar, through getView.
                        notifyDataSetChanged();
                    }
                    break;

                case R.id.stock_items_btn_current:

                    // A position outside mData ends the handler, and an item without a code opens
                    // nothing.
                    if(mData == null || position < 0 || position >= mData.size())
                        return;

                    if(mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).code))
                    {
                        StockConsecutiveUpperLimitAdapter.this.startCurrentPriceActivity(mContext, mData.get(position).code);
                    }

                    break;

                case R.id.stock_items_btn_buy:

                    // Buy and Sell pass the tagged row's code, together with the order type, to
                    // startOrderActivity.
                    StockConsecutiveUpperLimitAdapter.this.startOrderActivity(mContext, mData.get(position).code, OrderType.BUY);
                    break;

                case R.id.stock_items_btn_sell:

                    StockConsecutiveUpperLimitAdapter.this.startOrderActivity(mContext, mData.get(position).code, OrderType.SELL);
                    break;

                case R.id.stock_items_btn_info:

                    // Info opens StockInfomationViewActivity as a child of MainMarketActivity's
                    // instance, with FLAG_ACTIVITY_CLEAR_TOP and the code under
                    // EX_MARKET_INFO_DETAIL_CODE.
                    intent = new Intent(mContext, StockInfomationViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(position).code);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;

                default: break;
            }
        }
    }

    /**
     * Closes every button bar. If mData has outgrown mStatus, the flags are rebuilt to
     * mData's size. Otherwise they are only cleared. The caller refreshes the view.
     */
    public void resetStatusItemClick()
    {
        if(this.mStatus != null && this.mData != null)
        {
            // Example: 2 flags and 6 items give 6 false flags; 6 flags and 2 items keep 6 flags,
            // each set to false.
            if(this.mStatus.size() < this.mData.size())
            {
                this.mStatus.clear();
                for(int i = 0; i < this.mData.size(); i++)
                    this.mStatus.add(i, false);
            }
            else
            {
                for (int i=0;i<this.mStatus.size();i++)
                    this.mStatus.set(i, false);
            }
        }
    }
}
