/*
 * Turns an axis value into a label by truncating it to an array index, and returns the first label
 * when the value is too large or the index fails.
 */
package com.melrirex.project628all_tablet_overseas.widget.charts;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;
import com.github.mikephil.chart_3_0_1v.formatter.IAxisValueFormatter;

public class XAxisLabelFor implements IAxisValueFormatter {

    private final String[] mLabel;

    public XAxisLabelFor(String[] label) {
        mLabel = label;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // 超出范围时显示第一个标签
        if(value<mLabel.length){
            try {
                // The cast truncates toward zero, so 2.7 picks mLabel[2] and -0.5 picks mLabel[0];
                // -1.5 gives index -1, which throws and falls back to mLabel[0].
                return mLabel[(int)value];
            }catch (Exception e){
                e.printStackTrace();
                return mLabel[0];
            }

        }else{
            return mLabel[0];
        }
    }
}
