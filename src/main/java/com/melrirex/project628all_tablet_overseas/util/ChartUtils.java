/*
 * Configures line charts with a marker popup and routes taps on a chart to a shared listener.
 * initNormalChart and initBottomChart apply the same styling, data and marker setup; the first
 * hides x labels and leaves no bottom margin, the second shows white rotated x labels with room
 * below, and each formats marker text for its own page types. bind installs a touch handler that
 * forwards down and up events through dispatchToChart to the listener held in the singleton, which
 * each chart's attach state keeps or clears.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.chart_3_0_1v.charts.LineChart;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.github.mikephil.chart_3_0_1v.utils.Utils;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.DataBean;
import com.melrirex.project628all_tablet_overseas.widget.charts.NewMarkerView;
import com.melrirex.project628all_tablet_overseas.widget.charts.XAxisLabelFor;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared instance. The listener from the latest bind call is used for every chart while
 * its own chart stays attached to a window.
 */
public class ChartUtils {

    private static final String TAG = "ChartUtils";
    /**
     * Created on the first getInstance call; the null check is repeated inside the lock so two
     * threads racing past the outer check still construct only one instance.
     */
    private static ChartUtils mInstance;
    /**
     * One listener for all bound charts: bind overwrites it, and a chart detaching clears it only
     * if it still holds that chart's listener.
     */
    private OnChartLineListener mListener;

