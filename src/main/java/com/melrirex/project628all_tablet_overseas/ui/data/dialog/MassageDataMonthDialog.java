/*
 * Shows massage usage statistics for one month, or for a whole year when the month code is "00",
 * as totals plus up to six bars that share one numeric scale. newInstance packs the year, month
 * code and id into the arguments. onCreate turns them into a start/end range and creates the
 * presenter; loadData and pull-to-refresh both ask the presenter for times over that range.
 * initView must run before a result arrives, because the success callback writes into the six
 * name/bar slots and the six axis labels that initView and initChart build. Both callbacks stop
 * the loading indicator and end an active refresh.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.TotalTimeBean;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.ui.data.massage.IMassageDataView;
import com.melrirex.project628all_tablet_overseas.ui.data.massage.MassageDataPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.widget.LayoutTimeAvrItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MassageDataMonthDialog extends BaseFragmentLazy implements IMassageDataView {

    /**
     * Axis labels under the bars, built in initChart; index 0 is the origin label and each later
     * one marks a fifth of the scale.
     */
    private List<TextView> mTvAvr;
    /**
     * Program-name labels and their bars, paired by index; initView fills each list with exactly
     * six slots.
     */
    private List<TextView> mTvMassageList;
    private List<ProgressBar> mProgressList;
    private TextView mTvTimeTotal;
    private TextView mTvDayTotal;
    private TextView mTvTimeAvr;
    private LinearLayout mLlTime;
    private int mId;
    /**
     * Range bounds sent to the presenter in "year-month" form, set once in onCreate from the
     * arguments.
     */
    private String mStart;
    private String mEnd;
    private MassageDataPresenterImpl mPresenter;
    private LinearLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * The lists are created here so that initView and initChart can clear and refill them each
     * time the view is built.
     */
    public MassageDataMonthDialog() {
        mTvAvr = new ArrayList<>();
        mTvMassageList = new ArrayList<>();
        mProgressList = new ArrayList<>();
    }

    public static MassageDataMonthDialog newInstance(String year, String month, int id) {
        MassageDataMonthDialog fragment = new MassageDataMonthDialog();
        Bundle bundle = new Bundle();
        bundle.putString("year", year);
        bundle.putString("formatMonth", month);
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_time_month;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mId = arguments.getInt("id");
            String year = arguments.getString("year");
            String formatMonth = arguments.getString("formatMonth");
            // "00" selects the whole year, so the range runs from year-01 to year-12. Any other
            // code, such as "03", gives a single-month range whose start and end are equal.
            if ("00".equals(formatMonth)) {

                mStart = year + "-01";
                mEnd = year + "-12";
            } else {
                mStart = year + "-" + formatMonth;
                mEnd = year + "-" + formatMonth;
            }
        }
        // The presenter reports back through getDataTimeSuccess or getDataTimeFailure on this
        // view.
        mPresenter = new MassageDataPresenterImpl(this);
    }


    @Override
    protected void loadData() {
        //network request
        showLoading();
        // showLoading is paired with cancelLoading, which both result callbacks call.
        getData();

    }

    /**
     * Shared by the first load and by pull-to-refresh; the refresh path skips showLoading and
     * relies on the callbacks to finish the refresh.
     */
    private void getData() {
        mPresenter.getMassageTime(getActivity(), mId, mStart, mEnd);
    }

    @Override
    public void initView(View rootView) {

        mLlTime = rootView.findViewById(R.id.time_average_ll);
        //依次找到存放的布局
        mTvMassageList.clear();
        mTvMassageList.add(rootView.findViewById(R.id.time_name_one));
        mTvMassageList.add(rootView.findViewById(R.id.time_name_two));
        mTvMassageList.add(rootView.findViewById(R.id.time_name_three));
        mTvMassageList.add(rootView.findViewById(R.id.time_name_four));
        mTvMassageList.add(rootView.findViewById(R.id.time_name_five));
        mTvMassageList.add(rootView.findViewById(R.id.time_name_six));
        mProgressList.clear();
        mProgressList.add(rootView.findViewById(R.id.time_progress_one));
        mProgressList.add(rootView.findViewById(R.id.time_progress_two));
        mProgressList.add(rootView.findViewById(R.id.time_progress_three));
        mProgressList.add(rootView.findViewById(R.id.time_progress_four));
        mProgressList.add(rootView.findViewById(R.id.time_progress_five));
        mProgressList.add(rootView.findViewById(R.id.time_progress_six));

        mTvTimeTotal = rootView.findViewById(R.id.tv_time_total);
        mTvDayTotal = rootView.findViewById(R.id.tv_time_day_total);
        mTvTimeAvr = rootView.findViewById(R.id.tv_day_average);
        mLayoutHasData = rootView.findViewById(R.id.data_time_has_data);
        mLayoutFailOrNoData = rootView.findViewById(R.id.time_item_empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);
        mRefreshLayout = rootView.findViewById(R.id.refresh_layout_time_item);
        //构造下面的柱子使用
        initChart();
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            getData();
        });
    }

    /**
     * 构造下面的柱子使用
     */
    private void initChart() {

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Each of the five gaps between the six axis labels spans one fifth of 670dp, so each
        // label is that wide.
        int width = DensityUtil.dip2px(getContext(), 670) / 5;
        RelativeLayout.LayoutParams frPar = (RelativeLayout.LayoutParams) mLlTime.getLayoutParams();
        // Left margin is 110dp minus half a label width, which centres the first label on the
        // 110dp mark.
        frPar.setMargins(DensityUtil.dip2px(getContext(), 110) - (width) / 2, 0, 0, 0);
        mLlTime.setLayoutParams(frPar);
        LinearLayout.LayoutParams parr = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvAvr.clear();
        // Five labels get the computed width; the sixth, added below with the same params,
        // completes the 0 to 5 steps.
        for (int i = 0; i < 5; i++) {
            LayoutTimeAvrItem fl = (LayoutTimeAvrItem) inflater.inflate(R.layout.tv_time_avr, null, false);
            fl.setLayoutParams(parr);
            mTvAvr.add(fl);
            mLlTime.addView(fl);
        }

        LinearLayout.LayoutParams parl = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 40), ViewGroup.LayoutParams.WRAP_CONTENT);
        parl.gravity = Gravity.END;
        LayoutTimeAvrItem fll = (LayoutTimeAvrItem) inflater.inflate(R.layout.tv_time_avr, null, false);
        fll.setLayoutParams(parr);
        mTvAvr.add(fll);
        mLlTime.addView(fll);
    }


    //设置数据回传
    @Override
    public void getDataTimeSuccess(TotalTimeBean bean) {
        //有数据则显示，否者无数据提示
        if (bean.getProgramList() == null || bean.getProgramList().size() == 0) {
            mLayoutHasData.setVisibility(View.GONE);
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mTvFailOrNoData.setText(getContext().getResources().getString(R.string.data_no));
        } else {
            mLayoutHasData.setVisibility(View.VISIBLE);
            mLayoutFailOrNoData.setVisibility(View.GONE);
            //分开每个小项
            mTvTimeTotal.setText(String.valueOf(bean.getTotalTime()));
            mTvDayTotal.setText(String.valueOf(bean.getDayNum()));
            mTvTimeAvr.setText(String.valueOf(bean.getAvg()));
            //计算
            float first = bean.getProgramList().get(0).getTime();
            float max = 10;
            if (first <= 10) {
                max = 10;
            } else {
                //取小超过10，进为整十
                max = (float) ((Math.floor(first / 10) + 1) * 10);
                Log.e("dafafdad", (first / 10) + "===" + max);
            }
            int maxInt = (int) max;
            Log.e("FragmentDataMassageM", "" + maxInt);
            //设置进去
            for (int i = 0; i < bean.getProgramList().size(); i++) {
                mTvMassageList.get(i).setVisibility(View.VISIBLE);
                mTvMassageList.get(i).setText(ProgramUtil.getProgramName(getContext(), bean.getProgramList().get(i).get_id()));
                mProgressList.get(i).setVisibility(View.VISIBLE);
                // setMax comes before setProgress, because ProgressBar clamps progress to the
                // current max.
                mProgressList.get(i).setMax(maxInt);
                mProgressList.get(i).setProgress(bean.getProgramList().get(i).getTime());
            }
            //进行隐藏
            for (int i = bean.getProgramList().size(); i < 6; i++) {
                mTvMassageList.get(i).setVisibility(View.INVISIBLE);
                mProgressList.get(i).setVisibility(View.INVISIBLE);
            }
            // max is always a multiple of ten, so max/5 is exact. For 30 the labels read 0, 6, 12,
            // 18, 24 and 30.
            for (int i = 0; i < mTvAvr.size(); i++) {
                mTvAvr.get(i).setText(i == 0 ? "0" : String.valueOf(maxInt / 5 * i));
            }
            // Posts the first-record value to any observer of this key; the post only happens when
            // data is present.
            LiveEventBus.get("BUS_FIRST_DATA_TIME", String.class).post(bean.getFirstRecord());
        }

        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }

    }


    /**
     * On failure the current views stay as they were; only the loading and refresh indicators are
     * stopped.
     */
    @Override
    public void getDataTimeFailure(String msg) {
        cancelLoading();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }


}
