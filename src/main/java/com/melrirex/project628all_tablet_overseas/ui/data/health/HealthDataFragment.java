/*
 * Shows a user's health history as seven line charts, plus the latest vitals and body pain images.
 * The presenter fetches a DataBean and calls back getHealthDataSuccess or getHealthDataFailure. On
 * success the records are filtered into mChooseList, initData turns them into chart entries and
 * seek bar labels, and setBody fills in the latest readings. The range seek bar then calls
 * onRange, which rebuilds the same entry lists from a slice of mChooseList through refreshData.
 * initView must run before any callback, because every later step uses the views, presenter and
 * chart helper it sets up.
 */
package com.melrirex.project628all_tablet_overseas.ui.data.health;

import android.content.Context;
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

/**
 * Implements the seek bar range listener, the chart selection listener, the presenter's view
 * callbacks and the ChartUtils touch callback, so all of them call back into this one instance.
 */
public class HealthDataFragment extends BaseFragmentLazy
        implements DoubleSlideSeekBar.onRangeListener, OnChartValueSelectedListener, IHealthDataView, ChartUtils.OnChartLineListener {

    private static final String TAG = "HealthDataFragment";

    private int mId; //user id, 0 for the current user
    /**
     * Set on a successful response and never cleared in this class; getHealthDataFailure uses it
     * to leave what is already on screen in place instead of switching to the failure layout.
     */
    private boolean hasSucceed;
    /**
     * Stays null when initView finds no activity; in that case initChart does nothing, and the
     * text updates that need strings or colours are skipped.
     */
    private Resources mResources = null;

    private LinearLayout mLayoutHasData;
    private RelativeLayout mLayoutFailOrNoData;
    private TextView mTvFailOrNoData;
    private SmartRefreshLayout mRefreshLayout;  //下拉刷新控件

    //自定义滑动控件
    private DoubleSlideSeekBar doubleSlideSeekBar;

    //折线图的布局控件
    private LineChart chartOxygen;  //blood oxygen
    private LineChart chartPulse;   //pulse rate
    private LineChart chartFatigue; //fatigue
    private LineChart chartNeck;    //Cervical spine
    private LineChart chartShoulder;    //shoulder joint
    private LineChart chartBack;    //back
    private LineChart chartWaist;   //lower back

    //vitals
    private TextView tvOxygen;  //blood oxygen 血氧
    private TextView tvPulse;   //pulse rate 脉率
    private TextView tvFatigue; //Fatigue 疲劳
    private TextView tvTime;    //Latest data collection time

    //parts body
    private ImageView ivDataNeck;   //颈部
    private ImageView ivDataShoulderIn; //肩关节
    private ImageView ivDataShoulderOutLeft;    //肩关节
    private ImageView ivDataShoulderOutRight;   //肩关节
    private ImageView ivDataShoulder;   //肩
    private ImageView ivDataBack;   //背部
    private ImageView ivDataWaist;  //腰部

    //自定义Marker View
    private NewMarkerView markerViewOxygen;
    private NewMarkerView markerViewPulse;
    private NewMarkerView markerViewFatigue;
    private NewMarkerView markerViewNeck;
    private NewMarkerView markerViewShoulder;
    private NewMarkerView markerViewBack;
    private NewMarkerView markerViewWaist;

    //有数据之后初始化操作数据
    private String[] mLabel;    //坐标轴标签
    private List<Entry> valueOxygen = new ArrayList<>();  //blood oxygen value
    private List<Entry> valuePulse = new ArrayList<>();   //Pulse rate values
    private List<Entry> valueFatigue = new ArrayList<>(); //Fatigue parameter value
    private List<Entry> valueNeck = new ArrayList<>();     //cervical spine
    private List<Entry> valueShoulder = new ArrayList<>();     //shoulder
    private List<Entry> valueBack = new ArrayList<>();     //back
    private List<Entry> valueWaist = new ArrayList<>();     //lower back
    /**
     * Current seek bar range as inclusive indexes into mChooseList. Both start at 0, so a first
     * onRange callback of 0 to 0 is treated as unchanged.
     */
    private int mMax, mMin;
    /**
     * Largest pulse rate seen by initData and refreshData, used for the pulse chart's upper bound.
     * It only grows, so after a reload or a narrower range it still reflects the largest pulse
     * seen earlier.
     */
    private int mMaxMl;

    /**
     * Touch groups read by showChartLine: oxygen, pulse and fatigue here, and the four body part
     * charts in mChartList2. bindTouch fills both lists.
     */
    private List<LineChart> mChartList = new ArrayList<>(); //折线图控件集合
    private List<LineChart> mChartList2 = new ArrayList<>(); //折线图控件集合

    private HealthDataPresenterImpl mPresenter; //presenter

    private ChartUtils chartUtils = null;   //折线图工具类

    /**
     * mList holds the raw records, doubled when only one arrives. mChooseList holds the filtered
     * records, and its indexes are the chart x values and seek bar positions.
     */
    private List<DataBean.HealthInfoListBean> mList = new ArrayList<>();    //正常数据集合
    private List<DataBean.HealthInfoListBean> mChooseList = new ArrayList<>();  //筛选后数据集合

    /**
     * @param id //Passed parameters id
     * @return //Returns the created fragment
     */
    public static HealthDataFragment newInstance(int id) {
        // The "id" key must match the one read in onCreate. Passing 0 makes the presenter use the
        // current user's id.
        HealthDataFragment f = new HealthDataFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_data_health;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key leaves mId at 0, which the presenter treats as the current user.
            mId = args.getInt("id");
        }
    }

    @Override
    public void initView(View view) {

        chartUtils = ChartUtils.getInstance(); //get instance

        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            mResources = activity.getResources();
        }

        // The fragment itself receives both result callbacks from the presenter.
        mPresenter = new HealthDataPresenterImpl(activity, this); //利用presenter初始化接口方法

        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        // Pull-to-refresh fetches again without the loading dialog; both result callbacks call
        // finishRefresh to end the refresh state.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mPresenter.getHealthData(mId));
        mLayoutHasData = view.findViewById(R.id.data_ll_has_data);
        mLayoutFailOrNoData = view.findViewById(R.id.empty_layout);
        // The same empty layout is used for both no data and failure, but only the no-data paths
        // set its text.
        mTvFailOrNoData = mLayoutFailOrNoData.findViewById(R.id.tv_no_data);

        doubleSlideSeekBar = view.findViewById(R.id.doubleslide);
        doubleSlideSeekBar.setOnRangeListener(this);

        // fragment data
        chartOxygen = view.findViewById(R.id.chart_oxygen);
        chartPulse = view.findViewById(R.id.chart_pulse);
        chartFatigue = view.findViewById(R.id.chart_fatigue);
        chartNeck = view.findViewById(R.id.chart_neck);
        chartShoulder = view.findViewById(R.id.chart_shoulder);
        chartBack = view.findViewById(R.id.chart_back);
        chartWaist = view.findViewById(R.id.chart_waist);

        tvOxygen = view.findViewById(R.id.tv_data_oxygen);
        tvPulse = view.findViewById(R.id.tv_data_pulse);
        tvFatigue = view.findViewById(R.id.tv_data_fatigue);

        ivDataNeck = view.findViewById(R.id.iv_data_neck);
        ivDataShoulderIn = view.findViewById(R.id.iv_data_shoulder_in);
        ivDataShoulderOutLeft = view.findViewById(R.id.iv_data_shoulder_out_left);
        ivDataShoulderOutRight = view.findViewById(R.id.iv_data_shoulder_out_right);
        ivDataShoulder = view.findViewById(R.id.iv_data_shoulder);
        ivDataBack = view.findViewById(R.id.iv_data_back);
        ivDataWaist = view.findViewById(R.id.iv_data_waist);

        //折线图的MarkerView
        markerViewOxygen = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewPulse = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewFatigue = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewNeck = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewShoulder = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewBack = new NewMarkerView(activity, R.layout.custom_marker_view_layout);
        markerViewWaist = new NewMarkerView(activity, R.layout.custom_marker_view_layout);

        tvTime = view.findViewById(R.id.data_lastest_time);

        //Reload the data when a check has finished
        LiveEventBus.get("BUS_DATA_CHECK_FINISH", Integer.class).observe(this, integer -> mPresenter.getHealthData(mId));
    }

    @Override
    protected void loadData() {  //show dialog

        // The dialog is dismissed by cancelLoading in both the success and the failure callback.
        showLoading();  //start loading
        mPresenter.getHealthData(mId);
    }

    @Override
    public void onRange(float min, float max) {

        // Rounding snaps the slider's float positions to record indexes; for example min 1.4 and
        // max 3.6 become 1 and 4.
        int newMin = Math.round(min);
        int newMax = Math.round(max);

        // The charts are rebuilt only when the rounded range changes, not on every slider move
        // within the same indexes.
        if (mMin != newMin || mMax != newMax) {

            mMin = newMin;
            mMax = newMax;

            LogUtils.i(TAG, "onRange --- min = " + mMin);
            LogUtils.i(TAG, "onRange --- max = " + mMax);
            LogUtils.i(TAG, "onRange --- mChooseList.size() = " + mChooseList.size());

            // subList's end index is exclusive, so mMax + 1 keeps the last record: a range of 1 to
            // 4 gives subList(1, 5), which is the four records at indexes 1 to 4.
            refreshData(mChooseList.subList(mMin, mMax + 1));
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void getHealthDataSuccess(DataBean dataBean) {

        // This is set even for an empty response, so a later failure leaves whatever this call
        // displays in place.
        hasSucceed = true;

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }

        // A null bean or a null list shows the no-data text; in this case the latest vitals are
        // not updated.
        if (dataBean == null || dataBean.getHealthInfoList() == null) {

            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            if (mResources != null) {
                mTvFailOrNoData.setText(mResources.getString(R.string.data_no));
            }
            mLayoutHasData.setVisibility(View.GONE);

        } else {

            LogUtils.i(TAG, "getHealthDataSuccess --- dataBean = " + dataBean);

            mList.clear();
            mList.addAll(dataBean.getHealthInfoList());

            // A single record is added twice, so the charts and the seek bar get two identical
            // points instead of one.
            if (dataBean.getHealthInfoList().size() == 1) { //只有一条数据时复制两份
                mList.addAll(dataBean.getHealthInfoList());
            }

            mChooseList.clear();

            for (int i = 0; i < mList.size(); i++) {

                DataBean.HealthInfoListBean healthInfoListBean = mList.get(i);

                // Keeps only records with a nonzero pulse and oxygen above 81. For example, oxygen
                // 81 is dropped and 82 is kept, and any record with pulse 0 is dropped.
                if (healthInfoListBean.getPulseRate() != 0 && healthInfoListBean.getBloodOxygen() > 81) {
                    mChooseList.add(healthInfoListBean);
                }
            }

            LogUtils.i(TAG, "getHealthDataSuccess --- mChooseList.size() = " + mChooseList.size());

            if (mChooseList.size() > 0) {

                // initData runs before the data layout is made visible, so the charts are already
                // filled when they appear.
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

            // This runs whenever the list is present, even when every record was filtered out.
            // It is skipped when there is no latest record.
            if (dataBean.getLastHealthInfo() != null) {
                setBody(dataBean.getLastHealthInfo());
            }
        }

        cancelLoading();    //end loading
    }

    //latest vitals and body part display
    private void setBody(DataBean.LastHealthInfoBean lastHealthInfoBean) {

        LogUtils.i(TAG, "setBody --- lastHealthInfoBean = " + lastHealthInfoBean);
        // Oxygen and pulse are set even when resources are missing. The check time and fatigue
        // need mResources and are skipped when it is null.
        tvOxygen.setText(String.valueOf(lastHealthInfoBean.getBloodOxygen()));
        tvPulse.setText(String.valueOf(lastHealthInfoBean.getPulseRate()));

        /*
         *    0：正常
         *    1：轻度
         *    2：中度
         *    3：重度
         */

        if (mResources != null) {

            tvTime.setText(String.format(mResources.getString(R.string.lastest_check_time),
                    TimeUtil.stringToDetailDate(String.valueOf(lastHealthInfoBean.getCreateTime()))));

            // Mild uses the same colour as normal. A value outside 0 to 3 leaves the previous
            // fatigue text and colour unchanged.
            switch (lastHealthInfoBean.getFatigued()) {
                case 0: //正常
                    tvFatigue.setText(mResources.getString(R.string.normal));
                    tvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
                    break;
                case 1: //轻度
                    tvFatigue.setText(mResources.getString(R.string.degree_mild));
                    tvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_normal));
                    break;
                case 2: //中度
                    tvFatigue.setText(mResources.getString(R.string.degree_moderate));
                    tvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_mid));
                    break;
                case 3: //重度
                    tvFatigue.setText(mResources.getString(R.string.degree_severe));
                    tvFatigue.setTextColor(mResources.getColor(R.color.color_plzs_ser));
                    break;
                default:
                    break;
            }
        }

        //body part images indexed by pain level
        int[][] mPainPoints = AppUtil.getPainPoints();
        // Each row of the pain point table belongs to one image view and each column to one level,
        // so every level read here must be a valid column index. The shoulder level sets three
        // views, and the back level sets both the shoulder and back images.
        ivDataNeck.setImageResource(mPainPoints[0][lastHealthInfoBean.getNeck()]);
        ivDataShoulderIn.setImageResource(mPainPoints[1][lastHealthInfoBean.getShoulder()]);
        ivDataShoulderOutLeft.setImageResource(mPainPoints[2][lastHealthInfoBean.getShoulder()]);
        ivDataShoulderOutRight.setImageResource(mPainPoints[3][lastHealthInfoBean.getShoulder()]);
        ivDataShoulder.setImageResource(mPainPoints[4][lastHealthInfoBean.getBack()]);
        ivDataBack.setImageResource(mPainPoints[5][lastHealthInfoBean.getBack()]);
        ivDataWaist.setImageResource(mPainPoints[6][lastHealthInfoBean.getWaist()]);
    }

    /**
     * Builds the seven entry lists from the whole of mChooseList, using x values 0 to size - 1
     * that line up with the seek bar labels. It then draws the charts and sets up the touch
     * groups.
     */
    private void initData() {

        mLabel = new String[mChooseList.size()];

        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < mChooseList.size(); i++) {

            DataBean.HealthInfoListBean healthInfoListBean = mChooseList.get(i);

            LogUtils.i(TAG, "initData --- healthInfoListBean = " + healthInfoListBean);

            valueOxygen.add(
                    new Entry(i, healthInfoListBean.getBloodOxygen()));
            valuePulse.add(
                    new Entry(i, healthInfoListBean.getPulseRate()));
            valueFatigue.add(
                    new Entry(i, healthInfoListBean.getFatigued()));
            valueNeck.add(
                    new Entry(i, healthInfoListBean.getNeck()));
            valueShoulder.add(
                    new Entry(i, healthInfoListBean.getShoulder()));
            valueBack.add(
                    new Entry(i, healthInfoListBean.getBack()));
            valueWaist.add(
                    new Entry(i, healthInfoListBean.getWaist()));

            // createTime is converted to a string before formatting. The same label array is used
            // by the seek bar and the chart x axes.
            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(healthInfoListBean.getCreateTime()));

            if (healthInfoListBean.getPulseRate() > mMaxMl) {
                mMaxMl = healthInfoListBean.getPulseRate();
            }
        }

        // The seek bar labels are set only here, so its positions always index the full
        // mChooseList, which is what onRange slices.
        doubleSlideSeekBar.setLabels(mLabel);

        initChart(mChooseList);

        bindTouch();
    }

    /**
     * Does the same conversion as initData, but for a slice. The x values restart at 0 and mLabel
     * covers only the slice, while the seek bar labels and touch groups stay as they were.
     */
    private void refreshData(List<DataBean.HealthInfoListBean> chooseList) {

        LogUtils.i(TAG, "refreshData --- chooseList.size() = " + chooseList.size());

        mLabel = null;
        mLabel = new String[chooseList.size()];

        valueOxygen.clear();
        valuePulse.clear();
        valueFatigue.clear();
        valueNeck.clear();
        valueShoulder.clear();
        valueBack.clear();
        valueWaist.clear();

        for (int i = 0; i < chooseList.size(); i++) {

            DataBean.HealthInfoListBean healthInfoListBean = chooseList.get(i);

            valueOxygen.add(
                    new Entry(i, healthInfoListBean.getBloodOxygen()));
            valuePulse.add(
                    new Entry(i, healthInfoListBean.getPulseRate()));
            valueFatigue.add(
                    new Entry(i, healthInfoListBean.getFatigued()));
            valueNeck.add(
                    new Entry(i, healthInfoListBean.getNeck()));
            valueShoulder.add(
                    new Entry(i, healthInfoListBean.getShoulder()));
            valueBack.add(
                    new Entry(i, healthInfoListBean.getBack()));
            valueWaist.add(
                    new Entry(i, healthInfoListBean.getWaist()));

            mLabel[i] = TimeUtil.stringToSimpleDate(String.valueOf(healthInfoListBean.getCreateTime()));

            if (healthInfoListBean.getPulseRate() > mMaxMl) {
                mMaxMl = healthInfoListBean.getPulseRate();
            }
        }

        initChart(chooseList);
    }

    // initialize chart
    private void initChart(List<DataBean.HealthInfoListBean> chooseList) {

        // Each call passes a chart id from 1 to 7, the entries, the labels, and then the y maximum
        // and minimum. Oxygen uses 101 and 80. Pulse uses mMaxMl + 1 and -1.5, so a largest pulse
        // of 88 gives a top of 89. Fatigue uses 3.5 and -1 for levels 0 to 3, and the body parts
        // use 2.1 and -1. Fatigue and lower back, the last chart of each touch group, use
        // initBottomChart instead of initNormalChart.
        try {

            // Without resources or an attached context, no chart is configured.
            if (mResources == null) {
                return;
            }

            Context context = getContext();

            if (context == null) {
                return;
            }

            //blood oxygen
            chartUtils.initNormalChart(context, 1, chartOxygen, markerViewOxygen,
                    valueOxygen, chooseList, this,
                    mLabel, 101f, 80f, mResources.getString(R.string.oxygen),
                    "#FF70D144", R.drawable.shape_fade_oxygen);

            //Pulse rate
            chartUtils.initNormalChart(context, 2, chartPulse, markerViewPulse,
                    valuePulse, chooseList, this,
                    mLabel, mMaxMl + 1f, -1.5f, mResources.getString(R.string.pulse_rate),
                    "#FF42D5B1", R.drawable.shape_fade_pulse);

            //Fatigue parameter
            chartUtils.initBottomChart(context, 3, chartFatigue, markerViewFatigue,
                    valueFatigue, chooseList, this,
                    mLabel, 3.5f, -1f, mResources.getString(R.string.fatigue_index),
                    "#FF42D5B1", R.drawable.shape_fade_fatigue);

            //cervical spine
            chartUtils.initNormalChart(context, 4, chartNeck, markerViewNeck,
                    valueNeck, chooseList, this,
                    mLabel, 2.1f, -1f, mResources.getString(R.string.data_neck),
                    "#FF70D144", R.drawable.shape_fade_body);

            //shoulder
            chartUtils.initNormalChart(context, 5, chartShoulder, markerViewShoulder,
                    valueShoulder, chooseList, this,
                    mLabel, 2.1f, -1f, mResources.getString(R.string.data_shoulder),
                    "#FF70D144", R.drawable.shape_fade_body);

            //back
            chartUtils.initNormalChart(context, 6, chartBack, markerViewBack,
                    valueBack, chooseList, this,
                    mLabel, 2.1f, -1f, mResources.getString(R.string.data_back),
                    "#FF70D144", R.drawable.shape_fade_body);

            //lower back
            chartUtils.initBottomChart(context, 7, chartWaist, markerViewWaist,
                    valueWaist, chooseList, this,
                    mLabel, 2.1f, -1f, mResources.getString(R.string.data_waist),
                    "#FF70D144", R.drawable.shape_fade_body);

        } catch (Exception e) {

            // An exception stops the remaining chart setup calls in this block, but does not end
            // the fragment.
            e.printStackTrace();
        }
    }

    //group the charts so touches on one chart are forwarded to its group
    private void bindTouch() {

        // Both lists are cleared first because initData runs on every successful reload and would
        // otherwise add each chart again.
        mChartList.clear();
        mChartList2.clear();

        // Group 1 holds the vital sign charts and group 2 the body part charts. The same numbers
        // are passed to chartUtils.bind and come back as the list argument of showChartLine.
        mChartList.add(chartOxygen);
        mChartList.add(chartPulse);
        mChartList.add(chartFatigue);

        mChartList2.add(chartNeck);
        mChartList2.add(chartShoulder);
        mChartList2.add(chartBack);
        mChartList2.add(chartWaist);

        //Bind the two lists
        chartUtils.bind(1, this, chartOxygen);
        chartUtils.bind(1, this, chartPulse);
        chartUtils.bind(1, this, chartFatigue);

        chartUtils.bind(2, this, chartNeck);
        chartUtils.bind(2, this, chartShoulder);
        chartUtils.bind(2, this, chartBack);
        chartUtils.bind(2, this, chartWaist);
    }

    @Override
    public void getHealthDataFailure(String msg) {

        LogUtils.i(TAG, "getHealthDataFailure --- error = " + msg);

        // After any success, what that response displayed stays on screen. Only a fragment that
        // has never succeeded switches to the failure layout, and its text is left as it was.
        if (!hasSucceed) {
            mLayoutFailOrNoData.setVisibility(View.VISIBLE);
            mLayoutHasData.setVisibility(View.GONE);
        }

        // The presenter passes an empty message for transport errors and null responses, so those
        // cases show no toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShortToast(getContext(), msg);
        }

        cancelLoading();    //end loading

        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showChartLine(int list, MotionEvent my) {

        // Any group number other than 1 selects the body part charts.
        List<LineChart> mList = list == 1 ? mChartList : mChartList2;

        // The same touch event is passed to every chart in the group; for example, a touch
        // reported for group 1 reaches the oxygen, pulse and fatigue charts.
        for (LineChart chart : mList) {
            chart.onTouchEvent(my);
        }
    }
}