    public static ChartUtils getInstance() {
        if (mInstance == null) {
            synchronized (ChartUtils.class) {
                if (mInstance == null) {
                    mInstance = new ChartUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化折线图
     */
    public void initNormalChart(
            Context context,
            int pageType,
            LineChart chart,
            NewMarkerView mv,
            List<Entry> values,
            List<DataBean.HealthInfoListBean> beanList,
            OnChartValueSelectedListener selectedListener,
            String[] xValues,
            float maximum,
            float minimum,
            String title,
            String color,
            int color_id) {
        Resources resources = context.getResources();
        LineDataSet set1;
        // background color
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setNoDataText(resources.getString(R.string.data_no));
        // disable description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(selectedListener);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        // Marker text is built on each highlight. x is used as an index into both values and
        // beanList, indices past the end of values are ignored, and y is formatted by pageType:
        // types 1 and 2 truncate to int, so 97.6 in type 1 shows as 97%; types 4 to 6 go through
        // getST; other types get an empty value. beanList must hold an entry at every index values
        // has, since createTime is read at the same index.
        mv.setCallBack((x, str) -> {
            int i = (int) x;
            if (i >= values.size()) return;
            String typeStr;
            switch (pageType) {
                case 1:
                    typeStr = (int) values.get(i).getY() + "%";
                    break;
                case 2:
                    typeStr = (int) values.get(i).getY() + context.getResources().getString(R.string.unit_pulse_rate);
                    break;
                case 4:
                case 5:
                case 6:
                    typeStr = getST(context, values.get(i).getY());
                    break;
                default:
                    typeStr = "";
            }
            TextView tvContent = mv.getTvContent(); // 获取标记视图的内容视图
            // An empty str clears the text but leaves the view's visibility as it was.
            if (!TextUtils.isEmpty(str)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(TimeUtil.stringToDate(beanList.get(i).getCreateTime() + "")
                        + "\n" + title + ": " + typeStr);
            } else {
                tvContent.setText("");
            }
        });
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(minimum);
        leftAxis.setAxisMaximum(maximum);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
        chart.animateX(0);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        // Left offset is 30 raw pixels, top 20dp and right 15dp converted to pixels, and bottom 0
        // since this chart draws no x labels.
        chart.setViewPortOffsets(30, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 15), 0);
        // X axis -- 底部坐标轴
        xAxis.setXPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // 设置最小间隔，防止当放大时，出现重复标签
        xAxis.setLabelRotationAngle(45);
        xAxis.setValueFormatter(new XAxisLabelFor(xValues));
        // A chart that already has data keeps its first data set: only its values are swapped and
        // the chart recomputed, so line color, title, fill and the last-point highlight below are
        // applied only the first time a chart is filled.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, title);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor(color));
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(0f);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(Color.parseColor("#FEBB54"));
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawCircles(true);
            set1.setCircleRadius(2f);
            set1.setCircleColor(Color.parseColor(color));
            set1.setDrawCircleHole(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // The filled area reaches down to the left axis minimum, which is the minimum argument
            // set above.
            set1.setFillFormatter((dataSet, dataProvider) -> leftAxis.getAxisMinimum());
            // On SDK 18 or later the area under the line uses the drawable color_id; older
            // versions get a flat black fill.
            if (Utils.getSDKInt() >= 18) {
                // 绘制填充背景
                set1.setFillDrawable(ContextCompat.getDrawable(context, color_id));
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            // Point values are not drawn on the chart; readings appear only in the marker.
            data.setDrawValues(false);
            chart.setData(data);
            // 默认需要把最后一项高亮显示
            chart.highlightValue(beanList.size() - 1, 0);
        }
    }

    /**
     * 初始化底部折线图
     */
    public synchronized void initBottomChart(
            Context context,
            int pageType,
            LineChart chart,
            NewMarkerView mv,
            List<Entry> values,
            List<DataBean.HealthInfoListBean> beanList,
            OnChartValueSelectedListener selectedListener,
            String[] xValues,
            float maximum,
            float minimum,
            String title,
            String color,
            int color_id) {
        Resources resources = context.getResources();
        LineDataSet set1;
        // background color
        chart.setBackgroundColor(Color.TRANSPARENT);
        chart.setNoDataText(resources.getString(R.string.data_no));
        // disable description text
        chart.getDescription().setEnabled(false);
        // enable touch gestures
        chart.setTouchEnabled(true);
        chart.setOnChartValueSelectedListener(selectedListener);
        chart.setDrawGridBackground(true);
        chart.setGridBackgroundColor(Color.TRANSPARENT);
        // Same marker logic as initNormalChart, but for page types 3 (levels through getFatigue)
        // and 7 (levels through getST); every other type shows an empty value.
        mv.setCallBack((x, str) -> {
            int i = (int) x;
            if (i >= values.size()) return;
            String typeStr;
            switch (pageType) {
                case 3:
                    typeStr = getFatigue(context, values.get(i).getY());
                    break;
                case 7:
                    typeStr = getST(context, values.get(i).getY());
                    break;
                default:
                    typeStr = "";
            }
            TextView tvContent = mv.getTvContent(); // 获取标记视图的内容视图
            if (!TextUtils.isEmpty(str)) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(TimeUtil.stringToDate(beanList.get(i).getCreateTime() + "")
                        + "\n" + title + ": " + typeStr);
            } else {
                tvContent.setText("");
            }
        });
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(minimum);
        leftAxis.setAxisMaximum(maximum);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        leftAxis.setEnabled(false);
        chart.animateX(0);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        // A 35dp bottom offset, against 0 in initNormalChart, leaves room for the 45-degree x
        // labels drawn below this chart.
        chart.setViewPortOffsets(30, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 35));
        // X axis -- 底部坐标轴
        xAxis.setXPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10);
        xAxis.setTextColor(Color.parseColor("#ffffff"));
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        leftAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // 设置最小间隔，防止当放大时，出现重复标签
        xAxis.setLabelRotationAngle(45);
        xAxis.setValueFormatter(new XAxisLabelFor(xValues));
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, title);
            set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            set1.setCubicIntensity(0.2f);
            set1.setDrawFilled(true);
            set1.setColor(Color.parseColor(color));
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(0f);
            set1.setHighlightEnabled(true);
            set1.setHighLightColor(Color.parseColor("#FEBB54"));
            set1.setDrawHorizontalHighlightIndicator(false);
            set1.setDrawCircles(true);
            set1.setCircleRadius(2f);
            set1.setCircleColor(Color.parseColor(color));
            set1.setDrawCircleHole(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            // Reads the left axis minimum from the chart at draw time, which is the minimum set
            // above.
            set1.setFillFormatter((dataSet, dataProvider) -> chart.getAxisLeft().getAxisMinimum());
            if (Utils.getSDKInt() >= 18) {
                // 绘制填充背景
                set1.setFillDrawable(ContextCompat.getDrawable(context, color_id));
            } else {
                set1.setFillColor(Color.BLACK);
            }
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            data.setDrawValues(false);
            chart.setData(data);
            // 默认需要把最后一项高亮显示
            chart.highlightValue(beanList.size() - 1, 0);
        }
    }

