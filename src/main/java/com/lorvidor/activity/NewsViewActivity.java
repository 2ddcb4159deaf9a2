/*
 * Shows news for a chosen stock symbol and news type, and one article's details when a row is
 * tapped, inside a parent TabGroupActivity. onResume keeps sym and symName in step with the shared
 * Constant.searchSym fields and then calls send710010 to request the list; a row tap calls
 * loadNewsDetails. Both listeners pass each incoming packet to recivePacket, which reads the
 * packet name and posts the packet to mHandler for 710010 or 710011 replies. mHandler decodes
 * msg.obj on the UI thread and swaps the list and detail layouts. mHandler is created before
 * initView, and both exist before onResume sends the first request.
 */
package com.lorvidor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.NewsViewAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.DSO.DSO710010_LIST;
import com.lorvidor.Protocol.DSO.DSO710010_RECV;
import com.lorvidor.Protocol.DSO.DSO710010_SEND;
import com.lorvidor.Protocol.DSO.DSO710011_RECV;
import com.lorvidor.Protocol.DSO.DSO710011_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class NewsViewActivity extends LorviDorActivity implements
		OnClickListener {

	// SHOW_LIST_NEWS : Show all news
	// SHOW_NEWS_DETAIL : Show news details
	private static final int SHOW_LIST_NEWS = 0;
	private static final int SHOW_NEWS_DETAIL = 1;

	private Context mContext;
	private ListView listNews; // list news
	private LinearLayout layoutNewsMain; // list news
	private LinearLayout layoutNewsDetails; // news details
	private LinearLayout layoutChooseStock; // opens stock search
	private TextView txtNewsTitle; // title news details
	private TextView txtNewsDetails; // details
	private TextView txtNewsContent; // content details

	private String sCode; // key for search news
	private String chooseDate; // date
	private String keyWord; // key word of search
	private DSO710010_RECV dso710010_RECV;
	private NewsViewAdapter mAdapter;
	private TextView txtStockName;
	private Button btnChooseType;
	private String[] itemsType;
	private Date mDate;
	private Handler mHandler;
	private byte[] resultByte;
	private static int numByte = -1;
	/**
	 * Symbol sent as scode, and the name shown in txtStockName.
	 */
	private String sym = "";
	private String symName = "";
	/**
	 * News type sent as detltp; 0 until the type dialog picks another position.
	 */
	private int detltp = 0;
	/**
	 * The cast throws if the parent activity is not a TabGroupActivity.
	 */
	private TabGroupActivity mTabGroupActivity;
	private ArrayList<DSO710010_LIST> mData = new ArrayList<DSO710010_LIST>();
	private DSO710011_RECV mDataDetail = new DSO710011_RECV();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_view_controller);
		mContext = this;

		// Each case decodes the packet carried in msg.obj and then clears both resultByte and
		// numByte, so the next reply starts from an empty state.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_LIST_NEWS:
					layoutNewsMain.setVisibility(View.VISIBLE);
					layoutNewsDetails.setVisibility(View.GONE);
					dso710010_RECV = new DSO710010_RECV();
					dso710010_RECV.decoding((byte[]) msg.obj);
					mData = dso710010_RECV.getDSO710010_LIST();
					// A new adapter is built for every list reply and replaces the previous one.
					mAdapter = new NewsViewAdapter(mContext, mData);
					listNews.setAdapter(mAdapter);
					resultByte = null;
					numByte = -1;// reset new receive data
					break;
				case SHOW_NEWS_DETAIL:
					layoutNewsMain.setVisibility(View.GONE);
					layoutNewsDetails.setVisibility(View.VISIBLE);
					DSO710011_RECV dso710011 = new DSO710011_RECV();
					dso710011.decoding((byte[]) msg.obj);
					mDataDetail = dso710011;
					txtNewsTitle.setText(mDataDetail.title);
					// Shown as "idate : writer".
					txtNewsDetails.setText(mDataDetail.idate + " : "
							+ mDataDetail.writer);
					txtNewsContent.setText(mDataDetail.contents);
					resultByte = null;
					numByte = -1;// reset new receive data
					break;
				}

				return false;
			}
		});
		// Runs after mHandler exists and before onResume, whose request reply the handler shows in
		// these views.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If sym already equals both the shared symbol and the shown name, nothing changes.
		// Otherwise a non-empty Constant.searchSym wins: with sym "" and searchSym "ABC", sym
		// becomes "ABC" and symName takes searchSymDetail. An empty shared symbol is instead
		// overwritten with this screen's values.
		if (sym.equals(Constant.searchSym) && sym.equals(txtStockName.getText().toString().trim()));
		else {
			if (!Constant.searchSym.equals("")) {
				sym = Constant.searchSym;
				symName = Constant.searchSymDetail;
			} else {
				Constant.searchSym = sym;
				Constant.searchSymDetail = symName;
			}
		}
		if (txtStockName != null)
			txtStockName.setText(symName);
		// The list is requested on every resume, so returning from the stock search reloads it
		// with the current sym.
		send710010();
	}
	
	private void initView() {
		mTabGroupActivity = (TabGroupActivity) getParent();

		// Only itemsType[0] is used, as the button's first label; the dialog's labels come from
		// R.array.news_type_news.
		itemsType = new String[] { mContext.getResources().getString(R.string.all),
				"company news", "market news", "stocks infomation", "invest consult" };

		if (layoutNewsDetails == null)
			layoutNewsDetails = (LinearLayout) findViewById(R.id.news_view_controller_layout_details);

		if (txtNewsTitle == null)
			txtNewsTitle = (TextView) findViewById(R.id.news_view_controller_details_txt_title);

		if (txtNewsContent == null)
			txtNewsContent = (TextView) findViewById(R.id.news_view_controller_details_txt_content);

		if (txtNewsDetails == null)
			txtNewsDetails = (TextView) findViewById(R.id.news_view_controller_details_txt_details);

		if (layoutNewsMain == null)
			layoutNewsMain = (LinearLayout) findViewById(R.id.news_view_controller_layout_main);

		if (layoutChooseStock == null)
			layoutChooseStock = (LinearLayout) findViewById(R.id.news_view_controller_layout_stock);

		if (listNews == null) {
			listNews = (ListView) findViewById(R.id.news_view_controller_listview);
			listNews.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					loadNewsDetails(mData.get(arg2).seq);
				}
			});
		}

		if (txtStockName == null)
			txtStockName = (TextView) findViewById(R.id.news_view_controller_txt_name);

		if (btnChooseType == null) {

			btnChooseType = (Button) findViewById(R.id.news_view_controller_btn_select_type);
			btnChooseType.setText(itemsType[0]);
		}

		sCode = txtStockName.getText().toString().trim();
		if (sCode == null)
			sCode = "";

		if (keyWord == null)
			keyWord = "";

		listener();

		loadNews(sCode, chooseDate, keyWord);

	}

	private void listener() {
		layoutChooseStock.setOnClickListener(this);
		btnChooseType.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_controller_layout_stock:
			// When this screen resumes, onResume reads Constant.searchSym to pick up the symbol.
			mContext.startActivity(new Intent(mContext, SearchStockActivity.class)); 
			break;

		case R.id.news_view_controller_btn_select_type:
			showDialogType();
			break;
		}
	}

	private void showDialogType() {

		try {
			final ArrayList<String> list = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.news_type_news)));			
			// The dialog uses the parent activity as its context; any exception while building or
			// showing it is swallowed and no dialog appears.
			final Dialog dialog = new Dialog(this.getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);

			ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);			
		    PopupAdapter adapter = new PopupAdapter(getApplicationContext(), list);		    
		    listView.setAdapter(adapter);

			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Positions 0 to 3 set the label and a detltp equal to the position, then
					// resend the list request; any other position only dismisses the dialog.
					switch (arg2) {
					case 0:

						btnChooseType.setText(list.get(arg2));
						detltp = 0;
						send710010();
						break;
					case 1:
						btnChooseType.setText(list.get(arg2));
						detltp = 1;
						send710010();
						break;
					case 2:
						btnChooseType.setText(list.get(arg2));
						detltp = 2;
						send710010();

						break;
					case 3:

						btnChooseType.setText(list.get(arg2));
						detltp = 3;
						send710010();

						break;

					}

					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
		}

	}

	private void send710010() {
		// No request is sent while the account is empty.
		if(Account.isEmtyAccount())
			return;
		DSO710010_SEND sendObject = new DSO710010_SEND();
		// htsid here is the account number, not the upper-cased user name the notice screen sends.
		sendObject.setHtsid(Account.getAccountNo());
		try {
			// If formatting throws, the date is left unset and the request is still built.
			sendObject.setIdate(new SimpleDateFormat("yyyyMMdd", Locale.US)
					.format(new Date()));
		} catch (Exception e) {

		}
		// sym may be "", as set in onResume from an empty shared symbol.
		sendObject.setScode(sym);
		sendObject.setConttp(0);
		sendObject.setDetltp(detltp);
		sendObject.setKeyword("");
		// Asks for up to 10 rows, with content type 0 and no keyword.
		sendObject.setIreadcount(10);

		byte[] dataPacket = null;
		try {
			dataPacket = sendObject.build();
		} catch (Exception ex) {
		}
		if (dataPacket != null) {
			sendMessage(dataPacket, new MessageListener() {

				@Override
				public void onMessage(boolean paramboolean,
						String paramString, byte[] paramArrayOfByte) {
					// The flag is ignored; each packet is handed on whole, with no assembly across
					// chunks.
					recivePacket(paramArrayOfByte);
				}
			});
		}
	}

	private void loadNews(String sCode, String chooseDate, String keyWord) {

	}

	private void loadNewsDetails(int seq) {
		DSO710011_SEND sendObject = new DSO710011_SEND();
		sendObject.setHtsid(Account.getAccountNo());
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
				public void onMessage(boolean paramboolean,
						String paramString, byte[] paramArrayOfByte) {
					recivePacket(paramArrayOfByte);
				}
			});
		}
	}

	private void recivePacket(byte[] packet) {

		// Packets of 16 bytes or fewer, or exactly 21 bytes, are dropped before their name is
		// read.
		if (packet != null && packet.length > 16 && packet.length != 21) {
			String namePacket = Utils.getNamePacket(packet, null, "");
			// The name must be longer than three characters and contain "DSO"; everything after
			// the first three characters is parsed, so "DSO710011" gives 710011, and a remainder
			// that is not an integer makes parseInt throw.
			if (namePacket != null && namePacket.length() > 3) {

				if (namePacket.indexOf("DSO") != -1) {
					String convert = namePacket.substring(3, namePacket.length());
					int i_convert = Integer.parseInt(convert);
					switch (i_convert) {
					case 710010:
						resultByte = packet;
						// The packet travels as msg.obj, and the handler decodes that rather than
						// resultByte.
						mHandler.obtainMessage(SHOW_LIST_NEWS, packet).sendToTarget();
						break;
					case 710011:
						resultByte = packet;
						mHandler.obtainMessage(SHOW_NEWS_DETAIL, packet).sendToTarget();
						break;
					default:
						break;
					}

				}
			}
		}
	}

}
