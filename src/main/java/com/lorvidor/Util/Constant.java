/*
 * Holds the app's shared constants and global static state: codes for charts, prices and markets,
 * keys for intent extras and preferences, socket endpoints, and defaults for login and language.
 * Final primitive and string fields are compile-time constants. Non-final statics (search symbols,
 * stock code, credentials, SharedPreferences, language fields) are global state, so every reader
 * sees whatever was last assigned. SEC_ID_STR and CompanyCode are derived during class
 * initialization, in declaration order.
 */
package com.lorvidor.Util;

import android.content.SharedPreferences;

public class Constant {
	/**
	 * Being a compile-time false constant, blocks guarded by if (DEBUG) are left out of the
	 * compiled class.
	 */
	public static final boolean DEBUG = false;

	/** chart define start **/
	public static final int CHART_VOLUME = 0;
	/**
	 * Indicator ids run 0 through 6 with no gaps. The _NAME strings are separate keys and not
	 * indexed by these ids; CHART_CANDLESTICKMA_NAME has no int id here.
	 */
	public static final int CHART_OBV = 1;
	public static final int CHART_MACD = 2;
	public static final int CHART_STOCHASTICSLOW = 3;
	public static final int CHART_STOCHASTICFAST = 4;
	public static final int CHART_ESTRANGEMENTRATIO = 5;
	public static final int CHART_RSI = 6;
	public static final String CHART_VOLUMEMA_NAME = "volume_ma";
	public static final String CHART_OBV_NAME = "obv";
	public static final String CHART_MACD_NAME = "macd";
	public static final String CHART_STOCHASTICSLOW_NAME = "stochasticslow";
	public static final String CHART_STOCHASTICFAST_NAME = "stochasticfast";
	public static final String CHART_ESTRANGEMENTRATIO_NAME = "estrangementratio";
	public static final String CHART_CANDLESTICKMA_NAME = "candlestick_ma";
	public static final String CHART_RSI_NAME = "rsi";

	public static final int CHARTPERIOD_DAY = 0;
	public static final int CHARTPERIOD_WEEK = 1;
	public static final int CHARTPERIOD_MONTH = 2;
	public static final int CHARTPERIOD_TICK = 3;

	/**
	 * These are index codes, not minute counts: CHARTCYCLE_30 is 3, not 30.
	 */
	public static final int CHARTCYCLE_1 = 0;
	public static final int CHARTCYCLE_5 = 1;
	public static final int CHARTCYCLE_10 = 2;
	public static final int CHARTCYCLE_30 = 3;
	/** chart define end **/
	public static final int FLUCTUATION_CEILING = 1;
	/**
	 * Fluctuation codes use 1 through 5 plus 8 for none. They do not line up with the PRICE_ codes
	 * below, where ceiling is 4 rather than 1, so the two sets must not be mixed.
	 */
	public static final int FLUCTUATION_RISE = 2;
	public static final int FLUCTUATION_STEADY = 3;
	public static final int FLUCTUATION_FLOOR = 4;
	public static final int FLUCTUATION_FALL = 5;
	public static final int FLUCTUATION_NONE = 8;
	public static final int CODE_SIZE = 12;

	/**
	 * Hanoi codes are the matching Hochiminh code plus 10, for example HanoiEtf 14 = HochiminhEtf
	 * 4 + 10. Index types end in 9 on each exchange (9, 19, 39).
	 */
	public static final int HochiminhStock = 1;
	public static final int HochiminhFund = 3;
	public static final int HochiminhEtf = 4;
	public static final int HochiminhIndex = 9;
	public static final int HanoiStock = 11;
	public static final int HanoiFund = 13;
	public static final int HanoiEtf = 14;
	public static final int HanoiIndex = 19;
	public static final int UpComStock = 31;
	public static final int UpComIndex = 39;
	public static final int CWStock = 7;
	public static final int IndustryIndex = 81;
	public static final int SuperSectorIndex = 82;
	
