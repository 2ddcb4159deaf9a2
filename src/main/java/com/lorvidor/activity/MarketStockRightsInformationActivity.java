/*
 * Shows one stock's rights information in three groups of fields, filled from a single server
 * query keyed by the stock code. The chosen stock is shared with the search screen through static
 * fields on Constant. Tapping the stock button opens that screen, and onResume picks up a changed
 * selection, updates the button text and queries again. The listener keeps the parsed reply in
 * received, and a handler message then formats its values into the text views. No query is sent
 * while no stock is chosen.
 */
package com.lorvidor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvidor.Protocol.DSO.DSO330020_RECV;
import com.lorvidor.Protocol.DSO.DSO330020_SEND;
import com.lorvidor.Protocol.Socket.MessageListener;
import com.lorvidor.Util.Constant;
import com.lorvidor.Util.Utils;
import com.kis.mts.R;

public class MarketStockRightsInformationActivity extends LorviDorActivity
		implements View.OnClickListener {

	private static final String TAG = MarketStockRightsInformationActivity.class.getSimpleName();
	private static final int LOAD_DATA = 0;

	private TextView tvTitle;

	/**
	 * Both start empty, so the loadData call from initView sends nothing and onResume treats any
	 * non-empty selection in Constant as new.
	 */
	private String stock = "", stockDetail = "";
	private Button btnStockSelected;
	private Context mContext;
	/**
	 * Last parsed reply, written by the message listener and read by the handler callback.
	 */
	private DSO330020_RECV received;

	private TextView tvContentView1BaseDate, tvContentView1BaseRate,
			tvContentView1DividendRate, tvContentView1IssuePrice,
			tvContentView1ApplyPeriod, tvContentView1TransferPeriod,
			tvContentView1ReceiptDate, tvContentView2BaseDate,
			tvContentView2BaseRate, tvContentView2DividendRate,
			tvContentView2FractionStockPrice, tvContentView2FractionPayDate,
			tvContentView2ReceiptDate, tvContentView3BaseDate,
			tvContentView3BaseRate, tvContentView3DividendRateOfStock,
			tvContentView3DividendRateOfCash,
			tvContentView3FractionStockPrice, tvContentView3FractionPayDate,
			tvContentView3CashPayDate, tvContentView3ReceiptDate;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.stock_rights_information);

		mContext = this;

		initView();
		listener();
	}

	/**
	 * Acts only when the shared detail differs from the one shown. A non-empty shared selection,
	 * such as one just picked on the search screen, is adopted and shown on the button. An empty
	 * one gets this screen's code written back into Constant.searchSym; because the shared detail
	 * stays empty, later resumes take that branch again. Either way loadData runs, and it returns
	 * at once if the code is still empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (!stockDetail.equals(Constant.searchSymDetail))
		{
			if (!Constant.searchSymDetail.equals("")) {
				stock = Constant.searchSym;
				stockDetail = Constant.searchSymDetail;

				btnStockSelected.setText(stockDetail);
			} else {
				Constant.searchSym = stock;
			}
			loadData();
		}
	}

	/**
	 * Each view is looked up only if its field is still null, so a repeated call keeps the
	 * existing references.
	 */
	private void initView() {
		if (tvTitle == null) {
			tvTitle = (TextView) findViewById(R.id.title_bar_tv_title_name);
			tvTitle.setText(getResources().getText(R.string.rights_information));
		}
		if (btnStockSelected == null) {
			btnStockSelected = (Button) findViewById(R.id.btn_stock_selected_rights_information);
		}

		if (tvContentView1BaseDate == null) {
			tvContentView1BaseDate = (TextView) findViewById(R.id.tv_contentview1_basedate_rights_information);
		}
		if (tvContentView1BaseRate == null) {
			tvContentView1BaseRate = (TextView) findViewById(R.id.tv_contentview1_baserate_rights_information);
		}
		if (tvContentView1DividendRate == null) {
			tvContentView1DividendRate = (TextView) findViewById(R.id.tv_contentview1_dividendrate_rights_information);
		}
		if (tvContentView1IssuePrice == null) {
			tvContentView1IssuePrice = (TextView) findViewById(R.id.tv_contentview1_issueprice_rights_information);
		}
		if (tvContentView1ApplyPeriod == null) {
			tvContentView1ApplyPeriod = (TextView) findViewById(R.id.tv_contentview1_applyperiod_rights_information);
		}
		if (tvContentView1TransferPeriod == null) {
			tvContentView1TransferPeriod = (TextView) findViewById(R.id.tv_contentview1_transferperiod_rights_information);
		}
		if (tvContentView1ReceiptDate == null) {
			tvContentView1ReceiptDate = (TextView) findViewById(R.id.tv_contentview1_receiptdate_rights_information);
		}

		if (tvContentView2BaseDate == null) {
			tvContentView2BaseDate = (TextView) findViewById(R.id.tv_contentview2_basedate_rights_information);
		}
		if (tvContentView2BaseRate == null) {
			tvContentView2BaseRate = (TextView) findViewById(R.id.tv_contentview2_baserate_rights_information);
		}
		if (tvContentView2DividendRate == null) {
			tvContentView2DividendRate = (TextView) findViewById(R.id.tv_contentview2_dividendrate_rights_information);
		}
		if (tvContentView2FractionStockPrice == null) {
			tvContentView2FractionStockPrice = (TextView) findViewById(R.id.tv_contentview2_fractionstockprice_rights_information);
		}
		if (tvContentView2FractionPayDate == null) {
			tvContentView2FractionPayDate = (TextView) findViewById(R.id.tv_contentview2_fractionpaydate_rights_information);
		}
		if (tvContentView2ReceiptDate == null) {
			tvContentView2ReceiptDate = (TextView) findViewById(R.id.tv_contentview2_receiptdate_rights_information);
		}

		if (tvContentView3BaseDate == null) {
			tvContentView3BaseDate = (TextView) findViewById(R.id.tv_contentview3_basedate_rights_information);
		}
		if (tvContentView3BaseRate == null) {
			tvContentView3BaseRate = (TextView) findViewById(R.id.tv_contentview3_baserate_rights_information);
		}
		if (tvContentView3DividendRateOfStock == null) {
			tvContentView3DividendRateOfStock = (TextView) findViewById(R.id.tv_contentview3_dividendrateofstock_rights_information);
		}
		if (tvContentView3DividendRateOfCash == null) {
			tvContentView3DividendRateOfCash = (TextView) findViewById(R.id.tv_contentview3_dividendrateofcash_rights_information);
		}
		if (tvContentView3FractionStockPrice == null) {
			tvContentView3FractionStockPrice = (TextView) findViewById(R.id.tv_contentview3_fractionstockprice_rights_information);
		}
		if (tvContentView3FractionPayDate == null) {
			tvContentView3FractionPayDate = (TextView) findViewById(R.id.tv_contentview3_fractionpaydate_rights_information);
		}
		if (tvContentView3CashPayDate == null) {
			tvContentView3CashPayDate = (TextView) findViewById(R.id.tv_contentview3_cashpaydate_rights_information);
		}
		if (tvContentView3ReceiptDate == null) {
			tvContentView3ReceiptDate = (TextView) findViewById(R.id.tv_contentview3_receiptdate_rights_information);
		}

		// At onCreate the stock is still empty, so this returns without a request; the first real
		// query comes from onResume.
		loadData();
	}

	private void listener() {
		btnStockSelected.setOnClickListener(this);
	}

	/**
	 * Sends a query for the current code. If the packet cannot be built, the exception is
	 * discarded and nothing is sent. A reply is used only when connected and longer than 21 bytes;
	 * shorter or failed replies leave the screen unchanged.
	 */
	private void loadData() {
		if (TextUtils.isEmpty(stock)) {
			return;
		}

		DSO330020_SEND dSO330020_SEND = new DSO330020_SEND();
		dSO330020_SEND.setCode(stock);

		byte[] buff = null;
		try {
			buff = dSO330020_SEND.getBytes();
		} catch (Exception e) {
		}

		if (buff != null) {
			sendMessage(buff, new MessageListener() {

				@Override
				public void onMessage(boolean isConnected, String messageId,
						byte[] byteArrMessage) {
					if (isConnected) {
						if (byteArrMessage.length > 21) {
							DSO330020_RECV dSO330020_RECV = new DSO330020_RECV(
									byteArrMessage);
							received = dSO330020_RECV;
							// The views are not touched here; the parsed reply passes through
							// received and a LOAD_DATA message, so mHandler's callback writes
							// them.
							mHandler.sendEmptyMessage(LOAD_DATA);
						}
					}

				}
			});
		}

	}

	/**
	 * When the user comes back from the search screen, onResume reads the selection it leaves in
	 * Constant.
	 */
	private void showSearchStockView() {
		Intent i = new Intent(mContext, SearchStockActivity.class);
		this.startActivity(i);
	}

	/**
	 * Created with the activity object, so the callback runs on the looper of the thread that
	 * built the activity (Handler(Callback) takes the current thread's looper).
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Dates go through formatIntDate, rates through formatRational, prices through
			// formatInteger and the cash dividend rate through formatPercentage. Apply and
			// transfer periods are shown as the received strings.
			if (msg.what == LOAD_DATA) {
				if (received == null) {
					// A LOAD_DATA message with no reply kept only logs a warning and leaves the
					// views as they were.
					Log.w(TAG, "null data");
				} else {
					// 권리배정기준일
					tvContentView1BaseDate.setText(Utils
							.formatIntDate(received.getWithConBaseDate()));
					// 권리배정기준율
					tvContentView1BaseRate.setText(Utils
							.formatRational(received.getWithConBaseRate()));
					// 배당율
					tvContentView1DividendRate.setText(Utils
							.formatRational(received.getWithConDivdRate()));
					// 발행가액(원)
					tvContentView1IssuePrice.setText(Utils
							.formatInteger(received.getWithConIssuePrice()));
					// 청약기간
					tvContentView1ApplyPeriod.setText(received
							.getWithConApplyPeriod());
					// 이체기간
					tvContentView1TransferPeriod.setText(received
							.getWithConTransferPeriod());
					// Receipt date of the first group, formatted like the other dates.
					tvContentView1ReceiptDate.setText(Utils
							.formatIntDate(received.getWithConReciptDate()));

					// 배정기준일
					tvContentView2BaseDate.setText(Utils
							.formatIntDate(received.getWithoutConBaseDate()));
					// 무상배정기준율
					tvContentView2BaseRate.setText(Utils
							.formatRational(received.getWithoutConBaseRate()));
					// 배당율
					tvContentView2DividendRate.setText(Utils
							.formatRational(received.getWithoutConDividRate()));
					// Fraction stock price of the second group, shown as a formatted integer.
					tvContentView2FractionStockPrice.setText(Utils
							.formatInteger(received.getWithoutConFractionPrice()));
					// 단주대금/대금지급일
					tvContentView2FractionPayDate.setText(Utils
							.formatIntDate(received.getWithoutConFractionDate()));
					// 배당금/주식수령일
					tvContentView2ReceiptDate.setText(Utils
							.formatIntDate(received
									.getWithoutConReceiptDate()));

					// 배당기준일
					tvContentView3BaseDate.setText(Utils
							.formatIntDate(received.getDividendBaseDate()));
					// 배당기준율
					tvContentView3BaseRate.setText(Utils
							.formatRational(received.getDividendBaseRate()));
					// 주식배당율
					tvContentView3DividendRateOfStock.setText(Utils
							.formatRational(received.getDividendStockDividRate()));
					// 현금배당율
					tvContentView3DividendRateOfCash.setText(Utils
							.formatPercentage(received.getDividendCashDividRate()));
					// Fraction stock price of the dividend group, shown as a formatted integer.
					tvContentView3FractionStockPrice.setText(Utils
							.formatInteger(received.getDividendFractionPrice()));
					// 단주대금/대금지급일
					tvContentView3FractionPayDate.setText(Utils
							.formatIntDate(received.getDividendFractionPayDate()));
					// 현금대금지급일
					tvContentView3CashPayDate.setText(Utils
							.formatIntDate(received.getDividendCashPayDate()));
					// 주식수령일
					tvContentView3ReceiptDate.setText(Utils
							.formatIntDate(received.getDividendReceiptDate()));
				}
			}
			// Returning false marks the message as not fully handled by this callback, so the
			// Handler's own handleMessage is also called.
			return false;
		}
	});

	/**
	 * The stock button is the only view registered with this listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_stock_selected_rights_information:
			showSearchStockView();
			break;
		}

	}
}
