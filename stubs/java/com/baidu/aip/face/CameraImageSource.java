// Stand-in for com.baidu.aip.face.CameraImageSource of the on-device face SDK, written from its callers.
// There is no camera: each frame is a picture of the face of whoever is in front of it (person), made in code and
// shown on the PreviewView.
package com.baidu.aip.face;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import com.baidu.aip.face.camera.ICameraControl;

public class CameraImageSource {
    /** Who is in front of the camera; each person has a face of their own. */
    public static String person = "";
    private final Context context;
    private final CameraControl cameraControl = new CameraControl();
    /** The last picture and whose face it shows. */
    private Bitmap frame;
    private String framePerson;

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
     * A 640 x 480 frame (480 x 640 in portrait) with the person's face at faceBounds: skin tone and eyes follow
     * the person. Set pixel by pixel, so the picture is the same whether or not the host renders canvas drawing.
     * The picture is made again only when the person or the orientation changes.
     */
    ImageFrame capture() {
        boolean portrait = cameraControl.displayOrientation == 0;
        int width = portrait ? 480 : 640;
        int height = portrait ? 640 : 480;
        if (frame == null || frame.getWidth() != width || !person.equals(framePerson)) {
            frame = picture(width, height);
            framePerson = person;
        }
        if (cameraControl.previewView != null) {
            cameraControl.previewView.setFrame(frame);
        }
        return new ImageFrame(frame);
    }

    private static Bitmap picture(int width, int height) {
        Rect face = faceBounds(width, height);
        int look = person.hashCode();
        int skin = 0xFFC09070 + (look & 0x3F3F3F);
        float cx = face.exactCenterX(), cy = face.exactCenterY();
        float rx = face.width() / 2f, ry = face.height() / 2f, eyeR = face.width() * 0.06f;
        float eyeY = face.top + face.height() * (0.36f + (look >>> 24 & 7) / 100f);
        float eyeGap = face.width() * (0.14f + (look >>> 28) / 100f);
        float mouthTop = face.top + face.height() * 0.72f, mouthBottom = face.top + face.height() * 0.76f;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x - cx) / rx, dy = (y - cy) / ry;
                float ex = Math.abs(x - cx) - eyeGap, ey = y - eyeY;
                boolean mouth = Math.abs(x - cx) < face.width() * 0.15f && y > mouthTop && y < mouthBottom;
                pixels[y * width + x] = ex * ex + ey * ey <= eyeR * eyeR || mouth ? 0xFF3B2A20
                        : dx * dx + dy * dy <= 1 ? skin : 0xFF5A6270;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /** Where capture draws the face: centred, half the frame wide. */
    static Rect faceBounds(int width, int height) {
        int faceWidth = width / 2;
        int faceHeight = faceWidth * 5 / 4;
        return new Rect((width - faceWidth) / 2, (height - faceHeight) / 2, (width + faceWidth) / 2, (height + faceHeight) / 2);
    }
}
