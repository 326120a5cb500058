/*
 * Stand-in for the chart library's MarkerView (package chart_3_0_1v): a layout inflated from a
 * resource that the chart draws beside the highlighted point. Subclasses fill it in
 * refreshContent and place it with getOffset, or getOffsetRight where it would run off the
 * chart's right edge.
 */
package com.github.mikephil.chart_3_0_1v.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.utils.MPPointF;

public class MarkerView extends RelativeLayout {

    private LineChart mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(LineChart chart) { mChart = chart; }

    /** Called before each draw; measures and lays the view out at its wanted size. */
    public void refreshContent(Entry e, Highlight highlight) { refreshLayout(); }
    public MPPointF getOffset() { return new MPPointF(0, 0); }
    public MPPointF getOffsetRight() { return new MPPointF(-getWidth(), 0); }

    /** Draws the marker at the point's pixel position, kept inside the chart's height. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        if (mChart != null && posX + offset.x + getWidth() > mChart.getWidth()) offset = getOffsetRight();
        // A swapped background may change the size: lay out again before drawing.
        refreshLayout();
        float top = posY + offset.y;
        if (mChart != null) top = Math.max(0, Math.min(top, mChart.getHeight() - getHeight()));
        int count = canvas.save();
        canvas.translate(posX + offset.x, top);
        draw(canvas);
        canvas.restoreToCount(count);
    }

    private void refreshLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
