/*
 * Binds stock records to rows of the stock_items layout, showing a running number, code, last
 * price, volume, change with a direction arrow, two rates and average volume. mSeq offsets the
 * running numbers; it comes from the constructor and can be changed through setSeq. mStatus holds
 * one open/closed flag per row for the button bar. getView reads these flags, a tap on a row's
 * content flips its flag and closes every other row, and resetStatusItemClick clears them all.
 * Each clickable view is tagged with its position, so the shared listener can find the row and
 * open a current-price, order or information screen.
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

import com.lorvidor.Protocol.DSO.DSO310050_RECV;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockSuddenRiseFallAdapter extends MTSAdapter<DSO310050_RECV.ListItem> {

    /**
     * One flag per row of mData, true when that row's button bar is open. It is built in the
     * constructor from the rows present then, and resetStatusItemClick resizes it when mData has
     * grown.
     */
    private ArrayList<Boolean> mStatus;
    /**
     * Offset added to each position for the displayed row number; with mSeq 20, position 0 shows
     * 21.
     */
    private int mSeq;

    public StockSuddenRiseFallAdapter
            (Context context, ArrayList<DSO310050_RECV.ListItem> data, int n)
    {
        super(context, data);
        mSeq = n;
        // initialStatus reads mData, so it must run after super has received the rows; every row
        // starts closed.
        initialStatus();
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
     * setSeq does not redraw; the new numbering appears on the next getView calls.
     */
    public void setSeq(int seq)
    {
        mSeq = seq;
    }

    /**
     * The row is inflated and wired only when no view is recycled. Tags, bar visibility, texts,
     * colours and the arrow are rewritten on every call, because a reused view may still show
     * another row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View v = convertView;

        if (v == null) {
            viewHolder = new ViewHolder();
            v = mInflater.inflate(R.layout.stock_items, null);

            viewHolder.code = (TextView) v.findViewById(R.id.stock_items_tv_code); /** 종목명 */
            viewHolder.no = (TextView) v.findViewById(R.id.stock_items_tv_no); /** No */
            viewHolder.price = (TextView) v.findViewById(R.id.stock_items_tv_price); /** 현재가 */
            viewHolder.volume = (TextView) v.findViewById(R.id.stock_items_tv_volume); /** 거래량 */
            viewHolder.change = (TextView) v.findViewById(R.id.stock_items_tv_change); /** 전일대비 */
            viewHolder.imageChange = (ImageView) v.findViewById(R.id.stock_items_imgChange);
            // The arrow starts visible; its final state is chosen per row below from the sign of
            // the change.
            viewHolder.imageChange.setVisibility(View.VISIBLE);
            viewHolder.advanceRate = (TextView) v.findViewById(R.id.stock_items_tv_advance_rate); /** 등락율 */
            viewHolder.changeRate = (TextView) v.findViewById(R.id.stock_items_tv_change_rate); /** 회전율 */
            viewHolder.advanceRange = (TextView) v.findViewById(R.id.stock_items_tv_advance_range); /** 평균거래량 */
            viewHolder.llContent = (LinearLayout) v.findViewById(R.id.stock_items_ll_content);
            viewHolder.llContent.setVisibility(View.VISIBLE);
            viewHolder.llButton = (LinearLayout) v.findViewById(R.id.stock_items_ll_button);
            viewHolder.llButton.setVisibility(View.GONE);

            viewHolder.btnCurrent = (Button)v.findViewById(R.id.stock_items_btn_current);
            viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            viewHolder.btnBuy = (Button)v.findViewById(R.id.stock_items_btn_buy);
            viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            viewHolder.btnSell = (Button)v.findViewById(R.id.stock_items_btn_sell);
            viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            viewHolder.btnInfo = (Button)v.findViewById(R.id.stock_items_btn_info);
            viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));

            // The listeners carry no row of their own; the position tags set below tell them which
            // row was tapped.
            viewHolder.llContent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
            viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
            viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());

            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        // Tags are rewritten on each bind so that a recycled view reports the row it shows now.
        viewHolder.llContent.setTag(position);
        viewHolder.btnCurrent.setTag(position);
        viewHolder.btnBuy.setTag(position);
        viewHolder.btnSell.setTag(position);
        viewHolder.btnInfo.setTag(position);

        if (viewHolder.llButton != null)
        {
            // A position with no flag, such as a row added to mData after construction, shows a
            // closed bar; otherwise the flag decides.
            if (mStatus == null || mStatus.size() <= position)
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

        DSO310050_RECV.ListItem item = (DSO310050_RECV.ListItem) getItem(position);
        if (item != null) {
            viewHolder.code.setText(item.code); /** 종목명 */
            viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.white));
            // The row number is one-based and shifted by mSeq: with mSeq 0, position 4 shows 5;
            // with mSeq 30, the same row shows 35.
            viewHolder.no.setText(String.valueOf(mSeq + position + 1)); /** no */
            viewHolder.no.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.price.setText(Utils.formatStockVolume(item.last.getValue())); /** 현재가 */
            viewHolder.price.setTextColor(mContext.getResources().getColor(R.color.white));
            viewHolder.volume.setText(Utils.formatStockVolume(item.volume)); /** 거래량 */
            viewHolder.volume.setTextColor(mContext.getResources().getColor(R.color.white));

            // The sign of the change picks the arrow: negative gives red_arrow, positive gives
            // green_arrow, and zero hides it. Example: -150 shows red_arrow, and 0 shows no arrow.
            int nValue = item.change.getValue();

            if (nValue < 0) /** 상승, 하락 */
            {
                viewHolder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
                viewHolder.imageChange.setVisibility(View.VISIBLE);
            }
            else
                if (nValue > 0)
                {
                    viewHolder.imageChange.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_arrow));
                    viewHolder.imageChange.setVisibility(View.VISIBLE);
                }
                else
                    viewHolder.imageChange.setVisibility(View.GONE);

            viewHolder.change.setText(Utils.formatStockVolume(nValue)); /** 전일대비 */
            // The change text colour is derived from the same nValue by getColorFromValue.
            viewHolder.change.setTextColor(getColorFromValue(mContext, nValue));

            // The cast drops any fractional part before formatInteger, so a rate of 3.8 is
            // formatted as 3, and a percent sign is appended.
            viewHolder.advanceRate.setText(Utils.formatInteger((int) item.upDownRate) + "%"); /** 등락율 */
            viewHolder.advanceRate.setTextColor(mContext.getResources().getColor(R.color.white));
            // This rate keeps its fraction through formatFloat and takes its colour from its own
            // value.
            viewHolder.changeRate.setText(Utils.formatFloat(item.changeRate) + "%"); /** 회전율 */
            viewHolder.changeRate.setTextColor(getColorFromValue(mContext, item.changeRate));
            viewHolder.advanceRange.setText(Utils.formatInteger(item.averageVolume)); /** 평균거래량 */
            viewHolder.advanceRange.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        return v;
    }

    /** Class *********************************************************************/
    private class ViewHolder {
        private TextView code; /** 종목명 */
        private TextView no; /** no */
        private TextView price; /** 현재가 */
        private TextView volume; /** 거래량 */
        private TextView change; /** 전일대비 */
        private ImageView imageChange;
        private TextView advanceRate; /** 등락율 */
        private TextView changeRate; /** 회전율 */
        private TextView advanceRange; /** 평균거래량 */

        private LinearLayout llContent;
        private LinearLayout llButton;

        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }

    /**
     * A shared handler for the row content and the four buttons, switching on view id and reading
     * the row from the tag.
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

                    // Closes every other bar and flips this one. Example: flags [false,true,false]
                    // and a tap on row 0 give [true,false,false]; a second tap on row 0 gives all
                    // false.
                    if ((mStatus != null) && (nPosition >= 0) && (nPosition < mStatus.size())){
                        for (int i = 0; i < mStatus.size(); i++)
                        {
                            if (i != nPosition)
                                mStatus.set(i, false);
                        }

                        boolean status = !mStatus.get(nPosition).booleanValue();
                        mStatus.set(nPosition, status);

                        // Redraws the list so that getView applies the new flags.
                        StockSuddenRiseFallAdapter.this.notifyDataSetChanged();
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
                    // startOrderActivity gets the row's code with BUY here and with SELL in the
                    // next case.
                    startOrderActivity(mContext, mData.get(nPosition).code, OrderType.BUY);
                    break;

                case R.id.stock_items_btn_sell:
                    startOrderActivity(mContext, mData.get(nPosition).code, OrderType.SELL);
                    break;

                case R.id.stock_items_btn_info:

                    // The info screen opens as a child of MainMarketActivity's instance, given the
                    // row's code in the EX_MARKET_INFO_DETAIL_CODE extra with CLEAR_TOP set.
                    Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", mData.get(nPosition).code);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;
            }
        }
    }

    /**
     * Closes every button bar. If mStatus is shorter than mData, it is rebuilt to mData's size.
     */
    public void resetStatusItemClick() {

        // Nothing happens when either list is null. When mStatus is at least as long as mData, its
        // size is kept and every entry becomes false; for example, 5 flags and 5 rows stay 5 false
        // flags. No redraw happens here.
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
