/*
 * Stand-in for the chart library's Description (package chart_3_0_1v): callers only switch it off,
 * so it carries no text.
 */
package com.github.mikephil.chart_3_0_1v.components;

public class Description extends ComponentBase {
}
