/*
 * Tab group for derivative products with one child screen, the current-price view at position 0;
 * other positions start nothing, and onCreate shows nothing until initActivities is called.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainDerivativeProductsActivity extends TabGroupActivity {
	
	private static MainDerivativeProductsActivity instant;
	private static int mCurrentPosition = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectPosition) {
		if (selectPosition == 0) {
			startChildActivity("ProductCurrentPriceActivity",
					new Intent(this, ProductCurrentPriceActivity.class));
		}

	}
	public static MainDerivativeProductsActivity getInstant(){
		return instant;
	}

}
