/*
 * Base activity for screens that talk to the server over sockets: it sends packets, routes the
 * replies, and keeps lists of item ids for auto registration. Each incoming buffer goes to
 * mListener. Buffers that parse as a TNetmanResult with one of nine DSO ids go to
 * onDsoMessageReceived. Any other buffer is decoded by getPacket, which builds a class name from
 * the packet header and loads that class by reflection. A DSO690090_RECV reply stores the user
 * info and opens MainActivity; other packets go to recivePacket. A failed send shows a
 * non-cancelable dialog whose only button calls Utils.doRestart.
 */
package com.lorvidor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorvidor.Protocol.Base.TDsoResult;
import com.lorvidor.Protocol.Base.TNetmanResult;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.DSO.DSO690090_RECV;
import com.lorvidor.Protocol.DSO.DSO690090_SEND;
import com.lorvidor.Protocol.DSO.DSO_RECV_MSG_ERROR;
import com.lorvidor.Protocol.DSO.JSYS7FF8_RECV;
import com.lorvidor.Protocol.DSO.JSYS7FF8_SEND_AUTO;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.CheckSocketConnectListenner;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManager;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LocaleUtil;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.stockchart.StockChartActivity;

public class LorviDorActivity extends StockChartActivity {
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final String TAG = LorviDorActivity.class.getSimpleName();

	/**
	 * Static lists, so every instance of this class and its subclasses shares them and their
	 * contents outlive a single screen; registerAuto and removeAuto send whatever each list holds
	 * at that moment.
	 */
	private static ArrayList<String> itemAuto11 = new ArrayList<String>();
	private static ArrayList<String> itemAuto28 = new ArrayList<String>();
	private static ArrayList<String> itemAuto29 = new ArrayList<String>();
	private static ArrayList<String> itemAuto12 = new ArrayList<String>();
	private static ArrayList<String> itemAuto19 = new ArrayList<String>();

	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	private CountDownTimer countDownDialogRequestPacket;

	private Dialog mProgress;
	private MessageListener mListener;
	/** The listener this screen binds to the auto socket; bound again each time the screen resumes. */
	protected MessageListener autoListener;

	protected NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    protected DSO690090_RECV dso690090InfoUser = null;
	
	private Context mContext;

