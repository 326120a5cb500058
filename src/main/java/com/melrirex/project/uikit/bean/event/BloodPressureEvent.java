/*
 * Plain data holder for one blood pressure record: a BaseRequest, a BaseData and four readings,
 * with getters, setters and a debug toString. It does not extend BaseData.
 */
package com.melrirex.project.uikit.bean.event;

public class BloodPressureEvent {
    private BaseRequest baseRequest;
    private BaseData baseData;
    /**
     * The readings are boxed Integers, so an unset value stays null, and unboxing one into an int
     * without a check throws NullPointerException.
     */
    private Integer diastolic;//舒张压
    private Integer heartRateValue;//心率
    private Integer systolic;//收缩压
    private Integer arrhythmia;//心律不齐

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

    public Integer getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(Integer diastolic) {
        this.diastolic = diastolic;
    }

    public Integer getHeartRateValue() {
        return heartRateValue;
    }

    public void setHeartRateValue(Integer heartRateValue) {
        this.heartRateValue = heartRateValue;
    }

    public Integer getSystolic() {
        return systolic;
    }

    public void setSystolic(Integer systolic) {
        this.systolic = systolic;
    }

    public Integer getArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(Integer arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    @Override
    public String toString() {
        // Any reading never set prints as null, for example systolic=null.
        return "BloodPressureEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", diastolic=" + diastolic +
                ", heartRateValue=" + heartRateValue +
                ", systolic=" + systolic +
                ", arrhythmia=" + arrhythmia +
                '}';
    }
}
