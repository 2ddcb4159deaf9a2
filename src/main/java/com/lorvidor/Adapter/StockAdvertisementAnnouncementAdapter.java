/*
 * Binds a list of DSO340010_RECV items into stock_items rows, each with a tappable content strip
 * and a hidden bar of Current, Buy, Sell and Info buttons. The mStatus list holds one expanded
 * flag per row and is shared by two parts: getView shows a row's button bar only when its flag is
 * true, and the click listener flips flags and calls notifyDataSetChanged to redraw. Every
 * clickable view carries its row position as a tag, set on each bind, so the listener can find the
 * item. resetStatusItemClick collapses all rows and resizes the flags when the data has grown.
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

import com.lorvidor.Protocol.DSO.DSO340010_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockAdvertisementAnnouncementAdapter extends MTSAdapter<DSO340010_RECV.ListItem> {

    /**
     * One expanded flag per row, indexed by position; getView treats a position past the end of
     * this list as collapsed.
     */
    private ArrayList<Boolean> mStatus;

    /**
     * The flags are sized from the list passed in here, so rows added to a longer list later get
     * flags only through resetStatusItemClick.
     */
    public StockAdvertisementAnnouncementAdapter(Context context, ArrayList<DSO340010_RECV.ListItem> list) {
        super(context, list);
        this.initialStatus();
    }

    /**
     * Adds one false flag per item, so every row starts collapsed; a null list leaves the flags
     * empty.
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
     * Reuses convertView through its ViewHolder tag when one is given, then rebinds the position
     * tags, the button bar state and the item's text.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView==null) {
            holder = new  ViewHolder();

            convertView = mInflater.inflate(R.layout.stock_items, null);

            holder.mTv_0_0 = (TextView) convertView.findViewById(R.id.stock_items_tv_code);
            holder.mTv_0_1 = (TextView) convertView.findViewById(R.id.stock_items_tv_no);

            holder.mTv_1_0 = (TextView) convertView.findViewById(R.id.stock_items_tv_price);
            holder.mTv_1_1 = (TextView) convertView.findViewById(R.id.stock_items_tv_volume);

            holder.mTv_2_0 = (TextView) convertView.findViewById(R.id.stock_items_tv_change);
            holder.imageChange = (ImageView) convertView.findViewById(R.id.stock_items_imgChange);
            holder.imageChange.setVisibility(View.VISIBLE);

            holder.mTv_2_1 = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_rate);

            holder.mTv_3_0 = (TextView) convertView.findViewById(R.id.stock_items_tv_change_rate);
            holder.mTv_3_1 = (TextView) convertView.findViewById(R.id.stock_items_tv_advance_range);

            holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            holder.llContent.setVisibility(View.VISIBLE);

            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            // A freshly inflated row starts collapsed; the flag check further down decides its
            // final state.
            holder.llButton.setVisibility(View.GONE);

            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            holder.btnCurrent.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_curent));
            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_buy));
            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_sell));
            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(this.mContext.getResources().getColor(R.color.btn_item_info));

            // Each clickable view gets its own listener instance; all of them act on the adapter's
            // shared flags and data through the inner-class reference and pick the action by view
            // id.
            holder.llContent.setOnClickListener(new OnItemClickListener());
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }

        // Set on every bind, not only on inflation, because a recycled row may last have been
        // drawn for another position and the listener reads the position from this tag.
        holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);

        //Display button of item
        if(holder.llButton != null)
        {
            // Both branches leave the bar visible exactly when this row's flag is true, so a
            // recycled row does not keep the bar state of the row it last showed.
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

        // A null item leaves the row's texts as they were from its previous binding.
        DSO340010_RECV.ListItem object = (DSO340010_RECV.ListItem)getItem(position);

        if(object != null)
        {
            holder.mTv_0_0.setText(object.time);
            holder.mTv_0_1.setText(object.code);

            holder.mTv_1_0.setText(Utils.formatInteger(object.volume));
            holder.mTv_1_1.setText(object.sellbuy);

            holder.mTv_2_0.setText(Utils.formatInteger(object.price.getValue()));
            // The price text color is a color resource that Utils.getBidOfferColor picks from the
            // price's index.
            holder.mTv_2_0.setTextColor(this.mContext.getResources().getColor(Utils.getBidOfferColor( object.price.getIndex())));
            holder.mTv_2_1.setText(object.cancelYn);

            holder.mTv_3_0.setText(object.secId);
            holder.mTv_3_1.setText(object.contact.trim());
        }

        return convertView;
    }

    private class ViewHolder
    {
        private TextView mTv_0_0;
        private TextView mTv_0_1;

        private TextView mTv_1_0;
        private TextView mTv_1_1;

        private TextView mTv_2_0;
        private TextView mTv_2_1;
        private ImageView imageChange;//Image change status (up or down)

        private TextView mTv_3_0;
        private TextView mTv_3_1;

        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    /**
     * Handles taps on the content strip and the four buttons, choosing the action by view id.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {

            if(v == null)
                return;

            Intent intent = null;
            // The tag is the position written by getView on the latest bind of this row.
            int position = (Integer) v.getTag();

            switch (v.getId()) {

                case R.id.stock_items_ll_content:

                    // Accordion toggle: every other flag is cleared and this one flipped, so at
                    // most one row is expanded. For flags [false, true, false], tapping row 2
                    // gives [false, false, true], and tapping row 2 again gives all false.
                    if(mStatus != null  && position >= 0 && position < mStatus.size() )
                    {
                        for (int i=0;i<mStatus.size();i++)
                            if(i!=position)
                                mStatus.set(i, false);

                        boolean flag = !mStatus.get(position);
                        mStatus.set(position, flag);
                        // The list then rebinds its visible rows, and getView applies the new
                        // flags to the button bars.
                        notifyDataSetChanged();
                    }
                    break;

                case R.id.stock_items_btn_current:

                    // Opens the current price screen only for a position inside mData whose item
                    // has a non-empty code.
                    if(mData == null || position < 0 || position >= mData.size())
                        return;

                    if(mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).code))
                    {
                        StockAdvertisementAnnouncementAdapter.this.startCurrentPriceActivity(mContext, mData.get(position).code);
                    }

                    break;

                case R.id.stock_items_btn_buy:

                    StockAdvertisementAnnouncementAdapter.this.startOrderActivity(mContext, mData.get(position).code, OrderType.BUY);
                    break;

                case R.id.stock_items_btn_sell:

                    StockAdvertisementAnnouncementAdapter.this.startOrderActivity(mContext, mData.get(position).code, OrderType.SELL);
                    break;

                case R.id.stock_items_btn_info:

                    // The info screen is started as a child of MainMarketActivity's instance, with
                    // the stock code under EX_MARKET_INFO_DETAIL_CODE and FLAG_ACTIVITY_CLEAR_TOP
                    // set.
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
     * Closes every row's button bar. If the list has grown past mStatus, the flags are rebuilt to
     * mData's size. Otherwise the existing flags are only cleared. This does not notify
     * the list.
     */
    public void resetStatusItemClick()
    {
        if(this.mStatus != null && this.mData != null)
        {
            // For example, 3 flags against 5 items are replaced by 5 false flags; 5 flags against
            // 3 items stay 5 long, each set to false.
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
