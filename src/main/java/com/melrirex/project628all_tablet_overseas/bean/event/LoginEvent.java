package com.melrirex.project628all_tablet_overseas.bean.event;

/**
 * Body of the login (loginType 4 = third party with thirdId, 5 = face with the image as userName).
 */
public class LoginEvent {

    private int loginType;
    private String userName;
    private String password;
    private String thirdId;

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }
}
