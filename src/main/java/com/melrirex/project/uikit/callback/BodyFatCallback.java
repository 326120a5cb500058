package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseData;

/**
 * Result of a UikitManager upload; failure carries no cause.
 */
public interface BodyFatCallback {

    void onBodyFatSuccess(BaseData baseData);

    void onBodyFatFailure();
}
