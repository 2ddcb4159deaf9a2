package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.CurrentPriceHighLowAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Adapter.ProductCurrentPriceDailyAdapter;
import com.lorvidor.Adapter.ProductCurrentPriceWeeklyAdapter;
import com.lorvidor.Adapter.ProductCurrentPriceYearlyAdapter;
import com.lorvidor.Adapter.StockCurrentPriceForeignersAdapter;
import com.lorvidor.Adapter.StockCurrentPriceTickAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.Base.TDsoQuery;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Protocol.DSO.DSO301020_RECV;
import com.lorvidor.Protocol.DSO.DSO301020_SEND;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Protocol.DSO.DSO320010_RECV;
import com.lorvidor.Protocol.DSO.DSO320010_SEND;
import com.lorvidor.Protocol.DSO.DSO360010_RECV;
import com.lorvidor.Protocol.DSO.DSO360010_SEND;
import com.lorvidor.Protocol.DSO.DSO360040_LIST;
import com.lorvidor.Protocol.DSO.DSO360040_RECV;
import com.lorvidor.Protocol.DSO.DSO360040_SEND;
import com.lorvidor.Protocol.DSO.DSO360041_LIST;
import com.lorvidor.Protocol.DSO.DSO360041_RECV;
import com.lorvidor.Protocol.DSO.DSO360041_SEND;
import com.lorvidor.Protocol.DSO.DSO360042_LIST;
import com.lorvidor.Protocol.DSO.DSO360042_RECV;
import com.lorvidor.Protocol.DSO.DSO360042_SEND;
import com.lorvidor.Protocol.DSO.ChartDataListItem;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.stockchart.StockChartView;
import org.stockchart.core.Area;
import org.stockchart.custom_charts.ChartBorkenLine;
import org.stockchart.custom_charts.ChartCandleStickMA;
import org.stockchart.custom_charts.ChartEstrangementRatio;
import org.stockchart.custom_charts.ChartMACD;
import org.stockchart.custom_charts.ChartMovingAverage;
import org.stockchart.custom_charts.ChartOBV;
import org.stockchart.custom_charts.ChartRSI;
import org.stockchart.custom_charts.ChartStochasticFast;
import org.stockchart.custom_charts.ChartStochasticSlow;
import org.stockchart.custom_charts.ChartVolumeMA;

/**
 * Acts as the click listener for each button wired in listener() and as the scroll listener for
 * the daily, tick and foreigner lists. Network replies come in through recivePacket. Chart replies
 * also come in through a per-request listener in loadChartDataFromServer.
 */
