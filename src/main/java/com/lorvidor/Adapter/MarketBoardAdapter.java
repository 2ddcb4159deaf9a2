/*
 * Drives the market board list, with one row per DSO110010_LIST record showing the code, last
 * price, change, rate, volume and an indicator image. Each row also has a button bar that tapping
 * the row opens. mStatus holds one open flag per row, and a tap clears every other flag, so at
 * most one bar is open after any tap. The bar's buttons open the current price, a buy or sell
 * order, or stock information, using the MTSAdapter helpers. setData with a symbol marks one row
 * to flash white and fade to transparent the next time that row is drawn.
 */
package com.lorvidor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO110010_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * 
 * <p>
 * The Class MarketBoard Adapter
 * </p>
 */

public class MarketBoardAdapter extends MTSAdapter<DSO110010_LIST> {

    /**
     * Holds the row's views; it is created once per inflated row and reused through the row tag.
     */
    final class ViewHolder {
        public TextView tvCode;

        public TextView tvLast;

        public ImageView imgFillBackground;

        public TextView tvChange;

        public ImageView imgChange;

        public TextView tvRate;

        public ImageView imgRate;

        public AutofitTextView Volume;

        private LinearLayout llContent;

        private LinearLayout llButton;

        private Button btnCurrent;

        private Button btnBuy;

        private Button btnSell;

        private Button btnInfo;
    }

    /**
     * Open flags for each row's button bar, indexed by position. They are built from mData in the
     * constructor and rebuilt only by resetStatusItemClick, so setData alone leaves the list's
     * size unchanged.
     */
    private ArrayList<Boolean> mStatus;

    private Context mContext;

    /**
     * Stock code of the row to flash; it is cleared when that row is drawn or when setData is
     * called without a symbol.
     */
    private String changedSym = null;

    public MarketBoardAdapter(Context context, ArrayList<DSO110010_LIST> data) {
        super(context, data);
        mContext = context;
        initialStatus();
    }

    /**
     * Starts with one false flag per record; a null list leaves it empty, so no bar opens until
     * resetStatusItemClick runs with data.
     */
    private void initialStatus() {
        mStatus = new ArrayList<Boolean>();
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }

    public void setData(ArrayList<DSO110010_LIST> data) {
        this.mData = data;
        changedSym = null;
    }

    /**
     * Neither setData overload changes mStatus, so resetStatusItemClick is needed when the row
     * count changes.
     */
    public void setData(ArrayList<DSO110010_LIST> data, String changsym) {
        this.mData = data;
        this.changedSym = changsym;
    }

    /**
     * Returns the flash image to transparent once the fade-out ends, so the white fill does not
     * remain after the animation.
     */
    class MyAnimationListener implements Animation.AnimationListener {

        private ImageView imgFillBackground;

        public MyAnimationListener(ImageView _imgFillBackground) {
            imgFillBackground = _imgFillBackground;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            // Inflating with the parent and false gives the row layout params from the list
            // without attaching it.
            convertView = mInflater.inflate(R.layout.market_board_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imgFillBackground = (ImageView) convertView.findViewById(R.id.img_fill_market_board_item);
            viewHolder.tvCode = (TextView) convertView.findViewById(R.id.tv_code_market_board_item);
            viewHolder.tvLast = (TextView) convertView.findViewById(R.id.tv_last_market_board_item);

            viewHolder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_market_board_item);
            viewHolder.imgChange = (ImageView) convertView.findViewById(R.id.imv_change_board_item);

            viewHolder.tvRate = (TextView) convertView.findViewById(R.id.tv_change_rate_market_board_item);
            viewHolder.imgRate = (ImageView) convertView.findViewById(R.id.imv_change_rate_board_item);

            viewHolder.Volume = (AutofitTextView) convertView.findViewById(R.id.tv_volume_market_board_item);

            // Item Click
            viewHolder.llContent = (LinearLayout)convertView.findViewById(R.id.stock_items_ll_content);
            // The bar starts hidden on a new row; the flag check below sets its state on every
            // bind.
            viewHolder.llContent.setVisibility(View.VISIBLE);

            viewHolder.llButton = (LinearLayout)convertView.findViewById(R.id.stock_items_ll_button);
            viewHolder.llButton.setVisibility(View.GONE);

            viewHolder.btnCurrent = (Button)convertView.findViewById(R.id.stock_items_btn_current);
            viewHolder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            viewHolder.btnBuy = (Button)convertView.findViewById(R.id.stock_items_btn_buy);
            viewHolder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            viewHolder.btnSell = (Button)convertView.findViewById(R.id.stock_items_btn_sell);
            viewHolder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            viewHolder.btnInfo = (Button)convertView.findViewById(R.id.stock_items_btn_info);
            viewHolder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
            // One listener class serves all five views and branches on the view id; the row
            // position comes from the tag set on each bind below.
            viewHolder.llContent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnCurrent.setOnClickListener(new OnItemClickListener());
            viewHolder.btnBuy.setOnClickListener(new OnItemClickListener());
            viewHolder.btnSell.setOnClickListener(new OnItemClickListener());
            viewHolder.btnInfo.setOnClickListener(new OnItemClickListener());
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Tags are reset on each bind because a recycled row may now stand for a different
        // position.
        viewHolder.llContent.setTag(position);
        viewHolder.btnCurrent.setTag(position);
        viewHolder.btnBuy.setTag(position);
        viewHolder.btnSell.setTag(position);
        viewHolder.btnInfo.setTag(position);
        // A position with no flag, such as when the data grew after mStatus was built, is treated
        // as closed.
        if (viewHolder.llButton != null) {
            // The bar is shown only when that row's flag is true.
            if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
                viewHolder.llButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.llButton.setVisibility(View.GONE);
            }
        }

