/*
 * Runs the massage chair's pain and health check screen. Chair callbacks (armchairStateChange,
 * showOxygenResult, showPulseRateResult) post messages to a main-thread BleHandler, which moves
 * the progress bar and body-point markers, blinks the sheet and handle labels, and fills the
 * oxygen and pulse gauges. Once the chair has pain data and reports detection value 2,
 * putCheckData builds one health-and-pain report for the presenter. The presenter's success or
 * failure callback stores the last* and fatigue fields, which getDataComplete copies into the
 * MassageArmchair singleton before opening the result screen. doClose sets the shared isFinish
 * flag, which makes the handler, armchairStateChange and getDataComplete do nothing.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.HealthAndPain;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthBloodOxygenEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthCheckItemDetailEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthCheckItemEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthCheckReportEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.HealthPulseRateEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.PainCheckDetailEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.PainCheckReportEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.CirclePercentBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PainCheckActivity extends BaseMassageActivity implements IPainCheckView, BleCallback.BlePainCheck
        , NoticeCloseObserver.OnCloseListener {

    private static final String TAG = PainCheckActivity.class.getSimpleName();

    // Above the chair's check points (0..15), which share msg.what with these codes.
    private static final int OXYGEN = 17;
    private static final int PULSE = 18;
    private static final int END = 20;
    /**
     * SHEET_STATE and HANDLER_STATE messages carry a Boolean in msg.obj, boxed when
     * armchairStateChange posts them.
     */
    private static final int SHEET_STATE = 21;
    private static final int HANDLER_STATE = 22;

    private TextView tvSheetState; //电极片
    private TextView tvHandleState; //手柄

    private NumberProgressBar progressBar;
    private ImageView ivPointLeft, ivPointRight; //左指夹与右指夹
    private Animation rotateAnimation;//旋转动画

    private ImageView ivOxygen;//血氧指示灯
    private TextView tvOxygen;//血氧值
    private CirclePercentBar percentOxygen;
    /**
     * Label from AppUtil for the final oxygen value, set by putCheckSuccess or putCheckFailure and
     * read by getDataComplete.
     */
    private String lastOxygenState;

    private ImageView ivPulse;//脉率指示灯
    private TextView tvPulseRate;//脉率值
    private CirclePercentBar percentPulse;
    private String lastPulseState;

    private Animation translateAnimation;//平移动画
    private ImageView ivCheckScan;

    private PainCheckPresenterImpl presenter;

    /**
     * Last oxygen and pulse readings posted to the handler, used to drop repeats; because they
     * start at 0, a first reading of 0 is never shown.
     */
    private int oxygenValue = 0;//血氧值
    private int pulseValue = 0;//脉率值

    private boolean isUpload = false; //是否上传了数据
    /**
     * Blink phase for a detached sheet or released handle; the handler flips it on each false
     * report, so the label's alpha alternates between 1.0 and 0.5.
     */
    private boolean sheetState = true;  //电极片未贴上时的闪烁标志
    private boolean handleState = true; //手柄未握住时的闪烁标志

    private BleHandler bleHandler; //处理设备数据

    /**
     * Startup progress timer, cancelled and nulled either by its own task on reaching 10 or by the
     * first neck message in the handler.
     */
    private Timer mTimer;

    private CountDownTimer countDownTimer;

    /**
     * Set only in doClose; once true, handler messages, chair state changes and getDataComplete
     * stop acting, so a closing screen does not launch results.
     */
    private boolean isFinish;

    /**
     * Result values filled by putCheckSuccess from the server reply or by putCheckFailure from the
     * chair's own readings, then copied to the chair singleton in getDataComplete.
     */
    private int lastOxygenValue;
    private int lastPulseValue;
    private int fatigueIndex;

    private String fatigueState;
    /**
     * Guards getDataComplete so the result screen is opened at most once.
     */
    private boolean acheCheckFinish;


    /**
     * Static class with a weak reference, so queued messages do not keep a destroyed activity
     * alive; the no-argument Handler constructor binds it to the looper of the thread that creates
     * it, which is the UI thread in initView.
     */
    private static class BleHandler extends Handler {

        private WeakReference<PainCheckActivity> activity;

        private BleHandler(PainCheckActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drop the message if the activity has been collected or closed.
            PainCheckActivity act = activity.get();
            if (act == null) {
                return;
            }
            if (act.isFinish) {
                return;
            }

            NumberProgressBar bar = act.progressBar;
            switch (msg.what) {
                // msg.what carries both the armchair's check point (1, 2, 5, 6) and this class's
                // own codes (OXYGEN, PULSE, END, SHEET_STATE, HANDLER_STATE, 100). Each body part owns a
                // progress band: 1 → 10..30, 2 → 30..50, 5 → 50..70, 6 → 70..99. The first message
                // for a part jumps the bar to its band floor, and each later one adds 1 until the
                // band ceiling. For example, the first point-2 message at progress 12 sets 30,
                // then 31.
                case 1:
                    LogUtils.i(TAG, "handleMessage --- 颈部");
                    // If progress is still at or below 10, the startup timer is cancelled here so
                    // its increments stop racing the band logic. Example: progress 8 is raised to
                    // 10, the timer stops, and the increment gives 11.
                    if (bar.getProgress() < 30) {
                        if (bar.getProgress() <= 10) {
                            bar.setProgress(10);
                            if (act.mTimer != null) {
                                act.mTimer.cancel();
                                act.mTimer = null;
                            }
                        }
                        bar.incrementProgressBy(1);
                    }
                    // The markers are repositioned on every point message, even once the band
                    // ceiling is reached.
                    act.setAnimationDrawable(1);
                    break;

                case 2:
                    LogUtils.i(TAG, "handleMessage --- 肩胛骨");
                    if (bar.getProgress() < 50) {
                        if (bar.getProgress() < 30) {
                            bar.setProgress(30);
                        }
                        bar.incrementProgressBy(1);
                    }
                    act.setAnimationDrawable(2);
                    break;

                case 5:
                    LogUtils.i(TAG, "handleMessage --- 背部");
                    if (bar.getProgress() < 70) {
                        if (bar.getProgress() < 50) {
                            bar.setProgress(50);
                        }
                        bar.incrementProgressBy(1);
                    }
                    act.setAnimationDrawable(5);
                    break;

                case 6:
                    LogUtils.i(TAG, "handleMessage --- 腰部");
                    // The waist band stops at 99, leaving the final step to END or to
                    // getDataComplete, which sets 100.
                    if (bar.getProgress() < 99) {
                        if (bar.getProgress() < 70) {
                            bar.setProgress(70);
                        }
                        bar.incrementProgressBy(1);
                    }
                    act.setAnimationDrawable(6);
                    break;
                case END:
                    LogUtils.i(TAG, "handleMessage --- 酸痛检测完成");
                    // END adds one step at a time up to 100.
                    if (bar.getProgress() < 100) {
                        bar.incrementProgressBy(1);
                    }
                    break;

                case OXYGEN:
                    // showOxygenResult passes the same reading as both arg1 and arg2; the text
                    // shows arg2 and the gauge receives both.
                    int new1 = msg.arg1;
                    int new2 = msg.arg2;
                    act.tvOxygen.setText(String.valueOf(new2));
                    act.percentOxygen.setVisibility(View.VISIBLE);
                    act.percentOxygen.setValue(new1, new2);
                    break;
                case PULSE:
                    // Both args hold the same pulse reading; unlike oxygen, the gauge receives
                    // them negated, so any change must stay in step with
                    // CirclePercentBar.setValue.
                    int old1 = msg.arg1;
                    int old2 = msg.arg2;
                    act.tvPulseRate.setText(String.valueOf(old2));
                    act.percentPulse.setVisibility(View.VISIBLE);
                    act.percentPulse.setValue(-old1, -old2);
                    break;

                case SHEET_STATE: //电极片
                    TextView tvSheetState = act.tvSheetState;
                    // Colour follows the state at once; alpha stays 1 while attached. While
                    // detached, each report toggles act.sheetState. Example: flag true, report
                    // false, so the flag becomes false with alpha 1.0; the next false report sets
                    // the flag true with alpha 0.5. The blink rate therefore follows how often the
                    // chair reports.
                    boolean sheetState = (boolean) msg.obj;
                    LogUtils.i(TAG, "handleMessage ---电极片状态--- sheetState = " + sheetState);
                    act.showState(tvSheetState, sheetState);
                    if (sheetState) {
                        tvSheetState.setAlpha(1.0f);
                    } else {
                        if (act.sheetState) {
                            act.sheetState = false;
                            tvSheetState.setAlpha(1.0f);
                        } else {
                            act.sheetState = true;
                            tvSheetState.setAlpha(0.5f);
                        }
                    }

                    break;
                case HANDLER_STATE: //手柄
                    TextView tvHandleState = act.tvHandleState;
                    // Same blink scheme as the sheet label, driven by act.handleState.
                    boolean handleState = (boolean) msg.obj;
                    LogUtils.i(TAG, "handleMessage ---手柄状态--- handleState = " + handleState);
                    act.showState(tvHandleState, handleState);
                    if (handleState) {
                        tvHandleState.setAlpha(1.0f);
                        LogUtils.e(TAG,"handler握住");
                    } else {
                        if (act.handleState) {
                            act.handleState = false;
                            tvHandleState.setAlpha(1.0f);
                        } else {
                            act.handleState = true;
                            tvHandleState.setAlpha(0.5f);
                        }
                        LogUtils.e(TAG,"handler没握住");
                    }

                    break;
                case 100:
                    LogUtils.i(TAG, "calculatePainCheckResult11 --- handle = ");
                    // Upload request posted by armchairStateChange, so the report is built on the
                    // UI thread after any point and state messages already queued.
                    MassageArmchair armchair = (MassageArmchair) msg.obj;
                    act.putCheckData(armchair);
                    break;
            }
        }
    }

    @Override
    public void initView(int viewRes) {
        super.initView(viewRes);
        // Registers for close notices; doClose handles them and onDestroy removes the
        // registration.
        NoticeCloseObserver.getInstance().registerObserver(this);
        // Closes the preparation screen that leads here.
        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
        // Created before the presenter starts and before any chair callback can post to it.
        bleHandler = new BleHandler(this);

        presenter = new PainCheckPresenterImpl(this, this);
        // On success, getHeartRateSuccess forwards the returned code to the chair through
        // sendHeartRateCommand.
        presenter.getHeartRate();


        ivCheckScan = findViewById(R.id.iv_check_scan);
        ivPointLeft = findViewById(R.id.iv_point_left);
        ivPointRight = findViewById(R.id.iv_point_right);

        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.intelligent_animation);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Continuous linear rotation of the oxygen and pulse background ring.
        findViewById(R.id.iv_oxygen_pulse_bg).startAnimation(rotateAnimation);

        ivOxygen = findViewById(R.id.iv_oxygen); //血氧指示灯
        tvOxygen = findViewById(R.id.tv_check_oxygen_value); //血氧值
        percentOxygen = findViewById(R.id.circle_percent_oxygen);

        ivPulse = findViewById(R.id.iv_pulse); //脉率指示灯
        tvPulseRate = findViewById(R.id.tv_check_pulse_value); //脉率值
        percentPulse = findViewById(R.id.circle_percent_pulse);

        tvSheetState = findViewById(R.id.tv_sheet_state); //电极片状态
        tvHandleState = findViewById(R.id.tv_handle_state); //手柄状态
        progressBar = findViewById(R.id.check_progress_bar);

        // The same two labels looked up again; the country_newtype preference picks between two
        // sets of label strings.
        TextView sheet = (TextView) findViewById(R.id.tv_sheet_state);
        TextView handle = (TextView) findViewById(R.id.tv_handle_state);
        if (PreferenceUtil.newInstance().getBooleanValue("country_newtype",false)){
            sheet.setText(getResources().getString(R.string.pain_check_sheet2));
            handle.setText(getResources().getString(R.string.pain_check_handle2));
        }else{
            sheet.setText(getResources().getString(R.string.pain_check_sheet));
            handle.setText(getResources().getString(R.string.pain_check_handle));
        }

        // Clears the oxygen and pulse texts and hides both point markers before any chair data
        // arrives.
        resetState();

        startProgress();
        startAnimation();

        //动态血氧与脉率指示灯闪烁
        if (countDownTimer == null) {
            // Five-minute countdown ticking once per second. The remaining whole seconds choose
            // which light is bright: even seconds light oxygen and dim pulse, and odd seconds do
            // the reverse. Example: 299 s left gives dark oxygen and bright pulse.
            countDownTimer = new CountDownTimer(5 * 60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int time = (int) (millisUntilFinished / 1000);
                    LogUtils.i(TAG, "initView --- time = " + time);
                    //Activity结束时不再更新指示灯
                    if (!isFinishing()) {
                        if (time % 2 == 0) {
                            ivOxygen.setImageResource(R.mipmap.ic_intelligent_oxygen_bright);
                            ivPulse.setImageResource(R.mipmap.ic_intelligent_pulse_dark);
                        } else {
                            ivOxygen.setImageResource(R.mipmap.ic_intelligent_oxygen_dark);
                            ivPulse.setImageResource(R.mipmap.ic_intelligent_pulse_bright);
                        }
                    }
                }

                @Override
                public void onFinish() {
                    LogUtils.i(TAG, "initView --- onFinish");
                }
            }.start();
        }
    }

    /**
     * Creeps the bar toward 10 before the chair reports a body point.
     */
    private void startProgress() {
        //进度条初始化
        mTimer = new Timer();
        // Runs on a Timer thread every 1500 ms starting at once, with the work moved to the UI
        // thread. Each run adds 1, and adds another while below 10, otherwise it cancels. Runs go
        // 0→2→4→6→8→10, then 10→11 and stop, about 7.5 s in.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    progressBar.incrementProgressBy(1);
                    if (progressBar.getProgress() < 10) {
                        progressBar.incrementProgressBy(1);
                    } else {
                        // The null check covers a task already queued after the neck message has
                        // cancelled and nulled the timer.
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }
                });
            }
        }, 0, 1500);
    }

    private void startAnimation() {
        translateAnimation = new TranslateAnimation(0, 0, 0, 750);
        translateAnimation.setDuration(5000);
        translateAnimation.setRepeatCount(40);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.startNow();
        ivCheckScan.setAnimation(translateAnimation);
    }

    /**
     * 复位所有的状态
     */
    public void resetState() {
        setTextNull(tvOxygen);
        setTextNull(tvPulseRate);

        ivPointLeft.setVisibility(View.GONE);
        ivPointRight.setVisibility(View.GONE);
    }

    /**
     * Tolerates a null view so resetState can run whatever the lookups returned.
     */
    private void setTextNull(TextView textView) {
        if (textView != null) {
            textView.setText("");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this screen as the BLE pain-check receiver each time it becomes visible.
        BleHelper.getInstance(this).setBlePainCheck(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the scan, ring and indicator timer; startAnimation runs only from initView, so
        // they stay stopped after the screen returns to the front.
        stopAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoticeCloseObserver.getInstance().removeObserver(this);
        stopAnimation();
    }

    /**
     * Nulls the countdown timer so it cannot be cancelled twice; the translate and rotate
     * animations are only cancelled.
     */
    public void stopAnimation() {
        if (translateAnimation != null) {
            translateAnimation.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check;
    }

    @Override
    public void getHeartRateSuccess(String s) {
        LogUtils.i(TAG, "getHeartRateSuccess --- 获取心率信息成功 --- code = " + s);
        // Hands the code from the presenter straight to the chair command in the base activity.
        sendHeartRateCommand(s);
    }

    @Override
    public void getHeartRateFailure() {
        LogUtils.i(TAG, "getHeartRateFailure --- 获取心率信息失败");
    }

    @Override
    public void putCheckSuccess(HealthAndPain healthAndPain) {
        LogUtils.i(TAG, "putCheckSuccess --- 上传检测数据成功 --- healthAndPain = " + healthAndPain);

        // Uses the server's values; Integer.parseInt throws NumberFormatException if the oxygen,
        // rate or result strings are not plain integers.
        lastOxygenValue = Integer.parseInt(healthAndPain.getOxygen());
        lastOxygenState = AppUtil.getLastOxygenState(PainCheckActivity.this, lastOxygenValue);
        lastPulseValue = Integer.parseInt(healthAndPain.getRate());
        lastPulseState = AppUtil.getLastPulseRateStat(PainCheckActivity.this, lastPulseValue);
        fatigueIndex = Integer.parseInt(healthAndPain.getResult());
        // The fatigue label comes from the server here, but from AppUtil.getFatigueState in
        // putCheckFailure.
        fatigueState = healthAndPain.getResultName();
    }

    @Override
    public void putCheckFailure() {
        LogUtils.i(TAG, "putCheckFailure --- 上传检测数据失败");
        // Falls back to the chair's own readings when the upload fails, so the result screen still
        // gets values.
        MassageArmchair armchair = MassageArmchair.getInstance();
        lastOxygenValue = armchair.getOxygenValue();
        lastOxygenState = AppUtil.getLastOxygenState(PainCheckActivity.this, lastOxygenValue);
        lastPulseValue = armchair.getPulseValue();
        lastPulseState = AppUtil.getLastPulseRateStat(PainCheckActivity.this, lastPulseValue);
        fatigueIndex = armchair.getFatigueIndex();
        fatigueState = AppUtil.getFatigueState(fatigueIndex);
    }

    @Override
    public void getDataComplete() {
        LogUtils.i(TAG, "getDataComplete ---setIsGetPain--- 上传检测数据后");
        // Publishes the stored results on the chair singleton for the result screen; values left
        // unset by neither callback stay at their defaults of 0 or null.
        MassageArmchair armchair = MassageArmchair.getInstance();
        armchair.setOxygenResultValue(lastOxygenValue);
        armchair.setOxygenResultState(lastOxygenState);

        armchair.setPulseResultValue(lastPulseValue);
        armchair.setPulseResultState(lastPulseState);
        armchair.setFatigueIndex(fatigueIndex);
        armchair.setFatigueResultState(fatigueState);

        DataManager dataManager = DataManager.getInstance();
        // Marks in DataManager that pain data was sent and that a detection has happened.
        dataManager.setPutPainData(true);
        if (!dataManager.isDetect()) {
            dataManager.setDetect(true);
        }
        int acheDetect = armchair.getAcheOxygenDetection();
        LogUtils.i(TAG, "calculatePainCheckResult1 --- acheCheckFinish = " + acheCheckFinish + "===" + acheDetect);
        // Opens results only if the screen is still open, has not already done so, and the chair
        // reports detection value 2, the same test used in armchairStateChange.
        if (!isFinish) {
            if (!acheCheckFinish) {
                if (acheDetect == 2) {
                    acheCheckFinish = true;
                    progressBar.setProgress(100);
                    AppManager appManager = AppManager.getInstance();
                    // Closes both check screens before starting the result activity.
                    appManager.finishActivity(PainCheckPrepareActivity.class);
                    appManager.finishActivity(PainCheckActivity.class);
                    AppUtil.toActivity(PainCheckActivity.this, PainCheckResultActivity.class);
                }
            }
        }
    }

    /**
     * Moves the two finger-point markers by changing their ConstraintLayout biases, giving
     * horizontal pairs 0.45/0.55 for the neck and 0.43/0.57 otherwise, with vertical 0.20, 0.45,
     * 0.61 or 0.78 by point. Any other value keeps the current position but still restarts the
     * pulse animation.
     */
    private void setAnimationDrawable(int what) {
        ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) ivPointLeft.getLayoutParams();
        ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) ivPointRight.getLayoutParams();
        switch (what) {
            case 1: //颈部
                leftParams.horizontalBias = 0.45f;
                rightParams.horizontalBias = 0.55f;
                leftParams.verticalBias = 0.20f;
                rightParams.verticalBias = 0.20f;
                break;
            case 2: //肩胛骨
                leftParams.horizontalBias = 0.43f;
                rightParams.horizontalBias = 0.57f;
                leftParams.verticalBias = 0.45f;
                rightParams.verticalBias = 0.45f;
                break;
            case 5: //背部
                leftParams.horizontalBias = 0.43f;
                rightParams.horizontalBias = 0.57f;
                leftParams.verticalBias = 0.61f;
                rightParams.verticalBias = 0.61f;
                break;
            case 6: //腰部
                leftParams.horizontalBias = 0.43f;
                rightParams.horizontalBias = 0.57f;
                leftParams.verticalBias = 0.78f;
                rightParams.verticalBias = 0.78f;
                break;
        }
        ivPointLeft.setLayoutParams(leftParams);
        ivPointRight.setLayoutParams(rightParams);

        // Two separate drawables are needed because each ImageView runs its own animation.
        AnimationDrawable drawableLeft = getAnimationDrawable();
        AnimationDrawable drawableRight = getAnimationDrawable();

        drawableLeft.start();
        // One-shot off makes the four frames loop instead of stopping after one pass.
        drawableLeft.setOneShot(false);
        drawableRight.start();
        drawableRight.setOneShot(false);

        ivPointLeft.setImageDrawable(drawableLeft);
        ivPointRight.setImageDrawable(drawableRight);
    }

    /**
     * Builds a new four-frame animation at 300 ms per frame, one cycle every 1.2 s.
     */
    private AnimationDrawable getAnimationDrawable() {
        Resources r = getResources();
        Drawable pic1 = r.getDrawable(R.mipmap.ic_intelligent_point_0);
        Drawable pic2 = r.getDrawable(R.mipmap.ic_intelligent_point_1);
        Drawable pic3 = r.getDrawable(R.mipmap.ic_intelligent_point_2);
        Drawable pic4 = r.getDrawable(R.mipmap.ic_intelligent_point_3);
        AnimationDrawable animationDrawable = new AnimationDrawable();
        int sum = 300;
        animationDrawable.addFrame(pic1, sum);
        animationDrawable.addFrame(pic2, sum);
        animationDrawable.addFrame(pic3, sum);
        animationDrawable.addFrame(pic4, sum);
        return animationDrawable;
    }


    @Override
    public void armchairStateChange() {
        // Called on each chair state change; it returns early once finishing or closed.
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        if (isFinish) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            int point = armchair.getCheckPoint();
            // The chair's check point becomes msg.what as is; only 1, 2, 5 and 6 change the
            // progress, and other values fall through the switch.
            bleHandler.obtainMessage(point).sendToTarget();
            // Sheet and handle states are posted on every change, which is what drives their
            // blink.
            bleHandler.obtainMessage(SHEET_STATE, armchair.isSheetState()).sendToTarget();
            bleHandler.obtainMessage(HANDLER_STATE, armchair.isHandleState()).sendToTarget();
        }
        LogUtils.e(TAG,"armchairStateChange握住"+armchair.isHandleState());
        //判断检测是否完成
        int acheDetect = armchair.getAcheOxygenDetection();
        LogUtils.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheDetect);
        //上传检测数据
        LogUtils.i(TAG, "calculatePainCheckResult1 ---= " + isUpload + "====" +  armchair.isGetPain());
        // Upload happens once per screen: it needs pain data and detection value 2, after which
        // isUpload is set and the chair's getPain flag is cleared.
        if (!isUpload && armchair.isGetPain() && acheDetect == 2) {
            LogUtils.i(TAG, "calculatePainCheckResult1111 ---= " + isUpload + "====" + armchair.isGetPain());
            isUpload = true;
            armchair.setGetPain(false);
            if (bleHandler != null) {
                bleHandler.obtainMessage(100, armchair).sendToTarget();
            }
        }
    }

    /**
     * Builds one HealthAndPainEvent from the chair's current readings and sends it through the
     * presenter. It holds a health report (an oxygen item with oxygen and fatigue details, a pulse
     * item, and per-sample oxygen and pulse lists) and a pain report (neck, shoulder, back and
     * waist results plus totals).
     */
    private void putCheckData(MassageArmchair armchair) {
        int neckAcheDetectResult = armchair.getResultNeck();
        int shoulderAcheDetectResult = armchair.getResultShoulder();
        int backAcheDetectResult = armchair.getResultBack();
        int waistAcheDetectResult = armchair.getResultWaist();
        int total1 = armchair.getPainCheckIndex();

        int oxygenValue = armchair.getOxygenValue();
        String oxygenState = AppUtil.getLastOxygenState(PainCheckActivity.this, oxygenValue);
        int[] oxygenList = armchair.getOxygenList();
        //不足6个时用最后一个值补齐
        if (oxygenList.length < 6 && oxygenList.length > 0){
            int[] lastOxygenList = {0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 6; i++) {
                if (i < oxygenList.length) {
                    lastOxygenList[i] = oxygenList[i];
                }else{
                    lastOxygenList[i] = oxygenList[oxygenList.length-1];
                }
            }
            oxygenList = lastOxygenList;
        }

        int pulseValue = armchair.getPulseValue();
        String pulseState = AppUtil.getLastPulseRateStat(PainCheckActivity.this, pulseValue);
        int[] pulseRateList = armchair.getPulseRateList();
        // Same padding for the pulse series.
        if (pulseRateList.length < 6 && pulseRateList.length > 0){
            int[] lastPulseRateList = {0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 6; i++) {
                if (i < pulseRateList.length) {
                    lastPulseRateList[i] = pulseRateList[i];
                }else{
                    lastPulseRateList[i] = pulseRateList[pulseRateList.length-1];
                }
            }
            pulseRateList = lastPulseRateList;
        }

        int fatigueIndex = armchair.getFatigueIndex();
        AppUtil.getFatigueValue(PainCheckActivity.this, fatigueIndex);
        LogUtils.i(TAG, "putCheckData --- massageArmchair = " + armchair);

        //Http Request upload data
        String typeCode = AppUtil.getTypeCode();
        String serialNo = AppUtil.getSerialNo();


        HealthCheckItemDetailEvent bloodOxygenDetail = new HealthCheckItemDetailEvent();
        bloodOxygenDetail.setName("血氧饱和度");
        bloodOxygenDetail.setBasic(98);
        bloodOxygenDetail.setValue(String.valueOf(oxygenValue));
        bloodOxygenDetail.setPlatform("healthPlatform");


        HealthCheckItemDetailEvent fatigueDetail = new HealthCheckItemDetailEvent();
        fatigueDetail.setName("疲劳指数");
        fatigueDetail.setBasic(259);
        fatigueDetail.setValue(String.valueOf(fatigueIndex));
        fatigueDetail.setPlatform("healthPlatform");


        List<HealthCheckItemDetailEvent> list1 = new ArrayList<>();
        list1.add(bloodOxygenDetail);
        list1.add(fatigueDetail);

        HealthCheckItemEvent bloodOxygen = new HealthCheckItemEvent();
        bloodOxygen.setItemId(27);
        bloodOxygen.setItemName("血氧");
        bloodOxygen.setCheckResult(oxygenState);

        bloodOxygen.setList(list1);


        HealthCheckItemDetailEvent detail = new HealthCheckItemDetailEvent();
        detail.setName("脉率");
        detail.setBasic(249);
        detail.setValue(String.valueOf(pulseValue));
        detail.setPlatform("healthPlatform");
        List<HealthCheckItemDetailEvent> list2 = new ArrayList<>();
        list2.add(detail);

        HealthCheckItemEvent pulseRate = new HealthCheckItemEvent();
        pulseRate.setItemId(4);
        pulseRate.setItemName("血压");
        pulseRate.setCheckResult(pulseState);
        pulseRate.setList(list2);

        List<HealthCheckItemEvent> list = new ArrayList<>();
        list.add(bloodOxygen);
        list.add(pulseRate);

        List<HealthBloodOxygenEvent> oxygenList1 = new ArrayList<>();
        for (int tempValue : oxygenList) {
            HealthBloodOxygenEvent bloodOxygen2 = new HealthBloodOxygenEvent();
            bloodOxygen2.setOxygenValue(String.valueOf(tempValue));
            oxygenList1.add(bloodOxygen2);
        }

        List<HealthPulseRateEvent> pulseRateList1 = new ArrayList<>();
        for (int pulseValue2 : pulseRateList) {
            HealthPulseRateEvent pulseRate2 = new HealthPulseRateEvent();
            pulseRate2.setRateValue(String.valueOf(pulseValue2));
            pulseRateList1.add(pulseRate2);
        }

        HealthCheckReportEvent healthCheckReport = new HealthCheckReportEvent();
        healthCheckReport.setReportName("健康检测报告");
        healthCheckReport.setSerialNo(serialNo);
        healthCheckReport.setTypeCode(typeCode);
        healthCheckReport.setPlatform("healthPlatform");
        healthCheckReport.setList(list);
        healthCheckReport.setOxygenList(oxygenList1);
        healthCheckReport.setRateList(pulseRateList1);


        // Each body part uses its chair result as both its pain index and its check result.
        PainCheckDetailEvent detail3 = new PainCheckDetailEvent();
        detail3.setPartId(11);
        detail3.setPainIndex(neckAcheDetectResult);
        detail3.setPartName("颈部");
        detail3.setPainCheckResult(neckAcheDetectResult);
        PainCheckDetailEvent detail4 = new PainCheckDetailEvent();
        detail4.setPartId(12);
        detail4.setPainIndex(shoulderAcheDetectResult);
        detail4.setPartName("肩胛骨");
        detail4.setPainCheckResult(shoulderAcheDetectResult);
        PainCheckDetailEvent detail5 = new PainCheckDetailEvent();
        detail5.setPartId(14);
        detail5.setPainIndex(backAcheDetectResult);
        detail5.setPartName("背部");
        detail5.setPainCheckResult(backAcheDetectResult);
        PainCheckDetailEvent detail6 = new PainCheckDetailEvent();
        detail6.setPartId(15);
        detail6.setPainIndex(waistAcheDetectResult);
        detail6.setPartName("腰部");
        detail6.setPainCheckResult(waistAcheDetectResult);

        List<PainCheckDetailEvent> painList = new ArrayList<>();
        painList.add(detail3);
        painList.add(detail4);
        painList.add(detail5);
        painList.add(detail6);

        PainCheckReportEvent painCheckInfo = new PainCheckReportEvent();
        painCheckInfo.setSerialNo(serialNo);
        painCheckInfo.setTypeCode(typeCode);
        painCheckInfo.setPlatform("healthPlatform");
        painCheckInfo.setType(1);
        painCheckInfo.setRemark("酸痛");

        painCheckInfo.setFatigueResult(fatigueIndex);
        // Total pain score from the chair's pain index, with the fatigue index sent alongside.
        painCheckInfo.setPainResult(total1);

        painCheckInfo.setPainList(painList);

        HealthAndPainEvent healthAndPain = new HealthAndPainEvent();
        healthAndPain.setTypeCode(typeCode);
        healthAndPain.setHealthReport(healthCheckReport);
        healthAndPain.setPainReport(painCheckInfo);

        // The presenter answers through putCheckSuccess or putCheckFailure and getDataComplete.
        presenter.putCheckData(healthAndPain);
    }


    @Override
    public void doClose() {
        // The flag is set before finish so messages already queued and later presenter callbacks
        // do nothing.
        isFinish = true;
        PainCheckActivity.this.finish();
    }

    @Override
    public void showOxygenResult(int resultOxygen) {
        LogUtils.i(TAG, "showOxygenResult --- resultOxygen = " + resultOxygen);
        if (bleHandler != null) {
            // Posts only when the reading changes, so repeated values cause no UI work; the value
            // goes in both message args.
            if (oxygenValue != resultOxygen) {
                oxygenValue = resultOxygen;
                bleHandler.obtainMessage(OXYGEN, resultOxygen, resultOxygen).sendToTarget();
            }
        }
    }

    @Override
    public void showPulseRateResult(int resultPulseRate) {
        LogUtils.i(TAG, "showPulseRateResult --- resultPulseRate = " + resultPulseRate);
        if (bleHandler != null) {
            // Same change filter as oxygen, tracked in pulseValue.
            if (pulseValue != resultPulseRate) {
                pulseValue = resultPulseRate;
                bleHandler.obtainMessage(PULSE, resultPulseRate, resultPulseRate).sendToTarget();
            }
        }
    }


    private void showState(TextView textView, boolean state) {
        // White when the sheet is attached or the handle is held, red otherwise.
        textView.setTextColor(getResources().getColor(state ? android.R.color.white : R.color.color_red));
    }

}
