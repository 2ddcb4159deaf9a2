/*
 * Shows a web page for one stock symbol in a WebView, with a non-cancelable progress dialog until
 * a page finishes loading. The symbol comes from the EX_MARKET_INFO_DETAIL_CODE extra and is
 * appended to the page address as the id parameter.
 */
package com.lorvidor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.kis.mts.R;

public class StockInfomationViewActivity extends Activity {
    private Dialog mProgress;
    private ProgressDialog dialog;
    private Button btnDone;
    private WebView webView;
    private String url;
    /**
     * Used when the intent has no extras, or when the extra is missing or empty.
     */
    private String stockSymbol = "AAA";
    private int code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_infomation_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stockSymbol = extras.getString("EX_MARKET_INFO_DETAIL_CODE");
            if (TextUtils.isEmpty(stockSymbol)) {
                stockSymbol = "AAA";
            }
        }
        initView();
    }

    private void initView() {
        // The dialog is shown before loading starts, and onPageFinished dismisses it.
        showProgressDialog();
        this.url = "http://portal.example/portal/corporate/view/technical.do?id=" + stockSymbol;
        // The WebView is set up and loaded only the first time; JavaScript is on, and the page is
        // fitted to the screen with zoom controls.
        if (webView == null) {
            webView = (WebView) this.findViewById(R.id.webView);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Links open inside this same WebView instead of another app.
                    view.loadUrl(url);
                    return false;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissProgressDialog();
                }
            });
            webView.loadUrl(url);
        }
    }

    void showProgressDialog() {
        StockInfomationViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgress == null) {
                    // The dialog uses the parent activity as its context, so this screen must run
                    // inside a parent activity. It is created once and shown again on later calls.
                    mProgress = new Dialog(StockInfomationViewActivity.this.getParent(), android.R.style.Theme_Translucent_NoTitleBar);
                    mProgress.setContentView(R.layout.progressdialog);
                    mProgress.setCancelable(false);
                    mProgress.show();

                } else {
                    mProgress.show();
                }
            }
        });
    }

    void dismissProgressDialog() {
        // The check runs on the caller's thread, and the dismiss is posted to the UI thread.
        if (mProgress != null && mProgress.isShowing()) {
            StockInfomationViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgress.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
        super.onDestroy();
    }

}
