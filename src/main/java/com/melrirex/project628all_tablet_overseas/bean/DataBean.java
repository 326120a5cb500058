package com.melrirex.project628all_tablet_overseas.bean;

import java.util.List;

/**
 * Health history of a user: the records (oxygen, pulse, fatigue, pain levels per body part, time in ms)
 * and the latest one.
 */
public class DataBean {

    private List<HealthInfoListBean> healthInfoList;
    private LastHealthInfoBean lastHealthInfo;

    public List<HealthInfoListBean> getHealthInfoList() {
        return healthInfoList;
    }

    public LastHealthInfoBean getLastHealthInfo() {
        return lastHealthInfo;
    }

    public static class HealthInfoListBean {

        private int bloodOxygen;
        private int pulseRate;
        private int fatigued;
        private int neck;
        private int shoulder;
        private int back;
        private int waist;
        private long createTime;

        public int getBloodOxygen() {
            return bloodOxygen;
        }

        public int getPulseRate() {
            return pulseRate;
        }

        public int getFatigued() {
            return fatigued;
        }

        public int getNeck() {
            return neck;
        }

        public int getShoulder() {
            return shoulder;
        }

        public int getBack() {
            return back;
        }

        public int getWaist() {
            return waist;
        }

        public long getCreateTime() {
            return createTime;
        }
    }

    /**
     * The latest record, same fields as a list record.
     */
    public static class LastHealthInfoBean extends HealthInfoListBean {
    }
}
