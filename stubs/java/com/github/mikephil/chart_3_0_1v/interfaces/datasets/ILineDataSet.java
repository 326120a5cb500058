/*
 * Stand-in for the chart library's ILineDataSet (package chart_3_0_1v): what the line chart reads
 * from a data set to draw it.
 */
package com.github.mikephil.chart_3_0_1v.interfaces.datasets;

import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.formatter.IFillFormatter;

import java.util.List;

/**
 * Declares only these getters, while the library's interface inherits many more from its parent
 * data set interfaces.
 */
public interface ILineDataSet {

    String getLabel();
    List<Entry> getValues();
    float getXMin();
    float getXMax();
    float getYMin();
    float getYMax();
    LineDataSet.Mode getMode();
    float getCubicIntensity();
    int getColor();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    float getCircleRadius();
    int getCircleColor();
    boolean isDrawCircleHoleEnabled();
    boolean isDrawFilledEnabled();
    Drawable getFillDrawable();
    int getFillColor();
    IFillFormatter getFillFormatter();
    boolean isHighlightEnabled();
    int getHighLightColor();
    boolean isHorizontalHighlightIndicatorEnabled();
    DashPathEffect getDashPathEffectHighlight();
    float getValueTextSize();
    float getFormSize();
    float getFormLineWidth();
    DashPathEffect getFormLineDashEffect();
}
