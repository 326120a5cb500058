// Stand-in for com.baidu.idl.facesdk.FaceInfo of the on-device face SDK, written from its callers: one detected face.
package com.baidu.idl.facesdk;

public class FaceInfo {
    /** Face width in frame pixels. */
    public int mWidth;
    /** Head pose in degrees: pitch (up/down), yaw (left/right), roll. */
    public float[] headPose = new float[3];
    /** Stays the same while the same face is tracked. */
    public int face_id;
}
