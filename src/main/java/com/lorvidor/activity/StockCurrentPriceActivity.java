/*
 * Drives one stock's quote screen. Its tabs show the bid/offer board, a chart with one indicator,
 * ticks, daily and weekly rows, foreigner rows and a high/low grid. onCreate builds the views and
 * chart areas and starts a push listener that splits buffers into packets for reciveAuto. onResume
 * settles the code in sym, requests the quote, reloads the open tab and moves the push
 * subscriptions to that code. Replies reach recivePakcet, which dispatches on the packet number,
 * stores rows in fields and hands view work to mHandler or runOnUiThread. mTabSelected,
 * mIsLoadMore and the per-tab lists are the state these paths share.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.CurrentPriceHighLowAdapter;
import com.lorvidor.Adapter.StockCurrentPriceDailyAdapter;
import com.lorvidor.Adapter.StockCurrentPriceForeignersAdapter;
import com.lorvidor.Adapter.StockCurrentPriceTickAdapter;
import com.lorvidor.Protocol.AUTO.AUTO11;
import com.lorvidor.Protocol.AUTO.AUTO12;
import com.lorvidor.Protocol.Core.JPacketHeader;
import com.lorvidor.Protocol.Core.JStatus;
import com.lorvidor.Protocol.DSO.ChartDataListItem;
import com.lorvidor.Protocol.DSO.DSO301010_B_LOOP;
import com.lorvidor.Protocol.DSO.DSO301010_HL_YEAR;
import com.lorvidor.Protocol.DSO.DSO301010_RECV;
import com.lorvidor.Protocol.DSO.DSO301010_SEND;
import com.lorvidor.Protocol.DSO.DSO301020_LIST;
import com.lorvidor.Protocol.DSO.DSO301020_RECV;
import com.lorvidor.Protocol.DSO.DSO301020_SEND;
import com.lorvidor.Protocol.DSO.DSO320010_LIST;
import com.lorvidor.Protocol.DSO.DSO320010_RECV;
import com.lorvidor.Protocol.DSO.DSO320010_SEND;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.DSO.DSOStockQuoteQuery;
import com.lorvidor.Protocol.DSO.DSOStockQuoteResult;
import com.lorvidor.Protocol.DSO.SYS7FF3_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Protocol.Socket.SocketManagerAuto;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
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
 * Acts as the click listener for every button and as the scroll listener for the three paged
 * lists, so onClick dispatches on the view id and onScroll on the list id. The chart view is
 * handed to the base class with setStockChartView and read back with getStockChartView, and
 * initChart, restoreChart and removeAllAuto override base methods.
 */
