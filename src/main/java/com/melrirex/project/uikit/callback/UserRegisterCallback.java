package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.UserRegisterEvent;

/**
 * Result of a UikitManager upload; failure carries no cause.
 */
public interface UserRegisterCallback {

    void onRegisterSuccess(UserRegisterEvent userRegisterEvent);

    void onRegisterFailure();
}
