/*
 * Runs one screen that switches between a login form and a two-step registration form, with
 * exactly one of three layouts visible at a time. initView binds every view and builds the
 * presenters. Clicks are routed through onClick, which checks the input and hands each request to
 * the login, account or register presenter. The presenters answer through the ILoginView,
 * IAccountView, IRegisterView and IAboutUsView callbacks implemented here. Fields carry state
 * between calls: registerStep decides which registration layout the register tab shows, and the
 * account, code and password captured at step one are reused when step two registers. Permission
 * results come back through PermissionGen to annotated methods chosen by request code, and camera,
 * gallery, crop, face and Google results come back through onActivityResult.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.aip.FaceSDKManager;
import com.baidu.idl.facesdk.FaceTracker;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.HistoryAccountAdapter;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.LogUtil;
import com.melrirex.project628all_tablet_overseas.baiduface.widget.BrightnessTools;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet_overseas.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.account.IAccountView;
import com.melrirex.project628all_tablet_overseas.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.setting.about.IAboutUsView;
import com.melrirex.project628all_tablet_overseas.util.AppUpdateUtil;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PhotoUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.widget.LinearItemDecoration;
import com.melrirex.stub.signin.SignInProvider;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 登录注册页面
 */
public class LoginRegisterActivity extends BaseActivity implements ILoginView, IAccountView, IRegisterView, IAboutUsView, View.OnClickListener {

    /**
     * Log tag passed to every LogUtils call in this class.
     */
    private static final String TAG = LoginRegisterActivity.class.getSimpleName();
    /**
     * 人脸登录请求码（进入扫脸页面）
     */
    private static final int REQUEST_CODE_FACE = 4;
    /** 登录请求码（进入谷歌第三方登录） */
    private static final int REQUEST_CODE_GOOGLE = 5;

    /**
     * Created in initView. It sends password logins and third-party logins, and turns the Google
     * sign-in result Intent into an authorization.
     */
    private LoginPresenterImpl loginPresenter;
    /**
     * Step-two presenter: it picks and uploads avatars and performs the final registration. Its
     * answers arrive in showAvatar, uploadAvatarSuccess/Failure and doRegisterSuccess/Failure.
     */
    private RegisterPresenterImpl registerTwoPresenter;
    /**
     * Step-one presenter: it checks whether an account exists, sends and checks codes, and drives
     * the send-code countdown through startTimer, onTimering and onTimerFinish. onDestroy cancels
     * that countdown.
     */
    private AccountPresenterImpl registerOnePresser;
    /** 头像工具类 */
    private AvatarActivityUtil avatarUtil;
    /**
     * Used only by the history popup, to delete an account row from the database when the user
     * removes it.
     */
    private DaoManager daoManager;

    /** 注册步骤（1 或 2） */
    private int registerStep = 1;

    /**
     * Tab labels; the active tab is drawn at alpha 1 and the inactive one at alpha 0.5.
     */
    private TextView tvLogin;
    private TextView tvRegister;

    private ImageView ivLineLogin;
    private ImageView ivLineRegister;

    /**
     * The tab handlers and checkCodeSuccess each make exactly one of these three layouts visible
     * and hide the other two.
     */
    private ConstraintLayout layoutLogin;
    private ConstraintLayout layoutRegisterOne;
    private ConstraintLayout layoutRegisterTwo;

    private EditText etLoginAccount;
    private ImageView mIvDelete;
    private ImageView ivLoginHistoryAccount;
    private EditText etLoginPassword;
    private ImageView ivLoginBrowse;
    private TextView tvLoginErrorAccount;
    private TextView tvLoginErrorPassword;
    private ImageView ivLoginErrorAccount;
    private ImageView ivLoginErrorPassword;
    /** 是否浏览登录密码的标识（true 为浏览状态，反之，不是）*/
    private boolean isBrowseLoginPassword = false;

    /**
     * Built once in initView, so its list shows the history accounts that existed when the screen
     * was created.
     */
    private PopupWindow popupWindow;

    /**
     * Flipped on each tap of the registration eye icon and passed to AppUtil.switchPasswordState,
     * just as the login flag is.
     */
    private boolean isBrowseRegisterPassword = false;

    /**
     * Set to true when checkAccountSuccess receives "0", and to false when checkAccountFailure
     * runs.
     */
    private boolean isRegister = false;

    /**
     * true selects email mode, false selects phone mode. It picks the label, input type and error
     * texts, the "@" check, and the flag passed to getCode and checkCode.
     */
    private boolean emailRegister = true;

    /**
     * Assigned near the start of initView. clickNextStep and the span and watcher code read
     * strings and colors from it, so it must be set before those run.
     */
    private Resources mResources;

    private TextView tvRegisterAccount;
    private EditText etRegisterAccount;
    private EditText etRegisterCode;
    private TextView tvRegisterSendCode;
    private EditText etRegisterPassword;
    private ImageView ivRegisterBrowse;
    private TextView tvRegisterErrorAccount;
    private TextView tvRegisterErrorCode;
    private TextView tvRegisterErrorPassword;
    private ImageView ivRegisterErrorAccount;
    private ImageView ivRegisterErrorCode;
    private ImageView ivRegisterErrorPassword;
    /** 注册的手机号或邮箱验证标识 */
    private boolean isGetCode = false;

    private ImageView ivRegisterAvatar;
    private TextView tvRegisterErrorAvatar;
    private ImageView ivRegisterErrorAvatar;
    private EditText etRegisterNickname;
    private TextView tvRegisterErrorNickname;
    private ImageView ivRegisterErrorNickname;

