// Stand-in for com.baidu.aip.face.DetectRegionProcessor of the on-device face SDK, written from its callers: keeps the detect region.
package com.baidu.aip.face;

import android.graphics.RectF;

public class DetectRegionProcessor {
    private RectF detectedRect;

    public void setDetectedRect(RectF detectedRect) {
        this.detectedRect = detectedRect;
    }
}
