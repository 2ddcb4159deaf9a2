/*
 * Tab group for the derivative account section, mapping positions 0 to 4 to its child screens; any
 * other position starts nothing. onCreate only records the static instance and shows no child, so
 * a caller must pick a tab through initActivities. getInstant returns the most recently created
 * group, or null before any onCreate.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainDerivativeAccountActivity extends TabGroupActivity {
	
	private static MainDerivativeAccountActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectPosition) {

		if (selectPosition == 0) {// Account phai sinh giao dich truc tuyen
			startChildActivity("AccountDerivativeBankingViewActivity",
					new Intent(this, AccountDerivativeBankingViewActivity.class));
		} else if (selectPosition == 4) {// Account Phai sinh tai khoan
			startChildActivity("AccountDerivativeViewActivity",
					new Intent(this, AccountDerivativeViewActivity.class));
		} else if (selectPosition == 3) {
			startChildActivity("AccountDerivativeWithdrawIMViewActivity",
					new Intent(this, AccountDerivativeWithdrawIMViewActivity.class));
		} else if (selectPosition == 2) {
			startChildActivity("AccountDerivativeDepositIMViewActivity",
					new Intent(this, AccountDerivativeDepositIMViewActivity.class));
		} else if (selectPosition == 1) {
			startChildActivity("AccountDerivativesTransferViewActivity",
					new Intent(this, AccountDerivativesTransferViewActivity.class));
		} 

	}

	public static MainDerivativeAccountActivity getInstant(){
		return instant;
	}
}
