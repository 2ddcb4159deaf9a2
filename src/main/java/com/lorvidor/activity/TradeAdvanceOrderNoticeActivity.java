/*
 * Shows the advance order notes from the note_order_advance string array. onCreate finds the text
 * views once, then setView splits the array between two views.
 */
package com.lorvidor.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.kis.mts.R;

public class TradeAdvanceOrderNoticeActivity extends LorviDorActivity {
	private TextView tvTitle;
	private TextView tvContentYellow;
	private TextView tvContentWhite;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_advance_order_notice);
		intView();
		setView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void intView() {
		if (tvTitle == null)
			tvTitle = (TextView) findViewById(R.id.txt_trade_advance_order_notice_title);
		if (tvContentYellow == null)
			tvContentYellow = (TextView) findViewById(R.id.txt_trade_advance_order_notice_content_yellow);
		if (tvContentWhite == null)
			tvContentWhite = (TextView) findViewById(R.id.txt_trade_advance_order_notice_content_white);
	}
	private void setView() {
		String[] noticeAdvanceOrder = getResources().getStringArray(R.array.note_order_advance);
		String yellStr = "";
		String whiteStr = "";
		// Entries 0–2 go to the yellow view and the rest to the white view, each followed by a
		// newline. Five entries, for example, give three yellow lines and two white lines.
		for (int i = 0; i < noticeAdvanceOrder.length; i++) {
			if (i < 3)
				yellStr += noticeAdvanceOrder[i] + "\n";
			else
				whiteStr += noticeAdvanceOrder[i] + "\n";
		}
		tvContentYellow.setText(yellStr);
		tvContentWhite.setText(whiteStr);
	}
}
