package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainStockActivity extends TabGroupActivity {

	private static MainStockActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	/**
	 * Position 0 opens current price and position 1 my stocks. Other values start nothing.
	 */
	public void initActivities(int selectPosition) {
		if (selectPosition == 0) {// current price
			startChildActivity("StockCurrentPriceActivity",
					new Intent(this, StockCurrentPriceActivity.class));
		} else if (selectPosition == 1) {// my stocks
			startChildActivity("StockGroupDetailsActivity",
					new Intent(this, StockGroupDetailsActivity.class));
		}
	}

	public static MainStockActivity getInstant() {
		return instant;
	}
}
