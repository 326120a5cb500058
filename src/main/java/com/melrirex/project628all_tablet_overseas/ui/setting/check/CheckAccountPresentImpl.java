/*
 * Checks the entered phone and password and, if both are present, sends them to the server,
 * turning the reply into a success or failure call on the view. Empty input stops early with a
 * toast and makes no request. The result arrives asynchronously through an rx Subscriber, so the
 * view's callbacks run after checkAccount has already returned.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.check;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.Account;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.CheckAccountEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class CheckAccountPresentImpl {

    private static final String TAG = "CheckAccountPresentImpl";
    private Resources mResources;
    private Context mContext;
    private ICheckAccountView iView;

    public CheckAccountPresentImpl(Context context, ICheckAccountView iView) {
        mContext = context;
        this.iView = iView;
        // Resources are kept so the toast strings for missing input can be looked up.
        mResources = mContext.getResources();
    }

    /**
     * 功能描述：验证账号、密码
     */
    public void checkAccount(String phone, String password) {
        // The phone is checked first, so when both fields are empty only the phone prompt is
        // shown.
        if (TextUtils.isEmpty(phone)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            iView.showToast(mResources.getString(R.string.toast_input_password));
            return;
        }
        CheckAccountEvent event = new CheckAccountEvent();
        event.setMobile(phone);
        event.setPassword(password);
        RetrofitManager.getInstance(mContext).checkAccount(event, new Subscriber<BaseResponse<Account>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- checkAccountIsRegister");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- checkAccountIsRegister");
                // A transport or parsing error is reported to the view as an ordinary failure.
                iView.checkAccountFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- checkAccountIsRegister");
                // Success depends only on a non-null response carrying non-null data; the error
                // code is not examined, and the phone passed to the view is the one from the call.
                if (null != baseResponse && null != baseResponse.getData()) {
                    iView.checkAccountSuccess(phone, (Account) baseResponse.getData());
                } else {
                    iView.checkAccountFailure();
                }
            }
        });
    }

}
