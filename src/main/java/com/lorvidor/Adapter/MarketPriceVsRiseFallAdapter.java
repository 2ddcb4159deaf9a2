/*
 * Drives a list of per-stock price rows, each with a hidden action bar that opens when the row is
 * tapped. getView inflates or reuses a row and stores the row index as the tag on each tappable
 * view. It then binds the price fields, colors them by the sign of the change, and shows the bar
 * only when mStatus holds true for that index. OnItemClickListener reads the tag back: a tap on
 * the row content flips mStatus and redraws, while the four bar buttons open the current-price,
 * buy, sell or stock-info screens for that row's stock code. mStatus has to track the data length,
 * which setData and resetStatusItemClick keep by rebuilding it.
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

import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Util.Utils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainMarketActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.StockInfomationViewActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public class MarketPriceVsRiseFallAdapter extends MTSAdapter<DSO310070_LIST>{
    
    /**
     * One flag per row index, with at most one true after a row click. It is sized only in
     * initialStatus and resetStatusItemClick, so readers check its size before indexing.
     */
    private ArrayList<Boolean> mStatus; // trang thai cho biet item co dang o trang thai Selected hay khong
    
    /**
     * Initial and store all context for the adapter    
     * 
     * @param c Context (usually an Activity)
     */
    public MarketPriceVsRiseFallAdapter(Context c, ArrayList<DSO310070_LIST> data) {
        // initialStatus runs only after the superclass constructor, and sizes mStatus from mData
        // as it stands at that point.
        super(c, data); // goi ve constructor o lop cha
        
        initialStatus(); // khoi tao status
    }
    
    /**
     * Khoi tao status
     */
    private void initialStatus() {
        // A fresh list is built on every call, so any open row is collapsed. With null data the
        // list stays empty and no row can open, because getView and the click handler both check
        // its size. Example: 4 rows give [false, false, false, false].
        mStatus = new ArrayList<Boolean>();
        
        if (mData != null) {
            for (int i = 0; i < mData.size(); i++) {
                mStatus.add(i, false);
            }
        }
    }
    
    /**
     * Set du lieu cho adapter
     * @param data data can set
     */
    public void setData(ArrayList<DSO310070_LIST> data) {
        // Swaps the list and resets the expand flags to the new length.
        mData = data;
        // No notifyDataSetChanged is called here, so the new rows and the collapsed state appear
        // only on the next redraw.
        initialStatus();
    }
    
    
    /*****************************************************************************
     * Getting the i'th views to display in a list. 
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse, so the layout is inflated and its
        // child views are looked up once and cached in a ViewHolder; reused rows skip all of this.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.market_price_vs_rise_fall_list_item, parent, false);
            
            holder = new ViewHolder();
            holder.tvCode =  (TextView)convertView.findViewById(R.id.tv_code_market_price_vs_rise_fall_list_item);
            holder.tvPrice = (TextView)convertView.findViewById(R.id.tv_price_market_price_vs_rise_fall_list_item);
            holder.imgChange= (ImageView) convertView.findViewById(R.id.imv_change_market_price_vs_rise_fall_list_item);
            holder.tvChange = (TextView) convertView.findViewById(R.id.tv_change_market_price_vs_rise_fall_list_item);
            holder.tvChangeRate = (TextView) convertView.findViewById(R.id.tv_change_rate_market_price_vs_rise_fall_list_item);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_no_market_price_vs_rise_fall_list_item);
            holder.tvOpen = (TextView)convertView.findViewById(R.id.tv_open_market_price_vs_rise_fall_list_item);
            holder.tvPrevClose = (TextView) convertView.findViewById(R.id.tv_prev_close_market_price_vs_rise_fall_list_item);
            holder.tvChangeFull = (TextView) convertView.findViewById(R.id.tv_change_full_market_price_vs_rise_fall_list_item);
            
            holder.llContent = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_content);
            // The content starts visible and the button bar hidden; the bar is set again below on
            // every bind, so this only covers the first layout.
            holder.llContent.setVisibility(View.VISIBLE);
            holder.llButton = (LinearLayout) convertView.findViewById(R.id.stock_items_ll_button);
            holder.llButton.setVisibility(View.GONE);
            holder.btnCurrent = (Button) convertView.findViewById(R.id.stock_items_btn_current);
            // Button colors do not depend on the row, so they are set once at inflation rather
            // than on every bind.
            holder.btnCurrent.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_curent));
            holder.btnBuy = (Button) convertView.findViewById(R.id.stock_items_btn_buy);
            holder.btnBuy.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_buy));
            holder.btnSell = (Button) convertView.findViewById(R.id.stock_items_btn_sell);
            holder.btnSell.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_sell));
            holder.btnInfo = (Button) convertView.findViewById(R.id.stock_items_btn_info);
            holder.btnInfo.setBackgroundColor(mContext.getResources().getColor(R.color.btn_item_info));
            
            // Each clickable view gets its own listener, created once per inflated row; since the
            // row is later reused for other positions, the listener learns which row it belongs to
            // only from the view tag set below.
            holder.llContent.setOnClickListener(new OnItemClickListener());
            holder.btnCurrent.setOnClickListener(new OnItemClickListener());
            holder.btnBuy.setOnClickListener(new OnItemClickListener());
            holder.btnSell.setOnClickListener(new OnItemClickListener());
            holder.btnInfo.setOnClickListener(new OnItemClickListener());
            
            // The holder is kept as the row's tag so a recycled row can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // Tags are rewritten on every bind because a recycled row still carries the position it
        // last showed; onClick casts this value back to an Integer.
        holder.llContent.setTag(position);
        holder.btnCurrent.setTag(position);
        holder.btnBuy.setTag(position);
        holder.btnSell.setTag(position);
        holder.btnInfo.setTag(position);
        
        // Set lai trang thai cho llButton
        if (holder.llButton != null) {
            // The bar is shown only when the flag for this position is true.
            if (mStatus != null && mStatus.size() > position && mStatus.get(position)) {
                holder.llButton.setVisibility(View.VISIBLE);
            } else {
                holder.llButton.setVisibility(View.GONE);
            }
        }
        
        // Bind data to item
        holder.tvCode.setText(mData.get(position).stkcode);
        holder.tvPrice.setText(Utils.formatStockVolume(mData.get(position).last.getValue()));
        holder.tvChange.setText(Utils.formatStockVolume(mData.get(position).change.getValue()));
        holder.tvChangeRate.setText(Utils.formatPriceRate(mData.get(position).changerate));
        holder.tvNo.setText(String.valueOf(mData.get(position).seq));
        holder.tvOpen.setText(Utils.formatStockVolume(mData.get(position).open));
        holder.tvPrevClose.setText(Utils.formatStockVolume(mData.get(position).prevlast));
        holder.tvChangeFull.setText(Utils.formatStockVolume(mData.get(position).ochange));
        
        // Check arrow image and price color
        int change = mData.get(position).change.getValue();
        // Each branch sets the arrow visibility and all three change colors, so nothing carries
        // over from a reused row. Example: a change of -150 shows the red arrow and the down
        // color; a change of 0 hides the arrow and uses the no-change color.
        if (change < 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.red_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceDowncColor));
        } else if (change > 0) {
            holder.imgChange.setVisibility(View.VISIBLE);
            holder.imgChange.setImageResource(R.drawable.green_arrow);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceUpColor));
        } else {
            holder.imgChange.setVisibility(View.GONE);
            holder.tvChange.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
            holder.tvChangeRate.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
            holder.tvChangeFull.setTextColor(mContext.getResources().getColor(R.color.kPriceNocColor));
        }  
        
        return convertView;
    }
    
    /**
     * Reset trang thai item sau khi click mo rong
     */
    public void resetStatusItemClick() {
        // Returns with nothing changed when either list is null.
        if (mStatus == null || mData == null) {
            return;
        }
        
        // Rebuilds only when mStatus is shorter than the data and not empty, e.g. 3 flags for 5
        // rows become 5 false flags. Otherwise the existing flags are cleared in place and keep
        // their length: 5 flags for 3 rows stay 5 false flags, and an empty list stays empty.
        if (mStatus.size() < mData.size() && mStatus.size() > 0) {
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

    /**
     * View Holder    
     */
    class ViewHolder {
        public TextView tvCode;
        public TextView tvPrice;
        public ImageView imgChange;
        public TextView tvChange;
        public TextView tvChangeRate;
        public TextView tvNo;
        public TextView tvOpen;
        public TextView tvPrevClose;
        public TextView tvChangeFull;
        
        private LinearLayout llContent;
        private LinearLayout llButton;
        private Button btnCurrent;
        private Button btnBuy;
        private Button btnSell;
        private Button btnInfo;
    }
    
    
    /* ******** OnClick Listener  ************ */
    
    private class OnItemClickListener extends Activity implements View.OnClickListener {
        /**
         * One handler serves the row content and the four bar buttons: it returns on a null view,
         * reads the row index from the tag, then dispatches on the view id.
         */
        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            
            // The tag is the position written by the latest getView, so it matches the row as last
            // bound, not as first inflated.
            int position = (Integer) v.getTag();
            
            switch (v.getId()) {
            // A tag outside mStatus, for example after the data grew without a rebuild, ends this
            // case with nothing changed.
            case R.id.stock_items_ll_content:
                // Click de mo rong item hoac dong
                if (mStatus == null || position < 0 || position >= mStatus.size()) {
                    break;
                }
                
                // Set mac dinh khong hien thi item duoc click tiep theo
                for (int i = 0; i < mStatus.size(); i++) {
                    if (i != position) {
                        mStatus.set(i, false);
                    }
                }
                
                // Tiep tuc set status cho item dang duoc click
                boolean isActive = !mStatus.get(position);
                // Example: flags [false, true, false]; tapping row 1 clears the others and flips
                // row 1 to false, so every row is collapsed, while tapping row 2 instead gives
                // [false, false, true].
                mStatus.set(position, isActive);
                
                // The redraw makes getView apply the bar visibility again for every visible row,
                // which is how the previously open row closes.
                notifyDataSetChanged();
                break;
                
            // The current-price screen opens only for an in-range row with a non-empty stock code;
            // otherwise the tap does nothing.
            case R.id.stock_items_btn_current:
                // Hien thi man hinh gia hien tai chung khoan
                if (mData == null || position < 0 || position >= mData.size()) {
                    break;
                }
                
                if (mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).stkcode)) {
                    startCurrentPriceActivity(mContext, mData.get(position).stkcode);
                }
                break;
                
            // Buy and sell differ only in the EX_TRADE_ORDER_TAB_SELECTED extra, 0 for buy and 1
            // for sell; both pass the row's stock code under the "current price code" key.
            case R.id.stock_items_btn_buy:
                // Dat mua
                Intent ib = new Intent(mContext, TradeOrderActivity.class);
                ib.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ib.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
                ib.putExtra("current price code", mData.get(position).stkcode);
                // The tab is switched before MainTradeActivity's instance is fetched. The order
                // screen is started only when that instance is non-null; otherwise nothing follows
                // the tab switch.
                MainActivity.switchTab(2);
                TabGroupActivity parentActivity = MainTradeActivity.getInstant();
                if (parentActivity != null) {
                    // initActivities(3) is called on the instance before the order screen is
                    // pushed as its child, keyed by the activity's simple class name.
                    MainTradeActivity.getInstant().initActivities(3);
                    parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), ib);
                }
                break;
                
            case R.id.stock_items_btn_sell:
                // Dat ban
                Intent is = new Intent(mContext, TradeOrderActivity.class);
                is.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                is.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
                is.putExtra("current price code", mData.get(position).stkcode);
                MainActivity.switchTab(2);
                TabGroupActivity parentActivity1 = MainTradeActivity.getInstant();
                if (parentActivity1 != null) {
                    MainTradeActivity.getInstant().initActivities(3);
                    parentActivity1.startChildActivity(TradeOrderActivity.class.getSimpleName(), is);
                }
                break;
                
           // The info screen gets the stock code under EX_MARKET_INFO_DETAIL_CODE and is started
           // as a child of MainMarketActivity's instance under the key
           // "StockInfomationViewActivity".
           case R.id.stock_items_btn_info:
                //Hien thi thong tin chung khoan
                Intent info = new Intent(mContext, StockInfomationViewActivity.class);
                info.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                info.putExtra("EX_MARKET_INFO_DETAIL_CODE",mData.get(position).stkcode);
                MainMarketActivity.getInstant().startChildActivity("StockInfomationViewActivity", info);
                break;
                
            // Views with any other id are ignored.
            default:
                break;
            }
        }
    }
}
