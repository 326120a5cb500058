package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Whether a program is collected.
 */
public class IsCollect {

    private boolean result;

    public boolean getResult() {
        return result;
    }
}
