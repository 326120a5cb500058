/*
 * Pages through massage data one year per page, newest first, with a MassageDataYearDialog for
 * each year. initView sets up the current year only; an event on BUS_FIRST_DATA_TIME carrying the
 * earliest data year then adds one page per earlier year. Swiping is turned off, so the arrow
 * buttons handled in onClick are the only way to move, and mCurrentPosition mirrors the page
 * shown.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MassageDataDialog extends BaseFragmentLazy implements View.OnClickListener {

    private CustomViewPager viewPager;

    private FragmentAdapter mAdapter;

    /**
     * mTabList and mFragmentList are parallel: index 0 is the current year and each next index is
     * one year earlier.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    private ImageView mIvLeft, mIvRight;
    private int mCurrentPosition;

    private TextView mTvYear;
    private String mCurrentYear;

    private int mId;
    /**
     * Guards the observer so only the first usable year builds pages; later posts are ignored.
     */
    private boolean hasInitYear;
    private Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String firstYear) {
            // An empty year changes nothing and leaves hasInitYear false, so a later post can
            // still build the pages. Both years are parsed with Integer.valueOf, which throws on
            // non-numeric text.
            if (!hasInitYear && !TextUtils.isEmpty(firstYear) && !mCurrentYear.equals(firstYear)) {

                hasInitYear = true;

                int currentYear = Integer.valueOf(mCurrentYear);
                int sFirstYear = Integer.valueOf(firstYear);

                // Adds one page per year from the year before mCurrentYear down to firstYear; with
                // firstYear two below the current year, two pages are added. A firstYear after
                // mCurrentYear adds none but still sets hasInitYear.
                for (int i = 0; i < currentYear - sFirstYear; i++) {

                    mTabList.add((currentYear - i - 1) + "");
                    mFragmentList.add(MassageDataYearDialog.newInstance((currentYear - i - 1) + "", mId));

                }

                mAdapter.notifyDataSetChanged();

            }else if (!hasInitYear && mCurrentYear.equals(firstYear)){
                // With data only in the current year there is nowhere to go, so both arrows are
                // disabled.
                hasInitYear = true;

                mIvLeft.setEnabled(false);
                mIvRight.setEnabled(false);
            }
        }
    };

    public static MassageDataDialog newInstance(int id) {
        MassageDataDialog dataTimeDialog = new MassageDataDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        dataTimeDialog.setArguments(bundle);
        return dataTimeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public void initView(View root) {

        mTabList.clear();

        mIvLeft = root.findViewById(R.id.iv_year_less);
        mIvRight = root.findViewById(R.id.iv_year_plus);
        mTvYear = root.findViewById(R.id.tv_year);
        viewPager = root.findViewById(R.id.data_time_first_viewpager);
        mCurrentYear = TimeUtil.stringToSimpleYear(TimeUtil.getCurrentTime());
        mTvYear.setText(mCurrentYear);
        mTabList.add(mCurrentYear);
        mFragmentList.clear();
        mCurrentPosition = 0;
        // Position 0 is the current year, the newest page, so the newer-year arrow starts
        // disabled.
        mFragmentList.add(MassageDataYearDialog.newInstance(mCurrentYear, mId));
        viewPager.setOffscreenPageLimit(1);
        // 禁止左右滑动
        viewPager.setOnViewPagerScrollAction(() -> true);

        mIvRight.setEnabled(false);

        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);

        mIvLeft.setOnClickListener(this);
        mIvRight.setOnClickListener(this);

        // Observed with this fragment's lifecycle, since initView runs once per instance.
        // mCurrentYear is already set above, which the observer relies on.
        LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class)
                .observe(this, observer);

    }

    @Override
    protected void loadData() {
        // The adapter is attached only here, so the pager shows nothing until loadData runs.
        viewPager.setAdapter(mAdapter);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_year_less:
                //比较减
                if (mCurrentPosition < mTabList.size() - 1) {
                    mCurrentPosition++;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvRight.setEnabled(true);
                    if (mCurrentPosition == mTabList.size() - 1) {
                        mIvLeft.setEnabled(false);
                    }
                }
                break;
            case R.id.iv_year_plus:
                //比较加
                if (mCurrentPosition > 0) {
                    mCurrentPosition--;
                    viewPager.setCurrentItem(mCurrentPosition);
                    mTvYear.setText(mTabList.get(mCurrentPosition));
                    mIvLeft.setEnabled(true);
                    if (mCurrentPosition == 0) {
                        mIvRight.setEnabled(false);
                    }
                }
                break;
            default:
                break;
        }
    }

}
