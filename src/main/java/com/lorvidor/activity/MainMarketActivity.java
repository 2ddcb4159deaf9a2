/*
 * Tab group for the market section: onCreate opens position 3, the market info screen, by default,
 * and positions 0 to 3 start their own child screens. Position 4 starts no child but toggles
 * MainActivity between derivative and equity views, keeping LoginActivity's equity flag in step.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainMarketActivity extends TabGroupActivity {
	
	private static MainMarketActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
		initActivities(3);
	}

	public void initActivities(int selectPosition) {
		 if (selectPosition == 3) {// Thị trường
			startChildActivity("MarKetInfoActivity",
					new Intent(this, MarKetInfoActivity.class));
		} else if (selectPosition == 2) {//Bảng giá
			startChildActivity("MarketBoardActivity",
					new Intent(this, MarketBoardActivity.class));
		} else if (selectPosition == 1) {//Khớp lệnh
			startChildActivity("MarketMatchingActivity",
					new Intent(this, MarketMatchingActivity.class));
		} else if (selectPosition == 0) {//Theo dõi CK
			startChildActivity("MarKetStockViewActivity",
					new Intent(this, MarKetStockViewActivity.class));
		} else if (selectPosition == 4) {
			// Example: equity false, so the equity view is shown and the flag becomes true;
			// calling again with position 4 reverses both.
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
	public static MainMarketActivity getInstant(){
		return instant;
	}

	public void moveToNewsResearch(boolean show){
	}
}
