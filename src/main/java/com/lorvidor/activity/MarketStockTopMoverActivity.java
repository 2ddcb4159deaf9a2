/*
 * Shows DSO310010 rows for a date range, an up/down mode and a market, ten rows per request, with
 * paging on scroll. initView sets the defaults and onCreate sends the first request; the date
 * picker and the two choice dialogs change one filter each and call refreshData, which clears the
 * rows and mStatus before asking again. Scrolling to the end sends the saved mStatus to get the
 * next page. Each reply is checked against mRequestKey on the UI thread, appended to
 * mDso310010_LISTs and shown by setListDataDSO310010, which also hides the progress shown when the
 * request was sent.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.StockTopMoverAdapter;
import com.lorvidor.Protocol.DSO.DSO310010_RECV;
import com.lorvidor.Protocol.DSO.DSO310010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class MarketStockTopMoverActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {

    private static final String TAG = "MarketStockTopMoverActivity";

    /**
     * Paging state from the last decoded reply with a list; null means the next request is a new
     * query, and onScroll will not page while it is null.
     */
    private DSO310010_RECV.Status mStatus;

    private TabGroupActivity mTabGroupActivity;

    /**
     * Rows asked for per request; initView sets it to 10.
     */
    private int mIReadCount = 0;
    /**
     * Sequence handed to the adapter; sendPacketDSO310010_SEND sets it back to 0 whenever it sends
     * without a status.
     */
    private int mSeq = 0;
    private int mSizeOfListDso = 0;
    /**
     * Tells mDateSetListener which date the picker is editing; onClick sets it just before opening
     * the picker.
     */
    private boolean mIsFromDate = false;

    /**
     * Dialog positions sent as mode and market: mUdType 0 is up and 1 is down; mMarketType 0 to 3
     * follow HSX, HNX, UPCOM, all.
     */
    private int mUdType, mMarketType;

    private Button mBtnFromDate, mBtnToDate, mBtnUdType, mBtnMarketType, mBtnBack;
    private ListView mLvDso310010;
    private LinearLayout linear4;

    private TextView mTvTitle, mTvAdRate, mTvAdRange;

    /**
     * One list object shared with the adapter for the whole activity; replies append to it and
     * refreshData clears it.
     */
    private ArrayList<DSO310010_RECV.ListItem> mDso310010_LISTs;

    private String mFromDate;
    private String mToDate;
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    private DSO310010_RECV mDso310010_RECV;

    private StockTopMoverAdapter mAdapter;

    /**
     * monthOfYear is zero-based, as Calendar.set expects. dateCurrent is the form sent in the
     * request and yymmdd the form shown on the button. Picking the date already held returns
     * without a reload.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            String dateCurrent = Utils.getDateCurrent(calendar.getTime());
            String yymmdd = Utils.toYYYMMDD(calendar.getTime());
            if (mIsFromDate) {
                if (!TextUtils.isEmpty(dateCurrent)) {
                    if (TextUtils.equals(mFromDate, dateCurrent)) {
                        return;
                    }
                    mFromDate = dateCurrent;
                    mDateOfFromDate = calendar.getTime();
                }
                if (!TextUtils.isEmpty(yymmdd)) {
                    if (mBtnFromDate != null) {
                        mBtnFromDate.setText(yymmdd);
                    }
                }
            } else {
                // An empty dateCurrent leaves the stored date unchanged, but refreshData below
                // still runs.
                if (!TextUtils.isEmpty(dateCurrent)) {
                    if (TextUtils.equals(mToDate, dateCurrent)) {
                        return;
                    }
                    mToDate = dateCurrent;
                    mDateOfToDate = calendar.getTime();
                }
                if (!TextUtils.isEmpty(yymmdd)) {
                    if (mBtnToDate != null) {
                        mBtnToDate.setText(yymmdd);
                    }
                }
            }

            refreshData();
        }
    };

    /**
     * True from a scroll-triggered send until a reply for the current key arrives, so onScroll
     * does not send the same page twice.
     */
    private boolean mIsLoadMore = false;

    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an older query and is ignored.
     */
    private short mRequestKey;

    /**
     * Codes passed to showDialogText to tell which filter an item click sets.
     */
    private static final int UD_TYPE = 0;
    private static final int MARKET_TYPE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_top_movers);
        initView();
        loadDataFromServer();
    }

    /**
     * Must run before the first send, because the request reads the dates, mode, market and read
     * count set here.
     */
    public void initView() {
        mDso310010_LISTs = new ArrayList<DSO310010_RECV.ListItem>();
        if (mLvDso310010 == null) {
            mLvDso310010 = (ListView) findViewById(R.id.stock_top_movers_list);
        }
        mLvDso310010.setOnScrollListener(this);
        if (linear4 == null) {
            linear4 = (LinearLayout) findViewById(R.id.stock_items_linear_4);
            // linear4 is hidden only when it is first looked up.
            linear4.setVisibility(View.GONE);
        }
        if (mBtnFromDate == null) {
            mBtnFromDate = (Button) findViewById(R.id.stock_top_mover_btn_from_date);
        }
        if (mBtnToDate == null) {
            mBtnToDate = (Button) findViewById(R.id.stock_top_mover_btn_to_date);
        }
        if (mBtnUdType == null) {
            mBtnUdType = (Button) findViewById(R.id.stock_top_mover_btn_ud_type);
        }
        if (mBtnMarketType == null) {
            mBtnMarketType = (Button) findViewById(R.id.stock_top_mover_btn_market_type);
        }
        if (mBtnBack == null) {
            mBtnBack = (Button) findViewById(R.id.title_bar_btn_back);
        }

        if (mTvTitle == null) {
            mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        }
        mTvTitle.setText(getString(R.string.rise_fall_in_stock_rank));

        mTvAdRate = (TextView) findViewById(R.id.stock_items_tv_advance_rate);
        mTvAdRange = (TextView) findViewById(R.id.stock_items_tv_advance_range);
        mBtnFromDate.setOnClickListener(this);
        mBtnToDate.setOnClickListener(this);
        mBtnUdType.setOnClickListener(this);
        mBtnMarketType.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        /* default market type = all */
        mMarketType = 3;
        mBtnMarketType.setText(getApplicationContext().getString(R.string.all));
        /* default up type */
        mUdType = 0;
        mBtnUdType.setText(getApplicationContext().getString(R.string.up));

        /* default top 10 record */
        mIReadCount = 10;

        Calendar calendarEnd = Calendar.getInstance();
        mDateOfToDate = calendarEnd.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mBtnToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        // The same Calendar moves back three days, so the default range ends today and starts
        // three days before.
        calendarEnd.add(Calendar.DAY_OF_YEAR, -3);
        mDateOfFromDate = calendarEnd.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        mBtnFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        // The parent TabGroupActivity owns the progress and the dialogs; showDialogText and
        // showDatePickerDialog do nothing when it is null.
        mTabGroupActivity = (TabGroupActivity) getParent();
    }

    private void loadDataFromServer() {
        sendPacketDSO310010_SEND();
    }

    /**
     * Progress is shown here and dismissed in setListDataDSO310010, which runs after every
     * response to the current query.
     */
    private void sendPacketDSO310010_SEND() {
        LogUtils.logDebug(TAG, "market type: " + mMarketType + "\n"
                + "Ud type: " + mUdType + "\n" + "from date: " + mFromDate
                + "\n" + "To date: " + mToDate + "\n" + "status: " + mStatus);

        // Progress starts before the build, and only setListDataDSO310010 hides it.
        showProgress(mTabGroupActivity);
        byte[] byteArrSend = null;
        DSO310010_SEND dso310010Send = new DSO310010_SEND();

        dso310010Send.setMarket(mMarketType);
        dso310010Send.setMode(mUdType);
        dso310010Send.setFromDate(mFromDate);
        dso310010Send.setToDate(mToDate);
        dso310010Send.setReadCount(mIReadCount);

        // A null status makes this a fresh query, so the sequence restarts at 0.
        if (mStatus != null) {
            dso310010Send.setStatus(mStatus);
        } else {
            mSeq = 0;
        }
        try {
            LogUtils.logError(TAG, "begin build DSO310010 SEND: ");
            byteArrSend = dso310010Send.getBytes();
        } catch (Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (byteArrSend != null) {
            // Key read at bytes 10 and 11 as a big-endian short; replies are compared at the same
            // offset.
            mRequestKey = ByteBuffer.wrap(byteArrSend).getShort(10);
            LogUtils.logError(TAG, ">>> ========= DSO3100 SEND:  (byte array): ");
            LogUtils.logInfo(TAG, "Size of: DSO 310010 SEND: \n" + byteArrSend.length);
            LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(byteArrSend));
            sendMessage(byteArrSend, new MessageListener() {
                @Override
                public void onMessage(final boolean blnCheckError,
                                      String strMessage,
                                      final byte[] byteArrMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The key is read only from messages longer than 11 bytes; a null or
                            // shorter message passes this check.
                            if (byteArrMessage != null && byteArrMessage.length > 11
                                    && ByteBuffer.wrap(byteArrMessage).getShort(10) != mRequestKey) {
                                return;
                            }
                            if (blnCheckError) {
                                // Only the true blnCheckError branch decodes, and only messages
                                // longer than 21 bytes. Every path of a current query still
                                // reaches setListDataDSO310010.
                                if (byteArrMessage.length > 21) {
                                    LogUtils.logError(TAG,
                                            "byte DSO310010 REC: "
                                                    + byteArrMessage.length);
                                    DSO310010_RECV recv = new DSO310010_RECV(
                                            byteArrMessage);
                                    DSO310010_RECV.ListItem[] items = recv
                                            .getList();
                                    // A reply without a list adds no rows and keeps mStatus and
                                    // mDso310010_RECV unchanged, yet the list is still redrawn
                                    // below.
                                    if (items != null) {
                                        mDso310010_LISTs.addAll(Arrays
                                                .asList(items));
                                        mDso310010_RECV = recv;
                                        mStatus = recv.getStatus();
                                    }
                                }
                            } else {
                                LogUtils.logInfo(TAG, "\n" + "error");
                            }
                            // Clearing the flag lets onScroll ask for another page once this reply
                            // is handled.
                            mIsLoadMore = false;
                            setListDataDSO310010();
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the adapter on the first call and later only updates its sequence, clears its
     * item-click state and redraws; the progress is dismissed on both paths.
     */
    private void setListDataDSO310010() {
        if (mDso310010_LISTs == null) {
            return;
        }
        if (mDso310010_LISTs.size() < mSizeOfListDso) {
            return;
        }

        if (mAdapter == null) {
            // The adapter holds mDso310010_LISTs itself, so later appends and clears show up after
            // notifyDataSetChanged without a new setData.
            mAdapter = new StockTopMoverAdapter(getApplicationContext(),
                    mDso310010_LISTs, mSeq);
            mLvDso310010.setAdapter(mAdapter);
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
            case R.id.title_bar_btn_back:
                finish();
                break;
            case R.id.stock_top_mover_btn_from_date: {
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;
            }
            case R.id.stock_top_mover_btn_to_date: {
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
            }
            case R.id.stock_top_mover_btn_ud_type: {
                showDialogText(new String[]{
                        getApplicationContext().getString(R.string.up),
                        getApplicationContext().getString(R.string.down)}, UD_TYPE);
                break;
            }
            case R.id.stock_top_mover_btn_market_type: {
                showDialogText(new String[]{
                        getApplicationContext().getString(R.string.HSX),
                        getApplicationContext().getString(R.string.HNX),
                        getApplicationContext().getString(R.string.UPCOM),
                        getApplicationContext().getString(R.string.all)}, MARKET_TYPE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * A click position maps straight to the filter: choosing HNX, position 1, sets mMarketType to
     * 1. Choosing the value already held only closes the dialog; any other choice reloads.
     */
    private void showDialogText(String[] array, final int type) {
        if (array == null) {
            return;
        }
        if (array.length == 0) {
            return;
        }
        if (mTabGroupActivity == null) {
            return;
        }
        final ArrayList<String> arrayList = new ArrayList<String>();
        for (int i = 0; i < array.length; i++) {
            arrayList.add(array[i]);
        }

        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);
        ListView dialoglist = (ListView) dialog.findViewById(R.id.dialoglist);
        dialoglist.setAdapter(new PopupAdapter(getApplicationContext(), arrayList));
        dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int position, long id) {
                LogUtils.logDebug(TAG, "item: " + position);
                switch (type) {
                    case UD_TYPE:
                        if (mUdType == position) {
                            dialog.dismiss();
                            return;
                        }
                        mUdType = position;
                        mBtnUdType.setText(arrayList.get(position));
                        // Mode 0 shows the advance headers and every other mode the decline
                        // headers.
                        if (mUdType == 0) {
                            if (mTvAdRate != null) {
                                mTvAdRate.setText(
                                        getApplicationContext().getString(
                                                R.string.advance_rate));
                            }
                            if (mTvAdRange != null) {
                                mTvAdRange
                                        .setText(getApplicationContext()
                                                .getString(
                                                        R.string.advance_range));
                            }
                        } else {
                            if (mTvAdRate != null) {
                                mTvAdRate.setText(
                                        getApplicationContext().getString(
                                                R.string.decline_rate));
                            }
                            if (mTvAdRange != null) {
                                mTvAdRange
                                        .setText(getApplicationContext()
                                                .getString(
                                                        R.string.decline_range));
                            }
                        }
                        break;
                    case MARKET_TYPE:
                        if (mMarketType == position) {
                            dialog.dismiss();
                            return;
                        }
                        mMarketType = position;
                        mBtnMarketType.setText(arrayList.get(position));
                        LogUtils.logDebug(TAG, "MARKET: " + mMarketType);
                        break;
                }

                // Reloads with the new filter before closing the dialog.
                refreshData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the picker on the given date; with a null date or no TabGroupActivity nothing is
     * shown.
     */
    private void showDatePickerDialog(Date currentDate) {
        if (currentDate != null) {
            if (mTabGroupActivity != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(currentDate);
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        mTabGroupActivity, mDateSetListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        }
    }

    /**
     * With an adapter and rows shown, the row count is added to mSeq, the rows are cleared and
     * mStatus is dropped before the new request. Example: 10 rows and mSeq 0 give mSeq 10, then
     * the send sets it back to 0 because mStatus is null. With no rows shown, mStatus stays as it
     * was and the request reuses it.
     */
    private void refreshData() {
        if (mAdapter != null) {
            if (mDso310010_LISTs != null) {
                if (mDso310010_LISTs.size() > 0) {
                    mSeq += mDso310010_LISTs.size();
                    mAdapter.setSeq(mSeq);
                    mDso310010_LISTs.clear();
                    mAdapter.notifyDataSetChanged();
                    mStatus = null;
                }
            }
        }
        loadDataFromServer();
    }

    /**
     * Returns true once a DSO310010 response with a next page has been received.
     *
     * @return whether more data may be loaded
     */
    private boolean isLoadMoreData() {
        boolean isNeedLoadMore = false;
        if (mDso310010_RECV == null) {
            return isNeedLoadMore;
        }
        if (!mDso310010_RECV.hasNext()) {
            return isNeedLoadMore;
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Also true for an empty list (0 + 0 == 0). The load needs a received response with a
        // next page and a non-null status.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
            boolean loadMore = isLoadMoreData();
            // mIsLoadMore blocks repeat sends while onScroll keeps firing at the bottom of the
            // list.
            if (loadMore && (!mIsLoadMore) && (mStatus != null)) {

                // mDso310010_RECV is not null here, since isLoadMoreData returned true.
                Log.d(TAG, "isLoadMoreData "+isLoadMoreData());
                Log.d(TAG, "hasNext "+mDso310010_RECV.hasNext());
                Log.d(TAG, "mIsLoadMore "+mIsLoadMore);
                LogUtils.logDebug(TAG, "onscroll: load more");
                mIsLoadMore = true;
                // Item-click state is cleared before new rows arrive.
                resetStatusItemClick();
                loadDataFromServer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen clears any item-click state left on the rows.
        resetStatusItemClick();
    }

    /**
     * Does nothing until the first reply has created the adapter.
     */
    private void resetStatusItemClick() {
        if (mAdapter != null) {
            mAdapter.resetStatusItemClick();
            mAdapter.notifyDataSetChanged();
        }
    }
}
