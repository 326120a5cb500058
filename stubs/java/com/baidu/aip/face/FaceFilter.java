// Stand-in for com.baidu.aip.face.FaceFilter of the on-device face SDK, written from its callers.
package com.baidu.aip.face;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class FaceFilter {

    /** A tracked face in one frame. */
    public static class TrackedModel {
        private final ImageFrame frame;
        private final Rect faceRect;

        TrackedModel(ImageFrame frame, Rect faceRect) {
            this.frame = frame;
            this.faceRect = faceRect;
        }

        /** The stand-in camera's face is frontal, sharp and well lit, so it always passes. */
        public boolean meetCriteria() {
            return true;
        }

        public Bitmap cropFace() {
            return Bitmap.createBitmap(frame.bitmap, faceRect.left, faceRect.top, faceRect.width(), faceRect.height());
        }
    }
}
