/*
 * Shows DSO350020 rows for the code in sym and loads them page by page. onResume settles sym and
 * calls refresh, which empties the shown rows, resets next and sends the first request. The reply
 * listener appends the rows on the UI thread and stores the reply's next and status. The scroll
 * listener sends the following request only while next is positive. The button opens
 * SearchStockActivity; the code chosen there is taken from Constant.searchSym on the next resume.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketStockTimeZoneAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO350020_LIST;
import com.lorvidor.Protocol.DSO.DSO350020_RECV;
import com.lorvidor.Protocol.DSO.DSO350020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Lists DSO350020 records for the code held in sym, 19 rows per request, and asks for the next
 * page when the list is scrolled to its last row.
 */
public class MarketStockTimeZoneActivity extends LorviDorActivity implements View.OnClickListener {

    private AutofitTextView tvTitle;
    private Button btnCodeName;
    private String sym;
    private ListView lvTimeZone;
    /**
     * Paging state from the last reply whose next was non-zero; it goes into the request only when
     * a follow-up page is asked for.
     */
    private int status;
    /**
     * Gate for paging: -1 after refresh and after each follow-up send, the reply's next once a
     * reply with rows arrives; only a positive value lets scrolling load more.
     */
    private int next = -1;
    /**
     * Request key of the last request sent. Every reply reaches the listener of the last request,
     * so a reply that carries another key answers an earlier request and is ignored.
     */
    private short requestKey;
    private ArrayList<DSO350020_LIST> dataList;
    private MarketStockTimeZoneAdapter timeZoneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_stock_time_zone_view);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the code comes from preferences, with "AAM" as the default. On later
        // resumes a non-empty Constant.searchSym wins; otherwise sym is written back to it.
        if (sym == null) {
            sym = PreferenceUtils.getString(
                    getApplicationContext(), "pref current price code", "AAM");
        } else {
            if (!(Constant.searchSym.equals(""))) {
                sym = Constant.searchSym;
            } else {
                Constant.searchSym = sym;
            }
        }
        // Every resume reloads from the first page, even when sym did not change.
        refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_account:
                Intent intent = new Intent(getApplicationContext(),
                        SearchStockActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initView() {
        if (tvTitle == null) {
            tvTitle = (AutofitTextView) findViewById(R.id.textview_title);
        }
        if (btnCodeName == null) {
            btnCodeName = (Button) findViewById(R.id.btn_account);
        }
        btnCodeName.setOnClickListener(this);
        if (lvTimeZone == null) {
            lvTimeZone = (ListView) findViewById(R.id.lv_macket_stock_time_zone);
        }
        lvTimeZone.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll fires repeatedly while the bottom is in view, and sendDSO350020 drops
                // next to -1 before sending, so this guard allows one send per reply. Example:
                // firstVisibleItem 10 + visibleItemCount 9 == totalItemCount 19 triggers the load.
                if (next > 0 && totalItemCount > 0) {
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        sendDSO350020();
                    }
                }
            }
        });
    }

    /**
     * The same dataList object is kept but emptied, and the adapter is detached from it, so the
     * first reply for a new code starts from zero rows instead of appending to the old code's
     * rows.
     */
    private void refresh() {
        if (dataList != null) {
            dataList.clear();
        }
        if (btnCodeName != null) {
            btnCodeName.setText(sym);
        }
        if (timeZoneAdapter != null) {
            timeZoneAdapter.setData(null);
            timeZoneAdapter.notifyDataSetChanged();
        }
        // With next at -1 the request goes out without a status, which asks for the first page.
        next = -1;
        sendDSO350020();
    }

    private void sendDSO350020() {
        if (sym != null) {
            DSO350020_SEND dso350020Send = new DSO350020_SEND();
            dso350020Send.setEtfCode(sym);
            dso350020Send.setIreadcount(19);
            // Only a follow-up page carries status; resetting next here also stops further scroll
            // sends until a reply sets it again.
            if (next > 0) {
                next = -1;
                dso350020Send.setStatus(status);
            }
            byte[] send = null;
            try {
                send = dso350020Send.build();
            } catch (Exception e1) {

            }
            if (send != null) {
                // Reads bytes 10 and 11 as a big-endian short (ByteBuffer's default order);
                // replies are matched at the same offset.
                requestKey = ByteBuffer.wrap(send).getShort(10);
                sendMessage(send, new MessageListener() {
                    @Override
                    public void onMessage(boolean blnCheckError, String strMessage,
                                          byte[] byteArrMessage) {
                        String pckCode = Utils.getNamePacket(byteArrMessage, null, "");
                        // Replies with another packet name are dropped.
                        if (pckCode.equals("DSO350020")) {
                            final DSO350020_RECV dso350020Recv =
                                    new DSO350020_RECV();
                            dso350020Recv.decoding(byteArrMessage);
                            // An empty page changes nothing: next stays at or below zero from the
                            // send, so scrolling can no longer request more.
                            if (dso350020Recv.list.size() > 0) {
                                // dataList grows on the UI thread, and the adapter gets the
                                // same list reference there.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (ByteBuffer.wrap(byteArrMessage).getShort(10) != requestKey) {
                                            return;
                                        }
                                        if (dataList == null) {
                                            dataList = new ArrayList<DSO350020_LIST>();
                                            dataList.addAll(dso350020Recv.list);
                                        } else {
                                            dataList.addAll(dso350020Recv.list);
                                        }
                                        if (timeZoneAdapter == null) {
                                            timeZoneAdapter = new MarketStockTimeZoneAdapter(getApplicationContext(), dataList);
                                            lvTimeZone.setAdapter(timeZoneAdapter);
                                        } else {
                                            timeZoneAdapter.setData(dataList);
                                            timeZoneAdapter.notifyDataSetChanged();
                                        }
                                        // next is copied even when it is zero, which ends paging;
                                        // status is only replaced while another page exists.
                                        next = dso350020Recv.next;
                                        if (next != 0) {
                                            status = dso350020Recv.status;
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

}
