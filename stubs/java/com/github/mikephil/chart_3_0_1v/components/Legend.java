/*
 * Stand-in for the chart library's Legend (package chart_3_0_1v): when enabled the chart draws one
 * colour box and label per data set.
 */
package com.github.mikephil.chart_3_0_1v.components;

public class Legend extends ComponentBase {
}
