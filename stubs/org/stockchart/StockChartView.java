/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: a view that stacks
 * its visible areas top to bottom and draws their series plainly, with the first and last date
 * underneath.
 */
package org.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.stockchart.core.Area;
import org.stockchart.core.Series;

import java.util.ArrayList;

public class StockChartView extends View {

	private static final int PRICE_AREA_WEIGHT = 3;
	private static final int INDICATOR_AREA_WEIGHT = 1;

	private final ArrayList<Area> mAreas = new ArrayList<Area>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] mDates;

	public StockChartView(Context context) {
		super(context);
	}

	public StockChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The first area added is the price area, the later ones indicator areas. */
	public Area addArea() {
		return addArea(getContext(), mAreas.isEmpty() ? 0 : 1);
	}

	/** type 0 is a price area, 1 an indicator area (a third of its height). */
	public Area addArea(Context context, int type) {
		Area area = new Area(type == 0 ? PRICE_AREA_WEIGHT : INDICATOR_AREA_WEIGHT);
		mAreas.add(area);
		return area;
	}

	public Series findSeriesByName(String name) {
		for (Area area : mAreas) {
			for (Series series : area.getSeries()) {
				if (series.getName().equals(name)) {
					return series;
				}
			}
		}
		return null;
	}

	void setDates(String[] dates) {
		mDates = dates;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		mPaint.setTextSize(getResources().getDisplayMetrics().density * 10);
		float bottom = getHeight();
		if (mDates != null && mDates.length > 0) {
			bottom -= mPaint.getFontSpacing();
			mPaint.setColor(Color.GRAY);
			mPaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(mDates[0], 0, getHeight() - mPaint.descent(), mPaint);
			mPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(mDates[mDates.length - 1], getWidth(), getHeight() - mPaint.descent(), mPaint);
		}
		int weights = 0;
		for (Area area : mAreas) {
			if (area.isVisible()) {
				weights += area.getWeight();
			}
		}
		float top = 0;
		for (Area area : mAreas) {
			if (area.isVisible()) {
				float height = bottom * area.getWeight() / weights;
				area.draw(canvas, new RectF(0, top, getWidth() - 1, top + height - 1), mPaint);
				top += height;
			}
		}
	}
}
