/*
 * Data holder for one ECG record: request, base data, a numeric value and a data string, with
 * getters, setters and toString.
 */
package com.melrirex.project.uikit.bean.event;

public class EcgEvent {
    private BaseRequest baseRequest;
    private BaseData baseData;
    /**
     * A primitive float that reads 0.0 when never set.
     */
    private float ecgValue;//心率值，单位bpm
    /**
     * toString prints this string in full, so logging the object logs all of it.
     */
    private String ecgData;//心电明文数据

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

    public float getEcgValue() {
        return ecgValue;
    }

    public void setEcgValue(float ecgValue) {
        this.ecgValue = ecgValue;
    }

    public String getEcgData() {
        return ecgData;
    }

    public void setEcgData(String ecgData) {
        this.ecgData = ecgData;
    }

    @Override
    public String toString() {
        return "EcgEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", ecgValue=" + ecgValue +
                ", ecgData='" + ecgData + '\'' +
                '}';
    }
}
