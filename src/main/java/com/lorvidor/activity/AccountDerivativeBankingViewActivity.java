/*
 * Runs a two-tab withdrawal screen for a derivative account: a form to withdraw cash to a
 * registered bank account, and a list of past requests in a date range, where pending ones can be
 * cancelled. refresh resets whichever tab is selected and sends that tab's requests. Every send
 * method builds a DSO request and passes each reply to recivePacket, which picks the packet number
 * from the reply and updates the views on the UI thread. The form fields stay disabled until the
 * replies arrive. Each result dialog reloads the screen.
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
import com.lorvidor.Protocol.DSO.DSO920012_LIST;
import com.lorvidor.Protocol.DSO.DSO920012_RECV;
import com.lorvidor.Protocol.DSO.DSO920012_SEND;
import com.lorvidor.Protocol.DSO.DSO920014_RECV;
import com.lorvidor.Protocol.DSO.DSO920014_SEND;
import com.lorvidor.Protocol.DSO.DSO920019_LIST;
import com.lorvidor.Protocol.DSO.DSO920019_RECV;
import com.lorvidor.Protocol.DSO.DSO920019_SEND;
import com.lorvidor.Protocol.DSO.DSO940020_RECV;
import com.lorvidor.Protocol.DSO.DSO940020_SEND;
import com.lorvidor.Protocol.DSO.DSO940021_RECV;
import com.lorvidor.Protocol.DSO.DSO940021_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own click listener, and onClick picks the action by view id. The list rows
 * and the amount field get separate anonymous listeners in listener().
 */
