/*
 * Keeps a live log of matched trades for the issue codes held in JStatus issues. onCreate queues
 * three handler messages that run in order: remove auto 19 for the market index and business
 * codes, remove the auto-11 board registration for the issue codes, and register it again. Each
 * resume rebuilds the code list and registers auto 11 for it, and each pause removes and clears
 * it. Every AUTO11 push becomes a row placed by its matching time so newer trades sit above older
 * ones, then the adapter is created or refreshed.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.lorvidor.Adapter.MarketMatchingAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO401005_DATA_LIST;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.kis.mts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Trading Log
 */
public class MarketMatchingActivity extends LorviDorActivity {

    /**************************************************** variables ********************************************************/
    private Context mContext;
    private ListView lvMatchingList;
    private String pattern = "HH:mm:ss";
    /**
     * Both pushed times and stored matchingTime values are parsed with HH:mm:ss, so rows are
     * ordered by time of day only.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
    private MarketMatchingAdapter adapter;
    private ArrayList<DSO401005_DATA_LIST> dataList;

    /**
     * Issue codes from JStatus, replaced by a new list on each getDataList call and used for both
     * the SYS7FF3 board packets and the auto-11 items.
     */
    private ArrayList<String> rootDataList;

    /**
     * Message codes for mHandler; RECEIVE_AUTO_BOARD repeats the adapter update that recivePacket
     * does.
     */
    private static final int REMOVE_ALL_AUTO_19 = 0;
    private static final int REMOVE_ALL_AUTO_BOARD = 1;
    private static final int REGISTER_ALL_AUTO_BOARD = 2;
    private static final int RECEIVE_AUTO_BOARD = 3;


    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){

                case REMOVE_ALL_AUTO_19:{
                    removeAllAuto19();
                    break;
                }

                case REMOVE_ALL_AUTO_BOARD:{
                    removeAllAutoBoard();
                    break;
                }

                case REGISTER_ALL_AUTO_BOARD:{
                    registerAllAutoBoard();
                    break;
                }

                case RECEIVE_AUTO_BOARD:{
                    if (adapter == null) {
                        adapter = new MarketMatchingAdapter(mContext,dataList);
                        lvMatchingList.setAdapter(adapter);
                    } else if (dataList != null && dataList.size() > 0) {
                        adapter.setData(dataList);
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
        setContentView(R.layout.market_matching);
        mContext = this;
        initView();
        getDataList();

        // getDataList has already run, so the board messages below find rootDataList set.
        mHandler.sendEmptyMessage(REMOVE_ALL_AUTO_19);
        mHandler.sendEmptyMessage(REMOVE_ALL_AUTO_BOARD);
        mHandler.sendEmptyMessage(REGISTER_ALL_AUTO_BOARD);
    }

    @Override
    protected void recivePacket(JPacket packet) {
        super.recivePacket(packet);
        if (packet.getClass().equals(AUTO11.class)) {
            AUTO11 auto = (AUTO11)packet;
            try {

                // If this or any stored time fails to parse, the catch prints the trace and no row
                // is added, but the adapter below is still refreshed.
                Date date = dateFormat.parse(auto.Time);
                int count = 0;
                // continue at the beginning , comparing matching time
                for (DSO401005_DATA_LIST item : dataList) {
                    // Finds the first row not later than the push, since compareTo gives -1 only
                    // when the push is earlier. Rows 10:05, 10:03, 10:01 and a push at 10:04:
                    // 10:05 is skipped (count 1), so the push goes in at 1, giving 10:05, 10:04,
                    // 10:03, 10:01. An equal time goes above the existing row.
                    if (date.compareTo(dateFormat.parse(item.matchingTime)) != -1) {
                        DSO401005_DATA_LIST tmp = new DSO401005_DATA_LIST().mergeFromAuto(auto);
                        // Breaking right after the insert stops the for-each before it touches the
                        // changed list.
                        dataList.add(count, tmp);
                        break;
                    }
                    count++;
                }
                // no position found: append at the end
                if (count == dataList.size()) {
                    // count equals the size only when no row was inserted: the list is empty or
                    // the push is earlier than every row. After an insert the size is always
                    // larger than count.
                    DSO401005_DATA_LIST tmp = new DSO401005_DATA_LIST().mergeFromAuto(auto);
                    dataList.add(tmp);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A null adapter is created even for an empty list; afterwards only a non-empty list
            // updates it.
            if (adapter == null) {
                adapter = new MarketMatchingAdapter(mContext,dataList);
                lvMatchingList.setAdapter(adapter);
            } else if (dataList != null && dataList.size() > 0) {
                adapter.setData(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refesh();

    }
    @Override
    protected void onPause() {
        super.onPause();
        removeAuto11();
        clearAutoItem11();
    }
    /**************************************************** public function **********************************************************/
    public void refesh() {
        getDataList();
        // register the auto
        for(String item : rootDataList)
            addAutoItem11(item);

        registerAuto11();
    }
    /**************************************************** private function **********************************************************/
    private void initView() {
        dataList = new ArrayList<DSO401005_DATA_LIST>();
        if (lvMatchingList == null)
            lvMatchingList = (ListView) findViewById(R.id.lst_stock_market_matching);
    }

    private void getDataList() {
        rootDataList = new ArrayList<String>();
        // Without issues the list stays empty, and the board methods then send nothing.
        if (JStatus.shared().issues!= null) {
            for (HashMap<String, Object> issue : JStatus.shared().issues) {
                rootDataList.add((String)issue.get("CODE"));
            }
        } // end issues

    }

    private void removeAllAuto19()
    {
        SYS7FF3_SEND send = new SYS7FF3_SEND();
        send.setCommand((byte)0x04);
        send.setType((byte)0x19);
        send.setStringNumByte(4);
        ArrayList<String> autoIdx = new ArrayList<String>();

        // The removal covers every market index code plus the CODE of each JStatus business entry.
        // If build throws, bytes stays null and nothing is sent.
        String[] listIndex = getResources().getStringArray(R.array.market_code_index);
        for (int i = 0 ;i < listIndex.length;i++) {
            autoIdx.add(listIndex[i]);
        }
        for (HashMap bu : JStatus.shared().business) {
            autoIdx.add(bu.get("CODE").toString());
        }
        send.setItems(autoIdx);

        if (autoIdx.size() > 0) {
            byte[]bytes = null;
            try
            {
                bytes = send.build();
            }catch (Exception ex){}

            if (bytes != null)
                sendMessage(bytes);
        }
    }

    private void removeAllAutoBoard()
    {
        // Same packet as registerAllAutoBoard except command 0x04 instead of 0x03; sent only when
        // there is at least one code.
        SYS7FF3_SEND send = new SYS7FF3_SEND();
        send.setCommand((byte)0x04);
        send.setType((byte)0x11);
        send.setStringNumByte(12);
        send.setItems(rootDataList);

        if (rootDataList.size() > 0) {
            byte[]bytes = null;
            try
            {
                bytes = send.build();
            }catch (Exception ex){}

            if (bytes != null)
                sendMessage(bytes);
        }
        // Registers again right after the removal, with the same code list.
        registerAllAutoBoard();
    }

    private void registerAllAutoBoard() {

        SYS7FF3_SEND send = new SYS7FF3_SEND();
        send.setCommand((byte)0x03);
        send.setType((byte)0x11);
        send.setStringNumByte(12);
        send.setItems(rootDataList);

        if (rootDataList.size()>0) {
            byte[]bytes = null;
            try
            {
                bytes = send.build();
            }catch (Exception ex){}

            if (bytes !=null)
                sendMessage(bytes);
        }
    }


}
