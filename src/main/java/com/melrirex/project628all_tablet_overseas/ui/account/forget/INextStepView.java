/*
 * Callbacks the reset presenter uses to report the password change result to this screen.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.forget;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface INextStepView extends IBaseView {
    void changePasswordSuccess();

    void changePasswordFailure();
}
