/*
 * Shows and runs transfers of cash between sub-accounts, with one tab for entering a transfer and
 * one for listing past transfers in a date range. Each request (940010, 940013, 940030, 920022) is
 * built from the account labels and fields on screen, sent through sendMessage, and the reply
 * comes back into recivePacket. recivePacket decodes the reply and posts the screen updates to the
 * UI thread. The from-account, to-account and derivative-account labels are the shared state:
 * every request takes its account and sub numbers from the fixed character positions of those
 * labels. The flagSub field decides which account list the to-account popup offers.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.FundTransferMainSubAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO920022_RECV;
import com.lorvidor.Protocol.DSO.DSO920022_SEND;
import com.lorvidor.Protocol.DSO.DSO940010_RECV;
import com.lorvidor.Protocol.DSO.DSO940010_SEND;
import com.lorvidor.Protocol.DSO.DSO940013_RECV;
import com.lorvidor.Protocol.DSO.DSO940013_SEND;
import com.lorvidor.Protocol.DSO.DSO940030_RECV;
import com.lorvidor.Protocol.DSO.DSO940030_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AccountAll;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Runs inside a TabGroupActivity parent, which initView takes from getParent(). Dialogs and
 * UI-thread posts go through that parent, so most methods return early when it is null.
 */
public class AccountDerivativesTransferViewActivity extends LorviDorActivity implements View.OnClickListener {
    private TabGroupActivity tabGroupActivity;

    /**
     * Tab identifiers that refresh() switches on; they are also the values stored in BTN_SETLECED.
     */
    private final int BTN_FUND_SETLECED = 0;
    private final int BTN_LIST_SETLECED = 1;
    /**
     * -1 means no tab has been shown yet; onResume changes it to the fund tab before the first
     * refresh.
     */
    private int BTN_SETLECED = -1;

    private LinearLayout tabTransfer;
    private LinearLayout tabList;
    private Button btnFund;
    private Button btnList;
    private TextView txtNameAccount, txtNameFromAccount, txtNameToAccount;
    private Button btnConfirm;
    private Button btnClear;
    private TextView txtFromAvaliable;
    private TextView txtFromTotal;
    private TextView txtToAvaliable;
    private TextView txtToTotal;
    private EditText amountTranfer;
    private TextView txtFromDate;
    private TextView txtToDate;
    private ListView listFundTransfer;
    private int selectAccIndex = -1;
    /**
     * Tells the shared mDateSetListener which date field the open picker edits; the two date click
     * handlers set it just before they open the picker.
     */
    private boolean mIsFromDate = false;
    /**
     * The Date objects seed the picker's starting day, while the matching strings hold the
     * Utils.getDateCurrent form that is sent in the 920022 request.
     */
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    private String mFromDate;
    private String mToDate;
    /**
     * True when the from account is the sub-80 entry; the to-account popup then lists Account
     * entries instead of AccountDerivative entries.
     */
    private boolean flagSub = true;
    /**
     * Row index passed to the transfer-list adapter as the selected row; it is reset to 0 whenever
     * a new list arrives.
     */
    private int indexCancelRequest = -1;
    private FundTransferMainSubAdapter fundTransferAdapter;
    /**
     * Last decoded replies; the list's item-click handler reads received920022 to check the tapped
     * row.
     */
    private DSO940010_RECV received940010;
    private DSO940013_RECV received940013;
    private DSO920022_RECV received920022;
    /**
     * Handler object
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            int what = msg.what;
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_derivatives_transfer);
        // The derivative account state is reset and defaulted before initView, because initView
        // reads the account label text from it.
        AccountDerivative.resetAccountBank();
        AccountDerivative.setDefauld();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The derivative account selection is reset whenever the screen leaves the foreground.
        AccountDerivative.resetAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (BTN_SETLECED == -1)
            BTN_SETLECED = 0;// first load
        // Called on every resume, so the selected tab reloads its balances or its list each time
        // the user comes back to this screen.
        refresh();
    }

    /**
     * Switches the visible tab, swaps the pressed and ready colours of the two tab buttons, and
     * starts the requests that tab needs; replies fill the views later through recivePacket.
     */
    private void refresh() {
        switch (BTN_SETLECED) {
        case BTN_FUND_SETLECED:
            tabTransfer.setVisibility(View.VISIBLE);
            tabList.setVisibility(View.GONE);
            btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            // load summary account
            sendDSO940010();
            // Both balance requests go out together; their replies may arrive in either order,
            // since each updates only its own pair of text views.
            sendDSO940013();
            break;

        case BTN_LIST_SETLECED:
            tabTransfer.setVisibility(View.GONE);
            tabList.setVisibility(View.VISIBLE);
            btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
            // The list request uses the date range currently held in mFromDate and mToDate.
            loadListTransferDSO920020();
            break;

        default:
            break;
        }
    }

