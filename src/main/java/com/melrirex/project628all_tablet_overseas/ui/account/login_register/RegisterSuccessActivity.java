/*
 * Shows the post-registration confirmation screen, which holds the new User from the launching
 * intent and logs it in only when the next-step button is tapped. Opening the screen empties the
 * stored token and the back key is swallowed, so the button is the way forward. On next step it
 * closes LoginRegisterActivity, copies the outer token onto the inner user, calls AppUtil.login
 * and finishes.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.view.KeyEvent;
import android.view.View;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    private User user = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Null when the intent has no "user" extra, in which case the next-step tap does nothing.
        user = (User) getIntent().getSerializableExtra("user");

        // The "user_token" preference is emptied each time this screen is set up, before any login
        // happens.
        PreferenceUtil.newInstance().setStringValueAndApply("user_token", "");

        findViewById(R.id.tv_success_next_step).setOnClickListener(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed here and never reach the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_success_next_step:
                if (user != null) {
                    AppManager.getInstance().finishActivity(LoginRegisterActivity.class);

                    // The token is copied from the outer response onto the inner user before
                    // AppUtil.login receives it.
                    user.getUser().setToken(user.getToken());
                    AppUtil.login(this, user);
                    finish();
                }
                break;

            default:
        }
    }
}
