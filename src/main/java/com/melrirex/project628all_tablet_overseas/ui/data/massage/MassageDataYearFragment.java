/*
 * Shows one year as a horizontal strip of month items above a pager holding one month page per
 * entry in the month string array. initView reads the arrays and views. loadData builds the items,
 * pages and adapter, then subscribes to "BUS_DATA_MONTH" so that a posted year and position switch
 * the pager. For the current year it also posts the current month itself and scrolls the strip to
 * that item after a short delay.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.massage;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.bean.DataMonthBean;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomViewPager;
import com.melrirex.project628all_tablet_overseas.widget.LayoutHorizontalScroll;
import com.melrirex.project628all_tablet_overseas.widget.LayoutMonthItem;

import java.util.ArrayList;
import java.util.List;

public class MassageDataYearFragment extends BaseFragmentLazy {
	private static final String TAG = MassageDataYearFragment.class.getSimpleName();
	
	/**
	 * Parallel arrays: display labels and the month codes passed to each month page, where "00"
	 * requests the whole year. mFormatMonth needs at least as many entries as mMonth.
	 */
	private String[] mMonth, mFormatMonth;
	private String mYear;
	private int mId;
	private LayoutHorizontalScroll mLayout;
	
	private List<LayoutMonthItem> mTvMonthList = new ArrayList<>();
	private CustomViewPager viewPager;
	
	private List<String> mTabList = new ArrayList<>();
	private List<Fragment> mFragmentList = new ArrayList<>();

	/**
	 * newInstance构造方法传入参数
	 * @param year
	 * @param id
	 * @return
	 */
	public static MassageDataYearFragment newInstance(String year, int id) {
		MassageDataYearFragment fragment = new MassageDataYearFragment();
		Bundle args = new Bundle();
		args.putString("year", year);
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mYear = bundle.getString("year");
			mId = bundle.getInt("id");
		}
	}

	
	@Override
	protected void loadData() {
		mTabList.clear();
		mFragmentList.clear();
		// Each label produces one strip item and one tab, so item index, tab index and pager
		// position all line up.
		for (int i = 0; i < mMonth.length; i++) {
			LayoutMonthItem tvMonth = (LayoutMonthItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_month_item, null, false);
			tvMonth.setMonthData(i, mYear, mMonth[i]);
			mLayout.addItemView(tvMonth);
			mTvMonthList.add(tvMonth);
			mTabList.add(mMonth[i]);
		}
		for (int i = 0; i < mTabList.size(); i++) {
			mFragmentList.add(MassageDataMonthFragment.newInstance(mYear, mFormatMonth[i], mId));
		}
		// 禁止左右滑动
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnViewPagerScrollAction(() -> {
			return true;
		});
		viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList));

		// 获取当前月份，起始索引用
		String time = String.valueOf(System.currentTimeMillis());
		LogUtils.i(TAG, TimeUtil.stringToSimpleYear(time) + "-" + TimeUtil.stringToSimpleMonth(time) + "==" + mYear);
		// Every year page listens on the same key, so posts for other years are ignored; the
		// observer ends with this fragment's view.
		LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observe(getViewLifecycleOwner(), dataMonthBean -> {
			if (mYear.equals(dataMonthBean.getYear())) {
				viewPager.setCurrentItem(dataMonthBean.getPosition());
			}
		});
		if (mYear.equals(TimeUtil.stringToSimpleYear(time))) {
			// The month number is used directly as the pager position and as the list index. For
			// example, month 5 selects index 5.
			int currentMonth = Integer.valueOf(TimeUtil.stringToSimpleMonth(time));
			LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(new DataMonthBean(mYear, currentMonth));
			// The 200ms delay lets the strip lay out its items first, so getLeft returns the
			// item's real position.
			mLayout.postDelayed(() -> mLayout.scrollTo(mTvMonthList.get(currentMonth).getLeft(), 0), 200);
		}
	}

	@Override
	public int setLayoutId() {
		return R.layout.fragment_data_time_year;
	}

	@Override
	public void initView(View view) {
		Resources res = getResources();
		mMonth = res.getStringArray(R.array.array_data_month);
		mFormatMonth = res.getStringArray(R.array.array_data_format);
		mLayout = view.findViewById(R.id.data_time_month);
		viewPager = view.findViewById(R.id.data_time_second_viewpager);
	}
}
