/*
 * Tab group for derivative trading: onCreate immediately opens the order entry screen at position
 * 0, and initActivities starts nothing for any other position. getInstant returns the most
 * recently created group.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainDerivativeTradeActivity extends TabGroupActivity {
	
	private static MainDerivativeTradeActivity instant;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
		initActivities(0);
	}

	public void initActivities(int selectPosition) {

		if (selectPosition == 0) {// derivative order entry
			startChildActivity("TradeOrderDerivativesActivity",
					new Intent(this, TradeOrderDerivativesActivity.class));
		}
	}

	public static MainDerivativeTradeActivity getInstant(){
		return instant;
	}

	public void initActivitiesWithSearch(){


	}

}
