/*
 * Stand-in for the chart library org.stockchart, which cannot be had here: an activity holding
 * the chart view its subclass builds series on.
 */
package org.stockchart;

import android.app.Activity;
import android.os.Bundle;

public class StockChartActivity extends Activity {

	private StockChartView mStockChartView;

	/**
	 * Builds the chart once on a view of its own; a subclass that binds its layout's view with
	 * setStockChartView builds it again there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStockChartView = new StockChartView(this);
		initChart();
	}

	public StockChartView getStockChartView() {
		return mStockChartView;
	}

	public void setStockChartView(StockChartView stockChartView) {
		mStockChartView = stockChartView;
	}

	/** Dates of the day slots; the first and last are shown under the chart. */
	public void setDateArray(String[] dates) {
		mStockChartView.setDates(dates);
	}

	/** Adds the subclass's areas and series to getStockChartView(). */
	protected void initChart() {
	}

	/** Finds the subclass's series again by name on getStockChartView(). */
	protected void restoreChart() {
	}
}
