/*
 * Shows a quote panel for one stock code and three tabbed order forms (buy, sell, amend/cancel),
 * talking to the server by sending request bytes through sendMessage. Replies come back in two
 * places: recivePacket takes quote and real-time AUTO11/AUTO12 packets, and onDsoMessageReceived
 * takes DSO results keyed by numeric id. onCreate reads intent extras into the static
 * Constant.mStockCode and the Account selection. onResume then requests the quote, and its reply
 * is stored in mDataDSO301010_RECV; that reply subscribes to live updates and calls refresh, which
 * sends the per-tab queries for buying power, SSR, sellable holdings or unmatched orders. Most tab
 * actions read mDataDSO301010_RECV directly, so they depend on the quote reply having arrived.
 * Orders pass through a confirm dialog, then sendOrder, makeOrderRequest and sendOrderRequest; in
 * the Hochiminh markets a large volume is split into chunks that are sent one per accepted reply.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.CustomView.MyEditText;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Base.TDsoResult;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSOBuyableQuery;
import com.lorvidor.Protocol.DSO.DSOBuyableResult;
import com.lorvidor.Protocol.DSO.DSOOrderQuery;
import com.lorvidor.Protocol.DSO.DSOOrderResult;
import com.lorvidor.Protocol.DSO.DSOSSRQuery;
import com.lorvidor.Protocol.DSO.DSOSSRResult;
import com.lorvidor.Protocol.DSO.DSOSellableQuery;
import com.lorvidor.Protocol.DSO.DSOSellableResult;
import com.lorvidor.Protocol.DSO.DSOUnmatchedQuery;
import com.lorvidor.Protocol.DSO.DSOUnmatchedResult;
import com.lorvidor.Protocol.DSO.TINT;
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
 * 종목주문
 */
public class TradeOrderActivity extends LorviDorActivity implements View.OnClickListener {
    private static final String TAG = TradeOrderActivity.class.getSimpleName();
    
	/**
	 * Static and non-final, so the selected tab is shared by every instance of this class and
	 * outlives the activity. onCreate overwrites it from the intent and the tab buttons set it.
	 * Most methods branch on it, and showOrderResultMessage switches on the raw values 0, 1 and 2,
	 * so these constants must keep those numbers.
	 */
	private static int BTN_CURENT_SELECTED = 0;
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_AMEND_SELECTED = 2;

	// 대량주문 분할 단위 수량
	private static final int MAX_ORDER_VOLUME = 500000;

	/**
	 * Chunks of a split order, built by sendOrder; indexOrder is the position of the last chunk
	 * sent and is -1 before the first one goes out. onDsoMessageReceived advances indexOrder as
	 * each reply arrives while isOrders is true.
	 */
	private ArrayList<DSOOrderQuery> listOrder = new ArrayList<DSOOrderQuery>();
	private int indexOrder = -1;
	// 대량주문여부
	private boolean isOrders = false;

	/**
	 * listAmendNo, listAmendNoTitle and mUnmatchedList are filled in the same order, so one
	 * position from the order-number dialog indexes all three. indexCorrectNum keeps that position
	 * so sendOrder can read the selected row's branch.
	 */
	private ArrayList<String> listAmendNo = new ArrayList<String>();
	private ArrayList<String> listAmendNoTitle = new ArrayList<String>();
	private int indexCorrectNum = 0;


	// DSO
	private DSOSellableResult mDataDSOSellable_Result;
	/**
	 * Holds the last unmatched page, whose status is sent with the next page request; refresh
	 * nulls it so the next load starts from the first page.
	 */
	private DSOUnmatchedResult mDataDSOUnmatchedResult;
	private DSOSSRResult dataDSOSSRResult;
	private DSOBuyableResult dataDSOBuyableResult;

	/**
	 * Set to this in onCreate. getQuoteColor returns -1 while it is still null.
	 */
	private Context mContext;
	
    // params:
	private DSO301010_RECV mDataDSO301010_RECV; // 나의 종목주문_종목정보

	// params: numbers
    private NumberFormat numberFormat = NumberFormat.getInstance(Locale.US); 

	// params from code id
	private HashMap<String, Object> market = new HashMap<String, Object>();

	/**
	 * Order-type labels offered by showDialogType. getListCommandType rebuilds the list for the
	 * current market, while setOrderNum replaces it with the single type of the chosen order.
	 * setDataViewDefaul empties it, and until it is rebuilt the type dialog does not open.
	 */
	private ArrayList<String> listCommandType = new ArrayList<String>();

	/**
	 * Order number passed in the intent, with "0" when absent. After the unmatched list loads it
	 * is set to null if no row matches, which makes the default selection fall back to the first
	 * row on this and every later reload.
	 */
	private String amendOrderNo = "0";

	/**
	 * Collects rows across all sellable pages. refresh clears it before requesting the first page,
	 * so a reload does not duplicate rows.
	 */
	private ArrayList<DSOSellableResult.ListItem> mDataSellableResultList = new ArrayList<DSOSellableResult.ListItem>();
	private ArrayList<DSOUnmatchedResult.ListItem> mUnmatchedList = new ArrayList<DSOUnmatchedResult.ListItem>();

    /**
     * Set to true by the amend confirm and false by the cancel confirm, just before sendOrder,
     * which turns it into tabFlag 2 or 3.
     */
    private Boolean isCorrect = false; // 종목 정정여부

    // views:
    private Button btnaction;
	private Button btnBuy, btnSell, btnAmend;
	private AutofitTextView txtAccount; //
	private ImageView btn_image_SearchCode;
	private AutofitTextView txt_title_name_code, txt_title_marketname;
	private TextView txt_title_name_detail;
	private AutofitTextView txt_title_change, txt_title_change_percent,
			txt_title_last_price;
	/**
	 * Despite its name this label shows the ceiling price: it is bound to the quote_ceiling view
	 * and filled from ceiling in updateQuotes.
	 */
	private AutofitTextView txt_quote_selling, txt_quote_floor;
	private AutofitTextView txt_quote_bid_1, txt_quote_bid_2, txt_quote_bid_3;
	private AutofitTextView txt_quote_offer_1, txt_quote_offer_2,
			txt_quote_offer_3;
	// 호가수량
    private AutofitTextView txt_quote_bVol_1, txt_quote_bVol_2, txt_quote_bVol_3;
    private AutofitTextView txt_quote_oVol_1, txt_quote_oVol_2, txt_quote_oVol_3;

	/**
	 * The three tab panels. loadDefaulView keeps exactly one of them visible, based on
	 * BTN_CURENT_SELECTED.
	 */
	private LinearLayout linearBuy, linearSell, linearAmend;

	private Button btn_order_buy_type;
	private MyEditText edit_order_buy_volume;
	private Button btn_order_buy_max;
	private MyEditText edit_order_buy_price;
	// 주문가능수량
    private AutofitTextView txt_order_buy_quantity_order;
    // 주문가능금액
    private AutofitTextView txt_order_buy_amount_order;
    // SSR
    private AutofitTextView txt_order_buy_ssr;
	private Button btn_order_buy_buy;
	private Button btn_order_buy_clear;

	private Button btn_order_sell_type;
	private MyEditText edit_order_sell_volume;
	private Button btn_order_sell_max;
	private MyEditText edit_order_sell_price;
	private AutofitTextView txt_order_sell_quantity_order;
	private AutofitTextView txt_order_sell_ssr;
	private Button btn_order_sell_sell;
	private Button btn_order_sell_clear;

	private Button btn_order_amend_type;
	private MyEditText edit_order_amend_volume;
	private MyEditText edit_order_amend_price;
	private AutofitTextView txt_order_amend_number_order;
	private Button btn_order_amend_amend;
	private Button btn_order_amend_cancel;
	private Button btn_order_amend_clear;
	
