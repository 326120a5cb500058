/*
 * Stand-in for the chart library's MPPointF (package chart_3_0_1v): a plain float point, used for
 * marker offsets.
 */
package com.github.mikephil.chart_3_0_1v.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
