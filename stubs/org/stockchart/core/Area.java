/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: one band of the chart
 * view holding series that share a value scale.
 */
package org.stockchart.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class Area {

	private final int mWeight;
	private final Axis mTopAxis = new Axis();
	private final Axis mBottomAxis = new Axis();
	private final Axis mLeftAxis = new Axis();
	private final ArrayList<Series> mSeries = new ArrayList<Series>();
	private boolean mVisible = true;

	/** weight: the share of the view's height this area takes against the other visible ones. */
	public Area(int weight) {
		mWeight = weight;
	}

	public int getWeight() {
		return mWeight;
	}

	public Axis getTopAxis() {
		return mTopAxis;
	}

	public Axis getBottomAxis() {
		return mBottomAxis;
	}

	public Axis getLeftAxis() {
		return mLeftAxis;
	}

	public ArrayList<Series> getSeries() {
		return mSeries;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	/** Draws the series in add order on one scale, from the lowest to the highest point. */
	public void draw(Canvas canvas, RectF rect, Paint paint) {
		double[] range = { Double.MAX_VALUE, -Double.MAX_VALUE };
		int count = 0;
		for (Series series : mSeries) {
			series.range(range);
			count = Math.max(count, series.size());
		}
		if (count > 0) {
			for (Series series : mSeries) {
				series.draw(canvas, rect, range[0], range[1], count, paint);
			}
		}
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1);
		if (mTopAxis.isVisible()) {
			canvas.drawLine(rect.left, rect.top, rect.right, rect.top, paint);
		}
		if (mBottomAxis.isVisible()) {
			canvas.drawLine(rect.left, rect.bottom, rect.right, rect.bottom, paint);
		}
		if (mLeftAxis.isVisible()) {
			canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom, paint);
		}
	}
}
