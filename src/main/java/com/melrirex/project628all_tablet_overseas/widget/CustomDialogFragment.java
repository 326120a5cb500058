/*
 * Shows one of many small dialogs from a single DialogFragment, chosen by the integer dialogType
 * that a newInstance factory stores in the arguments Bundle along with any extra values that type
 * reads. onCreateView reads the Bundle, inflates the matching layout and wires its views; onStart
 * then sizes the window by the same type; onClick routes each click by view id to the listener
 * given through the matching setter, and usually dismisses afterwards. Type 18 runs Wi-Fi setup
 * over Bluetooth: the completion click sends commands through BleHelper, starts a 60 second
 * timeout and two delayed threads that post to BleHandler, and once the result gate opens,
 * armchairStateChange tests a status byte and on success opens a type 19 dialog. Type 20 runs a 15
 * second countdown that closes it and saves a checkbox preference. Each instance registers for
 * Bluetooth data and disconnect callbacks in onCreate and removes both registrations in onDestroy.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.FragmentAdapter;
import com.melrirex.project628all_tablet_overseas.adapter.VoiceHelpAdapter;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.VoiceHelp;
import com.melrirex.project628all_tablet_overseas.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet_overseas.ui.data.dialog.HealthDataDialog;
import com.melrirex.project628all_tablet_overseas.ui.data.dialog.MassageDataDialog;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.HexUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.util.WifiUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 带有选择器的自定义弹窗
 */
public class CustomDialogFragment extends DialogFragment implements View.OnClickListener, BleArmchairCallback, BleDisconnectObserver.OnBleDisconnectListener {

    /**
     * Used as the log tag, and also as the fragment tag when wifiSuccess shows the follow-up type
     * 19 dialog.
     */
    private static final String TAG = "CustomDialogFragment";
    /** 最大长度 */
    private static final int MAX_LENGTH = 12;
    /**
     * Message codes for BleHandler. SEND_COMMAND carries a command string in msg.obj.
     * GEI_WIFI_RESULT opens the result gate by setting isGetWifiResult. WIFI_SUCCESS sends the
     * fixed success command. Only these three values are handled; any other what value is ignored.
     */
    private static final int SEND_COMMAND = 1;
    private static final int GEI_WIFI_RESULT = 2;
    private static final int WIFI_SUCCESS = 6;
    /**
     * Read from the arguments in onCreateView and stays 0 if there are no arguments. It selects
     * the layout, the window size in onStart, and whether bleDisConnect and armchairStateChange do
     * anything; those two act only for type 18.
     */
    private int dialogType;
    private Context mContext;
    private Bundle mBundle;
    private Resources mResources;
    private PreferenceUtil preferenceUtil;
    /**
     * The three date pickers are found only for type 3 and pickerView only for types 2, 4, 5 and
     * 6. In every other type they stay null, yet onClick still hands them to the listener if a
     * matching id is clicked.
     */
    private NumberPickerView pickerViewYear, pickerViewMonth, pickerViewDay, pickerView;
    private OnAvatarSelectListener avatarSelectListener;
    private OnValueChangeListener valueChangeListener;
    private OnErrorSittingListener onErrorSittingListener;
    private OnSelectListener onSelectListener;
    private OnEditListener onEditListener;
    private OnShutDownListener onShutDownListener;
    private OnDataQueryListener onDataQueryListener;
    private OnVoiceHelpListener onVoiceHelpListener;
    private OnCollectProgramListener onCollectProgramListener;
    private TimeUtil timeUtil;
    /**
     * Integer values parsed from the selected year and month array entries, not picker indexes.
     * They start from the default indexes and are updated by the year and month picker listeners
     * before timeUtil.changeDay rebuilds the day list.
     */
    private int year, month;
    private String[] yearArray, monthArray;

    /**
     * Tab titles and child fragments for the type 12 pager, handed together to FragmentAdapter.
     * Index 0 is health data and index 1 is massage data, matching the indexes the radio buttons
     * select in onClick.
     */
    private List<String> mTabList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();
    private CustomViewPager viewPager;
    private RadioButton rbDataHealth, rbDataTime;
    private EditText etCollectName;
    private ImageButton ibClearText;
    private UpdateListener updateListener;
    private CheckBox cbUpdate, cbXiaoJia;
    private LinearLayout llUpdateSelect, llUpdatePrompt, llUpdate, llUpdateForce;
    private TextView tvUpdateProgress, tvUpdateForce, tvUpdateForceProgress, tvUpdateNowForce;
    private ProgressBar pbUpdate, pbUpdateForce;
    /**
     * Comes from the arguments only when the UpdateInfo factory was used, so it is null for every
     * other type. Its notice becomes the update text, and its app version is stored when the user
     * ignores the version with the box checked.
     */
    private UpdateInfo updateInfo = null;
    /**
     * True when the update check was started from the about page. The "do not prompt again" row is
     * then made invisible in initViewUpdate.
     */
    private boolean fromAboutUs = false;
    private GotoWifiListener gotoWifiListener;
    private TextView tvXiaojiaSkip;
    /**
     * The 15 second auto-close timer of the type 20 dialog. It is created once per instance and is
     * cancelled by dismissDialog, by opening the second panel, and in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holds a string resource id, not a count. The resource is used as a format pattern that
     * receives the remaining seconds, and it is chosen per language index in initViewXiaoJia.
     */
    private int xiaoJiaSkip;
    private XiaoJiaListener xiaoJiaListener;
    /**
     * The spinner shown during Wi-Fi setup. It is created only in initViewWifi, so for other types
     * it stays null; hideProgress checks for that.
     */
    private KProgressHUD waitProgress;
    private LinearLayout llXiaoJiaOne, llXiaoJiaTwo;
    private EditText etWifiName, etWifiPassword;
    private ImageView ivWifiBrowse;
    /**
     * Flips on each tap of the eye icon, and the new value is handed to
     * AppUtil.switchPasswordState together with the icon and the password field.
     */
    private boolean isBrowsePassword = false;
    private BleHelper bleHelper;
    /**
     * Gate for reading the Wi-Fi result in armchairStateChange. Only the GEI_WIFI_RESULT message
     * sets it true, 11 seconds after the completion click. A new submit, cancelTimer, wifiSuccess,
     * wifiFailure and a disconnect all set it false, so state changes outside that window are not
     * treated as results.
     */
    private boolean isGetWifiResult = false;
    /**
     * Assigned only in wifiSuccess, where it becomes true. The 60 second timer's onFinish checks
     * it, and reports failure only while it is still false.
     */
    private boolean wifiResultState = false;
    /**
     * Created in initViewWifi, so it exists only for type 18. Its weak reference lets it drop
     * messages that arrive after the fragment is gone.
     */
    private BleHandler bleHandler;
    /**
     * The 60 second Wi-Fi setup timeout. A new one is created on each accepted completion click,
     * and cancelTimer cancels it.
     */
    private CountDownTimer mCountDownTimer;
    private IntelligentListener intelligentListener;

