/*
 * View that draws a countdown ring and a seconds label from one value, remaining, in milliseconds.
 * start() runs a linear ValueAnimator from duration down to 0. On each frame it stores the value
 * in remaining and invalidates, and onDraw turns remaining into the arc sweep and the label.
 * Calling start() again cancels any running animation and restarts from full, and detaching from
 * the window cancels it.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * Circular countdown: start() empties the ring clockwise over cdpb_duration milliseconds while
 * the centre shows the seconds left. Nothing is reported when it ends.
 */
public class CountDownProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int duration;
    private int ringColor;
    /**
     * Milliseconds left, from duration down to 0; it starts equal to duration, so before start()
     * the ring is full and the label shows the whole time.
     */
    private long remaining;
    private ValueAnimator animator;

    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar, defStyleAttr, 0);
        // When the attributes are absent, the defaults are 30000 ms, a 6 dp ring and 24 dp text,
        // with the dp sizes multiplied by density to get pixels.
        duration = a.getInt(R.styleable.CountDownProgressBar_cdpb_duration, 30000);
        ringColor = a.getColor(R.styleable.CountDownProgressBar_cdpb_ringColor, Color.parseColor("#4DD3FF"));
        ringPaint.setStrokeWidth(a.getDimension(R.styleable.CountDownProgressBar_cdpb_ringWidth, 6 * density));
        textPaint.setColor(a.getColor(R.styleable.CountDownProgressBar_cdpb_textColor, Color.WHITE));
        textPaint.setTextSize(a.getDimension(R.styleable.CountDownProgressBar_cdpb_textSize, 24 * density));
        a.recycle();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        remaining = duration;
    }

    public void start() {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(duration, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The animated value is a boxed Float, so it is unboxed to float before the long cast,
            // which truncates; for example, 1234.9 becomes 1234.
            remaining = (long) (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops frame updates and invalidation once the view leaves the window.
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is the centred square of the shorter side, inset by half the stroke so the ring
        // is not cut at the edges; a 300x200 view with a 6 px stroke gives left 53, top 3, right
        // 247 and bottom 197.
        float half = ringPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        ringPaint.setColor(ringColor);
        // A faint full circle at alpha 0x40 draws the track, and alpha is set back to opaque for
        // the progress arc.
        ringPaint.setAlpha(0x40);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setAlpha(0xFF);
        // The sweep starts at -90 degrees, the top, and is proportional to the time left; for
        // example, 15000 of 30000 ms sweeps 180 degrees.
        canvas.drawArc(oval, -90, 360f * remaining / duration, false, ringPaint);
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's middle sits on the view's centre.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Adding 999 rounds up to whole seconds, so 29001 ms shows 30s, 1 ms still shows 1s, and
        // only 0 shows 0s.
        canvas.drawText((remaining + 999) / 1000 + "s", getWidth() / 2f, baseline, textPaint);
    }
}
