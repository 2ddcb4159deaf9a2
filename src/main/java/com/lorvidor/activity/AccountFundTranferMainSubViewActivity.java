/*
 * Runs a screen with two tabs: one moves money from the currently selected account to another of
 * the user's accounts, the other lists past transfers between two dates. Switching tabs, changing
 * accounts, clearing or picking a date all go through refresh, which shows the active tab and
 * sends that tab's request: 920001 fetches the balance, and 920020 fetches the history. A
 * confirmed transfer sends 920026. Every reply comes back through recivePacket, which dispatches
 * on the packet number and fills the views. The account in use comes from the static Account
 * index, which resetListAccRecv moves temporarily and then restores.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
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
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.DSO.DSO920001_RECV;
import com.lorvidor.Protocol.DSO.DSO920001_SEND;
import com.lorvidor.Protocol.DSO.DSO920020_RECV;
import com.lorvidor.Protocol.DSO.DSO920020_SEND;
import com.lorvidor.Protocol.DSO.DSO920026_RECV;
import com.lorvidor.Protocol.DSO.DSO920026_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Hosted inside a parent activity; dialogs and adapters are built with getParent() as their
 * context rather than this activity.
 */
public class AccountFundTranferMainSubViewActivity extends LorviDorActivity implements View.OnClickListener {
    private LinearLayout tabTransfer;
    private LinearLayout tabList;

    private TextView txtNameAccount;
    private TextView txtDeposit;
    private TextView txtWithdrawable;
    private AutofitTextView txtAccountReceive;
    private EditText amountTranfer;
    private TextView txtFromDate;
    private TextView txtToDate;
    private TextView txtCount;

    private Button btnFund;
    private Button btnList;
    private Button btnConfirm;
    private Button btnClear;
    private ListView listFundTransfer;
    private FundTransferMainSubAdapter fundTransferMainSubAdapter;


    /**
     * Latest balance reply; refresh sets it to null before asking again, and the confirm button
     * does nothing while it is null.
     */
    private DSO920001_RECV received920001;
    private DSO920020_RECV received920020;
    private DSO920026_RECV received920026;
    /**
     * Receiving-account choices as "accountNo-subNo" strings, one per account other than the
     * selected one; positions here do not match Account indexes.
     */
    private ArrayList<String> listAccRecv;

    /**
     * Compile-time constants, so refresh can use them as switch case labels.
     */
    private final int btnFundSelected = 0;
    private final int btnListSelected = 1;

