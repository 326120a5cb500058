// Stand-in for com.baidu.aip.face.DetectRegionProcessor of the on-device face SDK, written from its callers: the stand-in's
// frames always hold the face in the same place, so the detect region has nothing to act on.
package com.baidu.aip.face;

import android.graphics.RectF;

public class DetectRegionProcessor {

    public void setDetectedRect(RectF detectedRect) {
    }
}
