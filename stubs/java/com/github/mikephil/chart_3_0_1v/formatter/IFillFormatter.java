/*
 * Stand-in for the chart library's fill formatter (package chart_3_0_1v): the y value down (or up)
 * to which a line's fill reaches.
 */
package com.github.mikephil.chart_3_0_1v.formatter;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;

public interface IFillFormatter {

    float getFillLinePosition(ILineDataSet dataSet, LineChart dataProvider);
}
