package com.melrirex.project628all_tablet_overseas.widget.homeLayoutManager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear list for carousels: after every layout and scroll each child is passed to
 * setItemViewProperty with its distance from the centre, so subclasses can scale or turn it.
 * Used with CenterSnapHelper (or CenterScrollListener) to keep one item centred.
 */
public abstract class ViewPagerLayoutManager extends LinearLayoutManager {

    OnPageChangeListener onPageChangeListener;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    /**
     * @param offset distance of the child's centre from the list's centre, in child sizes: 0 is
     *               centred, -1 one item before (left/up), 1 one item after
     */
    protected abstract void setItemViewProperty(View itemView, float offset);

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        applyItemProperties();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyItemProperties();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyItemProperties();
        return scrolled;
    }

    private void applyItemProperties() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            setItemViewProperty(child, size == 0 ? 0 : (float) offsetFromCenter(child) / size);
        }
    }

    /** Pixels from the list's centre to the child's centre (positive: after the centre). */
    private int offsetFromCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2 - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
    }

    private View centerView() {
        View center = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (center == null || Math.abs(offsetFromCenter(child)) < Math.abs(offsetFromCenter(center))) {
                center = child;
            }
        }
        return center;
    }

    /** Adapter position of the item nearest the centre, or RecyclerView.NO_POSITION when empty. */
    public int getCurrentPosition() {
        View center = centerView();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    /** Pixels to scroll so that the item nearest the centre sits exactly in the centre. */
    public int getOffsetCenterView() {
        View center = centerView();
        return center == null ? 0 : offsetFromCenter(center);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
