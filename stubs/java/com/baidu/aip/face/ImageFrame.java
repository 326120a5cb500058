// Stand-in for com.baidu.aip.face.ImageFrame of the on-device face SDK, written from its callers: one camera frame.
package com.baidu.aip.face;

import android.graphics.Bitmap;

public class ImageFrame {
    final Bitmap bitmap;

    ImageFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getWidth() {
        return bitmap.getWidth();
    }
}
