// Stand-in for com.baidu.aip.face.PreviewView of the on-device face SDK, written from its callers: shows the latest camera frame.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last frame given to setFrame, scaled to the view's width or height and centred; draws
 * nothing before then.
 */
public class PreviewView extends View {
    public enum ScaleType {
        FIT_WIDTH, FIT_HEIGHT
    }

    private ScaleType scaleType = ScaleType.FIT_WIDTH;
    private Bitmap frame;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        invalidate();
    }

    void setFrame(Bitmap frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frame == null) {
            return;
        }
        float scale = scaleType == ScaleType.FIT_WIDTH
                ? getWidth() / (float) frame.getWidth() : getHeight() / (float) frame.getHeight();
        canvas.save();
        canvas.translate((getWidth() - frame.getWidth() * scale) / 2, (getHeight() - frame.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(frame, 0, 0, null);
        canvas.restore();
    }
}
