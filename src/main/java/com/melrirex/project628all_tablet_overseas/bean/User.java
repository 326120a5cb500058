package com.melrirex.project628all_tablet_overseas.bean;

import java.io.Serializable;

/**
 * Login/register result: the profile and the session token. Passed in Intents under "user".
 */
public class User implements Serializable {

    private UserBean user;
    private String token;

    public UserBean getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
