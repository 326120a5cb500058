/*
 * Shows five pressure-massage zones as selectable tiles, sends a zone command when a tile is
 * tapped, and marks each tile selected or not from the armchair's state. initView binds the views,
 * attaches the listeners, sizes the labels by language mode and creates the handler.
 * armchairStateChange needs that handler before it posts anything. It reads one boolean per zone
 * from the MassageArmchair singleton and posts it, and BleHandler applies each value through
 * setSkillState on the handler's thread.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.advanced;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 压力按摩
 */
public class PressureMassageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PressureMassageFragment";

    /**
     * Message what codes for BleHandler, one per zone. They only need to be distinct within this
     * handler.
     */
    private static final int FULL_BODY = 1;
    private static final int SHOULD_NECK = 2;
    private static final int ARM = 3;
    private static final int WAIST_ARM = 4;
    private static final int SMALL_LEG = 5;

    private ImageView ivFullBody;
    private ImageView ivShouldNeck;
    private ImageView ivArm;
    private ImageView ivWaistArm;
    private ImageView ivSmallLeg;

    private TextView tvFullBody;
    private TextView tvShouldNeck;
    private TextView tvArm;
    private TextView tvWaistArm;
    private TextView tvSmallLeg;

    /**
     * Created in initView. While it is null, armchairStateChange posts nothing.
     */
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_pressure;
    }

    @Override
    public void initView(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        // Bound to the Looper of the thread running initView, so the selection changes are applied
        // on that thread.
        bleHandler = new BleHandler(this);
        /** 全身 */
        ivFullBody = view.findViewById(R.id.iv_skill_full_body);
        tvFullBody = view.findViewById(R.id.tv_skill_full_body);
        View rlFullBody = view.findViewById(R.id.rl_skill_full_body);
        // The listener sits on the tile container, and onClick matches on the container's id.
        rlFullBody.setOnClickListener(this);
        /** 肩颈 */
        ivShouldNeck = view.findViewById(R.id.iv_skill_should_neck);
        tvShouldNeck = view.findViewById(R.id.tv_skill_should_neck);
        View rlShouldNeck = view.findViewById(R.id.rl_skill_should_neck);
        rlShouldNeck.setOnClickListener(this);
        /** 腰臂 */
        ivWaistArm = view.findViewById(R.id.iv_skill_waist_arm);
        tvWaistArm = view.findViewById(R.id.tv_skill_waist_arm);
        View rlWaistArm = view.findViewById(R.id.rl_skill_waist_arm);
        rlWaistArm.setOnClickListener(this);
        /** 小腿 */
        ivSmallLeg = view.findViewById(R.id.iv_skill_small_leg);
        tvSmallLeg = view.findViewById(R.id.tv_skill_small_leg);
        View rlSmallLeg = view.findViewById(R.id.rl_skill_small_leg);
        rlSmallLeg.setOnClickListener(this);
        /** 手臂 */
        ivArm = view.findViewById(R.id.iv_skill_arm);
        tvArm = view.findViewById(R.id.tv_skill_arm);
        View rlArm = view.findViewById(R.id.rl_skill_arm);
        rlArm.setOnClickListener(this);

        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initView --- languageMode = " + languageMode);
        // Modes 0 and 1 get 20sp labels and modes 2 and 3 get 13sp; other modes keep the layout's
        // size. Case 3 runs on into the default break, which ends the switch just the same.
        switch (languageMode) {
            case 0:
            case 1:
                tvFullBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvShouldNeck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvWaistArm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvSmallLeg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvArm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 2:
            case 3:
                tvFullBody.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvShouldNeck.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvWaistArm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvSmallLeg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvArm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            default:
                break;
        }
    }

    /**
     * 设置选中状态
     */
    private void setSkillState(ImageView imageView, TextView textView, boolean selected) {
        // Icon and label get the same flag, so any state-based drawables or colours on the two
        // views switch together.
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
            // Each zone's flag is read here and boxed as a Boolean in msg.obj; the handler casts
            // it back.
            bleHandler.obtainMessage(FULL_BODY, massageArmchair.isFullBodyState()).sendToTarget();
            bleHandler.obtainMessage(SHOULD_NECK, massageArmchair.isShouldNeckState()).sendToTarget();
            bleHandler.obtainMessage(ARM, massageArmchair.isArmState()).sendToTarget();
            bleHandler.obtainMessage(WAIST_ARM, massageArmchair.isWaistArmState()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG, massageArmchair.isSmallLegState()).sendToTarget();
        }

    }

    @Override
    public void onClick(View view) {
        // Each zone sends its own fixed two-character code through BaseFragment's
        // postCommandMessageEvent. Selection is not changed here; it follows the armchair state
        // reported later.
        switch (view.getId()) {
            case R.id.rl_skill_full_body:
                /** 全身 */
                postCommandMessageEvent("4F");
                break;
            case R.id.rl_skill_should_neck:
                /** 肩颈 */
                postCommandMessageEvent("48");
                break;
            case R.id.rl_skill_waist_arm:
                /** 腰臂 */
                postCommandMessageEvent("49");
                break;
            case R.id.rl_skill_small_leg:
                /** 小腿 */
                postCommandMessageEvent("4B");
                break;
            case R.id.rl_skill_arm:
                /** 手臂 */
                postCommandMessageEvent("4A");
                break;
            default:
                break;
        }
    }

    /**
     * Static, holding the fragment weakly, so pending messages do not keep a destroyed fragment
     * alive.
     */
    private static class BleHandler extends Handler {

        private WeakReference<PressureMassageFragment> fragment;

        private BleHandler(PressureMassageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PressureMassageFragment reff = fragment.get();
            // The fragment may have been collected or detached since posting. In either case the
            // update is dropped.
            if (null == reff) {
                return;
            }
            if (!reff.isAdded()) {
                return;
            }
            switch (msg.what) {
                case FULL_BODY:
                    // Each case pairs a message code with its own icon and label, so a new zone
                    // needs a constant, a post in armchairStateChange and a case here.
                    reff.setSkillState(reff.ivFullBody, reff.tvFullBody, (boolean) msg.obj);
                    break;
                case SHOULD_NECK:
                    reff.setSkillState(reff.ivShouldNeck, reff.tvShouldNeck, (boolean) msg.obj);
                    break;
                case ARM:
                    reff.setSkillState(reff.ivArm, reff.tvArm, (boolean) msg.obj);
                    break;
                case WAIST_ARM:
                    reff.setSkillState(reff.ivWaistArm, reff.tvWaistArm, (boolean) msg.obj);
                    break;
                case SMALL_LEG:
                    reff.setSkillState(reff.ivSmallLeg, reff.tvSmallLeg, (boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
