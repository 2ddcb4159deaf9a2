/*
 * Runs a two-tab derivative fund-transfer screen: one tab shows balances, source and target bank
 * accounts and a fee quote for an entered amount, and submits the transfer; the other tab lists
 * past transfers between two dates. Each server request builds a DSO packet from the current
 * AccountDerivative selection and hands it to sendMessage, with a listener that routes the reply
 * bytes into recivePacket. recivePacket decodes the reply by its numeric code, keeps some replies
 * in fields and posts view updates through the parent tab activity's UI thread. Submitting takes
 * three steps: a fee quote (940053), a client-side check in onTransferClick, then the transfer
 * packet (940052), which reuses the stored fee quote. The isCheckFee flag and received940053 link
 * these steps across the asynchronous replies.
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
import com.lorvidor.Protocol.DSO.DSO660073_RECV;
import com.lorvidor.Protocol.DSO.DSO660073_SEND;
import com.lorvidor.Protocol.DSO.DSO940043_RECV;
import com.lorvidor.Protocol.DSO.DSO940043_SEND;
import com.lorvidor.Protocol.DSO.DSO940044_RECV;
import com.lorvidor.Protocol.DSO.DSO940044_SEND;
import com.lorvidor.Protocol.DSO.DSO940045_RECV;
import com.lorvidor.Protocol.DSO.DSO940045_SEND;
import com.lorvidor.Protocol.DSO.DSO940050_SEND;
import com.lorvidor.Protocol.DSO.DSO940052_RECV;
import com.lorvidor.Protocol.DSO.DSO940052_SEND;
import com.lorvidor.Protocol.DSO.DSO940053_RECV;
import com.lorvidor.Protocol.DSO.DSO940053_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.Calendar;
import java.util.Date;

public class AccountDerivativeWithdrawIMViewActivity extends LorviDorActivity implements View.OnClickListener{

	/**
	 * Parent activity taken from getParent(); dialogs, adapters and UI-thread posts go through it,
	 * and each update method returns without touching the views when it is null.
	 */
	private TabGroupActivity tabGroupActivity;

    private LinearLayout tabTransfer;
    private LinearLayout tabList;

    private TextView txtNameAccount;

    private TextView txtDeposit;
    private TextView txtWithdrawable;
    private TextView txtFee;
    private TextView txtAdjust;
    private TextView txtAccountReceive;
    private TextView txtAccountSend;
    private EditText amountTranfer;
    private TextView txtFromDate;
    private TextView txtToDate;
    private TextView txtCount;
    private Button btnFund;
    private Button btnList;
    private Button btnConfirm;
    private ListView listFundTransfer;

    private final int BTN_FUND_SETLECED = 0;
    private final int BTN_LIST_SETLECED = 1;
    /**
     * Selected tab: -1 until the first onResume, then BTN_FUND_SETLECED or BTN_LIST_SETLECED;
     * refresh switches on it, so -1 would match no case.
     */
    private int BTN_SETLECED = -1;
    
    private DerivativeDepositAdapter derivativeWithdrawAdapter;
    /**
     * The Date fields seed the date picker, and the matching String fields carry the same days,
     * formatted by Utils.getDateCurrent, in the 940045 list request.
     */
    private Date mDateOfFromDate;
    private Date mDateOfToDate;
    private String mFromDate;
    private String mToDate;
    /**
     * Tells the shared mDateSetListener which of the two date fields the open picker belongs to;
     * onClick sets it just before it shows the picker.
     */
    private boolean mIsFromDate = false;
    
    /**
     * Latest account data reply; onTransferClick compares the amount with its availfundforwith,
     * and treats null as not enough funds.
     */
    private DSO660073_RECV received660073;
    private DSO940045_RECV received940045;
    private DSO940043_RECV mDso940043_RECV;
    private DSO940044_RECV mDso940044_RECV;
    /**
     * Latest fee quote; onTransferClick needs it non-null, fundTransferDSO940052 copies its fee,
     * adjamt, acctamt and feetp into the transfer, and touching the amount field clears it.
     */
    private DSO940053_RECV received940053;
    
    private String recvName;

    /**
     * True only while a Confirm tap waits for its fee quote, so the quote reply goes on to the
     * confirmation dialog instead of only filling the fee fields.
     */
    private boolean isCheckFee = false;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setup View
        setContentView(R.layout.account_derivative_withdraw_im);

        // Reset
        AccountDerivative.resetAccountBank();

        // These run before initView because initView reads AccountDerivative.getTextAccountMenu()
        // for the account label.
        AccountDerivative.setDefauld();

        // Initialize View
        initView();
    }
	
	@Override
	protected void onPause() {
        super.onPause();
        // Called on every pause, so a later onResume re-sends its requests for whatever account
        // AccountDerivative then holds.
        AccountDerivative.resetAccount();
    }
	
	@Override
	protected void onResume() {
        super.onResume();

        // The first resume picks the fund tab; later resumes keep the tab the user chose and only
        // re-request its data.
        if (BTN_SETLECED == -1) {
            BTN_SETLECED = BTN_FUND_SETLECED;
        }

        refresh();
    }
	
	/**
	 * Shows the selected tab, highlights its button and re-sends that tab's requests; the replies
	 * fill the views later through recivePacket.
	 */
	private void refresh() {
        switch (BTN_SETLECED) {
            case BTN_FUND_SETLECED:
                tabTransfer.setVisibility(View.VISIBLE);
                tabList.setVisibility(View.GONE);

                btnFund.setBackgroundColor(getResources().getColor(R.color.btn_press));
                btnList.setBackgroundColor(getResources().getColor(R.color.btn_ready));

                sendDSO940050();
                sendDSO660073();
                // The held source and target replies are cleared before each new request, so no
                // stale bank account stays in a field once it is consumed.
                mDso940043_RECV = null;
                sendPacketDSO940043_SEND();
                mDso940044_RECV = null;
                sendPacketDSO940044_SEND();
                break;

            case BTN_LIST_SETLECED:
                tabTransfer.setVisibility(View.GONE);
                tabList.setVisibility(View.VISIBLE);

                btnFund.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                btnList.setBackgroundColor(getResources().getColor(R.color.btn_press));

                // The list tab asks only for the transfer history, using the dates held in
                // mFromDate and mToDate.
                loadListTransferDSO940045();
                break;
        }
    }
	
	private void initView() {

        // The cast assumes this activity runs inside a TabGroupActivity; any other parent throws
        // ClassCastException here.
        tabGroupActivity = (TabGroupActivity) getParent();

        tabTransfer = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_transfer);
        tabList = (LinearLayout) findViewById(R.id.account_fund_transfer_tab_list);

        // The null guards make each view lookup happen once per instance, and the account label is
        // filled only when its view is first found.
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

        if(txtAccountReceive == null)
        {
        	txtAccountReceive = (TextView) findViewById(R.id.derivative_account_receive);
        }

        if(txtAccountSend == null)
        {
            txtAccountSend = (TextView) findViewById(R.id.derivative_account_send);
        }

        if(amountTranfer == null)
        {
        	amountTranfer = (EditText) findViewById(R.id.transfer_amount);
        }

        if (txtFromDate == null) {
            txtFromDate = (TextView) findViewById(R.id.fund_transfer_list_start_date);
        }

        if (txtToDate == null) {
            txtToDate = (TextView) findViewById(R.id.fund_transfer_list_to_date);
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

        if (listFundTransfer == null) {
            listFundTransfer = (ListView) findViewById(R.id.lst_derivative_withdraw_im);
        }

        if (txtCount == null) {
            txtCount = (TextView) findViewById(R.id.account_derivative_deposit_tv_count);
        }

        // The default range ends today and starts three days earlier, e.g. a to-date of day 10 of
        // a month gives a from-date of day 7, and Calendar rolls back over month and year ends.
        Calendar c = Calendar.getInstance();
        mDateOfToDate = c.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        txtToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        c.add(Calendar.DAY_OF_YEAR, -3);

        mDateOfFromDate = c.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        txtFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        // Listeners are attached only after every view above is found, because listener()
        // dereferences them.
        listener();
    }
	
	/**
	 * Single entry point for every reply: it takes the packet name, drops the "DSO" prefix and
	 * parses the rest as an int to choose a decoder; an empty name is ignored and an unlisted code
	 * falls to default.
	 */
	private void recivePacket(byte[] nPacket) {
		String name = Utils.getNamePacket(nPacket, null, "");
		if (!name.isEmpty()) {
			// e.g. the name "DSO940045" gives substring "940045" and packetType 940045; a suffix
			// that is not all digits makes parseInt throw NumberFormatException.
			int packetType = Integer.parseInt(name.substring("DSO".length()));
			switch (packetType) {
				case 660073:
					received660073 = new DSO660073_RECV();
					received660073.decoding(nPacket);
					
					updateAccountData(received660073);

					break;
				case 940045:
					received940045 = new DSO940045_RECV();
					received940045.decoding(nPacket);

					updateFundTransferList(received940045);
					break;
				case 940043:
					mDso940043_RECV = new DSO940043_RECV();
					mDso940043_RECV.decoding(nPacket);

                    updateFromAcc(mDso940043_RECV);
					break;
				case 940044:
                    mDso940044_RECV = new DSO940044_RECV();
                    mDso940044_RECV.decoding(nPacket);

                    updateToAcc(mDso940044_RECV);
					break;
					case 940053:
						final DSO940053_RECV recv940053 = new DSO940053_RECV();
						received940053 = recv940053;
						recv940053.decoding(nPacket);

						// An empty msg counts as a good fee quote; otherwise the message is shown,
						// and closing it ends any pending Confirm by clearing isCheckFee.
						if(recv940053.msg.isEmpty())
							updateFee(recv940053);
						else
						{
							runOnUiThread(new Runnable() {
								public void run() {
									showDialog("",recv940053.msg,"",null,getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialogInterface,     int i) {
			                        	isCheckFee = false;
			                        }
			                    });
								}
							});
						}
						
						break;
				case 940052:
					final DSO940052_RECV received940052 = new DSO940052_RECV();
					received940052.decoding(nPacket);

					// The transfer result message is shown on the UI thread, and its confirm
					// button resets the amount to "0", clears the quote views and re-requests
					// 940050 and 660073 so the balances update.
					runOnUiThread(new Runnable() {
						public void run() {
							showDialog("",received940052.msg,"",null,getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialogInterface,     int i) {
		                        	amountTranfer.setText("0");
		                        	txtFee.setText("");
		                        	txtAdjust.setText("");
		                        	sendDSO940050();
		                        	sendDSO660073();
		                        }
		                    });
						}
					});

					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Requests the source bank account with type "C"; its reply reaches updateFromAcc, which
	 * writes txtAccountSend. Nothing is sent when no account is selected.
	 */
	private void sendPacketDSO940043_SEND() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940043_SEND nDso = new DSO940043_SEND();
			nDso.setTp("C");
			nDso.setAccount(AccountDerivative.getAccountNo());
			nDso.setSubno(AccountDerivative.getSubNo());
			
			byte[] nPacket = null;
			try {
				// A build failure leaves nPacket null and is swallowed, so no request goes out and
				// no reply arrives; the same pattern is used by every sender in this class.
				nPacket = nDso.build();
			} catch (Exception e1) {
				
				
			}
			
			if (nPacket != null) {
				sendMessage(nPacket, new MessageListener() {
					
					@Override
					public void onMessage(boolean isSent, String msg,
							byte[] nPacket) {
						// The reply bytes from every request come back through recivePacket, which
						// routes them by packet name rather than by which sender asked.
						recivePacket(nPacket);
					}
				});
			}
		}
	}
	
	/**
	 * Requests the target bank account with type "D"; its reply reaches updateToAcc, which writes
	 * txtAccountReceive and recvName.
	 */
	private void sendPacketDSO940044_SEND() {
		if (!AccountDerivative.isEmtyAccount()) {
			DSO940044_SEND nDso = new DSO940044_SEND();
			nDso.setTp("D");
			nDso.setAccount(AccountDerivative.getAccountNo());
			nDso.setSubno(AccountDerivative.getSubNo());

			byte[] nPacket = null;
			try {
				nPacket = nDso.build();
			} catch (Exception e1) {


			}

			if (nPacket != null) {
				sendMessage(nPacket, new MessageListener() {

					@Override
					public void onMessage(boolean isSent, String msg,
										  byte[] nPacket) {
						recivePacket(nPacket);
					}
				});
			}
		}
	}

	/**
	 * Sends a type "Q" request for the selected account; recivePacket has no case for its reply,
	 * so any reply falls to default.
	 */
	private void sendDSO940050() {
		if (!AccountDerivative.isEmtyAccount()) {
			
			DSO940050_SEND nDso = new DSO940050_SEND();
			nDso.setTp("Q");
			nDso.setAccount(AccountDerivative.getAccountNo());
			nDso.setSubno(AccountDerivative.getSubNo());
			
			byte[] nPacket = null;
			try {
				nPacket = nDso.build();
			} catch (Exception e1) {
				
			}
			
			if (nPacket != null) {
				sendMessage(nPacket, new MessageListener() {
					
					@Override
					public void onMessage(boolean isSent, String msg,
							byte[] nPacket) {
						recivePacket(nPacket);
					}
				});
			}
		
		}
	}
	
	/****************************************************************
     * SEND A PACKET TO CHECK ACCOUNT INFO
     ***************************************************************/
	private void sendDSO660073() {
		// The account and password are taken from AccountDerivative; the reply goes to
		// updateAccountData and is kept in received660073.
		if (!AccountDerivative.isEmtyAccount()) {
			
			DSO660073_SEND nDso = new DSO660073_SEND();
			nDso.setAccount(AccountDerivative.getAccountNo());
			nDso.setPassword(AccountDerivative.getPass());

			byte[] nPacket = null;
			try {
				nPacket = nDso.build();
			} catch (Exception e1) {

			}
			
			if (nPacket != null) {
				sendMessage(nPacket, new MessageListener() {
					
					@Override
					public void onMessage(boolean isSent, String msg,
							byte[] nPacket) {
						recivePacket(nPacket);
					}
				});
			}
		}
	}
	
	/**
	 * Asks for a fee quote on the typed amount between the two bank accounts shown, so it depends
	 * on the 940043 and 940044 replies having filled those views first.
	 */
	private void sendDSO940053()
	{
		if (!AccountDerivative.isEmtyAccount()) {
			
			DSO940053_SEND nDso = new DSO940053_SEND();
			nDso.setTp("1");
			nDso.setAccount(AccountDerivative.getAccountNo());
			nDso.setSubno(AccountDerivative.getSubNo());
			nDso.setRmkcd("C10");

            String receiveAccount = txtAccountReceive.getText().toString();
            String sendAccount = txtAccountSend.getText().toString();

            Log.d("***txtAccountReceive: ", receiveAccount);
            Log.d("***txtAccountSend: ", sendAccount);
			nDso.setRecvbankacc(txtAccountReceive.getText().toString());
			nDso.setSendbankacc(txtAccountSend.getText().toString());

			// An empty amount sends nothing; during a Confirm the flag is cleared and
			// onTransferClick runs at once, where the empty amount hits its first error branch.
			if (TextUtils.isEmpty(amountTranfer.getText().toString())) {
				if (isCheckFee) {
					isCheckFee = false;
					onTransferClick();
				}
				return;
			}
			// The amount text is passed through Utils.ConverstoString before Long.parseLong, so
			// text that then fails to parse throws NumberFormatException here.
			nDso.setTrdamt(Long.parseLong(Utils.ConverstoString(amountTranfer.getText().toString())));

			byte[] nPacket = null;
			try {
				nPacket = nDso.build();
			} catch (Exception e1) {

			}
			
			if (nPacket != null) {
				sendMessage(nPacket, new MessageListener() {
					
					@Override
					public void onMessage(boolean isSent, String msg,
							byte[] nPacket) {
						recivePacket(nPacket);
					}
				});
			}
		}
	}

	/**
	 * Submits the transfer. It sets the amount as a double, the two bank accounts in the reverse
	 * roles of the views' names, and the fee fields copied from the last quote; it is called only
	 * from the confirmation dialog that onTransferClick builds.
	 */
	private void fundTransferDSO940052() {
        if (!AccountDerivative.isEmtyAccount()) {
            DSO940052_SEND nDso = new DSO940052_SEND();

            nDso.setTp("2");
            nDso.setAccount(AccountDerivative.getAccountNo());
            nDso.setSubno(AccountDerivative.getSubNo());
            nDso.setCurr("VND");
            nDso.setIotp("CO1");

            Log.d("***withdraw amount ",amountTranfer.getText().toString());
            nDso.setTrdamt(Double.parseDouble(Utils.ConverstoString(amountTranfer.getText().toString())));
            nDso.setFwd("0");
            nDso.setNote(getResources().getString(R.string.default_note_withdraw));
            nDso.setIfno("12345");

            nDso.setRmkcd("C10");
            nDso.setFrombnkacc(txtAccountSend.getText().toString());
            nDso.setTargetbnkacc(txtAccountReceive.getText().toString());

            // received940053 must be non-null here; onTransferClick checks it before showing the
            // dialog whose confirm button leads here.
            Log.d("***withdraw fee ",Double.toString(received940053.fee));
            nDso.setFee(received940053.fee);
            Log.d("***withdraw adjamt ",Double.toString(received940053.adjamt));
            nDso.setAdjamt(received940053.adjamt);
            Log.d("***withdraw acctamt ",Double.toString(received940053.acctamt));
            nDso.setAcctamt(received940053.acctamt);
            nDso.setFeetp(received940053.feetp);

            byte[] nPacket = null;
            try {
                nPacket = nDso.build();
            } catch (Exception e1) {

            }

            if (nPacket != null) {
                sendMessage(nPacket, new MessageListener() {

                    @Override
                    public void onMessage(boolean isSent, String msg,
                                          byte[] nPacket) {
                        recivePacket(nPacket);
                    }
                });
            }
        }
    }

	/**
	 * Requests the transfer history for the selected account over the chosen dates, with "%" in
	 * the branch and the three status fields and a read count of 20; the reply goes to
	 * updateFundTransferList.
	 */
	private void loadListTransferDSO940045() {
        if(!AccountDerivative.isEmtyAccount())
        {
        	DSO940045_SEND nDso = new DSO940045_SEND();

        	nDso.setTp("Q");
        	nDso.setAccount(AccountDerivative.getAccountNo());
        	nDso.setSubno(AccountDerivative.getSubNo());
        	nDso.setTrdtp("C10");
        	nDso.setBranchcd("%");

            nDso.setFromdt(mFromDate);
            nDso.setTodt(mToDate);

        	nDso.setBosstat("%");
			nDso.setBankstat("%");
			nDso.setVsdstat("%");
        	
        	nDso.setIreadcount(20);

        	byte[] nPacket = null;
        	try {
        		nPacket = nDso.build();
        	} catch (Exception e1) {


        	}

        	if (nPacket != null) {
        		sendMessage(nPacket, new MessageListener() {

        			@Override
        			public void onMessage(boolean isSent, String msg,
        					byte[] nPacket) {
        				recivePacket(nPacket);
        			}
        		});
        	}
        }
	}

    /**
     * Writes the quoted fee and acctamt into the two text views; when a Confirm tap is waiting it
     * then runs onTransferClick, which now sees non-empty fee fields and a stored quote.
     */
    private void updateFee(final DSO940053_RECV dataServer){
		Log.d("***WithdrawIM", "Go to update Fee");
		if (dataServer == null) {
            return;
        }
		
		if(tabGroupActivity == null)
		return;
		
		tabGroupActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d("***WithdrawIM", "Go to set Fee");
				// The double values are cast to long before formatting, so any fractional part is
				// dropped, e.g. 1500.75 shows as the formatted form of 1500.
				txtFee.setText(Utils.formatStockVolume((long) dataServer.fee));
				txtAdjust.setText(Utils.formatStockVolume((long) dataServer.acctamt));
				//sau khi update fee thi tao dialog confirm
				if (isCheckFee) {
					onTransferClick();
                    isCheckFee = false;
				}
			}
		});
	}
    
    /**
     * Puts the source bank account from the 940043 reply into txtAccountSend, which the fee
     * request and the transfer later read.
     */
    private void updateFromAcc(final DSO940043_RECV dataServer) {

        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtAccountSend.setText(dataServer.bnkacc);

                //destroy data
                mDso940043_RECV = null;

            }
        });

    }

    /**
     * Puts the target bank account from the 940044 reply into txtAccountReceive and keeps its bank
     * name in recvName.
     */
    private void updateToAcc(final DSO940044_RECV dataServer) {

        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txtAccountReceive.setText(dataServer.bnkacc);
                recvName = dataServer.bnkname;
                //destroy data
                mDso940044_RECV = null;

            }
        });

    }

	/**
	 * Shows the tbal and availfundforwith values from the account reply, truncated to long as in
	 * updateFee.
	 */
	private void updateAccountData(final DSO660073_RECV dataServer){
        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	txtDeposit.setText(Utils.formatStockVolume((long)dataServer.tbal));
            	txtWithdrawable.setText(Utils.formatStockVolume((long)dataServer.availfundforwith));
            }
        });
	}
	
	/**
	 * Replaces the list adapter on each reply rather than merging, so the list always shows only
	 * the latest query's rows and count.
	 */
	private void updateFundTransferList(final DSO940045_RECV dataServer) {
        if (tabGroupActivity == null) {
            return;
        }

        tabGroupActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	Log.d("***Withdraw", "Go here");
            	// Update count.
            	if (txtCount != null) {
            		txtCount.setText(getResources().getString(R.string.count) + " " + Integer.toString(dataServer.count));
            	}
            	
            	// The adapter is built on the parent tab activity as its Context and keeps the
            	// reply's list.
            	derivativeWithdrawAdapter = new DerivativeDepositAdapter(tabGroupActivity,dataServer.list);
            	listFundTransfer.setAdapter(derivativeWithdrawAdapter);

            	derivativeWithdrawAdapter.notifyDataSetChanged();
            }
        });
	}
	
	/**
	 * Routes taps on the account label, target account, buttons and date fields to onClick, and
	 * wires the amount field's IME and touch handlers.
	 */
	private void listener()
	{
		txtNameAccount.setOnClickListener(this);
		txtAccountReceive.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnFund.setOnClickListener(this);
		btnList.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
		amountTranfer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// On the keyboard's Done action an empty field becomes "0", the text is normalized
				// and reformatted, a fee quote is asked for without isCheckFee, and the keyboard
				// is hidden.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if(amountTranfer.getText().toString().equals("")){
						amountTranfer.setText("0");
					}
					// Two steps: ConverstoString first, so its result can go to Long.parseLong on
					// the next line and then to formatStockVolume for display.
					amountTranfer.setText(Utils.ConverstoString(amountTranfer.getText().toString()));
					amountTranfer.setText(Utils.formatStockVolume(Long.parseLong(amountTranfer.getText().toString())));
					Log.d("***DR DespositIM", "Call dso get fee");
					sendDSO940053();
					InputMethodManager inputMethodManager = (InputMethodManager) AccountDerivativeWithdrawIMViewActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.hideSoftInputFromWindow(amountTranfer.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		// Any touch on the amount field drops the current quote, so a Confirm made before a new
		// quote arrives is stopped by onTransferClick's fee check; returning false lets the field
		// still take focus and edits.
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

	/**
	 * Handles taps on the account label, the two tab buttons, Confirm and both date fields; clicks
	 * on txtAccountReceive reach here but match no case.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.account_subscription_txt_name_account:
				if(!AccountDerivative.isEmtyAccount())
				{
					try
					{
						// Opens a list of accounts from AccountDerivative; any exception while
						// building or showing it is swallowed, so the tap then does nothing.
						final Dialog dialog = new Dialog(tabGroupActivity);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.popup);

						ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
						PopupAdapter adapter = new PopupAdapter(this.getApplicationContext(), AccountDerivative.getListAccountMenu());
						lv.setAdapter(adapter);

						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
								// Choosing the account already selected only closes the popup; any
								// other choice switches the account and re-sends the same requests
								// as the fund tab in refresh.
								if(AccountDerivative.getIndexAccountMenu() == position)
								{
									dialog.dismiss();
									return;
								}

								AccountDerivative.setIndexAccount(position);
								txtNameAccount.setText(AccountDerivative.getTextAccountMenu());

								sendDSO940050();
								sendDSO660073();
								mDso940043_RECV = null;
                                sendPacketDSO940043_SEND();
                                mDso940044_RECV = null;
                                sendPacketDSO940044_SEND();
								dialog.dismiss();
							}
						});

						dialog.show();
					}
					catch(Exception e)
					{
						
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
            // Confirm only asks for a fresh quote; the confirmation dialog opens from updateFee,
            // or from sendDSO940053 when the amount is empty, once isCheckFee has been set here.
            isCheckFee = true;
			sendDSO940053();
			break;
			
		case R.id.fund_transfer_list_start_date:
            // The flag is set before the picker opens because the single mDateSetListener reads it
            // when a date is chosen.
            mIsFromDate = true;

            showDatePickerDialog(mDateOfFromDate);

            break;
		case R.id.fund_transfer_list_to_date:
            mIsFromDate = false;

            showDatePickerDialog(mDateOfToDate);
            break;
	}
	}

    /**
     *  When user confirm transfer amount
     */
    private void onTransferClick() {

         // Checks run in order and the first match shows its message: amount empty or zero, then
         // no fee shown or no stored quote, then no account data or amount above availfundforwith;
         // only when all pass is the confirmation dialog built.
         if(TextUtils.isEmpty(amountTranfer.getText().toString()) || (Long.parseLong(Utils.ConverstoString(amountTranfer.getText().toString()))) == 0)
         {
        	 showDialog("",getResources().getString(R.string.derivative_deposit_im_deposit_error_input_amount),"",null,getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialogInterface,     int i) {

                 }
             });
         }
         else if (txtFee.getText() == "" || txtAdjust.getText() == "" || received940053 == null) {
			 showDialog("",getResources().getString(R.string.derivative_deposit_im_deposit_error_check_fee),"",null,getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialogInterface,     int i) {

				 }
			 });
		 } 
		 else if (received660073 == null || Long.parseLong(Utils.ConverstoString(amountTranfer.getText().toString())) > (received660073.availfundforwith))		
		 {	
			 // The long amount is widened to double for the comparison with availfundforwith, e.g.
			 // 500000 against 499999.5 counts as too much.
			 showDialog ("",getResources().getString(R.string.derivative_deposit_im_deposit_error_message),"" ,null,getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
                 @Override
                 public void onClick(DialogInterface dialogInterface,     int i) {

                 }
             });
		 }
         else
         
        {
            // The dialog repeats the amount, fee and adjusted amount as shown on screen; only the
            // positive button sends the transfer, and the negative one just closes it.
            AlertDialog.Builder builder = new AlertDialog.Builder(tabGroupActivity);
            builder.setTitle(getResources().getString(R.string.derivative_withdraw_im));
            builder.setMessage(getResources().getString(R.string.withdraw_im_amount_confirm_title) + ": "
                    + amountTranfer.getText().toString() + "\n"
                    + getResources().getString(R.string.derivative_deposit_im_fee) + ": "
                    + txtFee.getText().toString() + "\n"
                    + getResources().getString(R.string.derivative_deposit_im_Adjust_amount) + ": "
                    + txtAdjust.getText().toString() + "\n\n"
                    + getResources().getString(R.string.derivative_deposit_im_withdraw_confirm_message)
                    );

            builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    fundTransferDSO940052();
                }
            });

            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });

            // Any exception while showing the dialog is printed and the transfer is not started.
            try {
                builder.create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	 /**
     * Show dialog.
     */
    private void showDialog(String title, String content, String btnFirst,
                            DialogInterface.OnClickListener clickFist, String btnSecond,
                            DialogInterface.OnClickListener clickSecond) {
        // Shows an AlertDialog on the parent activity and adds a button only for a non-empty
        // label; every caller in this class passes an empty first label, so only the second button
        // appears.
        if (tabGroupActivity == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
        builder.setTitle(title);
        builder.setMessage(content);

        if (!TextUtils.isEmpty(btnFirst)) {
            builder.setPositiveButton(btnFirst, clickFist);
        }

        if (!TextUtils.isEmpty(btnSecond)) {
            builder.setNegativeButton(btnSecond, clickSecond);
        }

        builder.show();

        Dialog dialog = new Dialog(getParent());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setTitle(title);
    }

    /**
     * Opens a DatePickerDialog set to the given date, or does nothing when the date or the parent
     * is null.
     */
    private void showDatePickerDialog(Date date) {
        if (date == null || tabGroupActivity == null) {
            return;
        }

        Calendar calender = Calendar.getInstance();
        calender.setTime(date);

        // Calendar.MONTH is zero-based, the same as DatePickerDialog's month argument, so it is
        // passed through unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                tabGroupActivity,
                mDateSetListener,
                calender.get(Calendar.YEAR),
				calender.get(Calendar.MONTH),
                calender.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The callback handles no message and returns false, which leaves each message to Handler's
     * own handleMessage.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        public boolean handleMessage(Message nMessage) {
            return false;
        }

    });

    /**
     * Shared by both date fields: it stores the picked day into the field chosen by mIsFromDate
     * and reloads the history list.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar date = Calendar.getInstance();
            // Only year, month and day are set, so the time of day stays the current time from
            // getInstance.
            date.set(year, monthOfYear, dayOfMonth);

            String value = Utils.getDateCurrent(date.getTime());
            String field = Utils.toYYYMMDD(date.getTime());

            if (mIsFromDate) {           // From Date
                if (!TextUtils.isEmpty(value)) {
                    // Choosing the date already held returns early, so no reload is sent; nothing
                    // checks that the from-date comes before the to-date.
                    if (TextUtils.equals(mFromDate, value)) {
                        return;
                    }
                    mFromDate = value;

                    mDateOfFromDate = date.getTime();
                }
                if (!TextUtils.isEmpty(field) && txtFromDate != null) {
                    txtFromDate.setText(field);
                }
            } else {                        // To Date
                if (!TextUtils.isEmpty(value)) {
                    if (TextUtils.equals(mToDate, value)) {
                        return;
                    }
                    mToDate = value;
                    mDateOfToDate = date.getTime();
                }
                if (!TextUtils.isEmpty(field) && txtToDate != null) {
                    txtToDate.setText(field);
                }
            }

            // Reached after any change of either date, and also when value is empty, so the list
            // is re-requested with the dates now held.
            loadListTransferDSO940045();
        }
    };
}
