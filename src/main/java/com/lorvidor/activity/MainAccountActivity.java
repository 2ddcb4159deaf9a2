/*
 * Tab group for the account section: each initActivities call starts the child screen for one tab
 * position through startChildActivity, tagging it with the screen's class name. onCreate starts no
 * child, so the group stays empty until initActivities is called. The static instant lets other
 * screens reach the live group through getInstant.
 */
package com.lorvidor.activity;

import android.content.Intent;
import android.os.Bundle;

public class MainAccountActivity extends TabGroupActivity {

	/**
	 * Last group that ran onCreate; null until then, and replaced if a new group is created.
	 */
	private static MainAccountActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	/**
	 * Maps tab positions 0–5 to child screens. Any other position starts nothing.
	 */
	public void initActivities(int selectPosition) {

		if (selectPosition == 5) {
			startChildActivity("ChangePasswordActivity", new Intent(this, ChangePasswordActivity.class));
		} else if (selectPosition == 4) {// Account
			startChildActivity("AccountViewActivity", new Intent(this, AccountViewActivity.class));
		} else if (selectPosition == 3) {// Account cho Banking
			startChildActivity("AccountBankingViewActivity", new Intent(this, AccountBankingViewActivity.class));
		} else if (selectPosition == 2) {
			startChildActivity("AccountSubscriptionViewActivity", new Intent(this, AccountSubscriptionViewActivity.class));
		} else if (selectPosition == 1) {
			startChildActivity("AccountSecuredLoanViewActivity", new Intent(this, AccountSecuredLoanViewActivity.class));
		} else if (selectPosition == 0) {
			startChildActivity("AccountFundTranferMainSubViewActivity", new Intent(this, AccountFundTranferMainSubViewActivity.class));
		}

	}

	public static MainAccountActivity getInstant() {
		return instant;
	}
}
