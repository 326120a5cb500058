/*
 * Builds a ForgetPasswordEvent from the account, code and new password, sends it through
 * RetrofitManager, and reports the result to an INextStepView. It repeats the activity's empty and
 * match checks but reports them as toasts. Only a non-null response with error code "0" counts as
 * success. Any other response, a null response or an error calls changePasswordFailure.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.forget;

import android.content.res.Resources;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.ForgetPasswordEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

public class NextStepPresenterImpl {
    private static final String TAG = "NextStepPresenterImpl";
    private INextStepView iView;
    private BaseActivity activity;
    private Resources mResources;

    public NextStepPresenterImpl(BaseActivity activity, INextStepView iView) {
        this.activity = activity;
        this.iView = iView;
        // Resources are read once here for the toast strings used by later calls.
        this.mResources = activity.getResources();
    }

    public void doForgetPassword(String registerType, String account, String code, String newPassword, String again_password) {
        if (TextUtils.isEmpty(newPassword)) {
            iView.showToast(mResources.getString(R.string.toast_input_new_password));
            return;
        }
        if (TextUtils.isEmpty(again_password)) {
            iView.showToast(mResources.getString(R.string.toast_input_again_password));
            return;
        }
        if (!newPassword.equals(again_password)) {
            iView.showToast(mResources.getString(R.string.different_password));
            return;
        }
        ForgetPasswordEvent event = new ForgetPasswordEvent();
        event.setRegisterType(registerType);
        // registerType decides which fields carry the account and code. Any value other than
        // "email" or "mobile" leaves both unset while the password is still sent.
        switch (registerType) {
            case "email":
                event.setEmail(account);
                event.setMailCode(code);
                break;
            case "mobile":
                event.setMobile(account);
                event.setSmsCode(code);
                break;
            default:
                break;
        }
        event.setPassword(newPassword);
        event.setConfirmPwd(again_password);
        RetrofitManager.getInstance(activity).doForgetPassword(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doForgetPassword");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doForgetPassword");
                // Network or parsing errors show no toast; the view's failure callback only logs.
                iView.changePasswordFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onError --- doForgetPassword");
                if (baseResponse != null) {
                    // "0" is the only success code. Calling equals on the literal sends a null
                    // code to the failure branch and shows the server's message.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.changePasswordSuccess();
                        iView.showToast(mResources.getString(R.string.change_success));
                    } else {
                        iView.changePasswordFailure();
                        iView.showToast(baseResponse.getErrMsg());
                    }
                } else {
                    iView.changePasswordFailure();
                }
            }
        });
    }
}
