package com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Settles a scrolled or flung carousel with the item nearest the centre exactly in the centre.
 * Attached to a recycler that already has a snap helper (Home builds its carousel again on a user
 * switch), it takes over from that one.
 */
public class CenterSnapHelper extends LinearSnapHelper {

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getOnFlingListener() instanceof SnapHelper
                && recyclerView.getOnFlingListener() != this) {
            ((SnapHelper) recyclerView.getOnFlingListener()).attachToRecyclerView(null);
        }
        super.attachToRecyclerView(recyclerView);
    }
}
