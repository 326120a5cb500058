/*
 * Shows two data pages, health data and massage data, for the user id passed in the intent, inside
 * a pager that two radio buttons switch between. initView builds the fragment list in a fixed
 * order, so index 0 is health and index 1 is massage. onClick relies on those same indices when it
 * changes the page and moves the bottom drawable to the selected button.
 */
package com.melrirex.project628all_tablet_overseas.ui.data;

import android.content.res.Resources;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.data.health.HealthDataFragment;
import com.melrirex.project628all_tablet_overseas.ui.data.massage.MassageDataFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity implements View.OnClickListener {

    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private Resources mResources;
    private CustomViewPager viewPager;
    private RadioButton rbDataHealth;
    private RadioButton rbDataTime;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        mResources = getResources();

        // A missing "userId" extra falls back to 0, and that value goes unchanged to both
        // fragments.
        int userId = getIntent().getIntExtra("userId", 0);
        // Clearing first means a second call to initView still leaves exactly two fragments in the
        // list.
        mFragmentList.clear();
        mFragmentList.add(HealthDataFragment.newInstance(userId));
        mFragmentList.add(MassageDataFragment.newInstance(userId));
        // Titles are added in the same order as the fragments, because the adapter pairs each
        // title with the fragment at the same position.
        mTabList.add(mResources.getString(R.string.tab_data_health));
        mTabList.add(mResources.getString(R.string.tab_data_time));

        viewPager = findViewById(R.id.data_viewpager);
        // With only two pages, a limit of 1 keeps the other page alive, so both fragments stay
        // loaded after the first switch.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), mFragmentList, mTabList));
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setCurrentItem(0);

        rbDataHealth = (RadioButton) findViewById(R.id.rb_health_data);
        rbDataHealth.setOnClickListener(this);
        rbDataTime = (RadioButton) findViewById(R.id.rb_massage_data);
        rbDataTime.setOnClickListener(this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_data;
    }

    @Override
    public void onClick(View v) {
        // Each branch picks the page by its fixed index and sets both buttons explicitly rather
        // than relying on a radio group. It then passes -1 for the deselected button's bottom
        // drawable and the title icon resource for the selected one.
        switch (v.getId()) {
            case R.id.rb_health_data:
                viewPager.setCurrentItem(0);
                rbDataHealth.setChecked(true);
                rbDataTime.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, R.mipmap.ic_homedetail_title);
                break;
            case R.id.rb_massage_data:
                viewPager.setCurrentItem(1);
                rbDataHealth.setChecked(false);
                rbDataTime.setChecked(true);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, R.mipmap.ic_homedetail_title);
                break;
        }
    }
}
