/*
 * Welcome dialog shown over FirstSettingActivity with three actions. Sign out exits the whole app
 * through AppManager. Continue just dismisses. The privacy item stores language_mode 2 in
 * preferences, then opens the web view with the policy title and the value 2, leaving this dialog
 * open to return to.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ui.first.FirstSettingActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

public class AlertDialogFirstSetting extends Dialog implements View.OnClickListener {

    private FirstSettingActivity mActivity;

    public AlertDialogFirstSetting(FirstSettingActivity activity) {
        // Uses the BaseDialog style; unlike the other dialogs, no transparent window background is
        // set here.
        super(activity, R.style.BaseDialog);
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        }
        setContentView(R.layout.dialog_fragment_welcome);
        //按返回键的时候禁用效果，即不可取消，不可用返回键取消
        setCancelable(false);
        mActivity = activity;

        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        findViewById(R.id.tv_continue).setOnClickListener(this);
        findViewById(R.id.tv_privacy_term).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_out: {
                //APP退出
                AppManager.getInstance().appExit();
                break;
            }
            case R.id.tv_continue: {
                dismiss();
                break;
            }
            case R.id.tv_privacy_term: {
                //重新设置APP语言环境
                PreferenceUtil.newInstance().setIntValueAndApply("language_mode", 2);
                // The dialog is not dismissed, so it is still showing when the user comes back
                // from the page.
                AppUtil.toWebViewActivity(mActivity, R.string.title_policy, 2);
                break;
            }
        }
    }
}
