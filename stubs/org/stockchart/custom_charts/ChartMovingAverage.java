/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: the line of a moving
 * average.
 */
package org.stockchart.custom_charts;

public class ChartMovingAverage extends ChartBorkenLine {

	ChartMovingAverage(String name, int color) {
		super(name, color);
	}
}
