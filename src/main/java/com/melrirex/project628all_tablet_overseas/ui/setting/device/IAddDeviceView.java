/*
 * Callbacks the device settings presenter uses for each request it makes, in success and failure
 * pairs: list loading, QR lookup, binding, renaming and deleting.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.DeviceType;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

import java.util.List;

public interface IAddDeviceView extends IBaseView {
    /**
     * 功能描述：获取设备列表
     */
    void getDeviceListSuccess(List<Device> deviceList);

    void getDeviceListFailure();

    /**
     * 功能描述：添加设备（获取设备信息）
     */
    void addDeviceSuccess(String sn, DeviceType deviceType);

    /**
     * Called both when the QR lookup fails and when the server does not recognise the scanned
     * serial.
     */
    void addDeviceFailure();

    /**
     * 功能描述：绑定设备（接口调用）
     */
    void bindDeviceSuccess();

    void bindDeviceFailure();

    /**
     * 功能描述：修改设备名称
     */
    void editDeviceNameSuccess(int position, BleDevice device, String name);

    void editDeviceNameFailure();

    /**
     * 功能描述：删除设备（接口调用）
     */
    void deleteDeviceSuccess(int position);

    void deleteDeviceFailure();

}
