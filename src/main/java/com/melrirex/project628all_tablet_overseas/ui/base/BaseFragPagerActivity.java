/*
 * Hosts subclass fragments in a CustomViewPager and keeps exactly one tab marked as selected.
 * Subclasses provide the pages through addFragments and draw the tab state through setSelected.
 * initView builds the adapter and forwards each page change to selectTab, which records the
 * current tab in mIndex.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 带ViewPager的Activity基类
 */
public abstract class BaseFragPagerActivity extends BaseActivity {
    protected FragmentAdapter mPagerAdapter;   //数据适配器
    protected List<String> mTitleList = new ArrayList<>();
    /**
     * -1 means no tab has been selected yet, which selectTab uses to skip clearing a previous tab.
     */
    protected int mIndex = -1;
    protected CustomViewPager mViewPager;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mViewPager = (CustomViewPager) findViewById(R.id.fragment_viewpager);
        // addFragments is called once for each initView call, and the list it returns becomes the
        // pager's pages.
        mPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), addFragments(), mTitleList);
        mViewPager.setAdapter(mPagerAdapter);
        // Setting the offscreen limit to the page count keeps every page alive once created, so
        // switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public abstract List<Fragment> addFragments();

    public abstract void setSelected(boolean isChecked, int position);

    /**
     * Reselecting the current tab does nothing. Otherwise the old tab is cleared before the new
     * one is set: going from mIndex 0 to position 2 calls setSelected(false, 0) and then
     * setSelected(true, 2). On the very first call only setSelected(true, position) runs.
     */
    protected void selectTab(int position) {
        if (position == mIndex) {
            return;
        }
        if (mIndex == -1) {
            setSelected(true, position);
            mIndex = position;
        } else {
            setSelected(false, mIndex);
            setSelected(true, position);
            mIndex = position;
        }
    }
}
