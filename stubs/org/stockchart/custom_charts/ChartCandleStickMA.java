/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: day candles with
 * their 5/20/60-day averages and 20-day Bollinger band as separate lines.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

public class ChartCandleStickMA extends DayChart {

	public ChartMovingAverage ma5;
	public ChartMovingAverage ma20;
	public ChartMovingAverage ma60;
	public ChartBorkenLine upper;
	public ChartBorkenLine middle;
	public ChartBorkenLine lower;
	public boolean showMA = true;
	public boolean showBB = false;

	private final ArrayList<double[]> mCandles = new ArrayList<double[]>();

	public ChartCandleStickMA(Context context, String name) {
		super(name);
		ma5 = new ChartMovingAverage(name + "ma5", Color.rgb(255, 153, 0));
		ma20 = new ChartMovingAverage(name + "ma20", Color.BLUE);
		ma60 = new ChartMovingAverage(name + "ma60", Color.MAGENTA);
		upper = new ChartBorkenLine(name + "upper", Color.GRAY);
		middle = new ChartBorkenLine(name + "middle", Color.DKGRAY);
		lower = new ChartBorkenLine(name + "lower", Color.GRAY);
	}

	public void addDayWithDate(String date, double open, double close, double high, double low, double volume) {
		addDay(date, open, close, high, low, volume);
	}

	/** Works out the candles and the lines that showMA and showBB ask for from the days given. */
	public void build() {
		mCandles.clear();
		mCandles.addAll(days);
		double[] close = column(1);
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
		if (showMA) {
			ma5.setPoints(average(close, 5));
			ma20.setPoints(average(close, 20));
			ma60.setPoints(average(close, 60));
		}
		upper.clearPoints();
		middle.clearPoints();
		lower.clearPoints();
		if (showBB) {
			// Two standard deviations either side of the 20-day average.
			double[] mid = average(close, 20);
			double[] squares = new double[close.length];
			for (int i = 0; i < close.length; i++) {
				squares[i] = close[i] * close[i];
			}
			double[] meanSquares = average(squares, 20);
			double[] up = new double[close.length];
			double[] down = new double[close.length];
			for (int i = 0; i < close.length; i++) {
				double deviation = Math.sqrt(Math.max(0, meanSquares[i] - mid[i] * mid[i]));
				up[i] = mid[i] + 2 * deviation;
				down[i] = mid[i] - 2 * deviation;
			}
			upper.setPoints(up);
			middle.setPoints(mid);
			lower.setPoints(down);
		}
	}

	public void drawInContext() {
		build();
	}

	public void clearChartPoints() {
		mCandles.clear();
		ma5.clearPoints();
		ma20.clearPoints();
		ma60.clearPoints();
		upper.clearPoints();
		middle.clearPoints();
		lower.clearPoints();
	}

	@Override
	public int size() {
		return mCandles.size();
	}

	@Override
	public void range(double[] range) {
		for (double[] candle : mCandles) {
			widen(range, candle[2]);
			widen(range, candle[3]);
		}
	}

	@Override
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
		float half = Math.max(1, rect.width() / count * 0.35f);
		paint.setStrokeWidth(1);
		for (int i = 0; i < mCandles.size(); i++) {
			double[] candle = mCandles.get(i);
			float x = x(rect, i, count);
			float open = y(rect, candle[0], min, max);
			float close = y(rect, candle[1], min, max);
			paint.setColor(candle[1] >= candle[0] ? Color.rgb(0, 160, 0) : Color.RED);
			canvas.drawLine(x, y(rect, candle[2], min, max), x, y(rect, candle[3], min, max), paint);
			canvas.drawRect(x - half, Math.min(open, close), x + half, Math.max(open, close) + 1, paint);
		}
	}
}
