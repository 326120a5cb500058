/*
 * Exposes five getters and no setters. appversion, notice and url are kept as plain strings, so no
 * version comparison or URL check happens in this class.
 */
package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;

/**
 * App upgrade info (1 = yes for isupgrade/isforce). Passed in a Bundle under "updateInfo".
 */
public class UpdateInfo implements Serializable {

    private int isupgrade;
    private int isforce;
    private String appversion;
    private String notice;
    private String url;

    public int getIsupgrade() {
        return isupgrade;
    }

    public int getIsforce() {
        return isforce;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getNotice() {
        return notice;
    }

    public String getUrl() {
        return url;
    }
}
