package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the family circle creation.
 */
public class CreatFamilyEvent {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
