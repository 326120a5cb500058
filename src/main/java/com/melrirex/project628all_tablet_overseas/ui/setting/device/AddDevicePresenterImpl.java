/*
 * Network presenter for the device settings screen: it loads the device list, turns a scanned QR
 * code into a serial number and device type, binds that device, renames a device and deletes one.
 * Each method makes one request through the shared RetrofitManager and reports through
 * IAddDeviceView when the rx Subscriber fires. For renaming and deleting, the list position goes
 * out with the request and comes back in the success callback so the view can update that row. The
 * usual order is doQRCode, then addDeviceSuccess, then doBindDevice with the serial and type it
 * received.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.DeviceType;
import com.melrirex.project628all_tablet_overseas.bean.event.DeviceEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.EditDeviceNameEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.List;

import rx.Subscriber;

public class AddDevicePresenterImpl {

    private static final String TAG = "AddDevicePresenterImpl";

    private IAddDeviceView iView;
    private RetrofitManager mRetrofitManager;
    private Resources mResources;

    public AddDevicePresenterImpl(Context context, IAddDeviceView iView) {
        this.iView = iView;
        mResources = context.getResources();
        // A single manager instance is fetched once and reused by every request method here.
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 功能描述：获取设备列表
     */
    public void getDeviceList() {
        mRetrofitManager.getDeviceList(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getDeviceList");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getDeviceList");
                iView.getDeviceListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Device>> baseResponse) {
                LogUtils.i(TAG, "onNext --- getDeviceList");
                // A response without data counts as failure, the same as a transport error.
                if (null != baseResponse && null != baseResponse.getData()) {
                    iView.getDeviceListSuccess(baseResponse.getData());
                } else {
                    iView.getDeviceListFailure();
                }
            }
        });
    }

    /**
     * 功能描述：处理二维码结果
     */
    public void doQRCode(String code) {
        // An empty or null code is ignored entirely: there is no toast and no callback.
        if (!TextUtils.isEmpty(code)) {
            LogUtils.i(TAG, "doQRCode --- url = " + code);
            // The code only has to contain "sn=" somewhere; without it the user sees the
            // invalid-code toast but addDeviceFailure is not called.
            if (code.contains("sn=")) {
                // Turning "?" into "&" lets one split handle both separators, e.g.
                // "scan?id=5&sn=AB12" becomes ["scan", "id=5", "sn=AB12"].
                String[] snCodeSplit = code.replace("?", "&").split("&");
                // A code that splits into one piece, such as a bare "sn=AB12", passes the contains
                // check but stops here silently.
                if (snCodeSplit.length > 1) {
                    String snValue = null;
                    // Piece 0 is skipped because it is the part before the first separator, and
                    // the loop stops at the first piece that begins with "sn=".
                    for (int i = 1; i < snCodeSplit.length && snValue == null; i++) {
                        if (snCodeSplit[i].startsWith("sn=")) {
                            // substring(3) drops the "sn=" prefix, so "sn=AB12" yields "AB12" and
                            // a bare "sn=" yields an empty serial.
                            snValue = snCodeSplit[i].substring(3);
                        }
                    }
                    // If "sn=" appeared only inside another piece, e.g. "id=xsn=1", nothing
                    // matched and the method returns with no toast or callback.
                    if (snValue == null) {
                        return;
                    }
                    // A final copy is needed so the anonymous subscriber can capture the serial.
                    final String sbSn = snValue;
                    LogUtils.i(TAG, "doQRCode --- sn = " + sbSn);
                    mRetrofitManager.getDeviceType(sbSn, new Subscriber<BaseResponse<DeviceType>>() {
                        @Override
                        public void onCompleted() {
                            LogUtils.i(TAG, "onCompleted --- doQRCode");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.i(TAG, "onError --- doQRCode");
                            iView.addDeviceFailure();
                        }

                        @Override
                        public void onNext(BaseResponse<DeviceType> baseResponse) {
                            LogUtils.i(TAG, "onNext --- doQRCode");
                            // Data that is missing means the server did not recognise the serial,
                            // so the user gets the invalid-code toast; a null response only
                            // reports failure.
                            if (null != baseResponse) {
                                if (null != baseResponse.getData()) {
                                    iView.addDeviceSuccess(sbSn, baseResponse.getData());
                                } else {
                                    LogUtils.i(TAG, "onNext --- 无效二维码");
                                    iView.showToast(mResources.getString(R.string.invalid_qr_code));
                                    iView.addDeviceFailure();
                                }
                            } else {
                                iView.addDeviceFailure();
                            }
                        }
                    });
                }
            } else {
                LogUtils.i(TAG, "doQRCode --- 无效二维码");
                iView.showToast(mResources.getString(R.string.invalid_qr_code));
            }
        }
    }

    /**
     * 功能描述：绑定设备
     */
    public void doBindDevice(final String sn, DeviceType dt) {
        // Every bound field comes from the DeviceType returned for the scan, so dt must be
        // non-null here.
        DeviceEvent event = new DeviceEvent();
        event.setName(dt.getName());
        event.setImageSrc(dt.getImgUrl());
        event.setSn(sn);
        event.setTypeId(dt.getId());
        event.setTypeCode(dt.getCode());
        mRetrofitManager.doBindDevice(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doBindDevice");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doBindDevice");
                iView.bindDeviceFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- doBindDevice");
                if (null != baseResponse) {
                    // The error code "0" means success; any other code shows the server's own
                    // message alongside the failure callback.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.bindDeviceSuccess();
                    } else {
                        iView.bindDeviceFailure();
                        iView.showToast(baseResponse.getErrMsg());
                    }
                } else {
                    iView.bindDeviceFailure();
                }
            }
        });
    }

    /**
     * 功能描述：修改设备名称
     */
    public void editDeviceName(final int position, final BleDevice device, final String name) {
        LogUtils.i(TAG, "editDeviceName --- name = " + name);
        EditDeviceNameEvent event = new EditDeviceNameEvent();
        event.setName(name);
        // The device's id selects which record is renamed; position, device and the new name are
        // echoed back on success so the view can update its list.
        mRetrofitManager.editDeviceName(device.getId(), event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- editDeviceName");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- editDeviceName");
                iView.editDeviceNameFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- editDeviceName");
                if (null != baseResponse) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.editDeviceNameSuccess(position, device, name);
                    } else {
                        iView.editDeviceNameFailure();
                    }
                } else {
                    iView.editDeviceNameFailure();
                }
            }
        });
    }

    /**
     * 功能描述：删除设备（接口调用）
     */
    public void deleteDevice(final int position, int deviceId) {
        mRetrofitManager.deleteDevice(deviceId, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- editDeviceName");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- editDeviceName");
                // A transport error shows the generic delete-failure toast, while a non-zero error
                // code below shows the server's message instead.
                iView.deleteDeviceFailure();
                iView.showToast(mResources.getString(R.string.delete_failure));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- editDeviceName");
                if (null != baseResponse) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        // The list position is returned so the view can remove that row.
                        iView.deleteDeviceSuccess(position);
                        iView.showToast(mResources.getString(R.string.delete_success));
                    } else {
                        iView.deleteDeviceFailure();
                        iView.showToast(baseResponse.getErrMsg());
                    }
                } else {
                    iView.deleteDeviceFailure();
                    iView.showToast(mResources.getString(R.string.delete_failure));
                }
            }
        });
    }

}
