package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the family invitation.
 */
public class InviteFamilyEvent {

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
