/*
 * Entry screen for health data, with three tiles: start a health evaluation, open DataActivity for
 * the current user, or open DataFamilyActivity. On creation it loads the user's profile through
 * UserPresenterImpl, closes itself if no profile can be loaded, and stores a massage tolerance the
 * first time. Chair state changes update the title bar through a Handler that holds the activity
 * weakly. When isHealthEvaluation is true, they also open the pain-check or body-check screen
 * based on the condition the chair reports. The isAcheStart and isBodyCheck flags limit each of
 * those screens to one launch per instance.
 */
package com.melrirex.project628all_tablet_overseas.ui.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.IUserView;
import com.melrirex.project628all_tablet_overseas.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.lang.ref.WeakReference;

/**
 * description: 数据
 */
public class DataMainActivity extends BaseActivity implements View.OnClickListener, IUserView, BleDisconnectObserver.OnBleDisconnectListener {

    private static final String TAG = DataMainActivity.class.getSimpleName();

    private UserBean userBean = null;
    private BleHandler bleHandler;
    /**
     * Each flag is set when its screen is launched and is never reset in this class.
     */
    private boolean isAcheStart, isBodyCheck;

    /**
     * Same weak-reference pattern as in the family screen: messages are dropped once the activity
     * is gone or finishing, and codes 99 and 98 carry the power and pause flags.
     */
    private static class BleHandler extends Handler {
        private WeakReference<DataMainActivity> activity;

        private BleHandler(DataMainActivity target) {
            activity = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            DataMainActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }

            if (activity.isFinishing()) {
                return;
            }

            TitleBar titleBar = activity.titleBar;

            switch (msg.what) {
                case 99:
                    titleBar.setPowerState((Boolean) msg.obj);
                    break;
                case 98:
                    titleBar.setPauseState((Boolean) msg.obj);
                    break;
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);

        bleHandler = new BleHandler(this);
        UserPresenterImpl userPresenter = new UserPresenterImpl(this, this);
        int userId = AppUtil.getUserId();
        LogUtils.i(TAG, "initView --- 用户 ID--- userId = " + userId);
        // -1 means no stored user, so no profile request is made and userBean stays null.
        if (-1 != userId) {
            userPresenter.getUserInfo(userId);
        }

        findViewById(R.id.activity_health_item_left).setOnClickListener(this);
        findViewById(R.id.activity_health_item_center).setOnClickListener(this);
        findViewById(R.id.activity_health_item_right).setOnClickListener(this);
        LayoutBottomThree layout_bottom_three = (LayoutBottomThree) findViewById(R.id.layout_bottom_three);
        layout_bottom_three.setData(this, 2);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_health_manager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag that the evaluation tile sets in onClick.
        DataManager.getInstance().setHealthEvClick(false);
    }

    @Override
    public void getUserInfoSuccess(UserBean bean) {
        // A null profile is treated like a failure: the user is told and the screen closes.
        if (bean == null) {
            ToastUtils.showShort(R.string.data_fail);
            finish();
            return;
        }

        LogUtils.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        this.userBean = bean;

        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // -1 is the "not set" default, so the profile's tolerance is written only when nothing is
        // stored yet. For example, with 3 already stored and a profile value of 5, the stored
        // value stays 3.
        if (-1 == preferenceUtil.getIntValue("massage_tolerance", -1)) {
            preferenceUtil.setIntValueAndApply("massage_tolerance", bean.getTolerance());
        }
    }

    @Override
    public void getUserInfoFailure() {
        LogUtils.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
        // A failure after a profile has already loaded keeps the screen open with that profile.
        if (userBean == null) {
            ToastUtils.showShort(R.string.data_fail);
            finish();
        }
    }

    private void turnOn() {
        // Sends "01" only while the base-class powerState is false, so repeated clicks do not
        // resend it.
        if (!powerState) {
            sendCommand("01");
        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);

        // Unlike the family screen, both indicators are reset on every call, whatever the flag
        // says.
        titleBar.setPauseState(false);
        titleBar.setPowerState(false);
        BleHelper.setBleDevice(null);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        if (isFinishing()) {
            return;
        }

        // Outside a health evaluation, the title updates, the cache clearing and the screen
        // launches below are all skipped.
        if (!isHealthEvaluation()) {
            return;
        }

        if (bleHandler != null) {
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }

        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        int mode = massageArmchair.getHumanCondition();
        int arthritisTrainMode = massageArmchair.getAcheOxygenDetection();
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "armchairStateChange --- topActivity = " + topActivity);
        LogUtils.i(TAG, "armchairStateChange --- humanCondition = " + mode);
        LogUtils.i(TAG, "armchairStateChange --- acheOxygenDetection = " + arthritisTrainMode);

        // Worked cases: mode 2 with detection 1 opens the pain-check screen unless the body or
        // shoulder check screen is on top. Mode 2 with detection 0 does nothing and leaves
        // isAcheStart false, so a later change to 1 still launches it. Mode 1 opens body check
        // unless that screen is already on top; any other mode does nothing.
        if (2 == mode) {
            if (!isAcheStart) {
                if (1 == arthritisTrainMode && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity") && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity")) {
                    isAcheStart = true;
                    AppUtil.toActivity(this, PainCheckPrepareActivity.class);
                }
            }
        } else if (1 == mode) {
            if (!isBodyCheck) {
                if (!topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")) {
                    isBodyCheck = true;
                    AppUtil.toActivity(this, BodyCheckActivity.class);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_health_item_left:
                // Ignores rapid repeat clicks and does nothing without a chair connection.
                if (!AppUtil.isNormalClick() || !CommonUtils.isBleConnect(this)) {
                    return;
                }
                String typeCode = AppUtil.getTypeCode();
                // Any type code not listed keeps -1 and, like resetType 3, skips the
                // reset-position check.
                int resetType = -1;
                switch (typeCode) {
                    case "628D":
                        resetType = 3;
                        break;
                    case "628R":
                        resetType = 2;
                        break;
                    case "EC-628X-OGJ":
                        resetType = 1;
                        break;
                    case "EC-628X-04":
                        resetType = 0;
                        break;
                }
                // these models must be back in the reset position before the evaluation starts
                if ((resetType == 0 || resetType == 1 || resetType == 2) && resetState) {
                    showToast(R.string.reset_position);
                    return;
                }

                // Set before the power command, and cleared again in onDestroy.
                DataManager.getInstance().setHealthEvClick(true);
                turnOn();
                // Waits 500 ms after the power-on step. Then it either opens the questionnaire
                // with the loaded userBean or, if the questionnaire is already complete, sends
                // "68".
                new Handler().postDelayed(() -> {
                    if (!DataManager.getInstance().isCompleteQuestion()) {
                        Intent intent = new Intent(this, QuestionnaireActivity.class);
                        intent.putExtra("userBean", userBean);
                        startActivity(intent);
                        return;
                    }
                    sendCommand("68");
                }, 500);
                break;
            case R.id.activity_health_item_center:
                Intent intent = new Intent(this, DataActivity.class);
                // The stored uid is passed as the "userId" extra that DataActivity reads, with 0
                // as its default.
                intent.putExtra("userId", DataManager.getInstance().getUId());
                startActivity(intent);
                break;
            case R.id.activity_health_item_right:
                AppUtil.toActivity(this, DataFamilyActivity.class);
                break;
        }
    }
}