public class ProductCurrentPriceActivity extends LorviDorActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * What-codes posted to mHandler. SHOW_CHART and SHOW_DATE are handled as no-ops. The rest are
	 * explained where handleMessage switches on them.
	 */
	private static final int SHOW_BID_OFFER = 0;
	private static final int SHOW_CHART = 1;
	private static final int SHOW_STICK = 2;
	private static final int SHOW_DATE = 3;
	private static final int SETUP_CHART_STATE = 4;
	private static final int LOAD_CHART_DATA = 5;
	private final static int REFRESH_DATA = 6;

	/**
	 * Index of the active tab, one of the BTN_*_SELECTED values below. initView sets it to the
	 * quote tab. refresh(), isLoadMoreData and the REFRESH_DATA handler branch on it, and onClick
	 * ignores a tap on the tab that is already active.
	 */
	private int mTabSelected;
	private static final int BTN_BID_OFFER_SELECTED = 0;
	private static final int BTN_CHART_SELECTED = 1;
	private static final int BTN_TICK_SELECTED = 2;
	private static final int BTN_DAILY_SELECTED = 3;
	private static final int BTN_WEEKLY_SELECTED = 4;
	private static final int BTN_FOREIGNERS_SELECTED = 5;
	private static final int BTN_HIGH_LOW_SELECTED = 6;
	private static final int BTN_NEWS_SELECTED = 7;
	private static final int BTN_YEARLY_SELECTED = 8;

	/**
	 * Used only inside onScroll, where a non -1 id marks that a paged load is pending for the
	 * daily, weekly or yearly list.
	 */
	private static final int SERVICE_ID_DSO360040 = 40;
	private static final int SERVICE_ID_DSO360041 = 41;
	private static final int SERVICE_ID_DSO360042 = 42;

	private LinearLayout linearAction;
	private Button btnAction;
	private TextView productName;
	private TextView productNameDetail;
	private TextView marketName;
	private TextView lastPriceStock;
	private TextView priceChange;
	private TextView percentPrice;
	private TextView volume;
	private TextView valueMil;
	private TextView preVolume;
	private TextView ptVolume;
	private TextView percentVolume;
	private TextView ceiling;
	private TextView floor;
	private TextView offer;
	private TextView bid;
	private TextView reference;
	private TextView oi;
	private TextView open;
	private TextView high;
	private TextView low;
	private TextView basis;
	private TextView forbuyvol;
	private TextView forsellvol;
	private TextView theoryPrice;
	private TextView mbasis;
	private TextView tbasis;
	private TextView disperpateRT;
	private TextView startDate;
	private TextView maturityDate;

	private AutofitTextView btnBidOffer;
	private AutofitTextView btnChart;
	private AutofitTextView btnTick;
	private AutofitTextView btnDaily;
	private AutofitTextView btnForeigners;
	private AutofitTextView btnHighLow;
	private AutofitTextView btnNews;
	private AutofitTextView btnWeekly;
	private AutofitTextView btnYearly;

	private Button btnBuyStock;
	private Button btnSellStock;
	private ImageView btnSearch;
	private Button btnSearchProduct;

	private Button buttonCycle;
	private Button buttonPeriod;
	private Button buttonToggle;
	private Button buttonM;
	private Button buttonB;

	private LinearLayout mLlBidOffer;
	private LinearLayout mLlChart;
	private LinearLayout mLlTick;
	private LinearLayout mLlDaily;
	private LinearLayout mLlWeekly;
	private LinearLayout mLlYearly;
	private LinearLayout mLlForeigners;
	private LinearLayout mLlHighLow;
	private LinearLayout mLlNews;

	private ListView mLvDso360040;
	private ListView mLvDso360041;
	private ListView mLvDso360042;
	private ListView mLvTick;
	private ListView mLvForeigners;

	private GridView mGvHighLow;

	/**
	 * Copy of sym taken at the start of each loadTick call. An empty value stops the tick request.
	 */
	private String mShortCode;

	private ProgressBar mProgressDialog;

	/**
	 * Today's date string from Utils.getDateCurrent, set once per initView call.
	 */
	private String mBaseDate;

	/**
	 * Tick rows in arrival order. The same list object is handed to the tick adapter, so addAll
	 * followed by notifyDataSetChanged is enough to show new rows.
	 */
	private ArrayList<DSO301020_LIST> mDsoTick_LISTs;
	private StockCurrentPriceTickAdapter mTickAdapter;
	private ArrayList<DSO320010_LIST> mDsoForeigners_LISTs;
	private StockCurrentPriceForeignersAdapter mForeignersAdapter;
	private CurrentPriceHighLowAdapter mHLAdapter;

	/**
	 * Accumulated rows for the daily, weekly and yearly tables. The REFRESH_DATA handler may set
	 * them to null, and recivePacket then creates a new list on the next reply.
	 */
	private ArrayList<DSO360040_LIST> mDsoDaily_LISTs;
	private ArrayList<DSO360041_LIST> mDsoWeekly_LISTs;
	private ArrayList<DSO360042_LIST> mDsoYearly_LISTs;
	/**
	 * Continuation flags copied from the last non-empty reply; 1 means the server has more rows.
	 * loadForeigners and sendDSO320010 set mNextForeigners to -1 after sending its status, and
	 * loadTick sets mNextTick to 0. This keeps the same page from being asked for twice before the
	 * next reply.
	 */
	private byte mNextDaily, mNextWeekly, mNextYearly, mNextTick, mNextForeigners;
	/**
	 * Continuation keys from the last reply, sent back with functionId 1 to ask for the next page.
	 * refresh() resets the string ones to "" and mStatusTick to -1 before a first request.
	 */
	private String mStatusDaily, mStatusWeekly, mStatusYearly, mStatusForeigners;
	private int mStatusTick;
	private ProductCurrentPriceDailyAdapter mAdapterDaily;
	private ProductCurrentPriceWeeklyAdapter mAdapterWeekly;
	private ProductCurrentPriceYearlyAdapter mAdapterYearly;
	private Context mContext;
	/**
	 * Latest quote reply, written in recivePacket and read by mHandler. refresh() sets it to null
	 * before asking again, so the SHOW_BID_OFFER null check skips the view update until the new
	 * reply is stored.
	 */
	private DSO360010_RECV mDataBidOffer = new DSO360010_RECV();
	private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>();
	private ArrayList<DSO301010_HL_YEAR> mDataDSO301010_HL_YEAR = new ArrayList<DSO301010_HL_YEAR>();

	/**
	 * Number of rows asked for per page in the tick, foreigner, daily, weekly and yearly requests.
	 */
	private int mIReadCount = 10;
	/**
	 * Set when a paged load is triggered from onScroll. Within this class only the REFRESH_DATA
	 * handler clears it.
	 */
	private boolean mIsLoadMore = false;
	// all products
	private ArrayList<HashMap<String, Object>> dataALL = new ArrayList<HashMap<String, Object>>();

	/**
	 * Holds the parent activity cast to TabGroupActivity in initView. A ClassCastException follows
	 * if this screen is hosted elsewhere.
	 */
	private TabGroupActivity tabGroupActivity;
	private int widthScreen = 0;
	private int widthBtn = 0;
	/**
	 * Bars from the last chart reply. The listener in loadChartDataFromServer writes it, and the
	 * LOAD_CHART_DATA handler reads it through responseWithPacket.
	 */
	private ChartDataListItem[] chartData;

	/**
	 * Chart view and its series. initChart places each series in its own Area. responseWithPacket
	 * keeps the candle area visible and shows one indicator area chosen by chartToggle.
	 */
	private StockChartView myStockChartView;
	private ChartCandleStickMA chartCandleStickMA;
	private ChartVolumeMA chartVolumeMA;
	private ChartOBV chartOBV;
	private ChartMACD chartMACD;
	private ChartStochasticSlow chartStochasticSlow;
	private ChartStochasticFast chartStochasticFast;
	private ChartEstrangementRatio chartEstrangementRatio;
	private ChartRSI chartRSI;

	private Area volumeChartArea;
	private Area OBVChartArea;
	private Area MACDChartArea;
	private Area stochasticSlowArea;
	private Area stochasticFastArea;
	private Area candleStickChartArea;
	private Area estrangementRatioChartArea;
	private Area RSIArea;

	/**
	 * Labels for the toggle and period dialogs, built in initView from resources. togglesRes has
	 * six entries, one fewer than the seven indicator cases, because OBV is not offered.
	 */
	private String[] togglesRes;
	private String[] periodsRes;
	/**
	 * Choices for the cycle dialog. Picking one updates only chartCycle and the button label.
	 */
	private String[] cyclesRes = { "1", "5", "10", "30" };

	/**
	 * Symbol used for tick, foreigner and chart requests and passed to the order screens. onCreate
	 * replaces it with the launch extra, and onResume sets it to the resolved product code.
	 */
	private String sym = "VN30F1706";
	/**
	 * Toggled by the M and B buttons and copied into chartCandleStickMA. SETUP_CHART_STATE colours
	 * the two buttons from these flags.
	 */
	private boolean showMA = true;
	private boolean showBB = false;

	/**
	 * Index picked in the period dialog into periodsRes. loadChartDataFromServer compares it with
	 * Constant.CHARTPERIOD_WEEK and CHARTPERIOD_MONTH and requests daily bars for any other value.
	 */
	private int chartPeriod = 0;
	/**
	 * chartToggle is derived from the index picked in the toggle dialog, skipping OBV, which the
	 * dialog does not list. responseWithPacket maps it to one indicator area, and any value
	 * outside 0 to 6 is drawn like 0.
	 */
	private int chartToggle = 0;
	/**
	 * Index into cyclesRes picked in the cycle dialog. Within this class it only drives the cycle
	 * button label.
	 */
	private int chartCycle = 0;

	/**
	 * Reads the launch extra, then binds views and builds the chart. initView must run before
	 * initChart, because initChart gets the chart view through getStockChartView(), which is set
	 * during initView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_current_price);
		mContext = this;
		String selectSym = getIntent().getStringExtra("current price code");
		// A non-empty extra overrides both sym and Constant.searchSym. onResume then turns that
		// symbol into the requested product.
		if (!TextUtils.isEmpty(selectSym)) {
			sym = selectSym;
			Constant.searchSym = sym;
		}
		initView();
		initChart();
	}

	/**
	 * Decides which product to show, then reloads the active tab. Runs on first start and on every
	 * return to the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// First-run default: the product list from JStatus is copied and its first CODE is used.
		// get(0) throws IndexOutOfBoundsException if that list is empty.
		if (Constant.mProductCode == null) {
			dataALL.addAll(JStatus.shared().product);
			Constant.mProductCode = dataALL.get(0).get("CODE").toString();
		}
		// A non-empty Constant.searchSym wins over the stored product code. A symbol placed there
		// before returning to this screen, including the one from onCreate, becomes the product
		// that is requested. When searchSym is empty, the stored code stays. The search symbol
		// and sym (ticks, foreigners, order buttons) then follow the product shown.
		if ((!Constant.mProductCode.equals(Constant.searchSym) || !Constant.mProductCode.equals(productName.getText()
				.toString().trim())) && !Constant.searchSym.equals("")) {
			if (Constant.searchSym != "")
				Constant.mProductCode = Constant.searchSym;
			else
				Constant.searchSym = Constant.mProductCode;
		}
		// sym and both globals end up equal. This matters because sendDSO360010 reads
		// Constant.mProductCode while the daily, weekly and yearly senders read
		// Constant.searchSym, so all of them target the same product.
		sym = Constant.searchSym = Constant.mProductCode;

		/* refresh data when coming back to this tab */
		if (mTabSelected == BTN_BID_OFFER_SELECTED)
			refresh();
		else {
			// On other tabs the quote is requested first. When it arrives, the SHOW_BID_OFFER
			// handler sees a non-quote tab and calls refresh(), so the tab's own data is reloaded
			// after the header is updated.
			loadPrices(Constant.mProductCode, true);
		}

	}

	/**
	 * Binds each view only when its field is still null, so a repeated call reuses existing views.
	 * It then builds the dialog labels, replaces the five row lists with empty ones, shows the
	 * quote tab and wires the listeners.
	 */
	private void initView() {
		tabGroupActivity = (TabGroupActivity) getParent();
		// Order matters: the index of each label is the dialog index that onClick maps to
		// chartToggle by skipping OBV.
		togglesRes = new String[] { getResources().getString(R.string.volume),
				getResources().getString(R.string.MACD), getResources().getString(R.string.stochasticSlow),
				getResources().getString(R.string.stochasticFast), getResources().getString(R.string.estrangementRatio),
				getResources().getString(R.string.RSI) };

		periodsRes = new String[] { getResources().getString(R.string.period_d),
				getResources().getString(R.string.period_w), getResources().getString(R.string.period_m) };

		if (btnAction == null)
			btnAction = (Button) findViewById(R.id.product_current_price_btn_action);
		if (productName == null)
			productName = (TextView) findViewById(R.id.txt_product_current_price_product_name);
		if (productNameDetail == null)
			productNameDetail = (TextView) findViewById(R.id.txt_product_current_price_product_name_detail);
		if (marketName == null)
			marketName = (TextView) findViewById(R.id.txt_product_current_price_market_name);
		if (lastPriceStock == null)
			lastPriceStock = (TextView) findViewById(R.id.txt_product_current_price_last_price);
		if (priceChange == null)
			priceChange = (TextView) findViewById(R.id.txt_product_current_price_change);
		if (percentPrice == null)
			percentPrice = (TextView) findViewById(R.id.txt_product_current_price_percent_change);
		if (volume == null)
			volume = (TextView) findViewById(R.id.txt_product_current_price_volume);
		if (preVolume == null)
			preVolume = (TextView) findViewById(R.id.txt_product_current_price_pre_vol);
		if (ptVolume == null)
			ptVolume = (TextView) findViewById(R.id.txt_product_current_price_ptvolume);
		if (percentVolume == null)
			percentVolume = (TextView) findViewById(R.id.txt_product_current_price_percent_volume);
		if (valueMil == null)
			valueMil = (TextView) findViewById(R.id.txt_product_current_price_value_mil);
		// ceiling and floor are looked up first with the stock-screen ids. The product ids further
		// down are used only when those lookups return null.
		if (ceiling == null)
			ceiling = (TextView) findViewById(R.id.txt_stock_current_price_celling);
		if (floor == null)
			floor = (TextView) findViewById(R.id.txt_stock_current_price_floor);
		if (offer == null)
			offer = (TextView) findViewById(R.id.product_current_price_bid_offer_offer);
		if (bid == null)
			bid = (TextView) findViewById(R.id.product_current_price_bid_offer_bid);
		if (reference == null)
			reference = (TextView) findViewById(R.id.product_current_price_bid_offer_reference);
		if (oi == null)
			oi = (TextView) findViewById(R.id.product_current_price_bid_offer_oi);
		if (open == null)
			open = (TextView) findViewById(R.id.product_current_price_bid_offer_open);
		if (high == null)
			high = (TextView) findViewById(R.id.product_current_price_bid_offer_high);
		if (low == null)
			low = (TextView) findViewById(R.id.product_current_price_bid_offer_low);
		if (basis == null)
			basis = (TextView) findViewById(R.id.product_current_price_bid_offer_basis);
		if (ceiling == null)
			ceiling = (TextView) findViewById(R.id.product_current_price_bid_offer_ceiling);
		if (floor == null)
			floor = (TextView) findViewById(R.id.product_current_price_bid_offer_floor);
		if (forbuyvol == null)
			forbuyvol = (TextView) findViewById(R.id.product_current_price_bid_offer_fbuy);
		if (forsellvol == null)
			forsellvol = (TextView) findViewById(R.id.product_current_price_bid_offer_fsell);
		if (theoryPrice == null)
			theoryPrice = (TextView) findViewById(R.id.product_current_price_bid_offer_theory_price);
		if (tbasis == null)
			tbasis = (TextView) findViewById(R.id.product_current_price_bid_offer_tbasis);
		if (disperpateRT == null)
			disperpateRT = (TextView) findViewById(R.id.product_current_price_bid_offer_disperpate_rt);
		if (mbasis == null)
			mbasis = (TextView) findViewById(R.id.product_current_price_bid_offer_mbasis);
		if (startDate == null)
			startDate = (TextView) findViewById(R.id.product_current_price_bid_offer_start_date);
		if (maturityDate == null)
			maturityDate = (TextView) findViewById(R.id.product_current_price_bid_offer_maturity_date);
		if (linearAction == null)
			linearAction = (LinearLayout) findViewById(R.id.product_current_price_linear_action);

		if (btnSearchProduct == null)
			btnSearchProduct = (Button) findViewById(R.id.product_current_price_btn_search_product);
		if (btnSearch == null)
			btnSearch = (ImageView) findViewById(R.id.product_current_price_image_button_search);
		if (btnBuyStock == null)
			btnBuyStock = (Button) findViewById(R.id.product_current_price_btn_buy_product);
		if (btnSellStock == null)
			btnSellStock = (Button) findViewById(R.id.product_current_price_btn_sell_product);
		if (mLlChart == null)
			mLlChart = (LinearLayout) findViewById(R.id.product_current_price_ll_chart);
		if (mLlWeekly == null)
			mLlWeekly = (LinearLayout) findViewById(R.id.product_current_price_ll_weekly);
		if (mLlYearly == null)
			mLlYearly = (LinearLayout) findViewById(R.id.product_current_price_ll_yearly);

		// The quote tab starts selected, matching mTabSelected set at the end of this method.
		if (btnBidOffer == null) {
			btnBidOffer = (AutofitTextView) findViewById(R.id.product_current_price_btn_bid_offer);
			btnBidOffer.setSelected(true);
		}
		// widthBtn is passed to every tab button. The buttons are AutofitTextView, which sizes its
		// text to the space it gets.
		btnBidOffer.setWidth(widthBtn);

		if (btnChart == null)
			btnChart = (AutofitTextView) findViewById(R.id.product_current_price_btn_chart);
		btnChart.setWidth(widthBtn);

		if (btnTick == null)
			btnTick = (AutofitTextView) findViewById(R.id.product_current_price_btn_tick);
		btnTick.setWidth(widthBtn);

		if (btnDaily == null)
			btnDaily = (AutofitTextView) findViewById(R.id.product_current_price_btn_daily);
		btnDaily.setWidth(widthBtn);

		if (btnWeekly == null)
			btnWeekly = (AutofitTextView) findViewById(R.id.product_current_price_btn_weekly);
		btnWeekly.setWidth(widthBtn);

		if (btnYearly == null)
			btnYearly = (AutofitTextView) findViewById(R.id.product_current_price_btn_yearly);
		btnYearly.setWidth(widthBtn);

		if (btnForeigners == null)
			btnForeigners = (AutofitTextView) findViewById(R.id.product_current_price_btn_foreigners);
		btnForeigners.setWidth(widthBtn);

		if (btnHighLow == null)
			btnHighLow = (AutofitTextView) findViewById(R.id.product_current_price_btn_high_low);
		btnHighLow.setWidth(widthBtn);

		if (btnNews == null)
			btnNews = (AutofitTextView) findViewById(R.id.product_current_price_btn_news);
		btnNews.setWidth(widthBtn);

		// M starts selected because showMA starts true. B starts unselected, matching showBB.
		if (buttonM == null) {
			buttonM = (Button) findViewById(R.id.button_M_product_current_price);
			buttonM.setSelected(true);
		}

		if (buttonB == null)
			buttonB = (Button) findViewById(R.id.button_B_product_current_price);

		if (buttonToggle == null)
			buttonToggle = (Button) findViewById(R.id.button_toggle_product_current_price);

		if (buttonPeriod == null)
			buttonPeriod = (Button) findViewById(R.id.button_period_product_current_price);

		if (buttonCycle == null)
			buttonCycle = (Button) findViewById(R.id.button_cycle_product_current_price);

		// Registers the chart view with the base class on the first bind only. initChart and
		// restoreChart both reach it through getStockChartView().
		if (myStockChartView == null) {
			myStockChartView = (StockChartView) findViewById(R.id.chart_current_price);
			setStockChartView(myStockChartView);
		}
		if (mLlBidOffer == null)
			mLlBidOffer = (LinearLayout) findViewById(R.id.product_current_price_ll_bid_offer);
		if (mLlChart == null)
			mLlChart = (LinearLayout) findViewById(R.id.product_current_price_ll_chart);
		if (mLlTick == null)
			mLlTick = (LinearLayout) findViewById(R.id.product_current_price_ll_tick);
		// Alignment of the daily header columns: date on the left, figures on the right. It is set
		// only on the first bind of mLlDaily.
		if (mLlDaily == null) {
			mLlDaily = (LinearLayout) findViewById(R.id.product_current_price_ll_daily);

			LinearLayout llDate = (LinearLayout) findViewById(R.id.market_info_daily_ll_date);
			llDate.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			LinearLayout llClose = (LinearLayout) findViewById(R.id.market_info_daily_ll_close);
			llClose.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			LinearLayout llChange = (LinearLayout) findViewById(R.id.market_info_daily_ll_change);
			llChange.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			LinearLayout llVolume = (LinearLayout) findViewById(R.id.market_info_daily_ll_volume);
			llVolume.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		if (mLlForeigners == null)
			mLlForeigners = (LinearLayout) findViewById(R.id.product_current_price_ll_foreigners);
		if (mLlHighLow == null)
			mLlHighLow = (LinearLayout) findViewById(R.id.product_current_price_ll_high_low);
		if (mLlNews == null)
			mLlNews = (LinearLayout) findViewById(R.id.product_current_price_ll_news);
		if (mLvDso360040 == null)
			mLvDso360040 = (ListView) findViewById(R.id.market_info_list_daily_derivatives);
		if (mLvDso360041 == null)
			mLvDso360041 = (ListView) findViewById(R.id.market_info_list_weekly_derivatives);
		if (mLvDso360042 == null)
			mLvDso360042 = (ListView) findViewById(R.id.market_info_list_yearly_derivatives);
		if (mLvTick == null)
			mLvTick = (ListView) findViewById(R.id.lv_stock_current_price_tick);
		if (mLvForeigners == null)
			mLvForeigners = (ListView) findViewById(R.id.lst_stock_current_price_foreigners);
		if (mGvHighLow == null)
			mGvHighLow = (GridView) findViewById(R.id.grid_stock_current_price_high_low);
		// Scroll listeners are attached to the daily, tick and foreigner lists only. The weekly
		// and yearly lists get none here.
		mLvDso360040.setOnScrollListener(this);
		mLvTick.setOnScrollListener(this);
		mLvForeigners.setOnScrollListener(this);
		if (mProgressDialog == null)
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);

		// Fresh, empty lists on each call. Adapters created later hold these same objects, and
		// recivePacket appends to them.
		mDsoDaily_LISTs = new ArrayList<DSO360040_LIST>();
		mDsoWeekly_LISTs = new ArrayList<DSO360041_LIST>();
		mDsoYearly_LISTs = new ArrayList<DSO360042_LIST>();
		mDsoTick_LISTs = new ArrayList<DSO301020_LIST>();
		mDsoForeigners_LISTs = new ArrayList<DSO320010_LIST>();

		// Only the quote panel is visible and its button highlighted. mLlWeekly and mLlYearly are
		// not touched by setVisibleLayout.
		setVisibleLayout(true, false, false, false, false, false, false, false, false);
		btnBidOffer.setSelected(true);
		mTabSelected = BTN_BID_OFFER_SELECTED;
		mBaseDate = Utils.getDateCurrent(new Date());
		listener();
	}

	/**
	 * Routes every button to onClick, which dispatches on the view id.
	 */
	private void listener() {
		btnSearch.setOnClickListener(this);
		btnAction.setOnClickListener(this);
		btnSearchProduct.setOnClickListener(this);
		btnBuyStock.setOnClickListener(this);
		btnSellStock.setOnClickListener(this);
		btnBidOffer.setOnClickListener(this);
		btnChart.setOnClickListener(this);
		btnTick.setOnClickListener(this);
		btnDaily.setOnClickListener(this);
		btnForeigners.setOnClickListener(this);
		btnHighLow.setOnClickListener(this);
		btnNews.setOnClickListener(this);
		buttonM.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		buttonToggle.setOnClickListener(this);
		buttonPeriod.setOnClickListener(this);
		buttonCycle.setOnClickListener(this);
		btnWeekly.setOnClickListener(this);
		btnYearly.setOnClickListener(this);
	}

	/**
	 * When the screen leaves the foreground, calls the base class's removeAuto11/clearAutoItem11
	 * and removeAuto12/clearAutoItem12 pairs in that order.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		removeAuto11();
		clearAutoItem11();
		removeAuto12();
		clearAutoItem12();
	}

	@Override
	public void onInitSocketSuccessful(boolean isSuccess) {
		super.onInitSocketSuccessful(isSuccess);
	}

	/**
	 * Requests the price table data for the given product.
	 * 
	 * @param productCode
	 *            product code to request
	 * @param doAutoLoad
	 *            currently unused
	 */
	private void loadPrices(String productCode, boolean doAutoLoad) {
		// Same request as sendDSO360010, but with the caller's code instead of
		// Constant.mProductCode. It leaves mDataBidOffer as it is, so the old header stays until
		// the reply replaces it.
		DSO360010_SEND dsoSend = new DSO360010_SEND();
		dsoSend.setCode(productCode);
		sendMessage(dsoSend);
	}

	/**
	 * Creates the eight series under fixed names and stacks eight areas in the order candle,
	 * volume, OBV, MACD, slow and fast stochastic, estrangement ratio, RSI. restoreChart finds
	 * child series by the parent name plus a suffix, for example "candlestick_ma" plus "ma5" gives
	 * "candlestick_mama5", so renaming a series here means changing restoreChart as well.
	 */
	@Override
	protected void initChart() {
		chartCandleStickMA = new ChartCandleStickMA(this, "candlestick_ma");
		chartVolumeMA = new ChartVolumeMA(this, "volume_ma");
		chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));
		chartMACD = new ChartMACD(this, "macd");
		chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
		chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");
		chartEstrangementRatio = new ChartEstrangementRatio(this, "estrangementratio");
		chartRSI = new ChartRSI(this, "rsi");

		// The price area holds the candles, the 5, 20 and 60 moving averages and the upper, middle
		// and lower band lines, so the M and B toggles only redraw this series.
		candleStickChartArea = getStockChartView().addArea();
		candleStickChartArea.getSeries().addAll(Arrays.asList(chartCandleStickMA, chartCandleStickMA.ma5,
				chartCandleStickMA.ma20, chartCandleStickMA.ma60, chartCandleStickMA.upper, chartCandleStickMA.middle,
				chartCandleStickMA.lower));
		volumeChartArea = getStockChartView().addArea();
		volumeChartArea.getSeries().addAll(Arrays.asList(chartVolumeMA, chartVolumeMA.ma5, chartVolumeMA.ma20,
				chartVolumeMA.ma60));
		OBVChartArea = getStockChartView().addArea();
		OBVChartArea.getSeries().add(chartOBV);
		MACDChartArea = getStockChartView().addArea();
		MACDChartArea.getSeries().addAll(Arrays.asList(chartMACD, chartMACD.value, chartMACD.signal));
		stochasticSlowArea = getStockChartView().addArea();
		// The two stochastic areas and the RSI area hold only the value and signal lines. The
		// parent objects still receive every bar in addItemWithDate and compute those lines.
		stochasticSlowArea.getSeries().addAll(Arrays.asList(chartStochasticSlow.value, chartStochasticSlow.signal));
		stochasticFastArea = getStockChartView().addArea();
		stochasticFastArea.getSeries().addAll(Arrays.asList(chartStochasticFast.value, chartStochasticFast.signal));
		estrangementRatioChartArea = getStockChartView().addArea();
		estrangementRatioChartArea.getSeries().add(chartEstrangementRatio);
		RSIArea = getStockChartView().addArea();
		RSIArea.getSeries().addAll(Arrays.asList(chartRSI.value, chartRSI.signal));
	}

	/**
	 * Re-binds the fields to series found by name in a restored chart view. It depends on the
	 * names given in initChart. OBV and the stochastic and RSI parent objects are not looked up;
	 * only their value and signal lines are reattached to the existing objects.
	 */
	@Override
	protected void restoreChart() {
		chartCandleStickMA = (ChartCandleStickMA) getStockChartView().findSeriesByName("candlestick_ma");
		chartCandleStickMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama5");
		chartCandleStickMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama20");
		chartCandleStickMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("candlestick_mama60");
		chartCandleStickMA.upper = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_maupper");
		chartCandleStickMA.middle = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_mamiddle");
		chartCandleStickMA.lower = (ChartBorkenLine) getStockChartView().findSeriesByName("candlestick_malower");

		chartVolumeMA = (ChartVolumeMA) getStockChartView().findSeriesByName("volume_ma");
		chartVolumeMA.ma5 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama5");
		chartVolumeMA.ma20 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama20");
		chartVolumeMA.ma60 = (ChartMovingAverage) getStockChartView().findSeriesByName("volume_mama60");

		chartMACD = (ChartMACD) getStockChartView().findSeriesByName("macd");
		chartMACD.value = (ChartBorkenLine) getStockChartView().findSeriesByName("macdvalue");
		chartMACD.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("macdsignal");

		chartStochasticSlow.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowvalue");
		chartStochasticSlow.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticslowsignal");

		chartStochasticFast.value = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastvalue");
		chartStochasticFast.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("stochasticfastsignal");

		chartEstrangementRatio = (ChartEstrangementRatio) getStockChartView().findSeriesByName("estrangementratio");
		chartRSI.value = (ChartBorkenLine) getStockChartView().findSeriesByName("rsivalue");
		chartRSI.signal = (ChartBorkenLine) getStockChartView().findSeriesByName("rsisignal");
	}

	/**
	 * Day, week or month bars of the product (chartPeriod 0, 1, 2), 100 up to today, on a listener
	 * of its own; the reply is drawn by LOAD_CHART_DATA.
	 */
	private void loadChartDataFromServer() {
		// The date string from Utils.getDateCurrent is parsed as an int. Integer.valueOf throws
		// NumberFormatException if that string is not all digits.
		int today = Integer.valueOf(Utils.getDateCurrent(new Date()));
		TDsoQuery request;
		// Futures are kind "15", as the master table files them.
		if (chartPeriod == Constant.CHARTPERIOD_WEEK) {
			DSO410002_SEND week = new DSO410002_SEND();
			week.setKind("15");
			week.setCode(sym);
			week.setEndDate(today);
			week.setReadCount(100);
			request = week;
		} else if (chartPeriod == Constant.CHARTPERIOD_MONTH) {
			DSO410003_SEND month = new DSO410003_SEND();
			month.setKind("15");
			month.setCode(sym);
			month.setEndDate(today);
			month.setReadCount(100);
			request = month;
		} else {
			DSO410001_SEND day = new DSO410001_SEND();
			day.setKind("15");
			day.setCode(sym);
			day.setEndDate(today);
			day.setReadCount(100);
			request = day;
		}
		// The listener is attached to this one request. Its reply is parsed here, and the redraw
		// is left to the handler.
		try {
			sendMessage(request.getBytes(), new MessageListener() {
				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					// A failed reply returns early, so chartData and the chart keep their previous
					// contents.
					if (!isOK) {
						return;
					}
					// The packet name chooses the parser. Any name other than the weekly or
					// monthly one is parsed as daily bars.
					String name = Utils.getNamePacket(data, null, "");
					chartData = name.equals("DSO410002") ? new DSO410002_RECV(data).getList()
							: name.equals("DSO410003") ? new DSO410003_RECV(data).getList() : new DSO410001_RECV(data).getList();
					// Drawing is handed to mHandler, whose callback runs on the main thread's
					// looper, because views may only be touched there.
					mHandler.sendEmptyMessage(LOAD_CHART_DATA);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole chart from chartData. It clears all eight series, replays every bar into
	 * each of them, draws the candles and then shows exactly one indicator area chosen by
	 * chartToggle.
	 */
	private void responseWithPacket() {

		myStockChartView.setVisibility(View.VISIBLE);

		// addItemWithDate appends, so without these clears a second load would stack new bars
		// after the old ones.
		chartCandleStickMA.clearChartData();
		chartCandleStickMA.clearChartPoints();
		chartVolumeMA.clearChartData();
		chartVolumeMA.clearChartPoints();
		chartOBV.clearChartData();
		chartOBV.clearPoints();
		chartMACD.clearChartData();
		chartMACD.clearChartPoints();
		chartStochasticSlow.clearChartData();
		chartStochasticSlow.clearChartPoints();
		chartStochasticFast.clearChartData();
		chartStochasticFast.clearChartPoints();
		chartEstrangementRatio.clearChartData();
		chartEstrangementRatio.clearPoints();
		chartRSI.clearChartData();
		chartRSI.clearChartPoints();

		// Bars come oldest first; prices in hundredths, as on the stock screen.
		for (ChartDataListItem item : chartData) {
			// Each price is divided by 100 to turn hundredths into units, so an open of 12345 is
			// drawn as 123.45. Volume is passed through unscaled.
			addItemWithDate(item.date, Double.valueOf(item.open) / 100, Double.valueOf(item.last) / 100,
					Double.valueOf(item.high) / 100, Double.valueOf(item.low) / 100, Double.valueOf(item.volume));
		}
		// Only the candle series is drawn here without the boolean argument. Each indicator below
		// is drawn only in the case that makes it visible.
		chartCandleStickMA.drawInContext();

		// Every case hides the six other indicator areas, so only one indicator shows under the
		// candles. The default case matches CHART_VOLUME, which covers any chartToggle outside the
		// listed constants.
		switch (chartToggle) {
		case Constant.CHART_VOLUME:
			volumeChartArea.setVisible(true);
			chartVolumeMA.drawInContext(true);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_OBV:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(true);
			chartOBV.drawItemInContext(true);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_MACD:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(true);
			chartMACD.drawInContext(true);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_STOCHASTICSLOW:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(true);
			chartStochasticSlow.drawInContext(true);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_STOCHASTICFAST:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(true);
			chartStochasticFast.drawInContext(true);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_ESTRANGEMENTRATIO:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(true);
			chartEstrangementRatio.drawItemInContext(true);
			RSIArea.setVisible(false);
			break;
		case Constant.CHART_RSI:
			volumeChartArea.setVisible(false);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(true);
			chartRSI.drawInContext(true);
			break;
		default:
			volumeChartArea.setVisible(true);
			chartVolumeMA.drawInContext(true);
			OBVChartArea.setVisible(false);
			MACDChartArea.setVisible(false);
			stochasticSlowArea.setVisible(false);
			stochasticFastArea.setVisible(false);
			estrangementRatioChartArea.setVisible(false);
			RSIArea.setVisible(false);
			break;
		}
		
		// Forces a repaint after the series and area visibility changes above.
		getStockChartView().invalidate();
	}

	/**
	 * Feeds one bar to every series, each taking only the fields it needs: OBV gets close and
	 * volume, MACD, estrangement ratio and RSI get close, and the stochastics get close, high and
	 * low. It then calls build() on seven of them after each bar; chartVolumeMA gets no build call
	 * here. With 100 bars that means 700 build calls per load.
	 */
	private void addItemWithDate(String formattedDate, double Open, double Close, double High, double Low,
			double Volume) {
		chartCandleStickMA.addDayWithDate(formattedDate, Open, Close, High, Low, Volume);
		chartVolumeMA.addDayWithDate(formattedDate, Open, Close, Volume);
		chartOBV.addDayWithDate(formattedDate, Close, Volume);
		chartMACD.addDayWithDate(formattedDate, Close);
		chartStochasticSlow.addDayWithDate(formattedDate, Close, High, Low);
		chartStochasticFast.addDayWithDate(formattedDate, Close, High, Low);
		chartEstrangementRatio.addDayWithDate(formattedDate, Close);
		chartRSI.addDayWithDate(formattedDate, Close);

		chartCandleStickMA.build();
		chartOBV.build();
		chartMACD.build();
		chartStochasticSlow.build();
		chartStochasticFast.build();
		chartEstrangementRatio.build();
		chartRSI.build();

		return;
	}

	/**
	 * Shows or hides the chart panel. It does nothing while mLlChart is still unbound.
	 */
	private void setVisibleLayoutChart(boolean isVisible) {

		if (mLlChart != null) {
			if (isVisible) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows or hides the daily panel. It does nothing while mLlDaily is still unbound.
	 */
	private void setVisibleLayoutDaily(boolean isVisible) {

		if (mLlDaily != null) {
			if (isVisible) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Opens the product search screen. onResume handles the symbol it leaves in
	 * Constant.searchSym.
	 */
	private void showSearchProductView() {
		Intent intent = new Intent(mContext, SearchProductActivity.class);
		startActivity(intent);
	}

	/**
	 * Dispatches on the view id. Tab buttons switch tabs, the M and B buttons redraw the existing
	 * candles, and the toggle, period and cycle buttons open picker dialogs.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.product_current_price_image_button_search:
		case R.id.product_current_price_btn_search_product:
			showSearchProductView();
			// Hides the action row if it was showing, so it is closed on return.
			if (linearAction.getVisibility() == View.VISIBLE) {
				linearAction.setVisibility(View.GONE);
			}
			break;
		case R.id.product_current_price_btn_action:
			showDialogAction();
			break;
		// Opens the order screen inside the trade tab. Tab index 0 is used here and 1 for sell.
		case R.id.product_current_price_btn_buy_product:
			Intent intentBuy = new Intent(mContext, TradeOrderActivity.class);
			intentBuy.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentBuy.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);

			// Passes the product under the same extra key that onCreate reads.
			intentBuy.putExtra("current price code", sym);

			// The tab switch happens first. If MainTradeActivity.getInstant() still returns null,
			// no order screen is started, but the tab switch remains.
			MainActivity.switchTab(2);
			TabGroupActivity activityTrade = MainTradeActivity.getInstant();
			if (activityTrade != null) {

				MainTradeActivity.getInstant().initActivities(3);
				activityTrade.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentBuy);
			}

			linearAction.setVisibility(View.GONE);
			break;
		case R.id.product_current_price_btn_sell_product:
			Intent intentSell = new Intent(mContext, TradeOrderActivity.class);
			intentSell.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentSell.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);

			intentSell.putExtra("current price code", sym);

			MainActivity.switchTab(2);
			activityTrade = MainTradeActivity.getInstant();
			if (activityTrade != null) {
				MainTradeActivity.getInstant().initActivities(3);
				activityTrade.startChildActivity(TradeOrderActivity.class.getSimpleName(), intentSell);
			}

			linearAction.setVisibility(View.GONE);
			break;
		// Tapping the tab that is already active returns before refresh(), so no request is
		// repeated. Each tab case below follows the same pattern.
		case R.id.product_current_price_btn_bid_offer:
			if (mTabSelected == BTN_BID_OFFER_SELECTED) {
				return;
			}
			mTabSelected = BTN_BID_OFFER_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_chart:
			if (mTabSelected == BTN_CHART_SELECTED) {
				return;
			}
			mTabSelected = BTN_CHART_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_tick:
			if (mTabSelected == BTN_TICK_SELECTED) {
				return;
			}
			mTabSelected = BTN_TICK_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_daily:
			if (mTabSelected == BTN_DAILY_SELECTED) {
				return;
			}
			mTabSelected = BTN_DAILY_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_weekly:
			if (mTabSelected == BTN_WEEKLY_SELECTED) {
				return;
			}
			mTabSelected = BTN_WEEKLY_SELECTED;
			refresh();
			break;

		case R.id.product_current_price_btn_foreigners:
			if (mTabSelected == BTN_FOREIGNERS_SELECTED) {
				return;
			}
			mTabSelected = BTN_FOREIGNERS_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_high_low:
			if (mTabSelected == BTN_HIGH_LOW_SELECTED) {
				return;
			}
			mTabSelected = BTN_HIGH_LOW_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_news:
			if (mTabSelected == BTN_NEWS_SELECTED) {
				return;
			}
			mTabSelected = BTN_NEWS_SELECTED;
			refresh();
			break;
		case R.id.product_current_price_btn_yearly:
			if (mTabSelected == BTN_YEARLY_SELECTED) {
				return;
			}
			mTabSelected = BTN_YEARLY_SELECTED;
			refresh();
			break;
		// Redraws from the bars already held, with no server request. The candle points are
		// cleared first so the series is redrawn with or without the MA lines.
		case R.id.button_M_product_current_price:
			showMA = !showMA;
			mHandler.sendEmptyMessage(SETUP_CHART_STATE);
			chartCandleStickMA.showMA = showMA;
			chartCandleStickMA.clearChartPoints();

			chartCandleStickMA.drawInContext();
			getStockChartView().invalidate();

			break;
		// Same redraw as the M button, toggling the band lines instead.
		case R.id.button_B_product_current_price:
			showBB = !showBB;
			mHandler.sendEmptyMessage(SETUP_CHART_STATE);
			chartCandleStickMA.showBB = showBB;
			chartCandleStickMA.clearChartPoints();

			chartCandleStickMA.drawInContext();
			getStockChartView().invalidate();
			break;
		case R.id.button_toggle_product_current_price:
			// The dialog's item index equals the position in togglesRes, and it is used as the
			// label index. chartToggle skips case 1 (OBV), which has no dialog entry.
			AlertDialog.Builder builderToggle = new AlertDialog.Builder(getParent());
			builderToggle.setItems(togglesRes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Worked example: which 0 gives 0 (volume), which 1 gives 2 (MACD), and which
					// 5 gives 6 (RSI). Index 1 is never produced by the dialog.
					chartToggle = which == 0 ? 0 : which + 1;

					buttonToggle.setText(togglesRes[which]);

					// An indicator change asks the server for bars again rather than redrawing the
					// held data. The new reply then passes through responseWithPacket.
					loadChartDataFromServer();
				}
			});
			builderToggle.show();
			break;
		case R.id.button_period_product_current_price:
			AlertDialog.Builder builderPeriod = new AlertDialog.Builder(getParent());
			builderPeriod.setItems(periodsRes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// The period decides which of the three bar requests loadChartDataFromServer
					// sends, so the data is reloaded.
					chartPeriod = which;
					buttonPeriod.setText(periodsRes[chartPeriod]);

					loadChartDataFromServer();
				}
			});
			builderPeriod.show();
			break;
		case R.id.button_cycle_product_current_price:
			AlertDialog.Builder builderCycle = new AlertDialog.Builder(getParent());
			builderCycle.setTitle("").setItems(cyclesRes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					// Only the label and chartCycle change here. No chart request is sent.
					chartCycle = which;

					buttonCycle.setText(cyclesRes[chartCycle]);
				}
			});
			builderCycle.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts a tick load, or continues one. When an adapter exists and mNextTick is not 1, the
	 * rows are cleared, the list is scrolled to the top and the adapter is dropped, so the next
	 * reply binds a new adapter.
	 */
	private void loadTick() {
		if (mTickAdapter != null && !isLoadMoreTick()) {
			if (mDsoTick_LISTs != null && mDsoTick_LISTs.size() > 0) {
				mDsoTick_LISTs.clear();
				mTickAdapter.notifyDataSetChanged();
				mLvTick.setSelection(0);
			}
			mTickAdapter = null;
		}
		// Reads sym at call time, so a product change made in onResume takes effect on the next
		// tick load.
		mShortCode = sym;
		if (TextUtils.isEmpty(mShortCode)) {
			return;
		}

		DSO301020_SEND dsoSend = new DSO301020_SEND();
		dsoSend.setSCode(mShortCode);
		dsoSend.setIReadCount(String.valueOf(mIReadCount));

		// Continuation: for example, a reply with next 1 and status 57 followed by a scroll to the
		// bottom sends status "57" with functionId 1. mNextTick is then reset to 0, so further
		// scroll events send nothing until a new reply sets it again.
		if (mNextTick != 0) {
			mNextTick = 0;
			dsoSend.setStatus(String.valueOf(mStatusTick));
			dsoSend.setFunctionId(1);
		}

		sendMessage(dsoSend);

	}

	/**
	 * Foreigner paging works like loadTick, with today's date added to the request. The rows are
	 * cleared and the adapter dropped unless mNextForeigners is 1.
	 */
	private void loadForeigners() {
		if (mForeignersAdapter != null && !isLoadMoreForeigners()) {
			if (mDsoForeigners_LISTs != null && mDsoForeigners_LISTs.size() > 0) {
				mDsoForeigners_LISTs.clear();
				mForeignersAdapter.notifyDataSetChanged();
				mLvForeigners.setSelection(0);
			}
			mForeignersAdapter = null;
		}

		DSO320010_SEND dsoSend = new DSO320010_SEND();
		dsoSend.setStkCode(sym);
		// Today's date is parsed as an int. Integer.valueOf throws if the string is not all
		// digits.
		dsoSend.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		dsoSend.setIReadCount(String.valueOf(mIReadCount));

		// Only a flag of exactly 1 sends the status. Setting it to -1 keeps isLoadMoreForeigners
		// false until the next non-empty reply.
		if (mNextForeigners == 1) {
			mNextForeigners = -1;
			dsoSend.setStatus(mStatusForeigners);
			dsoSend.setFunctionId(1);
		}
		sendMessage(dsoSend);
	}

	/**
	 * Highlights the button for the first true flag in parameter order; if all flags are false,
	 * the button colours are left unchanged. It then sets each panel from its flag. The daily
	 * panel is shown for either the daily or the weekly flag.
	 */
	private void setVisibleLayout(boolean isVisibleBidOffer, boolean isVisibleChart, boolean isVisibleTick,
			boolean isVisibleDaily, boolean isVisibleWeekly, boolean isVisibleYearly, boolean isVisibleForeigners,
			boolean isVisibleHighLow, boolean isVisibleNews) {
		if (isVisibleBidOffer) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleChart) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleTick) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleDaily) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleWeekly) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleYearly) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleForeigners) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleHighLow) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));

		} else if (isVisibleNews) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_press));

		}

		if (mLlBidOffer != null) {
			if (isVisibleBidOffer) {
				mLlBidOffer.setVisibility(View.VISIBLE);
			} else {
				mLlBidOffer.setVisibility(View.GONE);
			}
		}
		if (mLlChart != null) {
			if (isVisibleChart) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
		if (mLlTick != null) {
			if (isVisibleTick) {
				mLlTick.setVisibility(View.VISIBLE);
			} else {
				mLlTick.setVisibility(View.GONE);
			}
		}
		if (mLlDaily != null) {
			if (isVisibleDaily | isVisibleWeekly) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
		if (mLlForeigners != null) {
			if (isVisibleForeigners) {
				mLlForeigners.setVisibility(View.VISIBLE);
			} else {
				mLlForeigners.setVisibility(View.GONE);
			}
		}
		if (mLlHighLow != null) {
			if (isVisibleHighLow) {
				mLlHighLow.setVisibility(View.VISIBLE);
			} else {
				mLlHighLow.setVisibility(View.GONE);
			}
		}
		if (mLlNews != null) {
			if (isVisibleNews) {
				mLlNews.setVisibility(View.VISIBLE);
			} else {
				mLlNews.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * True only when the last reply said more rows exist and also left a status to continue from.
	 */
	private boolean isLoadMoreDaily() {
		return (mNextDaily == 1 && !TextUtils.isEmpty(mStatusDaily));
	}

	private boolean isLoadMoreWeekly() {
		return (mNextWeekly == 1 && !TextUtils.isEmpty(mStatusWeekly));
	}

	/**
	 * Tick and foreigner paging check only the flag, because their status is sent even when empty.
	 */
	private boolean isLoadMoreTick() {
		return (mNextTick == 1);
	}

	private boolean isLoadMoreForeigners() {
		return (mNextForeigners == 1);
	}

	/**
	 * Tabs other than daily and weekly return true, so on those tabs onScroll falls through to its
	 * own checks.
	 */
	private boolean isLoadMoreData() {
		if (mTabSelected == BTN_DAILY_SELECTED) {
			return isLoadMoreDaily();
		}
		if (mTabSelected == BTN_WEEKLY_SELECTED) {
			return isLoadMoreWeekly();
		}
		return true;
	}

	/**
	 * The bottom is reached when first plus visible equals total. For example, items 0 to 9 shown
	 * out of 10 gives 0 + 10 = 10. An empty list also matches, since 0 + 0 = 0.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
		case R.id.market_info_list_daily_derivatives:
		case R.id.market_info_list_weekly_derivatives:
			// For the daily and weekly lists this only sets mIsLoadMore when the tab matches. No
			// request is sent from this branch.
			if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreData()) {
				if (!mIsLoadMore) {
					int serviceId = -1;
					if (mTabSelected == BTN_DAILY_SELECTED) {
						serviceId = SERVICE_ID_DSO360040;
					} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
						serviceId = SERVICE_ID_DSO360041;
					}
					if (serviceId != -1) {
						mIsLoadMore = true;
					}
				}
			}
			break;
		// Same check as the branch above with the yearly tab added. Here too, only mIsLoadMore is
		// set.
		case R.id.market_info_list_yearly_derivatives:
			if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreData()) {
				if (!mIsLoadMore) {
					int serviceId = -1;
					if (mTabSelected == BTN_DAILY_SELECTED) {
						serviceId = SERVICE_ID_DSO360040;
					} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
						serviceId = SERVICE_ID_DSO360041;
					} else if (mTabSelected == BTN_YEARLY_SELECTED) {
						serviceId = SERVICE_ID_DSO360042;
					}
					if (serviceId != -1) {
						mIsLoadMore = true;
					}
				}
			}
			break;
		case R.id.lv_stock_current_price_tick:
			// The tick branch does not look at mIsLoadMore. The reset of mNextTick inside loadTick
			// is what stops repeated requests while the page is loading.
			if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreTick() && mNextTick != 0) {
				mIsLoadMore = true;
				loadTick();
			}
			break;
		case R.id.lst_stock_current_price_foreigners:
			// Foreigners are also guarded by mIsLoadMore, which is set here before the request
			// goes out.
			if (firstVisibleItem + visibleItemCount == totalItemCount && isLoadMoreForeigners() && !mIsLoadMore) {
				mIsLoadMore = true;
				loadForeigners();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Quote request for the product in Constant.mProductCode. The reply is stored by recivePacket
	 * and shown by SHOW_BID_OFFER.
	 */
	private void sendDSO360010() {
		DSO360010_SEND dso360010Send = new DSO360010_SEND();
		dso360010Send.setCode(Constant.mProductCode);
		sendMessage(dso360010Send);
	}

	/**
	 * First page of daily rows for Constant.searchSym up to today. No status is set, so each call
	 * asks for the first page.
	 */
	private void sendDSO360040() {
		DSO360040_SEND dso360040Send = new DSO360040_SEND();
		dso360040Send.setCode(Constant.searchSym);
		dso360040Send.setBaseDate(Utils.getDateCurrent(new Date()));
		dso360040Send.setIreadCount(mIReadCount);
		sendMessage(dso360040Send);
	}

	/**
	 * Weekly counterpart of sendDSO360040, using the same code, date and page size.
	 */
	private void sendDSO360041() {
		DSO360041_SEND dso360041Send = new DSO360041_SEND();
		dso360041Send.setCode(Constant.searchSym);
		dso360041Send.setBaseDate(Utils.getDateCurrent(new Date()));
		dso360041Send.setIreadCount(mIReadCount);
		sendMessage(dso360041Send);
	}

	/**
	 * Yearly counterpart of sendDSO360040, using the same code, date and page size.
	 */
	private void sendDSO360042() {
		DSO360042_SEND dso360042Send = new DSO360042_SEND();
		dso360042Send.setCode(Constant.searchSym);
		dso360042Send.setBaseDate(Utils.getDateCurrent(new Date()));
		dso360042Send.setIreadCount(mIReadCount);
		sendMessage(dso360042Send);
	}

	/**
	 * Builds the same foreigner request as loadForeigners, but without clearing rows or dropping
	 * the adapter. refresh() clears those itself before calling it.
	 */
	private void sendDSO320010() {
		DSO320010_SEND dsoSend = new DSO320010_SEND();
		dsoSend.setStkCode(sym);
		dsoSend.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		dsoSend.setIReadCount(String.valueOf(mIReadCount));

		if (mNextForeigners == 1) {
			mNextForeigners = -1;
			dsoSend.setStatus(mStatusForeigners);
			dsoSend.setFunctionId(1);
		}
		sendMessage(dsoSend);
	}

	/**
	 * Re-applies the active tab: it highlights its button, shows only its panel, resets that tab's
	 * paging state and sends its first request. The high/low and news tabs send nothing.
	 */
	private void refresh() {
		switch (mTabSelected) {
		case BTN_BID_OFFER_SELECTED:
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.VISIBLE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			// Cleared before asking again, so stale quote data is not shown as current while the
			// request is in flight.
			mDataBidOffer = null;
			sendDSO360010();
			break;
		case BTN_CHART_SELECTED:
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.VISIBLE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			loadChartDataFromServer();
			break;
		case BTN_TICK_SELECTED:
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.VISIBLE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			// The list object is kept and emptied, because the adapter holds it.
			// notifyDataSetChanged makes the view drop the old rows.
			if (mDsoTick_LISTs != null) {
				mDsoTick_LISTs.clear();
				if (mTickAdapter != null)
					mTickAdapter.notifyDataSetChanged();
			}
			// next 0 and status -1 make loadTick send a first-page request with no continuation
			// status.
			mNextTick = 0;
			mStatusTick = -1;
			loadTick();
			break;
		case BTN_DAILY_SELECTED: {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.VISIBLE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			// Resets the paging state and drops the adapter, so the first reply binds a new
			// adapter to mLvDso360040.
			mNextDaily = 0;
			mStatusDaily = "";
			if (mDsoDaily_LISTs != null) {
				mDsoDaily_LISTs.clear();
			}
			mAdapterDaily = null;
			sendDSO360040();
		}
			break;
		case BTN_WEEKLY_SELECTED: {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.VISIBLE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			mNextWeekly = 0;
			mStatusWeekly = "";
			if (mDsoWeekly_LISTs != null) {
				mDsoWeekly_LISTs.clear();
			}
			mAdapterWeekly = null;
			sendDSO360041();
		}
			break;
		case BTN_YEARLY_SELECTED: {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.VISIBLE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			// Yearly reset: rows cleared and the adapter dropped, so the next DSO360042 reply
			// binds a new one.
			mNextYearly = 0;
			mStatusYearly = "";
			if (mDsoYearly_LISTs != null) {
				mDsoYearly_LISTs.clear();
			}
			mAdapterYearly = null;
			sendDSO360042();
		}
			break;
		case BTN_FOREIGNERS_SELECTED: {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.VISIBLE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.GONE);
			// Unlike daily, the foreigner adapter is kept. The reply appends to the same emptied
			// list.
			mNextForeigners = 0;
			mStatusForeigners = "";
			if (mDsoForeigners_LISTs != null) {
				mDsoForeigners_LISTs.clear();
				if (mForeignersAdapter != null)
					mForeignersAdapter.notifyDataSetChanged();
			}
			sendDSO320010();
		}
			break;
		case BTN_HIGH_LOW_SELECTED:
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.VISIBLE);
			mLlNews.setVisibility(View.GONE);
			// The grid is bound to mDataDSO301010_HL_YEAR and shows what that list holds when the
			// tab opens. No request is sent.
			if (mHLAdapter == null) {
				mHLAdapter = new CurrentPriceHighLowAdapter(this, mDataDSO301010_HL_YEAR);
				mGvHighLow.setAdapter(mHLAdapter);
			} else {
				mHLAdapter.notifyDataSetChanged();
			}

			break;
		case BTN_NEWS_SELECTED:
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnYearly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnNews.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mLlBidOffer.setVisibility(View.GONE);
			mLlChart.setVisibility(View.GONE);
			mLlTick.setVisibility(View.GONE);
			mLlDaily.setVisibility(View.GONE);
			mLlWeekly.setVisibility(View.GONE);
			mLlYearly.setVisibility(View.GONE);
			mLlForeigners.setVisibility(View.GONE);
			mLlHighLow.setVisibility(View.GONE);
			mLlNews.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Dispatches on the exact runtime class, so a subclass of one of these packets matches no
	 * branch. Lists are updated here, while header and chart work is posted to mHandler.
	 */
	@Override
	protected void recivePacket(JPacket packet) {
		super.recivePacket(packet);

		if (packet.getClass().equals(DSO360010_RECV.class)) {
			mDataBidOffer = (DSO360010_RECV) packet;
			mHandler.sendEmptyMessage(SHOW_BID_OFFER);
		} else if (packet.getClass().equals(DSO410001_RECV.class)) {
			mHandler.sendEmptyMessage(LOAD_CHART_DATA);
		} else if (packet.getClass().equals(DSO410002_RECV.class)) {
			mHandler.sendEmptyMessage(LOAD_CHART_DATA);
		} else if (packet.getClass().equals(DSO410003_RECV.class)) {
			mHandler.sendEmptyMessage(LOAD_CHART_DATA);
		} else if (packet.getClass().equals(DSO301020_RECV.class)) {
			DSO301020_RECV dataDSO301020_RECV = (DSO301020_RECV) packet;
			ArrayList<DSO301020_LIST> listTick = dataDSO301020_RECV.getDSO301002_LIST();
			// An empty or missing tick page adds nothing and keeps the previous next and status
			// values. The adapter is still created on the first reply, so the list gets bound even
			// when it is empty.
			if (mDsoTick_LISTs != null && listTick != null && listTick.size() > 0) {
				mDsoTick_LISTs.addAll(listTick);
				mNextTick = dataDSO301020_RECV.getNext();
				mStatusTick = dataDSO301020_RECV.getStatus();
			}
			if (mTickAdapter == null) {
				mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
				mLvTick.setAdapter(mTickAdapter);
			} else {
				mTickAdapter.notifyDataSetChanged();
			}
		} else if (packet.getClass().equals(DSO320010_RECV.class)) {
			DSO320010_RECV dataDSO320010_RECV = (DSO320010_RECV) packet;
			ArrayList<DSO320010_LIST> listForeigners = dataDSO320010_RECV.getDSO320010_LIST();
			// Same rule as ticks: next and status change only when the page has rows.
			if (mDsoForeigners_LISTs != null && listForeigners != null && listForeigners.size() > 0) {
				mDsoForeigners_LISTs.addAll(listForeigners);
				mNextForeigners = dataDSO320010_RECV.getNext();
				mStatusForeigners = dataDSO320010_RECV.getStatus();
			}
			if (mForeignersAdapter == null) {
				mForeignersAdapter = new StockCurrentPriceForeignersAdapter(getApplicationContext(),
						mDsoForeigners_LISTs);
				mLvForeigners.setAdapter(mForeignersAdapter);
			} else {
				mForeignersAdapter.notifyDataSetChanged();
			}
		} else if (packet.getClass().equals(DSO360040_RECV.class)) {
			DSO360040_RECV dso360040_RECV = (DSO360040_RECV) packet;
			ArrayList<DSO360040_LIST> dsoEX_LISTs = dso360040_RECV.list;
			// Empty replies are ignored entirely. The list is recreated if the REFRESH_DATA
			// handler set it to null, which is why setData is called before notify on an existing
			// adapter.
			if (dsoEX_LISTs != null && dsoEX_LISTs.size() > 0) {
				if (mDsoDaily_LISTs == null) {
					mDsoDaily_LISTs = new ArrayList<DSO360040_LIST>();
				}
				mDsoDaily_LISTs.addAll(dsoEX_LISTs);
				if (mAdapterDaily == null) {
					mAdapterDaily = new ProductCurrentPriceDailyAdapter(getApplicationContext(), mDsoDaily_LISTs);
					mLvDso360040.setAdapter(mAdapterDaily);
				} else {
					mAdapterDaily.setData(mDsoDaily_LISTs);
					mAdapterDaily.notifyDataSetChanged();
				}

				// next and status are copied only when the reply's next is non-zero.
				if (dso360040_RECV.getNext() != 0) {
					mNextDaily = dso360040_RECV.getNext();
					mStatusDaily = dso360040_RECV.getStatus();
				}
			}
		} else if (packet.getClass().equals(DSO360041_RECV.class)) {
			DSO360041_RECV dso360041_RECV = (DSO360041_RECV) packet;
			ArrayList<DSO360041_LIST> dsoEX_LISTs = dso360041_RECV.list;
			// Weekly rows follow the same rules as daily, using mLvDso360041.
			if (dsoEX_LISTs != null && dsoEX_LISTs.size() > 0) {
				if (mDsoWeekly_LISTs == null) {
					mDsoWeekly_LISTs = new ArrayList<DSO360041_LIST>();
				}
				mDsoWeekly_LISTs.addAll(dsoEX_LISTs);
				if (mAdapterWeekly == null) {
					mAdapterWeekly = new ProductCurrentPriceWeeklyAdapter(getApplicationContext(), mDsoWeekly_LISTs);
					mLvDso360041.setAdapter(mAdapterWeekly);
				} else {
					mAdapterWeekly.setData(mDsoWeekly_LISTs);
					mAdapterWeekly.notifyDataSetChanged();
				}

				if (dso360041_RECV.getNext() != 0) {
					mNextWeekly = dso360041_RECV.getNext();
					mStatusWeekly = dso360041_RECV.getStatus();
				}
			}
		} else if (packet.getClass().equals(DSO360042_RECV.class)) {
			DSO360042_RECV dso360042_RECV = (DSO360042_RECV) packet;
			ArrayList<DSO360042_LIST> dsoEX_LISTs = dso360042_RECV.list;
			// Yearly rows follow the same rules as daily, using mLvDso360042.
			if (dsoEX_LISTs != null && dsoEX_LISTs.size() > 0) {
				if (mDsoYearly_LISTs == null) {
					mDsoYearly_LISTs = new ArrayList<DSO360042_LIST>();
				}
				mDsoYearly_LISTs.addAll(dsoEX_LISTs);
				if (mAdapterYearly == null) {
					mAdapterYearly = new ProductCurrentPriceYearlyAdapter(getApplicationContext(), mDsoYearly_LISTs);
					mLvDso360042.setAdapter(mAdapterYearly);
				} else {
					mAdapterYearly.setData(mDsoYearly_LISTs);
					mAdapterYearly.notifyDataSetChanged();
				}

				if (dso360042_RECV.getNext() != 0) {
					mNextYearly = dso360042_RECV.getNext();
					mStatusYearly = dso360042_RECV.getStatus();
				}
			}
		}
	}

	/**
	 * Built while the activity is constructed on the main thread, so its callback runs on the main
	 * looper. Returning false lets Handler.handleMessage run afterwards, which does nothing here
	 * because it is not overridden.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// Fills the header and the quote table from mDataBidOffer. Float.toString prints
			// prices as, for example, 1234.5, and Utils.formatPriceRate formats the rate.
			case SHOW_BID_OFFER: {
				if (mDataBidOffer != null) {
					// update quote info
					productName.setText(mDataBidOffer.sCode);
					lastPriceStock.setText(Float.toString(mDataBidOffer.last.getValue()));
					priceChange.setText(Float.toString(mDataBidOffer.change.getValue()));
					percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.rate));

					productNameDetail.setText(mDataBidOffer.sName);
					volume.setText(Integer.toString(mDataBidOffer.volume));
					preVolume.setText(Integer.toString(mDataBidOffer.priorvolume));
					ptVolume.setText(Integer.toString(mDataBidOffer.ptvolume));
					percentVolume.setText(Float.toString(mDataBidOffer.turnoverrate));
					valueMil.setText(Integer.toString(mDataBidOffer.value));
					offer.setText(Float.toString(mDataBidOffer.offer.getValue()));
					bid.setText(Float.toString(mDataBidOffer.bid.getValue()));
					reference.setText(Float.toString(mDataBidOffer.refprice));
					oi.setText(Integer.toString(mDataBidOffer.openinterest));
					open.setText(Float.toString(mDataBidOffer.open.getValue()));
					high.setText(Float.toString(mDataBidOffer.high.getValue()));
					low.setText(Float.toString(mDataBidOffer.low.getValue()));
					basis.setText(Float.toString(mDataBidOffer.basis));
					ceiling.setText(Float.toString(mDataBidOffer.ceiling.getValue()));
					floor.setText(Float.toString(mDataBidOffer.floor.getValue()));
					forbuyvol.setText(Integer.toString(mDataBidOffer.forbuyvol));
					forsellvol.setText(Integer.toString(mDataBidOffer.forsellvol));
					theoryPrice.setText(Float.toString(mDataBidOffer.theoryprice));
					mbasis.setText(Float.toString(mDataBidOffer.mbasis));
					disperpateRT.setText(Float.toString(mDataBidOffer.disparaterate));
					tbasis.setText(Float.toString(mDataBidOffer.tbasis));
					// startdt and enddt are parsed as yyyyMMdd. A parse failure prints the trace
					// and leaves both date texts as they were; the colouring below still runs.
					SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
					try {
						startDate.setText(Utils.toYYYMMDD(s.parse(mDataBidOffer.startdt)).toString());
						maturityDate.setText(Utils.toYYYMMDD(s.parse(mDataBidOffer.enddt)).toString());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					// change above 0 selects the rise colour, below 0 the fall colour, and exactly
					// 0 the steady colour. The last price text and the change and percent
					// backgrounds share it.
					int fontColor = (mDataBidOffer.change.getValue() > 0) ? R.color.bid_offer_rise_color
							: ((mDataBidOffer.change.getValue() < 0) ? R.color.bid_offer_fall_color
									: R.color.bid_offer_steady_color);

					lastPriceStock.setTextColor(getResources().getColor(fontColor));

					priceChange.setBackgroundColor(getResources().getColor(fontColor));
					percentPrice.setBackgroundColor(getResources().getColor(fontColor));
					if (mDataBidOffer.controlcode.equals("P")) {

					} else if (mDataBidOffer.controlcode.equals("A")) {

					}

				}
				if (mTabSelected != BTN_BID_OFFER_SELECTED) {
					refresh();
				}
			}
				break;
			case SHOW_CHART:
				break;
			// Binds the tick adapter, or on later messages replaces its data with mDsoTick_LISTs
			// and notifies.
			case SHOW_STICK: {
				if (mTickAdapter == null) {
					mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
					mLvTick.setAdapter(mTickAdapter);
				} else {
					mTickAdapter.setData(mDsoTick_LISTs);
					mTickAdapter.notifyDataSetChanged();
				}
			}
				break;
			case SHOW_DATE:

				break;
			// Colours M and B from showMA and showBB. It is posted before the candle redraw in
			// onClick, so the colours apply on a later loop pass.
			case SETUP_CHART_STATE:
			{
				if (showMA)
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
				else
					buttonM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
				if (showBB)
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
				else
					buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			}
				
				break;
			// A null or empty chartData leaves the previous chart as it is.
			case LOAD_CHART_DATA:
				if (chartData != null && chartData.length > 0) {
					responseWithPacket();
				}
				break;
			// Same header update as SHOW_BID_OFFER, without its null check or price colouring. It
			// then reloads the active tab, and on the quote tab it posts SHOW_BID_OFFER as well.
			case REFRESH_DATA: {
				productName.setText(mDataBidOffer.sCode);
				lastPriceStock.setText(Float.toString(mDataBidOffer.last.getValue()));
				priceChange.setText(Float.toString(mDataBidOffer.change.getValue()));
				percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.rate));

				productNameDetail.setText(mDataBidOffer.sName);
				volume.setText(Integer.toString(mDataBidOffer.volume));
				preVolume.setText(Integer.toString(mDataBidOffer.priorvolume));
				ptVolume.setText(Integer.toString(mDataBidOffer.ptvolume));
				percentVolume.setText(Float.toString(mDataBidOffer.turnoverrate));
				valueMil.setText(Integer.toString(mDataBidOffer.value));
				offer.setText(Float.toString(mDataBidOffer.offer.getValue()));
				bid.setText(Float.toString(mDataBidOffer.bid.getValue()));
				reference.setText(Float.toString(mDataBidOffer.refprice));
				oi.setText(Integer.toString(mDataBidOffer.openinterest));
				open.setText(Float.toString(mDataBidOffer.open.getValue()));
				high.setText(Float.toString(mDataBidOffer.high.getValue()));
				low.setText(Float.toString(mDataBidOffer.low.getValue()));
				basis.setText(Float.toString(mDataBidOffer.basis));
				ceiling.setText(Float.toString(mDataBidOffer.ceiling.getValue()));
				floor.setText(Float.toString(mDataBidOffer.floor.getValue()));
				forbuyvol.setText(Integer.toString(mDataBidOffer.forbuyvol));
				forsellvol.setText(Integer.toString(mDataBidOffer.forsellvol));
				theoryPrice.setText(Float.toString(mDataBidOffer.theoryprice));
				mbasis.setText(Float.toString(mDataBidOffer.mbasis));
				disperpateRT.setText(Float.toString(mDataBidOffer.disparaterate));
				tbasis.setText(Float.toString(mDataBidOffer.tbasis));
				SimpleDateFormat s = new SimpleDateFormat("yyyyMMdd");
				try {
					startDate.setText(Utils.toYYYMMDD(s.parse(mDataBidOffer.startdt)).toString());
					maturityDate.setText(Utils.toYYYMMDD(s.parse(mDataBidOffer.enddt)).toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}

				switch (mTabSelected) {
				case BTN_BID_OFFER_SELECTED: {
					mHandler.sendEmptyMessage(SHOW_BID_OFFER);
				}
					break;
				// next 0 makes loadTick clear the rows and send a first-page request. mIsLoadMore
				// is released here as well.
				case BTN_TICK_SELECTED: {
					/* reload the matched orders list */
					mNextTick = 0;
					mStatusTick = 0;
					mIsLoadMore = false;
					loadTick();
				}
					break;
				// These three tabs only drop their lists and paging state. No request is sent
				// here, and the next reply for them builds new lists in recivePacket.
				case BTN_DAILY_SELECTED:
				case BTN_WEEKLY_SELECTED:
				case BTN_YEARLY_SELECTED:
					mNextDaily = 0;
					mNextWeekly = 0;
					mDsoDaily_LISTs = null;
					mDsoWeekly_LISTs = null;
					mDsoYearly_LISTs = null;
					mIsLoadMore = false;
					mStatusDaily = "";
					mStatusWeekly = "";
					break;
				// With the flag at 0, loadForeigners clears the rows and asks for the first page.
				case BTN_FOREIGNERS_SELECTED: {
					mNextForeigners = 0;
					loadForeigners();
				}
					break;
				// A new adapter is built on each refresh, so the grid re-reads
				// mDataDSO301010_HL_YEAR from the start.
				case BTN_HIGH_LOW_SELECTED: {
					mHLAdapter = new CurrentPriceHighLowAdapter(ProductCurrentPriceActivity.this, mDataDSO301010_HL_YEAR);
					mGvHighLow.setAdapter(mHLAdapter);
				}
					break;
				default:
					break;
				}
			}
				break;
			default:
				break;
			}

			return false;
		}
	});

	/**
	 * Pops the action list from R.array.action_current_product_price inside a title-less dialog.
	 * Any exception while building it is swallowed, so no dialog appears.
	 */
	private void showDialogAction() {
		try {
			ArrayList<String> dataList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(
					R.array.action_current_product_price)));
			final Dialog dialog = new Dialog(getParent());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.popup);
			ListView listView = (ListView) dialog.findViewById(R.id.dialoglist);
			PopupAdapter adapter = new PopupAdapter(getApplicationContext(), dataList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 opens search. Position 1 opens the derivatives order screen on
					// tab 0 and position 2 on tab 1, both with sym. Any other position only closes
					// the dialog.
					switch (position) {
					case 0:
						showSearchProductView();
						break;
					case 1:
						Intent intentSend = new Intent(mContext, TradeOrderDerivativesActivity.class);
						intentSend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentSend.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
						intentSend.putExtra("current price code", sym);
						MainActivity.switchTab(2);
						// If MainDerivativeTradeActivity.getInstant() returns null, the tab switch
						// still happens but no order screen is started.
						TabGroupActivity activityTrade = MainDerivativeTradeActivity.getInstant();
						if (activityTrade != null) {

							MainDerivativeTradeActivity.getInstant().initActivities(3);
							activityTrade.startChildActivity(TradeOrderDerivativesActivity.class.getSimpleName(),
									intentSend);
						}

						linearAction.setVisibility(View.GONE);
						break;
					case 2:
						intentSend = new Intent(mContext, TradeOrderDerivativesActivity.class);
						intentSend.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentSend.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
						intentSend.putExtra("current price code", sym);
						MainActivity.switchTab(2);
						activityTrade = MainDerivativeTradeActivity.getInstant();
						if (activityTrade != null) {

							MainDerivativeTradeActivity.getInstant().initActivities(3);
							activityTrade.startChildActivity(TradeOrderDerivativesActivity.class.getSimpleName(),
									intentSend);
						}

						linearAction.setVisibility(View.GONE);
						break;

					default:
						break;
					}

					// Dismissed after every choice, including positions that do nothing.
					dialog.dismiss();
				}

			});
			dialog.show();
		} catch (Exception e) {
		}
	}
}
