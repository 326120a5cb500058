/*
 * Base for the massage, body check and pain-check screens. It sets up their title bar, sends every
 * back action through one check that either asks for confirmation or goes straight home, and
 * closes screens in response to armchair state changes and Bluetooth disconnects.
 * armchairStateChange posts the power and pause states to a static BleHandler, which updates the
 * title bar from its message queue. The handler holds the activity only weakly and ignores
 * messages once the activity is gone or finishing. The program held by MassageArmchair and
 * BaseActivity's shared health-evaluation flag decide both how back behaves and whether all
 * massage screens close.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;

import java.lang.ref.WeakReference;

public abstract class BaseMassageActivity extends BaseActivity {
    /**
     * Created in initTitleBar; until then, armchairStateChange skips posting states to the title
     * bar.
     */
    private BleHandler bleHandler;
    private static final String TAG = "BaseMassageActivity";
    /**
     * Set the first time a new health check is restarted from the result or radar screen, so that
     * restart happens at most once per activity instance.
     */
    private boolean isAcheStart;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Keeps the screen on while any screen built on this base is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bleHandler = new BleHandler(this);
        boolean isPainCheck = this instanceof PainCheckActivity;
        boolean isMassage = this instanceof MassageActivity;
        boolean isAdvanced = this instanceof AdvancedActivity;
        boolean isShoulderCheck = this instanceof ShoulderCheckActivity;
        // The pain check screen gets a back button and all others get a home button, and both call
        // onBack. The pause control is added only for the shoulder check, massage and advanced
        // screens, and the power control for every screen except the pain check screen.
        if (isPainCheck) {
            titleBar.setErrorImagePosition(2);
            titleBar.setBackOnListener(view -> {
                LogUtils.i(TAG, "initTitleBar --- iv_back");
                onBack();
            });
        } else {
            titleBar.setErrorImagePosition(3);
            titleBar.setHomeOnListener(view -> {
                LogUtils.i(TAG, "initTitleBar --- iv_home");
                onBack();
            });
            LogUtils.i(TAG, "initTitleBar --- setHomeOnListener");
        }
        if (isShoulderCheck || isMassage || isAdvanced) {
            titleBar.setPauseListener();
        }
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        if (!isPainCheck) {
            titleBar.setPowerListener();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here returns true, so the hardware back key runs onBack instead
        // of the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The program counts as intelligent only when its type is 3 and its remarks equal "2". For an
     * intelligent program on any screen other than massage or advanced, a confirmation dialog
     * appears; the one exception is the pain result screen during health evaluation, which goes
     * home directly. Otherwise, the dialog appears only during health evaluation on screens other
     * than the result screen, and everything else goes home. Example: the massage screen with no
     * program and no evaluation goes straight home.
     */
    private void onBack() {
        MassageArmchair armchair = MassageArmchair.getInstance();
        ProgramListBean program = armchair.getProgram();
        boolean isIntelligent = false;
        if (program != null) {
            if (program.getType() == 3 && !TextUtils.isEmpty(program.getRemarks()) && program.getRemarks().equals("2")) {
                isIntelligent = true;
            }
        }
        LogUtils.i(TAG, "onBack --- isIntelligent = " + isIntelligent);
        LogUtils.i(TAG, "onBack --- BaseActivity.isHealthEvaluation() = " + BaseActivity.isHealthEvaluation()+"==="+"this==="+this.getClass().getSimpleName());
        if (isIntelligent && !(this instanceof MassageActivity) && !(this instanceof AdvancedActivity)) {
            if (this instanceof PainCheckResultActivity && BaseActivity.isHealthEvaluation()) {
                toHomeActivity();
            } else {
                showBackDialog();
            }
        } else {
            if (!(this instanceof PainCheckResultActivity) && BaseActivity.isHealthEvaluation()) {
                showBackDialog();
            } else {
                toHomeActivity();
            }
        }
    }

    private void showBackDialog() {
        // The dialog is not cancelable, so only its two buttons close it. Cancel closes it and
        // leaves the user on the current screen.
        CustomDialogFragment fragment = CustomDialogFragment.newInstance(9, getResources().getString(R.string.intelligent_exit));
        fragment.setCancelable(false);
        fragment.show(getSupportFragmentManager(), TAG);
        fragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {
                // The command is sent before navigating away. During health evaluation, the
                // prepare screen's timer is stopped and the shared flag cleared, so later onBack
                // and armchairStateChange calls treat evaluation as over.
                sendCommand("6D");
                if (BaseActivity.isHealthEvaluation()){
                    if (BaseMassageActivity.this instanceof PainCheckPrepareActivity){
                            PainCheckPrepareActivity.cancelTimer();
                    }
                    BaseActivity.setIsHealthEvaluation("showBackDialog", false);
                }
                toHomeActivity();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * Opens HomeActivity and then finishes this activity.
     */
    private void toHomeActivity() {
        AppUtil.toActivity(this, HomeActivity.class);
        finish();
    }

    @Override
    public int setLayoutId() {
        return 0;
    }

    /**
     * 错误提示框
     */
    protected CustomDialogFragment errorDialogFragment = null;

    /**
     * The dialog is dismissed, and its reference cleared, only while it is attached; an unattached
     * dialog keeps its reference.
     */
    public void dismissErrorDialog() {
        if (errorDialogFragment != null && errorDialogFragment.isAdded()) {
            errorDialogFragment.dismiss();
            errorDialogFragment = null;
        }
    }


    /**
     * 关闭按摩的Activity
     */
    private void finishAllMassage(boolean isSpeech) {
        // Stops the prepare screen's timer when this is that screen, then asks AppManager to
        // finish each body check, shoulder check, pain-check and massage screen class.
        // AdvancedActivity is not in this set.
        if (this instanceof PainCheckPrepareActivity) {
            PainCheckPrepareActivity.cancelTimer();
        }
        AppManager instance = AppManager.getInstance();
        if (this instanceof PainCheckActivity) {
            instance.finishActivity(PainCheckPrepareActivity.class);
        }
        instance.finishActivity(BodyCheckActivity.class);
        instance.finishActivity(ShoulderCheckActivity.class);
        instance.finishActivity(PainCheckPrepareActivity.class);
        instance.finishActivity(PainCheckActivity.class);
        instance.finishActivity(PainCheckResultActivity.class);
        instance.finishActivity(PainCheckRadarActivity.class);
        instance.finishActivity(MassageActivity.class);
    }

    @Override
    public void bleDisConnect(boolean isConnected) {
        super.bleDisConnect(isConnected);
        // Only a true argument clears the cached BLE device and closes all massage screens plus
        // AdvancedActivity; false leaves every screen open.
        if (isConnected) {
            BleHelper.setBleDevice(null);
            finishAllMassage(true);
            //这里把AdvancedActivity再多加关闭一次
            AppManager.getInstance().finishActivity(AdvancedActivity.class);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Stops immediately once the activity is finishing, so a closing screen neither posts
        // title bar updates nor starts navigation.
        if (isFinishing()) {
            return;
        }
        if (bleHandler != null) {
            // Message 99 carries the power flag and 98 the pause flag, both boxed as Booleans and
            // cast back in handleMessage.
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        // Power off also clears BleHelper's cached program.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        ProgramListBean program = armchair.getProgram();
        int humanCondition = armchair.getHumanCondition();
        int acheOxygenDetection = armchair.getAcheOxygenDetection();
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "armchairStateChange --- topActivity = " + topActivity);
        LogUtils.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        LogUtils.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        Log.e("isHealthEvClick",BaseActivity.isHealthEvaluation()+"======="+ (program == null));
        // With no program and no health evaluation, all massage screens close. Otherwise, a
        // detection value of 1 while the result or radar screen is on top closes the four
        // pain-check screens and opens the prepare screen again. isAcheStart limits this to one
        // restart. The on-top check compares fully qualified class names, so renaming or moving
        // those classes changes the result.
        if (program == null && !BaseActivity.isHealthEvaluation()) {
            finishAllMassage(false);
        } else {
            //健康评测开始且当前在评测结果或雷达页面时，重新进入准备页面
            if (!isAcheStart && acheOxygenDetection == 1 && (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity")
                    || topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity"))) {
                isAcheStart = true;
                //关闭健康评测页面和结果页面
                AppManager instance = AppManager.getInstance();
                instance.finishActivity(PainCheckPrepareActivity.class);
                instance.finishActivity(PainCheckActivity.class);
                instance.finishActivity(PainCheckResultActivity.class);
                instance.finishActivity(PainCheckRadarActivity.class);
                //进入Prepare
                AppUtil.toActivity(this, PainCheckPrepareActivity.class);
            }
        }
    }

    /**
     * Static, holding only a WeakReference, so queued messages do not keep a destroyed activity
     * reachable. Messages for a collected or finishing activity are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<BaseMassageActivity> activity;

        private BleHandler(BaseMassageActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            BaseMassageActivity massageActivity = activity.get();
            if (massageActivity == null) {
                return;
            }
            if (massageActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = massageActivity.titleBar;
            switch (msg.what) {
                case 99: //开关机状态
                    boolean state = (boolean) msg.obj;
                    titleBar.setPowerState(state);
                    // Power off finishes the massage and advanced screens and this activity
                    // itself, whichever screen received the message.
                    if (!state) {
                        //关闭所有
                        AppManager appManager = AppManager.getInstance();
                        appManager.finishActivity(MassageActivity.class);
                        appManager.finishActivity(AdvancedActivity.class);
                        massageActivity.finish();
                    }
                    break;
                case 98: //暂停状态
                    titleBar.setPauseState((boolean) msg.obj);
                    break;
            }
        }
    }
}
