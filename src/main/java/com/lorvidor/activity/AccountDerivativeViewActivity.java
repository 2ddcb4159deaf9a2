/*
 * Shows one derivative account through a set of panels, of which setVisibleLayout makes one
 * visible and records its code in mTabSelected. refresh reads that code, drops the panel's cached
 * reply and adapter, and sends its first-page request. recivePacket stores each known reply by
 * class and passes it to a process method, which creates the list adapter or appends to it.
 * onScroll asks for the next page when a list reaches its end, the last reply has next == 1 and a
 * reply has re-armed mIsLoadMore. Date pickers write from/to strings that several requests read,
 * and the summary panel chains two requests through totalvalue.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountViewBalanceAdapter;
import com.lorvidor.Adapter.AccountViewDerivativeClosedTradesHisAdapter;
import com.lorvidor.Adapter.AccountViewDerivativeOrderHistoryAdapter;
import com.lorvidor.Adapter.AccountViewDerivativePositionAdapter;
import com.lorvidor.Adapter.AccountViewDerivativeSettlementHisAdapter;
import com.lorvidor.Adapter.AccountViewDerivativeUnmatchHistoryAdapter;
import com.lorvidor.Adapter.AccountViewRightsAdapter;
import com.lorvidor.Adapter.AccountViewStockBalanceAdapter;
import com.lorvidor.Adapter.DerivativeAccountViewProfitAndLossAdapter;
import com.lorvidor.Adapter.DerivativeAccountViewTradeHistoryAdapter;
import com.lorvidor.Adapter.DerivativesMarginCallAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.CustomView.AutofitTextView;
import com.lorvidor.Protocol.Core.JPacket;
import com.lorvidor.Protocol.DSO.DSO601030_RECV;
import com.lorvidor.Protocol.DSO.DSO620010_RECV;
import com.lorvidor.Protocol.DSO.DSO620010_SEND;
import com.lorvidor.Protocol.DSO.DSO660011_LIST;
import com.lorvidor.Protocol.DSO.DSO660011_RECV;
import com.lorvidor.Protocol.DSO.DSO660011_SEND;
import com.lorvidor.Protocol.DSO.DSO660020_LIST;
import com.lorvidor.Protocol.DSO.DSO660020_RECV;
import com.lorvidor.Protocol.DSO.DSO660020_SEND;
import com.lorvidor.Protocol.DSO.DSO660021_RECV;
import com.lorvidor.Protocol.DSO.DSO660021_SEND;
import com.lorvidor.Protocol.DSO.DSO660031_LIST;
import com.lorvidor.Protocol.DSO.DSO660031_RECV;
import com.lorvidor.Protocol.DSO.DSO660031_SEND;
import com.lorvidor.Protocol.DSO.DSO660050_RECV;
import com.lorvidor.Protocol.DSO.DSO660050_SEND;
import com.lorvidor.Protocol.DSO.DSO660052_RECV;
import com.lorvidor.Protocol.DSO.DSO660052_SEND;
import com.lorvidor.Protocol.DSO.DSO660053_RECV;
import com.lorvidor.Protocol.DSO.DSO660053_SEND;
import com.lorvidor.Protocol.DSO.DSO660054_RECV;
import com.lorvidor.Protocol.DSO.DSO660054_SEND;
import com.lorvidor.Protocol.DSO.DSO660073_RECV;
import com.lorvidor.Protocol.DSO.DSO660073_SEND;
import com.lorvidor.Protocol.DSO.DSO660076_RECV;
import com.lorvidor.Protocol.DSO.DSO660076_SEND;
import com.lorvidor.Protocol.DSO.DSO660077_RECV;
import com.lorvidor.Protocol.DSO.DSO660077_SEND;
import com.lorvidor.Util.AccountDerivative;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own click and scroll listener. onClick routes every button and date label by
 * view id, and the single onScroll serves every list registered below, choosing the request from
 * mTabSelected rather than from the scrolled view. Its onItemClick has an empty body; the lists
 * that react to taps register their own anonymous listeners in initView.
 */
public class AccountDerivativeViewActivity extends LorviDorActivity  implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener {
    /**
     * Dialog kinds handed to showDialog. Its item listener compares the kind against these to
     * decide whether a tap updates mType1 with mTvOrderHistoryType1, mType2 with
     * mTvOrderHistoryType2, or mType3 with mTvOrderHistoryType3.
     */
    private final static int TYPE_1_TYPE = 1;
    private final static int TYPE_2_TYPE = 2;
    private final static int TYPE_3_TYPE = 3;
    private final static int ACCOUNT_TYPE = 0;

    /**
     * Set to this in onCreate. The choice dialogs, string lookups and adapters use it, and
     * showDialogType1 to 3 return early while it is null.
     */
    private Context mContext;
    /**
     * Created lazily by showProgressDialog and reused afterwards; dismissProgressDialog acts only
     * when it exists and is showing.
     */
    private Dialog mProgress;
    /**
     * Parent tab host, read in initView. It is the context for the choice and date dialogs, which
     * are skipped while it is null.
     */
    private TabGroupActivity mTabGroupActivity;

    /**
     * Code of the visible panel: 0 profit and loss, 1 margin call, 2 order history, 4 summary, 6
     * trade history, 7 unmatch history, 8 closed trades, 9 risk ratio, 10 settlement, 11 position.
     * It starts from the intent extra, or -1 when the extra is absent, and setVisibleLayout
     * overwrites it. refresh and onScroll both branch on it, so it must be set before either runs.
     */
    private int mTabSelected = -1;
    /**
     * Page size passed to the margin call, order history, unmatch history, closed trades and risk
     * ratio requests. initView lowers it to 10 before onCreate's first refresh, so 19 is only the
     * value before that. The profit and loss and trade history requests pass 19 directly, and
     * settlement and position pass 20.
     */
    private int mIReadCount = 19;

    private TextView mTvTitle;
    /**
     * Selects tab code 1. refresh answers that code with the margin call request DSO660052_SEND,
     * and onScroll pages it the same way.
     */
    private Button mBtnStockBalance;
    private Button mBtnOrderHistory;
    private Button mBtnUnmatchHistory;
    private Button mBtnAccountSummary;
    private LinearLayout mLlStockBalance;
    private LinearLayout mLlOrderHistory;
    private LinearLayout mLlUnmatchHistory;
    /**
     * Panel containers toggled by setVisibleLayout; a null container is skipped there rather than
     * failing.
     */
    private LinearLayout mLlsummary, mLlClosedTradeHis, mLlRiskRatio;
    private Button mBtnDerivativeProfitAndLoss;
    private Button mBtnDerivativeTradeHistory;
    private LinearLayout mLlDerivativeProfitAndLoss;
    private LinearLayout mLlDerivativeTradeHistory;
    /**
     * Shows the current account's menu text. Tapping it opens the account chooser, and a new
     * choice refreshes the visible panel.
     */
    private TextView mTvAccountDerivative;

    private ArrayList<DSO660031_LIST> mDso660031ProfitAndLossList;
    /**
     * Totals for the profit and loss panel, filled by processDSO660031_RECV from the reply's sums
     * after each is cast to a long.
     */
    private AutofitTextView mTvLirealized_pl, mTvLiunrealized_pl, mTvLifee, mTvLitax, mTvLinetpl;
    // Profit and Loss.
    private ListView mLvDerivativeProfitAndLoss;
    private ScrollView mSvProfitAndLoss;

    private AccountViewBalanceAdapter mBalanceAdapter;
    /**
     * Each list adapter is created from the first reply after a refresh, and later pages are
     * appended to it. refresh sets the visible panel's adapter to null, so the next reply starts a
     * new list instead of extending the old one.
     */
    private DerivativeAccountViewProfitAndLossAdapter mProfitAndLossAdapter;
    private AccountViewStockBalanceAdapter mStockBalanceAdapter;

    private AccountViewDerivativeOrderHistoryAdapter mOrderHistoryAdapter;
    private AccountViewDerivativeUnmatchHistoryAdapter mUnmatchHistoryAdapter;
    private DerivativeAccountViewTradeHistoryAdapter mTradeHistoryAdapter;

    private AccountViewRightsAdapter mRightsAdapter;
    /**
     * Latest reply for each request. Besides feeding its process method, each paged reply is the
     * cursor for the next page: its next flag, next key and count are copied into the following
     * request. refresh clears the field, so the request after it starts from page one.
     */
    private DSO601030_RECV mDso601030_RECV;
    private DSO660031_RECV mDso660031_RECV;
    private DSO660050_RECV mDso660050_RECV;
    private DSO660053_RECV mDso660053_RECV;
    private DSO660020_RECV mDso660020_RECV;
    private DSO660073_RECV mDso660073_RECV;
    private DSO660076_RECV mDso660076_RECV;
    private DSO660054_RECV mDso660054_RECV;
    private DSO660011_RECV mDso660011_RECV;
    private DSO660077_RECV mDso660077_RECV;
    private DSO660021_RECV mDso660021_RECV;

    private DSO660052_RECV mDso660052_RECV;
    /**
     * Margin call list; its adapter is built from DSO660052_RECV pages.
     */
    private ListView mLvMarginCall;
    private DerivativesMarginCallAdapter mMarginCallAdapter;

    private DSO620010_RECV mDso620010_RECV;
    /**
     * Request-format dates shared by the margin call, closed trades and settlement requests; order
     * history also uses mToDate on its own. mDateSetListener and the three reset methods write
     * them, so picking a date in one of those panels changes the range of the others.
     */
    private String mFromDate, mToDate;
    /**
     * Range used only by the profit and loss request; its own picker listener writes it.
     */
    private String mProfitLossFromDate, mProfitLossToDate;
    /**
     * Range used only by the trade history request; its own picker listener writes it.
     */
    private String mTradeHistoryFromDate, mTradeHistoryToDate;

    private TextView mTvOrderHistoryType1;
    private TextView mTvOrderHistoryType2;
    private TextView mTvOrderHistoryType3;
    /**
     * Margin call date labels. They show the shared mFromDate and mToDate through
     * mDateSetListener.
     */
    private TextView mTvMarginCallFromDate, mTvMarginCallToDate, mTvMarginCallCount;
    private TextView mTvOrderHistoryCount, mTvUnrealpl;
    private TextView mTvUnmatchHistoryCount;
    private TextView mTvOrderHistoryFromDate;
    private TextView mTvOrderHistoryToDate;

    /**
     * Selected index in each order history filter dialog, starting at 0, the first entry of the
     * list shown. showDialog compares a tap with it and refreshes only when the index changes.
     */
    private int mType1;
    private int mType2;
    private int mType3;

    private ListView mLvStockBalance;
    private ListView mLvOrderHistory;
    private ListView mLvRights;
    private ListView mLvUnmatchHistory;

    /**
     * Date objects that seed the shared picker. Each is replaced together with its string in
     * mFromDate or mToDate.
     */
    private Date mDateOfFromDate;
    private Date mDateOfToDate;

