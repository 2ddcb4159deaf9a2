/*
 * Binds put-through deal notice records to rows of the shared stock_items layout: the price block
 * and change arrow are hidden, and six text cells show time, code, two volumes, price and a cancel
 * flag. mStatus is a list of flags parallel to mData that records which row has its button bar
 * open. getView reads these flags, and the shared click listener flips them, so at most one row is
 * open at a time. Each clickable view carries its row position as a tag, which the listener uses
 * to find the row in mData before it opens a current-price, order or information screen. setData
 * rebuilds the flags, while addData leaves them at their old size until resetStatusItemClick
 * resizes them.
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

import com.lorvidor.Protocol.DSO.DSO340020_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockPutThroughDealNoticeAdapter extends MTSAdapter<DSO340020_RECV.ListItem> {

    private final static String TAG = StockPutThroughDealNoticeAdapter.class.getSimpleName();

    /**
     * One flag per row of mData, where true means that row shows its button bar. Indices line up
     * with adapter positions, so the list must be rebuilt whenever mData is replaced.
     */
    private ArrayList<Boolean> mStatus;

    public StockPutThroughDealNoticeAdapter
            (Context context, ArrayList<DSO340020_RECV.ListItem> data)
    {
        super(context, data);
        // initialStatus reads mData, so it must run after super has received the rows; each
        // initial row starts with a closed bar.
        initialStatus();
    }

    public void setData(ArrayList<DSO340020_RECV.ListItem> data)
    {
        this.mData = data;
        // Replacing the rows also replaces the flags, so an open bar does not carry over to a
        // different row that lands at the same position.
        initialStatus();
    }

    public void addData(ArrayList<DSO340020_RECV.ListItem> data)
    {
        // A null list becomes an empty one, so appending still works after setData was given null.
        if (mData == null)
            mData = new ArrayList<DSO340020_RECV.ListItem>();

        // mStatus is not grown here. Appended rows fall beyond its size, so getView shows their
        // bar closed and a tap on their content is ignored until resetStatusItemClick resizes the
        // flags.
        mData.addAll(data);
    }

    private void initialStatus()
    {
        // A new list is built each time, so a null mData leaves an empty flag list rather than
        // null.
        mStatus = new ArrayList<Boolean>();

        if (mData != null)
        {
            for (int i = 0; i < mData.size(); i++)
            {
                mStatus.add(i, false);
            }
        }
    }

    /**
     * findViewById lookups, colours and listeners are set up only when a view is first inflated.
     * Tags, bar visibility, texts and text colours are written on every call, because a recycled
     * view may still show another row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View v = convertView;

        if (v == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.stock_items, null);
            
            LinearLayout llPrice = (LinearLayout)v.findViewById(R.id.stock_items_ll_price);
            // The price block is not used in this list; it is hidden once at inflation, and
            // nothing shows it again.
            llPrice.setVisibility(View.GONE);

            viewHolder.mTv_0_0 = (TextView) v.findViewById(R.id.stock_items_tv_code); /** 시간 */
            viewHolder.mTv_0_1 = (TextView) v.findViewById(R.id.stock_items_tv_no); /** 종목코드 */
            viewHolder.mTv_1_0 = (TextView) v.findViewById(R.id.stock_items_tv_change); /** 체결수량 */
            viewHolder.imageChange = (ImageView) v.findViewById(R.id.stock_items_imgChange);
            // The change arrow is not used for deal notices and stays hidden on reused views.
            viewHolder.imageChange.setVisibility(View.GONE);
            viewHolder.mTv_1_1 = (TextView) v.findViewById(R.id.stock_items_tv_advance_rate); /** 누적거래대금*/
            viewHolder.mTv_2_0 = (TextView) v.findViewById(R.id.stock_items_tv_change_rate); /** 체결단가 */
            viewHolder.mTv_2_1 = (TextView) v.findViewById(R.id.stock_items_tv_advance_range); /** 정정취소 */
            viewHolder.llContent = (LinearLayout) v.findViewById(R.id.stock_items_ll_content);
            viewHolder.llContent.setVisibility(View.VISIBLE);
            viewHolder.llButton = (LinearLayout) v.findViewById(R.id.stock_items_ll_button);
            // The bar starts closed; the bind step below sets its real state for the row.
            viewHolder.llButton.setVisibility(View.GONE);

            viewHolder.btnCurrent = (Button)v.findViewById(R.id.stock_items_btn_current);
            viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            viewHolder.btnBuy = (Button)v.findViewById(R.id.stock_items_btn_buy);
            viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            viewHolder.btnSell = (Button)v.findViewById(R.id.stock_items_btn_sell);
            viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            viewHolder.btnInfo = (Button)v.findViewById(R.id.stock_items_btn_info);
            viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

            // Each listener instance holds no row of its own, so the position tags set below
            // decide which row a click refers to.
            viewHolder.llContent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
            viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
            viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Tags are reset on every bind so that a recycled view reports the row it now shows, not
        // the one it was inflated for.
        viewHolder.llContent.setTag(position);
        viewHolder.btnCurrent.setTag(position);
        viewHolder.btnBuy.setTag(position);
        viewHolder.btnSell.setTag(position);
        viewHolder.btnInfo.setTag(position);

        if (viewHolder.llButton != null)
        {
            // The bar is open only when a flag exists for this position and is true; a missing
            // flag counts as closed. Example: with 3 flags and position 4, the bar is hidden.
            if (mStatus == null || mStatus.size() <= position || !mStatus.get(position))
            {
                viewHolder.llButton.setVisibility(View.GONE);
            }
            else
            {
                if (mStatus != null && mStatus.size() > position && mStatus.get(position))
                    viewHolder.llButton.setVisibility(View.VISIBLE);
                else
                    viewHolder.llButton.setVisibility(View.GONE);
            }
        }

        // When the item is null, the text cells are not rewritten for this bind.
        DSO340020_RECV.ListItem item = (DSO340020_RECV.ListItem) getItem(position);

        if (item != null) {
            viewHolder.mTv_0_0.setText(item.time); /** 시간 */
            viewHolder.mTv_0_0.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mTv_0_1.setText(item.code); /** 종목코드 */
            viewHolder.mTv_0_1.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mTv_1_0.setText(Utils.formatInteger(item.volume)); /** 체결수량 */
            viewHolder.mTv_1_0.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.mTv_1_1.setText(Utils.formatInteger(item.totalVolume)); /** 누적거래대금 */
            viewHolder.mTv_1_1.setTextColor(mContext.getResources().getColor(R.color.white));
            // Text and colour both come from the price field: getValue supplies the number, and
            // getIndex picks the colour through Utils.getBidOfferColor.
            viewHolder.mTv_2_0.setText(Utils.formatInteger(item.price.getValue())); /** 체결단가 */
            viewHolder.mTv_2_0.setTextColor(mContext.getResources().getColor(Utils.getBidOfferColor(item.price.getIndex())));
            viewHolder.mTv_2_1.setText(item.cancelYn); /** 정정취소 */
            viewHolder.mTv_2_1.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        return v;
    }

    /** 클래스 ***************************************************************/
    private class ViewHolder {
        private TextView mTv_0_0; /** 시간 */
        private TextView mTv_0_1; /** 종목코드 */
        private TextView mTv_1_0; /** 체결수량 */
        private TextView mTv_1_1; /** 누적거래대금*/
        private ImageView imageChange;
        private TextView mTv_2_0; /** 체결단가 */
        private TextView mTv_2_1; /** 정정취소 */

        private LinearLayout llContent;
        private LinearLayout llButton;

        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    /**
     * Handles taps on the row content and on all four buttons, telling them apart by view id and
     * reading the row from the tag that getView set.
     */
    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == null)
                return;

            // The cast relies on getView having tagged this view with its Integer position.
            int nPosition = (Integer)v.getTag();
            int viewId = v.getId();

            switch (viewId) {
                case R.id.stock_items_ll_content:

                    // A tap closes every other row's bar and flips this one, so a second tap on
                    // the same row closes it. Example: flags [true,false,false] and a tap on row 2
                    // give [false,false,true]; tapping row 2 again gives all false.
                    if ((mStatus != null) && (nPosition >= 0) && (nPosition < mStatus.size())){
                        for (int i = 0; i < mStatus.size(); i++)
                        {
                            if (i != nPosition)
                                mStatus.set(i, false);
                        }

                        boolean status = !mStatus.get(nPosition).booleanValue();
                        mStatus.set(nPosition, status);

                        // The flags reach the views only through getView, so the list must be
                        // redrawn for the change to show.
                        StockPutThroughDealNoticeAdapter.this.notifyDataSetChanged();
                    }
                    break;

                case R.id.stock_items_btn_current:

                    // The current-price screen opens only for an in-range row whose code is
                    // non-empty.
                    if ((mData != null) && (nPosition >= 0) && (nPosition < mData.size())){
                        if (mData.get(nPosition) != null && !TextUtils.isEmpty(mData.get(nPosition).code))
                        {
                            startCurrentPriceActivity(mContext, mData.get(nPosition).code);
                        }
                    }
                    break;

                case R.id.stock_items_btn_buy:
                    // The order screen gets the row's code with BUY here and with SELL in the next
                    // case.
                    startOrderActivity(mContext, mData.get(nPosition).code, OrderType.BUY);
                    break;

                case R.id.stock_items_btn_sell:
                    startOrderActivity(mContext, mData.get(nPosition).code, OrderType.SELL);
                    break;

                case R.id.stock_items_btn_info:

                    // The info screen is started as a child through MainMarketActivity's instance,
                    // with the row's code in the EX_MARKET_INFO_DETAIL_CODE extra and CLEAR_TOP
                    // set on the intent.
                    Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(nPosition).code);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;
            }
        }
    }

    /**
     * Closes every button bar. If mStatus is shorter than mData, it is rebuilt to mData's size;
     * for example, 3 flags with 5 rows become 5 false flags.
     */
    public void resetStatusItemClick() {

        // Nothing happens when either list is null. A longer mStatus keeps its extra entries, all
        // set to false. No redraw happens here, so callers must call notifyDataSetChanged for the
        // closed bars to appear.
        if ((mStatus != null) && (mData != null)) {
            if (mStatus.size() < mData.size()) {
                mStatus.clear();
                for (int i = 0; i < mData.size(); i++) {
                    mStatus.add(i, false);
                }
            }
            else {
                for (int i = 0; i < mStatus.size(); i++) {
                    mStatus.set(i, false);
                }
            }
        }
    }
}
