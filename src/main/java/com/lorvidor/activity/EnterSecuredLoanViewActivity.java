/*
 * Requests a secured loan against rows fetched from the server, using the bank code, sell and
 * settle dates, order type, fee rate and upper amount passed in the launching Intent. refresh
 * sends DSO910011 and stores the returned rows. onClick checks the entered amount against
 * ableAmount and, after a confirmation dialog, requestDSO910013 spreads that amount over the rows
 * and sends one input per row used. Socket callbacks write shared fields and post to mHandler,
 * which updates the adapter or shows the server message.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.EnterSecuredLoanAdapter;
import com.lorvidor.CustomView.MyEditText;
import com.lorvidor.Protocol.DSO.DSO910011_LIST;
import com.lorvidor.Protocol.DSO.DSO910011_RECV;
import com.lorvidor.Protocol.DSO.DSO910011_SEND;
import com.lorvidor.Protocol.DSO.DSO910013_INPUT;
import com.lorvidor.Protocol.DSO.DSO910013_RECV;
import com.lorvidor.Protocol.DSO.DSO910013_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.UnsupportedEncodingException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EnterSecuredLoanViewActivity extends LorviDorActivity implements View.OnClickListener {

	/**
	 * US grouping format for redisplaying the amount field, e.g. 1234567 becomes 1,234,567.
	 */
	private NumberFormat 	number	= NumberFormat.getNumberInstance(java.util.Locale.US);
	
	/**
	 * What-codes for mHandler: a new list has arrived, or a DSO910013 message is waiting in msg.
	 */
	private static final int SET_ENTER_LOAN_LIST	= 0;
	private static final int	RECIVE_DSO910013		= 1;
	
	private EnterSecuredLoanAdapter 	enterSecuredLoanAdapter;
	private TextView 					tvTitle;
	private ListView 					lvEnterLoan;
	private MyEditText 					etLoanAmt;
	private Button 						btnConfirm;
	
	private Context mContext;
	private String 	bankCode 	= "";
	private String 	sellDate 	= "";
	private String 	settleDate 	= "";
	private String 	orderType 	= "";
	private String 	feeRate 	= "";
	/**
	 * Upper loan limit from the Intent; checks truncate it to a long, so 5000.9 allows at most
	 * 5000.
	 */
	private double 	ableAmount	= 0.0;
	
	/**
	 * Last non-empty DSO910013 reply message, written by the socket callback and read when
	 * mHandler handles RECIVE_DSO910013.
	 */
	private String msg = "";
	
	/**
	 * Rows of the latest DSO910011 reply; refresh empties it and each reply replaces the whole
	 * reference.
	 */
	ArrayList<DSO910011_LIST> lstEnterLoan;
	
	/**
	 * The handler runs on the looper of the thread that created the activity, so list and dialog
	 * updates from socket replies go through it; the first list creates the adapter, later lists
	 * reuse it, and confirming the server message reloads the rows.
	 */
	private Handler mHandler = new Handler(new Handler.Callback(){
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				case SET_ENTER_LOAN_LIST:
					if(enterSecuredLoanAdapter == null){
						enterSecuredLoanAdapter = new EnterSecuredLoanAdapter(mContext, lstEnterLoan);
						lvEnterLoan.setAdapter(enterSecuredLoanAdapter);
					}else{
						enterSecuredLoanAdapter.setData(lstEnterLoan);
						enterSecuredLoanAdapter.notifyDataSetChanged();
					}
				break;
				case RECIVE_DSO910013:
					 if(EnterSecuredLoanViewActivity.this.msg.length() > 0){
						AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
						builder.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
						builder.setMessage(EnterSecuredLoanViewActivity.this.msg)
								.setPositiveButton(getResources().getString(R.string.yes),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												refresh();
												dialog.cancel();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter_secured_loan_view);
	
		mContext = this;
		
		initView();
		listener();
		
		refresh();
	}
	private void initView(){
		
		lstEnterLoan = new ArrayList<DSO910011_LIST>();
		
		// Each extra is read by key: a missing key gives null strings or 0.0, and an exception
		// leaves the rest at their defaults; without any extras, Account.setDefauld() runs
		// instead.
		if(getIntent().getExtras() != null){
			try {
				bankCode 	= getIntent().getExtras().getString("Bank code");
				sellDate 	= getIntent().getExtras().getString("Sell date");
				settleDate 	= getIntent().getExtras().getString("Settle date");
				orderType 	= getIntent().getExtras().getString("Order type");
				feeRate 	= getIntent().getExtras().getString("Fee rate");
				ableAmount 	= getIntent().getExtras().getDouble("Ableamount");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			Account.setDefauld();
		}
		
		if(tvTitle == null){
			tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getString(R.string.secured_loan));
		}
		
		if(lvEnterLoan == null){
			lvEnterLoan = (ListView) findViewById(R.id.lv_enter_secured_loan);
		}
		
		if(etLoanAmt == null){
			etLoanAmt = (MyEditText) findViewById(R.id.et_loan_amt_enter_secured_loan);
			
			etLoanAmt.setText(String.valueOf((long)ableAmount));
		}
		
		etLoanAmt.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String text) {

				// Every text change runs the field through Utils.ConverstoString, parses it as a
				// double and writes it back in the US format.
				etLoanAmt.setText(number.format(Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()))));
			}
		});
		
		if(btnConfirm == null){
			btnConfirm = (Button) findViewById(R.id.btn_confirm_enter_secured_loan);
		}
	}
	private void listener(){
		btnConfirm.setOnClickListener(this);
	}
	
	/**
	 * Empties the current rows before asking again, so the list stays empty until the reply
	 * arrives; nothing is sent without an account.
	 */
	private void refresh(){
		
		if(lstEnterLoan.size() > 0){
			lstEnterLoan.clear();
		}
		
		if(enterSecuredLoanAdapter != null){
			enterSecuredLoanAdapter.setData(null);
		}
		
		if(Account.isEmtyAccount())return;

		DSO910011_SEND send = new DSO910011_SEND();

		// The account value is the account number followed by the sub number.
		send.setAccount(Account.getAccountNo() + Account.getSubNo());
		send.setPasswd(Account.getPass());
		send.setLoanbnkcd(Account.getBankcd());
		send.setBnkcd(bankCode);
		send.setSelldate(Utils.converToOriginalDateStr(sellDate));
		send.setStldate(Utils.converToOriginalDateStr(settleDate));
		send.setOrdertype(orderType);

		send.setIreadcount(19);
		
		byte[] data = null;
		try {
			data = send.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if(data != null){
			sendMessage(data, new MessageListener() {
				@Override
				public void onMessage(boolean bTimeOut, final String errorMessage, final byte[] data) {
					// Replies of 21 bytes or fewer are ignored; otherwise the decoded list
					// replaces lstEnterLoan and the adapter update is posted to mHandler.
					if(data.length > 21)
					{
						DSO910011_RECV recv = new DSO910011_RECV();
						recv.decoding(data);
						
						lstEnterLoan = recv.list;
						
						mHandler.sendEmptyMessage(SET_ENTER_LOAN_LIST);
					}
				}
			});
		}
	}
	
	/**
	 * Gives each row with a nonzero loanpsnlamt, in list order, the smaller of what remains and
	 * that row's amount, stopping once nothing remains; e.g. an amount of 150 over rows of 100, 0
	 * and 80 gives 100 to the first, skips the second and gives 50 to the third, so the list size
	 * is 2.
	 */
	private void requestDSO910013()
	{
		if(Account.isEmtyAccount())
		{
			return;
		}

		DSO910013_SEND send = new DSO910013_SEND();

		int listIndex = 0;

		// first pass counts the rows the entered amount is spread over
		Double sumRemain = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		Double calRemain = 0.0d;
		for (DSO910011_LIST row : lstEnterLoan)
		{
			if(sumRemain == 0) break;
			if(row.loanpsnlamt != 0)
			{
				listIndex++;
				calRemain = sumRemain < row.loanpsnlamt ? sumRemain:row.loanpsnlamt;
				sumRemain = sumRemain - calRemain;
			}
		}

		send.setList_size(listIndex);

		// The second pass repeats the same split from the full amount and adds one DSO910013_INPUT
		// per counted row, so the size set above matches the inputs added.
		sumRemain = Double.parseDouble(Utils.ConverstoString(etLoanAmt.getText().toString()));
		for (DSO910011_LIST row : lstEnterLoan)
		{
			if(sumRemain == 0) break;
			if(row.loanpsnlamt != 0)
			{
				calRemain = sumRemain < row.loanpsnlamt ? sumRemain:row.loanpsnlamt;
				sumRemain = sumRemain - calRemain;

				String convertedSellDate = "", convertedStlDate = "";
				try {
					// Row dates are rewritten from dd/MM/yyyy to yyyyMMdd; a date that fails to
					// parse, and any after it, stays an empty string.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					Date date = dateFormat.parse(row.selldate);
					dateFormat.applyPattern("yyyyMMdd");
					convertedSellDate = dateFormat.format(date);

					dateFormat.applyPattern("dd/MM/yyyy");
					date = dateFormat.parse(row.stldate);
					dateFormat.applyPattern("yyyyMMdd");
					convertedStlDate = dateFormat.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// The share is sent via Double.toString, so 100 is sent as "100.0".
				DSO910013_INPUT input = new DSO910013_INPUT(
						row,
						Account.getAccountNo(),
						Account.getSubNo(),
						Account.getPass(),
						bankCode,
						Account.getBankcd(),
						convertedSellDate,
						convertedStlDate,
						Double.toString(calRemain),
						feeRate,
						row.ordertype
				);

				send.setDSO910013_INPUT(input);
			}
		}

		send.setDataLengh();

		byte[] data = null;
		try {
			data = send.build();
		} catch (Exception e) {
			data = null;
		}

		if(data != null){
			sendMessage(data, new MessageListener() {
				@Override
				public void onMessage(boolean isTimeOut, String socketPort, byte[] data) {
					// Only a DSO910013 reply with a non-empty message is stored and shown; other
					// replies are dropped.
					String packetName = Utils.getNamePacket(data, null, null);

					if(packetName.equals("DSO910013"))
					{
						DSO910013_RECV recv = new DSO910013_RECV();
						recv.decoding(data);

						if(recv.msg.length() > 0){
							msg = recv.msg;
							mHandler.sendEmptyMessage(RECIVE_DSO910013);
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_confirm_enter_secured_loan) {
			
			// An empty field leaves amount at 0 and gets the enter-amount message; an amount above
			// the truncated ableAmount gets the overflow message, and the field is reset to that
			// limit.
			long amount = 0;			
			String message = "";			
			if(etLoanAmt.getText().toString() != null && etLoanAmt.getText().toString().length() > 0)
				amount = Long.parseLong(Utils.ConverstoString(etLoanAmt.getText().toString()));
			if(amount == 0){
				message = getResources().getString(R.string.amount_enter_message);
			}
			else if(amount > (long)ableAmount){
				message = getResources().getString(R.string.overflow_amount_message);
				etLoanAmt.setText(String.valueOf((long)ableAmount));
			}
			
			
			if(message.length() > 0){
				
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("");
				builder.setMessage(message)
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}else{
				
				message = getResources().getString(R.string.secured_loan_amount_confirm_title) + " " + etLoanAmt.getText().toString() + 
						"\n" + getResources().getString(R.string.secured_loan_confirm_message);
				
				// 안내메시지표시
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());			
				builder.setTitle(getResources().getString(R.string.secured_loan_confirm_title));
				// The positive button carries the R.string.no label and only closes the dialog;
				// the negative one, labelled R.string.yes, sends requestDSO910013.
				builder.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.no),
								new DialogInterface.OnClickListener() {							
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								})
						.setNegativeButton(getResources().getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										requestDSO910013();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		}
	}
}