    /**
     * Set by onClick just before a picker opens, to tell the matching listener whether the pick
     * edits the start or the end of its range. Each of the three pickers has its own flag.
     */
    private boolean mIsFromDate = false;
    private boolean mIsFromDateProfitLoss = false;
    private boolean mIsFromDateTradeHistory = false;
    /**
     * Trade history picker callback. Calendar.set keeps the current time of day and takes the
     * zero-based month the picker reports, so no adjustment is needed. date is the request form
     * and mdate the display form. Choosing the day already stored returns before anything changes,
     * so no request goes out.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerTradeHistory = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            String date = Utils.getDateCurrent(c.getTime());
            String mdate = Utils.toYYYMMDD(c.getTime());

            // For example, with the start already on today, picking today returns at the equality
            // check. Picking yesterday stores it, updates the start label and refreshes.
            if (mIsFromDateTradeHistory) {
                // An empty request string skips the comparison and the storage, yet the label
                // update and refresh below still run.
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mTradeHistoryFromDate, date)) {
                        mTradeHistoryFromDate = date;
                        mDateTradeHistoryOfFromDate = c.getTime();
                    } else {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mdate) && txtTradeHistoryOfFromDate != null) {
                    txtTradeHistoryOfFromDate.setText(mdate);
                }
            } else {
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mTradeHistoryToDate, date)) {
                        mTradeHistoryToDate = date;
                        mDateTradeHistoryOfToDate = c.getTime();
                    } else {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mdate) && txtTradeHistoryOfToDate != null) {
                    txtTradeHistoryOfToDate.setText(mdate);
                }
            }

            // refresh sends for whichever panel mTabSelected names, starting from page one, since
            // it clears the cached reply first.
            refresh();

        }
    };

    /**
     * Profit and loss picker callback with the same steps as the trade history one. It writes
     * mProfitLossFromDate or mProfitLossToDate and their labels.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListenerProfitLoss = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            String date = Utils.getDateCurrent(c.getTime());
            String mdate = Utils.toYYYMMDD(c.getTime());

            if (mIsFromDateProfitLoss) {
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mProfitLossFromDate, date)) {
                        mProfitLossFromDate = date;
                        mDateProfitLossOfFromDate = c.getTime();
                    } else {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mdate) && txtProfitLossOfFromDate != null) {
                    txtProfitLossOfFromDate.setText(mdate);
                }
            } else {
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mProfitLossToDate, date)) {
                        mProfitLossToDate = date;
                        mDateProfitLossOfToDate = c.getTime();
                    } else {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mdate) && txtProfitLossOfToDate != null) {
                    txtProfitLossOfToDate.setText(mdate);
                }
            }

            refresh();

        }
    };

    /**
     * Shared picker callback behind the closed trades, settlement, margin call and order history
     * date labels. Because those panels share mFromDate and mToDate, a pick is mirrored into every
     * one of their labels that exists.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            String date = Utils.getDateCurrent(c.getTime());
            String mdate = Utils.toYYYMMDD(c.getTime());

            if (mIsFromDate) {
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mFromDate, date)) {
                        mFromDate = date;
                        mDateOfFromDate = c.getTime();
                    } else {
                        return;
                    }
                }

                if (!TextUtils.isEmpty(mdate)) {
                    // The start date updates the closed trades, settlement and margin call labels.
                    // Order history shows only an end date, which the other branch handles.
                    if (mTvClosedTradesHistoryFromDate != null) {
                        mTvClosedTradesHistoryFromDate.setText(mdate);
                    }

                    if (mTvSettlementHistoryFromDate != null) {
                        mTvSettlementHistoryFromDate.setText(mdate);
                    }
                    if (mTvMarginCallFromDate != null) {
                        mTvMarginCallFromDate.setText(mdate);
                    }
                }
            } else {
                if (!TextUtils.isEmpty(date)) {
                    if (!TextUtils.equals(mToDate, date)) {
                        mToDate = date;
                        mDateOfToDate = c.getTime();
                    } else {
                        return;
                    }
                }

                // The end date updates all four panels' labels, order history included.
                if (!TextUtils.isEmpty(mdate)) {
                    if (mTvOrderHistoryToDate != null) {
                        mTvOrderHistoryToDate.setText(mdate);
                    }
                    if (mTvClosedTradesHistoryToDate != null) {
                        mTvClosedTradesHistoryToDate.setText(mdate);
                    }

                    if (mTvSettlementHistoryToDate != null) {
                        mTvSettlementHistoryToDate.setText(mdate);
                    }
                    if (mTvMarginCallToDate != null) {
                        mTvMarginCallToDate.setText(mdate);
                    }
                }
            }

            refresh();

        }
    };

    /**
     * Guard against repeated next-page requests. onScroll clears it as soon as it reacts to
     * reaching the end, and recivePacket sets it after any reply. It starts false, so nothing
     * pages before the first reply arrives.
     */
    private boolean mIsLoadMore = false;
    /**
     * Picker seeds for the profit and loss and trade history ranges, kept in step with their
     * string forms by the matching listeners.
     */
    private Date mDateProfitLossOfFromDate;
    private Date mDateProfitLossOfToDate;
    private Date mDateTradeHistoryOfFromDate;
    private Date mDateTradeHistoryOfToDate;
    /**
     * Date labels for those two ranges; initView makes them clickable so they open their pickers.
     */
    private TextView txtProfitLossOfFromDate, txtProfitLossOfToDate;
    private TextView txtTradeHistoryOfFromDate, txtTradeHistoryOfToDate;

    private ScrollView mSvTradeHistory;

    /**
     * Row count labels for profit and loss and trade history, showing the reply's listcnt.
     */
    private TextView txtCountListProfitLoss, txtCountListTradeHistory;

    private ListView mLvDerivativeTradeHistory;
    private TextView mTvThbuy_quatity, mTvThsell_quatity, mTvThtotal_quatity, mTvThtotal_fee,
            mTvThtotal_tax;

    /**
     * Evaluated profit and estimated deposit labels; processDSO601031_RECV writes them only when
     * they are non-null.
     */
    private TextView mTvEstimatedDepositStock, mTvTotalEvaluatedProfit;

    private int mMarketType;
    /**
     * mBtnSearch is the closed trades search button. Like the settlement search, it only refreshes
     * the current panel.
     */
    private Button mBtnSearch, mBtnClosedTradesHis;

    // Fragment closed trades history
    private TextView mTvClosedTradesHistoryFromDate,
            mTvClosedTradesHistoryToDate, mTvClosedTradesHistoryCount;
    private ListView mLvClosedTradesHistory;
    private AccountViewDerivativeClosedTradesHisAdapter mClosedTradesHisAdapter;

    // Risk Ratio Group
    private TextView mTvIm, mTvVm, mTvSm, mTvImd, mTvMarginReqRiskRatio, mTvAcv,
            mTvMarginUtil, mTvMarginLevel, mTvPosition;
    private Button mBtnRiskRatio, mBtnPosition;

    // Fragment Settlement History

    private Button mBtnSettlementHis, mBtnSearchSettlementHis;
    private LinearLayout mLlSettlementHis;
    private TextView mTvSettlementHisCount, mTvSettlementHistoryFromDate,
            mTvSettlementHistoryToDate;
    private ListView mLvSettlementHis;

    private AccountViewDerivativeSettlementHisAdapter mSettlementHisAdapter;

    // Fragment LL_account_view_ll_position
    private ListView mLvPositiont;
    private AccountViewDerivativePositionAdapter mPositionAdapter;
    private TextView mTvPositionCount;
    private LinearLayout mLlPosition;

    // Summary
    private LinearLayout mLlRights;
    /**
     * Summary labels, filled by processDSO660073_RECV with Utils.formatPrice.
     */
    private TextView mTvPrebal;

    private TextView mTvAvailfundfororder;
    private TextView mTvInoutcash, mTvMarginreq;
    private TextView mTvTbal;

    private TextView mTvReqcashamt;
    private TextView mTvCollbal;
    private TextView mTvReqcaaamt;
    private TextView mTvAssetcollbal, mTvRealpl, mTvFee;
    private TextView mTvMarginrequm, mTvAvailfundforwith, mTvAvailcaa;
    private TextView mTvMargindef;
    private TextView mTvAssignedcollbal;
    /**
     * Partial total computed by processDSO660073_RECV from the summary reply and read by
     * processDSO660076_RECV, which adds cash and value to it. The second request is sent only
     * after the first reply is processed, so the value is current when it is read. It stays 0
     * until the first summary reply.
     */
    private long totalvalue = 0;

    /**
     * Labels for the second summary reply, DSO660076, filled with values cast to long.
     */
    private TextView mTvavailcash, mTvtotcash, mTvavailqty, mTvtotqty, mTvvalstock, mTvtotval,
            mTvNav;

