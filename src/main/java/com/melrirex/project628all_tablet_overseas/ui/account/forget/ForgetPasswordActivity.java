/*
 * Drives the first step of password recovery: the user picks email or phone, enters the account,
 * requests a verification code and submits it. Account checks, code requests and code checks go
 * through AccountPresenterImpl, which reports back through the IAccountView methods here. When
 * checkAccountSuccess gets "2403" it asks for a code itself, and checkCodeSuccess opens
 * NextStepActivity with the account and code. The "from" extra picks the rules: from login the
 * account must pass the registration check, otherwise it must equal the email or phone saved in
 * preferences.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.forget;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.account.IAccountView;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

/**
 * Acts both as the view the presenter reports to and as the click listener for every tappable
 * control in the layout.
 */
public class ForgetPasswordActivity extends BaseActivity implements IAccountView, View.OnClickListener {
    /**
     * Expected values of the "from" extra. With any other value, send code follows the
     * preference-match branch and next step skips both account checks.
     */
    public static final String FROM_LOGIN = "from_login";
    public static final String FROM_SETTING = "from_setting";
    private static final String TAG = "ForgetPasswordActivity";
    private AccountPresenterImpl presenter;
    private TextView tvForgetAccount, tvForgetErrorAccount, tvForgetErrorCode, tvForgetSendCode;
    private EditText etForgetAccount, etForgetCode;
    private ImageView ivForgetErrorAccount, ivForgetErrorCode;
    /**
     * True for email mode, false for phone. It picks the empty-account message, whether the "@"
     * check runs, the unregistered toast and the boolean passed to getCode and checkCode.
     */
    private boolean emailForget = true;
    private PreferenceUtil preferenceUtil;


    /**
     * Set only when the registration check succeeds and a code is requested. The watcher on the
     * account field then clears it and empties the code field on the next edit.
     */
    private boolean isGetCode = false;
    /**
     * Last account sent to checkAccount. On the login path next step runs the check again whenever
     * the typed account differs from it. Because it starts empty and empty accounts are rejected
     * first, the first next-step press on that path always runs a check.
     */
    private String checkAccount = "";

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    private String from;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Read before any click; onClick compares it with FROM_LOGIN and FROM_SETTING.
        from = getIntent().getStringExtra("from");
        preferenceUtil = PreferenceUtil.newInstance();

        findViewById(R.id.rb_forget_email).setOnClickListener(this);
        findViewById(R.id.rb_forget_phone).setOnClickListener(this);

        tvForgetAccount = (TextView) findViewById(R.id.tv_forget_account);
        etForgetAccount = (EditText) findViewById(R.id.et_forget_account);
        etForgetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.i(TAG, "onTextChanged --- isGetCode = " + isGetCode);
                // Only the first change after a code request has an effect. Clearing the flag
                // means later keystrokes leave the code field alone, and the mode buttons'
                // setText("") also passes through here.
                if (isGetCode) {
                    isGetCode = false;
                    etForgetCode.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        findViewById(R.id.iv_forget_delete).setOnClickListener(this);

        tvForgetErrorAccount = (TextView) findViewById(R.id.tv_forget_error_account);
        ivForgetErrorAccount = (ImageView) findViewById(R.id.iv_forget_error_account);
        etForgetCode = (EditText) findViewById(R.id.et_forget_code);
        tvForgetErrorCode = (TextView) findViewById(R.id.tv_forget_error_code);
        ivForgetErrorCode = (ImageView) findViewById(R.id.iv_forget_error_code);
        tvForgetSendCode = (TextView) findViewById(R.id.tv_forget_send_code);
        tvForgetSendCode.setOnClickListener(this);
        findViewById(R.id.tv_forget_next_step).setOnClickListener(this);

        // The activity is passed twice, as the host and as the IAccountView that receives results.
        presenter = new AccountPresenterImpl(this, this);
    }

    /**
     * Countdown callbacks from the presenter: the send-code label is disabled at the start, then
     * shows the remaining seconds through the R.string.second format on each tick.
     */
    @Override
    public void startTimer() {
        tvForgetSendCode.setEnabled(false);
    }

