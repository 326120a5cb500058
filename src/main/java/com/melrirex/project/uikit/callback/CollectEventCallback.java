package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseEvent;

/**
 * Result of a UikitManager upload; failure carries no cause.
 */
public interface CollectEventCallback {

    void onCollectSuccess(BaseEvent baseEvent);

    void onCollectFailure();
}
