/*
 * Fetches a list of notices from the server and, when a row is tapped, fetches that notice's
 * details and shows them on the same screen. loadNotice and loadNoticeDetails each build a request
 * packet and send it with a listener. The listener appends reply chunks to a buffer of its own
 * until the total length read from the first four bytes is reached, then stores the bytes in
 * resultByte and posts a message. mHandler decodes resultByte on the UI thread and switches
 * between the list view and the detail layout. Both requests share resultByte and the static
 * numByte.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.NewsNoticeAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO700010_LIST;
import com.lorvidor.Protocol.DSO.DSO700010_RECV;
import com.lorvidor.Protocol.DSO.DSO700010_SEND;
import com.lorvidor.Protocol.DSO.DSO700011_RECV;
import com.lorvidor.Protocol.DSO.DSO700011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.kis.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewsNoticeActivity extends LorviDorActivity {

	// SHOW_NOTICE : Show all notice
	// SHOW_NOTICE_DETAIL : Show notice details
	private static final int SHOW_NOTICE = 0;
	private static final int SHOW_NOTICE_DETAIL = 1;

	private Context mContext;
	private ListView listNotice; // list notice
	private LinearLayout layoutNewsNotice; // notice details

	private TextView txtNoticeTitle; // title news details
	private TextView txtNoticeDetails; // details
	private TextView txtNoticeContent; // content details

	private NewsNoticeAdapter mAdapter;

	private byte[] resultByte;
	
	/**
	 * Replaced by the decoded list on each shown list reply; row clicks look up the tapped item in
	 * it by position.
	 */
	private ArrayList<DSO700010_LIST> mData = new ArrayList<DSO700010_LIST>();
	private DSO700011_RECV mDataDetail = new DSO700011_RECV();
	/**
	 * Total length of the reply being assembled, taken from its first four bytes; -1 means no
	 * reply is in progress. It is static, so both requests and every instance share it. The
	 * handler sets it back to -1 after each shown reply, and a detail reply that is not shown
	 * sets it back at once.
	 */
	public static int numByte = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_notice);
		initView();
	}

	/**
	 * The null checks mean each view is looked up, and the row click listener registered, only
	 * once; the list request is sent on every call.
	 */
	private void initView() {
		mContext = this;
		
		if (layoutNewsNotice == null)
			layoutNewsNotice = (LinearLayout) findViewById(R.id.news_notice_layout_details);
		if (txtNoticeTitle == null)
			txtNoticeTitle = (TextView) findViewById(R.id.news_notice_txt_title);
		if (txtNoticeDetails == null)
			txtNoticeDetails = (TextView) findViewById(R.id.news_notice_txt_details);
		if (txtNoticeContent == null)
			txtNoticeContent = (TextView) findViewById(R.id.news_notice_txt_content);
		if (listNotice == null) {
			listNotice = (ListView) findViewById(R.id.news_notice_listview);
			listNotice.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// arg2 is the tapped row's position, used to take that row's seq for the
					// detail request.
					loadNoticeDetails(mData.get(arg2).seq);
				}
			});
		}
		loadNotice();
	}

	private void loadNotice() {
		DSO700010_SEND sendObject = new DSO700010_SEND();
		sendObject.setHtsid(Constant.username.toUpperCase());
		Date date = new Date();
		// The "yyyyMMdd" pattern with Locale.US gives eight ASCII digits, year then month then
		// day, whatever the device locale.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
		String sdate = formatter.format(date);
		sendObject.setIdate(sdate);
		sendObject.setItype(2);
		sendObject.setKeyword("");
		sendObject.setIreadcount(19);
		// A new buffer per call, captured by the listener, so each request's chunks collect
		// separately.
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] dataPacket = null;
		// Build errors are swallowed; dataPacket then stays null and nothing is sent.
		try {
			dataPacket = sendObject.build();
		} catch (Exception ex) {
		}
		if (dataPacket != null) {
			sendMessage(dataPacket, new MessageListener() {

				@Override
				public void onMessage(boolean paramboolean, String paramString, byte[] paramArrayOfByte) {
					// Only chunks flagged true are handled; others are ignored.
					if (paramboolean) {
						// ByteBuffer reads big-endian, so header bytes 00 00 01 2C give numByte
						// 300; the first chunk is stored whole, header included.
						if (numByte == -1) {
							numByte = ByteBuffer.wrap(
									ByteUtils.subbytes(paramArrayOfByte, 0, 4)).getInt();
							try {
								outputStream.write(paramArrayOfByte);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						} else {
							try {
								outputStream.write(paramArrayOfByte);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						// The buffer length counted here includes the four header bytes, so with
						// numByte 300 a 200-byte chunk followed by a 100-byte chunk completes the
						// reply.
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							// Views are only changed inside mHandler; the listener just hands over
							// the assembled bytes.
							mHandler.sendEmptyMessage(SHOW_NOTICE);
						}
					}
				}
			});
		}
	}
	
	private void loadNoticeDetails(int seq) {
		DSO700011_SEND sendObject = new DSO700011_SEND();
		sendObject.setHtsid(Constant.username.toUpperCase());
		sendObject.setSeq(seq);
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] dataPacket = null;
		try {
			dataPacket = sendObject.build();
		} catch (Exception ex) {
		}
		if (dataPacket != null) {
			sendMessage(dataPacket, new MessageListener() {

				@Override
				public void onMessage(boolean paramboolean, String paramString, byte[] paramArrayOfByte) {
					if (paramboolean) {
						if (numByte == -1) {
							numByte = ByteBuffer.wrap(
									ByteUtils.subbytes(paramArrayOfByte, 0, 4)).getInt();
							try {
								outputStream.write(paramArrayOfByte);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						} else {
							try {
								outputStream.write(paramArrayOfByte);
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
						if (outputStream.toByteArray().length >= numByte) {
							resultByte = outputStream.toByteArray();
							// status code after the length header
							char b = ByteBuffer.wrap(ByteUtils.subbytes(resultByte, 4, 6)).getChar();
							if(b != '\u01f5')
								mHandler.sendEmptyMessage(SHOW_NOTICE_DETAIL);
							else
								numByte = -1;
								
						}
					}
				}
			});
		}
	}

	/**
	 * Created in a field initializer, so it is bound to the looper of the thread that constructs
	 * the activity; returning false lets no other code claim the message.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NOTICE:
				listNotice.setVisibility(View.VISIBLE);
				layoutNewsNotice.setVisibility(View.GONE);
				DSO700010_RECV dso700010 = new DSO700010_RECV();
				// Decodes whatever resultByte holds, which is the most recently completed reply.
				dso700010.decoding(resultByte);
				mData = dso700010.getDSO700010_LIST();
				// The adapter is created on the first list reply; later replies only call
				// notifyDataSetChanged.
				if (mAdapter == null) {
					mAdapter = new NewsNoticeAdapter(mContext, mData);
					listNotice.setAdapter(mAdapter);
				} else
					mAdapter.notifyDataSetChanged();
				numByte = -1;//reset new receive data
				break;
			case SHOW_NOTICE_DETAIL:
				listNotice.setVisibility(View.GONE);
				layoutNewsNotice.setVisibility(View.VISIBLE);
				DSO700011_RECV dso700011 = new DSO700011_RECV();
				dso700011.decoding(resultByte);
				mDataDetail = dso700011;
				txtNoticeTitle.setText(mDataDetail.title);
				// Shown as "writer : idate".
				txtNoticeDetails.setText(mDataDetail.writer + " : "
						+ mDataDetail.idate);
				txtNoticeContent.setText(mDataDetail.contents);
				numByte = -1;//reset new receive data
				break;
			}

			return false;
		}
	});
}
