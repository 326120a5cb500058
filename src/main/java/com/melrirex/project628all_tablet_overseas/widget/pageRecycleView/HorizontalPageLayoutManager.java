/*
 * offsetX, in pixels from the left edge of page 0, is the only scroll state. A scroll clamps it to
 * 0..maxOffset. fill then detaches every child and places again, from scratch, the items of the
 * page at offsetX and of the next page that overlap the view. Scroll range, extent and offset are
 * given in page widths, so a scrollbar shows whole pages.
 */
package com.melrirex.project628all_tablet_overseas.widget.pageRecycleView;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, filled row by row, with the pages side by side.
 * Each page is as wide as the RecyclerView (less its padding); a new adapter starts on page 0.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private final int rows;
    private final int columns;
    /**
     * Stays between 0 and maxOffset after each layout and scroll.
     */
    private int offsetX;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageCount() {
        int perPage = rows * columns;
        // Rounds up: 10 items in 2 x 3 pages of 6 give (10 + 5) / 6 = 2 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int maxOffset() {
        // Left edge of the last page; 0 with one page or none.
        return Math.max(0, (pageCount() - 1) * pageWidth());
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // The old offset may lie past the end of the new content, so a new adapter starts on page
        // 0.
        offsetX = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The item count may have shrunk since the last layout, so the offset is clamped first.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    /** Recycles every child and adds back the items that overlap the visible width. */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int pageWidth = pageWidth();
        int perPage = rows * columns;
        // A page is as wide as the view, so only the page at offsetX and the next can be visible.
        // A width of zero or less, as before layout, places nothing.
        int firstPage = pageWidth <= 0 ? 0 : offsetX / pageWidth;
        int end = pageWidth <= 0 ? 0 : Math.min(getItemCount(), (firstPage + 2) * perPage);
        // Integer division leaves any remainder pixels empty at the right and bottom of each page.
        int itemWidth = pageWidth / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = firstPage * perPage; i < end; i++) {
            int indexInPage = i % perPage;
            // Example: pageWidth 600 with 3 columns gives itemWidth 200. Item 7 in pages of 6 is
            // on page 1 at index 1, column 1, so left = paddingLeft + 600 + 200 - offsetX.
            int left = getPaddingLeft() + (i / perPage) * pageWidth + (indexInPage % columns) * itemWidth - offsetX;
            // Items wholly left or right of the view are skipped.
            if (left >= getWidth() || left + itemWidth <= 0) continue;
            int top = getPaddingTop() + (indexInPage / columns) * itemHeight;
            View child = recycler.getViewForPosition(i);
            addView(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Measuring to exactly the cell less the margins lets layoutDecoratedWithMargins fill
            // the cell.
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth - lp.leftMargin - lp.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight - lp.topMargin - lp.bottomMargin, View.MeasureSpec.EXACTLY));
            layoutDecoratedWithMargins(child, left, top, left + itemWidth, top + itemHeight);
        }
        // Scrapped views not reused in this pass are recycled. The list is copied first because
        // recycleView removes entries from it.
        for (RecyclerView.ViewHolder holder : recycler.getScrapList().toArray(new RecyclerView.ViewHolder[0])) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps dx so offsetX stays in range; returning less than dx tells RecyclerView an edge
        // was reached. At offset 0 a dx of -30 consumes 0.
        int consumed = Math.max(-offsetX, Math.min(maxOffset() - offsetX, dx));
        offsetX += consumed;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        int pageWidth = pageWidth();
        // Jumps to the left edge of the page holding the position, clamped to the last page.
        offsetX = Math.min(position / (rows * columns) * pageWidth, maxOffset());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return pageCount() * pageWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }
}
