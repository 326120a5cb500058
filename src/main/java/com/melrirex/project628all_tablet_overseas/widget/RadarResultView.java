/*
 * Draws a radar chart centred in the view. It has four rings at 25, 50, 75 and 100 dp, horizontal,
 * vertical and diagonal axes, fixed labels from string resources, and a polygon built from the
 * values passed to setData. Each value is scaled against a maximum of 4, so a value of 4 reaches
 * the outer ring. The two background bitmaps are decoded in initView and drawn only after
 * setNeedBg(true). They are recycled on detach and decoded again on the next attach. setData and
 * setNeedBg only store state and do not request a redraw.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能雷达效果图（绘制数据显示在圆中）
 */
public class RadarResultView extends View {
    private Context mContext;
    private Resources mResources;
    private static final int COLOR_BLUE = Color.parseColor("#7CCFF0");
    private static final int COLOR_BLUE_TEXT = Color.parseColor("#C07CCFF0");
    private static final int COLOR_WHITE = Color.parseColor("#FFFFFF");
    /**
     * Top of the value scale: 4 lands on the outer ring (r4) and 2 on the r2 ring.
     */
    private static final float MAX_VALUE = 4;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint degreePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values in drawing order. setData appends to this list and nothing in the class clears it, so
     * repeated calls extend the chart.
     */
    private List<Double> data = new ArrayList<>();

    /**
     * Set only through setNeedBg. When it is false, onDraw skips both bitmaps.
     */
    private boolean isNeedBg;
    private Bitmap bitmap1 = null;
    /**
     * Destination rectangles are built on the first background draw from the padding and size at
     * that moment, then reused on later draws.
     */
    private RectF rectF1;
    private Bitmap bitmap2 = null;
    private RectF rectF2;

    public RadarResultView(Context context) {
        this(context, null);
    }

