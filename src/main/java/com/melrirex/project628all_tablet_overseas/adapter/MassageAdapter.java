package com.melrirex.project628all_tablet_overseas.adapter;

import androidx.fragment.app.FragmentManager;

import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;

import java.util.List;

/**
 * Pager of the massage body pages: a FragmentAdapter without titles.
 */
public class MassageAdapter extends FragmentAdapter {

    public MassageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments, null);
    }
}
