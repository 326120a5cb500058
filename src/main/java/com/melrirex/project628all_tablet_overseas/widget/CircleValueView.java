/*
 * Draws a gauge: a dashed 270° background track, with a dashed progress arc over it shaded from
 * red through yellow to green. A bitmap sits inside, with name, value and unit text in the middle
 * and a result caption lower down. Callers configure it through chained setters. setValue turns a
 * percentage into the progress sweep and picks the number's color by type. onDraw reads those
 * fields and builds the arc bounds and gradient once, on its first pass. None of the setters
 * invalidates, so changes show at the next redraw.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class CircleValueView extends View {

    private static final String TAG = CircleValueView.class.getSimpleName();

    private static final int COLOR_RED = Color.rgb(238, 111, 68);
    private static final int COLOR_YELLOW = Color.rgb(228, 179, 106);
    private static final int COLOR_GREEN = Color.rgb(99, 212, 155);
    private static final int COLOR_OXYGEN_SATURATION = Color.rgb(115, 217, 76);
    private static final int COLOR_PULSE_RATE =  Color.rgb(115, 217, 76);
    private Paint bgArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint outArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint namePain = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint unitPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint resultPain = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private RectF bgArcRectF;
    private RectF outArcRectF;
    private RectF circleRectF;
    private int[] sweepShaderColor = {COLOR_RED, COLOR_YELLOW, COLOR_GREEN};
    private float startAngle = 135;
    /**
     * A value of 100 maps onto this full sweep, and the background track always draws all of it.
     */
    private static final float TOTAL_SWEEP_ANGLE = 270;
    private float sweepAngle = 0;
    private DashPathEffect dashPathEffect;
    private SweepGradient sweepGradient;
    private Bitmap bitmap;
    private String name = "";
    private int value = 0;
    private String unit = "";
    private String result = "";
    private Context mContext;
    /**
     * The inset onDraw uses to place the result caption; onDraw also declares a local with the
     * same name for the value text.
     */
    private int offset;

    public CircleValueView(Context context) {
        this(context, null);
    }

    public CircleValueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleValueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        Resources resources = mContext.getResources();
        offset = dp2px(15);
        if (null == dashPathEffect) {
            // Dashes of 119 and gaps of 5 pixels, started 1 pixel into the pattern. Both arc
            // paints share this effect and have equal stroke widths, so both arcs share the same
            // bounds and start and their segments line up.
            dashPathEffect = new DashPathEffect(new float[]{119f, 5f}, 1);
        }
        bgArcPaint.setColor(resources.getColor(R.color.color_intelligent_bg));
        bgArcPaint.setStrokeWidth(dp2px(15));
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setPathEffect(dashPathEffect);

        outArcPaint.setStrokeWidth(dp2px(15));
        outArcPaint.setStyle(Paint.Style.STROKE);
        outArcPaint.setPathEffect(dashPathEffect);

        innerArcPaint.setColor(resources.getColor(R.color.color_blue));
        innerArcPaint.setStrokeWidth(dp2px(5));
        innerArcPaint.setStyle(Paint.Style.STROKE);

        namePain.setColor(Color.WHITE);
        namePain.setStrokeWidth(dp2px(1));
        namePain.setTextSize(dp2px(14));

        valuePaint.setStrokeWidth(dp2px(1));
        // No color is set here. setValue sets it for types 1 and 2, and until then the Paint
        // default is used.
        valuePaint.setTextSize(dp2px(24));

        unitPaint.setColor(Color.WHITE);
        unitPaint.setStrokeWidth(dp2px(1));
        unitPaint.setTextSize(dp2px(10));

        resultPain.setColor(Color.WHITE);
        resultPain.setStrokeWidth(dp2px(1));
        resultPain.setTextSize(dp2px(16));

        // Decoded once here, then scaled into circleRectF on every draw.
        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_intelligent_circle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = getWidth() >> 1;
        float centerY = getHeight() >> 1;
        float radius = Math.min(centerX, centerY);

        float bgArcWidth = bgArcPaint.getStrokeWidth();
        float outArcWidth = outArcPaint.getStrokeWidth();
        if (null == bgArcRectF) {
            // Inset by the full stroke width rather than half, so the stroke's outer edge stays
            // half a stroke inside the padding. It is built on the first draw only, so later size
            // changes do not move it.
            bgArcRectF = new RectF(getPaddingLeft() + bgArcWidth, getPaddingTop() + bgArcWidth
                    , getWidth() - getPaddingRight() - bgArcWidth, getHeight() - getPaddingBottom() - bgArcWidth);
        }
        canvas.save();
        // Rotating the canvas makes angle 0 in drawArc land at startAngle. The pivot is (radius,
        // radius), which is the center only for a square view.
        canvas.rotate(startAngle, radius, radius);
        canvas.drawArc(bgArcRectF, 0, TOTAL_SWEEP_ANGLE, false, bgArcPaint);
        canvas.rotate(-startAngle, radius, radius);
        canvas.restore();

        if (null == outArcRectF) {
            outArcRectF = new RectF(getPaddingLeft() + outArcWidth, getPaddingTop() + outArcWidth
                    , getWidth() - getPaddingRight() - outArcWidth, getHeight() - getPaddingBottom() - outArcWidth);
        }

        if (null == sweepGradient) {
            // With three colors, f = 270 / 3 / 360 = 0.25, giving stops at 0.125, 0.375 and 0.625
            // of a turn. Because the shader turns with the rotated canvas, red peaks 45°, yellow
            // 135° and green 225° along the arc.
            float f = TOTAL_SWEEP_ANGLE / sweepShaderColor.length / 360;
            sweepGradient = new SweepGradient(radius, radius, sweepShaderColor, new float[]{
                    f / 2, 3 * f / 2, 5 * f / 2
            });
        }
        outArcPaint.setShader(sweepGradient);
        canvas.save();
        canvas.rotate(startAngle, radius, radius);
        // Only sweepAngle degrees of the track are covered, so a value of 50 colors 135° of it.
        canvas.drawArc(outArcRectF, 0, sweepAngle, false, outArcPaint);
        canvas.rotate(-startAngle, radius, radius);
        canvas.restore();

        if (null == circleRectF) {
            // Same bounds as the progress arc, so the bitmap is scaled into the area that arc's
            // stroke surrounds.
            circleRectF = new RectF(getPaddingLeft() + outArcWidth, getPaddingTop() + outArcWidth
                    , getWidth() - getPaddingRight() - outArcWidth, getHeight() - getPaddingBottom() - outArcWidth);
        }
        canvas.drawBitmap(bitmap, null, circleRectF, null);

        Paint.FontMetrics fontMetrics = namePain.getFontMetrics();
        // Subtracting the average of descent and ascent centers the glyphs vertically on centerY,
        // and the name is then lifted by dp2px(13).
        canvas.drawText(name, centerX - namePain.measureText(name) / 2
                , centerY - (fontMetrics.descent + fontMetrics.ascent) / 2 - dp2px(13), namePain);

        fontMetrics = valuePaint.getFontMetrics();
        Resources resources = mContext.getResources();
        //根据单位调整数值的水平偏移
        int offset = 0;
        // This local shadows the offset field. The number moves left by dp2px(4) for the
        // percentage unit and by dp2px(10) for the pulse-rate unit, and stays put for any other
        // unit.
        if (unit.equals(resources.getString(R.string.unit_percentage))) {
            offset = dp2px(4);
        } else if (unit.equals(resources.getString(R.string.unit_pulse_rate))) {
            offset = dp2px(10);
        }
        String valueText = String.valueOf(value);
        LogUtils.i(TAG, "onDraw --- valueText = " + valueText);
        // A value of 0 is not drawn at all, so only the unit text shows.
        if(!"0".equals(valueText)){
            canvas.drawText(valueText, centerX - valuePaint.measureText(valueText) / 2 - offset
                    , centerY - (fontMetrics.descent + fontMetrics.ascent) / 2 + dp2px(10), valuePaint);
        }

        fontMetrics = unitPaint.getFontMetrics();
        // The unit starts out centered, then shifts right by half the value text's width plus
        // dp2px(2). That width is measured even when a 0 value is hidden.
        canvas.drawText(unit, centerX - unitPaint.measureText(unit) / 2 + valuePaint.measureText(valueText) / 2 + dp2px(2)
                , centerY - (fontMetrics.descent + fontMetrics.ascent) / 2 + dp2px(15), unitPaint);

        // f is the radius minus the background stroke and the inset, and the caption baseline is
        // outArcWidth + offset + 2f + dp2px(20). With a radius of 150 and both widths and the
        // offset at 30, f = 90 and the baseline is 240 + dp2px(20).
        float f = radius - bgArcWidth - this.offset;
        canvas.drawText(result, centerX - resultPain.measureText(this.result) / 2
                , outArcWidth + this.offset + 2 * f + dp2px(20), resultPain);
    }

    public CircleValueView setStartAngle(float startAngle) {
        // Read at the next draw. The gradient's color positions follow this rotation, because the
        // shader is applied on the rotated canvas.
        this.startAngle = startAngle;
        return this;
    }

    public CircleValueView setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        return this;
    }

    public CircleValueView setName(String name) {
        this.name = name;
        return this;
    }

    public CircleValueView setValue(int value,int type) {
        // Values below zero are not clamped, so they give a negative sweep drawn the other way.
        this.value = value;
        // The value is a percentage of the 270° arc: 50 gives 135°, and values above 100 fill
        // the whole arc.
        sweepAngle = Math.min((float) value / 100 * TOTAL_SWEEP_ANGLE, TOTAL_SWEEP_ANGLE);
        // Types other than 1 and 2 leave the number's color as it was.
        switch (type){
            //血氧
            case 0x01:
                valuePaint.setColor(COLOR_OXYGEN_SATURATION);
                break;
            //脉率
            case 0x02:
                valuePaint.setColor(COLOR_PULSE_RATE);
                break;
        }

        return this;
    }

    public CircleValueView setUnit(String unit) {
        // onDraw compares this by string equality with the unit resources, so only an exact match
        // changes the number's offset.
        this.unit = unit;
        return this;
    }

    public CircleValueView setResult(String result) {
        this.result = result;
        return this;
    }

    private int dp2px(int dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

}
