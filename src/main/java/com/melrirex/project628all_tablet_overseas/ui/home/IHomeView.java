/*
 * Callbacks through which HomePresenterImpl reports app-update results and the fetched device
 * list, each with a success and a failure form.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

import java.util.List;

public interface IHomeView extends IBaseView {

    void appUpdateSuccess(UpdateInfo updateInfo);
    void appUpdateFailure();
    void getDeviceListSuccess(List<Device> snList);
    void getDeviceListFailure();
}
