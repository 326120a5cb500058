/*
 * Runs the invite-by-code flow: getCode sends a verification code, checkCode checks the entered
 * code and inviteCir sends the invitation, and each result is reported through IFamilyInviteView.
 * Only getCode uses the single CountDownTimer built in the constructor. It starts the timer after
 * a successful send and cancels it on failed sends. After cancelTimer the null checks skip every
 * timer call. Timer callbacks do nothing once the activity is finishing.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import android.app.Activity;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.event.CheckEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.InviteFamilyEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

import rx.Subscriber;

/**
 * 邀请家庭成员逻辑控制. <br>
 */
public class FamilyInvitePresenterImpl {
    private static final String TAG = "FamilyInvitePresenterImpl";
    private IFamilyInviteView iView;
    private RetrofitManager mRetrofitManager;
    private Resources mResources;
    private CountDownTimer mTimer;

    public FamilyInvitePresenterImpl(Activity activity, IFamilyInviteView view) {
        iView = view;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
        if (null == mTimer) {
            // 60 秒倒计时，每秒回调一次
            mTimer = new CountDownTimer(60000L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Truncates to whole seconds: 59 400 ms left gives 59.
                    int time = (int) (millisUntilFinished / 1000);
                    iView.onTimering(time);
                }

                @Override
                public void onFinish() {
                    if (activity.isFinishing()) {
                        return;
                    }
                    iView.onTimerFinish();
                }
            };
        }
    }

    /**
     * Setting the field to null also stops any later getCode reply from restarting the timer.
     */
    public void cancelTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * An empty account only shows a prompt. A click that AppUtil.isNormalClick rejects is dropped
     * without any callback. Otherwise the area code and templates stored in preferences go with
     * the request.
     */
    public void getCode(String account, int type, int sendType) {
        if (TextUtils.isEmpty(account)) {
            iView.showToast(mResources.getString(R.string.toast_input_phone));
            return;
        }
        if (!AppUtil.isNormalClick()) {
            return;
        }
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String area = preferenceUtil.getStringValue("country_areaCode", "");
        String templateCodeSms = preferenceUtil.getStringValue("country_template_code_sms", "");
        String templateCodeMail = preferenceUtil.getStringValue("country_template_code_mail", "");
        // sendType 1 selects the SMS template; any other value selects the mail template.
        String templateCode = (1 == sendType ? templateCodeSms : templateCodeMail);
        mRetrofitManager.getCode(account, type, sendType, area, templateCode, new Subscriber<BaseResponse>() {

            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getCode");
                // Cancelling here also stops a countdown still running from an earlier send.
                if (null != mTimer) {
                    mTimer.cancel();
                }
                iView.showToast(mResources.getString(R.string.get_code_failure));
                iView.getCodeFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onNext --- getCode");
                if (null != response) {
                    // The account kind, "email" or "mobile", is used only for the E0000 message.
                    String type = AppUtil.getRegisterType(account);
                    String errCode = response.getErrCode();
                    switch (errCode) {
                        case "0":
                            // The view is told to start its timer before the countdown itself
                            // starts.
                            iView.startTimer();
                            if (null != mTimer) {
                                mTimer.start();
                            }
                            iView.showToast(mResources.getString(R.string.send_success));
                            iView.getCodeSuccess();
                            break;
                        case "2111":
                            if (null != mTimer) {
                                mTimer.cancel();
                            }
                            iView.showToast(mResources.getString(R.string.error_email_format));
                            iView.getCodeFailure();
                            break;
                        // Only a toast is shown here: neither getCodeSuccess nor getCodeFailure is
                        // called and the timer is left alone. A kind other than email or mobile
                        // shows nothing.
                        case "E0000":
                            // 判读无注册时手机号还是邮箱，根据手机号和邮箱提示无注册
                            switch (type) {
                                case "email":
                                    iView.showToast(mResources.getString(R.string.has_no_register_email));
                                    break;
                                case "mobile":
                                    iView.showToast(mResources.getString(R.string.has_no_register_phone));
                                    break;
                            }
                            break;
                        // Any other code shows the server's own message and ends the send as a
                        // failure.
                        default:
                            if (null != mTimer) {
                                mTimer.cancel();
                            }
                            iView.showToast(response.getErrMsg());
                            iView.getCodeFailure();
                            break;
                    }
                } else {
                    if (null != mTimer) {
                        mTimer.cancel();
                    }
                    iView.showToast(mResources.getString(R.string.get_code_failure));
                    iView.getCodeFailure();
                }
            }
        });
    }

    /**
     * area is stored through setType and type through setCodeType, as the request object names
     * them.
     */
    public void checkCode(final String mobile, final String code, final String area, final int type) {
        CheckEvent checkEvent = new CheckEvent();

        checkEvent.setCode(code);
        checkEvent.setCodeType(type);
        checkEvent.setType(area);
        checkEvent.setMobile(mobile);

        mRetrofitManager.checkCode(checkEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- checkCode");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- checkCode");
                iView.checkCodeFailure();
            }

            @Override
            public void onNext(BaseResponse response) {
                LogUtils.i(TAG, "onError --- checkCode");
                if (null != response) {
                    String errCode = response.getErrCode();
                    if ("0".equals(errCode)) {
                        // On success the checked mobile and code are passed back, so the caller
                        // can continue with them.
                        iView.checkCodeSuccess(mobile, code);
                    } else {
                        // The toast text depends on the account kind; for any other kind no toast
                        // appears, but checkCodeFailure is still called.
                        String type = AppUtil.getRegisterType(mobile);
                        switch (type) {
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

    /**
     * On a network error the view gets an empty message; on a non-zero code it gets the server
     * message, or an empty one when there is no response.
     */
    public void inviteCir(String account) {
        InviteFamilyEvent inviteFamilyEvent = new InviteFamilyEvent();
        inviteFamilyEvent.setMobile(account);
        mRetrofitManager.inviteFamilyCir(inviteFamilyEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- inviteCir");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- inviteCir");
                iView.inviteFail("");
            }

            @Override
            public void onNext(BaseResponse response) {
                if (null != response && response.getErrCode().equals("0")) {
                    iView.inviteSucceed();
                } else {
                    iView.inviteFail(null != response ? response.getErrMsg() : "");
                }
            }
        });
    }
}
