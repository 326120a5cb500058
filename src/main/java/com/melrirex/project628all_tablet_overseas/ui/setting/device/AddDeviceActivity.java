/*
 * Lists the user's stored devices in a five-column grid and lets them add one by QR code, rename
 * or delete one, and connect one over BLE. Tapping a device records its serial, type code and id.
 * After Bluetooth, runtime permissions and location services are checked, a scan either connects
 * straight to the saved address or fills a picker dialog. On connection the activity sends two
 * commands, opens notifications, stores the device in DataManager and starts a 10 s timer. A
 * serial number arriving on LiveEventBus stops that timer, binds the address, saves preferences
 * and opens the home screen. Presenter callbacks rebuild the grid, whose last entry is a blank
 * BleDevice used as the add tile.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting.device;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.QRCodeScanActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.adapter.AddDeviceAdapter;
import com.melrirex.project628all_tablet_overseas.adapter.BluetoothDeviceAdapter;
import com.melrirex.project628all_tablet_overseas.bean.Device;
import com.melrirex.project628all_tablet_overseas.bean.DeviceType;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.DensityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.alertview.AlertView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Serves as the view for both presenters: AddDevicePresenterImpl reports list, add, bind, rename
 * and delete results, and BluetoothPresenterImpl reports binding results. It is also the click
 * listener for the title bar's back control.
 */
public class AddDeviceActivity extends BaseActivity implements IAddDeviceView, IBluetoothView, View.OnClickListener {
    private static final String TAG = "AddDeviceActivity";

    /**
     * Request code for the location-settings screen; onActivityResult lets this code through even
     * when the returned Intent is null.
     */
    private static final int REQUEST_CODE_OPEN_GPS = 1;
    /**
     * Request code for the Bluetooth and location permission batch, handled in
     * onRequestPermissionsResult; it differs from SCAN_REQUEST_CODE (100) so the two flows can be
     * told apart.
     */
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 2;

    private Resources mResources;

    private FragmentManager fragmentManager;

    private BleManager bleManager;
    private BleHelper bleHelper;
    private BluetoothPresenterImpl bluetoothPresenter;
    private AddDevicePresenterImpl addDevicePresenter;
    /**
     * Stays -1 until an item is tapped; on connect it is copied into DataManager and later passed
     * to bindBluetooth.
     */
    private int deviceId;
    /**
     * Type code of the tapped device; toMainActivity compares it with the code currently in use to
     * decide whether the language mode must be reset.
     */
    private String newTypeCode;
    private DataManager dataManager;
    private PreferenceUtil preferenceUtil;
    private String deviceListText;
    private String deviceEditText;
    private CountDownTimer countDownTimer;
    /**
     * Upper-cased serial of the tapped device, written to preferences and to DataManager once the
     * connected device reports its serial.
     */
    private String sn;
    /**
     * Non-null while the connection-error dialog is showing, so disConnectedDialog never stacks a
     * second one; both dialog buttons and bleDisConnect set it back to null.
     */
    private CustomDialogFragment dialogFragment;
    /**
     * Backing list for the grid: stored devices with supported type codes, followed by one blank
     * BleDevice that acts as the add tile.
     */
    private List<BleDevice> bleDeviceList;
    /**
     * Assigned before the click-rate check, so it changes even when the tap is then ignored; the
     * auto-connect match and the serial observer both read it.
     */
    private BleDevice currentDevice;
    private AlertView alertView;
    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * True when the next scan should connect only to the tapped device's saved address; false when
     * results go to the picker dialog.
     */
    private boolean isAutoConnect;
    /**
     * Set once the auto-connect scan finds the saved address; onScanFinished reads it to decide
     * whether to report a miss.
     */
    private boolean isFindDevice;
    /**
     * cancelThisTimer can set this to null, after which showProgress and hideProgress do nothing
     * because both check for null.
     */
    private KProgressHUD kProgressHUD;
    private AddDeviceAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Posts mRunnable so scanning waits until the current BLE device has been released.
     */
    private MyHandler myHandler;

    public AddDeviceActivity() {
        // Sets the starting state before initView runs: empty list, no timer or dialog, no
        // selected id and picker mode.
        bleDeviceList = new ArrayList<>();
        countDownTimer = null;
        sn = "";
        dialogFragment = null;
        deviceId = -1;
        isAutoConnect = false;
        isFindDevice = false;
    }

