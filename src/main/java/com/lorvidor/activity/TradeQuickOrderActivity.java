/*
 * Drives a quick-order price ladder for one stock. It requests a quote, lists price rows from
 * ceiling down to floor, and overlays the account's own unmatched buy and sell orders on rows with
 * the same price. Requests run as a chain: quote, buyable quantity, sellable pages, then
 * unmatched-order pages. Each reply is reassembled from socket chunks into the shared mResultByte
 * and decoded on mHandler, whose processing step sends the next request. Long and double clicks on
 * the buy or sell column select, place, correct or reset orders after a confirmation dialog, and
 * each order reply's confirm button reloads the chain through refresh.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.TradeQuickOrderAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSOBuyableQuery;
import com.lorvidor.Protocol.DSO.DSOBuyableResult;
import com.lorvidor.Protocol.DSO.DSOOrderQuery;
import com.lorvidor.Protocol.DSO.DSOOrderResult;
import com.lorvidor.Protocol.DSO.DSOSellableQuery;
import com.lorvidor.Protocol.DSO.DSOSellableResult;
import com.lorvidor.Protocol.DSO.DSOUnmatchedQuery;
import com.lorvidor.Protocol.DSO.DSOUnmatchedResult;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.CustomControl.EditTextVolume;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.PreferenceUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Runs inside a TabGroupActivity parent: dialogs are built on getParent(), and showDialog and
 * showDialogText do nothing when that parent is missing. onCreate sets up views, accounts,
 * subscription codes and the issue. The first data load starts in onResume, which calls refresh.
 */
