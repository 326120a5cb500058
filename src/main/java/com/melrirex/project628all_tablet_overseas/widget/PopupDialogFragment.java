/*
 * Shows a bottom-anchored dialog with one of two panels, chosen by the popupType argument: seat
 * adjustment (1) or ambient light (2). Button clicks become command strings that are posted on the
 * default EventBus as MessageEvent objects of type 1. The dialog registers as a BLE callback in
 * onCreate and unregisters in onDestroy. On each armchairStateChange it reads the MassageArmchair
 * singleton and queues thirteen messages to BleHandler, which updates the views on the thread that
 * created it. The light panel's switch and effect highlight follow the chair's reported state, not
 * the click itself.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.MessageEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * describe : 自定义DialogFragment，实现弹出popupwindow效果
 */
public class PopupDialogFragment extends DialogFragment implements View.OnClickListener, BleArmchairCallback {

    /** log tag */
    private static final String TAG = "PopupDialogFragment";
    /** 上次点击灯光按钮的时间 */
    private static long lastClickTime;
    /** 两次灯光控制之间的最小间隔（毫秒） */
    private static final int MIN_CLICK_DELAY_TIME_LIGHT = 2000;
    /**
     * Message what codes for BleHandler; they are also the values setSittingState compares
     * against, so each value must stay distinct within each panel's cases.
     */
    private static final int SMALL_LEG_UP1 = 3;
    private static final int SMALL_LEG_DOWN1 = 4;
    private static final int SMALL_LEG_UP2 = 1;
    private static final int SMALL_LEG_DOWN2 = 2;
    private static final int LEG_UP = 6;
    private static final int LEG_DOWN = 5;
    private static final int BACK_DOWN = 7;
    private static final int BACK_UP = 8;
    private static final int ZERO_GRAVITY = 9;
    private static final int STORAGE = 10;
    private static final int EXPAND = 11;
    private static final int SWITCH_LIGHT = 12;
    private static final int SHOW_LIGHT = 13;
    /** popup 类型，分别为调节弹窗和灯光弹窗 */
    private int popupType;

    /**
     * Each listener is optional: it is invoked only if set, just before the dialog dismisses
     * itself.
     */
    private OnSittingListener onSittingListener;
    private OnLightListener onLightListener;

    private ImageView ivSmallLegShrink1;

    private ImageView ivSmallLegStretch1;

    private ImageView ivSmallLegShrink2;

    private ImageView ivSmallLegStretch2;

    private ImageView ivLegUp;
    private ImageView ivLegDown;

    private ImageView ivBackUp;
    private ImageView ivBackDown;

    private ImageView ivSittingZeroGravity;
    private TextView tvSittingZeroGravity;

    private ImageView ivSittingStorage;

    private TextView tvSittingStorage;

    private ImageView ivSittingExpand;

    private TextView tvSittingExpand;

    private ImageView ivLightSwitch;

    private ImageView ivLightWave;

    private ImageView ivLightVitality;

    private ImageView ivLightRelaxation;

    private ImageView ivLightRainbow;

    private ImageView ivLightHazy;

    private ImageView ivLightBreathe;

    private ImageView ivLightWake;

    private TextView tvLightChoice;

    private ImageView ivLightChoice;

    /**
     * View that receives the chosen light type in showLightAnimation; it is hidden when the LED
     * switch is reported off.
     */
    private LightAnimation lightAnimation;

    /** 当前灯光位置，初始为-1 */
    private int mPosition = -1;
    /** 是否为第一次运转光圈动画 */
    private boolean isFirst;
    /** 总开关是开还是关 */
    private boolean ledState;
    /**
     * Set in onCreateView, so it is null before the view exists; BleHandler is created there too,
     * which is why armchairStateChange checks it for null.
     */
    private Context mContext;
    private Resources mResources;
    private BleHandler bleHandler;

