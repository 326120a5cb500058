/*
 * Runs the home screen of a tablet app that drives a massage armchair over Bluetooth LE. It builds
 * the program carousel from the server's program list (through AllProgramPresenterImpl) and the
 * local DaoManager tables. Taps power the chair on and send program commands. When no device is
 * cached, it auto-connects: device list, then a scan for the bound address, then connect, then a
 * wait for the serial number on LiveEventBus, with a two-second timeout. Chair callbacks
 * (armchairStateChange, toHomeDetail, doProgramChange) update the running-program strip and the
 * favourite icon, and open the check and massage screens. The same callbacks open and close timing
 * sessions that commitTime reports to HomePresenterImpl.
 */
package com.melrirex.project628all_tablet_overseas.ui.home;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.HomeActivityAdapter;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.AllProgram;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.IsCollect;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.bean.Recommend;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet_overseas.ble.BleCallback;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet_overseas.observer.NoticeBodyStateObserver;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet_overseas.ui.base.IUserView;
import com.melrirex.project628all_tablet_overseas.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.home.add.AlertDialogAdd;
import com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.IMassageView;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassagePresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.home.more.MoreMassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.language.LanguageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.ProgramUtil;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.widget.CircleImageView;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet_overseas.widget.TitleBar;
import com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager.CenterSnapHelper;
import com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager.GalleryLayoutManager;
import com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager.ScaleLayoutManager;
import com.melrirex.project628all_tablet_overseas.widget.viewPagerLayoutManager.ScrollHelper;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen is the callback target for every presenter it creates (home, recommend, user,
 * massage, all-program) and for the add dialog. It also registers itself with BleHelper as
 * BleHomeDetail and with the change-user and body-state observers. Most methods here are entered
 * from those callbacks rather than called by other code in the class.
 */
public class HomeActivity extends BaseActivity implements IHomeView, IRecommendView, IUserView, IMassageView, IAllProgramView, BleCallback.BleHomeDetail, View.OnClickListener, AlertDialogAdd.OnAddFinishListener, NoticeBodyStateObserver.OnBodyStateListener, ChangeUserObserver.OnChangeUserListener {

    private static final String TAG = "HomeActivity";
    /**
     * APP_STATE_FRONT and APP_STATE_BACK are compared with the integers posted on the
     * BUS_BACK_FRONT channel and kept in mAppStatus. ZNPG, STATE_LIKE and GET_USER_INFO are
     * message codes handled by BleHandler, alongside the literal codes 99 and 98 posted from
     * armchairStateChange.
     */
    private static final int APP_STATE_FRONT = 1;
    private static final int APP_STATE_BACK = 2;
    private static final int ZNPG = 5;
    /**
     * Position sentinel for beginMassage. No adapter position is negative, so -1 selects the
     * server recommendation instead of a list entry.
     */
    private static final int INTELLIGENT_RECOMMEND = -1;
    private static final int STATE_LIKE = 4;
    private static final int GET_USER_INFO = 6;
    UserPresenterImpl userPresenter;
    private HomePresenterImpl presenter;
    private RecommendPresenterImpl recommendPresenter;
    private RecyclerView recyclerView;
    private HomeActivityAdapter mAdapter;
    /**
     * Home programs from the database or from the server's 默认 category, without the three fixed
     * tail entries. getAllProgramListFailure shows it only when it holds at least six programs.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();
    /**
     * The list the adapter shows: localProgramList (or the database home list) plus three fixed
     * entries appended last. Click handling finds them relative to the end: size-3 is advanced
     * massage, size-2 is more, size-1 is add. Example: six programs give size 9, with those
     * entries at 6, 7 and 8.
     */
    private List<ProgramListBean> programSelect = new ArrayList<>();
    private BleManager bleManager;
    /**
     * Serial-number timeout started in connect(). It is null whenever no timeout is pending, so
     * only one timer runs at a time. cancelThisTimer and the timer's own onFinish set it back to
     * null.
     */
    private CountDownTimer countDownTimer = null;
    private String sn = "";
    private DataManager dataManager;
    private BleHelper bleHelper;
    private BleDevice bleDevice;
    private Device currentDevice;
    /**
     * Set when the scan finds the bound address. From then on onScanFinished leaves the progress
     * dialog to connect() instead of hiding it.
     */
    private boolean isConnecting;
    private PreferenceUtil preferenceUtil;
    private UserBean userBean = null;
    private DaoManager daoManager;

    /**
     * The last program accepted by doProgramChange, used to skip repeated notifications for the
     * same program. BleHandler clears it on power-off, and bleDisConnect clears it on disconnect.
     * onBodyState replays it.
     */
    private ProgramListBean mCurrentRunning;
    private TextView mTvName;
    private TextView mTvTime;
    private CircleImageView mIvIcon;
    private RelativeLayout mRlRunning;
    /**
     * Favourite flag of the running program. collectProgram uses it to choose between collect and
     * delete-collect. The server query, the collect and delete results, and the
     * refresh_collect_home broadcast all update it.
     */
    private boolean collectState = false;
    /**
     * Command sent with a type 3 collect. It lives in a field because the naming dialog's listener
     * reads it after collectProgram has returned.
     */
    private String programCommand = "";
    /**
     * The program whose timing session is open and which the favourite button acts on.
     * setCurrentProgram sets it; power-off, disconnect and a null program clear it.
     */
    private ProgramListBean currentProgram = null;
    private FragmentManager fragmentManager;
    private ImageView mIvLike, mIvPause;
    private boolean isNoNet;
    private RelativeLayout layoutNetwork;
    private AllProgramPresenterImpl allPresenter;
    private CollectBroadcastReceiver collectBroadcastReceiver;
    private LinearLayout mLlEmpty;
    private TextView mTvNoData;
    private MassagePresenterImpl massagePresenter;
    /**
     * Either APP_STATE_FRONT or APP_STATE_BACK. A session is split only on an actual change
     * between the two, so repeated posts of the same state do nothing.
     */
    private int mAppStatus = APP_STATE_FRONT;
    /**
     * Type of the program in the open timing session; 0 means no session is open.
     * setCurrentProgram compares it with each new program to decide whether to commit and restart.
     */
    private int mMassageType;
    /**
     * Start, end and duration in milliseconds of the current timing session. commitTime fills in
     * the end and the duration.
     */
    private long mMassageStarTime;
    private long mMassageEndTime;
    private long mMassageTotalTime;
    private String mCommand = "";
    private String mName = "";
    private boolean is628D;
    /**
     * Pause state seen on the previous armchairStateChange: 0 for no session, 1 for running, 2 for
     * paused. It is read before being updated, which lets transitions be detected. Commits on
     * power-off, disconnect and program loss are skipped at 2, because the pause already
     * committed.
     */
    private int mOrPauseState;
    /**
     * Body condition read from the chair in doChangeProgram. A value of 0 means navigation was
     * deferred, and onBodyState uses that to retry.
     */
    public int bodyState;

    private BleHandler bleHandler;
    /**
     * The in-app Wi-Fi prompt, kept so dismissWifiDialog can close it from the title bar, from a
     * disconnect or from its own button.
     */
    private CustomDialogFragment dialogFragmentWifi = null;