    /**
     * Holds the Account menu index while resetListAccRecv moves Account's index through the other
     * accounts.
     */
    private int selectAccIndex = -1;
    /**
     * Position in listAccRecv of the chosen receiving account, or -1 when none has been chosen
     * yet.
     */
    private int selectAccRecvIndex = -1;
    private int selectTabIndex = -1;
    private int indexCancelRequest = -1;

    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    private String mFromDate;
    private String mToDate;
    private boolean mIsFromDate = false; //true if from date was selected, false if to date was selected


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_fund_tranfer_mainsub);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Account state is reset whenever the screen leaves the foreground; onResume rebuilds the
        // receive list from Account again.
        Account.resetAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Account.resetAccountBank();
        // The receive list is rebuilt before refresh so the fund tab can show the first receiving
        // account straight away.
        resetListAccRecv();
        txtNameAccount.setText(Account.getTextAccountMenu());
        // Each resume lands on the transfer tab, even if the list tab was open before.
        selectTabIndex = btnFundSelected;
        refresh();
    }

    private void initView() {
        tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_mainsub_tab_transfer);
        tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_mainsub_tab_list);
        // The null guards only assign views not yet found, so calling this more than once finds
        // each view just once.
        if (txtNameAccount == null)
            txtNameAccount = (TextView) findViewById(R.id.account_fund_transfer_mainsub_txt_name_account);
        if (txtDeposit == null)
            txtDeposit = (TextView) findViewById(R.id.account_fund_transfer_mainsub_available_count);
        if (txtWithdrawable == null)
            txtWithdrawable = (TextView) findViewById(R.id.account_fund_transfer_mainsub_withdraw_count);
        if (txtAccountReceive == null)
            txtAccountReceive = (AutofitTextView) findViewById(R.id.account_fund_transfer_mainsub_account_receive);
        if (amountTranfer == null)
            amountTranfer = (EditText) findViewById(R.id.account_fund_transfer_mainsub_transfer_amount);

        if (txtFromDate == null)
            txtFromDate = (TextView) findViewById(R.id.fund_transfer_mainsub_list_start_date);
        if (txtToDate == null)
            txtToDate = (TextView) findViewById(R.id.fund_transfer_mainsub_list_to_date);
        if (txtCount == null)
            txtCount = (TextView) findViewById(R.id.fund_transfer_mainsub_list_count);

        if (btnFund == null) {
            btnFund = (Button) findViewById(R.id.account_fund_transfer_mainsub_btn_fund);
            // The transfer tab is shown first, so its button starts in the pressed colour.
            btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
        }
        if (btnList == null)
            btnList = (Button) findViewById(R.id.account_fund_transfer_mainsub_btn_list);

        if (btnConfirm == null)
            btnConfirm = (Button) findViewById(R.id.account_fund_transfer_mainsub_confirm);
        if (btnClear == null)
            btnClear = (Button) findViewById(R.id.account_fund_transfer_mainsub_cancel);

        if (listFundTransfer == null)
            listFundTransfer = (ListView) findViewById(R.id.lst_fund_transfer_mainsub);

        //set default to date in list
        Calendar c = Calendar.getInstance();
        mDateOfToDate = c.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        txtToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        //set default from date in list
        mDateOfFromDate = c.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        txtFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        listener();
    }

    private void listener() {
        txtNameAccount.setOnClickListener(this);
        txtAccountReceive.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        btnFund.setOnClickListener(this);
        btnList.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Dialog dialog;
        Dialog dialogReceive;
        switch (v.getId()) {
            case R.id.fund_transfer_mainsub_list_start_date:
                // One listener serves both date pickers, so this flag records which field the
                // picked date belongs to.
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;
            case R.id.fund_transfer_mainsub_list_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
            case R.id.account_fund_transfer_mainsub_txt_name_account:
                if (!Account.isEmtyAccount())
                    try {
                        dialog = new Dialog(getParent());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.popup);

                        ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
                        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getListAccountMenu());
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                                // Picking the account that is already selected only closes the
                                // popup and sends no requests.
                                if (Account.getIndexAccountMenu() == position) {
                                    dialog.dismiss();
                                    return;
                                }

                                selectAccIndex = position;
                                Account.setIndexAccount(position);
                                txtNameAccount.setText(Account.getTextAccountMenu());

                                // The receive list must be rebuilt for the new account before
                                // refresh, or it would still offer the new account as a receiver.
                                resetListAccRecv();
                                refresh();
                                dialog.dismiss();
                            }
                        }); //sử lý chọn
                        dialog.show();
                    } catch (Exception ex) {
                    }
                break;
            case R.id.account_fund_transfer_mainsub_btn_fund:
                selectTabIndex = btnFundSelected;
                refresh();
                break;
            case R.id.account_fund_transfer_mainsub_btn_list:
                selectTabIndex = btnListSelected;
                refresh();
                break;
            case R.id.account_fund_transfer_mainsub_account_receive:
                if (!Account.isEmtyAccount())
                    try {
                        dialogReceive = new Dialog(getParent());
                        dialogReceive.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogReceive.setContentView(R.layout.popup);

                        ListView listView = (ListView) dialogReceive.findViewById(R.id.dialoglist);
                        PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listAccRecv);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> av, View v, int position, long id) {
                                selectAccRecvIndex = position;
                                // The bounds check stops a stale position from reading past the
                                // end of a list that was rebuilt while the popup was open.
                                if (listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size())
                                    txtAccountReceive.setText(listAccRecv.get(selectAccRecvIndex));
                                dialogReceive.dismiss();
                            }
                        }); //sử lý chọn
                        dialogReceive.show();
                    } catch (Exception ex) {
                    }
                break;
            case R.id.account_fund_transfer_mainsub_confirm:
                // The checks short-circuit in order, so an empty amount or a balance not yet
                // received stops the dialog before parseDouble runs. For example, with
                // withdrawableamt 500000, an amount of 600000 shows no dialog and 500000 does.
                if (selectAccRecvIndex != -1 && listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size() && !amountTranfer.getText().toString().trim().isEmpty() && received920001 != null && Double.parseDouble(amountTranfer.getText().toString()) <= received920001.withdrawableamt)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setTitle(getResources().getString(R.string.fund_transfer));
                    String message = getResources().getString(R.string.fund_transfer_receiving_account_confirm_title) + ":" + listAccRecv.get(selectAccRecvIndex) + "\n" +
                            getResources().getString(R.string.fund_transfer_amount_confirm_title) + ":" + amountTranfer.getText() + "\n" +
                            getResources().getString(R.string.fund_transfer_confirm_message);
                    builder.setMessage(message);
                    builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The transfer is sent only after the user confirms; its reply is
                            // handled by the 920026 case in recivePacket.
                            sendDSO920026();
                        }
                    });
                    builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    try {
                        builder.create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.account_fund_transfer_mainsub_cancel:
                // refresh then runs the active tab's branch; on the transfer tab it shows the
                // still-selected receiving account again and asks for the balance again.
                txtAccountReceive.setText("");
                amountTranfer.setText("");
                refresh();
                break;

            default:
                break;
        }

    }


    /**
     * Shows the tab chosen by selectTabIndex and sends that tab's request again, so every caller
     * gets fresh server data rather than cached replies.
     */
    private void refresh() {
        switch (selectTabIndex) {
            case btnFundSelected:
                tabTransfer.setVisibility(View.VISIBLE);
                tabList.setVisibility(View.GONE);
                btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                // Clearing the old balance blocks the confirm button until the new 920001 reply
                // arrives.
                received920001 = null;
                amountTranfer.setText("");
                sendDSO920001();

                if (listAccRecv != null && listAccRecv.size() > 0 && selectAccRecvIndex < listAccRecv.size() && selectAccRecvIndex != -1)
                    txtAccountReceive.setText(listAccRecv.get(selectAccRecvIndex));

                break;
            case btnListSelected:
                tabList.setVisibility(View.VISIBLE);
                tabTransfer.setVisibility(View.GONE);
                btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));

                received920020 = null;
                // Dropping the adapter makes the next response build a new adapter
                // instead of appending to the old rows.
                if (fundTransferMainSubAdapter != null) {
                    fundTransferMainSubAdapter = null;
                }
                loadListTransferDSO920020();
                break;

            default:
                // Any other value, such as the initial -1, falls back to the transfer tab; the
                // recursion runs once because the index is now valid.
                selectTabIndex = btnFundSelected;
                refresh();
                break;
        }
    }

    /**
     * Builds listAccRecv by moving Account's index to each other account to read its number and
     * sub number. For example, with three accounts and index 1 selected, the list holds accounts 0
     * and 2, and position 0 means account 0. The original index is restored at the end so later
     * calls read the selected account.
     */
    private void resetListAccRecv() {
        if (Account.isEmtyAccount())
            return;

        selectAccIndex = Account.getIndexAccountMenu();

        if (listAccRecv == null)
            listAccRecv = new ArrayList<>();

        listAccRecv.clear();
        for (int i = 0; i < Account.getSizeAccount(); i++) {
            if (i != selectAccIndex) {
                Account.setIndexAccount(i);
                listAccRecv.add(Account.getAccountNo() + "-" + Account.getSubNo());
            }
        }

        // With only one account the list stays empty and the previous selectAccRecvIndex is left
        // unchanged.
        if (listAccRecv.size() > 0)
            selectAccRecvIndex = 0;

        Account.setIndexAccount(selectAccIndex);
    }

    private void setAccRecv() {
        if (Account.isEmtyAccount())
            return;

        if (Account.getIndexAccountMenu() == 0 && Account.getSizeAccount() > 1) {
            if (selectAccRecvIndex == -1)
                selectAccRecvIndex = 1;
            selectAccIndex = Account.getIndexAccountMenu();
            Account.setIndexAccount(selectAccRecvIndex);
            txtAccountReceive.setText(Account.getAccountNo() + "-" + Account.getSubNo());
            Account.setIndexAccount(selectAccIndex);
        } else if (Account.getIndexAccountMenu() != 0) {
            if (selectAccRecvIndex == -1)
                selectAccRecvIndex = 0;
            selectAccIndex = Account.getIndexAccountMenu();
            Account.setIndexAccount(selectAccRecvIndex);
            txtAccountReceive.setText(Account.getAccountNo() + "-" + Account.getSubNo());
            Account.setIndexAccount(selectAccIndex);
        }
        amountTranfer.setEnabled(true);
    }

    ///////////////////////////////////// DSO Request and Response/////////////////////////////////////////////////////////

    private void loadListTransferDSO920020() {
        if (Account.isEmtyAccount())
            return;

        // Asks for the transfer history of the selected account between mFromDate and mToDate.
        DSO920020_SEND send = new DSO920020_SEND();
        send.setSvctype("f");
        send.setAccount(Account.getAccountNo());
        send.setSubno(Account.getSubNo());
        send.setFromtrddate(mFromDate);
        send.setTotrddate(mToDate);
        send.setIreadcount(9999);
        // If build throws, data stays null and no request is sent.
        byte[] data = null;
        try {
            data = send.build();
        } catch (Exception ex) {
        }

        if (data != null) {
            sendMessage(data, new MessageListener() {
                @Override
                public void onMessage(boolean status, String errCode, byte[] mesage) {
                    // This reply is handled on the delivering thread rather than posted like
                    // initListener's; updateFundTransferList moves the view work onto the UI
                    // thread itself.
                    recivePacket(mesage);
                }
            });
        }
    }

    private void updateFundTransferList(final DSO920020_RECV dataServer) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first response after a reset builds the adapter. Later responses
                // append to it, while the count shows only this response's size.
                if (fundTransferMainSubAdapter == null && dataServer != null) {
                    fundTransferMainSubAdapter = new FundTransferMainSubAdapter(getParent(), dataServer.list);
                    listFundTransfer.setAdapter(fundTransferMainSubAdapter);
                } else {
                    fundTransferMainSubAdapter.addData(dataServer.list);
                    fundTransferMainSubAdapter.notifyDataSetChanged();
                }
                // recivePacket passes only replies whose list is not null, so this size read
                // always has a list.
                txtCount.setText(Integer.toString(dataServer.list.size()));
            }
        });

    }

    ///////////////////////////////////// DSO Request and Response/////////////////////////////////////////////////////////
    ///////////////////////////////////// Other Function/////////////////////////////////////////////////////////

    private void showDialog(String title, String msg, String twoButton, DialogInterface.OnClickListener twoClick, String oneButton, DialogInterface.OnClickListener oneClick) {
        AlertDialog.Builder alertBox = new AlertDialog.Builder(getParent());
        alertBox.setTitle(title);
        alertBox.setMessage(msg);
        if (!TextUtils.isEmpty(twoButton))
            alertBox.setPositiveButton(twoButton, twoClick);
        if (!TextUtils.isEmpty(oneButton))
            alertBox.setNegativeButton(oneButton, oneClick);
        alertBox.show();
        final Dialog dialog = new Dialog(getParent());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
    }

    //=============================== Date picker dialog ===============================
    private void showDatePickerDialog(Date date) {
        if (date == null)
            return;
        Calendar mDate = Calendar.getInstance();
        mDate.setTime(date);

        // DatePickerDialog and Calendar both count months from zero, so the month is passed
        // through without adjustment.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getParent(), mDateSetListener, mDate.get(Calendar.YEAR), mDate.get(Calendar.MONTH), mDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Posts each reply to the UI thread before parsing, because the 920001 and 920026 cases write
     * to views and open dialogs directly.
     */
    private final MessageListener initListener = new MessageListener() {
        @Override
        public void onMessage(boolean status, String errCode, final byte[] mesage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recivePacket(mesage);
                }
            });
        }
    };

    private void recivePacket(byte[] buffer) {
        // Nothing is parsed from a null buffer or from one that is exactly 21 bytes long.
        if (buffer == null || buffer.length == 21)
            return;

        String nameRecive = Utils.getNamePacket(buffer, null, "");
        if (nameRecive == null || nameRecive.length() <= 3)
            return;

        // Drops the first three characters of the packet name and parses the rest as an int; a
        // tail that is not a number makes parseInt throw.
        int packet = Integer.parseInt(nameRecive.substring(3, nameRecive.length()));
        switch (packet) {
            case 920001:
                this.received920001 = new DSO920001_RECV();
                received920001.decoding(buffer);
                if (received920001 != null) {
                    txtDeposit.setText(Utils.formatStockVolume((long) received920001.deposit));
                    txtWithdrawable.setText(Utils.formatStockVolume((long) received920001.withdrawableamt));
                }
                break;
            case 920020:
                this.received920020 = new DSO920020_RECV();
                received920020.decoding(buffer);
                if (received920020 != null && received920020.list != null)
                    updateFundTransferList(received920020);
                break;
            case 920026:
                DSO920026_RECV recv = new DSO920026_RECV();
                recv.decoding(buffer);
                // Shows only the server's message with one button labelled confirm; pressing it
                // calls refresh, which sets a new balance request on its way.
                showDialog("", recv.msg, "", null, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refresh();
                    }
                });
                break;

            default:
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            final Calendar mTemp = Calendar.getInstance();
            // set changes only year, month and day, so the current time of day is kept in the
            // stored Date.
            mTemp.set(year, monthOfYear, dayOfMonth);

            // The first string is what is stored and sent in history requests; the second is only
            // for display.
            String date_yyyyMMdd = Utils.getDateCurrent(mTemp.getTime());
            String date_yyyMMdd = Utils.toYYYMMDD(mTemp.getTime());        //date for show up

            if (mIsFromDate) {
                if (!TextUtils.isEmpty(date_yyyyMMdd)) {
                    // Picking the same date as before returns early, so no new history request is
                    // sent.
                    if (TextUtils.equals(mFromDate, date_yyyyMMdd))
                        return;
                    mFromDate = date_yyyyMMdd;
                    mDateOfFromDate = mTemp.getTime();
                }

                if (!TextUtils.isEmpty(date_yyyMMdd)) {
                    if (txtFromDate != null)
                        txtFromDate.setText(date_yyyMMdd);
                }
            } else {
                if (!TextUtils.isEmpty(date_yyyyMMdd)) {
                    if (TextUtils.equals(mToDate, date_yyyyMMdd))
                        return;
                    mToDate = date_yyyyMMdd;
                    mDateOfToDate = mTemp.getTime();
                }

                if (!TextUtils.isEmpty(date_yyyMMdd)) {
                    if (txtToDate != null)
                        txtToDate.setText(date_yyyMMdd);
                }
            }
            // Reloads whichever tab is active, which is the list tab when the date fields are in
            // use.
            refresh();

        }
    };
    //////////////////////////////////////////////////////////////////////////////////////////////////////



    private void sendDSO920001() {
        if (Account.isEmtyAccount())
            return;

        DSO920001_SEND send = new DSO920001_SEND();
        send.setAccount(Account.getAccountNo());
        send.setSubno(Account.getSubNo());
        byte[] data = null;
        try {
            data = send.build();
        } catch (Exception ex) {
        }

        if (data != null) {
            // The reply arrives through initListener, which fills the deposit and withdrawable
            // fields.
            sendMessage(data, initListener);
        }
    }

    private void sendDSO920026() {
        if (Account.isEmtyAccount())
            return;

        DSO920026_SEND send = new DSO920026_SEND();
        send.setSndAccNo(Account.getAccountNo());
        send.setSndSubNo(Account.getSubNo());
        // Splits the "accountNo-subNo" entry built by resetListAccRecv back into its two parts.
        send.setRcvAccNo(listAccRecv.get(selectAccRecvIndex).split("-")[0]);
        send.setRcvSubNo(listAccRecv.get(selectAccRecvIndex).split("-")[1]);
        // The amount has already passed the numeric and withdrawable checks in onClick before the
        // user confirmed.
        send.setAmount(Double.parseDouble(amountTranfer.getText().toString()));
        send.setRemarks("");
        byte[] data = null;
        try {
            data = send.build();
        } catch (Exception ex) {
        }

        if (data != null) {
            sendMessage(data, initListener);
        }
    }
    ///////////////////////////////////// Other Function/////////////////////////////////////////////////////////

}
