package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainTradeActivity extends TabGroupActivity {

	private static MainTradeActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	/**
	 * Positions 0–2 follow the trade popup's add order. Position 3 starts nothing: its callers
	 * push the order screen themselves.
	 */
	public void initActivities(int selectPosition) {
		if (selectPosition == 0) {// quick order
			startChildActivity("TradeQuickOrderActivity",
					new Intent(this, TradeQuickOrderActivity.class));
		} else if (selectPosition == 1) {// advance order
			startChildActivity("TradeAdvanceOrderActivity",
					new Intent(this, TradeAdvanceOrderActivity.class));
		} else if (selectPosition == 2) {// order
			startChildActivity("TradeOrderActivity",
					new Intent(this, TradeOrderActivity.class));
		}
	}

	public static MainTradeActivity getInstant() {
		return instant;
	}
}
