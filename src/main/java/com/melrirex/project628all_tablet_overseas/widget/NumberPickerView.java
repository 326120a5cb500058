/*
 * value holds the committed choice and position holds the fractional value drawn on the centre
 * line. Touches move position, and release passes a rounded target to settle, whose animator
 * writes value and calls the listener only when it ends without being cancelled. onDraw draws each
 * value within showCount / 2 + 1 rows of position, growing and recolouring the text as it nears
 * the centre, then draws the hint and two dividers around the centre row. setValue and the range
 * setters cancel any running settle and snap position to the clamped value.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * Vertical wheel picker. Values run from minValue to maxValue; value v shows
 * displayedValues[v - minValue] (or the number itself when there is no such entry). Dragging or
 * flinging moves the wheel, it settles on the nearest value, and only then is the listener told
 * (as the clamping in refreshByNewDisplayedValues does); setValue is silent. The hint (e.g. a unit)
 * is drawn to the right of the selected value.
 */
public class NumberPickerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Number of rows the height is split into; itemHeight is getHeight() / showCount, with 3 rows
     * by default.
     */
    private int showCount;
    private int colorNormal, colorSelected, dividerColor;
    private float sizeNormal, sizeSelected;
    private String[] displayedValues;
    private String hintText;
    private int minValue, maxValue, value;
    /** Fractional value under the centre line while dragging or settling. */
    private float position;
    /**
     * Finger y and wheel position at ACTION_DOWN. Each move is measured from these, so position
     * follows the finger without adding up rounding.
     */
    private float downY, downPosition;
    /**
     * Obtained on the first event of a gesture, then recycled and set to null on up or cancel, so
     * each gesture starts with a fresh tracker.
     */
    private VelocityTracker velocityTracker;
    /**
     * Kept so that setValue and a new touch can cancel a settle still running.
     */
    private ValueAnimator settleAnimator;
    private OnValueChangeListener listener;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerView, defStyleAttr, 0);
        showCount = a.getInt(R.styleable.NumberPickerView_npv_showCount, 3);
        colorNormal = a.getColor(R.styleable.NumberPickerView_npv_textColorNormal, Color.GRAY);
        colorSelected = a.getColor(R.styleable.NumberPickerView_npv_textColorSelected, Color.BLACK);
        sizeNormal = a.getDimension(R.styleable.NumberPickerView_npv_textSizeNormal, 16 * density);
        sizeSelected = a.getDimension(R.styleable.NumberPickerView_npv_textSizeSelected, 20 * density);
        dividerColor = a.getColor(R.styleable.NumberPickerView_npv_dividerColor, Color.LTGRAY);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
        invalidate();
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /**
     * Counts the entries only; minValue and maxValue are not consulted.
     */
    public int getRawContentSize() {
        return displayedValues == null ? 0 : displayedValues.length;
    }

    /**
     * Replaces the entries and sets the range to 0..length-1, keeping the value where it still fits.
     */
    public void refreshByNewDisplayedValues(String[] newDisplayedValues) {
        displayedValues = newDisplayedValues;
        minValue = 0;
        maxValue = newDisplayedValues.length - 1;
        // setValue clamps the old value into the new range, and only a change from clamping
        // reaches the listener. Example: value 7 and 5 new entries give range 0..4, so value
        // becomes 4 and the listener gets (7, 4).
        int old = value;
        setValue(value);
        if (old != value && listener != null) {
            listener.onValueChange(this, old, value);
        }
    }

    public void setMinValue(int minValue) {
        // Changing a bound re-clamps the current value through setValue, without notifying the
        // listener.
        this.minValue = minValue;
        setValue(value);
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setValue(int value) {
        // Cancelling first stops a running settle from ending later and overwriting the value set
        // here.
        if (settleAnimator != null) settleAnimator.cancel();
        // Clamps to maxValue first and then to minValue, so if minValue exceeds maxValue the
        // result is minValue.
        this.value = Math.max(minValue, Math.min(maxValue, value));
        position = this.value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * Falls back to the number itself when there are no entries or the index is outside them.
     * Example: minValue 10 and entries {"a", "b"} give "b" for 11 and "12" for 12.
     */
    private String textOf(int v) {
        int index = v - minValue;
        return displayedValues != null && index >= 0 && index < displayedValues.length
                ? displayedValues[index] : String.valueOf(v);
    }

    private float itemHeight() {
        return (float) getHeight() / showCount;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a settle stops the wheel where it is; the cancelled animator
                // commits nothing, and the drag continues from that position.
                if (settleAnimator != null) settleAnimator.cancel();
                getParent().requestDisallowInterceptTouchEvent(true);
                downY = event.getY();
                downPosition = position;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down lowers position, so smaller values slide into the centre. Example:
                // itemHeight 50 and a finger 75 px below downY take position 4.0 to 2.5. The
                // result is clamped so the wheel never runs past either end.
                position = Math.max(minValue, Math.min(maxValue, downPosition - (event.getY() - downY) / itemHeight()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                // Keeps going for about a third of a second of the fling, then rounds to a value.
                float target = position - velocityTracker.getYVelocity() * 0.3f / itemHeight();
                velocityTracker.recycle();
                velocityTracker = null;
                // Example: position 3.2, velocity -500 px/s and itemHeight 50 give 3.2 + 500 * 0.3
                // / 50 = 6.2, which rounds to 6 and is then clamped into range.
                settle(Math.max(minValue, Math.min(maxValue, Math.round(target))));
                break;
        }
        return true;
    }

    private void settle(final int newValue) {
        // Animates position from wherever it is to newValue over 300 ms, slowing toward the end.
        settleAnimator = ValueAnimator.ofFloat(position, newValue);
        settleAnimator.setDuration(300);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            position = (float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag is what
            // keeps a cancelled settle from committing its value.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                int old = value;
                value = newValue;
                position = newValue;
                invalidate();
                // Settling back onto the same value redraws but does not notify.
                if (old != newValue && listener != null) {
                    listener.onValueChange(NumberPickerView.this, old, newValue);
                }
            }
        });
        settleAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults are five selected text sizes wide and two per row high: 20 px text and 3 rows
        // ask for 100 x 120.
        setMeasuredDimension(resolveSize((int) (sizeSelected * 5), widthMeasureSpec),
                resolveSize((int) (sizeSelected * 2 * showCount), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight(), centerY = getHeight() / 2f, centerX = getWidth() / 2f;
        // Rows drawn on each side of the centre; one more than half the visible count, so text
        // entering at the edges is drawn. showCount 3 gives 2.
        int half = showCount / 2 + 1;
        for (int v = (int) Math.floor(position) - half; v <= (int) Math.ceil(position) + half; v++) {
            if (v < minValue || v > maxValue) continue;
            float distance = Math.abs(v - position);
            if (distance > half) continue;
            // near is 1 on the centre line and 0 one row or more away, so the size blends between
            // the two sizes. Example: sizes 16 and 20 at distance 0.25 give 19.
            float near = Math.max(0, 1 - distance);
            paint.setTextSize(sizeNormal + (sizeSelected - sizeNormal) * near);
            // The colour flips when a value is less than half a row from the centre.
            paint.setColor(distance < 0.5f ? colorSelected : colorNormal);
            // drawText takes a baseline, so subtracting half of descent + ascent centres the
            // glyphs on the row's middle.
            float y = centerY + (v - position) * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(v), centerX, y, paint);
        }
        if (hintText != null && maxValue >= minValue) {
            paint.setColor(colorSelected);
            paint.setTextSize(sizeSelected);
            // The centred value is measured at the selected size so the hint starts just past its
            // right edge, with a gap of a quarter of the normal size.
            float textHalf = paint.measureText(textOf(Math.round(position))) / 2;
            paint.setTextSize(sizeNormal);
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(hintText, centerX + textHalf + sizeNormal / 4, centerY - (paint.descent() + paint.ascent()) / 2, paint);
            // Alignment goes back to CENTER because the value texts are drawn assuming it on the
            // next pass.
            paint.setTextAlign(Paint.Align.CENTER);
        }
        paint.setColor(dividerColor);
        // The two dividers lie half an item above and below the centre, framing the selected row.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }
}
