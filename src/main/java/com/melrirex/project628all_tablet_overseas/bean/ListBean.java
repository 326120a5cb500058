/*
 * Pairs a display name with a selected flag. The name is fixed at construction, and only the flag
 * can change afterwards.
 */
package com.melrirex.project628all_tablet_overseas.bean;

/**
 * A name in a single-choice list.
 */
public class ListBean {

    private String name;
    private boolean selected;

    public ListBean(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Nothing here clears the other entries, so keeping a single entry selected is up to whoever
     * calls this.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
