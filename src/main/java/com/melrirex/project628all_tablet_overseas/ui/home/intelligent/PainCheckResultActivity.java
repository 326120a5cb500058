/*
 * Shows the pain-check result screen and either waits for the user or counts down to open
 * PainCheckRadarActivity. initView first finishes the earlier pain-check screens through
 * AppManager and binds the views. Unless BaseActivity reports a health evaluation, it also starts
 * a 15-second countdown; its end, or a tap on the exclusive-program text, calls
 * intelligentExclusive. initData reads results from the MassageArmchair singleton to fill the
 * body-part images, oxygen and pulse values and fatigue state, while uploadData re-reads them and
 * logs them at most once per instance. doClose, reached through NoticeCloseObserver, sets
 * isFinish, which blocks data loading and further navigation; onStop and onDestroy cancel the
 * timer.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.content.res.Resources;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class PainCheckResultActivity extends BaseMassageActivity implements View.OnClickListener, NoticeCloseObserver.OnCloseListener {

    private static final String TAG = "PainCheckResultActivity";

    private ImageView ivResultNeck;
    private ImageView ivResultShoulderIn;
    private ImageView ivResultShoulderOutLeft;
    private ImageView ivResultShoulderOutRight;
    private ImageView ivResultShoulder;
    private ImageView ivResultBack;
    private ImageView ivResultWaist;

    private TextView tvOxygen;
    private TextView tvPulseRate;
    private TextView tvFatigueResult;
    private ImageView ivFatigueResult;

    private TextView tvNewIntelligent;
    /**
     * Null until initView creates it and again after cancelTimer, so a null check tells whether a
     * countdown is live.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set once uploadData passes its checks, so any later call on the same instance logs nothing.
     */
    private boolean isUpload = false;
    /**
     * Set only by doClose; checked before loading data, in the timer's onFinish and in
     * intelligentExclusive, so a closing screen never moves on to the radar screen.
     */
    private boolean isFinish;

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // Pairs with removeObserver in onDestroy; doClose is the callback this registration makes
        // reachable.
        NoticeCloseObserver.getInstance().registerObserver(this);
        AppManager appManager = AppManager.getInstance();
        appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(PainCheckActivity.class);

        Resources resources = getResources();
        ivResultNeck = (ImageView) findViewById(R.id.iv_result_neck);
        ivResultShoulderIn = (ImageView) findViewById(R.id.iv_result_shoulder_in);
        ivResultShoulderOutLeft = (ImageView) findViewById(R.id.iv_result_shoulder_out_left);
        ivResultShoulderOutRight = (ImageView) findViewById(R.id.iv_result_shoulder_out_right);
        ivResultShoulder = (ImageView) findViewById(R.id.iv_result_shoulder);
        ivResultBack = (ImageView) findViewById(R.id.iv_result_back);
        ivResultWaist = (ImageView) findViewById(R.id.iv_result_waist);
        tvOxygen = (TextView) findViewById(R.id.tv_check_oxygen_value);
        tvPulseRate = (TextView) findViewById(R.id.tv_check_pulse_value);
        tvFatigueResult = (TextView) findViewById(R.id.tv_result_fatigue);
        ivFatigueResult = (ImageView) findViewById(R.id.iv_result_fatigue);

        LogUtils.i(TAG, "initView --- isHealthEvaluation = " + BaseActivity.isHealthEvaluation());
        // Outside health-evaluation mode the exclusive-program link is shown and auto-started; in
        // that mode the link's text is left as laid out and no timer runs.
        if (!BaseActivity.isHealthEvaluation()) {
            String newProgram = getString(R.string.intelligent_exclusive);
            tvNewIntelligent = (TextView) findViewById(R.id.tv_intelligent_exclusive);
            String defaultText = String.format(resources.getString(R.string.intelligent_exclusive_default), newProgram);
            tvNewIntelligent.setText(defaultText);
            tvNewIntelligent.setVisibility(View.VISIBLE);
            tvNewIntelligent.setOnClickListener(this);

            // Counts down 15 seconds, then jumps to the exclusive program automatically
            if (countDownTimer == null) {
                // Runs 15000 ms with 1000 ms ticks; onTick divides by 1000 with truncation, so
                // 14999 ms left is shown as 14.
                countDownTimer = new CountDownTimer(15 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        String textProgram = String.format(resources.getString(R.string.intelligent_exclusive_ing), newProgram, String.valueOf((int) (millisUntilFinished / 1000)));
                        tvNewIntelligent.setText(textProgram);
                    }

                    @Override
                    public void onFinish() {
                        // doClose may run before the countdown ends, and finish alone does not
                        // cancel the timer, so this check keeps a closed screen from opening the
                        // radar screen.
                        if (isFinish) {
                            return;
                        }
                        LogUtils.i(TAG, "initView --- onFinish");
                        intelligentExclusive();
                    }
                };
            }
            countDownTimer.start();
        }

        // Skipped when doClose has already set isFinish, so a screen that is closing does not read
        // or log results.
        if (!isFinish) {
            initData();
            uploadData();
        }
    }

    /**
     * Fills the views from the armchair's stored results; zero vital readings keep the layout's
     * default text, and the fatigue index picks text, colour and image through AppUtil.
     */
    private void initData() {
        MassageArmchair mArmchair = MassageArmchair.getInstance();
        int neck = mArmchair.getResultNeck();
        int shoulder = mArmchair.getResultShoulder();
        int back = mArmchair.getResultBack();
        int waist = mArmchair.getResultWaist();
        int lastOxygenValue = mArmchair.getOxygenResultValue();
        String lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);
        int lastPulseValue = mArmchair.getPulseResultValue();
        String pulseRateResult = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        int fatigueIndex = mArmchair.getFatigueIndex();
        String fatigueIndexState = AppUtil.getFatigueValue(this, fatigueIndex);

        LogUtils.i(TAG, "initData ---血氧饱和度值：lastOxygenValue = " + lastOxygenValue);
        LogUtils.i(TAG, "initData ---血氧饱和度状态：lastOxygenState = " + lastOxygenState);
        LogUtils.i(TAG, "initData ---脉率值：lastPulseValue = " + lastPulseValue);
        LogUtils.i(TAG, "initData ---脉率状态：pulseRateResult = " + pulseRateResult);
        LogUtils.i(TAG, "initData ---疲劳指数：fatigueIndex = " + fatigueIndex);
        LogUtils.i(TAG, "initData ---疲劳指数：fatigueIndexState = " + fatigueIndexState);

        // Each pain level is a column index: row 0 uses neck, rows 1 to 3 shoulder, rows 4 and 5
        // back, row 6 waist. For example, shoulder 2 selects painImages[1][2], [2][2] and [3][2].
        // A level past a row's length throws ArrayIndexOutOfBoundsException.
        int[][] painImages = AppUtil.getPainPoints();
        ivResultNeck.setImageResource(painImages[0][neck]);
        ivResultShoulderIn.setImageResource(painImages[1][shoulder]);
        ivResultShoulderOutLeft.setImageResource(painImages[2][shoulder]);
        ivResultShoulderOutRight.setImageResource(painImages[3][shoulder]);
        ivResultShoulder.setImageResource(painImages[4][back]);
        ivResultBack.setImageResource(painImages[5][back]);
        ivResultWaist.setImageResource(painImages[6][waist]);
        // A zero reading leaves the layout's default text instead of showing 0.
        if (0 != lastOxygenValue) {
            tvOxygen.setText(String.valueOf(lastOxygenValue));
        }
        if (0 != lastPulseValue) {
            tvPulseRate.setText(String.valueOf(lastPulseValue));
        }

        int fatigueColor = AppUtil.getFatigueColor(this, fatigueIndex);
        int fatigueId = AppUtil.getFatigueResource(fatigueIndex);

        LogUtils.i(TAG, "initData --- fatigueColor = " + fatigueColor);
        LogUtils.i(TAG, "initData --- fatigueId = " + fatigueId);

        tvFatigueResult.setText(fatigueIndexState);
        tvFatigueResult.setTextColor(fatigueColor);

        // -1 is treated as no image, so the view is cleared rather than given that value as a
        // resource id.
        if (-1 == fatigueId) {
            ivFatigueResult.setImageDrawable(null);
        } else {
            ivFatigueResult.setImageResource(fatigueId);
        }
    }

    /**
     * Reads the same results plus the pain index. It proceeds only when it has not already run,
     * both vital readings are non-zero and at least one body-part level is non-zero. It then sets
     * isUpload and logs every value.
     */
    private void uploadData() {
        MassageArmchair mArmchair = MassageArmchair.getInstance();
        int neck = mArmchair.getResultNeck();
        int shoulder = mArmchair.getResultShoulder();
        int back = mArmchair.getResultBack();
        int waist = mArmchair.getResultWaist();
        int painResult = mArmchair.getPainCheckIndex();
        String fatigueResult = AppUtil.getFatigueValue(this, mArmchair.getFatigueIndex());
        mArmchair.getFatigueIndex();
        int lastOxygenValue = mArmchair.getOxygenResultValue();
        String oxygenResult = AppUtil.getLastOxygenState(this, lastOxygenValue);
        mArmchair.getOxygenList();
        int lastPulseValue = mArmchair.getPulseResultValue();
        String pulseRateResult = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        mArmchair.getPulseRateList();

        boolean isNull = false;
        // True only when all four body-part levels are zero, meaning there are no pain results to
        // log.
        if (neck == 0 && shoulder == 0 && back == 0 && waist == 0) {
            isNull = true;
        }

        LogUtils.i(TAG, "showPainCheckResultFragment --- isNull = " + isNull);
        if (!isUpload && lastOxygenValue != 0 && lastPulseValue != 0) {
            if (!isNull) {
                isUpload = true;
                LogUtils.i(TAG, "showPainCheckResultFragment ---颈部：neck = " + neck);
                LogUtils.i(TAG, "showPainCheckResultFragment ---肩部：shoulder = " + shoulder);
                LogUtils.i(TAG, "showPainCheckResultFragment ---背部：back = " + back);
                LogUtils.i(TAG, "showPainCheckResultFragment ---腰部：waist = " + waist);
                LogUtils.i(TAG, "showPainCheckResultFragment ---血氧饱和度状态值：oxygenResult = " + oxygenResult);
                LogUtils.i(TAG, "showPainCheckResultFragment ---脉率状态值：pulseRateResult = " + pulseRateResult);
                LogUtils.i(TAG, "showPainCheckResultFragment ---疲劳指数状态值：fatigueResult = " + fatigueResult);
                LogUtils.i(TAG, "showPainCheckResultFragment ---酸痛指数：painResult = " + painResult);
                LogUtils.i(TAG, "showPainCheckResultFragment ---最后一个血氧饱和度：lastOxygen = " + lastOxygenValue);
                LogUtils.i(TAG, "showPainCheckResultFragment ---最后一个脉率值：lastPulseRate = " + lastPulseValue);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the countdown while the screen is hidden, so onFinish cannot navigate from a screen
        // the user has left.
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NoticeCloseObserver.getInstance().removeObserver(this);
        cancelTimer();
    }

    /**
     * Nulling the field makes a second call, as when onStop is followed by onDestroy, do nothing.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Shared by the countdown end and the link tap. The isFinishing and isFinish checks stop
     * navigation once the screen is closing, and cancelTimer keeps a tap from being followed by
     * the countdown's own call.
     */
    private void intelligentExclusive() {
        if (isFinishing()) {
            return;
        }
        if (isFinish) {
            return;
        }
        cancelTimer();
        AppManager appManager = AppManager.getInstance();
        appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(PainCheckActivity.class);
        // Finishes this screen as well as the earlier flow screens before opening
        // PainCheckRadarActivity.
        appManager.finishActivity(PainCheckResultActivity.class);
        AppUtil.toActivity(this, PainCheckRadarActivity.class);
    }

    @Override
    public void doClose() {
        Log.e("testResult2", "doClose ");
        // Set before finish so pending timer callbacks and intelligentExclusive return early.
        isFinish = true;
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_intelligent_exclusive:
                // Taps that AppUtil.isNormalClick rejects are ignored, so intelligentExclusive
                // runs only for accepted taps.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                intelligentExclusive();
                break;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_result;
    }
}
