/*
 * Horizontal scroller whose items go into a LinearLayout child found by id after inflation.
 * addItemView adds each item to that row and also keeps it in a list, so it can only be called
 * after onFinishInflate.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrirex.project628all_tablet_overseas.R;

import java.util.ArrayList;
import java.util.List;

/************************************************
 * <pre>
 * Description : 横向滑动
 * </pre>
 ************************************************/
public class LayoutHorizontalScroll extends HorizontalScrollView {

    private List<LinearLayout> mListView;
    private LinearLayout mLl;

    public LayoutHorizontalScroll(Context context) {
        super(context);
        mListView = new ArrayList<>();
        mListView.clear();
    }

    public LayoutHorizontalScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        mListView = new ArrayList<>();
        mListView.clear();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLl = findViewById(R.id.layout_ll_horizon);
    }

    public void addItemView(LinearLayout view){
        // Each call adds at the end of the row, so items appear in the order they are added.
        mLl.addView(view);
        mListView.add(view);
    }
}