    @Override
    public void onTimering(int i) {
        tvForgetSendCode.setText(String.format(getString(R.string.second), i));
    }

    /**
     * At the end the label becomes the resend text and can be tapped again.
     */
    @Override
    public void onTimerFinish() {
        tvForgetSendCode.setText(R.string.resend);
        tvForgetSendCode.setEnabled(true);
    }

    @Override
    public void checkAccountSuccess(String errCode) {
        LogUtils.i(TAG, "checkAccountSuccess --- 校验账号是否注册过成功 --- errCode = " + errCode);
        switch (errCode) {
            case "0"://no
                showToast(emailForget ? R.string.has_no_register_email : R.string.has_no_register_phone);
                break;
            case "2403"://yes
                // The code is requested for the trimmed text in the field now, not for
                // checkAccount. The boolean tells the presenter whether the account is an email.
                isGetCode = true;

                if (emailForget) {
                    String account = etForgetAccount.getText().toString().trim();
                    presenter.getCode(account, 3, true);
                } else {
                    String account = etForgetAccount.getText().toString().trim();
                    presenter.getCode(account, 3, false);
                }
                break;
        }
    }

    @Override
    public void checkAccountFailure() {
        LogUtils.i(TAG, "checkAccountFailure --- 校验账号是否注册过失败");
    }

    @Override
    public void getCodeSuccess() {
        LogUtils.i(TAG, "getCodeSuccess --- 验证码获取成功 ");
    }