    /**
     * 设置参数构造实例
     */
    public static PopupDialogFragment newInstance(int popupType) {
        // Passing popupType through the arguments Bundle lets the fragment framework restore it
        // when it recreates the fragment. onCreateView reads it back from there.
        PopupDialogFragment popupDialogFragment = new PopupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("popupType", popupType);
        popupDialogFragment.setArguments(bundle);
        return popupDialogFragment;
    }

    /**
     * Runs after the view exists, so the window can be restyled. The background is made
     * transparent and the window is anchored to the bottom. Only for types 1 and 2 is it set to
     * full width and 500dp tall (converted through DensityUtil); any other type keeps the default
     * size.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // 隐去边框
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            if (popupType == 1 || popupType == 2) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = DensityUtil.dip2px(mContext, 500.0F);
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Registers for chair state before any view exists; callbacks that arrive that early are
     * dropped by the bleHandler null check in armchairStateChange. The host activity must be a
     * BaseActivity, or this cast fails.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BleHelper.getInstance((BaseActivity)getActivity()).registerBleDataCallback(this);
    }

    /**
     * Unregisters the same callback instance, so BleHelper stops calling back into a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BleHelper.getInstance((BaseActivity)getActivity()).unRegisterBleDataCallback(this);
    }

    /**
     * The no-title feature is requested on the dialog before its content is set. A popupType other
     * than 1 or 2, or missing arguments, returns a null view, so no panel's views are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();
        mResources = mContext.getResources();
        // A Handler built with no looper argument binds to the current thread's looper, which is
        // the main thread here, so every view update in handleMessage runs on the UI thread.
        bleHandler = new BleHandler(this);

        View view = null;
        Bundle args = getArguments();

        if (args != null) {
            popupType = args.getInt("popupType");
            switch (popupType) {
                case 1:
                    view = inflater.inflate(R.layout.popup_fragment_sitting, container, false);
                    initSittingView(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.popup_fragment_light, container, false);
                    initLightView(view);
                    break;
                default:
                    break;
            }
        }

        return view;
    }


    /**
     * 调节界面初始化
     *
     * @param view view
     */
    private void initSittingView(View view) {
        view.findViewById(R.id.iv_sitting_dismiss).setOnClickListener(this);

        view.findViewById(R.id.rl_sitting_zero_gravity).setOnClickListener(this);
        ivSittingZeroGravity = view.findViewById(R.id.iv_sitting_zero_gravity);
        tvSittingZeroGravity = view.findViewById(R.id.tv_sitting_zero_gravity);

        view.findViewById(R.id.rl_sitting_storage).setOnClickListener(this);
        ivSittingStorage = view.findViewById(R.id.iv_sitting_storage);
        tvSittingStorage = view.findViewById(R.id.tv_sitting_storage);

        view.findViewById(R.id.rl_sitting_expand).setOnClickListener(this);
        ivSittingExpand = view.findViewById(R.id.iv_sitting_expand);
        tvSittingExpand = view.findViewById(R.id.tv_sitting_expand);

        ivSmallLegShrink2 = view.findViewById(R.id.iv_small_leg_shrink2);
        ivSmallLegShrink2.setOnClickListener(this);

        ivSmallLegStretch2 = view.findViewById(R.id.iv_small_leg_stretch2);
        ivSmallLegStretch2.setOnClickListener(this);

        ivSmallLegShrink1 = view.findViewById(R.id.iv_small_leg_shrink1);
        ivSmallLegShrink1.setOnClickListener(this);

        ivSmallLegStretch1 = view.findViewById(R.id.iv_small_leg_stretch1);
        ivSmallLegStretch1.setOnClickListener(this);

        ivLegUp = view.findViewById(R.id.iv_sitting_leg_up);
        ivLegUp.setOnClickListener(this);
        ivLegDown = view.findViewById(R.id.iv_sitting_leg_down);
        ivLegDown.setOnClickListener(this);

        ivBackUp = view.findViewById(R.id.iv_back_up);
        ivBackUp.setOnClickListener(this);
        ivBackDown = view.findViewById(R.id.iv_back_down);
        ivBackDown.setOnClickListener(this);
    }

