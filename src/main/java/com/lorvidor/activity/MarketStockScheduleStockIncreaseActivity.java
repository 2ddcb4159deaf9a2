/*
 * Shows a paged list of scheduled share increases for one symbol, filtered by market, increase
 * mode and sort order. The symbol arrives through the shared Constant search fields, which
 * onResume reads before it asks for the first page. Each request carries the three selected
 * indices and, for a later page, the status of the last reply. The request's header key at byte
 * offset 10 is remembered, and a successful reply with another key is dropped. Replies are parsed
 * and appended on the UI thread, then a handler message builds or refreshes the adapter, and
 * scrolling to the end asks for the next page while the last reply reports one.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.MarketStockScheduleStockIncreaseAdapter;
import com.lorvidor.Protocol.DSO.DSO330030_RECV;
import com.lorvidor.Protocol.DSO.DSO330030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class MarketStockScheduleStockIncreaseActivity extends LorviDorActivity implements View.OnClickListener {

    private Context mContext;

    // btn_stock_selected_schedule_stock_increase
    private Button btnStockSelected;
    // btn_market_selectedstock_schedule_stock_increase
    private Button btnMarketSelected;
    // btn_inc_selected_schedule_stock_increase
    private Button btnIncSelected;
    // btn_sorting_selected_schedule_stock_increase
    private Button btnSortingSelected;
    private ListView lv;
    private ProgressBar mProgressDialog;
    private TextView tvTitle;

    // data
    private int marketSelectedIndex;
    private String[] marketSelectedList;

    private int incSelectedIndex;
    private String[] incSelectedList;

    private int sortingSelectedIndex;
    private String[] sortingSelectedList;

    private static final int LOAD_DATA = 0;
    /**
     * The message code that mHandler acts on to hide the spinner and show the rows.
     */
    private final int SETUP_LIST_VIEW = 0;

    /**
     * Code of the symbol being shown; while it is empty loadDataFromServer sends nothing.
     */
    private String stock = "";
    /**
     * Detail text of the symbol last taken over, compared in onResume with
     * Constant.searchSymDetail to notice a new choice.
     */
    private String stockDetail = "";

    /**
     * Rows of every page received since the last reset. It is changed and read on the UI thread,
     * and the adapter is given this same list.
     */
    private ArrayList<DSO330030_RECV.ListItem> dataList = new ArrayList<DSO330030_RECV.ListItem>();
    /**
     * True when the last reply reported a further page; loadDataFromServer clears it before each
     * send.
     */
    private boolean next = false;
    /**
     * Paging status from the last successful reply, sent back to ask for the page after it.
     */
    private DSO330030_RECV.Status status = null;
    /** Header key of the last request; a reply to an earlier one is dropped. */
    private volatile short requestKey;

    /**
     * Created on the first reply that has rows, and reused after that.
     */
    private MarketStockScheduleStockIncreaseAdapter adapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_stock_increase);

        mContext = this;
        stock = "";

        initView();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new detail text that is not empty replaces the symbol and button text. An empty shared
        // detail instead gets this screen's symbol written back into Constant.searchSym. If
        // nothing changed, both branches are skipped.
        if (!stockDetail.equals(Constant.searchSymDetail)) {
            if (!Constant.searchSymDetail.equals("")) {
                stock = Constant.searchSym;
                stockDetail = Constant.searchSymDetail;
                btnStockSelected.setText(stockDetail);
            } else {
                Constant.searchSym = stock;
            }
        }

        // The first page is requested again on every resume, whether or not the symbol changed.
        // Before any symbol is chosen this returns at once.
        loadDataFromServer(true);
    }

    private void initView() {

        // The position of a choice is sent as is by setMarket, setMode and setSortType, so the
        // order of these arrays is part of the request.
        marketSelectedList = new String[] {
                getResources().getString(R.string.HSX),
                getResources().getString(R.string.HNX),
                getResources().getString(R.string.UPCOM),
                getResources().getString(R.string.all)
        };
        incSelectedList = new String[] {
                getResources().getString(R.string.increase_with_consideration),
                getResources().getString(R.string.increase_without_consideration),
                getResources().getString(R.string.all)
        };
        sortingSelectedList = new String[] {
                getResources().getString(R.string.sorting_of_base_date),
                getResources().getString(R.string.sorting_of_symbol),
                getResources().getString(R.string.sorting_of_allocation_rate)
        };

        // Defaults by position in the arrays above: 3 is all markets, 2 is every increase mode, 0
        // sorts by base date.
        marketSelectedIndex = 3;
        incSelectedIndex = 2;
        sortingSelectedIndex = 0;

        // Each view is looked up only once, and the spinner starts hidden until a request is sent.
        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            hideProgressContent();
        }
        if (tvTitle == null) {
            tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
            tvTitle.setText(getResources().getText(R.string.schedule_stock_increase));
        }
        if (btnStockSelected == null) {
            btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_schedule_stock_increase);
        }
        if (btnMarketSelected == null) {
            btnMarketSelected = (Button) findViewById(R.id.btn_market_selectedstock_schedule_stock_increase);
            btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);
        }
        if (btnIncSelected == null) {
            btnIncSelected = (Button) findViewById(R.id.btn_inc_selected_schedule_stock_increase);
            btnIncSelected.setText(incSelectedList[incSelectedIndex]);
        }
        if (btnSortingSelected == null) {
            btnSortingSelected = (Button) findViewById(R.id.btn_sorting_selected_schedule_stock_increase);
            btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
        }
        if (lv == null) {
            lv = (ListView) findViewById(R.id.lst_schedule_stock_increase);
        }
    }

    private void listener() {
        btnStockSelected.setOnClickListener(this);
        btnMarketSelected.setOnClickListener(this);
        btnIncSelected.setOnClickListener(this);
        btnSortingSelected.setOnClickListener(this);
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                // The last row on screen asks for the next page while the last reply said there is
                // one. next is cleared when a request is sent, so one page is asked for at a time.
                if (next && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                    loadDataFromServer(false);
                }
            }
        });
    }

    private void showSearchStockView() {
        // onResume picks up the choice made on this screen once Constant.searchSymDetail differs
        // from stockDetail.
        Intent intent = new Intent(mContext, SearchStockActivity.class);
        startActivity(intent);
    }

    private void showProgressContent() {
        // The spinner is made visible only if it is not already.
        if (mProgressDialog != null && mProgressDialog.getVisibility() != View.VISIBLE)
            mProgressDialog.setVisibility(View.VISIBLE);
    }

    private void hideProgressContent() {
        if (mProgressDialog != null)
            mProgressDialog.setVisibility(View.GONE);
    }

    /**
     * Rows are shown only when the list has some. After a reset that brings no rows, the adapter
     * keeps the null data set before sending, so the list stays empty.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (message.what == SETUP_LIST_VIEW) {
                hideProgressContent();
                // The first time there are rows the adapter is built on dataList. Later replies
                // hand it the same list again and redraw.
                if (adapter == null && dataList != null && dataList.size() > 0) {
                    adapter = new MarketStockScheduleStockIncreaseAdapter(mContext, dataList);
                    lv.setAdapter(adapter);
                } else if (dataList != null && dataList.size() > 0) {
                    adapter.setData(dataList);
                    adapter.notifyDataSetChanged();
                }
            }
            // Returning false leaves the message to the handler's own handleMessage.
            return false;
        }
    });

    private void loadDataFromServer(boolean needReset) {
        // Without a symbol nothing is sent, and the spinner is left as it is.
        if (TextUtils.isEmpty(stock))
            return;

        // Old rows are cleared before sending so they are not shown under the new filters while
        // waiting. A next page keeps them.
        if (needReset && adapter != null) {
            adapter.setData(null);
            adapter.notifyDataSetChanged();
        }

        if (needReset && dataList != null) {
            dataList.clear();
        }
        next = false;

        showProgressContent();
        byte[] byteArr = null;

        DSO330030_SEND send = new DSO330030_SEND();
        send.setCode(stock);
        send.setMarket(marketSelectedIndex);
        send.setMode(incSelectedIndex);
        send.setSortType(sortingSelectedIndex);
        // Ten rows are asked for per page.
        send.setReadCount(10);
        if (!needReset) {
            // A next page goes on from the status of the last reply.
            send.setStatus(status);
        }

        // Any exception while building the packet leaves byteArr null, so the spinner is hidden
        // and nothing is sent.
        try {
            byteArr = send.getBytes();
            // ByteBuffer reads big-endian by default, so the key is bytes 10 and 11 of the packet
            // taken as a short.
            requestKey = ByteBuffer.wrap(byteArr).getShort(10);
        } catch (Exception e) {
        }

        if (byteArr != null) {
            this.sendMessage(byteArr, new MessageListener() {

                @Override
                public void onMessage(final boolean success, String message, final byte[] byteArrMessage) {
                    // This check runs on the listener's thread before the switch to the UI thread,
                    // which is why requestKey is volatile. Failed replies and replies of 11 bytes
                    // or fewer are not filtered and still reach the handler.
                    if (success && byteArrMessage.length > 11
                            && ByteBuffer.wrap(byteArrMessage).getShort(10) != requestKey)
                        return;
                    // The rows are added on the UI thread, where the adapter reads the list.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (success) {
                                DSO330030_RECV recv = new DSO330030_RECV(byteArrMessage);
                                if (dataList == null)
                                    dataList = new ArrayList<DSO330030_RECV.ListItem>();
                                // Rows are appended to a list emptied before the first page,
                                // so it holds only the pages of this symbol and these filters.
                                dataList.addAll(Arrays.asList(recv.getList()));
                                // hasNext and getStatus together decide whether scrolling asks for
                                // more, and from where.
                                next = recv.hasNext();
                                status = recv.getStatus();
                            }
                            // Sent on failure too, so the spinner is hidden even when no rows are
                            // added.
                            mHandler.sendEmptyMessage(SETUP_LIST_VIEW);
                        }
                    });
                }
            });
        } else {
            hideProgressContent();
        }
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = null;

        // Each filter dialog stores the chosen position, shows its label and reloads from the
        // first page. The symbol button opens the search screen instead.
        switch (v.getId()) {
            case R.id.btn_stock_selected_schedule_stock_increase:
                showSearchStockView();
                break;
            case R.id.btn_market_selectedstock_schedule_stock_increase:
                // Dialogs are built on the parent activity that hosts this screen.
                builder = new AlertDialog.Builder(getParent());
                builder.setTitle("")
                        .setItems(marketSelectedList, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                marketSelectedIndex = which;
                                btnMarketSelected.setText(marketSelectedList[marketSelectedIndex]);
                                loadDataFromServer(true);
                            }
                        });
                builder.show();
                break;
            case R.id.btn_inc_selected_schedule_stock_increase:
                builder = new AlertDialog.Builder(getParent());
                builder.setTitle("").setItems(incSelectedList, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        incSelectedIndex = which;
                        btnIncSelected.setText(incSelectedList[incSelectedIndex]);
                        loadDataFromServer(true);
                    }
                });
                builder.show();
                break;
            case R.id.btn_sorting_selected_schedule_stock_increase:
                builder = new AlertDialog.Builder(getParent());
                builder.setTitle("")
                        .setItems(sortingSelectedList, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                sortingSelectedIndex = which;
                                btnSortingSelected.setText(sortingSelectedList[sortingSelectedIndex]);
                                loadDataFromServer(true);
                            }
                        });
                builder.show();
                break;
            default:
                break;
        }
    }
}
