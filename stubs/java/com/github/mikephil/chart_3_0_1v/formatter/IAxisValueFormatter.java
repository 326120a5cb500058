/*
 * Stand-in for the chart library's axis label formatter (package chart_3_0_1v): turns an axis
 * value into its label.
 */
package com.github.mikephil.chart_3_0_1v.formatter;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
