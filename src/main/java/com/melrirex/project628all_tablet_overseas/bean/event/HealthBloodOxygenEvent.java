/*
 * Holds one blood oxygen reading: its id, the value as a string, the id of the report it belongs
 * to and the time it was taken.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import java.util.Date;

public class HealthBloodOxygenEvent {

    /** id */
    private Long id;

    /** 血氧值 */
    private String oxygenValue;

    private Long reportId;
    /** 检测时间 */
    private Date createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(String oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public Date getCreateTime() {
        // Returns a new Date with the same time, so changing the returned object leaves the stored
        // one untouched; a null time stays null.
        return createTime != null ? new Date(createTime.getTime()) : null;
    }

    public void setCreateTime(Date createTime) {
        // Keeps the caller's own Date object, so any later change the caller makes to it is seen
        // here.
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "HealthBloodOxygenEvent{"
                + "id="
                + id
                + ", oxygenValue='"
                + oxygenValue
                + '\''
                + ", reportId="
                + reportId
                + ", createTime="
                + createTime
                + '}';
    }
}
