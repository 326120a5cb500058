/*
 * Callbacks driven by FamilyRegisterPresenterImpl: countdown ticks, code send and check, and the
 * account-availability check.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IFamilyRegisterView extends IBaseView {

    /**
     * Receives the remaining whole seconds of the 60-second countdown.
     */
    void onTimering(int time);
    void onTimerFinish();
    void getCodeSuccess();
    void getCodeFailure();
    void checkCodeSuccess(String mobile, String code);
    void checkCodeFailure();
    void checkPhoneSuccess();
    void checkPhoneFailure(String msg);
    void startTimer();
}
