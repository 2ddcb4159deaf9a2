/*
 * Shows a paged list of announcement rows for one market, reusing the most-active-stock layout
 * with its trading and day buttons hidden and its eight column headers relabelled. onCreate wires
 * the views and sends the first DSO340010 request. Each reply whose key matches the last request
 * is appended to mDso340010_LISTs, and one adapter shares that list. Scrolling to the bottom sends
 * a follow-up request carrying the next key from the last reply. Picking another market clears the
 * rows and starts again from the first page, and mIsLoadMore keeps only one load-more request in
 * flight.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockAdvertisementAnnouncementAdapter;
import com.lorvidor.Protocol.DSO.DSO340010_RECV;
import com.lorvidor.Protocol.DSO.DSO340010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MarketStockAdvertisementAnnouncementActivity
 */

public class MarketStockAdvertisementAnnouncementActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockAdvertisementAnnouncementActivity.class.getSimpleName();
    private Button mBtnBack;
    private TabGroupActivity mTabGroupActivity;
    private TextView mTvTitle;
    private Button mBtnMarketType;
    private TextView mTv_0_0;
    private TextView mTv_0_1;
    private TextView mTv_1_0;
    private TextView mTv_1_1;
    private TextView mTv_2_1;
    private TextView mTv_2_0;
    private TextView mTv_3_0;
    private TextView mTv_3_1;
    private ListView mLvDso310030;
    /**
     * Market code kept as a decimal string and parsed with Integer.parseInt before each request;
     * it equals the popup position, so HSX is "0", HNX "1" and UPCOM "2".
     */
    private String mMarketType;
    /**
     * Rows asked for per request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    private static final int MARKET_TYPE = 1;
    private DSO340010_RECV mDso340010_RECV;
    /**
     * Accumulates rows across pages; the adapter holds this same list, so it is cleared and
     * appended in place rather than replaced.
     */
    private ArrayList<DSO340010_RECV.ListItem> mDso340010_LISTs;
    private StockAdvertisementAnnouncementAdapter mAdapter;
    /**
     * True from the moment a bottom-of-list request is sent until a reply with a row array
     * arrives; onScroll checks it so repeated scroll callbacks do not send duplicate page
     * requests.
     */
    private boolean mIsLoadMore = false;
    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an earlier query and is ignored.
     */
    private short mRequestKey;
    /**
     * Next key taken from the last parsed reply and sent with the following request while that
     * reply reports more data; refreshData sets it back to 0.
     */
    private int mStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        // initView must run before the first request, because it creates the row list and finds
        // the list view and parent tab group that the request and its reply use.
        initView();
        loadDataFromServer();
    }

    /**
     * Looks up each view only when it is not yet set, relabels the header cells, and sets the
     * defaults for the first request: market HSX and 10 rows per page. The parent activity is cast
     * to TabGroupActivity, and a parent of any other type makes the cast throw; both the progress
     * indicator and the popup dialog are tied to that parent.
     */
    public void initView() {
        mDso340010_LISTs = new ArrayList<>();
        if (mLvDso310030 == null) {
            mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso310030.setOnScrollListener(this);
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.advertisement_announcement));
        Button cfType = (Button) findViewById(R.id.stock_most_active_btn_trading);
        cfType.setVisibility(View.GONE);
        Button btnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
        btnDay.setVisibility(View.GONE);
        mTv_0_0 = (TextView) findViewById(R.id.stock_items_tv_code);
        mTv_0_1 = (TextView) findViewById(R.id.stock_items_tv_no);
        mTv_1_0 = (TextView) findViewById(R.id.stock_items_tv_change);
        mTv_2_1 = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTv_2_0 = (TextView) findViewById(R.id.stock_items_tv_price);
        mTv_1_1 = (TextView) findViewById(R.id.stock_items_tv_volume);
        mTv_3_0 = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTv_3_1 = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTv_0_0.setText(getApplicationContext().getString(R.string.time));
        mTv_0_1.setText(getApplicationContext().getString(R.string.code));
        mTv_1_0.setText(getApplicationContext().getString(R.string.volume));
        mTv_1_1.setText(getApplicationContext().getString(R.string.sell_buy));
        mTv_2_0.setText(getApplicationContext().getString(R.string.price));
        mTv_2_1.setText(getApplicationContext().getString(R.string.cancel));
        mTv_3_0.setText(getApplicationContext().getString(R.string.securities_id));
        mTv_3_1.setText(getApplicationContext().getString(R.string.contact));
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // The initial market "0" matches the HSX label set on the next line, which is also
        // position 0 in the market popup.
        mMarketType = "0";
        mBtnMarketType.setText(getApplicationContext().getString(R.string.HSX));
        mIReadCount = 10;
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO340010_SEND();
    }

    /**
     * Builds the request from the current market, the page size and, when the last reply reported
     * more rows, its next key; it then records the request key, shows progress and sends. If
     * building the bytes throws, the error is only logged, nothing is sent and dismissProgress is
     * not reached.
     */
    private void sendPacketDSO340010_SEND() {
        showProgress(mTabGroupActivity);
        DSO340010_SEND send = new DSO340010_SEND();
        send.setMarket(Integer.parseInt(mMarketType));
        send.setReadCount(mIReadCount);
        // The next key is attached whenever the stored reply has more data, not only on scroll
        // loads; refreshData nulls the stored reply so that a market change starts from the first
        // page.
        if (mDso340010_RECV != null) {
            if (mDso340010_RECV.hasNext())
                send.setNextKey(mStatus);
        }
        byte[] dSO_ID_340010_SEND = null;
        try {
            LogUtils.logError(TAG, "begin build DSO340010 SEND: ");
            dSO_ID_340010_SEND = send.getBytes();
            // Reads the big-endian short at byte offset 10 of the outgoing packet; replies are
            // compared against it at the same offset.
            mRequestKey = ByteBuffer.wrap(dSO_ID_340010_SEND).getShort(10);
            LogUtils.logInfo(TAG, "Size of: DSO340010 SEND: \n" + dSO_ID_340010_SEND.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(dSO_ID_340010_SEND));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (dSO_ID_340010_SEND != null)
            sendMessage(dSO_ID_340010_SEND, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, String message, final byte[] byteArrMessage) {
                    // The reply is handled on the UI thread because it changes the row list and
                    // the adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A short at offset 10 needs bytes 10 and 11, so only replies longer
                            // than 11 bytes are checked. A mismatched key returns before
                            // setListDataDSO340010, which leaves the progress indicator up for the
                            // matching reply. A connected reply of 11 bytes or fewer skips this
                            // check.
                            if (isConnected && byteArrMessage.length > 11
                                    && ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
                                return;
                            }
                            if (isConnected) {
                                // Only replies longer than 21 bytes are parsed; shorter or failed
                                // replies still reach setListDataDSO340010, which redraws the
                                // unchanged list and dismisses progress.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO340010 REC: " + byteArrMessage.length);
                                    DSO340010_RECV recv = new DSO340010_RECV(byteArrMessage);
                                    DSO340010_RECV.ListItem[] list = recv.getList();
                                    if (list != null) {
                                        // Rows are appended, so each page adds to what is already
                                        // shown; the reply and its next key are kept only when the
                                        // reply carried a row array.
                                        mDso340010_LISTs.addAll(Arrays.asList(list));
                                        mDso340010_RECV = recv;
                                        mStatus = recv.getNextKey();
                                        if (mIsLoadMore) {
                                            mIsLoadMore = false;
                                        }
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            setListDataDSO340010();
                        }
                    });
                }
            });
    }

    /**
     * On first use, creates the adapter over the shared row list; later calls clear the item click
     * state and notify it. Either way it ends the progress that was shown when the request was
     * sent.
     */
    private void setListDataDSO340010() {
        if (mDso340010_LISTs == null) return;
        if (mAdapter == null) {
            mAdapter = new StockAdvertisementAnnouncementAdapter(getApplicationContext(), mDso340010_LISTs);
            mLvDso310030.setAdapter(mAdapter);
        } else {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
        dismissProgress();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.stock_most_active_btn_market_type:
                ArrayList<String> items1 = new ArrayList<>();
                items1.add(getApplicationContext().getString(R.string.HSX));
                items1.add(getApplicationContext().getString(R.string.HNX));
                items1.add(getApplicationContext().getString(R.string.UPCOM));
                // Popup positions 0, 1 and 2 become the market codes, in this order.
                showDialogText(items1, MARKET_TYPE);
                break;
            case R.id.title_bar_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the options in a dialog without a title, owned by the tab group activity; nothing is
     * shown if there is no parent tab group or the option list is empty.
     */
    private void showDialogText(final ArrayList<String> listItems, final int type) {
        if (listItems == null || listItems.size() == 0)
            return;
        if (mTabGroupActivity != null) {
            final Dialog dialog = new Dialog(mTabGroupActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);
            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
            lv.setAdapter(new PopupAdapter(getApplicationContext(), listItems));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int position, long id) {
                    LogUtils.logDebug(TAG, "item: " + position);
                    if (type == MARKET_TYPE) {
                        // Choosing the market already selected only closes the dialog, so no
                        // request is sent.
                        if (Integer.parseInt(mMarketType) == position) {
                            dialog.dismiss();
                            return;
                        }
                        mMarketType = String.valueOf(position);
                        mBtnMarketType.setText(listItems.get(position));
                    }
                    refreshData();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Drops the stored reply, the rows and the next key, then requests the first page. The reset
     * runs only when an adapter exists and rows are shown; otherwise the stored reply and next key
     * are left as they are.
     */
    private void refreshData() {
        if (mAdapter != null) {
            if (mDso340010_LISTs != null && mDso340010_LISTs.size() > 0) {
                mDso340010_RECV = null;
                mDso340010_LISTs.clear();
                mAdapter.notifyDataSetChanged();
                mStatus = 0;
            }
        }
        loadDataFromServer();
    }

    /**
     * True only when a reply has been parsed and that reply reports further rows.
     */
    private boolean isLoadMoreData() {
        if (mDso340010_RECV == null)
            return false;
        if (mDso340010_RECV.hasNext())
            return true;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is the last row: for 10 rows with rows 6 to 9 visible, 6
        // + 4 == 10. An empty list also passes (0 + 0 == 0), but isLoadMoreData returns false
        // until a reply is stored.
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (isLoadMoreData() && !mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the item click state whenever the screen comes back to the foreground.
        resetStatusItemClick();
    }

    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }

    }
}
