/*
 * Second step of password recovery: takes the account and code from the "phone" and "code" extras,
 * and lets the user type a new password twice with show/hide toggles. The form is checked here,
 * then sent through NextStepPresenterImpl. The presenter answers through changePasswordSuccess,
 * which opens LoginRegisterActivity and closes this screen, or changePasswordFailure, which only
 * logs.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.forget;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class NextStepActivity extends BaseActivity implements INextStepView, View.OnClickListener {
    private static final String TAG = "NextStepActivity";
    private TextView tvNewErrorPassword, tvAgainErrorPassword;
    private EditText etNewPassword, etAgainPassword;
    private ImageView ivNewErrorPassword, ivAgainErrorPassword, ivNewPasswordBrowse, ivAgainPasswordBrowse;

    private NextStepPresenterImpl presenter;
    /**
     * Filled from the intent in initView. The register type sent is derived from phone by
     * AppUtil.getRegisterType, and the presenter handles both "email" and "mobile".
     */
    private String phone, code;
    /**
     * Both start false and flip on each tap of their icon before being passed to
     * AppUtil.switchPasswordState with that icon and field.
     */
    private boolean isBrowseNewPassword = false, isBrowseAgainPassword = false;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        code = intent.getStringExtra("code");

        etNewPassword = (EditText) findViewById(R.id.et_forget_new_password);
        ivNewPasswordBrowse = (ImageView) findViewById(R.id.iv_forget_new_browse);
        ivNewPasswordBrowse.setOnClickListener(this);

        tvNewErrorPassword = (TextView) findViewById(R.id.tv_forget_new_error_password);
        ivNewErrorPassword = (ImageView) findViewById(R.id.iv_forget_new_error_password);

        etAgainPassword = (EditText) findViewById(R.id.et_forget_again_password);
        ivAgainPasswordBrowse = (ImageView) findViewById(R.id.iv_forget_again_browse);
        ivAgainPasswordBrowse.setOnClickListener(this);
        tvAgainErrorPassword = (TextView) findViewById(R.id.tv_forget_again_error_password);
        ivAgainErrorPassword = (ImageView) findViewById(R.id.iv_forget_again_error_password);

        findViewById(R.id.tv_forget_complete).setOnClickListener(this);

        presenter = new NextStepPresenterImpl(this, this);
    }


    @Override
    public void changePasswordSuccess() {
        startActivity(new Intent(this, LoginRegisterActivity.class));
        finish();
    }

    @Override
    public void changePasswordFailure() {
        LogUtils.i(TAG, "changePasswordFailure --- 修改密码失败");
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_next_step_forget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_forget_new_browse:
                isBrowseNewPassword = !isBrowseNewPassword;
                AppUtil.switchPasswordState(isBrowseNewPassword, ivNewPasswordBrowse, etNewPassword);
                break;
            case R.id.iv_forget_again_browse:
                isBrowseAgainPassword = !isBrowseAgainPassword;
                AppUtil.switchPasswordState(isBrowseAgainPassword, ivAgainPasswordBrowse, etAgainPassword);
                break;
            case R.id.tv_forget_complete:
                Resources resources = getResources();
                String newPassword = etNewPassword.getText().toString().trim();
                String againPassword = etAgainPassword.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty new password, empty
                // confirmation, then mismatch. Each check that passes hides its own error, and the
                // confirmation error label shows one of two messages.
                if (TextUtils.isEmpty(newPassword)) {
                    tvNewErrorPassword.setVisibility(View.VISIBLE);
                    ivNewErrorPassword.setVisibility(View.VISIBLE);
                    return;
                }
                tvNewErrorPassword.setVisibility(View.GONE);
                ivNewErrorPassword.setVisibility(View.GONE);

                if (TextUtils.isEmpty(againPassword)) {
                    tvAgainErrorPassword.setText(resources.getString(R.string.null_again_password));
                    tvAgainErrorPassword.setVisibility(View.VISIBLE);
                    ivAgainErrorPassword.setVisibility(View.VISIBLE);
                    return;
                }
                // Both values are trimmed before comparing, so "abc " and "abc" match and "abc" is
                // the password sent.
                if (!newPassword.equals(againPassword)) {
                    tvAgainErrorPassword.setText(resources.getString(R.string.different_password));
                    tvAgainErrorPassword.setVisibility(View.VISIBLE);
                    ivAgainErrorPassword.setVisibility(View.VISIBLE);
                    return;
                }
                tvAgainErrorPassword.setVisibility(View.GONE);
                ivAgainErrorPassword.setVisibility(View.GONE);
                // Both passwords are passed on because the request carries a password and a
                // confirmation.
                presenter.doForgetPassword(AppUtil.getRegisterType(phone), phone, code, newPassword, againPassword);
                break;
            default:
                break;
        }
    }
}
