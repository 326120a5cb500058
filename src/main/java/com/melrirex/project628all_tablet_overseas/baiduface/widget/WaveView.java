/*
 * Draws two filled sine waves across the middle of the view, clipped to a circle or square and
 * optionally outlined. Setters store colours, shape, border and shift, then call invalidate.
 * onDraw builds the clip shape, paints the behind wave and then the front wave, and strokes the
 * border once the clip is undone. Nothing is drawn until setShowWave(true).
 */
package com.melrirex.project628all_tablet_overseas.baiduface.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸采集时的水波进度效果：两层正弦波，裁成圆形或方形，可带边框
 */
public class WaveView extends View {
    public enum ShapeType {CIRCLE, SQUARE}

    /**
     * The wave's centre line sits at half the height and its amplitude is 5% of the height, so
     * crests and troughs stay between 0.45h and 0.55h.
     */
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final float AMPLITUDE_RATIO = 0.05f;
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    private int behindWaveColor = 0x28FFFFFF;
    private int frontWaveColor = 0x3CFFFFFF;
    private float waveShiftRatio;
    private boolean showWave;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    /** 波形水平位移（0~1 为一个波长），由 WaveHelper 的动画驱动 */
    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Skips drawing when hidden or before layout, which also keeps x / w in drawWave from
        // dividing by zero.
        if (!showWave || w == 0 || h == 0) return;
        float border = borderPaint.getStrokeWidth();
        path.reset();
        if (shapeType == ShapeType.CIRCLE) {
            // Both shapes are inset by the border width, so the stroke later drawn on the same
            // path stays inside the view.
            path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - border, Path.Direction.CW);
        } else {
            path.addRect(border, border, w - border, h - border, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(path);
        // The behind wave is a quarter wavelength ahead, so the peaks of the two layers don't line
        // up.
        drawWave(canvas, w, h, behindWaveColor, waveShiftRatio + 0.25f);
        drawWave(canvas, w, h, frontWaveColor, waveShiftRatio);
        canvas.restore();
        // Drawn after restore, so the clip does not cut the border.
        if (border > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, int color, float shift) {
        Path wave = new Path();
        wave.moveTo(0, h);
        for (int x = 0; x <= w; x += 2) {
            // One full sine period spans the width: with shift 0, x = w/4 gives angle π/2 and sin
            // 1, so y = 0.55h, below the centre because y grows downward.
            double angle = 2 * Math.PI * ((double) x / w + shift);
            wave.lineTo(x, (float) (h * WATER_LEVEL_RATIO + h * AMPLITUDE_RATIO * Math.sin(angle)));
        }
        // Ending at the bottom-right corner and closing back to the bottom-left start fills
        // everything below the curve, even when the 2-px steps miss x = w on an odd width.
        wave.lineTo(w, h);
        wave.close();
        wavePaint.setColor(color);
        canvas.drawPath(wave, wavePaint);
    }
}
