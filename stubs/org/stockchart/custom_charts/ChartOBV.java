/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the on-balance volume
 * line (the day's volume added on an up close, taken off on a down close).
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ChartOBV extends DayChart {

	private final ChartBorkenLine mLine;

	public ChartOBV(Context context, String name, int color) {
		super(name);
		mLine = new ChartBorkenLine(name, color);
	}

	public void addDayWithDate(String date, double close, double volume) {
		addDay(date, close, volume);
	}

	public void build() {
		double[] close = column(0);
		double[] volume = column(1);
		double[] obv = new double[close.length];
		for (int i = 1; i < close.length; i++) {
			obv[i] = obv[i - 1] + Math.signum(close[i] - close[i - 1]) * volume[i];
		}
		mLine.setPoints(obv);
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
