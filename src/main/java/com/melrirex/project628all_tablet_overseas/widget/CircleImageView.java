/*
 * onDraw clips the canvas to a circle, lets AppCompatImageView draw the drawable inside it, and
 * restores the canvas. It then strokes the ring after the restore so the clip does not cut it. The
 * constructor sets the ring's width and paint once, and nothing here changes them later.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * ImageView drawn inside the largest centred circle, with an optional ring
 * (civ_border_width, civ_border_color).
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Reused and rebuilt on every draw, so size changes are picked up without a new allocation
     * each frame.
     */
    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        borderWidth = a.getDimension(R.styleable.CircleImageView_civ_border_width, 0);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE));
        // The TypedArray is recycled only after both attributes are read; it must not be used
        // afterwards.
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side; for example, a 200x120 view gives centre (100, 60)
        // and radius 60.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the ring drawn after the restore can
        // reach the edge.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            // The radius shrinks by half the stroke to keep the ring inside the circle; a 60 px
            // radius with a 4 px width strokes at 58.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2, borderPaint);
        }
    }
}