    public RadarResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Runs from the constructor and again from onAttachedToWindow. The null checks decode a bitmap
     * only when it is missing, which is the case after onDetachedFromWindow has recycled and
     * cleared it.
     */
    private void initView() {
        mResources = mContext.getResources();
        if (bitmap1 == null) {
            BitmapFactory.Options setOptions = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height in 16-bit RGB_565 to save memory. The
            // image is stretched to the padded bounds when drawn anyway.
            setOptions.inSampleSize = 4;
            setOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            setOptions.inPurgeable = true;
            setOptions.inInputShareable = true;
            bitmap1 = BitmapFactory.decodeResource(mResources, R.mipmap.ic_intelligent_radar_bg1, setOptions);
        }
        if (bitmap2 == null) {
            BitmapFactory.Options setOptions = new BitmapFactory.Options();
            setOptions.inSampleSize = 4;
            setOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            setOptions.inPurgeable = true;
            setOptions.inInputShareable = true;
            bitmap2 = BitmapFactory.decodeResource(mResources, R.mipmap.ic_intelligent_radar_bg2, setOptions);
        }

        linePaint.setColor(COLOR_BLUE);
        linePaint.setStrokeWidth(dp2px(1));
        linePaint.setStyle(Paint.Style.STROKE);

        valuePaint.setStrokeWidth(dp2px(1));
        valuePaint.setStyle(Paint.Style.FILL);

        degreePaint.setColor(COLOR_BLUE_TEXT);
        degreePaint.setStrokeWidth(dp2px(2));
        degreePaint.setTextSize(dp2px(12));

        textPaint.setColor(COLOR_WHITE);
        textPaint.setStrokeWidth(dp2px(1));
        textPaint.setTextSize(dp2px(14));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre of the view. Every ring, axis, label and data point is placed relative to this
        // point, and padding is ignored.
        int cx = getWidth() >> 1;
        int cy = getHeight() >> 1;
        int r1 = dp2px(25);
        int r2 = dp2px(50);
        int r3 = dp2px(75);
        int r4 = dp2px(100);
        int count = data.size();
        // Angle between neighbouring data points. With eight values this is 2π/8, i.e. 45 degrees.
        // With an empty list the point loop below does not run.
        float angle = (float) (Math.PI * 2 / count);

        if (isNeedBg) {
            if (rectF1 == null) {
                rectF1 = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            }
            // Both bitmaps fill the same padded rectangle, with bitmap2 painted over bitmap1.
            canvas.drawBitmap(bitmap1, null, rectF1, null);

            if (rectF2 == null) {
                rectF2 = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            }
            canvas.drawBitmap(bitmap2, null, rectF2, null);
        }

        // 绘制圆形
        canvas.drawCircle(cx, cy, r1, linePaint);
        canvas.drawCircle(cx, cy, r2, linePaint);
        canvas.drawCircle(cx, cy, r3, linePaint);
        canvas.drawCircle(cx, cy, r4, linePaint);

        // 绘制水平线
        int textCx = cx - r4;
        int textWidth = cx + r4;
        canvas.drawLine(cx - r4, cy, textWidth, cy, linePaint);

        // 绘制垂直线
        int textCy = cy - r4;
        int textHeight = cy + r4;
        canvas.drawLine(cx, cy - r4, cx, cy + r4, linePaint);
        // 0.7 × r4 puts the diagonal ends just inside the outer ring, since a 45-degree point on
        // that ring sits about 0.707 × r4 along each axis.
        int offset = (int) (r4 * 0.7);

        // 绘制斜线1
        int startX = cx - offset;
        int startY = cy - offset;
        int endX = cx + offset;
        int endY = cy + offset;
        canvas.drawLine(startX, startY, endX, endY, linePaint);

        // 绘制斜线2
        canvas.drawLine(startX, endY, endX, startY, linePaint);

        int paddingLeft = dp2px(5);
        int paddingBottom = dp2px(5);
        //绘制轻，中，重强度文字
        String degreeMild = mResources.getString(R.string.degree_mild);
        // Intensity labels sit 5 dp right of the vertical axis and 5 dp below the top of the 25,
        // 50 and 75 dp rings.
        canvas.drawText(degreeMild, cx + paddingLeft, cy - r1 + paddingBottom, degreePaint);

        String degreeModerate = mResources.getString(R.string.degree_moderate);
        canvas.drawText(degreeModerate, cx + paddingLeft, cy - r2 + paddingBottom, degreePaint);

        String degreeSevere = mResources.getString(R.string.degree_severe);
        canvas.drawText(degreeSevere, cx + paddingLeft, cy - r3 + paddingBottom, degreePaint);

        String rightShoulderText = mResources.getString(R.string.data_shoulder);
        // Axis labels are placed by fixed dp offsets around the axis ends: left, right, top and
        // bottom, then the top-left, bottom-right, bottom-left and top-right diagonal ends.
        canvas.drawText(rightShoulderText, textCx - dp2px(30), cy + dp2px(5), textPaint);

        String shiatsuText = mResources.getString(R.string.shiatsu);
        canvas.drawText(shiatsuText, textWidth + dp2px(5), cy + dp2px(5), textPaint);

        String relieveText = mResources.getString(R.string.relieve);
        canvas.drawText(relieveText, cx - dp2px(10), textCy - dp2px(7), textPaint);

        String waistArmText = mResources.getString(R.string.part_waist_arm);
        canvas.drawText(waistArmText, cx - dp2px(15), textHeight + dp2px(15), textPaint);

        String rightNeckText = mResources.getString(R.string.data_neck);
        canvas.drawText(rightNeckText, startX - dp2px(20), startY - dp2px(10), textPaint);

        String strengthText = mResources.getString(R.string.strength);
        canvas.drawText(strengthText, endX - dp2px(3), endY + dp2px(17), textPaint);

        String rightBackText = mResources.getString(R.string.data_back);
        canvas.drawText(rightBackText, startX - dp2px(20), endY + dp2px(17), textPaint);

        String hammerTapText = mResources.getString(R.string.hammer_tap);
        canvas.drawText(hammerTapText, endX, startY - dp2px(8), textPaint);

        //绘制数据点，值为0的点跳过
        valuePaint.setAlpha(255);
        valuePaint.setColor(COLOR_WHITE);
        Path path = new Path();
        boolean isPathStarted = false;
        for (int i = 0; i < count; i++) {
            double value = data.get(i);
            // Radius grows linearly with the value. With r4 = 100 dp, a value of 3 gives 75 dp and
            // lands on the r3 ring.
            double r = r4 * value / MAX_VALUE;
            // Angle 0 points right, and because screen y grows downward, increasing i moves
            // clockwise. With eight values, index 0 is on the right axis, 2 at the bottom, 4 on
            // the left and 6 at the top.
            float x = (float) (cx + r * Math.cos(angle * i));
            float y = (float) (cy + r * Math.sin(angle * i));

            // Zero values get no dot and are left out of the outline, so the polygon joins the
            // nearest non-zero neighbours. The first non-zero point starts the path.
            if (value != 0) {
                if (!isPathStarted) {
                    path.moveTo(x, y);
                    isPathStarted = true;
                } else {
                    path.lineTo(x, y);
                }
                //画点
                canvas.drawCircle(x, y, 5f, valuePaint);
            }
        }

        //连线
        path.close();
        valuePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, valuePaint);

        //内容区域
        valuePaint.setColor(COLOR_BLUE);
        valuePaint.setAlpha(128);
        valuePaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, valuePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycles and nulls each bitmap so the re-attach path through initView decodes fresh
        // copies. The isRecycled check avoids recycling a bitmap twice.
        if ((bitmap1 != null) && (!bitmap1.isRecycled())) {
            bitmap1.recycle();
            bitmap1 = null;
        }
        if ((bitmap2 != null) && (!bitmap2.isRecycled())) {
            bitmap2.recycle();
            bitmap2 = null;
        }
        System.gc();
        super.onDetachedFromWindow();
    }

    public void setNeedBg(boolean needBg) {
        isNeedBg = needBg;
    }

    /**
     * Converts each int to double and appends it to the list. Null input leaves the data
     * unchanged. Returns this for chaining.
     */
    public RadarResultView setData(int[] items) {
        if(items != null){
            for (int i : items) {
                data.add((double) i);
            }
        }
        return this;
    }

    /**
     * Converts dp to pixels through DensityUtil with the view's context. Every chart size and
     * offset passes through here.
     */
    private int dp2px(int dpValue) {
        return DensityUtil.dip2px(mContext, dpValue);
    }
}
