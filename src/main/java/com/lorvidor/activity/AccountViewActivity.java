/*
 * Shows a trading account's cash balance, stock holdings, order history, margin figures and rights
 * in five tabs of one screen, switching panels from the tab buttons. Each tab's refresh builds a
 * request object, passes its bytes to sendMessage with a listener, and that listener rebuilds the
 * reply on the UI thread into mResultByte before posting a decode message to mHandler. The handler
 * decodes the bytes into the matching receive object. The matching process method then fills the
 * views and merges rows into lists that the adapters hold. The reply buffer fields (mNumByte,
 * mResultByte), mIReadCount and the mIsLoadMore flag are shared by every tab, so replies pass one
 * at a time through the same fields.
 */
package com.lorvidor.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.Adapter.AccountViewBalanceAdapter;
import com.lorvidor.Adapter.AccountViewOrderHistoryAdapter;
import com.lorvidor.Adapter.AccountViewRightsAdapter;
import com.lorvidor.Adapter.AccountViewStockBalanceAdapter;
import com.lorvidor.Adapter.PopupAdapter;
import com.lorvidor.Protocol.Base.ByteUtils;
import com.lorvidor.Protocol.DSO.DSO601001_RECV;
import com.lorvidor.Protocol.DSO.DSO601001_SEND;
import com.lorvidor.Protocol.DSO.DSO601008_LIST;
import com.lorvidor.Protocol.DSO.DSO601008_RECV;
import com.lorvidor.Protocol.DSO.DSO601008_SEND;
import com.lorvidor.Protocol.DSO.DSO601030_LIST;
import com.lorvidor.Protocol.DSO.DSO601030_RECV;
import com.lorvidor.Protocol.DSO.DSO601030_SEND;
import com.lorvidor.Protocol.DSO.DSO601061_RECV;
import com.lorvidor.Protocol.DSO.DSO601061_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Account;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves as its own click and scroll listener. onClick handles the tab buttons, the three filter
 * labels, both date labels and the account label, and onScroll serves every list for paging. The
 * interface's onItemClick is left empty because each list gets its own item listener in initView.
 */
