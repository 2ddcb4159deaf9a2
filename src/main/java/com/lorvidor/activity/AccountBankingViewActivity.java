/*
 * Shows a two-tab bank transfer screen for the selected account: a withdrawal form and a list of
 * past requests. Both tabs are filled from server replies. A tab switch, an account change or the
 * cancel button goes through refresh, which resets the visible tab's views and sends that tab's
 * queries. Each send builds a DSO packet, passes the bytes to sendMessage and routes the reply to
 * recivePacket, which picks a handler by packet number and updates views on the UI thread. The
 * withdrawal form unlocks step by step as replies arrive. The request list, the selected row and
 * the date range are shared fields that the date picker, row clicks and the cancel flow all reset
 * before querying again.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvidor.Adapter.BankViewAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.CustomView.MyEditText;
import com.lorvidor.Protocol.DSO.DSO920011_RECV;
import com.lorvidor.Protocol.DSO.DSO920011_SEND;
import com.lorvidor.Protocol.DSO.DSO920012_LIST;
import com.lorvidor.Protocol.DSO.DSO920012_RECV;
import com.lorvidor.Protocol.DSO.DSO920012_SEND;
import com.lorvidor.Protocol.DSO.DSO920013_RECV;
import com.lorvidor.Protocol.DSO.DSO920013_SEND;
import com.lorvidor.Protocol.DSO.DSO920014_RECV;
import com.lorvidor.Protocol.DSO.DSO920014_SEND;
import com.lorvidor.Protocol.DSO.DSO920019_LIST;
import com.lorvidor.Protocol.DSO.DSO920019_RECV;
import com.lorvidor.Protocol.DSO.DSO920019_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Runs inside a parent activity, and every dialog is built on the context from getParent(). The
 * cast in showDatePickerDialog expects that parent to be a TabGroupActivity, and one onClick
 * handles every button and date field.
 */
