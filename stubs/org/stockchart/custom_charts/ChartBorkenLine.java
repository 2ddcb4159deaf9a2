/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: a line through one
 * value a day, broken where a day has none (NaN).
 */
package org.stockchart.custom_charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import org.stockchart.core.Series;

import java.util.ArrayList;

public class ChartBorkenLine extends Series {

	private final ArrayList<Double> mPoints = new ArrayList<Double>();
	private final int mColor;

	ChartBorkenLine(String name, int color) {
		super(name);
		mColor = color;
	}

	void setPoints(double[] values) {
		mPoints.clear();
		for (double value : values) {
			mPoints.add(value);
		}
	}

	public void clearPoints() {
		mPoints.clear();
	}

	@Override
	public int size() {
		return mPoints.size();
	}

	@Override
	public void range(double[] range) {
		for (double value : mPoints) {
			widen(range, value);
		}
	}

	@Override
	public void draw(Canvas canvas, RectF rect, double min, double max, int count, Paint paint) {
		Path path = new Path();
		boolean drawing = false;
		for (int i = 0; i < mPoints.size(); i++) {
			double value = mPoints.get(i);
			if (Double.isNaN(value)) {
				drawing = false;
			} else if (drawing) {
				path.lineTo(x(rect, i, count), y(rect, value, min, max));
			} else {
				path.moveTo(x(rect, i, count), y(rect, value, min, max));
				drawing = true;
			}
		}
		paint.setColor(mColor);
		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawPath(path, paint);
		paint.setStyle(Paint.Style.FILL);
	}
}
