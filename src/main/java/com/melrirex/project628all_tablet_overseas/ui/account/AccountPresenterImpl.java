package com.melrirex.project628all_tablet_overseas.ui.account;

import android.app.Activity;

import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyRegisterPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import rx.Subscriber;

/**
 * Presenter for register, forget password and third-party binding: checks whether an account is
 * registered; the 60 s countdown, getting and checking the code are FamilyRegisterPresenterImpl's.
 */
public class AccountPresenterImpl extends FamilyRegisterPresenterImpl {

    private final static String TAG = AccountPresenterImpl.class.getSimpleName();

    private IAccountView iView;
    private RetrofitManager mRetrofitManager;

    public AccountPresenterImpl(Activity activity, IAccountView iView) {
        super(activity, iView);
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 校验账号是否已注册，把错误码交给界面（"0" 未注册，"2403" 已注册）
     * @param account 账号（电话、邮箱）
     */
    public void checkAccount(String account) {
        mRetrofitManager.checkPhone(account, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- checkAccount");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- checkAccount");
                iView.checkAccountFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- checkAccount");
                if (null != baseResponse) {
                    iView.checkAccountSuccess(baseResponse.getErrCode());
                } else {
                    iView.checkAccountFailure();
                }
            }
        });
    }

    /**
     * 获取验证码
     * @param account 账号（电话、邮箱）
     * @param codeType 验证码类型（1 绑定第三方，2 注册，3 忘记密码）
     * @param isEmail 是否发送到邮箱
     */
    public void getCode(String account, int codeType, boolean isEmail) {
        getCode(account, codeType, isEmail ? 2 : 1);
    }

    /**
     * 校验验证码
     * @param account 账号（电话、邮箱）
     * @param code 验证码
     * @param codeType 验证码类型（"1" 绑定第三方，"2" 注册，"3" 忘记密码）
     * @param isEmail 是否邮箱
     */
    public void checkCode(String account, String code, String codeType, boolean isEmail) {
        checkCode(account, code, codeType, isEmail ? 2 : 1);
    }
}
