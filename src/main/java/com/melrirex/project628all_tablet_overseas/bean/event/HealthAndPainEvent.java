/*
 * Pairs a health check report with a pain check report under a type code and an app id. It is a
 * mutable holder whose only logic is the type code default.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import android.text.TextUtils;

/** 疲劳和肌肉Event */
public class HealthAndPainEvent {

    private String typeCode;
    private String appId;

    private HealthCheckReportEvent healthReport;

    private PainCheckReportEvent painReport;

    public String getTypeCode() {
        // When typeCode is null or empty, the getter writes the default "628x" into the field and
        // returns it, so later getter calls and toString both see "628x". Before the first call,
        // toString still shows the unset value.
        if (TextUtils.isEmpty(typeCode)) {
            typeCode = "628x";
        }
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public HealthCheckReportEvent getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(HealthCheckReportEvent healthReport) {
        this.healthReport = healthReport;
    }

    public PainCheckReportEvent getPainReport() {
        return painReport;
    }

    public void setPainReport(PainCheckReportEvent painReport) {
        this.painReport = painReport;
    }

    @Override
    public String toString() {
        return "HealthAndPainEvent{"
                + "typeCode='"
                + typeCode
                + '\''
                + ", appId='"
                + appId
                + '\''
                + ", healthReport="
                + healthReport
                + ", painReport="
                + painReport
                + '}';
    }
}
