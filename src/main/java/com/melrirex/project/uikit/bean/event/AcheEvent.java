/*
 * Plain data holder for one ache record: a BaseRequest, a BaseData, and six body-area values kept
 * as strings, each with a getter and setter, plus a debug toString. It does not extend BaseData,
 * so UikitManager.acheData cannot take it directly; only its inner BaseData fits that parameter.
 */
package com.melrirex.project.uikit.bean.event;

public class AcheEvent {

    /**
     * Both nested objects start as null; nothing in this class creates them.
     */
    private BaseRequest baseRequest;
    private BaseData baseData;
    private String back;
    /**
     * The body-area fields hold free text: no unit, range or format is checked, and null is
     * allowed.
     */
    private String neck;
    private String waist;
    private String shoulderOut;
    private String shoulderIn;
    private String scapula;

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

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getNeck() {
        return neck;
    }

    public void setNeck(String neck) {
        this.neck = neck;
    }

    public String getWaist() {
        return waist;
    }

    public void setWaist(String waist) {
        this.waist = waist;
    }

    public String getShoulderOut() {
        return shoulderOut;
    }

    public void setShoulderOut(String shoulderOut) {
        this.shoulderOut = shoulderOut;
    }

    public String getShoulderIn() {
        return shoulderIn;
    }

    public void setShoulderIn(String shoulderIn) {
        this.shoulderIn = shoulderIn;
    }

    public String getScapula() {
        return scapula;
    }

    public void setScapula(String scapula) {
        this.scapula = scapula;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString; an unset string shows as 'null' inside
        // quotes, for example neck='null', so unset and the text null look alike.
        return "AcheEvent{" +
                "baseRequest=" + baseRequest +
                ", baseData=" + baseData +
                ", back='" + back + '\'' +
                ", neck='" + neck + '\'' +
                ", waist='" + waist + '\'' +
                ", shoulderOut='" + shoulderOut + '\'' +
                ", shoulderIn='" + shoulderIn + '\'' +
                ", scapula='" + scapula + '\'' +
                '}';
    }
}