public class StockCurrentPriceActivity extends LorviDorActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	/**
	 * The hosting tab group, taken from getParent in initView.
	 */
	private TabGroupActivity tabGroupActivity;

	private static final String TAG = StockCurrentPriceActivity.class.getSimpleName();
	/**
	 * Code of the stock on screen. It starts as "AAA" and is replaced by the intent extra in
	 * onCreate or by Constant.searchSym in onResume. Every request, push subscription and trade
	 * intent reads it.
	 */
	private String sym = "AAA";

	private Context mContext;

	/**
	 * Action menu panel: btnAction shows it, and each action button hides it again after doing its
	 * work.
	 */
	private LinearLayout linearAction;
	private LinearLayout lnRow2Col3;
	private Button btnAction;
	private Button btnAddStock;
	private Button btnSearchStock;
	private ImageView btnSearch;
	private Button btnBuyStock;
	private Button btnSellStock;
	private Button btnCorrect;
	private Button btnInformationStock;
	private Button btnCancel;

	private Button btnBidOffer;
	private Button btnChart;
	private Button btnTick;
	private Button btnDaily;
	private Button mBtnWeekly;
	private Button mBtnForeigners;
	private Button mBtnHighLow;
	/**
	 * One panel per tab. setVisibleLayout shows the panel whose flag is true and hides the rest,
	 * and every call in this class passes a single true flag. mLlDaily serves both the daily and
	 * the weekly tab, and mLlNews has no button of its own.
	 */
	private LinearLayout mLlBidOffer;
	private LinearLayout mLlChart;
	private LinearLayout mLlTick;
	private LinearLayout mLlDaily;
	private LinearLayout mLlForeigners;
	private LinearLayout mLlHighLow;
	private LinearLayout mLlNews;

	private TextView stockName;
	private TextView stockNameDetail;
	private TextView marketName;
	private TextView lastPriceStock;
	private TextView priceChange;
	private TextView percentPrice;
	private TextView volume;
	private TextView preVolume;
	private TextView ceiling;
	private TextView floor;

	private TextView tvLine1Col1;
	private TextView tvLine1Col2;
	private TextView tvLine1Col3;
	private TextView tvLine2Col1;
	private TextView tvLine2Col2;
	private TextView tvLine2Col3;
	private TextView tvLine3Col1;
	private TextView tvLine3Col2;
	private TextView tvLine3Col3;
	private TextView tvLine4Col0;
	private TextView tvLine5Col0;
	private TextView tvLine6Col0;
	private TextView tvLine4Col1;
	private TextView tvLine5Col1;
	private TextView tvLine6Col1;
	private TextView tvLine4Col3;
	private TextView tvLine5Col3;
	private TextView tvLine6Col3;
	private TextView tvVolumeCol0;
	private TextView tvVolumeCol2;
	private TextView tvOrdersCol0;
	private TextView tvOrdersCol2;
	/**
	 * Shown in place of lnRow2Col3 while the quote carries control code "P" or "A", with the
	 * projected open in tvEstimated.
	 */
	private LinearLayout lnEstimated;
	private TextView tvEstimated;

	/**
	 * Shows the daily or the weekly rows through mAdapter; onScroll asks for the next page when
	 * its last row comes into view.
	 */
	private ListView mLvDso3020001;
	private ListView mLvTick;
	private ListView mLvForeigners;
	private GridView mGvHighLow;

	// daily-weekly
	private static final int SERVICE_ID_DSO302030 = 30;
	/**
	 * Service id handed to DSOStockQuoteQuery for the weekly query, with 30 on the line above for
	 * the daily one. Replies numbered 302031 or 302002 are parsed as weekly, and 302030 or 302001
	 * as daily.
	 */
	private static final int SERVICE_ID_DSO302031 = 31;
	/**
	 * Rows fetched so far for each tab, one page appended per reply. They are null while a reload
	 * is pending and are recreated by loadDailyWeekly.
	 */
	private ArrayList<DSOStockQuoteResult.ListItem> mDsoDaily_LISTs;
	private ArrayList<DSOStockQuoteResult.ListItem> mDsoWeekly_LISTs;
	/**
	 * Copies of hasNext from the last daily and weekly reply; onScroll requests another page only
	 * while the flag for the open tab is true.
	 */
	private boolean mNextDaily;
	private boolean mNextWeekly;
	/**
	 * One adapter for the daily and the weekly list; each reply binds its own list to it.
	 */
	private StockCurrentPriceDailyAdapter mAdapter;
	/**
	 * Paging cursors from the last daily and weekly reply. Each is sent back with the next query
	 * and is null for the first page, so no status goes out then.
	 */
	private DSOStockQuoteResult.Status mStatusDaily;
	private DSOStockQuoteResult.Status mStatusWeekly;

	/**
	 * A ProgressBar in the layout, not a dialog. It is shown before each request and hidden when
	 * the reply's rows are bound.
	 */
	private ProgressBar mProgressDialog;

	/**
	 * Values stored in mTabSelected. The first four share their numbers with SHOW_BID_OFFER to
	 * SHOW_DATE below, and the tab handlers compare mTabSelected against those SHOW_ names, so
	 * each pair must keep the same value.
	 */
	private static final int BTN_BID_OFFER_SELECTED = 0;
	private static final int BTN_CHART_SELECTED = 1;
	private static final int BTN_TICK_SELECTED = 2;
	private static final int BTN_DAILY_SELECTED = 3;
	private static final int BTN_WEEKLY_SELECTED = 4;
	private static final int BTN_FOREIGNERS_SELECTED = 5;
	private static final int BTN_HIGH_LOW_SELECTED = 6;

	/**
	 * The open tab, one of the BTN_*_SELECTED values. It decides which loader loadPrices reruns,
	 * whether push rows update the board or the tick list, and which service id the daily/weekly
	 * code uses.
	 */
	private int mTabSelected;

	/**
	 * Merged list that handleLoad30200x fills from cached daily or weekly rows before binding
	 * them.
	 */
	private ArrayList<DSOStockQuoteResult.ListItem> mDso30200x_LISTs;

	/**
	 * Message codes for mHandler. SHOW_BID_OFFER redraws the board from mDataBidOffer and
	 * SHOW_STICK rebinds the tick list. SHOW_CHART and SHOW_DATE appear only as tab numbers in the
	 * onClick guards.
	 */
	private static final int SHOW_BID_OFFER = 0;
	private static final int SHOW_CHART = 1;
	private static final int SHOW_STICK = 2;
	private static final int SHOW_DATE = 3;

	/**
	 * SETUP_CHART_STATE repaints the M and B buttons, LOAD_CHART_DATA draws chartData, and
	 * REFRESH_DATA redraws the header and reloads the open tab.
	 */
	private static final int SETUP_CHART_STATE = 4;
	private static final int LOAD_CHART_DATA = 5;
	private static final int REFRESH_DATA = 6;
	private StockChartView myStockChartView;

	/**
	 * One area per panel of the chart view, stacked in the order initChart adds them. The candle
	 * area always draws, and responseWithPacket leaves only one of the seven lower areas visible.
	 */
	private Area candleStickChartArea;
	private Area volumeChartArea;
	private Area OBVChartArea;
	private Area MACDChartArea;
	private Area stochasticSlowArea;
	private Area stochasticFastArea;
	private Area estrangementRatioChartArea;
	private Area RSIArea;

	/**
	 * Series that compute and draw each indicator. addItemWithDate feeds every one of them each
	 * bar, whatever indicator is shown.
	 */
	private ChartCandleStickMA chartCandleStickMA;
	private ChartVolumeMA chartVolumeMA;
	private ChartOBV chartOBV;
	private ChartMACD chartMACD;
	private ChartStochasticSlow chartStochasticSlow;
	private ChartStochasticFast chartStochasticFast;
	private ChartEstrangementRatio chartEstrangementRatio;
	private ChartRSI chartRSI;

	/**
	 * Overlay switches for the candle area, flipped by buttonM and buttonB and copied into
	 * chartCandleStickMA. buttonM starts selected to match showMA starting true.
	 */
	private boolean showMA = true;
	private boolean showBB = false;

	private Button buttonM;
	private Button buttonB;
	private Button buttonToggle;
	private Button buttonPeriod;
	private Button buttonCycle;

	/**
	 * Labels for the indicator dialog. The position picked is stored as chartToggle and matched
	 * against the Constant.CHART_* values in responseWithPacket, so the order here sets which area
	 * each label opens.
	 */
	private String[] togglesRes;
	/**
	 * Four labels for the period dialog. loadChartDataFromServer handles three Constant period
	 * values and sends the daily request for any other index.
	 */
	private String[] periodsRes;
	/**
	 * Labels for the cycle dialog; the chosen position is kept in chartCycle and shown on
	 * buttonCycle.
	 */
	private String[] cyclesRes = { "1", "5", "10", "30" };

	/**
	 * Indices picked in the period, toggle and cycle dialogs. All start at 0, the first entry of
	 * each label list.
	 */
	private int chartPeriod = 0;
	private int chartToggle = 0;
	private int chartCycle = 0;
	/**
	 * Request parameters shared by the tick, foreigner and daily/weekly loaders. Each loader
	 * resets them to sym and "10", so each page asks for ten rows.
	 */
	private String mShortCode;
	private String mIReadCount;
	/**
	 * Today's date from Utils.getDateCurrent. initView sets it once and it goes out as the base
	 * date of every daily/weekly query, so a screen left open past midnight keeps the earlier
	 * date.
	 */
	private String mBaseDate;

	/**
	 * Holds at most one quote record: case 301010 clears it and adds the new one. reciveAuto and
	 * the handler read index 0, and reciveAuto throws before the first reply has filled it.
	 */
	private ArrayList<DSO301010_RECV> mDataBidOffer = new ArrayList<DSO301010_RECV>();
	/**
	 * Point at the level list and the yearly high/low list of the current quote; SHOW_BID_OFFER
	 * repoints them at each redraw, and the high/low adapter is built on whatever list this field
	 * names when the tab opens.
	 */
	private ArrayList<DSO301010_B_LOOP> mDataDSO301010_B_LOOP = new ArrayList<DSO301010_B_LOOP>();
	private ArrayList<DSO301010_HL_YEAR> mDataDSO301010_HL_YEAR = new ArrayList<DSO301010_HL_YEAR>();

	/**
	 * Tick rows in display order: push ticks go in at index 0, and reply pages are appended at the
	 * end.
	 */
	private ArrayList<DSO301020_LIST> mDsoTick_LISTs;
	private StockCurrentPriceTickAdapter mTickAdapter;
	/**
	 * Cursor from the last tick reply, sent as the status of the next page.
	 */
	private int mStatusTick;
	/**
	 * Set to 1 when the last tick reply reports more rows. loadTick resets it to 0 as soon as it
	 * sends the next page, so one scroll to the bottom sends one request.
	 */
	private byte mNextTick;
	/**
	 * Guard shared by all three paged lists. It is set before a load-more request and cleared when
	 * any named packet reaches recivePakcet.
	 */
	private boolean mIsLoadMore = false;

	/**
	 * Bars of the last chart reply. Each 410001, 410002 or 410003 reply replaces it whole, and
	 * opening the chart tab sets it to null.
	 */
	private ChartDataListItem chartData[];

	private ArrayList<DSO320010_LIST> mDsoForeigners_LISTs;
	private StockCurrentPriceForeignersAdapter mForeignersAdapter;
	/**
	 * 1 when more foreigner rows exist, -1 while a next-page request is pending, 0 after a reset.
	 */
	private byte mNextForeigners;
	private String mStatusForeigners;
	private CurrentPriceHighLowAdapter mHLAdapter;

	/**
	 * Every issue code listed in JStatus. removeAllAuto unsubscribes them all, and an empty list
	 * stops both unsubscribing and subscribing.
	 */
	private ArrayList<String> rootDataList;

	/**
	 * Order matters here: getDataList fills rootDataList before onResume uses it, and initView
	 * registers the chart view that initChart adds areas to.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_current_price);

		mContext = this;

		// The same extra key the trade buttons use when they pass sym onward.
		String code = getIntent().getStringExtra("current price code");
		if (!TextUtils.isEmpty(code)) {
			sym = code;
			// Publishing the code lets onResume, which compares sym with Constant.searchSym, keep
			// it instead of switching back.
			Constant.searchSym = sym;
		}

		getDataList();
		initView();
		initChart();

		// Registers a push listener on the shared SocketManagerAuto and keeps it in the inherited
		// autoListener field. Deliveries that arrive with isOK false are ignored.
		SocketManagerAuto.getInstance(this).sendMessage(null, autoListener = new MessageListener() {

			@Override
			public void onMessage(boolean isOK, String msg, byte[] data) {
				if (isOK) {
					int prePos = 0;
					int curpos = 0;
					try {
						// split the buffer into packets using the size in each 16-byte header
						do {
							// Only a remainder longer than 16 bytes is decoded; 16 bytes or fewer
							// end the loop.
							if (data.length - prePos > 16) {
								JPacketHeader header = new JPacketHeader();
								header.decoding(Utils.getSubByteArray(data, prePos, 16));
								// header.size counts the whole packet from its first header byte.
								// With 100 bytes, a first size of 40 gives curpos 40 and a slice
								// of bytes 0 to 39. A size of 60 read at prePos 40 then gives
								// curpos 100, which ends the loop.
								curpos = (Integer) header.size.getValue() + prePos;
								// A size that runs past the buffer leaves prePos where it was and
								// curpos beyond the length, so the loop ends and the partial
								// packet is dropped.
								if (curpos <= data.length) {
									byte[] subByte = Utils.getSubByteArray(data, prePos, curpos - prePos);
									reciveAuto(subByte);
									prePos = curpos;
								}
							} else {
								break;
							}
						} while (curpos < data.length);
					} catch (Exception e) {
						// Any exception from decoding or from reciveAuto ends the work on this
						// buffer. That includes reading mDataBidOffer before the first quote reply
						// has filled it.
						e.printStackTrace();
					}
				}

			}
		});
	}

	/**
	 * Applies one pushed packet to the screen's stored data and asks the handler or the UI thread
	 * to redraw.
	 */
	private void reciveAuto(byte data[]) {
		// Byte 21 selects the push type. 17 and 18 are the same types that removeAllAuto and
		// registerAllAutoBoard pass to setType.
		if (data[21] == 17) {
			AUTO11 auto11 = new AUTO11();
			auto11.decoding(data);
			// One AUTO11 can carry several items. Only those whose trimmed code matches the loaded
			// quote's code, ignoring case, are used.
			for (AUTO11 item : auto11.autoList) {
				if (item.ShortCode.trim().equalsIgnoreCase(mDataBidOffer.get(0).sCode.trim().toUpperCase())) {
					// The open tab decides which view takes the update; on every other tab AUTO11
					// items are dropped.
					if (mTabSelected == BTN_BID_OFFER_SELECTED) {
						DSO301010_RECV itemdataBidOffer = mDataBidOffer.get(0);
						if (itemdataBidOffer.sCode.equals(item.ShortCode)) {
							// mergeFromAuto returns the updated record, which replaces index 0 so
							// that the handler draws it.
							itemdataBidOffer = itemdataBidOffer.mergeFromAuto(item);
							mDataBidOffer.set(0, itemdataBidOffer);
							mHandler.sendEmptyMessage(SHOW_BID_OFFER);
						}
					} else if (mTabSelected == BTN_TICK_SELECTED) {
						// The row is built from the pushed item. Inserting it at index 0 keeps the
						// newest tick on top, and SHOW_STICK then rebinds the adapter to the same
						// list.
						final DSO301020_LIST dsoTickLIst = new DSO301020_LIST();
						dsoTickLIst.mergeFromAuto(item);
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mDsoTick_LISTs.add(0, dsoTickLIst);
								if (mTickAdapter != null) {
									mTickAdapter.notifyDataSetChanged();
								}
								mHandler.sendEmptyMessage(SHOW_STICK);
							}
						});
					}

				}
			}
		} else if (data[21] == 18) {
			// AUTO12 carries one code and always targets the board record, whatever tab is open.
			// Its fields are merged into index 0 only when the codes match exactly.
			AUTO12 auto12 = new AUTO12();
			auto12.decoding(data);
			auto12.logging();
			DSO301010_RECV itemdataBidOffer = mDataBidOffer.get(0);
			if (itemdataBidOffer.sCode.equals(auto12.ShortCode)) {
				itemdataBidOffer = itemdataBidOffer.mergeFromAuto(auto12);
				mDataBidOffer.set(0, itemdataBidOffer);
				mHandler.sendEmptyMessage(SHOW_BID_OFFER);
			}
		}
	}

	/**
	 * Runs on the first show and on every return, so each time it refetches the quote, reloads the
	 * open tab and renews the push subscriptions.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// For example, if Constant.searchSym became "BBB" while sym is "AAA", sym becomes "BBB".
		// The check also runs when sym matches the shared code but the header shows another code.
		if (!sym.equals(Constant.searchSym) || !sym.equals(stockName.getText().toString().trim())) {
			// An empty shared code means none was chosen, so sym is published instead of being
			// cleared.
			if (!Constant.searchSym.equals("")) {
				sym = Constant.searchSym;
			} else {
				Constant.searchSym = sym;
			}
		}

		// Passing true makes the open tab's handler skip its already-selected check and reload.
		loadPrices(sym, true);
		// Drops the push subscriptions for every listed code, then subscribes only sym.
		removeAllAuto();
	}

	/**
	 * Each lookup is guarded by a null check, so a second call keeps the existing references.
	 * togglesRes, periodsRes, the tab state and mBaseDate are reset on every call.
	 */
	private void initView() {
		tabGroupActivity = (TabGroupActivity) getParent();

		togglesRes = new String[] { getResources().getString(R.string.volume), getResources().getString(R.string.OBV), getResources().getString(R.string.MACD),
				getResources().getString(R.string.stochasticSlow), getResources().getString(R.string.stochasticFast),
				getResources().getString(R.string.estrangementRatio), getResources().getString(R.string.RSI) };
		periodsRes = new String[] { getResources().getString(R.string.period_d), getResources().getString(R.string.period_w), getResources().getString(R.string.period_m),
				getResources().getString(R.string.period_t) };

		if (btnAction == null) {
			btnAction = (Button) findViewById(R.id.stock_current_price_btn_action);
		}
		if (stockName == null) {
			stockName = (TextView) findViewById(R.id.txt_stock_current_price_stock_name);
		}
		if (stockNameDetail == null) {
			stockNameDetail = (TextView) findViewById(R.id.txt_stock_current_price_stock_name_detail);
		}
		if (marketName == null) {
			marketName = (TextView) findViewById(R.id.txt_stock_current_price_market_name);
		}
		if (lastPriceStock == null) {
			lastPriceStock = (TextView) findViewById(R.id.txt_stock_current_price_last_price);
		}
		if (priceChange == null) {
			priceChange = (TextView) findViewById(R.id.txt_stock_current_price_change);
		}
		if (percentPrice == null) {
			percentPrice = (TextView) findViewById(R.id.txt_stock_current_price_percent_change);
		}
		if (volume == null) {
			volume = (TextView) findViewById(R.id.txt_stock_current_price_volume);
		}
		if (preVolume == null) {
			preVolume = (TextView) findViewById(R.id.txt_stock_current_price_pre_vol);
		}
		if (ceiling == null) {
			ceiling = (TextView) findViewById(R.id.txt_stock_current_price_celling);
		}
		if (floor == null) {
			floor = (TextView) findViewById(R.id.txt_stock_current_price_floor);
		}
		if (tvLine1Col1 == null) {
			tvLine1Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open);
		}
		if (tvLine1Col2 == null) {
			tvLine1Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open1);
		}
		if (tvLine1Col3 == null) {
			tvLine1Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_open2);
		}

		if (tvLine2Col1 == null) {
			tvLine2Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high);
		}
		if (tvLine2Col2 == null) {
			tvLine2Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high1);
		}
		if (tvLine2Col3 == null) {
			tvLine2Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_high2);
		}

		if (tvLine3Col1 == null) {
			tvLine3Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low);
		}
		if (tvLine3Col2 == null) {
			tvLine3Col2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low1);
		}
		if (tvLine3Col3 == null) {
			tvLine3Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_low2);
		}

		if (tvLine4Col0 == null) {
			tvLine4Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol1);
		}
		if (tvLine5Col0 == null) {
			tvLine5Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol2);
		}
		if (tvLine6Col0 == null) {
			tvLine6Col0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bVol3);
		}
		if (tvLine4Col1 == null) {
			tvLine4Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid1);
		}
		if (tvLine5Col1 == null) {
			tvLine5Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid2);
		}
		if (tvLine6Col1 == null) {
			tvLine6Col1 = (TextView) findViewById(R.id.stock_current_price_bid_offer_bid3);
		}

		if (tvLine4Col3 == null) {
			tvLine4Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_tlgt);
		}
		if (tvLine6Col3 == null) {
			tvLine6Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_reference);
		}
		if (tvLine5Col3 == null) {
			tvLine5Col3 = (TextView) findViewById(R.id.stock_current_price_bid_offer_amount);
		}

		if (tvVolumeCol0 == null) {
			tvVolumeCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_1);
		}
		if (tvVolumeCol2 == null) {
			tvVolumeCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_volumn_2);
		}
		if (tvOrdersCol0 == null) {
			tvOrdersCol0 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_1);
		}
		if (tvOrdersCol2 == null) {
			tvOrdersCol2 = (TextView) findViewById(R.id.stock_current_price_bid_offer_order_2);
		}

		if (lnRow2Col3 == null) {
			lnRow2Col3 = (LinearLayout) findViewById(R.id.ln_row2col3);
		}
		if (lnEstimated == null) {
			lnEstimated = (LinearLayout) findViewById(R.id.ln_estimated);
		}
		if (tvEstimated == null) {
			tvEstimated = (TextView) findViewById(R.id.tv_estimated);
		}

		if (linearAction == null) {
			linearAction = (LinearLayout) findViewById(R.id.stock_current_price_linear_action);
		}

		if (btnAddStock == null) {
			btnAddStock = (Button) findViewById(R.id.stock_current_price_btn_add_stock);
		}
		if (btnSearchStock == null) {
			btnSearchStock = (Button) findViewById(R.id.stock_current_price_btn_search_stock);
		}
		if (btnSearch == null) {
			btnSearch = (ImageView) findViewById(R.id.stock_current_price_image_button_search);
		}
		if (btnBuyStock == null) {
			btnBuyStock = (Button) findViewById(R.id.stock_current_price_btn_buy_stock);
		}
		if (btnSellStock == null) {
			btnSellStock = (Button) findViewById(R.id.stock_current_price_btn_sell_stock);
		}
		if (btnCorrect == null) {
			btnCorrect = (Button) findViewById(R.id.stock_current_price_btn_correct);
		}
		if (btnInformationStock == null) {
			btnInformationStock = (Button) findViewById(R.id.stock_current_price_btn_stock_information);
		}
		if (btnCancel == null) {
			btnCancel = (Button) findViewById(R.id.stock_current_price_btn_cancel);
		}

		if (mLlChart == null) {
			mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
		}
		if (mLlDaily == null) {
			mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);
		}

		if (btnBidOffer == null) {
			btnBidOffer = (Button) findViewById(R.id.stock_current_price_btn_bid_offer);
			btnBidOffer.setSelected(true);
		}
		if (btnChart == null) {
			btnChart = (Button) findViewById(R.id.stock_current_price_btn_chart);
		}
		if (btnTick == null) {
			btnTick = (Button) findViewById(R.id.stock_current_price_btn_tick);
		}
		if (btnDaily == null) {
			btnDaily = (Button) findViewById(R.id.stock_current_price_btn_daily);
		}
		if (mBtnWeekly == null) {
			mBtnWeekly = (Button) findViewById(R.id.stock_current_price_btn_weekly);
		}
		if (mBtnForeigners == null) {
			mBtnForeigners = (Button) findViewById(R.id.stock_current_price_btn_foreigners);
		}
		if (mBtnHighLow == null) {
			mBtnHighLow = (Button) findViewById(R.id.stock_current_price_btn_high_low);
		}

		if (buttonM == null) {
			buttonM = (Button) findViewById(R.id.button_M_stock_current_price);
			buttonM.setSelected(true);
		}
		if (buttonB == null) {
			buttonB = (Button) findViewById(R.id.button_B_stock_current_price);
		}
		if (buttonToggle == null) {
			buttonToggle = (Button) findViewById(R.id.button_toggle_stock_current_price);
		}
		if (buttonPeriod == null) {
			buttonPeriod = (Button) findViewById(R.id.button_period_stock_current_price);
		}
		if (buttonCycle == null) {
			buttonCycle = (Button) findViewById(R.id.button_cycle_stock_current_price);
		}
		if (myStockChartView == null) {
			myStockChartView = (StockChartView) findViewById(R.id.chart_current_price);
			// Hands the view to the base class. initChart reads it back through getStockChartView,
			// so this must run before initChart.
			setStockChartView(myStockChartView);
		}

		if (mLlBidOffer == null) {
			mLlBidOffer = (LinearLayout) findViewById(R.id.stock_current_price_ll_bid_offer);
		}
		if (mLlChart == null) {
			mLlChart = (LinearLayout) findViewById(R.id.stock_current_price_ll_chart);
		}
		if (mLlTick == null) {
			mLlTick = (LinearLayout) findViewById(R.id.stock_current_price_ll_tick);
		}
		if (mLlDaily == null) {
			mLlDaily = (LinearLayout) findViewById(R.id.stock_current_price_ll_daily);
		}
		// Aligns the date header of the daily list to the left and its numeric headers to the
		// right.
		LinearLayout lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_date);
		lLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_close);
		lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_change);
		lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lLayout = (LinearLayout) findViewById(R.id.market_info_daily_ll_volume);
		lLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		if (mLlForeigners == null) {
			mLlForeigners = (LinearLayout) findViewById(R.id.stock_current_price_ll_foreigners);
		}
		if (mLlHighLow == null) {
			mLlHighLow = (LinearLayout) findViewById(R.id.stock_current_price_ll_high_low);
		}
		if (mLlNews == null) {
			mLlNews = (LinearLayout) findViewById(R.id.stock_current_price_ll_news);
		}

		if (mLvDso3020001 == null) {
			mLvDso3020001 = (ListView) findViewById(R.id.market_info_list_daily);
		}
		if (mLvTick == null) {
			mLvTick = (ListView) findViewById(R.id.lv_stock_current_price_tick);
		}
		if (mLvForeigners == null) {
			mLvForeigners = (ListView) findViewById(R.id.lst_stock_current_price_foreigners);
		}
		if (mGvHighLow == null) {
			mGvHighLow = (GridView) findViewById(R.id.grid_stock_current_price_high_low);
		}

		// The activity receives scroll events for all three lists and tells them apart by id in
		// onScroll.
		mLvDso3020001.setOnScrollListener(this);
		mLvTick.setOnScrollListener(this);
		mLvForeigners.setOnScrollListener(this);

		if (mProgressDialog == null) {
			mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
			// The spinner starts hidden; this setup happens only on the first call.
			hideProgressContent();
		}

		// The lists start empty, not null, so push ticks and reply rows can be added before any
		// tab loads.
		if (mDso30200x_LISTs == null) {
			mDso30200x_LISTs = new ArrayList<>();
		}
		if (mDsoDaily_LISTs == null) {
			mDsoDaily_LISTs = new ArrayList<>();
		}
		if (mDsoWeekly_LISTs == null) {
			mDsoWeekly_LISTs = new ArrayList<>();
		}
		if (mDsoTick_LISTs == null) {
			mDsoTick_LISTs = new ArrayList<>();
		}
		if (mDsoForeigners_LISTs == null) {
			mDsoForeigners_LISTs = new ArrayList<>();
		}

		// Opens on the bid/offer tab. The board is filled by the 301010 reply that onResume
		// requests.
		setVisibleLayout(true, false, false, false, false, false, false, false);
		btnBidOffer.setSelected(true);
		mTabSelected = BTN_BID_OFFER_SELECTED;

		mBaseDate = Utils.getDateCurrent(new Date());

		listener();
	}

	/**
	 * Every button uses this activity as its listener, and onClick tells them apart by view id.
	 */
	private void listener() {
		btnSearch.setOnClickListener(this);
		btnAction.setOnClickListener(this);
		btnAddStock.setOnClickListener(this);
		btnSearchStock.setOnClickListener(this);
		btnBuyStock.setOnClickListener(this);
		btnSellStock.setOnClickListener(this);
		btnCorrect.setOnClickListener(this);
		btnInformationStock.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		btnBidOffer.setOnClickListener(this);
		btnChart.setOnClickListener(this);
		btnTick.setOnClickListener(this);
		btnDaily.setOnClickListener(this);
		mBtnForeigners.setOnClickListener(this);
		mBtnHighLow.setOnClickListener(this);

		buttonM.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		buttonToggle.setOnClickListener(this);
		buttonPeriod.setOnClickListener(this);
		buttonCycle.setOnClickListener(this);
		mBtnWeekly.setOnClickListener(this);
	}

	/**
	 * Sends the quote request for code, then reruns the open tab's loader. The quote reply arrives
	 * later through case 301010 of recivePakcet and redraws the board.
	 */
	private void loadPrices(String code, boolean isResume) {
		DSO301010_SEND request = new DSO301010_SEND();
		request.setCode(code);

		byte[] data = null;
		try {
			// If building the request throws, data stays null and nothing is sent, with no message
			// shown.
			data = request.getBytes();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
		// The bid/offer tab needs no extra request, because the 301010 reply redraws it.
		switch (mTabSelected) {
			case BTN_BID_OFFER_SELECTED: {
			}
			break;

			case BTN_CHART_SELECTED: {
				onChartButtonClick(true);
			}
			break;

			case BTN_TICK_SELECTED: {
				onTickButtonClick(true);
			}
			break;

			case BTN_DAILY_SELECTED: {
				onDailyButtonClick(true);
			}
			break;

			case BTN_WEEKLY_SELECTED: {
				onWeeklyButtonClick(true);
			}
			break;

			case BTN_FOREIGNERS_SELECTED: {
				onForeignerButtonClick(true);
			}
			break;

			case BTN_HIGH_LOW_SELECTED: {
				onHighLowButtonClick(true);
			}
			break;
			default:
			break;
		}
	}

	/**
	 * Creates the eight series and adds one area per panel to the chart view. restoreChart later
	 * finds the same objects by the names passed here and by names built from them, such as
	 * "candlestick_mama5".
	 */
	@Override
	protected void initChart() {
		// With no bars yet the chart view is hidden, and responseWithPacket makes it visible when
		// a reply is drawn. chartData is still null when onCreate calls this, so the view starts
		// hidden.
		ChartDataListItem chartData[] = this.chartData;
		if (chartData == null || chartData.length == 0) {
			if (this.myStockChartView != null) {
				this.myStockChartView.setVisibility(View.GONE);
			}
		}

		chartCandleStickMA = new ChartCandleStickMA(this, "candlestick_ma");
		chartVolumeMA = new ChartVolumeMA(this, "volume_ma");
		chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));
		chartMACD = new ChartMACD(this, "macd");
		chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
		chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");
		chartEstrangementRatio = new ChartEstrangementRatio(this, "estrangementratio");
		chartRSI = new ChartRSI(this, "rsi");

		// Create Views
		candleStickChartArea = getStockChartView().addArea();

		// The candle area hides its top, bottom and left axes; the lower areas hide top and left
		// and keep their bottom axis.
		candleStickChartArea.getTopAxis().setVisible(false);
		candleStickChartArea.getBottomAxis().setVisible(false);
		candleStickChartArea.getLeftAxis().setVisible(false);

		// The candle series shares the top area with its moving averages and the upper, middle and
		// lower lines; onClick switches these overlays through showMA and showBB.
		candleStickChartArea.getSeries().add(chartCandleStickMA);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
		candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
		candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
		candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
		candleStickChartArea.getSeries().add(chartCandleStickMA.lower);

		volumeChartArea = getStockChartView().addArea();
		volumeChartArea.getTopAxis().setVisible(false);
		volumeChartArea.getLeftAxis().setVisible(false);
		volumeChartArea.getSeries().add(chartVolumeMA);
		volumeChartArea.getSeries().add(chartVolumeMA.ma5);
		volumeChartArea.getSeries().add(chartVolumeMA.ma20);
		volumeChartArea.getSeries().add(chartVolumeMA.ma60);

		OBVChartArea = getStockChartView().addArea();
		OBVChartArea.getTopAxis().setVisible(false);
		OBVChartArea.getLeftAxis().setVisible(false);

		OBVChartArea.getSeries().add(chartOBV);

		MACDChartArea = getStockChartView().addArea();
		MACDChartArea.getTopAxis().setVisible(false);
		MACDChartArea.getLeftAxis().setVisible(false);
		MACDChartArea.getSeries().add(chartMACD);
		MACDChartArea.getSeries().add(chartMACD.value);
		MACDChartArea.getSeries().add(chartMACD.signal);

		stochasticSlowArea = getStockChartView().addArea();
		stochasticSlowArea.getTopAxis().setVisible(false);
		stochasticSlowArea.getLeftAxis().setVisible(false);
		// The stochastic and RSI areas hold only the value and signal lines of their series, not
		// the series objects themselves.
		stochasticSlowArea.getSeries().add(chartStochasticSlow.value);
		stochasticSlowArea.getSeries().add(chartStochasticSlow.signal);

		stochasticFastArea = getStockChartView().addArea();
		stochasticFastArea.getTopAxis().setVisible(false);
		stochasticFastArea.getLeftAxis().setVisible(false);
		stochasticFastArea.getSeries().add(chartStochasticFast.value);
		stochasticFastArea.getSeries().add(chartStochasticFast.signal);

		estrangementRatioChartArea = getStockChartView().addArea();
		estrangementRatioChartArea.getTopAxis().setVisible(false);
		estrangementRatioChartArea.getLeftAxis().setVisible(false);
		estrangementRatioChartArea.getSeries().add(chartEstrangementRatio);

		RSIArea = getStockChartView().addArea();
		RSIArea.getTopAxis().setVisible(false);
		RSIArea.getLeftAxis().setVisible(false);
		RSIArea.getSeries().add(chartRSI.value);
		RSIArea.getSeries().add(chartRSI.signal);
	}

	/**
	 * Points the fields back at the series the chart view already holds, looked up by name, and
	 * each cast must match the type initChart created. Only the value and signal lines of
	 * chartStochasticSlow, chartStochasticFast and chartRSI are looked up, so those objects must
	 * already exist. chartOBV is not reassigned.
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
	 * Chooses the chart request by chartPeriod. Any value other than the week or month constant
	 * sends the daily request.
	 */
	private void loadChartDataFromServer() {
		switch (chartPeriod) {
			case Constant.CHARTPERIOD_DAY:
				loadChartPeriodDay();
				break;
			case Constant.CHARTPERIOD_WEEK:
				loadChartPeriodWeek();
				break;
			case Constant.CHARTPERIOD_MONTH:
				loadChartPeriodMonth();
				break;
			default:
				loadChartPeriodDay();
				break;
		}
	}

	/**
	 * Asks for up to 100 daily bars ending today, with start date 0, kind "01" and chart type 0;
	 * the end date is today's date string parsed as an int. The reply is packet 410001.
	 */
	private void loadChartPeriodDay() {
		DSO410001_SEND request = new DSO410001_SEND();
		request.setKind("01");
		request.setCode(sym);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setReadCount(100);
		request.setChartType(0);
		byte[] data = null;
		try {
			data = request.getBytes();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Same request as the daily one with the weekly packet type; the reply is packet 410002.
	 */
	private void loadChartPeriodWeek() {
		DSO410002_SEND request = new DSO410002_SEND();
		request.setKind("01");
		request.setCode(sym);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setReadCount(100);
		request.setChartType(0);
		byte[] data = null;
		try {
			data = request.getBytes();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Same request with the monthly packet type; the reply is packet 410003.
	 */
	private void loadChartPeriodMonth() {
		DSO410003_SEND request = new DSO410003_SEND();
		request.setKind("01");
		request.setCode(sym);
		request.setStartDate(0);
		request.setEndDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setReadCount(100);
		request.setChartType(0);
		byte[] data = null;
		try {
			data = request.getBytes();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Redraws the chart from chartData, which LOAD_CHART_DATA checks holds at least one bar. Every
	 * series is cleared first, so a new reply replaces the bars instead of extending them.
	 */
	private void responseWithPacket() {
		this.myStockChartView.setVisibility(View.VISIBLE);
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

		// Bars come oldest first. Prices are divided by 100 and volume is not, so an open of 12345
		// is drawn as 123.45.
		for (int i = 0; i < chartData.length; i++) {
			ChartDataListItem item = chartData[i];
			double open = Double.valueOf(item.open) / 100;
			double close = Double.valueOf(item.last) / 100;
			double high = Double.valueOf(item.high) / 100;
			double low = Double.valueOf(item.low) / 100;
			double volume = Double.valueOf(item.volume);

			// Each bar goes into every series, so all indicators are ready whichever area is
			// shown.
			addItemWithDate(item.date, open, close, high, low, volume);

		}

		// The candle area draws for every indicator. The switch shows only the area for
		// chartToggle and hides the other six, and a value matching no constant falls back to
		// volume.
		chartCandleStickMA.drawInContext();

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

		// Invalidate makes the view repaint with the newly built points.
		getStockChartView().invalidate();
	}

	/**
	 * Feeds one bar into every series, each taking the fields it needs: MACD, the estrangement
	 * series and RSI use only close, OBV uses close and volume, and the stochastics use close,
	 * high and low.
	 */
	private void addItemWithDate(String date, double open, double close, double high, double low, double volume) {

		chartCandleStickMA.addDayWithDate(date, open, close, high, low, volume);
		chartVolumeMA.addDayWithDate(date, open, close, volume);
		chartOBV.addDayWithDate(date, close, volume);
		chartMACD.addDayWithDate(date, close);
		chartStochasticSlow.addDayWithDate(date, close, high, low);
		chartStochasticFast.addDayWithDate(date, close, high, low);
		chartEstrangementRatio.addDayWithDate(date, close);
		chartRSI.addDayWithDate(date, close);

		// build runs after each bar, so a 100-bar reply runs each of these builds 100 times.
		// chartVolumeMA is fed above but not built here.
		chartCandleStickMA.build();
		chartOBV.build();
		chartMACD.build();
		chartStochasticSlow.build();
		chartStochasticFast.build();
		chartEstrangementRatio.build();
		chartRSI.build();
	}

	/**
	 * Shows or hides only the chart panel; setVisibleLayout sets every panel at once.
	 */
	private void setVisibleLayoutChart(boolean isBackground) {
		if (mLlChart != null) {
			if (isBackground) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
	}

	private void setVisibleLayoutDaily(boolean isBackground) {
		if (mLlDaily != null) {
			if (isBackground) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts the search screen as a plain activity, not as a child of the tab group.
	 */
	private void showSearchStockView() {
		Intent searchActivity = new Intent(mContext, SearchStockActivity.class);
		startActivity(searchActivity);
	}

	/**
	 * Action-menu buttons open other screens or close the menu. Tab buttons switch the panel and
	 * load its data, and the chart buttons change overlays or reload bars.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.stock_current_price_btn_action:
				// Shows the action menu; each action below hides it again.
				linearAction.setVisibility(View.VISIBLE);
				break;

			case R.id.stock_current_price_btn_add_stock:
				linearAction.setVisibility(View.GONE);
				break;

			case R.id.stock_current_price_image_button_search:
			// The image and the button both open search, and the menu closes if it was open.
			case R.id.stock_current_price_btn_search_stock:
				showSearchStockView();
				if (linearAction.getVisibility() == View.VISIBLE) {
					linearAction.setVisibility(View.GONE);
				}
				break;

			// Opens the order screen on tab 0 with sym passed under "current price code".
			case R.id.stock_current_price_btn_buy_stock: {
				Intent tradeOrderIntent = new Intent(mContext, TradeOrderActivity.class);
				tradeOrderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tradeOrderIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 0);
				tradeOrderIntent.putExtra("current price code", sym);
				// Switches the main screen to tab 2 before looking up the trade tab group.
				MainActivity.switchTab(2);
				TabGroupActivity currentTabGroupActivity = MainTradeActivity.getInstant();
				// If the trade tab group has no instance yet, only the tab switch happens, and the
				// order screen is not opened with this code.
				if (currentTabGroupActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					currentTabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), tradeOrderIntent);
				}
				linearAction.setVisibility(View.GONE);
			}
			break;

			// Same as buy, with the order tab index set to 1.
			case R.id.stock_current_price_btn_sell_stock: {
				Intent tradeOrderIntent = new Intent(mContext, TradeOrderActivity.class);
				tradeOrderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tradeOrderIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
				tradeOrderIntent.putExtra("current price code", sym);
				MainActivity.switchTab(2);
				TabGroupActivity currentTabGroupActivity = MainTradeActivity.getInstant();
				if (currentTabGroupActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					currentTabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), tradeOrderIntent);
				}
				linearAction.setVisibility(View.GONE);
			}
			break;

			// Same as buy, with the order tab index set to 2.
			case R.id.stock_current_price_btn_correct: {
				Intent tradeOrderIntent = new Intent(mContext, TradeOrderActivity.class);
				tradeOrderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tradeOrderIntent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
				tradeOrderIntent.putExtra("current price code", sym);
				MainActivity.switchTab(2);
				TabGroupActivity currentTabGroupActivity = MainTradeActivity.getInstant();
				if (currentTabGroupActivity != null) {
					MainTradeActivity.getInstant().initActivities(3);
					currentTabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), tradeOrderIntent);
				}
				linearAction.setVisibility(View.GONE);
			}
			break;

			// Opens the information screen for sym inside this activity's own parent tab group.
			case R.id.stock_current_price_btn_stock_information: {
				Intent intent = new Intent(mContext, StockInfomationViewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("EX_MARKET_INFO_DETAIL_CODE", sym);
				TabGroupActivity currentTabGroupActivity = (TabGroupActivity) getParent();
				currentTabGroupActivity.startChildActivity("StockInfomationViewActivity", intent);
				linearAction.setVisibility(View.GONE);
			}
			break;

			case R.id.stock_current_price_btn_cancel:
				linearAction.setVisibility(View.GONE);
				break;

			case R.id.stock_current_price_btn_bid_offer:
				// SHOW_BID_OFFER has the same value as BTN_BID_OFFER_SELECTED, so tapping the open
				// tab again does nothing.
				if (mTabSelected == SHOW_BID_OFFER) {
					return;
				}
				mTabSelected = BTN_BID_OFFER_SELECTED;
				setVisibleLayout(true, false, false, false, false, false, false, false);
				// Redraws from the stored quote without a new request.
				mHandler.sendEmptyMessage(SHOW_BID_OFFER);
				break;

			case R.id.stock_current_price_btn_chart:
				onChartButtonClick(false);
				break;

			case R.id.stock_current_price_btn_tick:
				onTickButtonClick(false);
				break;

			case R.id.stock_current_price_btn_daily:
				onDailyButtonClick(false);
				break;

			case R.id.stock_current_price_btn_weekly:
				onWeeklyButtonClick(false);
				break;

			case R.id.stock_current_price_btn_foreigners:
				onForeignerButtonClick(false);
				break;

			case R.id.stock_current_price_btn_high_low:
				onHighLowButtonClick(false);
				break;

			// Flips the overlay flag, repaints the M and B buttons through the handler, and
			// redraws only the candle area from its stored bars, so no request is sent.
			case R.id.button_M_stock_current_price:
				showMA = !showMA;
				mHandler.sendEmptyMessage(SETUP_CHART_STATE);
				chartCandleStickMA.showMA = showMA;
				chartCandleStickMA.clearChartPoints();
				chartCandleStickMA.drawInContext();
				getStockChartView().invalidate();

				break;
			// Same as M for the showBB overlay.
			case R.id.button_B_stock_current_price:
				showBB = !showBB;
				mHandler.sendEmptyMessage(SETUP_CHART_STATE);
				chartCandleStickMA.showBB = showBB;
				chartCandleStickMA.clearChartPoints();
				chartCandleStickMA.drawInContext();
				getStockChartView().invalidate();

				break;
			case R.id.button_toggle_stock_current_price: {
				// The dialog is built on the parent activity, which hosts this one.
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("dscasdcsd").setItems(togglesRes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						chartToggle = which;
						buttonToggle.setText(togglesRes[chartToggle]);
						// Picking an indicator refetches bars for the current period before
						// drawing the new area.
						loadChartDataFromServer();
					}
				});
				builder.show();
			}
			break;

			case R.id.button_period_stock_current_price: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("").setItems(periodsRes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The chosen index becomes chartPeriod, and bars for the new period are
						// requested at once.
						chartPeriod = which;
						buttonPeriod.setText(periodsRes[chartPeriod]);
						loadChartDataFromServer();
					}
				});
				builder.show();
			}
			break;

			case R.id.button_cycle_stock_current_price: {
				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				builder.setTitle("").setItems(cyclesRes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the stored index and the button label change; no request is sent.
						chartCycle = which;
						buttonCycle.setText(cyclesRes[chartCycle]);
					}
				});
				builder.show();
			}
			break;

			default:
			break;
		}
	}

	/**
	 * The guard skips a repeat tap; SHOW_CHART equals BTN_CHART_SELECTED. A resume passes true and
	 * always reloads.
	 */
	private void onChartButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == SHOW_CHART) {
				return;
			}
		}
		// chartData is set to null just above, so the test below always passes and every entry
		// sends a new request.
		chartData = null;
		mTabSelected = BTN_CHART_SELECTED;
		setVisibleLayout(false, true, false, false, false, false, false, false);

		if (chartData == null || chartData.length == 0) {
			loadChartDataFromServer();
		}
	}

	/**
	 * Opens the tick tab from its first page. SHOW_STICK equals BTN_TICK_SELECTED in the guard.
	 */
	private void onTickButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == SHOW_STICK) {
				return;
			}
		}
		// Resetting the cursor and the flag makes loadTick treat this as a fresh load and clear
		// the old rows.
		mNextTick = 0;
		mStatusTick = 0;
		mIsLoadMore = false;
		mTabSelected = BTN_TICK_SELECTED;
		setVisibleLayout(false, false, true, false, false, false, false, false);
		loadTick();
	}

	/**
	 * SHOW_DATE equals BTN_DAILY_SELECTED in the guard. Every list, cursor and flag is cleared so
	 * the tab starts from the first page.
	 */
	private void onDailyButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == SHOW_DATE) {
				return;
			}
		}
		mNextDaily = false;
		mNextWeekly = false;
		// With these lists null, handleLoad30200x finds no cached rows and requests the first
		// page; the reply creates a new adapter.
		mDso30200x_LISTs = null;
		mAdapter = null;
		mDsoDaily_LISTs = null;
		mDsoWeekly_LISTs = null;
		mIsLoadMore = false;
		mStatusDaily = null;
		mStatusWeekly = null;

		mTabSelected = BTN_DAILY_SELECTED;
		setVisibleLayout(false, false, false, true, false, false, false, false);
		handleLoad30200x();
	}

	/**
	 * Same reset as the daily tab; only the selected tab and its flag in setVisibleLayout differ.
	 */
	private void onWeeklyButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == BTN_WEEKLY_SELECTED) {
				return;
			}
		}
		mNextDaily = false;
		mNextWeekly = false;
		mDso30200x_LISTs = null;
		mAdapter = null;
		mDsoDaily_LISTs = null;
		mDsoWeekly_LISTs = null;
		mIsLoadMore = false;
		mStatusDaily = null;
		mStatusWeekly = null;

		mTabSelected = BTN_WEEKLY_SELECTED;
		// The weekly tab reuses the daily panel, because setVisibleLayout shows mLlDaily for
		// either flag.
		setVisibleLayout(false, false, false, false, true, false, false, false);
		handleLoad30200x();
	}

	/**
	 * Clears the foreigner rows right away and requests the first page.
	 */
	private void onForeignerButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == BTN_FOREIGNERS_SELECTED) {
				return;
			}
		}
		mNextForeigners = 0;
		mDsoForeigners_LISTs.clear();
		if (mForeignersAdapter != null) {
			mForeignersAdapter.notifyDataSetChanged();
		}
		mTabSelected = BTN_FOREIGNERS_SELECTED;
		setVisibleLayout(false, false, false, false, false, true, false, false);
		loadForeigners();
	}

	/**
	 * Shows the yearly high/low list from the last quote without a request. Before any quote it
	 * shows the empty list the field starts with.
	 */
	private void onHighLowButtonClick(boolean isResume) {
		if (!isResume) {
			if (mTabSelected == BTN_HIGH_LOW_SELECTED) {
				return;
			}
		}
		// mHLAdapter is set to null just above, so a new adapter is always built on the current
		// list.
		mHLAdapter = null;
		mTabSelected = BTN_HIGH_LOW_SELECTED;
		setVisibleLayout(false, false, false, false, false, false, true, false);
		if (mHLAdapter == null) {
			mHLAdapter = new CurrentPriceHighLowAdapter(this, mDataDSO301010_HL_YEAR);
			mGvHighLow.setAdapter(mHLAdapter);
		} else {
			mHLAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Requests one page of ticks for sym. On a fresh load it first clears the rows and drops the
	 * adapter; on a load-more it keeps both and sends the cursor.
	 */
	private void loadTick() {
		if (mTickAdapter != null) {
			// A fresh load empties the list and scrolls to the top. Dropping the adapter makes the
			// reply bind a new one.
			if (isLoadMoreTick() == false) {
				if (mDsoTick_LISTs != null && mDsoTick_LISTs.size() > 0) {
					mDsoTick_LISTs.clear();
					mTickAdapter.notifyDataSetChanged();
					mLvTick.setSelection(0);
				}
				mTickAdapter = null;
			}
		}

		mShortCode = sym;
		mIReadCount = "10";

		// With no code, nothing is sent and the spinner is not shown.
		if (TextUtils.isEmpty(mShortCode)) {
			return;
		}
		showDialogProgressRequestPacketContent();
		DSO301020_SEND request = new DSO301020_SEND();
		request.setSCode(mShortCode);
		request.setIReadCount(mIReadCount);
		// For example, if the last reply set mNextTick to 1 and mStatusTick to 57, the next page
		// is sent with status "57" and mNextTick returns to 0 until the reply sets it again.
		if (mNextTick != 0) {
			mNextTick = 0;
			request.setStatus(Integer.toString(mStatusTick));
		}
		byte[] data = null;
		try {
			data = request.build();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Requests one page of foreigner rows for sym dated today, following the same fresh-load and
	 * load-more rules as loadTick.
	 */
	private void loadForeigners() {
		if (mForeignersAdapter != null) {
			if (!isLoadMoreForeigners()) {
				if (mDsoForeigners_LISTs != null && mDsoForeigners_LISTs.size() > 0) {
					mDsoForeigners_LISTs.clear();
					mForeignersAdapter.notifyDataSetChanged();
					mLvForeigners.setSelection(0);
				}
				mForeignersAdapter = null;
			}
		}

		mShortCode = sym;
		mIReadCount = "10";

		if (TextUtils.isEmpty(mShortCode)) {
			return;
		}
		showDialogProgressRequestPacketContent();
		DSO320010_SEND request = new DSO320010_SEND();
		request.setStkCode(mShortCode);
		request.setiDate(Integer.valueOf(Utils.getDateCurrent(new Date())));
		request.setIReadCount(mIReadCount);
		// Setting -1 makes isLoadMoreForeigners false until the reply sets the flag again, so
		// further scrolling sends nothing.
		if (mNextForeigners == 1) {
			mNextForeigners = -1;
			request.setStatus(mStatusForeigners);
		}
		byte[] data = null;
		try {
			data = request.build();
		} catch (Exception e) {
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Requests one page of daily or weekly rows. It recreates lists that a reset set to null so
	 * that the reply has somewhere to append.
	 */
	private void loadDailyWeekly(int serviceId) {
		if (mDso30200x_LISTs == null) {
			mDso30200x_LISTs = new ArrayList<>();
		}
		if (serviceId == SERVICE_ID_DSO302030) {
			if (mDsoDaily_LISTs == null) {
				mDsoDaily_LISTs = new ArrayList<>();
			}
		} else if (serviceId == SERVICE_ID_DSO302031) {
			if (mDsoWeekly_LISTs == null) {
				mDsoWeekly_LISTs = new ArrayList<>();
			}
		}

		mShortCode = sym;
		mIReadCount = "10";

		// Both the code and the base date are needed; otherwise nothing is sent and the spinner
		// stays as it was.
		if (TextUtils.isEmpty(mShortCode) || TextUtils.isEmpty(mBaseDate)) {
			return;
		}
		showDialogProgressRequestPacketContent();
		DSOStockQuoteQuery query = new DSOStockQuoteQuery(serviceId);
		query.setCode(mShortCode);
		query.setBaseDate(mBaseDate);
		query.setPriceType("0");
		query.setReadCount(mIReadCount);
		// The status goes out only after a reply has supplied one, so the first page is sent
		// without it.
		if (serviceId == SERVICE_ID_DSO302030) {
			if (mStatusDaily != null) {
				query.setStatus(mStatusDaily);
			}
		} else if (serviceId == SERVICE_ID_DSO302031) {
			if (mStatusWeekly != null) {
				query.setStatus(mStatusWeekly);
			}
		}
		byte[] data = null;
		try {
			data = query.getBytes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			sendMessage(data, new MessageListener() {

				@Override
				public void onMessage(boolean isOK, String msg, byte[] data) {
					// On failure only the message is logged. The spinner stays up and mIsLoadMore
					// keeps its value, since only recivePakcet clears it.
					if (!isOK) {
						Log.d("error", msg);
						return;
					}
					recivePakcet(data);
				}
			});
		}
	}

	/**
	 * Collects the "CODE" of every issue map from JStatus. With no issue list the result is empty,
	 * which switches off both subscription methods.
	 */
	private void getDataList() {
		rootDataList = new ArrayList<>();
		if (JStatus.shared().issues != null) {
			for (HashMap<String, Object> item : JStatus.shared().issues) {
				String code = (String) item.get("CODE");
				rootDataList.add(code);
			}
		}
	}

	/**
	 * Sends command 4 for push types 17 and 18 with every listed code, then subscribes the current
	 * code. Replies pass through recivePakcet like any other packet.
	 */
	@Override
	protected void removeAllAuto() {
		SYS7FF3_SEND cmd = new SYS7FF3_SEND();
		cmd.setCommand(Byte.valueOf("4"));
		cmd.setType((byte) 17);
		cmd.setStringNumByte(12);
		cmd.setItems(rootDataList);
		// An empty code list skips the command.
		if (rootDataList.size() > 0) {
			byte byteKey[] = null;
			try {
				byteKey = cmd.build();
			} catch (Exception e) {
			}

			if (byteKey != null) {
				sendMessage(byteKey, new MessageListener() {

					@Override
					public void onMessage(boolean isOK, String msg, byte[] data) {
						recivePakcet(data);

					}
				});
			}
		}

		SYS7FF3_SEND cmd2 = new SYS7FF3_SEND();
		cmd2.setCommand(Byte.valueOf("4"));
		cmd2.setType((byte) 18);
		cmd2.setStringNumByte(12);
		cmd2.setItems(rootDataList);
		if (rootDataList.size() > 0) {
			byte byteKey2[] = null;
			try {
				byteKey2 = cmd2.build();
			} catch (Exception e) {
			}
			if (byteKey2 != null) {
				sendMessage(byteKey2, new MessageListener() {

					@Override
					public void onMessage(boolean isOK, String msg, byte[] data) {
						recivePakcet(data);

					}
				});
			}
		}

		// Subscribing runs after both unsubscribe commands are sent, so the current code is the
		// one left registered.
		registerAllAutoBoard();
	}

	/**
	 * Sends command 3 for push types 17 and 18 with sym alone.
	 */
	private void registerAllAutoBoard() {
		SYS7FF3_SEND cmd = new SYS7FF3_SEND();
		cmd.setCommand(Byte.valueOf("3"));
		cmd.setType((byte) 17);
		cmd.setStringNumByte(12);

		ArrayList<String> list = new ArrayList<>();
		list.add(sym);

		cmd.setItems(list);
		// Sending is gated on rootDataList, not on the one-code list, so an empty issue list means
		// no subscription is sent.
		if (rootDataList.size() > 0) {
			byte byteKey[] = null;
			try {
				byteKey = cmd.build();
			} catch (Exception e) {
			}
			if (byteKey != null) {
				sendMessage(byteKey, new MessageListener() {

					@Override
					public void onMessage(boolean isOK, String msg, byte[] data) {
						recivePakcet(data);

					}
				});
			}
		}

		SYS7FF3_SEND cmd2 = new SYS7FF3_SEND();
		cmd2.setCommand(Byte.valueOf("3"));
		cmd2.setType((byte) 18);
		cmd2.setStringNumByte(12);
		cmd2.setItems(list);
		if (rootDataList.size() > 0) {
			byte byteKey2[] = null;
			try {
				byteKey2 = cmd2.build();
			} catch (Exception e) {
			}
			if (byteKey2 != null) {
				sendMessage(byteKey2, new MessageListener() {

					@Override
					public void onMessage(boolean isOK, String msg, byte[] data) {
						recivePakcet(data);

					}
				});
			}
		}
	}

	/**
	 * Shows daily or weekly rows for the open tab, from the cached list when it holds rows or by
	 * requesting the first page. Every caller here sets the lists to null first, so the request
	 * path is the one taken.
	 */
	private void handleLoad30200x() {
		showDialogProgressRequestPacketContent();
		if (mAdapter != null) {
			if (mDso30200x_LISTs != null && mDso30200x_LISTs.size() > 0) {
				mDso30200x_LISTs.clear();
				mAdapter.setData(mDso30200x_LISTs);
				mAdapter.notifyDataSetChanged();
			}
		}
		// The open tab picks the service id; on any other tab it stays -1 and nothing is
		// requested.
		int serviceId = -1;
		if (mTabSelected == BTN_DAILY_SELECTED) {
			serviceId = SERVICE_ID_DSO302030;
			if (mDsoDaily_LISTs != null && mDsoDaily_LISTs.size() > 0) {
				if (mDso30200x_LISTs != null) {
					mDso30200x_LISTs.addAll(mDsoDaily_LISTs);
				}
			}
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			serviceId = SERVICE_ID_DSO302031;
			if (mDsoWeekly_LISTs != null && mDsoWeekly_LISTs.size() > 0) {
				if (mDso30200x_LISTs != null) {
					mDso30200x_LISTs.addAll(mDsoWeekly_LISTs);
				}
			}
		}
		mIsLoadMore = false;
		if (mDso30200x_LISTs != null && mDso30200x_LISTs.size() > 0) {
			setListDataDSO302000x();
		} else {
			if (serviceId != -1) {
				loadDailyWeekly(serviceId);
			}
		}
	}

	/**
	 * Binds the merged list, creating the adapter on first use, and hides the spinner.
	 */
	private void setListDataDSO302000x() {
		if (mAdapter == null) {
			mAdapter = new StockCurrentPriceDailyAdapter(getApplicationContext(), mDso30200x_LISTs);
			mLvDso3020001.setAdapter(mAdapter);
		} else {
			mAdapter.setData(mDso30200x_LISTs);
			mAdapter.notifyDataSetChanged();
		}
		hideProgressContent();
	}

	/**
	 * Sets the button colours and panel visibility for one tab. The first true flag, in parameter
	 * order, decides which button is painted pressed.
	 */
	private void setVisibleLayout(boolean isBidOffer, boolean isChart, boolean isTick, boolean isDaily, boolean isWeekly, boolean isForeigner, boolean isHightLow, boolean isNews) {
		if (isBidOffer) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isChart) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isTick) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_press));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isDaily) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isWeekly) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isForeigner) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_press));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		} else if (isHightLow) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_press));
		} else if (isNews) {
			btnBidOffer.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnChart.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnTick.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			btnDaily.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnWeekly.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnForeigners.setBackgroundColor(getResources().getColor(R.color.btn_ready));
			mBtnHighLow.setBackgroundColor(getResources().getColor(R.color.btn_ready));
		}

		if (mLlBidOffer != null) {
			if (isBidOffer) {
				mLlBidOffer.setVisibility(View.VISIBLE);
			} else {
				mLlBidOffer.setVisibility(View.GONE);
			}
		}
		if (mLlChart != null) {
			if (isChart) {
				mLlChart.setVisibility(View.VISIBLE);
			} else {
				mLlChart.setVisibility(View.GONE);
			}
		}
		if (mLlTick != null) {
			if (isTick) {
				mLlTick.setVisibility(View.VISIBLE);
			} else {
				mLlTick.setVisibility(View.GONE);
			}
		}
		if (mLlDaily != null) {
			// Daily and weekly share one panel and one list.
			if (isDaily | isWeekly) {
				mLlDaily.setVisibility(View.VISIBLE);
			} else {
				mLlDaily.setVisibility(View.GONE);
			}
		}
		if (mLlForeigners != null) {
			if (isForeigner) {
				mLlForeigners.setVisibility(View.VISIBLE);
			} else {
				mLlForeigners.setVisibility(View.GONE);
			}
		}
		if (mLlHighLow != null) {
			if (isHightLow) {
				mLlHighLow.setVisibility(View.VISIBLE);
			} else {
				mLlHighLow.setVisibility(View.GONE);
			}
		}
		if (mLlNews != null) {
			if (isNews) {
				mLlNews.setVisibility(View.VISIBLE);
			} else {
				mLlNews.setVisibility(View.GONE);
			}
		}
	}

	private boolean isLoadMoreDaily() {
		return mNextDaily;
	}

	private boolean isLoadMoreWeekly() {
		return mNextWeekly;
	}

	/**
	 * Only 1 counts as more; 0 and -1 block the next request.
	 */
	private boolean isLoadMoreTick() {
		return mNextTick == 1;
	}

	private boolean isLoadMoreForeigners() {
		return mNextForeigners == 1;
	}

	/**
	 * Tells onScroll whether the open daily or weekly list has more pages. It returns true for
	 * other tabs, but only the daily list branch calls it.
	 */
	private boolean isLoadMoreData() {
		if (mTabSelected == BTN_DAILY_SELECTED) {
			return isLoadMoreDaily();
		} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
			return isLoadMoreWeekly();
		} else {
			return true;
		}
	}

	/**
	 * Required by OnScrollListener; paging is driven from onScroll only.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Asks for the next page when the last row of a list is visible. For example, first 5, visible
	 * 5 and total 10 means the bottom is showing. An empty list (0 + 0 == 0) also matches, but its
	 * more-rows flag is not yet set then.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		switch (view.getId()) {
			case R.id.market_info_list_daily:
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					// mIsLoadMore stops repeated scroll events from sending a second request
					// before the reply arrives.
					if (isLoadMoreData() && mIsLoadMore == false) {
						int serviceId = -1;
						if (mTabSelected == BTN_DAILY_SELECTED) {
							serviceId = SERVICE_ID_DSO302030;
						} else if (mTabSelected == BTN_WEEKLY_SELECTED) {
							serviceId = SERVICE_ID_DSO302031;
						}
						if (serviceId != -1) {
							mIsLoadMore = true;
							loadDailyWeekly(serviceId);
						}
					}
				}
				break;

			case R.id.lv_stock_current_price_tick:
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isLoadMoreTick() && mIsLoadMore == false) {
						mIsLoadMore = true;
						loadTick();
					}
				}
				break;

			case R.id.lst_stock_current_price_foreigners:
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					if (isLoadMoreForeigners() && mIsLoadMore == false) {
						mIsLoadMore = true;
						loadForeigners();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the shared spinner if it is not already visible.
	 */
	private void showDialogProgressRequestPacketContent() {
		if (mProgressDialog != null) {
			if (mProgressDialog.getVisibility() != View.VISIBLE) {
				mProgressDialog.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides the spinner whatever request set it.
	 */
	private void hideProgressContent() {
		if (mProgressDialog != null) {
			mProgressDialog.setVisibility(View.GONE);
		}
	}

	/**
	 * Dispatches one reply on the number in its packet name. The data is stored on the calling
	 * thread, and views change through mHandler or runOnUiThread.
	 */
	private void recivePakcet(byte[] data) {
		// Null buffers and buffers of exactly 21 bytes are skipped.
		if (data != null && data.length != 21) {
			String packetName = Utils.getNamePacket(data, null, "");
			if (packetName != null && packetName.length() > 3) {
				// get data in packet.
				String name = packetName.substring(3, packetName.length());
				// The characters after the third are read as the number, so a name ending in
				// "301010" reaches the quote case. A remainder that is not digits makes parseInt
				// throw out of this method.
				int packetResponse = Integer.parseInt(name);
				// a reply ends the load-more in flight, so the next scroll to the bottom asks again
				mIsLoadMore = false;
				switch (packetResponse) {
					case 301010:
						// The record list is replaced under its own lock, so it holds only the
						// latest quote, and the board is redrawn through the handler.
						synchronized (mDataBidOffer) {
							mDataBidOffer.clear();
							DSO301010_RECV dso301010_RECV = new DSO301010_RECV();
							dso301010_RECV.decoding(data);
							mDataBidOffer.add(dso301010_RECV);
							mHandler.sendEmptyMessage(SHOW_BID_OFFER);
						}
						break;

					case 410001:
						DSO410001_RECV dso410001_RECV1 = new DSO410001_RECV(data);
						// A chart reply draws whichever tab is open, because LOAD_CHART_DATA only
						// checks that bars exist.
						chartData = dso410001_RECV1.getList();
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
						break;

					case 410002:
						DSO410002_RECV dso410002_RECV = new DSO410002_RECV(data);
						chartData = dso410002_RECV.getList();
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
						break;

					case 410003:
						DSO410003_RECV dso410003_RECV = new DSO410003_RECV(data);
						chartData = dso410003_RECV.getList();
						mHandler.sendEmptyMessage(LOAD_CHART_DATA);
						break;

					case 302030:
					case 302001: {
						// true makes DSOStockQuoteResult parse the daily layout; the weekly case
						// passes false.
						DSOStockQuoteResult daily = new DSOStockQuoteResult(data, true);
						ArrayList<DSOStockQuoteResult.ListItem> listItems = daily.getList();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// the rows change on the UI thread, which lays the list out
								if (listItems != null && listItems.size() > 0) {
									if (mDsoDaily_LISTs != null) {
										mDsoDaily_LISTs.addAll(listItems);
										// The next-page flag and cursor change only when the page
										// has rows, so an empty page leaves the old values in
										// place.
										mNextDaily = daily.hasNext();
										mStatusDaily = daily.getStatus();
									}
								}
								// With no rows at all, nothing is bound and the spinner stays
								// visible.
								if (mDsoDaily_LISTs == null || mDsoDaily_LISTs.size() == 0) {
									return;
								}
								if (mAdapter == null) {
									mAdapter = new StockCurrentPriceDailyAdapter(getApplicationContext(), mDsoDaily_LISTs);
									mLvDso3020001.setAdapter(mAdapter);
								} else {
									mAdapter.setData(mDsoDaily_LISTs);
									mAdapter.notifyDataSetChanged();
								}
								hideProgressContent();
							}
						});
					}
					break;

					case 302031:
					case 302002: {
						// Mirrors the daily case on the weekly list, cursor and flag, binding to
						// the same mAdapter.
						DSOStockQuoteResult daily = new DSOStockQuoteResult(data, false);
						ArrayList<DSOStockQuoteResult.ListItem> listItems = daily.getList();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// the rows change on the UI thread, which lays the list out
								if (listItems != null && listItems.size() > 0) {
									if (mDsoWeekly_LISTs != null) {
										mDsoWeekly_LISTs.addAll(listItems);
										mNextWeekly = daily.hasNext();
										mStatusWeekly = daily.getStatus();
									}
								}
								if (mDsoWeekly_LISTs == null || mDsoWeekly_LISTs.size() == 0) {
									return;
								}
								if (mAdapter == null) {
									mAdapter = new StockCurrentPriceDailyAdapter(getApplicationContext(), mDsoWeekly_LISTs);
									mLvDso3020001.setAdapter(mAdapter);
								} else {
									mAdapter.setData(mDsoWeekly_LISTs);
									mAdapter.notifyDataSetChanged();
								}
								hideProgressContent();
							}
						});
						// Returning here has the same effect as break, since nothing follows the
						// switch.
						return;
					}

					case 320010: {
						DSO320010_RECV dso320010_RECV = new DSO320010_RECV();
						// Decoded here; only adding the rows and binding run on the UI thread.
						dso320010_RECV.decoding(data);
						ArrayList<DSO320010_LIST> tempList = dso320010_RECV.getDSO320010_LIST();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// the rows change on the UI thread, which lays the list out
								if (mDsoForeigners_LISTs != null && tempList != null && tempList.size() > 0) {
									mDsoForeigners_LISTs.addAll(tempList);
									// getNext supplies the 1 that allows the next foreigner page.
									mNextForeigners = dso320010_RECV.getNext();
									mStatusForeigners = dso320010_RECV.getStatus();
								}
								// The adapter is bound even when the page is empty, so an empty
								// reply still hides the spinner.
								if (mForeignersAdapter == null) {
									mForeignersAdapter = new StockCurrentPriceForeignersAdapter(getApplicationContext(), mDsoForeigners_LISTs);
									mLvForeigners.setAdapter(mForeignersAdapter);
								} else {
									mForeignersAdapter.notifyDataSetChanged();
								}
								hideProgressContent();
							}
						});
					}
					break;

					case 301020: {
						DSO301020_RECV dsoTick_RECV = new DSO301020_RECV();
						dsoTick_RECV.decoding(data);
						ArrayList<DSO301020_LIST> tempList = dsoTick_RECV.getDSO301002_LIST();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// the rows change on the UI thread, which lays the list out
								if (mDsoTick_LISTs != null && tempList != null && tempList.size() > 0) {
									// Reply pages hold older ticks, so they are appended after the
									// rows already shown.
									mDsoTick_LISTs.addAll(tempList);
									mNextTick = dsoTick_RECV.getNext();
									mStatusTick = dsoTick_RECV.getStatus();
								}
								if (mTickAdapter == null) {
									mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
									mLvTick.setAdapter(mTickAdapter);
								} else {
									mTickAdapter.notifyDataSetChanged();
								}
								hideProgressContent();
							}
						});
					}
					break;

					default:
					break;
				}

			}
		}
	}

	/**
	 * Bound to the looper of the thread that builds the activity. Reply and push callbacks post
	 * here so that view updates run there.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case SHOW_BID_OFFER:
					// With no quote stored the message does nothing.
					if (mDataBidOffer.size() > 0) {

						// Keeps the level and yearly lists of this quote for the high/low tab.
						mDataDSO301010_B_LOOP = mDataBidOffer.get(0).cPrice;
						mDataDSO301010_HL_YEAR = mDataBidOffer.get(0).hlVal;
						marketName.setText(mDataBidOffer.get(0).mktnm);
						stockName.setText(mDataBidOffer.get(0).sCode);
						lastPriceStock.setText(Utils.formatInteger(mDataBidOffer.get(0).last.getValue()));
						priceChange.setText(Utils.formatInteger(mDataBidOffer.get(0).change.getValue()));
						percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.get(0).rate));
						try {
							// The name comes from the JStatus issue map; if that lookup throws for
							// any reason, the name carried in the packet is shown.
							String name = (String) JStatus.shared().issueFromCode(mDataBidOffer.get(0).sCode).get("NAME");
							stockNameDetail.setText(name);
						} catch (Exception e) {
							stockNameDetail.setText(mDataBidOffer.get(0).sName);
						}

						volume.setText(Utils.formatInteger(mDataBidOffer.get(0).volume));
						preVolume.setText(Utils.formatInteger(mDataBidOffer.get(0).priorvolume));
						ceiling.setText(Utils.formatInteger(mDataBidOffer.get(0).ceiling.getValue()));
						floor.setText(Utils.formatInteger(mDataBidOffer.get(0).floor.getValue()));

						// The change index picks one colour for the last price text and for the
						// change and rate backgrounds.
						int color = Utils.getBidOfferColor(mDataBidOffer.get(0).change.getIndex());
						lastPriceStock.setTextColor(getResources().getColor(color));
						priceChange.setBackgroundColor(getResources().getColor(color));
						percentPrice.setBackgroundColor(getResources().getColor(color));

						tvLine1Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).open.getValue()));
						tvLine2Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).high.getValue()));
						tvLine3Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).low.getValue()));

						// A price equal to the ceiling or the floor takes that limit's colour
						// instead of its own. With a ceiling of 11500, an open of 11500 is painted
						// in the ceiling colour.
						if (mDataBidOffer.get(0).open.getValue() == mDataBidOffer.get(0).ceiling.getValue()) {
							tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
						} else if (mDataBidOffer.get(0).open.getValue() == mDataBidOffer.get(0).floor.getValue()) {
							tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
						} else {
							tvLine1Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).open.getIndex())));
						}
						if (mDataBidOffer.get(0).high.getValue() == mDataBidOffer.get(0).ceiling.getValue()) {
							tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
						} else if (mDataBidOffer.get(0).high.getValue() == mDataBidOffer.get(0).floor.getValue()) {
							tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
						} else {
							tvLine2Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).high.getIndex())));
						}
						if (mDataBidOffer.get(0).low.getValue() == mDataBidOffer.get(0).ceiling.getValue()) {
							tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
						} else if (mDataBidOffer.get(0).low.getValue() == mDataBidOffer.get(0).floor.getValue()) {
							tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
						} else {
							tvLine3Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).low.getIndex())));
						}

						// reference price
						final int valueReference = (mDataBidOffer.get(0).last.getValue() - mDataBidOffer.get(0).change.getValue());

						// Column 3 shows rate, value and the reference price, which is last minus
						// change: a last of 10500 and a change of 500 give 10000.
						tvLine4Col3.setText(Utils.formatPriceRate(mDataBidOffer.get(0).rate));
						tvLine5Col3.setText(Utils.formatInteger(mDataBidOffer.get(0).value));
						tvLine6Col3.setText(Utils.formatInteger(valueReference));

						tvVolumeCol0.setText(Utils.formatInteger(mDataBidOffer.get(0).totbidvol));
						tvVolumeCol2.setText(Utils.formatInteger(mDataBidOffer.get(0).totoffervol));

						tvOrdersCol0.setText(Utils.formatInteger(mDataBidOffer.get(0).accumbidcnt));
						tvOrdersCol2.setText(Utils.formatInteger(mDataBidOffer.get(0).accumoffercnt));

						// Control code "P" shows the label ATO and "A" shows ATC. Either one also
						// swaps in the estimated row below.
						String controlcode = "";
						boolean isShowControlCode = false;
						if (mDataBidOffer.get(0).controlcode.equals("P")) {
							controlcode = "ATO";
							isShowControlCode = true;
						} else if (mDataBidOffer.get(0).controlcode.equals("A")) {
							controlcode = "ATC";
							isShowControlCode = true;
						}
						if (mDataBidOffer.get(0).cPrice.size() >= 1) {
							tvLine3Col2.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(0).offer.getValue()));
							final int offerValue = mDataBidOffer.get(0).cPrice.get(0).offer.getValue();
							if (offerValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (offerValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine3Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(0).offer.getIndex())));
							}

							tvLine4Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(0).bid.getValue()));
							final int bidValue = mDataBidOffer.get(0).cPrice.get(0).bid.getValue();
							if (bidValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (bidValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine4Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(0).bid.getIndex())));
							}

							tvLine3Col3.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(0).oVol));
							tvLine4Col0.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(0).bVol));

							if (isShowControlCode) {
								int offer = mDataBidOffer.get(0).cPrice.get(0).offer.getValue();
								int bid = mDataBidOffer.get(0).cPrice.get(0).bid.getValue();
								int oVol = mDataBidOffer.get(0).cPrice.get(0).oVol;
								int bVol = mDataBidOffer.get(0).cPrice.get(0).bVol;
								// A zero price that still has volume shows the control label in
								// white instead of 0.
								if (offer == 0 && oVol > 0) {
									tvLine3Col2.setText(controlcode);
									tvLine3Col2.setTextColor(getResources().getColor(R.color.white));
								}
								if (bid == 0 && bVol > 0) {
									tvLine4Col1.setText(controlcode);
									tvLine4Col1.setTextColor(getResources().getColor(R.color.white));
								}
							}
							// The price cell equal to the last price gets the box, and the other
							// price cells of both columns are cleared. If no level matches, the
							// backgrounds keep their previous state.
							if (mDataBidOffer.get(0).cPrice.get(0).offer.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine3Col2.setBackgroundResource(R.drawable.border_line_box);
								tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
							}
							if (mDataBidOffer.get(0).cPrice.get(0).bid.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine4Col1.setBackgroundResource(R.drawable.border_line_box);
								tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
							}
						}
						// The second level follows the same colour and box rules as the first, one
						// line further from the middle.
						if (mDataBidOffer.get(0).cPrice.size() >= 2) {
							tvLine2Col2.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(1).offer.getValue()));
							final int offerValue = mDataBidOffer.get(0).cPrice.get(1).offer.getValue();
							if (offerValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (offerValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine2Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(1).offer.getIndex())));
							}

							tvLine5Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(1).bid.getValue()));
							final int bidValue = mDataBidOffer.get(0).cPrice.get(1).bid.getValue();
							if (bidValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (bidValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine5Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(1).bid.getIndex())));
							}

							tvLine2Col3.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(1).oVol));
							tvLine5Col0.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(1).bVol));
							if (mDataBidOffer.get(0).cPrice.get(1).offer.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine2Col2.setBackgroundResource(R.drawable.border_line_box);
								tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
							}
							if (mDataBidOffer.get(0).cPrice.get(1).bid.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine5Col1.setBackgroundResource(R.drawable.border_line_box);
								tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
							}
						}
						// The third level fills the outermost lines, 1 and 6, with the same rules.
						if (mDataBidOffer.get(0).cPrice.size() >= 3) {
							tvLine1Col2.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(2).offer.getValue()));
							final int offerValue = mDataBidOffer.get(0).cPrice.get(2).offer.getValue();
							if (offerValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (offerValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine1Col2.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(2).offer.getIndex())));
							}

							tvLine6Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(2).bid.getValue()));
							final int bidValue = mDataBidOffer.get(0).cPrice.get(2).bid.getValue();
							if (bidValue == mDataBidOffer.get(0).ceiling.getValue()) {
								tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).ceiling.getIndex())));
							} else if (bidValue == mDataBidOffer.get(0).floor.getValue()) {
								tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).floor.getIndex())));
							} else {
								tvLine6Col1.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).cPrice.get(2).bid.getIndex())));
							}

							tvLine1Col3.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(2).oVol));
							tvLine6Col0.setText(Utils.formatInteger(mDataBidOffer.get(0).cPrice.get(2).bVol));
							if (mDataBidOffer.get(0).cPrice.get(2).offer.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundResource(R.drawable.border_line_box);
								tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine6Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
							}
							if (mDataBidOffer.get(0).cPrice.get(2).bid.getValue() == mDataBidOffer.get(0).last.getValue()) {
								tvLine1Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine2Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine3Col2.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine4Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine5Col1.setBackgroundColor(getResources().getColor(R.color.transparent));
								tvLine6Col1.setBackgroundResource(R.drawable.border_line_box);
							}
						}

						// In control-code mode the projected open and its colour replace row 2 of
						// column 3.
						if (isShowControlCode) {
							lnRow2Col3.setVisibility(View.GONE);
							lnEstimated.setVisibility(View.VISIBLE);
							tvEstimated.setText(Utils.formatInteger(mDataBidOffer.get(0).projectopen.getValue()));
							tvEstimated.setTextColor(getResources().getColor(Utils.getBidOfferColor(mDataBidOffer.get(0).projectopen.getIndex())));
						} else {
							lnRow2Col3.setVisibility(View.VISIBLE);
							lnEstimated.setVisibility(View.GONE);
						}
					}
					break;

				// Creates the tick adapter on first use; afterwards it resets the data to the same
				// list and refreshes.
				case SHOW_STICK:
					if (mTickAdapter == null) {
						mTickAdapter = new StockCurrentPriceTickAdapter(getApplicationContext(), mDsoTick_LISTs);
						mLvTick.setAdapter(mTickAdapter);
					} else {
						mTickAdapter.setData(mDsoTick_LISTs);
						mTickAdapter.notifyDataSetChanged();
					}
				break;

				// Draws only when bars exist, so an empty chart reply leaves the previous drawing
				// in place.
				case LOAD_CHART_DATA:
					if (chartData != null && chartData.length > 0) {
						responseWithPacket();
					}
				break;

				// Redraws the header from index 0, which must hold a quote, then reloads the open
				// tab with the same resets its button handler uses. Here the last price and change
				// are shown as plain integers, not through Utils.formatInteger.
				case REFRESH_DATA: {
					mDataDSO301010_B_LOOP = mDataBidOffer.get(0).cPrice;
					mDataDSO301010_HL_YEAR = mDataBidOffer.get(0).hlVal;
					marketName.setText(mDataBidOffer.get(0).mktnm);
					stockName.setText(mDataBidOffer.get(0).sCode);
					lastPriceStock.setText(Integer.toString(mDataBidOffer.get(0).last.getValue()));
					priceChange.setText(Integer.toString(mDataBidOffer.get(0).change.getValue()));
					percentPrice.setText(Utils.formatPriceRate(mDataBidOffer.get(0).rate));
					try {
						String name = (String) JStatus.shared().issueFromCode(mDataBidOffer.get(0).sCode).get("NAME");
						stockNameDetail.setText(name);
					} catch (Exception e) {
						stockNameDetail.setText(mDataBidOffer.get(0).sName);
					}

					volume.setText(Utils.formatInteger(mDataBidOffer.get(0).volume));
					preVolume.setText(Utils.formatInteger(mDataBidOffer.get(0).priorvolume));
					ceiling.setText(Utils.formatInteger(mDataBidOffer.get(0).ceiling.getValue()));
					floor.setText(Utils.formatInteger(mDataBidOffer.get(0).floor.getValue()));

					int color = Utils.getBidOfferColor(mDataBidOffer.get(0).change.getIndex());
					lastPriceStock.setTextColor(getResources().getColor(color));
					priceChange.setBackgroundColor(getResources().getColor(color));
					percentPrice.setBackgroundColor(getResources().getColor(color));

					tvLine1Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).open.getValue()));
					tvLine2Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).high.getValue()));
					tvLine3Col1.setText(Utils.formatInteger(mDataBidOffer.get(0).low.getValue()));

					// reload the content of the selected tab
					switch (mTabSelected) {
						case BTN_BID_OFFER_SELECTED:
							mHandler.sendEmptyMessage(SHOW_BID_OFFER);
							break;

						case BTN_CHART_SELECTED:
							// chartData is set to null just above, so the chart is always
							// refetched.
							chartData = null;
							if (chartData == null || chartData.length == 0) {
								loadChartDataFromServer();
							}
							break;

						case BTN_TICK_SELECTED:
							// Same reset as onTickButtonClick, so loadTick clears the old rows.
							mNextTick = 0;
							mStatusTick = 0;
							mIsLoadMore = false;
							loadTick();
							break;

						case BTN_DAILY_SELECTED:
						case BTN_WEEKLY_SELECTED:
							// Same reset as the daily and weekly button handlers, so the first
							// page is requested again.
							mNextDaily = false;
							mNextWeekly = false;
							mDso30200x_LISTs = null;
							mAdapter = null;
							mDsoDaily_LISTs = null;
							mDsoWeekly_LISTs = null;
							mIsLoadMore = false;
							mStatusDaily = null;
							mStatusWeekly = null;

							handleLoad30200x();
							break;

						case BTN_FOREIGNERS_SELECTED:
							// With the flag at 0, loadForeigners clears the rows and drops the
							// adapter if one exists.
							mNextForeigners = 0;
							loadForeigners();
							break;

						case BTN_HIGH_LOW_SELECTED:
							// A new adapter is built on the refreshed yearly list taken above.
							mHLAdapter = new CurrentPriceHighLowAdapter(StockCurrentPriceActivity.this, mDataDSO301010_HL_YEAR);
							mGvHighLow.setAdapter(mHLAdapter);
							break;

						default:
							break;
					}
				}
				break;

				// Paints the M and B buttons pressed or ready to match showMA and showBB.
				case SETUP_CHART_STATE: {
					if (showMA) {
						buttonM.setBackgroundColor(getResources().getColor(R.color.btn_press));
					} else {
						buttonM.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					}
					if (showBB) {
						buttonB.setBackgroundColor(getResources().getColor(R.color.btn_press));
					} else {
						buttonB.setBackgroundColor(getResources().getColor(R.color.btn_ready));
					}
				}
				break;
				default:
				break;
			}
			// Returning false lets Handler.handleMessage run as well, and a plain Handler's
			// version does nothing.
			return false;
		}
	});
}
