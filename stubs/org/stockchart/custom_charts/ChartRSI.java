/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the 14-day relative
 * strength index line and its 9-day average as the signal line.
 */
package org.stockchart.custom_charts;

import android.content.Context;
import android.graphics.Color;

public class ChartRSI extends DayChart {

	public ChartBorkenLine value;
	public ChartBorkenLine signal;

	public ChartRSI(Context context, String name) {
		super(name);
		value = new ChartBorkenLine(name + "value", Color.BLUE);
		signal = new ChartBorkenLine(name + "signal", Color.rgb(255, 153, 0));
	}

	public void addDayWithDate(String date, double close) {
		addDay(date, close);
	}

	public void build() {
		double[] close = column(0);
		double[] gains = new double[close.length];
		double[] losses = new double[close.length];
		if (close.length > 0) {
			gains[0] = Double.NaN;
			losses[0] = Double.NaN;
		}
		for (int i = 1; i < close.length; i++) {
			gains[i] = Math.max(0, close[i] - close[i - 1]);
			losses[i] = Math.max(0, close[i - 1] - close[i]);
		}
		double[] gain = average(gains, 14);
		double[] loss = average(losses, 14);
		double[] rsi = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			rsi[i] = gain[i] + loss[i] == 0 ? 50 : 100 * gain[i] / (gain[i] + loss[i]);
		}
		value.setPoints(rsi);
		signal.setPoints(average(rsi, 9));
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
