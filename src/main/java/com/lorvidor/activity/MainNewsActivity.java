/*
 * Tab group for news and support: positions 1 to 4 start child screens, while position 0 asks the
 * user to confirm leaving the app. onCreate starts no child and only records the static instance
 * that getInstant returns.
 */
package com.lorvidor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.kis.mts.R;

public class MainNewsActivity extends TabGroupActivity {
	
	private static MainNewsActivity instant;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant = this;
	}

	public void initActivities(int selectPosition) {

		if (selectPosition == 4) {// News
			startChildActivity("NewsViewActivity", new Intent(this,
					NewsViewActivity.class));
		} else if (selectPosition == 3) {
			startChildActivity("NewsNoticeActivity", new Intent(this,
					NewsNoticeActivity.class));
		} else if (selectPosition == 2) {
			startChildActivity("SupportActivity", new Intent(this,
					SupportActivity.class));
		} else if (selectPosition == 1) {
			startChildActivity("InstallActivity", new Intent(this,
					InstallActivity.class));
		} else if (selectPosition == 0) {
			// The dialog is built on the static instant, so this branch depends on onCreate having
			// run; any exception while building or showing it is printed and swallowed, leaving
			// the screen unchanged.
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(instant);
				builder.setTitle(getResources().getString(R.string.exit_confirm_title));
				builder.setMessage(getResources().getString(R.string.exit_confirm_message));

				builder.setPositiveButton(getResources().getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						// System.exit ends the whole process at once; the exitApp path in the
						// application class, which closes the socket connections first, is not
						// taken here.
						System.exit(0);
					}
				});
				// The cancel listener does nothing itself; the dialog simply closes and the user
				// stays in the app.
				builder.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

					}
				});
				AlertDialog alert = builder.create();

				alert.show();

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	public static MainNewsActivity getInstant(){
		return instant;
	}
}