    /**
     * Selects a panel from ten flags. The first true flag, checked in the order profitAndLoss,
     * tradeHistory, stockBalance, orderHistory, unmatchHistory, summary, closedTradesHis,
     * riskRatio, settlementHis, position, sets mTabSelected and paints that button btn_press and
     * the rest btn_ready. This check order differs from the parameter order, where unmatchHistory
     * comes last. If no flag is true, mTabSelected keeps its value and every panel is hidden.
     */
    private void setVisibleLayout(boolean profitAndLoss, boolean tradeHistory, boolean stockBalance,
                                  boolean orderHistory, boolean summary, boolean closedTradesHis, boolean riskRatio,
                                  boolean settlementHis, boolean position, boolean unmatchHistory) {

        // Each branch recolors all ten buttons, so the previous highlight is cleared without
        // tracking which button it was.
        if (profitAndLoss) {
            mTabSelected = 0;
            if (mBtnDerivativeProfitAndLoss != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }

        } else if (tradeHistory) {
            mTabSelected = 6;
            if (mBtnDerivativeTradeHistory != null) {
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }
        } else if (stockBalance) {
            mTabSelected = 1;
            if (mBtnStockBalance != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }
        } else if (orderHistory) {
            mTabSelected = 2;
            if (mBtnOrderHistory != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }
        } else if (unmatchHistory) {
            mTabSelected = 7;
            if (mBtnUnmatchHistory != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }
        } else if (summary) {
            mTabSelected = 4;
            if (mBtnAccountSummary != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }
        } else if (closedTradesHis) {
            mTabSelected = 8;
            if (mBtnClosedTradesHis != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));

            }

        } else if (riskRatio) {
            mTabSelected = 9;
            if (mBtnRiskRatio != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));
            }

        } else if (settlementHis) {
            mTabSelected = 10;
            if (mBtnSettlementHis != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_press));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_ready));

            }

        } else if (position) {
            mTabSelected = 11;
            if (mBtnSettlementHis != null) {
                mBtnDerivativeProfitAndLoss.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnDerivativeTradeHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnUnmatchHistory.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnAccountSummary.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnClosedTradesHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnRiskRatio.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnSettlementHis.setBackgroundColor(getResources().getColor(R.color.btn_ready));
                mBtnPosition.setBackgroundColor(getResources().getColor(R.color.btn_press));

            }

        }

        // Visibility is set from each flag independently of the chain above. One true flag shows
        // one panel; two true flags would show two panels but select only the first in check
        // order.
        if (mLlDerivativeProfitAndLoss != null) {
            if (profitAndLoss) {
                mLlDerivativeProfitAndLoss.setVisibility(View.VISIBLE);
            } else {
                mLlDerivativeProfitAndLoss.setVisibility(View.GONE);
            }
        }
        if (mLlDerivativeTradeHistory != null) {
            if (tradeHistory) {
                mLlDerivativeTradeHistory.setVisibility(View.VISIBLE);
            } else {
                mLlDerivativeTradeHistory.setVisibility(View.GONE);
            }
        }
        if (mLlStockBalance != null) {
            if (stockBalance) {
                mLlStockBalance.setVisibility(View.VISIBLE);
            } else {
                mLlStockBalance.setVisibility(View.GONE);
            }
        }
        if (mLlOrderHistory != null) {
            if (orderHistory) {
                mLlOrderHistory.setVisibility(View.VISIBLE);
            } else {
                mLlOrderHistory.setVisibility(View.GONE);
            }
        }

        if (mLlUnmatchHistory != null) {
            if (unmatchHistory) {
                mLlUnmatchHistory.setVisibility(View.VISIBLE);
            } else {
                mLlUnmatchHistory.setVisibility(View.GONE);
            }
        }

        if (mLlsummary != null) {
            if (summary) {
                mLlsummary.setVisibility(View.VISIBLE);
            } else {
                mLlsummary.setVisibility(View.GONE);
            }
        }

        if (mLlClosedTradeHis != null) {
            if (closedTradesHis) {
                mLlClosedTradeHis.setVisibility(View.VISIBLE);
            } else {
                mLlClosedTradeHis.setVisibility(View.GONE);
            }

        }
        if (mLlRiskRatio != null) {
            if (riskRatio) {
                mLlRiskRatio.setVisibility(View.VISIBLE);
            } else {
                mLlRiskRatio.setVisibility(View.GONE);
            }

        }

        if (mLlSettlementHis != null) {
            if (settlementHis) {
                mLlSettlementHis.setVisibility(View.VISIBLE);
            } else {
                mLlSettlementHis.setVisibility(View.GONE);
            }
        }

        if (mLlPosition != null) {
            if (position) {
                mLlPosition.setVisibility(View.VISIBLE);
            } else {
                mLlPosition.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restarts the visible panel's data. For paged panels it nulls the cached reply, so the send
     * method builds a first-page request with no next key, and nulls the adapter, so the process
     * method builds a new adapter instead of appending. Summary and risk ratio write their values
     * straight into text views, so they just resend. A code with no branch sends nothing.
     */
    private void refresh() {
        if (mTabSelected == 0) {
            // profit and loss
            mDso660031_RECV = null;
            mProfitAndLossAdapter = null;
            if (mProfitAndLossAdapter != null) {
                mProfitAndLossAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660031_SEND();

        } else if (mTabSelected == 6) {
            // trade history
            Log.d("Goto", "Go to trade select");
            mDso660050_RECV = null;
            mTradeHistoryAdapter = null;
            if (mTradeHistoryAdapter != null) {
                mTradeHistoryAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660050_SEND();

        } else if (mTabSelected == 1) {
            // Margin call
            mDso660052_RECV = null;
            mMarginCallAdapter = null;

            if (mMarginCallAdapter != null) {
                mMarginCallAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660052_SEND();

        } else if (mTabSelected == 2) {
            // Order History
            mOrderHistoryAdapter = null;
            mDso660053_RECV = null;
            if (mOrderHistoryAdapter != null) {
                mOrderHistoryAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660053_SEND();
        } else if (mTabSelected == 7) {
            // Unmatch History
            mUnmatchHistoryAdapter = null;
            mDso660020_RECV = null;
            if (mUnmatchHistoryAdapter != null) {
                mUnmatchHistoryAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660020_SEND();
        } else if (mTabSelected == 4) {
            // Summary: DSO660073_RECV is answered with a DSO660076_SEND
            sendPacketDSO660073_SEND();
        } else if (mTabSelected == 5) {
            mRightsAdapter = null;
            mDso620010_RECV = null;

            if (mRightsAdapter != null) {
                mRightsAdapter.notifyDataSetChanged();
            }
            sendPacketDSO620010_SEND();
        } else if (mTabSelected == 8) {
            Log.d("Goto", "Go to close trade select");
            // Close trades history
            mClosedTradesHisAdapter = null;
            mDso660054_RECV = null;

            if (mClosedTradesHisAdapter != null) {
                mClosedTradesHisAdapter.notifyDataSetChanged();
            }

            sendPacketDSO660054_SEND();
        } // Risk ratio
        else if (mTabSelected == 9) {
            // Risk ratio keeps its cached reply, and processDSO660011_RECV overwrites its labels
            // rather than appending rows.
            sendPacketDSO660011_SEND();
        } // Settlement History
        else if (mTabSelected == 10) {
            mSettlementHisAdapter = null;
            mDso660077_RECV = null;
            if (mSettlementHisAdapter != null) {
                mSettlementHisAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660077_SEND();
        } else if (mTabSelected == 11) {
            // Position
            mPositionAdapter = null;
            mDso660021_RECV = null;
            if (mPositionAdapter != null) {
                mPositionAdapter.notifyDataSetChanged();
            }
            sendPacketDSO660021_SEND();
        }

    }

    /**
     * Requests a profit and loss page; nothing is sent without an account. Product, branch, agency
     * and employee codes go out empty, and the page size is fixed at 19. When the cached reply
     * says more rows remain (next == 1), function id 1, its next key and its list count are added
     * so the server continues after the rows already shown. After refresh the cache is null, and
     * those fields stay as constructed.
     */
    private void sendPacketDSO660031_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        DSO660031_SEND dso660031_SEND = new DSO660031_SEND();

        dso660031_SEND.setFromDate(mProfitLossFromDate);
        dso660031_SEND.setToDate(mProfitLossToDate);
        dso660031_SEND.setAccount(AccountDerivative.getAccountNo());
        dso660031_SEND.setPassword(AccountDerivative.getPass());
        dso660031_SEND.setProductCode("");
        dso660031_SEND.setBranchCode("");
        dso660031_SEND.setAgencyCode("");
        dso660031_SEND.setEmployeeId("");

        dso660031_SEND.setIreadCount(19);

        // For example, a first reply with next 1 and listcnt 19 makes the scroll-triggered request
        // carry function id 1, that reply's nextKey and 19. A reply with next 0 would leave the
        // request as a first page, but onScroll does not send one in that case.
        if (mDso660031_RECV != null) {
            if (mDso660031_RECV.next == 1) {
                dso660031_SEND.setFunctionId(1);
                dso660031_SEND.setNextKey(mDso660031_RECV.nextKey);
                dso660031_SEND.setListCnt(mDso660031_RECV.listcnt);
            }
        }
        sendMessage(dso660031_SEND);
    }

    /**
     * Trade history page request over mTradeHistoryFromDate and mTradeHistoryToDate, with page
     * size 19. It continues from the cached reply the same way as the profit and loss request.
     */
    private void sendPacketDSO660050_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        DSO660050_SEND dso660050_SEND = new DSO660050_SEND();
        dso660050_SEND.setFromDate(mTradeHistoryFromDate);
        dso660050_SEND.setToDate(mTradeHistoryToDate);
        dso660050_SEND.setAccount(AccountDerivative.getAccountNo());
        dso660050_SEND.setPassword(AccountDerivative.getPass());
        dso660050_SEND.setIreadCount(19);
        if (mDso660050_RECV != null) {
            if (mDso660050_RECV.next == 1) {
                dso660050_SEND.setFunctionId(1);
                dso660050_SEND.setNextKey(mDso660050_RECV.nextKey);
                dso660050_SEND.setListCnt(mDso660050_RECV.listcnt);
            }
        }
        sendMessage(dso660050_SEND);
    }

    /**
     * Margin call page request over the shared mFromDate and mToDate, with the query type set to a
     * single space. This reply exposes its flag through getNext() and its cursor as nextkey and
     * count, which differ from the other replies' field names.
     */
    private void sendPacketDSO660052_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        DSO660052_SEND dso660052_SEND = new DSO660052_SEND();
        dso660052_SEND.setFromdate(mFromDate);
        dso660052_SEND.setTodate(mToDate);
        dso660052_SEND.setAccount(AccountDerivative.getAccountNo());
        dso660052_SEND.setPassword(AccountDerivative.getPass());
        dso660052_SEND.setQrytp(" ");
        dso660052_SEND.setIreadcount(mIReadCount);

        if (mDso660052_RECV != null) {
            if (mDso660052_RECV.getNext() == 1) {
                dso660052_SEND.setFunctionId(1);
                dso660052_SEND.setNextKey(mDso660052_RECV.nextkey);
                dso660052_SEND.setListCnt(mDso660052_RECV.count);
            }
        }
        sendMessage(dso660052_SEND);
    }

    /**
     * Summary request with account and password only and no paging; its reply triggers
     * DSO660076_SEND.
     */
    private void sendPacketDSO660073_SEND() {

        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        DSO660073_SEND sendData = new DSO660073_SEND();
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setPassword(AccountDerivative.getPass());
        sendMessage(sendData);
    }

    /**
     * Byte-level receive path. The first three characters of the name from Utils.getNamePacket are
     * dropped and the rest is parsed as an integer; only 660073 is handled, by decoding a fresh
     * reply and running the same summary processing as the JPacket path. An empty name is ignored.
     * A shorter name makes substring throw StringIndexOutOfBoundsException, and a non-numeric
     * remainder makes parseInt throw NumberFormatException.
     */
    private void recivePacket(byte[] data) {
        String packetName = Utils.getNamePacket(data, null, "");
        if (!packetName.isEmpty()) {
            if (Integer.parseInt(packetName.substring(3)) == 660073) {
                mDso660073_RECV = new DSO660073_RECV();
                mDso660073_RECV.decoding(data);
                processDSO660073_RECV();
            }
        }
    }

    /**
     * Second summary request, account and password only, sent at the end of processDSO660073_RECV.
     * Its reply completes the net value together with totalvalue.
     */
    private void sendPacketDSO660076_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        DSO660076_SEND sendData = new DSO660076_SEND();
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setPassword(AccountDerivative.getPass());
        sendMessage(sendData);
    }

    /**
     * Order history page request. Only the end date mToDate is sent, as the single date, with page
     * size mIReadCount. Paging follows the cached reply's next flag, nextKey and listcnt.
     */
    private void sendPacketDSO660053_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        DSO660053_SEND dso660053_SEND = new DSO660053_SEND();
        dso660053_SEND.setAccount(AccountDerivative.getAccountNo());
        dso660053_SEND.setPasswd(AccountDerivative.getPass());
        dso660053_SEND.setDate(mToDate);
        dso660053_SEND.setIreadcount(mIReadCount);

        if (mDso660053_RECV != null) {
            if (mDso660053_RECV.next == 1) {
                dso660053_SEND.setFunctionId(1);
                dso660053_SEND.setNextKey(mDso660053_RECV.nextKey);
                dso660053_SEND.setListCnt(mDso660053_RECV.listcnt);
            }
        }
        sendMessage(dso660053_SEND);
    }

    /**
     * Unmatch history page request with an empty group name and no dates. It continues from the
     * cached reply when next == 1, but onScroll has no branch for this panel, so only refresh
     * sends it.
     */
    private void sendPacketDSO660020_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        DSO660020_SEND dso660020_SEND = new DSO660020_SEND();
        dso660020_SEND.setAccount(AccountDerivative.getAccountNo());
        dso660020_SEND.setPasswd(AccountDerivative.getPass());
        dso660020_SEND.setIntergroupnm("");
        dso660020_SEND.setIreadcount(mIReadCount);
        if (mDso660020_RECV != null) {
            if (mDso660020_RECV.next == 1) {
                dso660020_SEND.setFunctionId(1);
                dso660020_SEND.setNextKey(mDso660020_RECV.nextKey);
                dso660020_SEND.setListCnt(mDso660020_RECV.listcnt);
            }
        }
        sendMessage(dso660020_SEND);
    }

    /**
     * Request for code 5, identified by account and sub number rather than by password.
     */
    private void sendPacketDSO620010_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        DSO620010_SEND sendData = new DSO620010_SEND();
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setSubno(AccountDerivative.getSubNo());
        sendMessage(sendData);
    }

    /**
     * Closed trades page request over the shared dates, paged from the cached reply's next flag,
     * nextKey and listcnt.
     */
    private void sendPacketDSO660054_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }

        Log.d("Goto", "Go to sendPacketDSO660054_SEND");
        DSO660054_SEND sendData = new DSO660054_SEND();
        sendData.setFromDate(mFromDate);
        sendData.setToDate(mToDate);
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setPassword(AccountDerivative.getPass());
        sendData.setIreadCount(mIReadCount);
        if (mDso660054_RECV != null) {
            if (mDso660054_RECV.next == 1) {
                sendData.setFunctionId(1);
                sendData.setNextKey(mDso660054_RECV.nextKey);
                sendData.setListCnt(mDso660054_RECV.listcnt);
            }
        }
        sendMessage(sendData);
    }

    /**
     * Risk ratio request. The margin level field is sent as the literal string "9", and branch,
     * agency and employee are sent empty. The first log line runs before the account check, so it
     * appears even when nothing is sent.
     */
    private void sendPacketDSO660011_SEND() {
        // Risk Ratio
        Log.d("660011_SEND", "sendPacketDSO660011_SEND");
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        DSO660011_SEND sendData = new DSO660011_SEND();
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setPassword(AccountDerivative.getPass());
        sendData.setBranchCode("");
        sendData.setAgencyCode("");
        sendData.setEmployeeId("");
        sendData.setMrgnlv("9");

        sendData.setIreadCount(mIReadCount);

        if (mDso660011_RECV != null) {
            if (mDso660011_RECV.next == 1) {
                Log.d("660011_SEND", "1");
                sendData.setFunctionId(1);
                sendData.setNextKey(mDso660011_RECV.nextKey);
                sendData.setListCnt(mDso660011_RECV.listcnt);
            }
        }

        Log.d("660011_SEND", "2");
        sendMessage(sendData);
    }

    /**
     * Settlement history page request over the shared dates, identified by account and sub number,
     * with a fixed page size of 20. Its continuation count comes from the reply's count field.
     */
    private void sendPacketDSO660077_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        // Settlement History
        DSO660077_SEND sendData = new DSO660077_SEND();
        sendData.setFromdate(mFromDate);
        sendData.setTodate(mToDate);
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setSubno(AccountDerivative.getSubNo());

        sendData.setIreadcount(20);

        if (mDso660077_RECV != null) {
            if (mDso660077_RECV.next == 1) {

                sendData.setFunctionId(1);
                sendData.setNextKey(mDso660077_RECV.nextKey);
                sendData.setListCnt(mDso660077_RECV.count);
            }
        }
        sendMessage(sendData);
    }

    /**
     * Position page request with a fixed page size of 20 and empty branch, agency and employee
     * codes. It continues from the cached reply's nextKey and listcnt.
     */
    private void sendPacketDSO660021_SEND() {
        if (AccountDerivative.isEmtyAccount()) {
            return;
        }
        // Position
        DSO660021_SEND sendData = new DSO660021_SEND();
        sendData.setAccount(AccountDerivative.getAccountNo());
        sendData.setPassword(AccountDerivative.getPass());
        sendData.setBranchcd("");
        sendData.setAgnccd("");
        sendData.setEmpid("");
        sendData.setIreadcount(20);

        if (mDso660021_RECV != null) {
            if (mDso660021_RECV.next == 1) {

                sendData.setFunctionId(1);
                sendData.setNextKey(mDso660021_RECV.nextKey);
                sendData.setListCnt(mDso660021_RECV.listcnt);
            }
        }
        sendMessage(sendData);
    }

    /**
     * Routes every registered click by view id. A tab button returns at once when its panel is
     * already selected, so a second tap never reloads it. Otherwise setVisibleLayout must run
     * before refresh, because refresh reads the mTabSelected it sets. Search buttons refresh the
     * current panel without changing it, and date labels set the start or end flag before opening
     * a picker seeded with the stored date.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.derivative_account_view_btn_profit_and_loss:
                if (mTabSelected == 0) {
                    return;
                }
                setVisibleLayout(true, false, false, false, false, false, false, false, false, false);
                refresh();
                break;

            case R.id.derivative_account_view_btn_trade_history:
                if (mTabSelected == 6) {
                    return;
                }
                setVisibleLayout(false, true, false, false, false, false, false, false, false, false);
                refresh();
                break;

            case R.id.derivative_account_view_btn_unmatch_history:
                if (mTabSelected == 7) {
                    return;
                }

                setVisibleLayout(false, false, false, false, false, false, false, false, false, true);
                refresh();
                break;

            case R.id.account_view_btn_stock_balance:
                if (mTabSelected == 1) {
                    return;
                }

                setVisibleLayout(false, false, true, false, false, false, false, false, false, false);

                refresh();
                break;
            case R.id.account_view_btn_order_history:
                if (mTabSelected == 2) {
                    return;
                }
                setVisibleLayout(false, false, false, true, false, false, false, false, false, false);
                // Resets the shared dates to today before the request, so order history opens on
                // today. This also moves the range used by margin call, closed trades and
                // settlement.
                resetLayoutHistory();
                refresh();
                break;
            case R.id.account_view_btn_summary:
                if (mTabSelected == 4) {
                    return;
                }

                setVisibleLayout(false, false, false, false, true, false, false, false, false, false);

                refresh();
                break;
            // Search reloads whatever panel is selected, starting from page one.
            case R.id.account_view_derivative_closed_trades_history_button_search:
                refresh();
                break;

            // The closed trades, settlement and margin call labels all share mIsFromDate,
            // mDateOfFromDate, mDateOfToDate and mDateSetListener.
            case R.id.account_view_derivative_closed_trades_history_tv_from_date:
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;
            case R.id.account_view_derivative_closed_trades_history_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
            case R.id.account_view_btn_closed_trades_his:
                if (mTabSelected == 8) {
                    return;
                }

                // Puts the shared range back to today before refresh builds the closed trades
                // request.
                resetLayoutClosedTradesHistory();
                setVisibleLayout(false, false, false, false, false, true, false, false, false, false);
                refresh();
                break;

            case R.id.account_view_btn_risk_ratio:
                if (mTabSelected == 9) {
                    return;
                }
                setVisibleLayout(false, false, false, false, false, false, true, false, false, false);
                refresh();
                break;
            case R.id.account_view_btn_settlement_his:
                if (mTabSelected == 10) {
                    return;
                }
                // Resets the shared range before refresh, so the settlement request starts from
                // today.
                resetLayoutSettlementHistory();
                setVisibleLayout(false, false, false, false, false, false, false, true, false, false);
                refresh();
                break;
            case R.id.account_view_derivative_settlement_history_tv_from_date:
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;
            case R.id.account_view_derivative_settlement_history_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;

            case R.id.account_view_derivative_settlement_history_button_search:
                refresh();
                break;
            case R.id.account_view_btn_position:
                if (mTabSelected == 11) {
                    return;
                }
                setVisibleLayout(false, false, false, false, false, false, false, false, true, false);
                refresh();

                break;
            // Opens the account chooser; picking a new account refreshes the current panel.
            case R.id.account_view_tv_account:
                showDialogAccount();
                break;

            // Order history filters. Each opens a choice list whose pick is stored in mType1,
            // mType2 or mType3.
            case R.id.account_view_order_history_tv_type_1:
                showDialogType1();
                break;

            case R.id.account_view_order_history_tv_type_2:
                showDialogType2();
                break;

            case R.id.account_view_order_history_tv_type_3:
                showDialogType3();
                break;

            // Order history search resends with the current end date, starting from page one.
            case R.id.account_view_derivative_order_history_button_search:
                refresh();
                break;
            case R.id.account_view_derivative_order_history_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
            // Margin call labels share the picker and flag used by closed trades and settlement.
            case R.id.account_view_derivate_margin_call_tv_from_date:
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                break;

            case R.id.account_view_derivate_margin_call_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                break;
            // The profit and loss and trade history labels use their own flags and pickers, so
            // their ranges are independent of the shared one.
            case R.id.derivative_profit_loss_start_date:
                mIsFromDateProfitLoss = true;
                showDatePickerDialogProfitLoss(mDateProfitLossOfFromDate);
                break;
            case R.id.derivative_profit_loss_to_date:
                mIsFromDateProfitLoss = false;
                showDatePickerDialogProfitLoss(mDateProfitLossOfToDate);
                break;

            case R.id.derivative_trade_history_start_date:
                mIsFromDateTradeHistory = true;
                showDatePickerDialogTradeHistory(mDateTradeHistoryOfFromDate);
                break;

            case R.id.derivative_trade_history_to_date:
                mIsFromDateTradeHistory = false;
                showDatePickerDialogTradeHistory(mDateTradeHistoryOfToDate);
                break;

            default:
                break;
        }
    }

    /**
     * Lists the accounts from AccountDerivative in a popup hosted by the parent activity. Tapping
     * the current index only dismisses. Any other index becomes the current account, updates the
     * label and reloads the visible panel, whose requests read the account at send time. Nothing
     * is shown without an account, and any exception while building the dialog is swallowed, so a
     * failure shows no dialog.
     */
    private void showDialogAccount() {

        if (!AccountDerivative.isEmtyAccount()) {
            try {
                final Dialog _Dialog = new Dialog(getParent());
                _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                _Dialog.setContentView(R.layout.popup);
                ListView lv = (ListView) _Dialog.findViewById(R.id.dialoglist);
                PopupAdapter popupAdapter = new PopupAdapter(getApplicationContext(),
                        AccountDerivative.getListAccountMenu());
                lv.setAdapter(popupAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        // Comparing with the current menu index avoids a reload when the same
                        // account is picked again.
                        if (AccountDerivative.getIndexAccountMenu() == position) {
                            _Dialog.dismiss();
                            return;
                        }
                        // Must come before refresh, because every send method reads the account
                        // number and password from AccountDerivative when it runs.
                        AccountDerivative.setIndexAccount(position);

                        mTvAccountDerivative.setText(AccountDerivative.getTextAccountMenu());
                        refresh();
                        _Dialog.dismiss();
                    }
                });

                // Shown only after the list and listener are in place; a failure before this line
                // leaves no dialog.
                _Dialog.show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Side filter: positions 0, 1 and 2 are all, sell and buy, matching the index stored in
     * mType1.
     */
    private void showDialogType1() {
        if (mContext == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(mContext.getString(R.string.all));
        list.add(mContext.getString(R.string.sell));
        list.add(mContext.getString(R.string.buy));
        showDialog(list, TYPE_1_TYPE);

    }

    /**
     * Match filter: positions 0, 1 and 2 are all, matched and unmatched, stored in mType2.
     */
    private void showDialogType2() {
        if (mContext == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(mContext.getString(R.string.all));
        list.add(mContext.getString(R.string.matched));
        list.add(mContext.getString(R.string.unmatched));
        showDialog(list, TYPE_2_TYPE);

    }

    /**
     * Sort order: positions 0 and 1 are descending and ascending, stored in mType3.
     */
    private void showDialogType3() {
        if (mContext == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(mContext.getString(R.string.descending_order));
        list.add(mContext.getString(R.string.ascending_order));
        showDialog(list, TYPE_3_TYPE);

    }

    /**
     * Shows list in a popup on the tab host and maps a tap back through type. A new position is
     * stored, the matching label shows the tapped text when the list is long enough, and the panel
     * reloads before the dialog closes. Tapping the position already stored only closes the
     * dialog. A null or empty list, or a missing host, shows nothing.
     */
    private void showDialog(final ArrayList<String> list, final int type) {
        if (list == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        if (mTabGroupActivity == null) {
            return;
        }
        // Built on the tab host rather than on this activity, which runs as a child of it.
        final Dialog _Dialog = new Dialog(mTabGroupActivity);
        _Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _Dialog.setContentView(R.layout.popup);
        ListView lv = (ListView) _Dialog.findViewById(R.id.dialoglist);
        PopupAdapter popupAdapter = new PopupAdapter(getApplicationContext(), list);
        lv.setAdapter(popupAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // For example, with type TYPE_2_TYPE and mType2 at 0, a tap at 2 stores 2, shows
                // the third entry and refreshes; a second tap at 2 only dismisses. An unknown type
                // falls through to the final dismiss.
                if (type != TYPE_1_TYPE) {
                    if (type != TYPE_2_TYPE) {
                        if (type == TYPE_3_TYPE) {
                            if (mType3 != position) {
                                mType3 = position;
                                // The size check keeps a position beyond the list from reaching
                                // list.get.
                                if (mTvOrderHistoryType3 != null && list != null
                                        && list.size() > position) {
                                    mTvOrderHistoryType3.setText(list.get(position));
                                }
                                refresh();
                            } else {
                                _Dialog.dismiss();
                                return;
                            }
                        }

                    } else {
                        if (mType2 != position) {
                            mType2 = position;
                            if (mTvOrderHistoryType2 != null && list != null
                                    && list.size() > position) {
                                mTvOrderHistoryType2.setText(list.get(position));
                            }
                            refresh();
                        } else {
                            _Dialog.dismiss();
                            return;
                        }
                    }
                } else {
                    if (mType1 != position) {
                        mType1 = position;
                        if (mTvOrderHistoryType1 != null && list != null
                                && list.size() > position) {
                            mTvOrderHistoryType1.setText(list.get(position));
                        }
                        refresh();
                    } else {
                        _Dialog.dismiss();
                        return;
                    }
                }
                _Dialog.dismiss();
            }
        });
        _Dialog.show();
    }

    /**
     * Opens the profit and loss picker on the year, month and day of date. Nothing opens when the
     * date or the tab host is null. Whether the pick edits the start or the end is decided by
     * mIsFromDateProfitLoss, which onClick sets beforehand.
     */
    private void showDatePickerDialogProfitLoss(Date date) {
        if (date == null) {
            return;
        }
        if (this.mTabGroupActivity == null) {
            return;
        }
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(mTabGroupActivity,
                mDateSetListenerProfitLoss, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Same as the profit and loss picker, but reports to the trade history listener.
     */
    private void showDatePickerDialogTradeHistory(Date date) {
        if (date == null) {
            return;
        }
        if (this.mTabGroupActivity == null) {
            return;
        }
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(mTabGroupActivity,
                mDateSetListenerTradeHistory, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Same pattern for the shared range, reporting to mDateSetListener.
     */
    private void showDatePickerDialog(Date date) {
        if (date == null) {
            return;
        }
        if (this.mTabGroupActivity == null) {
            return;
        }
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.setTime(date);
        DatePickerDialog dialog = new DatePickerDialog(mTabGroupActivity, mDateSetListener,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Reads the starting panel code from the intent and resets the account state to its default
     * before building views, so initView shows the default account's label. initView must run
     * before refresh: it seeds every date the requests read, maps -1 to the profit and loss panel
     * and lowers the page size. Only then does refresh send the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.derivative_account_view);
        mContext = this;
        // An extra missing from the intent leaves -1, which initView treats like 0.
        mTabSelected = getIntent().getIntExtra("EX_ACCOUNT_VIEW_TAB_SELECTED", -1);
        // Both account calls run before initView, so the label and the first request use the
        // default account.
        AccountDerivative.resetAccount();
        AccountDerivative.setDefauld();

        initView();
        // Sends the starting panel's first page; nothing goes out when AccountDerivative has no
        // account.
        refresh();
    }

    /**
     * Empty; the profit and loss and unmatch history lists register their own item listeners in
     * initView.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    }

    private void onItemLvBalanceClick(int position) {
        if (mBalanceAdapter == null) {
            return;
        }

        if (mBalanceAdapter.getCount() == 0) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (position < mBalanceAdapter.getCount()) {

        }
    }

    private void onItemLvProfitAndLoss(int position) {
        if (mProfitAndLossAdapter == null) {
            return;
        }

        if (mProfitAndLossAdapter.getCount() == 0) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (position < mProfitAndLossAdapter.getCount()) {

        }
    }

    /**
     * Opens the derivative order screen for a tapped unmatch row. After bounds checks, it copies
     * the row's code, order number, unmatched and ordered quantities, price and two type fields
     * into string extras; the Float.toString fields turn a quantity of 5 into 5.0. It also writes
     * the code to the shared Constant.searchSym and switches the main tab to 2. It then asks the
     * derivative trade tab group to start the child, which does nothing if that group has no
     * instance.
     */
    private void onItemLvUnmatchHistoryClick(int position) {
        if (mUnmatchHistoryAdapter == null) {
            return;
        }

        if (mUnmatchHistoryAdapter.getCount() == 0) {
            return;
        }

        if (position < 0) {
            return;
        }

        if (position < mUnmatchHistoryAdapter.getCount()) {
            DSO660020_LIST item = (DSO660020_LIST) mUnmatchHistoryAdapter.getItem(position);
            if (item == null) {
                return;
            }
            String mCode = item.cd;
            String ordernumber = Integer.toString(item.ordno);
            String unmatchedquantity = Integer.toString(item.unmatchqty);
            String orderquantity = Float.toString(item.ordqty);
            String orderprice = Float.toString(item.ordpri);
            String ordTp2 = Integer.toString(item.ordtp2);
            String matchtp = Integer.toString(item.matchtp);

            // Today's display date is only a precondition here; an empty value stops the hand-off.
            String lSysdate = Utils.toYYYMMDD(new Date());
            if (TextUtils.isEmpty(lSysdate)) {
                return;
            }

            // The extras carry the row's values as strings, plus target tab 2 and the current
            // account index.
            Intent intent = new Intent(mContext, TradeOrderDerivativesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
            if (!TextUtils.isEmpty(item.cd)) {
                intent.putExtra(Constant.mProductCode, item.cd);
                Constant.searchSym = item.cd;
            }
            intent.putExtra("EX_TRADE_ORDER_ORDER_NO", ordernumber);
            intent.putExtra("EX_TRADE_ORDER_CD", mCode);
            intent.putExtra("EX_TRADE_ORDER_UNMATCH_QTY", unmatchedquantity);
            intent.putExtra("EX_TRADE_ORDER_ORDER_VOLUME", orderquantity);
            intent.putExtra("EX_TRADE_ORDER_ORDER_PRICE", orderprice);
            intent.putExtra("EX_TRADE_ORDER_ORDTP2", ordTp2);
            intent.putExtra("EX_TRADE_ORDER_MATCHTP", matchtp);
            intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
                    AccountDerivative.getIndexAccountMenu());
            // The main tab is switched first, and the child is then started on the derivative
            // trade tab group's instance.
            MainActivity.switchTab(2);
            TabGroupActivity tabGroupActivity = MainDerivativeTradeActivity.getInstant();
            if (tabGroupActivity != null) {
                tabGroupActivity.startChildActivity(
                        TradeOrderDerivativesActivity.class.getSimpleName(), intent);
            }
        }
    }

    /**
     * Opens the cash trade order screen on tab 1 of the main trade tab group after switching the
     * main tab to 2. The product code extra, the current account index and Constant.searchSym are
     * set only when that group exists. An empty code or a null context returns first.
     */
    private void startTradeOrder(String productCode) {

        if (TextUtils.isEmpty(productCode)) {
            return;
        }

        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, TradeOrderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
        MainActivity.switchTab(2);
        TabGroupActivity tabGroupActivity = MainTradeActivity.getInstant();
        if (tabGroupActivity != null) {
            intent.putExtra("current price code", productCode);
            Constant.searchSym = productCode;
            intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT",
                    AccountDerivative.getIndexAccountMenu());
            tabGroupActivity.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
        }
    }

    /**
     * Binds every panel's views, registers listeners and seeds all date ranges with today. It then
     * shows the starting panel from mTabSelected and lowers the page size. It must run before any
     * request, since the send methods read the dates set here and the process methods write to the
     * views bound here.
     */
    private void initView() {
        // The activity runs inside a TabGroupActivity, and dialogs are built on it. A non-null
        // parent of another type makes this cast throw ClassCastException; a null parent leaves
        // the field null, and the dialogs are then skipped.
        mTabGroupActivity = (TabGroupActivity) getParent();

        mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.derivative_account));

        mLlDerivativeProfitAndLoss = (LinearLayout) findViewById(R.id.derivative_account_view_ll_profit_and_loss);
        mLlDerivativeTradeHistory = (LinearLayout) findViewById(R.id.derivative_account_view_ll_trade_history);
        mLlStockBalance = (LinearLayout) findViewById(R.id.account_view_ll_stock_balance);
        mLlOrderHistory = (LinearLayout) findViewById(R.id.account_view_ll_order_history);
        mLlUnmatchHistory = (LinearLayout) findViewById(R.id.derivative_account_view_ll_unmatch_history);
        mLlsummary = (LinearLayout) findViewById(R.id.account_view_ll_summary);
        mLlRights = (LinearLayout) findViewById(R.id.account_view_ll_rights);
        mLlClosedTradeHis = (LinearLayout) findViewById(R.id.account_view_ll_closed_trades_his);
        mLlRiskRatio = (LinearLayout) findViewById(R.id.account_view_ll_risk_ratio);
        mLlSettlementHis = (LinearLayout) findViewById(R.id.account_view_ll_settlement_his);
        mLlPosition = (LinearLayout) findViewById(R.id.account_view_ll_position);

        mBtnDerivativeProfitAndLoss = (Button) findViewById(R.id.derivative_account_view_btn_profit_and_loss);
        mBtnDerivativeTradeHistory = (Button) findViewById(R.id.derivative_account_view_btn_trade_history);

        mBtnStockBalance = (Button) findViewById(R.id.account_view_btn_stock_balance);
        mBtnOrderHistory = (Button) findViewById(R.id.account_view_btn_order_history);
        mBtnUnmatchHistory = (Button) findViewById(R.id.derivative_account_view_btn_unmatch_history);
        mBtnAccountSummary = (Button) findViewById(R.id.account_view_btn_summary);
        mBtnClosedTradesHis = (Button) findViewById(R.id.account_view_btn_closed_trades_his);
        mBtnSearch = (Button) findViewById(R.id.account_view_derivative_closed_trades_history_button_search);
        mBtnRiskRatio = (Button) findViewById(R.id.account_view_btn_risk_ratio);
        mBtnPosition = (Button) findViewById(R.id.account_view_btn_position);

        mBtnSettlementHis = (Button) findViewById(R.id.account_view_btn_settlement_his);
        mBtnSearchSettlementHis = (Button) findViewById(R.id.account_view_derivative_settlement_history_button_search);
        mTvAccountDerivative = (TextView) findViewById(R.id.account_view_tv_account);
        mBtnDerivativeProfitAndLoss.setOnClickListener(this);
        mBtnDerivativeTradeHistory.setOnClickListener(this);
        mBtnStockBalance.setOnClickListener(this);
        mBtnOrderHistory.setOnClickListener(this);
        mBtnUnmatchHistory.setOnClickListener(this);
        mBtnAccountSummary.setOnClickListener(this);
        mBtnClosedTradesHis.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnRiskRatio.setOnClickListener(this);
        mBtnSettlementHis.setOnClickListener(this);
        mBtnPosition.setOnClickListener(this);
        mBtnSearchSettlementHis.setOnClickListener(this);
        mTvAccountDerivative.setOnClickListener(this);

        mTvLirealized_pl = (AutofitTextView) findViewById(R.id.derivative_account_view_profit_and_loss_realized_pl);
        mTvLiunrealized_pl = (AutofitTextView) findViewById(R.id.derivative_account_view_profit_and_loss_unrealized_pl);
        mTvLifee = (AutofitTextView) findViewById(R.id.derivative_account_view_profit_and_loss_fee);
        mTvLitax = (AutofitTextView) findViewById(R.id.derivative_account_view_profit_and_loss_tax);
        mTvLinetpl = (AutofitTextView) findViewById(R.id.derivative_account_view_profit_and_loss_netpl);

        txtProfitLossOfFromDate = (TextView) findViewById(R.id.derivative_profit_loss_start_date);
        txtProfitLossOfToDate = (TextView) findViewById(R.id.derivative_profit_loss_to_date);
        txtCountListProfitLoss = (TextView) findViewById(R.id.derivative_profit_loss_tv_count);

        txtProfitLossOfFromDate.setOnClickListener(this);
        txtProfitLossOfToDate.setOnClickListener(this);

        // Fragment profit loss

        mSvProfitAndLoss = (ScrollView) findViewById(R.id.derivative_account_view_profit_and_loss_sv);
        mLvDerivativeProfitAndLoss = (ListView) findViewById(R.id.derivative_account_profit_and_loss_list);

        // Taps go to onItemLvProfitAndLoss, which checks the position against the adapter.
        mLvDerivativeProfitAndLoss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onItemLvProfitAndLoss(position);
            }
        });

        mLvDerivativeProfitAndLoss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSvProfitAndLoss.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        mSvProfitAndLoss.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mSvProfitAndLoss.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
        // Scrolling this list also reaches onScroll, which pages profit and loss while code 0 is
        // selected.
        mLvDerivativeProfitAndLoss.setOnScrollListener(this);

        // Replaces the listener above: keeps the parent from stealing the list's scroll gestures
        mLvDerivativeProfitAndLoss.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Stops the enclosing view from taking the gesture while the finger is
                        // down, and allows it again on release.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Returning true stops the normal dispatch from calling the list's own handler, so
                // the event is passed to the list by hand to keep it scrolling.
                v.onTouchEvent(event);
                return true;
            }
        });
        /*
         * Fragment TradeHistory
		 */
        mTvThbuy_quatity = (AutofitTextView) findViewById(R.id.derivative_account_view_trade_history_buy_quantity);
        mTvThsell_quatity = (AutofitTextView) findViewById(R.id.derivative_account_view_trade_history_sell_quantity);
        mTvThtotal_quatity = (AutofitTextView) findViewById(R.id.derivative_account_view_trade_history_total_quantity);
        mTvThtotal_fee = (AutofitTextView) findViewById(R.id.derivative_account_view_trade_history_total_fee);
        mTvThtotal_tax = (AutofitTextView) findViewById(R.id.derivative_account_view_trade_history_total_tax);

        txtTradeHistoryOfFromDate = (TextView) findViewById(R.id.derivative_trade_history_start_date);
        txtTradeHistoryOfToDate = (TextView) findViewById(R.id.derivative_trade_history_to_date);
        txtCountListTradeHistory = (TextView) findViewById(R.id.derivative_trade_history_tv_count);

        txtTradeHistoryOfFromDate.setOnClickListener(this);
        txtTradeHistoryOfToDate.setOnClickListener(this);

        mSvTradeHistory = (ScrollView) findViewById(R.id.derivative_account_view_trade_history_sv);

        // Fragment LL_account_view_ll_trade_history

        mLvDerivativeTradeHistory = (ListView) findViewById(R.id.derivative_account_trade_history_list);

        // Keeps mSvTradeHistory from intercepting while the finger moves over the list. Down and
        // move return false, so the list's own handling still runs. Up re-allows interception and,
        // like any other action, returns true, so the event is consumed here.
        mLvDerivativeTradeHistory.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mSvTradeHistory.requestDisallowInterceptTouchEvent(true);
                        return false;

                    case MotionEvent.ACTION_UP:
                        mSvTradeHistory.requestDisallowInterceptTouchEvent(false);
                        return true;

                    case MotionEvent.ACTION_MOVE:
                        mSvTradeHistory.requestDisallowInterceptTouchEvent(true);
                        return false;

                    default:
                        return true;
                }
            }
        });
        mLvDerivativeTradeHistory.setOnScrollListener(this);

		/* Fragment Margin Call */

        mTvMarginCallFromDate = (TextView) findViewById(R.id.account_view_derivate_margin_call_tv_from_date);
        mTvMarginCallToDate = (TextView) findViewById(R.id.account_view_derivate_margin_call_tv_to_date);

        mTvMarginCallCount = (TextView) findViewById(R.id.account_view_derivate_margin_call_tv_count);
        mLvMarginCall = (ListView) findViewById(R.id.account_view_derivate_margin_call_list);
        // All lists report to the single onScroll, which picks the request from mTabSelected.
        mLvMarginCall.setOnScrollListener(this);

        mTvMarginCallFromDate.setOnClickListener(this);
        mTvMarginCallToDate.setOnClickListener(this);
		/* Order History */

        mTvOrderHistoryToDate = (TextView) findViewById(R.id.account_view_derivative_order_history_tv_to_date);
        mTvOrderHistoryCount = (TextView) findViewById(R.id.account_view_derivative_order_history_tv_count);
        mLvOrderHistory = (ListView) findViewById(R.id.account_view_derivative_order_history_list);
        mLvOrderHistory.setOnScrollListener(this);

        mTvOrderHistoryToDate.setOnClickListener(this);
        mLvOrderHistory.setOnScrollListener(this);
        /* Order Unmatch History */

        mTvUnmatchHistoryCount = (TextView) findViewById(R.id.account_view_derivative_order_unmatch_history_tv_count);
        mLvUnmatchHistory = (ListView) findViewById(R.id.derivative_account_view_unmatch_history_list);
        // Tapping an unmatch row hands that order to the derivative order screen.
        mLvUnmatchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onItemLvUnmatchHistoryClick(position);
            }
        });
        mLvUnmatchHistory.setOnScrollListener(this);

        // One Calendar read fixes today for every range below, so every start and end date begins
        // on the same day.
        Calendar cal = Calendar.getInstance();

        // End of the shared range: today, with its request string and the order history label.
        mDateOfToDate = cal.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        mDateProfitLossOfToDate = cal.getTime();
        mDateTradeHistoryOfToDate = cal.getTime();

        mToDate = Utils.getDateCurrent(mDateOfToDate);

        mProfitLossToDate = Utils.getDateCurrent(mDateProfitLossOfToDate);
        mTradeHistoryToDate = Utils.getDateCurrent(mDateTradeHistoryOfToDate);

        txtProfitLossOfToDate.setText(Utils.toYYYMMDD(mDateProfitLossOfToDate));
        txtTradeHistoryOfToDate.setText(Utils.toYYYMMDD(mDateTradeHistoryOfToDate));

        mTvMarginCallToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        // The start of the shared range is today as well, mirrored into the margin call label.
        mDateOfFromDate = cal.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);

        mDateProfitLossOfFromDate = cal.getTime();
        mDateTradeHistoryOfFromDate = cal.getTime();

        mTvMarginCallFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        // The start string is built from the end Date. Both hold today here, so the profit and
        // loss range starts as a single day, as does trade history below.
        mProfitLossFromDate = Utils.getDateCurrent(mDateProfitLossOfToDate);
        txtProfitLossOfFromDate.setText(Utils.toYYYMMDD(mDateProfitLossOfToDate));

        mTradeHistoryFromDate = Utils.getDateCurrent(mDateTradeHistoryOfToDate);
        txtTradeHistoryOfFromDate.setText(Utils.toYYYMMDD(mDateTradeHistoryOfToDate));

        // Fragment closed trades history
        mTvClosedTradesHistoryFromDate = (TextView) findViewById(R.id.account_view_derivative_closed_trades_history_tv_from_date);
        mTvClosedTradesHistoryToDate = (TextView) findViewById(R.id.account_view_derivative_closed_trades_history_tv_to_date);
        mTvClosedTradesHistoryCount = (TextView) findViewById(R.id.account_view_derivative_closed_trades_history_tv_count);
        mLvClosedTradesHistory = (ListView) findViewById(R.id.account_view_derivative_closed_trades_history_list);
        mLvClosedTradesHistory.setOnScrollListener(this);
        mDateOfFromDate = cal.getTime();
        mDateOfToDate = cal.getTime();

        // The closed trades labels show the same day the shared range already holds.
        mTvClosedTradesHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        mTvClosedTradesHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        mTvClosedTradesHistoryFromDate.setOnClickListener(this);
        mTvClosedTradesHistoryToDate.setOnClickListener(this);

        // Risk ratio fragment
        mTvIm = (TextView) findViewById(R.id.account_view_derivative_items_tv_im);
        mTvVm = (TextView) findViewById(R.id.account_view_derivative_items_tv_vm);
        mTvSm = (TextView) findViewById(R.id.account_view_derivative_items_tv_sm);
        mTvImd = (TextView) findViewById(R.id.account_view_derivative_items_tv_imd);
        mTvMarginReqRiskRatio = (TextView) findViewById(R.id.account_view_derivative_items_tv_margin_req);
        mTvAcv = (TextView) findViewById(R.id.account_view_derivative_items_tv_acv);
        mTvMarginUtil = (TextView) findViewById(R.id.account_view_derivative_items_tv_margin_util);
        mTvMarginLevel = (TextView) findViewById(R.id.account_view_derivative_items_tv_margin_level);
        mTvPosition = (TextView) findViewById(R.id.account_view_derivative_items_tv_position);

        // Settlement History fragment

        mTvSettlementHisCount = (TextView) findViewById(R.id.account_view_derivative_settlement_history_tv_count);
        mLvSettlementHis = (ListView) findViewById(R.id.account_view_derivative_settlement_history_list);
        mLvSettlementHis.setOnScrollListener(this);
        mTvSettlementHistoryFromDate = (TextView) findViewById(R.id.account_view_derivative_settlement_history_tv_from_date);
        mTvSettlementHistoryToDate = (TextView) findViewById(R.id.account_view_derivative_settlement_history_tv_to_date);

        mDateOfFromDate = cal.getTime();
        mDateOfToDate = cal.getTime();

        mTvSettlementHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        mTvSettlementHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        mTvSettlementHistoryFromDate.setOnClickListener(this);
        mTvSettlementHistoryToDate.setOnClickListener(this);

        mTvPositionCount = (TextView) findViewById(R.id.account_view_derivative_position_tv_count);
        mLvPositiont = (ListView) findViewById(R.id.account_view_derivative_position_list);
        mLvPositiont.setOnScrollListener(this);
        mMarketType = 3;

        mTvPrebal = (TextView) findViewById(R.id.derivative_account_view_summary_previous_day_deposit);
        mTvInoutcash = (TextView) findViewById(R.id.derivative_account_view_summary_cash_in_out);
        mTvTbal = (TextView) findViewById(R.id.derivative_account_view_summary_today_deposit);
        mTvReqcashamt = (TextView) findViewById(R.id.derivative_account_view_summary_request_cash_amount_for_withdraw);
        mTvCollbal = (TextView) findViewById(R.id.derivative_account_view_summary_colleteral_asset_amount);
        mTvReqcaaamt = (TextView) findViewById(R.id.derivative_account_view_summary_requested_caa_release);
        mTvAssetcollbal = (TextView) findViewById(R.id.derivative_account_view_summary_asset_colleteral_value);
        mTvRealpl = (TextView) findViewById(R.id.derivative_account_view_summary_realized_pl);

        mTvFee = (TextView) findViewById(R.id.derivative_account_view_summary_fee);
        mTvUnrealpl = (TextView) findViewById(R.id.derivative_account_view_summary_unrealized_pl);
        mTvMarginreq = (TextView) findViewById(R.id.derivative_account_view_summary_margin_req);
        mTvMarginrequm = (TextView) findViewById(R.id.derivative_account_view_summary_gin_req_for_ummtached_order);
        mTvMargindef = (TextView) findViewById(R.id.derivative_account_view_summary_margin_deficit);

        mTvAvailfundforwith = (TextView) findViewById(R.id.derivative_account_view_summary_available_fund_for_withdraw);
        mTvAvailfundfororder = (TextView) findViewById(R.id.derivative_account_view_summary_available_fund_for_order);

        mTvAvailcaa = (TextView) findViewById(R.id.derivative_account_view_summary_available_caa_for_release);

        mTvavailcash = (TextView) findViewById(R.id.derivative_account_view_summary_availcash);
        mTvtotcash = (TextView) findViewById(R.id.derivative_account_view_summary_totcash);
        mTvavailqty = (TextView) findViewById(R.id.derivative_account_view_summary_availqty);
        mTvtotqty = (TextView) findViewById(R.id.derivative_account_view_summary_totqty);
        mTvvalstock = (TextView) findViewById(R.id.derivative_account_view_summary_valstock);
        mTvtotval = (TextView) findViewById(R.id.derivative_account_view_summary_totval);

        mLvRights = (ListView) findViewById(R.id.account_view_rights_list);
        mLvRights.setOnScrollListener(this);

        // Maps the starting code to a panel; -1 and 0 both open profit and loss, which sets
        // mTabSelected to 0. A code with no branch leaves the panels as the layout has them and
        // mTabSelected as passed.
        if (mTabSelected == -1 || mTabSelected == 0) {
            setVisibleLayout(true, false, false, false, false, false, false, false, false, false);
        } else if (mTabSelected == 6) {
            setVisibleLayout(false, true, false, false, false, false, false, false, false, false);

        } else if (mTabSelected == 7) {
            setVisibleLayout(false, false, false, false, false, false, false, false, false, true);
        } else if (mTabSelected == 1) {
            setVisibleLayout(false, false, true, false, false, false, false, false, false, false);
        } else if (mTabSelected == 2) {
            setVisibleLayout(false, false, false, true, false, false, false, false, false, false);
        } else if (mTabSelected == 4) {
            setVisibleLayout(false, false, false, false, true, false, false, false, false, false);
        } else if (mTabSelected == 8) {
            setVisibleLayout(false, false, false, false, false, true, false, false, false, false);
        } else if (mTabSelected == 9) {
            setVisibleLayout(false, false, false, false, false, false, true, false, false, false);
        } else if (mTabSelected == 10) {
            setVisibleLayout(false, false, false, false, false, false, false, true, false, false);
        } else if (mTabSelected == 11) {
            setVisibleLayout(false, false, false, false, false, false, false, false, true, false);
        }

        mDso660031ProfitAndLossList = new ArrayList<DSO660031_LIST>();
        // Overrides the field's initial 19, so onCreate's first refresh already asks for pages of
        // 10 wherever mIReadCount is used.
        mIReadCount = 10;

        // Shows the account chosen by AccountDerivative.setDefauld in onCreate.
        mTvAccountDerivative.setText(AccountDerivative.getTextAccountMenu());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page when the visible list is scrolled to its last row. It fires only when
     * there are rows, the first visible position plus the visible count equals the total, and
     * mIsLoadMore is set. For example, a total of 10 with first 3 and 7 visible gives 3 + 7 = 10
     * and fires; first 2 does not. Each branch sends only when its cached reply reports next == 1;
     * codes 4 and 7 have no branch.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        if (view == null) {
            return;
        }

        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount) == totalItemCount
                && mIsLoadMore) {
            // Cleared before any request, even when none follows, such as when the reply had next
            // 0. Further callbacks send nothing until the next reply of any kind re-arms it.
            mIsLoadMore = false;

            if (mTabSelected == 0) {
                if (mDso660031_RECV != null) {
                    if (mDso660031_RECV.next == 1) {
                        sendPacketDSO660031_SEND();
                    }
                }
            } else if (mTabSelected == 6) { // Trade history
                Log.d("Goto", "Go to trade select");
                if (mDso660050_RECV != null) {
                    if (mDso660050_RECV.next == 1) {
                        sendPacketDSO660050_SEND();
                    }
                }
            } else if (mTabSelected == 2) { // Order History
                if (mDso660053_RECV != null) {
                    if (mDso660053_RECV.next == 1) {
                        sendPacketDSO660053_SEND();
                    }
                }
            } else if (mTabSelected == 1) { // Margin Call
                if (mDso660052_RECV != null) {
                    if (mDso660052_RECV.getNext() == 1) {
                        sendPacketDSO660052_SEND();
                    }
                }
            } else if (mTabSelected == 8) {
                Log.d("Goto", "Go to close trade select");
                if (mDso660054_RECV != null) {
                    if (mDso660054_RECV.next == 1) {
                        sendPacketDSO660054_SEND();
                    }
                }
            } // Risk Ratio
            else if (mTabSelected == 9) {
                if (mDso660011_RECV != null) {
                    if (mDso660011_RECV.next == 1) {
                        sendPacketDSO660011_SEND();
                    }
                }
            } else if (mTabSelected == 10) { // Settlement History
                if (mDso660077_RECV != null) {
                    if (mDso660077_RECV.next == 1) {
                        sendPacketDSO660077_SEND();
                    }
                }
            } else if (mTabSelected == 11) { // Position
                if (mDso660021_RECV != null) {
                    if (mDso660021_RECV.next == 1) {
                        sendPacketDSO660021_SEND();
                    }
                }
            }
        }
    }

    /**
     * Puts the shared range back to today for order history, and writes the order history end
     * label and a zero count. It also rebuilds mProfitLossFromDate from its stored Date, which the
     * profit and loss picker may have moved, so that range keeps its chosen start.
     */
    private void resetLayoutHistory() {

        Calendar cal = Calendar.getInstance();

        mDateOfToDate = cal.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if (mTvOrderHistoryToDate != null) {
            mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }

        mDateOfFromDate = cal.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        if (mTvOrderHistoryFromDate != null) {
            mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        }
        // The count reads zero until the first reply replaces it.
        if (mTvOrderHistoryCount != null) {
            mTvOrderHistoryCount.setText(getString(R.string.count) + " : 0");
        }

        // The margin call start label follows this reset even on the order history path, because
        // both panels read mFromDate.
        mTvMarginCallFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        mProfitLossFromDate = Utils.getDateCurrent(mDateProfitLossOfFromDate);
        txtProfitLossOfFromDate.setText(Utils.toYYYMMDD(mDateProfitLossOfFromDate));

    }

    /**
     * Puts the shared range back to today and shows it in the closed trades labels before that
     * panel's first request.
     */
    private void resetLayoutClosedTradesHistory() {
        Calendar cal = Calendar.getInstance();
        mDateOfToDate = cal.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if (mTvClosedTradesHistoryToDate != null) {
            mTvClosedTradesHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }

        mDateOfFromDate = cal.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        if (mTvClosedTradesHistoryFromDate != null) {
            mTvClosedTradesHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        }

    }

    /**
     * Same reset, for the settlement history labels.
     */
    private void resetLayoutSettlementHistory() {
        Calendar cal = Calendar.getInstance();

        mDateOfToDate = cal.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if (mTvSettlementHistoryToDate != null) {
            mTvSettlementHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }

        mDateOfFromDate = cal.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        if (mTvSettlementHistoryFromDate != null) {
            mTvSettlementHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));
        }
    }

