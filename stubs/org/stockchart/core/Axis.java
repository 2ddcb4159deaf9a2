/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: an edge line of an
 * Area, drawn while visible.
 */
package org.stockchart.core;

public class Axis {

	private boolean mVisible = true;

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}
}
