/*
 * Shows the user's watch-list groups held in Utils.mDataGroupStock, and lets the user create,
 * rename and remove groups. Each change edits that shared list in place, then sends the whole list
 * to the server with DSO100011_SEND. On success it reloads with DSO100010_SEND through
 * loadMyStock. The reply bytes are parked in resultByte and decoded into Utils.mDataGroupStock by
 * the SHOW_GROUP handler message, which rebuilds the list adapter. Other code reaches this screen
 * through the static instant field and the public checkGroup and positionChangeNameGroup fields.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvidor.Adapter.StockMyGroupAdapter;
import com.lorvidor.Protocol.DSO.DSO100010_RECV;
import com.lorvidor.Protocol.DSO.DSO100010_SEND;
import com.lorvidor.Protocol.DSO.DSO100011_SEND;
import com.lorvidor.Protocol.DSO.WatchedItemGroupList;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;

public class StockGroupActivity extends LorviDorActivity implements View.OnClickListener {

	private Context mContext;
	private Button btnCancelCreateGroup,btnDoneCreateGroup,btnBack,btnEditGroup,btnEditDone;
	private ImageButton btnImageAddGroup;
	public LinearLayout layoutCreateGroup,layoutGroupName;
	private String nameGroup;
	private StockMyGroupAdapter mAdapter;
	private ListView listStock;
	public EditText edtCreateGroup;
	/**
	 * Hand-off from a network reply to the handler. It is nulled after each use, so it only holds
	 * the latest unprocessed reply.
	 */
	private byte[] resultByte;
	private static final int SHOW_GROUP = 0;
	private static final int EDIT_GROUP = 1;
	private static final int DONE_GROUP = 2;
	private static final int UPDATE_GROUP = 3;
	private static final int MSG_DECODE_BYTE_UPDATE_FINAL = 4;
	private static final int LOAD_GROUP = 5;
	/**
	 * Set in onCreate to the newest instance of this screen.
	 */
	public static StockGroupActivity instant;
	private boolean checkCreateGroup = false;
	/**
	 * When true, SHOW_GROUP keeps the current Utils.mDataGroupStock instead of decoding the reply.
	 * Each SHOW_GROUP resets it to false.
	 */
	public boolean checkGroup = false;
	/**
	 * Index of the group to rename when Done is pressed outside create mode. -1 means no rename.
	 */
	public int positionChangeNameGroup = -1; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_my_group);
		instant = this;
		mContext = this;
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void initView() {
		checkGroup = getIntent().getBooleanExtra("checkGroup", false);
		if(layoutCreateGroup == null){
			layoutCreateGroup = (LinearLayout)findViewById(R.id.stock_my_group_layout_add_group);
		}
		if(layoutGroupName == null){
			layoutGroupName = (LinearLayout)findViewById(R.id.stock_my_group_layout_my_group);
		}
		if(btnCancelCreateGroup == null){
			btnCancelCreateGroup = (Button)findViewById(R.id.stock_my_group_btn_cancel);
		}
		if(btnDoneCreateGroup == null){
			btnDoneCreateGroup = (Button)findViewById(R.id.stock_my_group_btn_done);
		}
		if(btnBack == null){
			btnBack = (Button)findViewById(R.id.stock_my_group_btn_back);
		}
		if(btnEditGroup == null){
			btnEditGroup = (Button)findViewById(R.id.stock_my_group_btn_edit);
		}
		if(btnEditDone == null){
			btnEditDone = (Button)findViewById(R.id.stock_my_group_btn_edit_done);
		}
		if(edtCreateGroup == null){
			edtCreateGroup = (EditText)findViewById(R.id.stock_my_group_edt_create_group);
		}
		if(listStock == null){
			listStock = (ListView)findViewById(R.id.stock_my_group_list);
		}
		if(btnImageAddGroup == null){
			btnImageAddGroup = (ImageButton)findViewById(R.id.stock_my_group_img_add_group);
		}
		layoutCreateGroup.setVisibility(View.GONE);
		layoutGroupName.setVisibility(View.VISIBLE);
		listener();
		// Shows the cached group list straight away, without a server request.
		mHandler.sendEmptyMessage(LOAD_GROUP);
	}
	public Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_GROUP:
				// Drops queued duplicates, since resultByte holds only one reply.
				mHandler.removeMessages(SHOW_GROUP);
				if(checkGroup == false){
					// If checkGroup was set, the reply is thrown away and the cached list is
					// shown.
					Utils.mDataGroupStock = new DSO100010_RECV(resultByte).getList();
				}
				mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
				listStock.setAdapter(mAdapter);
				checkGroup = false;
				resultByte = null;
				break;
			case EDIT_GROUP:
				mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, true);
				listStock.setAdapter(mAdapter);
				break;
			case DONE_GROUP:
				mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
				listStock.setAdapter(mAdapter);
				break;
			// Decodes the parked reply and sends it straight back as an edit. The send's success
			// then triggers a reload.
			case UPDATE_GROUP:
				mHandler.removeMessages(UPDATE_GROUP);
				DSO100010_RECV recv = new DSO100010_RECV(resultByte);
				resultByte = null;
				updateEditMyStock(recv.getList());
				break;
			case MSG_DECODE_BYTE_UPDATE_FINAL:
				mHandler.removeMessages(MSG_DECODE_BYTE_UPDATE_FINAL);
				resultByte = null;
				break;
			case LOAD_GROUP:
				mAdapter = new StockMyGroupAdapter(mContext, Utils.mDataGroupStock, false);
				listStock.setAdapter(mAdapter);
				break;
			}
			return false;
		}
	});
	private void listener() {
		btnImageAddGroup.setOnClickListener(this);
		btnCancelCreateGroup.setOnClickListener(this);
		btnDoneCreateGroup.setOnClickListener(this);
		btnEditGroup.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnEditDone.setOnClickListener(this);
	}
	/**
	 * Requests the group list for the given login. Replies of 21 bytes or fewer are ignored and
	 * leave the screen unchanged. If the request cannot be serialised, nothing is sent and no
	 * error is shown.
	 */
	public void loadMyStock(String loginId) {
		byte[] bufSend = null;
		DSO100010_SEND req = new DSO100010_SEND();
		req.setLoginId(loginId);
		try {
			bufSend = req.getBytes();
		} catch (Exception e1) {
		}
		if (bufSend != null) {
			sendMessage(bufSend, new MessageListener() {
				@Override
				public void onMessage(boolean isSuccess, String errorMessage, byte[] bytes) {
					if (isSuccess) {
						if(bytes.length>21){
							// Parsing is left to the handler, so decoding and the adapter update
							// run on the main thread.
							resultByte = bytes;
							mHandler.sendEmptyMessage(SHOW_GROUP);
						}
						if(bytes.length<=21){
						}
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Enters create mode, and Done will then add a group rather than rename one.
		case R.id.stock_my_group_img_add_group:
			checkGroup = false;
			checkCreateGroup = true;
			layoutCreateGroup.setVisibility(View.VISIBLE);
			layoutGroupName.setVisibility(View.GONE);
			edtCreateGroup.setText("");
			break;
		case R.id.stock_my_group_btn_back:finish();
			break;
		case R.id.stock_my_group_btn_edit:
			btnEditDone.setVisibility(View.VISIBLE);
			btnEditGroup.setVisibility(View.GONE);
			mHandler.sendEmptyMessage(EDIT_GROUP);
			break;
		// Done either creates a group named from the text field or renames the group at
		// positionChangeNameGroup. Both then send the full list.
		case R.id.stock_my_group_btn_done: 
			btnEditDone.setVisibility(View.GONE);
			btnEditGroup.setVisibility(View.VISIBLE);
			layoutCreateGroup.setVisibility(View.GONE);
			layoutGroupName.setVisibility(View.VISIBLE);
			nameGroup = edtCreateGroup.getText().toString();
			if(checkCreateGroup){
				// Adds a group with no codes. checkCreateGroup is cleared right after, so the next
				// Done renames instead.
				updateAddMyGroupStock(Utils.mDataGroupStock, nameGroup, new ArrayList<String>());
				checkCreateGroup = false;
			}else{
				if(positionChangeNameGroup >=0){
					// Renamed in the shared list before the server answers, so the local name
					// changes even if the send fails.
					Utils.mDataGroupStock.get(positionChangeNameGroup).groupName = nameGroup;
					updateEditMyStock(Utils.mDataGroupStock);
					btnEditGroup.setText(mContext.getResources().getText(R.string.edit));
				}
			}
			break;
		case R.id.stock_my_group_btn_cancel:
			checkCreateGroup = false;
			layoutCreateGroup.setVisibility(View.GONE);
			layoutGroupName.setVisibility(View.VISIBLE);
			break;
		case R.id.stock_my_group_btn_edit_done:
			checkGroup = false;
			btnEditDone.setVisibility(View.GONE);
			btnEditGroup.setVisibility(View.VISIBLE);
			mHandler.sendEmptyMessage(DONE_GROUP);
			break;
		default:
			break;
		}
	}
	/**
	 * Them group moi vao tai khoan truyen vao
	 */
	private void updateAddMyGroupStock(WatchedItemGroupList dso10010, String group, ArrayList<String> listStock){
		byte[] bufSend = null;
		DSO100011_SEND req = new DSO100011_SEND();
		// All three senders use the same window id and login.
		req.setWindowId(5180);
		req.setLoginId(Constant.username);
		// The list passed in is Utils.mDataGroupStock, so the new group is added to the shared
		// list before sending. A reload follows only on success.
		dso10010.add(group, listStock);
		req.appendList(dso10010);
		try {
			bufSend = req.getBytes();
		} catch (Exception e1) {
		}
		if (bufSend != null) {
			sendMessage(bufSend, new MessageListener() {
				@Override
				public void onMessage(boolean isSuccess, String errorMessage, byte[] bytes) {
					if (isSuccess) {
						loadMyStock(Constant.username);
					}
				}
			});
		}
	}
	private void updateEditMyStock(WatchedItemGroupList dso10010){
		byte[] bufSend = null;
		DSO100011_SEND req = new DSO100011_SEND();
		req.setWindowId(5180);
		req.setLoginId(Constant.username);
		req.appendList(dso10010);
		try {
			bufSend = req.getBytes();
		} catch (Exception e1) {
		}
		if (bufSend != null) {
			sendMessage(bufSend, new MessageListener() {
				@Override
				public void onMessage(boolean isSuccess, String errorMessage, byte[] bytes) {
					if (isSuccess) {
						loadMyStock(Constant.username);
					}
				}
			});
		}
	}
	/**
	 * Ham xoa group my stock.
	 * @param position index of the group to remove
	 */
	public void removeGroupStock(final int position){
		// Resets the edit buttons before removing, whatever the outcome.
		btnEditGroup.setVisibility(View.VISIBLE);
		btnEditDone.setVisibility(View.GONE);
		WatchedItemGroupList dso10010= Utils.mDataGroupStock; 
		removeGroup(dso10010, position);
	}
	private void removeGroup(WatchedItemGroupList dso10010, int position) {
		// At least two groups must exist, so the last group can never be removed. For example, a
		// count of 1 at position 0 goes to the else branch.
		if (position >= 0 && position < dso10010.getCount() && dso10010.getCount() >= 2) {
			byte[] bufSend = null;
			DSO100011_SEND req = new DSO100011_SEND();
			req.setWindowId(5180);
			req.setLoginId(Constant.username);
			// Removed from the shared list before sending, and the server list is then reloaded on
			// success.
			dso10010.remove(position);
			req.appendList(dso10010);
			try {
				bufSend = req.getBytes();
			} catch (Exception e1) {
			}
			if (bufSend != null) {
				sendMessage(bufSend, new MessageListener() {
					@Override
					public void onMessage(boolean isSuccess, String errorMessage, byte[] bytes) {
						if (isSuccess) {
							loadMyStock(Constant.username);
						}
					}
				});
			}
		}else{
			// Reloads to restore the server's list, then shows an alert built on the parent
			// activity's context.
			loadMyStock(Constant.username);
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("");
			builder.setMessage(getResources().getString(R.string.can_not_delete_last_item));
			builder.setNegativeButton(getResources().getString(R.string.confirm),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.create().show();
		}
	}
}
