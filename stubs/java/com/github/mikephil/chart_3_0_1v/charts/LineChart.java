/*
 * Stand-in for the chart library's LineChart (package chart_3_0_1v): a plain view that keeps the
 * data, axes, legend, marker and listener it is given and draws them with Canvas: grid background,
 * axes with labels, each data set as a straight or cubic line with optional fill, circles and
 * values, the highlighted point with its marker, and the legend. A touch highlights the point
 * nearest in x and tells the listener. It neither pans nor zooms. Sizes given in dp.
 */
package com.github.mikephil.chart_3_0_1v.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.chart_3_0_1v.components.AxisBase;
import com.github.mikephil.chart_3_0_1v.components.Description;
import com.github.mikephil.chart_3_0_1v.components.Legend;
import com.github.mikephil.chart_3_0_1v.components.MarkerView;
import com.github.mikephil.chart_3_0_1v.components.XAxis;
import com.github.mikephil.chart_3_0_1v.components.YAxis;
import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.LineData;
import com.github.mikephil.chart_3_0_1v.data.LineDataSet;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;
import com.github.mikephil.chart_3_0_1v.interfaces.datasets.ILineDataSet;
import com.github.mikephil.chart_3_0_1v.listener.OnChartValueSelectedListener;
import com.github.mikephil.chart_3_0_1v.utils.Utils;

import java.util.List;

/**
 * Keeps the settings it is handed and recomputes axis ranges and the plot rectangle on every draw.
 * onDraw paints the grid, axes, lines, highlight and legend in that order, and touches feed the
 * highlight. Unlike the library, every data set is drawn against the left axis scale whatever axis
 * it is bound to, and there is no pan or zoom handling.
 */
public class LineChart extends View {

    private LineData mData;
    private String mNoDataText = "No chart data available.";
    /**
     * Kept only so callers can switch it off; onDraw never draws it, whereas the library draws an
     * enabled description's text.
     */
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mTouchEnabled = true;
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private OnChartValueSelectedListener mSelectionListener;
    private MarkerView mMarker;
    private Highlight mHighlight;
    private float mPhaseX = 1f;
    private final float[] mOffsets = new float[4];
    private final RectF mContent = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { this(context, null); }
    public LineChart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Margins are fixed at 15 dp here; the library works them out from axis labels and the
        // legend unless setViewPortOffsets is called.
        float d = dp(15);
        setViewPortOffsets(d, d, d, d);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() { return mData; }

    /** Takes the axis ranges from the data again and redraws. */
    public void notifyDataSetChanged() {
        calculateAxes();
        invalidate();
    }

    private void calculateAxes() {
        if (mData == null || mData.getEntryCount() == 0) return;
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        // Both y axes get exactly the data range here; the library's YAxis pads 10 percent above
        // and below it by default.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void setNoDataText(String text) { mNoDataText = text; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }
    public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }

