/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the estrangement
 * (disparity) ratio line, the close as a percentage of its 20-day average.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class ChartEstrangementRatio extends DayChart {

	private final ChartBorkenLine mLine;

	public ChartEstrangementRatio(Context context, String name) {
		super(name);
		mLine = new ChartBorkenLine(name, Color.rgb(0, 128, 128));
	}

	public void addDayWithDate(String date, double close) {
		addDay(date, close);
	}

	public void build() {
		double[] close = column(0);
		double[] mean = average(close, 20);
		double[] ratio = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			ratio[i] = close[i] / mean[i] * 100;
		}
		mLine.setPoints(ratio);
	}

	public void clearPoints() {
		mLine.clearPoints();
	}

	public void drawItemInContext(boolean show) {
		if (show) {
			build();
		} else {
			clearPoints();
		}
	}

	@Override
	public int size() {
		return mLine.size();
	}

	@Override
	public void range(double[] range) {
		mLine.range(range);
	}

	@Override
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
		mLine.draw(canvas, rect, min, max, count, paint);
	}
}
