/*
 * Base list adapter that holds a typed data list and shared helpers for rows that show price
 * movements. It picks colours and arrows from the sign of a value, and it navigates from a row to
 * the current-price screens or the order screen. Subclasses supply getView and use mInflater,
 * mContext and mData. Each navigation helper switches the main tab, reinitialises the target tab
 * group's child activities, and starts the new screen as a child of that group, writing the chosen
 * code into static fields on Constant.
 */
package com.lorvidor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.activity.MainActivity;
import com.lorvidor.activity.MainDerivativeProductsActivity;
import com.lorvidor.activity.MainStockActivity;
import com.lorvidor.activity.MainTradeActivity;
import com.lorvidor.activity.ProductCurrentPriceActivity;
import com.lorvidor.activity.StockCurrentPriceActivity;
import com.lorvidor.activity.TabGroupActivity;
import com.lorvidor.activity.TradeOrderActivity;
import com.kis.mts.R;

import java.util.ArrayList;

public abstract class MTSAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;

    protected Context mContext;

    /**
     * Data will displays.
     */
    protected ArrayList<T> mData;

    /**
     * 
     * Constructor this class.
     * 
     * @param context
     * @param mData
     */
    public MTSAdapter(Context context, ArrayList<T> mData) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a subclass can be built before data arrives.
        if (mData == null)
            return 0;
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end yield null instead of throwing.
        if (position < mData.size())
            return mData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Parses the text as a double and passes it to the numeric overload. It returns -1 for an
     * empty string or a null context, and non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    public int getColorFromValue(Context context, String value) {
        int color = -1;
        if (!TextUtils.isEmpty(value) && context != null) {
            double dValue;
            dValue = Double.parseDouble(value);
            color = getColorFromValue(context, dValue);
        }
        return color;
    }

    /**
     * Maps the sign to a colour: positive gives green, negative red and zero yellow, and a null
     * context gives -1. For example, 0.5 gives green, and -0.0 gives yellow because it is neither
     * greater nor less than 0.
     */
    public int getColorFromValue(Context context, double value) {
        if (context == null)
            return -1;
        if (value > 0) {
            return context.getResources().getColor(R.color.green);
        } else if (value < 0) {
            return context.getResources().getColor(R.color.red);
        }
        return context.getResources().getColor(R.color.yellow);
    }

    public enum OrderType {
        BUY, SELL
    }

    /**
     * 
     * startCurrentPriceActivity.
     * 
     * @param context
     * @param stkcd
     */
    public void startCurrentPriceActivity(Context context, String stkcd) {
        // Exits before any tab change when the context is null or the code is empty.
        if (context == null || TextUtils.isEmpty(stkcd))
            return;
        Intent i = new Intent(context, StockCurrentPriceActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Switches the main tab to index 1 and reinitialises the stock tab group at child 0 before
        // the price screen is launched inside it.
        MainActivity.switchTab(1);
        MainStockActivity.getInstant().initActivities(0);
        TabGroupActivity parentActivity = MainStockActivity.getInstant();
        if (parentActivity != null) {
            if (!TextUtils.isEmpty(stkcd)) {
                // The code is both saved in preferences and passed as an intent extra, and the
                // shared search symbol is cleared.
                PreferenceUtils.writeString(context, "pref current price code", stkcd);
                i.putExtra("current price code", stkcd);
                Constant.searchSym = "";
            }
            // The group's class simple name is passed as the first argument of startChildActivity.
            parentActivity.startChildActivity(MainStockActivity.class.getSimpleName(), i);
        }
    }

    /**
     * 
     * startCurrentProductPriceActivity.
     * 
     * @param context
     * @param stkcd
     */
    public void startCurrentProductPriceActivity(Context context, String stkcd) {
        if (context == null || TextUtils.isEmpty(stkcd))
            return;
        // Follows the same sequence as startCurrentPriceActivity, but uses the derivative-products
        // tab group and its price screen.
        Intent i = new Intent(context, ProductCurrentPriceActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MainActivity.switchTab(1);
        MainDerivativeProductsActivity.getInstant().initActivities(0);
        TabGroupActivity parentActivity = MainDerivativeProductsActivity.getInstant();
        if (parentActivity != null) {
            if (!TextUtils.isEmpty(stkcd)) {
                PreferenceUtils.writeString(context, "pref current price code", stkcd);
                i.putExtra("current price code", stkcd);
                Constant.searchSym = "";
            }
            parentActivity.startChildActivity(MainDerivativeProductsActivity.class.getSimpleName(), i);
        }
    }

    /**
     * 
     * startOrderActivity.
     * 
     * @param context
     * @param stkcd
     * @param type
     */
    public void startOrderActivity(Context context, String stkcd, OrderType type) {
        // Stores the code in both static Constant fields first; there is no early exit, so the tab
        // switch happens for any input.
        Constant.searchSym = stkcd;
        Constant.mStockCode = stkcd;
        
        Intent orderIntent = new Intent(context, TradeOrderActivity.class);
        orderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tab extra is 1 for SELL and 0 for BUY or a null type.
        if (type == OrderType.SELL) {
            orderIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
        } else {
            orderIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
        }
        orderIntent.putExtra("current price code", stkcd);
        // Switches to main tab index 2; the trade group is reinitialised at child 3 and the order
        // screen is started only when its instance exists.
        MainActivity.switchTab(2);
        TabGroupActivity parentActivity = MainTradeActivity.getInstant();
        if (parentActivity != null) {
            MainTradeActivity.getInstant().initActivities(3);
            parentActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), orderIntent);
        }
    }

    /**
     * 
     * setUpDownIndicatorViewWithValue.
     * 
     * @param view
     * @param value
     */
    public void setUpDownIndicatorViewWithValue(ImageView view, double value) {
        // Shows the green arrow for a rise and the red arrow for a fall. At zero it hides the view
        // with GONE, so the view takes no layout space.
        if (value > 0) {
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_arrow));
            view.setVisibility(View.VISIBLE);
        } else if (value < 0) {
            view.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.red_arrow));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
