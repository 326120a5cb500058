/*
 * Holds a chair model's id, name, image URL and code.
 */
package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Chair model of a serial number.
 */
public class DeviceType {

    /**
     * All four fields have getters only; nothing here sets them.
     */
    private int id;
    private String name;
    private String imgUrl;
    private String code;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCode() {
        return code;
    }
}
