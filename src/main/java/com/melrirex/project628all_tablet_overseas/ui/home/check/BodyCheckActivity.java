/*
 * Shows the body-check screen, fitting a few view positions and sizes to the current language mode
 * when the view is built, then reacting to armchair state updates. Each armchairStateChange call
 * reads the armchair's humanCondition. Values 0 to 3 clear the shared show-error flag in
 * DataManager, and 4 raises a non-cancellable dialog. A value of 3 hands over to
 * ShoulderCheckActivity, and 2 closes this screen. Two boolean fields make the hand-over and the
 * close each happen at most once per instance.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.check;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

/**
 * @describe：体格检测
 */

public class BodyCheckActivity extends BaseMassageActivity {

    private static final String TAG = BodyCheckActivity.class.getSimpleName();
    /**
     * Set on the first humanCondition of 3, so later state updates do not open
     * ShoulderCheckActivity again.
     */
    private boolean isShoulderCheck;
    private boolean checkFinish;//是否已检测完成

    @Override
    public int setLayoutId() {
        return R.layout.activity_body_check;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setAppBg();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // Modes 2, 3 and 4 each get their own layout values below; any other value takes the final
        // else branch.
        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initView ---语言模式--- languageMode = " + languageMode);

        TextView text1 = findViewById(R.id.text1);
        TextView text2 = findViewById(R.id.text2);
        TextView line21 = findViewById(R.id.line21);
        TextView line22 = findViewById(R.id.line22);

        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) text1.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) text2.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams21 = (ConstraintLayout.LayoutParams) line21.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams22 = (ConstraintLayout.LayoutParams) line22.getLayoutParams();


//      以下参数尺寸为默认布局
        float vBias1 = 0.47f;
        // Defaults in dp and bias fractions; each branch overrides only some of them. For example,
        // mode 3 gives vBias1 0.33, lineH21 5, lineW22 168 and keeps hBias2 at 0.96.
        float hBias2 = 0.96f;
        int lineH21 = 20;
        int lineW22 = 120;

//      自适应多语言
        if (languageMode == 2) {
            vBias1 = 0.38f;
            lineW22 = 140;
        } else if (languageMode == 3) {
            vBias1 = 0.33f;
            lineH21 = 5;
            lineW22 = 168;
        } else if (languageMode == 4) {
            vBias1 = 0.47f;
            hBias2 = 0.92f;
        } else {
            vBias1 = 0.47f;
            hBias2 = 0.85f;
        }

        // dip2px turns the dp values into pixels for this activity's screen density before they
        // are stored in the layout params.
        layoutParams21.height = DensityUtil.dip2px(BodyCheckActivity.this, lineH21);
        line21.setLayoutParams(layoutParams21);
        layoutParams22.width = DensityUtil.dip2px(BodyCheckActivity.this, lineW22);
        layoutParams1.verticalBias = vBias1;
        layoutParams2.horizontalBias = hBias2;

        // Reapplying the params requests a new layout so the changed bias and width take effect.
        text1.setLayoutParams(layoutParams1);
        line22.setLayoutParams(layoutParams22);

    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Stops a late state update from opening a dialog or navigating from a screen that is
        // already closing.
        if (isFinishing()) {
            return;
        }
        MassageArmchair armchair = MassageArmchair.getInstance();
        int humanCondition = armchair.getHumanCondition();
        LogUtils.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        DataManager dataManager = DataManager.getInstance();
        // Any condition from 0 to 3 clears the shared flag, so a later condition of 4 can show the
        // dialog again.
        if (humanCondition == 0 || humanCondition == 1
                || humanCondition == 2 || humanCondition == 3) {
            dataManager.setShowError(false);
        } else if (humanCondition == 4) {//报错提示
            if (isFinishing()) {
                return;
            }
            // The flag lives in the DataManager singleton and so is shared beyond this screen;
            // while it is set, no second dialog is built.
            if (dataManager.isShowError()) {
                return;
            }
            dataManager.setShowError(true);
            if (errorDialogFragment == null) {
                errorDialogFragment = CustomDialogFragment.newInstance(8);
                // Not cancellable, so the dialog closes only through one of the two listener
                // callbacks below.
                errorDialogFragment.setCancelable(false);
                errorDialogFragment.setOnErrorSittingListener(new CustomDialogFragment.OnErrorSittingListener() {
                    @Override
                    public void checkCancel() {
                        // Sends "6C", drops the dialog reference, clears the shared flag and
                        // closes this screen.
                        sendCommand("6C");
                        errorDialogFragment = null;
                        dataManager.setShowError(false);
                        finish();
                    }

                    @Override
                    public void checkAgain() {
                        // Sends "66" and drops the reference but leaves the shared flag set. A
                        // repeated condition of 4 therefore shows nothing until a condition from 0
                        // to 3 clears the flag.
                        sendCommand("66");
                        errorDialogFragment = null;
                    }
                });
                if (!errorDialogFragment.isAdded()) {
                    errorDialogFragment.show(this.getSupportFragmentManager(), TAG);
                }
            }
        }

        // AppManager finishes every BodyCheckActivity, this one included, before
        // ShoulderCheckActivity opens; the return ends this update there.
        if (!isShoulderCheck && humanCondition == 3) {//靠背身高检测
            isShoulderCheck = true;
            LogUtils.i(TAG, "armchairStateChange --- ShoulderCheckActivity --- BodyCheckActivity");
            AppManager appManager = AppManager.getInstance();
            appManager.finishActivity(BodyCheckActivity.class);
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
            return;
        }


        // A condition of 2 closes the screen once; the flag keeps repeated updates from calling
        // finish again.
        if (!checkFinish && humanCondition == 2) {//定位完成,检测完成 跳转页面
            checkFinish = true;//监测到一次后，更改状态，finish页面
            finish();
        }

    }


}