        // The flash happens once: changedSym is cleared as soon as the matching row is drawn, so
        // later redraws of that row stay transparent.
        if (changedSym != null && mData.get(position).stkcd.equals(changedSym) == true) {
            changedSym = null;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.board_item_fadeout);
            animation.setAnimationListener(new MyAnimationListener(viewHolder.imgFillBackground));
            viewHolder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            viewHolder.imgFillBackground.startAnimation(animation);
        } else {
            viewHolder.imgFillBackground.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        }

        viewHolder.tvCode.setText(mData.get(position).stkcd);
        // The change is shown as its raw integer value, while its index picks the text colour for
        // both change and rate and the indicator image.
        int BidOfferChangeValue = mData.get(position).change.getValue();
        viewHolder.tvLast.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
        viewHolder.tvChange.setText(String.valueOf(BidOfferChangeValue));
        viewHolder.tvRate.setText(Utils.formatPriceRate(Double.valueOf(mData.get(position).rate)));
        viewHolder.Volume.setText(Utils.formatStockVolume(Long.valueOf(mData.get(position).volume)));

        viewHolder.tvChange.setTextColor(mContext.getResources().getColor(
                Utils.getBidOfferColor(mData.get(position).change.getIndex())));
        viewHolder.tvRate.setTextColor(mContext.getResources().getColor(
                Utils.getBidOfferColor(mData.get(position).change.getIndex())));

        int mImage = Utils.getStockIndicatorImage(mData.get(position).change.getIndex());
        // An image id of -1 means there is no indicator, so the image is hidden.
        if (mImage != -1) {
            viewHolder.imgChange.setVisibility(View.VISIBLE);
            viewHolder.imgChange.setBackgroundResource(mImage);
        } else {
            viewHolder.imgChange.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class OnItemClickListener extends Activity implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            // Relies on the integer tag set on this view during getView.
            int position = (Integer)v.getTag();
            switch (v.getId()) {
                case R.id.stock_items_ll_content:
                    // Show/hide button
                    if (mStatus != null && position >= 0 && position < mStatus.size()) {
                        // Clears every other row's flag, then toggles this one: tapping an open
                        // row closes it, and tapping a closed row opens it while the rest stay
                        // closed.
                        for (int i = 0; i < mStatus.size(); i++) {
                            if (i != position) {
                                mStatus.set(i, false);
                            }
                        }
                        boolean status = !mStatus.get(position);
                        mStatus.set(position, status);
                        // Redraws all rows so the changed bars appear or disappear.
                        notifyDataSetChanged();
                    }
                    break;
                case R.id.stock_items_btn_current:
                    // Strart current price.
                    if (mData != null && position >= 0 && position < mData.size()) {
                        // The current-price screen opens only for an in-range position whose
                        // record is not null and has a non-empty code.
                        if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).stkcd)) {
                            startCurrentPriceActivity(mContext, mData.get(position).stkcd);
                        }
                    }
                    break;
                // Buy and sell pass the row's code to startOrderActivity, which opens the order
                // screen on the matching tab.
                case R.id.stock_items_btn_buy:
                    // Strart buy order.
                    startOrderActivity(mContext, mData.get(position).stkcd, OrderType.BUY);
                    break;
                case R.id.stock_items_btn_sell:
                    // Strart sell order.
                    startOrderActivity(mContext, mData.get(position).stkcd, OrderType.SELL);
                    break;
                case R.id.stock_items_btn_info:
                    // Strart info.
                    Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
                    // The info screen starts as a child of the market tab group, with the stock
                    // code passed under EX_MARKET_INFO_DETAIL_CODE.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EX_MARKET_INFO_DETAIL_CODE",
                            mData.get(position).stkcd);
                    MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", intent);
                    break;
            }

        }

    }
    
   /**
    * Rebuilds the flag list with one false entry per current record, which closes every button
    * bar. It does nothing when either list is null and does not redraw the view.
    */
   public void resetStatusItemClick() {
	   if(mStatus != null && mData != null) {
		   mStatus.clear();
	        for (int i = 0; i < mData.size(); i++) {
	            mStatus.add(i, false);
	        }
	   }
   }

}
