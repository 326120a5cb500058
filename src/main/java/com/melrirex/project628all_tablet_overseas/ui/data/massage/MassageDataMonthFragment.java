/*
 * Loads and shows massage time statistics for either one month or a whole year: the total time,
 * the day count, the average, and up to six per-program bars drawn against a shared scale.
 * onCreate turns the year and month arguments into a start/end pair. loadData shows the loading
 * state and asks the presenter, which answers through getDataTimeSuccess or getDataTimeFailure. A
 * successful load also posts the first-record value on "BUS_FIRST_DATA_TIME" for the year pager.
 * Pull-to-refresh repeats the same request without the loading indicator.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.massage;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.TotalTimeBean;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.widget.LayoutTimeAvrItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MassageDataMonthFragment extends BaseFragmentLazy implements IMassageDataView {
	private static final String TAG = MassageDataMonthFragment.class.getSimpleName();
	/**
	 * Both have the form year-month. For example, year "2023" with month "05" gives "2023-05" for
	 * each, while month "00" spans "2023-01" to "2023-12".
	 */
	private String mEnd, mStart;
	private int mId;
	private MassageDataPresenterImpl mPresenter;
	
	private TextView mTvTimeTotal, mTvDayTotal, mTvTimeAvr;
	private LinearLayout mLlTime, mLayoutHasData;
	private RelativeLayout mLayoutFailOrNoData;
	private TextView mTvFailOrNoData;
	/**
	 * Six scale labels created in initChart, from 0 up to the bar maximum.
	 */
	private List<TextView> mTvAvr = new ArrayList<>();
	/**
	 * Six name slots and six bars, matched by index to entries in the program list.
	 */
	private List<TextView> mTvMassageList = new ArrayList<>();
	private List<ProgressBar> mProgressList = new ArrayList<>();
	
	private SmartRefreshLayout mRefreshLayout;

	
	/**
	 * newInstance构造方法传入参数
	 * @param year
	 * @param formatMonth
	 * @param id
	 * @return
	 */
	public static MassageDataMonthFragment newInstance(String year, String formatMonth, int id) {
		MassageDataMonthFragment fragment = new MassageDataMonthFragment();
		Bundle args = new Bundle();
		args.putString("year", year);
		args.putString("formatMonth", formatMonth);
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			mId =  bundle.getInt("id");
			String year = bundle.getString("year");
			String month = bundle.getString("formatMonth");
			// "00" selects the whole year instead of a single month.
			if ("00".equals(month)) {
				mStart = year + "-" + "01";
				mEnd = year + "-" + "12";
			} else {
				mStart = year + "-" + month;
				mEnd = year + "-" + month;
			}
		}
		// Created here so it exists before loadData or a refresh calls getData.
		mPresenter = new MassageDataPresenterImpl(this);
	}
	
	@Override
	protected void loadData() {
		showLoading();
		getData();
	}
	
	private void getData() {
		mPresenter.getMassageTime(getActivity(), mId, mStart, mEnd);
	}
	
	@Override
	public int setLayoutId() {
		return R.layout.fragment_data_time_month;
	}
	
	@Override
	public void initView(View view) {
		Log.e(TAG, "initView");
		mLlTime = view.findViewById(R.id.time_average_ll);
		mTvMassageList.clear();
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_one));
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_two));
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_three));
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_four));
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_five));
		mTvMassageList.add((TextView) view.findViewById(R.id.time_name_six));
		mProgressList.clear();
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_one));
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_two));
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_three));
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_four));
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_five));
		mProgressList.add((ProgressBar) view.findViewById(R.id.time_progress_six));
		mTvTimeTotal = view.findViewById(R.id.tv_time_total);
		mTvDayTotal = view.findViewById(R.id.tv_time_day_total);
		mTvTimeAvr = view.findViewById(R.id.tv_day_average);

		mLayoutHasData = view.findViewById(R.id.data_time_has_data);
		mLayoutFailOrNoData = view.findViewById(R.id.time_item_empty_layout);
		mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
		
		mRefreshLayout = view.findViewById(R.id.refresh_layout_time_item);
		
		initChart();
		mRefreshLayout.setOnRefreshListener(refreshLayout -> {
			getData();
		});
	}
	
	private void initChart() {
		// Each of the first five scale labels spans (screen width - 130dp) / 5. Example: 1200px
		// wide at density 2 gives (1200 - 260) / 5 = 188px.
		int progressWidth = (DensityUtil.getDisplayWidth(getContext()) - DensityUtil.dip2px(getContext(), 130))/5;
		// 刻度区域左边距 = dp2px(110) - 半个刻度宽度，使刻度数字居中对齐
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mLlTime.getLayoutParams();
		// Shifting left by half a label width centres each label's text on its tick. With the
		// numbers above: 220 - 94 = 126px.
		rlp.setMargins(DensityUtil.dip2px(getContext(), 110) - progressWidth/2, 0, 0, 0);
		mLlTime.setLayoutParams(rlp);
		// 根据屏幕宽度计算得到，因为每个dp单位下的像素不一样，所以进度条的宽度咋平板上大，手机上小
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				progressWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		mTvAvr.clear();
		for (int i = 0; i < 5; i++) {
			LayoutTimeAvrItem tvAvr = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);
			tvAvr.setLayoutParams(lp);
			mTvAvr.add(tvAvr);
			mLlTime.addView(tvAvr);
		}
		int AvrWidth = 40;
		LinearLayout.LayoutParams lastLp = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(getContext(), AvrWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
		lastLp.gravity = Gravity.END;
		// The sixth label gives six values, matching the six ticks written in getDataTimeSuccess.
		LayoutTimeAvrItem tvAvr = (LayoutTimeAvrItem) LayoutInflater.from(getContext()).inflate(R.layout.tv_time_avr, null, false);
		tvAvr.setLayoutParams(lp);
		mTvAvr.add(tvAvr);
		mLlTime.addView(tvAvr);
	}
	
	@Override
	public void getDataTimeSuccess(TotalTimeBean bean) {
		Log.e(TAG, "getDataTimeSuccess --- getDataTimeSuccess");
		// A null or empty program list is treated as no data and shows the empty layout.
		if (bean.getProgramList() != null && bean.getProgramList().size() != 0) {
			mLayoutHasData.setVisibility(View.VISIBLE);
			mLayoutFailOrNoData.setVisibility(View.GONE);
			mTvTimeTotal.setText(String.valueOf(bean.getTotalTime()));
			mTvDayTotal.setText(String.valueOf(bean.getDayNum()));
			mTvTimeAvr.setText(String.valueOf(bean.getAvg()));
			
			// 进度条最大值取首个套路时长之上的下一个10的整数倍（最小为10），防止进度条拉满
			float top;
			// Only the first program's time sets the scale. Examples: 37 gives floor(3.7) + 1 = 4,
			// so the top is 40; exactly 40 gives 50; any value up to 10 gives 10.
			float time = bean.getProgramList().get(0).getTime();
			if (time > 10) {
				float ceil = (float) (Math.floor(time/10.0F) + 1);
				top = (float) (ceil * 10.0);
				LogUtils.i(TAG, time/10.0F + "===" + top);
			} else {
				top = 10;
			}
			int max = (int) top;
			Log.e("FragmentDataMassageM", max + "");
			for (int i = 0; i < bean.getProgramList().size(); i++) {
				TextView tv = mTvMassageList.get(i);
				tv.setVisibility(View.VISIBLE);
				tv.setText(ProgramUtil.getProgramName(getContext(), bean.getProgramList().get(i).get_id()));
				ProgressBar pb = mProgressList.get(i);
				pb.setVisibility(View.VISIBLE);
				pb.setMax(max);
				pb.setProgress(bean.getProgramList().get(i).getTime());
			}
			// INVISIBLE rather than GONE keeps the unused rows' space, so the filled rows keep
			// their positions.
			for (int i = bean.getProgramList().size(); i < 6; i++) {
				mTvMassageList.get(i).setVisibility(View.INVISIBLE);
				mProgressList.get(i).setVisibility(View.INVISIBLE);
			}
			// 显示刻度的 6个数字
			for (int i = 0; i < mTvAvr.size(); i++) {
				// max is a multiple of 10, so max / 5 divides exactly. Example: max 40 gives 0, 8,
				// 16, 24, 32, 40.
				mTvAvr.get(i).setText(i == 0 ? "0" : String.valueOf(max/5*i));
			}
			
			// Lets the year pager add tabs for years before the current one.
			LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).post(bean.getFirstRecord());
		} else {
			mLayoutHasData.setVisibility(View.GONE);
			mLayoutFailOrNoData.setVisibility(View.VISIBLE);
			mTvFailOrNoData.setText(getContext().getResources().getString(R.string.data_no));
		}
		// Both branches end the loading state and any pull-to-refresh in progress.
		cancelLoading();
		if (mRefreshLayout != null) {
			mRefreshLayout.finishRefresh();
		}
	}
	
	@Override
	public void getDataTimeFailure(String error) {
		LogUtils.i(TAG, "getDataTimeFailure --- error = " + error);
		cancelLoading();
		if (mRefreshLayout != null) {
			mRefreshLayout.finishRefresh();
		}
	}
}
