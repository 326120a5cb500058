/*
 * Shows massage statistics as one pager page per year, starting with only the current year, where
 * each year page holds its own month pages. When a month page loads successfully it posts the
 * first record's year on "BUS_FIRST_DATA_TIME". The observer then appends a tab and a page for
 * each earlier year, newest first. The less and plus arrows step the pager index toward older
 * years or back toward the current year, and each arrow disables itself at its end of the list.
 * The adapter is built in initView but attached to the pager only in loadData.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.massage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MassageDataFragment extends BaseFragmentLazy implements View.OnClickListener {
	private static final String TAG = MassageDataFragment.class.getSimpleName();
	private List<String> mTabList = new ArrayList<>();
	private List<Fragment> mFragmentList = new ArrayList<>();
	/**
	 * Passed unchanged to every year page; the presenter replaces 0 with AppUtil.getUserId().
	 */
	private int mId;
	private FragmentAdapter mAdapter;
	private String mCurrentYear;
	private CustomViewPager viewPager;
	private TextView tvYear;
	/**
	 * Set once the first-record year has been handled, so later posts from other month pages add
	 * no duplicate tabs.
	 */
	private boolean hasInitYear;
	private ImageView ivYearLess, ivYearPlus;
	/**
	 * Pager index: 0 is the current year, and each step up is one year older, matching the order
	 * tabs are appended.
	 */
	private int mCurrentPosition;
	
	/**
	 * @param id
	 * @return
	 */
	public static MassageDataFragment newInstance(int id) {
		MassageDataFragment fragment = new MassageDataFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mId = bundle.getInt("id");
		}
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.fragment_data_time;
	}
	
	@Override
	public void initView(View view) {
		mCurrentYear = TimeUtil.stringToSimpleYear(TimeUtil.getCurrentTime());
		LogUtils.i(TAG, "initView --- mCurrentYear = " + mCurrentYear);
		mTabList.clear();
		mTabList.add(mCurrentYear);
		tvYear = view.findViewById(R.id.tv_year);
		tvYear.setText(mCurrentYear);
		ivYearLess = view.findViewById(R.id.iv_year_less);
		ivYearLess.setOnClickListener(MassageDataFragment.this);
		ivYearPlus = view.findViewById(R.id.iv_year_plus);
		// Position 0 is already the newest year, so there is nothing to step forward to yet.
		ivYearPlus.setEnabled(false);
		ivYearPlus.setOnClickListener(MassageDataFragment.this);
		mFragmentList.clear();
		mCurrentPosition = 0;
		mFragmentList.add(MassageDataYearFragment.newInstance(mCurrentYear, mId));
		viewPager = view.findViewById(R.id.data_time_first_viewpager);
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnViewPagerScrollAction(() -> {
			return true;
		});
		// mFragmentList and mTabList are shared with the adapter, so the observer can append to
		// them and then notify.
		mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);
		// The observer is bound to this fragment's lifecycle, since initView runs once per instance.
		LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).observe(this, observer);
	}
	
	/**
	 * Example: current year "2024" and first record "2021" gives currentYear - firstYear = 3
	 * iterations, adding "2023", "2022", "2021" at positions 1 to 3. If the year is empty, neither
	 * branch runs and hasInitYear stays false, so a later post can still be handled. Both strings
	 * must parse as integers.
	 */
	private Observer<String> observer = year -> {
		// 判断首条记录年份与当前年份是否为同一年，若不是，则添加该时间段内的年份Tab
		if (!hasInitYear && !TextUtils.isEmpty(year) && !mCurrentYear.equals(year)) {
			// 首条记录与当前时间不在同一年，需添加之前的年份
			hasInitYear = true;
			int currentYear = Integer.valueOf(mCurrentYear);
			int firstYear = Integer.valueOf(year);
			for (int i = 0; i < currentYear - firstYear; i++) {
				mTabList.add(currentYear - i - 1 + "");
				mFragmentList.add(MassageDataYearFragment.newInstance(currentYear - i - 1 + "", mId));
			}
			// Without this the pager keeps showing only the pages it already knew about.
			mAdapter.notifyDataSetChanged();
		} else if (!hasInitYear && mCurrentYear.equals(year)) {
			hasInitYear = true;
			ivYearLess.setEnabled(false);
			ivYearPlus.setEnabled(false);
		}
	};
	
	@Override
	protected void loadData() {
		viewPager.setAdapter(mAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_year_less:
				// Bounds check keeps the index within the tab list, which can grow after the
				// observer runs.
				if (mCurrentPosition < mTabList.size() - 1) {
					viewPager.setCurrentItem(++mCurrentPosition);
					tvYear.setText(mTabList.get(mCurrentPosition));
					ivYearPlus.setEnabled(true);
					// Reached the oldest year, so stepping further back is blocked.
					if (mCurrentPosition == mTabList.size() - 1) {
						ivYearLess.setEnabled(false);
					}
				}
				break;
			case R.id.iv_year_plus:
				if (mCurrentPosition > 0) {
					viewPager.setCurrentItem(--mCurrentPosition);
					tvYear.setText(mTabList.get(mCurrentPosition));
					ivYearLess.setEnabled(true);
					// Back at the current year.
					if (mCurrentPosition == 0) {
						ivYearPlus.setEnabled(false);
					}
				}
				break;
		}
	}
}
