/*
 * Runs the shoulder-height step. The user holds two buttons to move the position up or down and
 * taps a third to confirm, and the screen moves on once the armchair reports the check done. On
 * start it registers with NoticeCloseObserver, closes any BodyCheckActivity and starts the
 * countdown bar; onDestroy unregisters. Each armchair state update posts the up and down position
 * flags to BleHandler, which selects the matching button. The first humanCondition of 2 routes, by
 * acheOxygenDetection and the program's type, to pain-check preparation, a massage screen or the
 * advanced screen.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.check;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CountDownProgressBar;

import java.lang.ref.WeakReference;

/**
 * @describe：肩膀高度檢測
 */

public class ShoulderCheckActivity extends BaseMassageActivity implements View.OnClickListener, View.OnTouchListener, NoticeCloseObserver.OnCloseListener {

    private static final String TAG = ShoulderCheckActivity.class.getSimpleName();

    /**
     * Message codes that tell BleHandler which button's selected state a message carries.
     */
    private static final int POSITION_UP = 0x01;
    private static final int POSITION_DOWN = 0x02;
    private ImageView ivAdjustUp;
    private ImageView ivAdjustDown;
    private ShoulderCheckActivity.BleHandler bleHandler;

    /**
     * Written by the touch handler and read by the move thread's loop; false ends the loop.
     */
    private boolean isLongClick;
    /**
     * Each move thread compares itself with this field on every pass, so storing a newer thread
     * ends the older loop.
     */
    private volatile Thread moveThread;
    /**
     * Set by the first condition of 2 or by doClose, so routing to the next screen happens at most
     * once.
     */
    private boolean checkFinish;//是否已检测完成

