package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the device rename.
 */
public class EditDeviceNameEvent {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
