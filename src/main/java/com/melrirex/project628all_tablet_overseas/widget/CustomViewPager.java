package com.melrirex.project628all_tablet_overseas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off: while the action returns true, touches neither
 * page nor get intercepted (children still get them), and pages change only through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    private OnViewPagerScrollAction scrollAction;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerScrollAction(OnViewPagerScrollAction scrollAction) {
        this.scrollAction = scrollAction;
    }

    private boolean isScrollForbidden() {
        return scrollAction != null && scrollAction.forbidScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isScrollForbidden() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isScrollForbidden() && super.onTouchEvent(ev);
    }

    public interface OnViewPagerScrollAction {
        /**
         * @return true to forbid swiping between pages
         */
        boolean forbidScroll();
    }
}
