/*
 * The bar stores both thumbs as fractions from 0 to 1 of the track width. onTouchEvent turns the
 * finger's x into such a fraction, moves the thumb picked at ACTION_DOWN, snaps both thumbs on
 * release and reports them scaled by lastIndex. onDraw reads the same two fractions to place the
 * thumbs, the highlighted span between them and their labels. onMeasure leaves a row for text
 * above the thumbs.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * Two-thumb range bar over a list of labels. The thumbs report positions as (fractional) label
 * indices from 0 to labels.length - 1 while dragged; on release they settle on whole indices and
 * report once more. setLabels puts the thumbs back at both ends without reporting. Each thumb
 * shows its label above it.
 */
public class DoubleSlideSeekBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int trackColor, rangeColor, labelColor;
    private float thumbRadius;
    private String[] labels = new String[0];
    /** Thumb positions as fractions of the track, low <= high. */
    private float low = 0, high = 1;
    /**
     * Which thumb the current gesture moves; it is chosen once at ACTION_DOWN and kept through the
     * moves and the release.
     */
    private boolean draggingHigh;
    private onRangeListener listener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density turns the dp defaults into pixels: a 10 dp thumb radius and 12 dp text.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar, defStyleAttr, 0);
        trackColor = a.getColor(R.styleable.DoubleSlideSeekBar_dssb_trackColor, Color.LTGRAY);
        rangeColor = a.getColor(R.styleable.DoubleSlideSeekBar_dssb_rangeColor, Color.parseColor("#4DD3FF"));
        thumbRadius = a.getDimension(R.styleable.DoubleSlideSeekBar_dssb_thumbRadius, 10 * density);
        paint.setTextSize(a.getDimension(R.styleable.DoubleSlideSeekBar_dssb_textSize, 12 * density));
        labelColor = a.getColor(R.styleable.DoubleSlideSeekBar_dssb_textColor, Color.GRAY);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // The track lines are a third of the thumb radius thick, so a 30 px radius gives 10 px
        // lines; the round cap rounds their ends.
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.listener = listener;
    }

    /**
     * The array is stored as given and must not be null, because lastIndex, onTouchEvent and
     * onDraw all read its length.
     */
    public void setLabels(String[] labels) {
        this.labels = labels;
        low = 0;
        high = 1;
        invalidate();
    }

    /**
     * This is never below 0, so an empty or one-label list gives 0: both thumbs then report 0 and
     * release does no snapping.
     */
    private int lastIndex() {
        return Math.max(0, labels.length - 1);
    }

    /**
     * The track starts one thumb radius inside the padding, and trackWidth stops one radius short
     * on the right, so a thumb at either end is not clipped.
     */
    private float trackLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackWidth() {
        return getWidth() - getPaddingRight() - thumbRadius - trackLeft();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: trackLeft 20, trackWidth 200, finger at x 120 gives (120 - 20) / 200 = 0.5. A
        // width of zero or less, as before layout, gives 0 so nothing is divided by zero.
        float f = trackWidth() <= 0 ? 0 : Math.max(0, Math.min(1, (event.getX() - trackLeft()) / trackWidth()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The nearer thumb wins. When the thumbs overlap, high moves only if the finger is
                // to their right, so they can part in either direction: with low = high = 0.5, f
                // 0.7 picks high and f 0.3 picks low.
                draggingHigh = Math.abs(f - high) < Math.abs(f - low) || (high == low && f > high);
                // falls through: the touched thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                // The moved thumb is clamped against the other, which keeps low <= high.
                if (draggingHigh) high = Math.max(low, f);
                else low = Math.min(high, f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release each fraction is rounded to the nearest label index and mapped back.
                // With 5 labels, last is 4, so low 0.3 becomes round(1.2) = 1, which is 0.25.
                int last = lastIndex();
                if (last > 0) {
                    low = Math.round(low * last) / (float) last;
                    high = Math.round(high * last) / (float) last;
                }
                break;
        }
        invalidate();
        // The listener hears every event, including the down and each move, so its values are
        // fractional while dragging. It is never called while there are no labels.
        if (listener != null && labels.length > 0) {
            listener.onRange(low * lastIndex(), high * lastIndex());
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 font spacings for the label row, plus one thumb diameter, plus padding.
        // Width is whatever the parent offers.
        int height = (int) (paint.getFontSpacing() * 1.5f + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track's centre line sits one thumb radius above the bottom padding, so the thumbs
        // rest on the content's bottom edge.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        float left = trackLeft(), width = trackWidth();
        float xLow = left + low * width, xHigh = left + high * width;
        paint.setColor(trackColor);
        canvas.drawLine(left, cy, left + width, cy, paint);
        paint.setColor(rangeColor);
        canvas.drawLine(xLow, cy, xHigh, cy, paint);
        canvas.drawCircle(xLow, cy, thumbRadius, paint);
        canvas.drawCircle(xHigh, cy, thumbRadius, paint);
        if (labels.length == 0) return;
        paint.setColor(labelColor);
        // The label baseline sits half a radius above the top of the thumb, raised by the descent
        // so descenders clear it.
        float textY = cy - thumbRadius - paint.descent() - thumbRadius / 2;
        drawLabel(canvas, labels[Math.round(low * lastIndex())], xLow, textY);
        // When both thumbs round to the same index only one label is drawn, so the two texts never
        // overlap.
        if (Math.round(high * lastIndex()) != Math.round(low * lastIndex())) {
            drawLabel(canvas, labels[Math.round(high * lastIndex())], xHigh, textY);
        }
    }

    private void drawLabel(Canvas canvas, String text, float x, float y) {
        if (text == null) return;
        float half = paint.measureText(text) / 2;
        // The centre x is clamped to at least half the text width from each edge, so a centred
        // label near either end stays whole.
        canvas.drawText(text, Math.max(half, Math.min(getWidth() - half, x)), y, paint);
    }

    public interface onRangeListener {
        void onRange(float min, float max);
    }
}
