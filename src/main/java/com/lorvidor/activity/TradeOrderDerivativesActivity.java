/*
 * Runs the derivatives order screen, where the user places buy and sell orders and amends or
 * cancels an existing order, each on its own tab. On resume it requests the product quote
 * (DSO360010) and, for the current AccountDerivative account, account data (DSO660004, DSO660001)
 * and unmatched positions (DSO660003). Replies come back through recivePacket, which stores them
 * and redraws the title, order form and counters; AUTO28 and AUTO29 pushes merge live changes into
 * the stored quote. The static BTN_CURENT_SELECTED decides which layout shows, which side code is
 * sent and which order-type list is built. Each submit button opens a confirmation dialog, and
 * only its confirm button calls sendOrder, which builds a DSO510010 new order or a DSO510020 amend
 * or cancel from the form fields.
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
import com.lorvidor.Protocol.AUTO.AUTO28;
import com.lorvidor.Protocol.AUTO.AUTO29;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO360010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO360010_RECV;
import com.lorvidor.Protocol.DSO.DSO360010_SEND;
import com.lorvidor.Protocol.DSO.DSO510010_RECV;
import com.lorvidor.Protocol.DSO.DSO510010_SEND;
import com.lorvidor.Protocol.DSO.DSO510020_RECV;
import com.lorvidor.Protocol.DSO.DSO510020_SEND;
import com.lorvidor.Protocol.DSO.DSO660001_SEND;
import com.lorvidor.Protocol.DSO.DSO660003_RECV;
import com.lorvidor.Protocol.DSO.DSO660003_SEND;
import com.lorvidor.Protocol.DSO.DSO660004_SEND;
import com.lorvidor.Protocol.DSO.DSO660073_RECV;
import com.lorvidor.Protocol.DSO.DSO660073_SEND;
import com.lorvidor.Protocol.DSO.TINT;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Serves as its own click listener, so every button shares onClick, which branches on the view id.
 */
public class TradeOrderDerivativesActivity extends LorviDorActivity implements View.OnClickListener{

	/**
	 * Static, so the selected tab is shared by every instance of this screen and outlives it.
	 * onCreate and onResume overwrite it from the EX_TRADE_ORDER_TAB_SELECTED extra, which
	 * defaults to 0 (buy). The tab buttons change it in onClick.
	 */
	private static int BTN_CURENT_SELECTED = 0;
	/**
	 * Tab codes: 0 is buy, 1 is sell and 2 is amend. The same numbers are the values of the tab
	 * extra and the cases of every switch on BTN_CURENT_SELECTED.
	 */
	private static final int BTN_SELL_SELECTED = 1;
	private static final int BTN_BUY_SELECTED = 0;
	private static final int BTN_AMEND_SELECTED = 2;
	private MyEditText edit_order_buy_volume;
	private MyEditText edit_order_buy_price;
	private AutofitTextView txt_title_name_code;
	private ImageView btn_image_SearchCode;
	/**
	 * Batch state read by recivePacket: while isOrders is true, each DSO510010 reply whose message
	 * contains the success text sends listOrder at indexOrder+1, until the list runs out.
	 */
	private ArrayList<DSO510010_SEND> listOrder = new ArrayList<DSO510010_SEND>();
	/**
	 * Index in listOrder of the order whose reply is awaited. The batch summary in recivePacket
	 * reports indexOrder+1 as the total.
	 */
	private int indexOrder = -1;
	private boolean isOrders = false;
	/**
	 * showDialogOrderNo opens only when listAmendNo is non-empty, and it shows the parallel
	 * listAmendNoTitle texts as the rows.
	 */
	private ArrayList<String> listAmendNo = new ArrayList<String>();
	private ArrayList<String> listAmendNoTitle = new ArrayList<String>();

	private int indexCorrectNum = 0;
	/**
	 * Rebuilt in place by getListCommandType and read by showDialogType as its dialog items, so
	 * entry 0 is always the limit-order label when it is filled.
	 */
	private ArrayList<String> listCommandType = new ArrayList<String>();
	private MyEditText edit_order_sell_volume;
	private MyEditText edit_order_sell_price;
	private MyEditText edit_order_amend_volume;

	private MyEditText edit_order_amend_price;
	private Button btnaction;
	private Button btnBuy;
	private Button btnSell;
	private Button btnAmend;
	private LinearLayout linearBuy;
	private LinearLayout linearSell;
	private LinearLayout linearAmend;
	private AutofitTextView txtAccountDerivative;
    /**
	 * variable declare layout tab
	 */
	//linear Buy
	private Button btn_order_buy_type;
	private Button btn_order_buy_buy;
	private Button btn_order_buy_clear;

	//linear Sell
	private Button btn_order_sell_type;
	private Button btn_order_sell_sell;
	private Button btn_order_sell_clear;

	//linear Amend
	private Button btn_order_amend_type;
	private Button btn_order_amend_amend;
	private Button btn_order_amend_cancel;

	//Title Account
	private AutofitTextView txt_title_name_detail;
	private AutofitTextView txt_title_marketname;
	private AutofitTextView txt_title_change;
	private AutofitTextView txt_title_change_percent;
	private AutofitTextView txt_title_last_price;

	//Unmatch
	private AutofitTextView txt_quote_unmatchbuypos;
	private AutofitTextView txt_quote_unmatchsellpos;
	private AutofitTextView txt_quote_unmatchbuy;
	private AutofitTextView txt_quote_unmatchsell;

	//able quantity
	private AutofitTextView txt_buy_order_able_quantity;
	private AutofitTextView txt_sell_order_able_quantity;
	private AutofitTextView txt_order_amend_number_order;
	/**
	 * Latest quote for Constant.mProductCode. It is null until the first DSO360010 reply, and
	 * readers that prefill prices fall back to 0 while it is null. AUTO28 and AUTO29 pushes
	 * replace it with a merged copy.
	 */
	private DSO360010_RECV mDataDSO360010_RECV;
	private DSO660073_RECV mDataDSO660073_RECV;

	/**
	 * Holds the most recently created alert, so onResume can cancel one that is still showing.
	 */
	private AlertDialog dialogAlert;
	private DSO660003_RECV dataDSO660003_RECV;

	/**
	 * Amend order data arrives as string extras. Empty values become "0", so the later
	 * Double.valueOf and Integer.parseInt calls get a number. amendOrderUnmatch must hold integer
	 * text, because sendOrder parses it with Integer.parseInt.
	 */
	private String amendOrderNo = "0";
	private String amendOrderCD = "";
	private String amendOrderUnmatch = "0";
	private String amendOrderPrice = "0";
	private String amendOrderVolume = "0";
	/**
	 * Code of the order's own type. setAmendCommandType compares it with getCodeCommandType
	 * results, and sendOrder sends it as the DSO510020 order type.
	 */
	private String amendOrderType2 = "0";
	private String amendOrderMatchType = "0";
	/**
	 * Chooses the DSO510020 action: true sends mctype "2" (amend), false sends "3" (cancel). The
	 * confirm buttons set it, and refresh resets it on the amend tab.
	 */
	private Boolean isCorrect = false;

