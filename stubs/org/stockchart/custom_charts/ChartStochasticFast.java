/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the fast
 * stochastic, %K over 5 days, with its 3-day average (%D) as the signal line.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Color;

public class ChartStochasticFast extends DayChart {

	public ChartBorkenLine value;
	public ChartBorkenLine signal;

	public ChartStochasticFast(Context context, String name) {
		super(name);
		value = new ChartBorkenLine(name + "value", Color.BLUE);
		signal = new ChartBorkenLine(name + "signal", Color.rgb(255, 153, 0));
	}

	public void addDayWithDate(String date, double close, double high, double low) {
		addDay(date, close, high, low);
	}

	public void build() {
		double[] k = stochastic(column(0), column(1), column(2), 5);
		value.setPoints(k);
		signal.setPoints(average(k, 3));
	}

	public void clearChartPoints() {
		value.clearPoints();
		signal.clearPoints();
	}

	public void drawInContext(boolean show) {
		if (show) {
			build();
		} else {
			clearChartPoints();
		}
	}
}
