/*
 * The single checked flag drives everything. A tap on this clickable view reaches performClick,
 * which flips the flag through setChecked; that redraws and notifies. onDraw reads the flag for
 * the track colour and the side the knob sits on.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * On/off switch: a rounded track (sb_checked_color when on, sb_uncheck_color when off) with a
 * white knob. A tap toggles it; setChecked notifies the listener only when the state changes.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int checkedColor;
    private int uncheckColor;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton, defStyleAttr, 0);
        checkedColor = a.getColor(R.styleable.SwitchButton_sb_checked_color, Color.parseColor("#4DD3FF"));
        uncheckColor = a.getColor(R.styleable.SwitchButton_sb_uncheck_color, Color.parseColor("#9B9B9B"));
        // The initial state from XML is written straight to the field, so no listener is called
        // for it.
        checked = a.getBoolean(R.styleable.SwitchButton_sb_checked, false);
        a.recycle();
        // Without this, the default View touch handling ignores taps and performClick is never
        // reached.
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        // The state flips before super runs, so an OnClickListener already sees the new state.
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 48 x 28 dp default applies only where the parent does not fix the size.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the state it already has does nothing: no redraw and no callback.
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With r at half the height the track ends are semicircles. The knob, of radius 0.8 r, is
        // centred r from whichever end, so it stays inside the track: a 28 px height gives r 14
        // and a knob radius of 11.2.
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(checked ? checkedColor : uncheckColor);
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - r : r, r, r * 0.8f, paint);
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }
}
