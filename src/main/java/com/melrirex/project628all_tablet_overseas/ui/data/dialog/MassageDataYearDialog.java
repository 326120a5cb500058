/*
 * Builds a year page: a horizontal strip of month items above a pager that holds one
 * MassageDataMonthDialog per entry of the month array. initView must run before loadData, because
 * loadData reads the month arrays, strip and pager that initView sets. Month switching travels
 * over the BUS_DATA_MONTH event. This page observes that event and changes page when the event's
 * year matches. For the current year it also posts the current month itself and scrolls the strip
 * to it.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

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

public class MassageDataYearDialog extends BaseFragmentLazy {

    private static final String TAG = "MassageDataYearDialog";
    private String mYear;
    /**
     * Display labels and month codes paired by index; the code array must be at least as long as
     * the label array.
     */
    private String[] mMonth;
    private String[] mFormatMonth;
    private List<LayoutMonthItem> mTvMonthList;
    private CustomViewPager viewPager;
    private List<Fragment> mFragmentList;
    private List<String> mTabList;
    private int mId;
    private LayoutHorizontalScroll mLayout;

    public MassageDataYearDialog() {
        mTvMonthList = new ArrayList<>();
        mTabList = new ArrayList<>();
        mFragmentList = new ArrayList<>();
    }

    public static MassageDataYearDialog newInstance(String year, int id) {
        MassageDataYearDialog fragment = new MassageDataYearDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mYear = arguments.getString("year");
            mId = arguments.getInt("id");
        }
    }

    @Override
    protected void loadData() {
        mTabList.clear();
        mFragmentList.clear();


        // Each strip item gets its index, year and label, and the label doubles as the pager tab
        // title.
        for (int i = 0; i < mMonth.length; i++) {
            LayoutMonthItem fl = (LayoutMonthItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_month_item, null, false);
            fl.setMonthData(i, mYear, mMonth[i]);
            mLayout.addItemView(fl);
            mTvMonthList.add(fl);
            mTabList.add(mMonth[i]);
        }


        //准备对应的viewpager布局
        for (int i = 0; i < mTabList.size(); i++) {
            // One month page per tab, all sharing this year and id, with the code at the same
            // index choosing that page's range.
            MassageDataMonthDialog fragment_m = MassageDataMonthDialog.newInstance(mYear, mFormatMonth[i], mId);
            mFragmentList.add(fragment_m);
        }
        // Keeps one page on each side alive, so neighbouring months keep their loaded data.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnViewPagerScrollAction(() -> true);
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList));

        String currentTime = String.valueOf(System.currentTimeMillis());
        LogUtils.i(TAG, TimeUtil.stringToSimpleYear(currentTime) + "-" + TimeUtil.stringToSimpleMonth(currentTime) + "==" + mYear);
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed. The
        // observer is registered before this method's own post below.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observe(getViewLifecycleOwner(), s -> {
            if (mYear.equals(s.getYear())) {
                viewPager.setCurrentItem(s.getPosition());
            }
        });
        //是今年
        if (mYear.equals(TimeUtil.stringToSimpleYear(currentTime))) {
            //获得本月
            int cuMonth = Integer.valueOf(TimeUtil.stringToSimpleMonth(currentTime));
            // The month string, such as "03", becomes 3. It is used unchanged as both the pager
            // position and the strip index, so March selects position 3.
            LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(new DataMonthBean(mYear, cuMonth));
            // The delay lets the strip lay out first, since getLeft reports 0 before layout has
            // run.
            mLayout.postDelayed(() -> mLayout.scrollTo(mTvMonthList.get(cuMonth).getLeft(), 0), 200);

        }
    }

    @Override
    public void initView(View rootView) {
        // Both arrays are loaded here, so loadData can use their lengths.
        mMonth = getResources().getStringArray(R.array.array_data_month);
        mFormatMonth = getResources().getStringArray(R.array.array_data_format);
        mLayout = rootView.findViewById(R.id.data_time_month);
        viewPager = rootView.findViewById(R.id.data_time_second_viewpager);
    }
}
