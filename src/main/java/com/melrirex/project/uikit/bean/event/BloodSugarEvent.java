/*
 * Data holder for one blood sugar record: request, base data and one reading.
 */
package com.melrirex.project.uikit.bean.event;

public class BloodSugarEvent {
    private BaseRequest baseRequest;
    private BaseData baseData;
    /**
     * A primitive float, so an unset reading reads back as 0.0 and cannot be told from a real
     * zero.
     */
    private float mmo;//毫摩尔

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public BaseData getBaseData() {
        return baseData;
    }

    public void setBaseData(BaseData baseData) {
        this.baseData = baseData;
    }

    public float getMmo() {
        return mmo;
    }

    public void setMmo(float mmo) {
        this.mmo = mmo;
    }

    @Override
    public String toString() {
        return "BloodSugarEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", mmo=" + mmo +
                '}';
    }
}
