/*
 * Sends a filled BindThirdEvent to the server through RetrofitManager and reports the result to an
 * IThirdAccountView. A response with data calls bindThirdSuccess with that User. An error, a null
 * response or missing data all call bindThirdFailure, so the view cannot tell these cases apart.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.third;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

/**
 * 说明：三方登录的【绑定手机/邮箱】账号处理类
 */


public class ThirdAccountPresenterImpl {

    private static final String TAG = ThirdAccountPresenterImpl.class.getSimpleName();
    /**
     * Used only as the context for RetrofitManager.getInstance on each bind.
     */
    private BaseActivity activity;
    private IThirdAccountView iView;

    public ThirdAccountPresenterImpl(BaseActivity activity, IThirdAccountView iView) {
        this.activity = activity;
        this.iView = iView;
    }

    public void doBindThird(BindThirdEvent bindThirdEvent) {
        // RetrofitManager is looked up on every call rather than kept in a field, unlike
        // RegisterPresenterImpl.
        RetrofitManager.getInstance(activity).doBindThird(bindThirdEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doBindThird");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doBindThird");
                iView.bindThirdFailure();
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                LogUtils.i(TAG, "onNext --- doBindThird");
                // No error code is checked; only non-null data decides success.
                if (response != null && response.getData() != null) {
                    iView.bindThirdSuccess(response.getData());
                } else {
                    iView.bindThirdFailure();
                }
            }
        });
    }
}