public class AccountDerivativeBankingViewActivity extends LorviDorActivity implements View.OnClickListener {
	private LinearLayout lnWithDrawal;
	private RelativeLayout reList;
	// controll Deposit/WithDrawal
	private Button tvAcount, btnWithDrawal, btnList;
	// control view Withdrawal
	private AutofitTextView tvDeposit, tvWithDrawalableAmount , tvRegAcc, tvBankCode;
	private MyEditText edAmount;
	private Button btnConfirm, btnCancel;
	// control view List
	private AutofitTextView tvFromDay, tvToDay, tvCount;
	private ListView lsWithDrawal;
	private BankViewAdapter adapter;
	// bien khoi tao
	private Context mContext;
	/**
	 * This holds either tab_WithDrawal_Selected (0) or tab_List_Selected (1), and loadDefaultView
	 * branches on it, so the starting value of 0 opens the withdrawal tab.
	 */
	private int tab_Current_Selected = 0;
	private final int tab_WithDrawal_Selected = 0;
	private final int tab_List_Selected = 1;
	/**
	 * Registered bank accounts from the 920019 reply. The reply replaces this list, and
	 * indexRecAcc picks the entry shown in tvRegAcc/tvBankCode and sent with 940021.
	 */
	private ArrayList<DSO920019_LIST> listDSO920019_LIST = new ArrayList<DSO920019_LIST>();
	/**
	 * Request rows from 920012 replies. New replies are appended, so every new query clears the
	 * list first; the BankViewAdapter is built over this same list.
	 */
	private ArrayList<DSO920012_LIST> listDSO920012_LIST = new ArrayList<DSO920012_LIST>();
	private int indexRecAcc = 0;
	/**
	 * A value of -1 means no row is chosen. The cancel-request button does nothing until a row
	 * whose cancelyn is "N" is tapped.
	 */
	private int indexCancelRequest = -1;
	/**
	 * US grouping puts commas between thousands, so 1234567 shows as "1,234,567". It formats both
	 * the balances and the typed amount.
	 */
	private NumberFormat number = NumberFormat.getNumberInstance(java.util.Locale.US);
	// param send and recive gioi han
	private SimpleDateFormat dateFormatShow = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * The display format is day-first; the request format is compact year-month-day digits with no
	 * separators.
	 */
	private SimpleDateFormat dateFormatSend = new SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
	/**
	 * Both dates stay null until the list tab is loaded. loadDefaultView sets them before
	 * sendDSO920012 formats them.
	 */
	private Date dateFrom;
	private Date dateTo;
	private boolean pickingFrom = true;
	private Date date = new Date();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_derivative_banking);
		mContext = this;
		// The shared account state is reset and defaulted before initView and refresh, so the
		// first requests use the default account.
		Account.resetAccountBank();
		Account.setDefauld();
		initView();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Account.resetAccount();
	}

	private void initView() {
		// Each lookup is guarded by a null check, so running initView again keeps the views it
		// already found.
		if (tvAcount == null) {
			tvAcount = (Button) findViewById(R.id.btn_account);
		}
		if (btnWithDrawal == null) {
			btnWithDrawal = (Button) findViewById(R.id.bank_button_view_withdrawal);
		}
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
			tvWithDrawalableAmount = (AutofitTextView) findViewById(R.id.bank_w_tv_withdrawable_amount);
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
		// Listeners are attached only after every view field is assigned, because listener() calls
		// methods on each one.
		listener();
	}

	private void listener() {
		tvAcount.setOnClickListener(this);
		btnWithDrawal.setOnClickListener(this);
		btnList.setOnClickListener(this);
		tvRegAcc.setOnClickListener(this);
		tvBankCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		findViewById(R.id.bank_l_btn_cancel_request).setOnClickListener(this);
		tvFromDay.setOnClickListener(this);
		tvToDay.setOnClickListener(this);
		lsWithDrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The bounds check ignores positions outside the loaded rows.
				if (position < listDSO920012_LIST.size()) {
					// Only rows whose cancelyn is "N" can be chosen. The index goes to the adapter
					// so it can mark that row.
					if (listDSO920012_LIST.get(position).cancelyn.trim().equals("N")) {
						indexCancelRequest = position;
						adapter.setData(listDSO920012_LIST, indexCancelRequest);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		edAmount.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			
			@Override
			public void onTextChange(String s) {
				// Every change rewrites the field with US grouping separators, read back without them.
				String plain = Utils.ConverstoString(edAmount.getText().toString());
				// Empty text is left as is. BigInteger keeps long digit strings exact, so typing
				// "1234567" rewrites the field as "1,234,567".
				if (plain.length() > 0) {
					edAmount.setText(number.format(new java.math.BigInteger(plain)));
				}
			}
		});
	}

	private void loadDefaultView() {
		if (tab_Current_Selected == tab_WithDrawal_Selected) {
			// default tab button
			btnWithDrawal.setBackgroundColor(getResources().getColor(
					R.color.btn_press));
			btnList.setBackgroundColor(getResources().getColor(
					R.color.btn_ready));
			// default tab contain
			lnWithDrawal.setVisibility(View.VISIBLE);
			reList.setVisibility(View.GONE);
			// default all item
			tvDeposit.setText("");
			tvWithDrawalableAmount.setText("");
			tvRegAcc.setText("");
			tvBankCode.setText("");
			// The amount starts at "0" and every input is disabled. The 940020 reply enables the
			// amount when abledpo > 0, and the 920019 reply enables account choice, confirm and
			// cancel.
			edAmount.setText("0");
			if (listDSO920019_LIST != null) {
				listDSO920019_LIST.clear();
				indexRecAcc = 0;
			}
			tvRegAcc.setEnabled(false);
			tvBankCode.setEnabled(false);
			edAmount.setEnabled(false);
			btnConfirm.setEnabled(false);
			btnCancel.setEnabled(false);
			// call recive packet DSO940020
			sendDSO940020();
			// call recive packet DSO920019
			sendDSO920019();
		} else if (tab_Current_Selected == tab_List_Selected) {
			// default tab button
			btnList.setBackgroundColor(getResources()
					.getColor(R.color.btn_press));
			btnWithDrawal.setBackgroundColor(getResources().getColor(
					R.color.btn_ready));
			// default tab contain
			lnWithDrawal.setVisibility(View.GONE);
			reList.setVisibility(View.VISIBLE);
			// default all item
			indexCancelRequest = -1;
			if (this.adapter != null) {
				this.adapter.setData(null);
				this.adapter.notifyDataSetChanged();
			}
			if (listDSO920012_LIST != null) {
				listDSO920012_LIST.clear();
			}
			tvCount.setText("0");
			try {
				// Both ends are set to the current moment, so the default range is the single
				// current day.
				date = Calendar.getInstance().getTime();
				dateFrom = date;
				dateTo = date;
				tvFromDay.setText(dateFormatShow.format(dateFrom));
				tvToDay.setText(dateFormatShow.format(dateTo));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// call recive packet DSO920012
			sendDSO920012();
		}
		// The account label is refreshed for either tab.
		tvAcount.setText(Account.getTextAccountMenu());
	}

	/**
	 * Single reload point for the current tab. It is called from onCreate, after an account
	 * change, from the cancel and tab buttons, and after a withdrawal result.
	 */
	private void refresh() {
		loadDefaultView();
	}

	private void showDatePickerDialog(Date date) {
		try {
			// The dialog is attached to the parent TabGroupActivity. A failed cast or dialog error
			// is caught and printed, and no picker appears.
			TabGroupActivity activity = (TabGroupActivity) getParent();
			Calendar current = java.util.Calendar.getInstance();
			current.setTime(date);
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month is passed
			// with no offset.
			new DatePickerDialog(activity, mDateSetListener,
					current.get(Calendar.YEAR), current.get(Calendar.MONTH),
					current.get(Calendar.DATE)).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialogAccount() {
		// No dialog is shown when there is no account. Tapping the current entry just closes it;
		// any other entry sets the account and reloads the current tab.
		if (!Account.isEmtyAccount()) {
			try {
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView dialoglist = (ListView) dialog.findViewById(R.id.dialoglist);
				PopupAdapter adapter = new PopupAdapter(getApplicationContext(), Account.getListAccountMenu());
				dialoglist.setAdapter(adapter);
				dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int posion, long id) {
						if (Account.getIndexAccountMenu() == posion) {
							dialog.dismiss();
						} else {
							Account.setIndexAccount(posion);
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
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Confirm has three outcomes: a warning for an empty or "0" amount, a warning when the
		// amount exceeds the withdrawable value, or a confirmation dialog.
		case R.id.bank_button_view_accept:
			// confirm enter
			if ((edAmount.getText().toString().equalsIgnoreCase(""))
					|| (edAmount.getText().toString().equalsIgnoreCase("0"))) { 
				// Only the exact strings "" and "0" reach this branch; the amount is compared as
				// text before any parsing.
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());
				// set title AlertDialog
				alertDialogBuilder.setTitle("");
				// set dialog message
				alertDialogBuilder
						.setMessage(getResources().getString(R.string.amount_enter_message))
						.setNegativeButton(
								getResources().getString(
										R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										// if this button is clicked, just close
										// the dialog box and do nothing
										dialog.cancel();
									}
								});
				// event of AlertDialog
				AlertDialog alertDialog = alertDialogBuilder.create();
				// show dialog
				alertDialog.show();
			} else {
				// enter amount > over amount
				if (Double.parseDouble(Utils.ConverstoString(tvWithDrawalableAmount.getText().toString())) < Double
						.parseDouble(Utils.ConverstoString(edAmount.getText().toString()))) {
					// Both texts lose their grouping before parsing. With withdrawable "1,000,000"
					// and amount "1,500,000", 1000000 < 1500000, so this over-limit warning is
					// shown.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());
					// set title AlertDialog
					alertDialogBuilder.setTitle("");
					// set dialog message
					alertDialogBuilder
							.setMessage(getResources().getString(R.string.amount_enter_message_over))
							.setNegativeButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// if this button is clicked, just close
											// the dialog box and do nothing
											dialog.cancel();
										}
									});
					// event of AlertDialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show dialog
					alertDialog.show();
				} else {
					// confirm deposit with draw
					String messenge = getResources().getString(R.string.banking_registered_account_confirm_title) + " : ";
					// The summary shows the registered account text and the amount exactly as
					// typed, separators included.
					messenge = messenge + tvRegAcc.getText() + "\n";
					messenge = messenge + getResources().getString(R.string.banking_amount_confirm_title) + " : ";
					messenge = messenge + edAmount.getText().toString() + "\n";
					messenge = messenge + getResources().getString(R.string.withdrawal_confirm_message);
					// The handlers set the behaviour, not the slot names: the positive slot,
					// labelled cancel, only closes the dialog; the negative slot, labelled
					// confirm, sends the withdrawal.
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());
					// set title AlertDialog
					alertDialogBuilder.setTitle(getResources().getString(R.string.deposit_confirm_title));
					// set dialog message
					alertDialogBuilder
							.setMessage(messenge)
							.setPositiveButton(
									getResources().getString(
											R.string.cancel),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();
										}
									})
							.setNegativeButton(
									getResources().getString(
											R.string.confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											sendDSO940021WithDrawal();
										}
									});
					// event of AlertDialog
					AlertDialog alertDialog = alertDialogBuilder.create();
					// show dialog
					alertDialog.show();
				}
			}
			break;

		case R.id.bank_button_view_cancel:
			refresh();
			break;

		case R.id.bank_l_btn_cancel_request:
			// Without a chosen row, index -1, no cancel request is sent.
			if (indexCancelRequest != -1) {
				sendDSO920014();
			}
			break;

		case R.id.bank_button_view_list:
			// The tab field is set before refresh because loadDefaultView reads it to decide what
			// to reset and load.
			tab_Current_Selected = tab_List_Selected;
			refresh();
			break;

		case R.id.bank_button_view_withdrawal:
			tab_Current_Selected = tab_WithDrawal_Selected;
			refresh();
			break;

		// pickingFrom marks which date the picker result goes to: mDateSetListener fills dateFrom
		// when it is true and dateTo otherwise. The picker dialog does not block, so the mark is
		// set before any date arrives.
		case R.id.bank_l_tv_form_day:
			showDatePickerDialog(dateFrom);
			pickingFrom = true;
			break;

		case R.id.bank_l_tv_to_day:
			showDatePickerDialog(dateTo);
			pickingFrom = false;
			break;

		case R.id.bank_w_tv_registered_account:
			try {
				// The popup lists the bankcd of each registered account in list order. The tapped
				// position therefore indexes listDSO920019_LIST directly.
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ArrayList<String> listAcc = new ArrayList<String>();
				for (DSO920019_LIST li : listDSO920019_LIST) {
					listAcc.add(li.bankcd);
				}
				ListView dialoglist = (ListView) dialog.findViewById(R.id.dialoglist);
				PopupAdapter adapter = new PopupAdapter(getApplicationContext(), listAcc);
				dialoglist.setAdapter(adapter);
				dialoglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
						// The label shows bankcd and the second field shows bankacntno.
						// indexRecAcc keeps the choice for the withdrawal request.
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

		case R.id.btn_account:
			showDialogAccount();
			break;
		}
	}

	/*
	 * nhan update ngay
	 */

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// Calendar.getInstance keeps the current time of day, and only the year, month and day
			// are replaced.
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			// pickingFrom, set by onClick, decides whether the from-date or the to-date is
			// replaced and the list is queried again.
			if (pickingFrom) {
				// The selection and the rows are dropped before the new query, so results for the
				// old range are not mixed with the new ones.
				indexCancelRequest = -1;
				dateFrom = calendar.getTime();
				tvFromDay.setText(dateFormatShow.format(dateFrom));
				if (adapter != null) {
					adapter.setData(null);
					adapter.notifyDataSetChanged();
				}
				if (listDSO920012_LIST.size() > 0) {
					listDSO920012_LIST.clear();
				}
				sendDSO920012();
			} else {
				indexCancelRequest = -1;
				dateTo = calendar.getTime();
				tvToDay.setText(dateFormatShow.format(dateTo));
				if (adapter != null) {
					adapter.setData(null);
					adapter.notifyDataSetChanged();
				}
				if (listDSO920012_LIST.size() > 0) {
					listDSO920012_LIST.clear();
				}
				sendDSO920012();
			}
		}
	};

	/*
	 * send nhan infomation OUT
	 */
	// send
	private void sendDSO940020() {
		// Like every send method here, this sends nothing when Account.isEmtyAccount() is true or
		// when build() throws. The reply goes to recivePacket whatever isConnect says.
		if (!Account.isEmtyAccount()) {
			DSO940020_SEND msg = new DSO940020_SEND();
			// This request carries the account number and sub number as separate fields.
			msg.setAccount(AccountDerivative.getAccountNo());
			msg.setSubno(AccountDerivative.getSubNo());
			byte[] buff = null;
			try {
				buff = msg.build();
			} catch (Exception e) {
			}
			if (buff != null) {
				sendMessage(buff, new MessageListener() {
					@Override
					public void onMessage(boolean isConnect, String id, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}

	private void sendDSO920019() {
		if (!Account.isEmtyAccount()) {
			DSO920019_SEND msg = new DSO920019_SEND();
			// This request joins the number and sub number from Account into one string. The other
			// requests take them from AccountDerivative.
			msg.setAccount(Account.getAccountNo() + Account.getSubNo());
			byte[] buff = null;
			try {
				buff = msg.build();
			} catch (Exception e) {
			}
			if (buff != null) {
				sendMessage(buff, new MessageListener() {
					@Override
					public void onMessage(boolean isConnect, String id, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}
	
	private void sendDSO940021WithDrawal() {
		if (!Account.isEmtyAccount()) {
			DSO940021_SEND msg = new DSO940021_SEND();
			msg.setAccount(AccountDerivative.getAccountNo());
			msg.setsubno(AccountDerivative.getSubNo());
			msg.setTp("003");//loại gd - fix cứng
			// The amount is parsed after its separators are stripped, so "2,500,000" is sent as
			// 2500000.0.
			msg.setCash(Double.parseDouble(Utils.ConverstoString(edAmount.getText().toString().trim())));
			// indexRecAcc selects the registered account. Its bankacntno is sent both as the
			// account number and as the beneficiary.
			msg.setBnkaccnumber(listDSO920019_LIST.get(indexRecAcc).bankacntno);//số tài khoản ngân hàng
			msg.setNote("Rut Tien PS");
			msg.setBnkbene(listDSO920019_LIST.get(indexRecAcc).bankacntno);
			msg.setBnkaccname("");
			msg.setBnkacccbrch("");
			byte[] buff = null;
			try {
				buff = msg.build();
			} catch (Exception e) {
			}
			if (buff != null) {
				sendMessage(buff, new MessageListener() {
					@Override
					public void onMessage(boolean isConnect, String id, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}
	
	private void sendDSO920012() {
		if (!Account.isEmtyAccount()) {
			DSO920012_SEND msg = new DSO920012_SEND();
			msg.setSvctype("c");
			// The account number and sub number are joined into one field, and the two dates use
			// the yyyyMMdd send format.
			msg.setAccount(AccountDerivative.getAccountNo() + AccountDerivative.getSubNo());
			msg.setFromtrddate(dateFormatSend.format(dateFrom));
			msg.setTotrddate(dateFormatSend.format(dateTo));
			// Each request asks for a read count of 20. The rows that come back are appended to
			// the existing list in recivePacket.
			msg.setIreadcount(20);
			byte[] buff = null;
			try {
				buff = msg.build();
			} catch (Exception e) {
			}
			if (buff != null) {
				sendMessage(buff, new MessageListener() {
					@Override
					public void onMessage(boolean isConnect, String id, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}

	private void sendDSO920014() {
		if (!Account.isEmtyAccount()) {
			DSO920014_SEND msg = new DSO920014_SEND();
			msg.setAccount(AccountDerivative.getAccountNo() + AccountDerivative.getSubNo());
			// Every field is copied from the chosen row. indexCancelRequest is a valid index here
			// because onClick sends only when it is not -1 and the row click checks bounds.
			msg.setTradetp(listDSO920012_LIST.get(indexCancelRequest).trdtp);
			msg.setTransactioncd(listDSO920012_LIST.get(indexCancelRequest).transactioncd);
			msg.setAmount(listDSO920012_LIST.get(indexCancelRequest).amount);
			msg.setSeqno(listDSO920012_LIST.get(indexCancelRequest).seqno);
			msg.setBankcd(listDSO920012_LIST.get(indexCancelRequest).bankcd);
			msg.setRemarks("");
			msg.setSvctype("N");
			byte[] buff = null;
			try {
				buff = msg.build();
			} catch (Exception e) {
			}
			if (buff != null) {
				sendMessage(buff, new MessageListener() {
					@Override
					public void onMessage(boolean isConnect, String id, byte[] data) {
						recivePacket(data);
					}
				});
			}
		}
	}

	/*
	 * recive infomation IN
	 */
	private void recivePacket(byte[] data) {
		// Null replies and replies of exactly 21 bytes are ignored.
		if (data != null && data.length != 21) {
			String namePacket = Utils.getNamePacket(data, null, "");
			if (namePacket != null) {
				if (namePacket.length() > 3) {
					// The packet number is the name from index 3 on, so a name "DSO920012" gives
					// 920012.
					int packetNumber = Integer.parseInt(namePacket.substring(3, namePacket.length()));
					switch (packetNumber) {
					// DSO940020 - thong tin
					case 940020:
						DSO940020_RECV recv940020 = new DSO940020_RECV();
						recv940020.decoding(data);
						// Views are changed only inside runOnUiThread, so the updates run on the
						// main thread whichever thread delivers the reply.
						runOnUiThread(new Runnable() {
							public void run() {
								tvDeposit.setText(number.format(recv940020.totdpo));
								tvWithDrawalableAmount.setText(number.format(recv940020.abledpo));
								// When abledpo is zero or negative, the amount field stays
								// disabled from loadDefaultView.
								if (recv940020.abledpo > 0) {
									edAmount.setEnabled(true);
								}
							}
						});
						break;

					case 920019:
						DSO920019_RECV recv920019 = new DSO920019_RECV();
						recv920019.decoding(data);
						runOnUiThread(new Runnable() {
							public void run() {
								// An empty list leaves the form disabled. A non-empty one replaces
								// the stored accounts and selects the first.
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
						
					case 940021:
						DSO940021_RECV recv940021 = new DSO940021_RECV();
						recv940021.decoding(data);
						runOnUiThread(new Runnable() {
							public void run() {
								if (recv940021.msg.length() > 0) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());
									// set title AlertDialog
									alertDialogBuilder.setTitle("");
									// set dialog message
									alertDialogBuilder
											.setMessage(recv940021.msg)
											.setNegativeButton(
													getResources().getString(R.string.confirm),
													new DialogInterface.OnClickListener() {
														// Dismissing the result reloads the current tab,
														// which clears the form and fetches the balances and
														// accounts again.
														public void onClick(DialogInterface dialog, int id) {
															refresh();
														}
													});
									// event of AlertDialog
									AlertDialog alertDialog = alertDialogBuilder.create();
									// show dialog
									alertDialog.show();
								}
							}
						});
						break;

					case 920012:
						DSO920012_RECV recv920012 = new DSO920012_RECV();
						recv920012.decoding(data);
						runOnUiThread(new Runnable() {
							public void run() {
								if (recv920012.list.size() > 0) {
									// The first reply creates the adapter over the shared list.
									// Later replies append to that list and hand it to the adapter
									// again.
									if (adapter == null) {
										listDSO920012_LIST.addAll(recv920012.list);
										adapter = new BankViewAdapter(mContext, listDSO920012_LIST);
										lsWithDrawal.setAdapter(adapter);
									} else {
										listDSO920012_LIST.addAll(recv920012.list);
										adapter.setData(listDSO920012_LIST);
										adapter.notifyDataSetChanged();
									}
									// The count shows every row gathered since the last clear, not
									// only this reply's rows.
									tvCount.setText(Integer.toString(listDSO920012_LIST.size()));
								}
							}
						});
						break;

					case 920014:
						DSO920014_RECV recv920014 = new DSO920014_RECV();
						recv920014.decoding(data);
						runOnUiThread(new Runnable() {
							public void run() {
								if (recv920014.msg.length() > 0) {
									AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getParent());
									// set title AlertDialog
									alertDialogBuilder.setTitle("");
									// set dialog message
									alertDialogBuilder
											.setMessage(recv920014.msg)
											.setNegativeButton(
													getResources().getString(R.string.confirm),
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int id) {
															// After a cancel result, the selection and rows are
															// cleared and the same date range is queried again.
															indexCancelRequest = -1;
															if (adapter != null) {
																adapter.setData(null);
																adapter.notifyDataSetChanged();
															}
															if (listDSO920012_LIST != null) {
																listDSO920012_LIST.clear();
															}
															// call recive packet DSO920012
															sendDSO920012();
														}
													});
									// event of AlertDialog
									AlertDialog alertDialog = alertDialogBuilder.create();
									// show dialog
									alertDialog.show();
								}
							}
						});
						break;
					}
				}
			}
		}

	}
}
