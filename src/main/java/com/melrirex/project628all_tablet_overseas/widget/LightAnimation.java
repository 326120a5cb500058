/*
 * Draws a row of identical light-bar bitmaps whose heights rise and fall endlessly. On each layout
 * it builds one repeating ValueAnimator per bar, each cycling through a shuffled set of evenly
 * spaced heights, and every animator frame invalidates the view; onDraw then places each bar at
 * its animator's current height above the bottom edge. Bar count, step count and duration come
 * from XML attributes (defaults 32, 10 and 3000 ms) or setters, and the bar image from
 * setLightType.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LightAnimation extends View {

    private Bitmap bitmap; // 灯光条bitmap
    private int stepNumber = 10;
    private int barNumber = 32;
    private int duration = 3000;
    private List<ValueAnimator> animationList;
    private Resources mResources;
    /**
     * Height taken from the last measure spec, read by onLayout to scale the animated heights.
     */
    private int viewHeight;

    public LightAnimation(Context context) {
        this(context, null);
    }

    public LightAnimation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mResources = context.getResources();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightAnimation, 0, 0);
        try {
            barNumber = typedArray.getInt(0, 32);
            stepNumber = typedArray.getInt(2, 10);
            duration = typedArray.getInt(1, 3000);
        } finally {
            typedArray.recycle();
        }

        // 设置默认灯光类型,灯光条内容
        bitmap = BitmapFactory.decodeResource(mResources, R.mipmap.ic_light_wave);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        generateAnimation(getGraduateFloatList(stepNumber, viewHeight), barNumber);
    }

    /**
     * Returns the heights i * d for i = 1 to step, with the last entry replaced by the first; d
     * comes from integer division, so height 105 and step 10 give d = 10 and the values 10, 20,
     * ..., 90, 10.
     */
    private List<Float> getGraduateFloatList(int step, int height) {
        List<Float> rectList = new ArrayList<>();
        double d = height / step;
        for (int i = 1; i <= step; i++) {
            rectList.add((float) (i * d));
        }
        rectList.set(rectList.size() - 1, rectList.get(0));
        return rectList;
    }

    // 利用动画效果
    private void generateAnimation(List<Float> list, int barNumber) {
        // The previous pass's animators are stopped, so only one set keeps redrawing the view.
        if (animationList != null) {
            for (ValueAnimator animator : animationList) {
                animator.cancel();
            }
        }
        animationList = new ArrayList<>();
        for (int i = 0; i < barNumber; i++) {
            // Shuffling the shared list gives each bar its own order of heights, and copying the
            // first value over the last makes each cycle end where it starts, so the infinite
            // repeat has no jump.
            Collections.shuffle(list);
            list.set(list.size() - 1, list.get(0));
            float[] array = new float[list.size()];
            int j = 0;
            for (Float f : list) array[j++] = (f != null ? f : Float.NaN);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(array);
            valueAnimator.setDuration(duration);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Each frame of any animator redraws the whole view, so all bars are repainted
            // together.
            valueAnimator.addUpdateListener(animation -> invalidate());
            valueAnimator.start();
            animationList.add(valueAnimator);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bars take 80% of the width and the gaps between them 20%; for width 1000 and 32 bars the
        // gap is about 6.45, the bar slot 25 and the pitch about 31.45.
        double d1 = getWidth() * 0.2d / (barNumber - 1);
        double d2 = getWidth() * 0.8d / barNumber;
        double d = d1 + d2;
        if (bitmap != null) {
            // The loop stops at barNumber - 2 and draws the final bar on its last pass, so all
            // barNumber bars appear when there are at least two; each bitmap's top sits its
            // animated height above the bottom edge.
            for (int i = 0; i < barNumber - 1; i++) {
                canvas.drawBitmap(bitmap, (float) (i * d), (float) (getHeight() - (float) animationList.get(i).getAnimatedValue()), null);
                if (i == barNumber - 2) {
                    canvas.drawBitmap(bitmap, (float) ((i + 1) * d), (float) (getHeight() - (float) animationList.get(i + 1).getAnimatedValue()), null);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), viewHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Takes effect only when the next layout rebuilds the animators.
     */
    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    /**
     * Applies only to animators built at the next layout; running ones keep their old duration.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setBarNumber(int barNumber) {
        this.barNumber = barNumber;
        // onDraw reads one animator per bar, so the next layout builds them for the new count.
        requestLayout();
    }

    /**
     * Types 0 to 6 pick a bar bitmap; nothing is invalidated here, so the new image shows on the
     * next frame the running animators trigger.
     */
    public void setLightType(int lightType) {
        int id = 0;
        switch (lightType) {
            case 0:
                id = R.mipmap.ic_light_wave;
                break;
            case 1:
                id = R.mipmap.ic_light_vitality;
                break;
            case 2:
                id = R.mipmap.ic_light_relaxation;
                break;
            case 3:
                id = R.mipmap.ic_light_rainbow;
                break;
            case 4:
                id = R.mipmap.ic_light_hazy;
                break;
            case 5:
                id = R.mipmap.ic_light_breathe;
                break;
            case 6:
                id = R.mipmap.ic_light_wake;
                break;
        }
        bitmap = BitmapFactory.decodeResource(mResources, id);
    }
}
