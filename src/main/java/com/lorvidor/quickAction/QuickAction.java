package com.lorvidor.quickAction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kis.mts.R;

/**
 * Popup list of icon and title items shown at a view (a tab indicator). A pick closes the popup
 * and reports the item's position in add order.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private LayoutInflater mInflater;
	private PopupWindow mWindow;
	private View mRootView;
	private ViewGroup mTrack;
	private OnActionItemClickListener mItemClickListener;

	public QuickAction(Context context) {
		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(R.layout.quickaction_popup, null);
		mTrack = (ViewGroup) mRootView.findViewById(R.id.quickaction_tracks);
		mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		mWindow.setOutsideTouchable(true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void addActionItem(ActionItem action) {
		// The item's position in add order is both its pos and its action id.
		final int pos = mTrack.getChildCount();
		View item = mInflater.inflate(R.layout.quickaction_item, mTrack, false);
		((ImageView) item.findViewById(R.id.quickaction_icon)).setImageDrawable(action.getIcon());
		((TextView) item.findViewById(R.id.quickaction_title)).setText(action.getTitle());
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(QuickAction.this, pos, pos);
				}
			}
		});
		mTrack.addView(item);
	}

	/**
	 * Shows the popup just above the anchor, inside the screen's width; below the anchor when
	 * there is no room above it.
	 */
	public void show(View anchor) {
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mRootView.getMeasuredWidth();
		int screenWidth = anchor.getRootView().getWidth();
		int x = Math.max(0, Math.min(location[0], screenWidth - width));
		int y = location[1] - mRootView.getMeasuredHeight();
		if (y < 0) {
			y = location[1] + anchor.getHeight();
		}
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * 1 zooms the popup in like a dialog, other values fade it in like a toast. It takes effect
	 * the next time the popup is shown.
	 */
	public void setAnimStyle(int animStyle) {
		mWindow.setAnimationStyle(animStyle == 1 ? android.R.style.Animation_Dialog
				: android.R.style.Animation_Toast);
	}
}
