/*
 * Callbacks the update-check presenter uses to give the activity either the update info or a
 * failure.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IAboutUsView extends IBaseView {

    void appUpdateSuccess(UpdateInfo updateInfo);

    void appUpdateFailure();

}
