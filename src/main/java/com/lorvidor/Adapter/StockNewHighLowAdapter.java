/*
 * Binds DSO310040_RECV.ListItem rows from mData into the stock_items layout: a rank number, code,
 * last price, volume, signed change with an indicator icon, newPrice, change rate and newDate.
 * Each row has a content area and a row of four buttons that starts hidden. mStatus keeps one open
 * flag per position, and a tap on the content area opens that row's buttons and closes the rest.
 * Every clickable view carries its current position as its tag, written on each bind, and the
 * listener uses that tag to pick the item from mData for the current price, buy, sell or
 * information screen. resetStatusItemClick closes every row and grows mStatus when mData has
 * grown.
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

import com.lorvidor.Protocol.DSO.DSO310040_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockNewHighLowAdapter extends MTSAdapter<DSO310040_RECV.ListItem> {

    /**
     * One flag per position, true when that row's buttons are open. It is sized from mData when
     * built and only resized by resetStatusItemClick, so positions past its end read as closed in
     * getView and ignore content taps.
     */
    private ArrayList<Boolean> mStatus;
    /**
     * Offset added to the position to form the displayed rank: with mSeq 20, position 0 shows "21"
     * and position 4 shows "25".
     */
    private int mSeq;

    public StockNewHighLowAdapter(Context context, ArrayList<DSO310040_RECV.ListItem> list, int seq) {
        super(context, list);
        this.mSeq = seq;
        // Runs after super so that mStatus is sized from the list the base class now holds in
        // mData.
        initialStatus();
    }

    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        // With no data mStatus stays empty, so every row reads as closed and every content tap
        // falls outside its range.
        if (mData == null) {
            return;
        }

        for (int i = 0; i < mData.size(); i++) {
            mStatus.add(i, false);
        }
    }

    /**
     * Only the rank text depends on mSeq, and nothing is redrawn here; visible rows show the new
     * numbers on their next bind.
     */
    public void setSeq(int seq) {
        this.mSeq = seq;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layoutView = null;
        ViewHolder viewHoler = null;
        // A new row looks up its child views once, keeps them in a ViewHolder stored as the row's
        // tag and attaches its listeners; a reused row takes the holder back from that tag, so
        // neither the lookups nor the listeners are repeated.
        if (convertView == null) {
            viewHoler = new ViewHolder();
            layoutView = mInflater.inflate(R.layout.stock_items, null);
            viewHoler.code = (TextView) layoutView.findViewById(R.id.stock_items_tv_code);
            viewHoler.no = (TextView) layoutView.findViewById(R.id.stock_items_tv_no);
            viewHoler.price = (TextView) layoutView.findViewById(R.id.stock_items_tv_price);
            viewHoler.volume = (TextView) layoutView.findViewById(R.id.stock_items_tv_volume);
            viewHoler.change = (TextView) layoutView.findViewById(R.id.stock_items_tv_change);
            viewHoler.imageChange = (ImageView) layoutView.findViewById(R.id.stock_items_imgChange);
            viewHoler.imageChange.setVisibility(View.VISIBLE);
            viewHoler.advanceRate = (TextView) layoutView.findViewById(R.id.stock_items_tv_advance_rate);
            viewHoler.changeRate = (TextView) layoutView.findViewById(R.id.stock_items_tv_change_rate);
            viewHoler.advanceRange = (TextView) layoutView.findViewById(R.id.stock_items_tv_advance_range);
            viewHoler.llContent = (LinearLayout) layoutView.findViewById(R.id.stock_items_ll_content);
            viewHoler.llContent.setVisibility(View.VISIBLE);
            viewHoler.llButton = (LinearLayout) layoutView.findViewById(R.id.stock_items_ll_button);
            viewHoler.llButton.setVisibility(View.GONE);
            viewHoler.btnCurrent = (Button) layoutView.findViewById(R.id.stock_items_btn_current);
            viewHoler.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            viewHoler.btnBuy = (Button) layoutView.findViewById(R.id.stock_items_btn_buy);
            viewHoler.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            viewHoler.btnSell = (Button) layoutView.findViewById(R.id.stock_items_btn_sell);
            viewHoler.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            viewHoler.btnInfo = (Button) layoutView.findViewById(R.id.stock_items_btn_info);
            viewHoler.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
            // Each view gets its own listener instance, but all of them share the adapter's mData
            // and mStatus and tell the views apart by id.
            viewHoler.llContent.setOnClickListener(new OnItemClickListener());
            viewHoler.btnCurrent.setOnClickListener(new OnItemClickListener());
            viewHoler.btnBuy.setOnClickListener(new OnItemClickListener());
            viewHoler.btnSell.setOnClickListener(new OnItemClickListener());
            viewHoler.btnInfo.setOnClickListener(new OnItemClickListener());
            layoutView.setTag(viewHoler);
        } else {
            layoutView = convertView;
            viewHoler = (ViewHolder) convertView.getTag();
        }
        // Positions are re-tagged on every bind, reused rows included, so a tap acts on the item
        // the row shows now rather than the one it was built for.
        viewHoler.llContent.setTag(position);
        viewHoler.btnCurrent.setTag(position);
        viewHoler.btnBuy.setTag(position);
        viewHoler.btnSell.setTag(position);
        viewHoler.btnInfo.setTag(position);

        // Show the button row only for the selected item
        if (viewHoler.llButton != null) {
            // Visibility follows mStatus. Positions past the end of mStatus, such as items added
            // after construction, count as not selected.
            if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
                viewHoler.llButton.setVisibility(View.VISIBLE);
            } else {
                viewHoler.llButton.setVisibility(View.GONE);
            }
        }

        DSO310040_RECV.ListItem item = (DSO310040_RECV.ListItem) getItem(position);
        if (item != null) {
            viewHoler.code.setText(item.code);
            viewHoler.code.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHoler.no.setText(String.valueOf(mSeq + position + 1));
            viewHoler.no.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHoler.price.setText(Utils.formatInteger(item.last.getValue()));
            viewHoler.price.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHoler.volume.setText(Utils.formatInteger(item.volume));
            viewHoler.volume.setTextColor(mContext.getResources().getColor(R.color.white));

            // The same change value, as a double, sets both the indicator icon and the text
            // colour, so the two always agree.
            int value = item.change.getValue();
            setUpDownIndicatorViewWithValue(viewHoler.imageChange, (double) value);
            viewHoler.change.setText(Utils.formatInteger(value));
            viewHoler.change.setTextColor(getColorFromValue(mContext, (double) value));

            viewHoler.advanceRate.setText(Utils.formatInteger(item.newPrice));
            viewHoler.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));

            // The change rate is coloured by the same rule as the change and shown with "%" after
            // the formatted number.
            viewHoler.changeRate.setTextColor(getColorFromValue(mContext, item.changeRate));

            viewHoler.changeRate.setText(Utils.formatFloat(item.changeRate) + "%");

            viewHoler.advanceRange.setText(Utils.formatIntDate(item.newDate));
            viewHoler.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        return layoutView;
    }

    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view == null) {
                return;
            }
            int pos = (Integer) view.getTag();
            switch (view.getId()) {
                // Every other flag is cleared before this one is flipped, so at most one row is
                // open. With flags [false, true, false], a tap at position 2 gives [false, false,
                // true]; a second tap there gives all false. notifyDataSetChanged makes the
                // visible rows rebind and pick up the new visibility.
                case R.id.stock_items_ll_content:
                    if (mStatus != null && pos >= 0 && pos < mStatus.size()) {
                        for (int i = 0; i < mStatus.size(); i++) {
                            if (i != pos) {
                                mStatus.set(i, false);
                            }
                        }
                        boolean status = !mStatus.get(pos);
                        mStatus.set(pos, status);
                        notifyDataSetChanged();
                    }
                    break;

                case R.id.stock_items_btn_current:
                    // The current price screen opens only for a position inside mData whose item
                    // exists and has a non-empty code; otherwise the tap does nothing.
                    if (mData != null && pos >= 0 && pos < mData.size()) {
                        if (mData.get(pos) != null && !TextUtils.isEmpty(mData.get(pos).code)) {
                            startCurrentPriceActivity(mContext, mData.get(pos).code);
                        }
                    } else {
                        return;
                    }
                    break;

                case R.id.stock_items_btn_buy:
                    startOrderActivity(mContext, mData.get(pos).code, OrderType.BUY);
                    break;

                case R.id.stock_items_btn_sell:
                    startOrderActivity(mContext, mData.get(pos).code, OrderType.SELL);
                    break;

                case R.id.stock_items_btn_info:
                    // The information screen gets the row's code under
                    // "EX_MARKET_INFO_DETAIL_CODE" and is started as a child of the
                    // MainMarketActivity instance rather than through mContext.
                    Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(pos).code);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Child views of one inflated row, kept in the row's tag so that getView can rebind them
     * without searching the layout again.
     */
    private class ViewHolder {
        private TextView code;
        private TextView no;
        private TextView price;
        private TextView volume;
        private TextView change;
        private ImageView imageChange;
        private TextView advanceRate;
        private TextView changeRate;
        private TextView advanceRange;
        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    /**
     * Closes every row's buttons. If mStatus is shorter than mData, it is rebuilt to mData's
     * length. Otherwise the flags are cleared in place and the size is kept. Nothing is
     * redrawn here, so visible rows change on their next bind.
     */
    public void resetStatusItemClick() {
        if (mStatus != null && mData != null) {
            // With mStatus of size 3 and mData of size 5, the list is rebuilt as five false flags.
            // With size 5 against 3 items, all five flags are set false in place and the size
            // stays 5.
            if (mStatus.size() < mData.size()) {
                mStatus.clear();
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, false);
                }
            } else {
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, false);
                }
            }
        }
    }
}