    @Override
    public void initView(int layoutId) {
        // Helpers and adapters are created before the presenter calls at the end of this method,
        // because those calls call back into methods that use the adapter and titleBar.
        super.initView(layoutId);
        bleManager = BleManager.getInstance();
        bleHelper = BleHelper.getInstance(this);
        dataManager = DataManager.getInstance();
        preferenceUtil = PreferenceUtil.newInstance();
        deviceAdapter = new BluetoothDeviceAdapter(this);
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        mResources = getResources();
        myHandler = new MyHandler(AddDeviceActivity.this);
        adapter = new AddDeviceAdapter(this);
        fragmentManager = getSupportFragmentManager();
        recyclerView = findViewById(R.id.recycle_view_add_device);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The picker dialog is built once. It hosts a ListView of scan results, and its buttons
        // report -1 for cancel, -2 for refresh and any other value for confirm.
        if (null == alertView) {
            alertView = new AlertView(mResources.getString(R.string.device_list), null,
                    mResources.getString(R.string.dialog_cancel),
                    new String[]{mResources.getString(R.string.dialog_sure)}, null, AddDeviceActivity.this,
                    AlertView.Style.Alert, mResources.getString(R.string.refresh), (o, position) -> {
                // -1：取消，-2：刷新，其余：确定
                if (position == -1) {
                    // Cancel stops the scan, clears the results and closes both the spinner and
                    // the dialog.
                    bleManager.cancelScan();
                    deviceAdapter.clearScanDevice();
                    hideProgress();
                    alertView.dismiss();
                } else if (position != -2) {
                    // Confirm connects the first selected entry that is not already connected; all
                    // links are dropped first, so only one device stays connected. If the only
                    // selected entry is already connected, nothing happens and no toast is shown,
                    // because isConnected is still set to true.
                    boolean isConnected = false;
                    for (BleDevice device : deviceAdapter.getDeviceList()) {
                        if (device.isSelected()) {
                            isConnected = true;
                            boolean isConnectedDevice = bleManager.isConnected(device);
                            if (!isConnectedDevice) {
                                bleManager.cancelScan();
                                showProgress(R.string.device_linking);
                                alertView.dismiss();
                                bleManager.disconnectAllDevice();
                                adapter.disconnectAllDevice();
                                connect(device);
                                break;
                            }
                        }
                    }
                    if (!isConnected) {
                        showToast(R.string.please_select);
                    }
                } else {
                    // Refresh rescans in picker mode; isAutoConnect is cleared so the new results
                    // fill the list and are not matched against a saved address.
                    deviceAdapter.clearScanDevice();
                    bleManager.cancelScan();
                    isAutoConnect = false;
                    beginScan();
                }
            });

            // The list has a fixed height of 200 dp so a long result list scrolls inside the
            // dialog.
            ListView lv = new ListView(this);
            lv.setAdapter(deviceAdapter);
            lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 200.0f));
            lv.setLayoutParams(params);
            alertView.addExtView(lv);
        }

        adapter.setListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onAddItemClick() {
                // When Constants.isM is set and the camera is not yet allowed, permission is
                // requested under SCAN_REQUEST_CODE, and the scanner opens from
                // onPermissionSuccess; otherwise it opens right away.
                if (Constants.isM && (ContextCompat.checkSelfPermission(AddDeviceActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED)) {
                    PermissionGen.with(AddDeviceActivity.this)
                            .addRequestCode(SCAN_REQUEST_CODE)
                            .permissions(Manifest.permission.CAMERA).request();
                } else {
                    startScanActivity();
                }

            }

            @Override
            public void onDeviceEditNameClick(int position, BleDevice bleDevice) {
                // The rename dialog is prefilled with the device's current name; the entered name
                // goes to the presenter with the grid position, and editDeviceNameSuccess later
                // updates the entry.
                CustomDialogFragment fragment = CustomDialogFragment.newInstance(10, bleDevice.getName());
                fragment.setCancelable(false);
                fragment.show(fragmentManager, TAG);
                fragment.setOnEditListener(deviceName -> {
                    addDevicePresenter.editDeviceName(position, bleDevice, deviceName);
                });
            }

            @Override
            public void onDeviceItemLongClick() {
                // A long press switches the grid into edit mode; the title text changes to the
                // edit label, and onBack relies on that text.
                showDeleteIcon(true);
            }

            @Override
            public void onDeviceDeleteClick(int position, BleDevice bleDevice) {
                LogUtils.i(TAG, "onDeviceDeleteClick --- position = " + position);
                LogUtils.i(TAG, "onDeviceDeleteClick --- bleDevice = " + bleDevice);
                LogUtils.i(TAG, "onDeviceDeleteClick --- BleHelper.getBleDevice() = " + BleHelper.getBleDevice());
                CustomDialogFragment fragment = CustomDialogFragment.newInstance(9,
                        getResources().getString(R.string.dialog_delete_device));
                fragment.setCancelable(false);
                fragment.show(fragmentManager, TAG);
                fragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onSureClick() {
                        // When BleHelper holds no device, the delete goes ahead. When it does hold
                        // one, the delete is refused only if this grid entry is itself flagged as
                        // connected, so other devices can still be removed.
                        BleDevice device = BleHelper.getBleDevice();
                        int deviceId = bleDevice.getId();
                        if (null == device) {
                            addDevicePresenter.deleteDevice(position, deviceId);
                        } else {
                            LogUtils.i(TAG, "onDeviceDeleteClick --- device = " + device);
                            boolean isConnected = bleDevice.isConnected();
                            if (isConnected) {
                                showToast(R.string.device_unable_delete);
                            } else {
                                addDevicePresenter.deleteDevice(position, bleDevice.getId());
                            }
                        }
                    }
                });
            }

            @Override
            public void onDeviceItemClick(int position, BleDevice bleDevice) {
                currentDevice = bleDevice;
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                // The stored serial is normalised through AppUtil.getSerialNumber and upper-cased
                // before it is saved or compared.
                sn = AppUtil.getSerialNumber(bleDevice.getSn()).toUpperCase();
                newTypeCode = bleDevice.getType_code();
                deviceId = bleDevice.getId();
                LogUtils.i(TAG, "onDeviceItemClick --- bleDevice = " + bleDevice);
                LogUtils.i(TAG, "onDeviceItemClick --- sn = " + sn);
                LogUtils.i(TAG, "onDeviceItemClick --- newTypeCode = " + newTypeCode);
                LogUtils.i(TAG, "onDeviceItemClick --- deviceId = " + deviceId);
                // Looked up here only to gate the already-connected check below; the scan decision
                // further down calls BleHelper again.
                BleDevice dataBleDevice = BleHelper.getBleDevice();
                // If the tapped item has the same Android uuid as the stored device's address
                // and the same id as the stored device id, it is already connected, so the
                // click only shows a toast.
                if (null != dataBleDevice
                        && !TextUtils.isEmpty(bleDevice.getAndroid_uuid())
                        && null != dataManager.getBleDevice()
                        && null != dataManager.getBleDevice().getDevice())
                {
                    LogUtils.i(TAG, "onDeviceItemClick --- dataManager.getBleDevice().getDevice().toString() = " +
                            dataManager.getBleDevice().getDevice().toString());
                    LogUtils.i(TAG, "onDeviceItemClick --- dataManager.getDeviceId() = " + dataManager.getDeviceId());
                    if (bleDevice.getAndroid_uuid().equals(dataManager.getBleDevice().getDevice().getAddress())
                            && deviceId == dataManager.getDeviceId()) {
                        showToast(mResources.getString(R.string.has_connected));
                        return;
                    }
                }
                LogUtils.i(TAG, "onDeviceItemClick --- bleDevice.getAndroid_uuid() = " + bleDevice.getAndroid_uuid());
                // Type EC-628X-04 always uses the picker dialog. Other types auto-connect only
                // when a saved Android uuid (address) exists; with an empty one they fall back to
                // the picker.
                if (newTypeCode.equals("EC-628X-04")) {
                    isAutoConnect = false;
                } else {
                    isAutoConnect = !TextUtils.isEmpty(bleDevice.getAndroid_uuid());
                }
                // With no live device the scan starts at once. Otherwise every link is dropped and
                // mRunnable checks every 200 ms until BleHelper reports no device, then starts the
                // scan.
                if (null == BleHelper.getBleDevice()) {
                    beginScan();
                } else {
                    showLoading();
                    bleManager.disconnectAllDevice();
                    myHandler.postDelayed(mRunnable, 200);
                }
            }
        });

        // getDeviceList fills the grid through getDeviceListSuccess or getDeviceListFailure.
        addDevicePresenter = new AddDevicePresenterImpl(this, this);
        addDevicePresenter.getDeviceList();
        bluetoothPresenter = new BluetoothPresenterImpl(this, this);
        // The observer is bound to this activity's lifecycle, so serial numbers posted while the
        // screen is stopped or destroyed are not delivered to it.
        LiveEventBus
                .get("bus_serial_number_add_device", String.class)
                .observe(this, serialNumberObserver);
    }

    /**
     * 保存设备信息并跳转到主页
     */
    private void toMainActivity() {
        // Saves the chosen device as current, adjusts the language setting to suit the new type,
        // then opens the home screen 3 s later.
        showLoading();
        String typeCode = AppUtil.getTypeCode();
        preferenceUtil.setStringValue("device_serial_no", sn);
        preferenceUtil.setStringValue("device_type_code", newTypeCode);
        preferenceUtil.apply();
        // The mode is read once, so every check below compares against the original value.
        // Example: switching from EC-628X-04 to 628D with mode 3 sets mode 2; switching from 628R
        // to 628R changes nothing.
        int languageMode = AppUtil.getLanguageMode();
        // 切换设备型号时，当前语言不支持则重置语言模式
        if (typeCode.equals("EC-628X-04") ||
                typeCode.equals("EC-628X-OGJ")) {
            if (newTypeCode.equals("628R")) {
                if (languageMode == 4) {
                    preferenceUtil.setIntValueAndApply("language_mode", 2);
                }
            } else if (newTypeCode.equals("628D")) {
                if (languageMode == 3
                        || languageMode == 4) {
                    preferenceUtil.setIntValueAndApply("language_mode", 2);
                }
            }
        } else if (typeCode.equals("628R")
                && newTypeCode.equals("628D")) {
            if (languageMode == 3) {
                preferenceUtil.setIntValueAndApply("language_mode", 2);
            }
        }
        // Moving to EI-8602C-01 from any other type replaces mode 1 or 3 with 2; here the value is
        // written with a separate apply instead of setIntValueAndApply.
        if (!typeCode.equals("EI-8602C-01") && newTypeCode.equals("EI-8602C-01")) {
            if (languageMode == 3 || languageMode == 1) {
                preferenceUtil.setIntValue("language_mode", 2);
                preferenceUtil.apply();
            }
        }

        //延迟3秒跳转到主页
        Handler handler = new Handler();
        // After 3000 ms the loading indicator is cleared, HomeActivity opens and this activity
        // finishes.
        handler.postDelayed(() -> {
            cancelLoading();
            AppUtil.toActivity(AddDeviceActivity.this, HomeActivity.class);
            finish();
        }, 3000);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        Resources resources = getResources();
        // These two strings are cached because onBack and showDeleteIcon compare the title bar's
        // left text with them to tell list mode from edit mode.
        deviceListText = resources.getString(R.string.device_list);
        deviceEditText = resources.getString(R.string.device_edit);
        titleBar.setBackOnListener(this);
        titleBar.setLeftTextColor(deviceListText, R.color.color_blue, false);
    }

    /**
     * Sets the delete flag on every entry, including the blank add tile, then reattaches the
     * adapter so the grid redraws.
     */
    private void showDeleteIcon(boolean isShow) {
        LogUtils.i(TAG, "showDeleteIcon --- isShow = " + isShow);
        for (BleDevice bleDevice : bleDeviceList) {
            bleDevice.setShowDelete(isShow);
            LogUtils.i(TAG, "showDeleteIcon --- bleDevice = " + bleDevice);
        }
        adapter.setData(bleDeviceList);
        titleBar.setLeftTextColor(isShow ? deviceEditText : deviceListText, R.color.color_blue, false);
        if(isShow) titleBar.setBackOnListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shared by the camera permission request and the QR scanner result.
     */
    private static final int SCAN_REQUEST_CODE = 100;
    /**
     * 跳转到扫码页面
     */
    private void startScanActivity() {
        // The scanner receives the current language mode; its result returns to onActivityResult
        // under SCAN_REQUEST_CODE.
        Intent intent = new Intent(this, QRCodeScanActivity.class);
        intent.putExtra("languageMode", AppUtil.getLanguageMode());
        startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    /**
     * 开始扫描蓝牙设备
     */
    public void beginScan() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the user is asked to turn it on and nothing else happens; tapping
        // the device again retries.
        if (!bluetoothAdapter.isEnabled()) {
            showToast(R.string.please_open_blue);
            return;
        }
        String[] permissionArrays = null;
        // From API 31 the BLUETOOTH_SCAN and BLUETOOTH_CONNECT runtime permissions are needed as
        // well as location.
        if (Build.VERSION.SDK_INT >= 31) {
            permissionArrays = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            };
        } else {
            permissionArrays = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN
            };
        }
        // Only the permissions still missing are requested; when none are missing the flow goes
        // straight on to the location check.
        List<String> permissions = new ArrayList<>();
        for (String permission : permissionArrays) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    == PackageManager.PERMISSION_GRANTED) {
                LogUtils.i(TAG, "beginScan --- 111");
            } else {
                permissions.add(permission);
                LogUtils.i(TAG, "beginScan --- 222");
            }
        }
        if (permissions.isEmpty()) {
            onPermissionGranted();
        } else {
            String[] request = permissions.toArray(new String[0]);
            ActivityCompat.requestPermissions(this, request, REQUEST_CODE_PERMISSION_LOCATION);
            LogUtils.i(TAG, "beginScan --- 333");
        }
    }

    private void onPermissionGranted() {
        // From Android M, scanning requires location services to be on. Cancelling the prompt
        // finishes this activity; Settings opens the system screen, and onActivityResult rescans
        // if location was turned on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!AppUtil.checkGPSIsOpen(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> finish())
                        .setPositiveButton(R.string.setting, (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                        })
                        .setCancelable(false)
                        .show();
            } else {
                toScanDevice(false);
            }
        } else {
            toScanDevice(false);
        }
    }

    /**
     * PermissionGen calls this through onRequestPermissionsResult when the camera permission is
     * granted.
     */
    @PermissionSuccess(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionSuccess() {
        LogUtils.i(TAG, TAG + " --- onPermissionSuccess --- ");
        startScanActivity();
    }

    /**
     * A denied camera permission is only logged, so the scanner does not open.
     */
    @PermissionFail(requestCode = SCAN_REQUEST_CODE)
    public void onPermissionFail() {
        LogUtils.i(TAG, TAG + " --- onPermissionFail --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded first so the annotated camera callbacks can fire; the Bluetooth batch is
        // handled below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_LOCATION) {
            LogUtils.i(TAG, "onRequestPermissionsResult --- grantResults.length = " + grantResults.length);
            // An empty result array, as happens when the request is interrupted, neither proceeds
            // nor shows a toast.
            if (grantResults.length > 0) {
                LogUtils.i(TAG, "onRequestPermissionsResult --- 111");
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        LogUtils.i(TAG, "onRequestPermissionsResult --- 222");
                    } else {
                        LogUtils.i(TAG, "onRequestPermissionsResult --- 333");
                        isAllGranted = false;
                    }
                }

                // Every permission in the batch must be granted; a single denial shows the
                // location-permission toast and no scan starts.
                if (isAllGranted) {
                    onPermissionGranted();
                } else {
                    showToast(R.string.need_location_permission);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and sent to onBack, so in edit mode it leaves edit mode
        // instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void onBack() {
        String text = titleBar.getLeftContent();
        LogUtils.i(TAG, "onBack --- leftContent = " + text);
        // The left title text shows the mode: the list label closes the screen, the edit label
        // returns to list mode.
        if (deviceListText.equals(text)) {
            finish();
        } else if (deviceEditText.equals(text)) {
            showDeleteIcon(false);
        }
    }

    /**
     * 扫描设备
     *
     * @param isRefresh 是否手动刷新
     */
    public void toScanDevice(boolean isRefresh) {
        // Starts a BLE scan whose results either auto-connect to the saved address or fill the
        // picker. When isRefresh is false a scanning spinner is shown.
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogUtils.i(TAG, "onScanStarted ---开始扫描--- success = " + success);
                if (!isRefresh) {
                    showProgress(R.string.bluetooth_scanning);
                }
                // Each scan starts with an empty picker and cleared DataManager flags, so a serial
                // number from an earlier connection is not counted for this one.
                deviceAdapter.clearScanDevice();
                deviceAdapter.notifyDataSetChanged();
                isFindDevice = false;
                dataManager.setGetResult(false);
                dataManager.setGetSerialNumber(false);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Advertisements without a device name are ignored.
                if (TextUtils.isEmpty(bleDevice.getDeviceName())) {
                    return;
                }
                // Without refresh, a spinner that is showing is dismissed once named devices
                // appear; if none is showing, the loading indicator stays only in auto-connect
                // mode.
                if (!isRefresh) {
                    if (null == kProgressHUD) {
                        showLoading();
                    } else {
                        LogUtils.i(TAG, "onScanning ---扫描中--- kProgressHUD.isShowing() = " + kProgressHUD.isShowing());
                        if (kProgressHUD.isShowing()) {
                            cancelLoading();
                        } else {
                            LogUtils.i(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                            if (isAutoConnect) {
                                showLoading();
                            } else {
                                cancelLoading();
                            }
                        }
                    }
                }
                LogUtils.i(TAG, "onScanning ---扫描中--- bleDevice = " + bleDevice);
                LogUtils.i(TAG, "onScanning ---扫描中--- isAutoConnect = " + isAutoConnect);
                // In auto-connect mode only the result whose address equals the saved uuid is
                // connected. isFindDevice stops onScanFinished from
                // reporting a miss.
                if (isAutoConnect && !TextUtils.isEmpty(currentDevice.getAndroid_uuid())) {
                LogUtils.i(TAG, "onScanning ---扫描中---自动连接--- currentDevice = " + currentDevice);
                    // Compared with the address, because the saved Android uuid holds the address
                    // recorded by connect.
                    String device = bleDevice.getDevice().getAddress();
                    if (device.equals(currentDevice.getAndroid_uuid())) {
                        isFindDevice = true;
                        bleManager.cancelScan();
                        showProgress(R.string.device_linking);
                        connect(bleDevice);
                    }
                } else {
                    // In picker mode each named result is added and the dialog is shown; the
                    // spinner is hidden only if the dialog was not already visible.
                    if (!alertView.isShowing()) {
                        hideProgress();
                    }
                    deviceAdapter.addDevice(bleDevice);
                    alertView.show();
                    deviceAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                LogUtils.i(TAG, "onScanFinished ---扫描结束--- isAutoConnect = " + isAutoConnect);
                LogUtils.i(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getItemCount() = " + deviceAdapter.getCount());
                LogUtils.i(TAG, "onScanFinished ---扫描结束--- deviceAdapter.getDeviceList().size() = "
                        + deviceAdapter.getDeviceList().size());
                // In auto-connect mode a scan that ends without a match opens the connection-error
                // dialog; in picker mode an empty list only shows a retry toast.
                if (isAutoConnect) {
                    LogUtils.i(TAG, "onScanFinished ---扫描结束---自动连接---  isFindDevice = " + isFindDevice);
                    if (!isFindDevice) {
                        LogUtils.i(TAG, "onScanFinished ---扫描结束---自动连接--- 未搜索到正确的椅子");
                        disConnectedDialog("未搜索到椅子");
                    }
                } else {
                    if (deviceAdapter.getCount() == 0) {
                        hideProgress();
                        showToast(R.string.retry_search);
                        LogUtils.i(TAG, "onScanFinished ---扫描结束--- 未搜索到设备！请重试");
                    } else {
                        for (BleDevice bleDevice : deviceAdapter.getDeviceList()) {
                            LogUtils.i(TAG, "onScanFinished ---扫描结束--- bleDevice = " + bleDevice);
                        }
                    }
                }
            }
        });
    }

    /**
     * Connects to one device; success records it as current and waits for its serial number,
     * failure drops every link.
     */
    private void connect(BleDevice bleDevice) {
        LogUtils.i(TAG, "connect ---连接设备--- currentDevice = " + currentDevice);
        LogUtils.i(TAG, "connect ---连接设备--- bleDevice = " + bleDevice);

        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogUtils.i(TAG, "onStartConnect ---连接设备---开始连接");
                showProgress(R.string.device_linking);
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                LogUtils.i(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + bleDevice);
                // On failure the toast, both indicators and a full disconnect leave the screen
                // ready for another tap.
                showToast(R.string.device_link_fail);
                hideProgress();
                cancelLoading();
                bleManager.disconnectAllDevice();
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- currentDevice = " + currentDevice);
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- status = " + status);
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- sn = " + sn);
                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功--- deviceId = " + deviceId);
                // The stored serial and central version are cleared so that only values reported
                // by the newly connected device are used.
                preferenceUtil.setStringValue("device_serial_no", "");
                preferenceUtil.setStringValue("central_version", "");
                preferenceUtil.apply();
                // The two commands are sent before notifications are opened; the device id and
                // address are then stored for later taps and binding.
                bleHelper.sendCommand("7BA200", "");
                bleHelper.sendCommand("7BA600", "");
                bleHelper.openBleNotify();
                dataManager.setDeviceId(deviceId);
                if (null != bleDevice.getDevice()) {
                    dataManager.setAndroid_uuid(bleDevice.getDevice().getAddress());
                }
                dataManager.setBleDevice(bleDevice, AddDeviceActivity.this);

                // 超时未获取到序列号则提示
                if (null == countDownTimer) {
                    countDownTimer = new CountDownTimer(10000L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!dataManager.isGetSerialNumber()) {
                                LogUtils.i(TAG, "onConnectSuccess ---连接设备---连接成功---超时了");
                                disConnectedDialog("未获取到序列号");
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
     * Stops the serial watchdog and dismisses the spinner. The spinner reference is then set to
     * null, so later showProgress and hideProgress calls do nothing.
     */
    public void cancelThisTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
            kProgressHUD = null;
        }
    }

    /**
     * 设备连接异常弹窗提示
     */
    private void disConnectedDialog(String content) {
        // Skipped while finishing. It hides the spinner and drops every link first, then shows the
        // error dialog only if one is not already up.
        if (isFinishing()) return;
        hideProgress();
        bleManager.disconnectAllDevice();
        if (dialogFragment == null) {
            dialogFragment = CustomDialogFragment.newInstance(9, mResources.getString(R.string.ble_error_sn));
            dialogFragment.setCancelable(false);
            dialogFragment.show(fragmentManager, TAG);
            dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                @Override
                public void onCancelClick() {
                    dialogFragment = null;
                }

                @Override
                public void onSureClick() {
                    // Confirm retries with a picker-mode scan; cancel only clears the reference so
                    // a later error can show the dialog again.
                    dialogFragment = null;
                    isAutoConnect = false;
                    beginScan();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending disconnect poll and stops the watchdog so neither runs after
        // destruction.
        myHandler.removeCallbacks(mRunnable);
        cancelThisTimer();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_device;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it behaves like the back key.
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void bleDisConnect(boolean isActiveDisConnected) {
        super.bleDisConnect(isActiveDisConnected);
        LogUtils.i(TAG, "bleDisConnect --- isDisconnect = " + isActiveDisConnected);
        LogUtils.i(TAG, "bleDisConnect --- 蓝牙开关 = " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        // On link loss the scan stops. If Bluetooth itself is off, the error dialog is also
        // closed, because retrying cannot work.
        bleManager.cancelScan();
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (null != dialogFragment && dialogFragment.isAdded()) dialogFragment.dismiss();
            dialogFragment = null;
        }
        hideProgress();
        cancelThisTimer();
        // Every grid entry is marked disconnected so the connected indicator clears.
        adapter.disconnectAllDevice();
    }

    @Override
    public void showProgress(int stringId) {
        LogUtils.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }

        // A spinner that is already visible keeps its current label; the new label applies only
        // when the spinner is not showing.
        if (null != kProgressHUD && !kProgressHUD.isShowing()) {
            kProgressHUD.setLabel(getString(stringId));
            kProgressHUD.show();
        }
    }

    @Override
    public void hideProgress() {
        LogUtils.i(TAG, "hideProgress --- isFinishing() = " + isFinishing());
        if (isFinishing()) {
            return;
        }
        if (null != kProgressHUD && kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(TAG, "onActivityResult --- requestCode = " + requestCode
                + " , resultCode = " + resultCode);
        // A result with no Intent is ignored, except the return from location settings.
        if (null == data && requestCode != REQUEST_CODE_OPEN_GPS) {
            LogUtils.i(TAG, "onActivityResult --- null == data");
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GPS:
                // Scanning resumes only if location was actually turned on in Settings.
                if (AppUtil.checkGPSIsOpen(this)) {
                    toScanDevice(false);
                }
                break;
            case SCAN_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The decoded code travels under the CaptureIsbn extra; the presenter answers
                    // with addDeviceSuccess or addDeviceFailure.
                    String ean = data.getStringExtra("CaptureIsbn");
                    addDevicePresenter.doQRCode(ean);
                } else {
                    LogUtils.i(TAG, "onActivityResult --- resultCode = " + resultCode);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void bindBluetoothSuccess() {
        LogUtils.i(TAG, "bindBluetoothSuccess --- 绑定蓝牙成功");
    }

    @Override
    public void bindBluetoothFailure() {
        LogUtils.i(TAG, "bindBluetoothFailure --- 绑定蓝牙失败");
    }

    /**
     * Rebuilds the grid from the server list and keeps only the five supported type codes. An
     * entry that throws, such as one with a null type code, is skipped and the others are kept.
     * Example: three devices, two of them supported, give a list of three with the add tile, so
     * the title asks the user to select a device.
     */
    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        LogUtils.i(TAG, "getDeviceListSuccess --- 获取设备列表成功");
        bleDeviceList.clear();
        if (null != deviceList && deviceList.size() > 0) {
            LogUtils.i(TAG, "getDeviceListSuccess --- deviceList.size() = " + deviceList.size());
            for (Device device : deviceList) {
                try {
                    BleDevice bleDevice = new BleDevice();
                    bleDevice.setRead_uuid(device.getRead_uuid());
                    bleDevice.setPeripheral_uuid(device.getPeripheral_uuid());
                    bleDevice.setAndroid_uuid(device.getAndroid_uuid());
                    bleDevice.setName(device.getName());
                    bleDevice.setId(device.getId());
                    bleDevice.setSn(device.getSn());
                    bleDevice.setWriter_uuid(device.getWriter_uuid());
                    bleDevice.setImage_src(device.getImage_src());
                    bleDevice.setType_code(device.getType_code());
                    bleDevice.setStatus(device.getStatus());
                    LogUtils.i(TAG, "getDeviceListSuccess --- bleDevice = " + bleDevice);
                    String typeCode = bleDevice.getType_code();
                    LogUtils.i(TAG, "getDeviceListSuccess --- typeCode = " + typeCode);
                    if (typeCode.equals("EC-628X-04")
                            || typeCode.equals("EC-628X-OGJ")
                            || typeCode.equals("628R")
                            || typeCode.equals("628D")
                            || typeCode.equals("EI-8602C-01")) {
                        bleDeviceList.add(bleDevice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The add tile is appended last so it always sits at the end of the grid.
        bleDeviceList.add(new BleDevice()); //添加扫描默认图标
        // 仅有默认图标时表示尚无设备
        titleBar.setTitleText(bleDeviceList.size() == 1 ? R.string.title_add_device
                : R.string.title_select_device, R.color.color_blue);
        adapter.setData(bleDeviceList);

    }

    @Override
    public void getDeviceListFailure() {
        LogUtils.i(TAG, "getDeviceListFailure --- 获取设备列表失败");
        // On failure the grid shows only the add tile, and the title switches to the add-device
        // text.
        titleBar.setTitleText(R.string.title_add_device, R.color.color_blue);
        bleDeviceList.clear();
        bleDeviceList.add(new BleDevice()); //添加扫描默认图标
        adapter.setData(bleDeviceList);
    }

    @Override
    public void addDeviceSuccess(String serialNo, DeviceType deviceType) {
        LogUtils.i(TAG, "addDeviceSuccess --- 添加设备成功");
        LogUtils.i(TAG, "addDeviceSuccess --- serialNo = " + serialNo);
        LogUtils.i(TAG, "addDeviceSuccess --- deviceType = " + deviceType);
        String code = deviceType.getCode();
        LogUtils.i(TAG, "addDeviceSuccess --- code = " + code);
        // Only these four codes go on to binding; any other code, including EI-8602C-01, shows the
        // invalid-QR toast.
        if (code.equals("EC-628X-04")
                || code.equals("EC-628X-OGJ")
                || code.equals("628R")
                || code.equals("628D")) {
            addDevicePresenter.doBindDevice(serialNo, deviceType);
        } else {
            LogUtils.i(TAG, "addDeviceSuccess ---海外版--- 无效二维码");
            showToast(R.string.invalid_qr_code);
        }
    }

    @Override
    public void addDeviceFailure() {
        LogUtils.i(TAG, "addDeviceFailure --- 添加设备失败");
    }

    @Override
    public void bindDeviceSuccess() {
        LogUtils.i(TAG, "bindDeviceSuccess --- 绑定设备成功");
        // After a bind succeeds the list is reloaded from the presenter so the new device appears.
        addDevicePresenter.getDeviceList();
        showToast(R.string.toast_add_success);
    }

    @Override
    public void bindDeviceFailure() {
        LogUtils.i(TAG, "bindDeviceFailure --- 绑定设备失败");
    }

    @Override
    public void editDeviceNameSuccess(int position, BleDevice bleDevice, String deviceName) {
        bleDevice.setName(deviceName);
        // The renamed device replaces the entry at the same grid position.
        bleDeviceList.set(position, bleDevice);
        adapter.setData(bleDeviceList);
    }

    @Override
    public void editDeviceNameFailure() {
        LogUtils.i(TAG, "editDeviceNameFailure --- 修改设备名称失败");
    }

    @Override
    public void deleteDeviceSuccess(int position) {
        LogUtils.i(TAG, "deleteDeviceSuccess --- 删除设备成功");
        // When only the add tile is left, onBack runs. In edit mode the title is the edit label,
        // so this leaves edit mode instead of closing the screen.
        bleDeviceList.remove(position);
        adapter.setData(bleDeviceList);
        if (bleDeviceList.size() == 1) onBack();
    }

    @Override
    public void deleteDeviceFailure() {
        LogUtils.i(TAG, "deleteDeviceFailure --- 删除设备失败");
    }

    /**
     * Handles the serial number posted after connecting. It acts only on the first non-empty value
     * per connection, because the isGetSerialNumber flag is set inside and cleared when a new scan
     * starts.
     */
    private final Observer<String> serialNumberObserver = serialNumber -> {
        try {
            if (TextUtils.isEmpty(serialNumber)) {
                LogUtils.i(TAG, "serialNumberObserver --- serialNumber == null ");
            } else if (!dataManager.isGetSerialNumber()) {
                LogUtils.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
                // Hiding the spinner and stopping the watchdog first prevents a late timeout from
                // reporting a serial that has already arrived.
                hideProgress();
                cancelThisTimer();
                BleDevice bleDevice = dataManager.getBleDevice();
                if (null == bleDevice) return;
                LogUtils.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);
                dataManager.setGetResult(true); //关闭获取结果回调标识
                dataManager.setGetSerialNumber(true);
                dataManager.setDeviceName(bleDevice.getDeviceName());
                // Both branches bind the connected address to deviceId, record sn as current and
                // go to the home screen; any exception shows a data-failure toast.
                if (currentDevice.getType_code().equals("EC-628X-04")) {
                    bleDevice.setSelected(false);
                    bluetoothPresenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                    showToast(R.string.device_success);
                    AppUtil.doCenterVersion(sn);
                    DataManager.getInstance().setCurrentSn(sn);
                    toMainActivity();
                } else {
                    bleDevice.setSelected(false);
                    bluetoothPresenter.bindBluetooth(deviceId, bleDevice.getDevice().getAddress());
                    showToast(R.string.device_success);
                    AppUtil.doCenterVersion(sn);
                    DataManager.getInstance().setCurrentSn(sn);
                    toMainActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort(R.string.data_fail);
        }
    };

    /**
     * Holds the activity weakly so posted callbacks do not keep a destroyed screen alive;
     * handleMessage does nothing beyond checking that the activity is still alive.
     */
    private static class MyHandler extends Handler {

        private WeakReference<AddDeviceActivity> activity;

        private MyHandler(AddDeviceActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddDeviceActivity addDeviceActivity = activity.get();
            if (null == addDeviceActivity) {
                return;
            }
            if (addDeviceActivity.isFinishing()) {
                return;
            }
        }
    }

    // 等待当前设备断开后再开始扫描
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself every 200 ms while BleHelper still reports a device; once none is
            // reported it starts the scan and removes any pending repost.
            BleDevice bleDevice = BleHelper.getBleDevice();
            if (null == bleDevice) {
                beginScan();
                myHandler.removeCallbacks(mRunnable);
            } else {
                myHandler.postDelayed(mRunnable, 200);
            }
        }
    };
}
