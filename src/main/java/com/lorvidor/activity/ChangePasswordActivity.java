/*
 * Lets the user change the login password of the selected account in three steps. First it checks
 * the form locally. Then it sends a DSO990090 request whose reply carries a password count. When
 * that count is not positive, it sends a DSO990020 request with the new password encrypted under
 * the stored salt. Both replies go through recivePacket, which picks a handler from the packet
 * name. Passwords are compared with Account.getPass() either as plain text or after encryption
 * with a salt built from its first two characters, and every message dialog, account switch and
 * resume empties the password fields through defaulView.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.Core.Encryptionpasswd;
import com.lorvidor.Protocol.DSO.DSO990020_RECV;
import com.lorvidor.Protocol.DSO.DSO990020_SEND;
import com.lorvidor.Protocol.DSO.DSO990090_RECV;
import com.lorvidor.Protocol.DSO.DSO990090_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.UnsupportedEncodingException;

public class ChangePasswordActivity extends LorviDorActivity implements
		View.OnClickListener {

	private EditText edOldPass, edNewPass, edConfirmPass;
	private Button btnConfirm, btnClear,tvAcount;
	private AutofitTextView tvTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_view);
		
		initView();
		listener();

	}

	/**
	 * Looks up each view only while its field is still null, so repeated calls keep the same
	 * references; listener() dereferences these fields and must run after this.
	 */
	private void initView() {

		if (tvTitle == null) {
			tvTitle = (AutofitTextView) findViewById(R.id.textview_title);
		}
		tvTitle.setText(getResources().getString(R.string.change_password));
		if (tvAcount == null) {
			tvAcount = (Button) findViewById(R.id.btn_account);
		}
		if (edOldPass == null) {
			edOldPass = (EditText) findViewById(R.id.account_change_pass_old_pass);
		}
		if (edNewPass == null) {
			edNewPass = (EditText) findViewById(R.id.account_change_pass_new_pass);
		}
		if (edConfirmPass == null) {
			edConfirmPass = (EditText) findViewById(R.id.account_change_pass_confirm_new_pass);
		}
		if (btnConfirm == null) {
			btnConfirm = (Button) findViewById(R.id.account_change_pass_confirm);
		}
		if (btnClear == null) {
			btnClear = (Button) findViewById(R.id.account_change_pass_clear);
		}

	}
	/**
	 * Refreshes the account label and empties all three password fields; the null checks make it
	 * harmless before initView has run.
	 */
	private void defaulView() {
	if(tvAcount != null)tvAcount.setText(Account.getTextAccountMenu());
		if (edOldPass != null)
			edOldPass.setText("");
		if (edNewPass != null)
			edNewPass.setText("");
		if (edConfirmPass != null)
			edConfirmPass.setText("");
	}

	private void listener() {
		tvAcount.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		defaulView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_change_pass_clear:
			defaulView();
			break;
		// Only the first failing check is reported, in this order: old empty, new empty, confirm
		// empty, then new differing from confirm; all tests use trimmed text, so " abc " and "abc"
		// count as equal.
		case R.id.account_change_pass_confirm:
			if (edOldPass.getText().toString().trim().length() == 0
					) {
				showDialogWithMessage(getResources().getString(
						R.string.enter_old_password));
			}else if (edNewPass.getText().toString().trim().length() == 0) {
				showDialogWithMessage(getResources().getString(
						R.string.enter_new_password));
			} else if (edConfirmPass.getText().toString().trim().length() == 0) {
				showDialogWithMessage(getResources().getString(
						R.string.enter_confirm_password));
			} else if (!edNewPass.getText().toString().trim()
					.equals(edConfirmPass.getText().toString().trim())) {
				showDialogWithMessage(getResources().getString(
						R.string.password_not_match));
			} else {
				// If the old password matches the stored one, a new password that also matches is
				// refused and any other sends DSO990090 with flag "I"; if the old password does
				// not match, DSO990090 goes out with flag "E" and the server reply decides what
				// follows.
				if (checksumSecurityPasswordWithPassword(edOldPass.getText().toString().trim())) {

				if (checksumSecurityPasswordWithPassword(edNewPass.getText().toString().trim())) {

						showDialogWithMessage(getResources().getString(
								R.string.same_as_old_password));
					} else {
						sendDSO990090("I");
						
					}
				} else {
					sendDSO990090("E");
				}

			}
			break;
		case R.id.btn_account:
			showDialogAccount();
			break;
		default:
			break;
		}
	}
	/**
	 * Lists Account.getListAccountMenu() only when an account exists; tapping the already selected
	 * row just closes the popup, any other row switches the account and clears the form, and
	 * errors while building the dialog are swallowed.
	 */
	private void showDialogAccount() {
		if(!Account.isEmtyAccount()){
			try {
				
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lvListLocationCommune = (ListView) dialog.findViewById(R.id.dialoglist);
				lvListLocationCommune.setAdapter(new PopupAdapter(getApplicationContext(),Account.getListAccountMenu()));
				lvListLocationCommune.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
					@Override
					public void onItemClick(AdapterView<?> parent, final View v,
							final int position, long id) {
						if(Account.getIndexAccountMenu()== position){
							dialog.dismiss();
							return;
						}
						Account.setIndexAccount(position);
						tvAcount.setText(Account.getTextAccountMenu());
						defaulView();
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
			}
		
		}
	}
	/**
	 * Null or empty messages show nothing; the OK button runs defaulView, so the password fields
	 * are empty after every message.
	 */
	private void showDialogWithMessage(String msg) {
		if (msg == null || msg.length() <= 0) {
			return;
		}
		try {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle(" ");
			builder.setMessage(msg).setNegativeButton(getResources()
							.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							defaulView();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();

		} catch (Exception e) {
		}
	}

	/**
	 * True when checksumPass equals the stored password as plain text, or when encrypting it with
	 * the stored two-character salt gives the stored string; either value shorter than two bytes,
	 * or an encoding error, yields false.
	 */
	private boolean checksumSecurityPasswordWithPassword(String checksumPass) {
		try {

			byte[] byteToConvert = Account.getPass().getBytes("US-ASCII");
			byte[] byteChecksum = checksumPass.getBytes("US-ASCII");
			if (byteToConvert == null || byteChecksum == null) {
				return false;
			}
			if (byteToConvert.length < 2 || byteChecksum.length <2 ) {
				return false;
			}
			if (checksumPass
					.equals(Account.getPass())) {
				return true;
			} else {
				// the first two characters of the stored password serve as the salt
				byte[] b = { byteToConvert[0], byteToConvert[1], 0x00 };
				if (Encryptionpasswd.encrypt(new String(byteChecksum, "US-ASCII"),
						new String(b, "US-ASCII")).equals(
								Account.getPass())) {
					return true;
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sends DSO990090 with the flag as type, "pswd" as query and the account number as object;
	 * nothing is sent without an account or when build throws, and every reply, timeout included,
	 * goes to recivePacket, which drops null data.
	 */
	private void sendDSO990090(String flag) {
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO990090_SEND send = new DSO990090_SEND();
		send.setType(flag);
		send.setQuery("pswd");
		send.setObject(Account.getAccountNo());
		byte[] data = null;
		try {
			data = send.build();
		} catch (Exception e) {
			data = null;
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isTimeOut, String socketPort,
										  byte[] data) {
					recivePacket(data);


				}
			});
		}
	}

	/**
	 * Encrypts the trimmed new password with the first two bytes of the stored one plus a zero
	 * byte, and returns without sending when either password is shorter than two bytes.
	 */
	private void sendDSO990020() {
		if (Account.isEmtyAccount()) {
			return;
		}
		DSO990020_SEND send = new DSO990020_SEND();
		send.setAccount(Account.getAccountNo());
		try {
			byte[] byteToConvert = Account.getPass().getBytes("US-ASCII");
			byte[] byteConfirm = edNewPass.getText().toString().trim().getBytes("US-ASCII");
			if (byteToConvert == null || byteConfirm == null) {
				return;
			}
			if (byteToConvert.length < 2 || byteConfirm.length <2 ) {
				return;
			}

			byte[] b = { byteToConvert[0], byteToConvert[1], 0x00 };
			send.setAccountPassword(Encryptionpasswd.encrypt(
					new String(byteConfirm, "US-ASCII"), new String(b, "US-ASCII")));

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		byte[] data = null;
		try {
			data = send.build();
		} catch (Exception e) {
			data = null;
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isTimeOut, String socketPort,
						final byte[] data) {
					recivePacket(data);

				}
			});
		}
	}

	/**
	 * Drops data of 16 bytes or fewer, data of exactly 21 bytes and names of three characters or
	 * fewer; the handler comes from the digits after the first three characters, e.g. "DSO990090"
	 * gives 990090, and a non-numeric tail makes Integer.parseInt throw.
	 */
	private void recivePacket(final byte[] data) {
		if (data == null || data.length <= 16) {
			return;
		}
		if (data.length == 21) {

			return;
		}
		String packetName = Utils.getNamePacket(data, null, "");
		if (packetName == null || packetName.length() <= 3) {
			return;
		}
		if (packetName.indexOf("DSO") != -1) {
			switch (Integer.parseInt(packetName.substring(3))) {
			case 990020:
				final DSO990020_RECV recive990020 = new DSO990020_RECV();
				recive990020.decoding(data);
				// A non-null msg leads to the stored password being replaced by the new one,
				// re-read from the field and encrypted under the old salt with the same two-byte
				// minimum as sendDSO990020.
				if (recive990020.msg != null) {
					try {
						byte[] b = Account.getPass().getBytes("US-ASCII");
						byte[] byteConfirm = edNewPass.getText().toString()
								.trim().getBytes("US-ASCII");
						if (b == null || byteConfirm == null) {
							return;
						}
						if (b.length < 2 || byteConfirm.length <2 ) {
							return;
						}
						byte[] em = { b[0], b[1], 0x00 };
						
						Account.UpdataPassword(Encryptionpasswd.encrypt(
								new String(byteConfirm, "US-ASCII"),
								new String(em, "US-ASCII")));

					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					// Dialog, account reset and form clearing are UI work, so they are posted with
					// runOnUiThread after the stored password has been updated.
					runOnUiThread(new Runnable() {


						@Override
						public void run() {
							showDialogWithMessage(recive990020.msg );
							Account.resetAccount();
							defaulView();
						}
					});

				}

			
				break;
			case 990090:
				final DSO990090_RECV recive990090 = new DSO990090_RECV();
				recive990090.decoding(data);
				// pswdcnt stays -1 when the field is missing or not numeric; a positive count such
				// as "2" shows the error text followed by "2", while 0 or -1 sends the DSO990020
				// change request.
				int pswdcnt = -1;
				try {
					pswdcnt = Integer.parseInt(recive990090.pswdcnt);
				} catch (Exception e) {
				}
				if (pswdcnt > 0) {
					runOnUiThread(new Runnable() {

						
						@Override
						public void run() {
							showDialogWithMessage(getResources().getString(
									R.string.password_error_message)
									+ recive990090.pswdcnt);
						}
					});

				} else {
					sendDSO990020();
				}
				break;
			default:
				break;
			}
		}

	}

}