	/**
	 * LocaleUtil.updateConfig is applied when the object is constructed, before onCreate runs.
	 */
	public LorviDorActivity(){
		LocaleUtil.updateConfig(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		int currentAPIVersion = Build.VERSION.SDK_INT;
		// On API 24 and later, permitAll turns off StrictMode thread checks for the main thread,
		// so disk or network work done there is not flagged.
		if (currentAPIVersion >= Build.VERSION_CODES.N){
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mListener = new MessageListener() {

			@Override
			public void onMessage(boolean status, String msg, byte[] buffer) {
				// A false status only logs msg; nothing is decoded or shown.
				if (status) {
					boolean processed = false;
					try {
						// If building a TNetmanResult throws, the catch below logs and falls
						// through to the older decoding in getPacket.
						final TNetmanResult netmanResult = new TNetmanResult(buffer);
						switch (netmanResult.getType()){
							case DSO:
								final TDsoResult dsoResult = new TDsoResult(netmanResult.getBytes());
								// Only these nine ids are posted to onDsoMessageReceived and set
								// processed. Any other id, or any non-DSO type, leaves processed
								// false, so the buffer is decoded again by getPacket.
								switch (dsoResult.getDsoId()) {
									case 501001:
									case 501010:
									case 601004:
									case 601005:
									case 601012:
									case 602010:
									case 602020:
									case 602040:
									case 690094:
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												onDsoMessageReceived(dsoResult);
											}
										});
										processed = true;
										break;
								}
							default:
								break;
						}

						Log.d(TAG, "unknown TNetmanResult type " + netmanResult.getType());
						// Returning here keeps a handled buffer from also being decoded by
						// getPacket.
						if(processed){
							return;
						}
					} catch (Exception e) {
						Log.d(TAG, "fail to load as TNetmanResult. going with legacy parsing.");
					}

					// getPacket runs on the listener's thread; only the handling of its result is
					// posted to the UI thread.
					final JPacket newPacket = getPacket(buffer);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (newPacket != null) {
								// The match is on the exact class, so a subclass of DSO690090_RECV
								// takes the recivePacket branch instead.
								if (newPacket
										.getClass()
										.equals(DSO690090_RECV.class)) {
									dso690090InfoUser = (DSO690090_RECV) newPacket;

									Account.setInfoUser(dso690090InfoUser);
									Utils.dump(dso690090InfoUser);

									final Intent intent = new Intent(
											mContext,
											MainActivity.class);

									intent.putExtra("only", false);

									startActivity(intent);

									// Once user info arrives, this screen starts MainActivity and
									// closes itself.
									finish();
								} else
									recivePacket(newPacket);
							}
						}
					});
				} else {
					Log.w(TAG, "message receive error "+msg);
				}

			}

		};

		// The null buffer is sent together with mListener, and the same listener is stored in
		// autoListener so onResume can pass it again.
		SocketManagerAuto.getInstance(this).sendMessage(null, autoListener = mListener);
	}
	
	/**
	 * When Constant.checkTabHost is set, dialogs are built on the parent activity instead of this
	 * one.
	 */
	private Context getContext(){
		if(Constant.checkTabHost){
			return getParent();
		}
		else
			return this;
	}

	
	/**
	 * Reconnects the main socket to SERVERNAME on Constant.SOCKET_PORT; type and the result
	 * callback are passed straight to doConnect.
	 */
	protected void setSocketAgain(int type, CheckSocketConnectListenner listenner) {
		SocketManager.getInstance(this).doConnect(SERVERNAME,
				Constant.SOCKET_PORT, type, listenner);
	}

	/**
	 * Sends at once with no added delay and no null check on buffer; a false result shows the
	 * shutdown dialog.
	 */
	public void sendMessageWithDelay(byte[] buffer, MessageListener listener) {
		boolean isSuccess = SocketManager
				.getInstance(LorviDorActivity.this).sendMessage(buffer, listener);
		if (!isSuccess) {
			showDialogShutdown();
		}

	}

	/**
	 * Null data returns quietly and shows no dialog; only a false send result shows it.
	 */
	public void sendMessage(byte[] data, MessageListener listener) {
		Log.d(TAG,"sendMessage");
		if (data == null) {
			return;
		}
		
		Log.d(TAG,"length:"+data.length);

		boolean isSuccess = SocketManager
				.getInstance(LorviDorActivity.this).sendMessage(data, listener);

		if (!isSuccess) {
			showDialogShutdown();
		}
	}

	/**
	 * Replies are delivered to mListener, so they pass through the routing set up in onCreate.
	 */
	public void sendMessage(byte[] data) {
		if (data == null) {
			return;
		}

		boolean isSuccess = SocketManager
				.getInstance(LorviDorActivity.this).sendMessage(data, mListener);
		if (!isSuccess) {
			showDialogShutdown();
		}
	}

	/**
	 * If packet.build throws, the exception is printed and swallowed with no dialog; a null result
	 * from build returns without sending.
	 */
	public void sendMessage(JPacket packet) {
		try {
			byte[] data = packet.build();
			if (data == null) {
				return;
			}
			boolean isSuccess = SocketManager.getInstance(this).sendMessage(data, mListener);
			if (!isSuccess) {
				showDialogShutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

    /**
     * @Des processing data when lost connection.
     **/

	protected void showDialogShutdown() {

		try {
			// The new thread only posts the dialog to the UI thread. Because the dialog cannot be
			// cancelled, its confirm button, which calls Utils.doRestart, is the only way to close
			// it.
			new Thread(new Runnable() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {


								AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
										getContext());
								// set message dialog
								alertDialogBuilder.setCancelable(false);
								alertDialogBuilder
										.setMessage(
												getResources()
														.getString(
																R.string.session_persist_message))
										.setNegativeButton(
												getResources().getString(
														R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog, int which) {
														Utils.doRestart(getContext());
													}
												});
								// create alert dialog
								AlertDialog alertDialog = alertDialogBuilder
										.create();

								alertDialog.show();
							} catch (Exception e2) {
								e2.printStackTrace();
							}

						}
					});
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Passes autoListener to the auto socket again on every resume, so replies come back to this
	 * screen.
	 */
	protected void onResume() {
		super.onResume();
		SocketManagerAuto.getInstance(this).sendMessage(null, autoListener);
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * AUTO
	 */
	private static final String SERVERNAME = "server.example";
	private static final int SOCKET_AUTO_PORT = Constant.SOCKET_AUTO_PORT;
	/**
	 * Command bytes that registerAuto and removeAuto write into SYS7FF3_SEND.
	 */
	private static final int COMMAND_REGISTER = 0x03;
	private static final int COMMAND_REMOVE = 0x04;

	public void onInitSocketSuccessful(boolean isSuccess) {
	}
	
	/**
	 * First sends a SYS7FF3_SEND with command 1 and type 0 on the main socket. Only when the auto
	 * socket is not yet connected does it connect to SERVERNAME on SOCKET_AUTO_PORT, and only on a
	 * successful connect does it send the registration. If the auto socket is already connected,
	 * no registration is sent.
	 */
	public void registerAutoPort(JSYS7FF8_RECV jsys7ff8) {
		SYS7FF3_SEND send = new SYS7FF3_SEND();
		send.setCommand((byte) 1);
		send.setType((byte) 0);

		sendMessage(send);
		if (!SocketManagerAuto.getInstance(this).isSockerConnect()) {
			SocketManagerAuto.getInstance(this).doConnect(SERVERNAME,
					SOCKET_AUTO_PORT, Constant.AUTO_SOCKET_PORT, new CheckSocketConnectListenner(){

						@Override
						public void done(boolean isSuccess) {
							if(isSuccess)
								registerFirstAuto(jsys7ff8);
							
						}
						
					});
		}
	}

	/**
	 * Uses the index and Port taken from the JSYS7FF8 reply, cast to int. If build throws,
	 * sendData stays null and nothing is sent. Replies to this packet are ignored by the empty
	 * listener.
	 */
	private void registerFirstAuto(JSYS7FF8_RECV jsys7ff8) {
		JSYS7FF8_SEND_AUTO send = new JSYS7FF8_SEND_AUTO();
		send.setCT("TCP");
		send.setconnectIndex((int) jsys7ff8.index);
		send.setPort((int) jsys7ff8.Port);
		byte[] sendData = null;
		try {

			sendData = send.build();

		} catch (Exception e) {

		}
		if (sendData != null) {
			SocketManagerAuto.getInstance(this).sendMessage(sendData,
					new MessageListener() {

						@Override
						public void onMessage(boolean status, String str,
								byte[] buffer) {
						}
					});
		}
	}

	/**
	 * Hook for subclasses. It runs on the UI thread for every decoded packet except
	 * DSO690090_RECV, including error packets returned by getPacket.
	 */
	protected void recivePacket(JPacket packet) {
	}

	private JPacket getPacket(byte[] incommingPacket) {

		// Buffers of 16 bytes or fewer give null, so no packet is handled.
		if(incommingPacket == null || incommingPacket.length <= 16){
			return null;
		}

		try
		{
			// nhan chuoi loi
			// noi dung DSO_RECV_MSG_ERROR
			final DSO_RECV_MSG_ERROR dsoRecvMsgError = new DSO_RECV_MSG_ERROR();
			// Each buffer is first decoded as an error message. If it is flagged as an error and
			// has text, the text is shown in a dialog and the error object is returned. If this
			// decoding throws, the exception is ignored and header decoding continues.
			dsoRecvMsgError.decoding(incommingPacket);

			if (dsoRecvMsgError.isError && !TextUtils.isEmpty(dsoRecvMsgError.msg))
			{

				try
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(LorviDorActivity.this);
							// set message dialog
							alertDialogBuilder.setMessage(dsoRecvMsgError.msg).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int arg1)
								{
									dialog.dismiss();
								}
							});
							// create alert dialog
							AlertDialog alertDialog = alertDialogBuilder.create();
							alertDialog.show();
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return dsoRecvMsgError;
			}

		}
		catch (Exception e)
		{
		}

		final JPacketHeader header = new JPacketHeader(incommingPacket);
		int processID = Integer.parseInt(header.processID.getValue().toString());
		// The receiving class is picked by name from the header. For example, processID 690 with
		// serviceID 90 gives 690 * 1000 + 90 = 690090, so the name is
		// "com.lorvidor.Protocol.DSO.DSO690090_RECV".
		String className = "com.lorvidor.Protocol.";
		
		// The name here is CNV.JCNV, then the id in upper-case hex, then byte 16 in lower-case
		// hex. For example, 0x7FF2 with byte 16 equal to 0x05 gives
		// "com.lorvidor.Protocol.CNV.JCNV7FF25". A negative byte is sign-extended and gives eight
		// hex digits.
		if ((processID == 0x7FF2) || (processID == 0x7FFC))
		{
			className += "CNV.JCNV";
			className += Integer.toHexString(processID).toUpperCase() + Integer.toHexString(incommingPacket[16]);
		}
		else if (processID == 0x7FF8)
		{
			// With serviceID 0 the name is "DSO.JSYS7FF8_RECV". A non-zero serviceID is appended
			// in upper-case hex before "_RECV".
			int serviceID = Integer.parseInt(header.serviceID.getValue().toString());
			className += "DSO.JSYS";
			className += Integer.toHexString(processID).toUpperCase();
			if (serviceID != 0)
				className += Integer.toHexString(serviceID).toUpperCase();
			className += "_RECV";
		}
		else if ((TYPE_DSO_START <= processID) && (processID <= TYPE_DSO_END))
		{
			int serviceID = Integer.parseInt(header.serviceID.getValue().toString());
			className += "DSO.DSO";
			if (serviceID == 0)
				className += Integer.toString(processID);
			else
				className += Integer.toString(processID * 1000 + serviceID);
			className += "_RECV";
		}
		else if (processID == 0x7FF3)
		{
			// Byte 21 picks the class; for example, 0x11 gives
			// "com.lorvidor.Protocol.AUTO.AUTO11".
			className += "AUTO.AUTO";
			className += Integer.toHexString(incommingPacket[21]);
		}
		else if (processID == 0x7FFE)
		{
			// Packets with this id are dropped on purpose by returning null.
			return null;
		}

		// For any other processID the name stays as the bare package prefix, which is not a valid
		// class name, so Class.forName fails and null is returned.
		Log.i("getPacket", className);

		JPacket jPacket = null;
		try
		{
			// The loaded class needs a public no-argument constructor. If decoding throws after
			// the instance is created, the error is logged and the partly decoded instance is
			// still returned.
			jPacket = (JPacket) Class.forName(className).newInstance();
			if (jPacket != null)
			{
				Log.d(TAG, "load class "+className);
				jPacket.decoding(incommingPacket);
			}
		}
		catch (Exception e)
		{
			Log.w(TAG, "fail to load class " + className);
			Log.w(TAG, "processID:" + processID);
			e.printStackTrace();
		}
		
		return jPacket;
	}

	/**
	 * Decimal bounds for processIDs that are mapped to DSO classes by number.
	 */
	private static final int TYPE_DSO_START = 100;
	private static final int TYPE_DSO_END = 999;

	/**
	 * An id is added only if it is not already in the list, compared with equals, so each list
	 * holds each id at most once.
	 */
	protected void addAutoItem(ArrayList<String> listAuto, String idAuto) {
		if (listAuto == null) {
			listAuto = new ArrayList<String>();
		}
		if (!(listAuto.indexOf(idAuto) != -1)) {
			listAuto.add(idAuto);
		}
	}

	protected void addAutoItem11(String id) {
		addAutoItem(itemAuto11, id);
	}

	protected void addAutoItem28(String id) {
		addAutoItem(itemAuto28, id);
	}

	protected void addAutoItem29(String id) {
		addAutoItem(itemAuto29, id);
	}

	protected void addAutoItem12(String id) {
		addAutoItem(itemAuto12, id);
	}

	protected void addAutoItem19(String id) {
		addAutoItem(itemAuto19, id);
	}

	/**
	 * remove(Object) drops the first equal entry; since addAutoItem never adds duplicates, that is
	 * the only one.
	 */
	protected void removeAutoItem(ArrayList<String> listAuto, String idAuto) {
		if (listAuto == null) {
			return;
		}
		if (listAuto.indexOf(idAuto) != -1) {
			listAuto.remove(idAuto);
		}
	}

	protected void removeAutoItem11(String id) {
		removeAutoItem(itemAuto11, id);
	}

	protected void removeAutoItem28(String id) {
		removeAutoItem(itemAuto28, id);
	}

	protected void removeAutoItem29(String id) {
		removeAutoItem(itemAuto29, id);
	}

	protected void removeAutoItem12(String id) {
		removeAutoItem(itemAuto12, id);
	}

	protected void removeAutoItem19(String id) {
		removeAutoItem(itemAuto19, id);
	}

	protected void clearAutoItem(ArrayList<String> listAuto) {
		if (listAuto == null) {
			return;
		}
		listAuto.clear();
	}

	protected void clearAutoItem11() {
		clearAutoItem(itemAuto11);
	}

	protected void clearAutoItem28() {
		clearAutoItem(itemAuto28);
	}

	protected void clearAutoItem29() {
		clearAutoItem(itemAuto29);
	}

	protected void clearAutoItem12() {
		clearAutoItem(itemAuto12);
	}

	protected void clearAutoItem19() {
		clearAutoItem(itemAuto19);
	}

	/**
	 * A null or empty list sends nothing. Type 0x19 uses a string width of 4 and every other type
	 * uses 12. The packet is sent with a null listener, and a build failure sends nothing.
	 */
	protected void registerAuto(ArrayList<String> listAuto, int type) {

		if (listAuto == null || listAuto.size() <= 0) {
			return;
		}
		SYS7FF3_SEND send = new SYS7FF3_SEND();
		send.setCommand((byte) COMMAND_REGISTER);
		send.setType((byte) type);
		if (type == 0x19) {
			send.setStringNumByte(4);
		}else{
			send.setStringNumByte(12);
		}
		send.setItems(listAuto);
		byte[] sendData = null;
		try {

			sendData = send.build();

		} catch (Exception e) {

		}

		if (sendData != null) {
			sendMessage(sendData, null);
		}
	}

	/**
	 * Sends one packet for each non-empty list, in the order 0x11, 0x28, 0x29, 0x12, 0x19.
	 */
	protected void registerAllAuto() {
		registerAuto11();
		registerAuto28();
		registerAuto29();
		registerAuto12();
		registerAuto19();
	}

	protected void registerAuto11() {
		registerAuto(itemAuto11, 0x11);
	}

	protected void registerAuto28() {
		registerAuto(itemAuto28, 0x28);
	}

	protected void registerAuto29() {
		registerAuto(itemAuto29, 0x29);
	}

	protected void registerAuto12() {
		registerAuto(itemAuto12, 0x12);
	}

	protected void registerAuto19() {
		registerAuto(itemAuto19, 0x19);
	}

	/**
	 * Same as registerAuto but with COMMAND_REMOVE. The lists themselves are not cleared, so a
	 * later registerAllAuto sends the same ids again.
	 */
	protected void removeAuto(ArrayList<String> listAuto, int type) {
		if (listAuto == null || listAuto.size() <= 0) {
			return;
		}
		SYS7FF3_SEND send = new SYS7FF3_SEND();
		send.setCommand((byte) COMMAND_REMOVE);
		send.setType((byte) type);
		if (type == 0x19) {
			send.setStringNumByte(4);
		}else{
			send.setStringNumByte(12);
		}
		send.setItems(listAuto);
		byte[] sendData = null;
		try {

			sendData = send.build();

		} catch (Exception e) {

		}
		if (sendData != null) {
			sendMessage(sendData, null);
		}
	}

	protected void removeAllAuto() {
		removeAuto11();
		removeAuto28();
		removeAuto29();
		removeAuto12();
		removeAuto19();
	}

	protected void removeAuto11() {
		removeAuto(itemAuto11, 0x11);
	}

	protected void removeAuto28() {
		removeAuto(itemAuto28, 0x28);
	}

	protected void removeAuto29() {
		removeAuto(itemAuto29, 0x29);
	}

	protected void removeAuto12() {
		removeAuto(itemAuto12, 0x12);
	}

	protected void removeAuto19() {
		removeAuto(itemAuto19, 0x19);
	}

	/**
	 * The DSO690090_RECV reply is handled in mListener, which stores it in Account and opens
	 * MainActivity. Any exception here is swallowed.
	 */
	protected void requestInfo() {
		try {
			DSO690090_SEND send = new DSO690090_SEND();
			send.setAccountNo(Account.getAccountNo());
			send.setSubNo(Account.getSubNo());
			sendMessage(send);

		} catch (Exception e) {
		}
	}

	/**
	 * The toast is posted to the UI thread, so this can be called from any thread.
	 */
	protected void showToast(final String msg) {
		final Context context = getApplicationContext();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The dialog is created only once, bound to the first activity passed in, and then reused on
	 * later calls even if a different activity is passed. It cannot be cancelled by the user.
	 */
	public void showProgress(final Activity activity) {
		if (activity == null)
			return;

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				if (mProgress == null) {
					mProgress = new Dialog(activity,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {

					mProgress.show();
				}

			}
		});

	}

	public void dismissProgress() {

		// isShowing is checked on the calling thread; only the dismiss is posted to the UI thread.
		if (mProgress != null && mProgress.isShowing()) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgress.dismiss();
				}
			});

		}
	}

	/**
	 * Hook that runs on the UI thread for the nine DSO ids listed in mListener; by default it does
	 * nothing.
	 */
	protected void onDsoMessageReceived(TDsoResult result){}

	/**
	 * StockChartActivity's chart hooks are overridden here with empty bodies.
	 */
	@Override
	protected void restoreChart() {

	}

	@Override
	protected void initChart() {
	}

}
