/*
 * Callback contract reporting whether the account logout request succeeded or failed.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IUnregisterView extends IBaseView {

    void accountLogoutSuccess();

    void accountLogoutFailure();
}
