/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the days a chart is
 * given (a date and its values each) and the sums its indicators are worked out with.
 */
package org.stockchart.custom_charts;

import org.stockchart.core.Series;

import java.util.ArrayList;

abstract class DayChart extends Series {

	final ArrayList<String> dates = new ArrayList<String>();
	final ArrayList<double[]> days = new ArrayList<double[]>();

	DayChart(String name) {
		super(name);
	}

	void addDay(String date, double... values) {
		dates.add(date);
		days.add(values);
	}

	public void clearChartData() {
		dates.clear();
		days.clear();
	}

	/** The k-th value of every day. */
	double[] column(int k) {
		double[] values = new double[days.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = days.get(i)[k];
		}
		return values;
	}

	/** Simple moving average over n days; NaN until n days (that have values) are in. */
	static double[] average(double[] values, int n) {
		double[] result = new double[values.length];
		for (int i = 0; i < values.length; i++) {
			double sum = i >= n - 1 ? 0 : Double.NaN;
			for (int j = i - n + 1; j <= i && j >= 0; j++) {
				sum += values[j];
			}
			result[i] = sum / n;
		}
		return result;
	}

	/** Exponential moving average over n days, starting at the first value. */
	static double[] exponential(double[] values, int n) {
		double[] result = new double[values.length];
		double k = 2.0 / (n + 1);
		for (int i = 0; i < values.length; i++) {
			result[i] = i == 0 ? values[0] : values[i] * k + result[i - 1] * (1 - k);
		}
		return result;
	}

	/** Fast stochastic %K over n days: where the close sits between the period's low and high. */
	static double[] stochastic(double[] close, double[] high, double[] low, int n) {
		double[] result = new double[close.length];
		for (int i = 0; i < close.length; i++) {
			if (i < n - 1) {
				result[i] = Double.NaN;
				continue;
			}
			double highest = high[i];
			double lowest = low[i];
			for (int j = i - n + 1; j < i; j++) {
				highest = Math.max(highest, high[j]);
				lowest = Math.min(lowest, low[j]);
			}
			result[i] = highest == lowest ? 50 : 100 * (close[i] - lowest) / (highest - lowest);
		}
		return result;
	}
}