	/**
	 * Receives a copy of the shared product list, used only to pick entry 0 when no product has
	 * been chosen yet. Entries are appended and never cleared.
	 */
	private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<HashMap<String,Object>>();
	private Context mContext;
	private DSO660003_RECV mDataDSO660003_RECV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_order_derivatives);
		// Kept as the context for intents started from dialog callbacks, where this would be the
		// listener object.
		mContext = this;
		//views must exist before the amend fields are filled from the extras
		initView();
		// Extras are null when the screen is opened without arguments. In that case only the
		// default account is selected, and the amend fields keep their "0" defaults.
		Bundle options = this.getIntent().getExtras();

		if(options!=null){
			try{
				BTN_CURENT_SELECTED = getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
				// With no product chosen, the first product in the shared list becomes current. An
				// empty list makes get(0) throw; the catch below then skips the remaining extras,
				// including account selection.
				if(Constant.mProductCode == null){
					dataALL.addAll(JStatus.shared().product);
					Constant.mProductCode = dataALL.get(0).get("CODE").toString();
				}
				String productCode = Constant.mProductCode;
				if(!TextUtils.isEmpty(productCode)) {
					Constant.mProductCode = productCode;}
				// Each of these extras may be missing, so getString can return null. The
				// TextUtils.isEmpty checks below turn null or "" into "0".
				amendOrderNo = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_NO");
				amendOrderCD = getIntent().getExtras().getString("EX_TRADE_ORDER_CD");
				amendOrderUnmatch = getIntent().getExtras().getString("EX_TRADE_ORDER_UNMATCH_QTY");
				amendOrderPrice = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_PRICE");
				amendOrderVolume = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_VOLUME");
				amendOrderType2 = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDTP2");
				amendOrderMatchType = getIntent().getExtras().getString("EX_TRADE_ORDER_MATCHTP");
				if(TextUtils.isEmpty(amendOrderNo)) amendOrderNo = "0";
				if(TextUtils.isEmpty(amendOrderUnmatch)) amendOrderUnmatch = "0";
				if(TextUtils.isEmpty(amendOrderPrice)) amendOrderPrice = "0";
				if(TextUtils.isEmpty(amendOrderVolume)) amendOrderVolume = "0";
				if(TextUtils.isEmpty(amendOrderType2)) amendOrderType2 = "0";
				if(TextUtils.isEmpty(amendOrderMatchType)) amendOrderMatchType = "0";
				// Double.valueOf throws NumberFormatException on non-numeric extra text. The catch
				// below then leaves the rest of this block, including account selection, undone.
				edit_order_amend_volume.setText(numberFormat.format(Double.valueOf(amendOrderVolume)));
				edit_order_amend_price.setText(numberFormat.format(Double.valueOf(amendOrderPrice)));
				txt_order_amend_number_order.setText(amendOrderNo);
				// The amend button shows the order's own type.
				setAmendCommandType();
				// The account index extra is -1 when absent. In that case setDefauld picks the
				// account; otherwise the passed index is selected.
				int indexAccount = getIntent().getExtras().getInt("EX_TRADE_ORDER_INDEX_ACCOUNT", -1);
				if(indexAccount == -1){
					AccountDerivative.setDefauld();
				}else{
					AccountDerivative.setIndexAccount(indexAccount);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			AccountDerivative.setDefauld();
		}
		//init view
		initView();
		// set sự kiện cho view
		setListener();
	}

	/**
	 * Maps an order-type label to a numeric code: for example "ATC" gives 6 and "MAK" gives 4. Any
	 * label without a case, such as "MP", falls through to 2. A null argument throws
	 * NullPointerException, because switch on a String calls hashCode. MTL maps to 7 here, while
	 * getCodeCommandType gives "K" for it.
	 */
	public int getAmendOrderType(String ordertype){

		switch(ordertype){
		case "LO":
			return 2;
		case "ATC":
			return 6;
		case "ATO":
			return 3;
		case "MAK":
			return 4;
		case "MOK":
			return 5;
		case "MTL":
			return 7;
		}
		return 2;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading the extra means a tab chosen with the tab buttons goes back to the intent's
		// tab each time the screen resumes.
		BTN_CURENT_SELECTED = getIntent().getIntExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
		// A dialog left open from before the pause is closed, so it cannot act on stale form data.
		if (dialogAlert != null && dialogAlert.isShowing()) dialogAlert.cancel();
		// Same fallback as in onCreate, for resumes where no product has been set yet.
		if(Constant.mProductCode == null){
			dataALL.addAll(JStatus.shared().product);
			Constant.mProductCode = dataALL.get(0).get("CODE").toString();
		}
		// A product picked on the search screen arrives in Constant.searchSym. When it is
		// non-empty and differs from the current product or the shown code, it becomes
		// Constant.mProductCode before any request below is built.
		if (!Constant.mProductCode.equals(Constant.searchSym) || !Constant.mProductCode.equals(txt_title_name_code.getText().toString().trim())) {
			if(!Constant.searchSym.equals("")){
				if(Constant.searchSym != ""){//get product from Stock Menu
					Constant.mProductCode = Constant.searchSym;}
				else{
					Constant.searchSym = Constant.mProductCode;}
			}
		}
		// The layout is set first. The four requests only send messages, and their replies update
		// the screen later in recivePacket; the DSO360010 reply also triggers refresh.
		loadDefaulView();
		loadDataTitle();
		loadDSO660004();
		loadDSO660003();
		loadDSO660001();
	}

	/**
	 * Each lookup is guarded by a null check, so calling initView more than once keeps the first
	 * references. It must run after setContentView, or findViewById returns null.
	 */
	private void initView(){
		//init variable action button
		if(btnaction==null){
			btnaction 	= (Button) findViewById(R.id.trade_order_btn_action);
		}

		//init variable view class Buy Sell Amend Order
		if(btnBuy==null){
			btnBuy 		= (Button) findViewById(R.id.trade_order_button_view_buy);
		}
		if(btnSell==null){
			btnSell 	= (Button) findViewById(R.id.trade_order_button_view_sell);
		}
		if(btnAmend==null){
			btnAmend 	= (Button) findViewById(R.id.trade_order_button_view_amend);
		}

		//init variable layout view class Buy Sell Amend Order
		if(linearBuy==null){
			linearBuy 	= (LinearLayout) findViewById(R.id.trade_order_linear_buy);
		}
		if(linearSell==null){
			linearSell 	= (LinearLayout) findViewById(R.id.trade_order_linear_sell);
		}
		if(linearAmend==null){
			linearAmend = (LinearLayout) findViewById(R.id.trade_order_linear_amend);
		}

		//init variable account name
		if(txtAccountDerivative==null){
			txtAccountDerivative = (AutofitTextView) findViewById(R.id.trade_order_textview_account);
		}

		//init variable Search view
		if(btn_image_SearchCode==null){
			btn_image_SearchCode = (ImageView) findViewById(R.id.trade_order_image_button_search);
		}


		//init variable title
		if(txt_title_name_code==null){
			txt_title_name_code 		= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_name);
		}
		if(txt_title_name_detail==null){
			txt_title_name_detail 		= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_name_detail);
		}
		if(txt_title_marketname==null){
			txt_title_marketname 		= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_market_name);
		}
		if(txt_title_change==null){
			txt_title_change 			= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_current_price_change);
		}
		if(txt_title_change_percent==null){
			txt_title_change_percent 	= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_current_price_change_percent);
		}
		if(txt_title_last_price==null){
			txt_title_last_price 		= (AutofitTextView) findViewById(R.id.trade_order_txt_stock_last_price);
		}
		//unmatch
		if(txt_quote_unmatchbuypos==null){
			txt_quote_unmatchbuypos		= (AutofitTextView) findViewById(R.id.trade_order_txt_quote_unmatchbuypos);
		}
		if(txt_quote_unmatchsellpos==null){
			txt_quote_unmatchsellpos	= (AutofitTextView) findViewById(R.id.trade_order_txt_quote_unmatchsellpos);
		}
		if(txt_quote_unmatchbuy==null){
			txt_quote_unmatchbuy		= (AutofitTextView) findViewById(R.id.trade_order_txt_quote_unmatchbuy);
		}
		if(txt_quote_unmatchsell==null){
			txt_quote_unmatchsell		= (AutofitTextView) findViewById(R.id.trade_order_txt_quote_unmatchsell);
		}

		//variable linear Buy
		if(btn_order_buy_type==null){
			btn_order_buy_type 		= (Button) findViewById(R.id.trade_order_button_buy_type);
		}
		if(edit_order_buy_volume==null){
			edit_order_buy_volume 	= (MyEditText) findViewById(R.id.trade_order_edittext_buy_volume);
		}
		if(edit_order_buy_price==null){
			edit_order_buy_price 	= (MyEditText) findViewById(R.id.trade_order_edittext_buy_price);
		}
		if(btn_order_buy_buy==null){
			btn_order_buy_buy 		= (Button) findViewById(R.id.trade_order_button_buy_buy);
		}
		if(btn_order_buy_clear==null){
			btn_order_buy_clear 	= (Button) findViewById(R.id.trade_order_button_buy_clear);
		}
		if(txt_buy_order_able_quantity==null){
			txt_buy_order_able_quantity = (AutofitTextView) findViewById(R.id.trade_order_txt_buy_able_quantity);
		}

		//variable linear Sell
		if(btn_order_sell_type==null){
			btn_order_sell_type 		= (Button) findViewById(R.id.trade_order_button_sell_sell_type);
		}
		if(edit_order_sell_volume==null){
			edit_order_sell_volume 	= (MyEditText) findViewById(R.id.trade_order_edittext_sell_sell_volume);
		}
		if(edit_order_sell_price==null){
			edit_order_sell_price 	= (MyEditText) findViewById(R.id.trade_order_edittext_sell_sell_price);
		}
		if(txt_sell_order_able_quantity==null){
			txt_sell_order_able_quantity = (AutofitTextView) findViewById(R.id.trade_order_txt_sell_able_quantity);
		}
		if(btn_order_sell_sell==null){
			btn_order_sell_sell 		= (Button) findViewById(R.id.trade_order_button_sell_sell);
		}
		if(btn_order_sell_clear==null){
			btn_order_sell_clear 		= (Button) findViewById(R.id.trade_order_button_sell_clear);
		}

		//variable linear Amend
		if(btn_order_amend_type==null){
			btn_order_amend_type 		= (Button) findViewById(R.id.trade_order_btn_amend_amend_type);
		}
		if(edit_order_amend_volume==null){
			edit_order_amend_volume 	=(MyEditText) findViewById(R.id.trade_order_edittext_amend_amend_volume);
		}
		if(edit_order_amend_price==null){
			edit_order_amend_price 		=(MyEditText) findViewById(R.id.trade_order_edittext_amend_amend_price);
		}
		if(txt_order_amend_number_order==null){
			txt_order_amend_number_order 	= (AutofitTextView) findViewById(R.id.trade_order_txt_amend_order_no);
		}
		if(btn_order_amend_amend==null){
			btn_order_amend_amend 		= (Button) findViewById(R.id.trade_order_button_amend_correct);
		}
		if(btn_order_amend_cancel==null){
			btn_order_amend_cancel 		= (Button) findViewById(R.id.trade_order_button_amend_cancel);
		}

	}

	private void setListener(){
		// Every click target uses this activity as its listener; onClick tells them apart by view
		// id.
		btnaction.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		btnSell.setOnClickListener(this);
		btnAmend.setOnClickListener(this);
		txtAccountDerivative.setOnClickListener(this);
		btn_image_SearchCode.setOnClickListener(this);


		//Event layout Buy
		btn_order_buy_type.setOnClickListener(this);
		btn_order_buy_buy.setOnClickListener(this);
		btn_order_buy_clear.setOnClickListener(this);
		// Each text change reformats the buy volume through setVolume. Integer.parseInt throws
		// NumberFormatException on text it cannot read after Utils.ConverstoString.
		edit_order_buy_volume.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String value) {
				//reformat buy volume
				setVolume(Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()))
						,edit_order_buy_volume);
			}
		});
		// setPrice acts only while the amend tab is selected, so on the buy tab this listener
		// parses the price and changes nothing.
		edit_order_buy_price.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String value) {
				//check buy price
				setPrice(Float.parseFloat(Utils.ConverstoString(edit_order_buy_price.getText().toString()))
						,edit_order_buy_price);
			}
		});

		//Event layout Sell
		btn_order_sell_type.setOnClickListener(this);
		btn_order_sell_sell.setOnClickListener(this);
		btn_order_sell_clear.setOnClickListener(this);
		// Same reformatting as the buy volume, applied to the sell volume field.
		edit_order_sell_volume.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String value) {
				//reformat sell volume
				setVolume(Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()))
						,edit_order_sell_volume);
			}
		});
		// As with the buy price, setPrice has no effect here unless the amend tab is selected.
		edit_order_sell_price.setOnEditTextChangeTextListener(new MyEditText.EditTextChangeTextListener() {
			@Override
			public void onTextChange(String value) {
				//check sell price
				setPrice(Float.parseFloat(Utils.ConverstoString(edit_order_sell_price.getText().toString()))
						,edit_order_sell_price);
			}
		});

		//Event layout Amend
		btn_order_amend_type.setOnClickListener(this);
		edit_order_amend_volume.setChange(true);
		edit_order_amend_price.setChange(true);
		// Tapping the order number opens the order list dialog from showDialogOrderNo.
		txt_order_amend_number_order.setOnClickListener(this);
		btn_order_amend_amend.setOnClickListener(this);
		btn_order_amend_cancel.setOnClickListener(this);
	}

	private void loadDefaulView(){
		/**Setting LinearLayout tab selected 0:Buy ,1:Sell ,2:Amend**/
		if(BTN_CURENT_SELECTED==BTN_BUY_SELECTED)//Buy selected
		{
			// Values outside 0 to 2 fall to the final branch, which shows the buy layout but
			// leaves BTN_CURENT_SELECTED unchanged.
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}
		else if(BTN_CURENT_SELECTED==BTN_SELL_SELECTED)//Sell selected
		{
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.VISIBLE);
			linearAmend.setVisibility(View.GONE);

			// lock enables the sell controls and disables the sell clear button; the buy tab needs
			// no such step.
			lock();

			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnSell_Selected));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}else if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED)//Amend selected
		{
			linearBuy.setVisibility(View.GONE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.VISIBLE);

			lock();

			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnAmend_Selected));
		}else//defaul selected Buy
		{
			linearBuy.setVisibility(View.VISIBLE);
			linearSell.setVisibility(View.GONE);
			linearAmend.setVisibility(View.GONE);
			btnBuy.setBackgroundColor(getResources().getColor(R.color.btnBuy_Selected));
			btnSell.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
			btnAmend.setBackgroundColor(getResources().getColor(R.color.btnBuy_Sell_Amend_Order_Defaul));
		}

		//set account
		if(!AccountDerivative.isEmtyAccount()){
			txtAccountDerivative.setText(AccountDerivative.getTextAccountMenu());
		}

	}

	/**
	 * Set data defaul
	 */
	private void setDataViewDefaul(){
		//clear list command type
		listCommandType.clear();
		//set default data on the screen
		//reset layout Buy
		btn_order_buy_type.setText("");
		// The type button was blanked above, so until setCommandType runs, getCodeCommandType on
		// it returns "0". listCommandType is also empty until getListCommandType rebuilds it.
		edit_order_buy_price.setText("0");
		edit_order_buy_volume.setText("0");
		txt_buy_order_able_quantity.setText("0");
		txt_buy_order_able_quantity.setEnabled(false);

		//reset layout Sell
		btn_order_sell_type.setText("");
		edit_order_sell_price.setText("0");
		edit_order_sell_volume.setText("0");
		txt_sell_order_able_quantity.setText("0");
		// The sell clear button starts disabled, matching what lock does for the sell tab.
		btn_order_sell_clear.setEnabled(false);
		btn_order_sell_sell.setEnabled(true);
		btn_order_sell_type.setEnabled(true);
		edit_order_sell_price.setEnabled(true);
		edit_order_sell_volume.setEnabled(true);
		txt_sell_order_able_quantity.setEnabled(false);

		//reset layout Amend
		btn_order_amend_amend.setEnabled(true);
		btn_order_amend_cancel.setEnabled(true);
		// Disabling the amend type button keeps its label under the control of setCommandType and
		// setAmendCommandType.
		btn_order_amend_type.setEnabled(false);
		edit_order_amend_price.setEnabled(true);
		edit_order_amend_volume.setEnabled(true);
		txt_order_amend_number_order.setEnabled(true);
	}
	/**Set event Click View **/
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.trade_order_btn_action:
			showDialogAction();
			break;
		case R.id.trade_order_image_button_search:
			showSearchProductView();
			break;
		case R.id.trade_order_button_view_buy:
			// Switching tabs resets every layout, prefills the new tab's price and then calls
			// refresh. refresh rebuilds the type list and sends that tab's requests.
			BTN_CURENT_SELECTED = BTN_BUY_SELECTED;
			setDataViewDefaul();
			// The last price comes from the quote reply; until that reply arrives the field
			// shows 0.
			edit_order_buy_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			refresh();
			break;
		case R.id.trade_order_button_view_sell:
			BTN_CURENT_SELECTED = BTN_SELL_SELECTED;
			setDataViewDefaul();
			edit_order_sell_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			refresh();
			break;
		case R.id.trade_order_button_view_amend:
			BTN_CURENT_SELECTED = BTN_AMEND_SELECTED;
			setDataViewDefaul();
			edit_order_amend_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			refresh();
			break;
		case R.id.trade_order_textview_account:
			showDialogAccount();
			break;

		case R.id.trade_order_button_buy_buy:
			// Only the exact texts "" and "0" count as no volume; anything else reaches the
			// confirmation dialog.
			if(!edit_order_buy_volume.getText().toString().equalsIgnoreCase("")
					&& !edit_order_buy_volume.getText().toString().equalsIgnoreCase("0")){
				String cdCode =  getResources().getString(R.string.order_cd_confirm_title)+" : ";
				String msg = cdCode+Constant.mProductCode+"\n";
				String orderType =  getResources().getString(R.string.order_type_confirm_title)+" : ";
				msg = msg+orderType+btn_order_buy_type.getText().toString()+"\n";
				String orderVolume =  getResources().getString(R.string.order_volume_confirm_title)+" : ";
				msg = msg+orderVolume+edit_order_buy_volume.getText()+"\n";
				// The price line is added only for code "2", the limit type. Other types send the
				// price field as it stands, which showDialogType sets to "0" when a non-limit type
				// is chosen.
				if(getCodeCommandType(btn_order_buy_type).equals("2")){
					String orderPrice =  getResources().getString(R.string.order_price_confirm_title)+" : ";
					msg = msg+orderPrice+edit_order_buy_price.getText()+"\n";
				}
				String message =  getResources().getString(R.string.order_buy_product_confirm_message);
				msg = msg+message;
				final View sender = v;
				// Dialogs are built on getParent(), the activity that hosts this screen, rather
				// than on this activity.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle(getResources().getString(R.string.order_buy_confirm_title));
				// The labels are swapped relative to the button slots: the positive slot shows
				// cancel and only closes the dialog, while the negative slot shows confirm and
				// sends the order.
				alertDialog.setMessage(msg)
						.setPositiveButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						)
						.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// sendOrder chooses what to build from BTN_CURENT_SELECTED, not
								// from this view.
								sendOrder(sender);
							}
						});
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}else{
				// With no volume entered, only a notice is shown and nothing is sent.
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle("");
				alertDialog.setMessage(getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						);
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}
			break;

		case R.id.trade_order_button_buy_type:
			showDialogType(btn_order_buy_type, edit_order_buy_price);
			break;
		case R.id.trade_order_button_buy_clear:
			// Resets the type to the limit label. The setPrice call below changes nothing while
			// the buy tab is active, and refresh then refills the price with the last quote and
			// zeroes the volume and able quantity.
			setCommandType();
			//get current selling price
			setPrice(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0, edit_order_buy_price);
			edit_order_buy_volume.setText("0");
			refresh();
			break;
		case R.id.trade_order_button_sell_sell_type:
			showDialogType(btn_order_sell_type, edit_order_sell_price);
			break;
		case R.id.trade_order_button_sell_sell:
			if(!edit_order_sell_volume.getText().toString().equalsIgnoreCase("")
					&& !edit_order_sell_volume.getText().toString().equalsIgnoreCase("0")){
				String cdCode =  getResources().getString(R.string.order_cd_confirm_title)+" : ";
				String msg = cdCode+Constant.mProductCode+"\n";
				String orderType =  getResources().getString(R.string.order_type_confirm_title)+" : ";
				msg = msg+orderType+btn_order_sell_type.getText().toString()+"\n";
				String orderVolume =  getResources().getString(R.string.order_volume_confirm_title)+" : ";
				msg = msg+orderVolume+edit_order_sell_volume.getText()+"\n";
				if(getCodeCommandType(btn_order_sell_type).equals("2")){
					String orderPrice =  getResources().getString(R.string.order_price_confirm_title)+" : ";
					msg = msg+orderPrice+edit_order_sell_price.getText()+"\n";
				}
				String message =  getResources().getString(R.string.order_sell_product_confirm_message);
				msg = msg+message;
				final View sender = v;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle(getResources().getString(R.string.order_sell_confirm_title));
				alertDialog.setMessage(msg)
						.setPositiveButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						)
						.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendOrder(sender);
							}
						});
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle("");
				alertDialog.setMessage(getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						);
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}
			break;
		// The sell clear button only zeroes the volume before refresh resets the rest of the sell
		// form.
		case R.id.trade_order_button_sell_clear:
			edit_order_sell_volume.setText("0");
			refresh();
			break;
		case R.id.trade_order_btn_amend_amend_type:
			showDialogType(btn_order_amend_type, edit_order_amend_price);
			break;
		case R.id.trade_order_txt_amend_order_no:
			// The order number dialog opens only when listAmendNo has entries.
			showDialogOrderNo();
			break;
		case R.id.trade_order_button_amend_correct:
			if(!edit_order_amend_volume.getText().toString().equalsIgnoreCase("")
					&& !edit_order_amend_volume.getText().toString().equalsIgnoreCase("0")){
				// The amend and cancel summaries show the product name from the title rather than
				// the code.
				String cornum =  getResources().getString(R.string.order_name_confirm_title)+" : ";
				String msg = cornum+txt_title_name_detail.getText()+"\n";
				String orderType =  getResources().getString(R.string.order_type_confirm_title)+" : ";
				msg = msg+orderType+btn_order_amend_type.getText().toString()+"\n";
				String orderVolume =  getResources().getString(R.string.order_volume_confirm_title)+" : ";
				msg = msg+orderVolume+edit_order_amend_volume.getText()+"\n";
				if(getCodeCommandType(btn_order_amend_type).equals("2")){
					String orderPrice =  getResources().getString(R.string.order_price_confirm_title)+" : ";
					msg = msg+orderPrice+edit_order_amend_price.getText()+"\n";
				}
				String message =  getResources().getString(R.string.order_correct_confirm_message);
				msg = msg+message;
				final View sender = v;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle(getResources().getString(R.string.order_correct_confirm_title));
				alertDialog.setMessage(msg)
						.setPositiveButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						)
						.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Setting isCorrect before sendOrder makes the DSO510020 request
								// an amend (mctype "2").
								isCorrect = true;
								sendOrder(sender);
							}
						});
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle("");
				alertDialog.setMessage(getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						);
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}
			break;
		case R.id.trade_order_button_amend_cancel:
			// Cancel uses the same non-zero volume check as amend, so a cancel is refused while
			// the amend volume reads "" or "0".
			if(!edit_order_amend_volume.getText().toString().equalsIgnoreCase("")
					&& !edit_order_amend_volume.getText().toString().equalsIgnoreCase("0")){
				String cornum =  getResources().getString(R.string.order_name_confirm_title)+" : ";
				String msg = cornum+txt_title_name_detail.getText()+"\n";
				String orderType =  getResources().getString(R.string.order_type_confirm_title)+" : ";
				msg = msg+orderType+btn_order_amend_type.getText().toString()+"\n";
				String orderVolume =  getResources().getString(R.string.order_volume_confirm_title)+" : ";
				msg = msg+orderVolume+edit_order_amend_volume.getText()+"\n";
				if(getCodeCommandType(btn_order_amend_type).equals("2")){
					String orderPrice =  getResources().getString(R.string.order_price_confirm_title)+" : ";
					msg = msg+orderPrice+edit_order_amend_price.getText()+"\n";
				}
				String message =  getResources().getString(R.string.order_cancel_confirm_message);
				msg = msg+message;
				final View sender = v;
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle(getResources().getString(R.string.order_cancel_confirm_title));
				alertDialog.setMessage(msg)
						.setPositiveButton(getResources().getString(R.string.cancel),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						)
						.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// isCorrect false makes sendOrder send mctype "3", a cancel of the
								// order.
								isCorrect = false;
								sendOrder(sender);
							}
						});
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
				alertDialog.setTitle("");
				alertDialog.setMessage(getResources().getString(R.string.volume_enter_message))
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								}
						);
				dialogAlert = alertDialog.create();
				dialogAlert.show();
			}


			break;
		}

	}

	private void refresh(){
		// The layout is redrawn first, so the per-tab reset below works on the visible form.
		loadDefaulView();
		switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
		{
		case BTN_BUY_SELECTED://set default for layout buy
			// setCommandType rebuilds listCommandType and sets the type label to its first entry,
			// the limit order.
			setCommandType();//set default command type buy
			edit_order_amend_price.setVisibility(View.VISIBLE);
			// refresh reads the quote on every tab; before the first DSO360010 reply the price
			// fields show 0.
			edit_order_buy_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			edit_order_buy_volume.setText("0");
			txt_buy_order_able_quantity.setText("0");
			// The unmatched counts are re-requested here with side "1"; the sell branch does not
			// request them.
			loadDSO660003();
			// The availability reply fills both able-quantity fields, whichever tab is active.
			loadBuySellAvaiable();

			break;
		case BTN_SELL_SELECTED://set variable default for layout sell
			setCommandType();//set default command type Sell
			edit_order_sell_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			txt_sell_order_able_quantity.setText("0");
			edit_order_sell_volume.setText("0");
			// The sell reset also zeroes the buy volume field, which is hidden on this tab.
			edit_order_buy_volume.setText("0");
			loadBuySellAvaiable();
			break;
		case BTN_AMEND_SELECTED://set default for layout amend order
			setCommandType();//set default command type amend
			edit_order_amend_price.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
			// This "0" overrides the last-price prefill above, and the amend price is then taken
			// from the extras when an account exists.
			edit_order_amend_price.setText("0");
			edit_order_amend_volume.setText("0");
			isCorrect = false;
			// With no account the amend form stays at zero volume and price, and no unmatched
			// request is sent.
			if(AccountDerivative.isEmtyAccount())
				break;
			try{
				// Extras are read again on every refresh, so the amend form always returns to the
				// order passed in the intent. Null extras throw NullPointerException, which the
				// catch below logs.
				amendOrderNo = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_NO");
				amendOrderCD = getIntent().getExtras().getString("EX_TRADE_ORDER_CD");
				amendOrderUnmatch = getIntent().getExtras().getString("EX_TRADE_ORDER_UNMATCH_QTY");
				amendOrderPrice = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_PRICE");
				amendOrderVolume = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDER_VOLUME");
				amendOrderType2 = getIntent().getExtras().getString("EX_TRADE_ORDER_ORDTP2");
				amendOrderMatchType = getIntent().getExtras().getString("EX_TRADE_ORDER_MATCHTP");
				if(TextUtils.isEmpty(amendOrderNo)) amendOrderNo = "0";
				if(TextUtils.isEmpty(amendOrderUnmatch)) amendOrderUnmatch = "0";
				if(TextUtils.isEmpty(amendOrderPrice)) amendOrderPrice = "0";
				if(TextUtils.isEmpty(amendOrderVolume)) amendOrderVolume = "0";
				if(TextUtils.isEmpty(amendOrderType2)) amendOrderType2 = "0";
				if(TextUtils.isEmpty(amendOrderMatchType)) amendOrderMatchType = "0";
				edit_order_amend_volume.setText(numberFormat.format(Double.valueOf(amendOrderVolume)));
				edit_order_amend_price.setText(numberFormat.format(Double.valueOf(amendOrderPrice)));
				// Selects the type label whose code equals the order's own type, after
				// setCommandType above set it to the limit order.
				setAmendCommandType();
				txt_order_amend_number_order.setText(amendOrderNo);
				// getOrderType returns "" for the amend tab, so this request carries an empty
				// side.
				loadDSO660003();
			}catch (Exception e){
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Get property loadView
	 */
	private void loadDataTitle(){
		// The reply is a DSO360010_RECV. recivePacket stores it, subscribes to AUTO28 and AUTO29
		// for its code and redraws the screen.
		DSO360010_SEND mDataSend = new DSO360010_SEND();
		mDataSend.setCode(Constant.mProductCode);
		sendMessage(mDataSend);
	}

	/**
	 * load buy sell avaiable
	 */
	private void loadBuySellAvaiable(){
		// Nothing is sent while no account is selected. The DSO660073 reply sets both
		// able-quantity fields to availfundfororder.
		if(!AccountDerivative.isEmtyAccount()){
			DSO660073_SEND send = new DSO660073_SEND();
			send.setAccount(AccountDerivative.getAccountNo());
			send.setPassword(AccountDerivative.getPass());
			sendMessage(send);
		}
	}

	/**
	 * Get property account
	 */
	private void loadDSO660004(){
		// Sent only when an account exists, with the same account number and password as the other
		// account requests.
		if(!AccountDerivative.isEmtyAccount()){
			DSO660004_SEND send = new DSO660004_SEND();
			send.setAccount(AccountDerivative.getAccountNo());
			send.setPasswd(AccountDerivative.getPass());
			sendMessage(send);
		}
	}

	/**
	 * Get property account
	 */
	private void loadDSO660001(){
		// Side code sb is "1" for buy, "2" for sell and "3" for amend, and the order type comes
		// from that tab's type label. A tab value outside 0 to 2 leaves both as "".
		if(!AccountDerivative.isEmtyAccount()){
			DSO660001_SEND send = new DSO660001_SEND();
			send.setAccount(AccountDerivative.getAccountNo());
			send.setPasswd(AccountDerivative.getPass());
			send.setCd(Constant.mProductCode);
			String sb = "";
			String ordtp = "";
			switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
			{
			case BTN_BUY_SELECTED://set value sb for layout buy
				sb = "1";
				ordtp = getCodeCommandType(btn_order_buy_type);
				break;
			case BTN_SELL_SELECTED://set sb for layout sell
				sb = "2";
				ordtp = getCodeCommandType(btn_order_sell_type);
				break;
			case BTN_AMEND_SELECTED://set sb for layout amend
				sb = "3";
				ordtp = getCodeCommandType(btn_order_amend_type);
				break;
			}
			send.setSb(sb);
			// The price is read from the buy price field on every tab. Text that Integer.parseInt
			// cannot read, such as "1,234" or "12.5", makes the catch send 0.
			try{
				send.setOrdpri(Integer.parseInt(edit_order_buy_price.getText().toString()));
			}catch (Exception e){
				send.setOrdpri(0);
			}

			send.setOrdtp(ordtp);
			sendMessage(send);
		}
	}

	/**
	 * Get property Unmatch
	 */
	private void loadDSO660003(){
		// Requests the unmatched counts for the current product. The reply fills the four unmatch
		// fields in recivePacket.
		if(!AccountDerivative.isEmtyAccount()){
			DSO660003_SEND mDataDSO660003_SEND = new DSO660003_SEND();
			mDataDSO660003_SEND.setAccount(AccountDerivative.getAccountNo());
			mDataDSO660003_SEND.setPasswd(AccountDerivative.getPass());
			mDataDSO660003_SEND.setCd(Constant.mProductCode);
			mDataDSO660003_SEND.setSb(getOrderType());
			sendMessage(mDataDSO660003_SEND);
		}
	}

	/**
	 * Method show dialog account
	 */
	private void showDialogAccount(){
		// Does nothing when there is no account to pick from.
		if(!AccountDerivative.isEmtyAccount()){//check account has data or not
			final Dialog dialog;
			//Show template dialog
			try{
				dialog = new Dialog(this.getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView listDialog = (ListView)dialog.findViewById(R.id.dialoglist);
				//Load data list template
				listDialog.setAdapter(new PopupAdapter(getApplicationContext(), AccountDerivative.getListAccountMenu()));
				//Selected template
				listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View vi,int position, long id) {
						// Picking another account resets the form and calls refresh, which
						// re-requests availability and, on the buy and amend tabs, unmatched
						// counts. Picking the current account only closes the list.
						if(AccountDerivative.getIndexAccountMenu() != position)
						{
							AccountDerivative.setIndexAccount(position);
							txtAccountDerivative.setText(AccountDerivative.getTextAccountMenu());
							setDataViewDefaul();
							refresh();
							dialog.dismiss();
						}else
						{
							dialog.dismiss();
						}
					}
				});

				//Show template
				dialog.show();
			}catch (Exception e) {
			}
		}
	}

	/**
	 * Method show dialog command type
	 */
	private void showDialogType(final Button btn_type, final EditText editText){
		//Export template
		try{
			// With an empty listCommandType no dialog appears, which happens after
			// setDataViewDefaul and before the next setCommandType.
			if(listCommandType.size()>0){
				String items[] = new String[listCommandType.size()];
				items = listCommandType.toArray(items);
				AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
				//Show template dialog
				builder.setTitle("")
						.setItems(items, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								//Selected template
								btn_type.setText(listCommandType.size()>0?listCommandType.get(which):"");
								// Index 0 is the limit order: the price field is enabled and
								// prefilled with the last price. Any other type, for example "MP"
								// at index 4, sets the price to "0" and disables the field.
								if(which!=0){
									editText.setText("0");
									editText.setEnabled(false);
								}else{
									editText.setEnabled(true);
									editText.setText(numberFormat.format(mDataDSO360010_RECV!=null?mDataDSO360010_RECV.last.getValue():0.0));
								}
							}
						});
				//Show template
				builder.show();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Side code for the DSO660003 request: "1" for buy, "2" for sell and "" for amend or any other
	 * tab value.
	 */
	private String getOrderType(){
		switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
		{
		case BTN_BUY_SELECTED://Buy selected
			return "1";
		case BTN_SELL_SELECTED://Sell selected
			return "2";
		}
		return "";
	}

	/**
	 * Method get command type
	 * @param btn_type
	 * @return
	 */
	private String getCodeCommandType(TextView btn_type){
		//check command type is LO
		if(btn_type.getText().toString().equalsIgnoreCase(getResources().getString(R.string.limit_order).toUpperCase())){
			// Labels are compared case-insensitively: the upper-cased limit-order string gives
			// "2", ATO "3", MAK "4", MOK "5", ATC "6" and MTL "K". Anything else, including "MP"
			// and an empty label, gives "0".
			return "2";
		}
		//check command type is ATO
		else if(btn_type.getText().toString().equalsIgnoreCase("ATO")){
			return "3";
		}
		//check command type is MAK
		else if(btn_type.getText().toString().equalsIgnoreCase("MAK")){
			return "4";
		}
		//check command type is MOK
		else if(btn_type.getText().toString().equalsIgnoreCase("MOK")){
			return "5";
		}
		//check command type is ATC
		else if(btn_type.getText().toString().equalsIgnoreCase("ATC")){
			return "6";
		}
		else if(btn_type.getText().toString().equalsIgnoreCase("MTL")){
			return "K";
		}
		else
			return "0";
	}

	/**
	 * Method set default command type
	 */
	private void setCommandType(){
		// Each branch takes entry 0 of the freshly rebuilt list, the limit label. The buy branch
		// also re-enables its price field, which showDialogType may have disabled; the sell branch
		// does not.
		switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
		{
		case BTN_BUY_SELECTED://set default for layout buy
			edit_order_buy_price.setVisibility(View.VISIBLE);
			btn_order_buy_type.setText(getListCommandType().get(0));
			edit_order_buy_price.setEnabled(true);
			break;
		case BTN_SELL_SELECTED://set default for layout sell
			edit_order_sell_price.setVisibility(View.VISIBLE);
			btn_order_sell_type.setText(getListCommandType().get(0));
			break;
		case BTN_AMEND_SELECTED://set default for layout amend
			btn_order_amend_type.setText(getListCommandType().get(0));
			break;
		}
	}

	/**
	 * Method set the amend command type to the one whose code is the order's ordtp2
	 */
	private void setAmendCommandType(){
		// Tries each label on the button in list order and stops at the first whose code equals
		// amendOrderType2. With amendOrderType2 "6" the loop stops at "ATC". With the default "0"
		// it stops at "MP", whose code is also "0". If nothing matches, the button keeps the last
		// label, "MTL".
		for (String type : getListCommandType()) {
			btn_order_amend_type.setText(type);
			if (getCodeCommandType(btn_order_amend_type).equals(amendOrderType2)) {
				return;
			}
		}
	}

	/**
	 * Method get list command type
	 * @return
	 */
	private ArrayList<String> getListCommandType(){
		try{
			// The shared field is cleared and refilled, and that same list is returned. Callers
			// that take get(0) for the default depend on this order: limit, ATO, MAK, MOK, MP,
			// ATC, MTL.
			listCommandType.clear();
			switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
			{
			case BTN_BUY_SELECTED://set command type for layout buy
				listCommandType.add(getResources().getString(R.string.limit_order).toUpperCase());
				listCommandType.add("ATO");
				listCommandType.add("MAK");
				listCommandType.add("MOK");
				listCommandType.add("MP");
				listCommandType.add("ATC");
				listCommandType.add("MTL");
				break;
			case BTN_SELL_SELECTED://set command type for layout sell
				listCommandType.add(getResources().getString(R.string.limit_order).toUpperCase());
				listCommandType.add("ATO");
				listCommandType.add("MAK");
				listCommandType.add("MOK");
				listCommandType.add("MP");
				listCommandType.add("ATC");
				listCommandType.add("MTL");
				break;
			case BTN_AMEND_SELECTED://set command type for layout amend
				listCommandType.add(getResources().getString(R.string.limit_order).toUpperCase());
				listCommandType.add("ATO");
				listCommandType.add("MAK");
				listCommandType.add("MOK");
				listCommandType.add("MP");
				listCommandType.add("ATC");
				listCommandType.add("MTL");
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
			// If building the list fails, one empty entry is left, so callers that take get(0)
			// still get a value: an empty label, which getCodeCommandType reads as "0".
			listCommandType.clear();
			listCommandType.add("");
		}
		return listCommandType;
	}

	/**
	 * Method show dialog order number
	 */
	private void showDialogOrderNo(){

		//check the list of correction
		if(listAmendNo.size()>0){
			final Dialog dialog;
			//Show template dialog
			try{
				dialog = new Dialog(this.getParent());
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup);
				ListView listDialog = (ListView)dialog.findViewById(R.id.dialoglist);
				//Load data list template dialog
				listDialog.setAdapter(new PopupAdapter(getApplicationContext(), listAmendNoTitle));
				//Click selected template dialog
				listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View vi,int position, long id) {
						dialog.dismiss();
					}
				});
				//show template
				dialog.show();
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Method get market code
	 * @return
	 */

	private HashMap<String, Object> getMarketCode(){
		// Works on a copy of the shared issues list and returns the first entry whose CODE equals
		// the current product, ignoring case. It returns null when none matches, and an entry
		// without a CODE value throws NullPointerException at toString.
		HashMap<String, Object> mData = null;
		ArrayList<HashMap<String, Object>> mDataTemp = new ArrayList<>();
		mDataTemp.addAll(JStatus.shared().issues);
		for(HashMap<String, Object> data : mDataTemp){
			if(data.get("CODE").toString().equalsIgnoreCase(Constant.mProductCode))
			{
				mData = data;
				break;
			}
		}
		return mData;
	}

	/**
	 * Method show view search product
	 */
	private void showSearchProductView(){
		// Opens the product search. onResume reads Constant.searchSym when this screen is shown
		// again.
		Intent newActivity = new Intent(this.getParent(),SearchProductActivity.class);
		startActivity(newActivity);
	}

	/**
	 * Method set volume
	 * @param mCount_temp
	 * @param editText_temp
	 */
	private void setVolume(int mCount_temp, EditText editText_temp){
		// Writes the count back into the same field in the form Utils.formatInteger gives.
		editText_temp.setText(Utils.formatInteger(mCount_temp));
	}

	/**
	 * Method set price
	 * @param mCount_temp
	 * @param editText_temp
	 */
	private void setPrice(float mCount_temp, EditText editText_temp){
		// Negative prices are clamped to 0 first. Nothing else happens unless the amend tab is
		// selected.
		if(mCount_temp<=0)
			mCount_temp = 0;
		// if layout amend is choose defaul and price can not overflow ceiling or floor
		if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED)
		{
			// On the amend tab a zero price shows the overflow notice. refresh then reloads the
			// amend price and volume from the intent extras.
			if(mCount_temp <= 0){
				// cant buy because overflow
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
				alertDialog.setTitle("");
				alertDialog.setMessage(getResources().getString(R.string.overflow_amount_message))
						.setNegativeButton(getResources().getString(R.string.confirm),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								}
						);
				dialogAlert = alertDialog.create();
				dialogAlert.show();
				refresh();
			}else{
				if(mDataDSO360010_RECV!=null){
					// With a quote available, a price outside floor to ceiling is refused the same
					// way. For example, with floor 1200 and ceiling 1300, a typed 1350 shows the
					// notice and refresh restores the extras' price. Without a quote only the zero
					// check applies.
					if(mCount_temp<mDataDSO360010_RECV.floor.getValue()
							|| mCount_temp>mDataDSO360010_RECV.ceiling.getValue()){
						// cant buy because overflow
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
						alertDialog.setTitle("");
						alertDialog.setMessage(getResources().getString(R.string.overflow_amount_message))
								.setNegativeButton(getResources().getString(R.string.confirm),
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
											}
										}
								);
						dialogAlert = alertDialog.create();
						dialogAlert.show();
						refresh();
					}
				}
			}
		}
	}

	/**
	 * Method lock button
	 */
	private void lock(){
		// Sets the enabled state of the active tab's controls: the sell tab gets everything
		// enabled except its clear button, and the amend tab gets all its fields and buttons
		// enabled. The buy tab is left as it is.
		switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
		{
		case BTN_BUY_SELECTED://buy selected
			break;
		case BTN_SELL_SELECTED://Sell selected
			btn_order_sell_type.setEnabled(true);
			edit_order_sell_price.setEnabled(true);
			edit_order_sell_volume.setEnabled(true);
			btn_order_sell_sell.setEnabled(true);
			btn_order_sell_clear.setEnabled(false);
			break;
		case BTN_AMEND_SELECTED://Amend selected
			edit_order_amend_price.setEnabled(true);
			edit_order_amend_volume.setEnabled(true);
			txt_order_amend_number_order.setEnabled(true);
			btn_order_amend_amend.setEnabled(true);
			btn_order_amend_cancel.setEnabled(true);
			break;
		}
	}


	/**
	 * Method show dialog action
	 */
	private void showDialogAction(){
		//fill arraylist dialog
		try{
			// Rows of the action_order_derivative array map by position: row 0 opens the account
			// view with tab extra 11, row 1 with 4 and row 2 with 7. Each passes the current
			// account index.
			String[] arraydialog = getResources().getStringArray(R.array.action_order_derivative);
			ArrayList<String> arrdialog =  new ArrayList<String>(Arrays.asList(arraydialog));
			final Dialog dialog;
			//show template
			dialog = new Dialog(this.getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView listDialog = (ListView)dialog.findViewById(R.id.dialoglist);
			//load data list template
			listDialog.setAdapter(new PopupAdapter(getApplicationContext(), arrdialog));
			//click selected template
			listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View vi,int position, long id) {
					switch (position) {
						case 0:
							Intent newActivity = new Intent(mContext,AccountDerivativeViewActivity.class);
							newActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							newActivity.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 11);
							newActivity.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", AccountDerivative.getIndexAccountMenu());
							// The main tab switches first. The account view is then started as a
							// child of the derivative account group, but only if that group
							// instance exists; otherwise only the tab changes.
							MainActivity.switchTab(3);
							TabGroupActivity parentActivity = MainDerivativeAccountActivity.getInstant();
							if (parentActivity != null) {

								parentActivity.startChildActivity(AccountDerivativeViewActivity.class.getSimpleName(),
										newActivity);
							}
							break;
						case 1:
							Intent acc_derivative_sub_activity = new Intent(mContext,AccountDerivativeViewActivity.class);
							acc_derivative_sub_activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							acc_derivative_sub_activity.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 4);
							acc_derivative_sub_activity.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", AccountDerivative.getIndexAccountMenu());
							MainActivity.switchTab(3);
							TabGroupActivity curentActivity = MainDerivativeAccountActivity.getInstant();
							if (curentActivity != null) {
								curentActivity.startChildActivity(AccountDerivativeViewActivity.class.getSimpleName(),
										acc_derivative_sub_activity);
							}
							break;
						case 2:
							Intent activity = new Intent(mContext,AccountDerivativeViewActivity.class);
							activity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							activity.putExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", 7);
							activity.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", AccountDerivative.getIndexAccountMenu());
							MainActivity.switchTab(3);
							TabGroupActivity parentGroup = MainDerivativeAccountActivity.getInstant();
							if (parentGroup != null) {
								parentGroup.startChildActivity(AccountDerivativeViewActivity.class.getSimpleName(),
										activity);
							}
							break;
					}
					// The dialog is closed after every row, including positions with no case.
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch (Exception e) {
		}
	}
	@Override
	protected void recivePacket(final JPacket data) {
		super.recivePacket(data);
		// Packets are dispatched by exact class, so subclasses of these types match no branch and
		// are ignored.
		if(data.getClass().equals(AUTO28.class)){
			// Cap nhat thay doi gia tri AUTO28
			// Update variable change value  AUTO28
			AUTO28 auto28 = (AUTO28) data;
			// AUTO28 is merged only when its ShortCode matches the stored code, trimmed and
			// ignoring case. The merge returns a new object that replaces the stored quote.
			if(mDataDSO360010_RECV!=null)
				if(mDataDSO360010_RECV.sCode.trim().equalsIgnoreCase(auto28.ShortCode)){
					mDataDSO360010_RECV = mDataDSO360010_RECV.mergeFromAuto(auto28);
					updateQuotes();
				}
		}else if(data.getClass().equals(AUTO29.class)){
			// Update variable change value  AUTO29
			AUTO29 auto29 = (AUTO29) data;
			if(mDataDSO360010_RECV!=null)
				if(mDataDSO360010_RECV.sCode.equals(auto29.ShortCode)){
					mDataDSO360010_RECV = mDataDSO360010_RECV.mergeFromAuto(auto29);
					updateQuotes();
				}
		}else if(data.getClass().equals(DSO360010_RECV.class)){
			// Cap nhat gia tri cho Title San
			// Update data for Title Stock
			mDataDSO360010_RECV = (DSO360010_RECV)data;
			// The live feeds are keyed by this reply's code. onPause removes and clears them, and
			// the next quote reply registers them again.
			addAutoItem28(mDataDSO360010_RECV.sCode);
			addAutoItem29(mDataDSO360010_RECV.sCode);
			registerAuto28();
			registerAuto29();
			// Change value
			updateQuotes();
			// updateOrderForm prefills the active tab's price from the new quote. refresh then
			// resets the rest of the form and sends the per-tab requests.
			updateOrderForm();
			refresh();

		}else if(data.getClass().equals(DSO510010_RECV.class)){
			DSO510010_RECV mDataDSO510010 = (DSO510010_RECV) data;
			// A reply with an empty message is ignored.
			if(!mDataDSO510010.msg.equalsIgnoreCase("")){
				if(isOrders){
					switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
					{
						case BTN_BUY_SELECTED://Buy selected
							// Success is detected by the reply text containing the localized
							// success string. For example, with three queued orders and indexOrder
							// 0, a success sends entry 1. After entry 2 succeeds, indexOrder+1 is
							// 3, so the summary reports 3 sent and 3 succeeded.
							if(mDataDSO510010.msg.trim().indexOf(getResources().getString(R.string.order_buy_success))!=-1){
								if(listOrder!=null && listOrder.size()>0 && listOrder.size()>(indexOrder+1)){
									indexOrder = indexOrder+1;
									sendDSO510010(listOrder.get(indexOrder));
									return;
								}
								isOrders = false;
								String message = getResources().getString(R.string.total_orders)+Integer.toString(indexOrder+1)+"\n"
										+getResources().getString(R.string.total_orders_success)+Integer.toString(indexOrder+1);
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
								alertDialog.setTitle(getResources().getString(R.string.order_buy_confirm_title));
								alertDialog.setMessage(message)
										.setNegativeButton(getResources().getString(R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
															refresh();
														}
													}
												}
										);
								dialogAlert = alertDialog.create();
								dialogAlert.show();
							}else{
								// A failure stops the batch: with indexOrder 1, the summary
								// reports 2 sent and 1 succeeded.
								isOrders = false;
								String message = getResources().getString(R.string.total_orders)+Integer.toString(indexOrder+1)+"\n"
										+getResources().getString(R.string.total_orders_success)+Integer.toString(indexOrder);
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
								alertDialog.setTitle(getResources().getString(R.string.order_buy_confirm_title));
								alertDialog.setMessage(message)
										.setNegativeButton(getResources().getString(R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
															refresh();
														}
													}
												}
										);
								dialogAlert = alertDialog.create();
								dialogAlert.show();
							}
							break;
						case BTN_SELL_SELECTED://Sell selected
							if(mDataDSO510010.msg.trim().indexOf(getResources().getString(R.string.order_sell_success))!=-1){
								if(listOrder!=null && listOrder.size()>0 && listOrder.size()>(indexOrder+1)){
									indexOrder = indexOrder+1;
									sendDSO510010(listOrder.get(indexOrder));
									return;
								}
								isOrders = false;
								String message = getResources().getString(R.string.total_orders)+Integer.toString(indexOrder+1)+"\n"
										+getResources().getString(R.string.total_orders_success)+Integer.toString(indexOrder+1);
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
								alertDialog.setTitle(getResources().getString(R.string.order_sell_confirm_title));
								alertDialog.setMessage(message)
										.setNegativeButton(getResources().getString(R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
															refresh();
														}
													}
												}
										);
								dialogAlert = alertDialog.create();
								dialogAlert.show();
							}else{
								isOrders = false;
								String message = getResources().getString(R.string.total_orders)+Integer.toString(indexOrder+1)+"\n"
										+getResources().getString(R.string.total_orders_success)+Integer.toString(indexOrder);
								AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
								alertDialog.setTitle(getResources().getString(R.string.order_sell_confirm_title));
								alertDialog.setMessage(message)
										.setNegativeButton(getResources().getString(R.string.confirm),
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED){
															refresh();
														}
													}
												}
										);
								dialogAlert = alertDialog.create();
								dialogAlert.show();
							}
							break;
					}
				}else{
					// Outside a batch, the server message is shown as it is, titled by the active
					// tab. Confirming it calls refresh only on the amend tab.
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.getParent());
					switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
					{
						case BTN_BUY_SELECTED://Buy selected
							alertDialog.setTitle(getResources().getString(R.string.order_buy_confirm_title));
							break;
						case BTN_SELL_SELECTED://Sell selected
							alertDialog.setTitle(getResources().getString(R.string.order_sell_confirm_title));
							break;
						case BTN_AMEND_SELECTED://Amend selected
							alertDialog.setTitle(getResources().getString(R.string.order_correct_confirm_title));
							break;
					}
					alertDialog.setMessage(mDataDSO510010.msg)
							.setNegativeButton(getResources().getString(R.string.confirm),
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											if(BTN_CURENT_SELECTED==BTN_AMEND_SELECTED)
												refresh();
										}
									}
							);
					dialogAlert = alertDialog.create();
					dialogAlert.show();
				}
			}
		}else if(data.getClass().equals(DSO510020_RECV.class)){
			// Amend and cancel replies always show the server message, and confirming it calls
			// refresh to reload the amend form.
			DSO510020_RECV mDataDSO510020 = (DSO510020_RECV) data;
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getParent());
			alertDialog.setMessage(mDataDSO510020.msg)
					.setNegativeButton(getResources().getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									refresh();
								}
							}
					);
			dialogAlert = alertDialog.create();
			dialogAlert.show();
		}
		else if(data.getClass().equals(DSO660073_RECV.class))//get avaiable
		{
			mDataDSO660073_RECV = (DSO660073_RECV)data;
			try{
				// The sell and buy able-quantity fields both show the same availfundfororder
				// value. A formatting failure is only logged.
				txt_sell_order_able_quantity.setText(numberFormat.format(mDataDSO660073_RECV.availfundfororder));
				txt_buy_order_able_quantity.setText(numberFormat.format(mDataDSO660073_RECV.availfundfororder));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(data.getClass().equals(DSO660003_RECV.class)){
			// Stores the unmatched counts and shows the four values. A formatting failure is only
			// logged and may leave the fields partly updated.
			mDataDSO660003_RECV = (DSO660003_RECV) data;
			try{
				txt_quote_unmatchbuypos.setText(numberFormat.format(mDataDSO660003_RECV.unmatchbuypos));
				txt_quote_unmatchsellpos.setText(numberFormat.format(mDataDSO660003_RECV.unmatchsellpos));
				txt_quote_unmatchbuy.setText(numberFormat.format(mDataDSO660003_RECV.unmatchbuy));
				txt_quote_unmatchsell.setText(numberFormat.format(mDataDSO660003_RECV.unmatchsell));
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prefills only the active tab's price with the last price, then resets its type label to the
	 * limit order through setCommandType.
	 */
	private void updateOrderForm() {
		try {
			if(mDataDSO360010_RECV!=null){
				switch(BTN_CURENT_SELECTED)//get tab selected 0:Buy ,1:Sell ,2:Amend
				{
					case BTN_BUY_SELECTED://Buy selected
						edit_order_buy_price.setText(numberFormat.format(mDataDSO360010_RECV.last.getValue()));
						break;
					case BTN_SELL_SELECTED://Sell selected
						edit_order_sell_price.setText(numberFormat.format(mDataDSO360010_RECV.last.getValue()));
						break;
					case BTN_AMEND_SELECTED://Amend selected
						edit_order_amend_price.setText(numberFormat.format(mDataDSO360010_RECV.last.getValue()));
						break;
				}
				setCommandType();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the title from the stored quote. One colour, chosen from the change value's index
	 * through Utils.getBidOfferColor, is used for the last price text and the change backgrounds.
	 */
	private void updateQuotes(){
		if(mDataDSO360010_RECV!=null){
			try {
				txt_title_name_detail.setText(mDataDSO360010_RECV.sName);
				txt_title_marketname.setText(mDataDSO360010_RECV.mktnm);
				txt_title_name_code.setText(mDataDSO360010_RECV.sCode);
				txt_title_last_price.setText(numberFormat.format(mDataDSO360010_RECV.last.getValue()));
				txt_title_change.setText(numberFormat.format(mDataDSO360010_RECV.change.getValue()));
				Log.d("DR ORDER change", ""+numberFormat.format(mDataDSO360010_RECV.change.getValue()));
				txt_title_change_percent.setText(Utils.formatPriceRate(mDataDSO360010_RECV.rate));

				int colorBackgroundText = Utils.getBidOfferColor(mDataDSO360010_RECV.change.getIndex());
				txt_title_last_price.setTextColor(getResources().getColor(colorBackgroundText));
				txt_title_change.setBackgroundColor(getResources().getColor(colorBackgroundText));
				txt_title_change_percent.setBackgroundColor(getResources().getColor(colorBackgroundText));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Method update get data from Title
	 */
	private void updateTitle(){
		// Sets the same title texts as updateQuotes, without changing any colours.
		if(mDataDSO360010_RECV!=null){
			ArrayList<DSO360010_B_LOOP> mDataTemp = mDataDSO360010_RECV.cPrice;
			txt_title_name_detail.setText(mDataDSO360010_RECV.sName);
			txt_title_marketname.setText(mDataDSO360010_RECV.mktnm);
			txt_title_name_code.setText(mDataDSO360010_RECV.sCode);
			txt_title_last_price.setText(numberFormat.format(mDataDSO360010_RECV.last.getValue()));
			txt_title_change.setText(numberFormat.format(mDataDSO360010_RECV.change.getValue()));
			txt_title_change_percent.setText(Utils.formatPriceRate(mDataDSO360010_RECV.rate));
		}
	}

	/**
	 * Method get color
	 * @param current
	 * @param bidPrice
	 * @param askPrice
	 * @return
	 */
	private int getQuoteColor(TINT current, TINT bidPrice, TINT askPrice){
		// Returns -1 when any input or the context is missing. Otherwise the colour index is bid's
		// when current equals bid's value, askPrice's when current is the same object as askPrice,
		// and current's own index in every other case.
		if (current!=null && bidPrice!=null && askPrice!= null && mContext!=null) {
			byte colorIndex = current.getValue() == bidPrice.getValue() ? bidPrice.getIndex()
					: current == askPrice ? askPrice.getIndex() : current.getIndex();
			return mContext.getResources().getColor(Utils.getBidOfferColor(colorIndex));
		}
		else
			return -1;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the AUTO28 and AUTO29 feeds while the screen is hidden. The quote reply on the
		// next resume registers them again.
		removeAuto28();
		clearAutoItem28();
		removeAuto29();
		clearAutoItem29();
	}


	private void sendOrder(View v){
		// Locale.US keeps the yyyyMMdd digits in ASCII, whatever the device language.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
		Date date = new Date();
		switch(BTN_CURENT_SELECTED)//0:Buy ,1:Sell ,2:Amend
		{
		case BTN_BUY_SELECTED://Buy selected
			// The type code is sent as ordertp, and getOrderConTpToSend turns it into ordercod.
			// For example, ATO gives ordertp "3" and ordercod "2". The price is sent as the raw
			// field text.
			String codeBuy = getCodeCommandType(btn_order_buy_type);
			int volumeBuy = Integer.parseInt(Utils.ConverstoString(edit_order_buy_volume.getText().toString()));
			String priceBuy = edit_order_buy_price.getText().toString();
			String dateBuy = dateFormat.format(date);
			String ordertpBuy = getOrderConTpToSend(codeBuy);
			DSO510010_SEND mDataDSO510010Buy = getDSO510010(
					"1",
					Constant.mProductCode,
					codeBuy,
					ordertpBuy,
					volumeBuy,
					priceBuy,
					"0",
					dateBuy,
					"N",
					"0",
					0);
			// getDSO510010 returns null without an account, and sendDSO510010 then sends nothing.
			sendDSO510010(mDataDSO510010Buy);
			break;
		case BTN_SELL_SELECTED://Sell selected
			String codeSell = getCodeCommandType(btn_order_sell_type);
			int volumeSell = Integer.parseInt(Utils.ConverstoString(edit_order_sell_volume.getText().toString()));
			String priceSell = edit_order_sell_price.getText().toString();
			dateFormat.format(date);
			String dateSell = dateFormat.format(date);
			String ordertpSell = getOrderConTpToSend(codeSell);
			DSO510010_SEND mDataDSO510010Sell = getDSO510010(
					"2",
					Constant.mProductCode,
					codeSell,
					ordertpSell,
					volumeSell,
					priceSell,
					"0",
					dateSell,
					"N",
					"0",
					0);
			sendDSO510010(mDataDSO510010Sell);
			break;
		case BTN_AMEND_SELECTED://Amend selected
			// The order number comes from the label text and must be integer text, because
			// Integer.parseInt reads it; its default is "0". The order type and match type come
			// from the intent extras, not from the amend type button.
			String cordCode = getCodeCommandType(btn_order_amend_type);
			int volumeAmend = Integer.parseInt(Utils.ConverstoString(edit_order_amend_volume.getText().toString()));
			String priceAmend = edit_order_amend_price.getText().toString();
			Log.d("dr order: ","orderPrice " + priceAmend );
			String sendDate = dateFormat.format(date);
			String cdcode = dateFormat.format(date);
			DSO510020_SEND mDataDSO510020 = getDSO510020(
					isCorrect?"2":"3",
					Integer.parseInt(txt_order_amend_number_order.getText().toString().trim()),
					Constant.mProductCode,
					amendOrderType2,
					amendOrderMatchType,
					volumeAmend,
					Integer.parseInt(amendOrderUnmatch),
					priceAmend,
					"0",
					"N",
					"0"
			);
			// Like the new-order path, nothing is sent when getDSO510020 returned null because
			// there is no account.
			sendDSO510020(mDataDSO510020);
			break;
		}
	}

	/**
	 * Method get Order Confirm Type
	 * @param ConfirmType
	 * @return
	 */
	private String getOrderConTpToSend(String ConfirmType){
		// if command type is LO
		if (ConfirmType.equalsIgnoreCase("2"))
			return "0";
		// if command type is ATO
		else if(ConfirmType.equalsIgnoreCase("3")){
			// ATO's type code "3" becomes order condition "2".
			return "2";
		}
		// if command type is MAK
		else if(ConfirmType.equalsIgnoreCase("4")){
			return "3";
		}
		// if command type is MOK
		else if(ConfirmType.equalsIgnoreCase("5")){
			return "4";
		}
		// if command type is ATC
		else if(ConfirmType.equalsIgnoreCase("6")){
			return "7";
		}
		// if command type is MTL
		else if(ConfirmType.equalsIgnoreCase("K")){
			return "0";
		}
		// Maps type codes to order conditions: "2" (LO) and "K" (MTL) give "0", "3" gives "2", "4"
		// gives "3", "5" gives "4" and "6" gives "7". Codes without a branch, such as "0" from MP
		// or an empty label, give "".
		return "";
	}

	/**
	 * Method return DSO510010_SEND
	 * @param SBType
	 * @param Code
	 * @param Ordertp
	 * @param Ordercod
	 * @param Orderqty
	 * @param Orderpri
	 * @param Stoppri
	 * @param DT
	 * @param Reg_yn
	 * @param Hebergin
	 * @param minQty
	 * @return
	 */
	private DSO510010_SEND getDSO510010(
			String SBType,
			String Code,
			String Ordertp,
			String Ordercod,
			int Orderqty,
			String Orderpri,
			String Stoppri,
			String DT,
			String Reg_yn,
			String Hebergin,
			int minQty)
	{
		// Builds the new-order request from the current account. It returns null when there is no
		// account, which the send method treats as nothing to send.
		if(AccountDerivative.isEmtyAccount()){
			return null;
		}else{
			DSO510010_SEND mDataDSO510010 = new DSO510010_SEND();
			mDataDSO510010.setAccount(AccountDerivative.getAccountNo());
			mDataDSO510010.setPassword(AccountDerivative.getPass());
			mDataDSO510010.setCode(Code);
			mDataDSO510010.setSbtype(SBType);
			mDataDSO510010.setOrdertp(Ordertp);
			mDataDSO510010.setOrdercod(Ordercod);
			mDataDSO510010.setOrderqty(Orderqty);
			mDataDSO510010.setOrderpri(Orderpri);
			mDataDSO510010.setStoppri(Stoppri);
			mDataDSO510010.setDt(DT);
			mDataDSO510010.setRegyn(Reg_yn);
			// The Hebergin argument fills the hegyn field; sendOrder always passes "0" here and 0
			// as the minimum quantity.
			mDataDSO510010.setHegyn(Hebergin);
			mDataDSO510010.setMinqty(minQty);
			return mDataDSO510010;
		}
	}

	/**
	 * Method send DSO510010_SEND
	 * @param data
	 */
	private void sendDSO510010(DSO510010_SEND data){
		// A null request, from a missing account, is dropped without notice.
		if(data!=null){
			sendMessage(data);
		}
	}

	/**
	 * Method return DSO510020_SEND
	 * @param mcType
	 * @param orgordno
	 * @param code
	 * @param ordertp
	 * @param ordval
	 * @param orderqty
	 * @param unmatchqty
	 * @param orderpri
	 * @param stoppri
	 * @param reg_yn
	 * @param hebyn
	 * @return
	 */
	private DSO510020_SEND getDSO510020(
			String mcType,
			int orgordno,
			String code,
			String ordertp,
			String ordval,
			int orderqty,
			int unmatchqty,
			String orderpri,
			String stoppri,
			String reg_yn,
			String hebyn)
	{
		// The request object is created before the account check but returned only when an account
		// exists; otherwise the result is null.
		DSO510020_SEND data = new DSO510020_SEND();
		if(AccountDerivative.isEmtyAccount()){
			return null;
		}
		else{
			data.setAccount(AccountDerivative.getAccountNo());
			data.setPassword(AccountDerivative.getPass());
			data.setMctype(mcType);
			data.setOrgordno(orgordno);
			data.setCode(code);
			data.setOrdertp(ordertp);
			// The ordval argument fills the ordvail field, and sendOrder passes the order's match
			// type from the extras.
			data.setOrdvail(ordval);
			data.setOrderqty(orderqty);
			data.setUnmatchqty(unmatchqty);
			data.setOrderpri(orderpri);
			Log.d("dr order: ","ordpri1 " + orderpri);
			data.setStoppri(stoppri);
			data.setRegyn(reg_yn);
			data.setHegyn(hebyn);
			return data;
		}
	}

	/**
	 * Method send DSO510020_SEND
	 * @param data
	 */
	private void sendDSO510020(DSO510020_SEND data){
		// As with new orders, a null request is dropped without notice.
		if(data!=null){
			sendMessage(data);
		}
	}

	private int getSEPERATOR()
	{
		// Returns the fixed value 15.
		return 15;
	}

}