    /**
     * 灯光界面初始化
     *
     * @param view view
     */
    private void initLightView(View view) {
        view.findViewById(R.id.iv_light_dismiss).setOnClickListener(this);

        ivLightWave = view.findViewById(R.id.iv_light_wave);
        ivLightWave.setOnClickListener(this);

        ivLightVitality = view.findViewById(R.id.iv_light_vitality);
        ivLightVitality.setOnClickListener(this);

        ivLightRelaxation = view.findViewById(R.id.iv_light_relaxation);
        ivLightRelaxation.setOnClickListener(this);

        ivLightRainbow = view.findViewById(R.id.iv_light_rainbow);
        ivLightRainbow.setOnClickListener(this);

        ivLightHazy = view.findViewById(R.id.iv_light_hazy);
        ivLightHazy.setOnClickListener(this);

        ivLightBreathe = view.findViewById(R.id.iv_light_breathe);
        ivLightBreathe.setOnClickListener(this);

        ivLightWake = view.findViewById(R.id.iv_light_wake);
        ivLightWake.setOnClickListener(this);

        ivLightSwitch = view.findViewById(R.id.iv_light_switch);
        ivLightSwitch.setOnClickListener(this);

        lightAnimation = view.findViewById(R.id.light_animation);
        ivLightChoice = view.findViewById(R.id.iv_light_choice);
        tvLightChoice = view.findViewById(R.id.tv_light_choice);
    }

