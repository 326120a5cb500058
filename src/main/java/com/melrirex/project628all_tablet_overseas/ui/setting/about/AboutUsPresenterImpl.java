/*
 * Asks the server whether a newer app version exists and reports the outcome to IAboutUsView.
 * appUpdate fills an UpdateEvent with device and app details and hands it to RetrofitManager. Its
 * subscriber maps every outcome to either appUpdateSuccess or appUpdateFailure.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import android.os.Build;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.event.UpdateEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class AboutUsPresenterImpl {

    private static final String TAG = "AboutUsPresenterImpl";
    private IAboutUsView iView;
    private BaseActivity activity;

    public AboutUsPresenterImpl(BaseActivity activity, IAboutUsView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    /**
     * The version code and SDK level are sent as strings, and systype is fixed at 2 for every
     * request.
     */
    public void appUpdate() {
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setPhoneid(AppUtil.getAndroidID(activity));
        updateEvent.setAppversion(String.valueOf(AppUtil.getVersionCode(activity)));
        updateEvent.setMac(AppUtil.getMacAddress());
        updateEvent.setSystype(2);
        updateEvent.setSysversion(String.valueOf(Build.VERSION.SDK_INT));
        updateEvent.setLanguagecode(AppUtil.getLanguageCode());
        RetrofitManager.getInstance(activity).appUpdate(updateEvent, new Subscriber<BaseResponse<UpdateInfo>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- appUpdate");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- appUpdate");
                iView.appUpdateFailure();
            }

            @Override
            public void onNext(BaseResponse<UpdateInfo> response) {
                LogUtils.i(TAG, "onNext --- appUpdate");
                if (response != null && response.getData() != null) {
                    if (response.getErrCode().equals("0")) {
                        iView.appUpdateSuccess(response.getData());
                    } else {
                        iView.appUpdateFailure();
                    }
                } else {
                    iView.appUpdateFailure();
                }
            }
        });
    }

}
