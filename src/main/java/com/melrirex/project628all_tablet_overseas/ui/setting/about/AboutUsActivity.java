/*
 * Shows the app's about screen: a version text, a version-update item, a feedback entry and links
 * to the terms and privacy pages. initView starts the presenter's update check. appUpdateSuccess
 * then stores an update helper and the isUpgrade flag, which onClick reads for the version item.
 * The title bar's power and pause icons follow the chair state: armchairStateChange posts both
 * states to a handler that updates the icons, and a Bluetooth disconnect resets them and clears
 * the stored device.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.about;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUpdateUtil;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.SettingItemView;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.lang.ref.WeakReference;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AboutUsActivity extends BaseActivity implements IAboutUsView, View.OnClickListener {

    private static final String TAG = "AboutUsActivity";
    private BleHandler bleHandler;
    private SettingItemView versionUpdate;
    private boolean isUpgrade;
    private AppUpdateUtil appUpdateUtil = null;

    /**
     * Delivers state messages on the thread that created it, the one running initView. The weak
     * reference lets a finished activity be collected while messages are still queued, and
     * messages for a collected activity are dropped.
     */
    private static class BleHandler extends Handler {

        private WeakReference<AboutUsActivity> activity;

        private BleHandler(AboutUsActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutUsActivity activity = this.activity.get();
            if (activity != null) {
                TitleBar titleBar = activity.titleBar;
                // Codes 98 and 99 are the ones armchairStateChange sends, and msg.obj carries the
                // boxed boolean; any other code is ignored.
                switch (msg.what) {
                    case 98:
                        titleBar.setPauseState((Boolean) msg.obj);
                        break;
                    case 99:
                        titleBar.setPowerState((Boolean) msg.obj);
                        break;
                }
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPauseListener();
        titleBar.setErrorImagePosition(2);
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        bleHandler = new BleHandler(this);
        TextView versionNumber = findViewById(R.id.tv_version_number);
        versionNumber.setText(String.format(getResources().getString(R.string.version_number), AppUtil.getVersionName(this)));
        versionUpdate = findViewById(R.id.item_version);
        versionUpdate.setFunction(R.string.version_update);
        versionUpdate.setOnClickListener(this);
        SettingItemView feedback = findViewById(R.id.item_feedback);
        feedback.setFunction(R.string.commit_problem);
        feedback.setOnClickListener(this);
        findViewById(R.id.tv_terms_service).setOnClickListener(this);
        findViewById(R.id.tv_agreement_protocol).setOnClickListener(this);
        // The presenter answers through appUpdateSuccess or appUpdateFailure on this activity.
        // Until a success arrives, isUpgrade stays false and the version item only shows a toast.
        AboutUsPresenterImpl presenter = new AboutUsPresenterImpl(this, this);
        presenter.appUpdate();
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        if (isDisconnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    /**
     * Results for request code 100 reach these two methods through PermissionGen, because
     * onRequestPermissionsResult below forwards every result to it.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        LogUtils.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        LogUtils.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");
        AppUtil.permissionFailure(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        LogUtils.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        appUpdateUtil.setFromAboutUs(true);
        // Only a value of exactly 1 marks an update: 1 gives true and shows the red dot, while 0
        // or any other value hides it.
        isUpgrade = updateInfo.getIsupgrade() == 1;
        versionUpdate.showRedDot(isUpgrade);
    }

    @Override
    public void appUpdateFailure() {
        LogUtils.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        // Power is posted before pause, and both values are read from the base class at posting
        // time, so the icons show the state as of this call.
        if (bleHandler != null) {
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        // When power is off, the cached program held by BleHelper is cleared.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_version:
                LogUtils.i(TAG, "onClick --- isUpgrade = " + isUpgrade);
                // appUpdateUtil is only set in appUpdateSuccess, the only place that can set
                // isUpgrade true, so it is present whenever this branch runs.
                if (isUpgrade) {
                    appUpdateUtil.doUpdate();
                } else {
                    showToast(R.string.last_version);
                }
                break;
            case R.id.item_feedback:
                AppUtil.toActivity(this, FeedbackActivity.class);
                break;
            case R.id.tv_terms_service:
                AppUtil.toWebViewActivity(this, R.string.title_license_service, 1);
                break;
            case R.id.tv_agreement_protocol:
                AppUtil.toWebViewActivity(this, R.string.title_privacy_guidelines, 2);
                break;
        }
    }

}
