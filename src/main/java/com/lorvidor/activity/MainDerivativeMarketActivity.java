/*
 * Tab group for the derivative market section; onCreate shows the board at position 0. Position 1
 * starts no child and instead switches MainActivity between its derivative and equity views,
 * flipping LoginActivity's equity flag to match.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainDerivativeMarketActivity extends TabGroupActivity {
	
	private static MainDerivativeMarketActivity instant;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainDerivativeMarketActivity.instant = this;
		initActivities(0);
	}

	public void initActivities(int selectPosition) {

		if (selectPosition == 0) {//san ck phai sinh
			startChildActivity("MarketDerivativeBoardActivity",
					new Intent(this, MarketDerivativeBoardActivity.class));
		}  else if (selectPosition == 1) {
			// Needs both LoginActivity and MainActivity instances to exist. Example: equity true,
			// so the derivative view is shown and equity becomes false; the next call switches
			// back.
			if(LoginActivity.getInstance().equity)
			{
				MainActivity.getInstance().setViewForDerivative();
				LoginActivity.getInstance().equity = false;
			}else{
				MainActivity.getInstance().setViewForEquity();
				LoginActivity.getInstance().equity = true;
			}
		} 

	}
	public static MainDerivativeMarketActivity getInstant(){
		return instant;
	}
}
