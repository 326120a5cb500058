/*
 * Draws a 2-pixel divider under each visible RecyclerView child except the last, using a drawable
 * loaded by resource id. Each divider spans the child's width, inset 18 pixels at each end and
 * widened on the left by the divider height.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述：recyclerview分割线(水平)
 *
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDividerDrawable;
    private int mDividerHeight = 2;

    public LinearItemDecoration(Context context, int drawableId) {
        mDividerDrawable = context.getResources().getDrawable(drawableId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawHorizontalDivider(c, parent);
    }

    private void drawHorizontalDivider(Canvas c, RecyclerView parent) {
        // Subtracting one skips the last visible child, so no line is drawn below it.
        final int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // For a child spanning x = 0 to 300 with no margins, the divider runs from 16 to 282,
            // between y = bottom and bottom + 2.
            final int left = child.getLeft() - params.leftMargin - mDividerHeight + 18;
            final int right = child.getRight() + params.rightMargin - 18;
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            mDividerDrawable.setBounds(left, top, right, bottom);
            mDividerDrawable.draw(c);
        }
    }
}