public class AccountBankingViewActivity
      extends LorviDorActivity implements View.OnClickListener {

    /**
     * Views are filled by initView, which looks a view up only while its field is still null.
     */
    private Button tvAcount, btnWithDrawal, btnList, btnConfirm, btnCancel, btnCancelRequest;
    private MyEditText edAmount;
    private AutofitTextView tvDeposit, tvWithDrawalableAmount, tvRegAcc, tvFromDay, tvToDay, tvCount,
            tvBankCode;
    private LinearLayout lnWithDrawal;
    private RelativeLayout reList;
    private ListView lsWithDrawal;

    /**
     * Selects which tab loadDefaultView draws: tab_WithDrawal_Selected (0) or tab_List_Selected
     * (1). It starts on the withdrawal tab, and any other value redraws only the account header.
     */
    private int tab_Current_Selected = 0;
    private final int tab_WithDrawal_Selected = 0;
    private final int tab_List_Selected = 1;
    /**
     * Formats amounts with US grouping, both for the withdrawable and deposit texts and for the
     * amount as it is typed.
     */
    private NumberFormat number;
    /**
     * dateFormatShow gives the dd/MM/yyyy text shown in the range fields, and dateFormatSend gives
     * the yyyyMMdd form put into the 920012 query.
     */
    private SimpleDateFormat dateFormatShow, dateFormatSend;
    /**
     * dateFrom and dateTo bound the request-list query. Either one is set to null while its picker
     * is open, and that null is how mDateSetListener knows which end to update.
     */
    private Date date, dateFrom, dateTo;

    private BankViewAdapter adapter;
    private Context mContext;

    /**
     * Holds the registered bank accounts from the last non-empty 920019 reply. The 920019 handler
     * replaces this reference with the reply's own list, and the entry at indexRecAcc is the
     * payout target in sendDSO920013WithDrawal.
     */
    private ArrayList<DSO920019_LIST> listDSO920019_LIST = new ArrayList<DSO920019_LIST>();
    /**
     * Holds the rows shown in the request list. 920012 replies are appended to it, so every new
     * query clears it first.
     */
    private ArrayList<DSO920012_LIST> listDSO920012_LIST = new ArrayList<DSO920012_LIST>();
    /**
     * indexRecAcc picks the registered account and goes back to 0 whenever that list is cleared or
     * replaced. indexCancelRequest is the row chosen for cancelling, where -1 means no row.
     */
    private int indexRecAcc = 0, indexCancelRequest = -1;

    /**
     * Resets the shared account state before the first refresh, so the header and queries start
     * from the default account. The formats are created before initView and refresh because the
     * listeners and queries use them.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.account_banking);
        mContext = this;

        Account.resetAccountBank();// reset Account
        Account.setDefauld();

        number = NumberFormat.getNumberInstance(java.util.Locale.US); // instance for format number
        dateFormatShow = new SimpleDateFormat("dd/MM/yyyy");
        dateFormatSend = new SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        date = new Date();
        // init controls
        initView();
        refresh();
    }

    /**
     * Clears the shared Account state each time this screen leaves the foreground.
     */
    @Override protected void onPause() {
        super.onPause();
        Account.resetAccount();
    }

    /**
     * Looking a view up only while its field is null means that calling this again keeps the
     * existing references. Listeners are wired after all lookups because listener() uses every one
     * of these views.
     */
    @SuppressWarnings("deprecation") private void initView() {
        if (tvAcount == null) tvAcount = (Button) findViewById(R.id.btn_account);

        if (btnWithDrawal == null) btnWithDrawal = (Button) findViewById(
                R.id.bank_button_view_withdrawal);

        if (btnList == null) {
            btnList = (Button) findViewById(R.id.bank_button_view_list);
        }

        if (lnWithDrawal == null) {
            lnWithDrawal = (LinearLayout) findViewById(R.id.bank_layout_view_w);
        }

        if (reList == null) {
            reList = (RelativeLayout) findViewById(R.id.bank_layout_view_l);
        }

        if (tvDeposit == null) {
            tvDeposit = (AutofitTextView) findViewById(R.id.bank_w_tv_deposit);
        }

        if (tvWithDrawalableAmount == null) {
            tvWithDrawalableAmount = (AutofitTextView) findViewById(
                    R.id.bank_w_tv_withdrawable_amount);
        }

        if (tvRegAcc == null) {
            tvRegAcc = (AutofitTextView) findViewById(R.id.bank_w_tv_registered_account);
        }

        if (tvBankCode == null) {
            tvBankCode = (AutofitTextView) findViewById(R.id.bank_w_tv_bank_code);
        }

        if (edAmount == null) {
            edAmount = (MyEditText) findViewById(R.id.bank_w_edit_amount);
        }

        if (btnConfirm == null) {
            btnConfirm = (Button) findViewById(R.id.bank_button_view_accept);
        }

        if (btnCancel == null) {
            btnCancel = (Button) findViewById(R.id.bank_button_view_cancel);
        }

        if (tvFromDay == null) {
            tvFromDay = (AutofitTextView) findViewById(R.id.bank_l_tv_form_day);
        }

        if (tvToDay == null) {
            tvToDay = (AutofitTextView) findViewById(R.id.bank_l_tv_to_day);
        }

        if (tvCount == null) {
            tvCount = (AutofitTextView) findViewById(R.id.bank_l_tv_count);
        }

        if (lsWithDrawal == null) {
            lsWithDrawal = (ListView) findViewById(R.id.bank_l_list_view);
        }

        if (btnCancelRequest == null) {
            btnCancelRequest = (Button) findViewById(R.id.bank_l_btn_cancel_request);
        }
        listener();
    }

    /**
     * Routes button and date-field clicks to onClick. List rows and amount edits get their own
     * listeners.
     */
    private void listener() {
        tvAcount.setOnClickListener(this);

        btnWithDrawal.setOnClickListener(this);
        btnList.setOnClickListener(this);

        tvRegAcc.setOnClickListener(this);

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        tvFromDay.setOnClickListener(this);
        tvToDay.setOnClickListener(this);

        btnCancelRequest.setOnClickListener(this);

        lsWithDrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Only rows whose cancelyn is "N" can be picked. The chosen index goes to the
                // adapter together with the data, and the cancel button unlocks so that
                // sendDSO920014 reads an existing row.
                if (position < listDSO920012_LIST.size()) {
                    if (listDSO920012_LIST.get(position).cancelyn.trim().equals("N")) {
                        indexCancelRequest = position;
                        adapter.setData(listDSO920012_LIST, indexCancelRequest);
                        adapter.notifyDataSetChanged();
                        btnCancelRequest.setEnabled(true);
                    }
                }
            }
        });

        // Reformats the entered amount with US grouping, read back without it. For example,
        // 1500000 shows as 1,500,000.
        edAmount.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
            @Override public void onTextChange(String text) {
                edAmount.setText(number.format(Long.parseLong(Utils.ConverstoString(edAmount.getText().toString()))));
            }
        });
    }

    /**
     * Resets the current tab's views and sends its queries. The withdrawal tab starts with every
     * input locked, and the inputs unlock as the 920011 and 920019 replies arrive.
     */
    @SuppressWarnings("deprecation") private void loadDefaultView() {

        switch (tab_Current_Selected) {
        case tab_WithDrawal_Selected:
            btnWithDrawal.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));

            lnWithDrawal.setVisibility(View.VISIBLE);
            reList.setVisibility(View.GONE);

            // Blanks the display fields so that values from a previous account are gone before the
            // new replies come in.
            tvDeposit.setText("");
            tvWithDrawalableAmount.setText("");
            tvRegAcc.setText("");
            tvBankCode.setText("");
            edAmount.setText("0");

            // Clears the registered accounts and sets the index back to 0, so a confirm made
            // before 920019 answers cannot use an old entry.
            if (listDSO920019_LIST != null) {
                listDSO920019_LIST.clear();
                indexRecAcc = 0;
            }

            // The 920011 reply enables the amount when the withdrawable value is above 0. The
            // 920019 reply enables the account picker and both buttons when it lists at least one
            // account.
            tvRegAcc.setEnabled(false);
            tvBankCode.setEnabled(false);
            edAmount.setEnabled(false);

            btnConfirm.setEnabled(false);
            btnCancel.setEnabled(false);

            // The two queries go out back to back. Each reply handler touches only its own views,
            // so the final form is the same whichever reply is handled first.
            sendDSO920011();
            sendDSO920019();
            break;

        case tab_List_Selected:
            btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
            btnWithDrawal.setBackgroundColor(getResources().getColor(R.color.btn_ready));

            lnWithDrawal.setVisibility(View.GONE);
            reList.setVisibility(View.VISIBLE);

            // Clears the selection, the adapter rows and the count before querying, because 920012
            // replies append to the list.
            indexCancelRequest = -1;
            if (adapter != null) {
                adapter.setData(null);
                adapter.notifyDataSetChanged();
            }

            if (listDSO920012_LIST != null) listDSO920012_LIST.clear();
            tvCount.setText("0");

            // Both ends of the range are set to today, so the first list query covers a single
            // day.
            try {
                date = Calendar.getInstance().getTime();
                dateFrom = date;
                dateTo = date;
                tvFromDay.setText(dateFormatShow.format(dateFrom));
                tvToDay.setText(dateFormatShow.format(dateTo));
            } catch (Exception e) {
                e.printStackTrace();
            }

            btnCancelRequest.setEnabled(false);

            sendDSO920012();
            break;

        default:
            break;
        }

        // The account header is refreshed after either tab is drawn.
        tvAcount.setText(Account.getTextAccountMenu());
    }

    private void refresh() {
        loadDefaultView();
    }

    /**
     * Opens a picker on the given date, and onClick then nulls the matching range end. If no date
     * is chosen, the dismiss listener puts the previous date back into the end that is still null.
     * For example, a tap on the from field nulls dateFrom. Picking a day fills dateFrom, so
     * onDismiss leaves it as it is; cancelling leaves dateFrom null, so onDismiss restores the old
     * value.
     */
    private void showDatePickerDialog(Date date) {
        try {
            // The picker needs the parent activity as its context. If the cast or the dialog
            // fails, the error is printed and no picker appears.
            TabGroupActivity parent = (TabGroupActivity) getParent();
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            DatePickerDialog dl = new DatePickerDialog(parent, mDateSetListener,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            // Copies the date to a final local so that the anonymous dismiss listener can read it.
            final Date previous = date;
            dl.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if (dateFrom == null) dateFrom = previous;
                    else if (dateTo == null) dateTo = previous;
                }
            });
            dl.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills whichever range end is null, checking the from end first, then updates its text. It
     * then clears the selection, the adapter and the rows, and queries again with the new range.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {

            Calendar calendar = Calendar.getInstance();
            // Calendar.set keeps the current time of day, but only the day part is used later,
            // through the two date formats.
            calendar.set(year, monthOfYear, dayOfMonth);

            if (dateFrom == null) {
                dateFrom = calendar.getTime();
                tvFromDay.setText(dateFormatShow.format(dateFrom));
                indexCancelRequest = -1;
                btnCancelRequest.setEnabled(false);

                if (adapter != null) {
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                }

                if (listDSO920012_LIST.size() > 0) listDSO920012_LIST.clear();

                sendDSO920012();
            } else if (dateTo == null) {
                // update dateTo
                dateTo = calendar.getTime();
                tvToDay.setText(dateFormatShow.format(dateTo));
                indexCancelRequest = -1;
                btnCancelRequest.setEnabled(false);

                if (adapter != null) {
                    adapter.setData(null);
                    adapter.notifyDataSetChanged();
                }

                if (listDSO920012_LIST.size() > 0) listDSO920012_LIST.clear();

                sendDSO920012();
            }
        }
    };

    /**
     * Lets the user switch accounts. Picking the current account only closes the dialog, while any
     * other position sets the account index, updates the header and reloads the current tab. It
     * does nothing when there is no account, and any exception is swallowed, so no dialog appears.
     */
    private void showDialogAccount() {
        if (Account.isEmtyAccount()) return;
        try {
            final Dialog dialog = new Dialog(getParent());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup);

            ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

            PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
                    Account.getListAccountMenu());
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (Account.getIndexAccountMenu() == position) {
                        dialog.dismiss();
                    } else {
                        Account.setIndexAccount(position);
                        tvAcount.setText(Account.getTextAccountMenu());
                        refresh();
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Dispatches clicks by view id. The tab buttons store the chosen tab and then refresh, and the
     * cancel button only reloads the current tab.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_account:
            showDialogAccount();
            break;

        case R.id.bank_button_view_withdrawal:
            tab_Current_Selected = tab_WithDrawal_Selected;
            refresh();
            break;

        case R.id.bank_button_view_list:
            tab_Current_Selected = tab_List_Selected;
            refresh();
            break;

        // Lists the bankcd of each registered account. A picked position indexes
        // listDSO920019_LIST directly because listBank is built from that list in the same order.
        // The chosen entry fills both fields and becomes indexRecAcc.
        case R.id.bank_w_tv_registered_account:
            try {
                final Dialog dialog = new Dialog(getParent());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.popup);

                ArrayList<String> listBank = new ArrayList<String>();
                for (DSO920019_LIST dso920019_LIST : listDSO920019_LIST) {
                    listBank.add(dso920019_LIST.bankcd);
                }

                ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

                PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listBank);
                lv.setAdapter(adapter);

                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        tvRegAcc.setText(listDSO920019_LIST.get(position).bankcd);
                        tvBankCode.setText(listDSO920019_LIST.get(position).bankacntno);
                        indexRecAcc = position;
                        dialog.dismiss();
                    }
                });

                dialog.show();
            } catch (Exception e) {

            }
            break;

        // Validates in three steps: an empty or 0 amount, an amount above the withdrawable value,
        // then a confirmation that sends the withdrawal.
        case R.id.bank_button_view_accept:
            if (edAmount.getText().toString().equalsIgnoreCase("")
                    || edAmount.getText().toString().equalsIgnoreCase("0")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("")
                        .setMessage(getResources().getString(R.string.amount_enter_message))
                        .setNegativeButton(getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                builder.create().show();
            } else {

                // Both texts carry grouping, so each goes through Utils.ConverstoString before
                // parsing. For example, withdrawable 1,000,000 and entered 1,500,000 compare as
                // 1000000 < 1500000, which shows the over-limit message.
                if (Double.parseDouble(Utils.ConverstoString(
                        tvWithDrawalableAmount.getText().toString())) < Double
                        .parseDouble(Utils.ConverstoString(edAmount.getText().toString()))) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setTitle("")
                            .setMessage(
                                    getResources().getString(R.string.amount_enter_message_over))
                            .setNegativeButton(getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                    builder.create().show();
                } else {

                    // The confirmation text shows the registered bank code from tvRegAcc and the
                    // amount as it is displayed, with its grouping.
                    String mMessage = getResources().getString(
                            R.string.banking_registered_account_confirm_title) + " : ";
                    mMessage += tvRegAcc.getText() + "\n";

                    mMessage += (getResources().getString(R.string.banking_amount_confirm_title)
                            + " : ");
                    mMessage += edAmount.getText().toString() + "\n";

                    mMessage += getResources().getString(R.string.withdrawal_confirm_message);

                    // The positive button carries the cancel label and only closes the dialog. The
                    // negative button carries the confirm label and sends the withdrawal.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                    builder.setTitle(
                            getResources().getString(R.string.deposit_confirm_title))
                            .setMessage(mMessage)
                            .setPositiveButton(getResources().getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.confirm),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            sendDSO920013WithDrawal();
                                        }
                                    });
                    builder.create().show();
                }
            }
            break;

        case R.id.bank_button_view_cancel:
            refresh();
            break;

        // The range end is nulled after the picker opens, so mDateSetListener and the dismiss
        // listener know which end is being edited.
        case R.id.bank_l_tv_form_day:
            showDatePickerDialog(dateFrom);
            dateFrom = null;
            break;

        case R.id.bank_l_tv_to_day:
            showDatePickerDialog(dateTo);
            dateTo = null;
            break;

        // The button this handles is enabled by a row click that sets indexCancelRequest.
        // Confirming sends the cancel request for that row.
        case R.id.bank_l_btn_cancel_request:

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                builder.setTitle("")
                        .setMessage(getResources()
                                .getString(R.string.banking_cancel_request_message))
                        .setPositiveButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendDSO920014();
                                    }
                                });
                builder.create().show();
            } catch (Exception e) {

            }

            break;

        default:
            break;
        }
    }

    /**
     * Asks for the balances of the current account; the account field is the account number joined
     * with the sub number. If the packet build throws, the error is swallowed, nothing is sent and
     * the deposit fields stay blank.
     */
    private void sendDSO920011() {
        if (Account.isEmtyAccount()) return;
        DSO920011_SEND packet = new DSO920011_SEND();
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        byte[] buff = null;

        try {
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {// call message
            // The reply goes to recivePacket, which decodes 920011 and fills the deposit and
            // withdrawable amounts.
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });

        }
    }

    /**
     * Asks for the registered bank accounts, and the 920019 reply fills the account picker and
     * unlocks the form.
     */
    private void sendDSO920019() {
        if (Account.isEmtyAccount()) return;
        final DSO920019_SEND packet = new DSO920019_SEND();
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        byte[] buff = null;

        try {
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {
            // call message
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });

        }
    }

    /**
     * Sends the withdrawal, using the entered amount without grouping and the bank code and
     * account number of the registered account at indexRecAcc. It is called only from the confirm
     * dialog, which appears only after the amount checks pass. The reply's message is shown, and
     * its confirm button refreshes the current tab.
     */
    private void sendDSO920013WithDrawal() {
        if (Account.isEmtyAccount()) return;
        final DSO920013_SEND packet = new DSO920013_SEND();
        packet.setFlag(2);
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setAmount(Double.parseDouble(
                Utils.ConverstoString(edAmount.getText().toString().trim())));
        packet.setSecbankacntno("!");
        packet.setRemarks("");
        packet.setTradeseqno(0);
        packet.setRsvdate("!");
        packet.setCustbankcd(listDSO920019_LIST.get(indexRecAcc).bankcd);
        packet.setCustbankacntno(listDSO920019_LIST.get(indexRecAcc).bankacntno);
        packet.setSvctype("N");

        byte[] buff = null;

        try {
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {
            // call message
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });

        }
    }

    /**
     * Sends dateFrom and dateTo as yyyyMMdd strings with a read count of 20. The 920012 handler
     * appends the rows of each reply to the shown list.
     */
    private void sendDSO920012() {
        if (Account.isEmtyAccount()) return;
        DSO920012_SEND packet = new DSO920012_SEND();
        packet.setSvctype("c");
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setFromtrddate(dateFormatSend.format(dateFrom));
        packet.setTotrddate(dateFormatSend.format(dateTo));
        packet.setIreadcount(20);

        byte[] buff = null;
        try {
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {// call message
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });

        }
    }

    /**
     * Cancels the selected request by copying its trdtp, transactioncd, amount, seqno and bankcd
     * from the row at indexCancelRequest. The caller must have set that index to an existing row,
     * because -1 is outside the list.
     */
    private void sendDSO920014() {
        if (Account.isEmtyAccount()) return;
        DSO920014_SEND packet = new DSO920014_SEND();
        packet.setAccount(Account.getAccountNo() + Account.getSubNo());
        packet.setTradetp(listDSO920012_LIST.get(indexCancelRequest).trdtp);
        packet.setTransactioncd(listDSO920012_LIST.get(indexCancelRequest).transactioncd);
        packet.setAmount(listDSO920012_LIST.get(indexCancelRequest).amount);
        packet.setSeqno(listDSO920012_LIST.get(indexCancelRequest).seqno);
        packet.setBankcd(listDSO920012_LIST.get(indexCancelRequest).bankcd);
        packet.setRemarks("");
        packet.setSvctype("N");

        byte[] buff = null;
        try {
            buff = packet.build();
        } catch (Exception e) {
        }

        if (buff != null) {
            // call message
            sendMessage(buff, new MessageListener() {
                public void onMessage(boolean isopen, String msg, byte[] data) {
                    recivePacket(data);
                }
            });

        }
    }

    /**
     * Dispatches a reply by the number in its packet name. Every case decodes on the calling
     * thread and posts its view changes with runOnUiThread, since Android views must be changed on
     * the main thread.
     */
    private void recivePacket(byte[] buff) {
        // Replies that are null or exactly 21 bytes long are dropped before the name is read.
        if (buff == null || buff.length == 21) return;
        String packetName = Utils.getNamePacket(buff, null, "");// get packet name
        if (packetName == null || packetName.length() <= 3) return;
        // The name must be longer than three characters. Everything after its first three
        // characters is parsed, so a name ending in 920012 selects the request-list handler.
        int packetNo = Integer.parseInt(packetName.substring(3, packetName.length()));

        switch (packetNo) {
        case 920011:
            final DSO920011_RECV recv920011 = new DSO920011_RECV();
            recv920011.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    tvDeposit.setText(number.format(recv920011.deposit));
                    tvWithDrawalableAmount.setText(number.format(recv920011.withdrawableamt));
                    // The amount field unlocks only when there is something to withdraw. A zero or
                    // negative value keeps it locked.
                    if (recv920011.withdrawableamt > 0) {
                        edAmount.setEnabled(true);
                    }
                }
            });
            break;
        case 920019:
            final DSO920019_RECV recv920019 = new DSO920019_RECV();
            recv920019.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // An empty reply keeps the form locked. Otherwise the first account is
                    // selected, and the picker and both buttons unlock.
                    if (recv920019.list.size() > 0) {
                        listDSO920019_LIST = recv920019.list;
                        indexRecAcc = 0;
                        tvRegAcc.setText(listDSO920019_LIST.get(indexRecAcc).bankcd);
                        tvBankCode.setText(listDSO920019_LIST.get(indexRecAcc).bankacntno);
                        tvRegAcc.setEnabled(true);
                        btnConfirm.setEnabled(true);
                        btnCancel.setEnabled(true);
                    }
                }
            });
            break;
        case 920012:
            final DSO920012_RECV recv920012 = new DSO920012_RECV();
            recv920012.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // Rows are appended rather than replaced, so the count is the total across all
                    // replies since the last clear. The adapter is created on the first non-empty
                    // reply and reused after that.
                    if (recv920012.list.size() > 0) {
                        if (adapter == null) {
                            listDSO920012_LIST.addAll(recv920012.list);
                            adapter = new BankViewAdapter(mContext, listDSO920012_LIST);
                            lsWithDrawal.setAdapter(adapter);
                        } else {
                            listDSO920012_LIST.addAll(recv920012.list);
                            adapter.setData(listDSO920012_LIST);
                            adapter.notifyDataSetChanged();
                        }
                        tvCount.setText(Integer.toString(listDSO920012_LIST.size()));
                    }
                }
            });
            break;
        case 920013:
            final DSO920013_RECV recv920013 = new DSO920013_RECV();
            recv920013.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // A reply with an empty message shows nothing. Confirming the message reloads
                    // the current tab through refresh.
                    if (recv920013.msg.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                        builder.setTitle("")
                                .setMessage(recv920013.msg)
                                .setNegativeButton(getResources().getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                refresh();
                                            }
                                        });
                        builder.create().show();
                    }
                }
            });
            break;
        case 920014:
            final DSO920014_RECV recv920014 = new DSO920014_RECV();
            recv920014.decoding(buff);

            runOnUiThread(new Runnable() {
                public void run() {
                    // Confirming clears the selection and the rows, locks the cancel button, and
                    // queries the same date range again.
                    if (recv920014.msg.length() > 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
                        builder.setTitle("")
                                .setMessage(recv920014.msg)
                                .setNegativeButton(getResources().getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                                // The index goes back to -1 before the rows are
                                                // cleared, so no old position can reach
                                                // sendDSO920014.
                                                indexCancelRequest = -1;
                                                if (adapter != null) {
                                                    adapter.setData(null);
                                                    adapter.notifyDataSetChanged();
                                                }

                                                if (listDSO920012_LIST != null)
                                                    listDSO920012_LIST.clear();

                                                btnCancelRequest.setEnabled(false);

                                                sendDSO920012();
                                            }
                                        });
                        builder.create().show();
                    }
                }
            });
            break;
        default:
            break;
        }

    }

}
