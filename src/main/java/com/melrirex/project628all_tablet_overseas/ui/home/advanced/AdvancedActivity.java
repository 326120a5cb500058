/*
 * Runs the advanced massage screen for a massage chair: it turns taps on gear sliders, skill tabs,
 * spot, range, fullback, width and position buttons into command strings passed to sendCommand. It
 * also keeps the widgets in step with the shared MassageArmchair state. initView builds the views,
 * picks command prefixes from the device type code and creates the BleHandler. armchairStateChange
 * reads a MassageArmchair snapshot, caches fullbackState and posts one message per value to
 * BleHandler, which applies them on the looper of the thread that created it. Both initTitleBar
 * and armchairStateChange may open the body or shoulder check screen, each at most once per
 * instance.
 */
package com.melrirex.project628all_tablet_overseas.ui.home.advanced;

import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.MassageAdapter;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassagePageOneFragment;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassagePageTwoFragment;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.MassageTimeView;
import com.melrirex.project628all_tablet_overseas.widget.PopupDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.StrengthView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both click and touch listeners because the position arrows use clicks when fullback
 * is on and press-and-hold touches when it is off.
 */
public class AdvancedActivity extends BaseMassageActivity implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = AdvancedActivity.class.getSimpleName();
    /**
     * Static, so it is shared by every instance of this screen; it is true only while a position
     * arrow is held down with fullback off, and other classes read it through isIsLongClick.
     */
    private static boolean isLongClick = false;
    private ImageView ivSpecialSkill;
    private ImageView ivBasicSkill;
    private ImageView ivPressureMassage;
    private RadioButton rbSpecialSkill;
    private RadioButton rbBasicSkill;
    private RadioButton rbPressureMassage;
    private MassageTimeView massageTime;
    private TextView tvSpot;
    private ImageView ivSpot;
    private TextView tvRange;
    private ImageView ivRange;
    private TextView tvFullback;
    private ImageView ivFullback;
    private ImageView ivPositionUp;
    private ImageView ivPositionDown;
    private TextView tvSitting;
    private ImageView ivSitting;
    private TextView tvLight;
    private ImageView ivLight;
    private ImageView ivPageOne;
    private ImageView ivPageTwo;
    private StrengthView strengthFourD;
    private StrengthView strengthInflation;
    private StrengthView strengthKneading;
    private StrengthView strengthTap;

    /**
     * Assigned in initView and used only to show the sitting and light popups; initSkillFragment
     * fetches the same manager into a local of its own.
     */
    private FragmentManager fragmentManager;
    private BasicSkillFragment basicSkillFragment;
    private SpecialSkillFragment specialSkillFragment;
    private PressureMassageFragment pressureMassageFragment;
    private ViewPager viewPager;
    /**
     * Tags that the page listener sets on the ViewPager; nothing sets one until the user first
     * changes page.
     */
    private static final String PAGE_ONE = "PAGE_ONE";
    private static final String PAGE_TWO = "PAGE_TWO";

    /**
     * Message "what" codes for BleHandler. MASSAGE_TIME carries minute and second in arg1 and
     * arg2, and KNEADING_TAP carries kneading speed and strike strength there too; the other codes
     * carry a boxed Integer or Boolean in obj.
     */
    private static final int MASSAGE_TIME = 1;
    private static final int FOUR_D_ADJUST = 2;
    private static final int INFLATION_INTENSITY = 3;
    private static final int KNEADING_TAP = 4;
    private static final int WIDTH = 5;
    private static final int SPOT = 6;
    private static final int RANGE = 7;
    private static final int FULLBACK = 8;

    /**
     * Copied from MassageArmchair on every armchairStateChange and read by onClick and onTouch to
     * choose between single-step taps and press-and-hold movement.
     */
    private boolean fullbackState;
    /**
     * One-shot guards for launching the check screens; nothing here clears them, so each check
     * screen is opened from this instance at most once.
     */
    private boolean isBodyCheck;
    private boolean isShoulderCheck;
    private BleHandler bleHandler;
    /**
     * Set in initView from the device type code; the gear listeners use it to pick between two
     * sets of command prefixes.
     */
    private boolean is628X = false;

    /**
     * Built when the field is initialised so initView can hand both pages straight to the
     * ViewPager adapter.
     */
    private MassagePageOneFragment massagePageOneFragment = new MassagePageOneFragment();
    private MassagePageTwoFragment massagePageTwoFragment = new MassagePageTwoFragment();


    @Override
    public int setLayoutId() {
        return R.layout.activity_advanced;
    }


    /**
     * 初始化标题栏
     */
    @Override
    public void initTitleBar() {
        // The base title bar is set up first; the pain-check screens are then closed so they do
        // not stay on the back stack under this screen.
        super.initTitleBar();

        // 结束痛点检测相关Activity
        AppManager.getInstance().finishActivity(PainCheckPrepareActivity.class);
        AppManager.getInstance().finishActivity(PainCheckActivity.class);
        AppManager.getInstance().finishActivity(PainCheckResultActivity.class);
        AppManager.getInstance().finishActivity(PainCheckRadarActivity.class);

        // 人体状况
        int bodyState = MassageArmchair.getInstance().getHumanCondition();
        // The top activity is read as a fully qualified class name, which the checks below compare
        // against literal names.
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "initTitleBar --- bodyState = " + bodyState);
        LogUtils.i(TAG, "initTitleBar --- topActivity = " + topActivity);


        // Body state 1 opens the body check and 3 opens the shoulder check; the else-if means one
        // call opens at most one screen, and the name test skips the launch when that screen is
        // already on top.
        if (!isBodyCheck && bodyState == 1 && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")) {
            isBodyCheck = true;
            // 跳转身体检测Activity
            AppUtil.toActivity(this, BodyCheckActivity.class);
        } else if ((!isShoulderCheck && bodyState == 3 && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity"))) {
            isShoulderCheck = true;
            // 跳转肩部检测Activity
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
        }

        titleBar.setLeftText(getString(R.string.advanced_massage), true);
        titleBar.setErrorImagePosition(4);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(int rootResource) {
        super.initView(rootResource);

        String typeCode = AppUtil.getTypeCode();
        // Only the two type codes "EC-628X-04" and "EC-628X-OGJ" count as 628X; any other code
        // selects the second command set.
        boolean code04 = typeCode.equals("EC-628X-04");
        boolean OGJ = typeCode.equals("EC-628X-OGJ");
        if (code04 || OGJ) {
            is628X = true;
        } else {
            is628X = false;
        }

        // 初始化fragmentManager
        fragmentManager = getSupportFragmentManager();
        // 初始化Handler
        bleHandler = new BleHandler(this);

        // 按摩时间
        massageTime = findViewById(R.id.massage_time);
        // Shows the default time from BleHelper until the first MASSAGE_TIME message replaces it.
        massageTime.setMassageTime(BleHelper.getInstance(this).getDefaultTime());

        // 4D强度调节
        strengthFourD = findViewById(R.id.strength_view_four_d);
        strengthFourD.setTextContent(R.string.four_d);
        strengthFourD.setOnGearListener(index -> {
            if (is628X) {
                // The command is prefix + "0" + gear index, so index 3 gives "1D03" on 628X and
                // "4303" on other devices.
                sendCommand("1D" + 0 + index);
            } else {
                sendCommand("43" + 0 + index);
            }
        });

        // 充气强度调节
        strengthInflation = findViewById(R.id.strength_view_inflation);
        strengthInflation.setTextContent(R.string.inflation_intensity);
        // Same shape with one prefix for every device, so index 2 sends "4602".
        strengthInflation.setOnGearListener(index -> sendCommand("460" + index));

        // 捶打强度调节
        strengthTap = findViewById(R.id.strength_view_tap);
        strengthTap.setTextContent(R.string.strike_strength);
        strengthTap.setOnGearListener(index -> {
            if (is628X) {
                sendCommand("32" + 0 + index);
            } else {
                sendCommand("45" + 0 + index);
            }
        });

        // 揉捏速度调节
        strengthKneading = findViewById(R.id.strength_view_kneading);
        strengthKneading.setTextContent(R.string.kneading_speed);
        strengthKneading.setOnGearListener(index -> {
            if (is628X) {
                sendCommand("1E" + 0 + index);
            } else {
                sendCommand("44" + 0 + index);
            }
        });

        // 特殊手法界面
        ivSpecialSkill = findViewById(R.id.iv_special_skill);
        rbSpecialSkill = findViewById(R.id.rb_special_skill);
        rbSpecialSkill.setOnClickListener(this);

        // 基本手法界面
        ivBasicSkill = findViewById(R.id.iv_basic_skill);
        rbBasicSkill = findViewById(R.id.rb_basic_skill);
        rbBasicSkill.setOnClickListener(this);

        // 气压按摩界面
        ivPressureMassage = findViewById(R.id.iv_pressure_massage);
        rbPressureMassage = findViewById(R.id.rb_pressure_massage);
        rbPressureMassage.setOnClickListener(this);

        // Starts on the special-skill fragment. Note the index mismatch: initSkillFragment uses 0
        // = basic and 1 = special, while updateData uses 0 = special and 1 = basic, and onClick
        // pairs them to match. updateData is not called here, so the first tab highlight comes
        // from the layout.
        initSkillFragment(1);

        // 页面指示点
        ivPageOne = findViewById(R.id.iv_body_one);
        ivPageTwo = findViewById(R.id.iv_body_two);

        List<BaseFragment> baseFragments = new ArrayList<>();
        baseFragments.add(massagePageOneFragment);
        baseFragments.add(massagePageTwoFragment);

        viewPager = findViewById(R.id.view_pager_massage);
        // Both fragments go through the activity's support FragmentManager, the same one that
        // holds the skill fragments.
        viewPager.setAdapter(new MassageAdapter(getSupportFragmentManager(), baseFragments));
        viewPager.setCurrentItem(0);
        // Added after setCurrentItem(0), so no callback runs for the first page; the dot images
        // start as the layout sets them.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewPager.setTag(PAGE_ONE);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_s);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_n);
                        break;
                    case 1:
                        viewPager.setTag(PAGE_TWO);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_n);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_s);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 点按
        tvSpot = findViewById(R.id.tv_advanced_spot);
        ivSpot = findViewById(R.id.iv_advanced_spot);
        ivSpot.setOnClickListener(this);

        // 范围
        tvRange = findViewById(R.id.tv_advanced_range);
        ivRange = findViewById(R.id.iv_advanced_range);
        ivRange.setOnClickListener(this);

        // 全背
        tvFullback = findViewById(R.id.tv_advanced_fullback);
        ivFullback = findViewById(R.id.iv_advanced_fullback);
        ivFullback.setOnClickListener(this);

        // 调节滚轮
        TextView tvMassageWheel = findViewById(R.id.tv_massage_wheel);
        ivPositionUp = findViewById(R.id.iv_position_up);
        ivPositionUp.setOnClickListener(this);
        // Each arrow gets both listeners; onTouch's return value decides whether its click ever
        // fires.
        ivPositionUp.setOnTouchListener(this);
        ivPositionDown = findViewById(R.id.iv_position_down);
        ivPositionDown.setOnClickListener(this);
        ivPositionDown.setOnTouchListener(this);

        // 宽度减小
        findViewById(R.id.iv_width_reduce).setOnClickListener(this);
        // 宽度增加
        findViewById(R.id.iv_width_add).setOnClickListener(this);

        // 垂直模式
        findViewById(R.id.ll_massage_sitting).setOnClickListener(this);
        ivSitting = findViewById(R.id.iv_massage_sitting);
        tvSitting = findViewById(R.id.tv_massage_sitting);
        // 过背模式
        findViewById(R.id.ll_massage_light).setOnClickListener(this);
        ivLight = findViewById(R.id.iv_massage_light);
        tvLight = findViewById(R.id.tv_massage_light);

        // 根据语言设置textSize
        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initView --- languageMode = " + languageMode);
        switch (languageMode) {
            case 0:
            case 1:
                tvSitting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvLight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                tvMassageWheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                rbSpecialSkill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                rbBasicSkill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                rbPressureMassage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                break;
            case 2:
                tvSitting.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvLight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvMassageWheel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                rbSpecialSkill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                rbBasicSkill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                rbPressureMassage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                break;
            default:
                break;
        }


    }

    /**
     * 3个Fragment的切换显示
     */
    private void initSkillFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        // One transaction adds the fragment if needed, hides the others and shows the chosen one,
        // so the switch is applied as a single commit.
        FragmentTransaction transaction = manager.beginTransaction();
        switch (position) {
            case 0:
                LogUtils.i(TAG, "initSkillFragment ---基本手法--- ");
                String tagOne = Constants.TAG_ARRAY_ADVANCED[0];
                // A null field with a fragment already under this tag means the FragmentManager
                // restored it after the activity was recreated; reusing it keeps a second copy
                // from being added to the same container.
                if (basicSkillFragment == null) {
                    Fragment fragmentByTag = manager.findFragmentByTag(tagOne);
                    if (fragmentByTag == null) {
                        basicSkillFragment = new BasicSkillFragment();
                        transaction.add(R.id.frame_layout_skill, basicSkillFragment, tagOne);
                    } else {
                        basicSkillFragment = (BasicSkillFragment) fragmentByTag;
                    }
                }
                // The others are hidden rather than removed, so each fragment keeps its views and
                // state across tab switches.
                hideOtherFragment(manager, transaction, tagOne);
                transaction.show(basicSkillFragment);
                break;
            case 1:
                LogUtils.i(TAG, "initSkillFragment ---特殊手法--- ");
                String tagTwo = Constants.TAG_ARRAY_ADVANCED[1];
                if (specialSkillFragment == null) {
                    Fragment fragmentByTag = manager.findFragmentByTag(tagTwo);
                    if (fragmentByTag == null) {
                        specialSkillFragment = new SpecialSkillFragment();
                        transaction.add(R.id.frame_layout_skill, specialSkillFragment, tagTwo);
                    } else {
                        specialSkillFragment = (SpecialSkillFragment) fragmentByTag;
                    }
                }
                hideOtherFragment(manager, transaction, tagTwo);
                transaction.show(specialSkillFragment);
                break;
            case 2:
                LogUtils.i(TAG, "initSkillFragment ---气压按摩--- ");
                String tagThree = Constants.TAG_ARRAY_ADVANCED[2];
                if (pressureMassageFragment == null) {
                    Fragment fragmentByTag = manager.findFragmentByTag(tagThree);
                    if (fragmentByTag == null) {
                        pressureMassageFragment = new PressureMassageFragment();
                        transaction.add(R.id.frame_layout_skill, pressureMassageFragment, tagThree);
                    } else {
                        pressureMassageFragment = (PressureMassageFragment) fragmentByTag;
                    }
                }
                hideOtherFragment(manager, transaction, tagThree);
                transaction.show(pressureMassageFragment);
                break;
            default:
                break;
        }
        // commit is asynchronous, so the fragment change is applied later on the main thread, not
        // when this method returns.
        transaction.commit();
    }

    /**
     * Walks every tag in Constants.TAG_ARRAY_ADVANCED except the one being shown; a tag whose
     * fragment was never added gives null and is skipped.
     */
    private void hideOtherFragment(FragmentManager fragmentManager, FragmentTransaction transaction, String shown) {
        for (String tag : Constants.TAG_ARRAY_ADVANCED) {
            if (!tag.equals(shown)) {
                Fragment fragmentByTag = fragmentManager.findFragmentByTag(tag);
                if (fragmentByTag != null) {
                    transaction.hide(fragmentByTag);
                }
            }
        }
    }

    /**
     * Highlights one tab: the chosen RadioButton gets full alpha and its indicator image is made
     * visible, while the other two drop to 0.5 alpha and their images are gone. Position 0 is
     * special, 1 basic and 2 pressure.
     */
    private void updateData(int position) {
        switch (position) {
            case 0:
                rbSpecialSkill.setAlpha(1f);
                rbBasicSkill.setAlpha(0.5f);
                rbPressureMassage.setAlpha(0.5f);
                ivSpecialSkill.setVisibility(View.VISIBLE);
                ivBasicSkill.setVisibility(View.GONE);
                ivPressureMassage.setVisibility(View.GONE);
                break;
            case 1:
                rbSpecialSkill.setAlpha(0.5f);
                rbBasicSkill.setAlpha(1f);
                rbPressureMassage.setAlpha(0.5f);
                ivSpecialSkill.setVisibility(View.GONE);
                ivBasicSkill.setVisibility(View.VISIBLE);
                ivPressureMassage.setVisibility(View.GONE);
                break;
            case 2:
                rbSpecialSkill.setAlpha(0.5f);
                rbBasicSkill.setAlpha(0.5f);
                rbPressureMassage.setAlpha(1f);
                ivSpecialSkill.setVisibility(View.GONE);
                ivBasicSkill.setVisibility(View.GONE);
                ivPressureMassage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 调整垂直或过背模式
     *
     * @param isSitting:true 垂直模式 false:过背模式
     */
    private void positionAndLightAdjust(boolean isSitting) {

        // 选中状态设置
        ivSitting.setSelected(isSitting);
        // The two modes exclude each other: selecting one clears the other before its popup
        // appears.
        tvSitting.setSelected(isSitting);
        ivLight.setSelected(!isSitting);
        tvLight.setSelected(!isSitting);

        // 显示弹窗
        if (isSitting) {
            PopupDialogFragment dialogFragment = PopupDialogFragment.newInstance(1);
            // Not cancelable, so back and outside taps do not close it; the popup's own dismiss
            // callback is the path that clears the selection again.
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, TAG);
            dialogFragment.setOnSittingListener(new PopupDialogFragment.OnSittingListener() {
                @Override
                public void onDismissClick() {
                    // 复原初始状态
                    ivSitting.setSelected(false);
                    tvSitting.setSelected(false);
                }
            });
        } else {
            // Popup mode 2 is the light (over-back) dialog; its listener clears only the light
            // selection.
            PopupDialogFragment dialogFragment = PopupDialogFragment.newInstance(2);
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, TAG);
            dialogFragment.setOnLightListener(new PopupDialogFragment.OnLightListener() {
                @Override
                public void onDismissClick() {
                    // 复原初始状态
                    ivLight.setSelected(false);
                    tvLight.setSelected(false);
                }
            });
        }
    }

    public static boolean isIsLongClick() {
        return isLongClick;
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Stops after the base handling if the screen is closing, so no messages are queued for a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        dismissErrorDialog();

        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        // 设置全背状态
        fullbackState = massageArmchair.isFullbackState();

        // 设置状态信息
        if (bleHandler != null) {
            bleHandler.obtainMessage(MASSAGE_TIME, massageArmchair.getMinute(), massageArmchair.getSecond()).sendToTarget();
            bleHandler.obtainMessage(WIDTH, massageArmchair.getWidthIndex()).sendToTarget();
            bleHandler.obtainMessage(SPOT, massageArmchair.isSpotState()).sendToTarget();
            bleHandler.obtainMessage(RANGE, massageArmchair.isRangeState()).sendToTarget();
            bleHandler.obtainMessage(FULLBACK, massageArmchair.isFullbackState()).sendToTarget();
            bleHandler.obtainMessage(FOUR_D_ADJUST, massageArmchair.getFourDAdjustIndex()).sendToTarget();
            bleHandler.obtainMessage(INFLATION_INTENSITY, massageArmchair.getInflationIntensity()).sendToTarget();
            bleHandler.obtainMessage(KNEADING_TAP, massageArmchair.getKneadingSpeed(), massageArmchair.getStrikeStrength()).sendToTarget();
        }

        // 人体状况
        int bodyState = massageArmchair.getHumanCondition();
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "armchairStateChange --- bodyState = " + bodyState);
        LogUtils.i(TAG, "armchairStateChange --- topActivity = " + topActivity);

        // 如果没有跳转过,则进行跳转
        if (!isBodyCheck && bodyState == 1 && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")) {
            isBodyCheck = true;
            // 跳转身体检测Activity
            AppUtil.toActivity(this, BodyCheckActivity.class);
        } else if (!isShoulderCheck && bodyState == 3 && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity")) {
            isShoulderCheck = true;
            // 跳转肩部检测Activity
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
            LogUtils.i(TAG, "armchairStateChange --- ShoulderCheckActivity --- AdvancedActivity");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 基本手法
            case R.id.rb_basic_skill:
                updateData(1);
                initSkillFragment(0);
                break;
            // 特殊手法
            case R.id.rb_special_skill:
                updateData(0);
                initSkillFragment(1);
                break;
            // 气压按摩
            case R.id.rb_pressure_massage:
                updateData(2);
                initSkillFragment(2);
                break;
            // 点按
            case R.id.iv_advanced_spot:
                // These buttons only send their codes: "22" spot, "23" range, "30" fullback,
                // "24"/"25" width. Their selected look is not changed here; it follows the SPOT,
                // RANGE and FULLBACK messages.
                sendCommand("22");
                break;
            // 范围
            case R.id.iv_advanced_range:
                sendCommand("23");
                break;
            // 全背
            case R.id.iv_advanced_fullback:
                sendCommand("30");
                break;
            // 滚轮上移
            case R.id.iv_position_up:
                // A click reaches here only when fullback is on, because onTouch consumes the
                // arrow events otherwise; each tap then sends one "26" or "27".
                if (fullbackState) {
                    sendCommand("26");
                }
                break;
            // 滚轮下移
            case R.id.iv_position_down:
                if (fullbackState) {
                    sendCommand("27");
                }
                break;
            // 宽度减小
            case R.id.iv_width_reduce:
                sendCommand("24");
                break;
            // 宽度增加
            case R.id.iv_width_add:
                sendCommand("25");
                break;
            // 垂直模式
            case R.id.ll_massage_sitting:
                positionAndLightAdjust(true);
                break;
            // 过背模式
            case R.id.ll_massage_light:
                positionAndLightAdjust(false);
                break;
            default:
                break;
        }
    }

    /**
     * 实现View.OnTouchListener接口,并重写onTouch方法
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // With fullback off, an arrow works as press-and-hold: the down event sends "26"
                // or "27" once, sets isLongClick and shows the pressed image.
                if (!fullbackState) {
                    isLongClick = true;
                    switch (view.getId()) {
                        case R.id.iv_position_up:
                            sendCommand("26");
                            ivPositionUp.setImageResource(R.mipmap.ic_advanced_up_selected);
                            break;
                        case R.id.iv_position_down:
                            sendCommand("27");
                            ivPositionDown.setImageResource(R.mipmap.ic_advanced_down_selected);
                            break;
                        default:
                            break;
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // Release or cancel resets both arrow images whichever one was pressed, clears
                // isLongClick and sends the base class's clear command. It is skipped when
                // fullback is on, matching the down branch.
                if (!fullbackState) {
                    isLongClick = false;
                    ivPositionUp.setImageResource(R.mipmap.ic_advanced_up_normal);
                    ivPositionDown.setImageResource(R.mipmap.ic_advanced_down_normal);
                    sendClearCommand();
                }

                break;
            default:
                break;
        }
        // With fullback off every touch event on these views is consumed, so their own touch
        // handling does not run. With fullback on it runs, and onClick sends the command.
        return !fullbackState;
    }

    /**
     * Handler
     */
    private static class BleHandler extends Handler {

        private WeakReference<AdvancedActivity> activity;

        private BleHandler(AdvancedActivity advancedActivity) {
            activity = new WeakReference<>(advancedActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AdvancedActivity advancedActivity = activity.get();
            if (advancedActivity == null) {
                return;
            }
            if (advancedActivity.isFinishing()) {
                return;
            }
            // 主要任务就是处理回调数据的解析和设置，时间是分和秒一起传递
            switch (msg.what) {
                case MASSAGE_TIME:
                    // Minute and second arrive separately in arg1 and arg2 and are combined by
                    // AppUtil.getCurrentTime for the time view.
                    advancedActivity.massageTime.setMassageTime(AppUtil.getCurrentTime(msg.arg1, msg.arg2));
                    break;
                case FOUR_D_ADJUST:
                    // The cast unboxes the Integer that armchairStateChange put in obj.
                    advancedActivity.strengthFourD.setGearPosition((Integer) msg.obj);
                    break;
                case INFLATION_INTENSITY:
                    advancedActivity.strengthInflation.setGearPosition((Integer) msg.obj);
                    break;
                case KNEADING_TAP:
                    // Both gears share one message: kneading speed from arg1 and strike strength
                    // from arg2.
                    advancedActivity.strengthKneading.setGearPosition(msg.arg1);
                    advancedActivity.strengthTap.setGearPosition(msg.arg2);
                    break;
                case SPOT:
                    // obj holds a Boolean from isSpotState, so the cast unboxes it; the icon and
                    // label are selected together.
                    boolean spotState = (boolean) msg.obj;
                    advancedActivity.ivSpot.setSelected(spotState);
                    advancedActivity.tvSpot.setSelected(spotState);
                    break;
                case RANGE:
                    boolean rangeState = (boolean) msg.obj;
                    advancedActivity.ivRange.setSelected(rangeState);
                    advancedActivity.tvRange.setSelected(rangeState);
                    break;
                case FULLBACK:
                    // This local has the same name as the activity's fullbackState field but only
                    // drives the views; the field itself was already set in armchairStateChange.
                    boolean fullbackState = (boolean) msg.obj;
                    advancedActivity.ivFullback.setSelected(fullbackState);
                    advancedActivity.tvFullback.setSelected(fullbackState);
                    break;
                default:
                    break;
            }
        }
    }
}