    /**
     * Called by BleHelper when the chair reports new state, possibly off the main thread, so the
     * values are forwarded through bleHandler rather than applied to views here. isAdded stops
     * work after the fragment is detached. SWITCH_LIGHT is queued before SHOW_LIGHT, so the
     * handler knows the switch state before it decides whether to show an effect.
     */
    @Override
    public void armchairStateChange() {
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            bleHandler.obtainMessage(SMALL_LEG_UP2, massageArmchair.isSmallLegUp2State()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG_DOWN2, massageArmchair.isSmallLegDown2State()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG_UP1, massageArmchair.isSmallLegUp1State()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG_DOWN1, massageArmchair.isSmallLegDown1State()).sendToTarget();
            bleHandler.obtainMessage(LEG_UP, massageArmchair.isLegUpState()).sendToTarget();
            bleHandler.obtainMessage(LEG_DOWN, massageArmchair.isLegDownState()).sendToTarget();
            bleHandler.obtainMessage(BACK_UP, massageArmchair.isBackUpState()).sendToTarget();
            bleHandler.obtainMessage(BACK_DOWN, massageArmchair.isBackDownState()).sendToTarget();

            bleHandler.obtainMessage(ZERO_GRAVITY, massageArmchair.isZeroGravityState()).sendToTarget();
            bleHandler.obtainMessage(STORAGE, massageArmchair.isStorageState()).sendToTarget();
            bleHandler.obtainMessage(EXPAND, massageArmchair.isExpandState()).sendToTarget();

            bleHandler.obtainMessage(SWITCH_LIGHT, massageArmchair.isLedState()).sendToTarget();
            bleHandler.obtainMessage(SHOW_LIGHT, massageArmchair.getLedIndex()).sendToTarget();
        }
    }

    /**
     * Static, holding the fragment through a WeakReference, so queued messages do not keep a
     * dismissed fragment reachable. Messages whose fragment is gone are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<PopupDialogFragment> dialogFragment;

        private BleHandler(PopupDialogFragment fragment) {
            dialogFragment = new WeakReference<>(fragment);
        }

        /**
         * switchState 智能配光开关状态，false为关闭
         */
        private boolean switchState;

        /**
         * All thirteen state messages are sent whatever the panel type. The outer switch on
         * popupType applies only the codes belonging to the shown panel, because the other panel's
         * view fields were never bound and are null. The obj values are boxed primitives: Boolean
         * for the toggles, the LED index for SHOW_LIGHT, and Float for code 100.
         */
        @Override
        public void handleMessage(Message msg) {
            PopupDialogFragment fragment = dialogFragment.get();
            if (fragment == null) {
                return;
            }
            switch (fragment.popupType) {
                case 1:
                    switch (msg.what) {
                        case SMALL_LEG_UP1:
                            fragment.ivSmallLegShrink1.setSelected((boolean) msg.obj);
                            break;
                        case SMALL_LEG_DOWN1:
                            fragment.ivSmallLegStretch1.setSelected((boolean) msg.obj);
                            break;
                        case SMALL_LEG_UP2:
                            fragment.ivSmallLegShrink2.setSelected((boolean) msg.obj);
                            break;
                        case SMALL_LEG_DOWN2:
                            fragment.ivSmallLegStretch2.setSelected((boolean) msg.obj);
                            break;
                        case LEG_UP:
                            fragment.ivLegUp.setSelected((boolean) msg.obj);
                            break;
                        case LEG_DOWN:
                            fragment.ivLegDown.setSelected((boolean) msg.obj);
                            break;
                        case BACK_UP:
                            fragment.ivBackUp.setSelected((boolean) msg.obj);
                            break;
                        case BACK_DOWN:
                            fragment.ivBackDown.setSelected((boolean) msg.obj);
                            break;

                        // Each seat mode highlights its icon and its label together, so the row
                        // reads as one selected control.
                        case ZERO_GRAVITY:
                             boolean zeroGravityState = (boolean) msg.obj;
                            fragment.ivSittingZeroGravity.setSelected(zeroGravityState);
                            fragment.tvSittingZeroGravity.setSelected(zeroGravityState);
                            break;
                        case STORAGE:
                              boolean storageState = (boolean) msg.obj;
                            fragment.ivSittingStorage.setSelected(storageState);
                            fragment.tvSittingStorage.setSelected(storageState);
                            break;
                        case EXPAND:
                            boolean expandState = (boolean) msg.obj;
                            fragment.ivSittingExpand.setSelected(expandState);
                            fragment.tvSittingExpand.setSelected(expandState);
                            break;

                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (msg.what) {
                        // Remembered in the handler so that a later SHOW_LIGHT in the same batch
                        // is applied only while the switch is on.
                        case SWITCH_LIGHT:
                            switchState = (boolean) msg.obj;
                            fragment.switchLedState(switchState);
                            break;
                        case SHOW_LIGHT:
                            // With the switch off, the reported LED index is ignored.
                            // switchLedState has already cleared the highlights and hidden the
                            // animation.
                            if (switchState) {
                                fragment.showLightAnimation((int) msg.obj, false);
                            }
                            break;
                        // Posted by showLightAnimation with the target angle. When isFirst is true
                        // the indicator jumps straight to the angle. Otherwise it rotates there
                        // over 100 ms; for example, going from 90 to 180 degrees turns the
                        // indicator by 90 degrees.
                        case 100:
                            float rotation = (float) msg.obj;
                            if (fragment.isFirst) {
                                fragment.isFirst = false;
                                fragment.ivLightChoice.setRotation(rotation);
                            } else {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.ivLightChoice, "rotation", rotation);
                                animator.setDuration(100);
                                animator.start();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置调节页所需的监听
     */
    public void setOnSittingListener(OnSittingListener onSittingListener) {
        this.onSittingListener = onSittingListener;
    }

    /**
     * 弹窗中的座椅状态
     */
    private void setSittingState(int zeroGravityState) {
        ivSittingZeroGravity.setSelected(zeroGravityState == ZERO_GRAVITY);
        tvSittingZeroGravity.setSelected(zeroGravityState == ZERO_GRAVITY);
        ivSittingStorage.setSelected(zeroGravityState == STORAGE);
        tvSittingStorage.setSelected(zeroGravityState == STORAGE);
        ivSittingExpand.setSelected(zeroGravityState == EXPAND);
        tvSittingExpand.setSelected(zeroGravityState == EXPAND);
    }

    /**
     * 调节页监听器
     */
    public interface OnSittingListener {
        /**
         * 关闭点击事件
         */
        void onDismissClick();
    }

    /**
     * 改变智能配光开关状态
     * @param state 状态
     */
    private void switchLedState(boolean state) {
        LogUtils.i(TAG, "switchLedState --- state = " + state);
        ledState = state;
        if (ledState) {
            ivLightSwitch.setImageResource(R.mipmap.ic_light_switch_on);
            lightAnimation.setVisibility(View.VISIBLE);
        } else {
            ivLightSwitch.setImageResource(R.mipmap.ic_light_switch_off);
            lightAnimation.setVisibility(View.GONE);
            setLightState(-1);
            mPosition = -1;
        }
    }

    /**
     * 显示当前光的光圈
     *
     * @param position 位置信息
     */
    private void showLightAnimation(int position, boolean isClick) {
        String tvText = "";
        LogUtils.i(TAG, "showLightAnimation ---前--- position = " + position);
        LogUtils.i(TAG, "showLightAnimation --- isClick = " + isClick);
        if (mPosition == position) {
            return;
        }
        mPosition = position;
        int type = position;
        float rotation = 0;
        if (!isClick) {
            switch (mPosition) {
                case 1:
                    rotation = -45;
                    type = 0;
                    tvText = mResources.getString(R.string.wave);
                    break;
                case 2:
                    type = 3;
                    rotation = 90;
                    tvText = mResources.getString(R.string.rainbow);
                    break;
                case 3:
                    type = 5;
                    rotation = 180;
                    tvText = mResources.getString(R.string.breathe);
                    break;
                case 4:
                    type = 4;
                    rotation = 135;
                    tvText = mResources.getString(R.string.hazy);
                    break;
                case 5:
                    type = 1;
                    tvText = mResources.getString(R.string.vitality);
                    break;
                case 6:
                    type = 2;
                    rotation = 45;
                    tvText = mResources.getString(R.string.relaxation);
                    break;
                case 7:
                    type = 6;
                    rotation = 225;
                    tvText = mResources.getString(R.string.wake);
                    break;
                default:
                    break;
            }
        }
        LogUtils.i(TAG, "showLightAnimation ---后--- position = " + type);
        setLightState(type);
        // 将光圈指示器旋转到对应角度
        bleHandler.obtainMessage(100, rotation).sendToTarget();
        tvLightChoice.setText(tvText);
        lightAnimation.setLightType(type);
        lightAnimation.setVisibility(View.VISIBLE);
    }

    /** 是否选择的某组灯光 */
    private void setLightState(int state) {
        ivLightWave.setSelected(state == 0);
        ivLightVitality.setSelected(state == 1);
        ivLightRelaxation.setSelected(state == 2);
        ivLightRainbow.setSelected(state == 3);
        ivLightHazy.setSelected(state == 4);
        ivLightBreathe.setSelected(state == 5);
        ivLightWake.setSelected(state == 6);
    }

    /**
     * 设置灯光界面的监听
     */
    public void setOnLightListener(OnLightListener onLightListener) {
        this.onLightListener = onLightListener;
    }

    /**
     * 灯光页监听器
     */
    public interface OnLightListener {
        /**
         * 关闭点击事件
         */
        void onDismissClick();
    }

    /**
     * Wraps the command in a MessageEvent of type 1 and posts it on the default EventBus. The
     * chair state changes it causes come back through armchairStateChange.
     */
    private void postCommandMessageEvent(String command) {
        LogUtils.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Each seat button posts one fixed command string and changes no view state; highlights change
     * only when the chair reports back. The light switch likewise posts its command without a
     * local toggle, and the icon flips when the next SWITCH_LIGHT arrives.
     */
    @Override
    public void onClick(View v) {
        String command = "";
        switch (v.getId()) {
            case R.id.iv_sitting_dismiss:
                if (onSittingListener != null) {
                    onSittingListener.onDismissClick();
                }
                dismiss();
                break;
            case R.id.iv_sitting_leg_up:
                    postCommandMessageEvent("35");
                break;
            case R.id.iv_sitting_leg_down:
                    postCommandMessageEvent("36");
                break;
            case R.id.iv_back_up:
                    postCommandMessageEvent("34");
                break;
            case R.id.iv_back_down:
                    postCommandMessageEvent("33");
                break;

            case R.id.rl_sitting_zero_gravity:
                    postCommandMessageEvent("3C");
                break;
            case R.id.rl_sitting_storage:
                    postCommandMessageEvent("3B");
                break;
            case R.id.rl_sitting_expand:
                    postCommandMessageEvent("3D");
                break;

            case R.id.iv_small_leg_shrink2:
                    postCommandMessageEvent("3A");
                break;
            case R.id.iv_small_leg_stretch2:
                    postCommandMessageEvent("39");
                break;
            case R.id.iv_small_leg_shrink1:
                    postCommandMessageEvent("38");
                break;
            case R.id.iv_small_leg_stretch1:
                    postCommandMessageEvent("37");
                break;
            case R.id.iv_light_switch:
                postCommandMessageEvent("5D");
                break;
            case R.id.iv_light_dismiss:
                if (onLightListener != null) {
                    onLightListener.onDismissClick();
                }
                dismiss();
                break;
            case R.id.iv_light_wave:
            case R.id.iv_light_vitality:
            case R.id.iv_light_relaxation:
            case R.id.iv_light_rainbow:
            case R.id.iv_light_hazy:
            case R.id.iv_light_breathe:
            case R.id.iv_light_wake:
                // Effect buttons are refused with a toast while ledState is false. ledState
                // mirrors the last switch state the chair reported, not the last tap.
                if (!ledState) {
                    Toast.makeText(mContext, mResources.getString(R.string.open_ambient_light), Toast.LENGTH_SHORT).show();
                    break;
                }
                // 与上一次点击事件间隔不到2000毫秒，toast提示用户并返回
                long currentTime = System.currentTimeMillis();
                // lastClickTime is static, so the 2000 ms gap applies across all instances of this
                // dialog. It starts at 0, so the first effect click always passes. For example, a
                // click at 10500 ms after a sent command at 9000 ms is 1500 ms apart and is
                // refused with a toast; a click at 11000 ms passes.
                boolean switchClickTime = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME_LIGHT;
                if (!switchClickTime) {
                    Resources resources = mContext.getResources();
                    Toast.makeText(mContext, resources.getString(R.string.light_click), Toast.LENGTH_SHORT).show();
                    break;
                }
                switch (v.getId()) {
                    case R.id.iv_light_wave:
                        command = "58";
                        break;
                    case R.id.iv_light_vitality:
                        command = "5F";
                        break;
                    case R.id.iv_light_relaxation:
                        command = "60";
                        break;
                    case R.id.iv_light_rainbow:
                        command = "61";
                        break;
                    case R.id.iv_light_hazy:
                        command = "5E";
                        break;
                    case R.id.iv_light_breathe:
                        command = "59";
                        break;
                    case R.id.iv_light_wake:
                        command = "5A";
                        break;
                    default:
                        break;
                }
                // The timestamp is updated only when a command is actually posted, so refused or
                // unmatched clicks do not restart the 2000 ms wait.
                if (!TextUtils.isEmpty(command)) {
                    postCommandMessageEvent(command);
                    lastClickTime = currentTime;
                }
                break;
            default:
                break;
        }
    }
}
