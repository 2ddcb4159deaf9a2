/*
 * Drives a stock order screen with buy, sell and cancel tabs for one stock code held in sym, using
 * request and reply messages sent through sendMessage. Each resume asks a 301010 quote, and the
 * replies chain on: the 301010 reply stores the quote, re-registers live pushes and asks 301003;
 * the 301003 reply stores estimated prices and asks 690091; the 690091 reply fills the phone
 * fields and calls refresh. refresh sends the open tab's own query for buyable quantity, sellable
 * holdings or pending orders. Every reply is posted to mHandler and decoded in recivePacket on the
 * main thread, which branches on the number parsed from the packet name. The static
 * BTN_CURENT_SELECTED decides which tab's fields the shared methods read and write.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.CustomView.MyEditText;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Base.TNetmanResult;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301003_RECV;
import com.lorvidor.Protocol.DSO.DSO301003_SEND;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO690091_RECV;
import com.lorvidor.Protocol.DSO.DSO690091_SEND;
import com.lorvidor.Protocol.DSO.DSOAdvanceOrderHistoryQuery;
import com.lorvidor.Protocol.DSO.DSOAdvanceOrderHistoryResult;
import com.lorvidor.Protocol.DSO.DSOAdvanceOrderQuery;
import com.lorvidor.Protocol.DSO.DSOBuyableQuery;
import com.lorvidor.Protocol.DSO.DSOBuyableResult;
import com.lorvidor.Protocol.DSO.DSOOrderResult;
import com.lorvidor.Protocol.DSO.DSOSellableQuery;
import com.lorvidor.Protocol.DSO.DSOSellableResult;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 발주주문
 */

public class TradeAdvanceOrderActivity extends LorviDorActivity implements View.OnClickListener {
	private static final String TAG = TradeAdvanceOrderActivity.class.getSimpleName();

	/**
	 * Tab ids stored in BTN_CURENT_SELECTED; loadDefaulView draws any other value as the buy tab.
	 */
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_AMEND_SELECTED = 2;
	/**
	 * Static, so the chosen tab is shared by every instance of this activity in the process and
	 * outlives any one of them; onCreate overwrites it from the intent extra only when the intent
	 * has extras.
	 */
	private static int BTN_CURENT_SELECTED = BTN_BUY_SELECTED;

	/**
	 * What codes posted to mHandler: SHOW_TITLE redraws the price levels and RECIVEPACKET carries
	 * a reply's bytes to recivePacket.
	 */
	private static final int SHOW_TITLE = 0;
	private static final int RECIVE602020 = 2;
	private static final int RECIVEPACKET = 5;

	private TabGroupActivity tabGroupActivity;
	private Context mContext;
	private Button btnBuy, btnSell, btnAmend;
	private LinearLayout linearBuy, linearSell, linearAmend,linearLock;
	private Button btnaction;
	private TextView txtAccount;

	// Quote
	private String sym = "AAA";// 종목코드
	private ImageView btn_image_SearchCode;
	private TextView txt_title_name_code, txt_title_name_detail, txt_title_marketname, txt_title_change, txt_title_change_percent, txt_title_last_price, txt_quote_floor, txt_quote_floor_title,
			txt_quote_selling, txt_quote_selling_title, txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3, txt_quote_offer_1, txt_quote_offer_2, txt_quote_offer_3, txt_quote_oVol_1,
			txt_quote_oVol_2, txt_quote_oVol_3, txt_quote_bVol_1, txt_quote_bVol_2, txt_quote_bVol_3;

	// View Buy
	private Button btn_order_buy_type, btn_order_buy_max, btn_order_buy_estimated, btn_order_buy_buy, btn_order_buy_clear;
	private EditText edit_order_buy_phone;
	private TextView txt_order_buy_quantity_order;
	private MyEditText edit_order_buy_price, edit_order_buy_volume;

	// View Sell
	private Button btn_order_sell_type, btn_order_sell_max, btn_order_sell_estimated, btn_order_sell_sell, btn_order_sell_clear;
	private EditText edit_order_sell_phone;
	private TextView txt_order_sell_quantity_order;
	private MyEditText edit_order_sell_price, edit_order_sell_volume;

	// View Amend
	private String amendAccountSubNo = null;
	/**
	 * Set from the intent in onCreate and by setOrderNum; the order-history reply nulls it when no
	 * returned order has this number, and sendOrderRequest parses it for a cancel.
	 */
	private String amendOrderNo = null;
	private String amendOrderDate = "";
	private Button btn_order_amend_type, btn_order_amend_cancel;
	private TextView txt_order_amend_number_order;
	private MyEditText edit_order_amend_price, edit_order_amend_volume;

	/**
	 * Index of the order picked in the order-number dialog or matched from the history reply;
	 * listAmendNo and orderHistoryList share this index.
	 */
	private int indexCorrectNum = 0;
	private byte[] bytePacketRecive = null;

	/**
	 * Master record of sym from JStatus, read for its SEPERATOR entry to choose order types,
	 * volume limits and price steps; looked up again only while it is empty.
	 */
	private HashMap<String, Object> market = new HashMap<String, Object>();
	/**
	 * Order-type labels offered by showDialogType. getListCommandType refills it by market and
	 * setOrderNum cuts it to the picked order's one type; index 0 is what setCommandType puts on
	 * the type button.
	 */
	private ArrayList<String> listCommandType = new ArrayList<String>();
	/**
	 * Order numbers as text, built in the same order as orderHistoryList, so one index selects the
	 * same order in both lists.
	 */
	private ArrayList<String> listAmendNo = new ArrayList<String>();

	/**
	 * Codes registered for live pushes; after each 301010 reply it holds only sym, and the
	 * previous content is unregistered before it is replaced.
	 */
	private ArrayList<String> itemsAuto = new ArrayList<String>();

	/**
	 * Latest quote for sym from the 301010 reply, replaced by merged copies on live pushes; its
	 * sCode, last, floor, ceiling and price levels feed the queries, checks and quote cells.
	 */
	private DSO301010_RECV mDataDSO301010_RECV = new DSO301010_RECV();
	private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>();
	private ArrayList<DSO301010_HL_YEAR> mDataDSO301010_HL_YEAR = new ArrayList<DSO301010_HL_YEAR>();
	/**
	 * Sellable holdings gathered across paged replies; cleared before the first page is asked.
	 */
	private ArrayList<DSOSellableResult.ListItem> mDataDSOSellableResultList = new ArrayList<DSOSellableResult.ListItem>();

	/**
	 * Pending orders gathered across paged history replies; refresh clears it on the cancel tab
	 * before the first page is asked.
	 */
	private ArrayList<DSOAdvanceOrderHistoryResult.ListItem> orderHistoryList = new ArrayList<DSOAdvanceOrderHistoryResult.ListItem>();

