/*
 * Callbacks the account-check presenter uses to hand back a successful check with its phone and
 * account, or a failure.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.check;

import com.melrirex.project628all_tablet_overseas.bean.Account;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface ICheckAccountView extends IBaseView {
    void checkAccountSuccess(String phone,Account account);

    void checkAccountFailure();
}
