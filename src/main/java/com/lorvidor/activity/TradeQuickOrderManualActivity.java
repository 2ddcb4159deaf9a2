package com.lorvidor.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kis.mts.R;

/**
 * A plain Activity, not LorviDorActivity; it only shows the manual layout.
 */
public class TradeQuickOrderManualActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_quick_order_manual);
	}
}
