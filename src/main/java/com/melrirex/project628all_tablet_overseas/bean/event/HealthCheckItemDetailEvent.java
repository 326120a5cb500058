/*
 * Write-only record of one named value: the reading as text, an int field basic that defaults to
 * 0, and a platform string. It is the element type of HealthCheckItemEvent's list.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * One value of a health check item.
 */
public class HealthCheckItemDetailEvent {

    private String name;
    private int basic;
    private String value;
    private String platform;

    public void setName(String name) {
        this.name = name;
    }

    public void setBasic(int basic) {
        this.basic = basic;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
