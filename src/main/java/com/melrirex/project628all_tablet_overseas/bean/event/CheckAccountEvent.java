/*
 * Request body with two write-only fields, mobile and password, both null until their setters run.
 */
package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the account check.
 */
public class CheckAccountEvent {

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
