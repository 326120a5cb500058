/*
 * Home-screen presenter that runs three server requests through a shared RetrofitManager and sends
 * results to an IHomeView or only to the log. getDeviceList and appUpdate each report exactly one
 * of their success or failure callbacks per response or error. commitMassageTime has no view
 * callback. On failure it calls itself with a higher retry count, building a fresh request each
 * time.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import android.os.Build;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.CommitTimeBean;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.event.UpdateEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.List;

import rx.Subscriber;

/**
 * 首页 Presenter
 */

public class HomePresenterImpl {

    private static final String TAG = HomePresenterImpl.class.getSimpleName();
    private BaseActivity activity;
    private IHomeView iView;
    private RetrofitManager mRetrofitManager;

    public HomePresenterImpl(BaseActivity activity, IHomeView iView) {
        this.activity = activity;
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 获取SN数据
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
            public void onNext(BaseResponse<List<Device>> response) {
                LogUtils.i(TAG, "onNext --- getDeviceList");
                // A non-null response with non-null data counts as success. Anything else, or an
                // onError, calls getDeviceListFailure.
                if (response != null && response.getData() != null) {
                    iView.getDeviceListSuccess(response.getData());
                } else {
                    iView.getDeviceListFailure();
                }
            }
        });
    }

    /**
     * APP 版本更新获取信息
     */
    public void appUpdate() {  //APP 版本更新
        UpdateEvent updateEvent = new UpdateEvent();
        updateEvent.setPhoneid(AppUtil.getAndroidID(activity));
        updateEvent.setAppversion(String.valueOf(AppUtil.getVersionCode(activity)));
        updateEvent.setMac(AppUtil.getMacAddress());
        // Along with systype, the request carries the Android ID, app version code, MAC address
        // and SDK level, all read at call time.
        updateEvent.setSystype(2);
        updateEvent.setSysversion(String.valueOf(Build.VERSION.SDK_INT));
        mRetrofitManager.appUpdate(updateEvent, new Subscriber<BaseResponse<UpdateInfo>>() {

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
            public void onNext(BaseResponse<UpdateInfo> response) {   //APP 版本更新
                LogUtils.i(TAG, "onNext --- appUpdate");
                if (response != null && response.getData() != null) {
                    // Success needs non-null data and an error code of exactly "0". Non-null data
                    // with any other code still reports failure.
                    if(response.getErrCode().equals("0")) {
                        iView.appUpdateSuccess(response.getData());
                    }else {
                        iView.appUpdateFailure();
                    }
                } else {
                    iView.appUpdateFailure();
                }
            }
        });
    }

    /**
     * 提交按摩信息，失败时最多重试两次
     */
    public void commitMassageTime(final int retry, final String name, final String command, final int duration,
                                  final String startTime, final String endTime) {
        // Callers start with retry 0. Each failure retries with retry + 1 while retry < 2, so the
        // sequence 0, 1, 2 allows at most three requests in total. The call with retry 2 gives up.
        CommitTimeBean.SubProgram subProgram = new CommitTimeBean.SubProgram();
        subProgram.setCommand(command);
        subProgram.setProgramName(name);
        subProgram.setDuration(duration);
        subProgram.setStartTime(startTime);
        subProgram.setEndTime(endTime);
        CommitTimeBean commitTimeBean = new CommitTimeBean();
        // User id, serial number and type code are read again on every attempt, so a retry sends
        // whatever values are current at that moment.
        commitTimeBean.setUserId(AppUtil.getUserId());
        commitTimeBean.setAppId("YOUR_APP_ID");
        commitTimeBean.setProgram(subProgram);
        commitTimeBean.setSn(AppUtil.getSerialNo());
        commitTimeBean.setTypeCode(AppUtil.getTypeCode());

        mRetrofitManager.doCommitMassageTime(commitTimeBean,new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- commitMassageTime");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- commitMassageTime");
                // A transport error retries with the same budget as a non-zero error code in
                // onNext. Once the budget is used up, nothing is logged here beyond the line
                // above.
                if( retry < 2){
                    commitMassageTime(retry + 1, name, command, duration, startTime, endTime);
                }
            }

            @Override
            public void onNext(BaseResponse response) {
                if (response != null && response.getErrCode().equals("0")) {
                    LogUtils.i(TAG, "onNext --- commitTimeSuccess" + (response == null));
                }else {
                    // Retrying happens both for a null response and for an error code other than
                    // "0". After the last attempt, only the server's error message is logged.
                    if (retry < 2){
                        commitMassageTime(retry + 1, name, command, duration, startTime, endTime);
                    }else {
                        LogUtils.i(TAG, "onError --- commitMassageTime"+"=="+(response == null ? null : response.getErrMsg()));
                    }
                }
            }
        });
    }

}
