/*
 * Backs the family-account registration screen: checks whether a phone number or email is already
 * taken, requests a verification code, and verifies the code the user types, reporting each
 * outcome to an IFamilyRegisterView. Each request goes through the shared RetrofitManager, and its
 * Subscriber maps the response's error code to view callbacks and toasts. A single 60-second
 * CountDownTimer, built in the constructor, is started only by a successful getCode and cancelled
 * on getCode failures. Call cancelTimer when the screen goes away; after that the presenter never
 * counts down again.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.CheckEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import rx.Subscriber;

public class FamilyRegisterPresenterImpl {

    private final static String TAG = FamilyRegisterPresenterImpl.class.getSimpleName();

    private Activity activity;

    private IFamilyRegisterView iView;
    private Resources mResources;

    private RetrofitManager mRetrofitManager;
    /**
     * Shared countdown for the resend interval; it becomes null after cancelTimer and is never
     * rebuilt, so every later use is guarded by a null check.
     */
    private CountDownTimer mTimer;

    public FamilyRegisterPresenterImpl(Activity activity, IFamilyRegisterView iView) {
        this.activity = activity;
        this.iView = iView;
        this.mResources = activity.getResources();
        this.mRetrofitManager = RetrofitManager.getInstance(activity);
        if (null == mTimer) {
            // 60000 ms total with a 1000 ms interval; onTick receives the remaining milliseconds,
            // truncated to whole seconds for the view, e.g. 42800 becomes 42.
            mTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long l) {
                    // The timer keeps running after the screen starts finishing unless cancelled,
                    // so view calls are skipped at that point.
                    if (!activity.isFinishing()) {
                        iView.onTimering((int) (l / 1000));
                    }
                }
                @Override
                public void onFinish() {
                    if (!activity.isFinishing()) {
                        iView.onTimerFinish();
                    }
                }
            };
        }
    }

    /**
     * 取消计时器
     */
    public void cancelTimer() {
        // Nulling the field turns every later start or cancel in getCode into a no-op.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 校验手机号码是否存在
     * @param mobile 手机号码（电话、邮箱）
     */
    public void checkPhone(final String mobile) {
        // Callbacks report on the view only; nothing here touches the timer.
        mRetrofitManager.checkPhone(mobile, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- checkAccountIsRegister");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- checkAccountIsRegister");
                // Network errors report failure with an empty message, the same as a taken account
                // whose register type is neither "mobile" nor "email".
                iView.checkPhoneFailure("");
            }

           @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- checkAccountIsRegister");
                String msg;
                if (null != baseResponse) {
                    LogUtils.i(TAG, "onNext --- baseResponse.getErrCode() = " + baseResponse.getErrCode());
                    switch (baseResponse.getErrCode()) {
                        // Error code "0" means the account is free; any other code is treated as
                        // already registered.
                        case "0":
                            iView.checkPhoneSuccess();
                            break;
                        default:
                            msg = "";
                            // The message depends on whether the input is a phone number or an
                            // email; any other register type leaves msg empty and shows no toast.
                            switch (AppUtil.getRegisterType(mobile)) {
                                case "mobile":
                                    msg = activity.getResources().getString(R.string.has_register_phone);
                                    iView.showToast(mResources.getString(R.string.has_register_phone));
                                    break;
                                case "email":
                                    msg = activity.getResources().getString(R.string.has_register_email);
                                    iView.showToast(mResources.getString(R.string.has_register_email));
                                    break;
                            }
                            iView.checkPhoneFailure(msg);
                            break;
                    }
                } else {
                    iView.checkPhoneFailure("");
                }
            }
        });
    }

    /**
     * 获取验证码
     * @param mobile 手机号码（电话、邮箱）
     * @param type 验证码类型
     * @param sendCodeType  发送验证码渠道（1：短信；其他：邮箱）
     * */
    public void getCode(final String mobile, final int type, int sendCodeType) {
        // Empty input is rejected with a toast before the click check.
        if (TextUtils.isEmpty(mobile)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        // When AppUtil.isNormalClick returns false the request is dropped without any feedback.
        if (!AppUtil.isNormalClick()) {
            return;
        }
        PreferenceUtil prf = PreferenceUtil.newInstance();
        String countryAreaCode = prf.getStringValue("country_areaCode", "");  // 国家区号
        String smsTemplateCode = prf.getStringValue("country_template_code_sms", "");  // 模版代号（发送短信）
        String mailTemplateCode = prf.getStringValue("country_template_code_mail", "");  // 模版代号（发送邮箱）
        // The template follows the channel: sendCodeType 1 picks the SMS template, and 2 or any
        // other value picks the mail template. Preference values are empty strings when unset.
        String templateCode = (1 == sendCodeType) ? smsTemplateCode : mailTemplateCode;
        mRetrofitManager.getCode(mobile, type, sendCodeType, countryAreaCode, templateCode, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getCode");
                if (null != mTimer) mTimer.cancel();
                iView.showToast(mResources.getString(R.string.get_code_failure));
                iView.getCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- getCode");
                if (null != baseResponse) {
                    String registerType = AppUtil.getRegisterType(mobile);
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            // The view is told first, so its own countdown state is ready before
                            // the first onTick arrives.
                            iView.startTimer();
                            if (null != mTimer) mTimer.start();
                            iView.showToast(mResources.getString(R.string.send_success));
                            iView.getCodeSuccess();
                            break;
                         // Not registered: only a toast is shown, with no getCodeFailure and the
                         // timer left untouched, so the view gets no reset callback here.
                         case "E0000":
                             switch (registerType) {
                                 case "mobile":
                                     iView.showToast(mResources.getString(R.string.has_no_register_phone));
                                     break;
                                 case "email":
                                     iView.showToast(mResources.getString(R.string.has_no_register_email));
                                     break;
                             }
                             break;
                        case "2111":
                            // Cancelling stops a countdown that may still be running from an
                            // earlier send. CountDownTimer.cancel does not call onFinish, so
                            // getCodeFailure is the view's only signal to reset.
                            if (null != mTimer) mTimer.cancel();
                            iView.showToast(mResources.getString(R.string.error_email_format));
                            iView.getCodeFailure();
                            break;
                        default:
                            if (null != mTimer) mTimer.cancel();
                            // Any other code shows the server's own message as it is.
                            iView.showToast(baseResponse.getErrMsg());
                            iView.getCodeFailure();
                            break;
                    }
                } else {
                    if (null != mTimer) mTimer.cancel();
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();
                }
            }
        });
    }

    /**
     * 校验验证码
     * @param mobile 手机号码（电话、邮箱）
     * @param code 验证码
     * @param type 类型
     * @param codeType 验证码类型
     * */
    public void checkCode(final String mobile, final String code, String type, int codeType) {
        // Only the request body is built here; the code itself is not checked locally, so an empty
        // code still goes to the server.
        CheckEvent checkEvent = new CheckEvent();
        checkEvent.setCode(code);
        checkEvent.setCodeType(codeType);
        checkEvent.setType(type);
        checkEvent.setMobile(mobile);
        mRetrofitManager.checkCode(checkEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- checkCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- checkCode");
                // Network errors report failure without a toast.
                iView.checkCodeFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onError --- checkCode");
                if (null != baseResponse) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        // The inputs are passed back so the view can carry them to the next step.
                        iView.checkCodeSuccess(mobile, code);
                    } else {
                        // Any non-zero code counts as a wrong code; a register type other than
                        // "mobile" or "email" shows no toast, but failure is still reported.
                        switch (AppUtil.getRegisterType(mobile)) {
                            case "mobile":
                                iView.showToast(mResources.getString(R.string.error_code_phone));
                                break;
                            case "email":
                                iView.showToast(mResources.getString(R.string.error_code_email));
                                break;
                        }
                        iView.checkCodeFailure();
                    }
                } else {
                    iView.showToast(mResources.getString(R.string.code_error));
                    iView.checkCodeFailure();
                }
            }
        });
    }

}