    /**
     * Stores only dialogType. Types that read more keys from this Bundle get the Bundle defaults
     * instead, which are 0 for ints, false for booleans and null for strings.
     */
    public static CustomDialogFragment newInstance(int dialogType) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The content string is shown as the prompt text by types 9 and 22, and is used as the
     * editable starting text by types 10 and 14.
     */
    public static CustomDialogFragment newInstance(int dialogType, String content) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by the single picker types 2, 4, 5 and 6. defaultIndex is a position in the chosen
     * string array, not the value itself; for example 0 selects the first entry of that array.
     */
    public static CustomDialogFragment newInstance(int dialogType, String dialogTitle, int defaultIndex) {
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putString("dialogTitle", dialogTitle);
        bundle.putInt("defaultValue", defaultIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 年月日
     * @param dialogType
     * @return
     */
    public static CustomDialogFragment newInstance(int dialogType, int yearDefaultIndex, int monthDefaultIndex, int dayDefaultIndex) {
        // Each default is an index into array_year, array_month and array_day_31 respectively.
        // initBirthdayView parses the year and month entries at those indexes into the year and
        // month fields.
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putInt("yearDefaultValue", yearDefaultIndex);
        bundle.putInt("monthDefaultValue", monthDefaultIndex);
        bundle.putInt("dayDefaultValue", dayDefaultIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 快捷帮助、智能语音
     * @param dialogType
     * @param helpType 帮助类型
     * @return
     */
    public static CustomDialogFragment newInstance(int dialogType, int helpType) {
        // helpType 1 builds a list of six voice help entries and 2 builds a list of three. Any
        // other value leaves the list empty.
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putInt("voiceHelpType", helpType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     *
     * @param dialogType
     * @param updateInfo 版本信息
     * @param fromAboutUs 是否通过关于我们页面启动的检测更新
     * @return
     */
    public static CustomDialogFragment newInstance(int dialogType, UpdateInfo updateInfo, boolean fromAboutUs) {
        // UpdateInfo is stored as a Serializable, so it must implement Serializable. Only types 15
        // and 16 read it, for the notice text and, on the ignore click, the app version.
        CustomDialogFragment fragment = new CustomDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dialogType", dialogType);
        bundle.putSerializable("updateInfo", updateInfo);
        bundle.putBoolean("fromAboutUs", fromAboutUs); //是否通过关于我们页面启动的检测更新
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs after onCreateView, so dialogType and mContext are already set here. The window is
     * resized on every start.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart --- dialogType --- " + dialogType);
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // Color 0 is fully transparent, so only the layout's own background is drawn, with no
        // default dialog frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(0));
        //设置Dialog尺寸
        int dialogWidth = 0, dialogHeight = -1;
        // Widths and heights here are given in dp and converted further down. For example, type 3
        // gives 450 by 300, and types 7, 9, 10, 14 and 22 share 348 by 250. An unknown type falls
        // to the default branch, which gives width 0 and height 0.
        switch (this.dialogType) {
            case 1:
                dialogWidth = 370;
                dialogHeight = 290;
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                dialogWidth = 400;
                dialogHeight = 300;
                break;
            case 3:
                dialogWidth = 450;
                dialogHeight = 300;
                break;
            case 8:
                dialogWidth = 450;
                dialogHeight = 270;
                break;
            case 7:
            case 9:
            case 10:
            case 14:
            case 22:
                dialogWidth = 348;
                dialogHeight = 250;
                break;
            case 11:
            case 12:
                dialogWidth = 840;
                dialogHeight = 520;
                break;
            case 13:
                dialogWidth = 540;
                dialogHeight = 390;
                break;
            case 17:
                dialogWidth = -1;
                break;
            case 15:
            case 16:
                dialogWidth = 400;
                dialogHeight = 0;
                break;
            case 18:
            case 19:
                dialogWidth = 565;
                dialogHeight = 380;
                break;
            case 20:
                dialogWidth =           665;
                dialogHeight = 520;
                break;
            case 21:
                dialogWidth = 680;
                dialogHeight = 424;
                break;
            default:
                dialogHeight = 0;
                break;
        }
        // For type 17 both values are -1, which is ViewGroup.LayoutParams.MATCH_PARENT, so the
        // dialog fills the window. It returns before the conversion because converting -1 would
        // turn it into a plain pixel size.
        if (this.dialogType == 17) {
            window.setLayout(dialogWidth, dialogHeight);
            return;
        }
        // The dp width goes through DensityUtil.dip2px with mContext, the same conversion that
        // initViewXiaoJia uses for its margins.
        dialogWidth = DensityUtil.dip2px(mContext, dialogWidth);
        // Types 15 and 16 get WRAP_CONTENT instead of the 0 set in the switch, so the update
        // dialogs grow with their notice text while keeping the fixed 400 dp width.
        if (this.dialogType != 15 &&
                this.dialogType != 16) {
            dialogHeight = DensityUtil.dip2px(mContext, dialogHeight);
        }else {
            dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        window.setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Runs before onCreateView, so Bluetooth callbacks can arrive while dialogType is still 0.
     * armchairStateChange and bleDisConnect both act only for type 18, so such early calls do
     * nothing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be an AppCompatActivity. Every instance registers
        // for Bluetooth data and disconnects here, and onDestroy removes both registrations, so
        // the two must stay paired.
        BleHelper.getInstance((AppCompatActivity) getActivity()).registerBleDataCallback(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
    }

    /**
     * getActivity() is still attached during onDestroy, and the cast must succeed here just as it
     * does in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BleHelper.getInstance((AppCompatActivity) getActivity()).unRegisterBleDataCallback(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        // Stops the Wi-Fi timeout and closes the result gate. Then the type 20 countdown is
        // cancelled, so neither timer calls back into a destroyed fragment.
        cancelTimer();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Returns null when dialogType matches no branch, for example when no arguments were set and
     * dialogType stays 0.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, which is why this
        // comes first here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // mContext is the host activity. onStart, the toasts and the preference helpers use it
        // afterwards, so it has to be set before any init method runs.
        mContext = getActivity();
        mResources = mContext.getResources();
        preferenceUtil = PreferenceUtil.newInstance();
        timeUtil = new TimeUtil(mContext);
        mBundle = getArguments();
        if (mBundle != null) {
            dialogType = mBundle.getInt("dialogType");
            // getSerializable gives null when the UpdateInfo factory was not used, and the null
            // check below then leaves updateContent empty.
            updateInfo = (UpdateInfo) mBundle.getSerializable("updateInfo");
            fromAboutUs = mBundle.getBoolean("fromAboutUs");
        }
        String updateContent = "";
        LogUtils.i(TAG, "onCreateView --- dialogType = " + dialogType);
        if (updateInfo != null) {
            LogUtils.i(TAG, "onCreateView --- updateInfo = " + updateInfo);
            updateContent = updateInfo.getNotice();
        }
        LogUtils.i(TAG, "onCreateView --- updateContent = " + updateContent);
        View view = null;
        // Types 9 and 22 inflate the same select layout and differ only in their init method. Each
        // other type has its own layout.
        switch (dialogType) {
            case 1:
                view = inflater.inflate(R.layout.dialog_fragment_avatar, container, false);
                initAvatarView(view);
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                view = inflater.inflate(R.layout.dialog_fragment_other_picker, container, false);
                initOtherPickerView(view);
                break;
            case 3:
                view = inflater.inflate(R.layout.dialog_fragment_birthday, container, false);
                initBirthdayView(view);
                break;
            case 8:
                view = inflater.inflate(R.layout.dialog_fragment_error_sitting, container, false);
                initHintView(view);
                break;
            case 9:
                view = inflater.inflate(R.layout.dialog_fragment_select, container, false);
                initSelectView(view);
                break;
            case 22:
                view = inflater.inflate(R.layout.dialog_fragment_select, container, false);
                initConfirmUnregisterView(view);
                break;
            case 10:
                view = inflater.inflate(R.layout.dialog_fragment_edit, container, false);
                initEditView(view);
                break;
            case 7:
                view = inflater.inflate(R.layout.dialog_fragment_shut_down, container, false);
                initShutDown(view);
                break;
            case 11:
                view = inflater.inflate(R.layout.dialog_fragment_describe, container, false);
                initDescribe(view);
                break;
            case 12:
                view = inflater.inflate(R.layout.dialog_fragment_data_query2, container, false);
                initDataQuery(view);
                break;
            case 13:
                view = inflater.inflate(R.layout.dialog_fragment_voice_help, container, false);
                initVoiceHelp(view);
                break;
            case 14:
                view = inflater.inflate(R.layout.dialog_fragment_collect_program, container, false);
                initCollectProgram(view);
                break;
            case 15:
                view = inflater.inflate(R.layout.dialog_fragment_update, container, false);
                initViewUpdate(view, updateContent);
                break;
            case 16:
                view = inflater.inflate(R.layout.dialog_fragment_update_force, container, false);
                initViewUpdateForce(view, updateContent);
                break;
            case 17: //去配网对话框
                view = inflater.inflate(R.layout.dialog_fragment_goto_wifi, container, false);
                initViewGotoWifi(view);
                break;
            case 18: //配网对话框
                view = inflater.inflate(R.layout.dialog_fragment_wifi, container, false);
                initViewWifi(view);
                break;
            case 19:
                view = inflater.inflate(R.layout.dialog_fragment_wifi_success, container, false);
                initViewWifiSuccess(view);
                break;
            case 20:
                view = inflater.inflate(R.layout.dialog_fragment_xiaojia, container, false);
                initViewXiaoJia(view);
                break;
            case 21:
                view = inflater.inflate(R.layout.dialog_fragment_intelligent, container, false);
                initIntelligent(view);
                break;
        }
        return view;
    }

    /**
     * Six preset avatars plus a take photo entry. onClick maps the avatar ids to indexes 1 through
     * 6, in the order grandfather, grandmother, father, mother, boy, girl.
     */
    private void initAvatarView(View view) {
        View tvTakePhoto = view.findViewById(R.id.tv_take_photo);
        tvTakePhoto.setOnClickListener(this);
        ImageView ivGrandfather = view.findViewById(R.id.iv_avatar_grandfather);
        showAvatarImage(R.mipmap.ic_avatar_grandfather, ivGrandfather);
        ivGrandfather.setOnClickListener(this);
        ImageView ivGrandmother = view.findViewById(R.id.iv_avatar_grandmother);
        showAvatarImage(R.mipmap.ic_avatar_grandmother, ivGrandmother);
        ivGrandmother.setOnClickListener(this);
        ImageView ivFather = view.findViewById(R.id.iv_avatar_father);
        showAvatarImage(R.mipmap.ic_avatar_father, ivFather);
        ivFather.setOnClickListener(this);
        ImageView ivMother = view.findViewById(R.id.iv_avatar_mother);
        showAvatarImage(R.mipmap.ic_avatar_mother, ivMother);
        ivMother.setOnClickListener(this);
        ImageView ivBoy = view.findViewById(R.id.iv_avatar_boy);
        showAvatarImage(R.mipmap.ic_avatar_boy, ivBoy);
        ivBoy.setOnClickListener(this);
        ImageView ivGirl = view.findViewById(R.id.iv_avatar_girl);
        showAvatarImage(R.mipmap.ic_avatar_girl, ivGirl);
        ivGirl.setOnClickListener(this);
    }

    /**
     * show image
     * @param imageRes 图片资源
     * @param imageView 图片控件
     */
    private void showAvatarImage(int imageRes, ImageView imageView) {
        // Every preset avatar goes through this one call, so all six are drawn with the same
        // rounded style from GlideImageLoadUtils.
        GlideImageLoadUtils.displayRoundImage(mContext, imageRes, imageView, 71);
    }

    /**
     * Requires the four-int factory's Bundle keys. A missing key reads as 0, which selects the
     * first entry of each array.
     */
    @SuppressLint("DefaultLocale")
    private void initBirthdayView(View view) {
        int defaultYear = mBundle.getInt("yearDefaultValue");
        int defaultMonth = mBundle.getInt("monthDefaultValue");
        int defaultDay = mBundle.getInt("dayDefaultValue");
        // The year and month fields start at the shown selection and then follow the pickers. The
        // day list is recomputed from them.
        yearArray = mResources.getStringArray(R.array.array_year);
        monthArray = mResources.getStringArray(R.array.array_month);
        // Integer.parseInt throws NumberFormatException if an array entry is not a plain integer.
        // An index beyond the array length throws ArrayIndexOutOfBoundsException, so the default
        // indexes must fit the resource arrays.
        year = Integer.parseInt(yearArray[defaultYear]);
        month = Integer.parseInt(monthArray[defaultMonth]);
        pickerViewDay = view.findViewById(R.id.picker_view_day);
        // The day picker only forwards its change. Its list is rebuilt from outside, by the month
        // and year listeners below.
        pickerViewDay.setOnValueChangedListener((picker, oldVal, newVal) -> {
            LogUtils.i(TAG, "pickerViewDay --- newValue = " + newVal);
            if (valueChangeListener != null) {
                valueChangeListener.onDayValueChange(picker, oldVal, newVal);
            }
        });
        pickerViewMonth = view.findViewById(R.id.picker_view_month);
        // For example, if the entry at the new index is "2", month becomes 2. changeDay then
        // rebuilds the day picker for the current year and month before the listener hears about
        // the change.
        pickerViewMonth.setOnValueChangedListener((picker, oldVal, newVal) -> {
            month = Integer.parseInt(monthArray[newVal]);
            LogUtils.i(TAG, "pickerViewMonth --- oldValue = " + oldVal);
            LogUtils.i(TAG, "pickerViewMonth --- newValue = " + newVal);
            LogUtils.i(TAG, "pickerViewMonth --- month = " + month);
            timeUtil.changeDay(pickerViewDay, year, month);
            if (valueChangeListener != null) {
                valueChangeListener.onMonthValueChange(picker, oldVal, newVal);
            }
        });
        pickerViewYear = view.findViewById(R.id.picker_view_year);
        // Same pattern as the month picker. The year has to be stored before changeDay runs, so
        // that the day list is built for the new year.
        pickerViewYear.setOnValueChangedListener((picker, oldVal, newVal) -> {
            year = Integer.parseInt(yearArray[newVal]);
            LogUtils.i(TAG, "pickerViewYear --- oldValue = " + oldVal);
            LogUtils.i(TAG, "pickerViewYear --- newValue = " + newVal);
            LogUtils.i(TAG, "pickerViewYear --- year = " + year);
            timeUtil.changeDay(pickerViewDay, year, month);
            if (valueChangeListener != null) {
                valueChangeListener.onYearValueChange(picker, oldVal, newVal);
            }
        });
        // The day picker starts with the full 31-entry list. It is rebuilt through changeDay only
        // when the year or month picker changes.
        String[] dayArray_31 = mResources.getStringArray(R.array.array_day_31);
        // The -1 goes in the slot where types 4 and 5 pass a unit string resource. The fourth
        // argument is the last valid index, and the fifth is the starting index.
        timeUtil.setData(pickerViewYear, yearArray, -1, yearArray.length - 1, defaultYear);
        timeUtil.setData(pickerViewMonth, monthArray, -1, monthArray.length - 1, defaultMonth);
        timeUtil.setData(pickerViewDay, dayArray_31, -1, dayArray_31.length - 1, defaultDay);
        View tvCancel = view.findViewById(R.id.tv_birthday_cancel);
        tvCancel.setOnClickListener(this);
        View tvSure = view.findViewById(R.id.tv_birthday_sure);
        tvSure.setOnClickListener(this);
    }

    /**
     * Used for types 2, 4, 5 and 6. The title and starting index come from the three-argument
     * factory.
     */
    private void initOtherPickerView(View view) {
        String dialogTitle = mBundle.getString("dialogTitle");
        int defaultValue = mBundle.getInt("defaultValue");
        TextView tvTitle = view.findViewById(R.id.tv_set_title);
        tvTitle.setText(dialogTitle);
        pickerView = view.findViewById(R.id.picker_view_other);
        // dialogType is passed along, so one OnValueChangeListener can serve all four picker types
        // and tell them apart.
        pickerView.setOnValueChangedListener((picker, oldVal, newVal) -> {
            LogUtils.i(TAG, "pickerView --- oldValue = " + oldVal);
            LogUtils.i(TAG, "pickerView --- newValue = " + newVal);
            if (valueChangeListener != null) {
                valueChangeListener.onValueChange(picker, oldVal, newVal, dialogType);
            }
        });
        View tvCancel = view.findViewById(R.id.tv_other_cancel);
        tvCancel.setOnClickListener(this);
        View tvSure = view.findViewById(R.id.tv_other_sure);
        tvSure.setOnClickListener(this);
        // Types 4 and 5 pass a unit string resource to setData, while types 2 and 6 pass -1 in
        // that slot. Any other type leaves the picker without data.
        String[] valueArray;
        switch (dialogType) {
            case 2:
                valueArray =  mResources.getStringArray(R.array.array_sex);
                timeUtil.setData(pickerView, valueArray, -1, valueArray.length - 1, defaultValue);
                break;
            case 6:
                valueArray = mResources.getStringArray(R.array.array_tolerance);
                timeUtil.setData(pickerView, valueArray, -1, valueArray.length - 1, defaultValue);
                break;
            case 5:
                valueArray = mResources.getStringArray(R.array.array_weight);
                timeUtil.setData(pickerView, valueArray, R.string.weight_unit, valueArray.length - 1, defaultValue);
                break;
            case 4: //适合身高
                valueArray = mResources.getStringArray(R.array.array_height);
                timeUtil.setData(pickerView, valueArray, R.string.height_unit, valueArray.length - 1, defaultValue);
                break;
        }
    }

    /**
     * 坐姿异常提示
     */
    @SuppressLint("CheckResult")
    private void initHintView(View view) {
        // Both buttons use 12 sp when the language mode is 3 and 22 sp otherwise.
        int languageMode = AppUtil.getLanguageMode();
        LogUtils.i(TAG, "initHintView ---语言模式--- languageMode = " + languageMode);
        TextView tvCancel = view.findViewById(R.id.tv_check_cancel);
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, languageMode == 3 ? 12 : 22);
        tvCancel.setOnClickListener(this);
        TextView tvAgain = view.findViewById(R.id.tv_check_again);
        tvAgain.setTextSize(TypedValue.COMPLEX_UNIT_SP, languageMode == 3 ? 12 : 22);
        tvAgain.setOnClickListener(this);
    }

    /**
     * 选择apk更新对话框
     * @param view 该view
     * @param updateContent 更新内容
     */
    private void initViewUpdate(View view, String updateContent) {
        // ScrollingMovementMethod lets a long notice scroll inside the fixed-height text view.
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(updateContent);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        cbUpdate = view.findViewById(R.id.check_box_update);
        llUpdatePrompt = view.findViewById(R.id.ll_update_not_prompt);
        // INVISIBLE hides the row but keeps its space, so the layout does not shift when the
        // dialog is opened from the about page.
        llUpdatePrompt.setVisibility(fromAboutUs ? View.INVISIBLE : View.VISIBLE);
        llUpdateSelect = view.findViewById(R.id.ll_update_select);
        llUpdate = view.findViewById(R.id.ll_update_progress);
        pbUpdate = view.findViewById(R.id.progress_update);
        tvUpdateProgress = view.findViewById(R.id.tv_progress);
        View tvUpdateNotPrompt = view.findViewById(R.id.tv_update_not_prompt);
        tvUpdateNotPrompt.setOnClickListener(this);
        View tvUpdateNotYet = view.findViewById(R.id.tv_update_not_yet);
        tvUpdateNotYet.setOnClickListener(this);
        View tvUpdateImmediately = view.findViewById(R.id.tv_update_immediately);
        tvUpdateImmediately.setOnClickListener(this);
    }

    /**
     * 强制更新对话框
     * @param view 该view
     * @param updateContent 更新内容
     */
    private void initViewUpdateForce(View view, String updateContent) {
        TextView tvUpdateContent = view.findViewById(R.id.tv_update_content);
        tvUpdateContent.setText(updateContent);
        tvUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        tvUpdateForce = view.findViewById(R.id.tv_update_force);
        pbUpdateForce = view.findViewById(R.id.progress_update_force);
        tvUpdateForceProgress = view.findViewById(R.id.tv_progress_force);
        tvUpdateNowForce = view.findViewById(R.id.tv_update_immediately_force);
        tvUpdateNowForce.setOnClickListener(this);
        llUpdateForce = view.findViewById(R.id.ll_update_force_progress);
    }

    /**
     * update selects the views of the forced dialog (type 16) when true, and of the normal one
     * (type 15) when false. The flag must match the dialog actually shown, because the other
     * layout's fields are null. For example, refreshView(true, 40) sets pbUpdateForce to 40 and
     * formats 40 into R.string.download_progress.
     */
    @SuppressLint("CutPasteId")
    public void refreshView(boolean update, int progress) {
        String progressString = mResources.getString(R.string.download_progress, progress);
        LogUtils.i(TAG, "refreshView --- isForce = " + update);
        LogUtils.i(TAG, "refreshView --- progress = " + progress);
        // Both branches show the same formatted text and differ only in which progress bar and
        // label receive it.
        if (update) { //强制更新
            pbUpdateForce.setProgress(progress);
            tvUpdateForceProgress.setText(progressString);
        }else { //不强制更新
            pbUpdate.setProgress(progress);
            tvUpdateProgress.setText(progressString);
        }
    }

    /**
     * For type 15 only. It swaps the choice rows for the progress row, and refreshView(false, ...)
     * then fills that row in.
     */
    @SuppressLint("SetTextI18n")
    public void updateView() {
        llUpdatePrompt.setVisibility(View.GONE);
        llUpdateSelect.setVisibility(View.GONE);
        llUpdate.setVisibility(View.VISIBLE);
    }

    /**
     * For type 16 only. It hides the forced-update text and button and shows the progress row that
     * refreshView(true, ...) fills in.
     */
    @SuppressLint("SetTextI18n")
    public void updateForceView() {
        tvUpdateForce.setVisibility(View.GONE);
        tvUpdateNowForce.setVisibility(View.GONE);
        llUpdateForce.setVisibility(View.VISIBLE);
    }

    /**
     * 去配网弹窗初始化
     * @param view 该view
     */
    private void initViewGotoWifi(View view) {
        // "Go to Wi-Fi" calls gotoWifiListener and dismisses. "Next time" only dismisses, through
        // the shared case in onClick.
        View tvGotoWifi = view.findViewById(R.id.tv_goto_wifi);
        tvGotoWifi.setOnClickListener(this);
        TextView tvNextTime = view.findViewById(R.id.tv_next_time);
        // setFlags replaces the paint's whole flag set with just the underline flag.
        tvNextTime.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvNextTime.setOnClickListener(this);
    }

    /**
     * 配网弹窗初始化
     * @param view 该view
     */
    private void initViewWifi(View view) {
        // The handler and helper are created only here, so the Wi-Fi completion click, wifiSuccess
        // and BleHandler all depend on type 18 having run this. The handler is created on the
        // thread that runs onCreateView.
        bleHandler = new BleHandler(this);
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        // The spinner is created here but is first shown only by the completion click.
        waitProgress = KProgressHUD.create(mContext).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        etWifiName = view.findViewById(R.id.et_wifi_name);
        // The name field starts with the value from WifiUtil.getWifiName, and the user can still
        // edit it.
        etWifiName.setText(WifiUtil.getWifiName(mContext));
        // Tapping the name field turns its cursor on.
        etWifiName.setOnClickListener(v -> etWifiName.setCursorVisible(true));
        etWifiPassword = view.findViewById(R.id.et_wifi_password);
        ivWifiBrowse = view.findViewById(R.id.iv_wifi_browse);
        ivWifiBrowse.setOnClickListener(this);
        View tvWifiComplete = view.findViewById(R.id.tv_wifi_complete);
        tvWifiComplete.setOnClickListener(this);
        View ivClose = view.findViewById(R.id.iv_close_wifi);
        ivClose.setOnClickListener(this);
    }

    /**
     * The only action is OK, which onClick handles by dismissing.
     */
    private void initViewWifiSuccess(View view) {
        View tvWifiOk = view.findViewById(R.id.tv_wifi_ok_foreign);
        tvWifiOk.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void initViewXiaoJia(View view) {
        llXiaoJiaOne = view.findViewById(R.id.ll_xiaojia_one);
        llXiaoJiaTwo = view.findViewById(R.id.ll_xiaojia_two);
        LinearLayout layoutMassage = view.findViewById(R.id.ll_xiaojia_massage_foreign);
        RelativeLayout.LayoutParams massageLayouParams = (RelativeLayout.LayoutParams) layoutMassage.getLayoutParams();
        cbXiaoJia = view.findViewById(R.id.check_box_xiaojia);
        View massageLayout = view.findViewById(R.id.rl_xiaojia_massage);
        massageLayout.setOnClickListener(this);
        LinearLayout xiaojiaMusic = view.findViewById(R.id.ll_music);
        LinearLayout xiaojiaInquire = view.findViewById(R.id.ll_inquire);
        View tvXiaoJiaBack = view.findViewById(R.id.iv_xiaojia_back);
        tvXiaoJiaBack.setOnClickListener(this);
        TextView tvXiaojiaSay = view.findViewById(R.id.tv_xiaojia_say);
        tvXiaojiaSkip = view.findViewById(R.id.tv_xiaojia_skip); //跳过时间
        tvXiaojiaSkip.setOnClickListener(this);
        LinearLayout llXiaoJiaNotPrompt = view.findViewById(R.id.ll_xiaojia_not_prompt);
        LinearLayout.LayoutParams xiaoJiaNotPromptParams = (LinearLayout.LayoutParams) llXiaoJiaNotPrompt.getLayoutParams();
        TextView tvXiaojiaNotPrompt = view.findViewById(R.id.tv_xiaojia_not_prompt);//不提示，下次使用
        tvXiaojiaNotPrompt.setOnClickListener(this);
        View ivCloseXiaojia = view.findViewById(R.id.iv_close_xiaojia);
        ivCloseXiaojia.setOnClickListener(this);
        View layoutXiaojia = view.findViewById(R.id.ll_xiaojia_foreign);
        layoutXiaojia.setOnClickListener(this);
        TextView textXiaoJia = view.findViewById(R.id.tv_xiaojia_massage_foreign);
        TextView textXiaoJia_1 = view.findViewById(R.id.tv_xiaojia_massage_1_foreign);
        TextView textXiaoJia_2 = view.findViewById(R.id.tv_xiaojia_massage_2_foreign);
        TextView textXiaoJia_3 = view.findViewById(R.id.tv_xiaojia_massage_3_foreign);
        TextView textXiaoJia_4 = view.findViewById(R.id.tv_xiaojia_massage_4_foreign);
        TextView textXiaoJia_5 = view.findViewById(R.id.tv_xiaojia_massage_5_foreign);
        TextView textXiaoJia_6 = view.findViewById(R.id.tv_xiaojia_massage_6_foreign);
        TextView textXiaoJia_7 = view.findViewById(R.id.tv_xiaojia_massage_7_foreign);
        TextView textXiaoJia_8 = view.findViewById(R.id.tv_xiaojia_massage_8_foreign);
        TextView textXiaoJia_9 = view.findViewById(R.id.tv_xiaojia_massage_9_foreign);
        TextView textXiaoJia_10 = view.findViewById(R.id.tv_xiaojia_massage_10_foreign);
        TextView textMassage = view.findViewById(R.id.tv_massage);
        TextView textMassage_1 = view.findViewById(R.id.tv_massage_1);
        TextView textMassage_2 = view.findViewById(R.id.tv_massage_2);
        TextView textMassage_3 = view.findViewById(R.id.tv_massage_3);
        TextView textMassage_4 = view.findViewById(R.id.tv_massage_4);
        TextView textMassage_5 = view.findViewById(R.id.tv_massage_5);
        TextView textMassage_6 = view.findViewById(R.id.tv_massage_6);
        TextView textMassage_7 = view.findViewById(R.id.tv_massage_7);
        TextView textMassage_8 = view.findViewById(R.id.tv_massage_8);
        TextView textMassage_9 = view.findViewById(R.id.tv_massage_9);
        TextView textMassage_10 = view.findViewById(R.id.tv_massage_10);
        TextView textMassage_11 = view.findViewById(R.id.tv_massage_11);
        TextView textMassage_12 = view.findViewById(R.id.tv_massage_12);
        TextView textMassage_13 = view.findViewById(R.id.tv_massage_13);
        TextView textMassage_14 = view.findViewById(R.id.tv_massage_14);
        TextView textMassage_15 = view.findViewById(R.id.tv_massage_15);
        TextView textMassage_16 = view.findViewById(R.id.tv_massage_16);
        TextView textMassage_17 = view.findViewById(R.id.tv_massage_17);
        TextView textMassage_18 = view.findViewById(R.id.tv_massage_18);
        // Given a value before the switch; every branch assigns it again with its own skip text.
        xiaoJiaSkip = R.string.xiaojia_skip;
        MassageArmchair armchair = MassageArmchair.getInstance();
        int languageIndex = armchair.getLanguageIndex();
        int massageSayId, massageNoPromptId, massageTitleId, massageForeignId1,
                massageForeignId2, massageForeignId3, massageForeignId4, massageForeignId5,
                massageForeignId6, massageForeignId7, massageForeignId8, massageForeignId9, massageForeignId10;
        int massageId1, massageId2, massageId3, massageId4, massageId5, massageId6,
                massageId7, massageId8, massageId9, massageId10, massageId11, massageId12,
                massageId13, massageId14, massageId15, massageId16, massageId17, massageId18,
                massageId19;
        // The default margin end in dp and row height in dp, kept by the default branch and
        // overwritten by cases 0, 1 and 2.
        int layoutMassageWidth = 10;
        int layoutXiaoJiaHeight = 35;
        switch (languageIndex) {
            // Any index other than 0, 1 or 2 lands here. It uses the same massage strings as index
            // 0 but its own say and no-prompt strings.
            default:
                massageSayId = R.string.xiaojia_say_china;
                massageNoPromptId = R.string.xiaojia_no_prompt_china;
                massageTitleId = R.string.xiaojia_massage;
                massageForeignId1 = R.string.xiaojia_massage_1_foreign;
                massageForeignId2 = R.string.xiaojia_massage_2_foreign;
                massageForeignId3 = R.string.xiaojia_massage_3_foreign;
                massageForeignId4 = R.string.xiaojia_massage_4_foreign;
                massageForeignId5 = R.string.xiaojia_massage_5_foreign;
                massageForeignId6 = R.string.xiaojia_massage_6_foreign;
                massageForeignId7 = R.string.xiaojia_massage_7_foreign;
                massageForeignId8 = R.string.xiaojia_massage_8_foreign;
                massageForeignId9 = R.string.xiaojia_massage_9_foreign;
                massageForeignId10 = R.string.xiaojia_massage_10_foreign;
                massageId1 = R.string.xiaojia_massage;
                massageId2 = R.string.xiaojia_massage_7;
                massageId3 = R.string.xiaojia_massage_8;
                massageId4 = R.string.xiaojia_massage_9;
                massageId5 = R.string.xiaojia_massage_10;
                massageId6 = R.string.xiaojia_massage_11;
                massageId7 = R.string.xiaojia_massage_12;
                massageId8 = R.string.xiaojia_massage_13;
                massageId9 = R.string.xiaojia_massage_14;
                massageId10 = R.string.xiaojia_massage_15;
                massageId11 = R.string.xiaojia_massage_16;
                massageId12 = R.string.xiaojia_massage_17;
                massageId13 = R.string.xiaojia_massage_18;
                massageId14 = R.string.xiaojia_massage_19;
                massageId15 = R.string.xiaojia_massage_20;
                massageId16 = R.string.xiaojia_massage_21;
                massageId17 = R.string.xiaojia_massage_22;
                massageId18 = R.string.xiaojia_massage_23_en;
                massageId19 = R.string.xiaojia_massage_24_en;
                xiaoJiaSkip = R.string.xiaojia_skip;
                break;
            case 1:
                layoutMassageWidth = 8;
                layoutXiaoJiaHeight = 45;
                xiaojiaMusic.setVisibility(View.GONE);
                xiaojiaInquire.setVisibility(View.GONE);
                textMassage_17.setVisibility(View.VISIBLE);
                textMassage_18.setVisibility(View.VISIBLE);
                massageSayId = R.string.xiaojia_say_en_foreign;
                massageNoPromptId = R.string.xiaojia_no_prompt_en_foreign;
                massageTitleId = R.string.xiaojia_massage_en;
                massageForeignId1 = R.string.xiaojia_massage_1_en_foreign;
                massageForeignId2 = R.string.xiaojia_massage_2_en_foreign;
                massageForeignId3 = R.string.xiaojia_massage_3_en_foreign;
                massageForeignId4 = R.string.xiaojia_massage_4_en_foreign;
                massageForeignId5 = R.string.xiaojia_massage_5_en_foreign;
                massageForeignId6 = R.string.xiaojia_massage_6_en_foreign;
                massageForeignId7 = R.string.xiaojia_massage_7_en_foreign;
                massageForeignId8 = R.string.xiaojia_massage_8_en_foreign;
                massageForeignId9 = R.string.xiaojia_massage_9_en_foreign;
                massageForeignId10 = R.string.xiaojia_massage_10_en_foreign;
                massageId1 = R.string.xiaojia_massage_en;
                massageId2 = R.string.xiaojia_massage_7_en;
                massageId3 = R.string.xiaojia_massage_8_en;
                massageId4 = R.string.xiaojia_massage_9_en;
                massageId5 = R.string.xiaojia_massage_10_en;
                massageId6 = R.string.xiaojia_massage_11_en;
                massageId7 = R.string.xiaojia_massage_12_en;
                massageId8 = R.string.xiaojia_massage_13_en;
                massageId9 = R.string.xiaojia_massage_14_en;
                massageId10 = R.string.xiaojia_massage_15_en;
                massageId11 = R.string.xiaojia_massage_16_en;
                massageId12 = R.string.xiaojia_massage_17_en;
                massageId13 = R.string.xiaojia_massage_18_en;
                massageId14 = R.string.xiaojia_massage_19_en;
                massageId15 = R.string.xiaojia_massage_20_en;
                massageId16 = R.string.xiaojia_massage_21_en;
                massageId17 = R.string.xiaojia_massage_22_en;
                massageId18 = R.string.xiaojia_massage_23_en;
                massageId19 = R.string.xiaojia_massage_24_en;
                xiaoJiaSkip = R.string.xiaojia_skip_en;
                break;
            case 0:
                layoutMassageWidth = 10;
                layoutXiaoJiaHeight = 45;
                xiaojiaMusic.setVisibility(View.VISIBLE);
                xiaojiaInquire.setVisibility(View.VISIBLE);
                textMassage_17.setVisibility(View.GONE);
                textMassage_18.setVisibility(View.GONE);
                massageSayId = R.string.xiaojia_say_foreign;
                massageNoPromptId = R.string.xiaojia_no_prompt_foreign;
                massageTitleId = R.string.xiaojia_massage;
                massageForeignId1 = R.string.xiaojia_massage_1_foreign;
                massageForeignId2 = R.string.xiaojia_massage_2_foreign;
                massageForeignId3 = R.string.xiaojia_massage_3_foreign;
                massageForeignId4 = R.string.xiaojia_massage_4_foreign;
                massageForeignId5 = R.string.xiaojia_massage_5_foreign;
                massageForeignId6 = R.string.xiaojia_massage_6_foreign;
                massageForeignId7 = R.string.xiaojia_massage_7_foreign;
                massageForeignId8 = R.string.xiaojia_massage_8_foreign;
                massageForeignId9 = R.string.xiaojia_massage_9_foreign;
                massageForeignId10 = R.string.xiaojia_massage_10_foreign;
                massageId1 = R.string.xiaojia_massage;
                massageId2 = R.string.xiaojia_massage_7;
                massageId3 = R.string.xiaojia_massage_8;
                massageId4 = R.string.xiaojia_massage_9;
                massageId5 = R.string.xiaojia_massage_10;
                massageId6 = R.string.xiaojia_massage_11;
                massageId7 = R.string.xiaojia_massage_12;
                massageId8 = R.string.xiaojia_massage_13;
                massageId9 = R.string.xiaojia_massage_14;
                massageId10 = R.string.xiaojia_massage_15;
                massageId11 = R.string.xiaojia_massage_16;
                massageId12 = R.string.xiaojia_massage_17;
                massageId13 = R.string.xiaojia_massage_18;
                massageId14 = R.string.xiaojia_massage_19;
                massageId15 = R.string.xiaojia_massage_20;
                massageId16 = R.string.xiaojia_massage_21;
                massageId17 = R.string.xiaojia_massage_22;
                massageId18 = R.string.xiaojia_massage_23_en;
                massageId19 = R.string.xiaojia_massage_24_en;
                xiaoJiaSkip = R.string.xiaojia_skip;
                break;
            // Index 2 uses the 35 dp row height and the _ca resource set, and hides music and
            // inquire like index 1 does.
            case 2:
                layoutMassageWidth = 10;
                layoutXiaoJiaHeight = 35;
                xiaojiaMusic.setVisibility(View.GONE);
                xiaojiaInquire.setVisibility(View.GONE);
                textMassage_17.setVisibility(View.VISIBLE);
                textMassage_18.setVisibility(View.VISIBLE);
                massageSayId = R.string.xiaojia_say_ca_foreign;
                massageNoPromptId = R.string.xiaojia_no_prompt_ca_foreign;
                massageTitleId = R.string.xiaojia_massage_ca;
                massageForeignId1 = R.string.xiaojia_massage_1_ca_foreign;
                massageForeignId2 = R.string.xiaojia_massage_2_ca_foreign;
                massageForeignId3 = R.string.xiaojia_massage_3_ca_foreign;
                massageForeignId4 = R.string.xiaojia_massage_4_ca_foreign;
                massageForeignId5 = R.string.xiaojia_massage_5_ca_foreign;
                massageForeignId6 = R.string.xiaojia_massage_6_ca_foreign;
                massageForeignId7 = R.string.xiaojia_massage_7_ca_foreign;
                massageForeignId8 = R.string.xiaojia_massage_8_ca_foreign;
                massageForeignId9 = R.string.xiaojia_massage_9_ca_foreign;
                massageForeignId10 = R.string.xiaojia_massage_10_ca_foreign;
                massageId1 = R.string.xiaojia_massage_ca;
                massageId2 = R.string.xiaojia_massage_7_ca;
                massageId3 = R.string.xiaojia_massage_8_ca;
                massageId4 = R.string.xiaojia_massage_9_ca;
                massageId5 = R.string.xiaojia_massage_10_ca;
                massageId6 = R.string.xiaojia_massage_11_ca;
                massageId7 = R.string.xiaojia_massage_12_ca;
                massageId8 = R.string.xiaojia_massage_13_ca;
                massageId9 = R.string.xiaojia_massage_14_ca;
                massageId10 = R.string.xiaojia_massage_15_ca;
                massageId11 = R.string.xiaojia_massage_16_ca;
                massageId12 = R.string.xiaojia_massage_17_ca;
                massageId13 = R.string.xiaojia_massage_18_ca;
                massageId14 = R.string.xiaojia_massage_19_ca;
                massageId15 = R.string.xiaojia_massage_20_ca;
                massageId16 = R.string.xiaojia_massage_21_ca;
                massageId17 = R.string.xiaojia_massage_22_ca;
                massageId18 = R.string.xiaojia_massage_23_ca;
                massageId19 = R.string.xiaojia_massage_24_ca;
                xiaoJiaSkip = R.string.xiaojia_skip_ca;
                break;
        }
        // The margin is converted from dp with the same DensityUtil call that onStart uses, then
        // written back, because changing LayoutParams does not take effect without
        // setLayoutParams.
        massageLayouParams.setMarginEnd(DensityUtil.dip2px(mContext, layoutMassageWidth));
        layoutMassage.setLayoutParams(massageLayouParams);
        // The row height is changed in the same way, on the LinearLayout params read from the row.
        xiaoJiaNotPromptParams.height = DensityUtil.dip2px(mContext, layoutXiaoJiaHeight);
        llXiaoJiaNotPrompt.setLayoutParams(xiaoJiaNotPromptParams);
        tvXiaojiaSay.setText(mResources.getString(massageSayId));
        // The first label shows 15, matching the timer's length, before the first tick replaces
        // it.
        tvXiaojiaSkip.setText(String.format(mResources.getString(xiaoJiaSkip), 15));
        tvXiaojiaNotPrompt.setText(mResources.getString(massageNoPromptId));
        textXiaoJia.setText(mResources.getString(massageTitleId));
        textXiaoJia_1.setText(mResources.getString(massageForeignId1));
        textXiaoJia_2.setText(mResources.getString(massageForeignId2));
        textXiaoJia_3.setText(mResources.getString(massageForeignId3));
        textXiaoJia_4.setText(mResources.getString(massageForeignId4));
        textXiaoJia_5.setText(mResources.getString(massageForeignId5));
        textXiaoJia_6.setText(mResources.getString(massageForeignId6));
        textXiaoJia_7.setText(mResources.getString(massageForeignId7));
        textXiaoJia_8.setText(mResources.getString(massageForeignId8));
        textXiaoJia_9.setText(mResources.getString(massageForeignId9));
        textXiaoJia_10.setText(mResources.getString(massageForeignId10));
        textMassage.setText(mResources.getString(massageId1));
        textMassage_1.setText(mResources.getString(massageId2));
        textMassage_2.setText(mResources.getString(massageId3));
        textMassage_3.setText(mResources.getString(massageId4));
        textMassage_4.setText(mResources.getString(massageId5));
        textMassage_5.setText(mResources.getString(massageId6));
        textMassage_6.setText(mResources.getString(massageId7));
        textMassage_7.setText(mResources.getString(massageId8));
        textMassage_8.setText(mResources.getString(massageId9));
        textMassage_9.setText(mResources.getString(massageId10));
        textMassage_10.setText(mResources.getString(massageId11));
        textMassage_11.setText(mResources.getString(massageId12));
        textMassage_12.setText(mResources.getString(massageId13));
        textMassage_13.setText(mResources.getString(massageId14));
        textMassage_14.setText(mResources.getString(massageId15));
        textMassage_15.setText(mResources.getString(massageId16));
        textMassage_16.setText(mResources.getString(massageId17));
        textMassage_17.setText(mResources.getString(massageId18));
        textMassage_18.setText(mResources.getString(massageId19));
        // Created only once per instance, so a second view creation does not start a second
        // countdown. It counts down 15000 ms and ticks every 1000 ms.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(15000L, 1000) { //15秒后自动关闭
                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long l) {
                    // Integer division drops the fraction, so 14600 ms left is shown as 14.
                    tvXiaojiaSkip.setText(String.format(mResources.getString(xiaoJiaSkip), (int) (l / 1000)));
                }

                @Override
                public void onFinish() {
                    // When time runs out, the dialog closes through the same path as skip and
                    // close, so the checkbox choice is saved then too.
                    dismissDialog();
                }
            }.start();
        }
    }

    /**
     * Shared by skip, close and the timer's end. The preference is written first, then the timer
     * is stopped, then the dialog is removed, and only then is the listener told.
     */
    private void dismissDialog(){
        // Saves whether the "do not prompt" box is checked under "xiaojia_not_yet", whichever way
        // the dialog is closed.
        PreferenceUtil.newInstance().setBooleanValueAndApply("xiaojia_not_yet", cbXiaoJia.isChecked());
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Allowing state loss keeps this from failing when the countdown ends after the activity
        // has saved its state.
        dismissAllowingStateLoss();
        // The listener is called after dismissing, so it runs with the dialog already on its way
        // out.
        if (xiaoJiaListener != null) {
            xiaoJiaListener.dismissXiaoJia();
        }
    }

    /**
     * 点击智能运行弹窗
     * @param view 该view
     */
    private void initIntelligent(View view) {
        // The close icon only dismisses. The other two buttons each call their IntelligentListener
        // method and then dismiss.
        view.findViewById(R.id.close_znam).setOnClickListener(this);
        view.findViewById(R.id.daialog_znam_znam).setOnClickListener(this);
        view.findViewById(R.id.daialog_znam_zntj).setOnClickListener(this);
    }

    /**
     * Only type 18 reacts to a disconnect. It stops the timeout, closes the gate, hides the
     * spinner and removes the dialog even after state saving. Other types ignore the call.
     */
    @Override
    public void bleDisConnect(boolean isDisconnect) {
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        if (dialogType == 18) {
            cancelTimer();
            isGetWifiResult = false;
            hideProgress();
            dismissAllowingStateLoss();
        }
    }

    /**
     * 结束计时器或定时器
     */
    private void cancelTimer() {
        // The gate is closed before the timer is cancelled, so a state change arriving meanwhile
        // is not read as a result.
        isGetWifiResult = false;
        // The timer exists only after a completion click, hence the null check.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Called from the Bluetooth layer. The isAdded check drops calls that arrive before the
     * fragment is attached or after it is removed.
     */
    @Override
    public void armchairStateChange() {
        if (!isAdded()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Acts only for type 18, and only while the gate opened by GEI_WIFI_RESULT is set.
        if (dialogType == 18) {
            LogUtils.i(TAG, "armchairStateChange --- isGetWifiResult = " + isGetWifiResult);
            if (isGetWifiResult) {
                // The hex string from getWifiIndex is turned into bytes, and only the first byte
                // is tested. Indexing [0] needs at least one byte.
                byte[] apArray1 = HexUtil.hexToByte(massageArmchair.getWifiIndex());
                byte apByte1 = apArray1[0];
                // The bit that means success depends on power state: mask 4 while powered and mask
                // 1 otherwise. For example, a first byte of 0x05 passes in both states, while 0x04
                // passes only while powered.
                if (massageArmchair.isPowerState()) {
                    if ((apByte1 & 4) == 4) { //配网成功
                        wifiSuccess();
                    }
                }else {
                    if ((apByte1 & 1) == 1) { //配网成功
                        wifiSuccess();
                    }
                }
            }
        }
    }

    /**
     * 配网成功
     */
    @SuppressLint("SetTextI18n")
    private void wifiSuccess(){
        // Any exception here, such as a missing activity when the follow-up dialog is shown, is
        // printed and swallowed.
        try {
            LogUtils.i(TAG, "wifiSuccess --- 配网成功");
            // Setting this keeps the 60 second timer's onFinish from reporting failure. Closing
            // the gate keeps later state changes from calling this again.
            wifiResultState = true;
            isGetWifiResult = false;
            // Both flags are written first and saved together by a single apply.
            preferenceUtil.setBooleanValue("is_wifi_success", true);
            preferenceUtil.setBooleanValue("show_wifi_dialog", false);
            preferenceUtil.apply();
            // The fixed success command is sent right away. The WIFI_SUCCESS message posted next
            // sends the same command again through BleHandler, but only if this fragment is still
            // added when the message is handled.
            bleHelper.sendCommand("7BA003", "7D");
            bleHandler.obtainMessage(WIFI_SUCCESS).sendToTarget();
            hideProgress();
            // The keyboard is hidden through the password field's window token before the dialog
            // goes away.
            AppUtil.hideKeyboard(mContext, etWifiPassword.getWindowToken());
            dismiss();
            // The follow-up is a fresh type 19 instance that cannot be cancelled by back or
            // outside taps. It is shown through the overridden show, which commits allowing state
            // loss.
            CustomDialogFragment customDialogFragment = newInstance(19);
            customDialogFragment.setCancelable(false);
            customDialogFragment.show(getActivity().getSupportFragmentManager(), TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配网失败
     */
    private void wifiFailure(){
        // Clears the gate and hides the spinner but leaves the Wi-Fi dialog open, so the user can
        // submit again.
        LogUtils.i(TAG, "wifiFailure --- 配网失败");
        isGetWifiResult = false;
        Toast.makeText(mContext, R.string.wifi_failure, Toast.LENGTH_SHORT).show();
        hideProgress();
    }

    /**
     * 隐藏等待框
     */
    private void hideProgress() {
        // The null check covers types other than 18, which never create the spinner. The isShowing
        // check skips dismissing it twice.
        if (waitProgress != null && waitProgress.isShowing()) {
            waitProgress.dismiss();
        }
    }

    /**
     * Type 9: the factory's content string becomes the prompt, and onClick routes sure and cancel
     * to OnSelectListener.
     */
    private void initSelectView(View view) {
        String tvTitle = mBundle.getString("content");
        LogUtils.i(TAG, "initSelectView --- content = " + tvTitle);
        TextView tvContent = view.findViewById(R.id.tv_dialog_title);
        tvContent.setText(tvTitle);
        View tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(this);
        View tvSure = view.findViewById(R.id.tv_dialog_sure);
        tvSure.setOnClickListener(this);
    }

    /**
     * Type 22 reuses the select layout and its two ids, so onClick handles it exactly like type 9.
     * Only the confirm button text differs.
     */
    private void initConfirmUnregisterView(View view) {
        String tvTitle = mBundle.getString("content");
        LogUtils.i(TAG, "initSelectView --- content = " + tvTitle);
        TextView tvContent = view.findViewById(R.id.tv_dialog_title);
        tvContent.setText(tvTitle);
        View tvCancel = view.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(this);
        TextView tvSure = view.findViewById(R.id.tv_dialog_sure);
        tvSure.setText(getString(R.string.confirm2));
        tvSure.setOnClickListener(this);
    }

    /**
     * Type 10. The sure button gets its own lambda instead of the shared onClick, while cancel
     * goes through onClick's tv_edit_cancel case.
     */
    private void initEditView(View view) {
        String defaultName = mBundle.getString("content");
        EditText etName = view.findViewById(R.id.tv_dialog_edit);
        // With no content the field starts empty. Otherwise the cursor is placed after the last
        // character.
        if (defaultName != null) {
            etName.setText(defaultName);
            etName.setSelection(defaultName.length());
        }
        View tvCancel = view.findViewById(R.id.tv_edit_cancel);
        tvCancel.setOnClickListener(this);
        View tvSure = view.findViewById(R.id.tv_edit_sure);
        tvSure.setOnClickListener(v -> {
            String device = etName.getText().toString().trim();
            // The name is trimmed first, so a name of only spaces counts as empty: a toast is
            // shown and the dialog stays open.
            if (TextUtils.isEmpty(device)) {
                Toast.makeText(mContext, mResources.getString(R.string.null_device_name), Toast.LENGTH_SHORT).show();
                return;
            }
            if (onEditListener != null) {
                onEditListener.onSureClick(device);
            }
            dismiss();
        });
    }

    /**
     * Both buttons call their OnShutDownListener method and then dismiss.
     */
    private void initShutDown(View view) {
        View tvEndMassage = view.findViewById(R.id.tv_end_massage);
        tvEndMassage.setOnClickListener(this);
        View tvEndShutDown = view.findViewById(R.id.tv_end_shut_down);
        tvEndShutDown.setOnClickListener(this);
    }

    /**
     * 打开结果描述
     * @param view this
     */
    private void initDescribe(View view) {
        // Values are read from MassageArmchair when the view is built and are not refreshed while
        // the dialog is open.
        View ivClose = view.findViewById(R.id.iv_close_describe);
        ivClose.setOnClickListener(this);
        ImageView ivNeck = view.findViewById(R.id.iv_result_neck);
        ImageView ivShoulderIn = view.findViewById(R.id.iv_result_shoulder_in);
        ImageView ivShoulderOutLeft = view.findViewById(R.id.iv_result_shoulder_out_left);
        ImageView ivShoulderOutRight = view.findViewById(R.id.iv_result_shoulder_out_right);
        ImageView ivShoulder = view.findViewById(R.id.iv_result_shoulder);
        ImageView ivBack = view.findViewById(R.id.iv_result_back);
        ImageView ivWaist = view.findViewById(R.id.iv_result_waist);
        TextView tvOxygen = view.findViewById(R.id.tv_check_oxygen_value);
        TextView tvPulse = view.findViewById(R.id.tv_check_pulse_value);
        TextView tvFatigue = view.findViewById(R.id.tv_result_fatigue);
        ImageView ivFatigue = view.findViewById(R.id.iv_result_fatigue);
        MassageArmchair armchair = MassageArmchair.getInstance();
        // painPoints is indexed as [body area row][result value]. Rows 0 to 6 are neck, inner
        // shoulder, left outer, right outer, shoulder, back and waist. A result larger than its
        // row's last index throws ArrayIndexOutOfBoundsException.
        int[][] painPoints = AppUtil.getPainPoints();
        int neckResult = armchair.getResultNeck();
        int shoulderResult = armchair.getResultShoulder();
        int backResult = armchair.getResultBack();
        int waistResult = armchair.getResultWaist();
        int lastOxygen = armchair.getOxygenResultValue();
        String oxygenState = AppUtil.getLastOxygenState(mContext, lastOxygen);
        int lastPulse = armchair.getPulseResultValue();
        String pulseRateResult = AppUtil.getLastPulseRateStat(mContext, lastPulse);
        int fatigueIndex = armchair.getFatigueIndex();
        String fatigueIndexState = AppUtil.getFatigueValue(mContext, fatigueIndex);
        LogUtils.i(TAG, "initDescribe ---血氧饱和度值：lastOxygenValue = " + lastOxygen);
        LogUtils.i(TAG, "initDescribe ---血氧饱和度状态：lastOxygenState = " + oxygenState);
        LogUtils.i(TAG, "initDescribe ---脉率值：lastPulseValue = " + lastPulse);
        LogUtils.i(TAG, "initDescribe ---脉率状态：pulseRateResult = " + pulseRateResult);
        LogUtils.i(TAG, "initDescribe ---疲劳指数：fatigueIndexState = " + fatigueIndexState);
        // For example, neckResult 2 shows painPoints[0][2].
        ivNeck.setImageResource(painPoints[0][neckResult]);
        ivShoulderIn.setImageResource(painPoints[1][shoulderResult]);
        // The shoulder result picks the image for three rows (1 to 3), and the back result below
        // picks it for rows 4 and 5.
        ivShoulderOutLeft.setImageResource(painPoints[2][shoulderResult]);
        ivShoulderOutRight.setImageResource(painPoints[3][shoulderResult]);
        ivShoulder.setImageResource(painPoints[4][backResult]);
        ivBack.setImageResource(painPoints[5][backResult]);
        ivWaist.setImageResource(painPoints[6][waistResult]);
        tvOxygen.setText(String.valueOf(lastOxygen));
        tvPulse.setText(String.valueOf(lastPulse));
        int fatigueColor = AppUtil.getFatigueColor(mContext, fatigueIndex);
        int fatigueId = AppUtil.getFatigueResource(fatigueIndex);
        LogUtils.i(TAG, "initDescribe --- fatigueColor = " + fatigueColor);
        LogUtils.i(TAG, "initDescribe --- fatigueId = " + fatigueId);
        tvFatigue.setText(fatigueIndexState);
        tvFatigue.setTextColor(fatigueColor);
        // When getFatigueResource gives -1, the image is cleared rather than set.
        if (-1 == fatigueId) {
            ivFatigue.setImageDrawable(null);
        }else {
            ivFatigue.setImageResource(fatigueId);
        }
    }

    /**
     * 打开查询
     * @param view this
     */
    private void initDataQuery(View view) {
        // The two pages are child fragments of this dialog, both built for the current user id
        // from AppUtil.getUserId.
        View ivClose = view.findViewById(R.id.iv_close_data_query);
        ivClose.setOnClickListener(this);
        viewPager = view.findViewById(R.id.view_pager_dialog);
        rbDataHealth = view.findViewById(R.id.rb_data_health);
        rbDataHealth.setOnClickListener(this);
        rbDataTime = view.findViewById(R.id.rb_massage_data);
        rbDataTime.setOnClickListener(this);
        int loginId = AppUtil.getUserId();
        HealthDataDialog healthFragment = HealthDataDialog.newInstance(loginId);
        MassageDataDialog timeFragment = MassageDataDialog.newInstance(loginId);
        // Only the fragment list is cleared before it is filled. mTabList is only appended to.
        mFragmentList.clear();
        mFragmentList.add(healthFragment);
        mFragmentList.add(timeFragment);
        mTabList.add("健康数据");
        mTabList.add("按摩数据");
        // A limit of 1 keeps the other of the two pages alive, so switching tabs does not rebuild
        // it.
        viewPager.setOffscreenPageLimit(1);
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mFragmentList, mTabList);
        viewPager.setAdapter(adapter);
        viewPager.setOnViewPagerScrollAction(() -> true);
        // Page 0 starts selected. The radio buttons in onClick change pages and move the underline
        // drawable.
        viewPager.setCurrentItem(0); //默认选择哪一项
    }

    /**
     * 智能语音 和 快捷帮助
     * @param view this
     */
    private void initVoiceHelp(View view) {
        // All seven entries are built each time, and the help type picks which of them reach the
        // adapter.
        View ivClose = view.findViewById(R.id.iv_close_voice_help);
        ivClose.setOnClickListener(this);
        VoiceHelp voiceStrength = new VoiceHelp();
        voiceStrength.setTitle(mResources.getString(R.string.voice_help_strength));
        voiceStrength.setContent(mResources.getString(R.string.voice_help_strength_content));
        VoiceHelp voicePosition = new VoiceHelp();
        voicePosition.setTitle(mResources.getString(R.string.voice_help_position));
        voicePosition.setContent(mResources.getString(R.string.voice_help_position_content));
        VoiceHelp voiceSwitch = new VoiceHelp();
        voiceSwitch.setTitle(mResources.getString(R.string.voice_help_switch));
        voiceSwitch.setContent(mResources.getString(R.string.voice_help_switch_content));
        VoiceHelp voiceVolume = new VoiceHelp();
        voiceVolume.setTitle(mResources.getString(R.string.voice_help_volume));
        voiceVolume.setContent(mResources.getString(R.string.voice_help_volume_content));
        VoiceHelp voiceLight = new VoiceHelp();
        voiceLight.setTitle(mResources.getString(R.string.voice_help_light));
        voiceLight.setContent(mResources.getString(R.string.voice_help_light_content));
        VoiceHelp voiceShutDown = new VoiceHelp();
        voiceShutDown.setTitle(mResources.getString(R.string.voice_help_shutdown));
        voiceShutDown.setContent(mResources.getString(R.string.voice_help_shutdown_content));
        VoiceHelp voiceBegin = new VoiceHelp();
        voiceBegin.setTitle(mResources.getString(R.string.voice_help_begin));
        voiceBegin.setContent(mResources.getString(R.string.voice_help_begin_content));
        // Read from the two-int factory's Bundle; a missing key gives 0, which matches neither
        // case.
        int voiceHelpType = mBundle.getInt("voiceHelpType");
        List<VoiceHelp> helpList = new ArrayList<>();
        // For example, type 1 lists strength, position, switch, volume, light and shutdown. Type 2
        // lists begin, volume and light.
        switch (voiceHelpType) {
            case 1: //智能语音
                helpList.clear();
                helpList.add(voiceStrength);
                helpList.add(voicePosition);
                helpList.add(voiceSwitch);
                helpList.add(voiceVolume);
                helpList.add(voiceLight);
                helpList.add(voiceShutDown);
                break;
            case 2: //快捷帮助
                helpList.clear();
                helpList.add(voiceBegin);
                helpList.add(voiceVolume);
                helpList.add(voiceLight);
                break;
        }
        // The adapter gets the finished list before the RecyclerView is set up. Volume and light
        // are the same objects in both lists.
        VoiceHelpAdapter helpAdapter = new VoiceHelpAdapter(mContext);
        helpAdapter.setData(helpList);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_view_voice_help);
        recyclerView.setAdapter(helpAdapter);
        // The list is built once, so its size stays fixed.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * 收藏程序弹窗
     * @param view this
     */
    private void initCollectProgram(View view) {
        // Type 14: the factory's content string is the starting name. The watcher is added after
        // that text is set.
        String originalName = mBundle.getString("content");
        ibClearText = view.findViewById(R.id.ib_collect_clear);
        ibClearText.setOnClickListener(this);
        etCollectName = view.findViewById(R.id.et_collect_name);
        etCollectName.setText(originalName);
        //让光标移动到最后
        etCollectName.setSelection(etCollectName.getText().length());
        // Keeps the clear button in step with the text and cuts input to MAX_LENGTH characters.
        etCollectName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button. Any text shows it, and then the length is
                // checked.
                if (s.length() == 0) {
                    hideClearButton();
                } else {
                    showClearButton();
                    // For example, pasting 15 characters keeps the first 12 and puts the cursor at
                    // 12. setText calls this watcher again with 12 characters, which passes the
                    // check.
                    if (s.length() > MAX_LENGTH) {
                        etCollectName.setText(s.toString().substring(0, MAX_LENGTH));
                        etCollectName.setSelection(MAX_LENGTH);
                        // After cutting, the keyboard is hidden and a toast formatted with
                        // MAX_LENGTH is shown.
                        AppUtil.hideKeyboard(mContext, etCollectName.getWindowToken());
                        Resources res = mContext.getResources();
                        Toast.makeText(mContext, String.format(res.getString(R.string.max_input_number), MAX_LENGTH), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        View tvCancel = view.findViewById(R.id.tv_collect_cancel);
        tvCancel.setOnClickListener(this);
        View tvSure = view.findViewById(R.id.tv_collect_sure);
        tvSure.setOnClickListener(this);
    }

    /**
     * isShown is false when the button or any parent is hidden, and visibility is set only in that
     * case.
     */
    private void showClearButton() {
        if (!ibClearText.isShown()) {
            ibClearText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the button only while it is actually shown. Called from the watcher and from the clear
     * click.
     */
    private void hideClearButton() {
        if (ibClearText.isShown()) {
            ibClearText.setVisibility(View.GONE);
        }
    }

    /**
     * index is 1 to 6 from onClick. The listener is called before the dialog is dismissed.
     */
    private void setAvatarSelect(int index) {
        if (avatarSelectListener != null) {
            avatarSelectListener.onQuickSelect(index);
        }
        dismiss();
    }

    /**
     * Each listener is a plain field checked for null at use, so a missing listener only skips the
     * callback. The dialog still dismisses where onClick does so.
     */
    public void setOnAvatarSelectListener(OnAvatarSelectListener avatarSelectListener) {
        this.avatarSelectListener = avatarSelectListener;
    }

    public void setValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    public void setOnErrorSittingListener(OnErrorSittingListener onErrorSittingListener) {
        this.onErrorSittingListener = onErrorSittingListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    public void setOnShutDownListener(OnShutDownListener onShutDownListener) {
        this.onShutDownListener = onShutDownListener;
    }

    public void setOnDataQueryListener(OnDataQueryListener onDataQueryListener) {
        this.onDataQueryListener = onDataQueryListener;
    }

    public void setOnVoiceHelpListener(OnVoiceHelpListener onVoiceHelpListener) {
        this.onVoiceHelpListener = onVoiceHelpListener;
    }

    public void setOnCollectProgramListener(OnCollectProgramListener onCollectProgramListener) {
        this.onCollectProgramListener = onCollectProgramListener;
    }

    /**
     * The update buttons call only this listener and do not dismiss. updateView, updateForceView
     * and refreshView then change that same open dialog.
     */
    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * interface
     */
    public interface OnAvatarSelectListener{

        /**
         * id is 1 to 6 for the six preset avatars.
         */
        void onQuickSelect(int id);

        /**
         * Called when the take photo entry is clicked, just before the dialog is dismissed.
         */
        void onTakePhoto();
    }

    /**
     * value change listener
     */
    public interface OnValueChangeListener{

        /**
         * Called with the picker views themselves on confirm, so the receiver reads the current
         * selection from them.
         */
        void onDateValueDone(NumberPickerView year, NumberPickerView month, NumberPickerView day);

        /**
         * Called on confirm for types 2, 4, 5 and 6, with the picker and the type that built it.
         */
        void onValueDone(NumberPickerView pickerView, int dialogType);

        /**
         * The year, month and day change callbacks fire while scrolling, after the year or month
         * field is updated and the day list rebuilt.
         */
        void onYearValueChange(NumberPickerView picker, int oldValue, int newValue);

        void onMonthValueChange(NumberPickerView picker, int oldValue, int newValue);

        void onDayValueChange(NumberPickerView picker, int oldValue, int newValue);

        /**
         * Fired on each scroll of the single picker, carrying the dialog type.
         */
        void onValueChange(NumberPickerView pickerView, int oldValue, int newValue, int dialogType);
    }

    /**
     * error sitting listener
     */
    public interface OnErrorSittingListener{

        /**
         * checkAgain and checkCancel come from the two buttons of the type 8 dialog, which
         * dismisses after either.
         */
        void checkAgain();

        void checkCancel();
    }

    /**
     * select listener
     */
    public interface OnSelectListener{

        /**
         * Shared by types 9 and 22, since both use the same button ids.
         */
        void onSureClick();

        void onCancelClick();
    }

    /**
     * set edit listener
     */
    public interface OnEditListener{

        /**
         * Receives the trimmed name, and only when it is not empty.
         */
        void onSureClick(String string);
    }

    /**
     * shut down
     */
    public interface OnShutDownListener{

        /**
         * endMassageClick and endShutDownClick come from the two buttons of the type 7 dialog.
         */
        void endMassageClick();

        void endShutDownClick();
    }

    /**
     * showing data
     */
    public interface OnDataQueryListener{

        /**
         * Called when the close icon of the type 12 dialog is clicked, before it dismisses.
         */
        void dismissDataQuery();
    }

    /**
     * 语音助手
     */
    public interface OnVoiceHelpListener{

        /**
         * Called when the close icon of the type 13 dialog is clicked, before it dismisses.
         */
        void dismissVoiceHelp();
    }

    /**
     * collect program interface
     */
    public interface OnCollectProgramListener{

        /**
         * Receives the trimmed name, and only when it is not empty; an empty name keeps the dialog
         * open.
         */
        void onCollectClick(String programName);

        void onCancelClick();
    }

    /**
     * 更新弹窗
     */
    public interface UpdateListener{

        /**
         * Called by both "update now" buttons, in types 15 and 16. The dialog stays open
         * afterwards.
         */
        void showUpdateDialog();
    }

    /**
     * 去配网弹窗
     */
    public interface GotoWifiListener{

        /**
         * Called from the type 17 "go to Wi-Fi" button, just before the dialog is dismissed.
         */
        void gotoWifi();
    }

    /**
     * 小佳弹窗
     */
    public interface XiaoJiaListener{

        /**
         * Called at the end of dismissDialog, after the preference is saved and the dialog
         * removed.
         */
        void dismissXiaoJia();
    }

    /**
     * 智能运行弹窗
     */
    public interface IntelligentListener{

        /*智能评估*/
        void onZnpgClick();

        /*智能推荐*/
        void onZntjdClick();
    }
    /**
     * Static, so it holds no hidden reference to the fragment. Messages posted with a delay from
     * the completion click's threads therefore do not keep a closed dialog alive.
     */
    private static class BleHandler extends Handler {

        /**
         * The fragment is reached only through this weak reference, which is cleared once the
         * fragment is garbage collected.
         */
        private WeakReference<CustomDialogFragment> dialogFragment;

        /**
         * Private and called only from initViewWifi. The Handler constructor with no arguments
         * binds it to the creating thread's Looper.
         */
        private BleHandler(CustomDialogFragment fragment) {
            this.dialogFragment = new WeakReference<>(fragment);
        }

        /**
         * Runs on the thread the handler was created on, so the BleHelper calls and flag changes
         * happen there rather than on the sleeping threads.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages for a fragment that has been collected, or that is no longer added, are
            // dropped.
            CustomDialogFragment fragment = dialogFragment.get();
            if (fragment == null) {
                return;
            }
            if (!fragment.isAdded()) {
                return;
            }
            // Each case reaches into the fragment's private fields, which a nested class may do.
            switch (msg.what) {
                case SEND_COMMAND:
                    // Sends the first Wi-Fi packet, which arrives as msg.obj, behind a fixed
                    // prefix.
                    fragment.bleHelper.sendCommand("7BA1", (String) msg.obj);
                    break;
                case GEI_WIFI_RESULT:
                    // Opens the gate, so armchairStateChange starts testing the status byte.
                    fragment.isGetWifiResult = true;
                    break;
                case WIFI_SUCCESS:
                    // Sends the same fixed command that wifiSuccess sends directly.
                    fragment.bleHelper.sendCommand("7BA003", "7D");
                    break;
            }
        }
    }

    /**
     * Opens the introduce activity through AppUtil, with both of its flags false.
     */
    private void toHelpActivity() {
        AppUtil.toIntroduceActivity(getActivity(), false, false);
    }

    /**
     * Used by the type 20 dialog, and called from dismissDialog.
     */
    public void setXiaoJiaListener(XiaoJiaListener xiaoJiaListener) {
        this.xiaoJiaListener = xiaoJiaListener;
    }

    public void setIntelligentListener(IntelligentListener intelligentListener) {
        this.intelligentListener = intelligentListener;
    }

    public void setGotoWifiListener(GotoWifiListener gotoWifiListener) {
        this.gotoWifiListener = gotoWifiListener;
    }

    /**
     * Dialog fragment showing
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any failure in this reflective block is printed and ignored, so the transaction below
        // still runs.
        try {
            @SuppressLint("PrivateApi")
            Class<?> fragmentClass = Class.forName("androidx.fragment.app.DialogFragment");
            Object obj = fragmentClass.getConstructor().newInstance();
            Field dismissedField = fragmentClass.getDeclaredField("mDismissed"); //mDismissed是androidx.fragment.app.DialogFragment中用来标识dialog是否dismiss的变量
            dismissedField.setAccessible(true);
            dismissedField.set(obj, false);
            Field shownByMeField = fragmentClass.getDeclaredField("mShownByMe"); //mShownByMe是androidx.fragment.app.DialogFragment中用来标识dialog是否由自身显示的变量
            shownByMeField.setAccessible(true);
            shownByMeField.set(obj, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //用允许状态丢失的方式提交，避免状态保存后显示时崩溃
        FragmentTransaction ft = manager.beginTransaction();
        // The fragment is added under the given tag, and commitAllowingStateLoss queues the commit
        // without throwing after state is saved.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * One switch serves every layout. Only ids from the inflated layout can arrive, so only that
     * type's cases run. Most cases call a listener and then dismiss; toggles, tab buttons, the
     * clear button, panel swaps and the update and Wi-Fi complete buttons do not dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The six preset avatar ids map to indexes 1 to 6 for setAvatarSelect.
            case R.id.iv_avatar_grandfather: //点击爷爷框框
                setAvatarSelect(1);
                break;
            case R.id.iv_avatar_grandmother: //点击奶奶框框
                setAvatarSelect(2);
                break;
            case R.id.iv_avatar_father: //点击爸爸框框
                setAvatarSelect(3);
                break;
            case R.id.iv_avatar_mother: //点击妈妈框框
                setAvatarSelect(4);
                break;
            case R.id.iv_avatar_boy: //点击儿子框框
                setAvatarSelect(5);
                break;
            case R.id.iv_avatar_girl: //点击女儿框框
                setAvatarSelect(6);
                break;
            // Calls the listener, then dismisses; nothing is passed back.
            case R.id.tv_take_photo: //点击拍照框框
                if (avatarSelectListener != null) {
                    avatarSelectListener.onTakePhoto();
                }
                dismiss();
                break;
            // Three cancel buttons from different layouts only dismiss, with no listener call.
            case R.id.tv_birthday_cancel: //取消生日选择
            case R.id.tv_edit_cancel:
            case R.id.tv_other_cancel:
                dismiss();
                break;
            // The three pickers are handed over as they stand, so the listener reads year, month
            // and day from them.
            case R.id.tv_birthday_sure: //确认生日选择
                if (valueChangeListener != null) {
                    valueChangeListener.onDateValueDone(pickerViewYear, pickerViewMonth, pickerViewDay);
                }
                dismiss();
                break;
            // Shared by types 9 and 22. Cancel below follows the same pattern with onCancelClick.
            case R.id.tv_dialog_sure:
                if (onSelectListener != null) {
                    onSelectListener.onSureClick();
                }
                dismiss();
                break;
            case R.id.tv_dialog_cancel:
                if (onSelectListener != null) {
                    onSelectListener.onCancelClick();
                }
                dismiss();
                break;
            case R.id.tv_end_massage:
                if (onShutDownListener != null) {
                    onShutDownListener.endMassageClick();
                }
                dismiss();
                break;
            case R.id.tv_end_shut_down:
                if (onShutDownListener != null) {
                    onShutDownListener.endShutDownClick();
                }
                dismiss();
                break;
            case R.id.iv_close_describe: //关闭
                dismiss();
                break;
            // The two buttons of the type 8 dialog each call their listener method, then dismiss.
            case R.id.tv_check_cancel:
                if (onErrorSittingListener != null) {
                    onErrorSittingListener.checkCancel();
                }
                dismiss();
                break;
            case R.id.tv_check_again:
                if (onErrorSittingListener != null) {
                    onErrorSittingListener.checkAgain();
                }
                dismiss();
                break;
            // Confirms the single picker for types 2, 4, 5 and 6.
            case R.id.tv_other_sure: //确认选择
                if (valueChangeListener != null) {
                    valueChangeListener.onValueDone(pickerView, dialogType);
                }
                dismiss();
                break;
            // The button is hidden first. setText("") then also fires the watcher's empty branch.
            case R.id.ib_collect_clear:
                hideClearButton();
                etCollectName.setText("");
                break;
            case R.id.tv_collect_cancel:
                if (onCollectProgramListener != null) {
                    onCollectProgramListener.onCancelClick();
                }
                dismiss();
                break;
            // The trimmed name must not be empty. If it is, a toast is shown and the dialog stays
            // open.
            case R.id.tv_collect_sure:
                String collectName = etCollectName.getText().toString().trim();
                if (TextUtils.isEmpty(collectName)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.program_name_empty), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (onCollectProgramListener != null) {
                    onCollectProgramListener.onCollectClick(collectName);
                }
                dismiss();
                break;
            case R.id.iv_close_data_query: //关闭
                if (onDataQueryListener != null) {
                    onDataQueryListener.dismissDataQuery();
                }
                dismiss();
                break;
            // Selects page 0 and moves the underline drawable. -1 is passed for the radio button
            // that loses it.
            case R.id.rb_data_health:
                viewPager.setCurrentItem(0);
                rbDataHealth.setChecked(true);
                rbDataTime.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, R.mipmap.ic_homedetail_title);
                break;
            case R.id.rb_massage_data:
                viewPager.setCurrentItem(1);
                rbDataHealth.setChecked(false);
                rbDataTime.setChecked(true);
                AppUtil.setTextDrawableBottom(mResources, rbDataHealth, -1);
                AppUtil.setTextDrawableBottom(mResources, rbDataTime, R.mipmap.ic_homedetail_title);
                break;
            case R.id.iv_close_voice_help: //关闭语音助手
                if (onVoiceHelpListener != null) {
                    onVoiceHelpListener.dismissVoiceHelp();
                }
                dismiss();
                break;
            // Tapping the label flips the checkbox, so both the label and the box change its
            // state.
            case R.id.tv_update_not_prompt: //不再提醒
                cbUpdate.setChecked(!cbUpdate.isChecked());
                break;
            // update_not_yet is always set to 0. The app version is stored only when the box is
            // checked, and one apply saves both. updateInfo must be non-null on that checked path.
            case R.id.tv_update_not_yet: //忽略该版本
                boolean isChecked = cbUpdate.isChecked();
                LogUtils.i(TAG, "onClick --- isChecked = " + isChecked);
                preferenceUtil.setIntValue("update_not_yet", 0);
                if (isChecked) {
                    preferenceUtil.setStringValue("app_version", updateInfo.getAppversion());
                }
                preferenceUtil.apply();
                dismiss();
                break;
            // Neither update button dismisses; progress is then shown in this same dialog.
            case R.id.tv_update_immediately: //立即更新
            case R.id.tv_update_immediately_force:
                if (updateListener != null) {
                    updateListener.showUpdateDialog();
                }
                break;
            // Both "next time" and the success dialog's OK only dismiss.
            case R.id.tv_next_time:
            case R.id.tv_wifi_ok_foreign:
                dismiss();
                break;
            case R.id.tv_goto_wifi: //配网
                if (gotoWifiListener != null) {
                    gotoWifiListener.gotoWifi();
                }
                dismiss();
                break;
            // Same label-toggles-checkbox pattern as the update dialog, and it is saved later by
            // dismissDialog.
            case R.id.tv_xiaojia_not_prompt: //不再提醒
                cbXiaoJia.setChecked(!cbXiaoJia.isChecked());
                break;
            // Skip and close both go through dismissDialog, which saves the checkbox and stops the
            // timer.
            case R.id.tv_xiaojia_skip: //跳过
            case R.id.iv_close_xiaojia:
                dismissDialog();
                break;
            // Opening the second panel stops the countdown and hides the skip label, so the dialog
            // then stays open until the close button is used.
            case R.id.rl_xiaojia_massage:
            case R.id.ll_xiaojia_foreign:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                llXiaoJiaOne.setVisibility(View.GONE);
                llXiaoJiaTwo.setVisibility(View.VISIBLE);
                tvXiaojiaSkip.setVisibility(View.GONE);
                break;
            // Going back shows the first panel again without restarting the countdown or showing
            // the skip label.
            case R.id.iv_xiaojia_back:
                llXiaoJiaOne.setVisibility(View.VISIBLE);
                llXiaoJiaTwo.setVisibility(View.GONE);
                break;
            // Each tap flips the flag and hands it, with the icon and the field, to
            // AppUtil.switchPasswordState.
            case R.id.iv_wifi_browse:
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivWifiBrowse, etWifiPassword);
                break;
            // Closing stores false under "show_wifi_dialog" before dismissing.
            case R.id.iv_close_wifi:
                PreferenceUtil.newInstance().setBooleanValueAndApply("show_wifi_dialog", false);
                dismiss();
                break;
            case R.id.daialog_znam_znam:
                if (intelligentListener != null) {
                    intelligentListener.onZnpgClick();
                }
                dismiss();
                break;
            case R.id.daialog_znam_zntj:
                if (intelligentListener != null) {
                    intelligentListener.onZntjdClick();
                }
                dismiss();
                break;
            case R.id.close_znam:
                dismiss();
                break;
            // Timeline after an accepted tap: at 0 s the gate closes, a command is sent, the
            // spinner shows and the 60 s timer starts; at 3 s the first packet goes out; at 11 s
            // the gate opens. From then on armchairStateChange can confirm, until the timer ends
            // and reports failure if no success was seen.
            case R.id.tv_wifi_complete: //配网完成
                String wiFiName = etWifiName.getText().toString().trim();
                String wiFiPassword = etWifiPassword.getText().toString().trim();
                LogUtils.i(TAG, "onClick --- wifiName = " + wiFiName);
                LogUtils.i(TAG, "onClick --- wifiPassword length = " + wiFiPassword.length());
                // The name and password are read and logged before this check. The click stops
                // here when AppUtil.isNormalClick() returns false.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // The gate is closed again, so state changes from an earlier attempt are not read
                // before this attempt's 11 second mark.
                isGetWifiResult = false;
                // This command goes out before the packets are built, so it is sent even when
                // building them fails just below.
                bleHelper.sendCommand("7BA003", "7C");
                waitProgress.setLabel(getString(R.string.wifi_ing));
                waitProgress.show();
                // WifiUtil turns the name and password into an array of command strings; a null
                // result is handled next.
                String[] wifiCommand = WifiUtil.getWifiCommand(wiFiName, wiFiPassword);
                // When no command can be built, the method hides the spinner and returns after the
                // toast. No timer or delayed send is started.
                if (wifiCommand == null) {
                    hideProgress();
                    ToastUtils.showShort(getString(R.string.wifi_failure) + " send data err");
                    return;
                }
                for (String wifiStr : wifiCommand) {
                    LogUtils.i(TAG, "onClick --- str = " + wifiStr + "\n");
                }
                // The full packet list is handed to BleHelper, and only packet 0 is sent from
                // here, 3 s later.
                bleHelper.setWifiCommand(wifiCommand);
                int wifiCommandCount = wifiCommand.length;
                for (String str : wifiCommand) {
                    LogUtils.i(TAG, "onClick --- str = " + str);
                }
                LogUtils.i(TAG, "onClick --- wifiCommandCount = " + wifiCommandCount);
                // An empty array passes the null check but starts no timer and no delayed send.
                if (wifiCommandCount > 0) {
                    // 60000 ms with ticks every 1000 ms; onTick does nothing, and only onFinish
                    // matters.
                    mCountDownTimer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            LogUtils.i(TAG, "onFinish ");
                            // Reports failure only if wifiSuccess has not run. cancelTimer closes
                            // the gate before wifiFailure shows the toast.
                            if (!wifiResultState) {
                                cancelTimer();
                                wifiFailure();
                            }
                        }
                    }.start();
                    // The thread only waits and then posts to bleHandler, so the send itself
                    // happens on the handler's thread. wifiCommand is effectively final, which
                    // lets the anonymous class capture it.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Thread.sleep(3000);
                                // Posts packet 0 as the message object for the SEND_COMMAND case.
                                bleHandler.obtainMessage(SEND_COMMAND, wifiCommand[0]).sendToTarget();
                                LogUtils.i(TAG, "onClick --- 3秒后发送第一包");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // 11000 ms is the 3000 ms wait before packet 0 plus 8000 ms, so
                                // the gate opens 8 s after the first packet is sent.
                                Thread.sleep(11000); //3s + 8s
                                bleHandler.obtainMessage(GEI_WIFI_RESULT).sendToTarget();
                                LogUtils.i(TAG, "onClick --- 8秒后去获取结果");
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
        }
    }
}