    /** 设置昵称字符的最大长度*/
    private static final int MAX_LENGTH = 12;

    /**
     * Holds the trimmed account text from step one, which is an email address or a phone number
     * depending on emailRegister. It is reused when step two registers and when the success
     * callback stores the user name.
     */
    private String registerPhone;
    private String registerCode;
    private String registerPassword;
    private String registerNickname;
    /**
     * Stays null until an avatar is chosen. While it is null, the final step registers with a null
     * avatar URL instead of uploading first.
     */
    private Uri avatarUri = null;

    /** 是否选择了内置头像的标识（默认 false，为自定义图片）*/
    private boolean quickSelect = false;

    /**
     * Hides the shared title bar from BaseActivity for this screen.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    /**
     * Binds the login, step-one and step-two views and creates the presenters. The order matters:
     * mResources is set before clickNextStep reads it, and popupWindow is built before the history
     * arrow can be tapped.
     */
    @Override
    public void initView(int state) {
        super.initView(state);
        // Called before any view is bound.
        ChangeUserObserver.getInstance().noticeFinishHome();
        mResources = getResources();
        daoManager = DaoManager.getInstance(this);
        tvLogin = findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(this);
        tvRegister = findViewById(R.id.tv_register);
        tvRegister.setOnClickListener(this);
        layoutLogin = findViewById(R.id.layout_login);
        layoutRegisterOne = findViewById(R.id.layout_register_one);
        layoutRegisterTwo = findViewById(R.id.layout_register_two);
        ivLineLogin = findViewById(R.id.iv_login_line);
        ivLineRegister = findViewById(R.id.iv_register_line);
        findViewById(R.id.iv_instruction).setOnClickListener(this);
        ImageView ivLoginFacebook = findViewById(R.id.iv_login_facebook);
        ivLoginFacebook.setOnClickListener(this);
        ImageView ivLoginGoogle = findViewById(R.id.iv_login_google);
        ivLoginGoogle.setOnClickListener(this);
        // 清空登录账号的按钮
        mIvDelete = findViewById(R.id.iv_login_delete);
        mIvDelete.setOnClickListener(this);
        ivLoginHistoryAccount = findViewById(R.id.iv_login_account);
        ivLoginHistoryAccount.setOnClickListener(this);
        etLoginAccount = findViewById(R.id.et_login_account);
        // Shows the clear button while the account field has text and the history arrow while it
        // is empty. The two are never visible together after a change.
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged --- charSequence.length() = " + charSequence.length());
                if (charSequence.length() > 0) {
                    ivLoginHistoryAccount.clearAnimation();
                    ivLoginHistoryAccount.setVisibility(View.GONE);
                    mIvDelete.setVisibility(View.VISIBLE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                    ivLoginHistoryAccount.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
        tvLoginErrorAccount = findViewById(R.id.tv_login_error_account);
        ivLoginErrorAccount = findViewById(R.id.iv_login_error_account);
        etLoginPassword = findViewById(R.id.et_login_password);
        //  设置浏览密码的按钮点击事件
        ivLoginBrowse = findViewById(R.id.iv_login_browse);
        ivLoginBrowse.setOnClickListener(this);
        tvLoginErrorPassword = findViewById(R.id.tv_login_error_password);
        ivLoginErrorPassword = findViewById(R.id.iv_login_error_password);
        findViewById(R.id.tv_login_face_recognition).setOnClickListener(this);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login_next_step).setOnClickListener(this);
        // 设置历史账号的列表
        initHistoryAccountList();
        loginPresenter = new LoginPresenterImpl(this, this);

        // 注册页面
        findViewById(R.id.rb_register_email).setOnClickListener(this);
        findViewById(R.id.rb_register_phone).setOnClickListener(this);
        tvRegisterAccount = findViewById(R.id.tv_register_account);
        etRegisterAccount = findViewById(R.id.et_register_account);
        // Once a code has been requested for an account (isGetCode), any edit to that account
        // clears the typed code, so the code cannot be sent with a different account.
        etRegisterAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged --- isGetCode = "+isGetCode);
                // 监听到用户重新输入手机号码后，再清空验证码的输入框
                if (isGetCode) {
                    isGetCode = false;
                    etRegisterCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        findViewById(R.id.iv_register_delete).setOnClickListener(this);
        tvRegisterErrorAccount = findViewById(R.id.tv_register_error_account);
        ivRegisterErrorAccount = findViewById(R.id.iv_register_error_account);
        etRegisterCode = findViewById(R.id.et_register_code);
        tvRegisterSendCode = findViewById(R.id.tv_register_send_code);
        tvRegisterSendCode.setOnClickListener(this);
        tvRegisterErrorCode = findViewById(R.id.tv_register_error_code);
        ivRegisterErrorCode = findViewById(R.id.iv_register_error_code);
        etRegisterPassword = findViewById(R.id.et_register_password);
        ivRegisterBrowse = findViewById(R.id.iv_register_browse);
        ivRegisterBrowse.setOnClickListener(this);
        tvRegisterErrorPassword = findViewById(R.id.tv_register_error_password);
        ivRegisterErrorPassword = findViewById(R.id.iv_register_error_password);
        findViewById(R.id.tv_register_one_next_step).setOnClickListener(this);
        registerOnePresser = new AccountPresenterImpl(this, this);
        avatarUtil = new AvatarActivityUtil(this);
        ivRegisterAvatar = findViewById(R.id.iv_register_avatar);
        ivRegisterAvatar.setOnClickListener(this);
        tvRegisterErrorAvatar = findViewById(R.id.tv_register_error_avatar);
        ivRegisterErrorAvatar = findViewById(R.id.iv_register_error_avatar);
        etRegisterNickname = findViewById(R.id.et_register_nickname);
        // Caps the nickname at MAX_LENGTH characters. A paste of 13 characters is cut to 12, the
        // cursor moves to the end, the keyboard closes and a toast shows.
        etRegisterNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged --- charSequence.length() = " + charSequence.length());
                //  昵称超过 12 个字符时截断，隐藏软键盘并提示
                if (charSequence.length() > MAX_LENGTH) {
                    // This setText fires onTextChanged again with 12 characters. That is not more
                    // than MAX_LENGTH, so the truncation does not repeat.
                    etRegisterNickname.setText(charSequence.toString().substring(0, MAX_LENGTH));
                    etRegisterNickname.setSelection(MAX_LENGTH);
                    AppUtil.hideKeyboard(LoginRegisterActivity.this, etRegisterNickname.getWindowToken());
                    showToast(String.format(mResources.getString(R.string.not_exceed_number), MAX_LENGTH));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        tvRegisterErrorNickname = findViewById(R.id.tv_register_error_nickname);
        ivRegisterErrorNickname = findViewById(R.id.iv_register_error_nickname);
        findViewById(R.id.tv_register_two_next_step).setOnClickListener(this);
        clickNextStep();
        // Must exist before the avatar or step-two buttons are tapped, because both go straight to
        // this presenter.
        registerTwoPresenter = new RegisterPresenterImpl(this, getSupportFragmentManager(), this);
        // App 应用升级
        AboutUsPresenterImpl aboutUsPresenter = new AboutUsPresenterImpl(this, this);
        aboutUsPresenter.appUpdate();

        // The span covers the whole string, from 0 to its length, so the entire protocol text is
        // tappable and opens a web page with the protocol title and type 1.
        SpannableString protocolSpan = new SpannableString(mResources.getString(R.string.protocol));
        protocolSpan.setSpan(new ClickableSpan() {
            //设置点击事件
            @Override
            public void onClick(@NotNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_protocol, 1);
            }
            //设置文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mResources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, protocolSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same pattern as the protocol span, but opens the policy title with type 2.
        SpannableString policySpan = new SpannableString(mResources.getString(R.string.policy));
        policySpan.setSpan(new ClickableSpan() {
            //设置点击事件
            @Override
            public void onClick(@NotNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_policy, 2);
            }
            //设置文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mResources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, policySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same two span objects are appended to all three agreement TextViews. Without
        // LinkMovementMethod, taps would not reach the ClickableSpans.
        TextView registerAgreement = findViewById(R.id.registerAgreementTv);
        registerAgreement.setText(mResources.getString(R.string.already_read));
        registerAgreement.append(protocolSpan);
        registerAgreement.append(mResources.getString(R.string.and));
        registerAgreement.append(policySpan);
        registerAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        TextView registerAgreement2 = findViewById(R.id.registerAgreementTv2);
        registerAgreement2.setText(mResources.getString(R.string.already_read));
        registerAgreement2.append(protocolSpan);
        registerAgreement2.append(mResources.getString(R.string.and));
        registerAgreement2.append(policySpan);
        registerAgreement2.setMovementMethod(LinkMovementMethod.getInstance());

        TextView loginAgreement = findViewById(R.id.loginAgreementTv);
        loginAgreement.setText(mResources.getString(R.string.already_read));
        loginAgreement.append(protocolSpan);
        loginAgreement.append(mResources.getString(R.string.and));
        loginAgreement.append(policySpan);
        loginAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * 写入SD卡文件的请求成功调用方法
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess(){
        LogUtils.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    /**
     * 写入SD卡文件的请求失败调用方法
     */
    @PermissionFail(requestCode = 100)
    public void onPermissionFailure(){
        LogUtils.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");
        // When request code 100 is denied, the handling is left to AppUtil.permissionFailure.
        AppUtil.permissionFailure(this);
    }

    /**
     * 相机权限请求成功调用方法，进入人脸登录
     */
    @PermissionSuccess(requestCode = 90)
    public void onPermissionFaceSuccess() {
        LogUtils.i(TAG, "onPermissionFaceSuccess --- 使用相 机权限请求成功");
        loginFace();
    }

    /**
     * Sets fixed detection thresholds on the face SDK's FaceTracker and raises the screen
     * brightness if it is low.
     */
    private void initFaceSDK() {
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        tracker.set_min_face_size(200);
        tracker.set_isCheckQuality(true);
        tracker.set_eulur_angle_thr(15, 15, 15);
        tracker.set_isVerifyLive(true);
        // 设置非人脸阈值与遮挡阈值
        tracker.set_notFace_thr(0.2f);
        tracker.set_occlu_thr(0.1f);
        // 屏幕亮度过低时调高到 200
        int brightness = BrightnessTools.getScreenBrightness(this);
        LogUtils.i(TAG, "initFaceSDK --- brightness = " + brightness);
        // Only raises the brightness, never lowers it. A value of 120 becomes 200, and 230 is left
        // as it is.
        if (brightness < 200) {
            BrightnessTools.setBrightness(this, 200);
        }
    }

    /**
     * 相机权限请求失败调用方法
     */
    @PermissionFail(requestCode = 90)
    public void onPermissionFaceFailure() {
        LogUtils.i(TAG, "onPermissionFaceFailure --- 使用相机权限请求失败");
    }


    /**
     * 友盟 QQ 权限请求成功调用方法
     */
    @PermissionSuccess(requestCode = 200)
    public void onUmengQQPermissionSuccess() {
        LogUtils.i(TAG, "onUmengQQPermissionSuccess --- 友盟QQ权限请求成功");
        loginQQ();
    }

    /**
     * 友盟 QQ 权限请求失败调用方法
     */
    @PermissionFail(requestCode = 200)
    public void onUmengQQPermissionFailure() {
        LogUtils.i(TAG, "onUmengQQPermissionFailure --- 友盟QQ权限请求失败");
    }

    /**
     * 友盟 微信权限请求成功调用方法
     */
    @PermissionSuccess(requestCode = 300)
    public void onUmengWeChatPermissionSuccess() {
        // Grant result for request code 300, which hands off to loginWeChat.
        LogUtils.i(TAG, "onUmengWeChatPermissionSuccess --- 友盟WeChat权限请求成功");
        loginWeChat();
    }

    /**
     * 友盟 微信权限请求失败调用方法
     */
    @PermissionFail(requestCode = 300)
    public void onUmengWeChatPermissionFailure() {
        LogUtils.i(TAG, "onUmengWeChatPermissionFailure --- 友盟WeChat权限请求失败");
    }

    /**
     * 友盟 Facebook 权限请求成功调用方法
     */
    @PermissionSuccess(requestCode = 400)
    public void onUmengFacebookPermissionSuccess() {
        // Grant result for request code 400, which starts the Facebook sign-in the same way the
        // Facebook icon does.
        LogUtils.i(TAG, "onUmengFacebookPermissionSuccess --- 友盟Facebook权限请求成功");
        loginFacebook();
    }

    /**
     * 友盟 Facebook 权限请求失败调用方法
     */
    @PermissionFail(requestCode = 400)
    public void onUmengFacebookPermissionFailure() {
        LogUtils.i(TAG, "onUmengFacebookPermissionFailure --- 友盟Facebook权限请求失败");
    }

    /**
     * 头像写入SD卡文件的请求成功调用方法
     */
    @PermissionSuccess(requestCode = 500)
    public void onPermissionAvatarSuccess() {
        LogUtils.i(TAG, "onPermissionAvatarSuccess --- 写 SD 卡权限请求成功");
        // Grant result for request code 500, sent from the avatar tap. It continues with the same
        // selectAvatar call the tap makes when no permission is missing.
        registerTwoPresenter.selectAvatar(avatarUtil);
    }

    /**
     * 头像写入SD卡文件的请求失败调用方法
     */
    @PermissionFail(requestCode = 500)
    public void onPermissionAvatarFailure() {
        LogUtils.i(TAG, TAG + "onPermissionAvatarFailure --- 写 SD 卡权限请求失败");
    }

    /**
     * super is not called. Every result goes to PermissionGen, which calls the annotated method
     * whose requestCode and outcome match.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 交给 PermissionGen 分发权限请求结果
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // App 应用升级相关
    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        LogUtils.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        PreferenceUtil preference = PreferenceUtil.newInstance();
        String appVersion = preference.getStringValue("app_version", "");
        LogUtils.i(TAG, "appUpdateSuccess --- appVersion = " + appVersion );
        if (updateInfo.getIsupgrade() == 1) {
            if(TextUtils.isEmpty(appVersion)){
                appUpdateUtil.doUpdate();
            } else if (!appVersion.equals(updateInfo.getAppversion())) {
                appUpdateUtil.doUpdate();
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        LogUtils.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    /** 设置历史账号的列表内容*/
    private void initHistoryAccountList() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_list_history_account, null);
        HistoryAccountAdapter adapter = new HistoryAccountAdapter(this);
        List<UserBean> historyAccounts = AppUtil.getHistoryAccount(this);
        adapter.setData(historyAccounts);
        RecyclerView historyAccountList = view.findViewById(R.id.recycle_view_history_account);
        historyAccountList.setAdapter(adapter);
        // Fixed size is safe because the rows change only through the adapter.
        historyAccountList.setHasFixedSize(true);
        historyAccountList.setLayoutManager(new LinearLayoutManager(this));
        // 列表项的分割线
        LinearItemDecoration decoration = new LinearItemDecoration(this, R.drawable.shape_line_blue);
        historyAccountList.addItemDecoration(decoration);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // 不拦截按键事件
        view.setOnKeyListener((view1, keyCode, keyEvent) -> false);

        // The last argument makes the popup focusable, so it takes input focus while it is shown.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 触摸弹窗时将箭头转回收起状态
        popupWindow.setTouchInterceptor((view12, motionEvent) -> {
            AppUtil.setImgRotation(ivLoginHistoryAccount, 2);
            return false;
        });

        adapter.setListener(new HistoryAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, UserBean historyAccount) {
                LogUtils.i(TAG, "onItemClick --- historyAccount = " + historyAccount);
                // Filling the account triggers the account watcher, which hides the arrow when the
                // name is not empty. The explicit GONE below also hides it when the name is empty.
                etLoginAccount.setText(historyAccount.getUserName());
                etLoginPassword.setText(historyAccount.getPassword());
                ivLoginHistoryAccount.setVisibility(View.GONE);
                popupWindow.dismiss();
            }

            @Override
            public void onDeleteClick(int position, UserBean historyAccount) {
                LogUtils.i(TAG, "onDeleteClick --- historyAccount = " + historyAccount);
                // Removes the row from the list and deletes the stored account from the database.
                // The popup stays open for more deletions.
                adapter.removeData(historyAccount);
                daoManager.deleteUser(historyAccount);
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_login;
    }

    /*
     *****************************************
     *                  登录相关
     ****************************************************************************************
     */

    private void loginFace() {
        Intent intent = new Intent(this, FaceActivity.class);
        intent.putExtra("faceType", 1);
        startActivityForResult(intent, REQUEST_CODE_FACE);
    }

    private void loginQQ() {

    }

    private void loginWeChat() {

    }

    /**
     * The sign-in callback wraps the returned id in a BindThirdEvent and feeds it into
     * thirdAuthorizationSuccess, which starts the third-party login.
     */
    private void loginFacebook() {
        SignInProvider.signIn(id -> {
            BindThirdEvent event = new BindThirdEvent();
            event.setThirdId(id);
            thirdAuthorizationSuccess(event);
        });
    }

    /**
     * Reads the account and password fields again when the answer arrives, and stores them with
     * the token in the UserBean before AppUtil.login. Then this screen closes.
     */
    @Override
    public void loginSuccess(User user) {
        LogUtils.i(TAG, "loginSuccess --- 登录成功");
        LogUtils.i(TAG, "loginSuccess --- user = " + user);
        String account = etLoginAccount.getText().toString().trim();
        String password = etLoginPassword.getText().toString().trim();
        UserBean userBean = user.getUser();
        userBean.setToken(user.getToken());
        userBean.setUserName(account);
        userBean.setPassword(password);
        AppUtil.login(this, user);
        finish();
    }

    @Override
    public void loginFailure() {
        LogUtils.i(TAG, "loginFailure --- 登录失败");
    }

    /**
     * Unlike password login, only the token is copied onto the UserBean. No user name or password
     * is set before AppUtil.login.
     */
    @Override
    public void thirdLoginSuccess(User user) {
        LogUtils.i(TAG, "thirdLoginSuccess --- 第三方登录成功");
        user.getUser().setToken(user.getToken());
        AppUtil.login(this, user);
        finish();
    }

    /**
     * A failed third-party login sends the user to ThirdAccountActivity with the same event so the
     * account can be bound. This screen stays open underneath.
     */
    @Override
    public void thirdLoginFailure(BindThirdEvent bindThirdEvent) {
        hideLoading();
        LogUtils.i(TAG, "thirdLoginFailure --- 第三方登录失败");
        LogUtils.i(TAG, "thirdLoginFailure --- bindThirdEvent = " + bindThirdEvent);
        // 第三方登录失败后，去到绑定第三方账号页面
        Intent intent = new Intent(this, ThirdAccountActivity.class);
        intent.putExtra("bindThirdEvent", bindThirdEvent);
        startActivity(intent);
    }

    /**
     * Common entry for third-party sign-in results; the event goes to the login presenter.
     */
    @Override
    public void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent) {
        LogUtils.i(TAG, "thirdAuthorizationSuccess --- bindThirdEvent = " + bindThirdEvent);
        loginPresenter.doThirdLogin(bindThirdEvent);
    }

    /**
     * Connects the presenters' loading callbacks to BaseActivity's showLoading and cancelLoading.
     */
    @Override
    public void showWait() {
        showLoading();
    }

    @Override
    public void hideLoading() {
        cancelLoading();
    }

    /*
     *****************************************
     *                验证码相关
     ****************************************************************************************
     */

    /**
     * 开始倒计时，禁用发送验证码按钮
     */
    @Override
    public void startTimer() {
        // Disables the send-code button while the countdown runs. onTimerFinish re-enables it.
        tvRegisterSendCode.setEnabled(false);
    }

    /**
     * 倒计时中，显示剩余秒数
     * */
    @Override
    public void onTimering(int second) {
        // Formats the remaining seconds with R.string.second, so a value of 59 is put into that
        // template each tick.
        tvRegisterSendCode.setText(String.format(getString(R.string.second), second));
    }

    /** 时间走完了 */
    @Override
    public void onTimerFinish() {
        tvRegisterSendCode.setText(R.string.resend);
        tvRegisterSendCode.setEnabled(true);
    }

    /**
     * 校验账号是否已经注册过成功后
     */
    @Override
    public void checkAccountSuccess(String errCode) {
        LogUtils.i(TAG, "checkAccountSuccess --- 校验账号是否注册过成功 --- errCode = " + errCode);
        switch (errCode) {

            case "0":
                isRegister = true;
                // Set before the code is requested, so that any later edit of the account field
                // clears the code field.
                isGetCode = true;
                String account = etRegisterAccount.getText().toString().trim();
                // The account is read again from the field at this point. The same 2 is passed as
                // a string to checkCode at step one.
                registerOnePresser.getCode(account, 2, emailRegister);
                break;

            case "2403":
                showToast(mResources.getString(emailRegister ? R.string.has_register_email : R.string.has_register_phone));
                break;
        }
    }

    @Override
    public void checkAccountFailure() {
        LogUtils.i(TAG, "checkAccountFailure --- 校验账号是否注册过失败");
        isRegister = false;
    }

    /*
    获取验证码
     */
    @Override
    public void getCodeSuccess() {
        LogUtils.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        LogUtils.i(TAG, "getCodeFailure --- 验证码获取失败");
        // Restores the resend label so another code can be requested after a failed request.
        tvRegisterSendCode.setText(R.string.resend);
        // 验证码请求错误后，允许再次点击发送获取新的验证码
        tvRegisterSendCode.setClickable(true);
    }

    /**
     * Moves registration to step two. Because registerStep is now 2, tapping the register tab
     * later returns to step two, not step one.
     */
    @Override
    public void checkCodeSuccess(String account, String phoneOrEmail) {
        LogUtils.i(TAG, "checkCodeSuccess --- 校验验证码成功");
        LogUtils.i(TAG, "checkCodeSuccess --- phone = " + account + " , code = " + phoneOrEmail);
        registerStep = 2;
        layoutRegisterTwo.setVisibility(View.VISIBLE);
        layoutLogin.setVisibility(View.GONE);
        layoutRegisterOne.setVisibility(View.GONE);
    }

    @Override
    public void checkCodeFailure() {
        LogUtils.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }

    private void clickNextStep(){

        SpannableString protocolSpan = new SpannableString(mResources.getString(R.string.protocol));
        protocolSpan.setSpan(new ClickableSpan() {
            //设置点击事件
            @Override
            public void onClick(@NotNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_protocol, 1);
            }
            //设置文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mResources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, protocolSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString policySpan = new SpannableString(mResources.getString(R.string.policy));
        policySpan.setSpan(new ClickableSpan() {
            //设置点击事件
            @Override
            public void onClick(@NotNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_policy, 2);
            }
            //设置文字样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mResources.getColor(R.color.color_transparent_blue));
                ds.setUnderlineText(false);
            }
        }, 0, policySpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * A picked or cropped photo clears quickSelect and becomes the URI uploaded at the final step.
     */
    @Override
    public void showAvatar(Uri avatar) {
        quickSelect = false;
        avatarUri = avatar;
        ivRegisterAvatar.setImageURI(avatar);
    }

    /**
     * A built-in drawable is decoded and inserted into the media store, so it gets a content URI.
     * It can then be uploaded through the same real-path route as a picked photo.
     */
    @Override
    public void showAvatar(int avatarId) {
        quickSelect = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), avatarId);
        avatarUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null));
        ivRegisterAvatar.setImageResource(avatarId);
    }

    /**
     * Runs the registration only after the upload, passing the server's file URL as the avatar. It
     * uses the account, code and password stored at step one.
     */
    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        LogUtils.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        String fileUrl = userAvatar.getFileUrl();
        // AppUtil.getRegisterType derives the registration type from the account text.
        registerTwoPresenter.doRegister(AppUtil.getRegisterType(registerPhone), registerPhone, registerCode, registerPassword, fileUrl, registerNickname);
    }

    @Override
    public void uploadAvatarFailure() {
        LogUtils.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    /*
     *****************************************
     *                  注册相关
     ****************************************************************************************
     */

    @Override
    public void doRegisterSuccess(User user, String password) {
        // Stores the token, the step-one account as user name, and the password from the presenter
        // on the UserBean. It saves the user and the history entry, then opens OpenFaceActivity.
        LogUtils.i(TAG, "doRegisterSuccess --- 注册成功");
        LogUtils.i(TAG, "doRegisterSuccess --- user = " + user);
        LogUtils.i(TAG, "doRegisterSuccess --- password = ***");
        LogUtils.i(TAG, "doRegisterSuccess --- registerPhone = " + registerPhone);
        String token = user.getToken();
        UserBean userBean = user.getUser();
        userBean.setToken(token);
        userBean.setUserName(registerPhone);
        userBean.setPassword(password);
        AppUtil.saveUserInfo(user);
        AppUtil.saveHistoryAccount(this, user);
        // 注册成功后进入开启人脸页面
        AppUtil.toActivity(this, OpenFaceActivity.class, user);
    }

    @Override
    public void doRegisterFailure() {
        LogUtils.i(TAG, "doRegisterFailure --- 注册失败");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // This is the only place the countdown is stopped, so the presenter stops calling the
        // timer callbacks on views that have been destroyed.
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
        // 页面销毁时取消验证码倒计时
        registerOnePresser.cancelTimer();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            LogUtils.i(TAG, "onKeyDown --- ");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Time of the back press that showed the exit toast. Its starting value of 0 makes the first
     * press always exceed the 2000 ms window.
     */
    private long firstTime = 0;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.e("dispatchKeyEvent", System.currentTimeMillis()+"===="+firstTime+"===="+event.getKeyCode());
        // Only non-UP actions of back are handled, so a single press is counted once, on its down
        // event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() != KeyEvent.ACTION_UP)){
            Log.e("dispatchKeyEvent222", System.currentTimeMillis()+"===="+firstTime+"===="+event.getKeyCode());
            if (System.currentTimeMillis() - firstTime > 2000) {//如果两次按键时间间隔大于2秒，则不退出
                ToastUtils.showShortToast(this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();//更新firstTime
            } else {//两次按键小于2秒时，退出应用
                finish();
                // System.exit ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Request codes 4 and 5 come from face login and Google sign-in. Codes 1, 2 and 3 are the
     * avatar gallery, camera and crop results handled through avatarUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        switch (requestCode) {
            // 人脸登录成功后关闭页面
            case REQUEST_CODE_FACE:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.i(TAG, "onActivityResult --- RESULT_OK");
                    finish();
                }
                break;
            case REQUEST_CODE_GOOGLE:
                // The Google result is passed on whenever data is present, without checking
                // resultCode.
                if(data != null){
                    loginPresenter.authorization(data);
                }
                break;
            // 拍照返回
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    avatarUtil.cameraOver();
                }
                break;
            // 相册返回
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    avatarUtil.galleryOver(data.getData());
                }
                break;
            // 裁剪返回
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image URI from avatarUtil goes through showAvatar(Uri), which
                    // makes it the avatar to upload.
                    showAvatar(avatarUtil.avatarOver());
                }
                break;
                
            default:
                break;
        }
    }

