/*
 * Stand-in for the chart library's XAxis (package chart_3_0_1v): the x axis with its side and
 * label rotation.
 */
package com.github.mikephil.chart_3_0_1v.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private float labelRotationAngle;

    public void setXPosition(XAxisPosition position) { this.position = position; }
    public XAxisPosition getXPosition() { return position; }

    /** Degrees, clockwise. */
    public void setLabelRotationAngle(float angle) { labelRotationAngle = angle; }
    public float getLabelRotationAngle() { return labelRotationAngle; }
}
