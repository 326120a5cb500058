/*
 * An empty-data layout whose refresh button forwards clicks to a listener registered through
 * setAction.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * @desc 自定义布局 - 数据为空
 */

public class LayoutEmpty extends LinearLayout {

    private OnRetryListener mListener;

    public LayoutEmpty(Context context) {
        super(context);
    }

    public LayoutEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation because the button is a child defined in XML; taps before
        // setAction, or after it was given null, are ignored.
        findViewById(R.id.data_refresh).setOnClickListener((v) -> {
            if (null != mListener) {
                mListener.onRetry();
            }
        });
    }

    public void setAction(OnRetryListener listener) {
        mListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }


}