	/**
	 * US locale groups thousands with commas, e.g. 12500 is shown as 12,500, independent of the
	 * device language.
	 */
	private NumberFormat number = NumberFormat.getNumberInstance(Locale.US);
	private String phone = "";
	private String price = "";
	/**
	 * Estimated ceiling and floor from the 301003 reply; they stay 0 until that reply arrives, so
	 * the estimate buttons show 0 before then.
	 */
	private int estimatedCeiling = 0;
	private int estimatedFloor = 0;
	/**
	 * Set once every sellable page has arrived; loadDefaulView and an account switch set it back
	 * to false.
	 */
	private Boolean isload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order);
		mContext = this;
	
		// Views must be bound before the extras are applied, because the amend price and volume
		// fields are written below.
		initView();

		if (getIntent().getExtras() != null) {
			try {
				// Takes the tab from the extra, falling back to the buy tab; without any extras
				// the static value left by an earlier instance stays.
				BTN_CURENT_SELECTED = getIntent().getExtras().getInt("EX_TRADE_ORDER_TAB_SELECTED", BTN_BUY_SELECTED);
				String stockcode = getIntent().getStringExtra("current price code");
				// An empty or missing code keeps the current sym; a given code also becomes
				// Constant.searchSym, so onResume does not switch away from it.
				if(!TextUtils.isEmpty(stockcode)){
					sym = stockcode;
				    Constant.searchSym = sym;
				}
				
				int sOrderNum = getIntent().getExtras().getInt("EX_TRADE_ORDER_ORDER_NO", 0);
				// Stored even when the extra is missing, giving "0"; the history reply later
				// clears it when no pending order has that number.
				amendOrderNo = Integer.toString(sOrderNum);
				// Only a positive order number seeds the cancel form with the caller's price,
				// volume and order date.
				if (sOrderNum > 0) {
					int sPrice = getIntent().getExtras().getInt("EX_TRADE_ORDER_PRICE", 0);
					int sVolume = getIntent().getExtras().getInt("EX_TRADE_ORDER_VOLUME", 0);
					amendOrderDate = getIntent().getStringExtra("EX_TRADE_ORDER_DATE");

					edit_order_amend_price.setText(Utils.formatInteger(sPrice));
					edit_order_amend_volume.setText(Utils.formatInteger(sVolume));
				}

				int indexAccount = getIntent().getExtras().getInt("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);

				// -1 means no account was passed, so the default account is chosen; otherwise the
				// caller's account index is selected before any query reads Account.
				if (indexAccount == -1) {
					Account.setDefauld();
				} else {
					Account.setIndexAccount(indexAccount);
				}

			} catch (Exception e) {
				// Any failure while reading extras is only printed; the screen continues with
				// whatever was set before the failure.
				e.printStackTrace();
			}
		}
		// Registers one listener on the shared push socket; each push is matched against the shown
		// code before it changes any state.
		SocketManagerAuto.getInstance(TradeAdvanceOrderActivity.this).sendMessage(null, autoListener = new MessageListener() {
			public void onMessage(boolean result, String ip, byte[] data) {

				if (result) {
					// The byte at offset 21 picks the push layout: 0x11 is decoded as AUTO11, 0x12
					// as AUTO12, and any other value is ignored.
					if (data[21] == 0x11) {

						AUTO11 auto11 = new AUTO11();
						auto11.decoding(data);
						// Matches against the code shown in the title view rather than sym, so
						// pushes apply only after showTitle has drawn a quote; case is ignored and
						// the push code is trimmed.
						if (txt_title_name_code.getText().toString().equalsIgnoreCase(auto11.ShortCode.toUpperCase().trim()) && mDataDSO301010_RECV != null) {
							// mergeFromAuto returns the quote to keep, which replaces the stored
							// one; last price, change and rate are then written straight into the
							// title views.
							DSO301010_RECV dso = mDataDSO301010_RECV.mergeFromAuto(auto11);
							mDataDSO301010_RECV = dso;
							txt_title_last_price.setText(number.format(auto11.Last.getValue()));  //현재가
					    	txt_title_change.setText(number.format(auto11.Change.getValue())); //변동가
					    	txt_title_change_percent.setText(Utils.formatPriceRate(auto11.Rate)); //변동률
							// SHOW_TITLE runs showQuote on the handler, which redraws the three
							// levels and their colours from the merged quote.
							mHandler.sendEmptyMessage(SHOW_TITLE);
						}

					} else if (data[21] == 0x12) {

						AUTO12 auto12 = new AUTO12();
						auto12.decoding(data);
						if (txt_title_name_code.getText().toString().equalsIgnoreCase(auto12.ShortCode.toUpperCase().trim()) && mDataDSO301010_RECV != null) {
							DSO301010_RECV src = mDataDSO301010_RECV;
							// AUTO12 additionally needs an exact, case-sensitive match with the
							// stored quote's sCode before merging, and it redraws only the price
							// levels.
							if (src.sCode.equals(auto12.ShortCode)) {
								DSO301010_RECV dso = src.mergeFromAuto(auto12);
								mDataDSO301010_RECV = dso;

								mHandler.sendEmptyMessage(SHOW_TITLE);

							}
						}
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Adopts Constant.searchSym when it is non-empty and differs from sym or from the code on
		// screen, e.g. coming back from the search screen with another code reloads that code.
		if ((!sym.equals(Constant.searchSym) || !sym.equals(txt_title_name_code.getText().toString().trim())) && !Constant.searchSym.equals("")) {
			if (Constant.searchSym != "") {
				sym = Constant.searchSym;
				// Reloads the master record for the new sym so the SEPERATOR-based type list,
				// volume limit and price step follow the new stock.
				market = getMarketCode();
			} else {
				Constant.searchSym = sym;
				market = getMarketCode();

			}

		}

		// Redraws the tab state and asks a fresh 301010 quote on every resume, which restarts the
		// reply chain that ends in refresh.
		loadDefaulView();
		send_301010();
		
	}

	private void initView() {
		// Dialogs and child screens are opened through this parent tab group rather than through
		// this activity.
		tabGroupActivity = (TabGroupActivity) getParent();

		// Each view is looked up only while its field is still null, so a second call keeps the
		// bound views and only registers the listeners again.
		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.trade_order_advance_button_view_buy);
		}
		btnBuy.setOnClickListener(this);
		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.trade_order_advance_button_view_sell);
		}
		btnSell.setOnClickListener(this);
		if (btnAmend == null) {
			btnAmend = (Button) findViewById(R.id.trade_order_advance_button_view_amend);
		}
		btnAmend.setOnClickListener(this);
		if (linearBuy == null) {
			linearBuy = (LinearLayout) findViewById(R.id.trade_order_advance_linear_buy);
		}
		if (linearSell == null) {
			linearSell = (LinearLayout) findViewById(R.id.trade_order_advance_linear_sell);
		}
		if (linearAmend == null) {
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_advance_linear_amend);
		}
		if (linearLock == null) {
			linearLock = (LinearLayout) findViewById(R.id.trade_order_advance_linear_lock);
			// The lock panel is hidden only on its first lookup.
			linearLock.setVisibility(View.GONE);
		}
		//action menu
		if (btnaction == null) {
			btnaction = (Button) findViewById(R.id.trade_order_advance_btn_action);
		}
		btnaction.setOnClickListener(this);
		if (txtAccount == null) {
			txtAccount = (TextView) findViewById(R.id.trade_order_advance_textview_account);
		}
		txtAccount.setOnClickListener(this);
		
		// Quote
		if (btn_image_SearchCode == null) {
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_advance_image_button_search);
		}
		btn_image_SearchCode.setOnClickListener(this);
		if (txt_title_name_code == null) {
			txt_title_name_code = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name);
		}
		if (txt_title_name_detail == null) {
			txt_title_name_detail = (TextView) findViewById(R.id.trade_order_advance_txt_stock_name_detail);
		}
		if (txt_title_marketname == null) {
			txt_title_marketname = (TextView) findViewById(R.id.trade_order_advance_txt_stock_market_name);
		}
		if (txt_title_change == null) {
			txt_title_change = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change);
		}
		if (txt_title_change_percent == null) {
			txt_title_change_percent = (TextView) findViewById(R.id.trade_order_advance_txt_stock_current_price_change_percent);
		}
		if (txt_title_last_price == null) {
			txt_title_last_price = (TextView) findViewById(R.id.trade_order_advance_txt_stock_last_price);
		}
		if (txt_quote_selling == null) {
			txt_quote_selling = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling);
		}
		if (txt_quote_selling_title == null) {
			txt_quote_selling_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_ceiling_title);
		}
		// This listener, like those on the floor, bid and offer cells, is replaced by the
		// price-copy listener set at the end of this method, so onClick never receives these
		// views.
		txt_quote_selling.setOnClickListener(this);
		if (txt_quote_floor == null) {
			txt_quote_floor = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor);
		}
		txt_quote_floor.setOnClickListener(this);
		if (txt_quote_floor_title == null) {
			txt_quote_floor_title = (TextView) findViewById(R.id.trade_order_advance_txt_quote_floor_title);
		}
		if (txt_quote_offer_1 == null) {
			txt_quote_offer_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_1);
		}
		txt_quote_offer_1.setOnClickListener(this);
		if (txt_quote_offer_2 == null) {
			txt_quote_offer_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_2);
		}
		txt_quote_offer_2.setOnClickListener(this);
		if (txt_quote_offer_3 == null) {
			txt_quote_offer_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_offer_3);
		}
		txt_quote_offer_3.setOnClickListener(this);
		if (txt_quote_oVol_1 == null) {
			txt_quote_oVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_1);
		}
		if (txt_quote_oVol_2 == null) {
			txt_quote_oVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_2);
		}
		if (txt_quote_oVol_3 == null) {
			txt_quote_oVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_oVol_3);
		}
		if (txt_quote_bid_1 == null) {
			txt_quote_bid_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_1);
		}
		txt_quote_bid_1.setOnClickListener(this);
		if (txt_quote_bid_2 == null) {
			txt_quote_bid_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_2);
		}
		txt_quote_bid_2.setOnClickListener(this);
		if (txt_quote_bid_3 == null) {
			txt_quote_bid_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bid_3);
		}
		txt_quote_bid_3.setOnClickListener(this);
		if (txt_quote_bVol_1 == null) {
			txt_quote_bVol_1 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_1);
		}
		if (txt_quote_bVol_2 == null) {
			txt_quote_bVol_2 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_2);
		}
		if (txt_quote_bVol_3 == null) {
			txt_quote_bVol_3 = (TextView) findViewById(R.id.trade_order_advance_txt_quote_bVol_3);
		}

		// View Buy
		if (btn_order_buy_type == null) {
			btn_order_buy_type = (Button) findViewById(R.id.trade_order_advance_button_buy_type);
		}
		btn_order_buy_type.setOnClickListener(this);
		if (edit_order_buy_volume == null) {
			edit_order_buy_volume = (MyEditText) findViewById(R.id.trade_order_advance_edittext_buy_volume);
		}
		// Each text change passes the typed volume through setVolume, which applies the market's
		// limit and lot rounding and writes the result back.
		edit_order_buy_volume.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			public void onTextChange(String text) {
				setVolume(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString())), edit_order_buy_volume);
			}
		});
		if (btn_order_buy_max == null) {
			btn_order_buy_max = (Button) findViewById(R.id.trade_order_advance_button_buy_max);
		}
		btn_order_buy_max.setOnClickListener(this);
		if (edit_order_buy_price == null) {
			edit_order_buy_price = (MyEditText) findViewById(R.id.trade_order_advance_edittext_buy_price);
		}
		// Each text change passes the typed price through setPrice, which snaps it to the market's
		// price step and writes it back.
		edit_order_buy_price.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			public void onTextChange(String text) {
				setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString())), edit_order_buy_price);
			}
		});
		if (btn_order_buy_estimated == null) {
			btn_order_buy_estimated = (Button) findViewById(R.id.trade_order_advance_button_buy_estimated_short);
		}
		btn_order_buy_estimated.setOnClickListener(this);
		if (edit_order_buy_phone == null) {
			edit_order_buy_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_buy_phone);
		}
		if (txt_order_buy_quantity_order == null) {
			txt_order_buy_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_buy_quantity_order);
		}
		if (btn_order_buy_buy == null) {
			btn_order_buy_buy = (Button) findViewById(R.id.trade_order_advance_button_buy_buy);
		}
		btn_order_buy_buy.setOnClickListener(this);
		if (btn_order_buy_clear == null) {
			btn_order_buy_clear = (Button) findViewById(R.id.trade_order_advance_button_buy_clear);
		}
		btn_order_buy_clear.setOnClickListener(this);

		// View Sell
		if (btn_order_sell_type == null) {
			btn_order_sell_type = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_type);
		}
		btn_order_sell_type.setOnClickListener(this);
		if (edit_order_sell_volume == null) {
			edit_order_sell_volume = (MyEditText) findViewById(R.id.trade_order_advance_edittext_sell_sell_volume);
		}
		// Same volume handling as the buy field, applied to the sell volume.
		edit_order_sell_volume.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			public void onTextChange(String text) {
				setVolume(Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString())), edit_order_sell_volume);
			}
		});
		if (btn_order_sell_max == null) {
			btn_order_sell_max = (Button) findViewById(R.id.trade_order_advance_button_sell_sell_max);
		}
		btn_order_sell_max.setOnClickListener(this);
		if (edit_order_sell_price == null) {
			edit_order_sell_price = (MyEditText) findViewById(R.id.trade_order_advance_edittext_sell_sell_price);
		}
		// Same price handling as the buy field, applied to the sell price.
		edit_order_sell_price.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			public void onTextChange(String text) {
				setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_sell_price.getText().toString())), edit_order_sell_price);
			}
		});
		if (btn_order_sell_estimated == null) {
			btn_order_sell_estimated = (Button) findViewById(R.id.trade_order_advance_button_sell_estimated_short);
		}
		btn_order_sell_estimated.setOnClickListener(this);
		if (edit_order_sell_phone == null) {
			edit_order_sell_phone = (EditText) findViewById(R.id.trade_order_advance_edittext_sell_phone);
		}
		if (txt_order_sell_quantity_order == null) {
			txt_order_sell_quantity_order = (TextView) findViewById(R.id.trade_order_advance_txt_sell_sell_able_quantity);
		}
		if (btn_order_sell_sell == null) {
			btn_order_sell_sell = (Button) findViewById(R.id.trade_order_advance_button_sell_sell);
		}
		btn_order_sell_sell.setOnClickListener(this);
		if (btn_order_sell_clear == null) {
			btn_order_sell_clear = (Button) findViewById(R.id.trade_order_advance_button_sell_clear);
		}
		btn_order_sell_clear.setOnClickListener(this);

		// View Amend
		if (btn_order_amend_type == null) {
			btn_order_amend_type = (Button) findViewById(R.id.trade_order_advance_btn_amend_amend_type);
		}
		btn_order_amend_type.setOnClickListener(this);
		if (edit_order_amend_volume == null) {
			// The amend fields get no change listener, so refresh and setOrderNum can write them
			// without any re-snapping.
			edit_order_amend_volume = (MyEditText) findViewById(R.id.trade_order_advance_edittext_amend_amend_volume);
		}
		if (edit_order_amend_price == null) {
			edit_order_amend_price = (MyEditText) findViewById(R.id.trade_order_advance_edittext_amend_amend_price);
		}
		if (txt_order_amend_number_order == null) {
			txt_order_amend_number_order = (TextView) findViewById(R.id.trade_order_advance_txt_amend_order_no);
		}
		txt_order_amend_number_order.setOnClickListener(this);
		if (btn_order_amend_cancel == null) {
			btn_order_amend_cancel = (Button) findViewById(R.id.trade_order_advance_button_amend_cancel);
		}
		btn_order_amend_cancel.setOnClickListener(this);

		// Tapping a ceiling, floor, bid or offer cell copies its shown text into the price field
		// of the open tab.
		for (TextView tv : new TextView[] { txt_quote_selling, txt_quote_floor, txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3, txt_quote_offer_1, txt_quote_offer_2, txt_quote_offer_3 }) {
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
						// On the buy tab refresh runs first, resetting the volume to 0 and
						// resending the buyable query with the old price; only then is the tapped
						// price written.
						refresh();
						edit_order_buy_price.setText(tv.getText().toString());
					} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
						edit_order_sell_price.setText(tv.getText().toString());
					} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
						edit_order_amend_price.setText(tv.getText().toString());
					}
				}
			});
		}
	}

	/**
	 * Shows the open tab's panel and colours its button; the sell and cancel tabs are locked until
	 * their replies enable controls again. It also resets isload and redraws the account label.
	 */
	private void loadDefaulView() {
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			// Sell controls stay disabled until the sellable reply finds a positive quantity for
			// the code on screen.
			lock();
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnAmend_Selected));
			// Cancel controls stay disabled until the order-history reply returns at least one
			// order.
			lock();
		}else{
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}

		isload = false;
		txtAccount.setText(Account.getTextAccountMenu());

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_order_advance_btn_action:
			showDialogAction();
			break;

		case R.id.trade_order_advance_button_view_buy:
			// The static selection is set before refresh, since refresh and every field reader
			// branch on it.
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
			refresh();
			break;

		case R.id.trade_order_advance_button_view_sell:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			refresh();
			break;

		case R.id.trade_order_advance_button_view_amend:
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			refresh();
			break;
		// ===Title===========================================
		case R.id.trade_order_advance_image_button_search:
			showSearchStockView();
			break;
		// ========BUY==================================
		case R.id.trade_order_advance_button_buy_type: // 주문유형
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;

		case R.id.trade_order_advance_button_buy_estimated_short: // 예상체결
			// Replaces the ceiling and floor cells with the estimates from 301003 under estimate
			// titles; the next showTitle rewrites the values but leaves these titles.
			txt_quote_floor_title.setText(getResources().getString(R.string.estimated_floor));
			txt_quote_floor.setText(number.format(estimatedFloor));
			txt_quote_selling_title.setText(getResources().getString(R.string.estimated_ceiling));
			txt_quote_selling.setText(number.format(estimatedCeiling));
			break;

		case R.id.trade_order_advance_button_buy_buy: // 매수
			// Only an empty field or the exact text "0" counts as no volume and gets the warning
			// instead of the confirm dialog.
			if (edit_order_buy_volume.getText().toString().equalsIgnoreCase("") || edit_order_buy_volume.getText().toString().equalsIgnoreCase("0")) {
				String strTitle = "";
				String strMess = getResources().getString(R.string.volume_enter_message);
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(strTitle);
				alert.setMessage(strMess);
				alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.create().show();
			} else {
				// Builds a check list of code, name, type, volume and price, one per line, shown
				// before the order is sent.
				String strTitle = getResources().getString(R.string.order_code_confirm_title) + " : ";
				strTitle += txt_title_name_code.getText() + "\n";

				strTitle += getResources().getString(R.string.order_name_confirm_title) + " : ";
				strTitle += txt_title_name_detail.getText() + "\n";

				strTitle += getResources().getString(R.string.order_type_confirm_title) + " : ";
				strTitle += btn_order_buy_type.getText().toString() + "\n";

				strTitle += getResources().getString(R.string.order_volume_confirm_title) + " : ";
				strTitle += edit_order_buy_volume.getText() + "\n";

				strTitle += getResources().getString(R.string.order_price_confirm_title) + " : ";
				strTitle += edit_order_buy_price.getText() + "\n";
				// 매수
				strTitle += getResources().getString(R.string.order_buy_confirm_message);

				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_buy_confirm_title));
				// The positive button carries the cancel label and only closes; the negative
				// button carries the confirm label and sends the buy order.
				alert.setMessage(strTitle).setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { // 취소버튼
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { // 확인버튼
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendBuy();
							}
						});
				alert.create().show();
			}
			break;

		case R.id.trade_order_advance_button_buy_clear: // 취소
			// Clearing resets the type to its first entry, puts the last price back through
			// setPrice so it is snapped, and zeroes the volume and buyable label before
			// refreshing.
			setCommandType();
			if (mDataDSO301010_RECV != null) {
				setPrice(mDataDSO301010_RECV.last.getValue(), edit_order_buy_price);
			}
			edit_order_buy_volume.setText("0");
			txt_order_buy_quantity_order.setText("0");
			refresh();
			break;

		case R.id.trade_order_advance_button_buy_max: // 최대
			// Copies the buyable quantity shown in the label into the volume through setVolume, so
			// the market's limit and rounding still apply, e.g. 1234 becomes 1230 for
			// HochiminhStock.
			setVolume(Integer.parseInt(Utils.ConverstoString(txt_order_buy_quantity_order.getText().toString())), edit_order_buy_volume);
			break;

		// ========SELL==================================
		case R.id.trade_order_advance_button_sell_sell_type: // 주문유형
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;

		// Same volume check and summary as the buy order, sending through sendSell on confirm.
		case R.id.trade_order_advance_button_sell_sell: // 매도
			if (edit_order_sell_volume.getText().toString().equalsIgnoreCase("") || edit_order_sell_volume.getText().toString().equalsIgnoreCase("0")) {
				String strTitle = "";
				String strMess = getResources().getString(R.string.volume_enter_message);
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(strTitle);
				alert.setMessage(strMess);
				alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
				alert.create().show();
			} else {
				String strTitle = getResources().getString(R.string.order_code_confirm_title) + " : ";
				strTitle += txt_title_name_code.getText() + "\n";

				strTitle += getResources().getString(R.string.order_name_confirm_title) + " : ";
				strTitle += txt_title_name_detail.getText() + "\n";

				strTitle += getResources().getString(R.string.order_type_confirm_title) + " : ";
				strTitle += btn_order_sell_type.getText().toString() + "\n";

				strTitle += getResources().getString(R.string.order_volume_confirm_title) + " : ";
				strTitle += edit_order_sell_volume.getText() + "\n";

				strTitle += getResources().getString(R.string.order_price_confirm_title) + " : ";
				strTitle += edit_order_sell_price.getText() + "\n";
				// 매도
				strTitle += getResources().getString(R.string.order_sell_confirm_message);

				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle(getResources().getString(R.string.order_sell_confirm_title));
				alert.setMessage(strTitle).setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { // 취소버튼
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { // 확인버튼
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendSell();
							}
						});
				alert.create().show();
			}
			break;

		case R.id.trade_order_advance_button_sell_clear: // 취소
			// Only the volume is reset here; refresh then resets the type and reloads the sellable
			// data.
			edit_order_sell_volume.setText("0");
			refresh();
			break;

		case R.id.trade_order_advance_button_sell_sell_max: // 최대
			// Copies the sellable quantity into the volume with the same limit and rounding as
			// buying.
			setVolume(Integer.parseInt(Utils.ConverstoString(txt_order_sell_quantity_order.getText().toString())), edit_order_sell_volume);
			break;
		case R.id.trade_order_advance_button_sell_estimated_short: // 예상체결
			if (btn_order_sell_estimated.isEnabled()) {
				txt_quote_floor_title.setText(getResources().getString(R.string.estimated_floor));
				txt_quote_floor.setText(number.format(estimatedFloor));
				txt_quote_selling_title.setText(getResources().getString(R.string.estimated_ceiling));
				txt_quote_selling.setText(number.format(estimatedCeiling));
			}
			break;

		// ========AMEND==================================
		case R.id.trade_order_advance_btn_amend_amend_type: // 주문유형
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;
		// Lists the order numbers from the last history reply; nothing opens while that list is
		// empty.
		case R.id.trade_order_advance_txt_amend_order_no: // 주문번호
			showDialogOrderNo();
			break;
		case R.id.trade_order_advance_button_amend_cancel: // 취소
			// Cancel summary; the price line is added only when the type label maps to code 01,
			// the limit order.
			String strTitle = getResources().getString(R.string.order_code_confirm_title) + " : ";
			strTitle += txt_title_name_code.getText() + "\n";

			strTitle += getResources().getString(R.string.order_name_confirm_title) + " : ";
			strTitle += txt_title_name_detail.getText() + "\n";

			strTitle += getResources().getString(R.string.order_type_confirm_title) + " : ";
			strTitle += btn_order_amend_type.getText().toString() + "\n";

			strTitle += getResources().getString(R.string.order_volume_confirm_title) + " : ";
			strTitle += edit_order_amend_volume.getText() + "\n";

			if (getCodeCommandType(btn_order_amend_type).equals("01")) {
				strTitle += getResources().getString(R.string.order_price_confirm_title) + " : ";
				strTitle += edit_order_amend_price.getText() + "\n";
			}
			// 취소
			strTitle += getResources().getString(R.string.order_cancel_confirm_message);
			AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
			alert.setTitle(getResources().getString(R.string.order_cancel_confirm_title));
			alert.setMessage(strTitle).setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() { // 취소버튼
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					}).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { // 확인버튼
						@Override
						public void onClick(DialogInterface dialog, int which) {
							sendCancel();
						}
					});
			alert.create().show();
			break;
		case R.id.trade_order_advance_textview_account: // 계좌번호
			showDialogAccount();
			break;
		default:
			break;

		}
	}

	/**
	 * Redraws the tab, resets its inputs and sends the query that fills it: buyable quantity for
	 * buy, sellable holdings for sell, pending orders for cancel. Sell and cancel stop after
	 * clearing their lists when no account is set.
	 */
	private void refresh() {

		loadDefaulView();
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			setCommandType();

			edit_order_buy_volume.setText("0");
			
			loadDSO();
		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			
			setCommandType();
			edit_order_sell_volume.setText("0");
			// Entering the sell tab also zeroes the buy volume and buyable label, so buy values do
			// not carry over.
			txt_order_buy_quantity_order.setText("0");
			edit_order_buy_volume.setText("0");

			if(isload){
				mHandler.sendEmptyMessage(RECIVE602020);
				
			}else{
				// Cleared before the first page because each sellable reply appends to this list.
				mDataDSOSellableResultList.clear();
				if (Account.isEmtyAccount())
					return;
				loadSellable();
			}
			

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			setCommandType();

			txt_order_amend_number_order.setText("");
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");

			// Cleared for the same reason: history pages append until a reply has no next page.
			orderHistoryList.clear();

			if (Account.isEmtyAccount())
				return;

			loadOrderHistory();
		}

	}

	/**
	 * Asks the buyable quantity for the stored quote's code at the entered buy price and volume;
	 * nothing is sent without an account or before a quote has arrived.
	 */
	private void loadDSO() {
		if (!Account.isEmtyAccount()) {
			if (mDataDSO301010_RECV != null) {
				DSOBuyableQuery buyableQuery = new DSOBuyableQuery();
				// The account field is the account number followed directly by its sub number.
				buyableQuery.setAccount(Account.getAccountNo() + Account.getSubNo());
				buyableQuery.setBank(Account.getBankcd());
				buyableQuery.setCode(mDataDSO301010_RECV.sCode);
				buyableQuery.setCodeType("01");
				buyableQuery.setMarket("01");
				try {
					// A field that does not parse is printed and its setter skipped, so the query
					// still goes out with the remaining fields.
					buyableQuery.setQuantity(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString())));
					buyableQuery.setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				buyableQuery.setMarginType("00");// 신용구분

				// If encoding fails nothing is sent and only the trace is printed.
				byte[] body = null;
				try {
					body = buyableQuery.getBytes();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (body != null) {
					// The reply travels to mHandler with its own bytes and is decoded in
					// recivePacket as 601004 or 602010.
					sendMessage(body, new MessageListener() {
						public void onMessage(boolean result, String ip, byte[] data) {
							bytePacketRecive = data;
							mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
						}
					});
				}
			}
		}
	}

	/**
	 * Asks one page of sellable holdings for today's date, at most 19 rows per page; recivePacket
	 * calls it again while a reply says more pages follow.
	 */
	private void loadSellable() {
		if (!Account.isEmtyAccount()) {
			DSOSellableQuery sellableQuery = new DSOSellableQuery();
			sellableQuery.setAccount(Account.getAccountNo() + Account.getSubNo());
			sellableQuery.setPassword(Account.getPass());

			String strFormat = "yyyyMMdd";
			// Date as yyyyMMdd in the US locale, so the digits do not depend on the device
			// language.
			SimpleDateFormat dateFormat = new SimpleDateFormat(strFormat, Locale.US);
			Date date = new Date();
			sellableQuery.setDate(dateFormat.format(date));
			sellableQuery.setReadCount(19);

			byte[] body = null;
			try {
				body = sellableQuery.getBytes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (body != null) {
				sendMessage(body, new MessageListener() {
					public void onMessage(boolean result, String ip, byte[] data) {
						bytePacketRecive = data;
						mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
					}
				});
			}
		}
	}

	/**
	 * Asks one page of pending orders for the quoted code with market and side both set to 0 and
	 * up to 19 rows; recivePacket calls it again while hasNext is true.
	 */
	private void loadOrderHistory() {
		if (!Account.isEmtyAccount()) {
			if (mDataDSO301010_RECV != null) {
				DSOAdvanceOrderHistoryQuery orderHistoryQuery = new DSOAdvanceOrderHistoryQuery();
				orderHistoryQuery.setAccount(Account.getAccountNo() + Account.getSubNo());
				orderHistoryQuery.setCode(mDataDSO301010_RECV.sCode);
				orderHistoryQuery.setMarket("0");
				orderHistoryQuery.setSellbuy("0");
				orderHistoryQuery.setReadCount(19);

				byte[] body = null;
				try {
					body = orderHistoryQuery.getBytes();
				} catch (Exception e) {
				}
				if (body != null) {
					sendMessage(body, new MessageListener() {
						public void onMessage(boolean result, String ip, byte[] data) {
							bytePacketRecive = data;
							mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
						}
					});
				}
			}
		}
	}

	/**
	 * Builds one order from the open tab's fields and sends it; tabFlag is 0 from sendBuy, 1 from
	 * sendSell and 3 from sendCancel. Nothing is sent without an account.
	 */
	private void sendOrderRequest(int tabFlag) {
		if (!Account.isEmtyAccount()) {
			DSOAdvanceOrderQuery advancedOrderQuery = new DSOAdvanceOrderQuery();

			advancedOrderQuery.setTabFlag(tabFlag);
			advancedOrderQuery.setAccount(Account.getAccountNo() + Account.getSubNo());
			advancedOrderQuery.setPassword(Account.getPass());
			advancedOrderQuery.setCode(sym);

			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				// The type label is mapped to its order-type code by getCodeCommandType, e.g. ATC
				// becomes 04 and an unknown label 0.
				advancedOrderQuery.setOrderType(getCodeCommandType(btn_order_buy_type));

				advancedOrderQuery.setQuantity(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString())));
				advancedOrderQuery.setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString())));
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				advancedOrderQuery.setOrderType(getCodeCommandType(btn_order_sell_type));

				advancedOrderQuery.setQuantity(Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString())));
				advancedOrderQuery.setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_sell_price.getText().toString())));
			} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
				advancedOrderQuery.setOrderType(getCodeCommandType(btn_order_amend_type));

				advancedOrderQuery.setQuantity(Integer.parseInt(Utils.ConverstoString(edit_order_amend_volume.getText().toString())));
				advancedOrderQuery.setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_amend_price.getText().toString())));
			}

			advancedOrderQuery.setItemType("01");// 상장주식

			// Only buy and sell send a phone number; the cancel tab sends an empty one.
			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED)
				advancedOrderQuery.setPhone(edit_order_buy_phone.getText().toString());
			else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED)
				advancedOrderQuery.setPhone(edit_order_sell_phone.getText().toString());
			else
				advancedOrderQuery.setPhone("");

			advancedOrderQuery.setBank(Account.getBankcd());
			// Bank code 9999 sends !! as bank account; otherwise an empty stored bank account is
			// replaced by ten nines, and any other is sent as stored.
			if(Account.getBankcd().equalsIgnoreCase("9999")){
				advancedOrderQuery.setBankAccount("!!");
			}else{
				if(Account.getBankacntNo().equalsIgnoreCase(""))
					advancedOrderQuery.setBankAccount("9999999999");
				else
					advancedOrderQuery.setBankAccount(Account.getBankacntNo());
			}
			
			// A cancel needs the picked order's date and number; a null or non-numeric
			// amendOrderNo makes parseInt throw, which shows the shutdown dialog and sends
			// nothing.
			if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
				try {

					advancedOrderQuery.setOrderDate(amendOrderDate);
					advancedOrderQuery.setOrderNo(Integer.parseInt(amendOrderNo));

				} catch (Exception e) {
					showDialogShutdown();
					e.printStackTrace();
					return;
				}
			} else {
				// New buy and sell orders carry order date 0 and order number 0.
				advancedOrderQuery.setOrderDate("0");
				advancedOrderQuery.setOrderNo(0);
			}
			advancedOrderQuery.setPhoneOrderType("0");

			byte[] body = null;
			try {
				body = advancedOrderQuery.getBytes();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (body != null) {
				sendMessage(body, new MessageListener() {
					public void onMessage(boolean result, String ip, byte[] data) {
						// A failed send is dropped without any message to the user.
						if (!result)
							return;
						try {
							TNetmanResult res = new TNetmanResult(data);
							// Reply id is process id times 1000 plus service id, e.g. process 502
							// and service 10 give 502010; only 502010 and 503001 are passed on to
							// the handler.
							int nTR = res.getProcessId() * 1000 + res.getServiceId();
							 
							if (nTR == 502010 || nTR == 503001) {
								bytePacketRecive = data;
								mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
							}
						} catch (Exception e) {
							// A reply that cannot be parsed as TNetmanResult is logged and
							// dropped.
							Log.w(TAG, "order result parsing error");
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private void sendBuy() {
		int tabFlag = 0;
		sendOrderRequest(tabFlag);
	}

	private void sendSell() {
		int tabFlag = 1;
		sendOrderRequest(tabFlag);
	}

	private void sendCancel() {
		int tabFlag = 3;
		sendOrderRequest(tabFlag);
	}

	/**
	 * Lets the user pick another account from Account's menu; picking the current one only closes
	 * the dialog.
	 */
	private void showDialogAccount() {

		if (!Account.isEmtyAccount()) {
			try {
				final Dialog dialog = new Dialog(getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
				lv.setAdapter(new PopupAdapter(getApplicationContext(), Account.getListAccountMenu()));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int indexSelect, long id) {

						if (Account.getIndexAccountMenu() == indexSelect) {
							dialog.dismiss();
							return;
						}

						// A new account resets isload and calls refresh, so the open tab reloads
						// its data for that account.
						Account.setIndexAccount(indexSelect);
						txtAccount.setText(Account.getAccountNo());
						isload = false;						
						refresh();
						dialog.dismiss();
					}
				});
				dialog.show();
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Item 0 is the limit order, the only type that keeps the price editable. The pick goes to
	 * the pressed tab's type button and price field.
	 */
	private void showDialogType(final Button btn_type, final EditText edit) {
		// Opens nothing while the list is empty, e.g. after setOrderNum found an order type it
		// does not list.
		if (listCommandType.size() > 0) {
			try {
				final String[] szAry = new String[listCommandType.size()];
				final CharSequence[] dalogItems = listCommandType.toArray(szAry);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("").setItems(dalogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						btn_type.setText(listCommandType.size() > 0 ? listCommandType.get(item) : "");

						if (item != 0)
							edit.setEnabled(false);
						else
							edit.setEnabled(true);

					}
				});
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showDialogOrderNo() {
		if (listAmendNo.size() > 0) {
			try {
				final String[] szAry = new String[listAmendNo.size()];
				final CharSequence[] dalogItems = listAmendNo.toArray(szAry);
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("").setItems(dalogItems, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Stores the picked index and shows that order number in the order-number
						// view.
						indexCorrectNum = item;
						txt_order_amend_number_order.setText(listAmendNo.size() > 0 ? listAmendNo.get(indexCorrectNum) : "");
					}
				});
				builder.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Colours the shown bid and offer prices through getQuoteColor; each bid row needs at least as
	 * many rows as its level, and the offer rows need all three.
	 */
	private void fillColorQuote() {
		if (mDataDSO301010_RECV != null) {
			TINT ceil = mDataDSO301010_RECV.ceiling;
			TINT flor = mDataDSO301010_RECV.floor;

			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() > 0) {
				// 매수1호가
				TINT bid = mDataDSO301010_B_LOOP.get(0).bid;
				int vol = mDataDSO301010_B_LOOP.get(0).bVol;
				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_bid_1 != null)
					txt_quote_bid_1.setTextColor(color);

				// A first bid of 0 that still has volume shows that volume in white.
				if (bid.getValue() == 0 && vol > 0)
					txt_quote_bVol_1.setTextColor(mContext.getResources().getColor(R.color.white));
			}
			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() >= 2) {
				// 매수2호가
				TINT bid = mDataDSO301010_B_LOOP.get(1).bid;

				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_bid_2 != null)
					txt_quote_bid_2.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() >= 3) {
				// 매수3호가
				TINT bid = mDataDSO301010_B_LOOP.get(2).bid;

				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_bid_3 != null)
					txt_quote_bid_3.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() >= 3) {
				// 매도1호가
				TINT bid = mDataDSO301010_B_LOOP.get(0).offer;

				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_offer_1 != null)
					txt_quote_offer_1.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() >= 3) {
				// 매도2호가
				TINT bid = mDataDSO301010_B_LOOP.get(1).offer;

				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_offer_2 != null)
					txt_quote_offer_2.setTextColor(color);
			}
			if (mDataDSO301010_B_LOOP != null && mDataDSO301010_B_LOOP.size() >= 3) {
				// 매도3호가
				TINT bid = mDataDSO301010_B_LOOP.get(2).offer;

				int color = getQuoteColor(bid, ceil, flor);
				if (color != -1 && txt_quote_offer_3 != null)
					txt_quote_offer_3.setTextColor(color);
			}
		}
	}

	/**
	 * A price equal to the ceiling or floor value takes that limit's colour index, any other its
	 * own; Utils.getBidOfferColor maps the index to a colour resource. E.g. a bid equal to the
	 * ceiling is drawn in the ceiling's colour. Returns -1 when a value or the context is missing,
	 * and callers then keep the colour.
	 */
	private int getQuoteColor(TINT src, TINT ceil, TINT flor) {
		int color = -1;
		if (src != null && ceil != null && flor != null && mContext != null) {
			byte ix = 0;

			if (src.getValue() == ceil.getValue())
				ix = ceil.getIndex();
			else if (src.getValue() == flor.getValue())
				ix = flor.getIndex();
			else
				ix = src.getIndex();

			color = mContext.getResources().getColor(Utils.getBidOfferColor(ix));

		}
		return color;
	}

	/**
	 * Rebuilds the type list from SEPERATOR: HochiminhStock gets limit, MP, ATO and ATC;
	 * HanoiStock gets limit, ATC, MOK, MAK and MTL; any other value gets the limit label alone.
	 * The limit label is first in every case.
	 */
	private ArrayList<String> getListCommandType() {
		try {
			if (market.size() <= 0)
				market = getMarketCode();
			int SEPERATOR = Integer.parseInt(market.get("SEPERATOR").toString());
			listCommandType.clear();

			if (SEPERATOR == Constant.HochiminhStock) {
				listCommandType.add(getResources().getString(R.string.limit_order));
				listCommandType.add("MP");
				listCommandType.add("ATO");
				listCommandType.add("ATC");
			} else if (SEPERATOR == Constant.HanoiStock) {
				listCommandType.add(getResources().getString(R.string.limit_order));
				listCommandType.add("ATC");
				listCommandType.add("MOK");
				listCommandType.add("MAK");
				listCommandType.add("MTL");
			} else
				listCommandType.add(getResources().getString(R.string.limit_order));

		} catch (Exception e) {
			// If the record or its SEPERATOR cannot be read, the list becomes one empty label, so
			// get(0) in setCommandType still has an entry.
			e.printStackTrace();
			listCommandType.clear();
			listCommandType.add("");
		}

		return listCommandType;
	}

	/**
	 * Maps the label on a type button to its order-type code, ignoring case; any unmatched label,
	 * including the empty fallback from getListCommandType, gives 0.
	 */
	private String getCodeCommandType(TextView select) {

		if (select.getText().toString().equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())) {
			return "01";

		} else if (select.getText().toString().equalsIgnoreCase("MP")) {

			return "02";

		} else if (select.getText().toString().equalsIgnoreCase("ATO")) {
			return "03";

		} else if (select.getText().toString().equalsIgnoreCase("ATC")) {
			return "04";

		} else if (select.getText().toString().equalsIgnoreCase("MOK")) {
			return "07";

		} else if (select.getText().toString().equalsIgnoreCase("MAK")) {
			return "08";

		} else if (select.getText().toString().equalsIgnoreCase("MTL")) {
			return "09";

		} else {
			return "0";
		}
	}

	/**
	 * Searches a copy of the JStatus issue list for the entry whose CODE equals sym ignoring case;
	 * returns null when no entry matches.
	 */
	private HashMap<String, Object> getMarketCode() {
		ArrayList<HashMap<String, Object>> issues = new ArrayList<HashMap<String, Object>>();
		issues.addAll(JStatus.shared().issues);
		for (HashMap<String, Object> issue : issues) {
			if (issue.get("CODE").toString().equalsIgnoreCase(sym))
				return issue;
		}
		return null;
	}
	private void showSearchStockView() {
		// When this screen resumes, onResume picks up any new Constant.searchSym.
		startActivity(new Intent(getParent(), SearchStockActivity.class));
	}

	/**
	 * Asks the full quote for sym; the reply stores it, re-registers pushes and continues with
	 * send_301003.
	 */
	private void send_301010() {
		DSO301010_SEND request = new DSO301010_SEND();
		request.setCode(sym);
		byte[] body = null;
		try {
			body = request.getBytes();
		} catch (Exception e) {
		}
		if (body != null) {
			sendMessage(body, new MessageListener() {
				@Override
				public void onMessage(boolean result, String ip, byte[] data) {
					bytePacketRecive = data;
					mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
				}
			});
		}
	}

	/**
	 * Asks the estimated prices for sym; the reply stores estimatedCeiling and estimatedFloor and
	 * then calls send_690091.
	 */
	private void send_301003() {
		DSO301003_SEND request = new DSO301003_SEND();
		request.setCode(sym);
		byte[] body = null;
		try {
			body = request.getBytes();
		} catch (Exception e) {
		}
		if (body != null) {
			sendMessage(body, new MessageListener() {
				@Override
				public void onMessage(boolean result, String ip, byte[] data) {
					bytePacketRecive = data;
					mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
				}
			});
		}
	}

	/**
	 * Asks account details by account number alone, without the sub number; the reply fills the
	 * phone fields and triggers refresh.
	 */
	private void send_690091() {
		if (!Account.isEmtyAccount()) {
			DSO690091_SEND request = new DSO690091_SEND();
			request.setAcntno(Account.getAccountNo());
			byte[] body = null;
			try {
				body = request.build();
			} catch (Exception e) {
			}
			if (body != null) {
				sendMessage(body, new MessageListener() {
					@Override
					public void onMessage(boolean result, String ip, byte[] data) {
						bytePacketRecive = data;
						mHandler.sendMessage(mHandler.obtainMessage(RECIVEPACKET, data));
					}
				});
			}
		}
	}

	/**
	 * Decodes one reply and acts on its transaction number; a reply of exactly 21 bytes is
	 * ignored.
	 */
	private void recivePacket(byte[] data) {
		if (data.length != 21) {
			String nameCommand = Utils.getNamePacket(data, null, "");
			if (nameCommand != null && nameCommand.length() > 3) {
				// Everything after the first three characters of the packet name is parsed as the
				// number, e.g. a three-character prefix followed by 301010 gives 301010; names of
				// three characters or fewer are skipped.
				int trCode = Integer.parseInt(nameCommand.substring(3, nameCommand.length()));
				switch (trCode) {
				case 301003:
					try {
						DSO301003_RECV dso = new DSO301003_RECV(data);
						estimatedCeiling = dso.getCeiling().getValue();
						estimatedFloor = dso.getFloor().getValue();
						// Chain step: with the estimates stored, the account details are asked
						// next.
						send_690091();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 301010:
					try {
						DSO301010_RECV dso = new DSO301010_RECV();
						dso.decoding(data);
						price = Integer.toString(dso.last.getValue());
						mDataDSO301010_RECV = dso;
						// Unregisters the old code before itemsAuto is replaced; the order matters
						// because removeAuto sends whatever itemsAuto holds at the time.
						if (itemsAuto.size() > 0) {
							removeAuto(17);
							removeAuto(18);
						}
						itemsAuto.clear();
						itemsAuto.add(sym);
						// Registers push types 17 and 18 for the new sym only.
						sendAuto(17);
						sendAuto(18);
						// showTitle runs before send_301003, so if it throws, the catch below
						// skips the rest of the chain.
						showTitle();
						send_301003();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 601004:
				case 602010:
					try {
						DSOBuyableResult dso = new DSOBuyableResult(data);
						// Resets the type button to its first entry, then shows the buyable
						// quantity with thousands separators.
						setCommandType();

						txt_order_buy_quantity_order.setText(number.format(dso.getBuyableQuantity()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 602060:
				// The braces give this case its own scope for dso.
				case 503002: {
					DSOAdvanceOrderHistoryResult dso = null;
					dso = new DSOAdvanceOrderHistoryResult(data);
					// Each page is appended; while hasNext is true the next page is asked and
					// nothing else changes.
					orderHistoryList.addAll(Arrays.asList(dso.getList()));
					if (dso.hasNext()) {
						loadOrderHistory();
					} else {
						// All cancel controls are disabled first; only the order-number view and
						// cancel button are enabled again, and only when orders exist, so type,
						// volume and price stay locked.
						btn_order_amend_type.setEnabled(false);
						edit_order_amend_volume.setEnabled(false);
						edit_order_amend_price.setEnabled(false);
						txt_order_amend_number_order.setEnabled(false);
						btn_order_amend_cancel.setEnabled(false);
						boolean findAmendNy = false;

						listAmendNo.clear();
						indexCorrectNum = 0;
						int amendOrderNum = -1;
						try {
							// A null or non-numeric amendOrderNo leaves -1, which matches no
							// order.
							amendOrderNum = Integer.parseInt(amendOrderNo);
						} catch (Exception e) {
						}
						int ix = 0;
						for (DSOAdvanceOrderHistoryResult.ListItem i : orderHistoryList) {
							if(amendOrderNum==i.orderNo)
								findAmendNy=true;
							listAmendNo.add(Integer.toString(i.orderNo));
						}
						// When the caller's order is not among the results, both amend fields are
						// cleared so the first order is picked below.
						if(findAmendNy==false){
							amendOrderNo=null;
							amendAccountSubNo=null;
						}
						if (orderHistoryList.size() > 0) {
							txt_order_amend_number_order.setEnabled(true);
							btn_order_amend_cancel.setEnabled(true);
							// With no remembered order the first one is loaded; otherwise ix walks
							// the list and the order whose number matches is loaded and its index
							// kept.
							if(amendOrderNo==null)
								setOrderNum(0);
							else{
								for (DSOAdvanceOrderHistoryResult.ListItem i : orderHistoryList) {
									if ((amendOrderNo!=null)&&amendOrderNo.equalsIgnoreCase(Integer.toString(i.orderNo))) {
										setOrderNum(ix);
										indexCorrectNum = ix;
									}
									ix++;
								}
							}
							
						}

					}
					break;
				}

				case 601005:
				case 602020:
					try {
						DSOSellableResult dsoSellableResult = new DSOSellableResult(data);
						// Pages append like the history pages; once the last page is in, isload is
						// set and the sell controls are reset.
						mDataDSOSellableResultList.addAll(Arrays.asList(dsoSellableResult.getList()));
						if (dsoSellableResult.hasNext()) {
							loadSellable();
						} else {

							try {
								isload=true;
								txt_order_sell_quantity_order.setText("0");
								// Max, sell and clear start disabled and are enabled only for a
								// row whose code matches the code on screen and whose sellable
								// count is positive.
								btn_order_sell_max.setEnabled(false);
								btn_order_sell_sell.setEnabled(false);
								btn_order_sell_clear.setEnabled(false);
								for (DSOSellableResult.ListItem i : mDataDSOSellableResultList) {
									if (i.code.equalsIgnoreCase(txt_title_name_code.getText().toString())) {
										txt_order_sell_quantity_order.setText(number.format(i.sellable));
										int volume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
										int sellAble = i.sellable;
										if (sellAble > 0) {
											btn_order_sell_max.setEnabled(true);
											btn_order_sell_sell.setEnabled(true);
											btn_order_sell_clear.setEnabled(true);
											edit_order_sell_price.setEnabled(true);
											edit_order_sell_volume.setEnabled(true);
											edit_order_sell_phone.setEnabled(true);

										}
										// An entered volume above the holding is cut to it through
										// setVolume, e.g. 500 entered with 300 sellable becomes
										// 300.
										if (volume > sellAble) {
											setVolume(i.sellable, edit_order_sell_volume);
										}

										// Only the first matching row is used.
										break;
									}
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 503001:
				case 502010:
					DSOOrderResult dsoOrderResult = null;
					dsoOrderResult = new DSOOrderResult(data);
					// Shows the server message for a buy, sell or cancel; its confirm button runs
					// refresh so the tab reloads. An empty message shows nothing and the tab is
					// not refreshed.
					String strtInfor = dsoOrderResult.getMessage();
					Log.d(TAG, strtInfor);
					if (!TextUtils.isEmpty(strtInfor)) {
						AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
						alert.setTitle(getResources().getString(R.string.order_buy_confirm_title));
						alert.setMessage(strtInfor).setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() { // 확인버튼
									@Override
									public void onClick(DialogInterface dialog, int which) {
										refresh();
									}
								});
						alert.create().show();
					}
					break;

				case 690091:
					try {
						DSO690091_RECV dso = new DSO690091_RECV();
						dso.decoding(data);
						// The phone goes into both buy and sell fields, and refresh then sends the
						// open tab's own query, ending the chain.
						phone = dso.mobile;

						edit_order_sell_phone.setEnabled(true);
						edit_order_buy_phone.setText(phone);
						edit_order_sell_phone.setText(phone);
						refresh();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Draws the title and all three price levels from the stored quote, then overwrites the open
	 * tab's price with the last price and resets its type.
	 */
	private void showTitle() {
		if (mDataDSO301010_RECV != null) {
			mDataDSO301010_B_LOOP = mDataDSO301010_RECV.cPrice;
			mDataDSO301010_HL_YEAR = mDataDSO301010_RECV.hlVal;

			try {
				// The name comes from the JStatus master record; if that lookup throws, the name
				// carried in the quote is shown instead.
				txt_title_name_detail.setText((String) JStatus.shared().issueFromCode(mDataDSO301010_RECV.sCode).get("NAME"));
			} catch (Exception e) {
    			Log.w(TAG, "fail to get master info. fallback.");
				e.printStackTrace();
				txt_title_name_detail.setText(mDataDSO301010_RECV.sName);
			}
			txt_title_marketname.setText(mDataDSO301010_RECV.mktnm);
			txt_title_name_code.setText(mDataDSO301010_RECV.sCode);
			txt_title_last_price.setText(Utils.formatStockVolume(mDataDSO301010_RECV.last.getValue()));
			txt_title_change.setText(Utils.formatStockVolume(mDataDSO301010_RECV.change.getValue()));
			txt_title_change_percent.setText(Utils.formatPriceRate(mDataDSO301010_RECV.rate));
			txt_quote_selling.setText(Utils.formatStockVolume(mDataDSO301010_RECV.ceiling.getValue()));
			txt_quote_floor.setText(Utils.formatStockVolume(mDataDSO301010_RECV.floor.getValue()));
			// Rows 0 to 2 are read directly, so a quote with fewer than three levels throws here.
			txt_quote_bVol_1.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(0).bVol));
			txt_quote_bVol_2.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(1).bVol));
			txt_quote_bVol_3.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(2).bVol));
			txt_quote_bid_1.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(0).bid.getValue()));
			txt_quote_bid_2.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(1).bid.getValue()));
			txt_quote_bid_3.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(2).bid.getValue()));
			txt_quote_offer_1.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(0).offer.getValue()));
			txt_quote_offer_2.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(1).offer.getValue()));
			txt_quote_offer_3.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(2).offer.getValue()));
			txt_quote_oVol_1.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(0).oVol));
			txt_quote_oVol_2.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(1).oVol));
			txt_quote_oVol_3.setText(Utils.formatStockVolume(mDataDSO301010_B_LOOP.get(2).oVol));
			// The change's index picks one colour for the last-price text and both change
			// backgrounds.
			int change = Utils.getBidOfferColor(mDataDSO301010_RECV.change.getIndex());
			txt_title_last_price.setTextColor(getResources().getColor(change));
			txt_title_change.setBackgroundColor(getResources().getColor(change));
			txt_title_change_percent.setBackgroundColor(getResources().getColor(change));

			fillColorQuote();

			if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				// The last price replaces whatever the user typed in the open tab's price field on
				// every new quote.
				edit_order_buy_price.setText(number.format(mDataDSO301010_RECV.last.getValue()));
			} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				edit_order_sell_price.setText(number.format(mDataDSO301010_RECV.last.getValue()));
				txt_order_sell_quantity_order.setText("0");

			} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED)
				edit_order_amend_price.setText(number.format(mDataDSO301010_RECV.last.getValue()));
			setCommandType();
		}
	}

	/**
	 * Puts the first order type on the open tab's button; buy also re-enables its price field,
	 * which a non-limit pick disables, and sell zeroes its sellable label.
	 */
	private void setCommandType() {
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			edit_order_buy_price.setEnabled(true);
			btn_order_buy_type.setText(getListCommandType().get(0));

		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			btn_order_sell_type.setText(getListCommandType().get(0));
			txt_order_sell_quantity_order.setText("0");
		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED)
			btn_order_amend_type.setText(getListCommandType().get(0));
	}

	/**
	 * Registers pushes of the given type for the codes in itemsAuto, using command 3 and 4-byte
	 * entries; no reply is awaited, and nothing is sent while the list is empty.
	 */
	private void sendAuto(int auto) {

		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 3);
		request.setType((byte) auto);
		request.setStringNumByte(4);
		request.setItems(itemsAuto);

		if (itemsAuto.size() > 0) {
			byte[] body = null;
			try {
				body = request.build();
			} catch (Exception e) {
			}
			if (body != null) {
				sendMessage(body, null);
			}
		}
	}

	/**
	 * Same request as sendAuto with command 4; recivePacket calls it with the old itemsAuto before
	 * the new code is registered.
	 */
	private void removeAuto(int auto) {
		SYS7FF3_SEND request = new SYS7FF3_SEND();
		request.setCommand((byte) 4);
		request.setType((byte) auto);
		request.setStringNumByte(4);
		request.setItems(itemsAuto);
		if (itemsAuto.size() > 0) {
			byte[] body = null;
			try {
				body = request.build();
			} catch (Exception e) {
			}
			if (body != null) {
				sendMessage(body, null);
			}
		}
	}

	/**
	 * Loads the order at index ix of both parallel lists into the cancel form and keeps its number
	 * and date for sendOrderRequest.
	 */
	private void setOrderNum(int ix) {
		if (listAmendNo.size() > 0) {
			txt_order_amend_number_order.setText(listAmendNo.get(ix));
			DSOAdvanceOrderHistoryResult.ListItem obj = orderHistoryList.get(ix);
			amendOrderNo = String.valueOf(obj.orderNo);
			amendOrderDate = obj.orderDate;
			// The field's enabled state is saved, set to true for the write and then restored, so
			// a locked field stays locked afterwards.
			boolean savedEnableVolume = edit_order_amend_volume.isEnabled();
			edit_order_amend_volume.setEnabled(true);
			edit_order_amend_volume.setText(Utils.formatInteger(obj.orderQuantity));
			edit_order_amend_volume.setEnabled(savedEnableVolume);
			boolean savedEnablePrice = edit_order_amend_price.isEnabled();
			edit_order_amend_price.setEnabled(true);
			edit_order_amend_price.setText(Utils.formatInteger(obj.orderPrice));
			edit_order_amend_price.setEnabled(savedEnablePrice);

			// The type list is cut to the order's own type, so the type dialog offers only it; an
			// unlisted type leaves the list empty and the button text unchanged.
			listCommandType.clear();
			// The stored type is compared with LIMITORDER, ignoring case.
			if (obj.orderType.equalsIgnoreCase("LimitOrder".toUpperCase())) {
				listCommandType.add(getResources().getString(R.string.limit_order));
			} else if (obj.orderType.equalsIgnoreCase("MP")) {
				listCommandType.add("MP");
			} else if (obj.orderType.equalsIgnoreCase("ATO")) {
				listCommandType.add("ATO");
			} else if (obj.orderType.equalsIgnoreCase("ATC")) {
				listCommandType.add("ATC");
			} else if (obj.orderType.equalsIgnoreCase("MOK")) {
				listCommandType.add("MOK");
			} else if (obj.orderType.equalsIgnoreCase("MAK")) {
				listCommandType.add("MAK");
			} else if (obj.orderType.equalsIgnoreCase("MTL")) {
				listCommandType.add("MTL");
			}
			if (listCommandType.size() > 0)
				btn_order_amend_type.setText(listCommandType.get(0));
		} else {
			txt_order_amend_number_order.setText("");
		}
	}

	/**
	 * Redraws the three bid and offer levels after a live update. The order fields are left as
	 * they are.
	 */
	private void showQuote() {
		if (mDataDSO301010_RECV == null)
			return;
		mDataDSO301010_B_LOOP = mDataDSO301010_RECV.cPrice;
		TextView[] bids = { txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3 };
		TextView[] bVols = { txt_quote_bVol_1, txt_quote_bVol_2, txt_quote_bVol_3 };
		TextView[] offers = { txt_quote_offer_1, txt_quote_offer_2, txt_quote_offer_3 };
		TextView[] oVols = { txt_quote_oVol_1, txt_quote_oVol_2, txt_quote_oVol_3 };
		// Stops at three levels or at the end of cPrice, so cells beyond a shorter quote keep
		// their old text.
		for (int i = 0; i < 3 && mDataDSO301010_B_LOOP != null && i < mDataDSO301010_B_LOOP.size(); i++) {
			DSO301010_B_LOOP row = mDataDSO301010_B_LOOP.get(i);
			bids[i].setText(Utils.formatStockVolume(row.bid.getValue()));
			bVols[i].setText(Utils.formatStockVolume(row.bVol));
			offers[i].setText(Utils.formatStockVolume(row.offer.getValue()));
			oVols[i].setText(Utils.formatStockVolume(row.oVol));
		}
		fillColorQuote();
	}

	/**
	 * Each reply carries its own bytes in the message, and this handler passes them to
	 * recivePacket on the main thread. SHOW_TITLE redraws the bid and offer levels.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			case RECIVEPACKET:
				recivePacket((byte[]) msg.obj);
				break;

			case SHOW_TITLE:
				showQuote();
				break;

			}
			// Returning false lets Handler.handleMessage run too, which does nothing for a plain
			// Handler.
			return false;
		}
	});
	
	/**
	 * Returns the SEPERATOR entry of the stored master record, looking the record up first when it
	 * is empty.
	 */
	private int getSEPERATOR() {
		if (market.size() <= 0)
			market = getMarketCode();

		return Integer.parseInt(market.get("SEPERATOR").toString());

	}

	/**
	 * Negatives become 0. For HochiminhStock, HochiminhFund and HochiminhEtf, a value over
	 * HSX_ORDER_MAX_QUANTITY is refused with a dialog whose confirm writes the maximum, and
	 * smaller values are rounded down to a multiple of 10, e.g. 1234 to 1230 and 7 to 0. Other
	 * markets keep the value.
	 */
	private void setVolume(int volume, final EditText ed) {
		if (volume <= 0)
			volume = 0;

		int SEPERATOR = getSEPERATOR();
		if (SEPERATOR == Constant.HochiminhStock || SEPERATOR == Constant.HochiminhFund || SEPERATOR == Constant.HochiminhEtf) {
			if (volume > Constant.HSX_ORDER_MAX_QUANTITY) {
				String strMess = "";
				// The message names the open side; on the cancel tab it stays empty.
				if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
					strMess = getResources().getString(R.string.overflow_buy_volume_description);
				} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
					strMess = getResources().getString(R.string.overflow_sell_volume_description);
				}
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(strMess);
				alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ed.setText(number.format(Constant.HSX_ORDER_MAX_QUANTITY));
					}
				});
				alert.create().show();
			} else
				ed.setText(number.format(volume - (volume % 10)));
		} else {
			ed.setText(number.format(volume));
		}
	}

	/** 가격을 호가 단위로 맞춰 setText */
	private void setPrice(int price, EditText ed) {
		if (price <= 0)
			price = 0;

		// Only the cancel tab checks range: 0, or a price outside floor to ceiling, shows a
		// warning and runs refresh, e.g. floor 9,000, ceiling 11,000 and 12,000 entered. The price
		// is still snapped and written afterwards.
		if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			String strMess = "";
			if (price <= 0) {
				strMess = getResources().getString(R.string.overflow_amount_message);
				AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
				alert.setTitle("");
				alert.setMessage(strMess);
				alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alert.create().show();
				refresh();
			} else {
				if (mDataDSO301010_RECV != null && (price < mDataDSO301010_RECV.floor.getValue() || price > mDataDSO301010_RECV.ceiling.getValue())) {
					strMess = getResources().getString(R.string.overflow_amount_message);
					AlertDialog.Builder alert = new AlertDialog.Builder(getParent());
					alert.setTitle("");
					alert.setMessage(strMess);
					alert.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					alert.create().show();
					refresh();
				}
			}
		}
		// Utils.QuantumizePrice snaps the price to the step for this SEPERATOR before it is shown
		// without decimals.
		price = Utils.QuantumizePrice(getSEPERATOR(), price);
		ed.setText(Utils.formatInteger(price));

	}

	/**
	 * Disables the input controls of the sell or cancel tab; the matching replies enable them
	 * again.
	 */
	private void lock() {
		if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {

			btn_order_sell_type.setEnabled(false);
			edit_order_sell_price.setEnabled(false);
			btn_order_sell_max.setEnabled(false);
			edit_order_sell_volume.setEnabled(false);
			btn_order_sell_sell.setEnabled(false);
			edit_order_sell_phone.setEnabled(false);
			btn_order_sell_clear.setEnabled(false);
		} else if(BTN_CURENT_SELECTED == BTN_AMEND_SELECTED){
			btn_order_amend_type.setEnabled(false);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
			txt_order_amend_number_order.setEnabled(false);
			btn_order_amend_cancel.setEnabled(false);
		}
	}

	/**
	 * Menu of screens read from the action_advance_order array; the item index picks the target,
	 * so the array order must match the cases below.
	 */
	private void showDialogAction() {
		try {

			ArrayList<String> items = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.action_advance_order)));
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			lv.setAdapter(new PopupAdapter(getApplicationContext(), items));
			final TradeAdvanceOrderActivity mContext = this;
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int indexSelect, long id) {
					switch (indexSelect) {
					// Opens the notice screen inside the trade tab group.
					case 0:
						Intent i = new Intent(mContext, TradeAdvanceOrderNoticeActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("TradeActivity", 1);
						MainTradeActivity mainActivityTrade = MainTradeActivity.getInstant();
						mainActivityTrade.startChildActivity("TradeAdvanceOrderNoticeActivity", i);
						break;
					// Items 1 and 2 switch to main tab 3 and open the account view on its tab 1 or
					// 0 with the current account; item 1 also passes the advance order class.
					case 1:
						i = new Intent(mContext, AccountViewActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
						i.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						i.putExtra("EX_TRADE_ORDER_CLASS", Constant.ORDER_CLASS_ADV);
						MainActivity.switchTab(3);
						final TabGroupActivity mainActivity = MainAccountActivity.getInstant();
						if (mainActivity != null)
							mainActivity.startChildActivity(AccountViewActivity.class.getSimpleName(), i);
						break;
					case 2:
						i = new Intent(mContext, AccountViewActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
						i.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						final TabGroupActivity mainActivity1 = MainAccountActivity.getInstant();
						if (mainActivity1 != null)
							mainActivity1.startChildActivity(AccountViewActivity.class.getSimpleName(), i);
						break;
					// Opens the order history in this screen's own tab group for the current
					// account.
					case 3:
						i = new Intent(mContext, TradeAdvanceOrderHistoryActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						i.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						tabGroupActivity.startChildActivity("TradeAdvanceOrderHistoryActivity", i);
						break;
					case 4:
						i = new Intent(mContext, StockInfomationViewActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// Passes Constant.mStockCode, not sym, as the code to show.
						i.putExtra("EX_MARKET_INFO_DETAIL_CODE", Constant.mStockCode);
						TabGroupActivity tabGroup = (TabGroupActivity) getParent();
						tabGroup.startChildActivity("StockInfomationViewActivity", i);
						break;

					default:
						break;
					}
					// The menu closes after any item, including indexes with no case.
					dialog.dismiss();
				}
			});
			dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