//    Receive packet region:

    @Override
    protected void recivePacket(JPacket data) {
        // Dispatches a decoded reply by its exact class, so a subclass of a listed type matches
        // nothing. The base class sees the packet first. Each match is stored in its field before
        // its process method runs, since those methods read the field rather than the argument.
        // mIsLoadMore is re-armed after every packet, matched or not, so the next end-of-list
        // scroll can send again.
        super.recivePacket(data);

        if (data.getClass().equals(DSO601030_RECV.class)) {
            mDso601030_RECV = (DSO601030_RECV) data;
            // DSO601030 replies go to processDSO601031_RECV.
            processDSO601031_RECV();
        } else if (data.getClass().equals(DSO660031_RECV.class)) {
            mDso660031_RECV = (DSO660031_RECV) data;
            processDSO660031_RECV();
        } else if (data.getClass().equals(DSO660050_RECV.class)) {
            mDso660050_RECV = (DSO660050_RECV) data;
            processDSO660050_RECV();
        } else if (data.getClass().equals(DSO660053_RECV.class)) {
            mDso660053_RECV = (DSO660053_RECV) data;
            // Order history replies are rendered by processDSO601010_RECV.
            processDSO601010_RECV();
        } else if (data.getClass().equals(DSO660020_RECV.class)) {
            mDso660020_RECV = (DSO660020_RECV) data;
            processDSO660020_RECV();
        } else if (data.getClass().equals(DSO660052_RECV.class)) {
            mDso660052_RECV = (DSO660052_RECV) data;
            processDSO660052_RECV();
        } else if (data.getClass().equals(DSO660073_RECV.class)) {
            mDso660073_RECV = (DSO660073_RECV) data;
            processDSO660073_RECV();
        } else if (data.getClass().equals(DSO660076_RECV.class)) {
            mDso660076_RECV = (DSO660076_RECV) data;
            processDSO660076_RECV();
        } else if (data.getClass().equals(DSO660054_RECV.class)) {
            mDso660054_RECV = (DSO660054_RECV) data;
            processDSO660054_RECV();
        } else if (data.getClass().equals(DSO660011_RECV.class)) {
            mDso660011_RECV = (DSO660011_RECV) data;
            processDSO660011_RECV();
        } else if (data.getClass().equals(DSO660077_RECV.class)) {
            mDso660077_RECV = (DSO660077_RECV) data;
            processDSO660077_RECV();
        } else if (data.getClass().equals(DSO660021_RECV.class)) {
            mDso660021_RECV = (DSO660021_RECV) data;
            processDSO660021_RECV();
        }

        mIsLoadMore = true;
    }

