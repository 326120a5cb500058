/*
 * Screen where a third-party sign-in is bound to a phone or email account. It reads a
 * BindThirdEvent from the intent, uses AccountPresenterImpl to send and verify a code, and after a
 * good check fills the event and hands it to ThirdAccountPresenterImpl to bind. The two presenters
 * report back through IAccountView and IThirdAccountView respectively, and a successful bind logs
 * the user in via AppUtil. Field checks happen in onClick before any request, and the send-code
 * button stays disabled while the presenter's countdown runs.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.third;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.account.IAccountView;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * 说明：三方登录的【绑定手机/邮箱账号】页面
 */


public class ThirdAccountActivity extends BaseActivity implements IAccountView, IThirdAccountView, View.OnClickListener {

    private static final String TAG = ThirdAccountActivity.class.getSimpleName();

    private EditText etThirdPhone;
    private TextView tvThirdErrorPhone;
    private ImageView ivThirdErrorPhone;
    private EditText etThirdCode;
    private TextView tvThirdSendCode;
    private TextView tvThirdErrorCode;
    private ImageView ivThirdErrorCode;
    private AccountPresenterImpl presenter;
    private ThirdAccountPresenterImpl accountPresenter;
    /**
     * Taken from the intent in initView and filled in place with account and code before binding;
     * null if the extra is missing.
     */
    private BindThirdEvent bindThirdEvent;
    /**
     * Passed unchanged to both getCode and checkCode; nothing in this class changes it.
     */
    private boolean emailThird = true;

    @Override
    public int setLayoutId() {
        return R.layout.activity_third_account;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setTitleText(R.string.bind_account);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // Must be present before a successful code check, since checkCodeSuccess writes into it.
        bindThirdEvent = getIntent().getParcelableExtra("bindThirdEvent");

        etThirdPhone = (EditText) findViewById(R.id.et_third_phone);
        // Caps the account field at 11 characters, which also limits any email typed here.
        etThirdPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        tvThirdErrorPhone = (TextView) findViewById(R.id.tv_third_error_phone);
        ivThirdErrorPhone = (ImageView) findViewById(R.id.iv_third_error_phone);
        etThirdCode = (EditText) findViewById(R.id.et_third_code);
        findViewById(R.id.iv_third_delete).setOnClickListener(this);
        // 获取验证码
        tvThirdSendCode = (TextView) findViewById(R.id.tv_third_send_code);
        tvThirdSendCode.setOnClickListener(this);
        tvThirdErrorCode = (TextView) findViewById(R.id.tv_third_error_code);
        ivThirdErrorCode = (ImageView) findViewById(R.id.iv_third_error_code);
        // 下一步
        findViewById(R.id.tv_third_next_step).setOnClickListener(this);

        // Both presenters get this activity as context and as view; presenter owns the countdown
        // that onDestroy cancels.
        presenter = new AccountPresenterImpl(this, this);
        accountPresenter = new ThirdAccountPresenterImpl(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's countdown when the screen is destroyed.
        presenter.cancelTimer();
    }

    @Override
    public void startTimer() {
        // Disabled for the countdown; onTimerFinish enables it again.
        tvThirdSendCode.setEnabled(false);
    }

    @Override
    public void onTimering(int millisecond) {
        // The value from the presenter is formatted into the R.string.second template.
        tvThirdSendCode.setText(String.format(getString(R.string.second), millisecond));
    }

    @Override
    public void onTimerFinish() {
        tvThirdSendCode.setText(R.string.resend);
        tvThirdSendCode.setEnabled(true);
    }

    @Override
    public void getCodeSuccess() {
        LogUtils.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        tvThirdSendCode.setText(R.string.resend);
        tvThirdSendCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String account, String code) {
        LogUtils.i(TAG, "checkCodeSuccess --- phone = " + account);
        LogUtils.i(TAG, "checkCodeSuccess --- code received");

        // Same object as bindThirdEvent, so the fields set below stay in the event the activity
        // holds.
        BindThirdEvent mBindThirdEvent = bindThirdEvent;
        if (account.contains("@")) {
            mBindThirdEvent.setEmail(account);
        } else {
            mBindThirdEvent.setMobile(account);
        }
        mBindThirdEvent.setCode(code);
        // The bind starts only after the code check has passed.
        accountPresenter.doBindThird(mBindThirdEvent);
    }

    @Override
    public void checkCodeFailure() {
        LogUtils.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }

    @Override
    public void checkAccountSuccess(String phone) {

    }

    @Override
    public void checkAccountFailure() {

    }

    @Override
    public void bindThirdSuccess(User user) {
        LogUtils.i(TAG, "bindThirdSuccess --- user = " + user);
        // The token is moved onto the inner user before AppUtil.login, the same step
        // RegisterSuccessActivity takes.
        user.getUser().setToken(user.getToken());
        AppUtil.login(this, user);
    }

    @Override
    public void bindThirdFailure() {
        LogUtils.i(TAG, "bindThirdFailure --- 绑定第三方失败");
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, even delete; trim makes whitespace-only input count
        // as empty.
        String phone = etThirdPhone.getText().toString().trim();
        String code = etThirdCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.iv_third_delete:
                etThirdPhone.setText("");
                break;

            case R.id.tv_third_send_code: // 获取验证码
                // An empty account shows the account error and sends nothing.
                if (TextUtils.isEmpty(phone)) {
                    tvThirdErrorPhone.setVisibility(View.VISIBLE);
                    ivThirdErrorPhone.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorPhone.setVisibility(View.GONE);
                ivThirdErrorPhone.setVisibility(View.GONE);
                // The keyboard is hidden before the code request is sent.
                AppUtil.hideKeyboard(this, tvThirdSendCode.getWindowToken());
                presenter.getCode(phone, 1, emailThird);
                break;

            case R.id.tv_third_next_step: // 下一步
                // Checks run in order, account first and then code; each failing check shows only
                // its own error and stops, while passing checks hide their error again.
                if (TextUtils.isEmpty(phone)) {
                    tvThirdErrorPhone.setVisibility(View.VISIBLE);
                    ivThirdErrorPhone.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorPhone.setVisibility(View.GONE);
                ivThirdErrorPhone.setVisibility(View.GONE);
                if (TextUtils.isEmpty(code)) {
                    tvThirdErrorCode.setVisibility(View.VISIBLE);
                    ivThirdErrorCode.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorCode.setVisibility(View.GONE);
                ivThirdErrorCode.setVisibility(View.GONE);
                // Sends the same value 1 as getCode, here as a string; a good result comes back
                // through checkCodeSuccess, which then starts the bind.
                presenter.checkCode(phone, code, String.valueOf(1), emailThird);
                break;

            default:
        }
    }
}
