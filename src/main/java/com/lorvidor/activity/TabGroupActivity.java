package com.lorvidor.activity;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;

/**
 * A tab's screen: it starts its child screens in its LocalActivityManager, keeps them in a stack
 * by id and shows the newest one's window. Back, or a child's finish(), returns to the previous
 * child. The first child stays: finishing the group would finish MainActivity and end the app.
 */
public class TabGroupActivity extends ActivityGroup {

	private ArrayList<String> mIdList = new ArrayList<String>();

	/**
	 * Starting an id that is already in the stack starts that child afresh and drops the ones
	 * above it.
	 */
	public void startChildActivity(String id, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window window = getLocalActivityManager().startActivity(id, intent);
		if (window == null) {
			return;
		}
		setContentView(window.getDecorView());
		int index = mIdList.indexOf(id);
		if (index < 0) {
			mIdList.add(id);
		} else {
			while (mIdList.size() > index + 1) {
				getLocalActivityManager().destroyActivity(mIdList.remove(mIdList.size() - 1), true);
			}
		}
	}

	@Override
	public void finishFromChild(Activity child) {
		LocalActivityManager manager = getLocalActivityManager();
		int index = -1;
		for (int i = 0; i < mIdList.size(); i++) {
			if (manager.getActivity(mIdList.get(i)) == child) {
				index = i;
			}
		}
		if (index < 1) {
			return;
		}
		String id = mIdList.remove(index);
		if (index == mIdList.size()) {
			// The child on top went: show the one below it again, as it was.
			String previousId = mIdList.get(index - 1);
			Intent intent = new Intent(manager.getActivity(previousId).getIntent());
			intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setContentView(manager.startActivity(previousId, intent).getDecorView());
		}
		manager.destroyActivity(id, true);
	}

	@Override
	public void onBackPressed() {
		if (mIdList.size() > 1) {
			finishFromChild(getLocalActivityManager().getActivity(mIdList.get(mIdList.size() - 1)));
		}
	}
}
