package com.melrirex.project.uikit.callback;

import com.melrirex.project.uikit.bean.event.BaseData;

/**
 * Result of a UikitManager upload; failure carries no cause.
 */
public interface BloodPressureCallback {

    void onBloodPressureSuccess(BaseData baseData);

    void onBloodPressureFailure();
}
