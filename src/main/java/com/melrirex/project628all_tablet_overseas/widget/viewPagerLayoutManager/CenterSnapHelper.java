package com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager;

import androidx.recyclerview.widget.LinearSnapHelper;

/**
 * Settles a scrolled or flung carousel with the item nearest the centre exactly in the centre.
 */
public class CenterSnapHelper extends LinearSnapHelper {
}
