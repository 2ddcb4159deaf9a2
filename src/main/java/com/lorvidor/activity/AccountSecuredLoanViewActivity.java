/*
 * For the selected account, shows a loan tab and a history tab, each filled from one DSO request.
 * onResume, the tab buttons, an account change and a date pick all call refresh. refresh clears
 * the visible tab's list and sends that tab's request. The reply handler decodes by packet number
 * and refills the list on the UI thread. The screen must run inside a TabGroupActivity, because
 * the popups and the loan form are opened through getParent().
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountSecuredEnterLoanAdapter;
import com.lorvidor.Adapter.AccountSecuredLoanHistoryAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO910010_LIST;
import com.lorvidor.Protocol.DSO.DSO910010_RECV;
import com.lorvidor.Protocol.DSO.DSO910010_SEND;
import com.lorvidor.Protocol.DSO.DSO910012_LIST;
import com.lorvidor.Protocol.DSO.DSO910012_RECV;
import com.lorvidor.Protocol.DSO.DSO910012_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Secured loan: the sales of the selected account a loan can be taken against (DSO910010), a tap
 * opening the loan form, and the loan history between two dates (DSO910012).
 */
public class AccountSecuredLoanViewActivity extends LorviDorActivity implements View.OnClickListener {

    private TextView txtNameAccount;
    private Button btnLoan, btnHistory;
    private LinearLayout tabLoan, tabHistory;
    private ListView lvLoan, lvHistory;
    private TextView txtFromDate, txtToDate;

    /**
     * These tab ids drive selectTabIndex and the switch in refresh; the loan tab is shown first.
     */
    private final int tabLoanSelected = 0;
    private final int tabHistorySelected = 1;
    private int selectTabIndex = tabLoanSelected;

    private SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Wire dates are eight-digit year-month-day text with US digits, while dateFormatShow uses the
     * default locale.
     */
    private SimpleDateFormat dateFormatSend = new SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    /**
     * The two date fields share one OnDateSetListener; this tells it which one the open picker
     * belongs to.
     */
    private boolean mIsFromDate = false;

    private AccountSecuredEnterLoanAdapter loanAdapter;
    private AccountSecuredLoanHistoryAdapter historyAdapter;
    private Context mContext;

