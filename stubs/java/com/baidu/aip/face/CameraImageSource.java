// Stand-in for com.baidu.aip.face.CameraImageSource of the on-device face SDK, written from its callers.
// There is no camera: each frame is a picture of a face drawn in code, shown on the PreviewView.
package com.baidu.aip.face;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.baidu.aip.face.camera.ICameraControl;

public class CameraImageSource {
    private final Context context;
    private final CameraControl cameraControl = new CameraControl();

    private static class CameraControl implements ICameraControl {
        private PermissionCallback permissionCallback;
        private PreviewView previewView;
        private int displayOrientation;

        @Override
        public void setPermissionCallback(PermissionCallback callback) {
            permissionCallback = callback;
        }

        @Override
        public void setPreviewView(PreviewView previewView) {
            this.previewView = previewView;
        }

        @Override
        public void setDisplayOrientation(int displayOrientation) {
            this.displayOrientation = displayOrientation;
        }
    }

    public CameraImageSource(Context context) {
        this.context = context;
    }

    public void setPreviewView(PreviewView previewView) {
        cameraControl.setPreviewView(previewView);
    }

    public ICameraControl getCameraControl() {
        return cameraControl;
    }

    /**
     * Without the CAMERA permission the camera does not open and the permission callback is asked.
     */
    boolean open() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (cameraControl.permissionCallback != null) {
            cameraControl.permissionCallback.onRequestPermission();
        }
        return false;
    }

    /**
     * A 640 x 480 frame (480 x 640 in portrait) with a face at faceBounds.
     */
    ImageFrame capture() {
        boolean portrait = cameraControl.displayOrientation == 0;
        int width = portrait ? 480 : 640;
        int height = portrait ? 640 : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF5A6270);
        Rect face = faceBounds(width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFFF1C7A5);
        canvas.drawOval(new RectF(face), paint);
        paint.setColor(0xFF3B2A20);
        float eyeY = face.top + face.height() * 0.4f;
        canvas.drawCircle(face.left + face.width() * 0.32f, eyeY, face.width() * 0.06f, paint);
        canvas.drawCircle(face.left + face.width() * 0.68f, eyeY, face.width() * 0.06f, paint);
        canvas.drawRect(face.left + face.width() * 0.35f, face.top + face.height() * 0.72f,
                face.right - face.width() * 0.35f, face.top + face.height() * 0.76f, paint);
        if (cameraControl.previewView != null) {
            cameraControl.previewView.setFrame(bitmap);
        }
        return new ImageFrame(bitmap);
    }

    /** Where capture draws the face: centred, half the frame wide. */
    static Rect faceBounds(int width, int height) {
        int faceWidth = width / 2;
        int faceHeight = faceWidth * 5 / 4;
        return new Rect((width - faceWidth) / 2, (height - faceHeight) / 2, (width + faceWidth) / 2, (height + faceHeight) / 2);
    }
}
