/*
 * Shows the details of one market index inside a tab group: a header of prices read from the
 * launching intent, a chart tab, and daily, weekly and monthly list tabs. The chart tab sends a
 * DSO41000x request for the chosen period, and the decoded rows come back through mHandler as a
 * LOAD_CHART_DATA message, after which responseWithPacket feeds the eight series and shows the
 * candlesticks plus one chosen indicator area. The list tabs send DSO38002x requests for ten rows
 * at a time, and each reply is appended on the UI thread to the cache of its own service and, when
 * that service matches the selected tab, to the shared list shown by the adapter. Scrolling to the
 * bottom asks for the next page while the server's next flag is 1 and a status cursor is held, and
 * mIsLoadMore holds back a second request until a reply is decoded. initView must run before
 * listener and initChart because both rely on the views it finds, and a configuration change nulls
 * those views, rebuilds them and reloads everything.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.Adapter.MarketInfoDailyAdapter;
import com.lorvidor.Protocol.DSO.ChartDataListItem;
import com.lorvidor.Protocol.DSO.DSO38002x_LIST;
import com.lorvidor.Protocol.DSO.DSO38002x_RECV;
import com.lorvidor.Protocol.DSO.DSO38002x_SEND;
import com.lorvidor.Protocol.DSO.DSO410001_RECV;
import com.lorvidor.Protocol.DSO.DSO410001_SEND;
import com.lorvidor.Protocol.DSO.DSO410002_RECV;
import com.lorvidor.Protocol.DSO.DSO410002_SEND;
import com.lorvidor.Protocol.DSO.DSO410003_RECV;
import com.lorvidor.Protocol.DSO.DSO410003_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LogUtils;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Date;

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
 * @Class: com.lorvidor.activity.MarketInfoDetailsActivity.java
 * @Description: Details index activity
 */

