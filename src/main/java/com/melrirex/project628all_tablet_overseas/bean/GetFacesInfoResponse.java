package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Whether the user has face data stored.
 */
public class GetFacesInfoResponse {

    private boolean hasFace;

    public boolean isHasFace() {
        return hasFace;
    }
}
