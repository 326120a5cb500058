/*
 * Base screen for the tablet app's activities: it wraps each subclass layout in a shared shell,
 * mirrors massage armchair state reported over Bluetooth, and sends armchair commands. onCreate
 * builds the shell (head images, title bar and a content frame that receives the layout from
 * setLayoutId) and registers with the BLE data callback, three observers and the two presenters.
 * armchairStateChange and the dialog setters then copy state from MassageArmchair, show the
 * anti-pinch dialog and popup dialogs, and choose between a recommended program and the default
 * command; every outgoing command goes through BleHelper.sendCommand with a fixed prefix.
 * Receivers registered in onStart react to connectivity changes with update checks, and to
 * Bluetooth off or link loss with doDisconnect, which resets DataManager, MassageArmchair and
 * BleHelper state. EventBus is registered in onStart and unregistered in onStop, and everything
 * registered in onCreate and onStart is released in onDestroy.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.AccountAdapter;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.MessageEvent;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.Recommend;
import com.melrirex.project628all_tablet_overseas.bean.UpdateInfo;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet_overseas.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet_overseas.observer.ErrorObserver;
import com.melrirex.project628all_tablet_overseas.observer.NoticeNameChangeObserver;
import com.melrirex.project628all_tablet_overseas.ui.home.IRecommendView;
import com.melrirex.project628all_tablet_overseas.ui.home.RecommendPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.setting.about.IAboutUsView;
import com.melrirex.project628all_tablet_overseas.util.AppUpdateUtil;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.HexUtil;
import com.melrirex.project628all_tablet_overseas.util.LanguageUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.NetworkUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.util.statusbar.SystemStatusBarUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.LinearItemDecoration;
import com.melrirex.project628all_tablet_overseas.widget.PopupDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.alertDialog.AntiPinchDialog;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply setLayoutId and may override the empty hooks userChange, homeFinish and
 * bleDisConnect; all remaining callbacks from the BLE layer, the observers and the presenters are
 * handled here so every screen reacts to the armchair in the same way.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView, IAboutUsView,
        IRecommendView, BleArmchairCallback, BleCallback.BleVoiceWakeUp, BleDisconnectObserver.OnBleDisconnectListener,
        NoticeNameChangeObserver.OnNameChangeListener, ChangeUserObserver.OnChangeUserListener {

    /**
     * Used both as the log tag and as the fragment tag for every dialog this class shows.
     */
    private static final String TAG = BaseActivity.class.getSimpleName();

    protected static final int PAUSE = 0x62;// 98
    protected static final int POWER = 0x63;// 99

    /**
     * Static, so the value is shared by every activity; it is written only through
     * setIsHealthEvaluation, which also logs which caller changed it.
     */
    private static boolean isHealthEvaluation;

    protected TitleBar titleBar;
    private RelativeLayout rlLayout;
    private ImageView ivHead;
    private ImageView ivHeadBg;
    private FrameLayout frameLayout;

    private FragmentManager fragmentManager;
    private PreferenceUtil preferenceUtil;
    private Dialog loadingDialog;
    private KProgressHUD kProgressHUD;
    private PopupWindow popupWindow;

    private AboutUsPresenterImpl aboutUsPresenter;
    private RecommendPresenterImpl recommendPresenter;

    /**
     * Set to true by any "bus_refresh_top" event posted after onCreate and set back to false only
     * by doDisconnect.
     */
    private boolean hasShowTopPic;

    /**
     * These fields are copied from MassageArmchair on each armchairStateChange so subclasses can
     * read them without querying it; doDisconnect sets powerState back to false.
     */
    protected boolean powerState;
    protected boolean pauseState;
    protected boolean resetState;
    /**
     * -1 means unknown: it is the start value and doDisconnect restores it; armchairStateChange
     * sets 0 or 1 only when the armchair reports a non-empty wifi index.
     */
    protected int wifiState = -1;

    protected int languageIndex;

    private DataManager dataManager;

    private MyHandler myHandler;
    private BleHelper bleHelper;

    /**
     * Holds the subscription of the polling started in interval() so the observer can stop itself
     * from inside onNext or onError.
     */
    private Disposable disposableReply;

    /**
     * A single listener; setNetworkListener replaces any earlier one, and it receives every result
     * of NetworkUtil.getNetworkState, including -1.
     */
    private onNetworkListener listener;

    /**
     * Both receivers are created and registered in onStart only while null, so repeated onStart
     * calls do not register a second copy; onDestroy unregisters them.
     */
    private NetworkBroadcastReceiver networkBroadcastReceiver;
    private BleDisConnectBroadcastReceiver bleDisConnectBroadcastReceiver;

    /**
     * Each dialog field is non-null while its dialog is in use: the setters create a dialog only
     * when the field is null, and the dialog's own listener or the matching dismiss helper clears
     * it again.
     */
    private CustomDialogFragment dialogFragmentWifi = null;
    private CustomDialogFragment dialogFragmentDataQuery = null;
    private CustomDialogFragment dialogFragmentVoiceHelp = null;
    private PopupDialogFragment dialogFragmentSittingAdjust = null;
    private PopupDialogFragment dialogFragmentLightAdjust = null;
    private CustomDialogFragment dialogFragmentXiaojia = null;

    /**
     * Counts poll ticks in interval() during which the armchair still reports power on; polling
     * stops once it reaches 10.
     */
    private int mCount = 0;

    /**
     * True only between onResume and onPause (onStop clears it too); showAntiPinchDialog shows
     * nothing unless it is true.
     */
    protected boolean isResume = false;
    private AntiPinchDialog antiPinchDialog;    // 防夹弹窗
    /**
     * Time in milliseconds of the last anti-pinch close. armchairStateChange will not show the
     * dialog again until 5000 ms have passed, and it sets the value to 0 when it shows the dialog.
     */
    private long closeDialogTime;

    /**
     * Callback for screens that want the raw network state each time the connectivity broadcast
     * arrives.
     */
    public interface onNetworkListener {

        void onNetworkChange(int networkInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shell layout must be set first, because initHead, initTitleBar and initView all look
        // up views inside it.
        setContentView(R.layout.activity_base);

        // 透明状态栏
        SystemStatusBarUtil.setStatusBar(this);

        preferenceUtil = PreferenceUtil.newInstance();
        fragmentManager = getSupportFragmentManager();
        dataManager = DataManager.getInstance();

        // Order matters here: initTitleBar assigns frameLayout, and initView adds the subclass
        // layout into it, so initView must come after.
        initHead();
        // 初始化标题
        initTitleBar();
        // 设置布局资源id
        initView(setLayoutId());
        // 将Activity添加到Activity管理集合里面去
        AppManager.getInstance().addActivity(this);

        // Created before the observers are registered, because doNameChange posts through it as
        // soon as NoticeNameChangeObserver can call back.
        myHandler = new MyHandler(this);

        // The presenters report back through this activity's IAboutUsView and IRecommendView
        // methods, appUpdateSuccess/appUpdateFailure and
        // getIntelligentSuccess/getIntelligentFailure.
        aboutUsPresenter = new AboutUsPresenterImpl(this, this);
        recommendPresenter = new RecommendPresenterImpl(this, this);

        // 注册蓝牙数据回调及各观察者
        BleHelper.getInstance(this).registerBleDataCallback(this);
        // These registrations are matched by removeObserver calls in onDestroy.
        NoticeNameChangeObserver.getInstance().registerObserver(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
        ChangeUserObserver.getInstance().registerObserver(this);

        // 初始化
        kProgressHUD = KProgressHUD.create(this);
        // 设置加载样式
        kProgressHUD.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        // 观察者模式
        LiveEventBus.get("bus_refresh_top", String.class).observe(this, s -> {
            // 是否显示顶部大图
            if (!hasShowTopPic) hasShowTopPic = true;
        });
    }

    private void initHead() {
        rlLayout = findViewById(R.id.rl_layout);
        ivHeadBg = findViewById(R.id.iv_head_bg);
        ivHead = findViewById(R.id.iv_head);
    }

    /**
     * 初始化标题
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        frameLayout = findViewById(R.id.frame_layout_content);
    }

    /**
     * 设置布局资源id
     */
    public void initView(int resId) {
        // Inflating with no parent drops the root's layout_ attributes, so addView gives the view
        // the frame's default layout parameters. Index 0 places it beneath any view already in the
        // frame.
        View contentView = LayoutInflater.from(this).inflate(resId, null);
        frameLayout.addView(contentView, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from LanguageUtil before any resources are
        // loaded, so every string this activity reads uses the chosen language.
        super.attachBaseContext(LanguageUtil.setLocale(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so onMessageEvent receives events only while this
        // activity is started.
        EventBus.getDefault().register(this);
        bleHelper = BleHelper.getInstance(this);
        // Each start points the voice wake-up callback at this activity.
        bleHelper.setBleVoiceWakeUp(this);

        if (networkBroadcastReceiver == null) {
            networkBroadcastReceiver = new NetworkBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Connectivity changes go to NetworkBroadcastReceiver.onReceive.
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(networkBroadcastReceiver, intentFilter);
        }
        if (bleDisConnectBroadcastReceiver == null) {
            bleDisConnectBroadcastReceiver = new BleDisConnectBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Adapter on/off and ACL connect/disconnect actions all go to
            // BleDisConnectBroadcastReceiver.onReceive.
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            registerReceiver(bleDisConnectBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        isResume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registrations made in onCreate and onStart; after this the activity is also
        // removed from the AppManager list.
        BleHelper.getInstance(this).unRegisterBleDataCallback(this);
        ChangeUserObserver.getInstance().removeObserver(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        NoticeNameChangeObserver.getInstance().removeObserver(this);

        if (networkBroadcastReceiver != null) {
            unregisterReceiver(networkBroadcastReceiver);
        }
        if (titleBar != null) {
            titleBar.onDestroy();
        }
        if (bleDisConnectBroadcastReceiver != null) {
            unregisterReceiver(bleDisConnectBroadcastReceiver);
        }
        // 将Activity从Activity管理集合中删除
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * Reads the static flag that setIsHealthEvaluation writes.
     */
    public static boolean isHealthEvaluation() {
        return isHealthEvaluation;
    }

    /**
     * 设置健康评测标志
     *
     * @param from               调用来源
     * @param isHealthEvaluation 健康评测标志
     */
    public static void setIsHealthEvaluation(String from, boolean isHealthEvaluation) {
        LogUtils.i(TAG, "setIsHealthEvaluation --- from = " + from);
        LogUtils.i(TAG, "setIsHealthEvaluation --- isHealthEvaluation = " + isHealthEvaluation);
        BaseActivity.isHealthEvaluation = isHealthEvaluation;
    }

    @Override
    public void doNameChange(String name) {
        LogUtils.i(TAG, "doNameChange --- name = " + name);
        // Sends message what=1 with the new name to MyHandler. The handler was created in onCreate
        // on the main thread, so the title bar refresh runs there, whatever thread the observer
        // calls from.
        Message message = myHandler.obtainMessage(1, name);
        message.sendToTarget();
    }

    @Override
    public void doChangeUser() {
        userChange();
    }

    /**
     * Empty hook, run on every ChangeUserObserver notice; subclasses override it to reload data
     * for the new user.
     */
    public void userChange() {
    }

    @Override
    public void onFinishHome() {
        homeFinish();
    }

    /**
     * Empty hook called from onFinishHome; subclasses override it.
     */
    public void homeFinish() {
    }

    /**
     * Returns the layout resource that initView inflates into the content frame.
     */
    public abstract int setLayoutId();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        LogUtils.i(TAG, "onMessageEvent --- event.getType() = " + event.getType());
        // Only type 1 is handled: a non-empty command is sent through sendCommand. Any other type,
        // or an empty command, does nothing.
        switch (event.getType()) {
            default:
                break;
            case 1:
                if (TextUtils.isEmpty(event.getCommand())) return;
                LogUtils.i(TAG, "TYPE_COMMAND --- event.getCommand() = " + event.getCommand());
                sendCommand(event.getCommand());
                break;
        }
    }

    public void setAppBg() {
        // Replaces the shell background with the app's background colour.
        rlLayout.setBackgroundResource(R.color.color_bg);
    }

    public void showHead(boolean isShow) {
        ivHeadBg.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean isShow) {
        titleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 应用程序的提示吐司，在应用中使用Toast的时候必须使用此方法
     *
     * @param info 弹出的提示
     */
    @Override
    public void showToast(String info) {
        // Suppressed while CommonUtils reports the app in the background, so no toast appears over
        // other apps.
        if (!CommonUtils.isAppIsInBackground(this)) {
            Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 应用程序的提示吐司，通过资源id设置
     *
     * @param resId id值
     */
    @Override
    public void showToast(int resId) {
        if (!CommonUtils.isAppIsInBackground(this)) {
            Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获取当前的焦点控件
        View currentFocus = getCurrentFocus();
        // Checked only on ACTION_DOWN and only when a focused view is attached to a window. The
        // event is always passed on to super, so hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && currentFocus != null) {
            if (currentFocus.getWindowToken() != null) {
                if (isShouldHideKeyboard(currentFocus, ev)) {
                    hideKeyboard(currentFocus.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v     焦点控件
     * @param event 点击事件
     * @return true，隐藏键盘，否则不隐藏
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only an EditText can cause hiding. Example: a field at screen (100, 200) that is 300×50
        // covers 100<x<400 and 200<y<250; a tap at (100, 220) lies on the edge, fails the strict
        // test and so hides the keyboard.
        if (v instanceof EditText) {
            int[] l = {0, 0};
            // 获取当前坐标
            v.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            int right = left + v.getWidth();
            int bottom = top + v.getHeight();
            float x = event.getRawX();
            float y = event.getRawY();
            return !(x > left && x < right && y > top && y < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     *
     * @param token 当前获取焦点控件的WindowToken对象
     */
    public void hideKeyboard(IBinder token) {
        if (token == null) return;
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        if (manager == null) return;
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示通用Loading
     */
    @Override
    public void showLoading() {
        if (isFinishing()) return;
        // The dialog is built once and reused on later calls. It is not cancelable, so only
        // cancelLoading removes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏通用Loading
     */
    public void cancelLoading() {
        // Does nothing while the activity is finishing or before showLoading has ever run.
        if (isFinishing()) return;
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    /**
     * 显示KProgressHUD
     *
     * @param resId id值
     */
    public void showKpProgress(int resId) {
        LogUtils.i(TAG, "showKpProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) return;
        if (kProgressHUD == null) return;
        // The label is set only when the HUD is hidden, so a second call while it shows keeps the
        // first text.
        if (!kProgressHUD.isShowing()) {
            // 设置等待信息
            kProgressHUD.setLabel(getString(resId));
            kProgressHUD.show();
        }
    }

    /**
     * 显示KProgressHUD
     *
     * @param string 文本内容
     */
    public void showKpProgress(String string) {
        LogUtils.i(TAG, "showKpProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) return;
        if (kProgressHUD == null) return;
        if (!kProgressHUD.isShowing()) {
            // 设置等待信息
            kProgressHUD.setLabel(string);
            kProgressHUD.show();
        }
    }

    /**
     * 隐藏KProgressHUD
     */
    public void hideKpProgress() {
        // Any exception from the HUD is caught and printed, so callers such as doDisconnect carry
        // on with their reset.
        try {
            LogUtils.i(TAG, "hideKpProgress --- isFinishing() = " + isFinishing());
            if (isFinishing()) return;
            if (kProgressHUD == null) return;
            if (kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户昵称
     */
    public String getNickname() {
        // Falls back to the stored phone number when no nickname is saved; if both are empty the
        // result is an empty string.
        String name = preferenceUtil.getStringValue("user_nickname", "");
        String result;
        if (TextUtils.isEmpty(name)) {
            result = preferenceUtil.getStringValue("user_phone", "");
            LogUtils.i(TAG, "getNickname ---USER_PHONE--- result = " + result);
        } else {
            result = preferenceUtil.getStringValue("user_nickname", "");
            LogUtils.i(TAG, "getNickname ---USER_NICKNAME--- result = " + result);
        }
        return result;
    }

    /**
     * 历史账户
     */
    public void showHistoryAccount() {
        // Fills a list popup with the saved history accounts and anchors it below the title bar's
        // right view; choosing an account asks for confirmation before chooseHistoryUser runs.
        AccountAdapter accountAdapter = new AccountAdapter(this);
        accountAdapter.setData(AppUtil.getHistoryAccount(this));
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_list_account, null);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycle_view_account);
        recyclerView.setAdapter(accountAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new LinearItemDecoration(this, R.drawable.shape_line_bg));
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Returns false so key events keep their default handling.
        contentView.setOnKeyListener((v, keyCode, event) -> {
            return false;
        });
        TextView view = titleBar.getRightView();
        // 在控件下方显示popupWindow（矫正偏移量）
        int yOffset = -DensityUtil.dip2px(this, 15f);
        // 获取右侧控件的宽度
        int width = titleBar.getRightView().getMeasuredWidth();
        LogUtils.i(TAG, "showHistoryAccount --- width = " + width);
        // 初始化PopupWindow
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The width comes from the right view's measured width, so the popup lines up with it. The
        // y offset is minus 15 dp in pixels, which moves the popup up over the view: at density 2
        // that is -30 px.
        popupWindow.showAsDropDown(view, 0, yOffset);
        accountAdapter.setListener(new AccountAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, UserBean userBean) {
                // Matches the item against getNickname, which may return the phone number when no
                // nickname is stored. Only a different user gets the confirmation dialog.
                if (userBean.getNickName().equals(getNickname())) {
                    // 不用切换
                    showToast(R.string.no_need_switch);
                } else {
                    // 确认切换吗？
                    CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(
                            9, String.format(getString(R.string.switch_user), userBean.getNickName()));
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(fragmentManager, TAG);
                    // 监听
                    dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                        @Override
                        public void onSureClick() {
                            // 切换成记录里的用户
                            chooseHistoryUser(userBean);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
                // Runs after either branch, so the popup closes on any item click.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 选择了历史账户
     *
     * @param userBean 用户对象
     */
    public void chooseHistoryUser(UserBean userBean) {
        // Needs a network: a state of -1 shows a toast and leaves the preferences and the current
        // user unchanged.
        if (NetworkUtil.getNetworkState(this) == -1) {
            showToast(R.string.no_network);
            return;
        }
        LogUtils.i(TAG, "chooseHistoryUser --- userBean = " + userBean);
        int userId = userBean.getUserId();
        String nickName = userBean.getNickName();
        String pic = userBean.getHeaderPic();

        // The whole user record is written first and committed with one apply call below.
        preferenceUtil.setIntValue("user_id", userId);
        preferenceUtil.setStringValue("user_phone", userBean.getMobile());
        preferenceUtil.setStringValue("user_email", userBean.getEmail());

        Log.e("emaill", "chooseHistoryUser==" + userBean.getEmail());
        // With no nickname the phone number is stored in its place, so getNickname and the title
        // bar show the phone number. DataManager still receives the raw nickName.
        if (TextUtils.isEmpty(userBean.getNickName())) {
            preferenceUtil.setStringValue("user_nickname", userBean.getMobile());
        } else {
            preferenceUtil.setStringValue("user_nickname", nickName);
        }
        preferenceUtil.setStringValue("user_pic", pic);
        preferenceUtil.setStringValue("user_token", userBean.getToken());
        preferenceUtil.apply();

        dataManager.setUId(userId);
        dataManager.setName(nickName);
        dataManager.setPic(pic);
        // 更新标题
        titleBar.setRightText(getNickname(), true);
        // 用户切换观察者
        ChangeUserObserver.getInstance().noticeChangeUser();
        // 昵称变换观察者
        NoticeNameChangeObserver.getInstance().noticeNameChange(nickName);

        // 切换用户成功之后，更新指定界面的数据
        String topActivity = AppUtil.getTopActivity(this);
        // Only these four screens, matched by full class name, are told to reload through the
        // "refresh_data" broadcast. The home screen is refreshed through LiveEventBus after this,
        // polling starts, and all BLE devices are disconnected.
        if (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.collect.CollectActivity")
                || topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.data.DataActivity")
                || topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.data.DataFamilyActivity")
                || topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.user.FamilyActivity")) {
            Intent intent = new Intent("refresh_data");
            sendBroadcast(intent);
        }
        // 更新主界面用户信息
        LiveEventBus.get("bus_refresh_home", Boolean.class).post(true);

        // 切换用户前要判断当前用户在什么界面
        interval(topActivity);

        // 切换用户则需要断开设备
        BleManager.getInstance().disconnectAllDevice();
    }

    /**
     * Polls the armchair power flag on an io thread, first after 100 ms and then every 200 ms.
     * When power is off, a screen extending BaseMassageActivity closes the check and massage
     * screens; polling then stops and the account popup is dismissed. If power stays on, polling
     * stops at the 10th tick, about 100 + 9×200 = 1900 ms after start. topActivity is only logged.
     */
    private void interval(String topActivity) {
        mCount = 0;
        // 延迟100毫秒后，每隔200毫秒执行一次
        Observable.interval(100, 200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())// 在子线程实现循环
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored before the first tick, so onNext and onError can dispose the
                        // subscription they belong to.
                        disposableReply = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // 执行的具体操作
                        Log.e("sendReplyOk", "sendReplyOk");
                        if (isFinishing()) {
                            disposableReply.dispose();
                        }

                        // This local shadows the powerState field; the field is left unchanged
                        // here.
                        boolean powerState = MassageArmchair.getInstance()
                                .isPowerState();
                        if (!powerState) {
                            Log.e("intervalinterval", topActivity + "");
                            // Only screens of the massage or check flow are torn down. Any other
                            // base activity just dismisses the popup and stops polling.
                            if (BaseActivity.this instanceof BaseMassageActivity) {
                                LogUtils.i(TAG, "showHistoryAccount --- 在按摩检测或运行中如果切换用户要做相应的界面处理");
                                AppManager instance = AppManager.getInstance();
                                // The prepare screen's timer is cancelled through its static
                                // method before the AppManager finish calls.
                                if (BaseActivity.this instanceof PainCheckPrepareActivity) {
                                    PainCheckPrepareActivity.cancelTimer();
                                }
                                if (BaseActivity.this instanceof PainCheckActivity) {
                                    instance.finishActivity(PainCheckPrepareActivity.class);
                                }
                                instance.finishActivity(BodyCheckActivity.class);
                                instance.finishActivity(ShoulderCheckActivity.class);
                                instance.finishActivity(PainCheckPrepareActivity.class);
                                instance.finishActivity(PainCheckActivity.class);
                                instance.finishActivity(PainCheckResultActivity.class);
                                instance.finishActivity(PainCheckRadarActivity.class);
                                instance.finishActivity(MassageActivity.class);
                                instance.finishActivity(AdvancedActivity.class);
                            }
                            popupWindow.dismiss();
                            if (disposableReply != null)
                                disposableReply.dispose();
                        } else {
                            // Power is still reported on; ten such ticks in a row end the polling
                            // without closing any screens.
                            mCount++;
                            if (mCount >= 10) {
                                popupWindow.dismiss();
                                if (disposableReply != null)
                                    disposableReply.dispose();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed stream also closes the popup and stops polling.
                        popupWindow.dismiss();
                        if (disposableReply != null)
                            disposableReply.dispose();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void appUpdateSuccess(UpdateInfo info) {
        // Starts an update only when the server sets isupgrade to 1 and the stored "app_version"
        // is empty or differs. Example: stored "1.2" and offered "1.3" updates; stored "1.3" and
        // offered "1.3" does nothing.
        LogUtils.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + info);
        AppUpdateUtil updateUtil = new AppUpdateUtil(this, info);
        String appVersion = preferenceUtil.getStringValue("app_version", "");
        LogUtils.i(TAG, "appUpdateSuccess --- appVersion = " + appVersion);
        if (info.getIsupgrade() == 1) {
            if (TextUtils.isEmpty(appVersion)) {
                updateUtil.doUpdate();
            } else {
                if (!appVersion.equals(info.getAppversion())) {
                    updateUtil.doUpdate();
                }
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        LogUtils.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        LogUtils.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        // When the running program already has the recommended command, the fixed command "50" is
        // sent rather than starting the same program again. Otherwise the recommendation is
        // converted and sent. An empty command on either side never counts as a match.
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (program != null
                && !TextUtils.isEmpty(program.getCommand())
                && !TextUtils.isEmpty(recommend.getCommand())
                && program.getCommand().equals(recommend.getCommand())) {
            sendCommand("50");
        } else {
            sendRecommendCommand(recommend);
        }
    }

    @Override
    public void getIntelligentFailure() {
        // With no recommendation available, the default command is sent in its place.
        LogUtils.i(TAG, "getIntelligentFailure --- 获取智能推荐按摩程序失败");
        // 发送默认指令
        sendDefaultCommand();
    }

    public void sendRecommendCommand(Recommend recommend) {
        LogUtils.i(TAG, "sendRecommendCommand --- recommend = " + recommend);
        // The name defaults to an empty string, so getProgramIcon and BleHelper.setIntelligentName
        // receive "" and not null.
        String name = "";
        if (TextUtils.isEmpty(recommend.getName())) {
            //do nothing
        } else {
            name = recommend.getName();
        }
        // Wraps the recommendation in a ProgramListBean for the current user; the first argument
        // is fixed at -1 and the icon is looked up from the name.
        ProgramListBean program = new ProgramListBean(
                -1,
                AppUtil.getUserId(),
                recommend.getId(),
                name,
                recommend.getStatus(),
                recommend.getRemarks(),
                recommend.getCommand(),
                recommend.getBluetooth(),
                recommend.getIntensity(),
                recommend.getType(),
                ProgramUtil.getProgramIcon(name),
                AppUtil.getIsNewCommand()
        );
        LogUtils.i(TAG, "sendRecommendCommand --- program = " + program);
        LogUtils.i(TAG, "sendRecommendCommand --- program.getType() = " + program.getType());
        if (!TextUtils.isEmpty(program.getCommand())) {
            LogUtils.i(TAG, "sendRecommendCommand --- program.getCommand() = " + program.getCommand());
        }
        // The type selects the send path: 1 uses sendCommand, 2 uses sendCombinedCommand and 3
        // uses sendIntelligentCommand. Any other type sends nothing.
        switch (program.getType()) {
            default:
                break;
            case 1:
                sendCommand(program.getCommand());
                break;
            case 2:
                sendCombinedCommand(program.getCommand());
                break;
            case 3:
                // 生成指令，组合的指令参数默认是00
                String newCommand = program.getCommand() + "00";
                LogUtils.i(TAG, "sendRecommendCommand --- newCommand = " + newCommand);
                sendIntelligentCommand(newCommand);
                // The name and the padded command are stored statically on BleHelper, where other
                // code can read the running intelligent program.
                BleHelper.setIntelligentName(name);
                BleHelper.setIntelligentCommand(newCommand);
                break;
        }
    }

    public void sendDefaultCommand() {
        // The fallback program used when the user cannot get a recommendation or none could be
        // loaded.
        sendCommand("07");
    }

    public void sendClearCommand() {
        // Sends the prefix "7BA300" with an empty payload.
        bleHelper.sendCommand("7BA300", "");
    }

    // 发送联合指令（单个指令和自定义指令）
    public void sendCommand(String command) {
        // BleHelper's own clear command is sent before each "7BA003" command. The other send
        // methods below send their prefix and payload only.
        bleHelper.sendClearCommand();
        bleHelper.sendCommand("7BA003", command);
    }

    // 发送组合指令
    public void sendCombinedCommand(String command) {
        // Combined commands use the prefix "7BAF"; the payload is passed through unchanged.
        bleHelper.sendCommand("7BAF", command);
    }

    // 发送智能指令
    public void sendIntelligentCommand(String command) {
        // Intelligent commands use the prefix "7BA903"; sendRecommendCommand has already appended
        // "00" to the payload.
        bleHelper.sendCommand("7BA903", command);
    }

    // 发送WIFI指令
    public void sendWifiCommand(String command) {
        bleHelper.sendCommand("7BA1", command);
    }

    // 发送心率指令
    public void sendHeartRateCommand(String command) {
        bleHelper.sendCommand("7BAA06", command);
    }

    /**
     * Returns the value copied by the last armchairStateChange, or false after doDisconnect.
     */
    public boolean getPowerState() {
        return powerState;
    }

    public void setNetworkListener(onNetworkListener listener) {
        this.listener = listener;
    }

    /**
     * 网络状态广播接收器
     */
    public class NetworkBroadcastReceiver extends BroadcastReceiver {

        /**
         * When a network is available, the stored "update_not_yet" value decides whether to check
         * for an update: on the home screen values 1 and 2 trigger it, on the add-device screen
         * only 1 does, and other screens never check. The listener, if set, is called on every
         * broadcast, including -1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive --- 监听网络状态的广播接收器");
            int networkInfo = NetworkUtil.getNetworkState(context);
            LogUtils.i(TAG, "onReceive --- networkInfo = " + networkInfo);
            if (networkInfo != -1) {
                String topActivity = AppUtil.getTopActivity(BaseActivity.this);
                LogUtils.i(TAG, "onReceive --- topActivity = " + topActivity);
                int updateNotYet = preferenceUtil.getIntValue("update_not_yet", -1);
                LogUtils.i(TAG, "onReceive --- updateNotYet = " + updateNotYet);
                if (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity")) {
                    // 稍后更新
                    if (updateNotYet == 2
                            || updateNotYet == 1) {
                        checkUpdate();
                    }
                } else if (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity")) {
                    if (updateNotYet == 1) {
                        checkUpdate();
                        LogUtils.i(TAG, "onReceive --- checkUpdate");
                    }
                }
            }
            if (listener != null) {
                listener.onNetworkChange(networkInfo);
            }
        }
    }

    /**
     * These helpers dismiss and clear the field only when the fragment is added. Exceptions from
     * dismiss are printed, not thrown, so doDisconnect can call all of them in sequence.
     */
    private void dismissDialogWifi() {
        try {
            if (dialogFragmentWifi != null) {
                if (dialogFragmentWifi.isAdded()) {
                    dialogFragmentWifi.dismiss();
                    dialogFragmentWifi = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogDataQuery() {
        try {
            if (dialogFragmentDataQuery != null) {
                if (dialogFragmentDataQuery.isAdded()) {
                    dialogFragmentDataQuery.dismiss();
                    dialogFragmentDataQuery = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogVoiceHelp() {
        try {
            if (dialogFragmentVoiceHelp != null) {
                if (dialogFragmentVoiceHelp.isAdded()) {
                    dialogFragmentVoiceHelp.dismiss();
                    dialogFragmentVoiceHelp = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogSittingAdjust() {
        try {
            if (dialogFragmentSittingAdjust != null) {
                if (dialogFragmentSittingAdjust.isAdded()) {
                    dialogFragmentSittingAdjust.dismiss();
                    dialogFragmentSittingAdjust = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogLightAdjust() {
        try {
            if (dialogFragmentLightAdjust != null) {
                if (dialogFragmentLightAdjust.isAdded()) {
                    dialogFragmentLightAdjust.dismiss();
                    dialogFragmentLightAdjust = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissDialogXiaoJia() {
        try {
            if (dialogFragmentXiaojia != null) {
                if (dialogFragmentXiaojia.isAdded()) {
                    dialogFragmentXiaojia.dismiss();
                    dialogFragmentXiaojia = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 弹出防夹对话框
    private void showAntiPinchDialog() {
        try {

            // Built once on first use. Confirm stores the close time, which starts the 5 s quiet
            // period, and sends "86" with prefix "7BA003" directly, without the clear step that
            // sendCommand adds, before closing.
            if (null == antiPinchDialog) {
                antiPinchDialog = new AntiPinchDialog(this);
                antiPinchDialog.setOnConfirmClick(view -> {
                    // 防夹功能，记录时间，避免重复提示。
                    closeDialogTime = System.currentTimeMillis();
                    LogUtils.e(TAG, "关闭防夹弹窗");
                    BleHelper.getInstance(this).sendCommand("7BA003", "86");
                    antiPinchDialog.dismiss();
                });
            }
            // Shown only when not already visible and only while this activity is resumed, so
            // paused activities lower in the stack do not each open a copy.
            if (!antiPinchDialog.isShowing() && isResume) {
                antiPinchDialog.show();
                com.blankj.utilcode.util.LogUtils.e("弹出防夹弹窗:" + getLocalClassName());
            }
            com.blankj.utilcode.util.LogUtils.e("显示防夹弹窗:" + getLocalClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭防夹对话框
    private void dismissAntiPinchDialog() {
        try {
            // Closing a visible dialog also stores the time, so it cannot reappear within 5 s even
            // if a leg flag stays set.
            if (null != antiPinchDialog && antiPinchDialog.isShowing()) {
                closeDialogTime = System.currentTimeMillis();
                antiPinchDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void armchairStateChange() {
        // Called when the BLE layer reports new armchair state: it copies the flags, updates the
        // title bar, handles the anti-pinch dialog and the wifi state, and reacts to the
        // want-to-massage flag.
        if (isFinishing()) return;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        powerState = massageArmchair.isPowerState();
        pauseState = massageArmchair.isPauseState();
        resetState = massageArmchair.isResetState();
        languageIndex = massageArmchair.getLanguageIndex();

        titleBar.setPowerState(powerState);

        long l = System.currentTimeMillis();
        // Example: the dialog was closed at t=10000 and a leg flag is set. An update at t=13000
        // gives 3000 < 5000 and keeps it closed. One at t=15000 gives 5000 and shows it, and
        // closeDialogTime becomes 0, so later updates pass the check while the flag stays set.
        if (massageArmchair.isLegUpDownFlag() || massageArmchair.isLegSpreadShrinkFlag()) {
            if (l - closeDialogTime >= 5 * 1000) {
                closeDialogTime = 0;
                showAntiPinchDialog();
                LogUtils.i(BaseActivity.TAG, "弹出防夹弹窗");
            } else {
                dismissAntiPinchDialog();
            }
        } else {
            dismissAntiPinchDialog();
        }

        String wifi = massageArmchair.getWifiIndex();
        if (!TextUtils.isEmpty(wifi)) {
            // Only the first byte of the decoded hex string is read. Powered on, bits 0x04 and
            // 0x08 must both be set for 1; powered off, bits 0x01 and 0x02. Example: 0x0C gives 1
            // when powered and 0 when not.
            byte[] bytes = HexUtil.hexToByte(wifi);
            if (powerState) {
                wifiState = ((bytes[0] & 0x04) == 0x04) && ((bytes[0] & 0x08) == 0x08) ? 1 : 0;
            } else {
                wifiState = ((bytes[0] & 0x01) == 0x01) && ((bytes[0] & 0x02) == 0x02) ? 1 : 0;
            }
        }
        if (massageArmchair.isWantToMassage()) {
            // The DataManager flag turns this into a one-shot: a recommendation or default command
            // is sent only on the first true report, and a false report resets the flag.
            if (!dataManager.isShowWantToMassage()) {
                dataManager.setShowWantToMassage(true);
                // The recommendation service is asked only when the health questions are complete
                // and isDetect is true; otherwise the default command is sent right away. The
                // presenter answers through getIntelligentSuccess or getIntelligentFailure.
                if (!dataManager.isCompleteQuestion()) {
                    // 未做完健康体检评测
                    sendDefaultCommand();
                } else if (!dataManager.isDetect()) {
                    sendDefaultCommand();
                } else {
                    // 获取智能推荐
                    recommendPresenter.getIntelligentRecommend();
                }
            }
        } else {
            dataManager.setShowWantToMassage(false);
        }
    }

    // 数据查询
    @Override
    public void setDataQuery(boolean isDataQuery) {
        LogUtils.i(TAG, "setDataQuery --- state = " + isDataQuery);
        if (isFinishing()) return;
        // 关机状态下不弹出
        if (!MassageArmchair.getInstance().isPowerState()) return;
        // Nothing is done while powered off, so a false report then leaves the showData flag as it
        // was. When a dialog opens, the other popups except the wifi one are closed first; the
        // dialog's listener clears the field.
        if (!isDataQuery) {
            dataManager.setShowData(false);
        } else {
            if (!dataManager.isShowData()) {
                dataManager.setShowData(true);
                if (dialogFragmentDataQuery == null) {
                    // 关闭其他对话框
                    dismissDialogVoiceHelp();
                    dismissDialogSittingAdjust();
                    dismissDialogLightAdjust();
                    dismissDialogXiaoJia();
                    dialogFragmentDataQuery = CustomDialogFragment.newInstance(12);
                    dialogFragmentDataQuery.setCancelable(false);
                    dialogFragmentDataQuery.show(fragmentManager, TAG);
                    dialogFragmentDataQuery.setOnDataQueryListener(() -> {
                        LogUtils.i(TAG, "setDataQuery --- 数据查询");
                        dialogFragmentDataQuery = null;
                    });
                }
            }
        }
    }

    // 语音帮助
    @Override
    public void setVoiceHelp(boolean isVoiceHelp) {
        LogUtils.i(TAG, "setVoiceHelp --- state = " + isVoiceHelp);
        if (isFinishing()) return;

        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        // A running program of type 3 whose remarks are "2" gets no voice help.
        if (program != null) {
            // 类型为3且备注为"2"的程序不显示指引
            if (program.getType() == 3
                    && !TextUtils.isEmpty(program.getRemarks())
                    && program.getRemarks().equals("2")) {
                return;
            }
        }

        boolean voice = dataManager.isVoice();
        // Voice help is also skipped when DataManager's voice flag is set. Otherwise a true report
        // opens the introduction screen once, until a false report resets the showVoiceHelp flag.
        if (voice) return;

        if (!isVoiceHelp) {
            dataManager.setShowVoiceHelp(false);
        } else {
            if (!dataManager.isShowVoiceHelp()) {
                dataManager.setShowVoiceHelp(true);
                AppUtil.toIntroduceActivity(this, true, false);
            }
        }
    }

    // 坐姿调节
    @Override
    public void setSittingAdjust(boolean isSittingAdjust) {
        LogUtils.i(TAG, "setSittingAdjust --- state = " + isSittingAdjust);
        if (isFinishing()) return;
        // Like setDataQuery but with no power check: one popup per rising edge, which first closes
        // the data query, voice help, light and Xiaojia dialogs.
        if (!isSittingAdjust) {
            dataManager.setShowSitting(false);
        } else {
            if (!dataManager.isShowSitting()) {
                dataManager.setShowSitting(true);
                if (dialogFragmentSittingAdjust == null) {
                    dismissDialogDataQuery();
                    dismissDialogVoiceHelp();
                    dismissDialogLightAdjust();
                    dismissDialogXiaoJia();
                    dialogFragmentSittingAdjust = PopupDialogFragment.newInstance(1);
                    dialogFragmentSittingAdjust.setCancelable(false);
                    dialogFragmentSittingAdjust.show(fragmentManager, TAG);
                    dialogFragmentSittingAdjust.setOnSittingListener(() -> {
                        LogUtils.i(TAG, "setLightAdjust --- 坐姿调节");
                        dialogFragmentSittingAdjust = null;
                    });
                }
            }
        }
    }

    // 灯光调节
    @Override
    public void setLightAdjust(boolean isLightAdjust) {
        // Same one-shot pattern for the light popup, with the whole body wrapped so that an
        // exception from showing the fragment is printed, not thrown.
        try {
            if (isFinishing()) return;
            if (!isLightAdjust) {
                dataManager.setShowLight(false);
            } else {
                if (!dataManager.isShowLight()) {
                    dataManager.setShowLight(true);
                    if (dialogFragmentLightAdjust == null) {
                        dismissDialogDataQuery();
                        dismissDialogVoiceHelp();
                        dismissDialogSittingAdjust();
                        dismissDialogXiaoJia();
                        dialogFragmentLightAdjust = PopupDialogFragment.newInstance(2);
                        dialogFragmentLightAdjust.setCancelable(false);
                        dialogFragmentLightAdjust.show(fragmentManager, TAG);
                        dialogFragmentLightAdjust.setOnLightListener(() -> {
                            LogUtils.i(TAG, "setLightAdjust --- 灯光调节");
                            dialogFragmentLightAdjust = null;
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 小佳
     *
     * @param xiaojia 小佳状态
     */
    @Override
    public void showXiaoJia(boolean xiaojia) {
        if (isFinishing()) return;
        // A stored "xiaojia_not_yet" of true turns this dialog off entirely, and the showXiaoJia
        // flag is then not updated either.
        boolean xiaoJiaNotYet = preferenceUtil.getBooleanValue("xiaojia_not_yet", false);
        if (xiaoJiaNotYet) return;

        if (!xiaojia) {
            dataManager.setShowXiaoJia(false);
        } else {
            if (!dataManager.isShowXiaoJia()) {
                dataManager.setShowXiaoJia(true);
                if (dialogFragmentXiaojia == null) {
                    dismissDialogDataQuery();
                    dismissDialogVoiceHelp();
                    dismissDialogSittingAdjust();
                    dismissDialogLightAdjust();
                    dialogFragmentXiaojia = CustomDialogFragment.newInstance(20);
                    dialogFragmentXiaojia.setCancelable(false);
                    dialogFragmentXiaojia.show(fragmentManager, TAG);
                    dialogFragmentXiaojia.setXiaoJiaListener(() -> {
                        LogUtils.i(TAG, "showXiaoJia --- 小佳小佳");
                        dialogFragmentXiaojia = null;
                    });
                }
            }
        }
    }

    public void checkUpdate() {
        // The Handler uses the calling thread's looper; from the network receiver that is the main
        // thread. The update request starts 500 ms later, and its result arrives in
        // appUpdateSuccess or appUpdateFailure.
        new Handler().postDelayed(() -> {
            aboutUsPresenter.appUpdate();
        }, 500);
    }

    /**
     * 断开设备
     *
     * @param bleDevice     蓝牙设备
     * @param bluetoothOff  是否关闭蓝牙开关
     */
    public void doDisconnect(BleDevice bleDevice, boolean bluetoothOff) {
        // Resets everything tied to the connection: the HUD and local flags, the error and
        // disconnect observers, MassageArmchair, the title bar icons, the DataManager connection
        // fields and the BleHelper static caches. Finally every popup dialog is closed.
        hideKpProgress();
        hasShowTopPic = false;

        powerState = false;
        wifiState = -1;

        // 解除error等待观察者
        ErrorObserver.getInstance().noticeHideError();
        BleDisconnectObserver.getInstance().noticeState(true);

        MassageArmchair.getInstance().doClear();
        titleBar.setPauseState(false);
        titleBar.setPowerState(false);

        dataManager.setHealthEvClick(false);
        dataManager.setBleDevice(null, this);
        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(false);
        dataManager.setConnectSuccess(false);
        dataManager.setPutPainData(false);
        dataManager.setDeviceId(-1);
        dataManager.setDeviceName("");
        dataManager.setShowWifi(false);

        // The library disconnect is called only when a device is known and Bluetooth was not
        // turned off. An empty serial number also shows the link-failure toast and cancels
        // scanning.
        if (bleDevice != null) {
            if (!bluetoothOff) {
                BleManager bleManager = BleManager.getInstance();
                if (TextUtils.isEmpty(AppUtil.getSerialNo())) {
                    showToast(R.string.device_link_fail);
                    bleManager.cancelScan();
                }
                bleManager.disconnect(bleDevice);
            }
        }

        AppUtil.disconnectBluetooth();
        BleHelper.setBleDevice(null);

        // 清空缓存的当前执行的程序
        BleHelper.setCacheProgram(null);
        BleHelper.setGotoWifi(false);

        // 将显示框都消失
        dismissDialogWifi();
        dismissDialogDataQuery();
        dismissDialogVoiceHelp();
        dismissDialogSittingAdjust();
        dismissDialogLightAdjust();
        dismissDialogXiaoJia();
    }

    /**
     * Empty implementation of the disconnect observer callback; subclasses override it to react.
     */
    @Override
    public void bleDisConnect(boolean isDisConnect) {

    }

    /**
     * 蓝牙连接断开的广播接收器
     */
    public class BleDisConnectBroadcastReceiver extends BroadcastReceiver {

        /**
         * Bluetooth being switched off runs doDisconnect with bluetoothOff=true and then clears
         * the BleManager. An ACL disconnect runs doDisconnect with false. The device in the intent
         * is not checked; the stored DataManager device is used in both cases.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---onReceive---");
            if (intent == null) {
                LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  null == intent");
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  null == intent.getAction()");
                return;
            }
            final BleDevice bleDevice = dataManager.getBleDevice();
            switch (action) {
                default:
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    LogUtils.i(TAG, "onReceive --- ACTION_STATE_CHANGED");
                    // A missing extra reads as 0, which matches no case, so nothing happens.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        default:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  BleManager.STATE_OFF（连接断开）");
                            showToast(R.string.device_disconnected);
                            doDisconnect(bleDevice, true);
                            BleManager.getInstance().clearBleManager();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  BleManager.BLE_ON（蓝牙连接正常）");
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  ACTION_ACL_CONNECTED");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    LogUtils.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---  ACTION_ACL_DISCONNECTED");
                    showToast(R.string.device_disconnected);
                    doDisconnect(bleDevice, false);
                    break;
            }
        }
    }

    /**
     * Static with a weak reference, so messages waiting in the queue do not keep a destroyed
     * activity alive. It drops any message once the activity is gone or finishing.
     */
    private static class MyHandler extends Handler {

        // 弱引用，防止内存泄露问题
        private WeakReference<BaseActivity> activity;

        private MyHandler(BaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            BaseActivity baseActivity = activity.get();
            if (baseActivity == null) {
                return;
            }
            if (baseActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                default:
                    break;
                // what=1 carries the new nickname from doNameChange and shows it on the title
                // bar's right side.
                case 1:
                    String name = (String) msg.obj;
                    baseActivity.titleBar.refreshRight(name);
                    break;
            }
        }
    }

}
