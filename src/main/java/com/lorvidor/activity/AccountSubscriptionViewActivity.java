/*
 * Shows the subscription rights of one account as a list with a row count, and lets the user
 * switch account from a popup. Each resume and each account change runs refresh. Refresh empties
 * the rows, sets the count to 0 and sends one DSO930010 request for the current account. The reply
 * comes back through a MessageListener and is decoded there. On the UI thread it then replaces the
 * rows of the single list that the adapter holds.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountSubscriptionAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO930010_LIST;
import com.lorvidor.Protocol.DSO.DSO930010_RECV;
import com.lorvidor.Protocol.DSO.DSO930010_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

/**
 * Rights open for subscription on the selected account (DSO930010).
 */
public class AccountSubscriptionViewActivity extends LorviDorActivity implements View.OnClickListener {

    private TextView txtNameAccount;
    private TextView txtCount;
    private ListView lvSubscription;

    private AccountSubscriptionAdapter adapter;
    private Context mContext;

    /**
     * The adapter gets this list on the first reply. The list is only cleared and refilled, never
     * replaced, so notifyDataSetChanged always redraws its current rows.
     */
    private ArrayList<DSO930010_LIST> listDSO930010_LIST = new ArrayList<DSO930010_LIST>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_subscription);
        mContext = this;

        // The account selection is reset before the views are bound; the first request goes out
        // from onResume, which runs after onCreate.
        Account.resetAccount();
        Account.setDefauld();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void initView() {
        if (txtNameAccount == null)
            txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
        if (txtCount == null)
            txtCount = (TextView) findViewById(R.id.account_subscription_txt_count);
        if (lvSubscription == null)
            lvSubscription = (ListView) findViewById(R.id.lst_account_subscription);

        txtNameAccount.setOnClickListener(this);
    }

    private void refresh() {
        txtNameAccount.setText(Account.getTextAccountMenu());

        // The list is emptied before asking again, so the reply replaces the rows.
        listDSO930010_LIST.clear();
        // The adapter exists only after a first reply; before that the list view has nothing to
        // redraw.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        txtCount.setText("0");

        sendDSO930010();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.account_subscription_txt_name_account) {
            showDialogAccount();
        }
    }

    private void showDialogAccount() {
        if (Account.isEmtyAccount()) return;
        try {
            // The dialog is built on the parent activity that hosts this screen, not on this
            // activity itself.
            final Dialog dialog = new Dialog(getParent());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
            lv.setAdapter(new PopupAdapter(getApplicationContext(), Account.getListAccountMenu()));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the account already selected only closes the popup.
                    if (Account.getIndexAccountMenu() != position) {
                        // A new index changes what Account reports, so refresh both relabels the
                        // header and asks for the newly picked account's rows.
                        Account.setIndexAccount(position);
                        refresh();
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    private void sendDSO930010() {
        if (Account.isEmtyAccount()) return;
        DSO930010_SEND packet = new DSO930010_SEND();
        // The request's account is the account number with the sub number appended directly after
        // it.
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setIreadcount(20);

        byte[] buff = null;
        try {
            // If build throws, buff stays null and nothing is sent, so the list stays empty with a
            // count of 0.
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });
        }
    }

    private void recivePacket(byte[] buff) {
        // A null reply, or one exactly 21 bytes long, is dropped before its name is read.
        if (buff == null || buff.length == 21) return;
        String packetName = Utils.getNamePacket(buff, null, "");
        if (packetName == null || packetName.length() <= 3) return;
        // Characters from index 3 onward are parsed as the packet number, so a name DSO930010
        // gives 930010. A tail that is not numeric throws NumberFormatException.
        int packetNo = Integer.parseInt(packetName.substring(3, packetName.length()));

        switch (packetNo) {
        case 930010:
            final DSO930010_RECV recv930010 = new DSO930010_RECV();
            recv930010.decoding(buff);

            // Decoding runs inside the listener's call; the list, adapter and count are changed
            // only on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // Replies come in request order, so the last one is for the account shown.
                    listDSO930010_LIST.clear();
                    listDSO930010_LIST.addAll(recv930010.list);
                    if (adapter == null) {
                        adapter = new AccountSubscriptionAdapter(mContext, listDSO930010_LIST);
                        lvSubscription.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The count equals the number of rows in this reply, which is also what the
                    // adapter now holds.
                    txtCount.setText(Integer.toString(listDSO930010_LIST.size()));
                }
            });
            break;
        default:
            break;
        }
    }
}
