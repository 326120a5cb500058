/*
 * Shows five special massage features as selectable tiles, sends a feature command when a tile is
 * tapped, and marks each tile selected or not from the armchair's state. initView binds the views
 * and attaches listeners. It shows the hand-roller tile only for a matching central version, sizes
 * the labels by language mode and creates the handler. armchairStateChange reads one boolean per
 * feature from the MassageArmchair singleton and posts it, and BleHandler applies each value
 * through setSkillState on the handler's thread.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.advanced;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 特殊技法
 */
public class SpecialSkillFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SpecialSkillFragment";

    /**
     * Message what codes for BleHandler, one per feature. They only need to be distinct within
     * this handler.
     */
    private static final int SHOULD_NECK_4D = 1;
    private static final int WAIST_ROLLING = 2;
    private static final int KNEE_CARE = 3;
    private static final int FOOT_ROLLER = 4;//脚部滚轮
    private static final int HAND_ROLLER = 5;//手部滚轮

    private ImageView ivShouldNeck4d;
    private ImageView ivWaistRolling;
    private ImageView ivKneeCare;
    private ImageView ivFootRoller;
    private ImageView ivHandRoller;

    private TextView tvShouldNeck4d;
    private TextView tvWaistRolling;
    private TextView tvKneeCare;
    private TextView tvFootRoller;
    private TextView tvHandRoller;

    /**
     * Created in initView. Until then armchairStateChange posts nothing.
     */
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_special;
    }

    @Override
    public void initView(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Bound to the Looper of the thread running initView, so every selection change is applied
        // on that thread.
        bleHandler = new BleHandler(this);
        /** 手部滚轮 */
        ivHandRoller = view.findViewById(R.id.iv_skill_hand_roller);
        tvHandRoller = view.findViewById(R.id.tv_skill_hand_roller);
        RelativeLayout rlHandRoller = view.findViewById(R.id.rl_skill_hand_roller);
        // The click listener is attached whether or not the tile ends up visible.
        rlHandRoller.setOnClickListener(this);
        String centralVersion = AppUtil.getCentralVersion();
        // The tile is made visible only when the version string is non-null and contains this
        // marker. Otherwise its visibility is left as the layout declares it.
        if (null != centralVersion && centralVersion.contains("EC628X8")) {
            rlHandRoller.setVisibility(View.VISIBLE);
        }
        /** 脚部滚轮 */
        ivFootRoller = view.findViewById(R.id.iv_skill_foot_roller);
        tvFootRoller = view.findViewById(R.id.tv_skill_foot_roller);
        View rlFootRoller = view.findViewById(R.id.rl_skill_foot_roller);
        rlFootRoller.setOnClickListener(this);
        /** 膝关节护理 */
        ivKneeCare = view.findViewById(R.id.iv_skill_knee_care);
        tvKneeCare = view.findViewById(R.id.tv_skill_knee_care);
        View rlKneeCare = view.findViewById(R.id.rl_skill_knee_care);
        rlKneeCare.setOnClickListener(this);
        /** 腰背推滚 */
        ivWaistRolling = view.findViewById(R.id.iv_skill_waist_rolling);
        tvWaistRolling = view.findViewById(R.id.tv_skill_waist_rolling);
        View rlWaistRolling = view.findViewById(R.id.rl_skill_waist_rolling);
        rlWaistRolling.setOnClickListener(this);
        /** 肩颈4D */
        ivShouldNeck4d = view.findViewById(R.id.iv_skill_should_neck_4d);
        tvShouldNeck4d = view.findViewById(R.id.tv_skill_should_neck_4d);
        View rlShouldNeck4d = view.findViewById(R.id.rl_skill_should_neck_4d);
        rlShouldNeck4d.setOnClickListener(this);

        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initView --- languageMode = " + languageMode);
        // Modes 0 and 1 get 20sp labels and modes 2 and 3 get 13sp; other modes keep the layout's
        // size. Case 3 runs on into the default break.
        switch (languageMode) {
            case 0:
            case 1:
                tvHandRoller.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvFootRoller.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvKneeCare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvWaistRolling.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvShouldNeck4d.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 2:
            case 3:
                tvHandRoller.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvFootRoller.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvKneeCare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvWaistRolling.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvShouldNeck4d.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            default:
                break;
        }
    }

    /**
     * 设置选中状态
     */
    private void setSkillState(ImageView imageView, TextView textView, boolean selected) {
        // Icon and label get the same flag, so any state-based drawables or colours on them switch
        // together.
        imageView.setSelected(selected);
        textView.setSelected(selected);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Skips posting while detached, so no updates are queued for views that may not be live.
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (null != bleHandler) {
            // Each feature's flag is read now and boxed as a Boolean in msg.obj. The hand-roller
            // state is posted even when that tile is not shown.
            bleHandler.obtainMessage(SHOULD_NECK_4D, massageArmchair.isShouldNeck4DState()).sendToTarget();
            bleHandler.obtainMessage(WAIST_ROLLING, massageArmchair.isWaistRollingState()).sendToTarget();
            bleHandler.obtainMessage(KNEE_CARE, massageArmchair.isKneeCareState()).sendToTarget();
            bleHandler.obtainMessage(FOOT_ROLLER, massageArmchair.isFootRollerState()).sendToTarget();
            bleHandler.obtainMessage(HAND_ROLLER, massageArmchair.isHandRollerState()).sendToTarget();
        }

    }

    @Override
    public void onClick(View view) {
        // Each feature sends its own fixed two-character code through BaseFragment's
        // postCommandMessageEvent. The tile's selection is not touched here.
        switch (view.getId()) {
            case R.id.rl_skill_hand_roller:
                /** 手部滚轮 */
                postCommandMessageEvent("31");
                break;
            case R.id.rl_skill_foot_roller:
                /** 脚部滚轮 */
                postCommandMessageEvent("4E");
                break;
            case R.id.rl_skill_knee_care:
                /** 膝关节护理 */
                postCommandMessageEvent("62");
                break;
            case R.id.rl_skill_waist_rolling:
                /** 腰背推滚 */
                postCommandMessageEvent("57");
                break;
            case R.id.rl_skill_should_neck_4d:
                /** 肩颈4D */
                postCommandMessageEvent("56");
                break;
            default:
                break;
        }
    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed fragment
     * reachable.
     */
    private static class BleHandler extends Handler {

        private WeakReference<SpecialSkillFragment> fragment;

        private BleHandler(SpecialSkillFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialSkillFragment reff = fragment.get();
            // The fragment may be collected or detached between posting and delivery. In either
            // case the update is dropped.
            if (null == reff) {
                return;
            }
            if (!reff.isAdded()) {
                return;
            }
            switch (msg.what) {
                case SHOULD_NECK_4D:
                    // msg.what picks the icon and label pair, and msg.obj carries the Boolean
                    // posted in armchairStateChange.
                    reff.setSkillState(reff.ivShouldNeck4d, reff.tvShouldNeck4d, (boolean) msg.obj);
                    break;
                case WAIST_ROLLING:
                    reff.setSkillState(reff.ivWaistRolling, reff.tvWaistRolling, (boolean) msg.obj);
                    break;
                case KNEE_CARE:
                    reff.setSkillState(reff.ivKneeCare, reff.tvKneeCare, (boolean) msg.obj);
                    break;
                case FOOT_ROLLER:
                    reff.setSkillState(reff.ivFootRoller, reff.tvFootRoller, (boolean) msg.obj);
                    break;
                case HAND_ROLLER:
                    reff.setSkillState(reff.ivHandRoller, reff.tvHandRoller, (boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
