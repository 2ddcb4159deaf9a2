/*
 * Runs a two-stage login screen with an OTP step before opening MainActivity. Pressing login waits
 * for the IP lookup, then sends a JCNVFFF220 packet; recivePacket handles the JCNV7FF220 reply by
 * storing it in loginResult, switching the socket port and calling netmanLogin. netmanLogin copies
 * the reply's fields into a JSYS7FF8_SEND packet, the JNetwork singleton and JStatus accounts, and
 * its reply opens the OTP dialog. The entered OTP is checked locally, the outcome is sent as
 * JCNV7FF213_SEND, and the JCNV7FF213 reply either starts MainActivity or reopens the dialog.
 * Replies reach the UI through mHandler message codes or runOnUiThread.
 */
package com.lorvidor.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.lorvidor.Protocol.CNV.JCNV7FF213;
import com.lorvidor.Protocol.CNV.JCNV7FF213_SEND;
import com.lorvidor.Protocol.CNV.JCNV7FF220;
import com.lorvidor.Protocol.CNV.JCNV7FF220_ACCOUNT;
import com.lorvidor.Protocol.CNV.JCNVFFF220;
import com.lorvidor.Protocol.Core.JNetwork;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.AccountAll;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.AppConfig;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Crypt;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class LoginActivity extends LorviDorActivity implements View.OnClickListener {
    private final String TAG = LoginActivity.class.getSimpleName();
	private Button btnLogin;
	private Button btnInstall;
	private Button btnSupport;
	private ToggleButton toggleSaveUser;
	private ToggleButton toggleSavePass;
	private EditText edtUserName;
	private EditText edtPassword;
	private Intent intLogin;
	private boolean checkUser;
	private boolean checkPass;
	private ProgressDialog processDialog;
	/**
	 * Set to the current instance in onCreate. Network callbacks use it as the Context for intents
	 * and dialogs, and getInstance casts it back.
	 */
	private static Context mContext;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Asked for together in one request, tagged REQUEST_EXTERNAL_STORAGE, whenever write access
     * has not been granted.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Written by getIPAddress on a background thread and busy-waited on by loginBackGround. Once
	 * that task finishes it is never null, because a null or blank lookup falls back to loopback.
	 */
	private String ip;
	private int requestFile;
	private String userName;
	private String passWord;
	String msg;

	public HashMap<String, HashMap<String, Object>> fileList;
	public HashMap<String, Object> currentFile;
	public ArrayList<HashMap<String, Object>> updateList;
	
	/**
	 * Set just before mHandler is sent SHOW_LOGIN_ERROR, which shows it as is, or SHOW_OTP_ERROR,
	 * which appends it to the otp_error_message text.
	 */
	private String errorMessage;
	/**
	 * These are the message codes mHandler handles, but its switch tests the literals 0, 1 and 2,
	 * so these values must not change.
	 */
	private static final int SHOW_DIALOG_OTP = 0;
	private static final int SHOW_LOGIN_ERROR = 1;
	private static final int SHOW_OTP_ERROR = 2;

    /**
     * This private flag is never reassigned in this class, so a successful netmanLogin reply
     * always leads to the OTP dialog rather than straight to MainActivity.
     */
    private boolean needToShowOTP = true;

	public boolean equity = true;
	/**
	 * -1 stands for "no saved language choice" in initLanguage.
	 */
	private int lang = -1;
    private Configuration mConfiguration;
    private Dialog mProgress;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mContext = this;
		int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (permission != PackageManager.PERMISSION_GRANTED) {
	        // We don't have permission so prompt the user
	        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	    }
		// The IP lookup starts here, before the login button can be pressed, so ip is usually
		// ready when loginBackGround waits for it.
		initView();		
	}


	/**
	 * Holds the successful first-stage reply. While it is non-null, login() skips the first stage
	 * and calls netmanLogin directly. It is reset to null when the OTP dialog is cancelled or the
	 * socket reconnect fails, so the next attempt starts from the first stage again.
	 */
	private JCNV7FF220 loginResult = null;

	/**
	 * Second login stage, which needs loginResult and userName to be set already. Without a stored
	 * reply it only logs a warning and sends nothing.
	 */
	private void netmanLogin(){
		if(loginResult == null){
			Log.w(TAG, "no dwnmng login info");
			return;
		}
		
		// The packet combines the lowercased user id, fixed code fields, the branch, name and
		// number fields from loginResult, and the media, company and language constants.
		JSYS7FF8_SEND packet = new JSYS7FF8_SEND();
		packet.setID(userName.toLowerCase());
		packet.setUK("8");
		packet.setCK("0");
		packet.setCT("I");
		packet.setJI(loginResult.AttachingBranch);
		packet.setJI2(loginResult.Branch);
		packet.setName(loginResult.HTS_Name);
		packet.setMK("0B");
		packet.setRN(loginResult.SocialSecurityNumber);
		packet.setRE("f");
		packet.setOS("4");
		packet.setMC(Constant.MediaType);
		packet.setVN(Constant.CompanyCode);
		packet.setLN(Constant.Language);//언어;
		packet.setAN(loginResult.AgencyNumber);
		packet.setDept(loginResult.DepartmentNumber);
		
		// These values feed later steps: securityIndex appears in the OTP dialog title, and
		// securityPassword is what checksumSecurityPasswordWithPassword compares against.
		JNetwork.shared().encryptPassword = loginResult.HTS_Password.trim();
		JNetwork.shared().securityIndex = loginResult.OTPIndex;// Index of OTP
		JNetwork.shared().securityPassword = loginResult.OTPPassword;// Password of OTP
		JNetwork.shared().userType = loginResult.UserType;
		JNetwork.shared().userID = edtUserName.getText().toString().trim();

        // The list is cleared first so that a repeated login does not add duplicate account
        // entries.
        JStatus.shared().accounts.clear();

        // Each account becomes a map with NUMBER, PASSWORD, OWNER, NAME and BANK keys. BANK always
        // holds exactly three bank maps, in order 1, 2 and 3, each with CODE, NAME and ACCOUNT.
        for (JCNV7FF220_ACCOUNT account : loginResult.accountList) {
            ArrayList<HashMap<String, Object>> bankList = new ArrayList<HashMap<String,Object>>();
            HashMap<String, Object> bank1 = new HashMap<String, Object>();
            bank1.put("CODE", new String(account.BankCode1));
            bank1.put("NAME", new String(account.BankName1));
            bank1.put("ACCOUNT", new String(account.BankAccount1));

            HashMap<String, Object> bank2 = new HashMap<String, Object>();
            bank2.put("CODE", new String(account.BankCode2));
            bank2.put("NAME", new String(account.BankName2));
            bank2.put("ACCOUNT", new String(account.BankAccount2));

            HashMap<String, Object> bank3 = new HashMap<String, Object>();
            bank3.put("CODE", new String(account.BankCode3));
            bank3.put("NAME", new String(account.BankName3));
            bank3.put("ACCOUNT", new String(account.BankAccount3));
            bankList.add(bank1);
            bankList.add(bank2);
            bankList.add(bank3);
            HashMap<String, Object> obj = new HashMap<String, Object>();
            obj.put("NUMBER", new String(account.AT_Number));
            obj.put("PASSWORD", new String(account.AT_Pass));
            obj.put("OWNER", new String(account.AT_Owner));
            obj.put("NAME", new String(account.AT_Name));
            obj.put("BANK", bankList);
            JStatus.shared().accounts.add(obj);
        }
		
		new Account();
		new AccountDerivative();
		new AccountAll();
		
		// If build throws, bytes stays null and the method returns without sending anything.
		byte[] bytes = null;
		try {
			bytes = packet.build();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		if(null == bytes){
			return;
		}
		
		// The callback does its UI work only through mHandler or dismissProgressDialog, and both
		// of those post to the UI thread.
		sendMessage(bytes, new MessageListener() {
			@Override
			public void onMessage(boolean result, String host, byte[] recvBytes) {
				if(result){
					JSYS7FF8_RECV packet = new JSYS7FF8_RECV();
					packet.decoding(recvBytes);
					
					registerAutoPort(packet);
					if (needToShowOTP) {
						// Handler case 0 closes the progress dialog and opens the OTP prompt.
						mHandler.sendEmptyMessage(SHOW_DIALOG_OTP);	
					}else {
						dismissProgressDialog();
						Intent intent = new Intent(mContext, MainActivity.class);
						// The OTP dialog's view-only button passes true instead, after clearing
						// every account store.
						intent.putExtra("only", false);
						startActivity(intent);
						finish();
					}
				} else {
					dismissProgressDialog();
					errorMessage = "Login is fail";
					mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR);
				}
			}
		});
	}
	
	
	/**
	 * Each view field is looked up only while it is null. initLanguage therefore calls clearView
	 * before re-inflating the layout; otherwise these fields would keep pointing at views from the
	 * old layout.
	 */
	private void initView() {
		processDialog = new ProgressDialog(this);
		new getIPAddress().execute();
		
		Constant.checkTabHost = false;
		fileList = new HashMap<String, HashMap<String, Object>>();		
		updateList = new ArrayList<HashMap<String, Object>>();
		
		if (btnLogin == null)
			btnLogin = (Button) findViewById(R.id.btn_login);
		if (btnInstall == null)
			btnInstall = (Button) findViewById(R.id.btn_install);
		if (btnSupport == null)
			btnSupport = (Button) findViewById(R.id.btn_support);
		if (toggleSaveUser == null)
			toggleSaveUser = (ToggleButton) findViewById(R.id.toggle_save_user);
		if (toggleSavePass == null)
			toggleSavePass = (ToggleButton) findViewById(R.id.toggle_save_pass);
		if (edtUserName == null)
			edtUserName = (EditText) findViewById(R.id.edt_username);
		if (edtPassword == null)
			edtPassword = (EditText) findViewById(R.id.edt_password);
		// Non-null saved credentials fill in the form and switch the matching save toggle on.
		if (Constant.username != null) {
			edtUserName.setText(Constant.username);
			toggleSaveUser.setChecked(true);
		}
		if (Constant.password != null) {
			edtPassword.setText(Constant.password);
			toggleSavePass.setChecked(true);
		}
		
		listener();
	}
	
	private void listener() {
		btnLogin.setOnClickListener(this);
		btnInstall.setOnClickListener(this);
		btnSupport.setOnClickListener(this);
		toggleSaveUser.setOnClickListener(this);
		toggleSavePass.setOnClickListener(this);
	}
	
	/**
	 * The Handler is created during construction on the UI thread, so its callbacks may touch
	 * views. It returns false, meaning the message is not marked as consumed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				dismissProgressDialog();
				dialogCheckOTP();
				break;
			case 1:
				btnLogin.setEnabled(true);
				Utils.showMessage(mContext, errorMessage);
				break;
			case 2:
				// Confirming this OTP error dialog reopens the OTP prompt. A BadTokenException,
				// thrown when the window is already gone, is ignored.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(getResources().getString(R.string.otp_error_message) + errorMessage);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialogCheckOTP();							
					}
				});
				try {
					builder.create().show();					
				} catch (WindowManager.BadTokenException e) {

				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			
			// The button stays disabled until one of these re-enables it: an empty field, the
			// SHOW_LOGIN_ERROR handler, or cancelling the OTP dialog.
			btnLogin.setEnabled(false);
			userName = edtUserName.getText().toString().trim();
			passWord = edtPassword.getText().toString().trim();

			if (userName.length() == 0) {
				Utils.showMessage(mContext, getResources().getString(R.string.enter_account_message));
				btnLogin.setEnabled(true);
				return;
			}
			if (passWord.length() == 0) {
				Utils.showMessage(mContext, getResources().getString(R.string.enter_password_message));
				btnLogin.setEnabled(true);
				return;
			}
			// Sending happens in an AsyncTask, which also waits for ip off the UI thread.
			new loginBackGround().execute();				
			
			break;
		case R.id.btn_install:
			intLogin = new Intent(mContext, InstallActivity.class);
			startActivity(intLogin);
			break;
			
		case R.id.btn_support:
			intLogin = new Intent(mContext, SupportActivity.class);
			startActivity(intLogin);
			break;
		// Turning the toggle on stores Constant.username, which savePreferences only fills after a
		// successful first stage. Turning it off clears both the static value and the stored
		// value.
		case R.id.toggle_save_user:
			checkUser = toggleSaveUser.isChecked();
			if (checkUser) {
				Utils.savePreferences("username", Constant.username, Constant.sharedPreferences);
			} else {
				Constant.username = null;
				Utils.savePreferences("username", null, Constant.sharedPreferences);
			}
			break;
		case R.id.toggle_save_pass:
			checkPass = toggleSavePass.isChecked();
			if (checkPass) {
				Utils.savePreferences("password", Constant.password, Constant.sharedPreferences);
			} else {
				Constant.password = null;
				Utils.savePreferences("password", null, Constant.sharedPreferences);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Because loginResult may survive from an earlier successful first stage, a second press goes
	 * straight to netmanLogin.
	 */
	private void login(String username, String password) {
		if(loginResult != null){
			netmanLogin();
			return;
		}
		// The reply to this first-stage packet is handled in recivePacket under JCNV7FF220.
		JCNVFFF220 packet = new JCNVFFF220();
		packet.setUserid(username.toLowerCase());
		packet.setpCIP(ip);
		packet.setPassword(password);
		packet.setmAECHE(Constant.MediaType);
		packet.setBnSec(Constant.CompanyCode);
		sendMessage(packet);
	}

	/**
	 * Builds a single-line numeric input whose title shows the OTP index. The dialog has three
	 * outcomes: view only, confirm, or cancel.
	 */
	private void dialogCheckOTP() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText input = new EditText(this); 
         input.setSingleLine(true);
		input.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		builder.setTitle(getResources().getString(R.string.otp_card_number_message)+ JNetwork.shared().securityIndex);
		builder.setMessage(getResources().getString(R.string.pass_otp_message));
	    builder.setView(input);
	    // The view-only path clears every account store and opens MainActivity with only=true,
	    // without sending any OTP.
	    builder.setPositiveButton(getResources().getString(R.string.view_only), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
              Account.clearAccount();
              AccountAll.clearAccount();
              AccountDerivative.clearAccount();
              JStatus.shared().accounts.clear();
                 
  			Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("only", true);
 			startActivity(intent);			
 			finish();   
			}
		});

		// An empty entry or one longer than four characters shows a message whose confirm button
		// reopens this dialog. For example, "12345" (length 5) is rejected, while "1234" goes on
		// to sendOTP.
		builder.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {

		    	String passOTP = input.getText().toString().trim();
		    	
		    	if (passOTP.trim().length() == 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
					builder.setMessage(getResources().getString(R.string.otp_enter_message));
					builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialogCheckOTP();							
						}
					});
					try {
						builder.create().show();					
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				} 
		    	else {
					if (passOTP.trim().length() > 4) {
						AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
						builder.setMessage(getResources().getString(R.string.otp_overflow_message));
						builder.setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialogCheckOTP();							
							}
						});
						try {
							builder.create().show();
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}
				}
		    	sendOTP(passOTP);
		    }
		});
		// Cancelling, for example with the back key, drops loginResult so the next press repeats
		// the first stage, and re-enables the login button.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				loginResult = null;
				btnLogin.setEnabled(true);
			}
		});
	    builder.show();
	}

	/**
	 * Only the process separator differs between the two cases: 'I' when the local check passes
	 * and 'E' when it fails. The data separator and lowercased user id are the same either way,
	 * and the server's JCNV7FF213 reply decides what happens next.
	 */
	private void sendOTP(String passOTP){
		JCNV7FF213_SEND packet = new JCNV7FF213_SEND();
		
		if (checksumSecurityPasswordWithPassword(passOTP)) {
			packet.setProcessSeparator('I');//successfull
			packet.setDataSeparator('4');
			packet.setData(userName.toLowerCase());
		}else {
			packet.setProcessSeparator('E');//Error
			packet.setDataSeparator('4');
			packet.setData(userName.toLowerCase());
		}
		
		sendMessage(packet);		
	}

	
	/**
	 * Both the stored and the entered value must be at least two ASCII bytes, so a one-digit entry
	 * such as "7" returns false. An exact match passes. Otherwise the entry is run through
	 * Crypt.crypt with a salt built from the first two stored bytes plus a zero byte, and the
	 * result must equal the stored value.
	 */
	private boolean checksumSecurityPasswordWithPassword(String password){
		try {
			
			byte[] secPass = JNetwork.shared().securityPassword.getBytes("US-ASCII");
			byte[] passw = password.getBytes("US-ASCII");
			
			if(null == secPass || null == passw || secPass.length < 2 || passw.length < 2){
				return false;
			}

			//bypass if is equals
			if(password.equals(JNetwork.shared().securityPassword)){
				return true;
			}
			
			byte[] tmp = new byte[]{secPass[0], secPass[1], 0};
			String encryptPassword = Crypt.crypt(new String(tmp, "US-ASCII"), new String(passw, "US-ASCII"));
			
			if(encryptPassword.equals(JNetwork.shared().securityPassword)){
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Shows progress, waits for ip, then hands the first-stage packet to login().
	 */
	private class loginBackGround extends AsyncTask<Void, Void, Integer> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... arg0) {
			// This can be called from the background thread because showProgressDialog posts its
			// work to the UI thread.
			showProgressDialog();
			
			while(ip == null);
			login(userName, passWord);
			
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// This runs as soon as login() has handed the packet off, not when the reply arrives.
			dismissProgressDialog();
		}
	}
	
	public class getIPAddress extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... arg0) {

			ip = Utils.getIpAddress();
			if (ip != null) {
				if (ip.trim().length() == 0) {
					ip = "127.0.0.1";
				}
			} else {
				ip = "127.0.0.1";
			}
		
			return 0;
		}
	}

    /**
     * Creates the translucent, non-cancelable dialog once and reuses it afterwards. The work runs
     * on the UI thread, so any thread may call this.
     */
    void showProgressDialog() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress == null) {
                    mProgress = new Dialog(LoginActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
                    mProgress.setContentView(R.layout.progressdialog);
                    mProgress.setCancelable(false);
                    mProgress.show();
                } else
                    mProgress.show();
            }
        });
    }

    /**
     * The isShowing check runs on the calling thread, and only the dismiss itself is posted to the
     * UI thread.
     */
    void dismissProgressDialog() {
        if (mProgress != null && mProgress.isShowing())
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
    }

    /**
     * Always copies the trimmed fields into the Constant statics. Each one is persisted only while
     * its toggle is on; otherwise null is stored under that key. recivePacket calls this after the
     * socket reconnect succeeds.
     */
    private void savePreferences() {
        Constant.username = edtUserName.getText().toString().trim();
        Constant.password = edtPassword.getText().toString().trim();
        checkUser = toggleSaveUser.isChecked();
        if (checkUser) {
            Utils.savePreferences("username", Constant.username, Constant.sharedPreferences);
        } else {
            Utils.savePreferences("username", null, Constant.sharedPreferences);
        }
        checkPass = toggleSavePass.isChecked();
        if (checkPass) {
            Utils.savePreferences("password", Constant.password, Constant.sharedPreferences);
        } else {
            Utils.savePreferences("password", null, Constant.sharedPreferences);
        }
    }

    @Override protected void onResume() {
		Log.d(TAG, "resume");
		super.onResume();
	}

	/**
	 * With no saved choice (-1), this only resolves a language id from AppConfig and leaves the
	 * screen unchanged. Otherwise it sets the locale: English, Korean, or Vietnamese for kLang_VN
	 * and any other value. It then updates the configuration and rebuilds the screen, which also
	 * restarts the IP lookup and recreates the file lists.
	 */
	private void initLanguage() {
		lang = Utils.loadIntegerPreferences(Constant.sharedPreferences, "lang");
		if (lang == -1) {
			lang = AppConfig.sharedInstance().resolveLangId();
		} else {
            if (lang == Constant.kLang_EN) {
                Locale locale = Locale.ENGLISH;
                mConfiguration = getBaseContext().getResources().getConfiguration();
                mConfiguration.locale = locale;

            } else if (lang == Constant.kLang_KR) {
                Locale locale = Locale.KOREA;
                mConfiguration = getBaseContext().getResources().getConfiguration();
                mConfiguration.locale = locale;
            }else if (lang == Constant.kLang_VN) {
                mConfiguration = getBaseContext().getResources().getConfiguration();
                mConfiguration.locale = new Locale("vi");
            }else {
                mConfiguration = getBaseContext().getResources().getConfiguration();
                mConfiguration.locale = new Locale("vi");
            }
            getBaseContext().getResources().updateConfiguration(mConfiguration, getBaseContext()
                    .getResources().getDisplayMetrics());
            setContentView(R.layout.login);
            setTitle(R.string.app_name);
            clearView();
            initView();
        }
	}

    /* Back key exits the app */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Besides finishing this screen, the back key exits the whole application.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MTSApplication.instance.exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Nulls every view field so that the next initView looks them up again from the freshly
	 * inflated layout.
	 */
	private void clearView() {
		if (btnLogin != null) {
			btnLogin = null;
		}
		if (btnInstall != null) {
			btnInstall = null;
		}
		if (btnSupport != null) {
			btnSupport = null;
		}
		if (toggleSaveUser != null) {
			toggleSaveUser = null;
		}
		if (toggleSavePass != null) {
			toggleSavePass = null;
		}
		if (edtUserName != null) {
			edtUserName = null;
		}
		if (edtPassword != null) {
			edtPassword = null;
		}
	}
	
	/**
	 * Dispatches on the exact packet class, so subclasses of the two handled types fall through
	 * and are ignored.
	 */
	@Override
	protected void recivePacket(JPacket packet) {
		super.recivePacket(packet);
        Class cls = packet.getClass();
        Log.d(TAG, "recvd " + cls.getSimpleName());
        if(cls.equals(JCNV7FF220.class)) {
            final JCNV7FF220 rs = (JCNV7FF220) packet;
            // A non-zero error byte means the login failed. The server's message is shown if it is
            // non-empty; otherwise the default "Login is fail" is used.
            if (((Byte) rs.errorCode.getValue()).byteValue() != 0) {
                dismissProgressDialog();
                errorMessage = "Login is fail";
                if(rs.errorMessage != null && rs.errorMessage.length() > 0){
                    errorMessage = rs.errorMessage;
                }
                mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR);
            } else {
                loginResult = rs;
                // Both ports are parsed from the reply's strings. A non-numeric value makes
                // Integer.valueOf throw NumberFormatException.
                Constant.SOCKET_NEW_PORT = Integer.valueOf(rs.NetPort);
                Constant.SOCKET_AUTO_PORT = Integer.valueOf(rs.AutoPort);
                // The second stage runs only after reconnecting on the new port. A failed connect
                // drops loginResult, so the whole login starts over.
                setSocketAgain(Constant.NEW_SOCKET_PORT, new CheckSocketConnectListenner() {
                    @Override
                    public void done(boolean isConnected) {
                        if(isConnected) {
                            savePreferences();
                            netmanLogin();
                        } else {
                            Log.w(TAG, "netman connect error");
                            loginResult = null;
                            dismissProgressDialog();
                            errorMessage = "Login is fail";
                            mHandler.sendEmptyMessage(SHOW_LOGIN_ERROR);
                        }
                    }
                });
            }
        } else if(cls.equals(JCNV7FF213.class)) {
            JCNV7FF213 rs = (JCNV7FF213) packet;
            // "I" accepts the OTP. Any other value shows errorCount through the OTP error dialog,
            // which reopens the prompt.
            if (rs.processSeparator.equals("I")) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("only", false);
                startActivity(intent);
                finish();
            } else {
                errorMessage = rs.errorCount;
                mHandler.sendEmptyMessage(SHOW_OTP_ERROR);
            }
        }
	}

    /**
     * Returns the most recently created instance; this is null before the first onCreate.
     */
    public static LoginActivity getInstance() {
        return (LoginActivity) mContext;
    }
}