    /**
     * The adapters hold these same lists, so they are only cleared and filled, never replaced.
     */
    private ArrayList<DSO910010_LIST> listDSO910010_LIST = new ArrayList<DSO910010_LIST>();
    private ArrayList<DSO910012_LIST> listDSO910012_LIST = new ArrayList<DSO910012_LIST>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_secured_loan);
        mContext = this;

        // The selection is not reset on pause: the loan form opened from here reads it.
        Account.resetAccount();
        Account.setDefauld();

        mDateOfFromDate = Calendar.getInstance().getTime();
        // Both fields start out pointing at the same Date. onDateSet assigns a new Date instead of
        // changing the shared one, so setting one field never moves the other.
        mDateOfToDate = mDateOfFromDate;

        // initView must run before listener, which attaches handlers to the views that initView
        // looks up.
        initView();
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the way back from the loan form, so the amounts left are asked again.
        refresh();
    }

    private void initView() {
        // Each view is looked up only while its field is still null. Afterwards the two date
        // fields show today.
        if (txtNameAccount == null)
            txtNameAccount = (TextView) findViewById(R.id.account_secured_loan_txt_name_account);
        if (btnLoan == null)
            btnLoan = (Button) findViewById(R.id.account_secured_loan_btn_loan);
        if (btnHistory == null)
            btnHistory = (Button) findViewById(R.id.account_secured_loan_btn_history);
        if (tabLoan == null)
            tabLoan = (LinearLayout) findViewById(R.id.account_secured_loan_tab_loan);
        if (tabHistory == null)
            tabHistory = (LinearLayout) findViewById(R.id.account_secured_loan_tab_history);
        if (lvLoan == null)
            lvLoan = (ListView) findViewById(R.id.lst_account_secured_loan);
        if (lvHistory == null)
            lvHistory = (ListView) findViewById(R.id.lst_account_secured_loan_history);
        if (txtFromDate == null)
            txtFromDate = (TextView) findViewById(R.id.account_secured_loan_history_from_date);
        if (txtToDate == null)
            txtToDate = (TextView) findViewById(R.id.account_secured_loan_history_to_date);

        txtFromDate.setText(dateFormatShow.format(mDateOfFromDate));
        txtToDate.setText(dateFormatShow.format(mDateOfToDate));
    }

    private void listener() {
        txtNameAccount.setOnClickListener(this);
        btnLoan.setOnClickListener(this);
        btnHistory.setOnClickListener(this);
        txtFromDate.setOnClickListener(this);
        txtToDate.setOnClickListener(this);

        lvLoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // refresh may have emptied the list while a row was being tapped, so out-of-range
                // positions are ignored.
                if (position >= listDSO910010_LIST.size()) return;
                DSO910010_LIST item = listDSO910010_LIST.get(position);

                // The form opens as a child of the hosting TabGroupActivity. getParent() must be
                // that class, or the cast below throws.
                Intent intent = new Intent(getApplicationContext(), EnterSecuredLoanViewActivity.class);
                // The row's bank code, dates, order type and fee rate go to the form under these
                // keys, spaces included, and loanpsnlamt goes as Ableamount.
                intent.putExtra("Bank code", item.bankcode);
                intent.putExtra("Sell date", item.selldate);
                intent.putExtra("Settle date", item.stldate);
                intent.putExtra("Order type", item.ordertype);
                intent.putExtra("Fee rate", item.feerate);
                intent.putExtra("Ableamount", item.loanpsnlamt);
                ((TabGroupActivity) getParent()).startChildActivity(
                        EnterSecuredLoanViewActivity.class.getSimpleName(), intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.account_secured_loan_txt_name_account:
            showDialogAccount();
            break;
        case R.id.account_secured_loan_btn_loan:
            // Pressing a tab button switches to that tab and asks for its list again, even if the
            // tab was already shown.
            selectTabIndex = tabLoanSelected;
            refresh();
            break;
        case R.id.account_secured_loan_btn_history:
            selectTabIndex = tabHistorySelected;
            refresh();
            break;
        case R.id.account_secured_loan_history_from_date:
            // Set before the picker opens, so the shared listener writes to the right field.
            mIsFromDate = true;
            showDatePickerDialog(mDateOfFromDate);
            break;
        case R.id.account_secured_loan_history_to_date:
            mIsFromDate = false;
            showDatePickerDialog(mDateOfToDate);
            break;
        default:
            break;
        }
    }

    /**
     * Shows the selected tab and asks for its list again from scratch.
     */
    private void refresh() {
        txtNameAccount.setText(Account.getTextAccountMenu());

        switch (selectTabIndex) {
        case tabLoanSelected:
            // The pressed colour marks the active tab's button.
            btnLoan.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            tabLoan.setVisibility(View.VISIBLE);
            tabHistory.setVisibility(View.GONE);

            // The list is cleared before sending, so rows from the previous account or date range
            // vanish at once. The adapter is null until the first reply arrives.
            listDSO910010_LIST.clear();
            if (loanAdapter != null)
                loanAdapter.notifyDataSetChanged();

            // Only the visible tab's request is sent. The other tab is filled when it is selected.
            sendDSO910010();
            break;
        case tabHistorySelected:
            btnLoan.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            btnHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
            tabLoan.setVisibility(View.GONE);
            tabHistory.setVisibility(View.VISIBLE);

            listDSO910012_LIST.clear();
            if (historyAdapter != null)
                historyAdapter.notifyDataSetChanged();

            sendDSO910012();
            break;
        default:
            break;
        }
    }

    private void showDialogAccount() {
        // With no accounts there is nothing to pick, so no popup is shown.
        if (Account.isEmtyAccount()) return;
        try {
            // The dialog uses the parent activity as its context. Any failure while building or
            // showing it is swallowed, and no popup appears.
            final Dialog dialog = new Dialog(getParent());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
            lv.setAdapter(new PopupAdapter(getApplicationContext(), Account.getListAccountMenu()));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking the account already selected only closes the popup.
                    if (Account.getIndexAccountMenu() != position) {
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

    private void showDatePickerDialog(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        // Calendar months are zero-based, like DatePickerDialog's month argument, so the values
        // pass straight through.
        DatePickerDialog dialog = new DatePickerDialog(getParent(), mDateSetListener,
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            // Only year, month and day are set; the time of day stays at the current time.
            calendar.set(year, monthOfYear, dayOfMonth);

            if (mIsFromDate) {
                mDateOfFromDate = calendar.getTime();
                txtFromDate.setText(dateFormatShow.format(mDateOfFromDate));
            } else {
                mDateOfToDate = calendar.getTime();
                txtToDate.setText(dateFormatShow.format(mDateOfToDate));
            }
            // Any date pick refreshes the selected tab. If the history tab is open, this re-sends
            // its request with the new range.
            refresh();
        }
    };

    private void sendDSO910010() {
        if (Account.isEmtyAccount()) return;
        DSO910010_SEND packet = new DSO910010_SEND();
        // The account number and sub-number are joined into one field.
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setPasswd(Account.getPass());
        packet.setLoanbnkcd(Account.getBankcd());
        packet.setIreadcount(20);

        byte[] buff = null;
        try {
            // If build throws, buff stays null and nothing is sent; the user gets no message.
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {
            sendMessage(buff, new MessageListener() {
                // isopen is not checked here. On failure data is null, and recivePacket returns at
                // once.
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });
        }
    }

    private void sendDSO910012() {
        if (Account.isEmtyAccount()) return;
        DSO910012_SEND packet = new DSO910012_SEND();
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setPasswd(Account.getPass());
        packet.setFromdate(dateFormatSend.format(mDateOfFromDate));
        packet.setTodate(dateFormatSend.format(mDateOfToDate));
        packet.setIreadcount(20);

        byte[] buff = null;
        try {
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
        // Failed sends arrive as null and stop here, as do replies exactly 21 bytes long.
        if (buff == null || buff.length == 21) return;
        String packetName = Utils.getNamePacket(buff, null, "");
        // getNamePacket returns "" for non-DSO or unreadable headers, so any name of three
        // characters or fewer is dropped.
        if (packetName == null || packetName.length() <= 3) return;
        // Example: "DSO910010" without its "DSO" prefix parses to 910010 and matches the first
        // case. A serviceID of 0 would give only the process number and fall to default.
        int packetNo = Integer.parseInt(packetName.substring(3, packetName.length()));

        switch (packetNo) {
        case 910010:
            // Decoding runs on the calling thread; only the list refill and the adapter work are
            // posted to the UI thread.
            final DSO910010_RECV recv910010 = new DSO910010_RECV();
            recv910010.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // Replies come in request order, so the last one is for the account shown.
                    listDSO910010_LIST.clear();
                    listDSO910010_LIST.addAll(recv910010.list);
                    // The first reply creates the adapter and attaches it to the list view. Later
                    // replies only notify it that the list was refilled.
                    if (loanAdapter == null) {
                        loanAdapter = new AccountSecuredEnterLoanAdapter(mContext, listDSO910010_LIST);
                        lvLoan.setAdapter(loanAdapter);
                    } else {
                        loanAdapter.notifyDataSetChanged();
                    }
                }
            });
            break;
        case 910012:
            final DSO910012_RECV recv910012 = new DSO910012_RECV();
            recv910012.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // Replies come in request order, so the last one is for the account shown.
                    listDSO910012_LIST.clear();
                    listDSO910012_LIST.addAll(recv910012.list);
                    // Works the same way as the loan tab: the first reply builds the history
                    // adapter, and later replies notify it.
                    if (historyAdapter == null) {
                        historyAdapter = new AccountSecuredLoanHistoryAdapter(mContext, listDSO910012_LIST);
                        lvHistory.setAdapter(historyAdapter);
                    } else {
                        historyAdapter.notifyDataSetChanged();
                    }
                }
            });
            break;
        default:
            break;
        }
    }
}
