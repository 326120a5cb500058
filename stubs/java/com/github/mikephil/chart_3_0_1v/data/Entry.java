/* Stand-in for the chart library's Entry (package chart_3_0_1v): one (x, y) point of a data set. */
package com.github.mikephil.chart_3_0_1v.data;

public class Entry {

    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
