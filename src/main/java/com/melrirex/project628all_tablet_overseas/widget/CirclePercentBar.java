/*
 * Draws a thick, round-capped arc filled with a blue-white-blue sweep gradient, and animates its
 * length toward a percentage. setValue sets the target sweep. A ValueAnimator then steps
 * sweepAngle from the old value to the new one and invalidates on each frame. onDraw rotates the
 * canvas by startAngle and draws the arc, with small fixed angle adjustments that depend on the
 * sign of the sweep. The arc bounds and the gradient are cached fields built lazily in onDraw.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class CirclePercentBar extends View {

    private static final String TAG = CirclePercentBar.class.getSimpleName();

    private static final int COLOR_BLUE = Color.parseColor("#1489E1");
    private static final int COLOR_WHITE = Color.parseColor("#C9E8FF");

    private Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF arcRectF;
    private int arcWidth;
    private float startAngle = 90.0f;
    private float sweepAngle = 0.0f;
    /**
     * The sweep for a value of 100; setValue maps 0 to 100 linearly onto it.
     */
    private float totalSweepAngle = 180.0f;
    private int[] sweepShaderColor = { COLOR_BLUE, COLOR_WHITE, COLOR_BLUE};
    private SweepGradient sweepGradient;
    private Matrix matrix;
    private Context mContext;
    private ValueAnimator mValueAnimator;

    public CirclePercentBar(Context context) {
        this(context, null);
    }

    public CirclePercentBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        matrix = new Matrix();
        arcWidth = dp2px(20);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shift truncates odd sizes, so a width of 301 gives a center of 150.
        float centerX = getWidth() >> 1;
        float centerY = getHeight() >> 1;
        float radius = Math.min(centerX, centerY);

        int halfArcWidth = arcWidth >> 1;
        // Built once on the first draw and inset by half the stroke so the stroke stays inside the
        // padding. Later size or padding changes do not move it; setArcWidth rebuilds it.
        if (null == arcRectF) {
            arcRectF = new RectF(getPaddingLeft() + halfArcWidth, getPaddingTop() + halfArcWidth
                    , getWidth() - getPaddingRight() - halfArcWidth, getHeight() - getPaddingBottom() - halfArcWidth);
        }

        canvas.save();
        // The rotation pivots at (radius, radius), which is the view's center only when width
        // equals height.
        canvas.rotate(startAngle, radius, radius);

        if (null == sweepGradient) {
            // Built once, from totalSweepAngle at that moment. With the default 180, f = 0.5 and
            // the color stops sit at 1/6, 1/3 and 1/2 of a full turn.
            float f = totalSweepAngle / 360;
            sweepGradient = new SweepGradient(radius, radius, sweepShaderColor, new float[]{
                    f / 3, 2 * f / 3, f
            });
        }
        // A negative sweep draws counter-clockwise, so the gradient is turned by a fixed 117° and
        // the arc uses different start and length adjustments. A non-negative sweep resets the
        // matrix so an earlier rotation does not linger.
        if (sweepAngle < 0) {
            matrix.setRotate(117, radius, radius);
            sweepGradient.setLocalMatrix(matrix);
        } else {
            matrix.reset();
            sweepGradient.setLocalMatrix(matrix);
        }
        arcPaint.setShader(sweepGradient);
        // For a sweepAngle of 90, the arc starts at 3.5° and spans 83.5°. For -90, it starts at
        // -5° and spans -80°.
        canvas.drawArc(arcRectF, sweepAngle < 0 ? -5f : 3.5f, sweepAngle < 0 ? sweepAngle + 10 : sweepAngle - 6.5f, false, arcPaint);
        canvas.restore();
    }

    public CirclePercentBar setValue(int lastValue, int result) {
        sweepAngle = (float) result / 100 * totalSweepAngle;
        // A running animation is cancelled first, so two animators never write sweepAngle at once.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(lastValue, result);
        mValueAnimator = valueAnimator;
        // Each unit of change takes 100 ms, so going from 20 to 50 runs 3000 ms; equal values give
        // a zero duration.
        valueAnimator.setDuration(Math.abs(result - lastValue) * 100);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            // Example: f = 33.33 rounds to 333, giving 0.333 × 180 = 59.94°.
            float f = (float) valueAnimator1.getAnimatedValue();

            // Each frame uses the value as a fraction of totalSweepAngle after rounding to a tenth
            // of a unit. So 50 ends at the 90° set above.
            sweepAngle = Math.round(f * 10) / 1000f * totalSweepAngle;

            LogUtils.i(TAG, "setValueAnimator --- result = " + f);
            LogUtils.i(TAG, "setValueAnimator --- sweepAngle = " + sweepAngle);

            invalidate();
        });
        valueAnimator.start();
        return this;
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        arcPaint.setStrokeWidth(arcWidth);
        // Clearing the cached rectangle makes the next onDraw rebuild it with the new half-width
        // inset.
        arcRectF = null;
    }

    public void setStartAngle(float startAngle) {
        // Like the other plain setters here, this takes effect at the next draw, since none of
        // them invalidates.
        this.startAngle = startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void setTotalSweepAngle(float totalSweepAngle) {
        // Later setValue calls use the new value, but the gradient keeps the stops computed on its
        // first draw.
        this.totalSweepAngle = totalSweepAngle;
    }

    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

}
