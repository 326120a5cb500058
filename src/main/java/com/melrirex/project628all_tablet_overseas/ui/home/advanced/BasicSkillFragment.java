/*
 * Shows six basic massage techniques as icon-and-label tiles, sends a command code when a tile is
 * tapped, and redraws the tiles from the armchair's state. initView binds the views, attaches
 * click listeners, creates the handler and sizes the labels by language mode. initView must run
 * before armchairStateChange has any effect, because that method posts nothing while bleHandler is
 * null. armchairStateChange reads each technique's state from the MassageArmchair singleton and
 * posts one message per technique to BleHandler. handleMessage passes each value to a
 * per-technique method, which picks an icon and then calls setSkillText to colour the label.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.advanced;

import android.content.res.Resources;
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
 * 基础按摩技法
 */
public class BasicSkillFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BasicSkillFragment";

    /**
     * Set in initView from the host activity. It stays null if no activity was attached at that
     * time, and setSkillText then skips label colouring entirely.
     */
    private Resources mResources = null;

    /**
     * Message what codes for BleHandler, one per technique. They only need to be distinct within
     * this handler, since they are used only by armchairStateChange and handleMessage.
     */
    private static final int KNEAD = 1;
    private static final int SHIATSU = 2;
    private static final int SWEDISH = 3;
    private static final int TAP = 4;
    private static final int CLAP = 5;
    private static final int ROLL = 6;

    private ImageView ivKnead;
    private ImageView ivShiatsu;
    private ImageView ivSwedish;
    private ImageView ivTap;
    private ImageView ivClap;
    private ImageView ivRoll;

    private TextView tvKnead;
    private TextView tvShiatsu;
    private TextView tvSwedish;
    private TextView tvTap;
    private TextView tvClap;
    private TextView tvRoll;

    /**
     * Created in initView. Its messages are the only path by which armchair state reaches the
     * tiles.
     */
    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_basic;
    }

    @Override
    public void initView(View view) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            mResources = activity.getResources();
        }

        // The no-argument Handler binds to the Looper of the thread running initView. Every later
        // state update is therefore applied on that thread, whichever thread calls
        // armchairStateChange.
        bleHandler = new BleHandler(this);

        /** 搓捏 */
        ivKnead = view.findViewById(R.id.iv_skill_knead);
        tvKnead = view.findViewById(R.id.tv_skill_knead);
        View rlKnead = view.findViewById(R.id.rl_skill_knead);
        // The listener sits on the tile container, and onClick tells the tiles apart by the
        // container's id.
        rlKnead.setOnClickListener(this);
        /** 指压 */
        ivShiatsu = view.findViewById(R.id.iv_skill_shiatsu);
        tvShiatsu = view.findViewById(R.id.tv_skill_shiatsu);
        View rlShiatsu = view.findViewById(R.id.rl_skill_shiatsu);
        rlShiatsu.setOnClickListener(this);
        /** 瑞典 */
        ivSwedish = view.findViewById(R.id.iv_skill_swedish);
        tvSwedish = view.findViewById(R.id.tv_skill_swedish);
        View rlSwedish = view.findViewById(R.id.rl_skill_swedish);
        rlSwedish.setOnClickListener(this);
        /** 敲拍 */
        ivTap = view.findViewById(R.id.iv_skill_tap);
        tvTap = view.findViewById(R.id.tv_skill_tap);
        View rlTap = view.findViewById(R.id.rl_skill_tap);
        rlTap.setOnClickListener(this);
        /** 拍打 */
        ivClap = view.findViewById(R.id.iv_skill_clap);
        tvClap = view.findViewById(R.id.tv_skill_clap);
        View rlClap = view.findViewById(R.id.rl_skill_clap);
        rlClap.setOnClickListener(this);
        /** 滚捶 */
        ivRoll = view.findViewById(R.id.iv_skill_roll);
        tvRoll = view.findViewById(R.id.tv_skill_roll);
        View rlRoll = view.findViewById(R.id.rl_skill_roll);
        rlRoll.setOnClickListener(this);

        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initView --- languageMode = " + languageMode);
        // Modes 0 and 1 get 20sp labels and modes 2 and 3 get 13sp; any other mode keeps the
        // layout's size. Case 3 runs on into the default break after the 13sp calls, which gives
        // the same result as an explicit break.
        switch (languageMode) {
            case 0:
            case 1:
                tvKnead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvShiatsu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvSwedish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvTap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvClap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                tvRoll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            case 2:
            case 3:
                tvKnead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvShiatsu.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvSwedish.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvTap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvClap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tvRoll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            default:
                break;
        }
    }

    @Override
    public void armchairStateChange() {
        // The base hook runs first, even when the fragment is not added.
        super.armchairStateChange();
        // State can change while the fragment is detached, so no updates are posted for views that
        // may not be live.
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (null != bleHandler) {
            // Each getter is read here at post time, not when the handler runs. Its value is boxed
            // into msg.obj, and the six messages are handled in posting order.
            bleHandler.obtainMessage(KNEAD, massageArmchair.getKneadState()).sendToTarget();
            bleHandler.obtainMessage(SHIATSU, massageArmchair.getShiatsuState()).sendToTarget();
            bleHandler.obtainMessage(SWEDISH, massageArmchair.getSwedishState()).sendToTarget();
            bleHandler.obtainMessage(TAP, massageArmchair.getTapState()).sendToTarget();
            // Clap is the only technique sent as two int flags in arg1 and arg2 instead of one
            // boxed value. handleMessage folds the two flags into a single 0–2 state.
            bleHandler.obtainMessage(CLAP, massageArmchair.getClapState1(), massageArmchair.getClapState2()).sendToTarget();
            bleHandler.obtainMessage(ROLL, massageArmchair.getRollState()).sendToTarget();
        }

    }

    /**
     * 搓捏 的显示状态
     * 0:关闭
     */
    private void kneadSkill(int state) {
        // -1 marks "no icon for this state". For an unmatched state such as 3, setSkillText keeps
        // the current image but still turns the label orange, because the state is non-zero.
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_knead_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_knead_one;
                break;
            case 2:
                imageId = R.mipmap.ic_advanced_knead_two;
                break;
            default:
                break;
        }
        setSkillText(ivKnead, tvKnead, state, imageId);
    }

    /**
     * 指压 的显示状态
     * 0:关闭
     */
    private void shiatsuSkill(int state) {
        // Same mapping as kneadSkill: 0, 1 and 2 select the normal, one and two icons, and any
        // other value leaves the icon unchanged.
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_shiatsu_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_shiatsu_one;
                break;
            case 2:
                imageId = R.mipmap.ic_advanced_shiatsu_two;
                break;
            default:
                break;
        }
        setSkillText(ivShiatsu, tvShiatsu, state, imageId);
    }

    /**
     * 瑞典 的显示状态
     * 0:关闭
     */
    private void swedishSkill(int state) {
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_swedish_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_swedish_one;
                break;
            case 2:
                imageId = R.mipmap.ic_advanced_swedish_two;
                break;
            default:
                break;
        }
        setSkillText(ivSwedish, tvSwedish, state, imageId);
    }

    /**
     * 敲拍 的显示状态
     * 0:关闭
     */
    private void tapSkill(int state) {
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_tap_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_tap_one;
                break;
            case 2:
                imageId = R.mipmap.ic_advanced_tap_two;
                break;
            default:
                break;
        }
        setSkillText(ivTap, tvTap, state, imageId);
    }

    /**
     * 拍打 的显示状态
     * 0:关闭
     */
    private void clapSkill(int state) {
        // The state here always comes from BleHandler's fold of the two clap flags, so it is 0, 1
        // or 2 and an icon is always chosen.
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_clap_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_clap_one;
                break;
            case 2:
                imageId = R.mipmap.ic_advanced_clap_two;
                break;
            default:
                break;
        }
        setSkillText(ivClap, tvClap, state, imageId);
    }

    /**
     * 滚捶 的显示状态
     * 0:关闭 1:开
     */
    private void rollSkill(int state) {
        // Roll has only two icons. A state of 2 or more matches nothing, so the icon stays as it
        // was while the label turns orange.
        int imageId = -1;
        switch (state) {
            case 0:
                imageId = R.mipmap.ic_advanced_roll_normal;
                break;
            case 1:
                imageId = R.mipmap.ic_advanced_roll_selected;
                break;
            default:
                break;
        }
        setSkillText(ivRoll, tvRoll, state, imageId);
    }

    /**
     * Shared by all six technique methods. The icon changes only when a real resource id was
     * found, and the label colour depends only on whether state is 0.
     */
    private void setSkillText(ImageView imageView, TextView textView, int state, int imageId) {
        if (-1 != imageId) {
            imageView.setImageResource(imageId);
        }
        if (null != mResources) {
            // State 0 gives transparent white; every other value, including states with no icon,
            // gives orange.
            textView.setTextColor(state == 0 ? mResources.getColor(R.color.color_transparent_white) : mResources.getColor(R.color.orange_home));
        }
    }

    @Override
    public void onClick(View view) {
        // Each tile hands a fixed two-character command code to BaseFragment's
        // postCommandMessageEvent. The tile is not redrawn here; its look changes only when state
        // comes back through armchairStateChange.
        switch (view.getId()) {
            case R.id.rl_skill_knead:
                postCommandMessageEvent("2B");
                break;
            case R.id.rl_skill_shiatsu:
                postCommandMessageEvent("2D");
                break;
            case R.id.rl_skill_swedish:
                postCommandMessageEvent("2F");
                break;
            case R.id.rl_skill_tap:
                postCommandMessageEvent("2E");
                break;
            case R.id.rl_skill_clap:
                postCommandMessageEvent("2C");
                break;
            case R.id.rl_skill_roll:
                postCommandMessageEvent("2A");
                break;
            default:
                break;
        }
    }

    /**
     * Static, with a weak reference, so messages still queued do not keep a destroyed fragment
     * reachable.
     */
    private static class BleHandler extends Handler {

        private WeakReference<BasicSkillFragment> fragment;

        private BleHandler(BasicSkillFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BasicSkillFragment reff = fragment.get();
            // The fragment may be collected or detached between posting and delivery. In either
            // case the update is dropped.
            if (null == reff) {
                return;
            }
            if (!reff.isAdded()) {
                return;
            }
            switch (msg.what) {
                case KNEAD:
                    // obj holds the boxed int that armchairStateChange posted for this technique.
                    reff.kneadSkill((int) msg.obj);
                    break;
                case SHIATSU:
                    reff.shiatsuSkill((int) msg.obj);
                    break;
                case SWEDISH:
                    reff.swedishSkill((int) msg.obj);
                    break;
                case TAP:
                    reff.tapSkill((int) msg.obj);
                    break;
                case CLAP:
                    // arg1 takes priority over arg2. arg1 = 1 gives state 1 whatever arg2 is; arg1
                    // = 0 with arg2 = 1 gives 2; any other pair gives 0.
                    int state = 0;
                    if (1 == msg.arg1) {
                        state = 1;
                    } else if (1 == msg.arg2) {
                        state = 2;
                    }
                    reff.clapSkill(state);
                    break;
                case ROLL:
                    reff.rollSkill((int) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
