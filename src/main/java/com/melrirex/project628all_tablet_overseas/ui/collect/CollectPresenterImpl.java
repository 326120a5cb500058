/*
 * Runs the favourites requests for the collect screen and reports each result to an ICollectView.
 * getCollectList loads the list for a device type code, always asking for page 1 with the caller's
 * page size. It adds the stored central version only for two device types. Both deleteCollect
 * overloads send their event through the same RetrofitManager, taken in the constructor, and treat
 * errCode "0" as success. All results arrive asynchronously through subscriber callbacks, except
 * the empty-type-code failure, which is reported at once.
 */
package com.melrirex.project628all_tablet_overseas.ui.collect;

import android.content.Context;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.Collect;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import rx.Subscriber;

public class CollectPresenterImpl {

    private static final String TAG = CollectPresenterImpl.class.getSimpleName();

    private ICollectView iView;

    private RetrofitManager mRetrofitManager;

    public CollectPresenterImpl(Context context, ICollectView iView) {
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 获取收藏列表
     */
    public void getCollectList (int pageSize, String typeCode) {
        // With no type code, no request is made; the failure callback hides the loading.
        if (TextUtils.isEmpty(typeCode)) {
            LogUtils.i(TAG, "getCollectList --- 设备类型码为空");
            iView.getCollectListFailure();
            return;
        }
        // 获取版本号
        String centerVersion = "";
        // Only "EC-628X-04" and "EC-628X-OGJ" send the stored "central_version". Other types send
        // the empty string, as does a missing preference.
        if (typeCode.equals("EC-628X-04") || typeCode.equals("EC-628X-OGJ")) {
            PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
            centerVersion = preferenceUtil.getStringValue("central_version", "");
        }
        LogUtils.i(TAG, "getCollectList --- centerVersion = " + centerVersion);
        // The page is always 1; with CollectActivity's page size of 10000, one request loads the
        // whole list.
        mRetrofitManager.getCollectList(1, pageSize, typeCode, centerVersion, new Subscriber<BaseResponse<Collect>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getCollectList");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getCollectList");
                iView.getCollectListFailure();
            }

            @Override
            public void onNext(BaseResponse<Collect> response) {
                LogUtils.i(TAG, "onNext --- getCollectList");
                if (response != null && response.getData() != null) {
                    // getList() is passed on unchanged and may itself be null; CollectActivity
                    // ignores a null list.
                    iView.getCollectListSuccess(response.getData().getList());
                } else {
                    iView.getCollectListFailure();
                }
            }
        });
    }

    /**
     * 取消收藏
     * @param deleteCollectEvent 请求实体类
     */
    public void deleteCollect (DeleteCollectEvent deleteCollectEvent) {
        mRetrofitManager.deleteCollect(deleteCollectEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onNext --- deleteCollect");
                if (response != null) {
                    // Only an errCode of exactly "0" counts as success; a null code or any other
                    // value reports failure.
                    if ("0".equals(response.getErrCode())) {
                        iView.deleteCollectSuccess();
                    } else {
                        iView.deleteCollectFailure();
                    }

                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }

    /**
     * 取消收藏智能程序
     * @param deleteProgramEvent 程序实体类
     */
    public void deleteCollect (DeleteProgramEvent deleteProgramEvent) {
        mRetrofitManager.deleteCollect(deleteProgramEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onNext --- deleteCollect");
                if (response != null) {
                    // Uses the same rule as the other overload: only errCode "0" is success.
                    if ("0".equals(response.getErrCode())) {
                        iView.deleteCollectSuccess();
                    } else {
                        iView.deleteCollectFailure();
                    }

                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }
}