public class TradeQuickOrderActivity extends LorviDorActivity implements
		View.OnClickListener {

	private static final String TAG = TradeQuickOrderActivity.class
			.getSimpleName();
	private static final String CHARACTER_COMA = ",";
	private static final String CHARACTER_EMPTY = "";

	// Public Column
	private static final String ISSUE_SEPERATOR = "SEPERATOR";
	/**
	 * Keys into the account and bank maps from JStatus. ACCOUNT_CODE and BANK_CODE are the same
	 * string, so initAccount's copy of an account map carries the bank's code under that key.
	 * ACCOUNT_CODE is also used as the code key of issue maps.
	 */
	private static final String BANK_CODE = "CODE";
	private static final String BANK_NAME = "NAME";
	private static final String BANK_ACCOUNT = "ACCOUNT";
	private static final String ACCOUNT_BANK = "BANK";
	private static final String ACCOUNT_CODE = "CODE";
	private static final String ACCOUNT_NAME = "NAME";
	private static final String ACCOUNT_ACCOUNT = "ACCOUNT";
	private static final String ACCOUNT_NUMBER = "NUMBER";
	private static final String ACCOUNT_PASSWORD = "PASSWORD";

	// Stock Code
	private static final String STOCK_HO_CHI_MINH = "01";
	private static final String STOCK_HA_NOI = "11";
	private static final String STOCK_UP_COM = "31";

	/**
	 * What values for mHandler; each selects the decoder the handler applies to the completed
	 * mResultByte.
	 */
	private static final int MSG_DECODE_BYTE_DSO602010 = 1;
	private static final int MSG_DECODE_BYTE_ORDER_RESULT = 2;
	private static final int MSG_DECODE_BYTE_DSOSellable = 3;
	private static final int MSG_DECODE_BYTE_DSOUnmatched = 4;
	private static final int MSG_DECODE_BYTE_DSO301010 = 5;

	/**
	 * Index of the selected entry in mListAccounts and mListAccountNames. It starts at -1 so that
	 * getAccount(0) from initAccount is not skipped as a repeat of the current choice.
	 */
	private int mPosAccount = -1;
	private ImageView mImgSearch;

	/**
	 * Column indices the adapter reports through ItemListener for the buy and sell columns;
	 * onDoubleClickItem ignores columns 1 and 3 and any other value.
	 */
	private static final int COL_BUY = 0;
	private static final int COL_SELL = 4;
	private TextView mTvTitle;
	private TextView mTvAccount;
	private EditTextVolume mTvVolume;
	private TextView mTvMarketName;
	private TextView mTvStockCode;
	private TextView mTvStockName;
	private TextView mTvLastPrice;
	private TextView mTvChange;
	private TextView mTvChangeRate;
	private Button mBtnAction;
	private Button mBtnBuyCancel;
	private Button mBtnBuyMax;
	private Button mBtnCurrent;
	private Button mBtnSellMax;
	private Button mBtnSellCancel;
	private TabGroupActivity mTabGroupActivity;
	private ListView mLvQuickOrder;
	private TradeQuickOrderAdapter mAdapter;
	/**
	 * Last decoded quote; refershDSO301010, processDSO301010_RECV and the order confirmation texts
	 * all read it.
	 */
	private DSO301010_RECV mDso301010_RECV;
	/**
	 * Unmatched orders from the current unmatched page, split by side; updateOrder merges them
	 * into mTableView rows by price.
	 */
	private ArrayList<ItemTradeQuickOrder> mBuy;
	private ArrayList<ItemTradeQuickOrder> mSell;
	/**
	 * Ladder rows shown by mAdapter. The adapter is built from this list once, and later changes
	 * are only announced with notifyDataSetChanged, so the list is cleared and refilled rather
	 * than replaced.
	 */
	private ArrayList<ItemTradeQuickOrder> mTableView;
	/**
	 * Row picked by the last long or double click. An out-of-range row leaves the previous row in
	 * place. buy(), sell() and correct() take their price from it.
	 */
	private ItemTradeQuickOrder mData;

	private DSOBuyableResult mDsoBuyableResult;
	private DSOUnmatchedResult mDsoUnmatchedResult;
	private DSOSellableResult mDsoSellable_Result;

	private Dialog mProgress;
	private ItemListener mListener;
	private ArrayList<String> mListAccountNames;
	private ArrayList<HashMap<String, Object>> mListAccounts;
	private HashMap<String, Object> mAccount;
	private HashMap<String, Object> mIssue;
	private ArrayList<String> mAutoList;

	private int mIReadCount;
	private String mDate;
	private String mPassword;
	/**
	 * Set true before every buyable query that processDSO301010_RECV sends, so
	 * processDSOBuyableResult continues with the sellable query.
	 */
	private boolean mIsSend605;
	private String mAcntNo;
	private String mSubNo;
	private String mBankCd;
	private String mStkCode = "AAA";
	private String mStkType;
	private String mMktType;
	private int mOrderQtty;
	private int mOrderPrice;
	private String mMarginTp;

	// public Value
	public static ArrayList<Integer> positionColBuy = new ArrayList<Integer>();
	public static ArrayList<Integer> positionColSell = new ArrayList<Integer>();

	public static ArrayList<Integer> positionRow = new ArrayList<Integer>();

	// Var main
	private int mNumByte = -1;
	private byte[] mResultByte;

	/**
	 * Quantity for the next order. The volume field listener, setVolume, the double-click handlers
	 * and the possible buy or sell caps all write it.
	 */
	private int mQuantitiy;
	/**
	 * Reference price from the quote; setCurrentPosition scrolls to it when no row matches
	 * mLowestOffer.
	 */
	private int mRefValue;
	/**
	 * Maximum buy and sell quantities from the buyable and sellable replies. refresh resets both
	 * to 0, and the Max buttons and order caps use them.
	 */
	private int mPossibleBuy;
	private int mPossibleSell;
	private DSOOrderResult mDSOOrderResult;
	private ArrayList<DSOOrderQuery> mListRequest;
	/**
	 * Orders picked by long click for correction on each side. mOrder holds the one whose
	 * correction was last offered. If the next double click finds mOrder equal to the picked
	 * order, the row is reset instead of offering the correction again.
	 */
	private DSOUnmatchedResult.ListItem mCurrentBuy;
	private DSOUnmatchedResult.ListItem mCurrentSell;
	private DSOUnmatchedResult.ListItem mOrder;
	/**
	 * Lowest offer price that matches a ladder row, or the ceiling when none matches;
	 * setCurrentPosition scrolls to it first.
	 */
	private int mLowestOffer;

	/* Handler decoding the packets received over TCP/IP */
	public Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// A listener stores the complete reply in mResultByte before sending the message, so a
			// message with no stored reply is ignored.
			if (mResultByte == null)
				return false;

			switch (msg.what) {
				case MSG_DECODE_BYTE_DSO602010:
					// Drops any queued messages of the same kind, so one stored reply is not
					// decoded twice.
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO602010);
					DSOBuyableResult mDsoBuyableResult = new DSOBuyableResult(mResultByte);
					/*Process value after Buyable*/
					TradeQuickOrderActivity.this.mDsoBuyableResult = mDsoBuyableResult;
					processDSOBuyableResult();
					// With mNumByte back at -1, the next listener reads a fresh length header from
					// its first chunk; clearing mResultByte makes stray messages return early.
					mNumByte = -1;
					mResultByte = null;
					break;
				case MSG_DECODE_BYTE_ORDER_RESULT:
					mHandler.removeMessages(MSG_DECODE_BYTE_ORDER_RESULT);
					mDSOOrderResult = new DSOOrderResult(mResultByte);
					processOrderResult();
					mNumByte = -1;
					mResultByte = null;
					break;
				case MSG_DECODE_BYTE_DSOSellable:
					mHandler.removeMessages(MSG_DECODE_BYTE_DSOSellable);
					DSOSellableResult mDsoSellableResult = new DSOSellableResult(mResultByte);
					/*Process value after Sellable*/
					mDsoSellable_Result = mDsoSellableResult;
					processDSOSellableResult();
					mNumByte = -1;
					mResultByte = null;
					break;
				case MSG_DECODE_BYTE_DSOUnmatched:
					// The unmatched pages end the load chain, so the progress dialog closes here;
					// the unmatched listener leaves it open.
					dismissProgressDialog();
					mHandler.removeMessages(MSG_DECODE_BYTE_DSOUnmatched);
					DSOUnmatchedResult mDsoUnmatchedResult = new DSOUnmatchedResult(mResultByte);
					/*Process value after Unmatched*/
					TradeQuickOrderActivity.this.mDsoUnmatchedResult = mDsoUnmatchedResult;
					processDSOUnmatched_RECV();
					mNumByte = -1;
					mResultByte = null;
					break;
				case MSG_DECODE_BYTE_DSO301010:
					mHandler.removeMessages(MSG_DECODE_BYTE_DSO301010);
					// This reply type is filled through decoding() instead of a byte-array
					// constructor.
					DSO301010_RECV dso301010_RECV = new DSO301010_RECV();
					dso301010_RECV.decoding(mResultByte);
					mDso301010_RECV = dso301010_RECV;
					processDSO301010_RECV();
					mNumByte = -1;
					mResultByte = null;
					break;

				default:
					break;
			}

			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.quick_order);
		// Starts from the symbol saved under "LAST_STOCK_SYM", or "AAA" when nothing is saved or
		// the saved value is empty.
		mStkCode = PreferenceUtils.getString(getApplicationContext(),
				"LAST_STOCK_SYM", "");
		if (TextUtils.isEmpty(mStkCode)) {
			mStkCode = "AAA";
		}
		// initView has to come first: it creates the lists, mTvAccount and the other views that
		// the later steps and the first refresh write to.
		initView();
		// Fills mAutoList, which removeAllAuto reads on every refresh, including the first one
		// from onResume.
		getListDataAuto();
		initAccount();
		initIssue();
		// Registers a listener whose body is empty with the shared auto socket manager and keeps
		// it in the inherited autoListener field.
		SocketManagerAuto socketManagerAuto = SocketManagerAuto
				.getInstance(this);
		if (socketManagerAuto != null) {
			socketManagerAuto.sendMessage(null, autoListener = new MessageListener() {

				@Override
				public void onMessage(boolean isSuccess, String message,
						byte[] byBuffer) {

				}
			});
		}
	}

	/**
	 * Clears every per-stock value and restarts the chain with a quote request. It returns at once
	 * when initIssue found no issue, so unknown codes send nothing.
	 */
	private void refresh() {

		if (mIssue == null)
			return;

		// Row indices from the old ladder would point at wrong rows after rebuilding, so the
		// cancel selections are dropped first.
		if (positionColBuy != null && positionColBuy.size() > 0)
			positionColBuy.clear();

		if (positionColSell != null && positionColSell.size() > 0)
			positionColSell.clear();

		removeAllAuto();
		// The volume field is told the new zero limit right away; processDSOBuyableResult sets the
		// real value later.
		mPossibleBuy = 0;
		if (mTvVolume != null) {
			mTvVolume.updatePosibleBuy(mPossibleBuy);
		}
		mPossibleSell = 0;
		// Without the old sellable result, sendSellableQuery sends no next key and starts from the
		// first page.
		mDsoSellable_Result = null;

		if (mBuy != null && mBuy.size() > 0) {
			mBuy.clear();

		}
		if (mSell != null && mSell.size() > 0)
			mSell.clear();

		if (mCurrentBuy != null) {
			mCurrentBuy = null;
		}
		if (mCurrentSell != null) {
			mCurrentSell = null;
		}

		// refershDSO301010 only appends rows, so the ladder must be emptied before the new quote
		// arrives.
		if (mTableView != null && mTableView.size() > 0)
			mTableView.clear();

		sendPacketDSO301010_SEND();
	}

	/*Khởi tạo, ánh xạ các thành phần giao diện*/
	public void initView() {
		// The progress dialog opened here closes when a reply completes or a request fails in one
		// of the listeners.
		showDialogProgressRequestPacketDialog();
		mTabGroupActivity = ((TabGroupActivity) getParent());

		if (mTvTitle == null) {
			mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
		}
		mTvTitle.setText(getString(R.string.quick_order));
		mTvAccount = (TextView) findViewById(R.id.quick_order_tv_account);
		mTvVolume = (EditTextVolume) findViewById(R.id.quick_order_tv_vol);
		// Keeps mQuantitiy in step with typed text; empty text leaves the previous value.
		mTvVolume
				.setOnEditTextChangeTextListener(new EditTextVolume.EditTextChangeTextListener() {

					@Override
					public void onTextChange(String text) {
						if (!TextUtils.isEmpty(text)) {
							mQuantitiy = Integer.parseInt(text);
						}
					}
				});
		mTvVolume.updatePosibleBuy(mPossibleBuy);
		// Starts at zero, which makes a double click without a typed volume return before any
		// order dialog.
		mTvVolume.setText("0");
		mTvMarketName = (TextView) findViewById(R.id.quick_order_tv_market_name);
		mTvStockCode = (TextView) findViewById(R.id.quick_order_tv_stock_code);
		mTvStockName = (TextView) findViewById(R.id.quick_order_tv_stock_name);
		mTvLastPrice = (TextView) findViewById(R.id.quick_order_tv_last_price);
		mTvChange = (TextView) findViewById(R.id.quick_order_tv_change);
		mTvChangeRate = (TextView) findViewById(R.id.quick_order_tv_change_rate);
		mImgSearch = (ImageView) findViewById(R.id.quick_order_img_search);
		mBtnAction = (Button) findViewById(R.id.title_bar_btn_action);
		mBtnAction.setVisibility(View.VISIBLE);

		mLvQuickOrder = (ListView) findViewById(R.id.quick_order_list);
		mBtnBuyCancel = (Button) findViewById(R.id.quick_order_btn_buy_cancel);
		mBtnBuyMax = (Button) findViewById(R.id.quick_order_btn_buy_max);
		mBtnCurrent = (Button) findViewById(R.id.quick_order_btn_current);
		mBtnSellMax = (Button) findViewById(R.id.quick_order_btn_sell_max);
		mBtnSellCancel = (Button) findViewById(R.id.quick_order_btn_sell_cancel);
		mBtnBuyCancel.setOnClickListener(this);
		mBtnBuyMax.setOnClickListener(this);
		mBtnCurrent.setOnClickListener(this);
		mBtnSellCancel.setOnClickListener(this);
		mBtnSellMax.setOnClickListener(this);
		mTvAccount.setOnClickListener(this);
		mImgSearch.setOnClickListener(this);
		mBtnAction.setOnClickListener(this);

		mQuantitiy = 0;

		mBuy = new ArrayList<ItemTradeQuickOrder>();
		mSell = new ArrayList<ItemTradeQuickOrder>();
		mTableView = new ArrayList<ItemTradeQuickOrder>();
		mListRequest = new ArrayList<DSOOrderQuery>();

		// The adapter reports clicks by column and ladder row; both kinds are forwarded to this
		// activity's handlers.
		mListener = new ItemListener() {

			@Override
			public void onItemLongClick(int col, int row) {
				onLongClickItem(col, row);
			}

			@Override
			public void onItemDoubleClick(int col, int row) {
				onDoubleClickItem(col, row);
			}
		};
	}

	/*Send Packet Realtime*/
	private void sendPacketDSO301010_SEND() {
		// Builds the quote request for mStkCode with a fixed request key. A build failure leaves
		// buffer null, and then nothing is sent.
		DSO301010_SEND dso301010Send = new DSO301010_SEND();
		dso301010Send.setRequestKey(354);
		dso301010Send.setCode(mStkCode);
		byte[] buffer = null;

		try {
			LogUtils.logError(TAG, "begin build DSO301010_SEND: ");
			buffer = dso301010Send.getBytes();
			LogUtils.logError(TAG, ">>> ========= DSO301010_SEND:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSO301010_SEND: " + "\n" + buffer.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(buffer));
		} catch (Exception ex) {
			LogUtils.logError(TAG, "error build byte array: " + ex.getMessage());
		}

		// Each request gets its own stream, captured by its listener, so later chunks of the same
		// reply are appended to it.
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null) {
			sendMessage(buffer, new MessageListener() {

				@Override
				public void onMessage(final boolean isSucess, String errMsg,
						final byte[] byteArrMessage) {
					// Socket callbacks move to the UI thread before touching mNumByte, mResultByte
					// or the dialogs.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (isSucess == true) {
								// Chunks of 21 bytes or fewer are ignored; they are neither
								// measured nor appended.
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSO301010_RECV: " + byteArrMessage.length);

									// For the first chunk, bytes 0 to 3 are read as a big-endian
									// int, ByteBuffer's default order. For example, 00 00 01 2C
									// gives mNumByte 300, and the reply counts as complete once
									// 300 or more bytes are collected.
									if (mNumByte == -1) {
										byte[] lengthByte = ByteUtils.subbytes(
												byteArrMessage, 0, 4);
										ByteBuffer result = ByteBuffer.wrap(lengthByte);
										mNumByte = result.getInt();
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

									System.out
											.println("<<<outputStream.toByteArray() = "
													+ outputStream.toByteArray().length);
									System.out.println("<<<mNumByte " + mNumByte);
									// Completion is checked after every appended chunk; until then
									// mResultByte stays untouched.
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream.toByteArray();
										// Bytes 4 and 5 are read as one big-endian char, the
										// message code. The fixed code compared here sends the
										// reply to the order-result decoder, and any other code
										// goes to this request's own decoder.
										byte[] MSGCodeByte = ByteUtils.subbytes(
												mResultByte, 4, 6);
										if (ByteBuffer.wrap(MSGCodeByte).getChar() == '\u01f5') {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_ORDER_RESULT);
										} else
											{
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO301010);
											dismissProgressDialog();
										}
										dismissProgressDialog();
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}

			});
		}

	}

	/**
	 * Sends two SYS7FF3 packets with command 4, one with type 17 and one with type 18, each
	 * listing every code in mAutoList in 12-byte string slots. An empty mAutoList sends nothing;
	 * build exceptions are swallowed, and send failures are only printed.
	 */
	@Override
	protected void removeAllAuto() {
		// Remove auto 11
		SYS7FF3_SEND sendSys7ff3 = new SYS7FF3_SEND();
		sendSys7ff3
				.setCommand((byte) 4);
		sendSys7ff3
				.setType((byte) 17);
		sendSys7ff3.setStringNumByte(12);
		sendSys7ff3.setItems(mAutoList);
		// mAutoList must not be null here; getListDataAuto in onCreate always creates it, even
		// when there are no issues.
		int numItem = mAutoList.size();
		if (numItem > 0) {
			byte[] buffer = null;
			try {
				buffer = sendSys7ff3.build();
			} catch (Exception e) {
			}
			if (buffer != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO11 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(buffer));
				sendMessage(buffer, new MessageListener() {

					@Override
					public void onMessage(boolean isSucess, String errMsg,
										  final byte[] byteArrMessage) {

						if (isSucess == false) {
							System.out
									.println(">>> ========= SYS7FF3_RECV remove all AUTO11 Fail: "
											+ errMsg);
						}
					}

				});
			}
		}

		// Remove auto 12
		SYS7FF3_SEND sendSys7ff31 = new SYS7FF3_SEND();
		sendSys7ff31
				.setCommand((byte) 4);
		sendSys7ff31
				.setType((byte) 18);
		sendSys7ff31.setStringNumByte(12);
		sendSys7ff31.setItems(mAutoList);
		if (mAutoList.size() > 0) {
			byte[] buffer = null;
			try {
				buffer = sendSys7ff31.build();
			} catch (Exception e) {
			}
			if (buffer != null) {
				System.out
						.println(">>> ========= SYS7FF3_SEND remove all AUTO12 (byte array): ");
				System.out.println(">>> " + Utils.bytesToHex(buffer));
				sendMessage(buffer, new MessageListener() {

					@Override
					public void onMessage(boolean isSucess, String errMsg,
										  final byte[] byteArrMessage) {
						if (isSucess == false) {
							System.out
									.println(">>> ========= SYS7FF3_RECV remove all AUTO12 Fail: "
											+ errMsg);
						}
					}

				});
			}
		}
	}

	/*Buyable Packet*/
	private void sendDSOBuyableQuery() {
		// Asks for the buyable quantity with the account, bank, stock, market, price and margin
		// values set in processDSO301010_RECV. The account is the number and sub-number joined
		// without a separator.
		final DSOBuyableQuery dsoBuyableQuery = new DSOBuyableQuery();
		dsoBuyableQuery.setAccount(mAcntNo + mSubNo);
		dsoBuyableQuery.setBank(mBankCd);
		dsoBuyableQuery.setCode(mStkCode);
		dsoBuyableQuery.setCodeType(mStkType);
		dsoBuyableQuery.setMarket(mMktType);
		dsoBuyableQuery.setQuantity(mOrderQtty);
		dsoBuyableQuery.setPrice(mOrderPrice);
		dsoBuyableQuery.setMarginType(mMarginTp);
		byte[] buffer = null;
		try {
			LogUtils.logError(TAG, "begin build DSOBuyableQuery: ");
			buffer = dsoBuyableQuery.getBytes();
			LogUtils.logError(TAG, ">>> ========= DSOBuyableQuery:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSOBuyableQuery: " + "\n" + buffer.length);
			LogUtils.logInfo(TAG, "\n" + Utils.bytesToHex(buffer));
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null) {
			sendMessage(buffer, new MessageListener() {

				@Override
				public void onMessage(final boolean isSucess, String errMsg,
									  final byte[] byteArrMessage) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isSucess == true) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSOBuyableResult: " + byteArrMessage.length);

									if (mNumByte == -1) {
										byte[] lengthByte = ByteUtils.subbytes(byteArrMessage, 0, 4);
										ByteBuffer result = ByteBuffer.wrap(lengthByte);
										mNumByte = result.getInt();
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									// Replies carrying the order-result code go to
									// processOrderResult; all others are decoded as the buyable
									// result, and the dialog closes either way.
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream.toByteArray();
										byte[] MSGCodeByte = ByteUtils.subbytes(mResultByte, 4, 6);
										if (ByteBuffer.wrap(MSGCodeByte).getChar() == '\u01f5') {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_ORDER_RESULT);
											dismissProgressDialog();
										} else {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO602010);
											dismissProgressDialog();
										}

									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}

			});
		}

	}

	/*Send sellable packet*/
	private void sendSellableQuery() {
		// Asks for sellable quantities with the account number uppercased. When the previous
		// sellable page reported more, its next key continues the listing.
		final DSOSellableQuery dsoSellableQuery = new DSOSellableQuery();
		dsoSellableQuery.setAccount(mAcntNo.toUpperCase() + mSubNo);
		dsoSellableQuery.setPassword(mPassword);
		dsoSellableQuery.setDate(mDate);
		dsoSellableQuery.setReadCount(mIReadCount);
		if (mDsoSellable_Result != null && mDsoSellable_Result.hasNext()) {
			dsoSellableQuery.setNextKey(mDsoSellable_Result.getNextKey());
		}
		byte[] buffer = null;
		try {
			LogUtils.logError(TAG, "begin build DSOSellableQuery: ");
			buffer = dsoSellableQuery.getBytes();
			LogUtils.logError(TAG, ">>> ========= DSOSellableQuery:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSOSellableQuery: " + "\n" + buffer.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null) {
			sendMessage(buffer, new MessageListener() {

				@Override
				public void onMessage(final boolean isSucess, String errMsg,
									  final byte[] byteArrMessage) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (isSucess == true) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSOSellableResult: " + byteArrMessage.length);

									if (mNumByte == -1) {
										byte[] lengthByte = ByteUtils.subbytes(byteArrMessage, 0, 4);
										ByteBuffer result = ByteBuffer.wrap(lengthByte);
										mNumByte = result.getInt();
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream.toByteArray();
										byte[] MSGCodeByte = ByteUtils.subbytes(mResultByte, 4, 6);
										// Replies carrying the order-result code leave the
										// progress dialog open at this point; the other branch
										// closes it before decoding.
										if (ByteBuffer.wrap(MSGCodeByte).getChar() == '\u01f5') {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_ORDER_RESULT);
										} else {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSOSellable);
											dismissProgressDialog();
										}
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}

			});
		}
	}

	/**
	 * Requests unmatched orders for mStkCode. When the previous unmatched page reported more, its
	 * status value is sent to fetch the following page. On completion this listener does not close
	 * the progress dialog; the handler's unmatched case does.
	 */
	private void sendUnmatchedQuery() {
		DSOUnmatchedQuery dsoUnmatchedQuery = new DSOUnmatchedQuery();
		dsoUnmatchedQuery.setAccount(mAcntNo + mSubNo);
		dsoUnmatchedQuery.setPassword(mPassword);
		dsoUnmatchedQuery.setDate(mDate);
		dsoUnmatchedQuery.setCode(mStkCode);
		dsoUnmatchedQuery.setReadCount(mIReadCount);
		if (mDsoUnmatchedResult != null && mDsoUnmatchedResult.hasNext()) {
			dsoUnmatchedQuery.setStatus(mDsoUnmatchedResult.getStatus());
		}
		byte[] buffer = null;
		try {
			LogUtils.logError(TAG, "begin build DSOUnmatchedQuery: ");
			buffer = dsoUnmatchedQuery.getBytes();
			LogUtils.logError(TAG, ">>> ========= DSOUnmatchedQuery:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSOUnmatchedQuery: " + "\n" + buffer.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null) {
			sendMessage(buffer, new MessageListener() {

				@Override
				public void onMessage(final boolean isSucess, String errMsg,
									  final byte[] byteArrMessage) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							if (isSucess == true) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte DSOUnmatchedResult: " + byteArrMessage.length);

									if (mNumByte == -1) {
										byte[] lengthByte = ByteUtils.subbytes(byteArrMessage, 0, 4);
										ByteBuffer result = ByteBuffer.wrap(lengthByte);
										mNumByte = result.getInt();
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}
									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream.toByteArray();
										byte[] MSGCodeByte = ByteUtils.subbytes(mResultByte, 4, 6);
										if (ByteBuffer.wrap(MSGCodeByte).getChar() == '\u01f5') {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_ORDER_RESULT);
										} else {
											mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSOUnmatched);
										}
									}
								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}
			});
		}

	}

	/**
	 * Fills an order packet: flagOrderStatus selects the action, order and item types are fixed at
	 * "01", phone order type is "0", and top quantity and stop price are 0. It returns null while
	 * no account number has been derived yet.
	 */
	private DSOOrderQuery getPacketOrderRequest(final int flagOrderStatus,
			final int intOrderQtty, final String orderPrice,
			final String orderNo, final String branch, final int orderKind) {
		if (TextUtils.isEmpty(mAcntNo))
			return null;

		DSOOrderQuery dsoOrderQuery = new DSOOrderQuery();
		dsoOrderQuery.setTabFlag(flagOrderStatus);
		dsoOrderQuery.setAccount(mAcntNo.toUpperCase() + mSubNo);
		dsoOrderQuery.setPassword(mPassword);
		dsoOrderQuery.setCode(mStkCode);

		dsoOrderQuery.setOrderType("01");
		dsoOrderQuery.setQuantity(intOrderQtty);
		// Integer.parseInt throws on an empty price or one with commas; buy(), sell() and
		// correct() strip commas and fall back to "0".
		dsoOrderQuery.setPrice(Integer.parseInt(orderPrice));
		dsoOrderQuery.setItemType("01");
		dsoOrderQuery.setBank(mBankCd);
		// The bank account comes from getBankAcntNo, which depends on both mAcntNo and the
		// selected mAccount map.
		dsoOrderQuery.setBankAccount(getBankAcntNo(mAcntNo));
		dsoOrderQuery.setBranch(branch);
		dsoOrderQuery.setOrderNo(orderNo);
		dsoOrderQuery.setPhoneOrderType("0");
		dsoOrderQuery.setTopQuantity(0);
		dsoOrderQuery.setStopPrice(0);

		return dsoOrderQuery;
	}

	/**
	 * Convenience overload: builds the packet from single values and sends it, doing nothing
	 * without an account number.
	 */
	private void sendPacketOrderRequest(final int flagOrderStatus,
			final int intOrderQtty, String orderPrice, String orderNo,
			String branch, int orderKind) {
		if (TextUtils.isEmpty(mAcntNo))
			return;

		DSOOrderQuery dsoOrderQuery = getPacketOrderRequest(flagOrderStatus,
				intOrderQtty, orderPrice, orderNo, branch, orderKind);

		if (dsoOrderQuery == null)
			return;

		sendPacketOrderRequest(dsoOrderQuery);
	}

	/**
	 * Sends one order packet. Its reply is always decoded as an order result, without checking the
	 * message code, and the progress dialog is closed after every chunk longer than 21 bytes,
	 * complete or not.
	 */
	private void sendPacketOrderRequest(DSOOrderQuery dsoOrderQuery) {
		if (dsoOrderQuery == null)
			return;

		byte[] buffer = null;
		try {
			LogUtils.logError(TAG, "begin build DSOOrderQuery: ");
			buffer = dsoOrderQuery.getBytes();
			LogUtils.logError(TAG, ">>> ========= DSOOrderQuery:  (byte array): ");
			LogUtils.logInfo(TAG, "Size of: DSOOrderQuery: " + "\n" + buffer.length);
		} catch (Exception e) {
			LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
		}

		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		if (buffer != null) {
			sendMessage(buffer, new MessageListener() {

				@Override
				public void onMessage(final boolean isSucess, String errMsg,
						final byte[] byteArrMessage) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isSucess == true) {
								if (byteArrMessage.length > 21) {
									LogUtils.logError(TAG, "byte OrderResult: " + byteArrMessage.length);
									if (mNumByte == -1) {
										byte[] lengthByte = ByteUtils.subbytes(byteArrMessage, 0, 4);
										ByteBuffer result = ByteBuffer.wrap(lengthByte);
										mNumByte = result.getInt();
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									} else {
										try {
											outputStream.write(byteArrMessage);
										} catch (IOException e) {
											e.printStackTrace();
										}
									}

									if (outputStream.toByteArray().length >= mNumByte) {
										mResultByte = outputStream.toByteArray();
										mHandler.sendEmptyMessage(MSG_DECODE_BYTE_ORDER_RESULT);
										dismissProgressDialog();
									} else {
										dismissProgressDialog();
									}

								}
							} else {
								LogUtils.logInfo(TAG, "\nerror");
								dismissProgressDialog();
							}
						}
					});
				}

			});
		}
	}

	/**
	 * Returns "!!" for the account number "9999". Otherwise it returns a fixed ten-digit string
	 * when the selected account map holds a non-empty ACCOUNT value. In every other case,
	 * including a null or empty acntNo, it returns an empty string.
	 */
	private String getBankAcntNo(String acntNo) {
		String bankAcntNo = "";
		if (!TextUtils.isEmpty(acntNo)) {
			if (TextUtils.equals(acntNo, "9999"))
				return "!!";
			else {
				if (mAccount != null) {
					if (mAccount.get(ACCOUNT_ACCOUNT) != null) {
						bankAcntNo = mAccount.get(ACCOUNT_ACCOUNT).toString();
						if (!TextUtils.isEmpty(bankAcntNo)) {
							bankAcntNo = "9999999999";
						}
					}
				}
			}
		}

		return bankAcntNo;
	}

	/*Process values after auto*/
	private void refershDSO301010AfterRecAuto(DSO301010_RECV dso301010_RECV) {
		if (dso301010_RECV == null)
			return;

		int change = 0;
		int last = 0;
		int bindkey = -1;
		if (dso301010_RECV.change != null) {
			change = dso301010_RECV.change.getValue();
			// The change index is mapped to a color resource; -1 means no color is applied to the
			// three fields.
			bindkey = Utils.getBidOfferColor(dso301010_RECV.change.getIndex());

			String changes = String.valueOf(change);
			if (mTvChange != null && !TextUtils.isEmpty(changes)) {
				mTvChange.setText(changes);

				if (bindkey != -1) {
					mTvChange.setBackgroundColor(getApplicationContext()
							.getResources().getColor(bindkey));
				}
			}
			if (dso301010_RECV.last != null) {
				last = dso301010_RECV.last.getValue();
				String laststr = String.valueOf(Utils.formatStockVolume(last));
				if (mTvLastPrice != null && !TextUtils.isEmpty(laststr)) {
					mTvLastPrice.setText(laststr);

					if (bindkey != -1) {
						mTvLastPrice.setTextColor(getApplicationContext()
								.getResources().getColor(bindkey));
					}
				}
			}
			mRefValue = dso301010_RECV.refprice;
			String rateString = String.valueOf(dso301010_RECV.rate);
			rateString = Utils.roundNumber(rateString);
			if (mTvChangeRate != null && !TextUtils.isEmpty(rateString)) {
				mTvChangeRate.setText(rateString + "%");

				if (bindkey != -1) {
					mTvChangeRate.setBackgroundColor(getApplicationContext()
							.getResources().getColor(bindkey));
				}
			}
		}

	}

	/*Process values after realtime*/
	private void refershDSO301010() {
		// Fills the header from mDso301010_RECV, then appends one ladder row per price to
		// mTableView and scrolls. Rows are only appended, so the caller must have cleared
		// mTableView first, as refresh does.
		String mktnm = mDso301010_RECV.mktnm;
		if (mTvMarketName != null && !TextUtils.isEmpty(mktnm)) {
			mTvMarketName.setText(mktnm);
		}

		String code = mDso301010_RECV.sCode;
		if (mTvStockCode != null && !TextUtils.isEmpty(code)) {
			mTvStockCode.setText(code);
		}

		/*Master info name*/
		try {
			// The display name comes from the master issue list. If the lookup throws, for example
			// because no issue map exists for the code, the quote's own name is used.
			HashMap<String, Object> issue = JStatus.shared().issueFromCode(
					mDso301010_RECV.sCode);
			String name = (String) issue.get("NAME");
			mTvStockName.setText(name);
		} catch (Exception e) {
			Log.w(TAG, "fail to get master info. fallback.");
			e.printStackTrace();
			String name = mDso301010_RECV.sName;
			mTvStockName.setText(name);
		}

		int change = 0;
		int last = 0;
		int bindkey = -1;
		if (mDso301010_RECV.change != null) {
			change = mDso301010_RECV.change.getValue();
			bindkey = Utils.getBidOfferColor(mDso301010_RECV.change.getIndex());
			String changes = String.valueOf(change);
			if (mTvChange != null && !TextUtils.isEmpty(changes)) {
				mTvChange.setText(changes);

				if (bindkey != -1) {
					mTvChange.setBackgroundColor(getApplicationContext()
							.getResources().getColor(bindkey));
				}
			}
		}
		if (mDso301010_RECV.last != null) {
			last = mDso301010_RECV.last.getValue();
			String laststr = String.valueOf(Utils.formatStockVolume(last));
			if (mTvLastPrice != null && !TextUtils.isEmpty(laststr)) {
				mTvLastPrice.setText(laststr);

				if (bindkey != -1) {
					mTvLastPrice.setTextColor(getApplicationContext()
							.getResources().getColor(bindkey));
				}
			}
		}
		mRefValue = mDso301010_RECV.refprice;
		String rateString = String.valueOf(mDso301010_RECV.rate);
		rateString = Utils.roundNumber(rateString);
		if (mTvChangeRate != null && !TextUtils.isEmpty(rateString)) {
			mTvChangeRate.setText(rateString + "%");

			if (bindkey != -1) {
				mTvChangeRate.setBackgroundColor(getApplicationContext()
						.getResources().getColor(bindkey));
			}
		}

		/*Reference price = last - change*/
		int diff = last - change;
		double ceiling = 0;
		double floor = 0;
		if (mDso301010_RECV.ceiling != null) {
			ceiling = mDso301010_RECV.ceiling.getValue();
		}

		if (mDso301010_RECV.floor != null) {
			floor = mDso301010_RECV.floor.getValue();
		}

		// Ceiling and floor stay doubles for the ladder bounds in getArray, but are cast to int
		// for the exact row comparisons below.
		ArrayList<Integer> array = getArray(diff, ceiling, floor);
		int CEIL = (int) ceiling;
		int FLOOR = (int) floor;

		int bidval = 0;
		int offerval = 0;
		// Starts at the ceiling and drops to the lowest offer price that equals a ladder price.
		// For example, offers at 10100 and 10200 on a ladder that reaches both give 10100; with no
		// matching offer it stays at the ceiling.
		int lowestOffer = (int) ceiling;
		int color = 0;
		String curent = "";
		if (array != null) {
			for (Integer curval : array) {
				// A price of -1 is shown as an empty price cell.
				if (curval != -1)
					curent = String.valueOf(curval);
				else
					curent = "";

				// Row color comes from the distance between the reference price and this row;
				// ceiling and floor rows override it with fixed bid/offer colors.
				color = Utils.colorWithMeasure(diff, curval);
				if (curval == CEIL) {
					color = Utils.getBidOfferColor(1);
				}
				if (curval == FLOOR) {
					color = Utils.getBidOfferColor(4);
				}

				// -1 marks no depth level at this price, which leaves the bid or offer cell unset.
				bidval = -1;
				offerval = -1;
				// Scans every depth level. If several levels share this price, the last one's
				// volume wins.
				for (DSO301010_B_LOOP mB_LOOP : mDso301010_RECV.cPrice) {
					if (mB_LOOP.bid != null) {
						if (mB_LOOP.bid.getValue() == curval) {
							bidval = mB_LOOP.bVol;
						}
					}

					if (mB_LOOP.offer != null) {
						if (mB_LOOP.offer.getValue() == curval) {
							offerval = mB_LOOP.oVol;
							if (lowestOffer > mB_LOOP.offer.getValue()) {
								lowestOffer = mB_LOOP.offer.getValue();
							}
						}
					}
				}

				/*Set mTableView*/
				ItemTradeQuickOrder itemTradeQuickOrder = new ItemTradeQuickOrder();
				if (!TextUtils.isEmpty(curent)) {
					itemTradeQuickOrder.setCurent(curent);
				}

				itemTradeQuickOrder.setColor(color);
				if (bidval != -1) {
					itemTradeQuickOrder.setBid("" + bidval);
				}
				if (offerval != -1) {
					itemTradeQuickOrder.setOffer("" + offerval);
				}
				if (mTableView != null) {
					mTableView.add(itemTradeQuickOrder);
				}

			}
		}
		// Stored before setCurrentPosition, which scrolls the list to this price.
		mLowestOffer = lowestOffer;
		setListData();
		setCurrentPosition();
	}

	/*Process values after realtime*/
	private void processDSO301010_RECV() {
		// Runs after each quote: redraws, calls registerAllAuto, derives the order fields from
		// mAccount and sends the buyable query. Without a selected account the chain stops after
		// the quote.
		if (mDso301010_RECV == null)
			return;
		refershDSO301010();
		registerAllAuto();
		if (mAccount != null) {
			String emptyString = "";
			if (mAccount.get(ACCOUNT_NUMBER) != null) {
				emptyString = mAccount.get(ACCOUNT_NUMBER).toString();
				if (!TextUtils.isEmpty(emptyString)) {

					// Splits the account string. For example, "012345678901" gives mAcntNo
					// "0123456789" and mSubNo "01". A string of exactly 10 characters changes
					// neither field, because only longer strings set mAcntNo.
					int lenght = emptyString.length();
					if (lenght > 10) {
						mAcntNo = emptyString.substring(0, 10);
					}
					if (lenght >= 12) {
						mSubNo = emptyString.substring(10, 12);
					}
				}
			}

			if (mAccount.get(ACCOUNT_CODE) != null) {
				emptyString = mAccount.get(ACCOUNT_CODE).toString();
				if (!TextUtils.isEmpty(emptyString)) {
					// Any non-empty account code sets the same fixed bank code.
					mBankCd = "9999";
				}
			}

			// Fixed stock and market types "01", zero quantity, the last price as order price and
			// margin type "00" go into the buyable query.
			mStkType = "01";
			mMktType = "01";
			mOrderQtty = 0;
			if (mDso301010_RECV.last != null) {
				mOrderPrice = mDso301010_RECV.last.getValue();
			}
			mMarginTp = "00";

			if (mAccount.get(ACCOUNT_PASSWORD) != null) {
				emptyString = mAccount.get(ACCOUNT_PASSWORD).toString();
			}

			if (!TextUtils.isEmpty(emptyString)) {
				mPassword = emptyString;
			}

			// Today's date and a read count of 19 go into the sellable and unmatched queries.
			mDate = Utils.getDateCurrent(new Date());
			mIReadCount = 19;
			mIsSend605 = true;
			sendDSOBuyableQuery();
		}
	}

	/*Buyable packet*/
	private void processDSOBuyableResult() {
		// Stores the buyable quantity, caps the volume field to it and continues the chain. For
		// example, a field showing "2,000" with 1500 buyable becomes setVolume("1500"), which then
		// rounds to the lot size.
		if (mDsoBuyableResult == null)
			return;
		mPossibleBuy = mDsoBuyableResult.getBuyableQuantity();
		System.out.println(">>>FUCKYOU = " + mPossibleBuy);
		if (mTvVolume != null) {
			String sell = mTvVolume.getText().toString();
			if (!TextUtils.isEmpty(sell)) {
				sell = sell.replace(",", "");
			}

			// Only a volume above the buyable limit is replaced; a smaller one is passed on
			// unchanged and only re-rounded.
			if (!TextUtils.isEmpty(sell) && mPossibleBuy < Integer.parseInt(sell)) {
				sell = String.valueOf(mPossibleBuy);
			}
			setVolume(sell);
		}

		// mIsSend605 is set true before every buyable query from processDSO301010_RECV, so the
		// chain normally goes on to the sellable query.
		if (mIsSend605) {
			sendSellableQuery();
		} else {
			sendUnmatchedQuery();
		}
	}

	/*Sellable Packet*/
	private void processDSOSellableResult() {
		// Searches the sellable page for the current code. When it is found, its sellable quantity
		// is kept and the chain moves on to unmatched orders. When it is not found and more pages
		// exist, the next sellable page is requested. Otherwise mPossibleSell keeps the 0 set by
		// refresh.
		if (mDsoSellable_Result == null)
			return;

		boolean isSendDSO602 = false;

		DSOSellableResult.ListItem[] arrList = mDsoSellable_Result.getList();
		for (DSOSellableResult.ListItem mListItem : arrList) {
			if (!TextUtils.isEmpty(mListItem.code)
					&& TextUtils.equals(mListItem.code, mStkCode)) {
				mPossibleSell = mListItem.sellable;
				isSendDSO602 = true;
				break;
			}
		}

		if (!isSendDSO602) {
			if (mDsoSellable_Result.hasNext()) {
				sendSellableQuery();
			} else {
				sendUnmatchedQuery();
			}
		} else {
			sendUnmatchedQuery();
		}
	}

	/*Unmatched result*/
	private void processDSOUnmatched_RECV() {
		// Each page replaces the contents of mBuy and mSell. A side containing "Buy" or "Mua" goes
		// to mBuy, any other non-empty side goes to mSell, and orders with a null or empty side
		// are dropped.
		if (mDsoUnmatchedResult == null)
			return;
		if (mBuy != null)
			mBuy.clear();

		if (mSell != null)
			mSell.clear();
		DSOUnmatchedResult.ListItem[] arrList = mDsoUnmatchedResult.getList();
		if (arrList != null) {
			for (DSOUnmatchedResult.ListItem mListItem : arrList) {

				ItemTradeQuickOrder itemTradeQuickOrder = new ItemTradeQuickOrder();
				String side = mListItem.sellbuy;
				itemTradeQuickOrder.setElement(mListItem);
				if (side != null && side.length() > 0) {
					if (side.contains("Buy") || side.contains("Mua")) {

						mBuy.add(itemTradeQuickOrder);
					} else {

						mSell.add(itemTradeQuickOrder);
					}

				}

			}
		}


		// Further pages are fetched until none remain; only then are the orders merged into the
		// ladder.
		if (mDsoUnmatchedResult.hasNext()) {
			sendUnmatchedQuery();
		} else {
			updateOrder();
		}
	}

	/*Handler Order*/
	private void processOrderResult() {
		// Shows the server's message, or its error message on failure. Confirming the dialog
		// reloads everything through refresh. An empty message shows no dialog, and then no reload
		// happens.
		if (mDSOOrderResult == null)
			return;
		String resultStr = "";
		if (mDSOOrderResult.isOk()) {
			resultStr = mDSOOrderResult.getMessage();
		} else {
			resultStr = mDSOOrderResult.getErrorMessage();
		}

		if (!TextUtils.isEmpty(resultStr)) {
			showDialog("", resultStr, "", null, getResources().getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TradeQuickOrderActivity.this.refresh();
						}
					});
		}
	}

	/**
	 * "Left" maps to the positive button and "right" to the negative one; a button with an empty
	 * title is left out. processOrderResult, for example, passes only a right button.
	 */
	private void showDialog(String title, String message, String btnLeftTitle,
			DialogInterface.OnClickListener onLeftClick, String btnRightTitle,
			DialogInterface.OnClickListener onRightClick) {

		if (mTabGroupActivity == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setTitle(title);
		builder.setMessage(message);
		if (!TextUtils.isEmpty(btnLeftTitle)) {
			builder.setPositiveButton(btnLeftTitle, onLeftClick);
		}
		if (!TextUtils.isEmpty(btnRightTitle)) {
			builder.setNegativeButton(btnRightTitle, onRightClick);
		}
		builder.show();
		Dialog mDialog = new Dialog(getParent());
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setTitle(title);
	}

	@SuppressWarnings("unchecked")
	private void initAccount() {
		ArrayList<HashMap<String, Object>> arrAccount = JStatus.shared().accounts;
		String lastCode = "";
		String code = "";
		String accountNo = "";
		String subNo = "";
		String bankName = "";
		String account = "";
		if (arrAccount != null && arrAccount.size() > 0) {
			if (mListAccountNames == null || mListAccountNames.size() == 0) {
				mListAccountNames = new ArrayList<String>();
			}

			if (mListAccounts == null) {
				mListAccounts = new ArrayList<HashMap<String, Object>>();
			}

			for (HashMap<String, Object> item : arrAccount) {
				ArrayList<HashMap<String, Object>> arrBank = (ArrayList<HashMap<String, Object>>) item
						.get(ACCOUNT_BANK);
				if (arrBank != null && arrBank.size() > 0) {
					lastCode = "";
					for (HashMap<String, Object> itemBank : arrBank) {
						if (itemBank.get(BANK_CODE) != null) {
							code = itemBank.get(BANK_CODE).toString();
							// A bank with an empty code is skipped, and so is one whose code
							// equals the previous bank of the same account. Only consecutive
							// repeats are caught, because lastCode is reset for each account.
							if (!TextUtils.isEmpty(code)
									&& !TextUtils.equals(lastCode, code)) {
								bankName = "";
								account = "";
								accountNo = "";
								subNo = "";
								if (itemBank.get(BANK_NAME) != null) {
									bankName = itemBank.get(BANK_NAME)
											.toString();
								}

								if (item.get(ACCOUNT_NUMBER) != null) {
									account = item.get(ACCOUNT_NUMBER)
											.toString();
								}

								// Parts are taken only when long enough. A 5-character account
								// gives empty number and sub-number, so the label starts with
								// "-/".
								if (!TextUtils.isEmpty(account)) {
									int lenght = account.length();
									if (lenght >= 10) {
										accountNo = account.substring(0, 10);
									}

									if (lenght >= 12) {
										subNo = account.substring(10, 12);
									}
								}

								// Label format is number-sub/code:bank name. For example, account
								// "012345678901" with bank code "07" and name "B" gives
								// "0123456789-01/07:B".
								account = accountNo + "-" + subNo + "/"
										+ code + ":" + bankName;

								if (mListAccountNames != null) {
									mListAccountNames.add(account);
								}

								if (mListAccounts != null) {

									// Writes the bank's fields into a copy of the account map, so
									// each picker entry keeps its own bank.
									HashMap<String, Object> accountItem = new HashMap<String, Object>(
											item);
									accountItem.put(ACCOUNT_CODE,
											itemBank.get(BANK_CODE));
									accountItem.put(ACCOUNT_NAME,
											itemBank.get(BANK_NAME));

									accountItem.put(ACCOUNT_ACCOUNT,
											itemBank.get(BANK_ACCOUNT));

									mListAccounts.add(accountItem);
								}
								lastCode = code;
							}
						}
					}

				}
			}
		}

		// Selects the first entry; with no accounts, the lists stay empty and mAccount stays null.
		getAccount(0);
	}

	/**
	 * Selects account pos for the label and mAccount. Negative positions and the position already
	 * selected are ignored. Out-of-range positions change nothing, and mPosAccount only moves when
	 * an account map exists at pos.
	 */
	private void getAccount(int pos) {
		if (pos < 0)
			return;
		if (mPosAccount != pos) {
			if (mListAccountNames != null && mListAccountNames.size() > pos
					&& pos >= 0) {
				if (mTvAccount != null) {
					mTvAccount.setText(mListAccountNames.get(pos));
				}

			}

			if (mListAccounts != null && mListAccounts.size() > pos && pos >= 0) {
				mAccount = mListAccounts.get(pos);
				mPosAccount = pos;
			}
		}
	}

	/**
	 * Looks up the issue for mStkCode. When that fails it falls back to JStatus's selected code,
	 * and then writes the found issue's code back as the selected code. mIssue stays null when no
	 * issue list exists, which stops refresh.
	 */
	private void initIssue() {
		if (JStatus.shared().issues != null) {

			mIssue = JStatus.shared().issueFromCode(mStkCode);
			if (mIssue == null) {
				/*Set default mIssue*/
				mIssue = JStatus.shared().issueFromCode(
						JStatus.shared().selectedIssues);
			}

			if (mIssue != null && mIssue.get(ACCOUNT_CODE) != null) {
				/*Update selected stock code*/
				JStatus.shared().selectedIssues = mIssue.get(ACCOUNT_CODE)
						.toString();
			}
		}
	}

	/*Set value for mTvVolume, rounded to the lot size of the issue*/
	private void setVolume(final String sell) {

		// Returns without change on empty input, a missing issue, or when the volume or the
		// issue's separator fails to parse. Input must be a plain integer string without commas.
		if (mTvVolume == null || TextUtils.isEmpty(sell) || mIssue == null)
			return;
		int valVolume = 0;
		int intSeperator = 0;
		try {
			valVolume = Integer.parseInt(sell);
			intSeperator = Integer.parseInt((String) mIssue
					.get(ISSUE_SEPERATOR));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// Ho Chi Minh separators round down to 10 and cap at the exchange maximum; others round
		// down to 100. For example, 1234 becomes 1230 on Ho Chi Minh and 1200 elsewhere.
		int quaV = 0;
		if (intSeperator == Constant.HochiminhStock || intSeperator == Constant.HochiminhFund || intSeperator == Constant.HochiminhEtf) {
			if (valVolume <= Constant.HSX_ORDER_MAX_QUANTITY) {
				quaV = valVolume % 10;
				quaV = valVolume - quaV;
			} else {
				quaV = Constant.HSX_ORDER_MAX_QUANTITY;
			}
		} else {
			quaV = valVolume % 100;
			quaV = valVolume - quaV;
		}

		// The rounded value becomes the order quantity even when the field text later shows it
		// formatted with separators.
		mQuantitiy = quaV;
		// Set volume formatter
		mTvVolume.updatePosibleBuy(mPossibleBuy);
		mTvVolume.setText(Utils.formatInteger(quaV));
	}

	/*Set autolist*/
	private void getListDataAuto() {
		// Collects the code of every known issue for the two removal packets in removeAllAuto; it
		// stays empty when JStatus has no issues.
		mAutoList = new ArrayList<String>();
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> itemIssue : JStatus.shared().issues) {
				mAutoList.add((String) itemIssue.get(ACCOUNT_CODE));
			}
		}
	}

	/**
	 * Account picker. Choosing the current entry only closes the dialog; any other entry selects
	 * that account and reloads through refresh.
	 */
	private void showDialogText(final ArrayList<String> items) {
		if (items == null || items.size() == 0)
			return;

		if (mTabGroupActivity == null)
			return;
		final Dialog mDialog = new Dialog(mTabGroupActivity);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.popup);
		ListView list = (ListView) mDialog.findViewById(R.id.dialoglist);
		PopupAdapter adapter = new PopupAdapter(getApplicationContext(), items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position equals the account index, because mListAccountNames and
				// mListAccounts are filled in the same order.
				if (mPosAccount == position) {
					mDialog.dismiss();
					return;
				}

				getAccount(position);
				refresh();
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Cancel buttons act only when at least one row on that side was selected by long click.
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.quick_order_btn_buy_cancel:
			if (positionColBuy != null && positionColBuy.size() > 0) {
				onBuyCancelClick();
			}
			break;
		case R.id.quick_order_btn_buy_max:
			onBuyMaxClick();
			break;
		case R.id.quick_order_btn_current:
			onCurrentClick();
			break;
		case R.id.quick_order_btn_sell_cancel:
			if (positionColSell != null && positionColSell.size() > 0) {
				onSellCancelClick();
			}
			break;
		case R.id.quick_order_btn_sell_max:
			onSellMaxClick();
			break;
		case R.id.quick_order_img_search:
			// Opens stock search; onResume adopts Constant.searchSym when it is non-empty and
			// differs from the current code.
			startActivity(new Intent(getParent(),
					SearchStockActivity.class));

			break;
		case R.id.title_bar_btn_action:
			showDialogAction();
			break;
		case R.id.quick_order_tv_account:
			showDialogText(mListAccountNames);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty here; processDSO301010_RECV still calls it after every quote.
	 */
	@Override
	protected void registerAllAuto() {
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so the first quote request of a new screen starts here.
		super.onResume();
		/*Request packet for the currently chosen stock*/

		if (!mStkCode.equals(Constant.searchSym)
				&& !TextUtils.isEmpty(Constant.searchSym)) {
			if (!Constant.searchSym.equals("")) {
				mStkCode = Constant.searchSym;
			} else {
				Constant.searchSym = mStkCode;
			}

		}
		
		// The issue is looked up again before refresh, which needs it to build the ladder and lot
		// sizes.
		initIssue();
		refresh();
	}

	/*Price ladder from ceiling down to floor around the given price*/
	private ArrayList<Integer> getArray(int value, double ceiling, double floor) {
		ArrayList<Integer> items = new ArrayList<Integer>();
		items.add(0, value);
		if (mIssue == null)
			return items;
		int seperator = 0;
		try {
			seperator = Integer.parseInt(mIssue.get(ISSUE_SEPERATOR)
					.toString());
		} catch (Exception e) {
			return items;
		}
		int captal = value;
		while (true) {
			// Each step size comes from the separator and the current price, so step sizes can
			// change across the ladder.
			captal = captal + Utils.getStepPrice(seperator, captal);
			if (captal > ceiling) {
				break;
			}
			items.add(0, captal);
		}

		while (true) {
			value = value - Utils.getStepPrice(seperator, value);
			if (value < floor) {
				break;
			}
			items.add(value);
		}
		return items;
	}

	private void updateOrder() {
		// Merges unmatched orders into the ladder rows that have the same price. The first order
		// at a price sets the row's volume and element list, and later ones add their unmatched
		// quantity and append themselves. For example, buy orders of 100 and 200 at 25000 give Buy
		// "300" with both orders listed. Does nothing before the ladder exists.
		if (mTableView == null || mTableView.size() == 0)
			return;

		if (mBuy != null && mBuy.size() > 0) {
			String sell = "";
			for (ItemTradeQuickOrder mBuyListUpate : mBuy) {
				// Reload mTableView
				DSOUnmatchedResult.ListItem listitem = mBuyListUpate
						.getElement();
				if (listitem != null) {
					String priceBuy = Integer.toString(listitem.orderPrice);
					String vol = Integer.toString(listitem.unmatchedQuantity);
					for (ItemTradeQuickOrder mElement : mTableView) {
						// Set warning sell and buy
						String curent = mElement.getCurent().replace(",", "");
						if (!TextUtils.isEmpty(priceBuy)
								&& !TextUtils.isEmpty(curent)) {
							if (TextUtils.equals(priceBuy, curent)) {
								// The row's single element ends up as the last order merged at
								// this price, whichever side it came from.
								mElement.setElement(listitem);
								sell = mElement.getBuy();
								ArrayList<DSOUnmatchedResult.ListItem> listElement = mElement
										.getBuyElements();
								if (TextUtils.isEmpty(sell)) {

									ArrayList<DSOUnmatchedResult.ListItem> listVol = new ArrayList<DSOUnmatchedResult.ListItem>();
									if (mElement.getElement() != null) {
										listVol.add(mElement.getElement());
									}
									mElement.setBuy(vol);
									mElement.setBuyElements(listVol);
								} else {
									if (listElement != null
											&& mElement.getElement() != null) {
										listElement.add(mElement.getElement());
									}

									if (!TextUtils.isEmpty(vol)) {
										mElement.setBuy(String.valueOf(Integer
												.parseInt(sell)
												+ Integer.parseInt(vol)));
									}
								}
							}
						}
					}
				}
			}
		}

		if (mSell != null && mSell.size() > 0) {
			String sell = "";
			for (ItemTradeQuickOrder mSellListUpate : mSell) {
				// Reload mTableView
				DSOUnmatchedResult.ListItem listitem2 = mSellListUpate
						.getElement();
				if (listitem2 != null) {
					String priceSell = Integer
							.toString(listitem2.orderPrice);
					String vol = Integer
							.toString(listitem2.unmatchedQuantity);
					for (ItemTradeQuickOrder mElement : mTableView) {
						// Set warning sell and buy
						String curent = mElement.getCurent().replace(",", "");
						if (!TextUtils.isEmpty(priceSell)
								&& !TextUtils.isEmpty(curent)) {
							if (TextUtils.equals(priceSell, curent)) {
								// Sell orders overwrite the row element too, so after both loops a
								// row with orders on both sides holds its last sell order.
								mElement.setElement(listitem2);
								sell = mElement.getSell();
								ArrayList<DSOUnmatchedResult.ListItem> listElement = mElement
										.getSellElements();
								if (TextUtils.isEmpty(sell)) {

									ArrayList<DSOUnmatchedResult.ListItem> listVol = new ArrayList<DSOUnmatchedResult.ListItem>();
									if (mElement.getElement() != null) {
										listVol.add(mElement.getElement());
									}
									mElement.setSell(vol);
									mElement.setSellElements(listVol);
								} else {
									if (listElement != null
											&& mElement.getElement() != null) {
										listElement.add(mElement.getElement());
									}

									if (!TextUtils.isEmpty(vol)) {
										mElement.setSell(String.valueOf(Integer
												.parseInt(sell)
												+ Integer.parseInt(vol)));
									}
								}
							}
						}
					}
				}
			}
		}

		setListData();
	}

	/**
	 * Creates the adapter once, with the ladder list and click listener, and only notifies it on
	 * later calls.
	 */
	private void setListData() {
		if (mAdapter == null) {
			mAdapter = new TradeQuickOrderAdapter(getApplicationContext(),
					mTableView);
			mAdapter.setListener(mListener);
			if (mLvQuickOrder != null) {
				mLvQuickOrder.setAdapter(mAdapter);
			}
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * One ladder row: price text, market bid and offer volumes, the account's own unmatched buy
	 * and sell volumes with their orders, a color, and flags marking the row as selected for
	 * correction.
	 */
	public class ItemTradeQuickOrder {
		String Buy;
		String Sell;
		String Curent;
		String Bid;
		String Offer;
		int Color;
		DSOUnmatchedResult.ListItem mElement;
		ArrayList<DSOUnmatchedResult.ListItem> BuyElements;
		ArrayList<DSOUnmatchedResult.ListItem> SellElements;
		boolean BuyCorrect;
		boolean SellCorrect;

		public String getBuy() {
			return Buy;
		}

		public void setBuy(String buy) {
			Buy = buy;
		}

		public String getSell() {
			return Sell;
		}

		public void setSell(String sell) {
			Sell = sell;
		}

		public ArrayList<DSOUnmatchedResult.ListItem> getBuyElements() {
			return BuyElements;
		}

		public void setBuyElements(
				ArrayList<DSOUnmatchedResult.ListItem> buyElements) {
			BuyElements = buyElements;
		}

		public ArrayList<DSOUnmatchedResult.ListItem> getSellElements() {
			return SellElements;
		}

		public void setSellElements(
				ArrayList<DSOUnmatchedResult.ListItem> sellElements) {
			SellElements = sellElements;
		}

		public boolean isBuyCorrect() {
			return BuyCorrect;
		}

		public void setBuyCorrect(boolean buyCorrect) {
			BuyCorrect = buyCorrect;
		}

		public boolean isSellCorrect() {
			return SellCorrect;
		}

		public void setSellCorrect(boolean sellCorrect) {
			SellCorrect = sellCorrect;
		}

		public String getCurent() {
			return Curent;
		}

		public void setCurent(String curent) {
			Curent = curent;
		}

		public String getBid() {
			return Bid;
		}

		public void setBid(String bid) {
			Bid = bid;
		}

		public String getOffer() {
			return Offer;
		}

		public void setOffer(String offer) {
			Offer = offer;
		}

		public int getColor() {
			return Color;
		}

		public void setColor(int color) {
			Color = color;
		}

		public DSOUnmatchedResult.ListItem getElement() {
			return mElement;
		}

		public void setElement(DSOUnmatchedResult.ListItem element) {
			mElement = element;
		}

	}

	/**
	 * Callback the adapter uses to report clicks by column and ladder row.
	 */
	public interface ItemListener {
		void onItemLongClick(int col, int row);

		void onItemDoubleClick(int col, int row);
	}

	/**
	 * Marks the row picked on the clicked side and records it for cancel. Only rows that show an
	 * own order on that side can be picked. Buy takes the last entry of the row's buy list, and
	 * sell takes the row element.
	 */
	private void onLongClickItem(int col, int row) {
		if (mTableView != null && mTableView.size() > row && row >= 0) {
			mData = mTableView.get(row);
		}

		if (mData == null)
			return;
		switch (col) {
		case COL_BUY:
			if (!TextUtils.isEmpty(mData.getBuy())) {
				mData.setBuyCorrect(true);

				// The row element is the last order merged at this price, a sell when one
				// matched, so the buy side takes its own last order.
				DSOUnmatchedResult.ListItem listitem = mData.getBuyElements() == null ? null
						: mData.getBuyElements().get(mData.getBuyElements().size() - 1);
				// The picked row is added to the static selections; positionRow is never cleared
				// in this class.
				if (listitem != null) {
					mCurrentBuy = listitem;
					positionColBuy.add(row);
					positionRow.add(row);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case COL_SELL:
			if (!TextUtils.isEmpty(mData.getSell())) {
				mData.setSellCorrect(true);

				DSOUnmatchedResult.ListItem listitem = mData.getElement();
				if (listitem != null) {
					mCurrentSell = listitem;
					positionColSell.add(row);
					positionRow.add(row);
					mAdapter.notifyDataSetChanged();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * On the buy or sell column, a double click either resets a picked row, offers to correct the
	 * picked order, or offers a new order at the row price. A picked order goes to correction;
	 * with none picked, the volume field gives the new order's quantity.
	 */
	private void onDoubleClickItem(int col, int row) {
		if (mTableView != null && mTableView.size() > row && row >= 0) {
			mData = mTableView.get(row);
		}

		if (mData == null)
			return;
		switch (col) {
		case 1:
			break;
		case 3:
			break;
		case COL_BUY:

			if (mCurrentBuy != null) {
				// A second double click after a correction was offered resets the row: the flag is
				// cleared and the shown volume becomes the sum of the row's buy order quantities.
				if (mOrder == mCurrentBuy) {
					int bvol = 0;
					if (mData != null && mData.getBuyElements() != null
							&& mData.getBuyElements().size() > 0) {
						for (DSOUnmatchedResult.ListItem bItem : mData
								.getBuyElements()) {
							bvol = bvol + bItem.orderQuantity;
						}
					}

					mData.setBuyCorrect(false);
					mData.setBuy(String.valueOf(bvol));
					mOrder = null;
					mCurrentBuy = null;
				} else {

					// correct

					mOrder = mCurrentBuy;
					// The correction keeps the order's original quantity, not the volume field,
					// although the confirmation text shows the field.
					mQuantitiy = mOrder.orderQuantity;
					String description = "";
					if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
							&& mData != null && mData.getCurent() != null) {
						description = getResources().getString(
								R.string.order_code_confirm_title)
								+ " : "
								+ mDso301010_RECV.sCode
								+ "\n"
								+ getResources().getString(
										R.string.order_name_confirm_title)
								+ " : "
								+ mDso301010_RECV.sName
								+ "\n"
								+ getString(R.string.order_type_confirm_title)
								+ " : "
								+ getString(R.string.limit_order)
								+ "\n"
								+ getString(R.string.order_volume_confirm_title)
								+ " : "
								+ mTvVolume.getText().toString()
								+ "\n"
								+ getString(R.string.order_price_confirm_title)
								+ " : "
								+ mData.getCurent().replace(",", "")
								+ "\n"
								+ getString(R.string.order_buy_confirm_message);
					}
					showDialog(
							getString(R.string.order_correct_confirm_title),
							description,
							getString(R.string.cancel),
							null,
							getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									correct();
								}
							});
				}

			} else {
				// Packet Buy
				if (mTvVolume != null) {
					String str = mTvVolume.getText().toString();
					str = str.replace(",", "");
					mQuantitiy = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);

				}

				// A zero or empty volume ends here without any message.
				if (mQuantitiy <= 0) {

					return;
				}

				// The quantity is capped to the buyable limit. For example, "1,500" typed with
				// 1200 buyable sends 1200, while the dialog text still shows the field value.
				if (mPossibleBuy < mQuantitiy) {
					mQuantitiy = mPossibleBuy;
				}

				String description = "";
				if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
						&& mData != null && mData.getCurent() != null) {
					description = getResources().getString(
							R.string.order_code_confirm_title)
							+ " : "
							+ mDso301010_RECV.sCode
							+ "\n"
							+ getResources().getString(
									R.string.order_name_confirm_title)
							+ " : "
							+ mDso301010_RECV.sName
							+ "\n"
							+ getString(R.string.order_type_confirm_title)
							+ " : "
							+ getString(R.string.limit_order)
							+ "\n"
							+ getString(R.string.order_volume_confirm_title)
							+ " : "
							+ mTvVolume.getText().toString()
							+ "\n"
							+ getString(R.string.order_price_confirm_title)
							+ " : "
							+ mData.getCurent().replace(",", "")
							+ "\n"
							+ getString(R.string.order_buy_confirm_message);
				}
				showDialog(getString(R.string.order_buy_confirm_title),
						description, getString(R.string.cancel), null,
						getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								buy();

							}
						});

			}

			break;
		case COL_SELL:

			if (mCurrentSell != null) {
				if (mOrder == mCurrentSell) {
					int svol = 0;
					if (mData != null && mData.getSellElements() != null
							&& mData.getSellElements().size() > 0) {
						for (DSOUnmatchedResult.ListItem sItem : mData
								.getSellElements()) {
							svol = svol + sItem.orderQuantity;
						}
					}

					mData.setSellCorrect(false);
					mData.setSell(String.valueOf(svol));
					mOrder = null;
					mCurrentSell = null;
				} else {
					// correct
					mOrder = mCurrentSell;
					mQuantitiy = mOrder.orderQuantity;

					String description = "";
					if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
							&& mData != null && mData.getCurent() != null) {
						description = getResources().getString(
								R.string.order_code_confirm_title)
								+ " : "
								+ mDso301010_RECV.sCode
								+ "\n"
								+ getResources().getString(
										R.string.order_name_confirm_title)
								+ " : "
								+ mDso301010_RECV.sName
								+ "\n"
								+ getString(R.string.order_type_confirm_title)
								+ " : "
								+ getString(R.string.limit_order)
								+ "\n"
								+ getString(R.string.order_volume_confirm_title)
								+ " : "
								+ mTvVolume.getText().toString()
								+ "\n"
								+ getString(R.string.order_price_confirm_title)
								+ " : "
								+ mData.getCurent().replace(",", "")
								+ "\n"
								+ getString(R.string.order_correct_confirm_message);
					}
					showDialog(
							getString(R.string.order_correct_confirm_title),
							description,
							getString(R.string.cancel),
							null,
							getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									correct();
								}
							});
				}

			} else {
				// Packet Sell
				if (mTvVolume != null) {
					String str = mTvVolume.getText().toString();
					str = str.replace(",", "");
					mQuantitiy = TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);

				}

				if (mQuantitiy <= 0) {

					return;
				}

				// Selling is refused with a message when the sellable reply gave nothing for this
				// stock.
				if (mPossibleSell <= 0) {
					showDialog("", getString(R.string.sell_quantity_error_message), "", null,
							getString(R.string.confirm), null);
					return;
				}

				if (mPossibleSell < mQuantitiy) {
					mQuantitiy = mPossibleSell;
				}

				String description = "";
				if (mDso301010_RECV != null && mDso301010_RECV.mktnm != null
						&& mData != null && mData.getCurent() != null) {
					description = getResources().getString(
							R.string.order_code_confirm_title)
							+ " : "
							+ mDso301010_RECV.sCode
							+ "\n"
							+ getResources().getString(
									R.string.order_name_confirm_title)
							+ " : "
							+ mDso301010_RECV.sName
							+ "\n"
							+ getString(R.string.order_type_confirm_title)
							+ " : "
							+ getString(R.string.limit_order)
							+ "\n"
							+ getString(R.string.order_volume_confirm_title)
							+ " : "
							+ mTvVolume.getText().toString()
							+ "\n"
							+ getString(R.string.order_price_confirm_title)
							+ " : "
							+ mData.getCurent().replace(",", "")
							+ "\n"
							+ getString(R.string.order_sell_confirm_message);
				}
				showDialog(getString(R.string.order_sell_confirm_title),
						description, getString(R.string.cancel), null,
						getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sell();
							}
						});
			}

			break;
		default:
			break;
		}
	}

	private void onBuyCancelClick() {
		// Asks for confirmation, then cancels every buy order in each row selected by long click.
		if (mBuy == null || mBuy.size() <= 0)
			return;

		showDialog(getString(R.string.order_cancel_confirm_title),
				getString(R.string.order_cancel_confirm_message),
				getString(R.string.cancel), null, getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Buy Cancel
						if (mAccount == null)
							return;

						if (positionColBuy == null || positionColBuy.size() <= 0)
							return;

						// Sends one cancel for each buy order in each selected row, each for the
						// full order quantity at the order's price. A missing order number is sent
						// as "0".
						for (final int row : positionColBuy) {
							ArrayList<DSOUnmatchedResult.ListItem> buyElements = mTableView
									.get(row).getBuyElements();
							if (buyElements == null)
								continue;
							for (DSOUnmatchedResult.ListItem listitem : buyElements) {
							if (listitem != null) {
								int Qntty = listitem.orderQuantity;
								String priceOrder = String
										.valueOf(listitem.orderPrice);
								String orderNo = listitem.orderNo;
								if (TextUtils.isEmpty(orderNo))
									orderNo = "0";

								String Branch = listitem.branch;
								if (TextUtils.isEmpty(Branch))
									Branch = "";
								// Tab flag 3 cancels; correct() passes 2, buy() 0 and sell() 1.
								sendPacketOrderRequest(3, Qntty, priceOrder,
										orderNo, Branch, 2);
							}
							}

						}

					}
				});

	}

	private void onBuyMaxClick() {
		// Sets the volume to the buyable limit, rounded to the lot size by setVolume.
		String max = String.valueOf(mPossibleBuy);
		setVolume(max);
	}

	private void onCurrentClick() {
		// Scrolls the ladder back to the lowest matched offer or, failing that, to the reference
		// price.
		setCurrentPosition();
	}

	private void onSellMaxClick() {
		String max = String.valueOf(mPossibleSell);
		setVolume(max);
	}
	
	private void onSellCancelClick() {
		// Same as the buy cancel, for the sell orders of the selected sell rows.
		if (mSell == null || mSell.size() <= 0)
			return;

		showDialog(getString(R.string.order_cancel_confirm_title),
				getString(R.string.order_cancel_confirm_message),
				getString(R.string.cancel), null, getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sell Cancel
						if (mAccount == null)
							return;

						if (positionColSell == null || positionColSell.size() <= 0)
							return;

						for (final int row : positionColSell) {
							ArrayList<DSOUnmatchedResult.ListItem> sellElements = mTableView
									.get(row).getSellElements();
							if (sellElements == null)
								continue;
							for (DSOUnmatchedResult.ListItem listitem : sellElements) {
							if (listitem != null) {
								int Qntty = listitem.orderQuantity;
								String priceOrder = String
										.valueOf(listitem.orderPrice);
								String orderNo = listitem.orderNo;
								if (TextUtils.isEmpty(orderNo))
									orderNo = "0";

								String Branch = listitem.branch;
								if (TextUtils.isEmpty(Branch))
									Branch = "";
								sendPacketOrderRequest(3, Qntty, priceOrder,
										orderNo, Branch, 2);
							}
							}

						}
					}
				});

	}

	/**
	 * Scrolls so the matching row sits three rows below the top. For example, a match at row 5
	 * selects row 2, and a match at row 1 clamps to 0. The whole list is scanned, so the last
	 * matching row wins. The reference price is tried only when no row equals mLowestOffer.
	 */
	private void setCurrentPosition() {
		if (mTableView == null || mTableView.size() == 0)
			return;
		boolean isScroll = false;
		String curent = "";
		int pos = 0;
		for (int i = pos; i < mTableView.size(); i++) {
			curent = mTableView.get(i).getCurent();

			if (TextUtils.isEmpty(curent))
				continue;

			curent = curent.replace(",", "");
			if (mLowestOffer == Integer.parseInt(curent)) {
				pos = i - 3;
				if (pos < 0) {
					// clamp to the first row
					pos = 0;
				}
				if (mLvQuickOrder != null) {
					mLvQuickOrder.setSelection(pos);
				}
				isScroll = true;
			}
		}

		if (!isScroll) {
			for (int i = pos; i < mTableView.size(); i++) {
				curent = mTableView.get(i).getCurent();

				if (TextUtils.isEmpty(curent))
					continue;

				curent = curent.replace(",", "");
				if (mRefValue == Integer.parseInt(curent)) {
					pos = i - 3;

					if (pos < 0) {
						// clamp to the first row
						pos = 0;
					}

					if (mLvQuickOrder != null) {
						mLvQuickOrder.setSelection(pos);
					}
				}
			}
		}

	}

	/**
	 * Sends a new buy at the picked row's price with mQuantitiy and no order number or branch.
	 */
	private void buy() {
		String price = "0";
		if (mData != null && !TextUtils.isEmpty(mData.getCurent())) {
			price = mData.getCurent().replace(",", "");
		}

		sendPacketOrderRequest(0, mQuantitiy, price, "0", "", 0);

	}

	/**
	 * Sends a new sell at the picked row's price with mQuantitiy, already capped to the sellable
	 * limit by the double-click handler.
	 */
	private void sell() {
		int intOrderQtty = mQuantitiy;
		String price = "0";
		if (mData != null && !TextUtils.isEmpty(mData.getCurent())) {
			price = mData.getCurent().replace(",", "");
		}

		sendPacketOrderRequest(1, intOrderQtty, price, "0", "", 0);
	}

	/**
	 * Corrects mOrder at the picked row's price with mQuantitiy, which the double click set to the
	 * order's quantity. The order number falls back to "0" and the branch to empty.
	 */
	private void correct() {
		int quanlity = mQuantitiy;
		String price = "0";
		if (mData != null && !TextUtils.isEmpty(mData.getCurent())) {
			price = mData.getCurent().replace(",", "");
		}
		String orderNo = "0";
		String brand = "";

		if (mOrder != null) {
			if (!TextUtils.isEmpty(mOrder.orderNo))
				orderNo = mOrder.orderNo;

			if (mOrder.branch != null)
				brand = mOrder.branch;
		}

		sendPacketOrderRequest(2, quanlity, price, orderNo, brand, 1);
	}

	/**
	 * Creates the full-screen, non-cancelable progress dialog on the parent once and reuses it
	 * afterwards; it is always shown from the UI thread.
	 */
	void showDialogProgressRequestPacketDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mProgress == null) {
					mProgress = new Dialog(getParent(),
							android.R.style.Theme_Translucent_NoTitleBar);
					/*Show progress dialog*/
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				} else {
					mProgress.show();
				}
			}
		});
	}

	/**
	 * Checks on the calling thread whether the dialog is showing, then posts the dismissal to the
	 * UI thread.
	 */
	void dismissProgressDialog() {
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
	 * Action menu from R.array.action_quick_order. Entry 0 opens the manual quick order in this
	 * tab group. Entries 1 to 3 switch to tab 3 and open the account view on its tabs 1, 0 and 2,
	 * and only entry 1 passes the quick order class. Entry 4 opens stock information for
	 * Constant.mStockCode. Any exception is printed and the menu is not shown.
	 */
	private void showDialogAction() {
		try {
			final ArrayList<String> items = new ArrayList<String>(
					Arrays.asList(TradeQuickOrderActivity.this.getResources()
							.getStringArray(R.array.action_quick_order)));

			final Dialog mDialog = new Dialog(getParent());
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.popup);
			ListView list = (ListView) mDialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(),
					items);
			list.setAdapter(adapter);
			ListView ls = list;
			final TradeQuickOrderActivity mContext = this;

			ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					switch (position) {
					case 0:
						// Launch manual quick order
						Intent intent = new Intent(
								getApplicationContext(),
								TradeQuickOrderManualActivity.class);
						mTabGroupActivity.startChildActivity(
								TradeQuickOrderManualActivity.class
										.getSimpleName(),
								intent);
						break;
					case 1:
						intent = new Intent((Context) mContext,
								AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						intent.putExtra("EX_TRADE_ORDER_CLASS", Constant.ORDER_CLASS_QUICK);
						// The account view is started in the tab group returned by
						// MainAccountActivity.getInstant(); when that is null, only the tab switch
						// happens.
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivityPacket = MainAccountActivity
								.getInstant();
						if (tabGroupActivityPacket != null) {
							tabGroupActivityPacket
									.startChildActivity(
											AccountViewActivity.class
													.getSimpleName(), intent);
						}
						break;
					case 2:
						intent = new Intent((Context) mContext,
								AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivityAccount = MainAccountActivity
								.getInstant();
						if (tabGroupActivityAccount != null) {
							tabGroupActivityAccount
									.startChildActivity(
											AccountViewActivity.class
													.getSimpleName(), intent);
						}
						break;
					case 3: 
						intent = new Intent((Context) mContext,
								AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
								Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity tabGroupActivityAccountA = MainAccountActivity
								.getInstant();
						if (tabGroupActivityAccountA != null) {
							tabGroupActivityAccountA
									.startChildActivity(
											AccountViewActivity.class
													.getSimpleName(), intent);
						}
						break;
					case 4:
						// Launch stock info
						intent = new Intent((Context) mContext,
								StockInfomationViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_MARKET_INFO_DETAIL_CODE",
								Constant.mStockCode);

						((TabGroupActivity) getParent()).startChildActivity(
								StockInfomationViewActivity.class.getSimpleName(),
								intent);
					default:
						break;
					}

					// Every choice, including unknown positions, closes the menu.
					mDialog.dismiss();
				}
			});
			
			mDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
