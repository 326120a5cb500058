/*
 * Holds where the uploaded avatar ended up; it can only be read through getFileUrl.
 */
package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Uploaded avatar.
 */
public class UserAvatar {

    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }
}
