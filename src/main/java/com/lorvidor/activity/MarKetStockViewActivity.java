/*
 * Shows a menu of fifteen tappable rows and opens a matching detail screen for whichever row is
 * tapped. onCreate inflates the layout and calls initView, which looks up each row, registers this
 * activity as the one click listener for all of them, and caches the parent activity. onClick maps
 * the tapped view's id to a target activity class. It hands an explicit Intent for that class to
 * the parent's startChildActivity, keyed by the class's simple name. initView must run before any
 * click, because onClick relies on the cached parent.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.kis.mts.R;

/**
 * Create MarKetStockViewActivity menu list
 * 
 */
public class MarKetStockViewActivity extends LorviDorActivity implements
		View.OnClickListener {

	/**
	 * Set only at the end of initView by casting getParent(), so it is null until then. This
	 * screen must be hosted inside a TabGroupActivity, otherwise the cast throws
	 * ClassCastException.
	 */
	private TabGroupActivity tabGroupActivity;
	/**
	 * Each of these fifteen row fields is bound to one layout id in initView, and that same id
	 * must appear as a case in onClick for the row to open anything.
	 */
	private RelativeLayout mRlTopMover;
	private RelativeLayout mRlMostActive;
	private RelativeLayout mRlConsecutiveUpperLimit;
	private RelativeLayout mRlNewHighLow;
	private RelativeLayout mRlSuddenRiseFallInTradeVolume;
	private RelativeLayout mRlNewListedStock;
	private RelativeLayout mRlRightsInformation;
	private RelativeLayout mRlScheduleStockIncrease;
	private RelativeLayout mRlAdvertisementAnnouncement;
	private RelativeLayout mRlTurnoverRatioRank;
	private RelativeLayout mRlMarketPriceVsRiseFall;
	private RelativeLayout mRlForeignerBuySellStock;
	private RelativeLayout mRlPutThroughDealNotice;
	private RelativeLayout mRlTimeZoneETF;
	private RelativeLayout mRlDailyETF;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain all fifteen row ids used by initView; a missing one makes
		// findViewById return null and the matching setOnClickListener call throw a
		// NullPointerException.
		setContentView(R.layout.market_stock_view_controller);
		initView();
	}

	private void initView() {
		mRlTopMover = (RelativeLayout) findViewById(R.id.market_stock_rl_top_mover);
		mRlMostActive = (RelativeLayout) findViewById(R.id.market_stock_rl_most_active);
		mRlConsecutiveUpperLimit = (RelativeLayout) findViewById(R.id.market_stock_rl_consecutive_upper_limit);
		mRlNewHighLow = (RelativeLayout) findViewById(R.id.market_stock_rl_new_high_low);
		mRlSuddenRiseFallInTradeVolume = (RelativeLayout) findViewById(R.id.market_stock_rl_sudden_rise_fall_in_trade_volume);
		mRlNewListedStock = (RelativeLayout) findViewById(R.id.market_stock_rl_new_listed_stocks);
		mRlRightsInformation = (RelativeLayout) findViewById(R.id.market_stock_rl_rights_information);
		mRlScheduleStockIncrease = (RelativeLayout) findViewById(R.id.market_stock_rl_schedule_stock_increase);
		mRlAdvertisementAnnouncement = (RelativeLayout) findViewById(R.id.market_stock_rl_advertisement_announcement);
		// These three ids use an rl_ prefix instead of market_stock_rl_, and the cases in onClick
		// match them by the same names.
		mRlTurnoverRatioRank = (RelativeLayout) findViewById(R.id.rl_turnover_ratio_rank);
		mRlMarketPriceVsRiseFall = (RelativeLayout) findViewById(R.id.rl_market_price_vs_rise_fall);
		mRlForeignerBuySellStock = (RelativeLayout) findViewById(R.id.rl_foreigner_buy_sell_stock);
		mRlPutThroughDealNotice = (RelativeLayout) findViewById(R.id.market_stock_rl_put_through_deal_notice);
		mRlTimeZoneETF = (RelativeLayout) findViewById(R.id.market_stock_time_zone);
		mRlDailyETF = (RelativeLayout) findViewById(R.id.market_stock_daily_etf);

		// One listener serves every row, so the row that was tapped is told apart only by view id
		// inside onClick.
		mRlTopMover.setOnClickListener(this);
		mRlMostActive.setOnClickListener(this);
		mRlConsecutiveUpperLimit.setOnClickListener(this);
		mRlNewHighLow.setOnClickListener(this);
		mRlSuddenRiseFallInTradeVolume.setOnClickListener(this);
		mRlNewListedStock.setOnClickListener(this);
		mRlRightsInformation.setOnClickListener(this);
		mRlScheduleStockIncrease.setOnClickListener(this);
		mRlAdvertisementAnnouncement.setOnClickListener(this);
		mRlTurnoverRatioRank.setOnClickListener(this);
		mRlMarketPriceVsRiseFall.setOnClickListener(this);
		mRlForeignerBuySellStock.setOnClickListener(this);
		mRlPutThroughDealNotice.setOnClickListener(this);
		mRlTimeZoneETF.setOnClickListener(this);
		mRlDailyETF.setOnClickListener(this);

		// get the parent
		tabGroupActivity = (TabGroupActivity) getParent();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Declared once and assigned in each case, since every branch builds its own explicit
		// Intent.
		Intent intent;
		// For example, tapping the top mover row gives id market_stock_rl_top_mover. That builds
		// an Intent for MarketStockTopMoverActivity and passes the string
		// "MarketStockTopMoverActivity" as the child's identifier.
		switch (v.getId()) {
		case R.id.market_stock_rl_top_mover:
			// The application context is enough here because the Intent names its target class
			// directly; no extras or flags are added in any branch.
			intent = new Intent(getApplicationContext(),
					MarketStockTopMoverActivity.class);
			// Launching goes through the parent tab group rather than startActivity on this
			// activity, so the detail screen is started by the group under the given identifier.
			tabGroupActivity.startChildActivity(
					MarketStockTopMoverActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_most_active:
			intent = new Intent(getApplicationContext(),
					MarketStockMostActiveActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockMostActiveActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_consecutive_upper_limit:
			intent = new Intent(getApplicationContext(),
					MarketStockConsecutiveUpperLimitActivity.class);
			tabGroupActivity
					.startChildActivity(
							MarketStockConsecutiveUpperLimitActivity.class
									.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_new_high_low:
			intent = new Intent(getApplicationContext(),
					MarketStockNewHighLowActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockNewHighLowActivity.class.getSimpleName(),
					intent);
			break;
		case R.id.market_stock_rl_sudden_rise_fall_in_trade_volume:
			intent = new Intent(getApplicationContext(),
					MarketStockSuddenRiseFallActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockSuddenRiseFallActivity.class.getSimpleName(),
					intent);
			break;
		case R.id.market_stock_rl_new_listed_stocks:
			intent = new Intent(getApplicationContext(),
					MarketStockNewListedStockActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockNewListedStockActivity.class.getSimpleName(),
					intent);
			break;
		case R.id.market_stock_rl_rights_information:
			intent = new Intent(getApplicationContext(),
					MarketStockRightsInformationActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockRightsInformationActivity.class.getSimpleName(),
					intent);
			break;
		case R.id.market_stock_rl_schedule_stock_increase:
			intent = new Intent(getApplicationContext(),
					MarketStockScheduleStockIncreaseActivity.class);
			tabGroupActivity
					.startChildActivity(
							MarketStockScheduleStockIncreaseActivity.class
									.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_advertisement_announcement:
			intent = new Intent(getApplicationContext(),
					MarketStockAdvertisementAnnouncementActivity.class);
			tabGroupActivity
					.startChildActivity(
							MarketStockAdvertisementAnnouncementActivity.class
									.getSimpleName(), intent);
			break;
		// The three rows with rl_-prefixed ids are handled here and in the next two cases, in the
		// same way as the market_stock_ rows above.
		case R.id.rl_turnover_ratio_rank:
			intent = new Intent(getApplicationContext(),
					TurnoverRatioRankActivity.class);
			tabGroupActivity.startChildActivity(
					TurnoverRatioRankActivity.class.getSimpleName(), intent);
			break;
		case R.id.rl_market_price_vs_rise_fall:
			intent = new Intent(getApplicationContext(),
					MarketPriceVsRiseFallActivity.class);
			tabGroupActivity.startChildActivity(
					MarketPriceVsRiseFallActivity.class.getSimpleName(), intent);
			break;
		case R.id.rl_foreigner_buy_sell_stock:
			intent = new Intent(getApplicationContext(),
					ForeignerBuySellStockActivity.class);
			tabGroupActivity.startChildActivity(
					ForeignerBuySellStockActivity.class.getSimpleName(), intent);
			break;
		case R.id.market_stock_rl_put_through_deal_notice:
			intent = new Intent(getApplicationContext(),
					MarketStockPutThroughDealNoticeActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockPutThroughDealNoticeActivity.class.getSimpleName(), intent);
			break;
		// The time zone and daily ETF rows use ids without the rl_ part, matching the lookups at
		// the end of initView.
		case R.id.market_stock_time_zone:
			intent = new Intent(getApplicationContext(),
					MarketStockTimeZoneActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockTimeZoneActivity.class.getSimpleName(), intent);
			break;	
		case R.id.market_stock_daily_etf:
			intent = new Intent(getApplicationContext(),
					MarketStockDailyEtfActivity.class);
			tabGroupActivity.startChildActivity(
					MarketStockDailyEtfActivity.class.getSimpleName(), intent);
			break;	
		// Only the fifteen rows register this listener in the shown code, so this branch runs only
		// for a click from some other view given this listener. Such a click opens nothing.
		default:
			break;
		}
	}
}
