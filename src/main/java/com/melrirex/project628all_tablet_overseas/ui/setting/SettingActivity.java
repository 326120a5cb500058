/*
 * Builds the settings screen as a list of rows that open the voice broadcast, language, device,
 * about, password reset and unregister screens, plus an exit row that hands off to
 * SettingPresenterImpl.exitLogin. After the user confirms, the presenter calls exitLoginSuccess
 * here, which wipes the cached armchair data and the stored login fields, disconnects Bluetooth
 * and returns to the login screen. Armchair updates arrive through armchairStateChange. It posts
 * the power and pause flags to a weakly held handler that updates the title bar, and it mirrors
 * the chair's language index onto the voice row. The voice row is also refreshed from the result
 * that the voice broadcast screen returns.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.clj.fastble.BleManager;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.about.AboutUsActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.language.LanguageActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.voice.VoiceBroadcastActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.SettingItemView;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AlertDialogPassword;

import java.lang.ref.WeakReference;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener, ISettingView {
    private static final String TAG = SettingActivity.class.getSimpleName();

    /**
     * Created in initView; it reaches the activity only through a WeakReference, so queued
     * messages hold no strong reference to it.
     */
    private BleHandler bleHandler;

    /**
     * Paired with startActivityForResult in onClick; onActivityResult acts only when this code
     * comes back together with result code 2.
     */
    private static final int REQUEST_CODE_VOICE_BROADCAST = 1;

    private Resources mResources;

    private SettingPresenterImpl presenter;

    /**
     * Last language index (0, 1 or 2) taken from the armchair in armchairStateChange and sent as
     * the "defaultVoice" extra to VoiceBroadcastActivity; it stays 0 until a state change reports
     * one of those indexes.
     */
    private int defaultVoice;

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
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
    public void initView(int layoutRes) {
        super.initView(layoutRes);

        bleHandler = new BleHandler(this);

        // True only when the type code equals "628D", which hides the voice row below; any other
        // code, including null, shows it.
        boolean isOg628D = "628D".equals(AppUtil.getTypeCode());

        mResources = getResources();
        // The presenter gets this activity twice: as the host of its dialog and as the
        // ISettingView that receives the exit result.
        presenter = new SettingPresenterImpl(this, this);

        SettingItemView itemButton = findViewById(R.id.item_button);
        itemButton.setFunction(R.string.voice_button, R.mipmap.ic_setting_button);
        itemButton.showVoiceButton();

        // Kept in a field rather than a local because armchairStateChange and onActivityResult
        // rewrite its value text later.
        itemVoice = findViewById(R.id.item_voice);
        itemVoice.setFunction(R.string.title_voice_broadcast, R.mipmap.ic_setting_voice);
        itemVoice.setVisibility(isOg628D ? View.GONE : View.VISIBLE);
        itemVoice.setOnClickListener(this);

        SettingItemView itemLanguage = findViewById(R.id.item_language);
        itemLanguage.setFunction(R.string.title_language, R.mipmap.ic_setting_language);
        itemLanguage.setOnClickListener(this);

        SettingItemView itemDevice = findViewById(R.id.item_device);
        itemDevice.setFunction(R.string.device_manage, R.mipmap.ic_setting_device);
        itemDevice.setOnClickListener(this);

        SettingItemView itemAboutUs = findViewById(R.id.item_about_us);
        itemAboutUs.setFunction(R.string.title_about_us, R.mipmap.ic_setting_about_us);
        itemAboutUs.setValue(AppUtil.getVersionName(this));
        itemAboutUs.setOnClickListener(this);

        SettingItemView itemPassword = findViewById(R.id.item_password);
        itemPassword.setFunction(R.string.password_reset, R.mipmap.ic_setting_password);
        itemPassword.setOnClickListener(this);

        SettingItemView itemLogout = findViewById(R.id.item_logout);
        itemLogout.setFunction(R.string.logout, R.mipmap.ic_unregister);
        itemLogout.setOnClickListener(this);

        // A long press on the factory view opens a password dialog; returning true consumes the
        // press, so no click is delivered afterwards.
        findViewById(R.id.factory).setOnLongClickListener(v -> {
            mDialog = new AlertDialogPassword(SettingActivity.this);
            mDialog.setCancelable(true);
            mDialog.show();

            return true;
        });

        findViewById(R.id.relative_layout_exit).setOnClickListener(this);
    }

    private AlertDialogPassword mDialog;

    @Override
    public void exitLoginSuccess() {
        LogUtils.i(TAG, "exitLoginSuccess --- 退出登录成功");

        //退出登錄後清除数据，保证清除了内存中的旧数据
        MassageArmchair.getInstance().doClear();

        // 退出登录后清除存在手机中的登陆相关数据
        PreferenceUtil util = PreferenceUtil.newInstance();
        util.setStringValue("user_token", "");
        util.setStringValue("user_phone", "");
        util.setStringValue("user_email", "");
        util.setBooleanValue("has_login", false);
        util.apply();

        BleManager.getInstance().disconnectAllDevice();  //断开所连接的设备

        String topActivity = AppUtil.getTopActivity(this);

        // If the login screen is already on top, nothing more happens; otherwise a loading view
        // shows for 300 ms and the screen switch follows.
        if (!topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity")) {
            showLoading();
            // 仍然在该页面，跳转到登录页面
            new Handler().postDelayed(() -> {
                cancelLoading();
                // The activities tracked by AppManager are finished before the login screen is
                // launched from this activity's context.
                AppManager.getInstance().finishAllActivity();
                AppUtil.toActivity(SettingActivity.this, LoginRegisterActivity.class);
            }, 300L);
        }
    }

    @Override
    public void exitLoginFailure() {
        LogUtils.i(TAG, "exitLoginFailure --- 退出登录失败");
    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        super.bleDisConnect(disConnect);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + disConnect);
        if (disConnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();

        if (bleHandler != null) {
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }

        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }

        // 语言选择 - 中文、英文、粤语
        int language = armchair.getLanguageIndex();
        switch (language) {
            case 0:
                if (mResources != null) {
                    itemVoice.setValue(mResources.getString(R.string.voice_chinese));
                }
                defaultVoice = language;
                break;
            case 1:
                if (mResources != null) {
                    itemVoice.setValue(mResources.getString(R.string.voice_english));
                }
                defaultVoice = language;
                break;
            case 2:
                if (mResources != null) {
                    itemVoice.setValue(mResources.getString(R.string.voice_cantonese));
                }
                defaultVoice = language;
                break;
            default:
                break;
        }

    }


    /**
     * Message 99 sets the power indicator and 98 the pause indicator, each from a Boolean in
     * msg.obj; messages that arrive after the activity is collected or while it is finishing are
     * dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<SettingActivity> activity;

        private BleHandler(SettingActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity currActivity = activity.get();
            if (currActivity == null) {
                return;
            }
            if (currActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = currActivity.titleBar;
            switch (msg.what) {
                case 99:
                    titleBar.setPowerState((Boolean) msg.obj);
                    break;
                case 98:
                    titleBar.setPauseState((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private SettingItemView itemVoice;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (REQUEST_CODE_VOICE_BROADCAST == requestCode && 2 == resultCode) {
            int voice = data.getIntExtra("voiceBroadcast", -1);
            LogUtils.i(TAG, "onActivityResult --- voiceBroadcast = " + voice);
            switch (voice) {
                case 0:
                    itemVoice.setValue(mResources.getString(R.string.voice_chinese));
                    break;
                case 1:
                    itemVoice.setValue(mResources.getString(R.string.voice_english));
                    break;
                case 2:
                    itemVoice.setValue(mResources.getString(R.string.voice_cantonese));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_voice:
                if (!CommonUtils.isBleConnect(this)) {
                    break;
                }
                if (resetState) {
                    showToast(R.string.reset_position);
                    break;
                }
                Intent voiceIntent = new Intent(this, VoiceBroadcastActivity.class);
                voiceIntent.putExtra("defaultVoice", defaultVoice);
                startActivityForResult(voiceIntent, REQUEST_CODE_VOICE_BROADCAST);
                break;
            case R.id.item_language:
                AppUtil.toActivity(this, LanguageActivity.class);
                break;
            case R.id.item_device:  //添加设备
                AppUtil.toActivity(this, AddDeviceActivity.class);
                break;
            case R.id.item_about_us:
                AppUtil.toActivity(this, AboutUsActivity.class);
                break;
            case R.id.item_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("from", "from_setting");
                startActivity(intent);
                break;
            case R.id.item_logout:
                startActivity(new Intent(this, UnregisterActivity.class));
                break;
            case R.id.relative_layout_exit:
                presenter.exitLogin(powerState);
                break;
            default:
                break;
        }
    }

}
