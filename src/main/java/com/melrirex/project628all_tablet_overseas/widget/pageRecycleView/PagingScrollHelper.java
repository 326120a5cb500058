package com.melrirex.project628all_tablet_overseas.widget.pageRecycleView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a RecyclerView whose layout manager pages by the view's own size (such as
 * HorizontalPageLayoutManager) into a pager: a fling moves one page from where the drag began, a
 * slow drag settles on the nearest page, and each settled page is shown on the indicator and,
 * when it changed, reported to the listener.
 */
public class PagingScrollHelper {

    private RecyclerView recyclerView;
    private PageIndicatorView indicatorView;
    private OnPageChangeListener listener;
    private boolean vertical;
    private int startPage;
    private int currentPage;

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                int velocity = vertical ? velocityY : velocityX;
                scrollToPage(startPage + Integer.signum(velocity));
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int size = pageSize();
                if (size <= 0) return;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = Math.round((float) offset() / size);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollToPage(Math.round((float) offset() / size));
                }
            }
        });
        updateLayoutManger();
    }

    public void setPageIndicatorView(PageIndicatorView indicatorView) {
        this.indicatorView = indicatorView;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the paging direction again; call it after the layout manager is set or replaced.
     */
    public void updateLayoutManger() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        vertical = layoutManager != null && layoutManager.canScrollVertically();
    }

    /**
     * Jumps without animation to the given page (a page index, not an item position).
     */
    public void scrollToPosition(int page) {
        int delta = page * pageSize() - offset();
        recyclerView.scrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        onPageSettled(page);
    }

    private int pageSize() {
        return vertical ? recyclerView.computeVerticalScrollExtent() : recyclerView.computeHorizontalScrollExtent();
    }

    private int offset() {
        return vertical ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
    }

    private void scrollToPage(int page) {
        int size = pageSize();
        if (size <= 0) return;
        int range = vertical ? recyclerView.computeVerticalScrollRange() : recyclerView.computeHorizontalScrollRange();
        int lastPage = Math.max(0, (range + size - 1) / size - 1);
        page = Math.max(0, Math.min(lastPage, page));
        int delta = page * size - offset();
        if (delta == 0) {
            onPageSettled(page);
        } else {
            // The idle state after this scroll lands here again with delta 0.
            recyclerView.smoothScrollBy(vertical ? 0 : delta, vertical ? delta : 0);
        }
    }

    private void onPageSettled(int page) {
        if (indicatorView != null) {
            indicatorView.setSelectedPage(page);
        }
        if (page != currentPage) {
            currentPage = page;
            if (listener != null) {
                listener.onPageChange(page);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageChange(int index);
    }
}
