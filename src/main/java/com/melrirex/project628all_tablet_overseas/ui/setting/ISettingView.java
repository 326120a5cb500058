/*
 * Callback contract reporting whether logging out succeeded or failed.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface ISettingView extends IBaseView {

    void exitLoginSuccess();

    void exitLoginFailure();
}
