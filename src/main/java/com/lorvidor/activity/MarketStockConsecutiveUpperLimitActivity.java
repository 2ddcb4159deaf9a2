/*
 * Shows a paged list of ceiling or floor rows, single or consecutive, for one market or for all
 * markets, reusing the most-active-stock layout with the day button hidden. onCreate wires the
 * views and sends the first DSO310030 request with the chosen market and mode. Each reply whose
 * key matches the last request is appended to a list shared with one adapter. Scrolling to the
 * bottom sends a follow-up with the next key from the last reply, and mIsLoadMore keeps only one
 * such request in flight. Changing the market or the mode in a popup clears the rows and requests
 * from the start.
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
import com.lorvidor.Adapter.StockConsecutiveUpperLimitAdapter;
import com.lorvidor.Protocol.DSO.DSO310030_RECV;
import com.lorvidor.Protocol.DSO.DSO310030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * MarketStockConsecutiveUpperLimitActivity
 */

public class MarketStockConsecutiveUpperLimitActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private static final String TAG = MarketStockConsecutiveUpperLimitActivity.class.getSimpleName();
    private Button mBtnBack;
    private TabGroupActivity mTabGroupActivity;
    private TextView mTvTitle;
    private Button mBtnDay;
    private Button mBtnCf;
    private Button mBtnMarketType;
    private TextView mTvChangeRate;
    private TextView mTvAdRange;
    private TextView mTvAdRate;
    private ListView mLvDso310030;
    /**
     * Market code equal to its popup position: 0 HSX, 1 HNX, 2 UPCOM, 3 all; it starts at 3.
     */
    private int mMarketType;
    /**
     * Mode sent with each request, equal to its popup position: 0 ceiling, 1 floor, 2 continuation
     * ceiling, 3 continuation floor.
     */
    private int mCfType;
    private int mIReadCount = 0;
    /**
     * Dialog kinds passed to showDialogText; they decide which selection a popup click updates.
     */
    private static final int CF_TYPE = 0;
    private static final int MARKET_TYPE = 1;
    private DSO310030_RECV mDso310030_RECV;
    private ArrayList<DSO310030_RECV.ListItem> mDso310030_LISTs;
    private StockConsecutiveUpperLimitAdapter mAdapter;
    /**
     * Sequence value handed to the adapter; the send method sets it to 0 for every request that is
     * not a load-more.
     */
    private int mSeq = 0;
    private int mSizeOfListDso = 0;
    /**
     * True while a bottom-of-list request is pending; it selects whether the next key is sent and
     * blocks duplicate scroll loads until a reply with a row array arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an earlier query and is ignored.
     */
    private short mRequestKey;
    /**
     * Next key from the last reply that carried rows; it is sent only with load-more requests.
     */
    private int nextKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_most_active);
        // initView must run before the first request, because it creates the row list and finds
        // the views and parent tab group that the request and its reply use.
        initView();
        loadDataFromServer();
    }

    /**
     * Looks up each view only when it is not yet set, relabels three header cells, and sets the
     * defaults for the first request: all markets, ceiling mode and 10 rows per page. The parent
     * activity is cast to TabGroupActivity, and the progress indicator and popups are tied to that
     * parent.
     */
    public void initView() {
        mDso310030_LISTs = new ArrayList<>();
        if (mLvDso310030 == null) {
            mLvDso310030 = (ListView) findViewById(R.id.stock_most_active_list);
        }
        mLvDso310030.setOnScrollListener(this);
        if (mBtnCf == null) {
            mBtnCf = (Button) findViewById(R.id.stock_most_active_btn_trading);
        }
        if (mBtnDay == null) {
            mBtnDay = (Button) findViewById(R.id.stock_most_active_btn_day);
            mBtnDay.setVisibility(View.GONE);
        }
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_most_active_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }
        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.consecutive_upper_limit));
        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView) findViewById(R.id.stock_items_tv_change_rate);
        mTvAdRate.setText(getApplicationContext().getString(R.string.turnover_ratio_short));
        mTvAdRange.setText(getApplicationContext().getString(R.string.days));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));
        mBtnCf.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        // Market 3 and mode 0 match the "all" and ceiling labels set next to them, which are the
        // last and first entries of their popups.
        mMarketType = 3;
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mCfType = 0;
        mBtnCf.setText(getApplicationContext().getString(R.string.ceiling));
        mIReadCount = 10;
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310020_SEND();
    }

    /**
     * Builds a DSO310030 request from the market, the mode and the page size, records its request
     * key, shows progress and sends it. If building the bytes throws, the error is only logged,
     * nothing is sent and dismissProgress is not reached.
     */
    private void sendPacketDSO310020_SEND() {
        showProgress(mTabGroupActivity);
        DSO310030_SEND send = new DSO310030_SEND();
        send.setMarket(mMarketType);
        send.setMode(mCfType);
        send.setReadCount(mIReadCount);
        // Only a scroll load sends the next key; any other request starts from the first page and
        // resets mSeq. Example: after refreshData raises mSeq to 10 for 10 cleared rows, this
        // branch sets it back to 0 before the first page arrives.
        if (mIsLoadMore) {
            send.setNextKey(nextKey);
        } else {
            mSeq = 0;
        }
        byte[] dSO_ID_310030_SEND = null;
        try {
            LogUtils.logError(TAG, "begin build DSO310030 SEND: ");
            dSO_ID_310030_SEND = send.getBytes();
            // Reads the big-endian short at byte offset 10 of the outgoing packet; replies are
            // compared against it at the same offset.
            mRequestKey = ByteBuffer.wrap(dSO_ID_310030_SEND).getShort(10);
            LogUtils.logInfo(TAG, "Size of: DSO 310030 SEND: \n" + dSO_ID_310030_SEND.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(dSO_ID_310030_SEND));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (dSO_ID_310030_SEND != null)
            sendMessage(dSO_ID_310030_SEND, new MessageListener() {
                @Override
                public void onMessage(final boolean isConnected, String message, final byte[] byteArrMessage) {
                    // The reply is handled on the UI thread because it changes the row list and
                    // the adapter.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A short at offset 10 needs bytes 10 and 11, so only replies longer
                            // than 11 bytes are checked. A mismatched key returns before
                            // setListDataDSO310030 and leaves the progress indicator up for the
                            // matching reply.
                            if (isConnected && byteArrMessage.length > 11
                                    && ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
                                return;
                            }
                            if (isConnected) {
                                // Only replies longer than 21 bytes are parsed; shorter or failed
                                // replies still reach setListDataDSO310030, which redraws the
                                // unchanged list and dismisses progress.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310030 REC: " + byteArrMessage.length);
                                    DSO310030_RECV recv = new DSO310030_RECV(byteArrMessage);
                                    DSO310030_RECV.ListItem[] list = recv.getList();
                                    if (list != null) {
                                        // Rows are appended after any earlier page; the reply and
                                        // next key are stored, and the load-more flag is cleared,
                                        // only when a row array came back.
                                        mDso310030_LISTs.addAll(Arrays.asList(list));
                                        mDso310030_RECV = recv;
                                        nextKey = recv.getNextKey();
                                        if (mIsLoadMore) {
                                            mIsLoadMore = false;
                                        }
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }
                            setListDataDSO310030();
                        }
                    });
                }
            });
    }

    /**
     * With mSizeOfListDso at 0, size < 0 is never true, so only a null list stops the update. The
     * adapter is created over the shared list on first use; later calls pass the current mSeq,
     * clear the item click state and notify it. Either way, progress is dismissed at the end.
     */
    private void setListDataDSO310030() {
        if (mDso310030_LISTs == null || (mDso310030_LISTs.size() < mSizeOfListDso && mSizeOfListDso <= 0)) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = new StockConsecutiveUpperLimitAdapter(getApplicationContext(), mDso310030_LISTs, mSeq);
            mLvDso310030.setAdapter(mAdapter);
        } else {
            mAdapter.setSeq(mSeq);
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
                // "all" is position 3, which is the code for all markets.
                items1.add(getApplicationContext().getString(R.string.all));
                showDialogText(items1, MARKET_TYPE);
                break;
            case R.id.stock_most_active_btn_trading:
                ArrayList<String> items2 = new ArrayList<>();
                // The order of these entries fixes the mode codes 0 to 3 sent with each request.
                items2.add(getApplicationContext().getString(R.string.ceiling));
                items2.add(getApplicationContext().getString(R.string.floor));
                items2.add(getApplicationContext().getString(R.string.continuation_ceiling));
                items2.add(getApplicationContext().getString(R.string.continuation_floor));
                showDialogText(items2, CF_TYPE);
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
            lv.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView,
                                                int position, long id) {
                            LogUtils.logDebug(TAG, "item: " + position);
                            // Each dialog kind updates only its own selection; picking the value
                            // already selected closes the dialog without a request.
                            if (type == CF_TYPE) {
                                if (mCfType == position) {
                                    dialog.dismiss();
                                    return;
                                }
                                mCfType = position;
                                mBtnCf.setText(listItems.get(position));
                            } else if (type == MARKET_TYPE) {
                                if (mMarketType == position) {
                                    dialog.dismiss();
                                    return;
                                }
                                mMarketType = position;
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
     * Adds the number of shown rows to mSeq, clears the rows and the load-more flag, drops the
     * stored reply and requests the first page. The row reset needs an adapter and at least one
     * row, but the stored reply is dropped in every case.
     */
    private void refreshData() {
        if (mAdapter != null) {
            if (mDso310030_LISTs != null && mDso310030_LISTs.size() > 0) {
                mSeq += mDso310030_LISTs.size();
                mAdapter.setSeq(mSeq);
                mDso310030_LISTs.clear();
                mAdapter.notifyDataSetChanged();
                mIsLoadMore = false;
            }
        }
        mDso310030_RECV = null;
        loadDataFromServer();
    }

    /**
     * True only when a reply has been parsed and that reply reports further rows.
     */
    private boolean isLoadMoreData() {
        if (mDso310030_RECV == null)
            return false;
        if (mDso310030_RECV.hasNext())
            return true;
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last visible row is the last row: for 10 rows with rows 6 to 9 visible, 6
        // + 4 == 10; an empty list also passes, but isLoadMoreData returns false until a reply is
        // stored.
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
