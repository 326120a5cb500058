package com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager;

import android.content.Context;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.widget.homeLayoutManager.ViewPagerLayoutManager;

/**
 * Horizontal 3D gallery: the centred item faces the viewer, side items turn towards the centre
 * by up to 30 degrees one item away.
 */
public class GalleryLayoutManager extends ViewPagerLayoutManager {

    private static final float MAX_ROTATION = 30f;

    public GalleryLayoutManager(Context context) {
        super(context, HORIZONTAL);
    }

    @Override
    protected void setItemViewProperty(View itemView, float offset) {
        itemView.setRotationY(-MAX_ROTATION * Math.max(-1, Math.min(1, offset)));
    }
}
