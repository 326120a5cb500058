/*
 * Bundles an evaluation result made of a health report, a type code and a pain report, and the
 * pain report holds a list of per-part entries. The outer object, PainReportBean and PainListBean
 * are all mutable holders whose setters store what they are given. Their toString methods nest, so
 * printing the outer object prints the pain report and, through the list, every entry in it. The
 * health report type has no fields.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import java.util.List;

public class EvaluationEvent {

    private HealthReportBean healthReport;

    private String typeCode;

    private PainReportBean painReport;

    public HealthReportBean getHealthReport() {
        return healthReport;
    }

    public void setHealthReport(HealthReportBean healthReport) {
        this.healthReport = healthReport;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public PainReportBean getPainReport() {
        return painReport;
    }

    public void setPainReport(PainReportBean painReport) {
        this.painReport = painReport;
    }

    @Override
    public String toString() {
        return "EvaluationEvent{"
                + "healthReport="
                + healthReport
                + ", typeCode='"
                + typeCode
                + '\''
                + ", painReport="
                + painReport
                + '}';
    }

    /**
     * Has no fields and no toString override. Inside EvaluationEvent.toString it therefore prints
     * in Object's default form, the class name followed by @ and a hash code, rather than any
     * report content.
     */
    public static class HealthReportBean {}

    public static class PainReportBean {
        /** 疲劳等级 */
        private int fatigueResult;
        /** 疼痛等级 */
        private int painResult;

        private String remark;
        /** 序列号 */
        private String serialNo;

        /**
         * A primitive int here, unlike the Integer type in PainCheckReportEvent, so an unset value
         * reads 0.
         */
        private int type;

        /**
         * The setter keeps the list reference it receives and the getter returns that same list.
         * Adding or removing entries through either side changes this report, and the field stays
         * null until set.
         */
        private List<PainListBean> painList;

        public int getFatigueResult() {
            return fatigueResult;
        }

        public void setFatigueResult(int fatigueResult) {
            this.fatigueResult = fatigueResult;
        }

        public int getPainResult() {
            return painResult;
        }

        public void setPainResult(int painResult) {
            this.painResult = painResult;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getSerialNo() {
            return serialNo;
        }

        public void setSerialNo(String serialNo) {
            this.serialNo = serialNo;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<PainListBean> getPainList() {
            return painList;
        }

        public void setPainList(List<PainListBean> painList) {
            this.painList = painList;
        }

        @Override
        public String toString() {
            // remark is quoted but serialNo is not, so a serial number prints as serialNo=ABC and
            // a null one as serialNo=null. painList is rendered through List.toString, which calls
            // each PainListBean.toString in order.
            return "PainReportBean{"
                    + "fatigueResult="
                    + fatigueResult
                    + ", painResult="
                    + painResult
                    + ", remark='"
                    + remark
                    + '\''
                    + ", serialNo="
                    + serialNo
                    + ", type="
                    + type
                    + ", painList="
                    + painList
                    + '}';
        }

        /**
         * One body part's entry in the pain report: its part id and name, a check result level and
         * a pain index, all stored as set with no range checks.
         */
        public static class PainListBean {
            /** 等级 */
            private int painCheckResult;

            private int painIndex;
            /** 部位id */
            private int partId;
            /** 部位名称 */
            private String partName;

            public int getPainCheckResult() {
                return painCheckResult;
            }

            public void setPainCheckResult(int painCheckResult) {
                this.painCheckResult = painCheckResult;
            }

            public int getPainIndex() {
                return painIndex;
            }

            public void setPainIndex(int painIndex) {
                this.painIndex = painIndex;
            }

            public int getPartId() {
                return partId;
            }

            public void setPartId(int partId) {
                this.partId = partId;
            }

            public String getPartName() {
                return partName;
            }

            public void setPartName(String partName) {
                this.partName = partName;
            }

            @Override
            public String toString() {
                return "PainListBean{"
                        + "painCheckResult="
                        + painCheckResult
                        + ", painIndex="
                        + painIndex
                        + ", partId="
                        + partId
                        + ", partName='"
                        + partName
                        + '\''
                        + '}';
            }
        }
    }
}
