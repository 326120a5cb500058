/*
 * Data holder for one body fat record: request, base data, weight and impedance, with getters,
 * setters and toString.
 */
package com.melrirex.project.uikit.bean.event;

public class BodyFatEvent {
    private BaseRequest baseRequest;
    private BaseData baseData;
    /**
     * weight is a primitive that reads 0.0 until set, while impedance is a boxed Integer that
     * stays null, so the two show absence differently.
     */
    private float weight;//体重，单位kg
    private Integer impedance;//阻抗值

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

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public Integer getImpedance() {
        return impedance;
    }

    public void setImpedance(Integer impedance) {
        this.impedance = impedance;
    }

    @Override
    public String toString() {
        return "BodyFatEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", weight=" + weight +
                ", impedance=" + impedance +
                '}';
    }
}
