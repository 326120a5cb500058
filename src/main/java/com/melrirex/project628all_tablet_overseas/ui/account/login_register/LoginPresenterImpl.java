/*
 * Turns login requests into LoginEvent objects, sends them through the shared RetrofitManager, and
 * reports each outcome back to the ILoginView it was built with. Account login and third-party
 * login each build their own event and subscriber. The response error code picks which view
 * callback runs and which toast string is shown. The view and resources are captured once in the
 * constructor, so the presenter must be created with the activity whose view it drives.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.content.Intent;
import android.content.res.Resources;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.LoginEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

/**
 * 登录 Presenter
 */
public class LoginPresenterImpl {
    private static final String TAG = LoginPresenterImpl.class.getSimpleName();

    private BaseActivity activity;
    private ILoginView iView;
    private Resources mResources;
    private RetrofitManager mRetrofitManager;


    public LoginPresenterImpl(BaseActivity activity, ILoginView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
        // The manager is obtained from the activity once and reused for every request this
        // presenter sends.
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }


    /**
     * 登录操作
     */
    @SuppressWarnings("unused")
    public void doLogin(int loginType, String phone, String password) {
        LogUtils.i(TAG, "doLogin --- loginType = " + loginType);
        LogUtils.i(TAG, "doLogin --- phone = " + phone);
        // The event carries the phone as the user name, plus the password and the caller-supplied
        // login type; no third id is set here.
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserName(phone);
        loginEvent.setPassword(password);
        loginEvent.setLoginType(loginType);
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doLogin --- e.getMessage() = " + e.getMessage());
                // Transport or parsing errors end in loginFailure with no toast, unlike the
                // error-code branches below, which each add a message.
                iView.loginFailure();
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                LogUtils.i(TAG, "onNext --- doLogin");
                // A null response is dropped: neither loginSuccess nor loginFailure runs for it.
                if (null != userBaseResponse) {
                    String errCode = userBaseResponse.getErrCode();
                    // Code "0" hands the returned User to the view; "2200" and "2202" show the
                    // fixed no_exist_user and error_password strings; any other code shows the
                    // server's own error message.
                    switch (errCode) {
                        case "0":
                            // Success is reported before the toast, so the view already holds the
                            // user when the message appears.
                            iView.loginSuccess(userBaseResponse.getData());
                            iView.showToast(mResources.getString(R.string.login_success));
                            break;
                        case "2200":
                            iView.loginFailure();
                            iView.showToast(mResources.getString(R.string.no_exist_user));
                            break;
                        case "2202":
                            iView.loginFailure();
                            iView.showToast(mResources.getString(R.string.error_password));
                            break;
                        default:
                            iView.loginFailure();
                            iView.showToast(userBaseResponse.getErrMsg());
                            break;
                    }
                }
            }
        });
    }


    /**
     * 授权回调
     */
    public void authorization(Intent intent) {
    }


    /**
     * 执行第三方登录操作
     */
    public void doThirdLogin(BindThirdEvent bindThirdEvent) {
        LogUtils.i(TAG, "doThirdLogin --- bindThirdEvent = " + bindThirdEvent);
        LoginEvent loginEvent = new LoginEvent();
        // Third-party login reuses the same doLogin call with login type 4 and only the third id,
        // so no user name or password is sent.
        loginEvent.setLoginType(4);
        loginEvent.setThirdId(bindThirdEvent.getThirdId());
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doThirdLogin");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doThirdLogin");
                // Every failure path, including this one, passes the original bindThirdEvent back,
                // so the view still has the third-party identity it started with.
                iView.thirdLoginFailure(bindThirdEvent);
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                LogUtils.i(TAG, "onNext --- doThirdLogin");
                if (null != userBaseResponse) {
                    LogUtils.i(TAG, "onNext --- userBaseResponse.getErrCode() = " + userBaseResponse.getErrCode());

                    switch (userBaseResponse.getErrCode()) {
                        case "0":
                            // A "0" code alone is not enough: success also needs a non-null User,
                            // otherwise it is reported as a failure.
                            if (null != userBaseResponse.getData()) {
                                iView.thirdLoginSuccess(userBaseResponse.getData());
                                iView.showToast(mResources.getString(R.string.login_success));
                            } else {
                                iView.thirdLoginFailure(bindThirdEvent);
                            }
                            break;
                        // Code "2200" takes the same path as the default branch.
                        case "2200":
                            iView.thirdLoginFailure(bindThirdEvent);
                            break;
                        default:
                            iView.thirdLoginFailure(bindThirdEvent);
                            break;
                    }
                } else {
                    // Unlike doLogin, a null response here is reported as a failure.
                    iView.thirdLoginFailure(bindThirdEvent);
                }
            }
        });
    }
}
