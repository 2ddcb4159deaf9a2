/*
 * Builds the app's bottom bar of five tabs in one of two layouts: an equity set or a derivative
 * set of tab activities. The choice is made once, when the static TabHost is first set up, from a
 * flag on LoginActivity's instance. Each tab indicator's click listener opens a QuickAction popup
 * instead of switching tabs directly. Picking a popup item selects the tab and tells that tab
 * activity's static instance, by item position, which screen to open. The TabHost and this
 * activity sit in static fields, so other classes can call switchTab and getInstance once onCreate
 * has run; the back key and onDestroy both end the app through MTSApplication.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.lorvidor.Util.AccountAll;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.LocaleUtil;
import com.lorvidor.quickAction.ActionItem;
import com.lorvidor.quickAction.QuickAction;
import com.kis.mts.R;

/**
 * Tab indicators register this activity as their touch listener. The View and TabHost listener
 * methods it implements do no work, so all tab behaviour comes from the per-indicator click
 * listeners and popup item listeners set up in the two setView methods.
 */
@SuppressWarnings("unused")
public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener,
        View.OnTouchListener {
    /**
     * Read from the launching intent's "only" extra in initView, before the tabs are built,
     * because both setView methods read it while styling the indicators. When true, and viewAll is
     * false, the stock, trade and account indicators are hidden.
     */
    private boolean checkViewOnly = false;
    /**
     * Checked only in setViewForEquity, after the view-only step. When true it makes indicators 1
     * to 3 visible again, so it wins over checkViewOnly.
     */
    private boolean checkViewAll = false;
    /**
     * Static, so it is shared with the static switchTab and outlives this instance. initView looks
     * it up, calls setup and builds the tabs only while it is null.
     */
    private static TabHost tabHost;
    /**
     * One popup per tab indicator. Each setView method creates the popups it uses and replaces the
     * earlier ones. mQuickActionStock is built only in the equity layout and mQuickActionProducts
     * only in the derivative layout.
     */
    private QuickAction mQuickAction = null;
    private QuickAction mQuickActionStock = null;
    private QuickAction mQuickActionTrade = null;
    private QuickAction mQuickActionAccount = null;
    private QuickAction mQuickActionNews = null;
    private QuickAction mQuickActionProducts = null;
    private LinearLayout linearViewController;
    /**
     * Set to this activity in onCreate. getInstance casts it back, and the exit confirmation
     * dialog uses it as its context.
     */
    private static Context mContext;
    /**
     * Tabs 1 to 3 are hidden in view-only mode only while this is false.
     */
    private boolean viewAll = false;
    private static MainNewsActivity instant;

    /**
     * Calling LocaleUtil.updateConfig in the constructor runs it before onCreate, and so before
     * the layout, strings and drawables are loaded.
     */
    public MainActivity() {
        LocaleUtil.updateConfig(this);
    }

    /**
     * The order matters. setContentView must come before initView, because initView finds the
     * TabHost inside R.layout.main. mContext is set before any popup can be shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);
        mContext = this;
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Clears every tab and rebuilds the equity layout. The five tabs host the market, stock,
     * trade, account and news activities. The method then styles the indicators, applies the
     * view-only visibility rules and builds one popup per indicator. Tab changes caused by popups
     * happen in the item listeners through switchTab, not in the indicator click listeners.
     */
    public void setViewForEquity() {
        MainActivity.tabHost.clearAllTabs();
        Constant.searchSym = "";
        // The tags "one" to "five" are also the keys the popup item listeners pass to
        // getLocalActivityManager().getActivity. Renaming a tag here means renaming it in those
        // listeners, or they will always see the tab as not yet started.
        tabHost.addTab(tabHost
                .newTabSpec("one")
                .setIndicator(getResources().getString(R.string.menu_market),
                        getResources().getDrawable(R.drawable.tab_select_market))
                .setContent(new Intent(MainActivity.this, MainMarketActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("two")
                .setIndicator(getResources().getString(R.string.menu_stocks),
                        getResources().getDrawable(R.drawable.tab_select_stock))
                .setContent(new Intent(MainActivity.this, MainStockActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("three")
                .setIndicator(getResources().getString(R.string.menu_trade),
                        getResources().getDrawable(R.drawable.tab_select_trading))
                .setContent(new Intent(MainActivity.this, MainTradeActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("four")
                .setIndicator(getResources().getString(R.string.menu_account),
                        getResources().getDrawable(R.drawable.tab_select_account))
                .setContent(new Intent(MainActivity.this, MainAccountActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("five")
                .setIndicator(getResources().getString(R.string.menu_setting),
                        getResources().getDrawable(R.drawable.tab_select_news))
                .setContent(new Intent(MainActivity.this, MainNewsActivity.class)));

        // Opens on the market tab. The derivative layout opens on tab 2 instead.
        tabHost.setCurrentTab(0);

        // Making the strips transparent and removing the divider leaves only the bg_bar_bottom
        // backgrounds set below to separate the indicators.
        final TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setRightStripDrawable(android.R.color.transparent);
        tabWidget.setLeftStripDrawable(android.R.color.transparent);
        tabWidget.setDividerDrawable(null);

        // The bound of 5 matches the five addTab calls above. getChildAt returns null for an index
        // past the last indicator, so adding or removing a tab means changing this bound too.
        for (int i = 0; i < 5; i++)
        {
            tabWidget.getChildAt(i).setBackgroundResource(R.drawable.bg_bar_bottom);
            tabWidget.getChildAt(i).setOnTouchListener(this);
        }

        // Hides the indicators at 1, 2 and 3 (stock, trade, account) and keeps market and
        // settings. INVISIBLE keeps their space in the bar, so the two remaining indicators stay
        // where they were.
        if (checkViewOnly && viewAll == false) {
            tabWidget.getChildAt(1).setVisibility(View.INVISIBLE);
            tabWidget.getChildAt(2).setVisibility(View.INVISIBLE);
            tabWidget.getChildAt(3).setVisibility(View.INVISIBLE);
        }

        // Runs after the hiding step, so if checkViewOnly and checkViewAll are both true, all five
        // indicators end up visible.
        if (checkViewAll)
        {
            tabWidget.getChildAt(1).setVisibility(View.VISIBLE);
            tabWidget.getChildAt(2).setVisibility(View.VISIBLE);
            tabWidget.getChildAt(3).setVisibility(View.VISIBLE);
        }

        // Giving an indicator its own OnClickListener replaces the TabWidget's click handling for
        // that view. Tapping an indicator therefore only opens its popup; the selected tab changes
        // later, when a popup item is picked.
        tabWidget.getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuickAction.show(v);
                        mQuickAction.setAnimStyle(1);
                    }
                });
        tabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickActionStock.show(v);
                mQuickActionStock.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickActionTrade.show(v);
                mQuickActionTrade.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickActionAccount.show(v);
                mQuickActionAccount.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mQuickActionNews.show(v);
                mQuickActionNews.setAnimStyle(3);
            }
        });
        MainActivity.tabHost.setOnTabChangedListener(this);

        // Each item is built fresh on every call. The order in which items are added to a popup
        // fixes the pos its item listener receives, starting from 0.
        final ActionItem marketItem = new ActionItem();
        marketItem.setTitle(getResources().getString(R.string.menu_market));
        marketItem.setIcon(getResources().getDrawable(R.drawable.menu_market));

        final ActionItem board_item = new ActionItem();
        board_item.setTitle(getResources().getString(R.string.menu_board));
        board_item.setIcon(getResources().getDrawable(R.drawable.menu_board));

        final ActionItem matchingBoard = new ActionItem();
        matchingBoard.setTitle(getResources()
                .getString(R.string.menu_matching_board));
        matchingBoard.setIcon(getResources().getDrawable(R.drawable.menu_matching_board));

        final ActionItem chacteristic = new ActionItem();
        chacteristic.setTitle(getResources().getString(R.string.menu_characterstic_item_short));
        chacteristic.setIcon(getResources().getDrawable(R.drawable.menu_stocks));

        final ActionItem switchDerivative = new ActionItem();
        switchDerivative.setTitle(getResources().getString(R.string.menu_switch_derivative));
        switchDerivative.setIcon(getResources().getDrawable(R.drawable.common_img_icon_fund));

        final ActionItem myStocks = new ActionItem();
        myStocks.setTitle(getResources().getString(R.string.menu_my_stocks));
        myStocks.setIcon(getResources().getDrawable(R.drawable.common_img_icon_my_stock));

        final ActionItem currentPrice = new ActionItem();
        currentPrice.setTitle(getResources().getString(R.string.menu_current_price));
        currentPrice.setIcon(getResources().getDrawable(R.drawable.common_img_icon_current_price));

        final ActionItem order = new ActionItem();
        order.setTitle(getResources().getString(R.string.order));
        order.setIcon(getResources().getDrawable(R.drawable.common_img_icon_order));

        final ActionItem advanceOrder = new ActionItem();
        advanceOrder.setTitle(getResources().getString(R.string.menu_adavance_order));
        advanceOrder.setIcon(getResources().getDrawable(R.drawable.common_img_icon_advance_order));

        final ActionItem warningOrder = new ActionItem();
        warningOrder.setTitle(getResources().getString(R.string.mortgage_order));
        warningOrder.setIcon(getResources().getDrawable(R.drawable.common_img_icon_mortgage_order));

        final ActionItem quickOrder = new ActionItem();
        quickOrder.setTitle(getResources().getString(R.string.menu_quick_order));
        quickOrder.setIcon(getResources().getDrawable(R.drawable.common_img_icon_quick_order));

        final ActionItem account = new ActionItem();
        account.setTitle(getResources().getString(R.string.menu_account));
        account.setIcon(getResources().getDrawable(R.drawable.common_img_icon_account));

        final ActionItem bankTransfer = new ActionItem();
        bankTransfer.setTitle(getResources().getString(R.string.menu_banking));
        bankTransfer.setIcon(getResources().getDrawable(R.drawable.common_img_icon_bank));

        final ActionItem withDraw = new ActionItem();
        withDraw.setTitle(getResources().getString(R.string.menu_fund_transfer));
        withDraw.setIcon(getResources().getDrawable(R.drawable.common_img_icon_fund));

        final ActionItem withRawAccount = new ActionItem();
        withRawAccount.setTitle(getResources().getString(R.string.menu_fund_transfer_main_sub));
        withRawAccount.setIcon(getResources().getDrawable(R.drawable.common_img_icon_fund));

        final ActionItem subribe = new ActionItem();
        subribe.setTitle(getResources().getString(R.string.menu_subscription));
        subribe.setIcon(getResources().getDrawable(R.drawable.common_img_icon_subs));

        final ActionItem secturedLoan = new ActionItem();
        secturedLoan.setTitle(getResources().getString(R.string.menu_secured_loan));
        secturedLoan.setIcon(getResources().getDrawable(R.drawable.common_img_icon_loan));

        final ActionItem changePass = new ActionItem();
        changePass.setTitle(getResources().getString(R.string.menu_change_password));
        changePass.setIcon(getResources().getDrawable(R.drawable.common_img_icon_change_pass));

        final ActionItem news = new ActionItem();
        news.setTitle(getResources().getString(R.string.menu_news));
        news.setIcon(getResources().getDrawable(R.drawable.common_img_icon_news));

        final ActionItem notice = new ActionItem();
        notice.setTitle(getResources().getString(R.string.menu_notice));
        notice.setIcon(getResources().getDrawable(R.drawable.common_img_icon_notice));

        final ActionItem support = new ActionItem();
        support.setTitle(getResources().getString(R.string.menu_support));
        support.setIcon(getResources().getDrawable(R.drawable.common_img_icon_support));

        final ActionItem setting = new ActionItem();
        setting.setTitle(getResources().getString(R.string.menu_setting));
        setting.setIcon(getResources().getDrawable(R.drawable.common_img_icon_setting));

        final ActionItem exit = new ActionItem();
        exit.setTitle(getResources().getString(R.string.exit));
        exit.setIcon(getResources().getDrawable(R.drawable.common_img_icon_exit));
        //Market
        mQuickAction = new QuickAction(this);
        mQuickAction.addActionItem(chacteristic);
        mQuickAction.addActionItem(matchingBoard);
        mQuickAction.addActionItem(board_item);
        mQuickAction.addActionItem(marketItem);

        // Set by the loop when any account in the menu list matches. Later entries cannot clear
        // it.
        boolean checkFolio = false;

        // an account whose characters 11-13 are "80" allows switching to derivatives
        for (int i = 0; !AccountAll.isEmtyAccount() && i < AccountAll.getListAccountMenu().size(); i++) {
            // substring(11, 13) takes the characters at indexes 11 and 12. Each account string
            // must therefore be at least 13 characters long, or substring throws
            // StringIndexOutOfBoundsException.
            if (AccountAll.getListAccountMenu().get(i).substring(11, 13).equals("80"))
            {
                checkFolio = true;
            }
        }

        // Added last, so it is pos 4 in the market popup's item listener.
        if (checkFolio) {
            mQuickAction.addActionItem(switchDerivative);
        }

        mQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // Switching first makes TabHost start the tab's activity if it has not
                        // been shown yet. Only then is that activity's getInstant() called. A tab
                        // shown before starts the picked screen first: switching to it first would
                        // resume its old screen, whose replies the new screen would take.
                        boolean shown = getLocalActivityManager().getActivity("one") instanceof MainMarketActivity && pos != 4;
                        // A tab activity that has never been started is null in the manager, and
                        // instanceof gives false, so the tab is switched to first. pos 4 also
                        // always counts as not shown. For example, with the market tab running and
                        // board picked (pos 2), initActivities(2) runs and then switchTab(0).
                        // Picking the derivative switch (pos 4) runs switchTab(0) first and then
                        // initActivities(4).
                        if (!shown) switchTab(0);
                        MainMarketActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(0);

                    }
                });
        //Stock
        mQuickActionStock = new QuickAction(this);

        // Stock popup positions: current price 0, my stocks 1.
        mQuickActionStock.addActionItem(currentPrice);
        mQuickActionStock.addActionItem(myStocks);
        mQuickActionStock
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // The same show-first or switch-first rule as the market popup, with no
                        // special position.
                        boolean shown = getLocalActivityManager().getActivity("two") instanceof MainStockActivity;
                        if (!shown) switchTab(1);
                        MainStockActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(1);
                    }
                });

        //Trade
        mQuickActionTrade = new QuickAction(this);
        // Trade popup positions: quick order 0, advance order 1, order 2.
        mQuickActionTrade.addActionItem(quickOrder);
        mQuickActionTrade.addActionItem(advanceOrder);
        mQuickActionTrade.addActionItem(order);
        mQuickActionTrade
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        boolean shown = getLocalActivityManager().getActivity("three") instanceof MainTradeActivity;
                        if (!shown) switchTab(2);
                        MainTradeActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(2);
                    }
                });
        //Account
        mQuickActionAccount = new QuickAction(this);
        // The add order sets pos for MainAccountActivity. Main/sub transfer is 0, secured loan 1,
        // subscription 2, banking 3, account 4 and change password 5.
        mQuickActionAccount.addActionItem(withRawAccount);
        mQuickActionAccount.addActionItem(secturedLoan);
        mQuickActionAccount.addActionItem(subribe);
        mQuickActionAccount.addActionItem(bankTransfer);
        mQuickActionAccount.addActionItem(account);
        mQuickActionAccount.addActionItem(changePass);
        mQuickActionAccount
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        boolean shown = getLocalActivityManager().getActivity("four") instanceof MainAccountActivity;
                        if (!shown) switchTab(3);
                        MainAccountActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(3);
                    }
                });
        //News
        mQuickActionNews = new QuickAction(this);
        // Exit is added first, so it is pos 0 and handled right here. Settings 1, support 2,
        // notice 3 and news 4 are passed on to MainNewsActivity.
        mQuickActionNews.addActionItem(exit);
        mQuickActionNews.addActionItem(setting);
        mQuickActionNews.addActionItem(support);
        mQuickActionNews.addActionItem(notice);
        mQuickActionNews.addActionItem(news);

        mQuickActionNews
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // Only nonzero positions reach MainNewsActivity.initActivities. pos 0
                        // never switches tabs and only shows the confirmation dialog.
                        if (pos != 0) {
                            boolean shown = getLocalActivityManager().getActivity("five") instanceof MainNewsActivity;
                            if (!shown) switchTab(4);
                            MainNewsActivity.getInstant().initActivities(pos);
                            if (shown) switchTab(4);
                        } else { // pos = 0 => Exit
                            // An exception thrown while building or showing the dialog is printed
                            // and dropped. Picking Exit then shows nothing, and the app keeps
                            // running.
                            try {
                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                builder.setTitle(getResources().getString(R.string.exit_confirm_title));
                                builder.setMessage(getResources().getString(R.string.exit_confirm_message));
                                builder.setPositiveButton(
                                        getResources().getString(R.string.confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // System.exit(0) ends the process at once. Unlike
                                                // the back key path, it does not call finish or
                                                // MTSApplication.exitApp.
                                                System.exit(0);
                                            }
                                        });

                                builder.setNegativeButton(
                                        getResources().getString(R.string.cancel),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
// Do nothing
                                            }
                                        });

                                AlertDialog alert = builder.create();
                                alert.show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        MainActivity.tabHost.setOnTabChangedListener(this);
    }

    /**
     * Clears every tab and rebuilds the derivative layout. The tabs host the derivative market,
     * products, trade and account activities plus the same news activity. The popups differ from
     * the equity ones, and the bar has no checkViewAll step. The tag names and the show-first or
     * switch-first pattern in the item listeners are the same as in setViewForEquity.
     */
    public void setViewForDerivative() {
        MainActivity.tabHost.clearAllTabs();
        Constant.searchSym = "";
        tabHost.addTab(tabHost.newTabSpec("one")
                .setIndicator(getResources().getString(R.string.menu_derivative_market),
                        getResources().getDrawable(R.drawable.tab_select_market))
                .setContent(new Intent(MainActivity.this, MainDerivativeMarketActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("two")
                .setIndicator(getResources().getString(R.string.menu_derivative_products),
                        getResources().getDrawable(R.drawable.tab_select_stock))
                .setContent(new Intent(MainActivity.this, MainDerivativeProductsActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("three")
                .setIndicator(getResources().getString(R.string.menu_derivative_trade),
                        getResources().getDrawable(R.drawable.tab_select_trading))
                .setContent(new Intent(MainActivity.this, MainDerivativeTradeActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("four")
                .setIndicator(getResources().getString(R.string.menu_derivative_account),
                        getResources().getDrawable(R.drawable.tab_select_account))
                .setContent(new Intent(MainActivity.this, MainDerivativeAccountActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("five")
                .setIndicator(getResources().getString(R.string.menu_setting),
                        getResources().getDrawable(R.drawable.tab_select_news))
                .setContent(new Intent(MainActivity.this, MainNewsActivity.class)));
        // Opens on the trade tab (index 2), not the market tab. Selecting it starts
        // MainDerivativeTradeActivity at once.
        tabHost.setCurrentTab(2);

        final TabWidget tabWidget = tabHost.getTabWidget();

        tabWidget.setRightStripDrawable(android.R.color.transparent);
        tabWidget.setLeftStripDrawable(android.R.color.transparent);
        tabWidget.setDividerDrawable(null);

        // Sets the same background and touch listener on each of the five indicators, written out
        // one index at a time.
        tabWidget.getChildAt(0).setBackgroundResource(
                R.drawable.bg_bar_bottom);
        tabWidget.getChildAt(0).setOnTouchListener(this);
        tabWidget.getChildAt(1).setBackgroundResource(
                R.drawable.bg_bar_bottom);
        tabWidget.getChildAt(1).setOnTouchListener(this);
        tabWidget.getChildAt(2).setBackgroundResource(
                R.drawable.bg_bar_bottom);
        tabWidget.getChildAt(2).setOnTouchListener(this);
        tabWidget.getChildAt(3).setBackgroundResource(
                R.drawable.bg_bar_bottom);
        tabWidget.getChildAt(3).setOnTouchListener(this);
        tabWidget.getChildAt(4).setBackgroundResource(
                R.drawable.bg_bar_bottom);
        tabWidget.getChildAt(4).setOnTouchListener(this);

        // Uses the same view-only hiding as the equity layout. No checkViewAll step follows here,
        // so hidden indicators stay hidden.
        if (checkViewOnly && viewAll == false) {
            tabWidget.getChildAt(1).setVisibility(View.INVISIBLE);
            tabWidget.getChildAt(2).setVisibility(View.INVISIBLE);
            tabWidget.getChildAt(3).setVisibility(View.INVISIBLE);
        }

        tabWidget.getChildAt(0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mQuickAction.show(v);
                        mQuickAction.setAnimStyle(1);
                    }
                });
        // Indicator 1 opens mQuickActionProducts, which only this method creates.
        tabWidget.getChildAt(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQuickActionProducts.show(v);
                mQuickActionProducts.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQuickActionTrade.show(v);
                mQuickActionTrade.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQuickActionAccount.show(v);
                mQuickActionAccount.setAnimStyle(3);
            }
        });
        tabWidget.getChildAt(4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQuickActionNews.show(v);
                mQuickActionNews.setAnimStyle(3);
            }
        });
        MainActivity.tabHost.setOnTabChangedListener(this);

        final ActionItem board = new ActionItem();
        board.setTitle(getResources().getString(R.string.market_board));
        board.setIcon(getResources().getDrawable(R.drawable.menu_board));

        final ActionItem switchEquity = new ActionItem();
        switchEquity.setTitle(getResources().getString(R.string.menu_switch_equity));
        switchEquity.setIcon(getResources().getDrawable(R.drawable.common_img_icon_fund));

        final ActionItem products = new ActionItem();
        products.setTitle(getResources().getString(R.string.product));
        products.setIcon(getResources().getDrawable(R.drawable.common_img_icon_my_stock));

        final ActionItem order = new ActionItem();
        order.setTitle(getResources().getString(R.string.order));
        order.setIcon(getResources().getDrawable(R.drawable.common_img_icon_order));

        final ActionItem account = new ActionItem();
        account.setTitle(getResources().getString(R.string.menu_derivative_account_summary));
        account.setIcon(getResources().getDrawable(R.drawable.common_img_icon_account));

        final ActionItem withDraw = new ActionItem();
        withDraw.setTitle(getResources().getString(R.string.derivative_withdraw_im));
        withDraw.setIcon(getResources().getDrawable(R.drawable.common_img_icon_subs));

        final ActionItem addMargin = new ActionItem();
        addMargin.setTitle(getResources().getString(R.string.derivative_deposit_im));
        addMargin.setIcon(getResources().getDrawable(R.drawable.common_img_icon_bank));

        final ActionItem withDrawMargin = new ActionItem();
        withDrawMargin.setTitle(getResources().getString(R.string.derivative_transfer));
        withDrawMargin.setIcon(getResources().getDrawable(R.drawable.common_img_icon_loan));

        final ActionItem bankTransfer = new ActionItem();
        bankTransfer.setTitle(getResources().getString(R.string.derivative_babking_withdraw_title));
        bankTransfer.setIcon(getResources().getDrawable(R.drawable.common_img_icon_bank));

        final ActionItem news = new ActionItem();
        news.setTitle(getResources().getString(R.string.menu_news));
        news.setIcon(getResources().getDrawable(R.drawable.common_img_icon_news));

        final ActionItem notice = new ActionItem();
        notice.setTitle(getResources().getString(R.string.menu_notice));
        notice.setIcon(getResources().getDrawable(R.drawable.common_img_icon_notice));

        final ActionItem support = new ActionItem();
        support.setTitle(getResources().getString(R.string.menu_support));
        support.setIcon(getResources().getDrawable(R.drawable.common_img_icon_support));

        final ActionItem setting = new ActionItem();
        setting.setTitle(getResources().getString(R.string.menu_setting));
        setting.setIcon(getResources().getDrawable(R.drawable.common_img_icon_setting));


        final ActionItem exit = new ActionItem();
        exit.setTitle(getResources().getString(R.string.exit));
        exit.setIcon(getResources().getDrawable(R.drawable.common_img_icon_exit));
        //Market
        mQuickAction = new QuickAction(this);
        // Derivative market popup positions: board 0, switch to equity 1.
        mQuickAction.addActionItem(board);
        mQuickAction.addActionItem(switchEquity);
        mQuickAction
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // pos 1 (switch to equity) always counts as not shown, so the tab is
                        // switched to before initActivities(1), just as pos 4 is in the equity
                        // market popup.
                        boolean shown = getLocalActivityManager().getActivity("one") instanceof MainDerivativeMarketActivity && pos != 1;
                        if (!shown) switchTab(0);
                        MainDerivativeMarketActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(0);

                    }
                });
        //Product
        mQuickActionProducts = new QuickAction(this);
        // A single item, so this listener only ever receives pos 0.
        mQuickActionProducts.addActionItem(products);
        mQuickActionProducts
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        boolean shown = getLocalActivityManager().getActivity("two") instanceof MainDerivativeProductsActivity;
                        if (!shown) switchTab(1);
                        MainDerivativeProductsActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(1);
                    }
                });

        //Trade
        mQuickActionTrade = new QuickAction(this);
        // The derivative trade popup holds only the order item, at pos 0.
        mQuickActionTrade.addActionItem(order);
        mQuickActionTrade
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        boolean shown = getLocalActivityManager().getActivity("three") instanceof MainDerivativeTradeActivity;
                        if (!shown) switchTab(2);
                        MainDerivativeTradeActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(2);
                    }
                });
        //Account
        mQuickActionAccount = new QuickAction(this);
        // Derivative account popup positions: bank transfer 0, transfer 1, deposit 2, withdraw 3,
        // account summary 4.
        mQuickActionAccount.addActionItem(bankTransfer);
        mQuickActionAccount.addActionItem(withDrawMargin);
        mQuickActionAccount.addActionItem(addMargin);
        mQuickActionAccount.addActionItem(withDraw);
        mQuickActionAccount.addActionItem(account);
        mQuickActionAccount
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        boolean shown = getLocalActivityManager().getActivity("four") instanceof MainDerivativeAccountActivity;
                        if (!shown) switchTab(3);
                        MainDerivativeAccountActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(3);
                    }
                });
        //News
        mQuickActionNews = new QuickAction(this);
        // The same five items in the same order as the equity news popup, so exit is pos 0 here as
        // well.
        mQuickActionNews.addActionItem(exit);
        mQuickActionNews.addActionItem(setting);
        mQuickActionNews.addActionItem(support);
        mQuickActionNews.addActionItem(notice);
        mQuickActionNews.addActionItem(news);

        mQuickActionNews
                .setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(QuickAction source, int pos,
                                            int actionId) {
                        // There is no pos check in this listener. Exit (pos 0) is passed to
                        // MainNewsActivity.initActivities(0) like every other position, and no
                        // confirmation dialog is shown in this layout.
                        boolean shown = getLocalActivityManager().getActivity("five") instanceof MainNewsActivity;
                        if (!shown) switchTab(4);
                        MainNewsActivity.getInstant().initActivities(pos);
                        if (shown) switchTab(4);
                    }
                });
    }

    /**
     * Static, so tab activities can change the selected tab without a MainActivity reference. It
     * needs tabHost to have been set by initView. Only 0 to 4 change the tab; for example,
     * switchTab(3) selects the account tab, and switchTab(5) or switchTab(-1) does nothing.
     */
    public static void switchTab(int pos) {
        switch (pos) {
            case 0:
                MainActivity.tabHost.setCurrentTab(0);
                break;
            case 1:
                MainActivity.tabHost.setCurrentTab(1);
                break;
            case 2:
                MainActivity.tabHost.setCurrentTab(2);
                break;
            case 3:
                MainActivity.tabHost.setCurrentTab(3);
                break;
            case 4:
                MainActivity.tabHost.setCurrentTab(4);
                break;
        }
    }

    /**
     * Reads the "only" extra before building tabs, because setViewForEquity and
     * setViewForDerivative read checkViewOnly. The whole tab setup is skipped when the static
     * tabHost is already set.
     */
    private void initView() {
        Constant.checkTabHost = true;
        Intent intent = getIntent();
        checkViewOnly = intent.getBooleanExtra("only", false);

        if (linearViewController == null) {
            linearViewController = (LinearLayout) findViewById(R.id.linear_main_view_controller);
        }

        if (tabHost == null) {
            tabHost = (TabHost) findViewById(android.R.id.tabhost);
            // TabHost.setup with the LocalActivityManager must come before any addTab. Tabs whose
            // content is an Intent need the manager to start their activities, and the popup
            // listeners later query the same manager by tag.
            tabHost.setup(getLocalActivityManager());

            // The layout is fixed here by LoginActivity's instance. LoginActivity.getInstance()
            // must therefore be non-null by the time this activity is created.
            if (LoginActivity.getInstance().equity) {
                setViewForEquity();
            } else {
                setViewForDerivative();
            }

            tabHost.setOnTabChangedListener(this);
        }
    }

    /**
     * Intentionally empty. All per-tab work happens in the popup item listeners, before or after
     * switchTab.
     */
    @Override
    public void onTabChanged(String tabId) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returning false leaves the touch unconsumed, so it still reaches the indicator's click
     * listener and the popup opens.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Back finishes this activity and exits the app, then returns true so the default back
     * handling does not also run. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            MTSApplication.instance.exitApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls exitApp on every destroy. After a back press, exitApp therefore runs twice: once in
     * onKeyDown and again here when the finished activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        finish();
        MTSApplication.instance.exitApp();
        super.onDestroy();
    }

    /**
     * Returns null before the first onCreate. The cast cannot fail, because onCreate only ever
     * stores a MainActivity in mContext.
     */
    public static MainActivity getInstance() {
        return (MainActivity) mContext;
    }
}
