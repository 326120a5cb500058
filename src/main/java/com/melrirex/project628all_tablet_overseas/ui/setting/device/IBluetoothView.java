/*
 * Callbacks for binding a device's Bluetooth UUIDs, plus showing and hiding a progress bar at a
 * given progress value.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IBluetoothView extends IBaseView {
    /**
     * 功能描述：进度条显示
     */
    void showProgress(int progress);

    /**
     * 功能描述：进度条隐藏
     */
    void hideProgress();

    /**
     * 功能描述：绑定蓝牙
     */
    void bindBluetoothSuccess();

    void bindBluetoothFailure();

}
