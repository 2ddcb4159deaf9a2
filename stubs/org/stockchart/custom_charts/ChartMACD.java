/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: MACD (12/26-day
 * exponential averages) with its 9-day signal line, and their difference as bars.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class ChartMACD extends DayChart {

	public ChartBorkenLine value;
	public ChartBorkenLine signal;

	private final ArrayList<Double> mBars = new ArrayList<Double>();

	public ChartMACD(Context context, String name) {
		super(name);
		value = new ChartBorkenLine(name + "value", Color.BLUE);
		signal = new ChartBorkenLine(name + "signal", Color.rgb(255, 153, 0));
	}

	public void addDayWithDate(String date, double close) {
		addDay(date, close);
	}

	public void build() {
		double[] close = column(0);
		double[] fast = exponential(close, 12);
		double[] slow = exponential(close, 26);
		double[] macd = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			macd[i] = fast[i] - slow[i];
		}
		double[] line = exponential(macd, 9);
		value.setPoints(macd);
		signal.setPoints(line);
		mBars.clear();
		for (int i = 0; i < close.length; i++) {
			mBars.add(macd[i] - line[i]);
		}
	}

	public void clearChartPoints() {
		value.clearPoints();
		signal.clearPoints();
		mBars.clear();
	}

	public void drawInContext(boolean show) {
		if (show) {
			build();
		} else {
			clearChartPoints();
		}
	}

	@Override
	public int size() {
		return mBars.size();
	}

	@Override
	public void range(double[] range) {
		for (double bar : mBars) {
			widen(range, 0);
			widen(range, bar);
		}
	}

	@Override
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
		float half = Math.max(1, rect.width() / count * 0.35f);
		float zero = y(rect, 0, min, max);
		for (int i = 0; i < mBars.size(); i++) {
			double bar = mBars.get(i);
			float x = x(rect, i, count);
			float top = y(rect, bar, min, max);
			paint.setColor(bar >= 0 ? Color.rgb(0, 160, 0) : Color.RED);
			canvas.drawRect(x - half, Math.min(top, zero), x + half, Math.max(top, zero), paint);
		}
	}
}
