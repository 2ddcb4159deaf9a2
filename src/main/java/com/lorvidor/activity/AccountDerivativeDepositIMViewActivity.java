/*
 * Drives a two-tab screen for moving money into a derivative account: one tab takes an amount and
 * submits a transfer, the other lists past transfers for a date range. Every server exchange is a
 * DSO packet built by a send method, passed to sendMessage, and routed back through recivePacket
 * by its numeric name. The fund tab fills balances from 940040 and the sending and receiving bank
 * accounts from 940043 and 940044. A transfer runs as a chain: a 940053 fee query, then the checks
 * in onTransferClick, then the 940042 request. The isCheckFee flag and received940053 carry state
 * between these steps.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.DerivativeDepositAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO940040_RECV;
import com.lorvidor.Protocol.DSO.DSO940040_SEND;
import com.lorvidor.Protocol.DSO.DSO940042_RECV;
import com.lorvidor.Protocol.DSO.DSO940042_SEND;
import com.lorvidor.Protocol.DSO.DSO940043_RECV;
import com.lorvidor.Protocol.DSO.DSO940043_SEND;
import com.lorvidor.Protocol.DSO.DSO940044_RECV;
import com.lorvidor.Protocol.DSO.DSO940044_SEND;
import com.lorvidor.Protocol.DSO.DSO940045_RECV;
import com.lorvidor.Protocol.DSO.DSO940045_SEND;
import com.lorvidor.Protocol.DSO.DSO940053_RECV;
import com.lorvidor.Protocol.DSO.DSO940053_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The screen is hosted inside a TabGroupActivity, and dialogs and UI updates go through that
 * parent rather than through this activity.
 */
public class AccountDerivativeDepositIMViewActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * Set from getParent() in initView. Every UI-update method returns early when it is null, so
	 * responses that arrive while it is unset are dropped.
	 */
	private TabGroupActivity tabGroupActivity;
	private LinearLayout tabTransfer;
	private LinearLayout tabList;
	private TextView txtNameAccount, txtDeposit, txtWithdrawable, txtFromDate, txtToDate, txtCount, txtFee, txtAdjust,
			txtAccountReceive, txtAccountSend;
	private EditText amountTranfer;
	private Button btnFund, btnList, btnConfirm;
	/**
	 * Tab selector values; BTN_SETLECED starts at -1 so that the first onResume can tell that no
	 * tab has been chosen yet.
	 */
	private final int BTN_FUND_SETLECED = 0;
	private final int BTN_LIST_SETLECED = 1;
	private int BTN_SETLECED = -1;
	private ListView listFundTransfer;
	private String mFromDate;
	private String mToDate;
	/**
	 * Date objects back the date pickers, while mFromDate and mToDate hold the strings sent in the
	 * 940045 list query; both pairs are updated together.
	 */
	private Date mDateOfFromDate;
	private Date mDateOfToDate;
	/**
	 * Tells the shared date listener which end of the range the open picker is editing.
	 */
	private boolean mIsFromDate = false;
	private String recvName;
	/**
	 * Set only by the confirm button, so that a fee result coming back in updateFee goes on to
	 * validation instead of just refreshing the fee fields.
	 */
	private boolean isCheckFee = false;
	private DSO940043_RECV mDso940043_RECV;
	private DSO940044_RECV mDso940044_RECV;
	private DSO940040_RECV received940040;
	/**
	 * Last fee-query result; fundTransferDSO940042 copies its fee and amount fields into the
	 * transfer request, and touching the amount field clears it.
	 */
	private DSO940053_RECV received940053;
	private DSO940045_RECV received940045;
	private DerivativeDepositAdapter derivativeWithdrawAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_derivative_deposit_im);
		// Resets the shared AccountDerivative selection before the views read the account menu
		// text in initView.
		AccountDerivative.resetAccountBank();
		AccountDerivative.setDefauld();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clears the shared account state on pause; onResume then calls refresh, which reissues
		// the account queries.
		AccountDerivative.resetAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Defaults to the fund tab only on the first resume, so a return to this screen keeps
		// whichever tab was last chosen.
		if (BTN_SETLECED == -1) {
			BTN_SETLECED = BTN_FUND_SETLECED;
		}
		refresh();
	}

	private void refresh() {
		// Shows one tab and hides the other, swaps the button colours, and reloads that tab's
		// data. The fund tab sends three independent queries whose replies can arrive in any
		// order, because each reply updates only its own views.
		switch (BTN_SETLECED) {
		case BTN_FUND_SETLECED:
			tabTransfer.setVisibility(View.VISIBLE);
			tabList.setVisibility(View.GONE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			sendDSO940040();
			// get the "from" account no.
			mDso940043_RECV = null;
			sendPacketDSO940043_SEND();
			// get the "to" account no.
			mDso940044_RECV = null;
			sendPacketDSO940044_SEND();
			break;
		case BTN_LIST_SETLECED:
			tabTransfer.setVisibility(View.GONE);
			tabList.setVisibility(View.VISIBLE);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));
			loadListTransferDSO940045();
			break;

		default:
			break;
		}
	}

	private void initView() {
		// Assumes the parent is a TabGroupActivity; the cast throws if the activity is hosted
		// anywhere else.
		tabGroupActivity = (TabGroupActivity) getParent();

		tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_transfer);
		tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_list);

		// The null guards make view lookup happen once, and the account name text is set only on
		// that first lookup.
		if (txtNameAccount == null) {
			txtNameAccount = (TextView) findViewById(R.id.account_subscription_txt_name_account);
			txtNameAccount.setText(AccountDerivative.getTextAccountMenu());
		}

		if (txtDeposit == null) {
			txtDeposit = (TextView) findViewById(R.id.account_available_count);
		}

		if (txtWithdrawable == null) {
			txtWithdrawable = (TextView) findViewById(R.id.account_withdraw_count);
		}

		if (txtFee == null) {
			txtFee = (TextView) findViewById(R.id.account_withdraw_fee);
		}

		if (txtAdjust == null) {
			txtAdjust = (TextView) findViewById(R.id.account_withdraw_adjust);
		}

		if (txtAccountReceive == null) {
			txtAccountReceive = (TextView) findViewById(R.id.derivative_account_receive);
		}

		if (txtAccountSend == null) {
			txtAccountSend = (TextView) findViewById(R.id.derivative_account_send);
		}

		if (amountTranfer == null) {
			amountTranfer = (EditText) findViewById(R.id.transfer_amount);
		}

		if (btnFund == null) {
			btnFund = (Button) findViewById(R.id.account_subscription_btn_fund);
			btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
		}

		if (btnList == null) {
			btnList = (Button) findViewById(R.id.account_subscription_btn_list);
		}

		if (btnConfirm == null) {
			btnConfirm = (Button) findViewById(R.id.account_fund_transfer_confirm);
		}

		if (txtFromDate == null) {
			txtFromDate = (TextView) findViewById(R.id.fund_transfer_list_start_date);
		}

		if (txtToDate == null) {
			txtToDate = (TextView) findViewById(R.id.fund_transfer_list_to_date);
		}

		if (listFundTransfer == null) {
			listFundTransfer = (ListView) findViewById(R.id.lst_derivative_deposit_im);
		}

		if (txtCount == null) {
			txtCount = (TextView) findViewById(R.id.account_derivative_deposit_tv_count);
		}
		// Starts the list range at today and three days before; for example, if today is the 10th,
		// the range runs from the 7th to the 10th.
		Calendar cal = Calendar.getInstance();
		mDateOfToDate = cal.getTime();
		mToDate = Utils.getDateCurrent(mDateOfToDate);
		txtToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
		cal.add(Calendar.DAY_OF_YEAR, -3);
		mDateOfFromDate = cal.getTime();
		mFromDate = Utils.getDateCurrent(mDateOfFromDate);
		txtFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

		listener();
	}

	private void recivePacket(byte[] data) {
		// Central dispatcher for every reply. The packet name is read from the raw bytes, and an
		// empty name drops the reply. The callbacks arrive off the UI thread, so each branch
		// either posts its view work with runOnUiThread or calls an update method that does.
		String namePacket = Utils.getNamePacket(data, null, "");
		if (!namePacket.isEmpty()) {
			// The characters from index 3 onward must parse as an int that matches a case; any
			// other value falls to default and is ignored.
			switch (Integer.parseInt(namePacket.substring(3))) {
			case 940043:
				mDso940043_RECV = new DSO940043_RECV();
				mDso940043_RECV.decoding(data);
				updateFromAcc(mDso940043_RECV);
				break;

			case 940044:
				mDso940044_RECV = new DSO940044_RECV();
				mDso940044_RECV.decoding(data);
				updateToAcc(mDso940044_RECV);
				break;

			case 940040:
				received940040 = new DSO940040_RECV();
				received940040.decoding(data);
				updateAccountData(received940040);
				break;
			case 940042:
				// Transfer result: its message is shown, and on confirm the amount and fee fields
				// are cleared and the balances are requeried so the new withdrawable amount
				// appears.
				final DSO940042_RECV received940042 = new DSO940042_RECV();
				received940042.decoding(data);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showDialog("", received940042.msg, "", null, getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										amountTranfer.setText("0");
										txtFee.setText("");
										txtAdjust.setText("");
										sendDSO940040();
									}
								});
					}
				});
				break;
			case 940045:
				received940045 = new DSO940045_RECV();
				received940045.decoding(data);
				updateFundTransferList(received940045);
				break;
			case 940053:
				final DSO940053_RECV recv940053 = new DSO940053_RECV();
				received940053 = recv940053;
				recv940053.decoding(data);
				// A non-empty msg on the fee reply is treated as an error: it is shown, and the
				// pending confirm is cancelled by resetting isCheckFee. Only an empty msg reaches
				// updateFee.
				if (!recv940053.msg.isEmpty()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showDialog("", recv940053.msg, "", null, getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int id) {
											isCheckFee = false;
										}
									});
						}
					});
				} else {
					updateFee(recv940053);
				}
				break;
			default:
				break;
			}
		}
	}

	private void sendPacketDSO940043_SEND() {
		// Each send method does nothing when no account is selected, and it also skips sending
		// when build throws, because data then stays null.
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940043_SEND dso940043_SEND = new DSO940043_SEND();
			dso940043_SEND.setTp("A");
			dso940043_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940043_SEND.setSubno(AccountDerivative.getSubNo());
			byte[] data = null;
			try {
				data = dso940043_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}

		}
	}

	private void sendPacketDSO940044_SEND() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940044_SEND dso940044_SEND = new DSO940044_SEND();
			dso940044_SEND.setTp("B");
			dso940044_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940044_SEND.setSubno(AccountDerivative.getSubNo());
			byte[] data = null;
			try {
				data = dso940044_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}
		}
	}

	private void sendDSO940040() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940040_SEND dso940040_SEND = new DSO940040_SEND();
			dso940040_SEND.setTp("Q");
			dso940040_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940040_SEND.setSubno(AccountDerivative.getSubNo());
			byte[] data = null;
			try {
				data = dso940040_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}

		}
	}

	private void sendDSO940053() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940053_SEND dso940053_SEND = new DSO940053_SEND();
			dso940053_SEND.setTp("1");
			dso940053_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940053_SEND.setSubno(AccountDerivative.getSubNo());
			dso940053_SEND.setRmkcd("C05");
			// The request takes its bank accounts from the labels filled by the 940043 and 940044
			// replies, so those replies must have arrived first, or empty strings are sent.
			String txtToAccount = txtAccountReceive.getText().toString();
			String txtFromAccount = txtAccountSend.getText().toString();
			Log.d("***txtAccountReceive: ", txtToAccount);
			Log.d("***txtAccountSend: ", txtFromAccount);
			dso940053_SEND.setRecvbankacc(txtAccountReceive.getText().toString());
			dso940053_SEND.setSendbankacc(txtAccountSend.getText().toString());
			// The amount text goes through Utils.ConverstoString and must then parse as a long;
			// anything else makes Long.parseLong throw.
			String amount = Utils.ConverstoString(amountTranfer.getText().toString());
			long tranferAmount = Long.parseLong(amount);
			dso940053_SEND.setTrdamt(tranferAmount);
			byte[] data = null;
			try {
				data = dso940053_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}

		}
	}

	private void fundTransferDSO940042() {
		if (!AccountDerivative.isEmtyAccount()) {

			DSO940042_SEND dso940042_SEND = new DSO940042_SEND();
			dso940042_SEND.setTp("I");
			dso940042_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940042_SEND.setSubno(AccountDerivative.getSubNo());
			// The same converted text is parsed here as a double, because this request takes a
			// double amount, unlike the long sent in the fee query.
			String amount = Utils.ConverstoString(amountTranfer.getText().toString());
			double tranferAmount = Double.parseDouble(amount);
			dso940042_SEND.setTrdamt(tranferAmount);
			dso940042_SEND.setFrombnkacc(txtAccountSend.getText().toString());
			dso940042_SEND.setNote(getResources().getString(R.string.default_note_deposit));
			dso940042_SEND.setRmkcd("C05");
			dso940042_SEND.setTargetbnkacc(txtAccountReceive.getText().toString());
			// These fields come from the fee query, so received940053 must still hold that result;
			// onTransferClick checks it is non-null before it offers the confirm button that calls
			// this.
			dso940042_SEND.setFee(received940053.fee);
			dso940042_SEND.setAdjamt(received940053.adjamt);
			dso940042_SEND.setAcctamt(received940053.acctamt);
			dso940042_SEND.setFeetp(received940053.feetp);

			byte[] data = null;
			try {
				data = dso940042_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}

		}
	}

	private void loadListTransferDSO940045() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940045_SEND dso940045_SEND = new DSO940045_SEND();
			dso940045_SEND.setTp("Q");
			dso940045_SEND.setAccount(AccountDerivative.getAccountNo());
			dso940045_SEND.setSubno(AccountDerivative.getSubNo());
			dso940045_SEND.setTrdtp("C05");
			// "%" is passed for the branch and all three status filters, so the list is narrowed
			// only by account, the C05 code and the date range.
			dso940045_SEND.setBranchcd("%");
			dso940045_SEND.setFromdt(mFromDate);
			dso940045_SEND.setTodt(mToDate);
			dso940045_SEND.setBosstat("%");
			dso940045_SEND.setBankstat("%");
			dso940045_SEND.setVsdstat("%");
			// Asks the server for at most 20 rows per request.
			int count = 20;
			dso940045_SEND.setIreadcount(count);
			byte[] data = null;
			try {
				data = dso940045_SEND.build();
			} catch (Exception e) {
			}

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(boolean result, String error, byte[] rawData) {
						recivePacket(rawData);
					}
				});
			}

		}
	}

	/**
	 * Each update method posts its work to the parent's UI thread because it is called from the
	 * network callback in recivePacket.
	 */
	private void updateFromAcc(final DSO940043_RECV dataServer) {
		if (tabGroupActivity == null) {
			return;
		}
		tabGroupActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txtAccountSend.setText(dataServer.bnkacc);

				// Clears the stored reply after its bank account is shown; refresh clears it as
				// well before each new request.
				mDso940043_RECV = null;
			}
		});
	}

	private void updateToAcc(final DSO940044_RECV dataServer) {
		if (tabGroupActivity == null) {
			return;
		}
		tabGroupActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txtAccountReceive.setText(dataServer.bnkacc);
				// Keeps the receiving bank name, which nothing on this screen displays.
				recvName = dataServer.bnkname;

				mDso940044_RECV = null;
			}
		});
	}

	private void updateAccountData(final DSO940040_RECV dataServer) {
		if (tabGroupActivity == null) {
			return;
		}
		tabGroupActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The deposit field shows totamt and the withdrawable field shows ableamt;
				// onTransferClick later compares the amount against the stored ableamt.
				txtDeposit.setText(String.valueOf(Utils.formatPrice(dataServer.totamt)));
				txtWithdrawable.setText(String.valueOf(Utils.formatPrice(dataServer.ableamt)));

			}
		});
	}

	private void updateFee(final DSO940053_RECV dataServer) {
		if (dataServer != null) {
			if (tabGroupActivity == null) {
				return;
			}
			tabGroupActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					txtFee.setText(String.valueOf(Utils.formatPrice(dataServer.fee)));
					txtAdjust.setText(String.valueOf(Utils.formatPrice(dataServer.acctamt)));
					// The UI-thread callback both shows the fee and, when confirm started the
					// query, clears the flag first, so a later fee reply from the editor action
					// cannot reopen the validation.
					if (isCheckFee) {
						isCheckFee = false;
						onTransferClick();
					}
				}
			});
		}
	}

	private void updateFundTransferList(final DSO940045_RECV dataServer) {
		if (tabGroupActivity == null) {
			return;
		}
		tabGroupActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (txtCount != null) {
					txtCount.setText(getResources().getString(R.string.count) + " "
							+ Integer.toString(dataServer.count));
				}
				// Builds a fresh adapter for each reply, so the list shows only the latest query's
				// rows rather than adding them to the old ones.
				derivativeWithdrawAdapter = new DerivativeDepositAdapter(tabGroupActivity, dataServer.list);
				listFundTransfer.setAdapter(derivativeWithdrawAdapter);
				derivativeWithdrawAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Sets the click, editor and touch listeners of the views.
	 */
	private void listener() {
		txtNameAccount.setOnClickListener(this);
		txtAccountReceive.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnFund.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
		btnList.setOnClickListener(this);

		// The Done action fills in "0" for an empty field, rewrites the field as a formatted
		// number, then sends a fee query. isCheckFee is left unchanged, so this only refreshes the
		// fee display.
		amountTranfer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (amountTranfer.getText().toString().equals("")) {
						amountTranfer.setText("0");
					}
					amountTranfer.setText(Utils.ConverstoString(amountTranfer.getText().toString()));
					amountTranfer.setText(Utils.formatStockVolume(Long.parseLong(amountTranfer.getText().toString())));
					Log.d("***DR DespositIM", "Call dso get fee");
					sendDSO940053();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(amountTranfer.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});

		// Any touch on the amount field clears the shown fee and the stored fee result, so editing
		// the amount forces a new fee query before a transfer can pass the checks. Returning false
		// lets the touch reach the EditText normally.
		amountTranfer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d("***DR DespositIM", "on touch amount text");
				txtFee.setText("");
				txtAdjust.setText("");
				received940053 = null;
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_subscription_txt_name_account:
			// Opens a popup of the accounts in AccountDerivative.getListAccountMenu; picking a
			// different one reissues the same three queries that refresh sends for the fund tab.
			if (!AccountDerivative.isEmtyAccount()) {
				try {
					final Dialog dialog = new Dialog(tabGroupActivity);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.popup);

					// set list view.
					ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
					PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
							AccountDerivative.getListAccountMenu());
					lv.setAdapter(adapter);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Re-selecting the current account only closes the popup and sends
							// nothing.
							if (AccountDerivative.getIndexAccountMenu() == position) {
								dialog.dismiss();
								return;
							}
							AccountDerivative.setIndexAccount(position);
							txtNameAccount.setText(AccountDerivative.getTextAccountMenu());
							sendDSO940040();
							// get the "from" account no.
							mDso940043_RECV = null;
							sendPacketDSO940043_SEND();
							// get the "to" account no.
							mDso940044_RECV = null;
							sendPacketDSO940044_SEND();
							dialog.dismiss();
						}
					});

					dialog.show();
				} catch (Exception ex) {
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
		case R.id.account_fund_transfer_confirm:
			if (amountTranfer.getText().toString().equals("")) {
				amountTranfer.setText("0");
			}
			// Confirm does not submit the transfer directly: it marks the fee query as a confirm
			// so that updateFee calls onTransferClick once the fee reply arrives.
			isCheckFee = true;
			sendDSO940053();
			break;
		case R.id.fund_transfer_list_start_date:
			mIsFromDate = true;
			// Both date fields share one picker listener, and mIsFromDate must be set before the
			// picker opens so the chosen date goes to the right end of the range.
			showDatePickerDialog(mDateOfFromDate);
			break;
		case R.id.fund_transfer_list_to_date:
			mIsFromDate = false;
			showDatePickerDialog(mDateOfToDate);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after a fresh fee reply and checks, in order, that the amount is non-zero, that fee
	 * data is present, and that the amount is within ableamt. Each failing check shows its own
	 * message; only when all pass does a confirm dialog offer the 940042 transfer.
	 */
	private void onTransferClick() {
		String amountText = Utils.ConverstoString(amountTranfer.getText().toString());
		long amount = Long.parseLong(amountText);
		if (amount == 0 || amountTranfer.getText().toString() == "") {
			showDialog("", getResources().getString(R.string.derivative_deposit_im_deposit_error_input_amount), "",
					null, getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
		} else if (txtFee.getText() == "" || txtAdjust.getText() == "" || received940053 == null) {
			showDialog("", getResources().getString(R.string.derivative_deposit_im_deposit_error_check_fee), "", null,
					getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
		} else if (received940040 == null || amount > received940040.ableamt) {
			showDialog("", getResources().getString(R.string.derivative_deposit_im_deposit_error_message), "", null,
					getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
		} else {
			// Summarises the amount, fee and adjusted amount exactly as they are displayed, so the
			// user confirms what is on screen.
			AlertDialog.Builder builder = new AlertDialog.Builder(tabGroupActivity);
			builder.setTitle(getResources().getString(R.string.derivative_deposit_im));
			builder.setMessage(getResources().getString(R.string.deposit_im_amount_confirm_title) + ": "
					+ amountTranfer.getText().toString() + "\n"
					+ getResources().getString(R.string.derivative_deposit_im_fee) + ": "
					+ txtFee.getText().toString() + "\n"
					+ getResources().getString(R.string.derivative_deposit_im_Adjust_amount) + ": "
					+ txtAdjust.getText().toString() + "\n\n"
					+ getResources().getString(R.string.derivative_deposit_im_deposit_confirm_message));
			builder.setPositiveButton(getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							fundTransferDSO940042();
						}
					});
			builder.setNegativeButton(getResources().getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
			AlertDialog alert = null;
			try {
				alert = builder.create();
				alert.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shows an alert on the parent activity and adds a button only for each non-empty title.
	 * Callers pass "" as the positive title, so only the negative button appears, and it carries
	 * their listener.
	 */
	private void showDialog(String title, String message, String positiveBtnTitle,
			DialogInterface.OnClickListener positiveBtnClickListener, String negativeBtnTitle,
			DialogInterface.OnClickListener negativeBtnClickListener) {
		if (tabGroupActivity == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(AccountDerivativeDepositIMViewActivity.this.getParent());
		builder.setTitle(title);
		builder.setMessage(message);
		if (!TextUtils.isEmpty(positiveBtnTitle)) {
			builder.setPositiveButton(positiveBtnTitle, positiveBtnClickListener);
		}
		if (!TextUtils.isEmpty(negativeBtnTitle)) {
			builder.setNegativeButton(negativeBtnTitle, negativeBtnClickListener);
		}
		builder.show();
		final Dialog dialog = new Dialog(getParent());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(title);
	}

	/**
	 * Opens the picker at the date currently held for that end of the range; it does nothing if
	 * that date or the parent is missing.
	 */
	private void showDatePickerDialog(Date date) {
		if (date == null || tabGroupActivity == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		DatePickerDialog datePickerDialog = new DatePickerDialog(tabGroupActivity, mDateSetListener, c.get(Calendar.YEAR),
				c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, matching the picker's monthOfYear, so the value
			// passes straight through.
			c.set(year, monthOfYear, dayOfMonth);
			String sDate = Utils.getDateCurrent(c.getTime());
			String dateShow = Utils.toYYYMMDD(c.getTime());
			if (mIsFromDate) {
				if (!TextUtils.isEmpty(sDate)) {
					// Picking the date already held returns at once, so no list request is sent
					// when nothing changed.
					if (TextUtils.equals(mFromDate, sDate)) {
						return;
					} else {
						mFromDate = sDate;
						mDateOfFromDate = c.getTime();
					}
				}
				if (!TextUtils.isEmpty(dateShow) && txtFromDate != null) {
					txtFromDate.setText(dateShow);
				}
			} else {
				if (!TextUtils.isEmpty(sDate)) {
					if (TextUtils.equals(mToDate, sDate)) {
						return;
					} else {
						mToDate = sDate;
						mDateOfToDate = c.getTime();
					}
				}
				if (!TextUtils.isEmpty(dateShow) && txtToDate != null) {
					txtToDate.setText(dateShow);
				}
			}
			// Reloads the list with the updated range; no check here keeps the from date on or
			// before the to date.
			loadListTransferDSO940045();
		}
	};

	/**
	 * Public handler whose callback handles no message types and returns false for all of them.
	 */
	public Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});
}
