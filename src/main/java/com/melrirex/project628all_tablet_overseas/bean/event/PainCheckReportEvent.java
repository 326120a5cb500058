/*
 * Holds one pain check report: a serial number, report number, app id, type, remark, overall pain
 * and fatigue results, and two lists of PainCheckDetailEvent entries, one for pain and one for
 * fatigue. Two getters fill in defaults when the value is null or empty: typeCode becomes "628x"
 * and platform becomes "healthPlatform". Each of them writes its default into the field on first
 * read. All other fields are returned exactly as set and may be null.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import android.text.TextUtils;

import java.util.List;

public class PainCheckReportEvent {

    private String serialNo;

    private String reportNo;

    private String appId;

    private Integer type;

    private String remark;

    private Integer painResult;

    private Integer fatigueResult;

    private String typeCode;

    private String platform;

    /**
     * Has the same element type as fatigueList, so each detail entry carries both pain and fatigue
     * fields. The setter keeps the given list reference.
     */
    private List<PainCheckDetailEvent> painList;

    private List<PainCheckDetailEvent> fatigueList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Integer getPainResult() {
        return painResult;
    }

    public void setPainResult(Integer painResult) {
        this.painResult = painResult;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<PainCheckDetailEvent> getPainList() {
        return painList;
    }

    public void setPainList(List<PainCheckDetailEvent> painList) {
        this.painList = painList;
    }

    public List<PainCheckDetailEvent> getFatigueList() {
        return fatigueList;
    }

    public void setFatigueList(List<PainCheckDetailEvent> fatigueList) {
        this.fatigueList = fatigueList;
    }

    public Integer getFatigueResult() {
        return fatigueResult;
    }

    public void setFatigueResult(Integer fatigueResult) {
        this.fatigueResult = fatigueResult;
    }

    public String getTypeCode() {
        // For example, after setTypeCode("") the getter returns "628x", and from then on the field
        // itself holds "628x", so a later toString shows typeCode='628x'.
        if (TextUtils.isEmpty(typeCode)) {
            typeCode = "628x";
        }
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getPlatform() {
        // Follows the same rule as typeCode: a null or empty value becomes "healthPlatform" and is
        // stored back, so reading the getter changes what toString prints.
        if (TextUtils.isEmpty(platform)) {
            platform = "healthPlatform";
        }
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReportNo() {
        return reportNo;
    }

    public void setReportNo(String reportNo) {
        this.reportNo = reportNo;
    }

    @Override
    public String toString() {
        // Reads the fields directly and bypasses the defaults, so typeCode and platform print as
        // null until their getters have run. The two lists print through each
        // PainCheckDetailEvent.toString.
        return "PainCheckReportEvent{"
                + "serialNo='"
                + serialNo
                + '\''
                + ", reportNo='"
                + reportNo
                + '\''
                + ", appId='"
                + appId
                + '\''
                + ", type="
                + type
                + ", remark='"
                + remark
                + '\''
                + ", painResult="
                + painResult
                + ", fatigueResult="
                + fatigueResult
                + ", typeCode='"
                + typeCode
                + '\''
                + ", platform='"
                + platform
                + '\''
                + ", painList="
                + painList
                + ", fatigueList="
                + fatigueList
                + '}';
    }
}
