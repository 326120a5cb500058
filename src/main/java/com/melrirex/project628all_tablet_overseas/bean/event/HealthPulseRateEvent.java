package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Pulse rate reading, kept as a string.
 */
public class HealthPulseRateEvent {

    private String rateValue;

    public void setRateValue(String rateValue) {
        this.rateValue = rateValue;
    }
}
