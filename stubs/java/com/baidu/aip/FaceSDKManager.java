// Stand-in for com.baidu.aip.FaceSDKManager of the on-device face SDK, written from its callers: hands out the one FaceTracker.
package com.baidu.aip;

import android.content.Context;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();
    private FaceTracker faceTracker;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public synchronized FaceTracker getFaceTracker(Context context) {
        if (faceTracker == null) {
            faceTracker = new FaceTracker();
        }
        return faceTracker;
    }
}
