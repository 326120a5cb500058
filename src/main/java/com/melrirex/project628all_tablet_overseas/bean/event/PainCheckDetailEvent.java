/*
 * Describes one body part within a pain check: its id and name, plus current and report pain and
 * fatigue levels, all held as nullable Integer values.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

public class PainCheckDetailEvent {

    /** 部位id */
    private Integer partId;
    /** 部位名称 */
    private String partName;
    /** 本次疼痛等级 */
    private Integer painIndex;
    /** 本次疲劳等级 */
    private Integer fatigueIndex;
    /** 报告的疼痛等级 */
    private Integer painCheckResult;
    /** 报告的疲劳等级 */
    private Integer fatigueCheckResult;

    public Integer getPartId() {
        // A null partId is replaced by 0 and stored back, so this getter never returns null and
        // unboxing its result to int cannot throw.
        if (partId == null) {
            partId = 0;
        }
        return partId;
    }

    public void setPartId(Integer partId) {
        this.partId = partId;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public Integer getPainIndex() {
        // Unlike getPartId, this getter and the other level getters return null for an unset
        // field. Assigning such a result to an int throws NullPointerException on unboxing.
        return painIndex;
    }

    public void setPainIndex(Integer painIndex) {
        this.painIndex = painIndex;
    }

    public Integer getFatigueIndex() {
        return fatigueIndex;
    }

    public void setFatigueIndex(Integer fatigueIndex) {
        this.fatigueIndex = fatigueIndex;
    }

    public Integer getPainCheckResult() {
        return painCheckResult;
    }

    public void setPainCheckResult(Integer painCheckResult) {
        this.painCheckResult = painCheckResult;
    }

    public Integer getFatigueCheckResult() {
        return fatigueCheckResult;
    }

    public void setFatigueCheckResult(Integer fatigueCheckResult) {
        this.fatigueCheckResult = fatigueCheckResult;
    }

    @Override
    public String toString() {
        // Reads partId directly, so it prints partId=null until getPartId has been called once.
        return "PainCheckDetailEvent{"
                + "partId="
                + partId
                + ", partName='"
                + partName
                + '\''
                + ", painIndex="
                + painIndex
                + ", fatigueIndex="
                + fatigueIndex
                + ", painCheckResult="
                + painCheckResult
                + ", fatigueCheckResult="
                + fatigueCheckResult
                + '}';
    }
}
