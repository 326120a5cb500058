/*
 * Holds the File chosen for upload; there is a setter but no getter.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

import java.io.File;

/**
 * Avatar file to upload.
 */
public class UserAvatarEvent {

    private File file;

    public void setFile(File file) {
        this.file = file;
    }
}
