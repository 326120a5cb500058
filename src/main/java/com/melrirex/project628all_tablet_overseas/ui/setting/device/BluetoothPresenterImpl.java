/*
 * Registers the fixed read, write and peripheral UUIDs from Constants.ZXUUIDS against a device on
 * the server and reports the outcome to IBluetoothView. Of the two bindBluetooth overloads, the
 * one taking androidUuid also sends it and, once the server confirms, follows up with
 * updateBindBluetooth to report the bind. Requests run asynchronously through rx Subscribers, and
 * a deviceId of -1 makes every method return at once with no callback.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.BindBluetoothEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class BluetoothPresenterImpl {

    private static final String TAG = "BluetoothPresenterImpl";

    private IBluetoothView iView;
    private RetrofitManager mRetrofitManager;

    public BluetoothPresenterImpl(Context context, IBluetoothView iView) {
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 功能描述：绑定蓝牙（带androidUuid字段，成功后上报绑定）
     */
    public void bindBluetooth(final int deviceId, final String androidUuid) {
        // -1 is the no-device value; the method returns without any request or callback to the
        // view.
        if (-1 == deviceId) {
            return;
        }
        BindBluetoothEvent event = new BindBluetoothEvent();
        // Index 0 is sent as the peripheral UUID, 1 as the writer and 2 as the read UUID.
        event.setReadUuid(Constants.ZXUUIDS[2]);
        event.setWriterUuid(Constants.ZXUUIDS[1]);
        event.setPeripheralUuid(Constants.ZXUUIDS[0]);
        // Only this overload sends the Android-side UUID.
        event.setAndroidUuid(androidUuid);
        mRetrofitManager.doBindBluetooth(deviceId, event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- bindBluetooth");
                if (null != baseResponse) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        // Success is reported before the follow-up request, so if that request
                        // then errors the view gets bindBluetoothFailure after
                        // bindBluetoothSuccess.
                        iView.bindBluetoothSuccess();
                        //上报绑定成功
                        updateBindBluetooth(deviceId);
                    } else {
                        iView.bindBluetoothFailure();
                    }
                } else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }

    /**
     * 功能描述：上报绑定成功
     */
    public void updateBindBluetooth(final int deviceId) {
        if (-1 == deviceId) {
            return;
        }
        // Only a transport error reaches the view; onNext ignores the response, so a non-zero
        // error code passes unnoticed.
        mRetrofitManager.doUpdateBindBle(deviceId, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- updateBindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- updateBindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- updateBindBluetooth");
            }
        });
    }

    /**
     * 功能描述：绑定蓝牙
     */
    public void bindBluetooth(final int deviceId) {
        // Same request as the other overload but without androidUuid, and success is not followed
        // by updateBindBluetooth.
        if (-1 == deviceId) {
            return;
        }
        BindBluetoothEvent event = new BindBluetoothEvent();
        event.setReadUuid(Constants.ZXUUIDS[2]);
        event.setWriterUuid(Constants.ZXUUIDS[1]);
        event.setPeripheralUuid(Constants.ZXUUIDS[0]);
        mRetrofitManager.doBindBluetooth(deviceId, event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- bindBluetooth");
                if (null != baseResponse) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.bindBluetoothSuccess();
                    } else {
                        iView.bindBluetoothFailure();
                    }
                } else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }

}