    /**
     * Each view is looked up only while its field is still null, so a second call keeps the
     * existing views. The click listeners are attached at the end through listener().
     */
    private void initView() {

        tabGroupActivity = (TabGroupActivity) getParent();

        tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_transfer);
        tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_list);

        if (null == txtNameAccount) {
            txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
            txtNameAccount.setText(AccountDerivative.getTextAccountMenu());
        }

        if (null == txtNameFromAccount) {
            txtNameFromAccount = (TextView) findViewById(R.id.txt_name_from_account);
            // The from account starts at the first AccountAll entry whose sub number is "80", and
            // AccountAll's selected index is set to that same position.
            AccountAll.setIndexAccount(findPositionSub80());
            // Labels are cut to 13 characters: characters 0–9 hold the account number, character
            // 10 is skipped, and characters 11–12 hold the two-digit sub number that the requests
            // read back.
            txtNameFromAccount.setText(AccountAll.getListAccountMenu().get(findPositionSub80()).substring(0, 13));
        }

        if (null == txtNameToAccount) {
            txtNameToAccount = (TextView) findViewById(R.id.txt_name_to_account);
            // The to account starts as the first Account entry, which matches flagSub's initial
            // value of true.
            txtNameToAccount.setText(Account.getListAccountMenu().get(0).substring(0, 13));
        }

        if (null == txtFromTotal)
            txtFromTotal = (TextView) findViewById(R.id.from_account_total);

        if (null == txtFromAvaliable)
            txtFromAvaliable = (TextView) findViewById(R.id.from_account_avaliable);

        if (null == txtToTotal)
            txtToTotal = (TextView) findViewById(R.id.to_account_total);

        if (null == txtToAvaliable)
            txtToAvaliable = (TextView) findViewById(R.id.to_account_avaliable);

        if (null == amountTranfer)
            amountTranfer = (EditText) findViewById(R.id.transfer_amount);

        if (null == txtFromDate)
            txtFromDate = (TextView) findViewById(R.id.fund_transfer_list_start_date);

        if (null == txtToDate)
            txtToDate = (TextView) findViewById(R.id.fund_transfer_list_to_date);

        if (null == btnFund) {
            btnFund = (Button) findViewById(R.id.account_subscription_btn_fund);
            btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
        }

        if (null == btnList)
            btnList = (Button) findViewById(R.id.account_subscription_btn_list);

        if (null == btnConfirm)
            btnConfirm = (Button) findViewById(R.id.account_fund_transfer_confirm);

        if (null == btnClear)
            btnClear = (Button) findViewById(R.id.account_derivatives_transfer_clear);

        if (null == listFundTransfer) {
            listFundTransfer = (ListView) findViewById(R.id.lst_fund_transfer);
        }
        // Tapping a row only selects it when that row is inside the last received list and its
        // cancelyn field, after trimming, is "N". For example, tapping row 2 with cancelyn " N"
        // stores 2 and redraws the adapter with that row selected.
        listFundTransfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (arg2 < received920022.list.size()) {
                    if(received920022.list.get(arg2).cancelyn.trim().equals("N"))
                    {
                        indexCancelRequest = arg2;
                        fundTransferAdapter.setData(received920022.list, indexCancelRequest);
                        fundTransferAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        final Calendar c = Calendar.getInstance();
        // set to date
        mDateOfToDate = c.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        txtToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        // set from date
        c.add(Calendar.DATE, -3);
        // The default range ends today and starts three days earlier; for example, if today is the
        // 10th, the range runs from the 7th to the 10th.
        mDateOfFromDate = c.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        txtFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        listener();
    }

    /**
     * Single entry point for every server reply. The packet name is read first, and an empty name
     * drops the reply. The 940010 and 940013 replies update the balances, the 920022 reply
     * replaces the list, and the 940030 reply shows the server's message.
     */
    private void recivePacket(byte[] data) {
        String data_packet = Utils.getNamePacket(data, null, "");
        if (data_packet.isEmpty()) {
            return;
        }
        // The characters from index 3 of the packet name must parse as an integer, or parseInt
        // throws; that number selects the case.
        switch (Integer.parseInt(data_packet.substring(3))) {
        case 940010:
            received940010 = new DSO940010_RECV();
            received940010.decoding(data);
            updateFromAccountData(received940010);
            break;
        case 940013:
            received940013 = new DSO940013_RECV();
            received940013.decoding(data);
            updateToAccountData(received940013);
            break;
        case 920022:
            received920022 = new DSO920022_RECV();
            received920022.decoding(data);
            updateFundTransferList(received920022);
            break;
        case 940030:
            // The transfer result is decoded here, but the dialog must be built on the UI thread,
            // so it is posted through runOnUiThread.
            final DSO940030_RECV received940030 = new DSO940030_RECV();
            received940030.decoding(data);
            AccountDerivativesTransferViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The left title is empty, so showDialog adds only one button, the negative
                    // one labelled with the confirm text, and that button carries the follow-up
                    // action.
                    showDialog("", received940030.msg, "", null, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Once the result is acknowledged, the amount field is cleared and
                            // both balances are requested again, so the screen shows the amounts
                            // after the transfer.
                            amountTranfer.setText("");
                            sendDSO940010();
                            sendDSO940013();
                        }
                    });
                }
            });
            break;
        default:
            break;
        }
    }

    /**
     * Gui goi lay chi tiet tai khoan nguon
     */
    private void sendDSO940010() {
        // Nothing is sent while no derivative account is loaded. Otherwise the account number
        // comes from AccountDerivative and the sub number from characters 11–12 of the
        // from-account label.
        if (!AccountDerivative.isEmtyAccount()) {
            DSO940010_SEND mDSO940010_SEND = new DSO940010_SEND();
            mDSO940010_SEND.setAccount(AccountDerivative.getAccountNo());
            mDSO940010_SEND.setSubno(txtNameFromAccount.getText().subSequence(11, 13).toString());

            byte[] data_To_Send = null;
            try {
                // If build throws, data_To_Send stays null and no request is sent, so the balance
                // views keep their old values.
                data_To_Send = mDSO940010_SEND.build();
            } catch (Exception e) {
            }

            // Send
            if (data_To_Send != null)
                sendMessage(data_To_Send, new MessageListener() {
                    @Override
                    public void onMessage(boolean result, String message, byte[] data) {
                        // Replies from every request go to the same recivePacket, which tells them
                        // apart by packet name rather than by which listener received them.
                        recivePacket(data);
                    }
                });
        }
    }

    /**
     * Gui goi lay chi tiet tai khoan dich
     */
    private void sendDSO940013() {
        if (!AccountDerivative.isEmtyAccount()) {
            DSO940013_SEND mDSO940013_SEND = new DSO940013_SEND();
            mDSO940013_SEND.setAccount(AccountDerivative.getAccountNo());
            // Same as the source request, but the sub number comes from the to-account label, and
            // the reply is routed to the to-account balance views.
            mDSO940013_SEND.setSubno(txtNameToAccount.getText().subSequence(11, 13).toString());

            byte[] data_To_Send = null;
            try {
                data_To_Send = mDSO940013_SEND.build();
            } catch (Exception e) {
            }

            // Send
            if (data_To_Send != null)
                sendMessage(data_To_Send, new MessageListener() {
                    @Override
                    public void onMessage(boolean result, String message, byte[] data) {
                        recivePacket(data);
                    }
                });
        }
    }

    /**
     *
     * Thuc hien giao dich chuyen tien giua cac tieu khoan
     */
    private void fundTransferDSO940030() {
        // Sends the transfer itself, taking both account numbers and both sub numbers from the two
        // labels and the amount from the text field. It is only reached from the positive button
        // of the confirm dialog.
        if (!AccountDerivative.isEmtyAccount()) {
            DSO940030_SEND mDSO940030_SEND = new DSO940030_SEND();

            mDSO940030_SEND.setFromaccount(txtNameFromAccount.getText().subSequence(0, 10).toString());
            mDSO940030_SEND.setFromsubno(txtNameFromAccount.getText().subSequence(11, 13).toString());
            mDSO940030_SEND.setToaccount(txtNameToAccount.getText().subSequence(0, 10).toString());
            mDSO940030_SEND.setTosubno(txtNameToAccount.getText().subSequence(11, 13).toString());
            // The amount text is parsed with Double.parseDouble, so "1500" is sent as 1500.0.
            mDSO940030_SEND.setCash(Double.parseDouble(amountTranfer.getText().toString()));
            // The note joins localized words with the source account number and both sub numbers,
            // separated by single spaces.
            mDSO940030_SEND.setNote(getResources().getString(R.string.Transfer_cash) + " " + txtNameFromAccount.getText().subSequence(0, 10).toString() + " "
                    + getResources().getString(R.string.from_sub) + " " + txtNameFromAccount.getText().subSequence(11, 13).toString() + " "
                    + getResources().getString(R.string.to_sub) + " " + txtNameToAccount.getText().subSequence(11, 13).toString());
            mDSO940030_SEND.setBnkbene(0);

            byte[] data_To_Send = null;
            try {
                data_To_Send = mDSO940030_SEND.build();
            } catch (Exception e) {
            }

            // Send
            if (data_To_Send != null)
                sendMessage(data_To_Send, new MessageListener() {
                    @Override
                    public void onMessage(boolean result, String message, byte[] data) {
                        recivePacket(data);
                    }
                });
        }
    }

    private void loadListTransferDSO920020() {
        if (!AccountDerivative.isEmtyAccount()) {
            // Requests the transfer history for the derivative account's own account and sub
            // number over the date range shown, with service type "g".
            DSO920022_SEND mDSO920022_SEND = new DSO920022_SEND();
            mDSO920022_SEND.setSvctype("g");
            mDSO920022_SEND.setAccount(AccountDerivative.getAccountNo());
            mDSO920022_SEND.setSubno(AccountDerivative.getSubNo());
            mDSO920022_SEND.setFromtrddate(mFromDate);
            mDSO920022_SEND.setTotrddate(mToDate);
            // Asks for at most 20 records in one reply.
            mDSO920022_SEND.setIreadcount(20);

            byte[] data_To_Send = null;
            try {
                data_To_Send = mDSO920022_SEND.build();
            } catch (Exception e) {
            }

            // Send
            if (data_To_Send != null)
                sendMessage(data_To_Send, new MessageListener() {
                    @Override
                    public void onMessage(boolean result, String message, byte[] data) {
                        recivePacket(data);
                    }
                });
        }
    }

    private void updateFromAccountData(final DSO940010_RECV dataServer) {
        // The updaters post to the parent's UI thread; without a parent the reply is dropped.
        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The balances are cast to long before formatting, so any fractional part is cut
                // off.
                txtFromTotal.setText(Utils.formatStockVolume((long) dataServer.totdpo));
                txtFromAvaliable.setText(Utils.formatStockVolume((long) dataServer.abledpo));
            }
        });
    }

    private void updateToAccountData(final DSO940013_RECV dataServer) {
        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                txtToTotal.setText(Utils.formatStockVolume((long) dataServer.totdpo));
                txtToAvaliable.setText(Utils.formatStockVolume((long) dataServer.abledpo));
            }
        });
    }

    private void updateFundTransferList(final DSO920022_RECV dataServer) {
        if (tabGroupActivity == null) {
            return;
        }
        tabGroupActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A new list always starts with row 0 selected, and a new adapter replaces the old
                // one so that the item-click handler works on the current data.
                indexCancelRequest = 0;
                fundTransferAdapter = new FundTransferMainSubAdapter(tabGroupActivity, dataServer.list);
                listFundTransfer.setAdapter(fundTransferAdapter);
                fundTransferAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * All clickable views share this activity as their listener; onClick tells them apart by view
     * id.
     */
    private void listener() {
        txtNameAccount.setOnClickListener(this);
        txtNameFromAccount.setOnClickListener(this);
        txtNameToAccount.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnFund.setOnClickListener(this);
        btnList.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_derivatives_transfer_clear:
            amountTranfer.setText("");
            break;
        case R.id.account_fund_transfer_confirm:
            // A confirmation dialog repeats the two sub numbers and the amount; an amount that is
            // empty or only spaces shows nothing.
            if (!amountTranfer.getText().toString().trim().isEmpty()) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(tabGroupActivity);
                builder.setTitle(getResources().getString(R.string.derivative_transfer));
                String message = getResources().getString(R.string.derivative_transfer_sending_Sub) + ": " + txtNameFromAccount.getText().subSequence(11, 13).toString() + "\n"
                        + getResources().getString(R.string.derivative_transfer_receive_Sub) + ": " + txtNameToAccount.getText().subSequence(11, 13).toString() + "\n"
                        + getResources().getString(R.string.fund_transfer_amount_confirm_title) + ": " + amountTranfer.getText() + "\n"
                        + getResources().getString(R.string.derivative_transfer_confim_message);
                builder.setMessage(message);
                builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The transfer request is sent only from the positive button; the negative
                        // button just closes the dialog.
                        fundTransferDSO940030();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                // An exception thrown while showing the dialog is printed, and the click then does
                // nothing more.
                try {
                    builder.create().show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        case R.id.account_subscription_btn_fund:
            BTN_SETLECED = BTN_FUND_SETLECED;
            refresh();
            break;
        case R.id.account_subscription_btn_list:
            BTN_SETLECED = BTN_LIST_SETLECED;
            refresh();
            break;
        case R.id.account_subscription_txt_name_account:
            // Choosing a different derivative account updates its label and reloads both balances
            // and the list. Choosing the account that is already selected just closes the popup.
            if (!AccountDerivative.isEmtyAccount()) {
                try {
                    final Dialog dialog = new Dialog(tabGroupActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup);
                    final ListView list = (ListView) dialog.findViewById(R.id.dialoglist);
                    PopupAdapter adapter = new PopupAdapter(getApplicationContext(), AccountDerivative.getListAccountMenu());
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                            if (AccountDerivative.getIndexAccountMenu() == arg2) {
                                dialog.dismiss();
                                return;
                            }
                            AccountDerivative.setIndexAccount(arg2);
                            txtNameAccount.setText(AccountDerivative.getTextAccountMenu());
                            sendDSO940010();
                            sendDSO940013();
                            loadListTransferDSO920020();
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }

            break;
        case R.id.fund_transfer_list_start_date:
            // The flag is set before the picker opens, because the one shared listener reads it
            // when a date is chosen.
            mIsFromDate = true;
            showDatePickerDialog(mDateOfFromDate);
            break;
        case R.id.fund_transfer_list_to_date:
            mIsFromDate = false;
            showDatePickerDialog(mDateOfToDate);
            break;
        case R.id.txt_name_from_account:
            // Choosing a from account also resets the to account. Picking the sub-80 entry
            // switches the to side to the first Account entry and sets flagSub true. Any other
            // pick switches it to the first derivative entry and sets flagSub false. Both balances
            // are then reloaded.
            if (!AccountAll.isEmtyAccount()) {
                try {
                    final Dialog dialog = new Dialog(tabGroupActivity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.popup);
                    final ListView list = (ListView) dialog.findViewById(R.id.dialoglist);
                    PopupAdapter adapter = new PopupAdapter(getApplicationContext(), AccountAll.getListAccountMenu());
                    list.setAdapter(adapter);
                    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                            txtNameFromAccount.setText(AccountAll.getListAccountMenu().get(arg2).substring(0, 13));

                            // Enable Or disable account depends on from account
                            if (arg2 == findPositionSub80()) {
                                txtNameToAccount.setText(Account.getListAccountMenu().get(0).substring(0, 13));
                                flagSub = true;
                            } else {
                                flagSub = false;
                                txtNameToAccount.setText(AccountDerivative.getListAccountMenu().get(0).substring(0, 13));
                            }
                            sendDSO940010();
                            sendDSO940013();
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                }
            }
            break;
        case R.id.txt_name_to_account:
            // flagSub, set by the from-account popup, decides whether the to-account popup lists
            // derivative sub-accounts or regular Account entries; either choice reloads both
            // balances.
            if (!flagSub) {
                if (!AccountDerivative.isEmtyAccount()) {
                    try {
                        final Dialog dialog = new Dialog(tabGroupActivity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);
                        final ListView list = (ListView) dialog.findViewById(R.id.dialoglist);
                        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), AccountDerivative.getListAccountMenu());
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                                txtNameToAccount.setText(AccountDerivative.getListAccountMenu().get(arg2).substring(0, 13));
                                sendDSO940010();
                                sendDSO940013();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                    }
                }
            } else {
                if (!Account.isEmtyAccount()) {
                    try {
                        final Dialog dialog = new Dialog(tabGroupActivity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);
                        final ListView list = (ListView) dialog.findViewById(R.id.dialoglist);
                        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getListAccountMenu());
                        list.setAdapter(adapter);
                        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
                                txtNameToAccount.setText(Account.getListAccountMenu().get(arg2).substring(0, 13));
                                sendDSO940010();
                                sendDSO940013();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } catch (Exception e) {
                    }
                }
            }
            break;

        default:
            break;
        }

    }

    /**
     * Builds and shows an alert on the parent activity. Each button is added only when its title
     * is non-empty, so an empty title leaves that side without a button.
     */
    private void showDialog(String title, String message, String BtnTitleLeft, DialogInterface.OnClickListener BtnLeft, String BtnTitleRight, DialogInterface.OnClickListener BtnRight) {
        if (tabGroupActivity == null) {
            return;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(getParent());
        adb.setTitle(title);
        adb.setMessage(message);
        if (!TextUtils.isEmpty(BtnTitleLeft))
            adb.setPositiveButton(BtnTitleLeft, BtnLeft);
        if (!TextUtils.isEmpty(BtnTitleRight))
            adb.setNegativeButton(BtnTitleRight, BtnRight);
        adb.show();

        Dialog dialog = new Dialog(getParent());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
    }

    /**
     * Opens a date picker on the given date; nothing opens when the date is null or there is no
     * parent activity.
     */
    private void showDatePickerDialog(Date mDate) {
        if (mDate == null)
            return;
        if (tabGroupActivity == null) {
            return;
        }

        final Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        // Calendar.MONTH is zero-based, and DatePickerDialog uses the same convention, so the
        // value is passed through unchanged.
        DatePickerDialog dpd = new DatePickerDialog(tabGroupActivity, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        dpd.show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Applies the picked date to whichever field mIsFromDate names, keeping the string, the
        // Date and the label in step, and then reloads the list for the new range.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            final Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            String date = Utils.getDateCurrent(c.getTime());
            String date2 = Utils.toYYYMMDD(c.getTime());
            if (mIsFromDate) {
                if (!TextUtils.isEmpty(date)) {
                    // Picking the date already set returns early, so no update is made and the
                    // list is not requested again.
                    if (TextUtils.equals(mFromDate, date)) {
                        return;
                    }
                    mFromDate = date;
                    mDateOfFromDate = c.getTime();
                }
                if (!TextUtils.isEmpty(date2) && (null != txtFromDate)) {
                    txtFromDate.setText(date2);
                }
            } else {
                if (!TextUtils.isEmpty(date)) {
                    if (TextUtils.equals(mToDate, date)) {
                        return;
                    }
                    mToDate = date;
                    mDateOfToDate = c.getTime();
                }
                if (!TextUtils.isEmpty(date2) && (null != txtToDate)) {
                    txtToDate.setText(date2);
                }
            }
            // Any range change reloads the history. The two ends are not checked against each
            // other, so the from date may end up after the to date.
            loadListTransferDSO920020();
        }
    };

    /**
     * Tim vi tri sub80
     *
     * @return Vi tri
     */
    private int findPositionSub80() {
        // Scans AccountAll's labels in order and returns the index of the first one whose sub
        // number is "80".
        int pos = -1;
        for (int i = 0; i < AccountAll.getListAccountMenu().size(); i++) {
            // Characters 11–12 of each label are compared; each entry must have at least 13
            // characters, or substring throws.
            if (AccountAll.getListAccountMenu().get(i).substring(11, 13).equals("80")) {
                pos = i;
                break;
            }
        }
        // Stays -1 when no entry has sub number "80".
        return pos;
    }
}
