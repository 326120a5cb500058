// Stand-in for com.baidu.aip.face.camera.ICameraControl of the on-device face SDK, written from its callers.
package com.baidu.aip.face.camera;

import com.baidu.aip.face.PreviewView;

public interface ICameraControl {

    /** Asked when the camera cannot open for lack of the CAMERA permission. */
    interface PermissionCallback {
        boolean onRequestPermission();
    }

    void setPermissionCallback(PermissionCallback callback);

    void setPreviewView(PreviewView previewView);

    /** 0: portrait, 1: landscape. */
    void setDisplayOrientation(int displayOrientation);
}