    /**
     * Maps a level held as a float: 0 normal, 1 mild, 2 moderate, 3 severe. Comparison is exact,
     * so 1.5 or anything outside 0 to 3 yields an empty string.
     */
    private String getFatigue(Context context, float y) {
        Resources resources = context.getResources();
        String fatigueStr;
        if (y == 0) {
            fatigueStr = resources.getString(R.string.normal);
        } else if (y == 1) {
            fatigueStr = resources.getString(R.string.degree_mild);
        } else if (y == 2) {
            fatigueStr = resources.getString(R.string.degree_moderate);
        } else if (y == 3) {
            fatigueStr = resources.getString(R.string.degree_severe);
        } else {
            fatigueStr = "";
        }
        return fatigueStr;
    }

    /**
     * Levels are shifted down by one with no normal level: 0 mild, 1 moderate, 2 severe; any other
     * value, including 3, yields an empty string.
     */
    private String getST(Context context, float y) {
        Resources resources = context.getResources();
        String str;
        if (y == 0) {
            str = resources.getString(R.string.degree_mild);
        } else if (y == 1) {
            str = resources.getString(R.string.degree_moderate);
        } else if (y == 2) {
            str = resources.getString(R.string.degree_severe);
        } else {
            str = "";
        }
        return str;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bind(int vPageType, OnChartLineListener listener, LineChart chart) {
        // The newest bind takes over the shared listener at once, even while charts bound earlier
        // stay attached.
        this.mListener = listener;
        // Each call adds one more attach listener to the chart. Re-attaching restores this
        // listener only if none is set, and detaching clears it only if it is still this one, so a
        // chart leaving the window does not wipe a listener installed by a later bind.
        chart.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mListener == null) mListener = listener;
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mListener == listener) mListener = null;
            }
        });
        // Replaces any earlier touch listener on the chart. Returning true consumes every event,
        // so the chart's own touch handling never runs; moves and cancels are swallowed and only
        // down and up reach dispatchToChart.
        chart.setOnTouchListener((v, event) -> {
            // 仅将按下和抬起事件分发给图表
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                Log.e(TAG, "" + event.getAction());
                dispatchToChart(vPageType, chart, event);
            }
            return true;
        });
    }

    /**
     * Requires a prior bind whose chart is still attached; otherwise mListener is null and nothing
     * is dispatched. Raw screen coordinates are compared with the chart's on-screen position.
     */
    public void dispatchToChart(int pageStype, LineChart chart, MotionEvent event) {
        // Raw coordinates are screen-based, so they are compared with the chart's on-screen
        // location rather than its local bounds.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        Point point = new Point(rawX, rawY);
        if (mListener != null && isTouchPointInView(chart, point)) {
            mListener.showChartLine(pageStype, event);
        }
    }

    /**
     * 判断屏幕坐标点是否落在 view 的范围内
     */
    public static boolean isTouchPointInView(View view, Point point) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // Uses measured size, which is 0 until the view has been measured.
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
    }

    /**
     * Receives the page type given to bind and the raw down or up event.
     */
    public interface OnChartLineListener {
        void showChartLine(int pageType, MotionEvent event);
    }
}
