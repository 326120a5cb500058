// Stand-in for cn.bingoogolapple.qrcode.core.ScanBoxView of the (locally modified) BGAQRCode scanner library, written from its callers:
// draws the scan box and the tip text; a tap inside the box asks to toggle the flashlight.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Outlines a centred square three-fifths of the shorter side in white and draws the tip text
 * centred below it; unlike the library's ScanBoxView, it has no dimmed mask, corner marks or
 * moving scan line, and a tap inside the box asks the listener to flip the flashlight state.
 */
public class ScanBoxView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFramingRect = new Rect();
    private String mQRCodeTipText = "";
    private boolean mShowTipTextAsSingleLine;
    private boolean mOpenFlashLight;
    private OnFlashLightStateChangeListener mOnFlashLightStateChangeListener;

    public interface OnFlashLightStateChangeListener {
        void onFlashLightStateChange(boolean isOpen);
    }

    public ScanBoxView(Context context) {
        super(context);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(BGAQRCodeUtil.dp2px(context, 3));
        mTipPaint.setColor(Color.WHITE);
        mTipPaint.setTextSize(BGAQRCodeUtil.dp2px(context, 16));
    }

    public void setShowTipTextAsSingleLine(boolean showTipTextAsSingleLine) {
        mShowTipTextAsSingleLine = showTipTextAsSingleLine;
        invalidate();
    }

    public void setQRCodeTipText(String qrCodeTipText) {
        mQRCodeTipText = qrCodeTipText;
        invalidate();
    }

    public void setLanguageMode(int languageMode) {
    }

    public void setOnFlashLightStateChangeListener(OnFlashLightStateChangeListener listener) {
        mOnFlashLightStateChangeListener = listener;
    }

    public void setOpenFlashLight(boolean openFlashLight) {
        mOpenFlashLight = openFlashLight;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        int size = Math.min(w, h) * 3 / 5;
        mFramingRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mFramingRect, mPaint);
        int width = mShowTipTextAsSingleLine ? (int) Math.ceil(mTipPaint.measureText(mQRCodeTipText)) : mFramingRect.width();
        StaticLayout tip = new StaticLayout(mQRCodeTipText, mTipPaint, Math.max(width, 1), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate((getWidth() - width) / 2f, mFramingRect.bottom + mPaint.getStrokeWidth() * 4);
        tip.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFramingRect.contains((int) event.getX(), (int) event.getY())) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && mOnFlashLightStateChangeListener != null) {
            mOnFlashLightStateChangeListener.onFlashLightStateChange(!mOpenFlashLight);
        }
        return true;
    }
}
