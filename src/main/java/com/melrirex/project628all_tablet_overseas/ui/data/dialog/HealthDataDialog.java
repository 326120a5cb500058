/*
 * Shows a person's health history as seven line charts plus a summary of the latest reading.
 * loadData, a pull-to-refresh or a BUS_DATA_CHECK_FINISH post asks HealthDataPresenterImpl for the
 * records of mId, and the result comes back through getHealthDataSuccess or getHealthDataFailure.
 * On success, usable records are kept in mChooseList, turned into per-chart entry lists with date
 * labels, and drawn, while the latest reading fills the text and body-image area. The double
 * slider then picks an index range of mChooseList and the charts are redrawn from that slice.
 * showChartLine, the ChartUtils.OnChartLineListener callback, replays a touch event to every chart
 * of one group.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.dialog;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.DataBean;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragmentLazy;
import com.melrirex.project628all_tablet_overseas.ui.data.health.HealthDataPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.data.health.IHealthDataView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.ChartUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.widget.DoubleSlideSeekBar;
import com.melrirex.project628all_tablet_overseas.widget.charts.NewMarkerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class HealthDataDialog extends BaseFragmentLazy implements
        DoubleSlideSeekBar.onRangeListener,
        OnChartValueSelectedListener,
        IHealthDataView,
        ChartUtils.OnChartLineListener {

    private static final String TAG = "HealthDataDialog";

    /**
     * Record owner id read from the "id" argument; stays 0 when no arguments were given.
     */
    private int mId;

    private BaseActivity mActivity;

    /**
     * Stays null when the fragment had no activity at onCreate; every update that needs strings or
     * colours is then skipped.
     */
    private Resources mResources = null;

    private LineChart chartOxygen;
    private LineChart chartPulse;
    private LineChart chartFatigue;

    private LineChart chartNeck;
    private LineChart chartShoulder;
    private LineChart chartBack;
    private LineChart chartWaist;

    private HealthDataPresenterImpl mPresenter;
    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    private DoubleSlideSeekBar doubleSlideSeekBar;
    /**
     * Chart groups used by showChartLine: group 1 holds the three vital-sign charts, group 2 the
     * four body-part charts, and bindTouch fills both.
     */
    private List<LineChart> mChartList = new ArrayList<>();
    private List<LineChart> mChartList2 = new ArrayList<>();
    /**
     * Per-chart entries rebuilt by initData and refreshData; x is the record's position in the
     * current list, not its time, and mLabel maps that position to a date string.
     */
    private List<Entry> valueOxygen = new ArrayList<>();
    private List<Entry> valuePulse = new ArrayList<>();
    private List<Entry> valueFatigue = new ArrayList<>();

    private List<Entry> valueNeck = new ArrayList<>();
    private List<Entry> valueShoulder = new ArrayList<>();
    private List<Entry> valueBack = new ArrayList<>();
    private List<Entry> valueWaist = new ArrayList<>();

    private TextView mTvOxygen;//血氧
    private TextView mTvPulse;//脉率
    private TextView mTvFatigue;//疲劳指数

    private ImageView ivDataNeck;//颈椎
    private ImageView ivDataShoulderIn;//肩椎内部
    private ImageView ivDataShoulderOutLeft;//左肩椎外部
    private ImageView ivDataShoulderOutRight;//右肩椎外部
    private ImageView ivDataShoulder;//肩椎
    private ImageView ivDataBack;//腰椎
    private ImageView ivDataWaist;//臀部

    private NewMarkerView markerViewOxygen;
    private NewMarkerView markerViewPulse;
    private NewMarkerView markerViewFatigue;
    private NewMarkerView markerViewNeck;
    private NewMarkerView markerViewShoulder;
    private NewMarkerView markerViewBack;
    private NewMarkerView markerViewWaist;
    private TextView mTvTime;
    /**
     * Index-aligned with the entry lists: mLabel[i] is the date of the record drawn at x = i.
     */
    private String[] mLabel;
    /**
     * Highest pulse rate seen since this fragment was created; it is only raised, never reset, so
     * the pulse chart's top bound can stay above the data currently drawn.
     */
    private int mMaxMl;
    private ChartUtils chartUtils;
    /**
     * Last slider range applied, as inclusive indexes into mChooseList; both start at 0.
     */
    private int mMin;
    private int mMax;
    /**
     * mList holds every record from the last successful response; mChooseList holds only those
     * that passed the validity filter and is what the slider indexes.
     */
    private List<DataBean.HealthInfoListBean> mList = new ArrayList<>();
    private List<DataBean.HealthInfoListBean> mChooseList = new ArrayList<>();
    /**
     * Set by the first successful load so later failures keep old data visible instead of
     * switching to the empty layout.
     */
    private boolean hasSucceed;

    /**
     * Passes the id through the arguments Bundle so it survives fragment re-creation; onCreate
     * reads it back.
     */
    public static HealthDataDialog newInstance(int id) {
        HealthDataDialog dataHealthDialog = new HealthDataDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        dataHealthDialog.setArguments(bundle);
        return dataHealthDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = ((BaseActivity) getActivity());
        if (mActivity != null) {
            mResources = mActivity.getResources();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id");
        }
    }

    @Override
    public void initView(View root) {

        chartUtils = ChartUtils.getInstance();

        // The presenter reports back to this fragment through the IHealthDataView callbacks
        // implemented below.
        mPresenter = new HealthDataPresenterImpl(mActivity, this);

        mRefreshLayout = root.findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads without the loading indicator; both result callbacks end the
        // refresh animation.
        mRefreshLayout.setOnRefreshListener(refreshLayout ->
                mPresenter.getHealthData(mId));

        mLayoutHasData = root.findViewById(R.id.data_ll_has_data);
        mLayoutFailOrNoData = root.findViewById(R.id.empty_layout);
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);

        doubleSlideSeekBar = root.findViewById(R.id.doubleslide);
        doubleSlideSeekBar.setOnRangeListener(this);

        chartOxygen = root.findViewById(R.id.chart_oxygen);
        chartPulse = root.findViewById(R.id.chart_pulse);
        chartFatigue = root.findViewById(R.id.chart_fatigue);

        chartNeck = root.findViewById(R.id.chart_neck);
        chartShoulder = root.findViewById(R.id.chart_shoulder);
        chartBack = root.findViewById(R.id.chart_back);
        chartWaist = root.findViewById(R.id.chart_waist);

        mTvOxygen = root.findViewById(R.id.tv_data_oxygen);//血氧
        mTvPulse = root.findViewById(R.id.tv_data_pulse);//脉率
        mTvFatigue = root.findViewById(R.id.tv_data_fatigue);//疲劳指数

        ivDataNeck = root.findViewById(R.id.iv_data_neck);//颈椎
        ivDataShoulderIn = root.findViewById(R.id.iv_data_shoulder_in);//肩椎内部
        ivDataShoulderOutLeft = root.findViewById(R.id.iv_data_shoulder_out_left);//左肩椎外部
        ivDataShoulderOutRight = root.findViewById(R.id.iv_data_shoulder_out_right);//右肩椎外部
        ivDataShoulder = root.findViewById(R.id.iv_data_shoulder);//肩椎
        ivDataBack = root.findViewById(R.id.iv_data_back);//腰椎
        ivDataWaist = root.findViewById(R.id.iv_data_waist);//臀部

        markerViewOxygen = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);
        markerViewPulse = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);
        markerViewFatigue = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);

        markerViewNeck = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);

        markerViewShoulder = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);

        markerViewBack = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);

        markerViewWaist = new NewMarkerView(mActivity,
                R.layout.custom_marker_view_layout);

        mTvTime = root.findViewById(R.id.data_lastest_time);

        // Any post on this key reloads the data; the Integer payload is ignored. The observer is
        // tied to this fragment's lifecycle, since initView runs once per instance.
        LiveEventBus.get("BUS_DATA_CHECK_FINISH", Integer.class)
                .observe(this, integer ->
                        mPresenter.getHealthData(mId));

    }

    @Override
    protected void loadData() {
        // Shows the loading indicator that getHealthDataSuccess or getHealthDataFailure later
        // cancels.
        showLoading();
        mPresenter.getHealthData(mId);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_health;
    }

    @Override
    public void onRange(float min, float max) {
        // Slider positions are floats; rounding turns them into indexes of mChooseList, e.g. min
        // 1.6 and max 3.4 become 2 and 3.
        int[] vMin = new int[]{Math.round(min)};
        int[] vMax = new int[]{Math.round(max)};

        // Redraws only when a rounded end changed, so small drags within one step do nothing;
        // because both fields start at 0, a first range of 0..0 is not applied.
        if (mMin != vMin[0] || mMax != vMax[0]) {
            LogUtils.i(TAG, "onRange --- min = " + vMin[0]);
            LogUtils.i(TAG, "onRange --- max = " + vMax[0]);
            LogUtils.i(TAG, "onRange --- mChooseList.size() = " + mChooseList.size());
            mMin = vMin[0];
            mMax = vMax[0];
            // subList's end is exclusive, hence max + 1: range 2..3 draws records 2 and 3.
            refreshData(mChooseList.subList(vMin[0], vMax[0] + 1));
        }
    }

    @Override
    public void getHealthDataSuccess(DataBean bean) {
        // Marked before anything else so getHealthDataFailure keeps this data on screen from now
        // on.
        hasSucceed = true;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
        if (bean != null && bean.getHealthInfoList() != null) {

            mList.clear();
            mList.addAll(bean.getHealthInfoList());
            // A single record is added twice, so a lone valid record yields two chart points, at x
            // = 0 and x = 1.
            if (bean.getHealthInfoList().size() == 1) {
                mList.addAll(bean.getHealthInfoList());
            }

            mChooseList.clear();

            for (int i = 0; i < mList.size(); i++) {
                DataBean.HealthInfoListBean value = mList.get(i);
                // Keeps records with a nonzero pulse rate and blood oxygen above 81: oxygen 82
                // with pulse 70 is kept, oxygen 81 or pulse 0 is dropped.
                if (value.getPulseRate() != 0 && value.getBloodOxygen() > 81) {
                    mChooseList.add(value);
                }
            }

            // When every record is filtered out, the empty layout shows the no-data text, yet the
            // latest reading below is still applied.
            if (mChooseList.size() > 0) {
                initData();

                mLayoutHasData.setVisibility(View.VISIBLE);
                mLayoutFailOrNoData.setVisibility(View.GONE);
            } else {
                mLayoutFailOrNoData.setVisibility(View.VISIBLE);
                if (mResources != null) {
                    mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
                }
                mLayoutHasData.setVisibility(View.GONE);
            }

            // setBody reads the latest reading without a null check and runs whenever the list is
            // present, with or without chart data.
            setBody(bean.getLastHealthInfo());

        } else {
            // A null response or list counts as no data, yet hasSucceed stays true.
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);
        }

        cancelLoading();
    }

    /**
     * Fills the latest-reading area: numbers for oxygen and pulse, a coloured label for fatigue,
     * and one image per body region chosen by pain level.
     */
    private void setBody(DataBean.LastHealthInfoBean lastHealthInfo) {

        //当前血氧
        mTvOxygen.setText(String.valueOf(lastHealthInfo.getBloodOxygen()));

        //当前脉率
        mTvPulse.setText(String.valueOf(lastHealthInfo.getPulseRate()));

        //当前疲劳指数
        if (mResources != null) {
            // The create time is turned into a string and formatted by TimeUtil before going into
            // the latest-check text.
            mTvTime.setText(String.format(mResources.getString(R.string.lastest_check_time),
                    TimeUtil.stringToDetailDate(String.valueOf(lastHealthInfo.getCreateTime()))));

            // Fatigue levels 0 to 3 map to text and colour, with 0 and 1 sharing the normal
            // colour; any other value leaves the previous text and colour.
            int fatigued = lastHealthInfo.getFatigued();

            if (fatigued == 0) { //0.正常
                mTvFatigue.setText(mResources.getString(R.string.normal));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (fatigued == 1) {//1.轻度
                mTvFatigue.setText(mResources.getString(R.string.degree_mild));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
            } else if (fatigued == 2) {//2.中度
                mTvFatigue.setText(mResources.getString(R.string.degree_moderate));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_mid));
            } else if (fatigued == 3) {//3.重度
                mTvFatigue.setText(mResources.getString(R.string.degree_severe));
                mTvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_ser));
            }
        }

        // Each row of painPoints holds the images for one body image, indexed by level, so every
        // level must be a valid column index or the array lookup throws. The shoulder level
        // selects rows 1 to 3 and the back level rows 4 and 5.
        int[][] painPoints = AppUtil.getPainPoints();
        ivDataNeck.setImageResource(painPoints[0][lastHealthInfo.getNeck()]);
        ivDataShoulderIn.setImageResource(painPoints[1][lastHealthInfo.getShoulder()]);
        ivDataShoulderOutLeft.setImageResource(painPoints[2][lastHealthInfo.getShoulder()]);
        ivDataShoulderOutRight.setImageResource(painPoints[3][lastHealthInfo.getShoulder()]);
        ivDataShoulder.setImageResource(painPoints[4][lastHealthInfo.getBack()]);
        ivDataBack.setImageResource(painPoints[5][lastHealthInfo.getBack()]);
        ivDataWaist.setImageResource(painPoints[6][lastHealthInfo.getWaist()]);

    }

    private void initData() {
        // Covers the whole filtered list: labels, entries and slider labels all have one slot per
        // record of mChooseList.
        mLabel = new String[mChooseList.size()];

        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();

        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < mChooseList.size(); i++) {
            DataBean.HealthInfoListBean value = mChooseList.get(i);
            valueOxygen.add(new Entry(i, value.getBloodOxygen()));
            valuePulse.add(new Entry(i, value.getPulseRate()));
            valueFatigue.add(new Entry(i, value.getFatigued()));

            valueNeck.add(new Entry(i, value.getNeck()));
            valueShoulder.add(new Entry(i, value.getShoulder()));
            valueBack.add(new Entry(i, value.getBack()));
            valueWaist.add(new Entry(i, value.getWaist()));

            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(value.getCreateTime()));

            // Running maximum for the pulse chart's top bound; e.g. pulses 72, 95 and 88 leave
            // mMaxMl at 95, so initChart passes 96.
            if (value.getPulseRate() > mMaxMl) {
                mMaxMl = value.getPulseRate();
            }
        }
        // The slider positions index these labels, which is what lets onRange use them as
        // mChooseList indexes.
        doubleSlideSeekBar.setLabels(mLabel);
        initChart(mChooseList);

        // Touch linking is set up only after a full load, not on slider redraws.
        bindTouch();

    }

    /**
     * Same entry building as initData but for a slice; x restarts at 0 so the slice's first record
     * sits at the chart's left edge. The slider keeps the full label set and mMaxMl keeps any
     * larger earlier pulse.
     */
    private void refreshData(List<DataBean.HealthInfoListBean> lists) {
        mLabel = null;
        mLabel = new String[lists.size()];

        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();

        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < lists.size(); i++) {
            DataBean.HealthInfoListBean value = lists.get(i);
            valueOxygen.add(new Entry(i, value.getBloodOxygen()));
            valuePulse.add(new Entry(i, value.getPulseRate()));
            valueFatigue.add(new Entry(i, value.getFatigued()));

            valueNeck.add(new Entry(i, value.getNeck()));
            valueShoulder.add(new Entry(i, value.getShoulder()));
            valueBack.add(new Entry(i, value.getBack()));
            valueWaist.add(new Entry(i, value.getWaist()));

            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(value.getCreateTime()));

            if (value.getPulseRate() > mMaxMl) {
                mMaxMl = value.getPulseRate();
            }

        }
        initChart(lists);
    }

    /**
     * Draws all seven charts from the shared entry lists and mLabel, so those must already hold
     * the same records as lists. Each call passes a bound pair, larger value first: oxygen 101 and
     * 80, pulse mMaxMl + 1 and -1.5, fatigue 3.5 and -1, each body region 2.1 and -1. Fatigue and
     * waist, the last chart of each touch group, use initBottomChart instead.
     */
    private void initChart(List<DataBean.HealthInfoListBean> lists) {

        // Without resources the charts keep whatever they last showed.
        if (mResources == null) return;

        chartUtils.initNormalChart(getContext(), 1, chartOxygen, markerViewOxygen, valueOxygen, lists, this, mLabel, 101, 80, mResources.getString(R.string.oxygen), "#ff70D144", R.drawable.shape_fade_oxygen);
        chartUtils.initNormalChart(getContext(), 2, chartPulse, markerViewPulse, valuePulse, lists, this, mLabel, mMaxMl + 1, -1.5f, mResources.getString(R.string.pulse_rate), "#ff42D5B1", R.drawable.shape_fade_pulse);
        chartUtils.initBottomChart(getContext(), 3, chartFatigue, markerViewFatigue, valueFatigue, lists, this, mLabel, 3.5f, -1f, mResources.getString(R.string.fatigue_index), "#ff42D5B1", R.drawable.shape_fade_fatigue);

        chartUtils.initNormalChart(getContext(), 4, chartNeck, markerViewNeck, valueNeck, lists, this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_neck), "#ff70D144", R.drawable.shape_fade_oxygen);
        chartUtils.initNormalChart(getContext(), 5, chartShoulder, markerViewShoulder, valueShoulder, lists, this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_shoulder), "#ff70D144", R.drawable.shape_fade_oxygen);
        chartUtils.initNormalChart(getContext(), 6, chartBack, markerViewBack, valueBack, lists, this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_back), "#ff70D144", R.drawable.shape_fade_oxygen);
        chartUtils.initBottomChart(getContext(), 7, chartWaist, markerViewWaist, valueWaist, lists, this, mLabel, 2.1f, -1f, mResources.getString(R.string.data_waist), "#ff70D144", R.drawable.shape_fade_oxygen);

    }

    /**
     * Lists are cleared first so repeated successful loads don't add the same chart twice; the
     * group numbers given to bind match the values showChartLine switches on.
     */
    private void bindTouch() {
        mChartList.clear();
        mChartList2.clear();
        mChartList.add(chartOxygen);
        mChartList.add(chartPulse);
        mChartList.add(chartFatigue);

        mChartList2.add(chartNeck);
        mChartList2.add(chartShoulder);
        mChartList2.add(chartBack);
        mChartList2.add(chartWaist);

        chartUtils.bind(1, this, chartOxygen);
        chartUtils.bind(1, this, chartPulse);
        chartUtils.bind(1, this, chartFatigue);

        chartUtils.bind(2, this, chartNeck);
        chartUtils.bind(2, this, chartShoulder);
        chartUtils.bind(2, this, chartBack);
        chartUtils.bind(2, this, chartWaist);
    }

    @Override
    public void getHealthDataFailure(String error) {
        LogUtils.i(TAG, "getHealthDataFailure --- error = " + error);
        // Only before the first success is the empty layout shown; afterwards the last good charts
        // remain.
        if (!hasSucceed) {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mLayoutHasData.setVisibility(View.GONE);
        }

        // Empty messages are logged but not toasted.
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showShortToast(getContext(), error);
        }
        cancelLoading();
        // Ends a pull-to-refresh whether or not data existed before.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Selections need no action here; the listener interface requires the method.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void showChartLine(int group, MotionEvent event) {
        // Any group other than 1 goes to the body-part list.
        List<LineChart> lineCharts;
        if (group == 1) {
            lineCharts = mChartList;
        } else {
            lineCharts = mChartList2;
        }
        for (LineChart lineChart : lineCharts) {
            // Replays the same event on every chart in the group, the one first touched included,
            // so all charts of that group react to one touch.
            lineChart.onTouchEvent(event);
        }
    }

}