    /**
     * Single click handler for every view registered in initView. Validation failures return
     * early, before any presenter call.
     */
    @Override
    public void onClick(View view) {
        String phoneOrEmail;
        switch (view.getId()) {

            case R.id.tv_login:
                // 登录按钮
                tvLogin.setAlpha(1);
                tvRegister.setAlpha(0.5f);
                ivLineLogin.setVisibility(View.VISIBLE);
                ivLineRegister.setVisibility(View.GONE);
                layoutLogin.setVisibility(View.VISIBLE);
                layoutRegisterOne.setVisibility(View.GONE);
                layoutRegisterTwo.setVisibility(View.GONE);
                break;

            case R.id.tv_register:
                // 注册按钮
                tvLogin.setAlpha(0.5f);
                tvRegister.setAlpha(1);
                ivLineLogin.setVisibility(View.GONE);
                ivLineRegister.setVisibility(View.VISIBLE);
                // Restores whichever registration step was last reached. checkCodeSuccess sets
                // registerStep to 2.
                switch (registerStep) {
                    case 1:
                        layoutLogin.setVisibility(View.GONE);
                        layoutRegisterOne.setVisibility(View.VISIBLE);
                        layoutRegisterTwo.setVisibility(View.GONE);
                        break;

                    case 2:
                        layoutLogin.setVisibility(View.GONE);
                        layoutRegisterOne.setVisibility(View.GONE);
                        layoutRegisterTwo.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }
                break;

            case R.id.iv_instruction:
                // 进入说明页面
                AppUtil.toIntroduceActivity(this, false, true);
                break;

            /*
             *****************************************
             *                  登录
             ****************************************************************************************
             */
            case R.id.iv_login_facebook:
                // 使用第三方 Facebook 登录
                loginFacebook();
                break;

            case R.id.iv_login_delete:
                etLoginAccount.setText("");
                break;

            case R.id.iv_login_account:
                // Opens the popup only when it is closed, turning the arrow to state 1. It is
                // placed 2 pixels below the account field.
                if (!popupWindow.isShowing()) {
                    AppUtil.setImgRotation(ivLoginHistoryAccount, 1);
                    popupWindow.showAsDropDown(etLoginAccount, 0, 2);
                }
                break;

            case R.id.iv_login_browse:
                isBrowseLoginPassword = !isBrowseLoginPassword;
                AppUtil.switchPasswordState(isBrowseLoginPassword, ivLoginBrowse, etLoginPassword);
                break;

            // Runtime permission checks apply from API 23. On older versions, this goes straight
            // to face login.
            case R.id.tv_login_face_recognition:
                // 人脸识别登录，需要相机权限
                if (Build.VERSION.SDK_INT >= 23
                        && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA")
                                != PackageManager.PERMISSION_GRANTED) {
                    PermissionGen.with(LoginRegisterActivity.this)
                            .addRequestCode(90)
                            .permissions("android.permission.CAMERA")
                            .request();
                    return;
                }
                loginFace();
                break;

            case R.id.tv_login_forget_password:
                // 进入忘记密码页面
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("from", "from_login");
                startActivity(intent);
                break;

            case R.id.tv_login_next_step:
                // 账号密码登录
                if (!AppUtil.isNormalClick()) {
                    return;
                }

                // The agreement box must be ticked before any field is checked.
                CheckBox checkBox = findViewById(R.id.cb_login_agreement);
                if (!checkBox.isChecked()) {
                    showToast(getString(R.string.please_read_first));
                    return;
                }

                phoneOrEmail = etLoginAccount.getText().toString().trim();
                String password = etLoginPassword.getText().toString().trim();
                // Fields are checked in order: account first, then password. Each error is hidden
                // when its field passes. If the account is empty, the password error keeps
                // whatever visibility it had before.
                if (TextUtils.isEmpty(phoneOrEmail)) {
                    tvLoginErrorAccount.setVisibility(View.VISIBLE);
                    ivLoginErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvLoginErrorAccount.setVisibility(View.GONE);
                    ivLoginErrorAccount.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(password)) {
                    tvLoginErrorPassword.setVisibility(View.VISIBLE);
                    ivLoginErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvLoginErrorPassword.setVisibility(View.GONE);
                    ivLoginErrorPassword.setVisibility(View.GONE);
                }
                // AppUtil.getLoginType derives the login type from the entered account text.
                loginPresenter.doLogin(AppUtil.getLoginType(phoneOrEmail), phoneOrEmail, password);
                break;


            /*
             *****************************************
             *                  注册
             ****************************************************************************************
             */

            case R.id.rb_register_email:
                // 选择使用邮箱注册
                emailRegister = true;
                tvRegisterAccount.setText(R.string.account_email);
                etRegisterAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                etRegisterAccount.setText("");
                etRegisterCode.setText("");
                etRegisterPassword.setText("");
                tvRegisterErrorAccount.setText(R.string.email_empty);
                tvRegisterErrorAccount.setVisibility(View.GONE);
                ivRegisterErrorAccount.setVisibility(View.GONE);
                break;

            case R.id.rb_register_phone:
                // 选择使用手机号注册
                emailRegister = false;
                tvRegisterAccount.setText(R.string.account_phone);
                // Phone mode switches the field to a phone keypad and uses the phone-empty error
                // text.
                etRegisterAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etRegisterAccount.setText("");
                etRegisterCode.setText("");
                etRegisterPassword.setText("");
                tvRegisterErrorAccount.setText(R.string.phone_empty);
                tvRegisterErrorAccount.setVisibility(View.GONE);
                ivRegisterErrorAccount.setVisibility(View.GONE);
                break;

            case R.id.iv_register_delete:
                etRegisterAccount.setText("");
                break;

            case R.id.tv_register_send_code:
                // 点击发送并获取验证码
                AppUtil.hideKeyboard(this, tvRegisterSendCode.getWindowToken());
                phoneOrEmail = etRegisterAccount.getText().toString().trim();
                if(TextUtils.isEmpty(phoneOrEmail)) {
                    tvRegisterErrorAccount.setVisibility(View.VISIBLE);
                    ivRegisterErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    LogUtil.i(TAG, "onClick ---输入的邮箱/手机号--- phone = " + phoneOrEmail);
                    tvRegisterErrorAccount.setVisibility(View.GONE);
                    ivRegisterErrorAccount.setVisibility(View.GONE);
                }
                if (emailRegister && !phoneOrEmail.contains("@")) {
                    showToast(R.string.error_email_format);
                    return;
                }
                registerOnePresser.checkAccount(phoneOrEmail);
                break;

            case R.id.iv_register_browse:
                isBrowseRegisterPassword = !isBrowseRegisterPassword;
                AppUtil.switchPasswordState(isBrowseRegisterPassword, ivRegisterBrowse, etRegisterPassword);
                break;

            // Step one requires the agreement box, then a non-empty account, code and password,
            // checked in that order. The values are stored in fields that step two reuses. The
            // move to step two happens in checkCodeSuccess.
            case R.id.tv_register_one_next_step:
                // 点击进入下一步，并校验验证码
                CheckBox oneCheckBox = findViewById(R.id.cb_register_agreement);
                if (!oneCheckBox.isChecked()) {
                    showToast(getString(R.string.please_read_first));
                    return;
                }

                LogUtil.i(TAG, "onClick --- emailRegister = " + emailRegister);
                registerPhone = etRegisterAccount.getText().toString().trim();
                registerCode = etRegisterCode.getText().toString().trim();
                registerPassword = etRegisterPassword.getText().toString().trim();
                if(TextUtils.isEmpty(registerPhone)){
                    // The error text is set again here from emailRegister, so it matches the
                    // current mode.
                    tvRegisterErrorAccount.setText(emailRegister ? R.string.email_empty : R.string.phone_empty);
                    tvRegisterErrorAccount.setVisibility(View.VISIBLE);
                    ivRegisterErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorAccount.setVisibility(View.GONE);
                    ivRegisterErrorAccount.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(registerCode)){
                    tvRegisterErrorCode.setVisibility(View.VISIBLE);
                    ivRegisterErrorCode.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorCode.setVisibility(View.GONE);
                    ivRegisterErrorCode.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(registerPassword)){
                    tvRegisterErrorPassword.setVisibility(View.VISIBLE);
                    ivRegisterErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorPassword.setVisibility(View.GONE);
                    ivRegisterErrorPassword.setVisibility(View.GONE);
                }
                registerOnePresser.checkCode(registerPhone, registerCode, String.valueOf(2), emailRegister);
                break;

            case R.id.iv_register_avatar:
                // When Constants.isM is true and avatarUtil reports a denied permission, it
                // requests permissions with code 500. onPermissionAvatarSuccess then resumes the
                // selection.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(LoginRegisterActivity.this).addRequestCode(500).permissions(Constants.PERMISSION_LIST_AVATAR).request();
                    return;
                }
                registerTwoPresenter.selectAvatar(avatarUtil);
                break;

            // Step two requires its own agreement box and a non-empty nickname. Then it either
            // uploads the avatar, with registration continuing in uploadAvatarSuccess, or
            // registers directly when no avatar was chosen.
            case R.id.tv_register_two_next_step:
                // 点击完成并注册
                CheckBox twoCheckBox = findViewById(R.id.cb_register_agreement2);
                if (!twoCheckBox.isChecked()) {
                    showToast(getString(R.string.please_read_first));
                    return;
                }

                // Any earlier avatar error is hidden before this attempt. It reappears only if the
                // path lookup below fails again.
                tvRegisterErrorAvatar.setVisibility(View.GONE);
                ivRegisterErrorAvatar.setVisibility(View.GONE);
                registerNickname = etRegisterNickname.getText().toString().trim();
                if(TextUtils.isEmpty(registerNickname)){
                    tvRegisterErrorNickname.setVisibility(View.VISIBLE);
                    ivRegisterErrorNickname.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorNickname.setVisibility(View.GONE);
                    ivRegisterErrorNickname.setVisibility(View.GONE);
                }
                if (avatarUri != null) {
                    String realPath = PhotoUtil.getRealPath(this, avatarUri);
                    LogUtils.i(TAG, "onClick --- realPath = " + realPath);
                    // An empty real path shows the avatar error and stops there, so no
                    // registration request is sent for that tap.
                    if (!TextUtils.isEmpty(realPath)) {
                        registerTwoPresenter.uploadAvatar(new File(realPath));
                    } else {
                        tvRegisterErrorAvatar.setVisibility(View.VISIBLE);
                        ivRegisterErrorAvatar.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no avatar chosen, registration goes ahead with a null avatar URL and
                    // skips the upload.
                    registerTwoPresenter.doRegister(AppUtil.getRegisterType(registerPhone), registerPhone, registerCode, registerPassword, null, registerNickname);
                }

                break;

            default:
                break;
        }
    }
}
