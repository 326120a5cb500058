package com.melrirex.project628all_tablet_overseas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager adapter over the caller's own lists (kept by reference, not copied): callers append
 * pages and titles and then call notifyDataSetChanged. titles may be null, giving no page titles.
 * The one-argument super constructor keeps setUserVisibleHint calls, which BaseFragmentLazy uses.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<? extends Fragment> mFragments;
    private List<String> mTitles;

    @SuppressWarnings("deprecation")
    public FragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
