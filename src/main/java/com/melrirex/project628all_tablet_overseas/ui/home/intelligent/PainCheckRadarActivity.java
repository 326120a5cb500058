/*
 * Result screen of the pain check. It shows the per-region pain images, radar chart, oxygen, pulse
 * and fatigue readings held by the MassageArmchair singleton. After 5 seconds it asks the server,
 * through PainCheckRadarPresenterImpl, for a massage program. Either answer ends in a command sent
 * to the chair, with a fixed code used on failure. When showIntelligentMassage is then called, the
 * screen closes the whole pain-check flow and opens the massage screen; isFinish makes late
 * callbacks do nothing.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.intelligent;

import android.os.CountDownTimer;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.BleCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.RadarResultView;

public class PainCheckRadarActivity extends BaseMassageActivity implements IPainCheckRadarView, BleCallback.BleIntelligentMassage, NoticeCloseObserver.OnCloseListener {

    private static final String TAG = "PainCheckRadarActivity";
    private PainCheckRadarPresenterImpl presenter;
    /**
     * One image per body area. The three shoulder images share the shoulder result, while
     * ivResultShoulder and ivResultBack both use the back result (see initData).
     */
    private ImageView ivResultNeck, ivResultShoulderIn, ivResultShoulderOutLeft, ivResultShoulderOutRight, ivResultShoulder,
            ivResultBack, ivResultWaist, ivFatigueResult;
    private RadarResultView radarResultView;
    private TextView tvOxygen, tvPulseRate;
    private CountDownTimer mCountDownTimer;
    /**
     * isFinish blocks callbacks after destroy or close. toMassage makes the massage switch happen
     * once. timerStopped records that onStop paused the timer, so onStart restarts it.
     */
    private boolean isFinish, toMassage, timerStopped;

    @Override
    public int setLayoutId() {
        return R.layout.activity_pain_check_radar;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Registered here and removed in onDestroy, so doClose can close this screen while it
        // exists.
        NoticeCloseObserver.getInstance().registerObserver(this);

        // Closes the earlier pain-check screens so only this result screen remains.
        AppManager appManager = AppManager.getInstance();
        appManager.finishActivity(PainCheckPrepareActivity.class);
        appManager.finishActivity(PainCheckActivity.class);
        appManager.finishActivity(PainCheckResultActivity.class);

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        LogUtils.i(TAG, "initView --- massageArmchair = " + massageArmchair);

        presenter = new PainCheckRadarPresenterImpl(this, this);

        ivResultNeck = findViewById(R.id.iv_result_neck);
        ivResultShoulderIn = findViewById(R.id.iv_result_shoulder_in);
        ivResultShoulderOutLeft = findViewById(R.id.iv_result_shoulder_out_left);
        ivResultShoulderOutRight = findViewById(R.id.iv_result_shoulder_out_right);
        ivResultShoulder = findViewById(R.id.iv_result_shoulder);
        ivResultBack = findViewById(R.id.iv_result_back);
        ivResultWaist = findViewById(R.id.iv_result_waist);
        radarResultView = findViewById(R.id.radar_result_view);
        radarResultView.setNeedBg(true);
        tvOxygen = findViewById(R.id.tv_check_oxygen_value);
        tvPulseRate = findViewById(R.id.tv_check_pulse_value);
        ivFatigueResult = findViewById(R.id.tv_result_fatigue);

        ImageView ivLoading = findViewById(R.id.iv_loading);
        // Spins the loading image about its own centre at constant speed, one turn per 1000 ms,
        // repeated 50 times, about 51 s in all.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(50);
        rotate.setRepeatMode(-1);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.startNow();
        ivLoading.setAnimation(rotate);

        // Must run after the views are looked up, since it writes into them.
        initData();

        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(5000, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    LogUtils.i(TAG, "initView --- onFinish");
                    // Cleared before the request is made, so a later onStart or cancelTimer finds
                    // no timer and the request is not sent twice.
                    mCountDownTimer = null;
                    intelligentExclusive();
                }
            };
        }

        // Starts the 5 s wait before the program request.
        mCountDownTimer.start();
        // Posts the value 1 on the BUS_DATA_CHECK_FINISH channel after a 200 ms delay.
        LiveEventBus
                .get("BUS_DATA_CHECK_FINISH", Integer.class)
                .postDelay(1, 200);
    }

    /**
     * Reads the latest results from the armchair and fills the screen. Each region result is used
     * as a column index into the rows from AppUtil.getPainPoints, so it must lie within that row's
     * length.
     */
    private void initData() {
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        int resultNeck = massageArmchair.getResultNeck();
        int resultShoulder = massageArmchair.getResultShoulder();
        int resultBack = massageArmchair.getResultBack();
        int resultWaist = massageArmchair.getResultWaist();
        int lastOxygenValue = massageArmchair.getOxygenResultValue();
        String lastOxygenState = AppUtil.getLastOxygenState(this, lastOxygenValue);
        int lastPulseValue = massageArmchair.getPulseResultValue();
        String pulseRateResult = AppUtil.getLastPulseRateStat(this, lastPulseValue);
        int fatigueIndex = massageArmchair.getFatigueIndex();
        String fatigueIndexState = AppUtil.getFatigueValue(this, fatigueIndex);

        LogUtils.i(TAG, "initData ---" + "血氧饱和度值：" + "lastOxygenValue = " + lastOxygenValue);
        LogUtils.i(TAG, "initData ---" + "血氧饱和度状态：" + "lastOxygenState = " + lastOxygenState);
        LogUtils.i(TAG, "initData ---" + "脉率值：" + "lastPulseValue = " + lastPulseValue);
        LogUtils.i(TAG, "initData ---" + "脉率状态：" + "pulseRateResult = " + pulseRateResult);
        LogUtils.i(TAG, "initData ---" + "疲劳指数：" + "fatigueIndexState = " + fatigueIndexState);

        // Row 0 uses the neck result, rows 1 to 3 the shoulder result, rows 4 and 5 the back
        // result and row 6 the waist result. For example, a neck result of 2 shows mArrId[0][2].
        int[][] mArrId = AppUtil.getPainPoints();
        ivResultNeck.setImageResource(mArrId[0][resultNeck]);
        ivResultShoulderIn.setImageResource(mArrId[1][resultShoulder]);
        ivResultShoulderOutLeft.setImageResource(mArrId[2][resultShoulder]);
        ivResultShoulderOutRight.setImageResource(mArrId[3][resultShoulder]);
        ivResultShoulder.setImageResource(mArrId[4][resultBack]);
        ivResultBack.setImageResource(mArrId[5][resultBack]);
        ivResultWaist.setImageResource(mArrId[6][resultWaist]);

        radarResultView.setData(AppUtil.getRadarData());

        // A zero reading leaves the text the layout already shows instead of writing 0.
        if (lastOxygenValue != 0) {
            tvOxygen.setText(String.valueOf(lastOxygenValue));
        }
        if (lastPulseValue != 0) {
            tvPulseRate.setText(String.valueOf(lastPulseValue));
        }

        int fatigueId = getFatigueResource(fatigueIndex);
        LogUtils.i(TAG, "initData --- fatigueId = " + fatigueId);
        // -1 means the index was outside 0 to 3, so the fatigue image is cleared.
        if (-1 == fatigueId) {
            ivFatigueResult.setImageDrawable(null);
        } else {
            ivFatigueResult.setImageResource(fatigueId);
        }
    }

    private void intelligentExclusive() {
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        presenter.newIntelligent(massageArmchair);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers this screen with BleHelper as the intelligent-massage callback each time the
        // screen starts.
        BleHelper bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleIntelligentMassage(this);
        // Runs only after onStop paused a pending timer; start() begins the full 5 s again.
        if (timerStopped && mCountDownTimer != null) {
            timerStopped = false;
            mCountDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen pauses the timer before 5 s; it starts again when the screen
        // returns, so the program request is still sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            timerStopped = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set first so that network answers arriving after destroy are ignored.
        isFinish = true;
        NoticeCloseObserver.getInstance().removeObserver(this);
        cancelTimer();
    }

    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    public void newIntelligentSuccess(String resultCode) {
        if (isFinish) {
            return;
        }
        LogUtils.i(TAG, "newIntelligentSuccess --- resultCode = " + resultCode);
        // Stored here and again in toPainCheckRadar with the same code.
        BleHelper.setIntelligentCommand(resultCode);
        toPainCheckRadar(resultCode);
    }

    @Override
    public void newIntelligentFailure() {
        if (isFinish) {
            return;
        }
        LogUtils.i(TAG, "newIntelligentFailure --- 智能评估生成专属的按摩程序失败");
        // Falls back to the fixed code A000, so the chair still gets a command when the request
        // fails or returns no data.
        toPainCheckRadar("A000");
    }

    /**
     * 根据返回的命令代码下发命令
     *
     * @param command command
     */
    private void toPainCheckRadar(String command) {
        // Example: code A000 is sent as A00000, and A000 is stored as the last command.
        LogUtils.i(TAG, "toPainCheckRadar --- command = " + command);
        //命令末尾追加00后下发
        sendIntelligentCommand(command + "00");
        //记录最后一条下发的命令
        BleHelper.setIntelligentCommand(command);
    }

    @Override
    public void showIntelligentMassage() {
        if (isFinish) {
            return;
        }

        // Only the first call after the screen opens switches screens; later calls do nothing.
        if (!toMassage) {
            toMassage = true;

            AppManager appManager = AppManager.getInstance();
            appManager.finishActivity(PainCheckPrepareActivity.class);
            appManager.finishActivity(PainCheckActivity.class);
            appManager.finishActivity(PainCheckResultActivity.class);
            // Also finishes this screen itself before the massage screen opens for the chair's
            // current program.
            appManager.finishActivity(PainCheckRadarActivity.class);

            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            AppUtil.toMassageActivity(this,massageArmchair.getProgram());
        }
    }

    @Override
    public void doClose() {
        // Set before finish so that no callback arriving during teardown starts a command or a
        // screen change.
        isFinish = true;
        finish();
    }

    /**
     * Maps fatigue index 0, 1, 2 and 3 to ic_fatigue_index_result_no, _mild, _moderate and
     * _server. For example, 2 gives the moderate image, and any other value gives -1.
     */
    private int getFatigueResource(int fatigueIndex) {
        int fatigueId;
        switch (fatigueIndex) {
            case 0:
                fatigueId = R.mipmap.ic_fatigue_index_result_no;
                break;
            case 1:
                fatigueId = R.mipmap.ic_fatigue_index_result_mild;
                break;
            case 2:
                fatigueId = R.mipmap.ic_fatigue_index_result_moderate;
                break;
            case 3:
                fatigueId = R.mipmap.ic_fatigue_index_result_server;
                break;
            default:
                fatigueId = -1;
                break;
        }
        return fatigueId;
    }
}
