/*
 * Callbacks for an invite screen: a countdown, sending and checking a verification code, then the
 * invite result.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IFamilyInviteView extends IBaseView {

    void onTimering(int time);
    void onTimerFinish();
    void getCodeSuccess();
    void getCodeFailure();
    void checkCodeSuccess(String mobile, String code);
    void checkCodeFailure();
    void startTimer();
    void inviteSucceed();
    void inviteFail(String msg);
}
