/*
 * Text view for an average duration, whose setTimeText writes to the view found by the
 * time_tv_average id.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * 功能描述：平均时长控件
 *
 */
public class LayoutTimeAvrItem extends AppCompatTextView {

    private TextView textView;

    public LayoutTimeAvrItem(Context context) {
        super(context);
    }

    public LayoutTimeAvrItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        // On a non-group view, findViewById matches only the view itself, so this finds something
        // only when this view carries the time_tv_average id.
        textView = (TextView) findViewById(R.id.time_tv_average);
    }


    public void setTimeText(String text) {
        textView.setText(text);
    }

}
