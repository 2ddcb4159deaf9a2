/*
 * Shows the stocks of one watch group and keeps their prices updated from pushed packets. On
 * resume it either requests the user's whole group list (DSO100010) and then the details of the
 * group at positionGroupStock (DSO100012), or requests the details directly. Socket callbacks
 * store the reply in resultByte and post a code to mHandler, which decodes the reply and rebuilds
 * the list adapter on the main thread. After details load it sends two SYS7FF3 requests, one for
 * the codes from JStatus issues and one for the group's codes; AUTO11 packets from
 * SocketManagerAuto are then merged into the matching row. Adding, deleting or editing stocks
 * writes the whole group list back with DSO100011, which starts the reload chain again.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.StockMyGroupDetailsAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO100010_RECV;
import com.lorvidor.Protocol.DSO.DSO100010_SEND;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;
import com.lorvidor.Protocol.DSO.DSO100012_LIST;
import com.lorvidor.Protocol.DSO.DSO100012_RECV;
import com.lorvidor.Protocol.DSO.DSO100012_SEND;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.WatchedItemGroupList;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public class StockGroupDetailsActivity extends LorviDorActivity implements
		View.OnClickListener {
	/**
	 * Message codes for mHandler; each has its own case in handleMessage.
	 */
	private static final int LOAD_GROUP_DETAILS = 0;
	private static final int LOAD_DATA_GROUP = 1;
	private static final int LOAD_GROUP_DETAILS_EDIT = 2;
	private static final int LOAD_GROUP_DETAILS_DONE = 3;
	private static final int RECEIVE_AUTO = 4;
	private StockMyGroupDetailsAdapter mAdapter = null;
	/**
	 * When true, onResume asks only for the current group's details instead of first fetching the
	 * whole group list.
	 */
	public static boolean checkGroupDetail = false;
	public static String groupName;
	private Context mContext;
	private ListView listGroupDetails;
	private Button btnAddStock, btnEditStock, btnDone;
	private LinearLayout layoutName;
	private TextView txtGroupName;
	/**
	 * Index into Utils.mDataGroupStock of the group shown here; onResume, deleteStock and the
	 * handler call get() with it, so it must be a valid index whenever they run.
	 */
	public static int positionGroupStock = 0;
	private TabGroupActivity tabGroupActivity;
	/**
	 * The last complete reply, written on the socket callback and read by the handler case that
	 * the callback posts.
	 */
	private byte[] resultByte;
	/**
	 * Total length expected for the DSO100012 reply, taken from the first chunk; -1 means no reply
	 * is being assembled, and every handler case resets it to -1.
	 */
	private int numByte = -1;
	public static ArrayList<String> Stklist;
	/**
	 * Rows on screen; their names supply the codes for the second SYS7FF3 request and are matched
	 * against pushed AUTO11 packets.
	 */
	private ArrayList<DSO100012_LIST> mDataDetails = new ArrayList<DSO100012_LIST>();
	public static StockGroupDetailsActivity instance;
	/**
	 * The latest decoded push packet, handed from the socket thread to the RECEIVE_AUTO case.
	 */
	private AUTO11 autoItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_my_group_details);
		StockGroupDetailsActivity.instance = this;
		mContext = this;
		getDataList();
		initView();
		// One push buffer can hold several packets back to back, so it is cut up by the sizes in
		// their headers.
		SocketManagerAuto.getInstance(this).sendMessage(null, autoListener = new MessageListener() {
			@Override
			public void onMessage(boolean success, String messageError, byte[] data) {
				if(success) {
					int iCount = 0;
					try {
						// Split the buffer into packets using the size in each 16-byte header
						while(data.length-iCount>16) {
							JPacketHeader header = new JPacketHeader();
							header.decoding(Utils.getSubByteArray(data, iCount, 16));
							// Example: for a 200-byte buffer whose first header gives 120, bytes 0
							// to 119 form one packet and iCount becomes 120; if the next header
							// gives 100, 220 is past 200, so the loop stops and the tail is
							// dropped.
							int sizeByte = (Integer)header.size.getValue();
							int nextCount = iCount + sizeByte;
							if(nextCount<=data.length){
								byte[] dataAuto = Utils.getSubByteArray(data, iCount, sizeByte);
								reciveAuto(dataAuto);
								iCount = nextCount;
							} else {
								break;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		});
	}

	/**
	 * Codes from JStatus issues, filled once by getDataList in onCreate and sent by removeAllAuto.
	 */
	private ArrayList<String> rootDataList = null;

	/**
	 * Runs on the socket thread and needs at least 22 bytes. Only packets whose byte 21 is 17, the
	 * same type the SYS7FF3 requests set, are decoded; the UI work is posted to mHandler.
	 */
	private void reciveAuto(byte[] mByteAuto) {
		if (mByteAuto[21] == 17) {
			AUTO11 item = new AUTO11();
			item.decoding(mByteAuto);
			this.autoItem = item;
			mHandler.sendEmptyMessage(RECEIVE_AUTO);
		}
	}

	@Override
	protected void onResume() {

		// Coming back from the search screen started by the add button: the chosen symbol is added
		// to the current group once, the flags are cleared, and updateEditMyStock saves the list
		// and then reloads it.
		if (Constant.checkGroupSearch == true && Constant.searchSym.length() > 0) {
			if (Utils.mDataGroupStock.getCount()>0) {
				boolean found = false;
				String str = Constant.searchSym.trim();
				// The duplicate check compares the trimmed symbol with each stored code exactly.
				for (String group: Utils.mDataGroupStock.get(StockGroupDetailsActivity.positionGroupStock).codeList) {
					if (group.equals(str)) {
						found = true;
						break;
					}
				}

				if (found == false) {
					Utils.mDataGroupStock.get(StockGroupDetailsActivity.positionGroupStock).codeList.add(Constant.searchSym.trim());
				}
				Constant.checkGroupSearch = false;
				Constant.searchSym = "";
				updateEditMyStock(Utils.mDataGroupStock);}

			super.onResume();
			return;
		}
		// Otherwise a full reload starts from the group list; its handler case then loads the
		// details.
		if (checkGroupDetail == true) {
			loadDetailGroupStock(Utils.mDataGroupStock.get(
					StockGroupDetailsActivity.positionGroupStock).codeList);
		} else {
			loadMyStock(Constant.username);

		}
		super.onResume();
	}

	private void initView() {
		// The parent must be a TabGroupActivity; onClick starts child screens through it.
		tabGroupActivity = (TabGroupActivity) getParent();
		if (layoutName == null) {
			layoutName = (LinearLayout) findViewById(R.id.stock_my_group_details_layout_name);
		}
		if (btnAddStock == null) {
			btnAddStock = (Button) findViewById(R.id.stock_my_group_details_btn_add_stock);
		}
		if (btnEditStock == null) {
			btnEditStock = (Button) findViewById(R.id.stock_my_group_details_btn_edit);
		}
		if (btnDone == null) {
			btnDone = (Button) findViewById(R.id.stock_my_group_details_btn_done);
		}
		if (listGroupDetails == null) {
			listGroupDetails = (ListView) findViewById(R.id.stock_my_group_details_list);
		}
		if (txtGroupName == null) {
			txtGroupName = (TextView) findViewById(R.id.stock_my_group_details_txt_name);
		}
		listener();
	}

	private void listener() {
		layoutName.setOnClickListener(this);
		btnAddStock.setOnClickListener(this);
		btnEditStock.setOnClickListener(this);
		btnDone.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back finishes this screen, and the key still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			StockGroupDetailsActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The reply may arrive in several chunks, all appended to this call's outputStream. Example:
	 * if the first chunk's leading four bytes read as 2500, numByte is 2500; after chunks of 1000,
	 * 1000 and 500 bytes the buffer holds 2500, so it is copied to resultByte and
	 * LOAD_GROUP_DETAILS is posted. Chunks of 21 bytes or fewer are ignored.
	 */
	private void loadDetailGroupStock(ArrayList<String> listCode) {
		final DSO100012_SEND mSocket100012 = new DSO100012_SEND();
		mSocket100012.setCodeList(listCode.toArray(new String[0]));
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		{
			byte[] rootByte = null;
			try {
				rootByte = mSocket100012.getBytes();
			} catch (Exception ex) {
			}
			if (rootByte != null) {
				sendMessage(rootByte, new MessageListener() {

					@Override
					public void onMessage(final boolean success,
							final String messageError, final byte[] data) {

						if (success) {
							if (data.length>21) {

								// -1 marks the first chunk; its first four bytes, read big-endian
								// by ByteBuffer, give the total length including those bytes.
								if (numByte == -1) {
									numByte = ByteBuffer.wrap(
											ByteUtils.subbytes(data, 0, 4))
											.getInt();
									try {
										outputStream.write(data);
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {

									try {
										outputStream.write(data);
									} catch (IOException e) {
										e.printStackTrace();
									}

								}
								if (outputStream.toByteArray().length >= numByte) {
									resultByte = outputStream.toByteArray();
									mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS);
								}
							}

						}
					}
				});
			}
		}
	}

	/**
	 * Collects the CODE value of every JStatus issue; if issues is null, the list stays empty.
	 */
	private void getDataList() {
		rootDataList = new ArrayList<String>();
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> issue : JStatus.shared().issues) {
				rootDataList.add((String) issue.get("CODE"));
			}
		}
	}

	@Override
	protected void removeAllAuto() {
		SYS7FF3_SEND sSend = new SYS7FF3_SEND();
		sSend.setCommand((byte) 0x04);
		sSend.setType((byte) 17);
		sSend.setStringNumByte(12);
		sSend.setItems(rootDataList);
		byte[] rByte = null;
		if (rootDataList.size()>0) {
			try {
				rByte = sSend.build();
			} catch (Exception ex) {}

			if (rByte != null) {
				sendMessage(rByte, new MessageListener() {
					@Override
					public void onMessage(boolean success, String messageError,
										  byte[] data) {

					}
				});
			}
		}
		registerAllAuto();
	}

	@Override
	protected void registerAllAuto() {
		SYS7FF3_SEND sSend = new SYS7FF3_SEND();
		sSend.setCommand((byte) 0x03);
		sSend.setType((byte) 17);
		sSend.setStringNumByte(12);
		ArrayList<String> mList = new ArrayList<String>();
		for (DSO100012_LIST item : mDataDetails) {
			String code = item.sname.trim();
			int index = code.indexOf(" ");
			code = (index==-1)?code:code.substring(0, index);
			mList.add(code);
		}
		sSend.setItems(mList);
		byte[] rByte = null;
		if (mList.size()>0) {
			try {
				rByte = sSend.build();
			} catch (Exception ex) {}

			if (rByte != null) {
				sendMessage(rByte, new MessageListener() {
					@Override
					public void onMessage(boolean success, String messageError,
										  byte[] data) {

					}
				});
			}
		}
	}

	/**
	 * Example: " XYZ Corp " trims to "XYZ Corp" and is cut at the space to "XYZ"; a name with no
	 * space is kept whole.
	 */
	private String returnStock(String shortcode) {
		String code = shortcode.trim();
		int index = code.indexOf(" ");
		code = (index==-1)?code:code.substring(0, index);
		return code;
	}

	@Override
	public void onClick(View view) {
		Intent mInten;
		switch (view.getId()) {
		// Opens StockGroupActivity with checkGroup set, inside the same tab group.
		case R.id.stock_my_group_details_layout_name:
			mInten = new Intent(mContext, StockGroupActivity.class);
			mInten.putExtra("checkGroup", true);
			tabGroupActivity.startChildActivity("StockGroupActivity", mInten);
			break;
		// Swaps Edit for Done; the handler rebuilds the adapter with its edit flag set to true.
		case R.id.stock_my_group_details_btn_edit:
			btnEditStock.setVisibility(View.GONE);
			btnDone.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_EDIT);
			break;
		case R.id.stock_my_group_details_btn_done:
			btnDone.setVisibility(View.GONE);
			btnEditStock.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(LOAD_GROUP_DETAILS_DONE);
			break;

		// If edit mode is on, it is left and the current group list is saved first.
		// checkGroupSearch then tells onResume to add the symbol picked in SearchStockActivity.
		case R.id.stock_my_group_details_btn_add_stock:
			if (btnDone.getVisibility() == View.VISIBLE) {
				btnDone.setVisibility(View.GONE);
				btnEditStock.setVisibility(View.VISIBLE);
				updateEditMyStock(Utils.mDataGroupStock);
			}
			Constant.checkGroupSearch = true;
			Intent myIntent = new Intent(getParent(),
					SearchStockActivity.class);
			myIntent.putExtra("stockSearch", true);
			startActivity(myIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Removes the entry at position from the current group's codeList, so position must index that
	 * list. The whole group list is then saved, and a successful save reloads the screen.
	 */
	public void deleteStock(final int position) {
		btnDone.setVisibility(View.GONE);
		btnEditStock.setVisibility(View.VISIBLE);
		WatchedItemGroupList.ListItem data = Utils.mDataGroupStock.get(StockGroupDetailsActivity.positionGroupStock);
		if(data.codeList.size()>0) {
			data.codeList.remove(position);
		}
		updateEditMyStock(Utils.mDataGroupStock);
	}

	/**
	 * This reply is used as delivered in one callback; replies of 21 bytes or fewer are ignored
	 * and nothing is shown.
	 */
	public void loadMyStock(final String _username) {
		final DSO100010_SEND mSocket100010 = new DSO100010_SEND();
		mSocket100010.setLoginId(_username);
		byte[] rootByte = null;
		try {
			rootByte = mSocket100010.getBytes();
		} catch (Exception ex) {
		}
		if (rootByte != null) {
			sendMessage(rootByte, new MessageListener() {

				@Override
				public void onMessage(final boolean success,
									  final String messageError, final byte[] data) {

					if (success) {
						if (data.length>21) {
							resultByte = data;
							mHandler.sendEmptyMessage(LOAD_DATA_GROUP);
						}

						if (data.length<=21) {

						}

					}
				}
			});
		}
	}

	/**
	 * Sends every group at once. A successful save calls loadMyStock, so the chain runs save,
	 * group list, details and then the two SYS7FF3 requests.
	 */
	public void updateEditMyStock(final WatchedItemGroupList _dataItem) {

		final DSO100011_SEND request = new DSO100011_SEND();
		request.setLoginId(Constant.username);
		request.appendList(_dataItem);
		byte[] rootByte = null;
		try {
			rootByte = request.getBytes();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (rootByte != null) {
			sendMessage(rootByte, new MessageListener() {

				@Override
				public void onMessage(final boolean success,
									  final String messageError, final byte[] data) {

					if (success) {
						loadMyStock(Constant.username);
					}
				}
			});
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so every case runs there and may
	 * touch views.
	 */
	public Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case LOAD_GROUP_DETAILS:
					numByte = -1;
					mHandler.removeMessages(LOAD_GROUP_DETAILS);
					DSO100012_RECV sRecvStockOder = new DSO100012_RECV();
					sRecvStockOder.decoding(resultByte);
					mDataDetails = sRecvStockOder.getDSO100012_LIST();
					txtGroupName.setText(Utils.mDataGroupStock
							.get(StockGroupDetailsActivity.positionGroupStock).groupName);
					// After a removal, i-- makes the row that shifted into slot i get checked.
					// Example: names A, blank, blank, B end as A, B.
					for (int i = 0; i < mDataDetails.size(); i++) {
						if (mDataDetails.get(i).sname == null
								|| mDataDetails.get(i).sname.trim().length() == 0) {
							mDataDetails.remove(i);
							i--;
						}
					}
					mAdapter = new StockMyGroupDetailsAdapter(mContext,
							mDataDetails, false);
					listGroupDetails.setAdapter(mAdapter);
					// New rows mean new codes, so the push requests are sent again.
					removeAllAuto();
					break;

				case LOAD_DATA_GROUP:
					numByte = -1;
					mHandler.removeMessages(LOAD_DATA_GROUP);
					DSO100010_RECV sRecvRequestData = new DSO100010_RECV(
							resultByte);
					// Replaces the shared group list that onResume, deleteStock and the add button
					// read.
					Utils.mDataGroupStock = sRecvRequestData.getList();

					// With no groups, a dialog uses the parent activity as its context and asks
					// the user to create one first; its button only closes it.
					if (Utils.mDataGroupStock.getCount() != 0) {

						loadDetailGroupStock(Utils.mDataGroupStock
								.get(StockGroupDetailsActivity.positionGroupStock).codeList);
						resultByte = null;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getParent());
						builder.setTitle("");
						builder.setMessage(
								getResources().getString(
										R.string.create_item_first_msg))
								.setNegativeButton(
										getResources().getString(
												R.string.confirm),
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog, int which) {

											}
										});
						builder.create().show();
					}
					break;
				case LOAD_GROUP_DETAILS_EDIT:
					// Edit mode uses the same rows with blank names removed, and the adapter's
					// flag is set to true.
					numByte = -1;
					mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
					for (int i = 0; i < mDataDetails.size(); i++) {
						if (mDataDetails.get(i).sname == null
								|| mDataDetails.get(i).sname.trim().length() == 0) {
							mDataDetails.remove(i);
							i--;
						}
					}
					mAdapter = new StockMyGroupDetailsAdapter(mContext,
							mDataDetails, true);
					listGroupDetails.setAdapter(mAdapter);
					break;

				case LOAD_GROUP_DETAILS_DONE:
					// Leaves edit mode by showing the same rows with the flag set to false.
					numByte = -1;
					mHandler.removeMessages(LOAD_GROUP_DETAILS_EDIT);
					mAdapter = new StockMyGroupDetailsAdapter(mContext,
							mDataDetails, false);
					listGroupDetails.setAdapter(mAdapter);
					break;
				case RECEIVE_AUTO:
					// The handler already runs on the main thread, so runOnUiThread runs this at
					// once.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(autoItem!=null && mDataDetails!=null && mDataDetails.size() >0 && mAdapter!=null) {
								DSO100012_LIST mItem = null;
								int position = -1;
								// Finds the first row whose code matches the packet's ShortCode;
								// position counts the rows checked. If none matches, mItem stays
								// null and nothing changes.
								for (DSO100012_LIST item : mDataDetails) {
									position++;
									if (returnStock(item.sname).trim().equals(autoItem.ShortCode.trim())) {
										mItem = item;
										break;
									}
								}

								if (position > -1 && mItem != null) {
									// mergeFromAuto returns a row that replaces the old one at the
									// same index, and the adapter is told which code changed.
									DSO100012_LIST temp = mItem.mergeFromAuto(autoItem);
									mDataDetails.set(position, temp);
									mAdapter.setData(mDataDetails,autoItem.ShortCode);
									mAdapter.notifyDataSetChanged();
								}

							}
						}
					});
					break;

			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
}