    // This view neither pans nor zooms, so these switches have nothing to turn on or off.
    public void setDragEnabled(boolean enabled) { }
    public void setScaleEnabled(boolean enabled) { }
    public void setScaleXEnabled(boolean enabled) { }
    public void setScaleYEnabled(boolean enabled) { }
    public void setPinchZoom(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { mGridBackgroundColor = color; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setMarker(MarkerView marker) { mMarker = marker; }

    /** Pixels between the view's edges and the plot area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets[0] = left;
        mOffsets[1] = top;
        mOffsets[2] = right;
        mOffsets[3] = bottom;
        invalidate();
    }

    /** Draws the lines from left to right over the given time; 0 or less draws them at once. */
    public void animateX(int durationMillis) {
        if (durationMillis <= 0) {
            mPhaseX = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** Highlights the entry of that data set nearest to x, without telling the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : nearest(set.getValues(), x);
        highlight(e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex), false);
    }

    private void highlight(Highlight h, boolean callListener) {
        mHighlight = h;
        if (callListener && mSelectionListener != null) {
            if (h == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(
                    nearest(mData.getDataSetByIndex(h.getDataSetIndex()).getValues(), h.getX()), h);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return false;
        int action = event.getActionMasked();
        if (mData != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE
                || action == MotionEvent.ACTION_UP)) {
            // Each down, move and up highlights again and calls the listener; in the library,
            // tapping the point that is already highlighted clears the highlight instead.
            highlight(getHighlightByTouchPoint(event.getX()), true);
        }
        return true;
    }

    /** The highlightable entry nearest in x to the pixel column, over all data sets. */
    public Highlight getHighlightByTouchPoint(float px) {
        if (mData == null || mData.getEntryCount() == 0 || mContent.width() <= 0) return null;
        // Only the x distance picks the point; the library also weighs the y distance to the
        // touch, which is why this takes a single coordinate.
        float x = mXAxis.getAxisMinimum() + (px - mContent.left) / mContent.width() * xRange();
        Highlight best = null;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? nearest(set.getValues(), x) : null;
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }

    private static Entry nearest(List<Entry> values, float x) {
        Entry best = null;
        for (Entry e : values) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float xRange() {
        return mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
    }

    private float pixelX(float x) {
        return mContent.left + (x - mXAxis.getAxisMinimum()) / xRange() * mContent.width();
    }

    private float pixelY(float y, YAxis axis) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (y - axis.getAxisMinimum()) / range * mContent.height();
    }

    private void stroke(int color, float width) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(null);
    }

    private void text(float sizeDp, int color, Paint.Align align) {
        mTextPaint.setTextSize(dp(sizeDp));
        mTextPaint.setColor(color);
        mTextPaint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            text(12, Color.rgb(247, 189, 51), Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        mContent.set(mOffsets[0], mOffsets[1], getWidth() - mOffsets[2], getHeight() - mOffsets[3]);
        calculateAxes();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        for (ILineDataSet set : mData.getDataSets()) {
            drawDataSet(canvas, set);
        }
        drawHighlight(canvas);
        drawLegend(canvas);
    }

    /** Label step: range / 5, at least the granularity and a whole multiple of it. */
    private static float labelStep(AxisBase axis, float range) {
        // The library instead derives the step from the axis label count, six by default, rounded
        // to a round figure, so label positions differ from these.
        float step = range / 5f;
        float g = axis.getGranularity();
        return g > 0 ? (float) Math.ceil(step / g) * g : step;
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) return;
        float x = left ? mContent.left : mContent.right;
        stroke(Color.GRAY, dp(1));
        if (axis.isDrawAxisLineEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        float min = axis.getAxisMinimum();
        float max = axis.getAxisMaximum();
        float step = labelStep(axis, max - min);
        text(axis.getTextSize(), axis.getTextColor(), left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (float v = (float) Math.ceil(min / step) * step; v <= max + step / 1000f; v += step) {
            float y = pixelY(v, axis);
            if (axis.isDrawGridLinesEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            if (axis.getTextSize() > 0) {
                canvas.drawText(axis.getFormattedLabel(v, step), left ? x - dp(4) : x + dp(4),
                        y + mTextPaint.getTextSize() / 3f, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getXPosition() == XAxis.XAxisPosition.BOTTOM;
        float y = bottom ? mContent.bottom : mContent.top;
        stroke(Color.GRAY, dp(1));
        if (mXAxis.isDrawAxisLineEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        float angle = mXAxis.getLabelRotationAngle();
        text(mXAxis.getTextSize(), mXAxis.getTextColor(), angle == 0 ? Paint.Align.CENTER : Paint.Align.LEFT);
        float labelY = bottom ? y + mTextPaint.getTextSize() + dp(2) : y - dp(4);
        float step = labelStep(mXAxis, xRange());
        float min = mXAxis.getAxisMinimum();
        for (float v = (float) Math.ceil(min / step) * step; v <= mXAxis.getAxisMaximum() + step / 1000f; v += step) {
            float x = pixelX(v);
            if (mXAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            if (mXAxis.getTextSize() <= 0) continue;
            canvas.save();
            canvas.rotate(angle, x, labelY);
            canvas.drawText(mXAxis.getFormattedLabel(v, step), x, labelY, mTextPaint);
            canvas.restore();
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        int n = Math.max(1, Math.round(values.size() * mPhaseX));
        float[] pts = new float[n * 2];
        for (int i = 0; i < n; i++) {
            pts[2 * i] = pixelX(values.get(i).getX());
            pts[2 * i + 1] = pixelY(values.get(i).getY(), mAxisLeft);
        }
        Path line = new Path();
        line.moveTo(pts[0], pts[1]);
        float k = set.getCubicIntensity();
        for (int i = 1; i < n; i++) {
            if (set.getMode() != LineDataSet.Mode.CUBIC_BEZIER) {
                line.lineTo(pts[2 * i], pts[2 * i + 1]);
                continue;
            }
            int p = i - 1, pp = Math.max(i - 2, 0), nx = Math.min(i + 1, n - 1);
            line.cubicTo(pts[2 * p] + (pts[2 * i] - pts[2 * pp]) * k,
                    pts[2 * p + 1] + (pts[2 * i + 1] - pts[2 * pp + 1]) * k,
                    pts[2 * i] - (pts[2 * nx] - pts[2 * p]) * k,
                    pts[2 * i + 1] - (pts[2 * nx + 1] - pts[2 * p + 1]) * k,
                    pts[2 * i], pts[2 * i + 1]);
        }
        if (set.isDrawFilledEnabled()) drawFill(canvas, set, line, pts[0], pts[2 * n - 2]);
        stroke(set.getColor(), dp(set.getLineWidth()));
        canvas.drawPath(line, mPaint);
        float r = dp(set.getCircleRadius());
        text(set.getValueTextSize(), set.getColor(), Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < n; i++) {
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(pts[2 * i], pts[2 * i + 1], r, mPaint);
                if (set.isDrawCircleHoleEnabled()) {
                    mPaint.setColor(Color.WHITE);
                    canvas.drawCircle(pts[2 * i], pts[2 * i + 1], r / 2f, mPaint);
                }
            }
            if (mData.isDrawValuesEnabled()) {
                // Values always get one decimal here; the library formats them with the data set's
                // value formatter.
                canvas.drawText(Utils.formatNumber(values.get(i).getY(), 1, true), pts[2 * i],
                        pts[2 * i + 1] - r - dp(4), mTextPaint);
            }
        }
    }

    /** Fills between the line and the fill formatter's y (the left axis minimum without one). */
    private void drawFill(Canvas canvas, ILineDataSet set, Path line, float firstX, float lastX) {
        float fillY = pixelY(set.getFillFormatter() != null
                ? set.getFillFormatter().getFillLinePosition(set, this) : mAxisLeft.getAxisMinimum(), mAxisLeft);
        Path fill = new Path(line);
        fill.lineTo(lastX, fillY);
        fill.lineTo(firstX, fillY);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int count = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) firstX, (int) Math.min(mContent.top, fillY), (int) Math.ceil(lastX),
                    (int) Math.ceil(Math.max(mContent.bottom, fillY)));
            drawable.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        ILineDataSet set = mHighlight == null ? null : mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = set == null || !set.isHighlightEnabled() ? null : nearest(set.getValues(), mHighlight.getX());
        if (e == null) return;
        float x = pixelX(e.getX());
        float y = pixelY(e.getY(), mAxisLeft);
        stroke(set.getHighLightColor(), dp(1));
        mPaint.setPathEffect(set.getDashPathEffectHighlight());
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        mPaint.setPathEffect(null);
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, x, y);
        }
    }

    /** One short line in the data set's colour and its label per data set, along the bottom edge. */
    private void drawLegend(Canvas canvas) {
        // The library's default legend form is a square; this stub always draws a short line.
        if (!mLegend.isEnabled()) return;
        text(mLegend.getTextSize(), mLegend.getTextColor(), Paint.Align.LEFT);
        float x = mContent.left;
        float y = getHeight() - dp(4);
        for (ILineDataSet set : mData.getDataSets()) {
            stroke(set.getColor(), dp(set.getFormLineWidth()));
            mPaint.setPathEffect(set.getFormLineDashEffect());
            float middle = y - mTextPaint.getTextSize() / 3f;
            canvas.drawLine(x, middle, x + dp(set.getFormSize()), middle, mPaint);
            x += dp(set.getFormSize()) + dp(4);
            canvas.drawText(set.getLabel(), x, y, mTextPaint);
            x += mTextPaint.measureText(set.getLabel()) + dp(12);
        }
        mPaint.setPathEffect(null);
    }
}