public class AccountViewActivity extends LorviDorActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
	/**
	 * Tab ids match the "EX_ACCOUNT_VIEW_TAB_SELECTED" extra. The rights tab is
	 * Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED, and no branch handles 4.
	 */
	private static final int ACCOUNT_TYPE = 0;
	
    /**
     * Tab 1 is stock balance, 2 is order history and 3 is margin. The same values 1 to 3 are also
     * passed to showDialog to say which of the three order-history filters a picked position
     * belongs to.
     */
    private static final int TYPE_1_TYPE = 1;
    private static final int TYPE_2_TYPE = 2;
    private static final int TYPE_3_TYPE = 3;
    
    
    /**
     * Posted when the two id bytes of a rebuilt reply read 501. mHandler has no case for this
     * value, so the message reaches its default branch, which drops the buffered reply and resets
     * mNumByte without showing anything.
     */
    private static final int MSG_DECODE_BYTE_DSO501001 = 2;

    /**
     * One decode message id per receive type. mHandler's case for each id first removes any
     * further queued messages with the same id, so a reply is decoded only once even if it was
     * posted twice.
     */
    private static final int MSG_DECODE_BYTE_DSO601030 = 11;
    private static final int MSG_DECODE_BYTE_DSO601001 = 12;
    private static final int MSG_DECODE_BYTE_DSO601061 = 13;
    private static final int MSG_DECODE_BYTE_DSO601008 = 14;
    
    private Context mContext;
    /**
     * Parent activity, used as the context for the filter and date dialogs. When it is null,
     * showDialog and showDatePickerDialog return without showing anything.
     */
    private TabGroupActivity mTabGroupActivity;

    // title
    private TextView mTvTitle;

    // button tab
    private Button mBtnBalance;
    private Button mBtnStockBalance;
    private Button mBtnOrderHistory;
    private Button mBtnMargin;
    private Button mBtnRights;

    // linear layout
    private LinearLayout mLlBalance;
    private LinearLayout mLlStockBalance;
    private LinearLayout mLlOrderHistory;
    private LinearLayout mLlMargin;
    private LinearLayout mLlRights;

    // text view
    private TextView mTvDepositT1;
    private TextView mTvDepositT2;
    private TextView mTvDepositT3;
    private TextView mTvDeposit;
    private TextView mTvAcquistionValue;
    private TextView mTvEstimatedDeposit;
    private TextView mTvEstimatedValue;
    private TextView mTvEvaluateProfit;
    private TextView mTvEarningRate;
    private TextView mTvTotalEvaluatedProfit;
    private TextView mTvEstimatedDepositStock;
    private TextView mTvOrderHistoryFromDate;
    private TextView mTvOrderHistoryToDate;
    private TextView mTvOrderHistoryType1;
    private TextView mTvOrderHistoryType2;
    private TextView mTvOrderHistoryType3;
    private TextView mTvOrderHistoryCount;
    private TextView mTvDepositMargin;
    private TextView mTvDepositBlock;
    private TextView mTvWaitingWithdrawAmount;
    private TextView mTvReuseAmount;
    private TextView mTvSbstAmount;
    private TextView mTvSubtitutaionAmountMgrt;
    private TextView mTvVirtualDeposit;
    private TextView mTvUsedVirtualDeposit;
    private TextView mTvExpiredLoanAmount;
    private TextView mTvLoanAmount;
    private TextView mTvMarginShortageAmount;
    private TextView mTvCreditShortageAmount;
    private TextView mTvMinimumRequirementAmount;
    private TextView mTvBlockAmountFromNormal;
    private TextView mTvBlockAmountFromCredit;
    private TextView mTvWithdrawableAmount;
    private TextView mTvPiaLoanAmount;
    private TextView mTvCollateralLoanAmount;
    private TextView mTvLoanForBuy;
    private TextView mTvCreditLoanAmount;
    private TextView mTvOtherLoanAmount;
    private TextView mTvActualCash;
    private TextView mTvWaitingSellingAmount;

    /**
     * Shows the selected account's menu text. Tapping it opens the account picker built in
     * showDialogAccount.
     */
    private TextView mTvAccount;

    // list view
    private ListView mLvBalance;
    private ListView mLvStockBalance;
    private ListView mLvOrderHistory;
    private ListView mLvRights;

    // dso
    private DSO601030_RECV mDso601030_RECV;
    private DSO601061_RECV mDso601061_RECV;
    /**
     * Accumulated rows for each list. Each adapter is built over the same list object, so these
     * lists are cleared and appended to in place and never replaced, or the adapters would keep
     * showing the old objects.
     */
    private ArrayList<DSO601030_LIST> mDso601030BalanceList = null;
    private ArrayList<DSO601030_LIST> mDso601030StockBalanceList = null;
    private DSO601008_RECV mDso601008_RECV;
    private ArrayList<DSO601008_LIST> mDso601008RightList = null;
    private DSO601001_RECV mDso601001_RECV;
    private ArrayList<DSO601001_RECV.ListItem> mDso601001OrderHistoryList = null;
    // other
    private AccountViewBalanceAdapter mBalanceAdapter;
    private AccountViewStockBalanceAdapter mStockBalanceAdapter;
    private AccountViewOrderHistoryAdapter mOrderHistoryAdapter;
    private AccountViewRightsAdapter mRightsAdapter;

    // byte
    private byte[] mResultByte;
    /**
     * A paging flag per tab: isLoadBalance, isLoadStockBalance and isLoadRights allow a further
     * page only when the flag is 1 and the matching status string is non-empty.
     */
    private byte mNextBalance;
    private byte mNextStockBalance;
    private byte mNextRights;
    /**
     * Read count sent with both the 601030 and the 601001 requests. initView starts it at 19, and
     * refreshOrderHisotry sets it to 10 with nothing setting it back, so balance requests made
     * after a visit to the history tab carry 10.
     */
    private int mIReadCount;

    /**
     * Expected total reply length, taken from the first chunk's header. -1 means no reply is being
     * rebuilt. mHandler resets it after decoding, so a later chunk starts a new reply.
     */
    private int mNumByte = -1;
    /**
     * Current tab id. It is -1 only from field setup until onCreate reads the intent extra.
     */
    private int mTabSelected = -1;

    /**
     * Positions picked in the three filter dialogs, sent as the request's type fields. 0 stands
     * for the first entry of each dialog, which resetLayoutHistory restores.
     */
    private int mType1;
    private int mType2;
    private int mType3;

    /**
     * Last of the balance and stock tabs that was shown. setVisibleLayout sets it together with
     * mTabSelected and leaves it alone for the other tabs.
     */
    private int mTab601030;

    /**
     * Both taken from the last 601001 reply. isLoadOrderHistory needs the flag true and a non-null
     * status before it allows a further page.
     */
    private boolean bOrderHistoryHasNext;

    private String mStatusBalance;
    private String mStatusStockBalance;
    private String mStatusRights;
    private DSO601001_RECV.Status mStatusOrderHistory;
    /**
     * The Date objects seed the date picker, while the string forms from Utils.getDateCurrent are
     * what the history request sends.
     */
    private Date mDateOfToDate;
    private Date mDateOfFromDate;
    private String mToDate;
    private String mFromDate;
    /**
     * Records which date label opened the picker, because both labels share mDateSetListener.
     */
    private boolean mIsFromDate = false;

    private Dialog mProgress;

    /**
     * True from the scroll-triggered refresh until mHandler handles a reply. While it is set,
     * refreshes keep the rows already shown, the process methods append instead of replacing, and
     * the history request carries the paging status.
     */
    private boolean mIsLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The account must be reset and given its default before initView and refresh. initView
        // shows the account text, and every send method does nothing while Account reports an
        // empty account. The tab comes from the extra and is -1 when the extra is absent, which
        // initView maps to the balance tab.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.account_view);

        mContext = AccountViewActivity.this;

        Intent intent = getIntent();
        mTabSelected = intent.getIntExtra(
                "EX_ACCOUNT_VIEW_TAB_SELECTED", -1);

        Account.resetAccount();
        Account.setDefauld();

        initView();
        refresh();
    }

    private void initView()
    {
        // The cast assumes the activity is hosted in a TabGroupActivity; any other parent type
        // throws ClassCastException here.
        mTabGroupActivity = (TabGroupActivity) getParent();

        mTvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
        mTvTitle.setText(getString(R.string.account));

        // linear layout
        mLlBalance = (LinearLayout) findViewById(R.id.account_view_ll_balance);
        mLlStockBalance = (LinearLayout) findViewById(R.id.account_view_ll_stock_balance);
        mLlOrderHistory = (LinearLayout) findViewById(R.id.account_view_ll_order_history);
        mLlMargin = (LinearLayout) findViewById(R.id.account_view_ll_margin);
        mLlRights = (LinearLayout) findViewById(R.id.account_view_ll_rights);

        // button
        mBtnBalance = (Button) findViewById(R.id.account_view_btn_balance);
        mBtnStockBalance = (Button) findViewById(R.id.account_view_btn_stock_balance);
        mBtnOrderHistory = (Button) findViewById(R.id.account_view_btn_order_history);
        mBtnMargin = (Button) findViewById(R.id.account_view_btn_margin);
        mBtnRights = (Button) findViewById(R.id.account_view_btn_rights);
        mTvAccount = (TextView) findViewById(R.id.account_view_tv_account);
        mBtnBalance.setOnClickListener(this);
        mBtnStockBalance.setOnClickListener(this);
        mBtnOrderHistory.setOnClickListener(this);
        mBtnMargin.setOnClickListener(this);
        mBtnRights.setOnClickListener(this);
        mTvAccount.setOnClickListener(this);

        // text view
        // balance
        mTvDepositT1 = (TextView) findViewById(R.id.account_view_balance_tv_t_1);
        mTvDepositT2 = (TextView) findViewById(R.id.account_view_balance_tv_t_2);
        mTvDepositT3 = (TextView) findViewById(R.id.account_view_balance_tv_t_3);
        mTvDeposit = (TextView) findViewById(R.id.account_view_balance_tv_deposit);
        mTvAcquistionValue = (TextView) findViewById(R.id.account_view_balance_tv_acquistion_value);
        mTvEstimatedDeposit = (TextView) findViewById(R.id.account_view_balance_tv_estimated_deposit);
        mTvEstimatedValue = (TextView) findViewById(R.id.account_view_balance_tv_estimated_value);
        mTvEvaluateProfit = (TextView) findViewById(R.id.account_view_balance_tv_evaluate_profit);
        mTvEarningRate = (TextView) findViewById(R.id.account_view_balance_tv_earning_rate);
        mLvBalance = (ListView) findViewById(R.id.account_view_balance_list);
        mLvBalance.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                onItemLvBalanceClick(position);
            }
        });
        // All four lists share this activity as their scroll listener, so onScroll decides what to
        // load from mTabSelected, not from the view passed in.
        mLvBalance.setOnScrollListener(this);
        // keep the parent from intercepting touches while the list is being scrolled
        mLvBalance.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
 				switch(event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						v.getParent().requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
				}
 				
				// Returning true stops normal dispatch from calling the list's own touch handling.
				// The event is therefore passed to it by hand, so the list still scrolls and its
				// rows still take clicks.
				v.onTouchEvent(event);
				return true;
			}
		});

        // stock balance
        mTvTotalEvaluatedProfit = (TextView) findViewById(R.id.account_view_stock_balance_tv_total_evaluated_profit);
        mTvEstimatedDepositStock = (TextView) findViewById(R.id.account_view_stock_balance_tv_estimated_deposit);
        mLvStockBalance = (ListView) findViewById(R.id.account_view_stock_balance_list);
        mLvStockBalance.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                onItemLvStockBalanceClick(position);
            }
        });
        mLvStockBalance.setOnScrollListener(this);

        // order history
        mTvOrderHistoryType1 = (TextView) findViewById(R.id.account_view_order_history_tv_type_1);
        mTvOrderHistoryType2 = (TextView) findViewById(R.id.account_view_order_history_tv_type_2);
        mTvOrderHistoryType3 = (TextView) findViewById(R.id.account_view_order_history_tv_type_3);
        mTvOrderHistoryFromDate = (TextView) findViewById(R.id.account_view_order_history_tv_from_date);
        mTvOrderHistoryToDate = (TextView) findViewById(R.id.account_view_order_history_tv_to_date);
        mTvOrderHistoryCount = (TextView) findViewById(R.id.account_view_order_history_tv_count);
        mLvOrderHistory = (ListView) findViewById(R.id.account_view_order_history_list);
        mLvOrderHistory.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id)
            {
                onItemLvOtherHistoryClick(position);
            }
        });
        mLvOrderHistory.setOnScrollListener(this);
        mTvOrderHistoryType1.setOnClickListener(this);
        mTvOrderHistoryType2.setOnClickListener(this);
        mTvOrderHistoryType3.setOnClickListener(this);
        mTvOrderHistoryFromDate.setOnClickListener(this);
        mTvOrderHistoryToDate.setOnClickListener(this);

        // Both bounds start as today, so the first history request covers a single day. The two
        // getTime calls on the same calendar give equal instants.
        Calendar c = Calendar.getInstance();
        mDateOfToDate = c.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));

        mDateOfFromDate = c.getTime();
        mFromDate = Utils.getDateCurrent(mDateOfFromDate);
        mTvOrderHistoryFromDate.setText(Utils.toYYYMMDD(mDateOfFromDate));

        // margin
        mTvDepositMargin = (TextView) findViewById(R.id.account_view_margin_tv_deposit);
        mTvDepositBlock = (TextView) findViewById(R.id.account_view_margin_tv_deposit_block);
        mTvWaitingWithdrawAmount = (TextView) findViewById(R.id.account_view_margin_tv_waiting_withdraw_amount);
        mTvReuseAmount = (TextView) findViewById(R.id.account_view_margin_tv_reuse_amount);
        mTvSbstAmount = (TextView) findViewById(R.id.account_view_margin_tv_sbst_amount);
        mTvSubtitutaionAmountMgrt = (TextView) findViewById(R.id.account_view_margin_tv_subtitutaion_amount_mgrt);
        mTvVirtualDeposit = (TextView) findViewById(R.id.account_view_margin_tv_virtual_deposit);
        mTvUsedVirtualDeposit = (TextView) findViewById(R.id.account_view_margin_tv_used_virtual_deposit);
        mTvExpiredLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_expired_loan_amount);
        mTvLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_margin_loan_amount);
        mTvMarginShortageAmount = (TextView) findViewById(R.id.account_view_margin_tv_margin_shortage_amount);
        mTvCreditShortageAmount = (TextView) findViewById(R.id.account_view_margin_tv_credit_shortage_amount);
        mTvMinimumRequirementAmount = (TextView) findViewById(R.id.account_view_margin_tv_minimum_requirement_amount);
        mTvBlockAmountFromNormal = (TextView) findViewById(R.id.account_view_margin_tv_block_amount_from_normal);
        mTvBlockAmountFromCredit = (TextView) findViewById(R.id.account_view_margin_tv_block_amount_from_credit);
        mTvWithdrawableAmount = (TextView) findViewById(R.id.account_view_margin_tv_withdrawable_amount);
        mTvPiaLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_pia_loan_amount);
        mTvCollateralLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_collateral_loan_amount);
        mTvLoanForBuy = (TextView) findViewById(R.id.account_view_margin_tv_loan_for_buy);
        mTvCreditLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_credit_loan_amount);
        mTvOtherLoanAmount = (TextView) findViewById(R.id.account_view_margin_tv_other_loan_amount);
        mTvActualCash = (TextView) findViewById(R.id.account_view_margin_tv_actual_cash);
        mTvWaitingSellingAmount = (TextView) findViewById(R.id.account_view_margin_tv_waiting_selling_amount);

        // rights
        mLvRights = (ListView) findViewById(R.id.account_view_rights_list);
        mLvRights.setOnScrollListener(this);

        // An id that matches none of the five tabs calls no setVisibleLayout. The panels then keep
        // their layout visibility, no button is highlighted, and refresh sends no request, because
        // every branch there compares against these same ids.
        if (mTabSelected != -1)
        {
            if (mTabSelected == ACCOUNT_TYPE)
            {
                setVisibleLayout(true, false, false, false, false);
            }
            else if (mTabSelected == TYPE_1_TYPE)
            {
                setVisibleLayout(false, true, false, false, false);
            }
            else if (mTabSelected == TYPE_2_TYPE)
            {
                setVisibleLayout(false, false, true, false, false);
            }
            else if (mTabSelected == TYPE_3_TYPE)
            {
                setVisibleLayout(false, false, false, true, false);
            }
            else if (mTabSelected == Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED)
            {
                setVisibleLayout(false, false, false, false, true);
            }
        }
        else
        {
            setVisibleLayout(true, false, false, false, false);
        }
        
        // The lists are created after the tab choice but before onCreate calls refresh, so they
        // exist before any reply can be processed.
        mDso601030BalanceList = new ArrayList<DSO601030_LIST>();
        mDso601030StockBalanceList = new ArrayList<DSO601030_LIST>();
        mDso601001OrderHistoryList = new ArrayList<DSO601001_RECV.ListItem>();
        mDso601008RightList = new ArrayList<DSO601008_LIST>();

        // Initial read count for the first 601030 request.
        mIReadCount = 19;
        
        // show the selected account
        mTvAccount.setText(Account.getTextAccountMenu());
    }

    /**
     * Callers pass exactly one true flag. In the order given, the first true flag sets
     * mTabSelected and marks its button with btn_press and the other four with btn_ready, while
     * the visibility of each panel follows its own flag. Example: (false, true, false, false,
     * false) sets mTabSelected and mTab601030 to 1, makes the stock panel VISIBLE and sets the
     * other four to GONE. Each colour block null-checks only its own button before colouring all
     * five.
     */
    private void setVisibleLayout(boolean balance, boolean stockBalance,
            boolean orderHistory, boolean margin, boolean rights)
    {
        if (balance)
        {
        	mTabSelected = ACCOUNT_TYPE;
            mTab601030 = ACCOUNT_TYPE;
            if (mBtnBalance != null)
            {
                mBtnBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_press));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
            }
        }
        else if (stockBalance)
        {
        	mTabSelected = TYPE_1_TYPE;
            mTab601030 = TYPE_1_TYPE;
            if (mBtnStockBalance != null)
            {
                mBtnBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_press));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
            }
        }
        else if (orderHistory)
        {
        	mTabSelected = TYPE_2_TYPE;
            if (mBtnOrderHistory != null)
            {
                mBtnBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(
                        R.color.btn_press));
                mBtnMargin.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
            }
        }
        else if (margin)
        {
        	mTabSelected = TYPE_3_TYPE;
            if (mBtnMargin != null)
            {
                mBtnBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(
                        R.color.btn_press));
                mBtnRights.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
            }
        }
        else if (rights)
        {
        	mTabSelected = Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED;
            if (mBtnRights != null)
            {
                mBtnBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnStockBalance.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnOrderHistory.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnMargin.setBackgroundColor(getResources().getColor(
                        R.color.btn_ready));
                mBtnRights.setBackgroundColor(getResources().getColor(
                        R.color.btn_press));
            }
        }

        if (mLlBalance != null)
        {
            if (balance)
            {
                mLlBalance.setVisibility(View.VISIBLE);
            }
            else
            {
                mLlBalance.setVisibility(View.GONE);
            }
        }
        if (mLlStockBalance != null)
        {
            if (stockBalance)
            {
                mLlStockBalance.setVisibility(View.VISIBLE);
            }
            else
            {
                mLlStockBalance.setVisibility(View.GONE);
            }
        }
        if (mLlOrderHistory != null)
        {
            if (orderHistory)
            {
                mLlOrderHistory.setVisibility(View.VISIBLE);
            }
            else
            {
                mLlOrderHistory.setVisibility(View.GONE);
            }
        }
        if (mLlMargin != null)
        {
            if (margin)
            {
                mLlMargin.setVisibility(View.VISIBLE);
            }
            else
            {
                mLlMargin.setVisibility(View.GONE);
            }
        }

        if (mLlRights != null)
        {
            if (rights)
            {
                mLlRights.setVisibility(View.VISIBLE);
            }
            else
            {
                mLlRights.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the request for the current tab. The balance and stock tabs share refreshBalance and
     * the 601030 request, and differ only in which fields processDSO601030_RECV shows. Margin has
     * no list to clear, so it sends directly. Called from onCreate, after an account change, and
     * from onScroll for paging.
     */
    private void refresh()
    {
        if (mTabSelected == ACCOUNT_TYPE
                || mTabSelected == TYPE_1_TYPE)
        {
            refreshBalance();
        }
        else if (mTabSelected == TYPE_2_TYPE)
        {
            refreshOrderHisotry();
        }
        else if (mTabSelected == TYPE_3_TYPE)
        {
            sendPacketDSO601061_SEND();
        }
        else if (mTabSelected == Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED)
        {
            refreshRights();
        }
    }
    
	/**
	 * Does nothing when no account is selected. The function id is set to 1 only when the status
	 * string of the current tab is non-empty; otherwise it stays at the request's own default.
	 */
	private void sendPacketDSO601030_SEND() {
		if (!Account.isEmtyAccount()) {
			DSO601030_SEND sendData = new DSO601030_SEND();
			// Account number and sub number are joined as strings into one account field.
			sendData.setAccount(Account.getAccountNo() + Account.getSubNo());
			sendData.setBankcd(Account.getBankcd());
			sendData.setIreadcount(mIReadCount);

			if (mTabSelected == ACCOUNT_TYPE) {
				if (!TextUtils.isEmpty(mStatusBalance)) {
					sendData.setFunctionId(1);
				}
			} else if (mTabSelected == TYPE_1_TYPE) {
				if (!TextUtils.isEmpty(mStatusStockBalance)) {
					sendData.setFunctionId(1);
				}
			}

			byte[] data = null;
			// A failure in build is swallowed, so data stays null. No request is then sent, no
			// listener call follows, and the tab keeps whatever it shows.
			try {
				data = sendData.build();
			} catch (Exception e) {
			}

			// One stream per request, captured by the listener, so all chunks of one reply collect
			// in it. mNumByte, however, is an activity field and keeps its value until mHandler
			// resets it.
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(final boolean isConnected,
							final String status, final byte[] byteArrMessage) {

						// Moves handling onto the UI thread, so the buffer fields, the handler
						// posts and the views are all touched from that one thread.
						AccountViewActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (isConnected) {
									// Chunks of 21 bytes or fewer are dropped without being
									// appended. A disconnected callback only dismisses the
									// progress dialog.
									if (byteArrMessage.length > 21) {
										// Only the chunk that starts a reply sets the expected
										// length. ByteBuffer reads the four bytes big-endian by
										// default.
										if (mNumByte == -1) {

											// first 4 bytes carry the total length
											byte[] byteNum = ByteUtils
													.subbytes(byteArrMessage, 0,
															4);
											mNumByte = ByteBuffer.wrap(byteNum)
													.getInt();
											try {
												outputStream
														.write(byteArrMessage);
											} catch (IOException e1) {
												e1.printStackTrace();
											}

										} else {
											try {
												outputStream
														.write(byteArrMessage);
											} catch (IOException e) {
												e.printStackTrace();
											}
										}

										// The whole buffer, header included, is compared with the
										// length. mNumByte is reset to -1 only after the handler
										// has taken mResultByte.
										if (outputStream.toByteArray().length >= mNumByte) {
											// Example: the header says 1000. A first chunk of 600
											// bytes gives 600 < 1000, so it waits. A second chunk
											// of 500 gives 1100 >= 1000, and all 1100 bytes,
											// header included, become mResultByte.
											mResultByte = outputStream
													.toByteArray();
											byte[] byteId = ByteUtils
													.subbytes(mResultByte, 4, 6);
											// The two bytes at offset 4 are read as an unsigned
											// big-endian 16-bit value. 501 goes to the message
											// that mHandler discards, and any other value is
											// decoded as a 601030 reply.
											char result = ByteBuffer.wrap(
													byteId).getChar();

											if (result == 501) {

												mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO501001);

											} 
											else {
												
												mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO601030);
											}

										}
									}
								}
								else
								{
									dismissProgressDialog();
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Order-history request: account, password, both dates, the three filter positions and the
	 * read count. Unlike the other requests there is no length rebuilding. Each connected callback
	 * of at least 22 bytes replaces mResultByte and is posted for decoding on its own, while
	 * shorter or disconnected replies only dismiss the progress dialog.
	 */
	private void sendPacketDSO601001_SEND() {
		if (!Account.isEmtyAccount()) {
			DSO601001_SEND sendData = new DSO601001_SEND();
			sendData.setAccount(Account.getAccountNo()
					+ Account.getSubNo());
			sendData.setPassword(Account.getPass());
			sendData.setFromDate(mFromDate);
			sendData.setToDate(mToDate);
			sendData.setType1(mType1);
			sendData.setType2(mType2);
			sendData.setType3(mType3);
			sendData.setReadCount(mIReadCount);
			sendData.setCode("");
			sendData.setMarketType(3);

			// The paging status from the previous reply is sent only while loading more; a fresh
			// query after a tab switch, filter or date change sends none.
			if (mStatusOrderHistory != null && mIsLoadMore) {
				sendData.setStatus(mStatusOrderHistory);
			}

			// getBytes is called outside any try, unlike build in the other three requests, so an
			// exception here leaves this method.
			byte[] data = sendData.getBytes();

			if (data != null) {
				sendMessage(data, new MessageListener() {

					@Override
					public void onMessage(final boolean isConnected,
							final String status, final byte[] byteArrMessage) {

						AccountViewActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (isConnected && byteArrMessage.length >= 22) {
									// This path does not use mNumByte, but the handler's 601001
									// case still resets it to -1 after decoding.
									mResultByte = byteArrMessage;
									mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO601001);
									return;
								}
								dismissProgressDialog();
							}
						});
					}
				});
			}
		}
	}

    /**
     * Margin request with a fixed request key plus account, bank code and bank account number. Its
     * reply is rebuilt with the same length rule as the balance request. A 501 id is discarded and
     * anything else is decoded as 601061.
     */
    private void sendPacketDSO601061_SEND()
    {
        if (!Account.isEmtyAccount())
        {
            DSO601061_SEND sendData = new DSO601061_SEND();

            sendData.setRequestKey(134);
            sendData.setAccount(Account.getAccountNo() + Account.getSubNo());
            sendData.setBankcd(Account.getBankcd());
            sendData.setBankacntno(Account.getBankacntNo());

            byte[] data = null;
            try
            {
                data = sendData.build();
            }
            catch (Exception e)
            {
            }

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (data != null)
            {
                sendMessage(data, new MessageListener()
                {

                    @Override
                    public void onMessage(final boolean isConnected,
                            final String status, final byte[] byteArrMessage)
                    {

                        AccountViewActivity.this.runOnUiThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {

                                if (isConnected)
                                {
                                    if (byteArrMessage.length > 21)
                                    {
                                        if (mNumByte == -1)
                                        {

                                            byte[] byteNum = ByteUtils
                                                    .subbytes(byteArrMessage, 0,
                                                            4);
                                            mNumByte = ByteBuffer.wrap(byteNum)
                                                    .getInt();
                                            try
                                            {
                                                outputStream
                                                        .write(byteArrMessage);
                                            }
                                            catch (IOException e1)
                                            {
                                                e1.printStackTrace();
                                            }

                                        }
                                        else
                                        {
                                            try
                                            {
                                                outputStream
                                                        .write(byteArrMessage);
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Same rule as the balance reply: the buffer length,
                                        // header included, must reach the header's length before
                                        // decoding.
                                        if (outputStream.toByteArray().length >= mNumByte)
                                        {
                                            mResultByte = outputStream
                                                    .toByteArray();

                                            byte[] byteId = ByteUtils
                                                    .subbytes(
                                                            mResultByte,
                                                            4,
                                                            6);
                                            char result = ByteBuffer.wrap(
                                                    byteId).getChar();

                                            if (result == 501)
                                            {

                                                mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO501001);

                                            }
                                            else
                                            {
                                                mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO601061);
                                            }

                                        }
                                    }
                                }
                                else
                                {
                                    dismissProgressDialog();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
//    601008
    private void sendPacketDSO601008_SEND()
    {
        // Rights request: only the account, plus function id 1 when mStatusRights is non-empty.
        // The reply is rebuilt like the balance reply and decoded as 601008 unless its id reads
        // 501.
        if (!Account.isEmtyAccount())
        {
        	DSO601008_SEND sendData = new DSO601008_SEND();
            sendData.setAccount(Account.getAccountNo() + Account.getSubNo());
            if (!TextUtils.isEmpty(mStatusRights))
            {
            	sendData.setFunctionId(1);
            }

            byte[] data = null;
            try
            {
                data = sendData.build();
            }
            catch (Exception e)
            {
            }

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            if (data != null)
            {
                sendMessage(data, new MessageListener()
                {

                    @Override
                    public void onMessage(final boolean isConnected,
                            final String status, final byte[] byteArrMessage)
                    {

                        AccountViewActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {

                                if (isConnected)
                                {
                                    if (byteArrMessage.length > 21)
                                    {
                                        if (mNumByte == -1)
                                        {

                                            byte[] byteNum = ByteUtils
                                                    .subbytes(byteArrMessage, 0,
                                                            4);
                                            mNumByte = ByteBuffer.wrap(byteNum)
                                                    .getInt();
                                            try
                                            {
                                                outputStream
                                                        .write(byteArrMessage);
                                            }
                                            catch (IOException e1)
                                            {
                                                e1.printStackTrace();
                                            }

                                        }
                                        else
                                        {
                                            try
                                            {
                                                outputStream
                                                        .write(byteArrMessage);
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (outputStream.toByteArray().length >= mNumByte)
                                        {
                                            mResultByte = outputStream
                                                    .toByteArray();

                                            byte[] byteId = ByteUtils
                                                    .subbytes(
                                                            mResultByte,
                                                            4,
                                                            6);
                                            char result = ByteBuffer.wrap(
                                                    byteId).getChar();

                                            if (result == 501)
                                            {

                                                mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO501001);

                                            }
                                            else
                                            {
                                                mHandler.sendEmptyMessage(MSG_DECODE_BYTE_DSO601008);
                                            }

                                        }
                                    }
                                }
                                else
                                {
                                    dismissProgressDialog();
                                }
                            }
                        });
                    }
                });
            }
        }
    }
    
    private void processDSO601030_RECV() {

		// The dialog is dismissed before the null check, so even an undecodable reply ends the
		// progress display. The branch below uses the tab selected when the reply is decoded, so a
		// reply that lands while another tab is shown changes no view, though it stays in
		// mDso601030_RECV for reuse.
		dismissProgressDialog();
		if (mDso601030_RECV == null) {
			return;
		}

		if (mTabSelected == ACCOUNT_TYPE) {
			// The (long) cast drops any fractional part before formatting. A value is written only
			// when its label exists and the formatted text is non-empty.
			String value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.t1deposit));
			if (mTvDepositT1 != null && !TextUtils.isEmpty(value)) {
				mTvDepositT1.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.t2deposit));
			if (mTvDepositT2 != null && !TextUtils.isEmpty(value)) {
				mTvDepositT2.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.t3deposit));
			if (mTvDepositT3 != null && !TextUtils.isEmpty(value)) {
				mTvDepositT3.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.deposit));
			if (mTvDeposit != null && !TextUtils.isEmpty(value)) {
				mTvDeposit.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.acqvalue));
			if (mTvAcquistionValue != null && !TextUtils.isEmpty(value)) {
				mTvAcquistionValue.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.estdeposit));
			if (mTvEstimatedDeposit != null && !TextUtils.isEmpty(value)) {
				mTvEstimatedDeposit.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.estvalue));
			if (mTvEstimatedValue != null && !TextUtils.isEmpty(value)) {
				mTvEstimatedValue.setText(value);
			}
			value = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.evalprofit));
			if (mTvEvaluateProfit != null && !TextUtils.isEmpty(value)) {
				mTvEvaluateProfit.setText(value);
			}
			// The rate is rounded by Utils.roundNumber and shown with a "%" suffix. Its colour
			// comes from comparing it with 0.0 through Utils.colorWithMeasure, whose result is
			// used as a colour resource id, and the colour is set even when the text stays empty.
			value = Utils.roundNumber(String.valueOf(mDso601030_RECV.earnrate));
			if (mTvEarningRate != null) {
				if (!TextUtils.isEmpty(value)) {
					mTvEarningRate.setText(value + "%");
				}
				
				int color = Utils.colorWithMeasure(0.0, mDso601030_RECV.earnrate);
				mTvEarningRate.setTextColor(getResources().getColor(color));
			}

			// Old rows are cleared only when not loading more and the reply carries rows, so an
			// empty or missing list leaves the previous rows on screen. On a paging reply the new
			// rows go after the existing ones. Example: 19 rows shown plus a paging reply of 19
			// gives 38.
			if (mDso601030BalanceList != null) {
				if (mDso601030BalanceList.size() > 0) {
					// clear all in list
					if (!mIsLoadMore && mDso601030_RECV.list != null
							&& mDso601030_RECV.list.size() > 0) {
						mDso601030BalanceList.clear();
					}
				}

				if (mDso601030_RECV.list != null) {
					if (mDso601030_RECV.list.size() > 0) {
						mDso601030BalanceList.addAll(mDso601030_RECV.list);
					}
				}
			}

			setListBalance();

		} else if (mTabSelected == TYPE_1_TYPE) {

			// The stock tab puts profit and rate into one label, so profit text P and rate text R
			// become "P R%". Its colour follows the profit compared with 0.0, not the rate, and is
			// set only when the profit text is non-empty.
			String evalProfit = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.evalprofit));
			String earnRate = Utils.roundNumber(String.valueOf(mDso601030_RECV.earnrate));
			if (mTvTotalEvaluatedProfit != null
					&& !TextUtils.isEmpty(evalProfit)) {
				
				int color = Utils.colorWithMeasure(0.0, mDso601030_RECV.evalprofit);
				
				if (!TextUtils.isEmpty(earnRate)) {
					evalProfit = evalProfit + " " + earnRate + "%";
					
				}
				
				mTvTotalEvaluatedProfit.setText(evalProfit);
				mTvTotalEvaluatedProfit.setTextColor(mContext.getResources().getColor(color));
			}
			String estDeposit = String.valueOf(Utils
					.formatStockVolume((long) mDso601030_RECV.estdeposit));
			if (mTvEstimatedDepositStock != null
					&& !TextUtils.isEmpty(estDeposit)) {
				mTvEstimatedDepositStock.setText(estDeposit);
			}
			if (mDso601030StockBalanceList != null) {
				if (mDso601030StockBalanceList.size() > 0) {
					// clear all in list
					if (!mIsLoadMore && mDso601030_RECV.list != null
							&& mDso601030_RECV.list.size() > 0) {
						mDso601030StockBalanceList.clear();
					}
				}

				if (mDso601030_RECV.list != null) {
					if (mDso601030_RECV.list.size() > 0) {

						mDso601030StockBalanceList.addAll(mDso601030_RECV.list);
					}
				}
			}

			setListStockBalance();
		}
	}

    private void processDSO601001_RECV()
    {
        // Order-history rows differ from the balance rows in one rule: when not loading more, the
        // old rows are cleared even if the reply brings none. The reply's array is appended
        // through Arrays.asList.
        if (mDso601001_RECV == null)
        {
            return;
        }

        if (mDso601001OrderHistoryList != null)
        {
            if (mDso601001OrderHistoryList.size() > 0)
            {
                // clear all in list
                if (!mIsLoadMore)                {
                    mDso601001OrderHistoryList.clear();
                }
            }

            if (mDso601001_RECV.getList() != null)
            {
                mDso601001OrderHistoryList.addAll(Arrays.asList(mDso601001_RECV.getList()));
            }
            
            // Stored for the next page. isLoadOrderHistory needs both a true flag and a non-null
            // status.
            bOrderHistoryHasNext = mDso601001_RECV.hasNext();
            mStatusOrderHistory = mDso601001_RECV.getStatus();
            
            // The count label shows the total accumulated rows, not the size of this reply.
            // Example: 10 rows, then a paging reply of 10, gives the count string followed by " :
            // 20".
            int count = mDso601001OrderHistoryList.size();

            if (mTvOrderHistoryCount != null)
            {
                mTvOrderHistoryCount.setText(mContext
                        .getString(R.string.count)
                        + " : " + String.valueOf(count));
            }
        }
        
        setListOrderHistory();
    }

    private void processDSO601008_RECV()
    {
        // Rights rows use the same merge rule as the balance rows: clear only on a fresh reply
        // that has rows, and append otherwise.
        if (mDso601008_RECV == null)
        {
            return;
        }
        
        if (mDso601008RightList != null)
        {
            if (mDso601008RightList.size() > 0)
            {
                // clear all in list
                if (!mIsLoadMore && mDso601008_RECV.list != null
                        && mDso601008_RECV.list.size() > 0)
                {
                    mDso601008RightList.clear();
                }
            }

            if (mDso601008_RECV.list != null)
            {
                if (mDso601008_RECV.list.size() > 0)
                {
                    mDso601008RightList.addAll(mDso601008_RECV.list);
                }
            }
        }

        setListRights();
    }

    private void processDSO601061_RECV()
    {
        // Margin has no list and no paging. Each amount is formatted the same way as the balance
        // fields and written only when its label exists and the text is non-empty.
        if (mDso601061_RECV == null)
        {
            return;
        }

        String value;
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getDeposit()));
        if (!TextUtils.isEmpty(value) && mTvDepositMargin != null)
        {
            mTvDepositMargin.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getDepositBlock()));
        if (!TextUtils.isEmpty(value) && mTvDepositBlock != null)
        {
            mTvDepositBlock.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getWaitWithdrawAmount()));
        if (!TextUtils.isEmpty(value) && mTvWaitingWithdrawAmount != null)
        {
            mTvWaitingWithdrawAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getReuseAmount()));
        if (!TextUtils.isEmpty(value) && mTvReuseAmount != null)
        {
            mTvReuseAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getSubNormalAmount()));
        if (!TextUtils.isEmpty(value) && mTvSbstAmount != null)
        {
            mTvSbstAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getSubMortgateAmount()));
        if (!TextUtils.isEmpty(value) && mTvSubtitutaionAmountMgrt != null)
        {
            mTvSubtitutaionAmountMgrt.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getVirtualDeposit()));
        if (!TextUtils.isEmpty(value) && mTvVirtualDeposit != null)
        {
            mTvVirtualDeposit.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getUsedVirtualDeposit()));
        if (!TextUtils.isEmpty(value) && mTvUsedVirtualDeposit != null)
        {
            mTvUsedVirtualDeposit.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getExpiredLoanAmount()));
        if (!TextUtils.isEmpty(value) && mTvExpiredLoanAmount != null)
        {
            mTvExpiredLoanAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getMarginLoanAmount()));
        if (!TextUtils.isEmpty(value) && mTvLoanAmount != null)
        {
            mTvLoanAmount.setText(value);
        }

        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getMarginLackAmount()));
        if (!TextUtils.isEmpty(value) && mTvMarginShortageAmount != null)
        {
            mTvMarginShortageAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getCreditLackAmount()));
        if (!TextUtils.isEmpty(value) && mTvCreditShortageAmount != null)
        {
            mTvCreditShortageAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getMinReqAmount()));
        if (!TextUtils.isEmpty(value) && mTvMinimumRequirementAmount != null)
        {
            mTvMinimumRequirementAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getBlockNormalOrder()));
        if (!TextUtils.isEmpty(value) && mTvBlockAmountFromNormal != null)
        {
            mTvBlockAmountFromNormal.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getBlockCreditOrder()));
        if (!TextUtils.isEmpty(value) && mTvBlockAmountFromCredit != null)
        {
            mTvBlockAmountFromCredit.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getWithdrawableAmount()));
        if (!TextUtils.isEmpty(value) && mTvWithdrawableAmount != null)
        {
            mTvWithdrawableAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getPiaAmount()));
        if (!TextUtils.isEmpty(value) && mTvPiaLoanAmount != null)
        {
            mTvPiaLoanAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getCollateralAmount()));
        if (!TextUtils.isEmpty(value) && mTvCollateralLoanAmount != null)
        {
            mTvCollateralLoanAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getLoanBuyAmount()));
        if (!TextUtils.isEmpty(value) && mTvLoanForBuy != null)
        {
            mTvLoanForBuy.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getCreditLoanAmount()));
        if (!TextUtils.isEmpty(value) && mTvCreditLoanAmount != null)
        {
            mTvCreditLoanAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getOtherLoanAmount()));
        if (!TextUtils.isEmpty(value) && mTvOtherLoanAmount != null)
        {
            mTvOtherLoanAmount.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getActualCash()));
        if (!TextUtils.isEmpty(value) && mTvActualCash != null)
        {
            mTvActualCash.setText(value);
        }
        value = String.valueOf(Utils
                .formatStockVolume((long) mDso601061_RECV.getSellAmount()));
        if (!TextUtils.isEmpty(value) && mTvWaitingSellingAmount != null)
        {
            mTvWaitingSellingAmount.setText(value);
        }
    }

    /**
     * The first call builds the adapter over the accumulated list. Later calls only notify, as the
     * adapter shows that same list.
     */
    private void setListBalance()
    {
        if (mDso601030BalanceList != null && mDso601030BalanceList.size() != 0
                && mContext != null)
        {
            if (mBalanceAdapter == null)
            {
                mBalanceAdapter = new AccountViewBalanceAdapter(
                        mContext, mDso601030BalanceList);
                if (mLvBalance != null)
                {
                    mLvBalance.setAdapter(mBalanceAdapter);
                }
            }
            else
            {
                mBalanceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * As with the balance list, an empty list never creates the adapter, so a tab whose replies
     * carry no rows keeps a list view with no adapter.
     */
    private void setListStockBalance()
    {
        if (mDso601030StockBalanceList != null
                && mDso601030StockBalanceList.size() != 0 && mContext != null)
        {
            if (mStockBalanceAdapter == null)
            {
                mStockBalanceAdapter = new AccountViewStockBalanceAdapter(
                        mContext, mDso601030StockBalanceList);
                if (mLvStockBalance != null)
                {
                    mLvStockBalance.setAdapter(mStockBalanceAdapter);
                }
            }
            else
            {
                mStockBalanceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same adapter rule for rights rows: the adapter is created the first time the list has rows
     * and is notified afterwards.
     */
    private void setListRights()
    {
        if (mDso601008RightList != null && mDso601008RightList.size() != 0
                && mContext != null)
        {
            if (mRightsAdapter == null)
            {
                mRightsAdapter = new AccountViewRightsAdapter(mContext, mDso601008RightList);
                if (mLvRights != null)
                {
                    mLvRights.setAdapter(mRightsAdapter);
                }
            }
            else
            {
                mRightsAdapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * Same adapter rule for order-history rows, over mDso601001OrderHistoryList.
     */
    private void setListOrderHistory() {
		if (mDso601001OrderHistoryList != null
				&& mDso601001OrderHistoryList.size() != 0 && mContext != null) {
			if (mOrderHistoryAdapter == null) {
				mOrderHistoryAdapter = new AccountViewOrderHistoryAdapter(
						mContext, mDso601001OrderHistoryList);
				if (mLvOrderHistory != null) {
					mLvOrderHistory.setAdapter(mOrderHistoryAdapter);
				}
			} else {
				mOrderHistoryAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * On a switch between tabs 0 and 1, the stored response is shown again if that tab already has
	 * rows and no account change has dropped it. Otherwise a new request is sent.
	 */
	private void handleDSO601030() {
		boolean isValid = true;

		// Example: on tab 0 with 19 balance rows and a held reply, processDSO601030_RECV runs
		// again on that reply. It clears the 19 rows, refills them from the reply's list, and
		// sends no request. With no rows or no held reply, isValid turns false and refreshBalance
		// sends one.
		if (mTabSelected == ACCOUNT_TYPE) {
			if (mDso601030BalanceList != null
					&& mDso601030BalanceList.size() > 0 && mDso601030_RECV != null
					&& mTab601030 == mTabSelected) {
				processDSO601030_RECV();

			} else {
				isValid = false;
			}
		} else if (mTabSelected == TYPE_1_TYPE) {
			if (mDso601030StockBalanceList != null
					&& mDso601030StockBalanceList.size() > 0 && mDso601030_RECV != null
					&& mTab601030 == mTabSelected) {
				processDSO601030_RECV();

			} else {
				isValid = false;
			}
		}

		if (!isValid) {
			refreshBalance();
		}
    }

    private void refreshBalance()
    {
        // A fresh refresh clears the rows and notifies first, so the old rows disappear before the
        // reply arrives. Paging skips this so the reply appends. Rows exist only once an adapter
        // exists, since setListBalance builds it the first time the list is non-empty, so the
        // adapter check does not hide rows.
        if (!mIsLoadMore)
        {
            if (mTabSelected == ACCOUNT_TYPE) {
            	if (mBalanceAdapter != null) {
            		if (mDso601030BalanceList != null
            				&& mDso601030BalanceList.size() > 0 && !mIsLoadMore) {
            			mDso601030BalanceList.clear();
            			mBalanceAdapter.notifyDataSetChanged();
            		}
            	}
            } else if (mTabSelected == TYPE_1_TYPE) {
            	if (mStockBalanceAdapter != null) {
            		if (mDso601030StockBalanceList != null
            				&& mDso601030StockBalanceList.size() > 0 && !mIsLoadMore) {
            			mDso601030StockBalanceList.clear();
            			mStockBalanceAdapter.notifyDataSetChanged();
            		}
            	}
            }
        }
        sendPacketDSO601030_SEND();
    }

	private void refreshOrderHisotry() {
		// A fresh query clears the shown rows first; paging keeps them. Every history request,
		// including pages and filter changes, uses a read count of 10.
		if (mOrderHistoryAdapter != null && !mIsLoadMore) {
			if (mDso601001OrderHistoryList != null
					&& mDso601001OrderHistoryList.size() > 0) {
				
				mDso601001OrderHistoryList.clear();
				mOrderHistoryAdapter.notifyDataSetChanged();
			}
		}

		mIReadCount = 10;
		sendPacketDSO601001_SEND();
	}
    
    private void handleLoadOrderHistory()
    {
        // Each visit to the history tab resets the dates to today and the filters to their first
        // entries, then sends a new query. Unlike the other tabs, no earlier reply is reused.
        resetLayoutHistory();
        
        mIReadCount = 10;
        refreshOrderHisotry();
    }
    
    /**
     * A margin response already held is shown again without a new request. An account change
     * drops it, so the tab then sends one again.
     */
    private void handleLoadMargin()
    {
        if (mDso601061_RECV != null)
        {
            processDSO601061_RECV();
        }
        else
        {
            sendPacketDSO601061_SEND();
        }
    }
//  601008
    private void refreshRights()
    {
        // A fresh refresh clears the rights rows and notifies before sending; paging keeps them.
        if (mRightsAdapter != null  && !mIsLoadMore)
        {
            if (mDso601008RightList != null && mDso601008RightList.size() > 0 && !mIsLoadMore)
            {
                mDso601008RightList.clear();
                mRightsAdapter.notifyDataSetChanged();
            }
        }

        sendPacketDSO601008_SEND();
    }
    
    private void handleLoadRights()
    {
        // A held rights reply is merged and shown again without a request. An account change nulls
        // it, so the tab then asks again.
        if (mDso601008_RECV != null)
        {
            processDSO601008_RECV();
        }
        else
        {
            refreshRights();
        }
    }
    
    /**
     * Created with the looper of the thread that constructs the activity, so decoding and view
     * updates run on that thread. Each case removes queued duplicates, decodes, stores the result,
     * processes it, and only then resets mNumByte and mResultByte so the next reply starts a new
     * buffer.
     */
    public Handler mHandler = new Handler(new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {

            // If a second message for the same reply was queued, the first case removes it. A
            // message that still gets through after the reset finds null here and does nothing,
            // leaving mIsLoadMore as it is.
            if (mResultByte == null)
            {
                return false;
            }

            switch (msg.what)
            {
                case MSG_DECODE_BYTE_DSO601030:
                {
                    mHandler.removeMessages(MSG_DECODE_BYTE_DSO601030);

                    DSO601030_RECV data = new DSO601030_RECV();
                    data.decoding(mResultByte);
                    mDso601030_RECV = data;
                    processDSO601030_RECV();
                    mNumByte = -1;
                    mResultByte = null;
                }
                break;
                case MSG_DECODE_BYTE_DSO601001:
                {
                    mHandler.removeMessages(MSG_DECODE_BYTE_DSO601001);

                    DSO601001_RECV data = new DSO601001_RECV(mResultByte);
                    mDso601001_RECV = data;
                    processDSO601001_RECV();
                    mNumByte = -1;
                    mResultByte = null;
                }
                break;
                case MSG_DECODE_BYTE_DSO601008:
                {
                	 mHandler.removeMessages(MSG_DECODE_BYTE_DSO601008);
                	 
                	 DSO601008_RECV data = new DSO601008_RECV();
                	 data.decoding(mResultByte);
                	 mDso601008_RECV = data;
                     processDSO601008_RECV();
                     mNumByte = -1;
                     mResultByte = null;
                 }
                 break;
                case MSG_DECODE_BYTE_DSO601061:
                {
                	 mHandler.removeMessages(MSG_DECODE_BYTE_DSO601061);
                	 
                	 mDso601061_RECV = new DSO601061_RECV(mResultByte);
                     processDSO601061_RECV();
                     mNumByte = -1;
                     mResultByte = null;
                 }
                 break;
                default:
                    // Covers the 501 message: the buffered reply is dropped unread and the length
                    // is reset for the next reply.
                    mHandler.removeMessages(msg.what);
                    mNumByte = -1;
                    mResultByte = null;
                    break;
            }
            
            // Cleared after any handled message, including a discarded one, so onScroll may ask
            // for the next page again.
            if(mIsLoadMore) {
            	mIsLoadMore = false;
            }
            
            return false;
        }
    });

    @Override
    public void onClick(View v)
    {
        if (v == null)
        {
            return;
        }

        // Any click ends paging mode first, so a tab switch, filter change or account change does
        // a full refresh instead of an append.
        mIsLoadMore = false;
        
        switch (v.getId())
        {
            case R.id.account_view_btn_balance:
            {
                // Tapping the tab that is already shown returns early, so it neither reloads nor
                // clears anything.
                if (mTabSelected == ACCOUNT_TYPE)
                {
                    return;
                }
                setVisibleLayout(true, false, false, false, false);
                handleDSO601030();
            }
                break;
            case R.id.account_view_btn_stock_balance:
            {
                if (mTabSelected == TYPE_1_TYPE)
                {
                    return;
                }
                setVisibleLayout(false, true, false, false, false);
                handleDSO601030();
            }
                break;
            case R.id.account_view_btn_order_history:
            {
                if (mTabSelected == TYPE_2_TYPE)
                {
                    return;
                }
                setVisibleLayout(false, false, true, false, false);
                handleLoadOrderHistory();
            }
                break;
            case R.id.account_view_btn_margin:
            {
                if (mTabSelected == TYPE_3_TYPE)
                {
                    return;
                }
                setVisibleLayout(false, false, false, true, false);
                handleLoadMargin();
            }
                break;
            case R.id.account_view_btn_rights:
            {
                if (mTabSelected == Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED)
                {
                    return;
                }
                setVisibleLayout(false, false, false, false, true);
                handleLoadRights();
            }
                break;
            case R.id.account_view_order_history_tv_type_1:
            {
                if (mContext == null)
                {
                    return;
                }
                // List order sets the value sent: all 0, sell 1, buy 2.
                ArrayList<String> list = new ArrayList<String>();
                list.add(mContext.getString(R.string.all));
                list.add(mContext.getString(R.string.sell));
                list.add(mContext.getString(R.string.buy));
                showDialog(list, TYPE_1_TYPE);
            }
                 break;
            case R.id.account_view_order_history_tv_type_2:
            {
                if (mContext == null)
                {
                    return;
                }
                // List order sets the value sent: all 0, matched 1, unmatched 2.
                ArrayList<String> list = new ArrayList<String>();
                list.add(mContext.getString(R.string.all));
                list.add(mContext.getString(R.string.matched));
                list.add(mContext.getString(R.string.unmatched));
                showDialog(list, TYPE_2_TYPE);
            }
                 break;
            case R.id.account_view_order_history_tv_type_3:
            {
                if (mContext == null)
                {
                    return;
                }
                // Descending is 0 and ascending is 1, matching the default that resetLayoutHistory
                // restores.
                ArrayList<String> list = new ArrayList<String>();
                list.add(mContext.getString(R.string.descending_order));
                list.add(mContext.getString(R.string.ascending_order));
                showDialog(list, TYPE_3_TYPE);
            }
                 break;
            case R.id.account_view_order_history_tv_from_date:
                // Set before the picker opens, because mDateSetListener reads it later to decide
                // which bound to change.
                mIsFromDate = true;
                showDatePickerDialog(mDateOfFromDate);
                 break;
            case R.id.account_view_order_history_tv_to_date:
                mIsFromDate = false;
                showDatePickerDialog(mDateOfToDate);
                 break;
            case R.id.account_view_tv_account:
                showDialogAccount();
                break;
            default:
                break;
        }
    }
    /**
     * Runs only when an account exists. The dialog is built on the parent activity, and any
     * exception while building or showing it is swallowed, so nothing appears then. Picking the
     * index already selected only closes the dialog.
     */
    private void showDialogAccount(){
    	if(!Account.isEmtyAccount()){
    		try {
				 final Dialog dialog = new Dialog(getParent());
				 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				 dialog.setContentView(R.layout.popup);
				 ListView popuplist = (ListView) dialog.findViewById(R.id.dialoglist);
				 popuplist.setAdapter(new PopupAdapter(getApplicationContext(), Account.getListAccountMenu()));
				 popuplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						if (Account.getIndexAccountMenu() == position) {
							dialog.dismiss();
							return;
						}
						// After the switch, the current tab is reloaded for the new account. The
						// held responses belong to the old one, so each other tab asks again.
						Account.setIndexAccount(position);
						mDso601030_RECV = null;
						mDso601061_RECV = null;
						mDso601008_RECV = null;
						
						mTvAccount.setText(Account.getTextAccountMenu());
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
     * The type value picks the filter, and the tapped position becomes that filter's value.
     * Picking the current position only closes the dialog. Otherwise the label changes when the
     * position is inside the list, the history is queried again, and the dialog closes.
     */
    private void showDialog(final ArrayList<String> listNames, final int type)
    {
        if (listNames == null || listNames.size() == 0)
        {
            return;
        }
        
        if (mTabGroupActivity == null)
        {
            return;
        }
        
        final Dialog dialog = new Dialog(mTabGroupActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup);

        ListView popuplist = (ListView) dialog.findViewById(R.id.dialoglist);
        popuplist.setAdapter(new PopupAdapter(getApplicationContext(),

        listNames));

        popuplist.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    final int position, long id)
            {
                switch (type)
                {
                    case TYPE_1_TYPE:
                    {
                        if (mType1 == position)
                        {
                            dialog.dismiss();
                            return;
                        }                      
                        mType1 = position;
                        
                        if (mTvOrderHistoryType1 != null && listNames != null && listNames.size() > position)
                        {
                            mTvOrderHistoryType1.setText(listNames.get(position));
                        }
                        
                        // when select item type, refresh new list
                        refreshOrderHisotry();
                    }
                        break;
                    case TYPE_2_TYPE:
                    {
                        if (mType2 == position)
                        {
                            dialog.dismiss();
                            return;
                        }
                        mType2 = position;
                        
                        if (mTvOrderHistoryType2 != null && listNames != null && listNames.size() > position)
                        {
                        	mTvOrderHistoryType2.setText(listNames.get(position));
                        }
                        
                        // when select item type, refresh new list
                        refreshOrderHisotry();
                    }
                        break;
                    case TYPE_3_TYPE:
                    {
                        if (mType3 == position)
                        {
                            dialog.dismiss();
                            return;
                        }
                        mType3 = position;
                     
                        if (mTvOrderHistoryType3 != null && listNames != null && listNames.size() > position)
                        {
                        	mTvOrderHistoryType3.setText(listNames.get(position));
                        }
                        
                        // when select item type, refresh new list
                        refreshOrderHisotry();
                    }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Calendar.MONTH and the picker both count months from 0, so the value passes straight
     * through, and Calendar.DATE is the day of the month. Example: 5 March gives year, 2 and 5.
     */
    @SuppressWarnings("deprecation")
	private void showDatePickerDialog(Date d)
    {
        if (d != null && mTabGroupActivity != null)
        {
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            DatePickerDialog dateDialog = new DatePickerDialog(mTabGroupActivity,
                    mDateSetListener, c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH), c.get(Calendar.DATE));
            dateDialog.show();
        }
    }

    /**
     * The calendar keeps the current time of day and takes only the picked date, then yields the
     * request string and the display string. An unchanged date returns before any refresh. If the
     * request string comes back empty, the stored date stays but the label still changes and a
     * query is sent.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = 
    	    new DatePickerDialog.OnDateSetListener() {
    	        @Override
    	        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

					Calendar c = Calendar.getInstance();
					c.set(year, month, dayOfMonth);
					String date = Utils.getDateCurrent(c.getTime());
					String showDate = Utils.toYYYMMDD(c.getTime());
					
					if (mIsFromDate) {
						
						if (!TextUtils.isEmpty(date)) {
							if(TextUtils.equals(mFromDate,date)){
								return;
							}else {
								mFromDate = date;
								mDateOfFromDate = c.getTime();
							}
						}
						
						if (!TextUtils.isEmpty(showDate)
								&& mTvOrderHistoryFromDate != null) {
							mTvOrderHistoryFromDate.setText(showDate);
						}
					} else {
						
						if (!TextUtils.isEmpty(date)) {
							if(TextUtils.equals(mToDate,date)){
								return;
							} else {
								mToDate = date;
								mDateOfToDate = c.getTime();
							}
						}
						
						if (!TextUtils.isEmpty(showDate)
								&& mTvOrderHistoryToDate != null) {
							mTvOrderHistoryToDate.setText(showDate);
						}
					}

					refreshOrderHisotry();
    	        }
    	    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
    }

    /**
     * The position is bounds-checked against the accumulated list. The row's stock code opens the
     * order screen through startTradeOrder.
     */
    private void onItemLvBalanceClick(int position)
    {
        if (mDso601030BalanceList == null
                || mDso601030BalanceList.size() == 0 || position < 0
                || position >= mDso601030BalanceList.size())
        {
            return;
        }
        
        DSO601030_LIST value = mDso601030BalanceList.get(position);
        if (value == null)
        {
            return;
        }
        
        startTradeOrder(value.code);
    }
    
    /**
     * Same as for the balance list, over the stock-balance rows.
     */
    private void onItemLvStockBalanceClick(int position)
    {
        if (mDso601030StockBalanceList == null
                || mDso601030StockBalanceList.size() == 0 || position < 0
                || position >= mDso601030StockBalanceList.size())
        {
            return;
        }
        
        DSO601030_LIST value = mDso601030StockBalanceList.get(position);
        if (value == null)
        {
            return;
        }
        
        startTradeOrder(value.code);
    }  

    /**
     * Today's date from Utils.toYYYMMDD is compared as text with the row's orderDate, so a match
     * needs orderDate in that same format. A match opens the order screen with tab extra 2 and the
     * order's number and type.
     */
    private void onItemLvOtherHistoryClick(int position)
    {
        if (mDso601001OrderHistoryList == null
                || mDso601001OrderHistoryList.size() == 0 || position < 0
                || position >= mDso601001OrderHistoryList.size())
        {
            return;
        }
        
        DSO601001_RECV.ListItem value = mDso601001OrderHistoryList.get(position);
        if (value == null)
        {
            return;
        }
        
        String orderNo = value.orderNo;
        String orderTp = value.orderType;
        String orderDate = value.orderDate;
        // only today's unmatched non-MAK orders can be opened for editing
        if(value.unmatchQuantity > 0){
        	 String today = Utils.toYYYMMDD(new Date());
             if (!TextUtils.isEmpty(today) && TextUtils.equals(today, orderDate) && !TextUtils.equals(orderTp, "MAK")) {
            	 Intent intent = new Intent(mContext, TradeOrderActivity.class);
     	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     	        intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 2);
     	        if (!TextUtils.isEmpty(value.code)) {
     	            intent.putExtra("current price code", value.code);
     	            Constant.searchSym = value.code;
     	        }
     	        intent.putExtra("EX_TRADE_ORDER_ORDER_NO", orderNo);
     	        intent.putExtra("EX_TRADE_ORDER_ORDER_TP", orderTp);
     	        intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
     	        // Switches MainActivity to tab 2 first when the activity registered as "three" is
     	        // not a MainTradeActivity, then looks up that activity's instance to start the
     	        // order screen inside it, and switches to tab 2 again in every case.
     	        if (!(MainActivity.getInstance().getLocalActivityManager().getActivity("three") instanceof MainTradeActivity)) {
     	        	MainActivity.switchTab(2);
     	        }

     	        TabGroupActivity child = MainTradeActivity.getInstant();
     	        if (child != null) {
     	        	child.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
     	        }
     	       MainActivity.switchTab(2);
             }
        }
       
    }
    
    /**
     * An empty code does nothing. The tab is switched before the trade group is looked up, and the
     * symbol is stored in Constant.searchSym and the screen started only when that group exists;
     * the order screen gets tab extra 1.
     */
    private void startTradeOrder(String code){
    	 if (!TextUtils.isEmpty(code) && mContext != null) {
    		 Intent intent  = new Intent(mContext, TradeOrderActivity.class);
    	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	        intent.putExtra("EX_TRADE_ORDER_TAB_SELECTED", 1);
    	        
    	        MainActivity.switchTab(2);

    	        TabGroupActivity child = MainTradeActivity.getInstant();
    	        if (child != null) {
    	            intent.putExtra("current price code", code);
    	            Constant.searchSym = code;
    	            intent.putExtra("EX_TRADE_ORDER_INDEX_ACCOUNT", Account.getIndexAccountMenu());
    	            child.startChildActivity(TradeOrderActivity.class.getSimpleName(), intent);
    	    	}
    	 }
    	
    }

    /**
     * Called on every scroll callback of any of the four lists. Example: first 10, visible 9,
     * total 19 gives 19 == 19, so the next page is requested. An empty list gives 0 + 0 == 0 and
     * also passes. mIsLoadMore stops repeats until mHandler clears it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount)
    {
    	if (view == null) {
			return;
		}
    	
        if (firstVisibleItem + visibleItemCount == totalItemCount)
        {
            if (isLoadMoreData() && !mIsLoadMore)
            {
                mIsLoadMore = true;
                refresh();
            }
        }      
    }

    /**
     * Margin has no paging and falls through to false, as does any unmatched tab id.
     */
    private boolean isLoadMoreData()
    {
        if (mTabSelected == ACCOUNT_TYPE)
        {
            return isLoadBalance();
        }
        else if (mTabSelected == TYPE_1_TYPE)
        {
            return isLoadStockBalance();
        }
        else if (mTabSelected == TYPE_2_TYPE)
        {
            return isLoadOrderHistory();
        }
        else if (mTabSelected == Constant.ACNT_VIEW_BTN_RIGHTS_SELECTED)
        {
            return isLoadRights();
        }

        return false;
    }
    
    /**
     * Both conditions must hold; a status string alone does not allow a page.
     */
    private boolean isLoadBalance()
    {
        return mNextBalance == 1 && !TextUtils.isEmpty(mStatusBalance);
    }

    private boolean isLoadStockBalance()
    {
        return mNextStockBalance == 1 && !TextUtils.isEmpty(mStatusStockBalance);
    }

    private boolean isLoadOrderHistory()
    {
        return bOrderHistoryHasNext == true && mStatusOrderHistory != null;
    }

    private boolean isLoadRights()
    {
        return mNextRights == 1 && !TextUtils.isEmpty(mStatusRights);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    /**
     * Restores the history tab's defaults: both dates today and each filter at position 0. A type
     * value is reset only when its label was found. The count reads 0 here, and
     * refreshOrderHisotry clears the rows themselves.
     */
    private void resetLayoutHistory()
    {
        Calendar c = Calendar.getInstance();
        mDateOfToDate = c.getTime();
        mToDate = Utils.getDateCurrent(mDateOfToDate);
        if (mTvOrderHistoryToDate != null)
        {
            mTvOrderHistoryToDate.setText(Utils.toYYYMMDD(mDateOfToDate));
        }
        mDateOfFromDate = c.getTime();
        mFromDate =Utils.getDateCurrent(mDateOfFromDate);
        if (mTvOrderHistoryFromDate != null)
        {
            mTvOrderHistoryFromDate
                    .setText(Utils.toYYYMMDD(mDateOfFromDate));
        }
        
        if (mTvOrderHistoryType1 != null)
        {
            mTvOrderHistoryType1.setText(getString(R.string.all));
            mType1 = 0;
        }
        
        if (mTvOrderHistoryType2 != null)
        {
            mTvOrderHistoryType2.setText(getString(R.string.all));
            mType2 = 0;
        }
        
        if (mTvOrderHistoryType3 != null)
        {
            mTvOrderHistoryType3.setText(getString(R.string.descending_order));
            mType3 = 0;
        }

        if (mTvOrderHistoryCount != null)
        {
            mTvOrderHistoryCount.setText(getString(R.string.count) + " : 0");
        }
    }

    /**
     * Posts to the UI thread and builds the dialog once, translucent, without a title bar and not
     * cancelable, then reuses it on later calls.
     */
    void showProgressDialog()
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{

				if (mProgress == null)
				{
					mProgress = new Dialog(AccountViewActivity.this,
							android.R.style.Theme_Translucent_NoTitleBar);
					mProgress.setContentView(R.layout.progressdialog);
					mProgress.setCancelable(false);
					mProgress.show();
				}
				else
				{
					mProgress.show();
				}
			}
		});
	}

    /**
     * isShowing is checked on the calling thread, and the dismiss is then posted to the UI thread.
     * Before the dialog has ever been created this does nothing.
     */
    void dismissProgressDialog()
    {
        if (mProgress != null && mProgress.isShowing())
        {
            runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    mProgress.dismiss();
                }
            });
        }
    }

}