    @Override
    public int setLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initTitleBar() {
        // Resetting showWifi to false lets doShowWifi offer the prompt again after this screen is
        // rebuilt, for example on a user change.
        super.initTitleBar();
        dataManager = DataManager.getInstance();
        dataManager.setShowWifi(false);
        titleBar.setErrorImagePosition(1);
        titleBar.setRightText(getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
        // Wi-Fi icon taps do nothing unless Bluetooth is connected. With wifiState 0 the network
        // dialog from AppUtil opens and the in-app prompt is closed. With 1 a toast confirms the
        // connection. Other values are ignored.
        titleBar.setWifiListener(v -> {
            if (CommonUtils.isBleConnect(this)) {
                switch (wifiState) {
                    case 0:
                        isShowWifiDialog();
                        dismissWifiDialog();
                        break;
                    case 1:
                        showToast(R.string.wifi_connected);
                        break;
                }
            }
        });
    }

    /**
     * Skips the dialog when the stored country code equals "hk", ignoring case. The default is an
     * empty string, so a missing code still shows it.
     */
    private void isShowWifiDialog() {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        if (!"hk".equalsIgnoreCase(preferenceUtil.getStringValue("country_areaCode2", ""))) {
            AppUtil.showWifiDialog(this);
        }
    }

    @Override
    public void initView(int savedInstanceState) {
        // Auto-connect starts here only when Bluetooth is on and BleHelper holds no device.
        // getDeviceListSuccess then carries on to the scan. The bus observers are bound to this
        // activity's lifecycle, so they stop with it and need no manual removal.
        super.initView(savedInstanceState);
        bleManager = BleManager.getInstance();
        userPresenter = new UserPresenterImpl(this, this);
        presenter = new HomePresenterImpl(this, this);
        recommendPresenter = new RecommendPresenterImpl(this, this);
        allPresenter = new AllProgramPresenterImpl(this, this);
        if (bleManager.isBlueEnable() && BleHelper.getBleDevice() == null) presenter.getDeviceList();
        initview(false);
        ChangeUserObserver.getInstance().registerObserver(this);
        NoticeBodyStateObserver.getInstance().registerObserver(this);
        LiveEventBus.get("BUS_BACK_FRONT", Integer.class).observe(this, backFrontObserver);
        LiveEventBus.get("bus_serial_number_home", String.class).observe(this, serialNumberObserver);
        LiveEventBus.get("bus_refresh_data_home", Boolean.class).observe(this, centerVersionObserver);
        LiveEventBus.get("bus_refresh_home", Boolean.class).observe(this, homeDataObserver);
    }

    /**
     * Splits the running session when the app changes side, but only when Bluetooth is on, a
     * program is tracked and the chair is not paused. Going to the background commits the time so
     * far and restarts timing. Returning restarts it again, so the background interval is not
     * committed. Example: a session starts at 0 s and is backgrounded at 60 s, which commits 60 s.
     * Coming back at 200 s restarts timing at 200 s.
     */
    private Observer<Integer> backFrontObserver = integer -> {
        if (!BleManager.getInstance().isBlueEnable()) return;
        if (integer == APP_STATE_FRONT) {
            if (mAppStatus == APP_STATE_BACK && currentProgram != null && !pauseState)
                initMassageTimeData(currentProgram);
            mAppStatus = APP_STATE_FRONT;
            Log.e(TAG + "aaa", "前台");
        } else if (integer == APP_STATE_BACK) {
            if (mAppStatus == APP_STATE_FRONT && currentProgram != null && !pauseState) {
                commitTime("从前台切到后台");
                initMassageTimeData(currentProgram);
            }
            mAppStatus = APP_STATE_BACK;
            Log.e(TAG + "aaa", "后台");
        }
    };

    /**
     * Completes the connection that connect() started. An empty serial only hides the progress
     * dialog. The isGetSerialNumber flag makes only the first non-empty serial count, and
     * cancelling the timer stops the two-second timeout from disconnecting. The device name comes
     * from the device stored in DataManager, not from the field of the same name. The Wi-Fi prompt
     * check runs one second later.
     */
    private Observer<String> serialNumberObserver = serialNumber -> {
        if (TextUtils.isEmpty(serialNumber)) {
            hideKpProgress();
            LogUtils.i(TAG, "serialNumberObserver --- serialNumber == null ");
            return;
        }
        if (dataManager.isGetSerialNumber()) return;
        LogUtils.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
        hideKpProgress();
        cancelThisTimer();
        BleDevice bleDevice = dataManager.getBleDevice();
        LogUtils.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);
        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(true);
        if (currentDevice != null) {
            LogUtils.i(TAG, "serialNumberObserver ---连接成功--- currentDevice = " + currentDevice);
            dataManager.setDeviceId(currentDevice.getId());
        }
        dataManager.setDeviceName(bleDevice.getDeviceName());
        LogUtils.i(TAG, "连接成功 --- device_success --- MainXR");
        bleDevice.setSelected(false);
        showToast(R.string.device_success);
        AppUtil.doCenterVersion(serialNumber);
        dataManager.setCurrentSn(serialNumber);
        LogUtils.i(TAG, "serialNumberObserver --- bleDevice.getMac() = " + bleDevice.getMac());
        new Handler().postDelayed(this::doShowWifi, 1000);
    };

    /**
     * Refetches the program list one second after the refresh event. The result arrives in
     * getAllProgramListSuccess.
     */
    private Observer<Boolean> centerVersionObserver = isRefresh -> {
        LogUtils.i(TAG, "Home --- centerVersionObserver");
        new Handler().postDelayed(this::getData, 1000);
    };
    private boolean getUserOk;

    /**
     * Setting isChangeUser makes the next getAllProgramListSuccess rebuild the home list from the
     * server's 默认 category only, without touching the database.
     */
    private Observer<Boolean> homeDataObserver = isRefresh -> {
        LogUtils.i(TAG, "Home --- homeDataObserver");
        isChangeUser = true;
        getData();
    };
    private boolean isChangeUser = false;

    private void initview(boolean isRefresh) {
        // The flag stored here chooses the scale layout manager over the gallery one further down.
        if (CommonUtils.isHuawei(this) && Build.VERSION.SDK_INT == 24) {
            dataManager.setHuaWei7(true);
        }
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        bleHandler = new BleHandler(this);
        daoManager = DaoManager.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        preferenceUtil = PreferenceUtil.newInstance();
        // is628D removes the special handling of carousel position 2 in click dispatch and in
        // beginMassage.
        is628D = AppUtil.getTypeCode().equals("628D");
        massagePresenter = new MassagePresenterImpl(this, this);
        // Preloaded from the database so that a failed server fetch can still show the home list.
        localProgramList = daoManager.queryHome628(AppUtil.getUserId(), AppUtil.getIsNewCommand(), AppUtil.getTypeCode());
        mRlRunning = findViewById(R.id.home_rl_running);
        mIvLike = findViewById(R.id.main_view_like);
        mIvLike.setOnClickListener(this);
        mIvIcon = findViewById(R.id.home_iv_run_program);
        mIvIcon.setOnClickListener(this);
        mIvPause = findViewById(R.id.home_iv_run_stop);
        mIvPause.setOnClickListener(this);
        mTvName = findViewById(R.id.home_tv_run_program);
        mTvTime = findViewById(R.id.home_tv_time);
        mLlEmpty = findViewById(R.id.home_ll_empty);
        mTvNoData = findViewById(R.id.no_data);
        findViewById(R.id.home_refresh).setOnClickListener(this);
        LayoutBottomThree layoutBottom = findViewById(R.id.home_bottom);
        layoutBottom.setData(this, 0);
        layoutNetwork = findViewById(R.id.constraint_layout_network);
        layoutNetwork.setOnClickListener(this);
        mAdapter = new HomeActivityAdapter(this, programSelect);
        ScaleLayoutManager scaleLayoutManager = new ScaleLayoutManager(this, LinearLayout.HORIZONTAL);
        scaleLayoutManager.setMinScale(0.95f);
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(this);
        recyclerView = findViewById(R.id.recycler);

        // Devices flagged by the Huawei and API 24 check get ScaleLayoutManager; all others get
        // GalleryLayoutManager. The snap helper centres the nearest item after a scroll in both
        // cases.
        recyclerView.setLayoutManager(dataManager.isHuaWei7() ? scaleLayoutManager : galleryLayoutManager);
        recyclerView.setAdapter(mAdapter);
        CenterSnapHelper centerSnapHelper = new CenterSnapHelper();
        centerSnapHelper.attachToRecyclerView(recyclerView);
        initData(isRefresh);
    }

