/*
 * Stand-in for the chart library's YAxis (package chart_3_0_1v): a value axis; the chart keeps a
 * left and a right one.
 */
package com.github.mikephil.chart_3_0_1v.components;

public class YAxis extends AxisBase {
}
