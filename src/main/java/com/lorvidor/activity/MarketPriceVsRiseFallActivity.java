/*
 * Shows a paged list of DSO310070 rows for a chosen up/down type and market type. Each request
 * asks for 10 rows: a refresh starts at the first page, and reaching the list's end asks for the
 * next one with the status saved from the previous reply. Replies come to a MessageListener, are
 * matched to the latest request by a short key at byte offset 10, and are decoded on the UI
 * thread, where rows are stored and next and status updated. A handler message then hides the
 * progress bar and creates or refreshes the adapter.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.lorvidor.Adapter.MarketPriceVsRiseFallAdapter;
import com.lorvidor.Protocol.DSO.DSO310070_LIST;
import com.lorvidor.Protocol.DSO.DSO310070_RECV;
import com.lorvidor.Protocol.DSO.DSO310070_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class MarketPriceVsRiseFallActivity extends LorviDorActivity implements View.OnClickListener {

    /**************************************************** variables ********************************************************/
    private static final int SETUP_LIST_VIEW = 0;
    private ProgressBar mProgressDialog;
    private Context mContext;
    /**
     * Labels in the order sent as udType: position 0 is up, 1 is down.
     */
    private String[] UdTypes;
    private int udTypeIndex;

    /**
     * Position is sent as marketType: 0 HSX, 1 HNX, 2 UPCOM, 3 all; initView starts at 3.
     */
    private String[] MarketTypes;
    private int marketTypeIndex;

    private Button btnUdType;
    private Button btnMarketType;

    private ListView lv;
    private ArrayList<DSO310070_LIST> dataList;
    private MarketPriceVsRiseFallAdapter adapter;

    // paging state
    private int next = 0;
    /**
     * Saved only from replies with a non-zero next, and sent only in next-page requests.
     */
    private int status;
    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an earlier query and is ignored.
     */
    private volatile short requestKey;

    /**
     * Handles SETUP_LIST_VIEW after each successful reply: a new adapter when a refresh dropped
     * the old one, otherwise setData only when rows exist.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case SETUP_LIST_VIEW:{
                    hideProgressContent();
                    if (adapter == null) {
                            adapter = new MarketPriceVsRiseFallAdapter(mContext,dataList);
                            lv.setAdapter(adapter);
                    } else if (dataList != null && dataList.size() > 0) {
                            adapter.setData(dataList);
                            // reset status item click
                            adapter.resetStatusItemClick();
                            adapter.notifyDataSetChanged();
                    }

                    break;
                }

            }
            return false;
        }
    });

    /*********************************************** implement for activity *************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_price_vs_rise_fall);
        mContext = this;
        initView();
        listener();
        // First load as a refresh; dataList is still null here, so nothing is cleared.
        loadDataFromServer(true);
    }

    private void initView() {

        this.next = 0;

        UdTypes = new String[]{getResources().getString(R.string.up),getResources().getString(R.string.down)};
        udTypeIndex = 0;

        MarketTypes = new String[]{getResources().getString(R.string.HSX),getResources().getString(R.string.HNX),getResources().getString(R.string.UPCOM),getResources().getString(R.string.all)};
        marketTypeIndex = 3;

        // Hidden on first lookup so the bar shows only while a request is running.
        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            hideProgressContent();
        }
        if (btnUdType == null)
            btnUdType = (Button) findViewById(R.id.btn_ud_market_price_vs_rise_fall);

        if (btnMarketType == null)
            btnMarketType = (Button) findViewById(R.id.btn_market_type_market_price_vs_rise_fall);

        if (lv == null)
            lv = (ListView) findViewById(R.id.lst_market_price_vs_rise_fall);
    }

    private void listener() {
        btnUdType.setOnClickListener(this);
        btnMarketType.setOnClickListener(this);

        // set event scroll view
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once next is 1 and the last row is on screen, e.g. first visible 0 plus 10
                // visible equals 10 in total.
                if (next == 1) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                        // reset status item click
                        resetStatusItemClick();
                        loadDataFromServer(false);
                    }
                }
            }
        });
    }

    // Loads the corresponding data of ud type
    private void loadDataFromServer(boolean isRefresh) {
        // show progress
        showProgressContent();

        byte[] mTransmitData = null;

        // refresh page
        if (isRefresh) {
            // Only a non-empty list drops the adapter. The list is cleared in place and the shown
            // adapter told of it, so the next response replaces it.
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                adapter = null;
            }
        }

        // Cleared before sending so scrolling cannot request the same page again while a reply is
        // pending; a successful reply sets it again.
        this.next = 0;

        // khởi tạo các thông số để gửi lên server
        DSO310070_SEND packet = new DSO310070_SEND();

        packet.setMarketType(marketTypeIndex);
        packet.setUdType(udTypeIndex);

        packet.setIreadCount(10);

        // not refresh page
        if (!isRefresh) {
            // A next-page request carries the saved status and function id 1; a refresh sends
            // neither.
            packet.setStatus(status);
            packet.setFunctionId(1);
        }

        try {
            // parse byte[]
            mTransmitData = packet.build();
            // Reads a big-endian short, ByteBuffer's default order, from bytes 10 and 11. If build
            // throws, nothing is sent and the key keeps its last value.
            requestKey = ByteBuffer.wrap(mTransmitData).getShort(10);
        }catch (Exception ex){

        }

        // gửi dữ liệu
        if (mTransmitData != null) {
            // send message
            sendMessage(mTransmitData, new MessageListener() {
                @Override
                public void onMessage(final boolean sucess, String rcvData, final byte[] rcvByteData) {
                    // Only successful replies of at least 12 bytes, enough to hold the key, are
                    // checked; failed or shorter replies always go on.
                    if (sucess && rcvByteData.length > 11
                            && ByteBuffer.wrap(rcvByteData).getShort(10) != requestKey)
                        return;
                    // The list behind the shown adapter changes on the UI thread only.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed request only hides the progress. next stays 0, so scrolling
                            // does not retry.
                            if (sucess) {
                                // parse data to object
                                DSO310070_RECV res = new DSO310070_RECV();
                                res.decoding(rcvByteData);
                                // add all data to exchange
                                if (dataList == null || dataList.size() == 0) {
                                    dataList = res.getDSO310070_LIST();
                                } else {
                                    for (DSO310070_LIST item : res.getDSO310070_LIST()) {
                                        dataList.add(item);
                                    }
                                }

                                // A reply with next 1 turns scroll loading back on and saves its
                                // status; next 0 ends paging and keeps the old status.
                                next    = res.next;
                                if (next != 0) {
                                    status  = res.status;
                                }
                                // update ui
                                mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
                            } else {
                                hideProgressContent();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ud_market_price_vs_rise_fall:
                // open popup view
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(getParent());
                builderSingle.setTitle("").setItems(UdTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // set selected index type
                        udTypeIndex = which;
                        btnUdType.setText(UdTypes[udTypeIndex]);
                        // reload for data
                        loadDataFromServer(true);
                    }
                });
                builderSingle.show();
                break;
            case R.id.btn_market_type_market_price_vs_rise_fall:
                // open popup view
                AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(getParent());
                builderSingle1.setTitle("")
                        .setItems(MarketTypes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // set selected index type
                                marketTypeIndex = which;
                                btnMarketType.setText(MarketTypes[marketTypeIndex]);
                                // reload for data
                                loadDataFromServer(true);
                            }
                        });
                builderSingle1.show();
                break;
        }
    }

    // show progress
    private void showProgressContent() {
        // The visibility check skips the call when the bar is already shown.
        if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE) {
            mProgressDialog.setVisibility(View.VISIBLE);
        }
    }

    // hide progress
    private void hideProgressContent() {
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Resuming only clears the item click state; rows are not reloaded.
        super.onResume();
        // reset status item click
        resetStatusItemClick();
    }

    // reset status item click
    private void resetStatusItemClick() {
        if (adapter != null) {
            adapter.resetStatusItemClick();
            adapter.notifyDataSetChanged();
        }
    }
}
