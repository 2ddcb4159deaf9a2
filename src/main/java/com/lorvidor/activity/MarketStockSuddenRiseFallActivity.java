/*
 * Shows a ranking of stocks whose trade volume rose or fell sharply, filtered by market, direction
 * and day span, ten rows per page. sendPacketDSO310050_SEND builds each request and sends the next
 * key of the last reply only while that reply reports more; otherwise it starts at the first page
 * and resets mSeq. The request key at byte offset 10 is kept, and a successful reply with another
 * key is ignored. Accepted replies are parsed and appended on the UI thread, then
 * setListDataDSO310050 creates or refreshes the adapter and dismisses the progress. A filter
 * change goes through refreshData to clear rows and start over, and scrolling to the bottom asks
 * for the next page, with mIsLoadMore keeping one such request in flight.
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
import com.lorvidor.Adapter.StockSuddenRiseFallAdapter;
import com.lorvidor.Protocol.DSO.DSO310050_RECV;
import com.lorvidor.Protocol.DSO.DSO310050_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockSuddenRiseFallActivity extends LorviDorActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = MarketStockSuddenRiseFallActivity.class.getSimpleName();
    private Button mBtnMarketType, mBtnUdType, mBtnDay;
    private Button mBtnBack;
    private TextView mTvTitle, mTvAdRate, mTvAdRange, mTvChangeRate;
    private ListView mLvDso310050;
    private DSO310050_RECV mDso310050_RECV;
    /**
     * Rows asked for per request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    /**
     * Positions picked in the dialogs, sent as is as market, mode and date type.
     */
    private int mMarketType, mUdType, mDayType;
    private TabGroupActivity mTabGroupActivity;
    /**
     * Handed to the adapter through setSeq. It is reset to 0 in refreshData and whenever a
     * request goes out without a next key.
     */
    private int mSeq = 0;
    private int mSizeListDso = 0;
    /**
     * The adapter holds this same list, so clearing or appending to it followed by
     * notifyDataSetChanged updates the rows shown.
     */
    private ArrayList<DSO310050_RECV.ListItem> mDso310050_LISTs;
    /**
     * Set by onScroll when it asks for the next page and cleared by any reply or by refreshData,
     * so a scroll does not send a second request while one is pending.
     */
    private boolean mIsLoadMore = false;
    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an earlier query and is ignored.
     */
    private short mRequestKey;
    /**
     * Next key of the last reply that had rows, sent with the following page request.
     */
    private int mStatus;

    /**
     * Tags telling showDialogText which filter a dialog sets; they are not values sent to the
     * server.
     */
    private static final int MARKET_TYPE = 1;
    private static final int UD_TYPE = 2;
    private static final int DAY_TYPE = 0;

    private StockSuddenRiseFallAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout shared with the most-active ranking is reused, and initView relabels the
        // title and column headers.
        setContentView(R.layout.stock_most_active);
        initView();
        // The first page is requested as soon as the views are set up.
        loadDataFromServer();
    }

    public void initView() {
        mDso310050_LISTs = new ArrayList<DSO310050_RECV.ListItem>();

        if (mLvDso310050 == null)
            mLvDso310050 = (ListView)findViewById(R.id.stock_most_active_list);

        mLvDso310050.setOnScrollListener(this);

        if (mBtnDay == null)
            mBtnDay = (Button)findViewById(R.id.stock_most_active_btn_trading);

        if (mBtnUdType == null)
            mBtnUdType = (Button)findViewById(R.id.stock_most_active_btn_day);

        if (mBtnMarketType == null)
            mBtnMarketType = (Button)findViewById(R.id.stock_most_active_btn_market_type);

        if(mBtnBack == null)
            mBtnBack = (Button)findViewById(R.id.title_bar_btn_back);

        if(mTvTitle == null)
            mTvTitle = (TextView)findViewById(R.id.title_bar_tv_title_name);

        mTvTitle.setText(getString(R.string.sudden_rise_fall_in_trade_volume_rank));

        mTvAdRate = (TextView)findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView)findViewById(R.id.stock_items_tv_advance_range);
        mTvChangeRate = (TextView)findViewById(R.id.stock_items_tv_change_rate);

        // Column headers are relabeled for this ranking; the first one changes again with the
        // direction chosen.
        mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
        mTvAdRange.setText(getApplicationContext().getString(R.string.average_volume));
        mTvChangeRate.setText(getApplicationContext().getString(R.string.change_rate_short));

        mBtnUdType.setOnClickListener(this);;
        mBtnDay.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        // Defaults by dialog position: market 3 is all, mode 0 is rapid advance, day 0 is the
        // prior day.
        mMarketType = 3;
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        mUdType = 0;
        mBtnUdType.setText(getApplicationContext().getString(R.string.rapid_advance));
        mDayType = 0;
        mBtnDay.setText(getApplicationContext().getString(R.string.prior_day));

        mIReadCount = 10;

        // The hosting tab group is used for the progress and as the dialogs' context; if it is
        // null the filter dialogs do not open.
        mTabGroupActivity = (TabGroupActivity)getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310050_SEND();
    }

    private void sendPacketDSO310050_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\ndate: " + mDayType + "\nUd type: " + mUdType + "\nStatus: " + mStatus);
        // The progress is dismissed in setListDataDSO310050 once a reply arrives.
        showProgress(mTabGroupActivity);
        DSO310050_SEND dso310050_SEND = new DSO310050_SEND();
        dso310050_SEND.setMarket(mMarketType);
        dso310050_SEND.setMode(mUdType);
        dso310050_SEND.setDateType(mDayType);
        dso310050_SEND.setReadCount(mIReadCount);
        // Example: after refreshData mDso310050_RECV is null, so no next key is sent and mSeq is
        // 0; after a reply whose hasNext is true, mStatus from that reply goes out.
        if (mDso310050_RECV != null && mDso310050_RECV.hasNext())
            dso310050_SEND.setNextKey(mStatus);
        else
            mSeq = 0;
        byte[] bytes = null;
        // A failure here is only logged; with bytes null nothing is sent.
        try {
            LogUtils.logError(TAG, "begin build DSO310050_SEND: ");
            bytes = dso310050_SEND.getBytes();
            LogUtils.logInfo(TAG, "Size of: DSO DSO310050_SEND: " + "\n" + bytes.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(bytes));
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (bytes != null) {
            // The key is bytes 10 and 11 of the packet read as a big-endian short, the same place
            // the reply is checked.
            mRequestKey = ByteBuffer.wrap(bytes).getShort(10);
            sendMessage(bytes, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected, String ms, final byte[] bytesReceived) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only successful replies longer than 11 bytes are checked, so a
                            // failure still ends the pending load and redraws the list.
                            if (isConnected && bytesReceived.length > 11
                                    && ByteBuffer.wrap(bytesReceived).getShort(10) != mRequestKey) {
                                return;
                            }
                            if(isConnected) {
                                // A reply of 21 bytes or fewer is not parsed, but it still ends
                                // the pending load and refreshes the list below.
                                if (bytesReceived.length > 21) {
                                    LogUtils.logError(TAG, "byte DSO310050_REC: "
                                            + bytesReceived.length);
                                    DSO310050_RECV mDso310050_REC = new DSO310050_RECV(bytesReceived);
                                    DSO310050_RECV.ListItem [] mDso310050_LIST = mDso310050_REC.getList();

                                    // Every parsed page is kept, so an empty last page ends
                                    // paging. Only a page with rows replaces the next key.
                                    mDso310050_RECV = mDso310050_REC;
                                    if(mDso310050_LIST != null && mDso310050_LIST.length > 0) {
                                        mDso310050_LISTs.addAll(Arrays.asList(mDso310050_LIST));
                                        mStatus = mDso310050_REC.getNextKey();
                                    }
                                }
                            }else {
                                LogUtils.logInfo(TAG, "\nerror");
                            }

                            // Any response ends the pending load more, so a later scroll can
                            // request again.
                            mIsLoadMore = false;

                            //update UI
                            setListDataDSO310050();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the adapter once with the shared list and mSeq. Each later call passes the current
     * mSeq, clears the item click state and redraws. The progress is dismissed in both cases.
     */
    private void setListDataDSO310050() {
        if (mDso310050_LISTs == null) {
            return;
        }

        if(mAdapter == null){
            mAdapter = new StockSuddenRiseFallAdapter(getApplicationContext(), mDso310050_LISTs, mSeq);
            mLvDso310050.setAdapter(mAdapter);
        }else{
            mAdapter.setSeq(mSeq);
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }

        dismissProgress();
    }

    @Override
    public void onClick(View v) {
        // The order of labels in each list is the order of positions that showDialogText stores,
        // so a label's index is the value sent.
        switch(v.getId()){
            case R.id.stock_most_active_btn_trading:
                ArrayList<String> titleDatas = new ArrayList<String>();
                titleDatas.add(getApplicationContext().getString(R.string.prior_day));
                titleDatas.add(getApplicationContext().getString(R.string.days_5));
                titleDatas.add(getApplicationContext().getString(R.string.days_10));
                titleDatas.add(getApplicationContext().getString(R.string.days_20));
                titleDatas.add(getApplicationContext().getString(R.string.days_60));
                titleDatas.add(getApplicationContext().getString(R.string.days_120));
                titleDatas.add(getApplicationContext().getString(R.string.days_250));
                showDialogText(titleDatas, DAY_TYPE);
                break;
            case R.id.stock_most_active_btn_day:
                titleDatas = new ArrayList<String>();
                titleDatas.add(getApplicationContext().getString(R.string.rapid_advance));
                titleDatas.add(getApplicationContext().getString(R.string.rapid_decline));
                showDialogText(titleDatas, UD_TYPE);
                break;
            case R.id.stock_most_active_btn_market_type:
                titleDatas = new ArrayList<String>();
                titleDatas.add(getApplicationContext().getString(R.string.HSX));
                titleDatas.add(getApplicationContext().getString(R.string.HNX));
                titleDatas.add(getApplicationContext().getString(R.string.UPCOM));
                titleDatas.add(getApplicationContext().getString(R.string.all));
                showDialogText(titleDatas, MARKET_TYPE);
                break;
            // The back button in the title bar closes this screen.
            case R.id.title_bar_btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a list popup over the tab group. Picking the position already in use only closes it;
     * any other position updates the field and button label, then reloads through refreshData.
     */
    private void showDialogText(final ArrayList<String> titleDatas, final int type) {

        if (titleDatas == null || titleDatas.size() == 0 || mTabGroupActivity == null) {
            return;
        }

        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView listview = (ListView)dialog.findViewById(R.id.dialoglist);
        listview.setAdapter(new PopupAdapter(getApplicationContext(), titleDatas));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
                LogUtils.logDebug(TAG, "item: " + position);
                if(type == DAY_TYPE) {
                    if(mDayType == position) {
                        dialog.dismiss();
                        return;
                    }

                    mDayType = position;
                    mBtnDay.setText(titleDatas.get(mDayType));
                } else if(type == UD_TYPE) {
                    if(mUdType == position) {
                        dialog.dismiss();
                        return;
                    }

                    mUdType = position;
                    mBtnUdType.setText(titleDatas.get(mUdType));
                    // The first column header follows the direction: position 0 shows the advance
                    // rate and position 1 the decline rate.
                    if(mUdType == 0) {
                        if(mTvAdRate != null)
                            mTvAdRate.setText(getApplicationContext().getString(R.string.advance_rate));
                    } else {
                        if(mTvAdRate != null)
                            mTvAdRate.setText(getApplicationContext().getString(R.string.decline_rate));
                    }
                } else if(type == MARKET_TYPE ){
                    if(mMarketType == position) {
                        dialog.dismiss();
                        return;
                    }

                    mMarketType = position;
                    mBtnMarketType.setText(titleDatas.get(mMarketType));
                }

                // change data
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown rows, numbering and next key are cleared only when an adapter exists and has rows. In
     * every case the kept reply and load-more flag are reset before the first page is requested.
     */
    private void refreshData(){
        if(mAdapter != null && mDso310050_LISTs != null && mDso310050_LISTs.size() > 0){
            // Numbering starts again for the new filters.
            mSeq = 0;
            mAdapter.setSeq(mSeq);
            mDso310050_LISTs.clear();
            mAdapter.notifyDataSetChanged();
            mStatus = 0;
        }
        // Without a kept response the request goes out as a first page.
        mDso310050_RECV = null;
        mIsLoadMore = false;
        loadDataFromServer();
    }

    /**
     * More pages exist only while a reply is kept and its hasNext is true; an empty last page is
     * kept too, so it stops paging.
     */
    private boolean isLoadMoreData() {
        if(mDso310050_RECV == null)
            return false;

        if(mDso310050_RECV.hasNext())
            return true;

        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is on screen and the last reply reports more; the flag below lets only one
        // page request be pending.
        if(firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreData()) {
            if(!mIsLoadMore) {
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                // Item click state is cleared and redrawn before the next page is asked for.
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any item click state left from before is cleared when the screen comes back.
        resetStatusItemClick();
    }

    private void resetStatusItemClick() {
        if(mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