    @Override
    public int setLayoutId() {
        return R.layout.activity_shoulder_check;
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        NoticeCloseObserver.getInstance().registerObserver(this);
        AppManager.getInstance().finishActivity(BodyCheckActivity.class);
        // Created here, so its messages are handled on the thread running initView.
        bleHandler = new ShoulderCheckActivity.BleHandler(this);//静态内部类 防止内存泄漏
        CountDownProgressBar countDown = findViewById(R.id.count_down);
        countDown.start();
        ivAdjustUp = findViewById(R.id.iv_shoulder_adjust_up);
        // A touch listener rather than a click listener, so both press and release reach onTouch.
        ivAdjustUp.setOnTouchListener(this);
        ivAdjustDown = findViewById(R.id.iv_shoulder_adjust_down);
        ivAdjustDown.setOnTouchListener(this);
        findViewById(R.id.iv_shoulder_adjust_ok).setOnClickListener(this);

        int languageMode = AppUtil.getLanguageMode();

        // Text size in sp: 20 by default, 15 in mode 2 and 14 in mode 3.
        int size = 20;
        if (languageMode == 2) {
            size = 15;
        } else if (languageMode == 3) {
            size = 14;
        }
        TextView tvContentOne = findViewById(R.id.tv_shoulder_content_one);
        TextView tvContentTwo = findViewById(R.id.tv_shoulder_content_two);
        tvContentOne.setTextSize(size);
        tvContentTwo.setTextSize(size);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_shoulder_adjust_ok://确认
                // Confirming only sends "65"; the screen stays until the armchair reports a
                // condition of 2.
                sendCommand("65");
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set before the thread starts so the loop's first check passes.
                isLongClick = true;
                switch (view.getId()) {
                    case R.id.iv_shoulder_adjust_up:
                        // Starts repeating "26" and switches the icon to its pressed image.
                        controlMovement("26");
                        ivAdjustUp.setImageResource(R.mipmap.ic_shoulder_adjust_up_s);
                        break;
                    case R.id.iv_shoulder_adjust_down:
                        controlMovement("27");
                        ivAdjustDown.setImageResource(R.mipmap.ic_shoulder_adjust_down_s);
                        break;
                }
                break;
            // Either button's release or a cancelled gesture resets both icons and stops the loop
            // started on ACTION_DOWN, then sends the clear command.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLongClick = false;
                ivAdjustUp.setImageResource(R.mipmap.ic_shoulder_adjust_up_n);
                ivAdjustDown.setImageResource(R.mipmap.ic_shoulder_adjust_down_n);
                sendClearCommand();
                break;
        }
        // Returning true claims the gesture, so this view also receives the later ACTION_UP or
        // ACTION_CANCEL that stops the loop.
        return true;
    }

    /**
     * Each press starts its own thread, which resends the command every 200 ms until ACTION_UP
     * or ACTION_CANCEL sets isLongClick to false, or a later press replaces it.
     */
    private void controlMovement(final String command) {
        moveThread = new Thread() {
            @Override
            public void run() {
                while (isLongClick && moveThread == this) {
                    sendCommand(command);
                    try {
                        // Sets the 200 ms resend interval; an interrupt is only logged and the
                        // loop checks its condition again.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        moveThread.start();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();

        if (bleHandler != null) {
            // The boolean is boxed into the message object and unboxed in handleMessage, which
            // makes the view change on the handler's thread.
            bleHandler.obtainMessage(POSITION_UP, armchair.isPositionUp()).sendToTarget();
            bleHandler.obtainMessage(POSITION_DOWN, armchair.isPositionDown()).sendToTarget();
        }

        int humanCondition = armchair.getHumanCondition();
        int acheOxygenDetection = armchair.getAcheOxygenDetection();
        LogUtils.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        LogUtils.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        // Only the first condition of 2 routes; later updates find checkFinish already true.
        if (!checkFinish && humanCondition == 2) {
            checkFinish = true;//监测到一次后，更改状态
            //定位完成,检测完成 跳转页面
            if (acheOxygenDetection == 1) {
                // A detection value of 1 opens pain-check preparation without finishing the check
                // screens.
                AppUtil.toActivity(this, PainCheckPrepareActivity.class);
            } else {
                ProgramListBean program = armchair.getProgram();
                // With no program nothing opens, and since checkFinish is already set, later
                // updates do not retry.
                if (program == null) {
                    return;
                }
                AppManager appManager = AppManager.getInstance();
                int type = program.getType();
                // Types 1 and 2 open MassageActivity, 3 goes through toMassageActivity, and 4
                // through toAdvancedActivity, each after closing both check screens. Any other
                // type opens nothing.
                switch (type) {
                    case 1:
                    case 2:
                        Log.e("toMassageActivity", "from111==" + this.getClass().getSimpleName());
                        appManager.finishActivity(BodyCheckActivity.class);
                        appManager.finishActivity(ShoulderCheckActivity.class);
                        AppUtil.toActivity(this, MassageActivity.class);
                        break;
                    case 3:
                        appManager.finishActivity(BodyCheckActivity.class);
                        appManager.finishActivity(ShoulderCheckActivity.class);
                        AppUtil.toMassageActivity(this, program);
                        break;
                    case 4:
                        appManager.finishActivity(BodyCheckActivity.class);
                        appManager.finishActivity(ShoulderCheckActivity.class);
                        AppUtil.toAdvancedActivity(this, program);
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the handler cleared, armchairStateChange posts nothing after destroy. Removing the
        // observer matches the registration in initView.
        bleHandler = null;
        NoticeCloseObserver.getInstance().removeObserver(this);
    }

    @Override
    public void doClose() {//检测被取消了，finish
        // Setting the flag before finishing keeps a condition of 2 that arrives during closing
        // from routing onward.
        checkFinish = true;
        finish();
    }

    /**
     * Holds the activity only weakly and drops a message if the activity is gone or finishing.
     */
    private static class BleHandler extends Handler {
        private WeakReference<ShoulderCheckActivity> activity;

        private BleHandler(ShoulderCheckActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShoulderCheckActivity shoulderCheckActivity = this.activity.get();
            if (shoulderCheckActivity == null) {
                return;
            }
            if (shoulderCheckActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case POSITION_UP:
                    shoulderCheckActivity.ivAdjustUp.setSelected((boolean) msg.obj);
                    break;
                case POSITION_DOWN:
                    shoulderCheckActivity.ivAdjustDown.setSelected((boolean) msg.obj);
                    break;
            }
        }
    }
}
