package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Result of the fatigue upload: oxygen, pulse rate and fatigue result as numeric strings.
 */
public class HealthAndPain {

    private String oxygen;
    private String rate;
    private String result;
    private String resultName;

    public String getOxygen() {
        return oxygen;
    }

    public String getRate() {
        return rate;
    }

    public String getResult() {
        return result;
    }

    public String getResultName() {
        return resultName;
    }
}
