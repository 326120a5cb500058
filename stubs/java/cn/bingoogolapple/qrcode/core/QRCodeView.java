// Stand-in for cn.bingoogolapple.qrcode.core.QRCodeView of the BGAQRCode scanner library, written from its callers.
// There is no camera: the preview is a dark area under the scan box; spot and flashlight calls have nothing to act on.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {
    protected Delegate mDelegate;
    protected ScanBoxView mScanBoxView;
    private boolean mCameraOpened;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScanBoxView = new ScanBoxView(context);
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Opens the (stand-in) camera; the preview is never dark, which is reported once.
     */
    public void startCamera() {
        if (mCameraOpened) {
            return;
        }
        mCameraOpened = true;
        if (mDelegate != null) {
            mDelegate.onCameraAmbientBrightnessChanged(false);
        }
    }

    public void stopCamera() {
        stopSpot();
        closeFlashlight();
        mScanBoxView.setVisibility(View.GONE);
        mCameraOpened = false;
    }

    public void startSpot() {
        startCamera();
    }

    public void stopSpot() {
    }

    public void startSpotAndShowRect() {
        startSpot();
        mScanBoxView.setVisibility(View.VISIBLE);
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }
}