//    End of receive packet region.
//    Process receive region:

    private void processDSO601031_RECV() {
        // Shows evaluated profit and estimated deposit from a DSO601030 reply. Each value is cast
        // to a long before formatting, which drops the fraction: 1234.9 gives 1234 and -1234.9
        // gives -1234. The profit text gets the rounded earn rate and a percent sign appended, and
        // is colored by Utils.colorWithMeasure against 0.0. Null labels are skipped.
        dismissProgressDialog();

        if (mDso601030_RECV == null) {
            return;
        }
        String sEvalProfit = String.valueOf(Utils
                .formatStockVolume((long) mDso601030_RECV.evalprofit));

        String sEarnRate = Utils.roundNumber(String.valueOf(mDso601030_RECV.earnrate));

        if (mTvTotalEvaluatedProfit != null && !TextUtils.isEmpty(sEvalProfit)) {
            int answer = Utils.colorWithMeasure(0.0, mDso601030_RECV.evalprofit);
            if (!TextUtils.isEmpty(sEarnRate)) {
                sEvalProfit += " " + sEarnRate + "%";
            }
            mTvTotalEvaluatedProfit.setText(sEvalProfit);
            mTvTotalEvaluatedProfit.setTextColor(mContext.getResources().getColor(answer));
        }
        String sEstDeposit = String.valueOf(Utils.formatStockVolume((long) mDso601030_RECV.estdeposit));
        if (mTvEstimatedDepositStock != null && !TextUtils.isEmpty(sEstDeposit)) {
            mTvEstimatedDepositStock.setText(sEstDeposit);
        }

    }

    /**
     * Fills the profit and loss totals and row count, then builds the list. After refresh the
     * adapter is null, so a new one wraps this page's list; on later pages addData appends to it.
     */
    private void processDSO660031_RECV() {
        // Profit and loss
        dismissProgressDialog();

        if (mDso660031_RECV == null) {
            return;
        }

        // The cast drops any fraction before formatting, and each label is written only when the
        // formatted text is non-empty.
        String sumrealpl = String.valueOf(Utils.formatStockVolume((long) mDso660031_RECV.sumrealpl));
        Log.d("mDso660031_RECV", "sumrealpl = " + sumrealpl);
        if (mTvLirealized_pl != null && !TextUtils.isEmpty(sumrealpl)) {
            mTvLirealized_pl.setText(sumrealpl);
        }

        String sumunrealpl = String.valueOf(Utils.formatStockVolume((long) mDso660031_RECV.sumunrealpl));
        Log.d("mDso660031_RECV", "sumunrealpl = " + sumunrealpl);
        if (mTvLiunrealized_pl != null && !TextUtils.isEmpty(sumunrealpl)) {
            mTvLiunrealized_pl.setText(sumunrealpl);
        }

        String sumFee = String.valueOf(Utils.formatStockVolume((long) mDso660031_RECV.sumfee));
        Log.d("mDso660031_RECV", "sumfee = " + sumFee);
        if (mTvLifee != null && !TextUtils.isEmpty(sumFee)) {
            mTvLifee.setText(sumFee);
        }

        String sumTax = String.valueOf(Utils.formatStockVolume((long) mDso660031_RECV.sumtax));
        Log.d("mDso660031_RECV", "sumtax = " + sumTax);
        if (mTvLitax != null && !TextUtils.isEmpty(sumTax)) {
            mTvLitax.setText(sumTax);
        }

        String sumNetpl = String.valueOf(Utils.formatStockVolume((long) mDso660031_RECV.sumnetpl));
        Log.d("mDso660031_RECV", "sumnetpl = " + sumNetpl);
        if (mTvLinetpl != null && !TextUtils.isEmpty(sumNetpl)) {
            mTvLinetpl.setText(sumNetpl);
        }

        // listcnt is formatted without a cast. The label shows the localized count word, a colon
        // and that value.
        String listCnt = String.valueOf(Utils.formatStockVolume(mDso660031_RECV.listcnt));
        Log.d("mDso660031_RECV", "listcnt = " + listCnt);
        if (txtCountListProfitLoss != null && !TextUtils.isEmpty(listCnt)) {
            txtCountListProfitLoss.setText(mContext.getString(R.string.count) + " : " + listCnt);
        }

        // A null adapter means this is the first page since refresh, so the page becomes the list;
        // otherwise it is appended after the rows already shown.
        if (mProfitAndLossAdapter == null) {
            mProfitAndLossAdapter = new DerivativeAccountViewProfitAndLossAdapter(mContext,
                    mDso660031_RECV.list);
            if (mLvDerivativeProfitAndLoss != null) {
                mLvDerivativeProfitAndLoss.setAdapter(mProfitAndLossAdapter);
            }
        } else {
            mProfitAndLossAdapter.addData(mDso660031_RECV.list);
            mProfitAndLossAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Trade history counterpart. It sets the buy, sell and total quantity, fee and tax totals,
     * builds or extends the adapter, and shows listcnt as the row count.
     */
    private void processDSO660050_RECV() {

        dismissProgressDialog();
        if (mDso660050_RECV == null) {
            return;
        }
        String buy = String.valueOf(Utils.formatStockVolume(mDso660050_RECV.sumbuyqty));
        if (mTvThbuy_quatity != null && !TextUtils.isEmpty(buy)) {
            mTvThbuy_quatity.setText(buy);
        }
        String sell = String.valueOf(Utils.formatStockVolume(mDso660050_RECV.sumsellqty));
        if (mTvThsell_quatity != null && !TextUtils.isEmpty(sell)) {
            mTvThsell_quatity.setText(sell);
        }
        String sumtotqty = String.valueOf(Utils.formatStockVolume(mDso660050_RECV.sumtotqty));
        if (mTvThtotal_quatity != null && !TextUtils.isEmpty(sumtotqty)) {
            mTvThtotal_quatity.setText(sumtotqty);
        }
        String sumfee = String.valueOf(Utils.formatStockVolume(mDso660050_RECV.sumfee));
        if (mTvThtotal_fee != null && !TextUtils.isEmpty(sumfee)) {
            mTvThtotal_fee.setText(sumfee);
        }
        String sumTax = String.valueOf(Utils.formatStockVolume(mDso660050_RECV.sumtax));
        if (mTvThtotal_tax != null && !TextUtils.isEmpty(sumTax)) {
            mTvThtotal_tax.setText(sumTax);
        }

        if (mTradeHistoryAdapter == null) {
            mTradeHistoryAdapter = new DerivativeAccountViewTradeHistoryAdapter(mContext,
                    mDso660050_RECV.list);
            if (mLvDerivativeTradeHistory != null) {
                mLvDerivativeTradeHistory.setAdapter(mTradeHistoryAdapter);
            }

        } else {
            mTradeHistoryAdapter.addData(mDso660050_RECV.list);
            mTradeHistoryAdapter.notifyDataSetChanged();
        }

        // The count shown is the reply's listcnt, not the adapter's row count.
        if (txtCountListTradeHistory != null) {
            txtCountListTradeHistory.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660050_RECV.listcnt));
        }

    }

    /**
     * Margin call page. It builds the adapter from the first page after refresh or appends later
     * pages, then shows the reply's count. Unlike the profit and loss and trade history handlers,
     * it does not dismiss the progress dialog.
     */
    private void processDSO660052_RECV() {

        if (mDso660052_RECV == null) {
            return;
        }

        if (mMarginCallAdapter == null) {
            mMarginCallAdapter = new DerivativesMarginCallAdapter(mContext,
                    mDso660052_RECV.list);
            mLvMarginCall.setAdapter(mMarginCallAdapter);

        } else {
            mMarginCallAdapter.addData(mDso660052_RECV.list);
            mMarginCallAdapter.notifyDataSetChanged();
        }

        if (mTvMarginCallCount != null) {
            mTvMarginCallCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660052_RECV.count));
        }

    }

    /**
     * Builds or extends the profit and loss list from the cached reply, the same list step
     * processDSO660031_RECV ends with, without touching the totals.
     */
    private void setListProfitAndLoss() {
        if (mDso660031_RECV == null) {
            return;
        }

        if (mProfitAndLossAdapter == null) {
            mProfitAndLossAdapter = new DerivativeAccountViewProfitAndLossAdapter(mContext,
                    mDso660031_RECV.list);
            mLvDerivativeProfitAndLoss.setAdapter(mProfitAndLossAdapter);
        } else {
            mProfitAndLossAdapter.addData(mDso660031_RECV.list);
            mProfitAndLossAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Renders an order history reply (DSO660053). The first page creates the adapter, later pages
     * append, and the count label shows the reply's count.
     */
    private void processDSO601010_RECV() {
        if (mDso660053_RECV == null) {
            return;
        }
        if (mOrderHistoryAdapter == null) {
            mOrderHistoryAdapter = new AccountViewDerivativeOrderHistoryAdapter(mContext,
                    mDso660053_RECV.list);
            mLvOrderHistory.setAdapter(mOrderHistoryAdapter);

        } else {
            mOrderHistoryAdapter.addData(mDso660053_RECV.list);
            mOrderHistoryAdapter.notifyDataSetChanged();
        }

        if (mTvOrderHistoryCount != null) {
            mTvOrderHistoryCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660053_RECV.count));
        }

    }

    /**
     * Unmatch history page: the same create-or-append steps, with the count taken from the reply's
     * count field.
     */
    private void processDSO660020_RECV() {

        if (mDso660020_RECV == null) {
            return;
        }

        if (mUnmatchHistoryAdapter == null) {
            mUnmatchHistoryAdapter = new AccountViewDerivativeUnmatchHistoryAdapter(mContext,
                    mDso660020_RECV.list);
            mLvUnmatchHistory.setAdapter(mUnmatchHistoryAdapter);

        } else {
            mUnmatchHistoryAdapter.addData(mDso660020_RECV.list);
            mUnmatchHistoryAdapter.notifyDataSetChanged();
        }

        if (mTvUnmatchHistoryCount != null) {

            mTvUnmatchHistoryCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660020_RECV.count));
        }

    }

    /**
     * Closed trades page: the same create-or-append steps, with the count taken from listcnt.
     */
    private void processDSO660054_RECV() {
        // Closed trades history
        Log.d("Goto", "Go to processDSO660054_RECV");
        if (mDso660054_RECV == null) {
            return;
        }
        if (mClosedTradesHisAdapter == null) {
            mClosedTradesHisAdapter = new AccountViewDerivativeClosedTradesHisAdapter(mContext,
                    mDso660054_RECV.list);
            mLvClosedTradesHistory.setAdapter(mClosedTradesHisAdapter);

        } else {
            mClosedTradesHisAdapter.addData(mDso660054_RECV.list);
            mClosedTradesHisAdapter.notifyDataSetChanged();
        }

        if (mTvClosedTradesHistoryCount != null) {
            mTvClosedTradesHistoryCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660054_RECV.listcnt));
        }
    }

    /**
     * Risk ratio: only the first list entry is shown, and an empty list writes 0 into every label.
     * Margin amounts are cast to long before formatting. Margin utilization and level are shown as
     * their raw String.valueOf text, and position is formatted without a cast.
     */
    private void processDSO660011_RECV() {
        // Risk Ratio History
        if (mDso660011_RECV == null) {
            return;
        }

        // Only item 0 is read; any later entries are not displayed.
        ArrayList<DSO660011_LIST> item = mDso660011_RECV.list;
        if (item.size() == 0) {
            mTvIm.setText("0");
            mTvVm.setText("0");
            mTvSm.setText("0");
            mTvImd.setText("0");
            mTvMarginReqRiskRatio.setText("0");
            mTvAcv.setText("0");
            mTvMarginUtil.setText("0");
            mTvMarginLevel.setText("0");
            mTvPosition.setText("0");

        } else {

            String initmargin = String.valueOf(Utils.formatStockVolume((long) item.get(0).initmargin));
            if (!TextUtils.isEmpty(initmargin)) {
                if (mTvIm != null) {
                    mTvIm.setText(initmargin);
                }
            }

            String variablemargin = String.valueOf(Utils.formatStockVolume((long) item
                    .get(0).variablemargin));
            if (!TextUtils.isEmpty(variablemargin)) {
                if (mTvVm != null) {
                    mTvVm.setText(variablemargin);
                }
            }
            String spreadmargin = String.valueOf(Utils.formatStockVolume((long) item
                    .get(0).spreadmargin));
            if (!TextUtils.isEmpty(spreadmargin)) {
                if (mTvSm != null) {
                    mTvSm.setText(spreadmargin);
                }
            }
            String initmargind = String.valueOf(Utils.formatStockVolume((long) item
                    .get(0).initmargind));
            if (!TextUtils.isEmpty(initmargind)) {
                if (mTvImd != null) {
                    mTvImd.setText(initmargind);
                }
            }

            String marginreq = String.valueOf(Utils.formatStockVolume((long) item
                    .get(0).marginreq));
            if (!TextUtils.isEmpty(marginreq)) {
                if (mTvMarginReqRiskRatio != null) {
                    mTvMarginReqRiskRatio.setText(marginreq);
                }
            }
            String acceptcollval = String.valueOf(Utils.formatStockVolume((long) item
                    .get(0).acceptcollval));
            if (!TextUtils.isEmpty(acceptcollval)) {
                if (mTvAcv != null) {
                    mTvAcv.setText(acceptcollval);
                }
            }
            String marginnutil = String.valueOf(item.get(0).marginnutil);
            if (!TextUtils.isEmpty(marginnutil)) {
                if (mTvMarginUtil != null) {
                    mTvMarginUtil.setText(marginnutil);
                }
            }
            String mrgnlv = String.valueOf(item.get(0).mrgnlv);
            if (!TextUtils.isEmpty(mrgnlv)) {
                if (mTvMarginLevel != null) {
                    mTvMarginLevel.setText(mrgnlv);
                }
            }
            String position = String.valueOf(Utils.formatStockVolume(item.get(0).position));
            if (!TextUtils.isEmpty(position)) {
                if (mTvPosition != null) {
                    mTvPosition.setText(position);
                }
            }

        }

    }

    /**
     * Settlement history page: create-or-append, with the count taken from the reply's count
     * field.
     */
    private void processDSO660077_RECV() {
        // Settlement History
        if (mDso660077_RECV == null) {
            return;
        }
        if (mSettlementHisAdapter == null) {
            mSettlementHisAdapter = new AccountViewDerivativeSettlementHisAdapter(mContext,
                    mDso660077_RECV.list);
            mLvSettlementHis.setAdapter(mSettlementHisAdapter);

        } else {
            mSettlementHisAdapter.addData(mDso660077_RECV.list);
            mSettlementHisAdapter.notifyDataSetChanged();
        }

        if (mTvSettlementHisCount != null) {
            mTvSettlementHisCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660077_RECV.count));
        }
    }

    /**
     * Position page: create-or-append, with the count taken from listcnt.
     */
    private void processDSO660021_RECV() {
        // Position History
        if (mDso660021_RECV == null) {
            return;
        }
        if (mPositionAdapter == null) {
            mPositionAdapter = new AccountViewDerivativePositionAdapter(mContext,
                    mDso660021_RECV.list);
            mLvPositiont.setAdapter(mPositionAdapter);

        } else {
            mPositionAdapter.addData(mDso660021_RECV.list);
            mPositionAdapter.notifyDataSetChanged();
        }

        if (mTvPositionCount != null) {
            mTvPositionCount.setText(mContext.getString(R.string.count) + " : "
                    + Integer.toString(mDso660021_RECV.listcnt));
        }

    }

    /**
     * Writes each summary field with Utils.formatPrice; each label is written only when the text
     * is non-empty and the label is non-null. It then computes totalvalue, casting each term to
     * long first. For example, tbal 1000.9, collbal 500, realpl 20.5, unrealpl -10.2 and fee 3.7
     * would give 1000 + 500 + 20 - 10 - 3 = 1507. DSO660076_SEND goes out last, so totalvalue is
     * ready when its reply arrives.
     */
    private void processDSO660073_RECV() {
        if (mDso660073_RECV == null) {
            return;
        }

        String prebal = String.valueOf(Utils.formatPrice(mDso660073_RECV.prebal));
        if (!TextUtils.isEmpty(prebal)) {
            if (mTvPrebal != null) {
                mTvPrebal.setText(prebal);
            }
        }

        String inoutcash = String.valueOf(Utils.formatPrice(mDso660073_RECV.inoutcash));
        if (!TextUtils.isEmpty(inoutcash)) {
            if (mTvInoutcash != null) {
                mTvInoutcash.setText(inoutcash);
            }
        }

        String tbal = String.valueOf(Utils.formatPrice(mDso660073_RECV.tbal));
        if (!TextUtils.isEmpty(tbal)) {
            if (mTvTbal != null) {
                mTvTbal.setText(tbal);
            }
        }

        String reqcashamt = String.valueOf(Utils.formatPrice(mDso660073_RECV.reqcashamt));
        if (!TextUtils.isEmpty(reqcashamt)) {
            if (mTvReqcashamt != null) {
                mTvReqcashamt.setText(reqcashamt);
            }
        }

        String collbal = String.valueOf(Utils.formatPrice(mDso660073_RECV.collbal));
        if (!TextUtils.isEmpty(collbal)) {
            if (mTvCollbal != null) {
                mTvCollbal.setText(collbal);
            }
        }

        String reqcaaamt = String.valueOf(Utils.formatPrice(mDso660073_RECV.reqcaaamt));
        if (!TextUtils.isEmpty(reqcaaamt)) {
            if (mTvReqcaaamt != null) {
                mTvReqcaaamt.setText(reqcaaamt);
            }
        }

        String assetcollbal = String.valueOf(Utils.formatPrice(mDso660073_RECV.assetcollbal));
        if (!TextUtils.isEmpty(assetcollbal)) {
            if (mTvAssetcollbal != null) {
                mTvAssetcollbal.setText(assetcollbal);
            }
        }

        String realpl = String.valueOf(Utils.formatPrice(mDso660073_RECV.realpl));
        if (!TextUtils.isEmpty(realpl)) {
            if (mTvRealpl != null) {
                mTvRealpl.setText(realpl);
            }
        }

        String fee = String.valueOf(Utils.formatPrice(mDso660073_RECV.fee));
        if (!TextUtils.isEmpty(fee)) {
            if (mTvFee != null) {
                mTvFee.setText(fee);
            }
        }

        String unrealpl = String.valueOf(Utils.formatPrice(mDso660073_RECV.unrealpl));
        if (!TextUtils.isEmpty(unrealpl)) {
            if (mTvUnrealpl != null) {
                mTvUnrealpl.setText(unrealpl);
            }
        }

        String marginreq = String.valueOf(Utils.formatPrice(mDso660073_RECV.marginreq));
        if (!TextUtils.isEmpty(marginreq)) {
            if (mTvMarginreq != null) {
                mTvMarginreq.setText(marginreq);
            }
        }

        String marginrequm = String.valueOf(Utils.formatPrice(mDso660073_RECV.marginrequm));
        if (!TextUtils.isEmpty(marginrequm)) {
            if (mTvMarginrequm != null) {
                mTvMarginrequm.setText(marginrequm);
            }
        }

        String margindef = String.valueOf(Utils.formatPrice(mDso660073_RECV.margindef));
        if (!TextUtils.isEmpty(margindef)) {
            if (mTvMargindef != null) {
                mTvMargindef.setText(margindef);
            }
        }

        String availfundforwith = String.valueOf(Utils.formatPrice(mDso660073_RECV.availfundforwith));
        if (!TextUtils.isEmpty(availfundforwith)) {
            if (mTvAvailfundforwith != null) {
                mTvAvailfundforwith.setText(availfundforwith);
            }
        }

        String availfundfororder = String.valueOf(Utils.formatPrice(mDso660073_RECV.availfundfororder));
        if (!TextUtils.isEmpty(availfundfororder)) {
            if (mTvAvailfundfororder != null) {
                mTvAvailfundfororder.setText(availfundfororder);
            }
        }

        String availcaa = String.valueOf(Utils.formatPrice(mDso660073_RECV.availcaa));
        if (!TextUtils.isEmpty(availcaa)) {
            if (mTvAvailcaa != null) {
                mTvAvailcaa.setText(availcaa);
            }
        }

        String assignedcollbale = String.valueOf(Utils.formatPrice(mDso660073_RECV.assignedcollbal));
        if (!TextUtils.isEmpty(assignedcollbale)) {
            if (mTvAssignedcollbal != null) {
                mTvAssignedcollbal.setText(assignedcollbale);
            }
        }

        totalvalue = (long) mDso660073_RECV.tbal + (long) mDso660073_RECV.collbal
                + (long) mDso660073_RECV.realpl + (long) mDso660073_RECV.unrealpl
                - (long) mDso660073_RECV.fee;

        // DSO660076_SEND
        sendPacketDSO660076_SEND();

    }

    /**
     * Shows the second summary reply's cash, quantity and value figures, each cast to long before
     * formatting. If this reply arrives before any DSO660073 reply in this activity, totalvalue is
     * still 0.
     */
    private void processDSO660076_RECV() {

        if (mDso660076_RECV == null) {
            return;
        }

        String availcash = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.availcash));
        if (!TextUtils.isEmpty(availcash)) {
            if (mTvavailcash != null) {
                mTvavailcash.setText(availcash);
            }
        }

        String totcash = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.totcash));
        if (!TextUtils.isEmpty(totcash)) {
            if (mTvtotcash != null) {
                mTvtotcash.setText(totcash);
            }
        }

        String availqty = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.availqty));
        if (!TextUtils.isEmpty(availqty)) {
            if (mTvavailqty != null) {
                mTvavailqty.setText(availqty);
            }
        }

        String totqty = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.totqty));
        if (!TextUtils.isEmpty(totqty)) {
            if (mTvtotqty != null) {
                mTvtotqty.setText(totqty);
            }
        }

        String valstock = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.valstock));
        if (!TextUtils.isEmpty(valstock)) {
            if (mTvvalstock != null) {
                mTvvalstock.setText(valstock);
            }
        }

        String totval = String.valueOf(Utils.formatStockVolume((long) mDso660076_RECV.totval));
        if (!TextUtils.isEmpty(totval)) {
            if (mTvtotval != null) {
                mTvtotval.setText(totval);
            }
        }

        // Net value is totalvalue + totcash + totval; for example, 1507 + 200 + 300 gives 2007.
        String nav = String.valueOf(Utils.formatStockVolume(totalvalue
                + (long) mDso660076_RECV.totcash + (long) mDso660076_RECV.totval));

        if (!TextUtils.isEmpty(nav)) {
            if (mTvNav != null) {
                mTvNav.setText(nav);
            }
        }
    }

//    End of process receive region.

    void showProgressDialog() {
        // Shows the blocking progress dialog from any thread by posting to the UI thread. The
        // dialog is translucent and cannot be cancelled with back.
        runOnUiThread(new Runnable() {
            public void run() {
                // The first call creates the dialog; later calls show the same instance again.
                if (mProgress == null) {
                    mProgress = new Dialog(AccountDerivativeViewActivity.this,
                            android.R.style.Theme_Translucent_NoTitleBar);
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
     * Dismisses the progress dialog when it exists and is showing. The isShowing check runs on the
     * calling thread, and only the dismiss is posted to the UI thread.
     */
    void dismissProgressDialog() {
        if (mProgress != null) {
            if (mProgress.isShowing()) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        mProgress.dismiss();
                    }
                });
            }
        }
    }
}
