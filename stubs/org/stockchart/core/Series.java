/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: a named series of
 * points, one slot per day, drawn plainly on an Area.
 */
package org.stockchart.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class Series {

	private final String mName;

	protected Series(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	/** Number of day slots that have points. */
	public int size() {
		return 0;
	}

	/** Widens range {min, max} to take in this series' points. */
	public void range(double[] range) {
	}

	/** Draws the points in rect, slot i in the i-th of count equal columns. */
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
	}

	protected static float x(RectF rect, int slot, int count) {
		return rect.left + (slot + 0.5f) * rect.width() / count;
	}

	protected static float y(RectF rect, double value, double min, double max) {
		if (max <= min) {
			return rect.centerY();
		}
		return (float) (rect.bottom - (value - min) / (max - min) * rect.height());
	}

	protected static void widen(double[] range, double value) {
		if (!Double.isNaN(value)) {
			range[0] = Math.min(range[0], value);
			range[1] = Math.max(range[1], value);
		}
	}
}