public class MarketInfoDetailsActivity extends LorviDorActivity implements
        View.OnClickListener, AbsListView.OnScrollListener {

    /* Declare Utils */
    private static final String TAG = MarketInfoDetailsActivity.class.getSimpleName();

    /* Declare widget */
    private Button btnBack, mBtnChart, mBtnDaily, mBtnWeekly, mBtnMonthly;
    /**
     * Header text views; initView fills them from the launching intent's extras, formatting each
     * number through Utils, and colours open, high and low against the derived previous close.
     */
    private TextView txtMarketName, txtPriceClose, txtPriceOpen;
    private TextView txtPriceExchange, txtPriceExchangePercent;
    /**
     * txtYDay shows a value computed in initView as close minus change, not one read from the
     * intent.
     */
    private TextView txtPriceHigh, txtPriceLow, txtVolume, txtAmount, txtYDay;
    /**
     * One list view serves the daily, weekly and monthly tabs; its rows come from mDso38002x_LISTs
     * through mAdapter, and its scroll events drive paging through onScroll.
     */
    private ListView mLvDso380020;
    /**
     * Set from getParent() at the end of initView, so the cast requires this activity to be hosted
     * by a TabGroupActivity.
     */
    private TabGroupActivity mTabGroupActivity;
    /**
     * A ProgressBar in the layout, not a dialog; it is shown while a list request is pending and
     * hidden only when setListDataDSO38002x finds rows to display.
     */
    private ProgressBar mProgressDialog;
    // Layout Detail
    private LinearLayout mLlChart;
    /**
     * Container of the list tabs; handleLoad38002x shows it and the chart tab hides it, always the
     * opposite of mLlChart.
     */
    private LinearLayout mLlDaily;
    /**
     * Holds one of the BTN_*_SELECTED values; it decides which service loadDataFromServer sends
     * and whether a reply's rows are added to the visible list, so it must be set before
     * handleLoad38002x runs.
     */
    private int mTabSelected;

    /* Declare property */
    private Context mContext;
    /**
     * Code of the index, taken from the intent; when it is null or empty sendPacketDSO38002X_SEND
     * returns without sending, while the chart requests still pass it on as it is.
     */
    private String mIndexCode = "";
    /**
     * Guard for paging: onScroll sets it before asking for the next page, and it is cleared when a
     * reply is decoded or when handleLoad38002x switches tabs, so repeated scroll events at the
     * bottom send only one request.
     */
    private boolean mIsLoadMore = false;
    /**
     * Created lazily by setListDataDSO38002x on the first non-empty data and set back to null in
     * initView, so a rebuilt layout gets a fresh adapter bound to its new list view.
     */
    private MarketInfoDailyAdapter mAdapter;
    /**
     * The next flag copied from the latest reply of each service; a value of 1 together with a
     * non-empty status means another page can be requested.
     */
    private byte mNextDaily, mNextWeekly, mNextMonthly;
    /**
     * Paging cursors returned by the server per service; they are null at start, so the first
     * request goes without a status, and once non-empty they are sent back with function id 1 to
     * continue.
     */
    private String mStatusDaily, mStatusWeekly, mStatusMonthly;
    /**
     * Today's date string from Utils.getDateCurrent, set in initView and sent as the base date of
     * every list request; an empty value blocks list requests.
     */
    private String mBaseDate = "";
    /**
     * Rows bound to the adapter; handleLoad38002x empties it and refills it from the cache of the
     * selected tab, and replies for the selected tab append to it.
     */
    private ArrayList<DSO38002x_LIST> mDso38002x_LISTs;
    /**
     * Per-service caches that gather every page received for that service, whatever tab is shown,
     * so returning to a tab shows its earlier pages without a new request; initView replaces them
     * with empty lists.
     */
    private ArrayList<DSO38002x_LIST> mDsoDaily_LISTs;
    private ArrayList<DSO38002x_LIST> mDsoWeekly_LISTs;
    private ArrayList<DSO38002x_LIST> mDsoMonthly_LISTs;

    // Chart
    private Button buttonM, buttonB, buttonToggle, buttonPeriod, buttonCycle;
    /**
     * Moving-average switch; the M button flips it, copies it into chartCandleStickMA.showMA and
     * posts SETUP_CHART_STATE to recolour and relabel the button.
     */
    private boolean showMA = true;
    /**
     * Second overlay switch driven by the B button in the same way as showMA; it starts off.
     */
    private boolean showBB = false;
    /**
     * Labels of the indicator dialog; the chosen index is stored as chartToggle and compared with
     * the Constant.CHART_* values in responseWithPacket, so the order here must line up with those
     * values.
     */
    private String[] togglesRes;
    /**
     * Labels of the period dialog; the chosen index becomes chartPeriod, and
     * loadChartDataFromServer falls back to the daily request for any index that matches no
     * Constant.CHARTPERIOD_* value.
     */
    private String[] periodsRes;
    /**
     * Labels of the cycle dialog; choosing one only changes chartCycle and the text of
     * buttonCycle.
     */
    private String[] cyclesRes = { "1", "5", "10", "30" };
    /**
     * Compared with Constant.CHARTPERIOD_DAY, _WEEK and _MONTH when choosing which chart packet to
     * send.
     */
    private int chartPeriod = 0; // 0-day; 1-week; 2-month;
    /**
     * Index into togglesRes and selector of the one indicator area shown under the candlesticks;
     * an unmatched value shows the volume area.
     */
    private int chartToggle = 0;
    private int chartCycle = 0; // 0-1; 1-5; 2-10; 3-30;

    /**
     * Set from the message and read by the handler when LOAD_CHART_DATA is processed.
     */
    private ChartDataListItem[] chartData;

    /**
     * Message code that recolours the M and B buttons and, in landscape, sets their On or Off text
     * from showMA and showBB.
     */
    private static final int SETUP_CHART_STATE = 0;

    /**
     * Message code whose obj carries the ChartDataListItem array decoded from a chart reply.
     */
    private static final int LOAD_CHART_DATA = 1;

    // Area chart
    private Area candleStickChartArea;
    /**
     * Indicator areas, each added at index 1 beneath the candlestick area; responseWithPacket
     * makes exactly one of them visible.
     */
    private Area volumeChartArea;
    private Area OBVChartArea;
    private Area MACDChartArea;
    private Area stochasticSlowArea;
    private Area stochasticFastArea;
    private Area estrangementRatioChartArea;
    private Area RSIArea;

    /**
     * Series objects; addItemWithDate gives each of them every data point, and responseWithPacket
     * clears them before a new reply is loaded.
     */
    private ChartCandleStickMA chartCandleStickMA;
    private ChartVolumeMA chartVolumeMA;
    private ChartOBV chartOBV;
    private ChartMACD chartMACD;
    private ChartStochasticSlow chartStochasticSlow;
    private ChartStochasticFast chartStochasticFast;
    private ChartEstrangementRatio chartEstrangementRatio;
    private ChartRSI chartRSI;

    /* Declare view from XML */
    private StockChartView myStockChartView;

    /* Declare static value */
    private static final int SERVICE_ID_DSO380020 = 20;
    /**
     * Service ids passed to the DSO38002x_SEND constructor: loadDataFromServer uses 20 for the
     * daily tab, 21 for weekly and 22 for monthly.
     */
    private static final int SERVICE_ID_DSO380021 = 21;
    private static final int SERVICE_ID_DSO380022 = 22;

    /**
     * Tab ids held in mTabSelected; the chart tab sends no list request.
     */
    private static final int BTN_CHART_SELECTED = 0;
    private static final int BTN_DAILY_SELECTED = 1;
    private static final int BTN_WEEKLY_SELECTED = 2;
    private static final int BTN_MONTHLY_SELECTED = 3;

    private String marketYDay;
    /**
     * Raw strings copied from intent extras in initView; the numeric ones are parsed with
     * Double.valueOf or Long.valueOf, which throw when an extra is absent or not a number.
     */
    private String marketName;
    private String priceExchange;
    private String priceExchangePercent;
    private String priceClose;
    private String priceOpen;
    private String priceHigh;
    private String priceLow;
    private String volume;
    private String amount;

    /**
     * Passed as the kind field of every chart request.
     */
    private String separator = "19";

    /* Declare Handle */
    private Handler mHandler = new Handler(new Handler.Callback() {

        // The handler was created without a Looper argument, so it runs on the looper of the
        // thread that built the activity; chart replies are posted here instead of touching views
        // from the network callback.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case SETUP_CHART_STATE:
                if (showMA)
                    buttonM.setBackgroundColor(getResources().getColor(
                            R.color.btn_press));
                else
                    buttonM.setBackgroundColor(getResources().getColor(
                            R.color.btn_ready));
                if (showBB)
                    buttonB.setBackgroundColor(getResources().getColor(
                            R.color.btn_press));
                else
                    buttonB.setBackgroundColor(getResources().getColor(
                            R.color.btn_ready));
                // Only the landscape layout gets On or Off text; in portrait the buttons keep
                // their layout text and only the colours change.
                int rotation = getResources().getConfiguration().orientation;
                if (Configuration.ORIENTATION_LANDSCAPE == rotation) {
                    if (showMA)
                        buttonM.setText("On");
                    else
                        buttonM.setText("Off");
                    if (showBB)
                        buttonB.setText("On");
                    else
                        buttonB.setText("Off");
                }
                break;
            case LOAD_CHART_DATA:
                // Stored in a field so initChart and responseWithPacket can read it; a null or
                // empty array skips drawing and leaves the chart as it was.
                chartData = (ChartDataListItem[]) msg.obj;
                boolean isValidData = (chartData != null)
                        && (chartData.length > 0);
                if (isValidData) {
                    responseWithPacket();

                }
                break;
            default:
                break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // here.
            return false;
        }
    });

    /**
     * Order matters: initView finds the views and registers the chart view, listener wires them,
     * and initChart builds the series before the chart request goes out, so the series exist by
     * the time a reply is drawn.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_info_details);
        // Keeps this activity as a Context in a field.
        mContext = this;
        // The chart tab is the default, which also makes the list request below return without
        // sending.
        mTabSelected = BTN_CHART_SELECTED;
        initView();
        listener();
        // With the chart tab selected this returns immediately; list data is first requested when
        // a list tab is chosen.
        loadDataFromServer(); // load data from server
        initChart();
        // Sends the request for the current chartPeriod; the reply is drawn later through
        // mHandler.
        loadChartDataFromServer();
    }

    /**
     * Android calls this, instead of recreating the activity, for changes the activity is declared
     * to handle; the code rebuilds the screen for the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflating the layout again leaves the view fields pointing at the old views, so
        // clearView must run before initView for its null checks to find the new ones.
        setContentView(R.layout.market_info_details);
        // The tab returns to chart, and initView below replaces the caches with empty lists, so
        // pages loaded before the change are dropped and the chart is requested again.
        mTabSelected = BTN_CHART_SELECTED;

        clearView();
        initView();
        listener();
        loadDataFromServer();
        initChart();
        loadChartDataFromServer();
    }

    /**
     * Nulls every view field that initView looks up behind a null check; without it initView would
     * keep views of the old layout after a configuration change.
     */
    private void clearView() {
        btnBack = null;
        txtMarketName = null;
        txtPriceClose = null;
        txtMarketName = null;
        txtPriceExchange = null;
        txtPriceExchangePercent = null;
        txtPriceOpen = null;
        txtPriceHigh = null;
        txtPriceLow = null;
        txtYDay = null;
        txtVolume = null;
        txtAmount = null;
        mLvDso380020 = null;
        mProgressDialog = null;
        mBtnChart = null;
        mBtnDaily = null;
        mBtnWeekly = null;
        mBtnMonthly = null;
        mLlChart = null;
        mLlDaily = null;
        buttonM = null;
        buttonB = null;
        buttonToggle = null;
        buttonPeriod = null;
        buttonCycle = null;
        myStockChartView = null;
    }

    /**
     * @Function: initView()
     * @Description: Init all view
     */
    private void initView() {
        // Button Toggle
        togglesRes = new String[] {
                getResources().getString(R.string.volume),
                getResources().getString(R.string.OBV),
                getResources().getString(R.string.MACD),
                getResources().getString(R.string.stochasticSlow),
                getResources().getString(R.string.stochasticFast),
                getResources().getString(R.string.estrangementRatio),
                getResources().getString(R.string.RSI) };
        // Button Period
        periodsRes = new String[] { getResources().getString(R.string.period_d),
                getResources().getString(R.string.period_w),
                getResources().getString(R.string.period_m),
                getResources().getString(R.string.period_t) };
        // A missing extra leaves this null, and TextUtils.isEmpty then stops every list request.
        mIndexCode = getIntent().getStringExtra(
                "EX_MARKET_INFO_DETAIL_CODE");

        // Header values arrive as strings under these extra keys and are parsed further down.
        marketName = getIntent().getStringExtra("nameMarket");
        priceExchange = getIntent().getStringExtra("getLastchange");
        priceExchangePercent = getIntent().getStringExtra(
                "getLastrate");
        priceClose = getIntent().getStringExtra("getLastprice");
        priceOpen = getIntent().getStringExtra("getOpen");
        priceHigh = getIntent().getStringExtra("getHigh");
        priceLow = getIntent().getStringExtra("getLow");
        volume = getIntent().getStringExtra("getVolume");
        amount = getIntent().getStringExtra("getMoney");

        // Get current date
        mBaseDate = Utils.getDateCurrent(new Date());
        // back button
        if (btnBack == null) {
            // Each lookup is guarded by a null check, so it runs on the first init and again after
            // clearView has emptied the field.
            btnBack = (Button) findViewById(R.id.btn_market_info_details_back);
        }
        // get market name text
        if (txtMarketName == null) {
            txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
        }
        // get market price close text
        if (txtPriceClose == null) {
            txtPriceClose = (TextView) findViewById(R.id.txt_market_info_details_price_close);
        }
        // get market name text
        if (txtMarketName == null) {
            txtMarketName = (TextView) findViewById(R.id.txt_market_info_details_name);
        }
        // get market Price Change text
        if (txtPriceExchange == null) {
            txtPriceExchange = (TextView) findViewById(R.id.txt_market_info_details_price_change);
        }
        // get market Price Change Percent text
        if (txtPriceExchangePercent == null) {
            txtPriceExchangePercent = (TextView) findViewById(R.id.txt_market_info_details_price_change_percent);
        }
        // get market price open text
        if (txtPriceOpen == null) {
            txtPriceOpen = (TextView) findViewById(R.id.txt_market_info_details_price_open);
        }
        // get market price high text
        if (txtPriceHigh == null) {
            txtPriceHigh = (TextView) findViewById(R.id.txt_market_info_details_price_high);
        }
        // get market price low text
        if (txtPriceLow == null) {
            txtPriceLow = (TextView) findViewById(R.id.txt_market_info_details_price_low);
        }
        // get market Y Day text
        if (txtYDay == null) {
            txtYDay = (TextView) findViewById(R.id.txt_market_info_details_price_Yday);
        }
        // get market volume text
        if (txtVolume == null) {
            txtVolume = (TextView) findViewById(R.id.txt_market_info_details_price_volumn);
        }
        // get market amount text
        if (txtAmount == null) {
            txtAmount = (TextView) findViewById(R.id.txt_market_info_details_price_amount);
        }
        // Get list view daily
        if (mLvDso380020 == null) {
            mLvDso380020 = (ListView) findViewById(R.id.market_info_list_daily);
        }
        // Get Progress Bar
        if (mProgressDialog == null) {
            mProgressDialog = (ProgressBar) findViewById(R.id.progressBar1);
            // The progress bar starts hidden; list requests show it.
            hideProgressContent();
        }
        // Get button chart
        if (mBtnChart == null) {
            mBtnChart = (Button) findViewById(R.id.market_info_details_btn_chart);
            // The chart button starts selected, matching the default chart tab.
            mBtnChart.setSelected(true);
        }
        // Get button daily
        if (mBtnDaily == null) {
            mBtnDaily = (Button) findViewById(R.id.market_info_details_btn_daily);
        }
        // Get button weekly
        if (mBtnWeekly == null) {
            mBtnWeekly = (Button) findViewById(R.id.market_info_details_btn_weekly);
        }
        // Get button monthly
        if (mBtnMonthly == null) {
            mBtnMonthly = (Button) findViewById(R.id.market_info_details_btn_monthly);
        }
        // Get layout chart
        if (mLlChart == null) {
            mLlChart = (LinearLayout) findViewById(R.id.market_info_detail_ll_chart);
        }
        // Get layout daily
        if (mLlDaily == null) {
            mLlDaily = (LinearLayout) findViewById(R.id.market_info_detail_ll_daily);
        }
        if (buttonM == null) {
            buttonM = (Button) findViewById(R.id.button_M_info_detail);
            // The landscape label matches the starting value of showMA; the SETUP_CHART_STATE
            // message posted at the end of this method then sets text and colour from the current
            // flags.
            buttonM.setSelected(true);
            int rotation = getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_LANDSCAPE == rotation) {
                buttonM.setText("On");
            }
        }
        if (buttonB == null) {
            buttonB = (Button) findViewById(R.id.button_B_info_detail);
            int rotation = getResources().getConfiguration().orientation;
            if (Configuration.ORIENTATION_LANDSCAPE == rotation) {
                // Same as for buttonM, with the starting value of showBB.
                buttonB.setText("Off");
            }
        }
        if (buttonToggle == null) {
            buttonToggle = (Button) findViewById(R.id.button_toggle_info_detail);
        }
        if (buttonPeriod == null) {
            buttonPeriod = (Button) findViewById(R.id.button_period_info_detail);
        }
        if (buttonCycle == null) {
            buttonCycle = (Button) findViewById(R.id.button_cycle_info_detail);
        }
        if (myStockChartView == null) {
            myStockChartView = (StockChartView) findViewById(R.id.chart_info_detail);
            // Hands the chart view to the base activity's setter; initChart, restoreChart and the
            // drawing code later work through getStockChartView.
            setStockChartView(myStockChartView);
        }

        // SET DATA
        txtMarketName.setText(marketName);
        // Each parse throws when the extra is null or not a number, so all these extras are
        // required for the screen to open.
        txtPriceClose.setText(Utils.formatPrice(Double.valueOf(priceClose)));
        txtPriceExchange.setText(Utils.formatPrice(Double
                .valueOf(priceExchange)));
        txtPriceExchangePercent.setText(Utils.formatPriceRate(Double
                .valueOf(priceExchangePercent)));
        txtPriceOpen.setText(Utils.formatPrice(Double.valueOf(priceOpen)));
        txtPriceHigh.setText(Utils.formatPrice(Double.valueOf(priceHigh)));
        txtPriceLow.setText(Utils.formatPrice(Double.valueOf(priceLow)));
        // Volume and amount are parsed as whole numbers with Long.valueOf, so a decimal string
        // throws here.
        txtVolume.setText(Utils.formatStockVolume(Long.valueOf(volume)));
        txtAmount.setText(Utils.formatStockVolume(Long.valueOf(amount)));
        // Yesterday's price = close - change
        Double YDay = Double.valueOf(priceClose) - Double.valueOf(priceExchange);
        // The previous close is derived rather than passed in: a close of 2500.50 with a change of
        // -12.30 gives 2500.50 - (-12.30) = 2512.80.
        txtYDay.setText(Utils.formatPrice(YDay));

        // Utils.colorWithMeasure compares each price with the derived previous close and returns a
        // colour resource id, which getColor turns into a colour.
        txtPriceOpen.setTextColor(getResources().getColor(
                Utils.colorWithMeasure(YDay, Double.valueOf(priceOpen))));
        txtPriceHigh.setTextColor(getResources().getColor(
                Utils.colorWithMeasure(YDay, Double.valueOf(priceHigh))));
        txtPriceLow.setTextColor(getResources().getColor(
                Utils.colorWithMeasure(YDay, Double.valueOf(priceLow))));
        // One colour chosen from the change alone, reused for the change, the percent and the
        // close.
        int color = Utils.colorWithChange(Double.valueOf(priceExchange));

        int rotation = getResources().getConfiguration().orientation;
        // Landscape colours the text, while portrait fills the background of the change and
        // percent views.
        if (Configuration.ORIENTATION_LANDSCAPE == rotation) {
            txtPriceExchange.setTextColor(getResources().getColor(
                    color));
            txtPriceExchangePercent.setTextColor(getResources().getColor(
                    color));
        } else {
            txtPriceExchange.setBackgroundColor(getResources().getColor(color));
            txtPriceExchangePercent.setBackgroundColor(getResources().getColor(
                    color));
        }

        txtPriceClose.setTextColor(getResources().getColor(
                color));
        // Init array list
        mDso38002x_LISTs = new ArrayList<DSO38002x_LIST>();
        // Fresh empty caches on every init, so a rebuilt screen starts with no rows and requests
        // its pages again.
        mDsoDaily_LISTs = new ArrayList<DSO38002x_LIST>();
        mDsoWeekly_LISTs = new ArrayList<DSO38002x_LIST>();
        mDsoMonthly_LISTs = new ArrayList<DSO38002x_LIST>();
        // Dropping the adapter makes the next setListDataDSO38002x create one for the list view
        // just found.
        mAdapter = null;
        // Clearing the cursors makes the next request of each service start from the first page.
        mStatusDaily = null;
        mStatusWeekly = null;
        mStatusMonthly = null;

        // Default tab
        if (mTabSelected == BTN_CHART_SELECTED) {
            // Both checks test the chart tab; the message posted below is handled after this call
            // returns, because the handler queues it.
            setVisibleLayoutChart(true);
        }

        if (mTabSelected == BTN_CHART_SELECTED) {
            mHandler.sendEmptyMessage(SETUP_CHART_STATE);
        }
        // getParent() gives the hosting activity, which must be a TabGroupActivity for this cast.
        mTabGroupActivity = (TabGroupActivity) getParent();

    }

    /**
     * @Function: listener()
     * @Description: all Listener of all control
     */
    private void listener() {
        // Every widget reports to this activity; onClick tells them apart by view id, and the null
        // checks skip views absent from the layout.
        if (mLvDso380020 != null) {
            mLvDso380020.setOnScrollListener(this);
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(this);
        }
        if (mBtnChart != null) {
            mBtnChart.setOnClickListener(this);
        }
        if (mBtnDaily != null) {
            mBtnDaily.setOnClickListener(this);
        }
        if (mBtnWeekly != null) {
            mBtnWeekly.setOnClickListener(this);
        }
        if (mBtnMonthly != null) {
            mBtnMonthly.setOnClickListener(this);
        }
        if (buttonM != null) {
            buttonM.setOnClickListener(this);
        }
        if (buttonB != null) {
            buttonB.setOnClickListener(this);
        }
        if (buttonToggle != null) {
            buttonToggle.setOnClickListener(this);
        }
        if (buttonPeriod != null) {
            buttonPeriod.setOnClickListener(this);
        }
        if (buttonCycle != null) {
            buttonCycle.setOnClickListener(this);
        }
    }

    /**
     * @Function: loadDataFromServer()
     * @Description: - Send packet (DSO38002x_SEND) to server, according to
     *               Tab selected - If mTabSelected = + (1 : daily) -> call to
     *               DSO380020_SEND + (2 : weekly) -> call to DSO380021_SEND + (3
     *               : monthly) -> call to DSO380022_SEND
     */
    private void loadDataFromServer() {
        // get tab selected
        if (mTabSelected == BTN_CHART_SELECTED) {
            // The chart tab has no list service.
            return;
        }
        // Stays -1 when mTabSelected matches none of the list tabs, so nothing is sent.
        int serviceId = -1;
        // Daily
        if (mTabSelected == BTN_DAILY_SELECTED) {
            if (mTabSelected == BTN_DAILY_SELECTED)
                serviceId = SERVICE_ID_DSO380020;
        }
        // Weekly
        else if (mTabSelected == BTN_WEEKLY_SELECTED) {
            if (mTabSelected == BTN_WEEKLY_SELECTED)
                serviceId = SERVICE_ID_DSO380021;
        }
        // Monthly
        else if (mTabSelected == BTN_MONTHLY_SELECTED) {
            if (mTabSelected == BTN_MONTHLY_SELECTED)
                serviceId = SERVICE_ID_DSO380022;
        }
        if (serviceId != -1) {
            // Paging state is read inside the send method, so a continuation is sent when the
            // tab's status cursor is set.
            sendPacketDSO38002X_SEND(serviceId);
        }
    }

    /**
     * @Function: setListDataDSO38002x()
     * @Description: Set Adapter list view for daily, weekly, monthly
     */
    private void setListDataDSO38002x() {
        // With no rows the method returns early, so no adapter is created and the progress bar
        // stays visible.
        if (mDso38002x_LISTs == null || mDso38002x_LISTs.size() == 0) {
            return;
        }

        if (mAdapter == null) {
            // The adapter is built once from mDso38002x_LISTs; later changes to that list are
            // shown through notifyDataSetChanged only.
            mAdapter = new MarketInfoDailyAdapter(getApplicationContext(),
                    mDso38002x_LISTs);
            mLvDso380020.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Hidden only once rows exist, so an empty reply leaves the progress bar showing.
        hideProgressContent();
    }

    /**
     * @Function: sendPacketDSO38002X_SEND(int serviceId)
     * @Description: Send packet DSO38002X_SEND to server
     */
    private void sendPacketDSO38002X_SEND(final int serviceId) {
        // Logs the code and date that the guard below checks.
        LogUtils.logDebug(TAG, "mIndexCode: " + mIndexCode + "\nmBaseDate: "
                + mBaseDate);
        // Without a code or date nothing is sent and the progress bar is not shown.
        if (TextUtils.isEmpty(mIndexCode) || TextUtils.isEmpty(mBaseDate)) {
            return;
        }
        // Shown before building; it is hidden by setListDataDSO38002x once rows are available.
        showProgressContent();

        // The service id passed here selects the daily, weekly or monthly packet.
        final DSO38002x_SEND mDso38002x_SEND = new DSO38002x_SEND(serviceId);
        mDso38002x_SEND.setIndexCode(mIndexCode);
        mDso38002x_SEND.setBaseDate(mBaseDate);
        // Page size, sent as a string: ten rows per request.
        mDso38002x_SEND.setIReadCount("10");
        // A non-empty status means a follow-up (load more) request
        if (serviceId == SERVICE_ID_DSO380020) {
            // A non-empty cursor turns the request into a continuation with function id 1; the
            // first request leaves status and function id as DSO38002x_SEND sets them.
            if (!TextUtils.isEmpty(mStatusDaily)) {
                mDso38002x_SEND.setStatus(mStatusDaily);
                mDso38002x_SEND.setFunctionId(1);
            }
        } else if (serviceId == SERVICE_ID_DSO380021) {
            if (!TextUtils.isEmpty(mStatusWeekly)) {
                mDso38002x_SEND.setStatus(mStatusWeekly);
                mDso38002x_SEND.setFunctionId(1);
            }
        } else if (serviceId == SERVICE_ID_DSO380022) {
            if (!TextUtils.isEmpty(mStatusMonthly)) {
                mDso38002x_SEND.setStatus(mStatusMonthly);
                mDso38002x_SEND.setFunctionId(1);
            }
        }

        // If build throws, the error is logged, buffer stays null, nothing is sent and the
        // progress bar stays visible.
        byte[] buffer = null;
        try {
            LogUtils.logError(TAG, "begin build DSO3800" + serviceId
                    + "_SEND: ");
            buffer = mDso38002x_SEND.build();
        } catch (final Exception e) {
            LogUtils.logError(TAG, "error build byte array: " + e.getMessage());
        }

        if (buffer != null) {
            // The reply handler switches to the UI thread with runOnUiThread because it changes
            // the lists and the adapter.
            sendMessage(buffer, new MessageListener() {

                @Override
                public void onMessage(final boolean isConnected,
                        final String strMessage, final byte[] byteArrMessage) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (isConnected) {
                                // Replies shorter than 21 bytes are not decoded, yet
                                // setListDataDSO38002x still runs afterwards.
                                if (byteArrMessage != null
                                        && byteArrMessage.length >= 21) {
                                    // The decoder gets a flag that is true only for the daily
                                    // service.
                                    boolean isService20 = serviceId == SERVICE_ID_DSO380020;
                                    DSO38002x_RECV mDsoReceive = new DSO38002x_RECV(
                                            isService20);
                                    mDsoReceive.decoding(byteArrMessage);
                                    // Rows are read from the listDSO380020 field for every
                                    // service, daily or not.
                                    ArrayList<DSO38002x_LIST> receivedList = mDsoReceive.listDSO380020;
                                    if (receivedList != null
                                            && receivedList.size() >= 0) {
                                        // Daily
                                        if (serviceId == SERVICE_ID_DSO380020) {
                                            // Rows are appended to the service's cache together
                                            // with its next flag and cursor, so the following
                                            // request continues from here; two daily pages of ten
                                            // rows leave twenty rows in mDsoDaily_LISTs.
                                            if (mDsoDaily_LISTs != null) {
                                                mDsoDaily_LISTs
                                                        .addAll(receivedList);
                                                mNextDaily = mDsoReceive.next;
                                                mStatusDaily = mDsoReceive.status;
                                            }
                                        }
                                        // weekly
                                        else if (serviceId == SERVICE_ID_DSO380021) {
                                            if (mDsoWeekly_LISTs != null) {
                                                mDsoWeekly_LISTs
                                                        .addAll(receivedList);
                                                mNextWeekly = mDsoReceive.next;
                                                mStatusWeekly = mDsoReceive.status;
                                            }
                                        }
                                        // Monthly
                                        else if (serviceId == SERVICE_ID_DSO380022) {
                                            if (mDsoMonthly_LISTs != null) {
                                                mDsoMonthly_LISTs
                                                        .addAll(receivedList);
                                                mNextMonthly = mDsoReceive.next;
                                                mStatusMonthly = mDsoReceive.status;
                                            }
                                        }
                                        // View Adapter
                                        if (mDso38002x_LISTs != null
                                                && isServiceOfSelectedTab(serviceId)) {
                                            // add first data to array
                                            if (mDso38002x_LISTs.size() == 0) {
                                                mDso38002x_LISTs
                                                        .addAll(receivedList);
                                            }
                                            // update adapter
                                            else {
                                                for (DSO38002x_LIST dso38002x_LIST : receivedList) {
                                                    mDso38002x_LISTs
                                                            .add(dso38002x_LIST);
                                                }
                                            }
                                        }
                                        // Clearing the guard lets the next scroll to the bottom
                                        // ask for another page.
                                        if (mIsLoadMore) {
                                            mIsLoadMore = false;
                                        }
                                    }
                                }
                            } else {
                                // When not connected only a log is written; the shown rows stay as
                                // they are.
                                LogUtils.logError(TAG,
                                        "on message fail: DSO3800" + serviceId
                                                + "_SEND: \n" + strMessage);
                            }
                            // Update data
                            setListDataDSO38002x();
                        }
                    });
                }
            });
        }
    }

    /**
     * @param isShow
     * @Function: setVisibleLayoutChart(boolean isShow)
     * @Description: Set Visible LayoutChart (if isShow = true -> show Chart)
     */
    private void setVisibleLayoutChart(boolean isShow) {
        // GONE removes the chart from the layout so the list can take its space.
        if (mLlChart != null) {
            if (isShow) {
                mLlChart.setVisibility(View.VISIBLE);
            } else {
                mLlChart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Function: setVisibleLayoutDaily(boolean isShow)
     * @Description: Set Visible LayoutDaily (if isShow = true -> show daily)
     * @param isShow
     */
    private void setVisibleLayoutDaily(boolean isShow) {
        if (mLlDaily != null) {
            if (isShow) {
                mLlDaily.setVisibility(View.VISIBLE);
            } else {
                mLlDaily.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @Function: handleLoad38002x()
     * @Description: Handle Load Packet DSO38002x when user choose Tab selected
     *               (+ mTabSelected = 1: mDsoDaily_LISTs update to DSO38002x_LIST
     *               (for before data) + check mDsoDaily_LISTs if it's empty ->
     *               call to server + setListDataDSO38002x() + mTabSelected = 2:
     *               mDsoWeekly_LISTs update to DSO38002x_LIST (for before data)
     *               + check mDsoWeekly_LISTs if it's empty -> call to server +
     *               setListDataDSO38002x() + mTabSelected = 3: mDsoMonthly_LISTs
     *               update to DSO38002x_LIST (for before data) + check
     *               mDsoMonthly_LISTs if it's empty -> call to server +
     *               setListDataDSO38002x()
     */
    private void handleLoad38002x() {
        // Switching to a list tab hides the chart, shows the list and the progress bar, and
        // empties the visible rows so the previous tab's rows disappear at once.
        setVisibleLayoutChart(false);
        setVisibleLayoutDaily(true);
        showProgressContent();
        if (mDso38002x_LISTs != null) {
            mDso38002x_LISTs.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The cache of the chosen tab refills the visible list without a network call.
        if (mTabSelected == BTN_DAILY_SELECTED) {
            if (mDsoDaily_LISTs != null && mDsoDaily_LISTs.size() > 0) {
                if (mDso38002x_LISTs != null) {
                    mDso38002x_LISTs.addAll(mDsoDaily_LISTs);
                }
            }
        } else if (mTabSelected == BTN_WEEKLY_SELECTED) {
            if (mDsoWeekly_LISTs != null && mDsoWeekly_LISTs.size() > 0) {
                if (mDso38002x_LISTs != null) {
                    mDso38002x_LISTs.addAll(mDsoWeekly_LISTs);
                }
            }
        } else if (mTabSelected == BTN_MONTHLY_SELECTED) {
            if (mDsoMonthly_LISTs != null && mDsoMonthly_LISTs.size() > 0) {
                if (mDso38002x_LISTs != null) {
                    mDso38002x_LISTs.addAll(mDsoMonthly_LISTs);
                }
            }
        }
        // Resetting the guard keeps a page pending for the previous tab from blocking paging on
        // this one.
        mIsLoadMore = false;
        // A cache with rows is shown directly; an empty one triggers the first request, so the
        // first visit to the weekly tab sends service 21 and later visits reuse the cache.
        if (mDso38002x_LISTs != null && mDso38002x_LISTs.size() > 0) {
            setListDataDSO38002x();
        } else {
            loadDataFromServer();
        }
    }

    /**
     * ********************** GRAPH ******************
     * 
     */

    /*
     * Init chart
     */
    @Override
    protected void initChart() {
        // chartData is still null on first init, so the chart view stays hidden until a reply with
        // rows makes it visible.
        if (chartData == null || chartData.length == 0) {
            if (myStockChartView != null) {
                myStockChartView.setVisibility(View.GONE);
            }
        }
        // restoreChart finds these series again by the names given here and by the sub-series
        // names it lists.
        chartCandleStickMA = new ChartCandleStickMA(this, "candlestick_ma");
        chartVolumeMA = new ChartVolumeMA(this, "volume_ma");
        chartOBV = new ChartOBV(this, "obv", Color.rgb(255, 102, 25));
        chartMACD = new ChartMACD(this, "macd");
        chartStochasticSlow = new ChartStochasticSlow(this, "stochasticslow");
        chartStochasticFast = new ChartStochasticFast(this, "stochasticfast");
        chartEstrangementRatio = new ChartEstrangementRatio(this,
                "estrangementratio");
        chartRSI = new ChartRSI(this, "rsi");

        // The candlestick area sits at index 0 with its top, bottom and left axes hidden, and
        // holds the main series plus three moving-average and three line sub-series.
        candleStickChartArea = getStockChartView().addArea(this, 0);
        candleStickChartArea.getTopAxis().setVisible(false);
        candleStickChartArea.getBottomAxis().setVisible(false);
        candleStickChartArea.getLeftAxis().setVisible(false);
        candleStickChartArea.getSeries().add(this.chartCandleStickMA);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma5);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma20);
        candleStickChartArea.getSeries().add(chartCandleStickMA.ma60);
        candleStickChartArea.getSeries().add(chartCandleStickMA.upper);
        candleStickChartArea.getSeries().add(chartCandleStickMA.middle);
        candleStickChartArea.getSeries().add(chartCandleStickMA.lower);

        // Every indicator area is added at index 1; responseWithPacket shows one of them at a
        // time.
        volumeChartArea = getStockChartView().addArea(this, 1);
        volumeChartArea.getTopAxis().setVisible(false);
        volumeChartArea.getLeftAxis().setVisible(false);
        volumeChartArea.getSeries().add(this.chartVolumeMA);
        volumeChartArea.getSeries().add(chartVolumeMA.ma5);
        volumeChartArea.getSeries().add(chartVolumeMA.ma20);
        volumeChartArea.getSeries().add(chartVolumeMA.ma60);

        OBVChartArea = getStockChartView().addArea(this, 1);
        OBVChartArea.getTopAxis().setVisible(false);
        OBVChartArea.getLeftAxis().setVisible(false);
        OBVChartArea.getSeries().add(this.chartOBV);

        MACDChartArea = getStockChartView().addArea(this, 1);
        MACDChartArea.getTopAxis().setVisible(false);
        MACDChartArea.getLeftAxis().setVisible(false);
        MACDChartArea.getSeries().add(this.chartMACD);
        MACDChartArea.getSeries().add(chartMACD.value);
        MACDChartArea.getSeries().add(chartMACD.signal);

        stochasticSlowArea = getStockChartView().addArea(this, 1);
        stochasticSlowArea.getTopAxis().setVisible(false);
        stochasticSlowArea.getLeftAxis().setVisible(false);
        // The stochastic areas hold only their value and signal lines, not the parent series
        // object.
        stochasticSlowArea.getSeries().add(chartStochasticSlow.value);
        stochasticSlowArea.getSeries().add(chartStochasticSlow.signal);

        stochasticFastArea = getStockChartView().addArea(this, 1);
        stochasticFastArea.getTopAxis().setVisible(false);
        stochasticFastArea.getLeftAxis().setVisible(false);
        stochasticFastArea.getSeries().add(chartStochasticFast.value);
        stochasticFastArea.getSeries().add(chartStochasticFast.signal);

        estrangementRatioChartArea = getStockChartView().addArea(this, 1);
        estrangementRatioChartArea.getTopAxis().setVisible(false);
        estrangementRatioChartArea.getLeftAxis().setVisible(false);
        estrangementRatioChartArea.getSeries().add(this.chartEstrangementRatio);

        RSIArea = getStockChartView().addArea(this, 1);
        RSIArea.getTopAxis().setVisible(false);
        RSIArea.getLeftAxis().setVisible(false);
        RSIArea.getSeries().add(chartRSI.value);
        RSIArea.getSeries().add(chartRSI.signal);
    }

    /**
     * Reattaches the fields to series already held by the chart view, found by name; each cast
     * fails if a name maps to another type. chartStochasticSlow, chartStochasticFast and chartRSI
     * are not looked up themselves, only their sub-series, so those objects must already exist
     * from initChart.
     */
    @Override
    protected void restoreChart() {
        chartCandleStickMA = (ChartCandleStickMA) getStockChartView()
                .findSeriesByName("candlestick_ma");
        chartCandleStickMA.ma5 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama5");
        chartCandleStickMA.ma20 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama20");
        chartCandleStickMA.ma60 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("candlestick_mama60");
        chartCandleStickMA.upper = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_maupper");
        chartCandleStickMA.middle = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_mamiddle");
        chartCandleStickMA.lower = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("candlestick_malower");
        chartVolumeMA = (ChartVolumeMA) getStockChartView().findSeriesByName(
                "volume_ma");
        chartVolumeMA.ma5 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama5");
        chartVolumeMA.ma20 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama20");
        chartVolumeMA.ma60 = (ChartMovingAverage) getStockChartView()
                .findSeriesByName("volume_mama60");
        chartMACD = (ChartMACD) getStockChartView().findSeriesByName("macd");
        chartMACD.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("macdvalue");
        chartMACD.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("macdsignal");
        chartStochasticSlow.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticslowvalue");
        chartStochasticSlow.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticslowsignal");
        chartStochasticFast.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticfastvalue");
        chartStochasticFast.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("stochasticfastsignal");
        chartEstrangementRatio = (ChartEstrangementRatio) getStockChartView()
                .findSeriesByName("estrangementratio");
        chartRSI.value = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("rsivalue");
        chartRSI.signal = (ChartBorkenLine) getStockChartView()
                .findSeriesByName("rsisignal");
    }

    /*
     * Load Chart Data
     */
    private void loadChartDataFromServer() {
        // chartPeriod chooses among three packet types that differ only in their class; any
        // unmatched value sends the daily request.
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
        }
    }

    /**
     * Asks for up to 100 rows ending today: start date 0, end date today's date string parsed with
     * Integer.valueOf, so that string must consist of digits only.
     */
    private void loadChartPeriodDay() {
        final DSO410001_SEND dso410001Send = new DSO410001_SEND();
        dso410001Send.setKind(separator);
        dso410001Send.setCode(mIndexCode);
        dso410001Send.setStartDate(0);
        dso410001Send.setEndDate(Integer.valueOf(Utils
                .getDateCurrent(new Date())));
        dso410001Send.setReadCount(100);
        dso410001Send.setChartType(0);
        byte[] buffer = null;
        try {
            // A failure in getBytes is swallowed, buffer stays null and no request is sent,
            // leaving the chart as drawn.
            buffer = dso410001Send.getBytes();
        } catch (Exception e) {

        }
        if (buffer != null) {
            sendMessage(buffer, new MessageListener() {

                @Override
                public void onMessage(boolean isConnected, String strMessage,
                        byte[] byteArrMessage) {
                    // Decoding happens in the callback, but drawing is handed to mHandler as a
                    // LOAD_CHART_DATA message; a lost connection sends nothing and the chart is
                    // left unchanged.
                    if (isConnected) {
                        DSO410001_RECV dso410001Recv = new DSO410001_RECV(
                                byteArrMessage);
                        mHandler.obtainMessage(LOAD_CHART_DATA,
                                dso410001Recv.getList()).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Same request as the daily one, built with the weekly packet classes.
     */
    private void loadChartPeriodWeek() {
        DSO410002_SEND dso410002Send = new DSO410002_SEND();
        dso410002Send.setKind(separator);
        dso410002Send.setCode(mIndexCode);
        dso410002Send.setStartDate(0);
        dso410002Send.setEndDate(Integer.valueOf(Utils
                .getDateCurrent(new Date())));
        dso410002Send.setReadCount(100);
        dso410002Send.setChartType(0);
        byte[] buffer = null;
        try {
            buffer = dso410002Send.getBytes();
        } catch (Exception e) {

        }
        if (buffer != null) {
            sendMessage(buffer, new MessageListener() {

                @Override
                public void onMessage(boolean isConnected, String strMessage,
                        byte[] byteArrMessage) {
                    if (isConnected) {
                        DSO410002_RECV dso410002Recv = new DSO410002_RECV(
                                byteArrMessage);
                        mHandler.obtainMessage(LOAD_CHART_DATA,
                                dso410002Recv.getList()).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Same request as the daily one, built with the monthly packet classes.
     */
    private void loadChartPeriodMonth() {
        DSO410003_SEND dso410003Send = new DSO410003_SEND();
        dso410003Send.setKind(separator);
        dso410003Send.setCode(mIndexCode);
        dso410003Send.setStartDate(0);
        dso410003Send.setEndDate(Integer.valueOf(Utils
                .getDateCurrent(new Date())));
        dso410003Send.setReadCount(100);
        dso410003Send.setChartType(0);
        byte[] buffer = null;
        try {
            buffer = dso410003Send.getBytes();
        } catch (Exception e) {

        }
        if (buffer != null) {
            sendMessage(buffer, new MessageListener() {

                @Override
                public void onMessage(boolean isConnected, String strMessage,
                        byte[] byteArrMessage) {
                    if (isConnected) {
                        DSO410003_RECV dso410003Recv = new DSO410003_RECV(
                                byteArrMessage);
                        mHandler.obtainMessage(LOAD_CHART_DATA,
                                dso410003Recv.getList()).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Called only with non-empty chartData, as checked by the handler; every series is cleared of
     * data and points first so a new period or indicator replaces the old points instead of adding
     * to them.
     */
    private void responseWithPacket() {
        myStockChartView.setVisibility(View.VISIBLE);
        // Setup chart data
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

        String[] dates = new String[chartData.length];
        // i and j advance together, so j always equals i.
        for (int i = 0, j = 0; i < chartData.length; i++, j++) {
            ChartDataListItem item = chartData[i];
            // Prices arrive in hundredths and are divided by 100, so an open of 123450 becomes
            // 1234.50; volume is used unscaled.
            double open = Double.valueOf(item.open) / 100;
            double last = Double.valueOf(item.last) / 100;
            double high = Double.valueOf(item.high) / 100;
            double low = Double.valueOf(item.low) / 100;
            double volume = Double.valueOf(item.volume);
            String date = item.date;
            dates[j] = date;
            addItemWithDate(date, open, last, high, low, volume);
        }

        // The dates array has one entry per row, in the same order as the points added.
        setDateArray(dates);

        // The candlesticks are always drawn; the switch then shows and draws one indicator area,
        // and the default branch matches the volume case, so an unmatched chartToggle shows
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
        // Redraws the chart view with the new points and visibility.
        getStockChartView().invalidate();

    }

    /**
     * Feeds one row to all eight series, each taking only the values its indicator uses, then
     * rebuilds the derived values; build runs after every row, so a 100-row reply triggers 100
     * builds per series. chartVolumeMA gets no build call here.
     */
    private void addItemWithDate(String date, double open, double last,
            double high, double low, double volume) {
        chartCandleStickMA.addDayWithDate(date, open, last, high, low, volume);
        chartVolumeMA.addDayWithDate(date, open, last, volume);
        chartOBV.addDayWithDate(date, last, volume);
        chartMACD.addDayWithDate(date, last);
        chartStochasticSlow.addDayWithDate(date, last, high, low);
        chartStochasticFast.addDayWithDate(date, last, high, low);
        chartEstrangementRatio.addDayWithDate(date, last);
        chartRSI.addDayWithDate(date, last);

        // Build data
        chartCandleStickMA.build();
        chartOBV.build();
        chartMACD.build();
        chartStochasticSlow.build();
        chartStochasticFast.build();
        chartEstrangementRatio.build();
        chartRSI.build();
    }

    /*************************************************************************************/

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; a null view is ignored.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
        case R.id.btn_market_info_details_back:
            finish();
            break;
        case R.id.button_M_info_detail: {
            // Flips the flag, posts the button refresh, copies the flag into the candlestick
            // series and redraws only that series from its stored data, without a new request.
            showMA = !showMA;
            mHandler.sendEmptyMessage(SETUP_CHART_STATE);
            chartCandleStickMA.showMA = showMA;
            chartCandleStickMA.clearChartPoints();
            chartCandleStickMA.drawInContext();
            getStockChartView().invalidate();
        }
            break;
        case R.id.button_B_info_detail: {
            showBB = !showBB;
            mHandler.sendEmptyMessage(SETUP_CHART_STATE);
            chartCandleStickMA.showBB = showBB;
            chartCandleStickMA.clearChartPoints();
            chartCandleStickMA.drawInContext();
            getStockChartView().invalidate();
        }
            break;
        case R.id.button_toggle_info_detail: {
            // The dialog uses the parent activity as its context.
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setTitle("")
                    .setItems(togglesRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen indicator is stored and the whole chart is requested
                            // again for the current period, so the new area is drawn when the
                            // reply arrives rather than from data already held.
                            chartToggle = which;
                            buttonToggle.setText(togglesRes[chartToggle]);
                            loadChartDataFromServer();
                        }
                    });
            builder.show();
        }
            break;
        case R.id.button_period_info_detail: {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setTitle("")
                    .setItems(periodsRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The chosen period is stored and the matching packet is sent; the
                            // reply replaces all series data.
                            chartPeriod = which;
                            buttonPeriod.setText(periodsRes[chartPeriod]);
                            loadChartDataFromServer();
                        }
                    });
            builder.show();
        }
            break;
        case R.id.button_cycle_info_detail: {
            AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
            builder.setTitle("")
                    .setItems(cyclesRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the stored index and the label change; no request is sent.
                            chartCycle = which;
                            buttonCycle.setText(cyclesRes[chartCycle]);
                        }
                    });
            builder.show();
        }
            break;
        // Returning to the chart tab only swaps the layouts and button colours; the chart keeps
        // what it last drew.
        case R.id.market_info_details_btn_chart:
            mBtnChart.setBackgroundColor(getResources().getColor(
                    R.color.btn_press));
            mBtnDaily.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnWeekly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnMonthly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            setVisibleLayoutChart(true);
            setVisibleLayoutDaily(false);
            mTabSelected = BTN_CHART_SELECTED;
            mHandler.sendEmptyMessage(SETUP_CHART_STATE);
            break;
        case R.id.market_info_details_btn_daily:
            // Tapping the tab already shown returns early, so its rows are not cleared and
            // refilled; mTabSelected is set before handleLoad38002x because that method reads it.
            if (mTabSelected == BTN_DAILY_SELECTED)
                return;
            mTabSelected = BTN_DAILY_SELECTED;
            handleLoad38002x();
            mBtnChart.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnDaily.setBackgroundColor(getResources().getColor(
                    R.color.btn_press));
            mBtnWeekly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnMonthly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            break;
        case R.id.market_info_details_btn_weekly:
            // Same guard as the daily tab; the colours are set before the tab id here, but the tab
            // id is still set before handleLoad38002x reads it.
            if (mTabSelected == BTN_WEEKLY_SELECTED)
                return;
            mBtnChart.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnDaily.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnWeekly.setBackgroundColor(getResources().getColor(
                    R.color.btn_press));
            mBtnMonthly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mTabSelected = BTN_WEEKLY_SELECTED;
            handleLoad38002x();
            break;
        case R.id.market_info_details_btn_monthly:
            if (mTabSelected == BTN_MONTHLY_SELECTED)
                return;
            mBtnChart.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnDaily.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnWeekly.setBackgroundColor(getResources().getColor(
                    R.color.btn_ready));
            mBtnMonthly.setBackgroundColor(getResources().getColor(
                    R.color.btn_press));
            mTabSelected = BTN_MONTHLY_SELECTED;
            handleLoad38002x();
            break;
        default:
            break;
        }
    }

    /**
     * @Function: isLoadMoreDaily() - isLoadMoreWeekly() - isLoadMoreMonthly()
     * @Description: Check see load more is valid. If next = 1 -> load more
     */
    private boolean isLoadMoreDaily() {
        // More daily pages exist only when the last reply set next to 1 and left a non-empty
        // cursor.
        return (mNextDaily == 1 && !TextUtils
                .isEmpty(mStatusDaily));
    }

    private boolean isLoadMoreWeekly() {
        return (mNextWeekly == 1 && !TextUtils
                .isEmpty(mStatusWeekly));
    }

    private boolean isLoadMoreMonthly() {
        return (mNextMonthly == 1 && !TextUtils
                .isEmpty(mStatusMonthly));
    }

    /**
     * True only when the reply's service id belongs to the tab now shown; 20 with daily, 21 with
     * weekly, 22 with monthly.
     */
    private boolean isServiceOfSelectedTab(int serviceId) {
        return (serviceId == SERVICE_ID_DSO380020 && mTabSelected == BTN_DAILY_SELECTED)
                || (serviceId == SERVICE_ID_DSO380021 && mTabSelected == BTN_WEEKLY_SELECTED)
                || (serviceId == SERVICE_ID_DSO380022 && mTabSelected == BTN_MONTHLY_SELECTED);
    }

    /**
     * The chart tab never pages, so this gives false for it.
     */
    private boolean isLoadMoreData() {
        if (mTabSelected == BTN_DAILY_SELECTED) {
            return isLoadMoreDaily();
        } else if (mTabSelected == BTN_WEEKLY_SELECTED) {
            return isLoadMoreWeekly();
        } else if (mTabSelected == BTN_MONTHLY_SELECTED) {
            return isLoadMoreMonthly();
        }
        return false;
    }

    /**
     * Paging is driven by onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Fires when the last row is in view: with ten rows, first visible 4 and six visible, 4 +
        // 6 == 10. The guard is set before the request so later scroll events do not send the same
        // page again.
        if ((firstVisibleItem + visibleItemCount == totalItemCount)
                && isLoadMoreData() && !mIsLoadMore) {
            LogUtils.logDebug(TAG, "onscroll: load more: ");
            mIsLoadMore = true;
            loadDataFromServer();
        }

    }

    /**
     * @Function: showProgressContent() - hideProgressContent()
     * @Description: Show/hide Progress
     */
    private void showProgressContent() {
        // Sets the visibility only when it is not already visible.
        if (mProgressDialog != null
                && mProgressDialog.getVisibility() != View.VISIBLE) {
            mProgressDialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call before the progress bar is found, since a null field is skipped.
     */
    private void hideProgressContent() {
        if (mProgressDialog != null) {
            mProgressDialog.setVisibility(View.GONE);
        }
    }
}
