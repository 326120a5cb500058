/*
 * Month cell for a calendar that keeps one selected month per year in sync through a shared
 * LiveEventBus channel. Each cell stores its year and position from setMonthData; a click posts a
 * DataMonthBean for that pair, and every cell observing the channel with the same year records the
 * announced position and selects its label only if it equals its own. The context must be a
 * FragmentActivity, since both constructors cast it and it serves as the observer's lifecycle
 * owner.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.DataMonthBean;

/**
 * 功能描述：日历上月份的提示
 *
 */
public class LayoutMonthItem extends LinearLayout {

    private TextView mTv;
    private String mYear;
    private int mPosition;
    /**
     * Last position announced on the bus for this cell's year; it starts at 0, matching the cell
     * that setMonthData preselects.
     */
    private int mCurrentShowPosition;
    private FragmentActivity mActivity;

    public LayoutMonthItem(Context context) {
        super(context);
        mActivity = (FragmentActivity) context;
    }

    public LayoutMonthItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (FragmentActivity) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv = (TextView) findViewById(R.id.tv_month);

        setOnClickListener(view -> {
            // No event is posted when this month is already the one shown, so repeated taps cause
            // no redundant updates.
            if (mCurrentShowPosition != mPosition) {
                LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).post(new DataMonthBean(mYear, mPosition));
            }
        });

        // Observing with the activity as lifecycle owner stops delivery once the activity is
        // destroyed; one tap updates every cell of the same year, deselecting the others.
        LiveEventBus.get("BUS_DATA_MONTH", DataMonthBean.class).observe(mActivity, bean -> {
            // 根据当前年份显示选中月份背景区域
            if (bean.getYear().equals(mYear)) {
                mCurrentShowPosition = bean.getPosition();
                mTv.setSelected(mCurrentShowPosition == mPosition);
            }
        });
    }

    public void setMonthData(int id, String year, String month) {
        mTv.setText(month);
        mYear = year;
        mPosition = id;

        // Position 0 starts selected before any bus event arrives.
        if (id == 0) {
            mTv.setSelected(true);
        }
    }

    public void setMonthData(int id, String year, String month, String shortMonth) {
        mTv.setText(month);
        mYear = year;
        mPosition = id;

        if (id == 0) {
            mTv.setSelected(true);
        }
    }
}