	/* 가격정보 일보 가격변화 */
	public static final int PRICE_NOC = 0;
	/**
	 * Daily price-change codes run 0 through 5 with no gaps.
	 */
	public static final int PRICE_UP = 1;
	public static final int PRICE_DOWN = 2;
	public static final int PRICE_REF = 3;
	public static final int PRICE_CEIL = 4;
	public static final int PRICE_FLOOR = 5;

	public static final int ORDER_CLASS_NORMAL = 0;
	public static final int ORDER_CLASS_ADV = 1;
	public static final int ORDER_CLASS_QUICK = 2;
	
	public static final String EX_TRADE_ORDER_TAB_SELECTED = "EX_TRADE_ORDER_TAB_SELECTED";
	public static final String EX_ACCOUNT_VIEW_TAB_SELECTED = "EX_ACCOUNT_VIEW_TAB_SELECTED";
	public static final String PREF_CURRENT_PRICE_TAB_SELECTED = "PREF_CURRENT_PRICE_TAB_SELECTED";
	/**
	 * Account view tab indexes are contiguous from 0 to 11, so a new tab takes 12.
	 */
	public static final int ACNT_VIEW_BTN_BALANCE_SELECTED = 0;
	public static final int ACNT_VIEW_BTN_STOCK_BALANCE_SELECTED = 1;
	public static final int ACNT_VIEW_BTN_ORDER_HISTORY_SELECTED = 2;
	public static final int ACNT_VIEW_BTN_MARGIN_SELECTED = 3;
	public static final int ACNT_VIEW_BTN_SUMMARY_SELECTED = 4;
	public static final int ACNT_VIEW_BTN_RIGHTS_SELECTED = 5;
	public static final int ACNT_VIEW_BTN_TRADE_HISTORY_SELECTED = 6;
	public static final int ACNT_VIEW_BTN_UNMATCH_HISTORY_SELECTED = 7;
	public static final int ACNT_VIEW_BTN_CLOSED_TRADES_HISTORY_SELECTED = 8;
	public static final int ACNT_VIEW_BTN_RISK_RATIO_SELECTED = 9;
	public static final int ACNT_VIEW_BTN_SETTLEMENT_HIS_SELECTED = 10;
	public static final int ACNT_VIEW_BTN_POSITION_SELECTED = 11;
	
	public static final String PREF_KEY_LAST_STOCK_SYM = "LAST_STOCK_SYM";

	public static final String DEFAULT_STOCK_SYM = "AAA";
	
	public static final int HSX_ORDER_MAX_QUANTITY = 500000;

	public static final int SOCKET_PORT = 8000;
	public static final String SOCKET_IP = "trading.broker.example";	

	public static final int DEFAULT_SOCKET_PORT = 0;
	/**
	 * These evaluate to 0, 1 and 2. They are not the port numbers 8000, 21001 and 22003 declared
	 * elsewhere in this class.
	 */
	public static final int NEW_SOCKET_PORT = DEFAULT_SOCKET_PORT+1;
	public static final int AUTO_SOCKET_PORT = DEFAULT_SOCKET_PORT+2;
	
	/**
	 * SEC_ID_KIS has the same value, 57, as SEC_ID below.
	 */
	public static final int SEC_ID_KIS = 57;
	public static final int SEC_ID_SSV = 81;

	/**
	 * Search symbol and stock code start as empty strings, while mProductCode starts as null, so
	 * readers of mProductCode must handle null.
	 */
	public static String searchSym = "";
	public static String mStockCode = "";

	public static String mProductCode = null;
	
