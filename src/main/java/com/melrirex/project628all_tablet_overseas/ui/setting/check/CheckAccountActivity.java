/*
 * Screen where the user re-enters an account and password before continuing to the next step.
 * initView must run before any click, because it finds the views, wires the click listeners and
 * creates the presenter. A tap on the next-step button sends the trimmed inputs to the presenter,
 * which then calls checkAccountSuccess or checkAccountFailure back on this activity.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.check;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.Account;
import com.melrirex.project628all_tablet_overseas.ui.account.forget.NextStepActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * 功能描述：验证账号、密码界面
 */
public class CheckAccountActivity extends BaseActivity implements ICheckAccountView, View.OnClickListener {

    private static final String TAG = "CheckAccountActivity";
    /**
     * 账号、密码输入框
     */
    private EditText etPhone, etPassword;
    /**
     * 是否浏览密码
     */
    private boolean isBrowsePassword = false;
    /**
     * 浏览密码按钮
     */
    private ImageView ivBrowsePassword;
    /**
     * Created in initView; the next-step branch of onClick depends on it already existing.
     */
    private CheckAccountPresentImpl present;

    /**
     * 功能描述：初始化标题栏样式
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Title bar back clicks come to onClick and, matching none of the listed ids, fall into
        // the default branch, which finishes the activity.
        titleBar.setBackListener(this);
    }

    /**
     * 功能描述：初始化页面样式
     *
     * @param layoutId R.layout.xxx
     */
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        etPhone = findViewById(R.id.et_reset_phone);
        findViewById(R.id.iv_reset_delete).setOnClickListener(this);
        etPassword = findViewById(R.id.et_reset_password);
        ivBrowsePassword = findViewById(R.id.iv_reset_browse);
        ivBrowsePassword.setOnClickListener(this);
        findViewById(R.id.tv_reset_next_step).setOnClickListener(this);
        // The activity passes itself both as the Context for resources and networking and as the
        // view that receives results.
        present = new CheckAccountPresentImpl(this, this);
    }

    /**
     * 功能描述：验证账号密码成功
     */
    @Override
    public void checkAccountSuccess(String phone, Account account) {
        // Only the phone number is handed on, under the "phone" extra; the returned account is not
        // forwarded.
        Intent intent = new Intent(this, NextStepActivity.class);
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Finishing here removes this screen from the back stack, so going back from the next
        // screen skips it.
        finish();
    }

    /**
     * 功能描述：验证账号密码失败
     */
    @Override
    public void checkAccountFailure() {
        // Failure is only logged, so a wrong password or network error gives the user no message
        // from this method.
        LogUtils.i(TAG, "checkAccountFailure --- 验证账号密码失败");
    }

    /**
     * 功能描述：点击事件回调
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_browse: {
                //切换状态重新显示
                isBrowsePassword = !isBrowsePassword;
                // The flag starts false, so the first tap passes true, and each later tap flips it
                // again before the icon and field are updated.
                AppUtil.switchPasswordState(isBrowsePassword, ivBrowsePassword, etPassword);
                break;
            }
            case R.id.iv_reset_delete: {
                //清除当前输入框文字
                etPhone.setText("");
                break;
            }
            case R.id.tv_reset_next_step: {
                //获取验证所需的账号、密码
                final String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                present.checkAccount(phone, password);
                break;
            }
            default:
                //标题栏返回按钮
                finish();
                break;
        }
    }

    /**
     * 功能描述：设置页面样式
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_password_reset;
    }

}
