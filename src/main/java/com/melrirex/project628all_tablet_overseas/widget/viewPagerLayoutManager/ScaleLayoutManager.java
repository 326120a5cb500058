/*
 * Scales each carousel item by how far it sits from the centre: the ViewPagerLayoutManager base
 * passes every item's offset to setItemViewProperty, which shrinks it linearly towards minScale.
 */
package com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager;

import android.content.Context;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.widget.homeLayoutManager.ViewPagerLayoutManager;

/**
 * Carousel whose centred item is full size; items shrink towards minScale one item away.
 */
public class ScaleLayoutManager extends ViewPagerLayoutManager {

    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        // Lays the items out again so that they are rescaled with the new minimum.
        requestLayout();
    }

    @Override
    protected void setItemViewProperty(View itemView, float offset) {
        // With minScale 0.8, offset 0 gives 1, offset ±0.5 gives 0.9, and any offset of magnitude
        // 1 or more stays at 0.8.
        float scale = 1 - (1 - minScale) * Math.min(1, Math.abs(offset));
        itemView.setScaleX(scale);
        itemView.setScaleY(scale);
    }
}