	public static final String EX_TRADE_ORDER_CODE = "EX_TRADE_ORDER_CODE";
	public static final String EX_TRADE_ORDER_PRICE = "EX_TRADE_ORDER_PRICE";
	public static final String EX_TRADE_ORDER_VOLUME = "EX_TRADE_ORDER_VOLUME";
	public static final String EX_TRADE_ORDER_CD = "EX_TRADE_ORDER_CD";
	public static final String EX_TRADE_ORDER_DATE = "EX_TRADE_ORDER_DATE";
	public static final String EX_TRADE_ORDER_MATCHTP = "EX_TRADE_ORDER_MATCHTP";
	public static final String EX_TRADE_ORDER_ORDTP2 = "EX_TRADE_ORDER_ORDTP2";
	public static final String EX_TRADE_ORDER_ORDER_TP = "EX_TRADE_ORDER_ORDER_TP";
	public static final String EX_TRADE_ORDER_ORDER_VOLUME = "EX_TRADE_ORDER_ORDER_VOLUME";
	public static final String EX_TRADE_ORDER_ORDER_PRICE = "EX_TRADE_ORDER_ORDER_PRICE";
	public static final String EX_TRADE_ORDER_ORDER_UNMATCH_QUANTITY = "EX_TRADE_ORDER_ORDER_UNMATCH_QUANTITY";
	public static final String EX_TRADE_ORDER_INDEX_ACCOUNT = "EX_TRADE_ORDER_INDEX_ACCOUNT";
	public static final String EX_TRADE_ORDER_ACCOUNT = "EX_TRADE_ORDER_ACCOUNT";
	public static final String EX_TRADE_ORDER_ORDER_NO = "EX_TRADE_ORDER_ORDER_NO";
	public static final String EX_TRADE_ORDER_UNMATCH_QTY = "EX_TRADE_ORDER_UNMATCH_QTY";
	public static final String EX_TRADE_ORDER_CLASS = "EX_TRADE_ORDER_CLASS";

	public static final String PREF_CURRENT_PRICE_CODE = "pref current price code";
	public static final String EX_CURRENT_PRICE_CODE = "current price code";
	
	public static final String EX_MARKET_INFO_DETAIL_CODE = "EX_MARKET_INFO_DETAIL_CODE";
	/*SEC_ID_STR*/
	public final static int SEC_ID = 57;
	/**
	 * "%03d" zero-pads to three digits, so 57 becomes "057" and 5 would become "005". Values above
	 * 999 give more digits.
	 */
	public static String SEC_ID_STR = String.format("%03d", SEC_ID);
	
	// CheckBox
	 public static String username  = null;
	 public static String password  = null;
	 public static boolean checkSaveUser = false;
	 public static boolean checkSavePass = false;
	 /**
	  * This stays null until some caller assigns it, so any use before then gets null.
	  */
	 public static SharedPreferences sharedPreferences = null;
	 public static boolean checkTabHost = false;
	 
	/** Lang **/
	// defines as system values
	public static  int kLang_save = -1;
		// defines as constant values
		public static int kLang_System   = 0;
		/**
		 * Language codes run 0 to 3, with 0 meaning follow the system. kLang_save starts at -1,
		 * which matches none of them. These codes are non-final and can be reassigned.
		 */
		public static int kLang_VN       = 1;
		public static int kLang_EN       = 2;
		public static int kLang_KR       = 3;
		
		/** Default value for Login **/
		public static String MediaType = "08";
		/**
		 * Static initializers run in textual order, so SEC_ID_STR is already "057" here.
		 * CompanyCode keeps that string even if SEC_ID_STR is reassigned later.
		 */
		public static String CompanyCode = SEC_ID_STR;
		public static String Language = null;
		/**
		 * These numeric ports are separate from SOCKET_PORT 8000 and from the 0/1/2 codes above.
		 */
		public static int SOCKET_NEW_PORT = 21001;
		public static int SOCKET_AUTO_PORT = 22003;
		/**
		 * More global search state: an empty detail symbol and a group-search flag that is false
		 * until set.
		 */
		public static String searchSymDetail ="";
		public static boolean checkGroupSearch = false;
		
}
