package com.melrirex.project628all_tablet_overseas.ui.account;

import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyRegisterView;

/**
 * Callbacks from AccountPresenterImpl: the countdown and code send/check callbacks come from
 * IFamilyRegisterView, plus the account check.
 */
public interface IAccountView extends IFamilyRegisterView {

    /** @param errCode "0" 未注册，"2403" 已注册 */
    void checkAccountSuccess(String errCode);
    void checkAccountFailure();

    /** AccountPresenterImpl reports the account check through checkAccountSuccess/Failure instead. */
    default void checkPhoneSuccess() {
    }

    default void checkPhoneFailure(String msg) {
    }
}
