/*
 * Stand-in for the chart library's CandleEntry (package chart_3_0_1v): a point with a high and a
 * low; y is their middle.
 */
package com.github.mikephil.chart_3_0_1v.data;

public class CandleEntry extends Entry {

    private final float high;

    public CandleEntry(float x, float high, float low) {
        super(x, (high + low) / 2f);
        this.high = high;
    }

    public float getHigh() { return high; }
}
