/*
 * Renders quick-order ladder rows with five cells: buy, bid, current, offer and sell. A touch on a
 * buy cell (column 0) or a sell cell (column 4) records that cell's row and column in shared
 * fields, then passes the event to a single GestureDetector. The detector's double-tap and
 * long-press callbacks report the last recorded column and row to the listener set through
 * setListener. Buy and sell highlighting depends on static position lists held by
 * TradeQuickOrderActivity.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.Util.LogUtils;
import com.lorvidor.activity.TradeQuickOrderActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class TradeQuickOrderAdapter extends MTSAdapter<TradeQuickOrderActivity.ItemTradeQuickOrder> {
    /**
     * While null, double taps and long presses are detected but reported to nobody.
     */
    private TradeQuickOrderActivity.ItemListener mListener;
    /**
     * Both stay -1 until the first touch. Every touch event on a buy or sell cell overwrites them,
     * so gesture callbacks always see the cell touched last.
     */
    private int mCurrentRow = -1;
    private int mCurrentCol = -1;
    private GestureDetector mGesture;

    public TradeQuickOrderAdapter(Context context, ArrayList<TradeQuickOrderActivity.ItemTradeQuickOrder> data) {
        super(context, data);
        // mOnGesture is a field initializer, so it is already assigned when this constructor body
        // builds the detector, even though it is declared further down.
        mGesture = new GestureDetector(context, mOnGesture);
    }

    public void setListener(TradeQuickOrderActivity.ItemListener listener) {
        this.mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v;

        if (convertView == null) { // first convert
            holder = new ViewHolder();
            v = mInflater.inflate(R.layout.quick_order_item, null);

            holder.buy = (TextView) v.findViewById(R.id.quick_order_item_tv_buy);
            holder.bid = (TextView) v.findViewById(R.id.quick_order_item_tv_bid);
            holder.current = (TextView) v.findViewById(R.id.quick_order_item_tv_current);
            holder.offer = (TextView) v.findViewById(R.id.quick_order_item_tv_offer);
            holder.sell = (TextView) v.findViewById(R.id.quick_order_item_tv_sell);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Texts are cleared first because a recycled view keeps the previous row's values, and
        // empty item fields below do not set any text.
        holder.buy.setText("");
        holder.bid.setText("");
        holder.current.setText("");
        holder.offer.setText("");
        holder.sell.setText("");

        // Only the buy and sell cells are tagged, since only they take touches; the listeners read
        // the row back from these tags.
        holder.sell.setTag(position);
        holder.buy.setTag(position);

        // A fresh listener replaces the old one on each bind; column 4 marks the sell side.
        holder.sell.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentCol = 4;
                mCurrentRow = (Integer) v.getTag();
                if (mGesture != null) {
                    return mGesture.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });

        holder.buy.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mCurrentCol = 0;
                mCurrentRow = (Integer) v.getTag();
                if (mGesture != null) {
                    return mGesture.onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });

        // The top separator is hidden on the first row only, and it is set on every bind because
        // recycled views may come from either case.
        if (position == 0) {
            TextView tvLine = (TextView) v.findViewById(R.id.quick_order_item_tv_line_first);
            tvLine.setVisibility(View.GONE);
        } else {
            TextView tvLine = (TextView) v.findViewById(R.id.quick_order_item_tv_line_first);
            tvLine.setVisibility(View.VISIBLE);
        }

        TradeQuickOrderActivity.ItemTradeQuickOrder item = (TradeQuickOrderActivity.ItemTradeQuickOrder) getItem(position);

        if (item != null) {
            String buy = item.getBuy();
            if (!TextUtils.isEmpty(buy)) {
                holder.buy.setText(buy);
                // A buy cell is highlighted only when its position appears in both positionRow and
                // positionColBuy. Example: positionRow [2,5] with positionColBuy [5] highlights
                // row 5 but not row 2, and every other case falls back to transparent.
                if (holder.buy.getText().length() > 0 && TradeQuickOrderActivity.positionRow.size() > 0 && TradeQuickOrderActivity.positionColBuy.size() > 0) {
                    holder.buy.setBackgroundColor(Color.TRANSPARENT);
                    for (int i = 0; i < TradeQuickOrderActivity.positionRow.size(); i++) {
                        if (position == TradeQuickOrderActivity.positionRow.get(i)) {
                            for (int j = 0; j < TradeQuickOrderActivity.positionColBuy.size(); j++) {
                                if (position == TradeQuickOrderActivity.positionColBuy.get(j)) {
                                    holder.buy.setBackgroundColor(mContext.getResources().getColor(R.color.color_buy_sell_quick_order));
                                }
                            }
                        }
                    }
                } else {
                    holder.buy.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                holder.buy.setBackgroundColor(Color.TRANSPARENT);
            }

            String bid = item.getBid();
            if (!TextUtils.isEmpty(bid)) {
                holder.bid.setText(bid);
                holder.bid.setBackgroundResource(R.drawable.border_line_box_blue);
            } else {
                holder.bid.setBackgroundColor(Color.TRANSPARENT);
            }

            String curent = item.getCurent();
            if (!TextUtils.isEmpty(curent)) {
                holder.current.setText(curent);

                // getColor returns a colour resource id, and -1 leaves the text colour unchanged.
                if (item.getColor() != -1) {
                    holder.current.setTextColor(mContext.getResources().getColor(item.getColor()));
                }
            }

            String offer = item.getOffer();
            if (!TextUtils.isEmpty(offer)) {
                holder.offer.setText(offer);
                holder.offer.setBackgroundResource(R.drawable.border_line_box);
            } else {
                holder.offer.setBackgroundColor(Color.TRANSPARENT);
            }

            String sell = item.getSell();
            if (!TextUtils.isEmpty(sell)) {
                holder.sell.setText(sell);
                // Uses the same rule as the buy cell, with positionColSell in place of
                // positionColBuy.
                if (holder.sell.getText().length() > 0 && TradeQuickOrderActivity.positionRow.size() > 0 && TradeQuickOrderActivity.positionColSell.size() > 0) {
                    holder.sell.setBackgroundColor(Color.TRANSPARENT);
                    for (int i = 0; i < TradeQuickOrderActivity.positionRow.size(); i++) {
                        if (position == TradeQuickOrderActivity.positionRow.get(i)) {
                            for (int j = 0; j < TradeQuickOrderActivity.positionColSell.size(); j++) {
                                if (position == TradeQuickOrderActivity.positionColSell.get(j)) {
                                    holder.sell.setBackgroundColor(mContext.getResources().getColor(R.color.color_buy_sell_quick_order));
                                }
                            }
                        }
                    }
                } else {
                    holder.sell.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                holder.sell.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        return v;
    }


    private class ViewHolder {
        private TextView buy;
        private TextView bid;
        private TextView current;
        private TextView offer;
        private TextView sell;
    }

    /**
     * Double tap and long press forward the recorded column and row to mListener; every other
     * gesture is ignored.
     */
    private GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        public boolean onDoubleTap(MotionEvent e) {
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onDoubleTap");
            if (mListener != null) {
                mListener.onItemDoubleClick(mCurrentCol, mCurrentRow);
            }
            // Returning false leaves the double tap unconsumed.
            return false;
        };

        public boolean onDoubleTapEvent(MotionEvent e) {
            return false;
        };

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return false;
        };

        public void onLongPress(MotionEvent e) {
            LogUtils.logDebug(TradeQuickOrderAdapter.class.getSimpleName(), "onLongPress");
            if (mListener != null) {
                mListener.onItemLongClick(mCurrentCol, mCurrentRow);
            }
        };
    };
}