    /**
     * Puts the resend label back so the user can ask for a new code.
     */
    @Override
    public void getCodeFailure() {
        LogUtils.i(TAG, "getCodeFailure --- 验证码获取失败 ");
        tvForgetSendCode.setText(R.string.resend);
        tvForgetSendCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        LogUtils.i(TAG, "checkCodeSuccess --- 校验验证码成功 ");
        Intent intent = new Intent(this, NextStepActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("code", code);
        startActivity(intent);
        finish();
    }

    @Override
    public void checkCodeFailure() {
        LogUtils.i(TAG, "checkCodeFailure --- 校验验证码失败 ");
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onClick(View v) {
        // Read and trimmed on every click, so surrounding spaces never count in the empty check or
        // the comparisons below.
        String account = etForgetAccount.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_forget_delete:
                etForgetAccount.setText("");
                break;
            // A mode switch empties both fields and hides the account error. It also loads that
            // error text with this mode's empty message for the next time it is shown.
            case R.id.rb_forget_email:
                emailForget = true;
                tvForgetAccount.setText(R.string.account_email);
                // Email mode takes general text; phone mode below switches the keyboard to
                // TYPE_CLASS_PHONE.
                etForgetAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                etForgetAccount.setText("");
                etForgetCode.setText("");
                tvForgetErrorAccount.setText(R.string.email_empty);
                tvForgetErrorAccount.setVisibility(View.GONE);
                ivForgetErrorAccount.setVisibility(View.GONE);

                break;
            case R.id.rb_forget_phone:
                emailForget = false;
                tvForgetAccount.setText(R.string.account_phone);
                etForgetAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                etForgetAccount.setText("");
                etForgetCode.setText("");
                tvForgetErrorAccount.setText(R.string.phone_empty);
                tvForgetErrorAccount.setVisibility(View.GONE);
                ivForgetErrorAccount.setVisibility(View.GONE);
                break;
            case R.id.tv_forget_send_code:
                // The keyboard is hidden first so the error or toast that follows is not covered.
                AppUtil.hideKeyboard(this, tvForgetSendCode.getWindowToken());
                if (TextUtils.isEmpty(account)) {
                    tvForgetErrorAccount.setText(emailForget ? R.string.email_empty : R.string.phone_empty);
                    tvForgetErrorAccount.setVisibility(View.VISIBLE);
                    ivForgetErrorAccount.setVisibility(View.VISIBLE);
                    return;
                }
                tvForgetErrorAccount.setVisibility(View.GONE);
                ivForgetErrorAccount.setVisibility(View.GONE);

                // check first whether the account is registered
                LogUtils.i(TAG, "onClick --- from = " + from);
                LogUtils.i(TAG, "onClick ---输入的账号--- account = " + account);
                // On the login path the code is requested only after the account is confirmed
                // registered, in checkAccountSuccess. Phone accounts get no format check.
                if (from.equals(FROM_LOGIN)) {
                    if (emailForget) {// email
                        if (!account.contains("@")) {
                            showToast(R.string.error_email_format);
                            return;
                        }
                        // Remembered so that next step does not check the same account again.
                        checkAccount = account;
                        presenter.checkAccount(account);
                    } else {// phone
                        checkAccount = account;
                        presenter.checkAccount(account);
                    }
                } else {

                    LogUtils.i(TAG, "onClick ---当前登录的账号--- USER_PHONE = " + preferenceUtil.getStringValue("user_phone", ""));
                    LogUtils.i(TAG, "onClick ---当前登录的账号--- USER_Email = " + preferenceUtil.getStringValue("user_email", ""));
                    LogUtils.i(TAG, "onClick ---" + account+"==="+emailForget);
                    if (!emailForget && !account.equals(preferenceUtil.getStringValue("user_phone", ""))) {
                        showToast(R.string.no_current_user);
                        return;
                    }
                    if (emailForget && !account.equals(preferenceUtil.getStringValue("user_email", ""))) {
                        showToast(R.string.no_current_user);
                        return;
                    }

                    if (emailForget) {
                        if (!account.contains("@")) {
                            showToast(R.string.error_email_format);
                            return;
                        }
                        // The code is requested directly with no registration check. isGetCode
                        // stays false, so editing the account afterwards does not clear the code
                        // field.
                        presenter.getCode(account, 3, true);
                        tvForgetErrorAccount.setVisibility(View.GONE);
                        ivForgetErrorAccount.setVisibility(View.GONE);
                    } else {
                        presenter.getCode(account, 3, false);
                        tvForgetErrorAccount.setVisibility(View.GONE);
                        ivForgetErrorAccount.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.tv_forget_next_step:
                // Next step repeats the empty-account check because it may be pressed without
                // sending a code first.
                if (TextUtils.isEmpty(account)) {
                    tvForgetErrorAccount.setText(emailForget ? R.string.email_empty : R.string.phone_empty);
                    tvForgetErrorAccount.setVisibility(View.VISIBLE);
                    ivForgetErrorAccount.setVisibility(View.VISIBLE);
                    return;
                }

                LogUtils.i(TAG, "onClick ---输入的账号--- account = " + account);
                LogUtils.i(TAG, "onClick ---当前登录的账号--- USER_PHONE = " + preferenceUtil.getStringValue("user_phone", ""));
                if (from.equals(FROM_LOGIN)) {
                    if (!account.equals(checkAccount)) {
                        checkAccount = account;
                        presenter.checkAccount(account);
                        return;
                    }
                } else if (from.equals(FROM_SETTING)) {
                    if(!emailForget){
                        if (!account.equals(preferenceUtil.getStringValue("user_phone", ""))) {
                            showToast(R.string.no_current_user);
                            return;
                        }
                    }else{
                        if (!account.equals(preferenceUtil.getStringValue("user_email", ""))) {
                            showToast(R.string.no_current_user);
                            return;
                        }
                    }

                }
                tvForgetErrorAccount.setVisibility(View.GONE);
                ivForgetErrorAccount.setVisibility(View.GONE);

                String code = etForgetCode.getText().toString().trim();
                // An empty code shows the code error, which has no text set here and keeps the
                // layout's own text.
                if (TextUtils.isEmpty(code)) {
                    tvForgetErrorCode.setVisibility(View.VISIBLE);
                    ivForgetErrorCode.setVisibility(View.VISIBLE);
                    return;
                }
                tvForgetErrorCode.setVisibility(View.GONE);
                ivForgetErrorCode.setVisibility(View.GONE);
                // Sends the same type value 3 given to getCode; the result comes back through
                // checkCodeSuccess or checkCodeFailure.
                presenter.checkCode(account, code, String.valueOf(3),emailForget);
                break;
            default:
                break;
        }
    }
}
