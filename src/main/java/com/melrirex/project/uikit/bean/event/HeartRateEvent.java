/*
 * Data holder for one heart rate record: request, base data and a raw data string.
 */
package com.melrirex.project.uikit.bean.event;

public class HeartRateEvent {
    private BaseRequest baseRequest;
    private BaseData baseData;
    /**
     * Kept as one string; nothing here parses it or limits its length, and toString prints it
     * whole.
     */
    private String heartRateData;//心率原始数据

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

    public String getHeartRateData() {
        return heartRateData;
    }

    public void setHeartRateData(String heartRateData) {
        this.heartRateData = heartRateData;
    }

    @Override
    public String toString() {
        return "HeartRateEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", heartRateData='" + heartRateData + '\'' +
                '}';
    }
}
