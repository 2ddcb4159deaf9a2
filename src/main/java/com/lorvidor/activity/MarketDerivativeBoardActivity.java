/*
 * Shows a paged board of derivative quotes and keeps its rows live. Each resume clears the rows
 * and the auto-28 registration, then asks for the first page of DSO110020 for market type 1 and
 * index code "401". Each reply is appended to dataList, every listed code is registered for auto
 * 28 again, and a non-zero next stores the status for the following page. That page is requested
 * when the list is scrolled to its end, or when a DSO380010 reply arrives while the board is
 * shown. AUTO28 pushes rewrite the matching row in place, and pausing drops both the auto-19 and
 * auto-28 registrations.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketBoardDerivativeAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.AUTO.AUTO28;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO110020_LIST;
import com.lorvidor.Protocol.DSO.DSO110020_RECV;
import com.lorvidor.Protocol.DSO.DSO110020_SEND;
import com.lorvidor.Protocol.DSO.DSO360010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_RECV;
import com.lorvidor.Protocol.DSO.DSO380010_SEND;
import com.lorvidor.Protocol.DSO.TFLOAT;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description market_board_derivative
 */
public class MarketDerivativeBoardActivity extends LorviDorActivity implements View.OnClickListener {

    /**************************************************** variables ********************************************************/
    private int index = -1;
    private Context mContext;

    //region Derivative Board
    private ArrayList<DSO110020_LIST> dataList = new ArrayList<DSO110020_LIST>();
    /**
     * 1 while the last board reply announced a page that has not been requested yet, otherwise 0.
     * The scroll listener and the DSO380010 branch read it, and loadBottomBoardInfo sets it back
     * to 0 as it sends, so each reply allows one follow-up request.
     */
    private int next = 0;
    /**
     * Status from the last reply with a non-zero next; it goes back in the next-page request and
     * is emptied on refresh.
     */
    private String status = "";
    //endregion


    private ListView lvBottomTable;
    private int marketTypeIndexSelected;
    private String[] listIndex;       // code index
    private String[] listIndexName;   // name index
    private Timer timer;
    private TimerTask timerTask;
    private static Boolean isTopLoadFinish      = true;
    private static Boolean isBotomLoadFinish    = isTopLoadFinish;
    private MarketBoardDerivativeAdapter adapter;
    /**
     * True between onResume and onPause; a DSO380010 reply requests a page only while it is set.
     */
    private boolean isShown = false;