	// event handlers
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras are optional. Without them the default account is selected and the tab keeps
		// whatever static value BTN_CURENT_SELECTED already holds.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.trade_order);
		mContext = this;
		// page params
		if (getIntent().getExtras() != null) {
			// The extras are read in order: tab, code, order number, account. If one of them
			// throws, the stack trace is printed and the remaining extras are skipped, while
			// values already read stay in place.
			try {
			    // sel tab
                BTN_CURENT_SELECTED = getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", BTN_BUY_SELECTED);
				// code
				String newCode = getIntent().getStringExtra("current price code");
				// An empty code leaves Constant.mStockCode unchanged; it is static, so it keeps
				// the code last used by any screen.
				if (!TextUtils.isEmpty(newCode)) {
				    Constant.mStockCode = newCode;
				}
				// order no
				amendOrderNo = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_NO");
				// A missing order number becomes "0", so the later equalsIgnoreCase match against
				// each unmatched orderNo has a non-null receiver.
				if (TextUtils.isEmpty(amendOrderNo)) {
					amendOrderNo = "0";
				}
				// account
				int ix = getIntent().getExtras().getInt("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				// -1 is the getInt default, meaning no account index was passed.
				if (ix == -1) {
					Account.setDefauld();
				} else {
					Account.setIndexAccount(ix);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			Account.setDefauld();
		}

		// initView must run before setListener, which dereferences every view found there.
		initView();
		setListener();
	}
	
	/**
	 * Runs on each return to the screen. It settles the current code, restores the tab layout and
	 * requests a fresh quote; all data-dependent work then waits for that quote's reply in
	 * recivePacket.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// page params
		if (TextUtils.isEmpty(Constant.mStockCode)) {
		    // An empty code is replaced with "AAA" so the equals calls below have a non-null
		    // receiver.
		    Constant.mStockCode = "AAA";
		}
		// The code is re-resolved unless searchSym, the current code and the displayed code all
		// agree. For example, with "AAA" shown and "BBB" searched, mStockCode becomes "BBB" and
		// market is looked up again before loadDataTitle requests "BBB". An empty searchSym
		// changes nothing.
		if (!(Constant.mStockCode.equals(Constant.searchSym)
				&& Constant.mStockCode.equals(txt_title_name_code.getText().toString().trim()))) {
			if (!Constant.searchSym.equals("")) {
				if (Constant.searchSym != "") {
					// Adopts the searched symbol and reloads its master entry; getMarketCode
					// returns null when no entry matches, and later market lookups then fail
					// inside their own try blocks or throw.
					Constant.mStockCode = Constant.searchSym;
					market = getMarketCode();
				} else {
					Constant.searchSym = Constant.mStockCode;
					market = getMarketCode();
				}
			}

		}

		// loadDataTitle only sends the request. Quote fields, order forms and per-tab queries are
		// filled once the DSO301010_RECV reply arrives.
		loadDefaulView();
        loadDataTitle();
	}

	/**
	 * Each lookup is guarded by a null check, so repeated calls keep the references found the
	 * first time.
	 */
	private void initView() {
		// 작업메뉴
		if (btnaction == null) {
			btnaction = (Button) findViewById(R.id.trade_order_btn_action);
		}

		if (btnBuy == null) {
			btnBuy = (Button) findViewById(R.id.trade_order_button_view_buy);
		}

		if (btnSell == null) {
			btnSell = (Button) findViewById(R.id.trade_order_button_view_sell);
		}

		if (btnAmend == null) {
			btnAmend = (Button) findViewById(R.id.trade_order_button_view_amend);
		}

		if (linearBuy == null) {
			linearBuy = (LinearLayout) findViewById(R.id.trade_order_linear_buy);
		}

		if (linearSell == null) {
			linearSell = (LinearLayout) findViewById(R.id.trade_order_linear_sell);
		}

		if (linearAmend == null) {
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_linear_amend);
		}

		if (txtAccount == null) {
			txtAccount = (AutofitTextView) findViewById(R.id.trade_order_textview_account);
		}

		if (btn_image_SearchCode == null) {
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_image_button_search);
		}

		if (txt_title_name_code == null) {
			txt_title_name_code = (AutofitTextView) findViewById(R.id.trade_order_txt_stock_name);
		}

		if (txt_title_name_detail == null) {
			txt_title_name_detail = (TextView) findViewById(R.id.trade_order_txt_stock_name_detail);
		}

		if (txt_title_marketname == null) {
			txt_title_marketname = (AutofitTextView) findViewById(R.id.trade_order_txt_stock_market_name);
		}

		if (txt_title_change == null) {
			txt_title_change = (AutofitTextView) findViewById(R.id.trade_order_txt_stock_current_price_change);
		}

		if (txt_title_change_percent == null) {
			txt_title_change_percent = (AutofitTextView) findViewById(R.id.trade_order_txt_stock_current_price_change_percent);
		}

		if (txt_title_last_price == null) {
			txt_title_last_price = (AutofitTextView) findViewById(R.id.trade_order_txt_stock_last_price);
		}

		if (txt_quote_selling == null) {
			// The ceiling view is stored in txt_quote_selling.
			txt_quote_selling = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_ceiling);
		}
		if (txt_quote_floor == null) {
			txt_quote_floor = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_floor);
		}
		if (txt_quote_offer_1 == null) {
			txt_quote_offer_1 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_offer_1);
		}
		if (txt_quote_offer_2 == null) {
			txt_quote_offer_2 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_offer_2);
		}
		if (txt_quote_offer_3 == null) {
			txt_quote_offer_3 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_offer_3);
		}

		if (txt_quote_oVol_1 == null) {
			txt_quote_oVol_1 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_oVol_1);
		}
		if (txt_quote_oVol_2 == null) {
			txt_quote_oVol_2 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_oVol_2);
		}
		if (txt_quote_oVol_3 == null) {
			txt_quote_oVol_3 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_oVol_3);
		}

		if (txt_quote_bid_1 == null) {
			txt_quote_bid_1 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bid_1);
		}
		// A view holds one click listener, so this one is replaced by the price-copy listener that
		// setListener installs on the same bid labels; onClick has no case for these ids in any
		// event.
		txt_quote_bid_1.setOnClickListener(this);

		if (txt_quote_bid_2 == null) {
			txt_quote_bid_2 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bid_2);
		}
		txt_quote_bid_2.setOnClickListener(this);

		if (txt_quote_bid_3 == null) {
			txt_quote_bid_3 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bid_3);
		}
		txt_quote_bid_3.setOnClickListener(this);

		if (txt_quote_bVol_1 == null) {
			txt_quote_bVol_1 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bVol_1);
		}
		if (txt_quote_bVol_2 == null) {
			txt_quote_bVol_2 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bVol_2);
		}
		if (txt_quote_bVol_3 == null) {
			txt_quote_bVol_3 = (AutofitTextView) findViewById(R.id.trade_order_txt_quote_bVol_3);
		}

		// Buy Order
		if (btn_order_buy_type == null) {
			btn_order_buy_type = (Button) findViewById(R.id.trade_order_button_buy_type);
		}

		if (edit_order_buy_volume == null) {
			edit_order_buy_volume = (MyEditText) findViewById(R.id.trade_order_edittext_buy_volume);
		}

		if (btn_order_buy_max == null) {
			btn_order_buy_max = (Button) findViewById(R.id.trade_order_button_buy_max);
		}

		if (edit_order_buy_price == null) {
			edit_order_buy_price = (MyEditText) findViewById(R.id.trade_order_edittext_buy_price);
		}

		if (txt_order_buy_quantity_order == null) {
			txt_order_buy_quantity_order = (AutofitTextView) findViewById(R.id.trade_order_txt_buy_quantity_order);
		}
		if (txt_order_buy_amount_order == null) {
			txt_order_buy_amount_order = (AutofitTextView) findViewById(R.id.trade_order_txt_buy_amount_order);
		}
		if (txt_order_buy_ssr == null) {
			txt_order_buy_ssr = (AutofitTextView) findViewById(R.id.trade_order_txt_buy_ssr);
		}

		if (btn_order_buy_buy == null) {
			btn_order_buy_buy = (Button) findViewById(R.id.trade_order_button_buy_buy);
		}

		if (btn_order_buy_clear == null) {
			btn_order_buy_clear = (Button) findViewById(R.id.trade_order_button_buy_clear);
		}

		// sell order
		if (btn_order_sell_type == null) {
			btn_order_sell_type = (Button) findViewById(R.id.trade_order_button_sell_sell_type);
		}

		if (edit_order_sell_volume == null) {
			edit_order_sell_volume = (MyEditText) findViewById(R.id.trade_order_edittext_sell_sell_volume);
		}

		if (btn_order_sell_max == null) {
			btn_order_sell_max = (Button) findViewById(R.id.trade_order_button_sell_sell_max);
		}

		if (edit_order_sell_price == null) {
			edit_order_sell_price = (MyEditText) findViewById(R.id.trade_order_edittext_sell_sell_price);
		}

		if (txt_order_sell_quantity_order == null) {
			txt_order_sell_quantity_order = (AutofitTextView) findViewById(R.id.trade_order_txt_sell_sell_able_quantity);
		}
		if (txt_order_sell_ssr == null) {
			txt_order_sell_ssr = (AutofitTextView) findViewById(R.id.trade_order_txt_sell_ssr);
		}

		if (btn_order_sell_sell == null) {
			btn_order_sell_sell = (Button) findViewById(R.id.trade_order_button_sell_sell);
		}

		if (btn_order_sell_clear == null) {
			btn_order_sell_clear = (Button) findViewById(R.id.trade_order_button_sell_clear);
		}
		// END

		// Correct
		if (btn_order_amend_type == null) {
			btn_order_amend_type = (Button) findViewById(R.id.trade_order_btn_amend_amend_type);
		}

		if (edit_order_amend_volume == null) {
			edit_order_amend_volume = (MyEditText) findViewById(R.id.trade_order_edittext_amend_amend_volume);
		}

		if (edit_order_amend_price == null) {
			edit_order_amend_price = (MyEditText) findViewById(R.id.trade_order_edittext_amend_amend_price);
		}

		if (txt_order_amend_number_order == null) {
			txt_order_amend_number_order = (AutofitTextView) findViewById(R.id.trade_order_txt_amend_order_no);
		}

		if (btn_order_amend_amend == null) {
			btn_order_amend_amend = (Button) findViewById(R.id.trade_order_button_amend_correct);
		}

		if (btn_order_amend_cancel == null) {
			btn_order_amend_cancel = (Button) findViewById(R.id.trade_order_button_amend_cancel);
		}

		if (btn_order_amend_clear == null) {
			btn_order_amend_clear = (Button) findViewById(R.id.trade_order_button_amend_clear);
		}
		// END
	}

	/**
	 * Wires buttons to onClick and the editable fields to change listeners that rewrite their text
	 * through setVolume or setPrice.
	 */
	private void setListener() {

		// 작업메뉴
		btnaction.setOnClickListener(this);

		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnAmend.setOnClickListener(this);

		txtAccount.setOnClickListener(this);
		btn_image_SearchCode.setOnClickListener(this);

		// These labels are registered with this and then registered again in the loop at the end
		// of this method, where the later listener takes effect.
		txt_quote_selling.setOnClickListener(this);
		txt_quote_floor.setOnClickListener(this);
		txt_quote_offer_1.setOnClickListener(this);
		txt_quote_offer_2.setOnClickListener(this);
		txt_quote_offer_3.setOnClickListener(this);

		// Buy Order
		btn_order_buy_type.setOnClickListener(this);
		btn_order_buy_max.setOnClickListener(this);
		btn_order_buy_buy.setOnClickListener(this);
		btn_order_buy_clear.setOnClickListener(this);

        // Each edit of the buy volume is rewritten through setVolume, which rounds down to
        // multiples of 10 in the Hochiminh markets. Integer.parseInt throws NumberFormatException
        // when ConverstoString's result is not an integer string, and that exception is not caught
        // here.
        MyEditText.EditTextChangeTextListener textChangeListener = new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String text) {
			    setVolume(
			            Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString())),
			            edit_order_buy_volume
			    );
			}

		};
		edit_order_buy_volume.setOnEditTextChangeTextListener(textChangeListener);

		// Each edit of the buy price is rewritten through setPrice, which clamps negatives to 0
		// and passes the value through Utils.QuantumizePrice for the current market.
		MyEditText.EditTextChangeTextListener textChangeListenerBuyPrice = new MyEditText.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                setPrice(
                        Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString())),
                        edit_order_buy_price
                );
            }
        };
		edit_order_buy_price.setOnEditTextChangeTextListener(textChangeListenerBuyPrice);

		// END

		// Sell Order
		btn_order_sell_type.setOnClickListener(this);
		btn_order_sell_max.setOnClickListener(this);
		btn_order_sell_sell.setOnClickListener(this);
		btn_order_sell_clear.setOnClickListener(this);

        // Same rewrite as the buy volume, applied to the sell volume.
        MyEditText.EditTextChangeTextListener textChangeListenerSellVolume = new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String text) {
			    setVolume(
			            Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString())),
			            edit_order_sell_volume
			    );
			}

		};

		edit_order_sell_volume.setOnEditTextChangeTextListener(textChangeListenerSellVolume);
		
		// Same rewrite as the buy price, applied to the sell price.
		MyEditText.EditTextChangeTextListener textChangeListenerSellPrice = new MyEditText.EditTextChangeTextListener() {
            @Override
            public void onTextChange(String text) {
                setPrice(
                        Integer.parseInt(Utils.ConverstoString(edit_order_sell_price.getText().toString())),
                        edit_order_sell_price
                );
            }
        };
		edit_order_sell_price.setOnEditTextChangeTextListener(textChangeListenerSellPrice);
		// END

		// Amend
		btn_order_amend_type.setOnClickListener(this);

		//Amend
		edit_order_amend_volume.setChange(true);
		// Only the amend price gets a change listener below; the amend volume is not rewritten by
		// setVolume.
		edit_order_amend_price.setChange(true); 
		// This listener parses the text passed to the callback rather than re-reading the field,
		// as the other listeners do.
		edit_order_amend_price.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String text) {
				setPrice(Integer.parseInt(Utils.ConverstoString(text)), edit_order_amend_price);
			}
		});

		// Tapping the order-number label opens the list of unmatched orders built by the last
		// unmatched reply.
		txt_order_amend_number_order.setOnClickListener(this);

		//Amend
		btn_order_amend_amend.setOnClickListener(this);
		btn_order_amend_cancel.setOnClickListener(this);
		btn_order_amend_clear.setOnClickListener(this);

		// END
		
		// for setting price:
		for (final AutofitTextView tv : new AutofitTextView[] {
				txt_title_last_price,
				txt_quote_selling,
				txt_quote_floor,
				txt_quote_bid_1,
				txt_quote_bid_2,
				txt_quote_bid_3,
				txt_quote_offer_1,
				txt_quote_offer_2,
				txt_quote_offer_3 }) {
			// Tapping any price label copies its text into the visible tab's price field, but only
			// if that field is enabled. Only the buy branch queries again, because the buyable
			// query carries the current price and volume.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String s = tv.getText().toString();
					// String.matches tests the whole string, so only labels that are exactly "ATO"
					// or "ATC" are replaced by "0".
					if (s.matches("ATO|ATC")) {
						s = "0";
					}

					if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED
							&& edit_order_buy_price.isEnabled()) {
						edit_order_buy_price.setText(s);
						loadDSOBuyable();
					} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED
							&& edit_order_sell_price.isEnabled()) {
						edit_order_sell_price.setText(s);
					}

					else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED
							&& edit_order_amend_price.isEnabled()) {
						edit_order_amend_price.setText(s);
					}
				}
			});
		}

	}

	/**
	 * Shows the panel for the current tab and colours the three tab buttons. A tab value other
	 * than 0, 1 or 2 shows the buy layout but leaves BTN_CURENT_SELECTED as it is. The sell and
	 * amend branches call lock, so their inputs stay disabled until a reply enables them.
	 */
	private void loadDefaulView() {
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);

			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));

		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);
			// Sell controls stay disabled until the sellable reply finds the displayed code among
			// the holdings.
			lock();

			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {

			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);
			lock();

			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnAmend_Selected));

		} else {
			
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);

			btnBuy.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(
					R.color.btnBuy_Sell_Amend_Order_Defaul));
		}

		// 계좌정보
		if (!Account.isEmtyAccount()) {
			txtAccount.setText(Account.getTextAccountMenu());
		}
	}

	/**
	 * Resets all three forms to zero and disables the sell and amend controls; buy controls keep
	 * their enabled state. listCommandType is emptied, so the type dialog does nothing until
	 * setCommandType rebuilds it.
	 */
	private void setDataViewDefaul() {
		// btn type
		listCommandType.clear();
		
		btn_order_buy_type.setText("");
		edit_order_buy_price.setText("0");
		edit_order_buy_volume.setText("0");
		txt_order_buy_amount_order.setText("0");
		txt_order_buy_ssr.setText("0%");
		txt_order_buy_quantity_order.setText("0");

		btn_order_sell_type.setText("");
		edit_order_sell_price.setText("0");
		edit_order_sell_volume.setText("0");
		txt_order_sell_quantity_order.setText("0");
		txt_order_sell_ssr.setText("0");

		btn_order_sell_clear.setEnabled(false);
		btn_order_sell_max.setEnabled(false);
		btn_order_sell_sell.setEnabled(false);
		btn_order_sell_type.setEnabled(false);
		edit_order_sell_price.setEnabled(false);
		edit_order_sell_volume.setEnabled(false);
		txt_order_sell_quantity_order.setEnabled(false);

		btn_order_amend_type.setText("");
		edit_order_amend_price.setText("0");
		edit_order_amend_volume.setText("0");
		txt_order_amend_number_order.setText("");

		btn_order_amend_amend.setEnabled(false);
		btn_order_amend_cancel.setEnabled(false);
		btn_order_amend_clear.setEnabled(false);
		btn_order_amend_type.setEnabled(false);
		edit_order_amend_price.setEnabled(false);
		edit_order_amend_volume.setEnabled(false);
		txt_order_amend_number_order.setEnabled(false);

	}

	/**
	 * Dispatches clicks by view id. Order buttons check the volume, build a confirmation text from
	 * the visible fields and call sendOrder only from the confirm button.
	 */
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.trade_order_btn_action:
			showDialogAction();
			break;

		case R.id.trade_order_button_view_buy:
			// Tab switch: the forms are reset first. When a quote exists, refresh writes the same
			// last price again, zeroes the volume and starts that tab's queries.
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;

			setDataViewDefaul();
			if (mDataDSO301010_RECV == null) {
				loadDefaulView();
				break;
			}
            // Tab switches read the last price directly. Before the quote reply arrives only the
            // tab is shown, and the reply then refreshes it.
            edit_order_buy_price.setText(numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;

		case R.id.trade_order_button_view_sell:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;

			setDataViewDefaul();
			if (mDataDSO301010_RECV == null) {
				loadDefaulView();
				break;
			}
            edit_order_sell_price.setText(numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;

		case R.id.trade_order_button_view_amend:
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;

			setDataViewDefaul();
			if (mDataDSO301010_RECV == null) {
				loadDefaulView();
				break;
			}
            edit_order_amend_price.setText(numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			refresh();
			break;

		case R.id.trade_order_textview_account:
			showDialogAccount();
			break;

		case R.id.trade_order_image_button_search:
			showSearchStockView();
			break;

		case R.id.trade_order_button_buy_type:
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;

		case R.id.trade_order_button_sell_sell_type:
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;

		case R.id.trade_order_btn_amend_amend_type:
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;

		// Max copies the quantity shown by the last buyable reply into the volume field, passing
		// it through setVolume for lot rounding.
		case R.id.trade_order_button_buy_max:
			setVolume(
			        Integer.parseInt(Utils.ConverstoString(txt_order_buy_quantity_order.getText().toString())),
			        edit_order_buy_volume
			);
			break;

		case R.id.trade_order_button_buy_buy:
            // Only the exact strings "" and "0" count as a missing volume; any other text leads to
            // the confirmation dialog.
            if (edit_order_buy_volume.getText().toString().equalsIgnoreCase("")
                    || edit_order_buy_volume.getText().toString().equalsIgnoreCase("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle("");
                alertDialog
                        .setMessage(
                                getResources().getString(
                                        R.string.volume_enter_message))
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                alertDialog.create().show();
            } else {
                String strConfirm = getResources().getString(
                        R.string.order_code_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_code.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_name_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_detail.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_type_confirm_title)
                        + " : ";
                strConfirm += btn_order_buy_type.getText().toString() + "\n";

                strConfirm += getResources().getString(
                        R.string.order_volume_confirm_title)
                        + " : ";
                strConfirm += edit_order_buy_volume.getText() + "\n";

                // The price line is shown only for code "01", the limit label; for other types
                // showDialogType has set the price field to "0", and that value is what gets sent.
                if (getCodeCommandType(btn_order_buy_type).equals("01")) {
                    strConfirm += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    strConfirm += edit_order_buy_price.getText() + "\n";
                }
                strConfirm += getResources()
                        .getString(R.string.order_buy_confirm_message);

                // getParent() is the dialog context, so this activity has to run inside a parent
                // activity; the menu code casts that parent to TabGroupActivity.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle(getResources().getString(
                        R.string.order_buy_confirm_title));
                // The button labelled confirm is registered in the negative slot and is the one
                // that calls sendOrder; the positive slot holds cancel.
                alertDialog
                        .setMessage(strConfirm)
                        .setPositiveButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        sendOrder(v);
                                    }
                                });
                alertDialog.create().show();
            }
			break;

		// Reads mDataDSO301010_RECV.last directly, so it needs a quote to have arrived. refresh
		// then resets the price and volume again and asks for buying power and SSR anew.
		case R.id.trade_order_button_buy_clear:
			setCommandType();
            setPrice(mDataDSO301010_RECV.last.getValue(), edit_order_buy_price);
			edit_order_buy_volume.setText("0");
			txt_order_buy_amount_order.setText("0");
			txt_order_buy_quantity_order.setText("0");
			refresh();
			break;

		case R.id.trade_order_button_sell_sell_max:
			setVolume(
			        Integer.parseInt(Utils.ConverstoString(txt_order_sell_quantity_order.getText().toString())),
			        edit_order_sell_volume
			);
			break;

		case R.id.trade_order_button_sell_sell:
            if (edit_order_sell_volume.getText().toString()
                    .equalsIgnoreCase("")
                    || edit_order_sell_volume.getText().toString()
                            .equalsIgnoreCase("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle("");
                alertDialog
                        .setMessage(
                                getResources().getString(
                                        R.string.volume_enter_message))
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                alertDialog.create().show();
            } else {
                String strConfirm = getResources().getString(
                        R.string.order_code_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_code.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_name_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_detail.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_type_confirm_title)
                        + " : ";
                strConfirm += btn_order_sell_type.getText().toString() + "\n";

                strConfirm += getResources().getString(
                        R.string.order_volume_confirm_title)
                        + " : ";
                strConfirm += edit_order_sell_volume.getText() + "\n";

                if (getCodeCommandType(btn_order_sell_type).equals("01")) {
                    strConfirm += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    strConfirm += edit_order_sell_price.getText() + "\n";
                }
                strConfirm += getResources().getString(
                        R.string.order_sell_confirm_message);

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle(getResources().getString(
                        R.string.order_sell_confirm_title));
                alertDialog
                        .setMessage(strConfirm)
                        .setPositiveButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        sendOrder(v);
                                    }
                                });
                alertDialog.create().show();
            }
			break;

		// refresh clears the stored sellable pages and requests them from the first page.
		case R.id.trade_order_button_sell_clear:
			edit_order_sell_volume.setText("0");
			refresh();
			break;

		case R.id.trade_order_button_amend_correct:

            // The amend volume was filled by setOrderNum with the chosen order's unmatched
            // quantity.
            if (edit_order_amend_volume.getText().toString()
                    .equalsIgnoreCase("")
                    || edit_order_amend_volume.getText().toString()
                            .equalsIgnoreCase("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle("");
                alertDialog
                        .setMessage(
                                getResources().getString(
                                        R.string.volume_enter_message))
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                alertDialog.create().show();
            } else {
                String strConfirm = getResources().getString(
                        R.string.order_code_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_code.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_name_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_detail.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_type_confirm_title)
                        + " : ";
                strConfirm += btn_order_amend_type.getText().toString() + "\n";

                strConfirm += getResources().getString(
                        R.string.order_volume_confirm_title)
                        + " : ";
                strConfirm += edit_order_amend_volume.getText() + "\n";

                if (getCodeCommandType(btn_order_amend_type).equals("01")) {
                    strConfirm += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    strConfirm += edit_order_amend_price.getText() + "\n";
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle(getResources().getString(
                        R.string.order_correct_confirm_title));
                strConfirm += getResources().getString(
                        R.string.order_correct_confirm_message);
                alertDialog
                        .setMessage(strConfirm)
                        .setPositiveButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        // Marks the request as an amendment, so sendOrder sends
                                        // tabFlag 2.
                                        isCorrect = true;
                                        sendOrder(v);
                                    }
                                });
                alertDialog.create().show();
            }
			break;

		// Cancel uses the same volume check and confirmation text as amend, but its title and
		// message come from the cancel strings.
		case R.id.trade_order_button_amend_cancel:
            if (edit_order_amend_volume.getText().toString()
                    .equalsIgnoreCase("")
                    || edit_order_amend_volume.getText().toString()
                            .equalsIgnoreCase("0")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle("");
                alertDialog
                        .setMessage(
                                getResources().getString(
                                        R.string.volume_enter_message))
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                });
                alertDialog.create().show();
            } else {
                String strConfirm = getResources().getString(
                        R.string.order_code_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_code.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_name_confirm_title)
                        + " : ";
                strConfirm += txt_title_name_detail.getText() + "\n";
                strConfirm += getResources().getString(
                        R.string.order_type_confirm_title)
                        + " : ";
                strConfirm += btn_order_amend_type.getText().toString() + "\n";

                strConfirm += getResources().getString(
                        R.string.order_volume_confirm_title)
                        + " : ";
                strConfirm += edit_order_amend_volume.getText() + "\n";

                if (getCodeCommandType(btn_order_amend_type).equals("01")) {
                    strConfirm += getResources().getString(
                            R.string.order_price_confirm_title)
                            + " : ";
                    strConfirm += edit_order_amend_price.getText() + "\n";
                }

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
                alertDialog.setTitle(getResources().getString(
                        R.string.order_cancel_confirm_title));
                strConfirm += getResources().getString(
                        R.string.order_cancel_confirm_message);
                alertDialog
                        .setMessage(strConfirm)
                        .setPositiveButton(
                                getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        dialog.cancel();
                                    }
                                })
                        .setNegativeButton(
                                getResources().getString(R.string.confirm),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        isCorrect = false;
                                        sendOrder(v);
                                    }
                                });
                alertDialog.create().show();
            }

			break;

		// refresh discards the unmatched list and reloads it, and the chosen row is then selected
		// again.
		case R.id.trade_order_button_amend_clear:
			edit_order_amend_volume.setText("0");
			refresh();
			break;

		case R.id.trade_order_txt_amend_order_no:
			showDialogOrderNo();
			break;

		default:
			break;
		}

	}
	
	// fragment/data/gui methods
	
	private void updateQuotes() {
		// Copies the stored quote into the title and the three-level order book. Each
		// DSO301010_B_LOOP in cPrice is one level, index 0 being the first. Any exception is
		// logged, and labels written before it keep their new text.
		if (mDataDSO301010_RECV != null) {
			try {
				ArrayList<DSO301010_B_LOOP> bData = mDataDSO301010_RECV.cPrice;
				try {
			        // The name comes from the issue master entry for the code. If the lookup
			        // throws, for example because there is no entry for the code, the name from
			        // the quote reply is shown instead.
			        txt_title_name_detail.setText((String)JStatus.shared().issueFromCode(
			                mDataDSO301010_RECV.sCode
			        ).get("NAME"));
				} catch (Exception e) {
				    Log.w(TAG, "fail to get master info. fallback.");
				    e.printStackTrace();
				    txt_title_name_detail.setText(mDataDSO301010_RECV.sName);
				}
				txt_title_marketname.setText(mDataDSO301010_RECV.mktnm);
				txt_title_name_code.setText(mDataDSO301010_RECV.sCode);
				txt_title_last_price.setText(numberFormat
						.format(mDataDSO301010_RECV.last.getValue()));

				txt_title_change.setText(numberFormat
						.format(mDataDSO301010_RECV.change.getValue()));
				
				txt_title_change_percent
						.setText(Utils.formatPriceRate(mDataDSO301010_RECV.rate));

				txt_quote_selling.setText(numberFormat.format(mDataDSO301010_RECV.ceiling.getValue()));
				
				txt_quote_floor.setText(numberFormat.format(mDataDSO301010_RECV.floor.getValue()));
				// 호가
				if (bData != null && bData.size() >= 2) {
					// At least two levels are needed before any level is drawn; with fewer, the
					// quote labels keep their previous text. Level one bid and offer are formatted
					// by Utils.formatBidOffer1 with the control code, the deeper levels by plain
					// numberFormat.
					String controlcode = mDataDSO301010_RECV.controlcode;
					String strBid1 = Utils.formatBidOffer1(controlcode, bData.get(0).bid.getValue());
                    String strOffer1 = Utils.formatBidOffer1(controlcode, bData.get(0).offer.getValue());
                    Log.w(TAG, "bid1:" + strBid1);
                    Log.w(TAG, "offer1:" + strOffer1);
					// 호가수량
					txt_quote_bVol_1.setText(numberFormat.format(bData.get(0).bVol));
					txt_quote_bVol_2.setText(numberFormat.format(bData.get(1).bVol));
					// The third level is written only when the reply carries it; otherwise its
					// labels keep their old values.
					if (bData.size() >= 3)
						txt_quote_bVol_3.setText(numberFormat.format(bData.get(2).bVol));

					txt_quote_bid_1.setText(strBid1);
					txt_quote_bid_2.setText(numberFormat.format(bData.get(1).bid.getValue()));
					if (bData.size() >= 3)
						txt_quote_bid_3.setText(numberFormat.format(bData.get(2).bid.getValue()));

					txt_quote_offer_1.setText(strOffer1);
					txt_quote_offer_2.setText(numberFormat.format(bData.get(1).offer.getValue()));
					if (bData.size() >= 3)
						txt_quote_offer_3.setText(numberFormat.format(bData.get(2).offer.getValue()));

					// 호가수량
					txt_quote_oVol_1.setText(numberFormat.format(bData.get(0).oVol));
					txt_quote_oVol_2.setText(numberFormat.format(bData.get(1).oVol));
					if (bData.size() >= 3)
						txt_quote_oVol_3.setText(numberFormat.format(bData.get(2).oVol));

				}

				// One colour resource, picked from the change's index, is applied as the text
				// colour of the last price and the background of both change labels.
				int textIndex = Utils.getBidOfferColor(mDataDSO301010_RECV.change.getIndex());
				txt_title_last_price.setTextColor(getResources().getColor(textIndex));
				txt_title_change.setBackgroundColor(getResources().getColor(textIndex));
				txt_title_change_percent.setBackgroundColor(getResources().getColor(textIndex));

				fillColorQuote();
			} catch (Exception ex) {
                Log.w(TAG, "exception while update quotes");
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Puts the last price into the current tab's price field and resets the order type.
	 * recivePacket calls this just before refresh, which sets the same price again.
	 */
	private void updateOrderForm() {
		if (mDataDSO301010_RECV != null) {
			try {
				// current price:
				if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
				    edit_order_buy_price.setText(
				            numberFormat.format(mDataDSO301010_RECV.last.getValue()));
				} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
				    edit_order_sell_price.setText(
				            numberFormat.format(mDataDSO301010_RECV.last.getValue()));
					txt_order_sell_quantity_order.setText("0");
				} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
				    edit_order_amend_price.setText(
				            numberFormat.format(mDataDSO301010_RECV.last.getValue()));
				}
				// setCommandType picks the first order type for the market and, on the buy tab,
				// enables the price field.
				setCommandType();
			} catch (Exception ex) {
                Log.w(TAG, "exception while update order form");
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Re-applies the tab layout, then resets the current tab's fields and sends its queries. It
	 * reads mDataDSO301010_RECV.last directly, so every caller needs the quote reply to have
	 * arrived first.
	 */
	private void refresh() {
		loadDefaulView();

		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			setCommandType();
			edit_order_amend_price.setVisibility(View.VISIBLE);
            edit_order_buy_price.setText(
                    numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			edit_order_buy_volume.setText("0");
			// The buyable query is sent with volume 0 and the last price just written.
			loadDSOBuyable();
			loadDSOSSR();

		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {

			setCommandType();

            edit_order_sell_price.setText(
                    numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			txt_order_sell_quantity_order.setText("0");
			edit_order_sell_volume.setText("0");

			// The sell branch also zeroes the buy quantity and volume fields.
			txt_order_buy_quantity_order.setText("0");
			edit_order_buy_volume.setText("0");

			// Dropping the stored result means loadSellable sends no next key and begins again at
			// page one.
			mDataSellableResultList.clear();
			mDataDSOSellable_Result = null;
			loadSellable();

			loadDSOSSR();

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {

			setCommandType();

            edit_order_amend_price.setText(
                    numberFormat.format(mDataDSO301010_RECV.last.getValue()));
			// The amend price ends as "0" here; setOrderNum fills in the chosen order's price once
			// the unmatched list arrives.
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");

			// With no account the query is skipped, leaving the amend controls locked and the list
			// empty.
			isCorrect = false;
			mDataDSOUnmatchedResult = null;
			mUnmatchedList.clear();
			if (Account.isEmtyAccount())
				return;

			loadUnmatched();

		}

	}
	
	// load data from server
	private void loadDataTitle() {

		// Requests the quote for Constant.mStockCode; the reply reaches recivePacket as a
		// DSO301010_RECV.
		DSO301010_SEND send = new DSO301010_SEND();

		send.setCode(Constant.mStockCode);

		sendMessage(send.getBytes());

	}
	
	// query buying power
	private void loadDSOBuyable() {
		// The account field is the account number followed directly by the sub number. The code
		// comes from the quote reply, not from Constant.mStockCode. The reply arrives as DSO
		// 601004 or 602010.
		if (!Account.isEmtyAccount()) {
			
			DSOBuyableQuery query = new DSOBuyableQuery();
			
			query.setAccount(Account.getAccountNo() + Account.getSubNo());
			query.setBank(Account.getBankcd());

			query.setCode(mDataDSO301010_RECV.sCode);
			query.setCodeType("01");
            query.setMarket("01");
			
            // If parsing throws, the stack trace is printed and the query is still sent, without
            // the value that failed or any value after it.
            try {
    			query
    					.setQuantity(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString())));
                query
    					.setPrice(Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString())));
            } catch (Exception e) {
                e.printStackTrace();
            }
			
			query.setMarginType("00");

			sendMessage(query.getBytes());
		}
	}
	
	/**
	 * Requests the SSR value for the quoted code; the reply arrives as DSO 690094 and fills both
	 * SSR labels.
	 */
	private void loadDSOSSR() {
		if (!Account.isEmtyAccount()) {
			DSOSSRQuery query = new DSOSSRQuery();
			query.setAccount(Account.getAccountNo() + Account.getSubNo());
			query.setCode(mDataDSO301010_RECV.sCode);
			sendMessage(query.getBytes());
		}
	}
	
	/**
	 * The reply arrives as DSO 601005 or 602020; its handler calls back here while the server
	 * reports more pages.
	 */
	private void loadSellable() {

		if (!Account.isEmtyAccount()) {
			DSOSellableQuery query = new DSOSellableQuery();
			query.setAccount(Account.getAccountNo() + Account.getSubNo());
			query.setPassword(Account.getPass());
			query.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));

			// Pages hold 19 rows, and a stored result that has more rows supplies the next key.
			// The date string uses the device's default time zone.
			query.setReadCount(19);
			if (null != mDataDSOSellable_Result) {
				if (mDataDSOSellable_Result.hasNext()) {
					query.setNextKey(mDataDSOSellable_Result.getNextKey());
				}
			}

			sendMessage(query.getBytes());
		}
	}
	
	// 나의 종목주문 - 정정/취소주문 정보 요청
	private void loadUnmatched() {

		// Requests unmatched orders for the quoted code. The reply arrives as DSO 601012 or
		// 602040, and its handler calls back here until the last page.
		if (!Account.isEmtyAccount()) {
			DSOUnmatchedQuery query = new DSOUnmatchedQuery();
			query.setAccount(Account.getAccountNo() + Account.getSubNo());
			query.setPassword(Account.getPass());
			query.setDate(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));

			query.setCode(mDataDSO301010_RECV.sCode);

			query.setReadCount(19);

			// Continuation sends the status of the last page, where the sellable query sends a
			// next key.
			if (null != mDataDSOUnmatchedResult) {
				if (mDataDSOUnmatchedResult.hasNext()) {
					query.setStatus(mDataDSOUnmatchedResult.getStatus());
				}
			}
			sendMessage(query.getBytes());
		}
	}
	
	/**
	 * With no account nothing opens. Any exception while building the dialog is silently ignored.
	 */
	private void showDialogAccount() {
		if (Account.isEmtyAccount()) {
			return;
		}
		try {
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

			lv.setAdapter(new PopupAdapter(getApplicationContext(), Account
					.getListAccountMenu()));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Picking the account that is already selected just closes the list without
					// reloading.
					if (Account.getIndexAccountMenu() == position) {
						dialog.dismiss();
						return;
					}
					// Switching the account resets the forms and calls refresh, which needs a
					// quote to be present.
					Account.setIndexAccount(position);

					txtAccount.setText(Account.getTextAccountMenu());
					setDataViewDefaul();

					refresh();

					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
		}

	}
	
	/**
	 * Shows the current listCommandType entries; an empty list opens nothing.
	 */
	private void showDialogType(final Button btn_type, final EditText edit) {

		if (listCommandType.size() <= 0) {
			return;
		}

		try {
			String item[] = new String[listCommandType.size()];
			item = listCommandType.toArray(item);

			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle("")
					.setItems(item, new DialogInterface.OnClickListener() {

						@Override
                        public void onClick(DialogInterface dialog, int which) {
							btn_type.setText((listCommandType.size() > 0) ? listCommandType
									.get(which) : "");

							// The first entry enables the price field and fills it with the last
							// price, or 0 without a quote; any other entry zeroes and disables it.
							// In the amend tab setOrderNum leaves a single entry, so picking it
							// always takes this branch, even for a market-type order.
							if (which == 0) {
								edit.setEnabled(true);
								edit.setText(numberFormat
										.format((mDataDSO301010_RECV != null) ? mDataDSO301010_RECV.last
												.getValue() : 0L));
							} else {
								edit.setText("0");
								edit.setEnabled(false);
							}

						}
					});

			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Colours the bid and offer price labels by comparing each price with the ceiling and floor
	 * through getQuoteColor. A label whose colour cannot be determined keeps its current colour.
	 */
	private void fillColorQuote() {

		if (mDataDSO301010_RECV != null) {
			ArrayList<DSO301010_B_LOOP> cPriceList = mDataDSO301010_RECV.cPrice;

			TINT ceiling = mDataDSO301010_RECV.ceiling;
			TINT floor = mDataDSO301010_RECV.floor;

			int colorId;

			// Bid colours are applied per level as far as the list reaches, while the offer
			// colours below are applied only when at least three levels exist.
			if (cPriceList != null && cPriceList.size() > 0) {
				TINT bid1 = cPriceList.get(0).bid;
				int bidQtv1 = cPriceList.get(0).bVol;
				
				colorId = getQuoteColor(bid1, ceiling, floor);
				if (colorId != -1 && txt_quote_bid_1 != null) {
					txt_quote_bid_1.setTextColor(colorId);
				}

				// A first bid of 0 with a positive volume turns the first bid volume text white.
				if (bid1.getValue() == 0 && bidQtv1 > 0) {
					txt_quote_bVol_1.setTextColor(mContext.getResources()
							.getColor(R.color.white));
				}
			}

			if (cPriceList != null && cPriceList.size() >= 2) {
				TINT bid2 = cPriceList.get(1).bid;
				colorId = getQuoteColor(bid2, ceiling, floor);
				if (colorId != -1 && txt_quote_bid_2 != null) {
					txt_quote_bid_2.setTextColor(colorId);
				}
			}

			if (cPriceList != null && cPriceList.size() >= 3) {
				TINT bid3 = cPriceList.get(2).bid;
				colorId = getQuoteColor(bid3, ceiling, floor);
				if (colorId != -1 && txt_quote_bid_3 != null) {
					txt_quote_bid_3.setTextColor(colorId);
				}
			}

			if (cPriceList != null && cPriceList.size() >= 3) {
				TINT offer1 = cPriceList.get(0).offer;
				colorId = getQuoteColor(offer1, ceiling, floor);
				if (colorId != -1 && txt_quote_offer_1 != null) {
					txt_quote_offer_1.setTextColor(colorId);
				}
			}

			if (cPriceList != null && cPriceList.size() >= 3) {
				TINT offer2 = cPriceList.get(1).offer;
				colorId = getQuoteColor(offer2, ceiling, floor);
				if (colorId != -1 && txt_quote_offer_2 != null) {
					txt_quote_offer_2.setTextColor(colorId);
				}
			}

			if (cPriceList != null && cPriceList.size() >= 3) {
				TINT offer3 = cPriceList.get(2).offer;
				colorId = getQuoteColor(offer3, ceiling, floor);
				if (colorId != -1 && txt_quote_offer_3 != null) {
					txt_quote_offer_3.setTextColor(colorId);
				}
			}

		}
	}
	
	/**
	 * get color for current quote, or -1 when it cannot be determined.
	 */
	private int getQuoteColor(TINT tdata, TINT ceiling, TINT floor) {
		
		// Returns a resolved colour value for the price, or -1 when any input or the context is
		// missing; callers then leave the label unchanged.
		if (tdata == null || ceiling == null || floor == null || mContext == null) {   
			return -1;
		}

		byte index;
		// A price equal to the ceiling takes the ceiling's index, and one equal to the floor takes
		// the floor's; otherwise the price's own index is used. For example, with a ceiling of
		// 25,000, a bid of 25,000 gets the ceiling's colour.
		if (tdata.getValue() == ceiling.getValue()) {
			index = ceiling.getIndex();
		} else if (tdata.getValue() == floor.getValue()) {
			index = floor.getIndex();
		} else {
			index = tdata.getIndex();
		}
				
		return mContext.getResources().getColor(Utils.getBidOfferColor(index));
	}
	
	// get code string
	private String getCodeCommandType(TextView view) {
		// Maps a type label to the code sent with the order. For example "MOK" gives "07" and
		// "PLO" gives "15"; an unknown or empty label, such as the "" written by
		// setDataViewDefaul, gives "0".
		String result = "";

		// Because equalsIgnoreCase is used, the limit label matches whatever its case, so the
		// toUpperCase has no effect on the result.
		if (view.getText().toString()
				.equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())
		) {
			result = "01";

		} else if (view.getText().toString().equalsIgnoreCase("MP")) {
			result = "02";

		} else if (view.getText().toString().equalsIgnoreCase("ATO")) {
			result = "03";

		} else if (view.getText().toString().equalsIgnoreCase("ATC")) {
			result = "04";
		} else if (view.getText().toString().equalsIgnoreCase("MOK")) {
			result = "07";
		} else if (view.getText().toString().equalsIgnoreCase("MAK")) {
			result = "08";
		} else if (view.getText().toString().equalsIgnoreCase("MTL")) {
			result = "09";
		} else if (view.getText().toString().equalsIgnoreCase("PLO")) {
			result = "15";
		} else {
			result = "0";
		}

		return result;
	}

	/**
	 * Resets the active tab's type button to the first entry for the market. The buy branch also
	 * enables the price field; the sell and amend branches leave enabled states to lock and the
	 * replies. get(0) is valid because getListCommandType always returns at least one element.
	 */
	private void setCommandType() {
		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {

			edit_order_buy_price.setVisibility(View.VISIBLE);
			btn_order_buy_type.setText(getListCommandType().get(0));
			edit_order_buy_price.setEnabled(true);

		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {

			edit_order_sell_price.setVisibility(View.VISIBLE);
			btn_order_sell_type.setText(getListCommandType().get(0));
			

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {

			btn_order_amend_type.setText(getListCommandType().get(0));
			
		}

	}
	
	/**
	 * Rebuilds listCommandType from the market's SEPERATOR value. market is looked up again when
	 * it is empty or null. If anything throws, such as a null market or a missing SEPERATOR, the
	 * list becomes the single entry "".
	 */
	private ArrayList<String> getListCommandType() {
		try {
			if (null == market || market.size() <= 0) {
				market = getMarketCode();
			}
			// SEPERATOR is stored as an object and parsed from its string form.
			switch (Integer.parseInt(market.get("SEPERATOR").toString())) {
			// Hochiminh stocks offer limit, MP, ATO and ATC; Hanoi stocks offer limit, ATC, MOK,
			// MAK, MTL and PLO; any other market offers limit only. The limit label is first in
			// every case, which showDialogType relies on.
			case Constant.HochiminhStock:
				listCommandType.clear();
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				listCommandType.add("MP");
				listCommandType.add("ATO");
				listCommandType.add("ATC");
				break;
			case Constant.HanoiStock:
				listCommandType.clear();
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				listCommandType.add("ATC");
				listCommandType.add("MOK");
				listCommandType.add("MAK");
				listCommandType.add("MTL");
				listCommandType.add("PLO");
				break;
			default:
				listCommandType.clear();
				listCommandType.add(getResources().getString(
						R.string.limit_order));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			listCommandType.clear();
			listCommandType.add("");
		}
		return listCommandType;
	}

	/**
	 * Lists the order titles built by the unmatched reply. A tap passes the row position to
	 * setOrderNum, which uses the same position in the parallel lists.
	 */
	private void showDialogOrderNo() {
		if (listAmendNo.size() <= 0) {
			return;
		}

		try {
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);

			lv.setAdapter(new PopupAdapter(getApplicationContext(),
					listAmendNoTitle));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					setOrderNum(position);
					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Copies JStatus.shared().issues and returns the first entry whose CODE matches
	 * Constant.mStockCode ignoring case, or null when none matches. An entry without CODE throws
	 * NullPointerException on toString.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private HashMap<String, Object> getMarketCode() {
        ArrayList<HashMap> list = new ArrayList<HashMap>();
        list.addAll(JStatus.shared().issues);
        for (HashMap hash : list) {
            if (hash.get("CODE").toString().equalsIgnoreCase(Constant.mStockCode)) {
                return hash;
            }
        }
		return null;
	}
	
	/**
	 * The search screen starts from here; when this screen resumes, onResume compares
	 * Constant.searchSym with the current code.
	 */
	private void showSearchStockView() {
		Intent i = new Intent(getParent(), SearchStockActivity.class);
		this.startActivity(i);

	}
	
	/**
	 * Loads one unmatched order into the amend form and sets what may be edited. The market
	 * decides first, and then the order's own type can narrow that further.
	 */
	private void setOrderNum(int position) {
		if (listAmendNo.size() <= 0) {
			btn_order_amend_type.setText("");
			txt_order_amend_number_order.setText("");
			return;
		}

		txt_order_amend_number_order.setText(listAmendNo.get(position));

		DSOUnmatchedResult.ListItem mdata = mUnmatchedList.get(position);
		indexCorrectNum = position;
		
		try {
			// Hochiminh markets hide the amend button and lock price and volume, leaving only
			// cancel. Hanoi markets enable everything. Other markets allow a price change but not
			// a volume change. An exception from getSEPERATOR is printed and skips these settings.
			switch (getSEPERATOR()) {
			case Constant.HochiminhStock:
			case Constant.HochiminhFund:
			case Constant.HochiminhEtf:
				btn_order_amend_amend.setVisibility(View.INVISIBLE);
				edit_order_amend_price.setEnabled(false);
				edit_order_amend_volume.setEnabled(false);
				break;
			case Constant.HanoiFund:
			case Constant.HanoiEtf:
			case Constant.HanoiStock:
				btn_order_amend_amend.setEnabled(true);
				btn_order_amend_amend.setVisibility(View.VISIBLE);
				edit_order_amend_price.setEnabled(true);
				edit_order_amend_volume.setEnabled(true);
				break;
			default:
				btn_order_amend_amend.setVisibility(View.VISIBLE);
				edit_order_amend_volume.setEnabled(false);
				edit_order_amend_price.setEnabled(true);
				break;
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		if (listCommandType != null) {
			listCommandType.clear();
		}

		// The type list is reduced to the order's own type. Types 04, 07, 08, 09 and 15 also hide
		// the amend button and lock both fields; 01, 02 and 03 keep the market settings.
		if (mdata.orderType.equalsIgnoreCase("01")) {
			listCommandType.add(getResources().getString(R.string.limit_order));
		} else if (mdata.orderType.equalsIgnoreCase("02")) {
			listCommandType.add("MP");
		} else if (mdata.orderType.equalsIgnoreCase("03")) {
			listCommandType.add("ATO");

		} else if (mdata.orderType.equalsIgnoreCase("04")) {
			listCommandType.add("ATC");
			btn_order_amend_amend.setVisibility(View.INVISIBLE);
			edit_order_amend_volume.setChange(true);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
		} else if (mdata.orderType.equalsIgnoreCase("07")) {

			listCommandType.add("MOK");
			btn_order_amend_amend.setVisibility(View.INVISIBLE);
			edit_order_amend_volume.setChange(true);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
		} else if (mdata.orderType.equalsIgnoreCase("08")) {
			listCommandType.add("MAK");

			btn_order_amend_amend.setVisibility(View.INVISIBLE);
			edit_order_amend_volume.setChange(true);

			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
		} else if (mdata.orderType.equalsIgnoreCase("09")) {
			listCommandType.add("MTL");

			btn_order_amend_amend.setVisibility(View.INVISIBLE);
			edit_order_amend_volume.setChange(true);

			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
		} else if (mdata.orderType.equalsIgnoreCase("15")) {
			listCommandType.add("PLO");

			btn_order_amend_amend.setVisibility(View.INVISIBLE);
			edit_order_amend_volume.setChange(true);

			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
		}

		// An orderType outside the listed codes adds nothing, and the type button keeps its
		// previous text.
		if (listCommandType.size() > 0) {
			btn_order_amend_type.setText(listCommandType.get(0));
		}

		edit_order_amend_volume.setText(numberFormat
				.format(mdata.unmatchedQuantity));
		edit_order_amend_price.setText(numberFormat.format(mdata.orderPrice));

		// This last step decides the price field. For a limit order it is enabled even where the
		// market switch disabled it, so a Hochiminh limit order ends with an editable price but a
		// hidden amend button.
		if (getCodeCommandType(btn_order_amend_type).equals("01")) {
			edit_order_amend_price.setEnabled(true);
		} else {
			edit_order_amend_price.setText("0");
			edit_order_amend_price.setEnabled(false);
		}

	}
	
	private int getSEPERATOR() {
		if (market.size() <= 0) {
			market = getMarketCode();
		}

		// Throws when market is null or lacks SEPERATOR. setOrderNum catches that exception;
		// setVolume, setPrice and sendOrder do not.
		int SEPERATOR = Integer.parseInt(market.get("SEPERATOR").toString());

		return SEPERATOR;
	}
	
	/**
	 * Clamps negatives to 0 and writes the volume back formatted.
	 */
	private void setVolume(int volume, EditText edit) {
		if (volume < 0) {
			volume = 0;
		}

		// Hochiminh markets round down to a multiple of 10: 1,237 becomes 1,230 and 7 becomes 0.
		// Other markets keep the value as is.
		switch (getSEPERATOR()) {
		case Constant.HochiminhStock:
		case Constant.HochiminhFund:
		case Constant.HochiminhEtf:
			// 10주 단위로 내림
			volume = volume - volume % 10;
			edit.setText(Utils.formatInteger(volume));
			break;
		default:
		    edit.setText(Utils.formatInteger(volume));
			break;
		}

	}
	
	private void setPrice(int price, EditText edit) {

		// Any price at or below zero becomes 0 before the checks below.
		if (price <= 0) {
			price = 0;
		}

		// The range check applies only on the amend tab; buy and sell prices are only clamped and
		// quantized.
		if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
		    
		    // overflow protection for only amend order:
			if (price <= 0) {
				// An input of 0 or less shows the overflow message and calls refresh, which
				// reloads the unmatched list.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getParent());
				alertDialog.setTitle("");
				alertDialog
						.setMessage(
								getResources().getString(
										R.string.overflow_amount_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								});
				alertDialog.show();
				refresh();

			} else if (mDataDSO301010_RECV != null &&
			        (price < mDataDSO301010_RECV.floor.getValue() ||
			         price > mDataDSO301010_RECV.ceiling.getValue())
		    ) {
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(
						getParent());
				alertDialog.setTitle("");
				alertDialog
						.setMessage(
								getResources().getString(
										R.string.overflow_amount_message))
						.setNegativeButton(
								getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									}

								});
				alertDialog.show();
				refresh();
			}
		}
		// The price goes through Utils.QuantumizePrice for the market. With floor 20,000 and
		// ceiling 25,000, an amend input of 26,000 shows the message, calls refresh, and then
		// writes the quantized 26,000.
		price = Utils.QuantumizePrice(getSEPERATOR(), price);
		edit.setText(Utils.formatInteger(price));
	}

	// disable components
	private void lock() {
		// Disables every input of the current tab when it is sell or amend; the buy tab is left
		// untouched. The sellable and unmatched replies re-enable what applies.
		if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			btn_order_sell_type.setEnabled(false);
			edit_order_sell_price.setEnabled(false);
			btn_order_sell_max.setEnabled(false);
			edit_order_sell_volume.setEnabled(false);
			btn_order_sell_sell.setEnabled(false);
			btn_order_sell_clear.setEnabled(false);

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
			btn_order_amend_type.setEnabled(false);
			edit_order_amend_price.setEnabled(false);
			edit_order_amend_volume.setEnabled(false);
			txt_order_amend_number_order.setEnabled(false);
			btn_order_amend_amend.setEnabled(false);
			btn_order_amend_cancel.setEnabled(false);
			btn_order_amend_clear.setEnabled(false);

		}
	}
	
	/**
	 * Shows the actions from R.array.action_order. Rows 0 to 2 switch the main tabs to index 3 and
	 * open AccountViewActivity in that tab's group, while row 3 opens stock information in this
	 * activity's own parent group. Exceptions are silently ignored.
	 */
	private void showDialogAction() {
		try {
			ArrayList<String> list = new ArrayList<String>(
					Arrays.asList(getResources().getStringArray(R.array.action_order)));
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView lv = (ListView) dialog.findViewById(R.id.dialoglist);
			lv.setAdapter(new PopupAdapter(getApplicationContext(), list));

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = null;
					// Each position maps to an entry of the string array, so reordering that array
					// changes which screen each row opens.
					switch (position) {
					case 0:
						intent = new Intent(mContext, AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 1);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity groupActivity = MainAccountActivity
								.getInstant();
						if (groupActivity != null) {
							groupActivity.startChildActivity(
									AccountViewActivity.class.getSimpleName(),
									intent);
						}
						break;

					// Same as row 0, but the account view opens on its tab 0.
					case 1:

						intent = new Intent(mContext, AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 0);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity groupActivity1 = MainAccountActivity
								.getInstant();
						if (groupActivity1 != null) {
							groupActivity1.startChildActivity(
									AccountViewActivity.class.getSimpleName(),
									intent);
						}
						break;
					case 2:

						intent = new Intent(mContext, AccountViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 2);
						intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
						MainActivity.switchTab(3);
						TabGroupActivity groupActivity12 = MainAccountActivity
								.getInstant();
						if (groupActivity12 != null) {
							groupActivity12.startChildActivity(
									AccountViewActivity.class.getSimpleName(),
									intent);
						}

						break;
					// Opens stock information for Constant.mStockCode. It casts getParent() to
					// TabGroupActivity, which must hold for this to work.
					case 3:
						// Stock Information

						intent = new Intent(mContext, StockInfomationViewActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", Constant.mStockCode);
						TabGroupActivity activity = (TabGroupActivity) getParent();
						activity.startChildActivity(
								"StockInfomationViewActivity",
								intent);

						break;
					default:
						break;
					}

					dialog.dismiss();
				}
			});

			dialog.show();
		} catch (Exception e) {
		}
	}

	// receive data from server
	@Override
	protected void recivePacket(JPacket packet) {
		// Routes server packets. Real-time updates are merged only when they are for the quoted
		// code, and a new quote reply resets the whole screen.
		super.recivePacket(packet);
		
		// packet: AUTO11
		if (packet.getClass().equals(AUTO11.class)) {
			// mergeFromAuto returns the merged quote, which replaces the stored one. Here the code
			// is trimmed and compared ignoring case, while the AUTO12 branch uses exact equals.
			AUTO11 auto11 = (AUTO11) packet;
			// 본 페이지에 유효한 AUTO11
			if (mDataDSO301010_RECV != null
					&& mDataDSO301010_RECV.sCode.trim().equalsIgnoreCase(
							auto11.ShortCode)) {

				mDataDSO301010_RECV = mDataDSO301010_RECV.mergeFromAuto(auto11);
				updateQuotes();

			}
			return;
		} else if (packet.getClass().equals(AUTO12.class)) {
			// AUTO12 updates are merged into the stored quote in the same way.
			AUTO12 auto12 = (AUTO12) packet;
			// 본 페이지에 유효한 AUTO12
			if (mDataDSO301010_RECV != null
					&& mDataDSO301010_RECV.sCode.equals(auto12.ShortCode)) {

				mDataDSO301010_RECV = mDataDSO301010_RECV.mergeFromAuto(auto12);
				updateQuotes();

			}
			return;
		} 
		// packet: DSO301010_RECV
		else if (packet.getClass().equals(DSO301010_RECV.class)) {
			// The new quote replaces the old one before anything reads it. updateOrderForm and
			// refresh both depend on it.
			mDataDSO301010_RECV = (DSO301010_RECV) packet;
			
			// Subscribes to real-time packets for this code; onPause removes both subscriptions,
			// and the quote requested by the next onResume subscribes again.
			addAutoItem11(mDataDSO301010_RECV.sCode);

			addAutoItem12(mDataDSO301010_RECV.sCode);

			registerAuto11();
			registerAuto12();
			updateQuotes();

			updateOrderForm();
			refresh();

		}
	}

	/**
	 * Unsubscribes from and clears both real-time item lists whenever the screen leaves the
	 * foreground.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		removeAuto11();
		clearAutoItem11();

		removeAuto12();
		clearAutoItem12();
	}
	
	/**
	 * Collects type, volume and price from the active tab and sends them as one order or as split
	 * chunks. The defaults of code "01", order number "0" and branch "" apply to buy and sell.
	 */
	private void sendOrder(View v) {
		int tabFlag = 0;
		String orderCode = "01", orderNo = "0", branch = "";
		int orderVolume = 0, orderPrice = 0;

		if (BTN_CURENT_SELECTED == BTN_BUY_SELECTED) {
			tabFlag = 0;
			orderCode = getCodeCommandType(btn_order_buy_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString()));

		} else if (BTN_CURENT_SELECTED == BTN_SELL_SELECTED) {
			tabFlag = 1;
			orderCode = getCodeCommandType(btn_order_sell_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_sell_price.getText().toString()));

		} else if (BTN_CURENT_SELECTED == BTN_AMEND_SELECTED) {
		    // correct mode:
			tabFlag = isCorrect ? 2 : 3;
			
			// Amend and cancel read the amend fields, so a cancel sends the volume and price
			// currently shown there.
			orderCode = getCodeCommandType(btn_order_amend_type);
			orderVolume = Integer.parseInt(Utils.ConverstoString(edit_order_amend_volume.getText().toString()));
			orderPrice = Integer.parseInt(Utils.ConverstoString(edit_order_amend_price.getText().toString()));
			
			orderNo = txt_order_amend_number_order.getText().toString().trim();
			// Needs a loaded unmatched list; indexCorrectNum is the row that setOrderNum last
			// chose.
			branch = mUnmatchedList.get(indexCorrectNum).branch;

		}

		switch (getSEPERATOR()) {
		case Constant.HochiminhStock:
		case Constant.HochiminhFund:
		case Constant.HochiminhEtf:
			// Splitting applies only in the Hochiminh markets when the volume is above 500,000.
			// 1,200,000 becomes chunks of 500,000, 500,000 and 200,000, and 1,000,000 becomes two
			// chunks of 500,000.
			if (orderVolume > MAX_ORDER_VOLUME) {
				// 대량주문
				if (listOrder != null) {
					listOrder.clear();
				} else {
					listOrder = new ArrayList<DSOOrderQuery>();
				}
				indexOrder = -1;
				isOrders = true;
				int x = orderVolume;
				// The do-while adds at least one full chunk before testing, and the remainder then
				// becomes the last chunk.
				do {
					listOrder.add(makeOrderRequest(tabFlag,
							Constant.mStockCode, orderCode, MAX_ORDER_VOLUME,
							orderPrice, orderNo, branch));
					x -= MAX_ORDER_VOLUME;
				} while (x > MAX_ORDER_VOLUME);

				listOrder.add(makeOrderRequest(tabFlag, Constant.mStockCode,
						orderCode, x, orderPrice, orderNo,
						branch));

				if(listOrder.size() > 0) {
					indexOrder += 1;
					// Only the first chunk is sent here. isOrders makes each later reply send the
					// next chunk from onDsoMessageReceived.
					sendOrderRequest(listOrder.get(indexOrder));
				}
				break;

			}
			// fall through: single order
		default:
			sendOrderRequest(makeOrderRequest(tabFlag, 
					Constant.mStockCode,
					orderCode, 
					orderVolume, 
					orderPrice, 
					orderNo,
					branch)
			);
		}
	}

	/**
	 * Builds one order request, or returns null when no account is selected; sendOrderRequest
	 * skips a null request.
	 */
	private DSOOrderQuery makeOrderRequest(int tabFlag, String code, String orderCode, int orderVolume, int orderPrice,
			String orderNo, String branch) {
		if (Account.isEmtyAccount()) {
			return null;
		}
		DSOOrderQuery order = new DSOOrderQuery();

		order.setTabFlag(tabFlag);
		order.setAccount(Account.getAccountNo() + Account.getSubNo());
		order.setPassword(Account.getPass());

		order.setCode(code);
		order.setOrderType(orderCode);
		order.setQuantity(orderVolume);
		order.setPrice(orderPrice);
		order.setItemType("01");
		order.setBank(Account.getBankcd());
		// Bank code "9999" takes the bank account "!!". Otherwise an empty bank account number
		// takes "9999999999", and any other number is sent as stored.
		if (Account.getBankcd().equalsIgnoreCase("9999")) {
			order.setBankAccount("!!");

		} else {
			if (Account.getBankacntNo().equalsIgnoreCase("")) {
				order.setBankAccount("9999999999");
			} else {
				order.setBankAccount(Account.getBankacntNo());
			}
		}
		order.setBranch(branch);
		order.setOrderNo(orderNo);
		// Phone order type, top quantity and stop price are fixed values, and each chunk of a
		// split order shares the same order number and branch.
		order.setPhoneOrderType("0");
		order.setTopQuantity(0);
		order.setStopPrice(0);

		return order;
	}

	private void sendOrderRequest(DSOOrderQuery order) {
		// A null order sends nothing, so no reply and no result dialog follow.
		if (null != order) {
			sendMessage(order.getBytes());
		}
	}

	/**
	 * Decodes each result by its DSO id; each id pair shares one handler.
	 */
	@Override
	public void onDsoMessageReceived(TDsoResult result) {
		int dsoCode = result.getDsoId();
		switch (dsoCode) {
		
		case 501001:
		case 501010: {

			// Order replies: a plain order shows the server message or error at once, while a
			// split order moves through listOrder.
			DSOOrderResult mDataDSOOrderResult = new DSOOrderResult(result.getBytes());

			if (!isOrders) {
				// 일반주문, 정정/취소주문
				if (mDataDSOOrderResult.isOk()) {
					showOrderResultMessage(mDataDSOOrderResult.getMessage());
				} else {
					showOrderResultMessage(mDataDSOOrderResult.getErrorMessage());
				}

				return;
			}

			// 대량주문
			if (mDataDSOOrderResult.isOk() && listOrder != null
					&& indexOrder + 1 < listOrder.size()) {
				// A rejected chunk ends the sequence, so the chunks after it are never sent.
				indexOrder += 1;
				sendOrderRequest(listOrder.get(indexOrder));
				return;
			}

			// close order
			isOrders = false;
			// indexOrder + 1 is the number of chunks sent so far. With three chunks all accepted,
			// indexOrder ends at 2 and the message reads total 3, success 3; a rejected last chunk
			// is not counted. When indexOrder is 0, the server's message or error for the first
			// reply is shown instead.
			if (indexOrder == 0) {
				showOrderResultMessage(mDataDSOOrderResult.isOk() ? mDataDSOOrderResult.getMessage()
						: mDataDSOOrderResult.getErrorMessage());
			} else {
				String msg = getResources().getString(R.string.total_orders)
						.concat(Integer.toString(listOrder.size()))
						.concat("\n")
						.concat(getResources().getString(R.string.total_orders_success))
						.concat(Integer.toString(mDataDSOOrderResult.isOk() ? indexOrder + 1 : indexOrder));
				showOrderResultMessage(msg);
			}

			break;
		}

		// 가매수/매수가능조회
		case 601004:
		case 602010:
			// Buyable reply: shows buyable quantity and amount, then checks the entered volume
			// against them.
			dataDSOBuyableResult = new DSOBuyableResult(result.getBytes());
			try {
				// lock acts on whichever tab is current when the reply arrives. setCommandType
				// puts the type button back to the first entry, replacing a choice made in
				// showDialogType.
				lock();
				setCommandType();
				txt_order_buy_quantity_order.setText(numberFormat.format(dataDSOBuyableResult
						.getBuyableQuantity()));
				txt_order_buy_amount_order.setText(numberFormat.format(dataDSOBuyableResult
						.getBuyableAmount()));

				// Check
				int textFieldQuantity = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText()
						.toString()));
				int buyableQuantity = dataDSOBuyableResult.getBuyableQuantity();
				int price = Integer.parseInt(Utils.ConverstoString(edit_order_buy_price.getText().toString()));
				// Only a limit order with a nonzero price is checked. An entered 3,000 against a
				// buyable 1,255 shows the message and, in a Hochiminh market, leaves 1,250 in the
				// field.
				if (textFieldQuantity > buyableQuantity
						&& getCodeCommandType(btn_order_buy_type)
								.equalsIgnoreCase("01")
						&& price != 0
				) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							getParent());
					alertDialog.setTitle("");
					alertDialog
							.setMessage(
									getResources().getString(
											R.string.overflow_amount_message))
							.setNegativeButton(
									getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {

										}

									});
					alertDialog.create().show();
					setVolume(buyableQuantity, edit_order_buy_volume);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		// 매도가능조회
		case 601005:
		case 602020:

			DSOSellableResult mSellableResult = new DSOSellableResult(
					result.getBytes());
			// Each page is kept so loadSellable can send its next key, and its rows are appended
			// to the list.
			mDataDSOSellable_Result = mSellableResult;
			mDataSellableResultList.addAll(Arrays.asList(mSellableResult
					.getList()));

			// While the server reports more pages, the next page is requested and the code
			// lookup below is skipped. The lookup only runs on the reply whose hasNext is false.
			if (mSellableResult.hasNext()) {
				loadSellable();
				return;
			}

			try {
				// Sell controls start disabled with quantity "0" and stay that way when no holding
				// matches the displayed code.
				txt_order_sell_quantity_order.setText("0");
				btn_order_sell_max.setEnabled(false);
				btn_order_sell_sell.setEnabled(false);
				btn_order_sell_clear.setEnabled(false);

				// Only the first holding whose code equals the displayed code is used; the method
				// returns after it.
				for (DSOSellableResult.ListItem item : mDataSellableResultList) {

					if (item.code.equalsIgnoreCase(txt_title_name_code.getText().toString())) {
						btn_order_sell_type.setEnabled(true);
						edit_order_sell_volume.setEnabled(true);
						edit_order_sell_price.setEnabled(true);

						edit_order_sell_price
								.setText(numberFormat.format(mDataDSO301010_RECV.last
										.getValue()));
						txt_order_sell_quantity_order.setText(numberFormat
								.format(item.sellable));

						// check
						int TxtSetQuantity = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume
								.getText().toString()));
						int TxtAbQuantity = item.sellable;
						// Max, sell and clear are enabled only when the holding has a positive
						// sellable quantity.
						if (TxtAbQuantity > 0) {
							btn_order_sell_max.setEnabled(true);
							btn_order_sell_sell.setEnabled(true);
							btn_order_sell_clear.setEnabled(true);
						}

						// An entered volume above the holding is reduced to it through setVolume.
						if (TxtSetQuantity > TxtAbQuantity) {
							setVolume(item.sellable, edit_order_sell_volume);
						}
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 나의 종목 주문(정정/취소)
		case 601012:
		case 602040: {

			// Unmatched reply: rows accumulate across pages, and the form is built only on the
			// last page.
			DSOUnmatchedResult unmatchedResult = new DSOUnmatchedResult(result.getBytes());
			mDataDSOUnmatchedResult = unmatchedResult;
			mUnmatchedList.addAll(Arrays.asList(unmatchedResult.getList()));
			
			if (!unmatchedResult.hasNext()) {
				lock();
				listAmendNo.clear();
				listAmendNoTitle.clear();
				indexCorrectNum = 0;
				boolean mCheckAmendNo = false;
				int i = 0;
				// Builds the dialog titles and order numbers in list order. When several rows
				// match amendOrderNo, the last one found wins.
				for (DSOUnmatchedResult.ListItem item : mUnmatchedList) {
					if (amendOrderNo != null
							&& amendOrderNo.equalsIgnoreCase(item.orderNo)) {
						mCheckAmendNo = true;
						indexCorrectNum = i;
					}

					// A title joins order number, side text, code, order quantity and order price
					// with "-", for example order, side, code, 1000 and 25000 in that order.
					String strInfo = item.orderNo.concat("-")
							.concat(Utils.cutColorCode(item.sellbuy))
							.concat("-").concat(item.code).concat("-")
							.concat(Integer.toString(item.orderQuantity))
							.concat("-")
							.concat(Integer.toString(item.orderPrice));

					listAmendNoTitle.add(strInfo);
					listAmendNo.add(item.orderNo);

				}

				// Without a match the intent's order number is dropped, so row 0 becomes the
				// default selection.
				if (!mCheckAmendNo) {
					amendOrderNo = null;
				}

				// default selected
				if (mUnmatchedList.size() > 0) {
					txt_order_amend_number_order.setEnabled(true);
					btn_order_amend_amend.setEnabled(true);
					btn_order_amend_cancel.setEnabled(true);
					btn_order_amend_clear.setEnabled(true);

					// setOrderNum is called for each matching row, so the last match ends up
					// selected and sets indexCorrectNum.
					if (null == amendOrderNo) {
						setOrderNum(0);
					} else {
						i = 0;
						for (DSOUnmatchedResult.ListItem item : mUnmatchedList) {
							if (amendOrderNo != null
									&& amendOrderNo
											.equalsIgnoreCase(item.orderNo)) {
								setOrderNum(i);
							}
							i++;
						}
					}
				}

				return;
			}
			// More pages remain, so the next one is requested with the stored status.
			loadUnmatched();

			break;

		}

		case 690094:
			// SSR reply: both tabs' SSR labels show the formatted value followed by "%", and
			// setCommandType resets the type button as in the buyable reply.
			dataDSOSSRResult = new DSOSSRResult(result.getBytes());
			try {
				setCommandType();
				
				txt_order_buy_ssr.setText(numberFormat.format(dataDSOSSRResult
						.getSSR())
						+ "%");
				txt_order_sell_ssr.setText(numberFormat.format(dataDSOSSRResult
						.getSSR())
						+ "%");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
			
        default:
            // Any other DSO id is only logged.
            Log.d(TAG, "unexpected dso " + result.getDsoId());
		}
	}
	
	/**
	 * show result of the order request.
	 */
	private void showOrderResultMessage(String message) {
		// Shows the server's message with a title for the current tab, so cancel results carry the
		// amend title. Its confirm button calls refresh, which clears the fields, reloads the
		// tab's data and needs a quote.
		String title = "";
		switch (BTN_CURENT_SELECTED) {
		case 0:
			title = getResources().getString(R.string.order_buy_confirm_title);
			break;
		case 1:
			title = getResources().getString(R.string.order_sell_confirm_title);
			break;
		case 2:
			title = getResources().getString(R.string.order_correct_confirm_title);
			break;
		}

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setNegativeButton(getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						refresh();
					}
				}
		);
		alertDialog.create().show();
	}
}
