/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: day volume bars with
 * their 5/20/60-day averages as separate lines.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class ChartVolumeMA extends DayChart {

	public ChartMovingAverage ma5;
	public ChartMovingAverage ma20;
	public ChartMovingAverage ma60;

	private final ArrayList<double[]> mBars = new ArrayList<double[]>();

	public ChartVolumeMA(Context context, String name) {
		super(name);
		ma5 = new ChartMovingAverage(name + "ma5", Color.rgb(255, 153, 0));
		ma20 = new ChartMovingAverage(name + "ma20", Color.BLUE);
		ma60 = new ChartMovingAverage(name + "ma60", Color.MAGENTA);
	}

	public void addDayWithDate(String date, double open, double close, double volume) {
		addDay(date, open, close, volume);
	}

	/** Works out the bars and average lines from the days given, or clears them. */
	public void drawInContext(boolean show) {
		clearChartPoints();
		if (show) {
			mBars.addAll(days);
			double[] volume = column(2);
			ma5.setPoints(average(volume, 5));
			ma20.setPoints(average(volume, 20));
			ma60.setPoints(average(volume, 60));
		}
	}

	public void clearChartPoints() {
		mBars.clear();
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
	}

	@Override
	public int size() {
		return mBars.size();
	}

	@Override
	public void range(double[] range) {
		for (double[] bar : mBars) {
			widen(range, 0);
			widen(range, bar[2]);
		}
	}

	@Override
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
		float half = Math.max(1, rect.width() / count * 0.35f);
		float zero = y(rect, 0, min, max);
		for (int i = 0; i < mBars.size(); i++) {
			double[] bar = mBars.get(i);
			float x = x(rect, i, count);
			paint.setColor(bar[1] >= bar[0] ? Color.rgb(0, 160, 0) : Color.RED);
			canvas.drawRect(x - half, y(rect, bar[2], min, max), x + half, zero, paint);
		}
	}
}
