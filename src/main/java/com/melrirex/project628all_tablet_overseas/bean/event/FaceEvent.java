package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the face upload (Base64 image).
 */
public class FaceEvent {

    private String image;

    public void setImage(String image) {
        this.image = image;
    }
}
