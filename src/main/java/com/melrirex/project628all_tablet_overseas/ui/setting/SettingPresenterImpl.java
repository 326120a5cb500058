/*
 * Runs the exit-login flow for the settings screen. exitLogin shows a confirmation dialog on the
 * activity's fragment manager. On confirm it may send chair commands through BleHelper and then
 * reports success to the ISettingView. doExitLogin calls the logout endpoint through
 * RetrofitManager and maps the response to exitLoginSuccess or exitLoginFailure.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

import rx.Subscriber;

/**
 * 设定页面-逻辑层
 */

public class SettingPresenterImpl {

    private static final String TAG = SettingPresenterImpl.class.getSimpleName();

    private BaseActivity activity;
    private ISettingView iView;

    public SettingPresenterImpl(BaseActivity activity, ISettingView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    /**
     * powerState is captured when the exit row is tapped and is not read again on confirm: only if
     * it was true are the clear command and the fixed command sent before exitLoginSuccess.
     * setCancelable(false) stops a back press or an outside touch from dismissing the dialog.
     */
    public void exitLogin(final boolean powerState) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9,
                activity.getResources().getString(R.string.dialog_exit_current_account));
        dialogFragment.setCancelable(false);
        dialogFragment.show(activity.getSupportFragmentManager(), TAG);
        dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {

                //退出登录后将清空绑定的设备信息和断开蓝牙连接
                if (powerState) {
                    BleHelper bleHelper = BleHelper.getInstance(activity);
                    bleHelper.sendClearCommand();
                    bleHelper.sendCommand("7BA003", "04");
                }
                iView.exitLoginSuccess();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    //退出登录 (调用退出登录接口)
    private void doExitLogin() {
        // Success requires a non-null response whose error code equals "0"; a null response, any
        // other code or onError all lead to exitLoginFailure, and onCompleted only logs.
        RetrofitManager.getInstance(activity).doExitLogin(new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doExitLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doExitLogin");
                iView.exitLoginFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onNext --- doExitLogin");
                if (response != null) {
                    if ("0".equals(response.getErrCode())) {
                        iView.exitLoginSuccess();
                    } else {
                        iView.exitLoginFailure();
                    }
                } else {
                    iView.exitLoginFailure();
                }
            }
        });
    }

}
