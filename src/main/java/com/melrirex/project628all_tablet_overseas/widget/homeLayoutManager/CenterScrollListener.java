/*
 * Snaps a RecyclerView using ViewPagerLayoutManager onto a page when scrolling stops, and reports
 * scroll states and page selection to that manager's listener. On each idle state, a nonzero
 * distance from getOffsetCenterView starts a horizontal smooth scroll by that amount, and a zero
 * distance reports the current position as selected. mAutoSet is set when a corrective scroll
 * starts and cleared by dragging, settling and idle handling; when it is still set at idle, the
 * page is reported without re-checking the offset. Any other layout manager only sets the flag.
 */
package com.melrirex.project628all_tablet_overseas.widget.homeLayoutManager;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述：监听RecyclerView的状态
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {
    /**
     * 是否需要自动居中
     */
    private boolean mAutoSet = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof ViewPagerLayoutManager)) {
            // Nothing is forwarded or snapped for other layout managers.
            mAutoSet = true;
            return;
        }

        ViewPagerLayoutManager viewPagerLayoutManager = (ViewPagerLayoutManager) layoutManager;
        ViewPagerLayoutManager.OnPageChangeListener onPageChangeListener = viewPagerLayoutManager.onPageChangeListener;
        if (onPageChangeListener != null) {
            // Every state change is forwarded before the snapping logic runs, including dragging
            // and settling.
            onPageChangeListener.onPageScrollStateChanged(newState);
        }



        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:

                if (mAutoSet) {
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(viewPagerLayoutManager.getCurrentPosition());
                    }
                    mAutoSet = false;
                } else {
                    // For example, an offset of 120 gives smoothScrollBy(120, 0). That scroll's
                    // settling phase clears the flag again, so the idle that follows re-checks the
                    // offset.
                    final int offsetView = viewPagerLayoutManager.getOffsetCenterView();
                    if (offsetView!=0) {
                        recyclerView.smoothScrollBy(offsetView, 0);
                        mAutoSet=true;
                    }else{
                        if (onPageChangeListener != null) {
                            onPageChangeListener.onPageSelected(viewPagerLayoutManager.getCurrentPosition());
                        }
                        mAutoSet = false;
                    }
                }
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // A new drag or fling cancels any pending report, and the next idle decides again.
                mAutoSet = false;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                mAutoSet = false;
                break;
        }
    }


}
