// Stand-in for com.baidu.aip.face.FaceDetectManager of the on-device face SDK, written from its callers.
// While started it takes a frame from the image source every 200 ms on the main thread and reports the face in it
// (retCode 0, frontal, one face id) to the detect listener, then to the track listener.
package com.baidu.aip.face;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.baidu.idl.facesdk.FaceInfo;

public class FaceDetectManager {
    private static final long FRAME_INTERVAL = 200;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraImageSource imageSource;
    private OnFaceDetectListener onFaceDetectListener;
    private OnTrackListener onTrackListener;
    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            onFrame(imageSource.capture());
            handler.postDelayed(this, FRAME_INTERVAL);
        }
    };

    public interface OnFaceDetectListener {
        void onDetectFace(int retCode, FaceInfo[] infos, ImageFrame frame);
    }

    public interface OnTrackListener {
        void onTrack(FaceFilter.TrackedModel trackedModel);
    }

    public FaceDetectManager(Context context) {
    }

    public void setImageSource(CameraImageSource imageSource) {
        this.imageSource = imageSource;
    }

    public void setOnFaceDetectListener(OnFaceDetectListener listener) {
        onFaceDetectListener = listener;
    }

    public void setOnTrackListener(OnTrackListener listener) {
        onTrackListener = listener;
    }

    public void addPreProcessor(DetectRegionProcessor processor) {
    }

    public void start() {
        handler.removeCallbacks(frameTask);
        if (imageSource.open()) {
            handler.post(frameTask);
        }
    }

    public void stop() {
        handler.removeCallbacks(frameTask);
    }

    private void onFrame(ImageFrame frame) {
        Rect faceRect = CameraImageSource.faceBounds(frame.getWidth(), frame.bitmap.getHeight());
        FaceInfo face = new FaceInfo();
        face.mWidth = faceRect.width();
        face.face_id = 1;
        if (onFaceDetectListener != null) {
            onFaceDetectListener.onDetectFace(0, new FaceInfo[]{face}, frame);
        }
        if (onTrackListener != null) {
            onTrackListener.onTrack(new FaceFilter.TrackedModel(frame, faceRect));
        }
    }
}
