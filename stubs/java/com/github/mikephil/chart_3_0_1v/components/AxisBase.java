/*
 * Stand-in for the chart library's AxisBase (package chart_3_0_1v): range, label step, formatter
 * and line switches of an axis.
 */
package com.github.mikephil.chart_3_0_1v.components;

import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;
import com.github.mikephil.chart_3_0_1v.utils.Utils;

public abstract class AxisBase extends ComponentBase {

    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private float granularity;
    private float axisMinimum;
    private float axisMaximum;
    private boolean customMinimum;
    private boolean customMaximum;
    private IAxisValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    /** Smallest step between two labels. */
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public float getGranularity() { return granularity; }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }

    /** Takes the data range for each end the caller did not fix; an empty range is widened by 1. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) axisMinimum = dataMin;
        if (!customMaximum) axisMaximum = dataMax;
        if (axisMaximum <= axisMinimum) {
            if (customMaximum) axisMinimum = axisMaximum - 1f;
            else axisMaximum = axisMinimum + 1f;
        }
    }

    public void setValueFormatter(IAxisValueFormatter formatter) { valueFormatter = formatter; }

    /** Label for value; without a formatter, the number with one decimal when step is below 1. */
    public String getFormattedLabel(float value, float step) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, this);
        return Utils.formatNumber(value, step < 1f ? 1 : 0, true);
    }
}