    /**
     * Runs on first creation and after a user change. The program list is requested at once. The
     * user-info request is posted to bleHandler after a 200 ms sleep on a worker thread, so the
     * presenter call itself runs on the handler's main-thread looper.
     */
    private void initData(boolean isRefresh) {
        LogUtils.i(TAG, "Home --- initData");
        allPresenter.getAllProgramList();
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    bleHandler.obtainMessage(GET_USER_INFO).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // The update check runs only on first creation (isRefresh false), not when initview is
        // called again from doChangeUser.
        if (!isRefresh) {
            new Handler().postDelayed(() -> {
                presenter.appUpdate();
            }, 400);
        }
        // A state of -1 shows the offline banner and records the loss. Any other state hides the
        // banner. Only a recovery after a recorded loss refetches data and, one second later,
        // posts BUS_RECONNECT_SUCCESS.
        setNetworkListener(state -> {
            if (state == -1) {
                isNoNet = true;
                layoutNetwork.setVisibility(View.VISIBLE);
            } else {
                if (isNoNet) {
                    isNoNet = false;
                    LogUtils.i(TAG, "Home --- setNetworkListener");
                    getData();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LiveEventBus.get("BUS_RECONNECT_SUCCESS").post(true);
                        }
                    }, 1000);
                }
                layoutNetwork.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Installs the click dispatcher, pushes programSelect to the adapter and scrolls to a start
     * position. Every action except the add dialog first calls turnOn. Every action except the add
     * dialog is ignored while the chair reports its reset state, and position 2 is checked for
     * that only on the listed type codes. The actual command or screen change is delayed 500 ms so
     * the power-on command goes out first.
     */
    private void initRecycleView(boolean isRefresh) {
        LogUtils.i(TAG, "initRecycleView --- isRefresh = " + isRefresh);
        mAdapter.setOnItemClickListener((view, position) -> {
            LogUtils.i(TAG, "onItemClick --- position = " + position);
            LogUtils.i(TAG, "onItemClick --- programSelect.size() = " + programSelect.size());
            // The item scrolls to the centre even when isNormalClick then rejects the tap as too
            // quick.
            ScrollHelper.smoothScrollToTargetView(recyclerView, view);
            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            if (!AppUtil.isNormalClick()) return;
            bleDevice = BleHelper.getBleDevice();
            // Position 2 on non-628D models is tested before the tail positions, so it wins even
            // if it were also one of them. Only the listed type codes check the reset state here;
            // 628D and unlisted codes go straight on.
            if (!is628D && position == 2) {
                if (CommonUtils.isBleConnect(this)) {
                    switch (AppUtil.getTypeCode()) {
                        case "EC-628X-04":
                        case "EC-628X-OGJ":
                        case "EI-8602C-01":
                        case "628R":
                            LogUtils.i(TAG, "onItemClick --- 关机复位状态：massageArmchair.isResetState() = " + massageArmchair.isResetState());
                            if (massageArmchair.isResetState()) {
                                showToast(R.string.reset_position);
                                return;
                            }
                            break;
                        case "628D":
                            break;
                    }
                    LogUtils.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                    turnOn();
                    doZnpg(position);
                }
            } else if (position == programSelect.size() - 3) {
                if (CommonUtils.isBleConnect(this)) {
                    LogUtils.i(TAG, "onItemClick --- 高级按摩");
                    if (massageArmchair.isResetState()) {
                        showToast(R.string.reset_position);
                        return;
                    }
                    LogUtils.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                    LogUtils.i(TAG, "onItemClick --- powerState = " + powerState);
                    turnOn();
                    new Handler().postDelayed(() -> AppUtil.toAdvancedActivity(HomeActivity.this, massageArmchair.getProgram()), 500);
                }
            } else if (position == programSelect.size() - 2) {
                if (CommonUtils.isBleConnect(this)) {
                    if (massageArmchair.isResetState()) {
                        showToast(R.string.reset_position);
                        return;
                    }
                    LogUtils.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                    turnOn();
                    new Handler().postDelayed(() -> AppUtil.toActivity(HomeActivity.this, MoreMassageActivity.class), 500);
                }
            } else if (position == programSelect.size() - 1) { // 添加新的程序
                if (CommonUtils.isBleConnect(this)) {
                    AlertDialogAdd alertDialogAdd = new AlertDialogAdd(this);
                    alertDialogAdd.setAction(this);
                    alertDialogAdd.show();
                }
            } else {
                if (CommonUtils.isBleConnect(this)) {
                    if (massageArmchair.isResetState()) {
                        showToast(R.string.reset_position);
                        return;
                    }
                    LogUtils.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                    turnOn();
                    new Handler().postDelayed(() -> beginMassage(position), 500);
                }
            }
        });
        mAdapter.refreshData(programSelect);
        // After an add, the list scrolls to the last user program, which sits just before the
        // three tail entries. Example: size 9 scrolls to 5. Otherwise it scrolls to position 2.
        if (isRefresh) new Handler().postDelayed(() -> recyclerView.scrollToPosition(programSelect.size() - 4), 100);
        else new Handler().postDelayed(() -> recyclerView.scrollToPosition(2), 100);
    }

    /**
     * The questionnaire opens instead only when user info has loaded, the questionnaire is not
     * complete and a user is known. Otherwise the choice dialog is queued through bleHandler; the
     * caller has already powered the chair on.
     */
    private void doZnpg(int position) {
        if (getUserOk && !dataManager.isCompleteQuestion() && userBean != null) {
            Intent intent = new Intent(this, QuestionnaireActivity.class);
            intent.putExtra("userBean", userBean);
            startActivity(intent);
        } else {
            // The dialog message is queued 500 ms later, so the power-on sent by the caller goes
            // out first.
            bleHandler.sendMessageDelayed(bleHandler.obtainMessage(ZNPG, position), 500);
        }
    }

    /**
     * Single refetch entry point, used by the refresh button, the network listener and the bus
     * observers. There is no local fallback here; failure is handled in getAllProgramListFailure.
     */
    public void getData() {
        LogUtils.i(TAG, "Home --- getData");
        allPresenter.getAllProgramList();
    }

    @Override
    protected void onStart() {
        // BleHomeDetail is registered on every start, so BleHelper sends toHomeDetail to this
        // instance. The receiver null check keeps repeated starts from registering it twice; it is
        // unregistered only in onDestroy.
        super.onStart();
        bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleHomeDetail(this);
        if (collectBroadcastReceiver == null) {
            collectBroadcastReceiver = new CollectBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_collect_home");
            registerReceiver(collectBroadcastReceiver, intentFilter);
        }
        if (BleHelper.getBleDevice() != null) doShowWifi();
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before super.onDestroy. The serial-number timer is cancelled so
        // its onFinish cannot disconnect the device after the screen is gone.
        ChangeUserObserver.getInstance().removeObserver(this);
        NoticeBodyStateObserver.getInstance().removeObserver(this);
        if (collectBroadcastReceiver != null) {
            unregisterReceiver(collectBroadcastReceiver);
        }
        super.onDestroy();
        cancelThisTimer();
    }

    /**
     * Shows the in-app Wi-Fi prompt (dialog type 17) once per DataManager showWifi flag. It also
     * requires isShowGoToWifi, and that the "show_wifi_dialog" preference has not been set true.
     * It never shows for the "hk" area code. The dialog cannot be cancelled; its button either
     * reports no Bluetooth device and closes, or opens the network dialog.
     */
    private void doShowWifi() {
        if (isFinishing()) return;
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        if ("hk".equalsIgnoreCase(preferenceUtil.getStringValue("country_areaCode2", ""))) return;
        LogUtils.i(TAG, "doShowWifi --- dataManager.isShowGoToWifi() = " + dataManager.isShowGoToWifi());
        if (dataManager.isShowGoToWifi() && !dataManager.isShowWifi() && !preferenceUtil.getBooleanValue("show_wifi_dialog", false)) {
            dataManager.setShowWifi(true);
            dialogFragmentWifi = null;
            dialogFragmentWifi = CustomDialogFragment.newInstance(17);
            dialogFragmentWifi.setCancelable(false);
            dialogFragmentWifi.show(getSupportFragmentManager(), TAG);
            dialogFragmentWifi.setGotoWifiListener(() -> {
                if (BleHelper.getBleDevice() == null) {
                    showToast(R.string.ble_no_connected);
                    dismissWifiDialog();
                } else {
                    isShowWifiDialog();
                }
            });
        }
    }

    public void setCollectState(boolean collectState) {
        this.collectState = collectState;
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        LogUtils.i(TAG, "getUserInfoSuccess --- 获取用户信息成功 --- userBean = " + userBean);
        getUserOk = true;
        this.userBean = userBean;
        int tolerance = preferenceUtil.getIntValue("massage_tolerance", -1);
        if (userBean != null) {
            preferenceUtil.setStringValue("user_nickname", TextUtils.isEmpty(userBean.getNickName()) ? userBean.getMobile() : userBean.getNickName());
            preferenceUtil.setStringValue("user_phone", userBean.getMobile());
            preferenceUtil.apply();
            DaoManager daoManager = DaoManager.getInstance(this);
            daoManager.updateUserInfo(userBean);
        }
        if (!TextUtils.isEmpty(getNickname())) {
            titleBar.setRightText(getNickname(), true);
        }
        if (-1 == tolerance && userBean != null) preferenceUtil.setIntValueAndApply("massage_tolerance", userBean.getTolerance());
    }

    @Override
    public void getUserInfoFailure() {
        // Clearing getUserOk makes doZnpg skip the questionnaire and go straight to the dialog.
        getUserOk = false;
        LogUtils.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
    }

    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        LogUtils.i(TAG, "getDeviceListSuccess --- 获取设备列表成功");
        if (deviceList != null && deviceList.size() > 0) {
            LogUtils.i(TAG, "getDeviceListSuccess --- deviceList.size() = " + deviceList.size());
            for (Device device : deviceList) {
                if (!TextUtils.isEmpty(device.getStatus()) && "1".equals(device.getStatus())) {
                    LogUtils.i(TAG, "getDeviceListSuccess --- device.getAndroid_uuid() = " + device.getAndroid_uuid());
                    if (!TextUtils.isEmpty(device.getAndroid_uuid())) {
                        sn = AppUtil.getSerialNumber(device.getSn());
                        dataManager.setCurrentSn(AppUtil.getSerialNumber(device.getSn()));
                        currentDevice = device;
                        LogUtils.i(TAG, "getDeviceListSuccess --- sn = " + sn);
                        LogUtils.i(TAG, "getDeviceListSuccess --- currentDevice = " + currentDevice);
                        doScanDevice(device);
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void getDeviceListFailure() {
        LogUtils.i(TAG, "getDeviceListFailure --- 获取设备列表失败");
    }

    /**
     * Scans for the device whose address equals the stored Android UUID and connects on the first
     * match. The ten-second limit is measured from the call, but it is checked only when a scan
     * result arrives. An empty address is skipped.
     */
    private void doScanDevice(Device device) {
        String bindBleAddress = device.getAndroid_uuid();
        LogUtils.i(TAG, "doScanDevice ---自动连接--- device = " + device);
        LogUtils.i(TAG, "doScanDevice ---自动连接--- bindBleAddress = " + bindBleAddress);
        long startTime = System.currentTimeMillis();
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.i(TAG, "doScanDevice ---自动连接---开始扫描--- success = " + success);
                showKpProgress(R.string.bluetooth_scanning);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (System.currentTimeMillis() - startTime > 10 * 1000) {
                    bleManager.cancelScan();
                    return;
                }
                String bleAddress = bleDevice.getDevice().getAddress();
                if (TextUtils.isEmpty(bleAddress)) return;
                LogUtils.i(TAG, "doScanDevice ---自动连接---扫描中--- bleAddress = " + bleAddress);
                LogUtils.i(TAG, "doScanDevice ---自动连接---扫描中--- bleDevice = " + bleDevice);
                if (bleAddress.equals(bindBleAddress)) {
                    isConnecting = true;
                    bleManager.cancelScan();
                    showKpProgress(R.string.device_linking);
                    connect(bleAddress);
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (!isConnecting) hideKpProgress();
            }
        });
    }

    /**
     * On success, the stored serial number and central version are cleared so they must come fresh
     * from this chair. Two command strings go out, notifications are enabled, and the device is
     * stored. A two-second timer then waits for serialNumberObserver to set isGetSerialNumber. If
     * it is still unset, the timer disconnects, clears BleHelper's device and sets getResult so
     * toHomeDetail stops waiting. Connect failure only toasts and hides the progress dialog.
     */
    private void connect(String bleAddress) {
        LogUtils.i(TAG, "connect ---连接设备--- address = " + bleAddress);
        bleManager.connect(bleAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.i(TAG, "onStartConnect ---连接设备---开始连接--- ");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.i(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideKpProgress();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                LogUtils.i(TAG, "onConnectSuccess --- status = " + status);
                LogUtils.i(TAG, "onConnectSuccess --- sn = " + sn);
                preferenceUtil.setStringValue("device_serial_no", "");
                preferenceUtil.setStringValue("central_version", "");
                preferenceUtil.apply();
                bleHelper.sendCommand("7BA200", "");
                bleHelper.sendCommand("7BA600", "");
                bleHelper.openBleNotify();
                dataManager.setBleDevice(bleDevice, HomeActivity.this);
                if (null == countDownTimer) {
                    countDownTimer = new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (!dataManager.isGetSerialNumber()) {
                                LogUtils.i(TAG, "onConnectSuccess ---连接设备---超时了--- ble_error_sn --- BaseActivity");
                                HomeActivity.this.hideKpProgress();
                                showToast(R.string.ble_error_sn);
                                bleManager.disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {

            }
        });
    }

    /**
     * Safe to call repeatedly, because the field is null whenever no timer is running.
     */
    public void cancelThisTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Makes sure the home list holds the 默认 programs. If any entry is named 肩颈放松, the list is
     * returned unchanged. Otherwise the 默认 programs are stamped with the user, icon and
     * isNewCommand, written to the database, and placed before the given list. If the server sends
     * no 默认 category, the given list comes back as is.
     */
    private List<ProgramListBean> getHomeProgramList(List<ProgramListBean> programSelect, List<ProgramTypeListBean> programTypeList, int isNewCommand) {
        boolean isAddHome = false;
        for (ProgramListBean bean : programSelect) {
            if (bean.getName().equals("肩颈放松")) {
                isAddHome = true;
                break;
            }
        }
        LogUtils.i(TAG, "getHomeProgramList --- isAddHome = " + isAddHome);
        if (isAddHome) return programSelect;
        List<ProgramListBean> programList = new ArrayList<>();
        if (programTypeList != null && programTypeList.size() > 0) {
            LogUtils.i(TAG, "getHomeProgramList --- programTypeList.size() = " + programTypeList.size());
            for (ProgramTypeListBean bean : programTypeList) {
                if (bean == null) continue;
                if (!TextUtils.isEmpty(bean.getName()) && bean.getName().equals("默认")) {
                    List<ProgramListBean> programListBeans = bean.getProgramList();
                    if (programListBeans != null && programListBeans.size() > 0) {
                        for (int k = 0; k < programListBeans.size(); k++) {
                            ProgramListBean program = programListBeans.get(k);
                            program.setUserId(AppUtil.getUserId());
                            // Ids skip 6. Example: eight programs get 0, 1, 2, 3, 4, 5, 7, 8.
                            program.setProgramId(k < 6 ? k : k + 1);
                            programList.add(program);
                        }
                        for (ProgramListBean program : programList) {
                            if (!TextUtils.isEmpty(program.getName())) {
                                program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                                program.setIsNewCommand(isNewCommand);
                            }
                        }
                    }
                }
            }
        }
        daoManager.insertHome628(programList, AppUtil.getTypeCode());
        programList.addAll(programSelect);
        return programList;
    }


    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtils.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        cancelLoading();
        if (allProgram == null) return;
        int userId = AppUtil.getUserId();
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "getAllProgramListSuccess --- allProgram = " + allProgram);
        LogUtils.i(TAG, "getAllProgramListSuccess --- userId = " + userId);
        LogUtils.i(TAG, "getAllProgramListSuccess --- isChangeUser = " + isChangeUser);
        LogUtils.i(TAG, "getAllProgramListSuccess --- typeCode = " + typeCode);
        if (isChangeUser) {
            isChangeUser = false;
            localProgramList.clear();
            List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
            if (programTypeList != null && programTypeList.size() > 0) {
                LogUtils.i(TAG, "getAllProgramListSuccess --- programTypeList.size() = " + programTypeList.size());
                for (ProgramTypeListBean bean : programTypeList) {
                    if (bean == null) return;
                    if (!TextUtils.isEmpty(bean.getName()) && bean.getName().equals("默认")) {
                        // localProgramList was just cleared, so this holds, and the server
                        // defaults replace whatever the previous user had.
                        if (localProgramList != null && localProgramList.size() == 0) {
                            List<ProgramListBean> programListBeans = bean.getProgramList();
                            if (programListBeans != null && programListBeans.size() > 0) {
                                for (int k = 0; k < programListBeans.size(); k++) {
                                    ProgramListBean program = programListBeans.get(k);
                                    program.setUserId(userId);
                                    program.setProgramId(k < 6 ? k : k + 1);
                                    localProgramList.add(program);
                                }
                                for (ProgramListBean program : localProgramList) {
                                    if (!TextUtils.isEmpty(program.getName())) {
                                        program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                                        program.setIsNewCommand(0);
                                    }
                                }
                                LogUtils.i(TAG, "getAllProgramListSuccess --- localProgramList.size() = " + localProgramList.size());
                                for (ProgramListBean program : localProgramList) {
                                    LogUtils.i(TAG, "getAllProgramListSuccess(localProgramList) --- program = " + program);
                                }
                            }
                        }
                        setData();
                    }
                }
            }
        } else {
            int isNewCommand = AppUtil.getIsNewCommand();
            LogUtils.i(TAG, "getAllProgramListSuccess --- isNewCommand = " + isNewCommand);
            List<ProgramListBean> allProgramList = daoManager.queryAll628(userId, isNewCommand, typeCode);
            dataManager.setDetect(allProgram.isDetect());
            List<ProgramListBean> filterProgramList = new ArrayList<>();
            List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();
            if (programTypeList != null && programTypeList.size() > 0) {
                LogUtils.i(TAG, "getAllProgramListSuccess --- programTypeList.size() = " + programTypeList.size());
                // 非“默认”类型的程序按顺序连续编号
                int programId = 0;
                for (ProgramTypeListBean bean : programTypeList) {
                    if (bean == null) return;
                    if (!TextUtils.isEmpty(bean.getName()) && bean.getName().equals("默认")) {
                        // Seeds the home table only while no home list was loaded from the
                        // database, so the defaults are inserted once per user, command set and
                        // type code.
                        if (localProgramList != null && localProgramList.size() == 0) {
                            List<ProgramListBean> programListBeans = bean.getProgramList();
                            if (programListBeans != null && programListBeans.size() > 0) {
                                LogUtils.i(TAG, "getAllProgramListSuccess ---1--- programList.size() = " + programListBeans.size());
                                for (int k = 0; k < programListBeans.size(); k++) {
                                    ProgramListBean program = programListBeans.get(k);
                                    program.setUserId(userId);
                                    program.setProgramId(k < 6 ? k : k + 1);
                                    localProgramList.add(program);
                                }
                                for (ProgramListBean program : localProgramList) {
                                    if (!TextUtils.isEmpty(program.getName())) {
                                        program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                                        program.setIsNewCommand(isNewCommand);
                                    }
                                }
                                LogUtils.i(TAG, "getAllProgramListSuccess --- localProgramList.size() = " + localProgramList.size());
                                for (ProgramListBean program : localProgramList) {
                                    LogUtils.i(TAG, "getAllProgramListSuccess(localProgramList) --- program = " + program);
                                }
                            }
                            daoManager.insertHome628(localProgramList, typeCode);
                        }
                        setData();
                    } else {
                        List<ProgramListBean> programListBeans = bean.getProgramList();
                        if (programListBeans != null && programListBeans.size() > 0) {
                            LogUtils.i(TAG, "getAllProgramListSuccess ---2--- programList.size() = " + programListBeans.size());
                            for (ProgramListBean program : programListBeans) {
                                program.setProgramId(programId++);
                                program.setUserId(userId);
                                if (!TextUtils.isEmpty(program.getName())) {
                                    program.setIcon(String.valueOf(ProgramUtil.getProgramIcon(program.getName())));
                                }
                                program.setIsNewCommand(isNewCommand);
                                LogUtils.i(TAG, "getAllProgramListSuccess ---去掉“默认”类型的所有按摩程序--- program = " + program);
                                filterProgramList.add(program);
                            }
                        }
                    }
                }
            }
            // An empty table marks the first run: server programs are inserted as they are, and
            // the home list is not reloaded. A non-empty table is merged and then redisplayed.
            if (allProgramList != null) {
                LogUtils.i(TAG, "getAllProgramListSuccess --- allProgramList.size() = " + allProgramList.size());
                LogUtils.i(TAG, "getAllProgramListSuccess --- allProgramList = " + allProgramList);
                if (allProgramList.size() > 0) {
                    for (ProgramListBean program : allProgramList) {
                        LogUtils.i(TAG, "getAllProgramListSuccess ---非第一次--- program = " + program);
                    }
                    if (filterProgramList.size() > 0) {
                        LogUtils.i(TAG, "getAllProgramListSuccess --- filterProgramList.size() = " + filterProgramList.size());
                        // For each stored program, a server program with the same name and the
                        // same command stops the search. A same-name match with a different
                        // command overwrites the stored row, and the search continues.
                        for (ProgramListBean program1 : allProgramList) {
                            for (ProgramListBean program2 : filterProgramList) {
                                if (!TextUtils.isEmpty(program1.getName()) && !TextUtils.isEmpty(program2.getName()) && program1.getName().equals(program2.getName())) {
                                    if (!TextUtils.isEmpty(program1.getCommand()) && !TextUtils.isEmpty(program2.getCommand()) && program1.getCommand().equals(program2.getCommand())) {
                                        break;
                                    }
                                    daoManager.updateAll628ByProgramName(program1.getName(), program2, typeCode);
                                }
                            }
                        }
                    }
                    localProgramList.clear();
                    // Reloads the home list from the database after the merge. getHomeProgramList
                    // then adds the 默认 programs if 肩颈放松 is not among them.
                    localProgramList = daoManager.queryHome628(userId, isNewCommand, typeCode);
                    localProgramList = getHomeProgramList(localProgramList, programTypeList, isNewCommand);
                    for (ProgramListBean program : localProgramList) {
                        LogUtils.i(TAG, "getAllProgramListSuccess ---首页界面--- program = " + program);
                    }
                    setData();
                } else {
                    allProgramList.addAll(filterProgramList);
                    for (ProgramListBean program : allProgramList) {
                        LogUtils.i(TAG, "getAllProgramListSuccess ---第一次--- program = " + program);
                    }
                    daoManager.insertAll628(allProgramList, typeCode);
                }
            } else {
                LogUtils.i(TAG, "getAllProgramListSuccess --- null == allProgramList");
            }
        }
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtils.i(TAG, "getAllProgramListFailure --- 获取所有按摩程序列表失败");
        cancelLoading();
        if (localProgramList != null && localProgramList.size() >= 6) {
            setData();
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvNoData.setText(getResources().getString(R.string.data_fail));
        }
    }

    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        LogUtils.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        LogUtils.i(TAG, "getIntelligentSuccess --- program = " + program);
        if (program != null && !TextUtils.isEmpty(program.getCommand()) && program.getCommand().equals(recommend.getCommand())) {
            LogUtils.i(TAG, "getIntelligentSuccess --- 和当前一样的按摩程序");
            sendCommand("50");
        } else {
            LogUtils.i(TAG, "getIntelligentSuccess --- 发送智能推荐程序命令");
            sendRecommendCommand(recommend);
        }
    }

    @Override
    public void getIntelligentFailure() {
        LogUtils.i(TAG, "getIntelligentFailure --- 获取智能推荐按摩程序失败");
        // Without a recommendation, sendDefaultCommand starts a program anyway.
        sendDefaultCommand();
    }

    @Override
    public void isCollectSuccess(IsCollect isCollect) {
        collectState = isCollect.getResult();
        bleHandler.obtainMessage(STATE_LIKE, collectState).sendToTarget();
    }

    @Override
    public void isCollectFailure() {
        LogUtils.i(TAG, "isCollectFailure --- 获取当前程序是否被收藏的状态失败");
    }

    @Override
    public void collectSuccess(String programName) {
        LogUtils.i(TAG, "collectSuccess --- 收藏程序成功");
        LogUtils.i(TAG, "collectSuccess --- programName = " + programName);
        collectState = true;
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.ic_title_collect_s, mIvLike);
        showToast(R.string.collect_success);
        // For type 3 programs, the chosen name becomes the intelligent-program name that
        // setCurrentProgram shows in the running strip.
        if (currentProgram != null && currentProgram.getType() == 3) {
            LogUtils.i(TAG, "collectSuccess --- currentProgram = " + currentProgram);
            updateProgramName(programName);
        }
    }

    @Override
    public void collectFailure() {
        LogUtils.i(TAG, "collectFailure --- 收藏程序失败");
        showToast(R.string.collect_failure);
    }

    @Override
    public void deleteCollectSuccess() {
        LogUtils.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功");
        collectState = false;
        GlideImageLoadUtils.loadLocalImage(this, R.mipmap.ic_title_collect_n, mIvLike);
        showToast(R.string.delete_collect_success);
        // Removing the favourite puts the localized intelligent-program string back as the type 3
        // display name.
        if (currentProgram != null && currentProgram.getType() == 3) {
            LogUtils.i(TAG, "deleteCollectSuccess --- currentProgram = " + currentProgram);
            updateProgramName(getString(R.string.intelligent_program));
        }
    }

    @Override
    public void deleteCollectFailure() {
        LogUtils.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
        showToast(R.string.delete_collect_failure);
    }

    private void updateProgramName(String programName) {
        BleHelper.setIntelligentName(programName);
    }

    /**
     * Toggles the favourite state of the running program. BleHelper's cached program takes
     * precedence over currentProgram. Type 3 programs are identified by command: a six-character
     * command keeps its first four characters, other lengths stay whole. Adding one asks for a
     * name in dialog type 14, prefilled with the current time as yyyyMMddHHmm. Other types are
     * identified by id and command and are added under their own name. The presenter result
     * arrives in collectSuccess or deleteCollectSuccess.
     */
    public void collectProgram() {
        if (BleHelper.getCacheProgram() != null) currentProgram = BleHelper.getCacheProgram();
        if (currentProgram == null) {
            LogUtils.i(TAG, "collectProgram --- null == currentProgram");
            return;
        }
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "collectProgram --- currentProgram = " + currentProgram);
        LogUtils.i(TAG, "collectProgram --- typeCode = " + typeCode);
        if (currentProgram.getType() == 3) {
            this.programCommand = currentProgram.getCommand();
            LogUtils.i(TAG, "collectProgram --- programCommand = " + programCommand);
            if (this.programCommand != null && this.programCommand.length() == 6)
                this.programCommand = this.programCommand.substring(0, 4);
            if (collectState) {
                DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                deleteProgramEvent.setCommand(this.programCommand);
                deleteProgramEvent.setTypeCode(typeCode);
                massagePresenter.deleteCollect(deleteProgramEvent);
            } else {
                TimeUtil timeUtil = new TimeUtil(this);
                String collectName = timeUtil.getCurrentTime("yyyyMMddHHmm");
                LogUtils.i(TAG, "collectProgram --- collectName = " + collectName);
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(14, collectName);
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
                dialogFragment.setOnCollectProgramListener(new CustomDialogFragment.OnCollectProgramListener() {
                    @Override
                    public void onCollectClick(String programName) {
                        CollectProgramEvent collectProgramEvent = new CollectProgramEvent();
                        collectProgramEvent.setProgramName(programName);
                        collectProgramEvent.setProgramCommand(programCommand);
                        collectProgramEvent.setTypeCode(typeCode);
                        collectProgramEvent.setType(currentProgram.getType());
                        massagePresenter.collect(collectProgramEvent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        } else {
            mIvLike.setVisibility(View.VISIBLE);
            int programId = currentProgram.getId();
            String command = currentProgram.getCommand();
            LogUtils.i(TAG, "collectProgram --- command = " + command);
            LogUtils.i(TAG, "collectProgram --- collectState = " + collectState);
            if (collectState) {
                DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                deleteCollectEvent.setProgramId(programId);
                deleteCollectEvent.setCommand(command);
                deleteCollectEvent.setTypeCode(typeCode);
                massagePresenter.deleteCollect(deleteCollectEvent);
            } else {
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setProgramName(currentProgram.getName());
                collectEvent.setProgramCommand(command);
                collectEvent.setProgramId(programId);
                collectEvent.setTypeCode(typeCode);
                collectEvent.setType(currentProgram.getType());
                massagePresenter.collect(collectEvent);
            }
        }
    }

    /**
     * Asks the server whether the program is a favourite; the result arrives in isCollectSuccess.
     * Types 1 and 2 are queried by id. Type 3 is queried by its command, shortened as in
     * collectProgram, or by BleHelper's intelligent command when it has none; with neither the
     * heart is hidden. Type 4 hides the heart. The heart is shown only when a query is actually
     * sent, and other types leave it unchanged.
     */
    private void programIsCollect(ProgramListBean program) {
        if (program == null) return;
        if (mIvLike == null) return;
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "programIsCollect --- typeCode = " + typeCode);
        LogUtils.i(TAG, "programIsCollect --- program = " + program);
        switch (program.getType()) {
            case 1:
            case 2:
                IsCollectEvent isCollectEvent = new IsCollectEvent();
                isCollectEvent.setProgramId(program.getId());
                isCollectEvent.setTypeCode(typeCode);
                if (checkToken()) {
                    massagePresenter.isCollect(isCollectEvent);
                    mIvLike.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(program.getCommand())) {
                    String command = BleHelper.getIntelligentCommand();
                    if (TextUtils.isEmpty(command)) {
                        LogUtils.i(TAG, "programIsCollect --- no command");
                        mIvLike.setVisibility(View.GONE);
                    } else {
                        LogUtils.i(TAG, "programIsCollect --- intelligentCommand = " + command);
                        IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                        isProgramCollectEvent.setCommand(command);
                        isProgramCollectEvent.setTypeCode(typeCode);
                        if (checkToken()) {
                            massagePresenter.isCollect(isProgramCollectEvent);
                            mIvLike.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    String command = program.getCommand();
                    LogUtils.i(TAG, "programIsCollect --- command = " + command);
                    if (command.length() == 6) command = command.substring(0, 4);
                    IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                    isProgramCollectEvent.setCommand(command);
                    isProgramCollectEvent.setTypeCode(typeCode);
                    if (checkToken()) {
                        massagePresenter.isCollect(isProgramCollectEvent);
                        mIvLike.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4:
                mIvLike.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An empty token closes every activity and opens the login screen. The caller then skips its
     * request.
     */
    private boolean checkToken() {
        if (TextUtils.isEmpty(AppUtil.getToken())) {
            AppManager.getInstance().finishAllActivity();
            startActivity(new Intent(HomeActivity.this, LoginRegisterActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onAddFinish(List<ProgramListBean> programList) {
        if (programList == null) return;
        int userId = AppUtil.getUserId();
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "onAddFinish --- userId = " + userId);
        LogUtils.i(TAG, "onAddFinish --- typeCode = " + typeCode);
        LogUtils.i(TAG, "onAddFinish --- programSelect.size() = " + programSelect.size());
        // The upper bound excludes the three tail entries, so only real program rows are deleted.
        for (int k = 6; k < programSelect.size() - 3; k++) {
            LogUtils.i(TAG, "onAddFinish --- 当前界面中腰臂舒缓与高级按摩之间的程序：i = " + k);
            daoManager.deleteHome628(programSelect.get(k), userId, typeCode);
        }
        daoManager.updateAdd628ClearSelect(userId, typeCode);
        for (ProgramListBean program : programList) {
            LogUtils.i(TAG, "onAddFinish --- program = " + program);
            daoManager.updateAdd628AddSelect(program.getId(), userId, typeCode);
        }
        List<ProgramListBean> programListBeans = new ArrayList<>();
        for (int k = 0; k < programList.size(); k++) {
            ProgramListBean program = programList.get(k);
            ProgramListBean programListBean = new ProgramListBean(k, userId, program.getId(), program.getName(), program.getStatus(), program.getRemarks(),
                    program.getCommand(), program.getBluetooth(), program.getIntensity(), program.getType(), program.getIcon(), program.getIsNewCommand());
            LogUtils.i(TAG, "onAddFinish --- 当前选中的：program = " + programListBean);
            programListBeans.add(programListBean);
        }
        daoManager.insertHome628(programListBeans, typeCode);
        LogUtils.i(TAG, "onAddFinish --- programSelect.size() = " + programSelect.size());
        for (int k = 0; k < programSelect.size(); k++) {
            LogUtils.i(TAG, "onAddFinish --- programSelect(" + k + ") = " + programSelect.get(k));
        }
        programSelect.clear();
        programSelect = daoManager.queryHome628(userId, AppUtil.getIsNewCommand(), typeCode);
        LogUtils.i(TAG, "onAddFinish --- 获取数据库中最新的程序列表：programSelect.size() = " + programSelect.size());
        programSelect.add(ProgramUtil.getProgramAdvancedBean(programSelect.size()));//高级
        programSelect.add(ProgramUtil.getProgramMoreBean(programSelect.size()));//更多
        programSelect.add(ProgramUtil.getProgramAddBean(programSelect.size()));//添加新的程序
        initRecycleView(true);
    }

    /**
     * Rebuilds programSelect from localProgramList. Each tail entry receives the list size at the
     * moment it is appended as its argument. Example: six programs give 6, 7 and 8.
     * initRecycleView(false) then scrolls to position 2.
     */
    public void setData() {
        mLlEmpty.setVisibility(View.GONE);
        programSelect.clear();
        programSelect.addAll(localProgramList);
        programSelect.add(ProgramUtil.getProgramAdvancedBean(programSelect.size()));//高级
        programSelect.add(ProgramUtil.getProgramMoreBean(programSelect.size()));//更多
        programSelect.add(ProgramUtil.getProgramAddBean(programSelect.size()));//添加新的程序
        LogUtils.i(TAG, "setData --- programSelect.size() = " + programSelect.size());
        initRecycleView(false);
    }


    /**
     * Runs 500 ms after the power-on, or from the intelligent dialog. The sentinel requests a
     * server recommendation. Position 2 on non-628D models sends "06". Otherwise type 2 programs
     * go through the combined sender and type 1 through the plain sender; types 3 and 4 send
     * nothing from here.
     */
    private void beginMassage(int position) {
        LogUtils.i(TAG, "beginMassage ---onItemClick--- position = " + position);
        LogUtils.i(TAG, "beginMassage ---onItemClick--- powerState = " + powerState);
        if (INTELLIGENT_RECOMMEND == position) { //智能推荐
            recommendPresenter.getIntelligentRecommend();
        } else {
            ProgramListBean program = programSelect.get(position);
            LogUtils.i(TAG, "beginMassage ---onItemClick--- program = " + program);
            if (!is628D && position == 2) { //疼痛检测
                sendCommand("06");
                LogUtils.i(TAG, "beginMassage ---111---onItemClick--- BleCommands.PAIN_CHECK = 06");
            } else {
                switch (program.getType()) {
                    case 2:
                        sendCombinedCommand(program.getCommand());
                        LogUtils.i(TAG, "beginMassage ---333---onItemClick--- program.getCommand() = " + program.getCommand());
                        break;
                    case 1:
                        sendCommand(program.getCommand());
                        LogUtils.i(TAG, "beginMassage ---222---onItemClick--- program.getCommand() = " + program.getCommand());
                        break;
                    case 3:
                        break;
                    case 4:
                        break;
                }
            }
        }
    }

    /**
     * Sends "01" only while powerState reports the chair off, so taps on a running chair send
     * nothing extra.
     */
    private void turnOn() {
        LogUtils.i(TAG, "turnOn --- powerState = " + powerState);
        if (!powerState) {
            sendCommand("01");
        }
    }

    @Override
    public void bleDisConnect(boolean isActive) {
        super.bleDisConnect(isActive);
        if (currentProgram != null && mOrPauseState != 2) {
            commitTime("蓝牙断开");
        }
        bleManager.cancelScan();
        bleManager.disconnectAllDevice();
        hideKpProgress();
        cancelLoading();
        cancelThisTimer();
        currentProgram = null;
        initMassageTimeData(null);
        titleBar.setWifiState(false);
        mCurrentRunning = null;
        mRlRunning.setVisibility(View.INVISIBLE);
        dismissWifiDialog();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) return;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            // 更新按钮状态
            bleHandler.obtainMessage(99, powerState).sendToTarget();
            bleHandler.obtainMessage(98, pauseState).sendToTarget();
        }
        ProgramListBean program = massageArmchair.getProgram();
        if (!powerState) {
            if (currentProgram != null && mOrPauseState != 2) {
                commitTime("关机");
            }
            currentProgram = null;
            initMassageTimeData(null);
            bodyState = 0;
            currentProgram(false, R.mipmap.ic_home_gaoji, "");
            BleHelper.setCacheProgram(null);
        } else {
            setCurrentProgram(mOrPauseState, program);
            mOrPauseState = pauseState ? 2 : 1;
        }
        // The remaining time shown comes from the chair's minute and second counters on every
        // update, whether the chair is on or off.
        mTvTime.setText(AppUtil.getCurrentTime(massageArmchair.getMinute(), massageArmchair.getSecond()));
        titleBar.setWifiState(1 == wifiState);
    }

    boolean isResume;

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

    /**
     * Decides session boundaries before updating the strip. With no session, a session starts. A
     * type change commits and restarts. For types 1 and 2, a different id commits and restarts. A
     * change from running to paused commits; a change from paused to running restarts timing, so
     * the pause is not counted. Example: running 0–100 s and pausing commits 100 s; resuming at
     * 160 s starts a new session at 160 s.
     */
    public void setCurrentProgram(int orPauseState, ProgramListBean program) {
        if (isFinishing()) return;
        if (program != null) {
            if (mMassageType == 0) {
                programIsCollect(program);
                initMassageTimeData(program);
            } else if (mMassageType != program.getType()) {
                programIsCollect(program);
                commitTime("之前已经有按摩程序 但是切换了不同类型的程序");
                initMassageTimeData(program);
            } else if (mMassageType == 1 || mMassageType == 2) {// 自动程序的情况
                if (currentProgram != null) {
                    if (currentProgram.getId() != program.getId()) {
                        commitTime("自动程序的情况下--切换不同的自动程序 ");
                        programIsCollect(program);
                        initMassageTimeData(program);
                    }
                }
            }
            if (orPauseState == 1 && pauseState) {
                commitTime("有程序在运行 从不暂停变为暂停");
                initMassageTimeData(program);
            } else if (orPauseState == 2 && !pauseState) {
                initMassageTimeData(program);
            }
        }
        ProgramListBean cacheProgram = BleHelper.getCacheProgram();
        // A program with the same name as the cached one changes nothing on screen. After a
        // language change the flag forces a redraw, because the displayed names are localized.
        if (cacheProgram != null && !TextUtils.isEmpty(cacheProgram.getName()) && program != null && !TextUtils.isEmpty(program.getName()) && cacheProgram.getName().equals(program.getName()) && !LanguageActivity.isChangeLanguage) {
            LogUtils.i(TAG, "setCurrentProgram ---缓存程序--- cacheProgram = " + cacheProgram);
            return;
        }
        LanguageActivity.isChangeLanguage = false;
        BleHelper.setCacheProgram(program);
        int programIcon;
        String programName = "";
        // Losing the program commits unless paused, then closes the session and hides the strip.
        if (program == null) {
            LogUtils.i(TAG, "setCurrentProgram --- null == program");
            if (currentProgram != null && mOrPauseState != 2) {
                commitTime("程序从有到无");
            }
            initMassageTimeData(null);
            currentProgram = null;
            programIcon = R.mipmap.ic_home_gaoji;
            currentProgram(false, programIcon, programName);
        } else {
            currentProgram = program;
            // 通知正在运行的程序已变化
            LiveEventBus.get("BUS_PROGRAM_CHANGE", ProgramListBean.class).post(currentProgram);
            LogUtils.i(TAG, "setCurrentProgram ---正在运行的按摩程序--- program = " + program);
            switch (program.getType()) {
                case 2:
                    // For types 2 and 1, the program's Bluetooth code selects the icon and the
                    // localized name. An unknown code sets the icon to -1, which hides the strip
                    // instead of loading an image.
                    switch (program.getBluetooth()) {
                        case 1:
                            programIcon = R.mipmap.ic_home_jiuzuo;
                            programName = ProgramUtil.getProgramName(this, "久坐族");
                            break;
                        case 2:
                            programIcon = R.mipmap.ic_home_ditou;
                            programName = ProgramUtil.getProgramName(this, "低头族");
                            break;
                        case 3:
                            programIcon = R.mipmap.ic_home_jiache;
                            programName = ProgramUtil.getProgramName(this, "驾车族");
                            break;
                        case 4:
                            programIcon = R.mipmap.ic_home_yundong;
                            programName = ProgramUtil.getProgramName(this, "运动派");
                            break;
                        case 5:
                            programIcon = R.mipmap.ic_home_yuzhai;
                            programName = ProgramUtil.getProgramName(this, "御宅派");
                            break;
                        case 6:
                            programIcon = R.mipmap.ic_home_gouwu;
                            programName = ProgramUtil.getProgramName(this, "逛街族");
                            break;
                        case 7:
                            programIcon = R.mipmap.ic_home_bali;
                            programName = ProgramUtil.getProgramName(this, "巴厘式");
                            break;
                        case 8:
                            programIcon = R.mipmap.ic_home_zhongshi;
                            programName = ProgramUtil.getProgramName(this, "中式");
                            break;
                        case 9:
                            programIcon = R.mipmap.ic_home_shencen;
                            programName = ProgramUtil.getProgramName(this, "深层按摩");
                            break;
                        case 10:
                            programIcon = R.mipmap.ic_home_huoxue;
                            programName = ProgramUtil.getProgramName(this, "活血循环");
                            break;
                        case 11:
                            programIcon = R.mipmap.ic_home_huoli;
                            programName = ProgramUtil.getProgramName(this, "运动恢复");
                            break;
                        case 12:
                            programIcon = R.mipmap.ic_home_meitun;
                            programName = ProgramUtil.getProgramName(this, "美臀塑形");
                            break;
                        case 13:
                            programIcon = R.mipmap.ic_home_yuanqi;
                            programName = ProgramUtil.getProgramName(this, "元气复苏");
                            break;
                        case 14:
                            programIcon = R.mipmap.ic_home_yushou;
                            programName = ProgramUtil.getProgramName(this, "平衡身心");
                            break;
                        case 15:
                            programIcon = R.mipmap.ic_home_qingchen;
                            programName = ProgramUtil.getProgramName(this, "清晨唤醒");
                            break;
                        case 16:
                            programIcon = R.mipmap.ic_home_bumian;
                            programName = ProgramUtil.getProgramName(this, "午间小憩");
                            break;
                        case 17:
                            programIcon = R.mipmap.ic_home_yewan;
                            programName = ProgramUtil.getProgramName(this, "夜晚助眠");
                            break;
                        case 18:
                            programIcon = R.mipmap.ic_home_yaotun;
                            programName = ProgramUtil.getProgramName(this, "腰臀舒缓");
                            break;
                        case 19:
                            programIcon = R.mipmap.ic_home_jingjian;
                            programName = ProgramUtil.getProgramName(this, "肩颈放松");
                            break;
                        case 20:
                            programIcon = R.mipmap.ic_home_xigai;
                            programName = ProgramUtil.getProgramName(this, "膝盖呵护");
                            break;
                        case 21:
                            programIcon = R.mipmap.ic_home_jizhu;
                            programName = ProgramUtil.getProgramName(this, "脊柱释压");
                            break;
                        case 22:
                            programIcon = R.mipmap.ic_home_taishi;
                            programName = ProgramUtil.getProgramName(this, "泰式");
                            break;
                        default:
                            programIcon = -1;
                            break;
                    }
                    currentProgram(-1 != programIcon, programIcon, programName);
                    break;
                case 1:
                    switch (program.getBluetooth()) {
                        case 1:
                            programIcon = R.mipmap.ic_home_dashi;
                            programName = ProgramUtil.getProgramName(this, "大师精选");
                            break;
                        case 2:
                            programIcon = R.mipmap.ic_home_jingjian;
                            programName = ProgramUtil.getProgramName(this, "肩颈放松");
                            break;
                        case 3:
                            programIcon = R.mipmap.ic_home_xigai;
                            programName = ProgramUtil.getProgramName(this, "膝盖呵护");
                            break;
                        case 4:
                            programIcon = R.mipmap.ic_home_jizhu;
                            programName = ProgramUtil.getProgramName(this, "脊柱释压");
                            break;
                        case 13:
                            programIcon = R.mipmap.ic_home_taishi;
                            programName = ProgramUtil.getProgramName(this, "泰式");
                            break;
                        case 23:
                            programIcon = R.mipmap.ic_home_zhineng;
                            programName = ProgramUtil.getProgramName(this, "智能按摩");
                            break;
                        default:
                            programIcon = -1;
                            break;
                    }
                    currentProgram(-1 != programIcon, programIcon, programName);
                    break;
                case 3:
                    // For type 3, remarks "1" shows BleHelper's intelligent name, or the localized
                    // default when it is empty. Remarks "2" shows intelligent massage. Any other
                    // remarks value returns without changing the strip, and empty remarks also
                    // leave it unchanged.
                    if (!TextUtils.isEmpty(program.getRemarks())) {
                        switch (program.getRemarks()) {
                            case "1":
                                programIcon = R.mipmap.ic_home_intelligent_program;
                                String intelligentName = BleHelper.getIntelligentName();
                                programName = TextUtils.isEmpty(intelligentName) ? ProgramUtil.getProgramName(this, "智能程序") : intelligentName;
                                break;
                            case "2":
                                programIcon = R.mipmap.ic_home_zhineng;
                                programName = ProgramUtil.getProgramName(this, "智能按摩");
                                break;
                            default:
                                return;
                        }
                        currentProgram(-1 != programIcon, programIcon, programName);
                    }
                    break;
                case 4:
                    programIcon = R.mipmap.ic_home_gaoji;
                    programName = ProgramUtil.getProgramName(this, "高级按摩");
                    currentProgram(true, programIcon, programName);
                    break;
                default:
                    currentProgram(false, R.mipmap.ic_home_gaoji, "");
                    break;
            }
        }
    }

    /**
     * Shows or hides the running strip. When shown, the pause button icon follows
     * MassageArmchair's pause state at this moment.
     */
    private void currentProgram(boolean isShow, int programIcon, String programName) {
        LogUtils.i(TAG, "currentProgram ---是否显示按摩进行时--- isShow = " + isShow);
        LogUtils.i(TAG, "currentProgram ---正在运行时的程序名称--- name = " + programName);
        if (isFinishing()) return;
        mRlRunning.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        if (isShow) {
            GlideImageLoadUtils.loadLocalImage(this, programIcon, mIvIcon);
            mTvName.setText(programName);
            mIvPause.setImageResource(MassageArmchair.getInstance().isPauseState() ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
        }
    }

    /**
     * dismissAllowingStateLoss lets this run after the state has been saved. isAdded avoids
     * dismissing a dialog that is not attached.
     */
    public void dismissWifiDialog() {
        if (dialogFragmentWifi != null && dialogFragmentWifi.isAdded()) {
            dialogFragmentWifi.dismissAllowingStateLoss();
            dialogFragmentWifi = null;
        }
    }

    @Override
    public void doChangeUser() {
        LogUtils.i(TAG, "doChangeUser --- 切换用户");
        initTitleBar();
        initview(true);
    }

    /**
     * Holds the activity only weakly, so messages still queued, such as the 500 ms ZNPG delay, do
     * not keep a destroyed screen alive. Messages that arrive after the activity is gone or
     * finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<HomeActivity> activity;

        private BleHandler(HomeActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomeActivity homeActivity = activity.get();
            if (homeActivity == null) return;
            if (homeActivity.isFinishing()) return;
            TitleBar titleBar = homeActivity.titleBar;
            switch (msg.what) {
                case 99: // 开关机状态
                    boolean isShow = (boolean) msg.obj;
                    titleBar.setPowerState(isShow);
                    // Power-off clears mCurrentRunning, so the same program is accepted again by
                    // doProgramChange after the next power-on.
                    if (!isShow) homeActivity.mCurrentRunning = null;
                    break;
                case 98: // 暂停状态
                    boolean isPause = (boolean) msg.obj;
                    homeActivity.mIvPause.setImageResource(isPause ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
                    titleBar.setPauseState(isPause);
                    break;
                case STATE_LIKE:
                    boolean isLike = (boolean) msg.obj;
                    GlideImageLoadUtils.loadLocalImage(homeActivity, isLike ? R.mipmap.ic_title_collect_s : R.mipmap.ic_title_collect_n, homeActivity.mIvLike);
                    break;
                case ZNPG:
                    int position = (Integer) msg.obj;
                    // Dialog type 21 offers two choices. The first starts the tapped position
                    // through beginMassage; for position 2 on non-628D models that sends "06". The
                    // second asks the server for a recommendation.
                    CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(21);
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(homeActivity.getSupportFragmentManager(), TAG);
                    dialogFragment.setIntelligentListener(new CustomDialogFragment.IntelligentListener() {
                        @Override
                        public void onZnpgClick() {

                            homeActivity.beginMassage(position);
                        }

                        @Override
                        public void onZntjdClick() {
                            homeActivity.beginMassage(INTELLIGENT_RECOMMEND);
                        }
                    });
                    break;
                case GET_USER_INFO:
                    int userId = AppUtil.getUserId();
                    // A user id of -1 means there is no user, so no request is made.
                    if (-1 != userId) homeActivity.userPresenter.getUserInfo(userId);
                    break;
            }
        }
    }

    /**
     * A null program closes the session and resets every timing field, including mOrPauseState.
     * Otherwise timing restarts now and the type is recorded. Types 1 and 2 report their own name
     * and command. Types 3 and 4 report a fixed name with an empty command. Any other type keeps
     * the previous name and command.
     */
    private void initMassageTimeData(ProgramListBean program) {
        if (program == null) {
            mMassageStarTime = 0;
            mMassageEndTime = 0;
            mMassageTotalTime = 0;
            mMassageType = 0;
            mCommand = "";
            mName = "";
            mOrPauseState = 0;
        } else {
            mMassageType = program.getType();
            mMassageStarTime = System.currentTimeMillis();
            if (mMassageType == 1 || mMassageType == 2) {
                mName = program.getName();
                mCommand = program.getCommand();
            } else if (mMassageType == 3) {
                mName = "智能按摩";
                mCommand = "";
            } else if (mMassageType == 4) {
                mName = "高级按摩";
                mCommand = "";
            }
        }
    }

    /**
     * Closes the current interval and reports it in whole seconds, truncated. Example: a start of
     * 10000 ms and an end of 73500 ms report 63 s. The label is only logged. The caller decides
     * whether to restart timing.
     */
    private void commitTime(String content) {
        Log.e("commitTime_type", content + "");
        mMassageEndTime = System.currentTimeMillis();
        mMassageTotalTime = mMassageEndTime - mMassageStarTime;
        presenter.commitMassageTime(0, mName, mCommand, (int) mMassageTotalTime / 1000, TimeUtil.stringToDetailDate(mMassageStarTime + ""), TimeUtil.stringToDetailDate(mMassageEndTime + ""));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (System.currentTimeMillis() - firstTime > 2000) {
                ToastUtils.showShortToast(this, getResources().getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    //把时间用毫秒表示
    private long firstTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_refresh:
                showLoading();
                LogUtils.i(TAG, "Home --- onClick");
                getData();
                break;
            case R.id.main_view_like:
                try {
                    collectProgram();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.home_iv_run_program:
                MassageArmchair massageArmchair = MassageArmchair.getInstance();
                ProgramListBean program = massageArmchair.getProgram();
                if (program == null) {
                    LogUtils.i(TAG, "onClick --- null == program");
                    return;
                }
                LogUtils.i(TAG, "onClick --- program = " + program);
                int bodyState = massageArmchair.getHumanCondition();
                if (bodyState == 1) {
                    LogUtils.i(TAG, "onClick ---isBODY_CHECK = ");
                    AppUtil.toActivity(this, BodyCheckActivity.class);
                    return;
                } else if (bodyState == 3) {
                    LogUtils.i(TAG, "onClick ---SHOULDER_CHECK = ");
                    AppUtil.toActivity(this, ShoulderCheckActivity.class);
                    return;
                } else if (bodyState == 2 && massageArmchair.getAcheOxygenDetection() == 1) {
                    LogUtils.i(TAG, "onClick ---PainCheckPrepareActivity = ");
                    AppUtil.toActivity(this, PainCheckPrepareActivity.class);
                    return;
                }
                switch (program.getType()) {
                    case 1:
                    case 2:
                    case 3:
                        AppUtil.toMassageActivity(this, program);
                        break;
                    case 4:
                        AppUtil.toAdvancedActivity(this, program);
                        break;
                }
                break;
            case R.id.home_iv_run_stop:
                BleHelper.getInstance(this).doPause(this);
                break;
            case R.id.constraint_layout_network:
                // The offline banner opens the system settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
        }
    }

    /**
     * Receives refresh_collect_home broadcasts carrying collectState, treated as false when the
     * extra is missing. The flag and heart icon are updated directly, and the heart is shown.
     */
    public class CollectBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i(TAG, "onReceive --- 监听当前正在运行时程序收藏状态的广播接收器");
            if (intent == null) return;
            boolean collectState = intent.getBooleanExtra("collectState", false);
            setCollectState(collectState);
            mIvLike.setImageResource(collectState ? R.mipmap.ic_title_collect_s : R.mipmap.ic_title_collect_n);
            mIvLike.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toHomeDetail(ProgramListBean beforeProgram, ProgramListBean afterProgram) {
        Log.e("FFLLAA", "toHomeDetail==" + (currentProgram == null) + "====" + (afterProgram == null) + "===" + (beforeProgram == null) + "===" + powerState);
        if (!dataManager.isGetResult()) return;
        LogUtils.i(TAG, "toHomeDetail ---开关机状态--- powerState = " + powerState);
        if (!powerState) return;
        Log.e("FFLLAA", "toHomeDetail");
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "toHomeDetail --- topActivity = " + topActivity);
        // 处于配网、按摩或高级按摩界面时不跳转
        if (!topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity")) {
            LogUtils.i(TAG, "toHomeDetail --- beforeProgram = " + beforeProgram);
            LogUtils.i(TAG, "toHomeDetail --- afterProgram = " + afterProgram);
            if (afterProgram != null && !TextUtils.isEmpty(afterProgram.getName())) {
                doChangeProgram(afterProgram);
            }
        }
    }

    /**
     * Suppresses repeats. A program with the same name (or an empty name on either side), the same
     * type and the same id as mCurrentRunning returns. A new name also returns when both programs
     * have remarks "1". Anything else is stored and passed to doChangeProgram. A null program
     * clears mCurrentRunning, so the next program passes.
     */
    public void doProgramChange(ProgramListBean program) {
        if (program == null) {
            LogUtils.i(TAG, "doProgramChange --- null == program");
            mCurrentRunning = null;
            return;
        }
        if (mCurrentRunning != null) {
            if (TextUtils.isEmpty(program.getName()) || mCurrentRunning == null || TextUtils.isEmpty(mCurrentRunning.getName()) || program.getName().equals(mCurrentRunning.getName())) {
                if (mCurrentRunning == null || mCurrentRunning.getType() == program.getType()) {
                    if (mCurrentRunning == null || mCurrentRunning.getId() == program.getId()) {
                        return;
                    }
                }
            }
        }
        if (mCurrentRunning != null && !TextUtils.isEmpty(program.getName())) {
            if (mCurrentRunning != null && !TextUtils.isEmpty(mCurrentRunning.getName()) && !program.getName().equals(mCurrentRunning.getName())) {//名称变了
                if (!TextUtils.isEmpty(program.getRemarks()) && "1".equals(program.getRemarks())) {
                    if (!TextUtils.isEmpty(mCurrentRunning.getRemarks()) && "1".equals(mCurrentRunning.getRemarks())) {
                        LogUtils.i(TAG, "doProgramChange --- 收藏状态变更后导致按摩程序实体发生变化 --- 不做处理，因为是同一个按摩程序");
                        return;
                    }
                }
            }
        }
        mCurrentRunning = program;
        doChangeProgram(program);
    }

    /**
     * Nothing happens while the app is in the background. Otherwise the favourite state is queried
     * and the chair's body condition is stored in bodyState; at 0 navigation is deferred to
     * onBodyState. 1 and 3 open body or shoulder check unless already on top. 2 with ache
     * detection 1 opens pain check preparation unless a check screen is on top. Other cases with 2
     * either refresh an open massage screen through a broadcast or open the massage or advanced
     * screen.
     */
    private void doChangeProgram(ProgramListBean program) {
        if (CommonUtils.isAppIsInBackground(this)) return;
        programIsCollect(program);
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        bodyState = massageArmchair.getHumanCondition();
        int acheState = massageArmchair.getAcheOxygenDetection();
        String topActivity = AppUtil.getTopActivity(this);
        LogUtils.i(TAG, "doProgramChange --- topActivity = " + topActivity);
        LogUtils.i(TAG, "doProgramChange --- bodyState = " + bodyState);
        LogUtils.i(TAG, "doProgramChange --- acheState = " + acheState);
        if (bodyState == 0) {
            return;
        }
        if ((bodyState == 1) && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")) {
            LogUtils.i(TAG, "doProgramChange ---isBODY_CHECK = ");
            AppUtil.toActivity(this, BodyCheckActivity.class);
        } else if ((bodyState == 3) && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity")) {
            LogUtils.i(TAG, "doProgramChange ---SHOULDER_CHECK = ");
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
        } else if (bodyState == 2 && acheState == 1
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity")) {
            //进入疼痛预测检测
            LogUtils.i(TAG, "doProgramChange ---PainCheckPrepareActivity = ");
            AppUtil.toActivity(this, PainCheckPrepareActivity.class);
        } else {
            if (!topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.BodyCheckActivity")
                    && !topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.check.ShoulderCheckActivity")
                    && bodyState == 2) {
                LogUtils.i(TAG, "doProgramChange222 --- topActivity = " + topActivity + "====" + bodyState + "===" + acheState + "====" + program.getType());
                switch (program.getType()) {
                    case 1:
                    case 2:
                    case 3:
                        if (topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity")) {
                            Intent intent = new Intent("refresh_collect_massage");
                            intent.putExtra("program", program);
                            sendBroadcast(intent);
                        } else {
                            AppUtil.toMassageActivity(this, program);
                        }
                        break;
                    case 4:
                        if (!topActivity.equals("com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity")) {
                            AppUtil.toAdvancedActivity(this, program);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onBodyState(int bodyState) {
        if (this.bodyState == 0 && mCurrentRunning != null) {
            doChangeProgram(mCurrentRunning);
        }
    }
}
