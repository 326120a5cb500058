// Stand-in for com.baidu.idl.facesdk.FaceTracker of the on-device face SDK, written from its callers: keeps the tracking settings.
package com.baidu.idl.facesdk;

public class FaceTracker {
    private int minFaceSize;
    private boolean checkQuality;
    private int[] eulurAngleThr = new int[3];
    private boolean verifyLive;
    private float notFaceThr;
    private float occluThr;

    public void set_min_face_size(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void set_isCheckQuality(boolean checkQuality) {
        this.checkQuality = checkQuality;
    }

    public void set_eulur_angle_thr(int pitch, int yaw, int roll) {
        eulurAngleThr = new int[]{pitch, yaw, roll};
    }

    public void set_isVerifyLive(boolean verifyLive) {
        this.verifyLive = verifyLive;
    }

    public void set_notFace_thr(float notFaceThr) {
        this.notFaceThr = notFaceThr;
    }

    public void set_occlu_thr(float occluThr) {
        this.occluThr = occluThr;
    }
}