    /*********************************************** implement for activity *************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_board_derivative);
        mContext = this;
        initView();
        listener();
    }

    @Override
    protected void recivePacket(JPacket packet) {
        // Branches compare the exact runtime class, so a subclass of one of these packet types
        // matches no branch.
        super.recivePacket(packet);
        if (packet.getClass().equals(DSO380010_RECV.class)){
            DSO380010_RECV recv = (DSO380010_RECV) packet;

            Utils.getPriceTrend(Double.valueOf(recv.getLastchange()));
            // A DSO380010 response also sends a board request while the board is shown, but only
            // when a page is pending (next is 1), so that request is for the next page.
            if (isShown && next == 1) loadBottomBoardInfo();

        } else if (packet.getClass().equals(DSO360010_RECV.class)){
            DSO360010_RECV recv = (DSO360010_RECV)packet;

        } else if (packet.getClass().equals(DSO110020_RECV.class)) {
            DSO110020_RECV recv = (DSO110020_RECV) packet;

            // A reply without a list changes no rows but can still set next below.
            if (recv.listDSO11002 != null) {
                // remove all code old
                removeAllAutoBoard();
                // lazy-load data
                if (adapter != null && dataList != null) {
                    // Usual path, because refresh creates the adapter before the first request.
                    // Rows are appended to the shared dataList, so earlier pages stay above the
                    // new one.
                    if (adapter != null && dataList != null) {
                        // add all
                        for (DSO110020_LIST item : recv.listDSO11002)
                            dataList.add(item);

                        // reset for adapter
                        adapter.setData(dataList);
                        // reset status item click
                        adapter.resetStatusItemClick();
                        // update
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    // move the first item into the list before creating the adapter
                    dataList.add(recv.listDSO11002.get(0));
                    // The first row is moved out of the reply before the adapter is built, so the
                    // loop below adds it only once.
                    recv.listDSO11002.remove(0);
                    adapter = new MarketBoardDerivativeAdapter(mContext , dataList);
                    lvBottomTable.setAdapter(adapter);

                    // add all
                    for (DSO110020_LIST item : recv.listDSO11002)
                        dataList.add(item);

                    // reset for adapter
                    adapter.setData(dataList);
                    // reset status item click
                    adapter.resetStatusItemClick();
                    // update
                    adapter.notifyDataSetChanged();
                }
                // register all code new
                registerAutoBoard();
            }

            // next is only raised here; a last page with next 0 leaves it at the 0 set when the
            // request was sent, which ends paging.
            if (recv.next != 0) {
                status = recv.status;
                next = 1;
            }

        } else if (packet.getClass().equals(AUTO28.class)) {
            AUTO28 auto = (AUTO28)packet;

            if (auto != null)
            {
                if (dataList != null && dataList.size() > 0)
                {
                    if (adapter != null)
                    {
                        // Linear search for the first row whose stkcd equals the pushed code with
                        // surrounding spaces trimmed. Only that row changes, and a push for a code
                        // not on the board is ignored.
                        int iTarget = -1;
                        DSO110020_LIST itemTarget = null;

                        // get index data
                        for (int i = 0, count = dataList.size(); i < count; i++)
                        {
                            if (dataList.get(i).stkcd.equals(auto.ShortCode.trim()))
                            {
                                iTarget = i;
                                itemTarget = dataList.get(i);
                                break;
                            }
                        }

                        // Prices are stored as integers scaled by 100: a pushed Last of 25.5
                        // becomes a TINT value of 2550 with the same index, and a Change of -0.3
                        // becomes -30. Rate is copied unscaled.
                        if (itemTarget != null) {
                            //- Last
                            itemTarget.last = tFloatToTINT(auto.Last);
                            //- Change (x100)
                            itemTarget.change.setValue(Math.round(auto.Change * 100));
                            //- Rate
                            itemTarget.rate = auto.Rate;
                            //- totvolume
                            itemTarget.totvolume = longToInt(auto.Volume);

                            // refresh data
                            dataList.set(iTarget, itemTarget);

                            // reset for adapter
                            adapter.setData(dataList, itemTarget.stkcd);
                            // update
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
    /**************************************************** private function **********************************************************/
    private int longToInt(long l) {
        // A volume of 3,000,000,000 is above Integer.MAX_VALUE (2,147,483,647), so it throws here
        // instead of wrapping to a negative int.
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            throw new IllegalArgumentException
                    (l + " cannot be cast to int without changing its value.");
        }
        return (int) l;
    }

    private TINT tFloatToTINT(TFLOAT tfloat)
    {
        // Multiplies by 100 and rounds to the nearest integer, keeping the TFLOAT's index: 12.34
        // gives 1234.
        return new TINT(tfloat.getIndex(), Math.round(tfloat.getValue() * 100));
    }

    private void initView() {

        marketTypeIndexSelected = 0;
        // get list market code
        listIndex = getResources().getStringArray(R.array.market_code_index);
        // get list market name
        listIndexName = getResources().getStringArray(R.array.market_title_index);

        if (lvBottomTable == null) {
            lvBottomTable = (ListView) findViewById(R.id.lst_stock_market_board);
        }
    }

    private void listener() {

        // set event scroll view
        lvBottomTable.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is on screen, e.g. first visible 10 plus 5 visible
                // equals 15 in total. Scroll callbacks keep arriving, but the request clears next,
                // so only one is sent until the reply sets next again.
                if (next == 1) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
                        loadBottomBoardInfo();
                    }
                }
            }
        });
    }

    private void loadTopViewInfo() {

        DSO380010_SEND item = new DSO380010_SEND();

        // index must be a valid position in listIndex; refresh turns the starting -1 into 0.
        String code = listIndex[index];

        item.setIndexCode(code);

        addAutoItem19(code);
        try {
            sendMessage(item.getBytes());
        }catch (Exception e){

        }
    }

    /**
     * Called from both the scroll listener and recivePacket; synchronized keeps each call's check
     * and reset of next from interleaving with another call.
     */
    private synchronized void loadBottomBoardInfo() {
        DSO110020_SEND item = new DSO110020_SEND();

        item.setMkttype(1);

        item.setLngtype(Constant.Language);

        item.setIdxcode("401");

        // With a page pending this becomes a continuation request carrying the saved status and
        // function id 1; otherwise it asks for the first page.
        if (next == 1) {
            next = 0;
            item.setStatus(status);
            item.setFunctionId(1);
        }

        sendMessage(item);
    }

    private void removeAllAutoBoard() {

        // remove last code
        removeAuto28();
    }

    /**
     * Registers every code now in dataList, not just the new page, because the reply branch
     * removed the auto-28 registration before appending.
     */
    private void registerAutoBoard() {
        // register code new
        if (dataList != null) {
            for (DSO110020_LIST item : dataList)
                addAutoItem28(item.stkcd);

            // register refresh market
            registerAuto28();
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.market_board_tv_name:
                if (marketTypeIndexSelected == 1) {
                    try {

                        ArrayList<String> dialogList = new ArrayList<String>();
                        // Names from position 3 onward fill the dialog, so row id maps back to
                        // index id + 3: tapping the third row (id 2) selects index 5.
                        for (int i = 3, count = listIndex.length; i < count; i++) {
                            dialogList.add(listIndexName[i]);
                        }

                        // Built on the parent activity; any exception while building or showing
                        // the dialog is swallowed and nothing opens.
                        final Dialog dialog = new Dialog(getParent());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);

                        ListView dialogListView = (ListView) dialog.findViewById(R.id.dialoglist);
                        dialogListView.setAdapter(new PopupAdapter(getApplicationContext(), dialogList));
                        dialogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View view, int id, long arg3) {
                                // set index
                                index = id + 3;
                                // reset for adapter
                                refresh();
                                // dismiss dialog
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                    } catch (Exception ex) {

                    }
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isShown = true;
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so a DSO380010 reply arriving later no longer requests pages.
        isShown = false;
        removeAuto19();
        clearAutoItem19();

        removeAuto28();
        clearAutoItem28();
    }

    // reset status item click
    private void resetStatusItemClick() {
        if (adapter != null) {
            adapter.resetStatusItemClick();
            adapter.notifyDataSetChanged();
        }
    }

    // refresh
    private void refresh() {

        resetStatusItemClick();

        // Only the first refresh picks index 0; later ones keep the index chosen in the dialog.
        if (index == -1) {
            index = 0;
        }

        // reset for adapter
        if (adapter == null) {
            // Starts with null data, so the board is empty until the first reply fills dataList.
            adapter = new MarketBoardDerivativeAdapter(mContext , null);
            lvBottomTable.setAdapter(adapter);
        } else {
            adapter.setData(null);
            adapter.resetStatusItemClick();
            // update
            adapter.notifyDataSetChanged();
        }

        if (dataList != null) {
            // remove last code
            removeAllAutoBoard();
            dataList.clear();
        }

        status = "";
        // status and next are reset before sending so the request is for the first page, not a
        // continuation of the old board.
        next = 0;
        loadBottomBoardInfo();
    }
}
