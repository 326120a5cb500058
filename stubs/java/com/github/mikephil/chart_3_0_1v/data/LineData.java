/*
 * Stand-in for the chart library's LineData (package chart_3_0_1v): the data sets of a line chart
 * and their joint range.
 */
package com.github.mikephil.chart_3_0_1v.data;

import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {

    private final List<ILineDataSet> dataSets;
    private boolean drawValues = true;
    private float xMin, xMax, yMin, yMax;
    private int entryCount;

    public LineData(List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    /** Recomputes the joint range; call after a data set's entries changed. */
    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        entryCount = 0;
        for (ILineDataSet set : dataSets) {
            if (set.getValues().isEmpty()) continue;
            entryCount += set.getValues().size();
            xMin = Math.min(xMin, set.getXMin());
            xMax = Math.max(xMax, set.getXMax());
            yMin = Math.min(yMin, set.getYMin());
            yMax = Math.max(yMax, set.getYMax());
        }
    }

    public int getDataSetCount() { return dataSets.size(); }

    public ILineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public List<ILineDataSet> getDataSets() { return dataSets; }
    public int getEntryCount() { return entryCount; }

    /** Whether the chart writes each point's y value above it. */
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }
}
