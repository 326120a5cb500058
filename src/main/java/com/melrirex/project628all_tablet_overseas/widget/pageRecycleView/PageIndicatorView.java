/*
 * Draws a horizontally centred row of equal circles, one per page, filling the selected one with
 * selectedColor and the rest with normalColor. The constructor reads both colours and both sizes
 * from XML attributes, with defaults scaled by screen density. initIndicator sets the count and
 * resets the selection to 0, and setSelectedPage moves the highlight; both invalidate so that
 * onDraw repaints. The height is measured as one dot plus vertical padding, while the width
 * follows the parent's measure spec.
 */
package com.melrirex.project628all_tablet_overseas.widget.pageRecycleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * A centred row of dots, one per page, the selected page in piv_selectedColor. initIndicator
 * sets the page count and selects page 0; a single page (or none) shows no dots.
 */
public class PageIndicatorView extends View {

    /**
     * Shared by every circle drawn; only its colour changes from dot to dot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedColor, normalColor;
    private float dotSize, dotSpacing;
    private int pageCount;
    /**
     * Not range-checked: an index outside 0..pageCount-1 leaves every dot in normalColor.
     */
    private int selectedPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the 8dp defaults into pixels; with density 2, dots and gaps default to 16px
        // each.
        float density = getResources().getDisplayMetrics().density;
        // The TypedArray holds the attributes from the layout and the default style, and it is
        // recycled once all four values are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PageIndicatorView, defStyleAttr, 0);
        selectedColor = a.getColor(R.styleable.PageIndicatorView_piv_selectedColor, Color.parseColor("#4DD3FF"));
        normalColor = a.getColor(R.styleable.PageIndicatorView_piv_normalColor, Color.LTGRAY);
        dotSize = a.getDimension(R.styleable.PageIndicatorView_piv_dotSize, 8 * density);
        dotSpacing = a.getDimension(R.styleable.PageIndicatorView_piv_dotSpacing, 8 * density);
        a.recycle();
    }

    public void initIndicator(int pageCount) {
        this.pageCount = pageCount;
        selectedPage = 0;
        invalidate();
    }

    public void setSelectedPage(int selectedPage) {
        this.selectedPage = selectedPage;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the parent's width for both AT_MOST and EXACTLY. resolveSize asks
        // for the dot height plus top and bottom padding; for example, a 16px dot with 4px padding
        // on each side gives 24. An AT_MOST spec caps that value and an EXACTLY spec replaces it.
        // dotSize is truncated to an int here.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dotSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 1) return;
        // step is the distance between the centres of neighbouring dots.
        float radius = dotSize / 2, step = dotSize + dotSpacing;
        // The row is pageCount*step - dotSpacing wide, with no gap after the last dot, and x
        // starts at the row's left edge plus one radius. For example, width 200, 3 pages, dotSize
        // 16 and spacing 16 give step 32 and a row 80 wide, so the centres fall at 68, 100 and
        // 132. Horizontal padding is not taken into account.
        float x = (getWidth() - (pageCount * step - dotSpacing)) / 2 + radius, y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++, x += step) {
            paint.setColor(i == selectedPage ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
