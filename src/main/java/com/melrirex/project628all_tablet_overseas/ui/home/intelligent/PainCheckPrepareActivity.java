/*
 * Waiting screen shown before a pain check. It picks one of two image sets and notice texts from a
 * stored preference, then waits for the armchair to report an ache/oxygen detection flag of 1. On
 * the first such report it clears the stored pain-check data and starts a shared 10-second timer.
 * When the timer ends it clears the data again and, if this screen is still on top, replaces
 * itself with PainCheckActivity. Stopping the screen pauses the timer, returning restarts it, and
 * destroying the screen or calling cancelTimer discards it.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;

public class PainCheckPrepareActivity extends BaseMassageActivity {

    private static final String TAG = "PainCheckPrepareActivity";
    /**
     * Static, so one timer is shared by every instance and lives until cancelTimer sets it back to
     * null. It is only built when null, so its onFinish refers to the instance that created it.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Set on the first armchair report with the detection flag at 1. Later reports then neither
     * restart the timer nor clear the data again, and onRestart uses it to tell whether the
     * countdown had begun.
     */
    private boolean acheCheck;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_prepare;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        ImageView ivPrepare = findViewById(R.id.iv_prepare);
        ImageView ivTwo = findViewById(R.id.iv_two);
        ImageView ivThree = findViewById(R.id.iv_three);
        ImageView ivFour = findViewById(R.id.iv_four);

        ImageView ivPrepare2 = findViewById(R.id.iv_prepare2);
        ImageView ivTwo2 = findViewById(R.id.iv_two2);
        ImageView ivThree2 = findViewById(R.id.iv_three2);
        ImageView ivFour2 = findViewById(R.id.iv_four2);

        TextView notice = findViewById(R.id.notice);
        // True shows the second image set and notice text; the default false shows the first set.
        boolean countryType = PreferenceUtil.newInstance().getBooleanValue("country_newtype", false);
        if (countryType) {
            ivPrepare.setVisibility(View.GONE);
            ivTwo.setVisibility(View.GONE);
            ivThree.setVisibility(View.GONE);
            ivFour.setVisibility(View.GONE);

            ivPrepare2.setVisibility(View.VISIBLE);
            ivTwo2.setVisibility(View.VISIBLE);
            ivThree2.setVisibility(View.VISIBLE);
            ivFour2.setVisibility(View.VISIBLE);

            notice.setText(getResources().getString(R.string.intelligent_prepare_content2));
        } else {

            ivPrepare.setVisibility(View.VISIBLE);
            ivTwo.setVisibility(View.VISIBLE);
            ivThree.setVisibility(View.VISIBLE);
            ivFour.setVisibility(View.VISIBLE);

            ivPrepare2.setVisibility(View.GONE);
            ivTwo2.setVisibility(View.GONE);
            ivThree2.setVisibility(View.GONE);
            ivFour2.setVisibility(View.GONE);

            notice.setText(getResources().getString(R.string.intelligent_prepare_content));
        }

        // Closes the other pain-check screens so that a new check leaves only this one in the
        // flow.
        AppManager appManager = AppManager.getInstance();
        appManager.finishActivity(PainCheckActivity.class);
        appManager.finishActivity(PainCheckResultActivity.class);
        appManager.finishActivity(PainCheckRadarActivity.class);

        if (countDownTimer == null) {
            // Runs 10 s in total with 1 s ticks; the ticks are ignored and only the end matters.
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    String topActivity = AppUtil.getTopActivity(PainCheckPrepareActivity.this);
                    BleHelper bleHelper = BleHelper.getInstance(PainCheckPrepareActivity.this);
                    bleHelper.clearBlePainCheckBean();
                    LogUtils.i(TAG,"armchairStateChange --- topActivity = " + topActivity);
                    LogUtils.i(TAG, "armchairStateChange --- 清空本地酸痛血氧检测相关参数 --- 2");

                    // Compares the full class name of the foreground screen, so the switch happens
                    // only while this screen is on top.
                    if (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity")) {
                        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
                        AppUtil.toActivity(PainCheckPrepareActivity.this, PainCheckActivity.class);
                    }
                }
            };
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        int acheOxygenDetection = MassageArmchair.getInstance().getAcheOxygenDetection();
        LogUtils.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        // Example: reports of 0, 1, 1 start the timer once, on the second report; the acheCheck
        // guard ignores the third.
        if (!acheCheck && acheOxygenDetection == 1) {
            acheCheck = true;
            // The intelligent name and command are reset only while a timer exists, that is before
            // cancelTimer has run.
            if (countDownTimer != null) {
                countDownTimer.start();

                BleHelper.setIntelligentName("");
                BleHelper.setIntelligentCommand("");
                BleHelper bleHelper = BleHelper.getInstance(this);
                bleHelper.clearBlePainCheckBean();
                LogUtils.i(TAG, "armchairStateChange --- 清空本地酸痛血氧检测相关参数 --- 1");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels without clearing the field, so onRestart can start the same timer again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // start() counts the full 10 s again, not the time that was left when the screen stopped.
        if (acheCheck && countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
    }

    public static void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
