package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseEvent;

/**
 * Result of a UikitManager upload; failure carries no cause.
 */
public interface LogoutEventCallback {

    void onLogoutSuccess(BaseEvent baseEvent);

    void onLogoutFailure();
}
