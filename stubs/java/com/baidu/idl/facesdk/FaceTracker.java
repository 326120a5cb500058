// Stand-in for com.baidu.idl.facesdk.FaceTracker of the on-device face SDK, written from its callers: the stand-in has no
// tracker, so the tracking settings it is given have nothing to act on.
package com.baidu.idl.facesdk;

public class FaceTracker {

    public void set_min_face_size(int minFaceSize) {
    }

    public void set_isCheckQuality(boolean checkQuality) {
    }

    public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
    }

    public void set_isVerifyLive(boolean verifyLive) {
    }

    public void set_notFace_thr(float notFaceThr) {
    }

    public void set_occlu_thr(float occluThr) {
    }
}
