package com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper {

    /**
     * Smoothly scrolls the item holding targetView (the item or any view inside it) to the centre.
     */
    public static void smoothScrollToTargetView(RecyclerView recyclerView, View targetView) {
        View itemView = recyclerView.findContainingItemView(targetView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (itemView == null || layoutManager == null) return;
        int[] distance = new CenterSnapHelper().calculateDistanceToFinalSnap(layoutManager, itemView);
        recyclerView.smoothScrollBy(distance[0], distance[1]);
    }
}
