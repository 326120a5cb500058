/*
 * Turns frames from a BLE massage chair into shared MassageArmchair state, and sends command
 * frames back with reply checks. Incoming hex strings reach dataTransfer from the indicate or
 * notify callback. It picks a branch by frame head, updates MassageArmchair, the pain-check
 * tallies and the reply code of each channel, then tells the registered BleArmchairCallbacks.
 * Outgoing commands pass through sendCommand and write. Five heads in four channels keep their
 * head, payload, reply and send count in fields here; a MyTimerTask checks each send 350 ms later
 * and hands the decision to BleHandler, which resends up to three sends in all or clears the
 * channel. Once a serial number is known, every frame also queues a lookup of the running program,
 * which is compared with the cached program to drive the home and intelligent-massage callbacks.
 */
package com.melrirex.project628all_tablet_overseas.ble;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.observer.ErrorObserver;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.CommonUtils;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.HexUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton reached through getInstance. Most protocol state belongs to the instance. The
 * connected device, the cached program and the intelligent-program name and command are static, so
 * they can be read and set without an instance.
 */
public class BleHelper {

    private static final String TAG = "BleHelper";
    /**
     * Each retry channel has its own log tag so its lines can be filtered apart. sendCommand
     * writes the same lines under several of these tags.
     */
    private static final String TAG_COMBINED_COMMAND = TAG + "_combined";
    private static final String TAG_INTELLIGENT_COMMAND = TAG + "_intelligent";
    private static final String TAG_COMMAND = TAG + "_command";
    private static final String TAG_CALCULATE = TAG + "_calculate";
    private static final String TAG_WIFI = TAG + "_wifi";
    /**
     * Activity from the first getInstance call. Later calls pass another activity, but it is not
     * stored, so resources, the database and the top-activity check in postSerialNumber all work
     * from this first one.
     */
    private AppCompatActivity activity;
    private Resources mResources;
    private DaoManager daoManager;

    /**
     * Send count of the channel shared by heads 7BA1 and 7BA003. sendCommand raises it after each
     * write, and BleHandler stops resending once it reaches 3.
     */
    private int count = 0;
    /**
     * Holds only the check task scheduled last, on any channel. A task it replaces is not
     * cancelled and still runs once its 350 ms have passed.
     */
    private MyTimerTask mTimerTask;
    /**
     * Created once with the helper and not cancelled in this class. Each MyTimerTask schedules
     * itself on it from its constructor.
     */
    private final Timer mTimer = new Timer();
    /**
     * Head, payload and last reply code of the 7BA1/7BA003 channel. resultCommand is set only by
     * reply frames with head 7BB001. A new send does not clear it; only cancelSendCommand does.
     */
    private String sendHead = "";
    private String sendCommand = "";
    private String resultCommand = "";

    /**
     * Combined-program channel for head 7BAF, answered by frames with head 7BBF01. A 7BB305 frame
     * also resets its count and its reply.
     */
    private int combinedCount = 0;
    private String combinedSendHead = "";
    private String combinedSendCommand = "";
    private String combinedResultCommand = "";

    /**
     * Intelligent-massage channel for head 7BA903, answered by frames with head 7BB901.
     */
    private int intelligentCount = 0;
    private String intelligentSendHead = "";
    private String intelligentSendCommand = "";
    private String intelligentResultCommand = "";

    /**
     * Heart-rate channel for head 7BAA06, answered by frames with head 7BBE06.
     */
    private int heartRateCount = 0;
    private String heartRateSendHead = "";
    private String heartRateSendCommand = "";
    private String heartRateResultCommand = "";

    /**
     * Receives the CommandBean messages that MyTimerTask posts. The what value is 1 for the
     * 7BA1/7BA003 channel, 2 for intelligent, 3 for heart rate and 4 for combined.
     */
    private BleHandler bleHandler;

    /**
     * Volatile so that the double-checked lock in getInstance cannot publish a helper whose
     * constructor has not finished, as the Java memory model allows.
     */
    private volatile static BleHelper instance = null;

    /**
     * Device that write sends to. openBleIndicate or openBleNotify set it when exactly one device
     * is connected; setBleDevice also sets it.
     */
    private static BleDevice bleDevice;

    /**
     * Program that callers last cached. calculateCurrentRunningProgram compares against it to tell
     * a newly started program from the one already running; this class only reads it.
     */
    private static ProgramListBean cacheProgram;

    /**
     * Advanced-massage flags from status frames 7BB10E and 7BB210. If either is true, the program
     * lookup returns the advanced program. The delayed reset on the power-off heads clears both.
     */
    private boolean flagResult1;
    private boolean flagResult2;

    private static boolean isGotoWifi;

    /**
     * Name and command given to the program built for status index 22 in get628XProgramByDatabase.
     * An empty name falls back to the default label there.
     */
    private static String intelligentCommand = "";
    private static String intelligentName = "";

    /**
     * Wi-Fi setup packets. Reply codes F1 to F4 each send the packet at the same index on head
     * 7BA1.
     */
    private String[] wifiCommand = null;

    public static String getIntelligentCommand() {
        return intelligentCommand;
    }

    public static void setIntelligentCommand(String intelligentCommand) {
        BleHelper.intelligentCommand = intelligentCommand;
        LogUtils.i(TAG, "setIntelligentCommand --- intelligentCommand = " + intelligentCommand);
    }

    public static String getIntelligentName() {
        return intelligentName;
    }

    public static void setIntelligentName(String intelligentName) {
        BleHelper.intelligentName = intelligentName;
        LogUtils.i(TAG, "setIntelligentName --- intelligentName = " + intelligentName);
    }

    public static void setGotoWifi(boolean gotoWifi) {
        isGotoWifi = gotoWifi;
    }

    /**
     * The handler is built here with the no-argument Handler constructor. It binds to the looper
     * of the thread that first calls getInstance, and that thread must have a looper or the
     * constructor throws.
     */
    private BleHelper(AppCompatActivity activity) {
        this.activity = activity;
        mResources = activity.getResources();
        daoManager = DaoManager.getInstance(activity);
        bleHandler = new BleHandler(this);
    }

    /**
     * The unlocked test skips the lock once the helper exists. The locked test stops two racing
     * threads from each building one.
     */
    public static BleHelper getInstance(AppCompatActivity activity) {
        if (instance == null) {
            synchronized (BleHelper.class) {
                if (instance == null) {
                    instance = new BleHelper(activity);
                }
            }
        }
        return instance;
    }

    public static BleDevice getBleDevice() {
        return bleDevice;
    }

    public static void setBleDevice(BleDevice bleDevice) {
        BleHelper.bleDevice = bleDevice;
    }

    public static boolean isBleConnect() {
        return BleManager.getInstance().isConnected(bleDevice);
    }

    public static boolean isBleOpen() {
        return BleManager.getInstance().isBlueEnable();
    }

    public static ProgramListBean getCacheProgram() {
        return cacheProgram;
    }

    public static void setCacheProgram(ProgramListBean cacheProgram) {
        BleHelper.cacheProgram = cacheProgram;
    }

    /**
     * Holds the helper weakly and does nothing once it has been collected. Each case works on the
     * CommandBean snapshot, not on live fields, so a reply that lands after MyTimerTask copied the
     * fields is seen only by the next check.
     */
    private static class BleHandler extends Handler {

        private WeakReference<BleHelper> bleHelper;

        private BleHandler(BleHelper bleHelper) {
            this.bleHelper = new WeakReference<>(bleHelper);
        }

        /**
         * Cancels the pending check only if it belongs to this head. A task from another channel,
         * scheduled later, is left running.
         */
        private void cancelTimerTask(BleHelper bleHelper, String head) {
            MyTimerTask timerTask = bleHelper.mTimerTask;
            if (null != timerTask && head.equals(timerTask.head)) {
                timerTask.cancel();
            }
        }

        /**
         * Resets the channel so the next send counts from zero. It tries both heads because 7BA1
         * and 7BA003 share these fields.
         */
        private void cancelSendCommand(BleHelper bleHelper) {
            bleHelper.sendHead = "";
            bleHelper.sendCommand = "";
            bleHelper.resultCommand = "";
            bleHelper.count = 0;
            cancelTimerTask(bleHelper, "7BA1");
            cancelTimerTask(bleHelper, "7BA003");
        }

        /**
         * Same reset for the combined channel.
         */
        private void cancelCombinedSendCommand(BleHelper bleHelper) {
            bleHelper.combinedSendHead = "";
            bleHelper.combinedSendCommand = "";
            bleHelper.combinedResultCommand = "";
            bleHelper.combinedCount = 0;
            cancelTimerTask(bleHelper, "7BAF");
        }

        /**
         * Same reset for the intelligent channel.
         */
        private void cancelIntelligentSendCommand(BleHelper bleHelper) {
            bleHelper.intelligentSendHead = "";
            bleHelper.intelligentSendCommand = "";
            bleHelper.intelligentResultCommand = "";
            bleHelper.intelligentCount = 0;
            cancelTimerTask(bleHelper, "7BA903");
        }

        /**
         * Same reset for the heart-rate channel.
         */
        private void cancelHeartRateSendCommand(BleHelper bleHelper) {
            bleHelper.heartRateSendHead = "";
            bleHelper.heartRateSendCommand = "";
            bleHelper.heartRateResultCommand = "";
            bleHelper.heartRateCount = 0;
            cancelTimerTask(bleHelper, "7BAA06");
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message can outlive the helper, so a cleared reference just drops it.
            BleHelper helper = bleHelper.get();
            if (null == helper) {
                return;
            }
            // MyTimerTask fills each field with an upper-cased value or an empty string, so the
            // comparisons below work on upper-case codes.
            CommandBean commandBean = (CommandBean) msg.obj;
            String sendHead = commandBean.getSendHead();
            String sendCommand = commandBean.getSendCommand();
            String resultCommand = commandBean.getResultCommand();
            LogUtils.i(TAG, "handleMessage --- commandBean = " + commandBean);
            switch (msg.what) {
                // Case 1 with no reply at all: the first send leaves count at 1, so the first
                // check resends (count 2). The second check resends again (count 3). The third
                // check sees 3 and clears the channel, giving three sends in all.
                case 1:
                    LogUtils.i(TAG, "handleMessage --- bleHelper.count = " + helper.count);
                    // An empty payload means the channel was cleared before this check ran, or was
                    // sent with no payload, so only cleanup happens.
                    if (TextUtils.isEmpty(sendCommand)) {
                        cancelSendCommand(helper);
                        LogUtils.i(TAG_COMMAND, "handleMessage --- 没发出去就不做处理");
                    } else {
                        if (TextUtils.isEmpty(resultCommand)) {
                            if (helper.count >= 3) {
                                cancelSendCommand(helper);
                                LogUtils.i(TAG_COMMAND, "handleMessage --- 第三个300ms未收到就不需要再发了");
                            } else {
                                helper.sendCommand(sendHead, sendCommand);
                                LogUtils.i(TAG_COMMAND, "handleMessage --- 重发指令 --- 1");
                            }
                        } else {
                            // Wi-Fi packets on 7BA1 count as delivered on any reply that begins
                            // with F, such as the codes F1 to F5 recorded by dataTransfer. Any
                            // other non-empty reply neither resends nor clears the channel.
                            if (sendHead.equals("7BA1")) {
                                if (TextUtils.isEmpty(resultCommand)) {
                                    if (helper.count >= 3) {
                                        cancelSendCommand(helper);
                                        LogUtils.i(TAG_COMMAND, "handleMessage --- 第三次发送失败就不需要再发了");
                                    } else {
                                        helper.sendCommand(sendHead, sendCommand);
                                        LogUtils.i(TAG_COMMAND, "handleMessage --- 重发指令 --- 2");
                                    }
                                } else {
                                    if (resultCommand.startsWith("F")) {
                                        cancelSendCommand(helper);
                                        LogUtils.i(TAG_COMMAND, "handleMessage --- 发送成功");
                                    }
                                }
                                return;
                            }
                            // For 7BA003, a reply of FF asks for a resend within the same bound of
                            // 3 counts. Any other reply ends the channel.
                            if (resultCommand.equals("FF")) {
                                if (helper.count >= 3) {
                                    cancelSendCommand(helper);
                                    LogUtils.i(TAG_COMMAND, "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    helper.sendCommand(sendHead, sendCommand);
                                    LogUtils.i(TAG_COMMAND, "handleMessage --- 重发指令 --- 2");
                                }
                            } else {
                                cancelSendCommand(helper);
                                // A reply of 68 also sets the health-evaluation flag half a second
                                // later. The new Handler binds to this handler's looper because it
                                // is built inside handleMessage.
                                if ("68".equals(resultCommand)) {
                                    new Handler().postDelayed(() -> BaseActivity.setIsHealthEvaluation("点击健康评估", true), 500);
                                }
                                LogUtils.i(TAG_COMMAND, "handleMessage ---发送成功");
                            }
                        }
                    }
                    break;
                // Case 2 has the same three-send bound; AA is the reply that asks for a resend,
                // and any other reply ends the channel.
                case 2:
                    LogUtils.i(TAG, "handleMessage ---智能按摩：bleHelper.intelligentCount = " + helper.intelligentCount);
                    if (TextUtils.isEmpty(sendCommand)) {
                        cancelIntelligentSendCommand(helper);
                        LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：没发出去就不做处理");
                    } else {
                        if (TextUtils.isEmpty(resultCommand)) {
                            if (helper.intelligentCount >= 3) {
                                cancelIntelligentSendCommand(helper);
                                LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：第二个200ms未收到就不需要再发了");
                            } else {
                                helper.sendCommand(sendHead, sendCommand);
                                LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：重发指令 --- 1");
                            }
                        } else {
                            if (resultCommand.equals("AA")) {
                                if (helper.intelligentCount >= 3) {
                                    cancelIntelligentSendCommand(helper);
                                    LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：第三次发送失败就不需要再发了");
                                } else {
                                    helper.sendCommand(sendHead, sendCommand);
                                    LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：重发指令 --- 2");
                                }
                            } else {
                                cancelIntelligentSendCommand(helper);
                                LogUtils.i(TAG_INTELLIGENT_COMMAND, "handleMessage ---智能按摩：发送成功");
                            }
                        }
                    }
                    break;
                // Heart-rate channel: a 66 reply ends it. An empty or any other reply resends,
                // up to three sends in all.
                case 3:
                    LogUtils.i(TAG, "handleMessage ---用户基础心率：bleHelper.heartRateCount = " + helper.heartRateCount);
                    if (TextUtils.isEmpty(sendCommand)) {
                        cancelHeartRateSendCommand(helper);
                        LogUtils.i(TAG, "handleMessage ---用户基础心率：没发出去就不做处理");
                    } else {
                        if (TextUtils.isEmpty(resultCommand)) {
                            if (helper.heartRateCount >= 3) {
                                cancelHeartRateSendCommand(helper);
                                LogUtils.i(TAG, "handleMessage ---用户基础心率：第三个300ms未收到就不需要再发了");
                            } else {
                                helper.sendCommand(sendHead, sendCommand);
                                LogUtils.i(TAG, "handleMessage ---用户基础心率：重发指令 --- 1");
                            }
                        } else {
                            if (resultCommand.equals("66")) {
                                cancelHeartRateSendCommand(helper);
                                LogUtils.i(TAG, "handleMessage ---用户基础心率：发送成功");
                            } else if (helper.heartRateCount >= 3) {
                                cancelHeartRateSendCommand(helper);
                                LogUtils.i(TAG, "handleMessage ---用户基础心率：第三次发送失败就不需要再发了");
                            } else {
                                helper.sendCommand(sendHead, sendCommand);
                                LogUtils.i(TAG, "handleMessage ---用户基础心率：重发指令 --- 2");
                            }
                        }
                    }
                    break;
                // Case 4, the combined channel, follows case 2: an empty reply or AA resends up to
                // the bound, and any other reply ends the channel.
                case 4:
                    LogUtils.i(TAG, "handleMessage ---组合程序：bleHelper.combinedCount = " + helper.combinedCount);
                    LogUtils.i(TAG, "handleMessage ---组合程序：resultCommand = " + resultCommand);
                    if (TextUtils.isEmpty(sendCommand)) {
                        cancelCombinedSendCommand(helper);
                        LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage ---组合程序：没发出去就不做处理");
                    } else {
                        if (TextUtils.isEmpty(resultCommand)) {
                            if (helper.combinedCount >= 3) {
                                cancelCombinedSendCommand(helper);
                                LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage --- 组合程序：第三个300ms未收到就不需要再发了");
                            } else {
                                helper.sendCommand(sendHead, sendCommand);
                                LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage ---组合程序：重发指令 --- 1");
                            }
                        } else {
                            if (resultCommand.equals("AA")) {
                                if (helper.combinedCount >= 3) {
                                    cancelCombinedSendCommand(helper);
                                    LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage --- 第三次发送失败就不需要再发了");
                                } else {
                                    helper.sendCommand(sendHead, sendCommand);
                                    LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage --- 重发指令 --- 2");
                                }
                            } else {
                                cancelCombinedSendCommand(helper);
                                LogUtils.i(TAG_COMBINED_COMMAND, "handleMessage ---组合程序：发送成功");
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Subscribes by indication to characteristic ZXUUIDS[2] of service ZXUUIDS[0]. It acts only
     * when BleManager reports exactly one connected device, and that device becomes the static
     * bleDevice used by write.
     */
    public void openBleIndicate() {
        BleManager bleManager = BleManager.getInstance();
        List<BleDevice> deviceList = bleManager.getAllConnectedDevice();
        if (null != deviceList && 1 == deviceList.size()) {
            bleDevice = deviceList.get(0);
            bleManager.indicate(
                    bleDevice,
                    Constants.ZXUUIDS[0],
                    Constants.ZXUUIDS[2],
                    new BleIndicateCallback() {
                        @Override
                        public void onIndicateSuccess() {
                            // 打开Indicate成功
                            LogUtils.i(TAG, "openBleIndicate --- onIndicateSuccess");
                        }

                        @Override
                        public void onIndicateFailure(BleException exception) {
                            // 打开Indicate失败
                            LogUtils.i(TAG, "openBleIndicate --- onIndicateFailure");
                        }

                        @Override
                        public void onCharacteristicChanged(String data) {
                            // 硬件发过来的数据（16进制字符串）
                            try {
                                // Exceptions from parsing are caught and printed, so a frame too
                                // short for the positions it reads drops only that frame.
                                dataTransfer(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LogUtils.i(TAG, "openBleIndicate --- null == bleDevice ");
        }
    }

    /**
     * Same as openBleIndicate, using notification on the same characteristic. Either way, frames
     * end up in dataTransfer.
     */
    public void openBleNotify() {
        BleManager bleManager = BleManager.getInstance();
        List<BleDevice> deviceList = bleManager.getAllConnectedDevice();
        if (null != deviceList && 1 == deviceList.size()) {
            bleDevice = deviceList.get(0);
            bleManager.notify(
                    bleDevice,
                    Constants.ZXUUIDS[0],
                    Constants.ZXUUIDS[2],
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            // 打开通知操作成功
                            LogUtils.i(TAG, "openBleNotify --- onNotifySuccess");
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {
                            // 打开通知操作失败
                            LogUtils.i(TAG, "openBleNotify --- onNotifyFailure");
                        }

                        @Override
                        public void onCharacteristicChanged(String data) {
                            // 设备发过来的数据（16进制字符串）
                            try {
                                dataTransfer(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LogUtils.i(TAG, "openBleIndicate --- null == bleDevice ");
        }
    }

    /**
     * Listeners told through armchairStateChange after most parsed frames. register refuses
     * duplicates, so each listener is called at most once per frame.
     */
    private List<BleArmchairCallback> bleArmchairCallbackList = new ArrayList<>();

    public void registerBleDataCallback(BleArmchairCallback bleArmchairCallback) {
        if (!bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.add(bleArmchairCallback);
        }
    }

    public void unRegisterBleDataCallback(BleArmchairCallback bleArmchairCallback) {
        if (bleArmchairCallbackList.contains(bleArmchairCallback)) {
            bleArmchairCallbackList.remove(bleArmchairCallback);
        }
    }

    /**
     * Optional screen callbacks. Each is checked for null before use, so a screen that sets none
     * gets no output from that path.
     */
    private BleCallback.BleCurrentProgram bleCurrentProgram;
    private BleCallback.BleHomeDetail bleHomeDetail;
    private BleCallback.BleIntelligentMassage bleIntelligentMassage;
    private BleCallback.BlePainCheck blePainCheck;
    private BleCallback.BleVoiceWakeUp bleVoiceWakeUp;

    /**
     * Time and flag of the last error frame. The first frame that arrives more than 2000 ms later
     * clears the error shown.
     */
    private long errorTime;
    private boolean isError;

    /**
     * Run-time text built from bytes 17 and 18 of status frame 7BB210.
     */
    private String defaultTime;

    public String getDefaultTime() {
        return defaultTime;
    }

    /**
     * Resets pain-check state so a new check can record again. It empties the oxygen and pulse
     * lists together with their counters, which dataTransfer keeps equal to the list sizes. It
     * frees each body part to take a result again and zeroes the matching MassageArmchair values,
     * giving them fresh 30-slot arrays.
     */
    public void clearBlePainCheckBean() {
        oxygenCount = 0;
        pulseRateCount = 0;
        oxygenList.clear();
        oxygenList = new ArrayList<>();
        pulseRateList.clear();
        pulseRateList = new ArrayList<>();
        isNeck = false;
        isShoulder = false;
        isBack = false;
        isWaist = false;
        neck = 0;
        shoulder = 0;
        back = 0;
        waist = 0;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        massageArmchair.setResultNeck(0);
        massageArmchair.setResultShoulder(0);
        massageArmchair.setResultBack(0);
        massageArmchair.setResultWaist(0);
        massageArmchair.setOxygenValue(0);
        massageArmchair.setOxygenResultValue(0);
        massageArmchair.setOxygenResultState("");
        massageArmchair.setOxygenList(new int[30]);
        massageArmchair.setPulseValue(0);
        massageArmchair.setPulseResultValue(0);
        massageArmchair.setPulseResultState("");
        massageArmchair.setPulseRateList(new int[30]);
        massageArmchair.setFatigueIndex(0);
        massageArmchair.setFatigueResultState("");
        DataManager.getInstance().setPutPainData(false);
        LogUtils.i(TAG, "clearBlePainCheckBean --- oxygenList.size() = " + oxygenList.size());
        for (int i = 0; i < oxygenList.size(); i++) {
            LogUtils.i(TAG, "clearBlePainCheckBean --- oxygenList.get(" + i + ") = " + oxygenList.get(i));
        }
        LogUtils.i(TAG, "clearBlePainCheckBean --- pulseRateList.size() = " + pulseRateList.size());
        for (int i = 0; i < pulseRateList.size(); i++) {
            LogUtils.i(TAG, "clearBlePainCheckBean --- pulseRateList.get(" + i + ") = " + pulseRateList.get(i));
        }
    }

    /**
     * A null array is ignored, so the previous packets stay. Otherwise the array is stored as
     * given and logged packet by packet.
     */
    public void setWifiCommand(String[] wifiCommand) {
        if (null == wifiCommand) {
            return;
        }
        for (String command : wifiCommand) {
            LogUtils.i(TAG_WIFI, "setWifiCommand ---设置配网指令包数组--- string = " + command);
        }
        this.wifiCommand = wifiCommand;
    }

    /**
     * Handles one hex frame in a fixed order. It requests serial number and version while none is
     * known, counts status frames for the periodic 7BA300 frame, clears an old error and parses by
     * head prefix. Then it queues the program lookup and copies the oxygen and pulse lists into
     * MassageArmchair. An early return on a failed hex conversion skips the last two steps.
     */
    private void dataTransfer(String data) {

        LogUtils.i(TAG, "getData ---dataTransfer--- data = " + data);

        String cv = AppUtil.getCentralVersion();
        String sn = AppUtil.getSerialNo();
        LogUtils.i(TAG, "dataTransfer --- cv = " + cv);
        LogUtils.i(TAG, "dataTransfer --- sn = " + sn);

        if (TextUtils.isEmpty(sn)) {// 没有设备序列号，则发获取中心板版本号和设备序列号的命令
            // Runs on every frame until AppUtil reports a serial number, so both requests repeat
            // frame after frame instead of waiting for a reply.
            sendCommand("7BA200", "");
            LogUtils.i(TAG_WIFI, "dataTransfer ---111 发送中心版版本号");
            sendCommand("7BA600", "");
            LogUtils.i(TAG_WIFI, "dataTransfer --- 发送设备序列号");
        }

        // While AdvancedActivity reports a long click, status frames are not counted and no
        // periodic 7BA300 frame goes out.
        if (!AdvancedActivity.isIsLongClick()) {
            reply(data);
        }

        // 报错2秒后清除报错提示
        if (isError && System.currentTimeMillis() - errorTime > 2000) {
            // This is checked only when a frame arrives, so an error stays shown past 2 s if no
            // further frame comes in.
            isError = false;
            ErrorObserver.getInstance().noticeGetError("");
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // Only this head is matched after upper-casing. Every other head below must arrive in
        // upper case to match.
        if (data.toUpperCase().startsWith("7BB001")) {// 回应帧
            LogUtils.i(TAG_WIFI, "getData ---回应帧--- data = " + data);
            // Characters 6 and 7 hold the fourth byte, the reply code. It becomes resultCommand,
            // which the next check of the 7BA1/7BA003 channel reads.
            String byte4 = data.substring(6, 8).toUpperCase();

            LogUtils.i(TAG_WIFI, "dataTransfer --- byte4 = " + byte4);
            LogUtils.i(TAG_WIFI, "dataTransfer --- resultCommand = " + resultCommand);
            switch (byte4) {// 配网指令包按应答依次发送
                // Trace with four packets (indices 0 to 3): F1 sends index 1, F2 sends index 2 and
                // F3 sends index 3. F4 finds no index 4 and only records the code. No branch here
                // sends index 0.
                case "F1":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 1) {
                        sendCommand("7BA1", wifiCommand[1]);
                    }
                    break;
                case "F2":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 2) {
                        sendCommand("7BA1", wifiCommand[2]);
                    }
                    break;
                case "F3":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 3) {
                        sendCommand("7BA1", wifiCommand[3]);
                    }
                    break;
                case "F4":
                    resultCommand = byte4;
                    if (null != wifiCommand && wifiCommand.length > 4) {
                        sendCommand("7BA1", wifiCommand[4]);
                    }
                    break;
                case "F5":
                    resultCommand = byte4;
                    break;
                default:
                    resultCommand = byte4;
                    LogUtils.i(TAG_WIFI,
                            "getData RECEIVER_HEAD_COMMAND ---回应帧--- resultCommand = "
                                    + resultCommand);
                    LogUtils.i(TAG_WIFI, "getData RECEIVER_HEAD_COMMAND ---回应帧--- data = "
                            + data);
                    break;
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BBF01")) {// 组合程序回应帧
            // Stores the fourth byte as the combined reply code. The next combined check compares
            // it with AA.
            combinedResultCommand = data.substring(6, 8);
            LogUtils.i(TAG,
                    "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧--- combinedResultCommand = "
                            + combinedResultCommand);
            LogUtils.i(TAG,
                    "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧--- data = "
                            + data);
            LogUtils.i(TAG,
                    "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧---handleMessage combinedResultCommand = "
                            + combinedResultCommand);
            LogUtils.i(TAG,
                    "getData RECEIVER_HEAD_COMBINED_COMMAND ---组合回应帧---handleMessage data = "
                            + data);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BBE06")) {// 用户基础心率回应帧
            // Fourth byte is the heart-rate reply code. 66 ends that channel, and any other value
            // resends.
            heartRateResultCommand = data.substring(6, 8);
            LogUtils.i(
                    TAG,
                    "getData RECEIVER_HEAD_HEART_RATE ---用户基础心率回应桢--- heartRateResultCommand = "
                            + heartRateResultCommand);
            LogUtils.i(TAG, "getData RECEIVER_HEAD_HEART_RATE ---用户基础心率回应桢--- data = "
                    + data);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB901")) {// 智能按摩回应帧
            // Fourth byte is the intelligent reply code. AA causes a resend, and any other value
            // ends that channel.
            intelligentResultCommand = data.substring(6, 8);
            LogUtils.i(TAG,
                    "getData RECEIVER_HEAD_INTELLIGENT ---智能按摩回应桢--- intelligentResultCommand = "
                            + intelligentResultCommand);
            LogUtils.i(TAG, "getData RECEIVER_HEAD_INTELLIGENT ---智能按摩回应桢--- data = "
                    + data);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB10E")) {
            // HexUtil converts the whole frame, head included, so bytes[0] to bytes[2] are the
            // three head bytes and bytes[3] is the first data byte.
            byte[] bytes = HexUtil.hexToByte(data);
            if (null == bytes) {
                return;
            }
            massageArmchair.setSource(getSource(bytes));

            // Each bit is read with a shift and then a mask. Java widens the signed byte with
            // copies of its sign bit, and the mask removes them, so bit 7 reads correctly as well.
            massageArmchair.setPauseState((bytes[3] >>> 1 & 1) == 1);
            massageArmchair.setPowerState((bytes[3] & 1) == 1);
            massageArmchair.setLegUpDownFlag((bytes[3] >>> 4 & 1) == 1);
            massageArmchair.setLegSpreadShrinkFlag((bytes[3] >>> 5 & 1) == 1);

            // The low three bits give levels 0 to 7; for example 0x0D gives 5.
            massageArmchair.setFourDAdjustIndex(bytes[10] & 7);
            massageArmchair.setInflationIntensity(bytes[9] & 7);
            massageArmchair.setKneadingSpeed(bytes[12] & 7);
            massageArmchair.setStrikeStrength(bytes[11] & 7);
            massageArmchair.setGasIndex(bytes[6]);

            // bytes[13] is passed whole, and getBodyState keeps only its low nibble.
            massageArmchair.setHumanCondition(getBodyState(bytes[13]));

            massageArmchair.setWarmBackState((bytes[14] & 1) == 1);
            massageArmchair.setKneeTemperatureState((bytes[12] >>> 3 & 1) == 1);// 暖膝
            massageArmchair.setFootState((bytes[14] >>> 1 & 1) == 1);// 暖脚

            massageArmchair.setSpotState((bytes[7] >>> 2 & 1) == 1);
            massageArmchair.setRangeState((bytes[7] >>> 3 & 1) == 1);

            massageArmchair.setKneadState(bytes[15] >>> 1 & 3);// 揉捏
            massageArmchair.setShiatsuState(bytes[16] >>> 1 & 3);
            massageArmchair.setSwedishState(bytes[16] >>> 4 & 3);
            massageArmchair.setTapState(bytes[15] >>> 3 & 3);
            massageArmchair.setClapState(bytes[15] >>> 5 & 3, bytes[16] & 1);
            massageArmchair.setRollState(bytes[16] >>> 3 & 1);// 滚动

            massageArmchair.setKneeCareState((bytes[11] >>> 4 & 1) == 1);// 膝部保养
            massageArmchair.setFootRollerState((bytes[13] >>> 5 & 1) == 1);// 足部滚轮
            massageArmchair.setHandRollerState((bytes[14] >>> 6 & 1) == 1);// 手部滚轮
            massageArmchair.setShouldNeckState((bytes[14] >>> 2 & 1) == 1);
            massageArmchair.setArmState((bytes[14] >>> 4 & 1) == 1);
            massageArmchair.setWaistArmState((bytes[14] >>> 3 & 1) == 1);
            massageArmchair.setSmallLegState((bytes[14] >>> 5 & 1) == 1);

            // These masks cover the same bits as the advanced items set just above: byte 11 bit 4,
            // byte 13 bit 5, byte 14 bits 2 to 5, byte 15 bits 1 to 5 and byte 16 bits 0 to 5. If
            // one side changes, the other must change with it.
            boolean kneadState = (bytes[11] & 0b00010000) > 0;
            boolean kneadPartState = (bytes[13] & 0b00100000) > 0;
            boolean armBodyState = (bytes[14] & 0b00111100) > 0;
            boolean beatNeedCount = (bytes[15] & 0b00111110) > 0;
            boolean beatNeedState = (bytes[16] & 0b00111111) > 0;
            // 任一高级按摩项开启即为高级按摩
            flagResult1 = kneadState || kneadPartState || armBodyState || beatNeedCount || beatNeedState;


            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB210")) {
            // Second status frame, with the same byte positions: bytes[3] follows the three head
            // bytes.
            byte[] bytes = HexUtil.hexToByte(data);
            if (null == bytes) {
                return;
            }
            // Only the low six bits of bytes 17 and 18 count; for example 0x45 gives 5. Both
            // defaultTime and the armchair time use them.
            int timeByte17 = bytes[17] & 0x3f;
            int timeByte18 = bytes[18] & 0x3f;
            defaultTime = AppUtil.getCurrentTime(timeByte17, timeByte18);
            massageArmchair.setTime(timeByte17, timeByte18);
            massageArmchair.setWantToMassage((bytes[13] >>> 7 & 1) == 1);// 想按摩动作
            // Keeps the raw hex of byte 15, characters 30 and 31, as the Wi-Fi index. It is
            // decoded further down only when DataManager reports a connection.
            massageArmchair.setWifiIndex(data.substring(30, 32));
            massageArmchair.setVoiceIndex(getVoiceIndex(bytes));
            massageArmchair.setLanguageIndex(getLanguageIndex(bytes));
            // Voice wake-up options go only to a screen that has set bleVoiceWakeUp.
            if (null != bleVoiceWakeUp) {
                bleVoiceWakeUp.setDataQuery((bytes[14] & 1) == 1);// 数据查询的选择
                bleVoiceWakeUp.setVoiceHelp((bytes[14] >>> 1 & 1) == 1);// 语音帮助的选择
                bleVoiceWakeUp.setSittingAdjust((bytes[11] >>> 3 & 1) == 1);// 坐姿调整的选择
                bleVoiceWakeUp.setLightAdjust((bytes[11] >>> 4 & 1) == 1);// 灯光调整的选择
                bleVoiceWakeUp.showXiaoJia((bytes[15] >>> 4 & 1) == 1);
            }
            massageArmchair.setPositionUp((bytes[7] >>> 5 & 1) == 1);
            massageArmchair.setPositionDown((bytes[8] & 1) == 1);

            massageArmchair.setBackUpState((bytes[6] & 1) == 1);

            massageArmchair.setBackDownState((bytes[6] >>> 1 & 1) == 1);

            massageArmchair.setLegUpState((bytes[6] >>> 2 & 1) == 1);

            massageArmchair.setLegDownState((bytes[6] >>> 3 & 1) == 1);

            massageArmchair.setSmallLegDown1State((bytes[6] >>> 4 & 1) == 1);

            massageArmchair.setSmallLegUp1State((bytes[6] >>> 5 & 1) == 1);

            massageArmchair.setSmallLegDown2State((bytes[7] & 1) == 1);

            massageArmchair.setSmallLegUp2State((bytes[7] >>> 1 & 1) == 1);

            massageArmchair.setZeroGravityState((bytes[7] >>> 3 & 1) == 1);

            massageArmchair.setStorageState((bytes[7] >>> 2 & 1) == 1);

            massageArmchair.setExpandState((bytes[7] >>> 4 & 1) == 1);

            massageArmchair.setLedState((bytes[4] & 1) == 1);

            massageArmchair.setLedIndex(bytes[4] >>> 1 & 7);
            massageArmchair.setAcupointIndex(bytes[13] & 0b00111111);// 穴位
            massageArmchair.setWidthIndex(bytes[12] >>> 4 & 3);// 宽度

            massageArmchair.setFullbackState((bytes[14] >>> 4 & 1) == 1);// 全背
            massageArmchair.setShouldNeck4DState((bytes[11] >>> 1 & 1) == 1);// 肩颈4D
            massageArmchair.setWaistRollingState((bytes[11] >>> 2 & 1) == 1);// 腰部滚动
            massageArmchair.setFullBodyState((bytes[11] & 1) == 1);// 全身放松

            massageArmchair.setSheetState((bytes[15] >>> 7 & 1) == 1);

            massageArmchair.setCheckPoint(bytes[16] & 15);// 检测点

            boolean isStartAcheOxygenDetection = (bytes[15] >>> 6 & 1) == 1;// 是否开始血氧检测
            boolean isAcheOxygenDetection = (bytes[14] >>> 6 & 1) == 1;// 是否在血氧检测中
            boolean isAcheOxygenDetectionEnd = (bytes[14] >>> 7 & 1) == 1;// 是否为检测完成
            LogUtils.i(TAG, "getData ---酸痛血氧检测--- isStartAche = " + isStartAcheOxygenDetection);
            LogUtils.i(TAG, "getData ---酸痛血氧检测--- isAche = " + isAcheOxygenDetection);
            LogUtils.i(TAG, "getData ---酸痛血氧检测--- isAcheCompleted = " + isAcheOxygenDetectionEnd);
            // Detection counts as running only when both the start bit and the in-progress bit are
            // set, and the done bit outranks both.
            massageArmchair.setAcheOxygenDetection(getPainState(isStartAcheOxygenDetection && isAcheOxygenDetection,
                    isAcheOxygenDetectionEnd));

            // Byte 16 carries the body part in its low nibble and the result in its high nibble.
            // The same low nibble went to setCheckPoint above.
            calculatePainCheckResult(bytes[16]);// 酸痛检测结果

            boolean neckPainState = (bytes[11] & 0b00000111) > 0;
            boolean armBackPainState = (bytes[14] >>> 4 & 1) == 1;
            // Neck bits 0 to 2 of byte 11 and bit 4 of byte 14 mark advanced massage for this
            // frame. They are combined with the flag from 7BB10E when the lookup runs.
            flagResult2 = neckPainState || armBackPainState;

            // Program indices for the queued lookup: the low five bits of byte 3 (0 to 31) and all
            // of byte 5 read unsigned (0 to 255).
            index1 = bytes[3] & 0x1f;
            index2 = bytes[5] & 0xff;
            LogUtils.i(TAG, "getData --- index1 = " + index1);
            LogUtils.i(TAG, "getData --- index2 = " + index2);

            DataManager dataManager = DataManager.getInstance();
            if (dataManager.isConnectSuccess()) {
                String wifiIndex = massageArmchair.getWifiIndex();
                if (!TextUtils.isEmpty(wifiIndex)) {
                    byte[] wifiBytes = HexUtil.hexToByte(wifiIndex);
                    if (null == wifiBytes) {
                        return;
                    }
                    byte wifiByte = wifiBytes[0];
                    // Wi-Fi state is 1 only when bits 2 and 3 are both set, and state 1 hides the
                    // go-to-Wi-Fi prompt. For example, 0x0C gives 1 and 0x04 gives 0, which shows
                    // it. A failed conversion just above returns before the listeners and the
                    // lookup.
                    int wifiState = (wifiByte & 4) == 4 && (wifiByte & 8) == 8 ? 1 : 0;
                    dataManager.setShowGoToWifi(wifiState != 1);
                    LogUtils.i(TAG, "getData ---Wifi状态---开机--- wifiState = " + wifiState);
                }
            }

            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB303")) {
            // Only turns power off and notifies. The queued lookup also zeroes the indices, but
            // only for the type code that watches this head.
            massageArmchair.setPowerState(false);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB305")) {
            // Power-off detail frame. It clears the combined reply and count, and reads bytes 6
            // and 7 straight from the hex text, characters 12 to 15.
            combinedCount = 0;
            combinedResultCommand = "";

            int byte6 = HexUtil.hexToInt(data.substring(12, 14));
            int byte7 = HexUtil.hexToInt(data.substring(14, 16));

            massageArmchair.setSource(getSource(byte6));

            massageArmchair.setPowerState(false);

            // A clear bit 2 means reset state. For example, byte 6 of 0x04 gives false and 0x00
            // gives true.
            massageArmchair.setResetState((byte6 >>> 2 & 1) == 0);// 是否为初始化状态

            massageArmchair.setVoiceIndex(getVoiceIndex(data));
            massageArmchair.setLanguageIndex(getLanguageIndex(data));

            int upDownIndex = byte7 & 1;
            massageArmchair.setLegUpDownFlag(1 == upDownIndex);
            int spreadShrinkIndex = byte7 >>> 1 & 1;
            massageArmchair.setLegSpreadShrinkFlag(1 == spreadShrinkIndex);

            if (null != bleVoiceWakeUp) {
                bleVoiceWakeUp.setVoiceHelp((byte6 >>> 4 & 1) == 1);// 语音帮助的选择
                bleVoiceWakeUp.setSittingAdjust(1 == upDownIndex);// 坐姿调整的选择
                bleVoiceWakeUp.setLightAdjust(1 == spreadShrinkIndex);// 灯光调整的选择
                int tempByte7 = HexUtil.hexToInt(data.substring(14, 16));
                bleVoiceWakeUp.showXiaoJia((tempByte7 >>> 2 & 1) == 1);
            }

            // Byte 6 is also kept as the Wi-Fi index. This frame tests bits 0 and 1 instead of 2
            // and 3; for example 0x03 gives state 1 and hides the prompt.
            massageArmchair.setWifiIndex(data.substring(12, 14));// byte6
            DataManager dataManager = DataManager.getInstance();
            if (dataManager.isConnectSuccess()) {
                String wifiIndex = massageArmchair.getWifiIndex();
                if (!TextUtils.isEmpty(wifiIndex)) {
                    byte[] bytes = HexUtil.hexToByte(wifiIndex);
                    if (null == bytes) {
                        return;
                    }
                    byte wifiByte = bytes[0];
                    int wifiState = (wifiByte & 1) == 1 && (wifiByte & 2) == 2 ? 1 : 0;
                    dataManager.setShowGoToWifi(wifiState != 1);
                    LogUtils.i(TAG, "getData ---Wifi状态---关机--- wifiState = " + wifiState);
                }
            }

            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB804")) {// 错误应答
            // The error time is stamped before conversion, so even a frame whose conversion fails
            // starts the 2 s window.
            isError = true;
            errorTime = System.currentTimeMillis();
            byte[] bytes = HexUtil.hexToByte(data);
            if (null == bytes) {
                return;
            }
            byte byte3 = bytes[3];
            byte byte4 = bytes[4];
            byte byte5 = bytes[5];
            byte byte6 = bytes[6];
            String error = "";
            // Only the first non-zero byte among bytes 3 to 6 counts, and its position becomes the
            // group. For example, bytes 3 = 0 and 4 = 0x04 give errorCode(1, 4) = 11. All four
            // zero posts an empty string.
            if (byte3 != 0) {
                error = errorCode(0, byte3 & 0xFF);
            } else if (byte4 != 0) {
                error = errorCode(1, byte4 & 0xFF);
            } else if (byte5 != 0) {
                error = errorCode(2, byte5 & 0xFF);
            } else if (byte6 != 0) {
                error = errorCode(3, byte6 & 0xFF);
            }
            ErrorObserver.getInstance().noticeGetError(error);
        } else if (data.startsWith("7BBA06")) {// 血氧 + 脉率值实时反馈
            // Oxygen is the fourth byte and pulse the fifth. FF is skipped, and readings are taken
            // only while the handle state is on.
            String oxygen = data.substring(6, 8).toUpperCase();
            if (!"FF".equals(oxygen) && massageArmchair.isHandleState()) {
                int resultOxygen = HexUtil.hexToInt(oxygen);
                LogUtils.e(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 血氧(" + oxygenCount + ")：" + "oxygen = " + oxygen);
                LogUtils.e(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 血氧(" + oxygenCount + ")：" + "resultOxygen = "
                        + resultOxygen);
                if (resultOxygen > 0) {
                    massageArmchair.setOxygenValue(resultOxygen);
                }
                // Inserts at index oxygenCount, which equals the list size since both start empty
                // and grow together. A zero reading is stored in the list even though it does not
                // replace the current value.
                oxygenList.add(oxygenCount++, resultOxygen);
                if (null != blePainCheck) {
                    blePainCheck.showOxygenResult(resultOxygen);// 血氧
                }
            }
            String heartRate = data.substring(8, 10).toUpperCase();
            if (!"FF".equals(heartRate) && massageArmchair.isHandleState()) {
                int resultPulseRate = HexUtil.hexToInt(heartRate);
                LogUtils.e(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 脉率(" + pulseRateCount + ")：" + "= heartRate = "
                        + heartRate);
                LogUtils.e(TAG, "getData RECEIVER_HEAD_OXYGEN_RATE --- 脉率(" + pulseRateCount + ")：" + "= resultPulseRate = "
                        + resultPulseRate);
                if (resultPulseRate > 0) {
                    massageArmchair.setPulseValue(resultPulseRate);
                }
                // Same rule for pulse: pulseRateCount must stay equal to the list size, or the
                // copy at the end of dataTransfer fails.
                pulseRateList.add(pulseRateCount++, resultPulseRate);
                if (null != blePainCheck) {
                    blePainCheck.showPulseRateResult(resultPulseRate);// 脉率
                }
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BBB06")) {// 疲劳指数
            String fatigue = data.substring(6, 8).toUpperCase();
            // FF is skipped, and a zero reading keeps the last fatigue index.
            if (!"FF".equals(fatigue)) {
                int resultFatigueIndex = HexUtil.hexToInt(fatigue);
                LogUtils.i(TAG, "getData RECEIVER_HEAD_FATIGUE --- 疲劳指数：" + "fatigue = " + fatigue);
                LogUtils.i(TAG, "getData RECEIVER_HEAD_FATIGUE --- 疲劳指数：" + "resultFatigueIndex = " + resultFatigueIndex);
                if (resultFatigueIndex > 0) {
                    massageArmchair.setFatigueIndex(resultFatigueIndex);// 疲劳指数
                }
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BBD06")) {// 血氧手柄状态
            String handle = data.substring(6, 8);
            if (!"FF".equals(handle)) {
                // 01 or 02 sets the handle state, and any other code except FF clears it. This
                // state gates the oxygen and pulse readings above.
                massageArmchair.setHandleState(handle.equals("01") || handle.equals("02"));
            }
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB610")) { // 设备序列号
            LogUtils.i(TAG_WIFI, "getData ---RECEIVER_HEAD_DEVICE_SN --- data = " + data);
            // The decoded text is stored under device_serial_no and then posted to whichever
            // listening screen is on top.
            String serialNumber = getResult(data);
            LogUtils.i(TAG_WIFI, "getData ---SN --- serialNumber = " + serialNumber);
            PreferenceUtil.newInstance().setStringValueAndApply("device_serial_no",
                    serialNumber);
            postSerialNumber(serialNumber);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        } else if (data.startsWith("7BB4")) { // 中心板程序版本号
            // Matched on four characters only, so any frame starting 7BB4 that no earlier branch
            // took lands here.
            LogUtils.i(TAG_WIFI, "getData ---CV --- data = " + data);
            String centralVersion = getResult(data);
            LogUtils.i(TAG_WIFI, "getData ---CV --- centralVersion = " + centralVersion);
            massageArmchair.setCentralVersion(centralVersion);
            massageArmchair.setGetCV(true);
            PreferenceUtil.newInstance().setStringValueAndApply("central_version",
                    centralVersion);
            for (BleArmchairCallback bleArmchairCallback : bleArmchairCallbackList) {
                bleArmchairCallback.armchairStateChange();
            }
        }

        LogUtils.i(TAG, "getData ---设备序列号--- SERIAL_NUMBER = " + AppUtil.getSerialNo());
        LogUtils.i(TAG,
                "getData ---中心板版本号--- CENTRAL_VERSION = "
                        + AppUtil.getCentralVersion());
        // 有序列号后，延迟3秒计算当前运行的程序
        if (!TextUtils.isEmpty(AppUtil.getSerialNo())) {
            // A lookup is queued for every frame once a serial is known. The lambda reads index1,
            // index2 and both flags when it runs 3 s later, not when it is queued, so it sees the
            // latest status.
            new Handler().postDelayed(() -> {
                switch (AppUtil.getTypeCode()) {
                    // For this group of type codes, a frame starting 7BB305 or 7BB309 zeroes the
                    // indices and flags instead of looking up. Type codes not listed in either
                    // group do nothing.
                    case "EC-628X-OGJ":
                    case "628R":
                    case "EI-8602C-01":
                    case "EC-628X-04":
                        if (data.startsWith("7BB305") || data.startsWith("7BB309")) {
                            index1 = 0;
                            index2 = 0;
                            flagResult1 = false;
                            flagResult2 = false;
                        } else {
                            calculateCurrentRunningProgram(index1, index2, flagResult1 || flagResult2);
                        }
                        break;
                    case "628D":
                        // This type code resets on 7BB303 instead.
                        if (data.startsWith("7BB303")) {
                            index1 = 0;
                            index2 = 0;
                            flagResult1 = false;
                            flagResult2 = false;
                        } else {
                            calculateCurrentRunningProgram(index1, index2, flagResult1 || flagResult2);
                        }
                        break;
                }
            }, 3000);
        }

        // 酸痛血氧
        int[] oxygenValueArray = new int[oxygenCount];
        // The arrays are sized by the counters and filled from the lists, which depends on the two
        // matching. clearBlePainCheckBean resets both together.
        for (int i = 0; i < oxygenList.size(); i++) {
            oxygenValueArray[i] = oxygenList.get(i);
        }
        int[] pulseRateValueArray = new int[pulseRateCount];
        for (int i = 0; i < pulseRateList.size(); i++) {
            pulseRateValueArray[i] = pulseRateList.get(i);
        }
        massageArmchair.setOxygenList(oxygenValueArray);
        massageArmchair.setPulseRateList(pulseRateValueArray);
    }

    private int replyCount = 0;

    /**
     * Counts status frames 7BB10E and 7BB210. The eleventh frame finds 10, sends 7BA300 and
     * restarts the count at 1; after that, every tenth status frame sends again.
     */
    private void reply(String data) {
        if (data.startsWith("7BB10E") || data.startsWith("7BB210")) {
            if (replyCount == 10) {// 这个参数可调
                replyCount = 0;
                sendCommand("7BA300", "");
            }
            replyCount++;
        }
    }

    private String getResult(String data) {
        // Drops the six head characters and the last byte, the check byte, before decoding. A
        // frame shorter than eight characters makes substring throw.
        return HexUtil.hexStrToStr(data.substring(6, data.length() - 2));// 从byte3到校验位之前
    }

    /**
     * Picks the LiveEventBus key from the top activity name that AppUtil reports for the stored
     * activity.
     */
    private void postSerialNumber(String serialNumber) {
        String busName = "";
        switch (AppUtil.getTopActivity(activity)) {
            case "com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity":// 首页
                busName = "bus_serial_number_home";
                break;
            case "com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity":// 添加设备页
                busName = "bus_serial_number_add_device";
                break;
        }
        LogUtils.i(TAG_WIFI, "postSerialNumber ---发送序列号的通知--- key = " + busName);
        if (!TextUtils.isEmpty(busName)) {// 只有首页和添加设备页才会发通知
            LiveEventBus.get(busName, String.class).post(serialNumber);
        }
    }

    /**
     * Maps a value with exactly one set bit k (0 to 7) to i*8+k+1. For example, group 3 with bit 7
     * gives 32. Zero, or more than one set bit, gives an empty string.
     */
    private String errorCode(int i, int byte3) {
        String error = "";
        if (byte3 == 1) {
            error = String.valueOf(i * 8 + 1);
        } else if (byte3 == 1 << 1) {
            error = String.valueOf(i * 8 + 2);
        } else if (byte3 == 1 << 2) {
            error = String.valueOf(i * 8 + 3);
        } else if (byte3 == 1 << 3) {
            error = String.valueOf(i * 8 + 4);
        } else if (byte3 == 1 << 4) {
            error = String.valueOf(i * 8 + 5);
        } else if (byte3 == 1 << 5) {
            error = String.valueOf(i * 8 + 6);
        } else if (byte3 == 1 << 6) {
            error = String.valueOf(i * 8 + 7);
        } else if (byte3 == 1 << 7) {
            error = String.valueOf(i * 8 + 8);
        }
        return error;
    }

    /**
     * Bits 1, 2 and 3 of byte 8 give 1, 2 and 3, lowest bit first, and none gives 0. For example,
     * 0x0C gives 2.
     */
    private int getVoiceIndex(byte[] bs) {
        int index = 0;
        boolean one = (bs[8] & 1 << 1) == 1 << 1;
        boolean two = (bs[8] & 1 << 2) == 1 << 2;
        boolean three = (bs[8] & 1 << 3) == 1 << 3;
        if (one) {
            index = 1;
        } else if (two) {
            index = 2;
        } else if (three) {
            index = 3;
        }
        return index;
    }

    /**
     * Same mapping for the power-off frame, from bits 3, 4 and 5 of byte 7 read from characters 14
     * and 15.
     */
    private int getVoiceIndex(String data) {
        int byte7 = HexUtil.hexToInt(data.substring(14, 16));
        int voiceIndex = 0;
        boolean one = (byte7 >>> 3 & 1) == 1;
        boolean two = (byte7 >>> 4 & 1) == 1;
        boolean three = (byte7 >>> 5 & 1) == 1;
        if (one) {
            voiceIndex = 1;
        } else if (two) {
            voiceIndex = 2;
        } else if (three) {
            voiceIndex = 3;
        }
        return voiceIndex;
    }

    /**
     * Bits 5, 6 and 7 of byte 8 give 0, 1 and 2, and the first match wins. With none set the
     * result is also 0, so 0 cannot tell bit 5 from no bit.
     */
    private int getLanguageIndex(byte[] bs) {
        if ((bs[8] & 0x20) == 0x20) {
            return 0;
        }
        if ((bs[8] & 0x40) == 0x40) {
            return 1;
        }
        if ((bs[8] & 0x80) == 0x80) {
            return 2;
        }
        return 0;
    }

    /**
     * Power-off variant: bit 7 of byte 6 gives 0, then bits 6 and 7 of byte 7 give 1 and 2. No
     * match gives 0.
     */
    private int getLanguageIndex(String data) {
        int byte6 = HexUtil.hexToInt(data.substring(12, 14));
        int byte7 = HexUtil.hexToInt(data.substring(14, 16));
        if ((byte6 >>> 7 & 1) == 1) {
            return 0;
        }
        if ((byte7 >>> 6 & 1) == 1) {
            return 1;
        }
        if ((byte7 >>> 7 & 1) == 1) {
            return 2;
        }
        return 0;
    }

    /**
     * Only the low nibble decides: 1 gives 1, 2 gives 2, 4 or 5 give 3, 8 gives 4, and anything
     * else gives 0. For example, 0x25 gives 3.
     */
    private int getBodyState(int byte14) {
        if ("00".equals(String.valueOf(byte14))) {
            LogUtils.i(TAG, "getBodyState ---检测人体状况--- byte14==00");
            return 0;
        }

        int i = byte14 & 0xf;

        switch (i) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 5:
            case 4:
                return 3;
            case 8:
                return 4;
            default:
                LogUtils.i(TAG, "getBodyState ---检测人体状况--- DETECTION_STATUS_UNKNOWN");
                return 0;
        }
    }

    /**
     * Stored results of 2, 3 or 4 count as recorded for a part.
     */
    private boolean isGetData(int deviceId) {
        return 2 == deviceId || 3 == deviceId || 4 == deviceId;
    }

    /**
     * Pain state per body part for one check. The flag and value are set together on the part's
     * first non-zero result and kept until clearBlePainCheckBean.
     */
    private boolean isNeck = false;
    private boolean isShoulder = false;
    private boolean isBack = false;
    private boolean isWaist = false;

    private int neck = 0;
    private int shoulder = 0;
    private int back = 0;
    private int waist = 0;

    /**
     * Readings for the current check. Each counter is the insert index for its list and must equal
     * that list's size.
     */
    private List<Integer> oxygenList = new ArrayList<>();
    private List<Integer> pulseRateList = new ArrayList<>();
    private int oxygenCount = 0;
    private int pulseRateCount = 0;

    /**
     * The low nibble picks the part (1, 2, 5 or 6) and the high nibble is the result. A part of 0
     * or a result of 1 is ignored, and each part keeps its first non-zero result.
     */
    private void calculatePainCheckResult(int byte16) {
        int minByte = byte16 & 15;// 检测部位
        int maxByte = byte16 >>> 4 & 15;// 判定结果
        LogUtils.i(TAG, "calculatePainCheckResult --- 酸痛检测部位： pointCode111 = " + minByte);

        if (minByte == 0) {
            return;
        }

        if (1 == maxByte) {
            return;
        }

        LogUtils.i(TAG, "calculatePainCheckResult --- 酸痛检测部位： pointCode = " + minByte);
        LogUtils.i(TAG, "calculatePainCheckResult --- 酸痛检测中的判定结果： resultCode = " + maxByte);

        switch (minByte) {
            case 1:
                if (isGetData(neck)) {// 如果有值了，则不再进行更改
                    return;
                }
                if (0 != maxByte && !isNeck) {
                    isNeck = true;
                    neck = maxByte;
                }
                break;
            case 2:
                if (isGetData(shoulder)) {// 如果有值了，则不再进行更改
                    return;
                }
                if (0 != maxByte && !isShoulder) {
                    isShoulder = true;
                    shoulder = maxByte;
                }
                break;
            case 5:
                if (isGetData(back)) {// 如果有值了，则不再进行更改
                    return;
                }
                if (0 != maxByte && !isBack) {
                    isBack = true;
                    back = maxByte;
                }
                break;
            case 6:
                // Once waist holds 2, 3 or 4, later waist frames return here before the summary,
                // so for those values the summary runs once per check.
                if (isGetData(waist)) {// 如果有值了，则不再进行更改
                    return;
                }
                if (0 != maxByte && !isWaist) {
                    isWaist = true;
                    waist = maxByte;
                }
                break;
        }
        LogUtils.i(TAG, "calculatePainCheckResult --- pointCode = " + minByte);
        if (minByte == 6) {// 腰部为最后一个检测部位，此时汇总结果
            LogUtils.i(TAG, "calculatePainCheckResult1 --- 颈部检测结果值：neck = " + neck);
            LogUtils.i(TAG, "calculatePainCheckResult1 --- 肩部检测结果值：shoulder = " + shoulder);
            LogUtils.i(TAG, "calculatePainCheckResult1 --- 背部检测结果值：back = " + back);
            LogUtils.i(TAG, "calculatePainCheckResult1 --- 腰部检测结果值：waist = " + waist);
            // Tallies the four parts: A counts parts still at 0, B parts at 1 and C parts at 2,
            // and values of 3 or more are not counted. Trace: neck 2, shoulder 3, back 0 and waist
            // 2 give A 1, B 0 and C 2. getPainResult then returns 3, and the levels are 1, 2, 0
            // and 1.
            int A = 0;
            int B = 0;
            int C = 0;
            switch (neck) {
                case 0:
                    A++;
                    break;
                case 1:
                    B++;
                    break;
                case 2:
                    C++;
                    break;
                default:
                    break;
            }
            switch (shoulder) {
                case 0:
                    A++;
                    break;
                case 1:
                    B++;
                    break;
                case 2:
                    C++;
                    break;
                default:
                    break;
            }
            switch (back) {
                case 0:
                    A++;
                    break;
                case 1:
                    B++;
                    break;
                case 2:
                    C++;
                    break;
                default:
                    break;
            }
            switch (waist) {
                case 0:
                    A++;
                    break;
                case 1:
                    B++;
                    break;
                case 2:
                    C++;
                    break;
                default:
                    break;
            }
            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            massageArmchair.setPainCheckIndex(getPainResult(A, B, C));// 酸痛检测结果
            massageArmchair.setResultNeck(getAcheLevel(neck));// 颈部
            massageArmchair.setResultShoulder(getAcheLevel(shoulder));// 肩部
            massageArmchair.setResultBack(getAcheLevel(back));// 背部
            massageArmchair.setResultWaist(getAcheLevel(waist));// 腰部
            massageArmchair.setGetPain(true);
            LogUtils.i(TAG, "calculatePainCheckResult --- massageArmchair = " + massageArmchair);
        }
    }

    /**
     * A result of 2 maps to level 1 and 3 maps to level 2. 0 and every other value give 0.
     */
    private int getAcheLevel(int result) {
        if (result == 2) {
            return 1;
        }
        if (result == 3) {
            return 2;
        }
        return 0;
    }

    /**
     * Rules are checked in order and the first match wins. A of 4 (all four parts clear) gives 0.
     * No C with B from 1 to 5 gives 1. B of 6, or exactly one C, gives 2. Two or three C give 3,
     * four or five C give 4, and anything else gives 5. Example: A 0, B 3, C 1 gives 2.
     */
    private int getPainResult(int A, int B, int C) {
        if (A == 4) {
            return 0;
        }
        if (C == 0 && B >= 1 && B <= 5) {
            return 1;
        }
        if (B == 6 || C == 1) {
            return 2;
        }
        if (C >= 2 && C <= 3) {
            return 3;
        }
        if (C >= 4 && C <= 5) {
            return 4;
        }
        return 5;
    }

    /**
     * Completion outranks detection: done gives 2, detecting gives 1, otherwise 0.
     */
    private int getPainState(boolean isDetecting, boolean isCompleted) {
        if (isCompleted) {
            return 2;
        }
        if (isDetecting) {
            return 1;
        }
        return 0;
    }

    /**
     * Checks bits of byte 11 in the order 5, 7, 6 for 1, 2 and 3. None set also gives 1; for
     * example, 0xC0 gives 2.
     */
    private int getSource(byte[] bytes) {
        int i = 1;
        if ((bytes[11] >>> 5 & 1) == 1) {
            i = 1;
        } else if ((bytes[11] >>> 7 & 1) == 1) {
            i = 2;
        } else if ((bytes[11] >>> 6 & 1) == 1) {
            i = 3;
        }
        return i;
    }

    /**
     * Power-off variant over byte 6: bit 3 gives 1, then bit 6 gives 2, then bit 5 gives 3. None
     * set gives 1.
     */
    private int getSource(int byte0) {
        int i = 1;
        if ((byte0 >>> 3 & 1) == 1) {
            i = 1;
        } else if ((byte0 >>> 6 & 1) == 1) {
            i = 2;
        } else if ((byte0 >>> 5 & 1) == 1) {
            i = 3;
        }
        return i;
    }

    public void setBleCurrentProgram(BleCallback.BleCurrentProgram bleCurrentProgram) {
        this.bleCurrentProgram = bleCurrentProgram;
    }

    public void setBleHomeDetail(BleCallback.BleHomeDetail bleHomeDetail) {
        this.bleHomeDetail = bleHomeDetail;
    }

    public void setBleIntelligentMassage(BleCallback.BleIntelligentMassage bleIntelligentMassage) {
        this.bleIntelligentMassage = bleIntelligentMassage;
    }

    public void setBlePainCheck(BleCallback.BlePainCheck blePainCheck) {
        this.blePainCheck = blePainCheck;
    }

    public void setBleVoiceWakeUp(BleCallback.BleVoiceWakeUp bleVoiceWakeUp) {
        this.bleVoiceWakeUp = bleVoiceWakeUp;
    }

    /**
     * Heads 7BA1, 7BA003, 7BA903, 7BAF and 7BAA06 store their payload, write it, schedule a 350 ms
     * check and raise their channel count. 7BA200, 7BA300 and 7BA600 are written once with no
     * check. Any other head is dropped without a write.
     */
    public void sendCommand(String head, String command) {

        // 用于配置WiFi
        LogUtils.i(TAG_WIFI, "sendCommand ---发送命令--- head = " + head);
        LogUtils.i(TAG_WIFI, "sendCommand ---发送命令--- command = " + command);

        if (!TextUtils.isEmpty(command)) {
            // 用于按摩程序
            LogUtils.i(TAG_COMMAND, "sendCommand ---发送命令--- head = " + head);
            LogUtils.i(TAG_COMMAND, "sendCommand ---发送命令--- command = " + command);

            // 用于组合按摩程序
            LogUtils.i(TAG_COMBINED_COMMAND, "sendCommand ---发送命令--- head = " + head);
            LogUtils.i(TAG_COMBINED_COMMAND, "sendCommand ---发送命令--- command = " + command);

            // 用于智能按摩程序
            LogUtils.i(TAG_INTELLIGENT_COMMAND, "sendCommand ---发送命令--- head = " + head);
            LogUtils.i(TAG_INTELLIGENT_COMMAND, "sendCommand ---发送命令--- command = " + command);
        }

        switch (head) {
            case "7BA1":
            case "7BA003":
                if (!TextUtils.isEmpty(command)) {
                    LogUtils.i(TAG_COMMAND, "sendCommand ---发送普通命令--- count = " + count);
                }
                this.sendHead = head;
                this.sendCommand = command;
                write(head, command);
                // Each send starts a new 350 ms check, whose outcome BleHandler decides on its own
                // thread. Every channel reuses the same mTimerTask field, so the cancel helpers
                // stop only the task created last, and only when it belongs to their channel.
                mTimerTask = new MyTimerTask(head);
                // The count rises after the write, so the check task sees 1 after the first send.
                // It wraps back to 0 past 4.
                count++;
                if (count > 4) {
                    count = 0;
                }
                break;
            case "7BA903":
                LogUtils.i(TAG_INTELLIGENT_COMMAND,
                        "sendCommand ---发送智能按摩命令--- intelligentCount = " + intelligentCount);
                this.intelligentSendHead = head;
                this.intelligentSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                intelligentCount++;
                if (intelligentCount > 4) {
                    intelligentCount = 0;
                }
                break;
            case "7BAF":
                LogUtils.i(TAG_COMBINED_COMMAND,
                        "sendCommand ---发送组合程序命令--- combinedCount = " + combinedCount);
                this.combinedSendHead = head;
                this.combinedSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                combinedCount++;
                if (combinedCount > 4) {
                    combinedCount = 0;
                }
                break;
            case "7BAA06":
                LogUtils.i(TAG, "sendCommand ---发送用户基础心率--- heartRateCount = " + heartRateCount);
                this.heartRateSendHead = head;
                this.heartRateSendCommand = command;
                write(head, command);
                mTimerTask = new MyTimerTask(head);
                heartRateCount++;
                if (heartRateCount > 4) {
                    heartRateCount = 0;
                }
                break;
            case "7BA200":
            case "7BA300":
            case "7BA600":
                write(head, command);
                break;
        }
    }

    /**
     * Builds the full frame from head and payload with HexUtil. With no device, nothing is
     * written, yet the caller's check still runs, finds no reply and resends up to the bound. A
     * failed write is only logged, so a retry depends on that check.
     */
    private void write(String head, String order) {

        String command = HexUtil.toSingleCommand(head, order);

        LogUtils.i(TAG_WIFI, "write ---写数据--- command = " + command);

        byte[] data = HexUtil.hexToByte(command);

        if (null == bleDevice) {
            LogUtils.i(TAG_WIFI, "write ---写数据--- null == bleDevice ");
            return;
        }

        LogUtils.i(TAG_WIFI, "write ---写数据--- bleDevice = " + bleDevice);

        BleManager.getInstance()
                .write(bleDevice,
                        Constants.ZXUUIDS[0],
                        Constants.ZXUUIDS[1],
                        data,
                        new BleWriteCallback() {

                            @Override
                            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                                // 发送数据到设备成功
                                LogUtils.i(TAG_WIFI, "onWriteSuccess ---写数据--- justWrite = "
                                        + HexUtil.byte2Hex(justWrite));
                                // Writes equal to this one fixed frame are logged only under the
                                // Wi-Fi tag, not under the three channel tags.
                                if (!"7BA3001E".equals(HexUtil
                                        .byte2Hex(justWrite))) {
                                    LogUtils.i(TAG_COMMAND, "onWriteSuccess ---写数据--- justWrite = "
                                            + HexUtil.byte2Hex(justWrite));
                                    LogUtils.i(TAG_COMBINED_COMMAND,
                                            "onWriteSuccess ---写数据--- justWrite = "
                                                    + HexUtil.byte2Hex(justWrite));
                                    LogUtils.i(TAG_INTELLIGENT_COMMAND,
                                            "onWriteSuccess ---写数据--- justWrite = "
                                                    + HexUtil.byte2Hex(justWrite));
                                }
                            }

                            @Override
                            public void onWriteFailure(BleException exception) {
                                // 发送数据到设备失败
                                LogUtils.i(TAG_WIFI,
                                        "onWriteFailure ---写数据--- exception = " + exception);
                            }
                        });
    }

    /**
     * One-shot 350 ms reply check. A TimerTask can be scheduled only once, so each send builds a
     * new one on the helper's single Timer thread. run copies the channel's fields into a
     * CommandBean and posts it, so the retry decision happens on BleHandler's thread, not the
     * Timer thread. Fields are upper-cased so they compare against upper-case reply codes.
     */
    private class MyTimerTask extends TimerTask {
        private String head;

        private MyTimerTask(String head) {
            this.head = head;
            // 350ms后检查应答
            mTimer.schedule(this, 350);
        }

        @Override
        public void run() {
            CommandBean commandBean;
            switch (head) {
                case "7BA1":
                case "7BA003":
                    LogUtils.i(TAG_COMMAND, "MyTimerTask --- count = " + count);
                    // A count above 3 posts nothing. The handler already clears the channel when
                    // the count reaches 3.
                    if (count > 3) {
                        return;
                    }
                    commandBean = new CommandBean();
                    commandBean.setSendHead(
                            TextUtils.isEmpty(sendHead) ? "" : sendHead.toUpperCase());
                    commandBean.setSendCommand(
                            TextUtils.isEmpty(sendCommand) ? "" : sendCommand.toUpperCase());
                    commandBean.setResultCommand(
                            TextUtils.isEmpty(resultCommand) ? "" : resultCommand.toUpperCase());
                    LogUtils.i(TAG_COMMAND, "MyTimerTask --- commandBean = " + commandBean);
                    bleHandler.obtainMessage(1, commandBean).sendToTarget();
                    break;
                case "7BAF":
                    LogUtils.i(TAG_COMBINED_COMMAND,
                            "MyTimerTask --- combinedCount = " + combinedCount);
                    if (combinedCount > 3) {
                        return;
                    }
                    commandBean = new CommandBean();
                    commandBean.setSendHead(TextUtils.isEmpty(combinedSendHead)
                            ? ""
                            : combinedSendHead.toUpperCase());
                    commandBean.setSendCommand(TextUtils.isEmpty(combinedSendCommand)
                            ? ""
                            : combinedSendCommand.toUpperCase());
                    commandBean.setResultCommand(TextUtils.isEmpty(combinedResultCommand)
                            ? ""
                            : combinedResultCommand.toUpperCase());
                    LogUtils.i(TAG_COMBINED_COMMAND,
                            "MyTimerTask --- combinedCommandBean = " + commandBean);
                    bleHandler.obtainMessage(4, commandBean).sendToTarget();
                    break;
                case "7BA903":
                    LogUtils.i(TAG_INTELLIGENT_COMMAND,
                            "MyTimerTask --- intelligentCount = " + intelligentCount);
                    if (intelligentCount > 3) {
                        return;
                    }
                    commandBean = new CommandBean();
                    commandBean.setSendHead(TextUtils.isEmpty(intelligentSendHead)
                            ? ""
                            : intelligentSendHead.toUpperCase());
                    commandBean.setSendCommand(TextUtils.isEmpty(intelligentSendCommand)
                            ? ""
                            : intelligentSendCommand.toUpperCase());
                    commandBean.setResultCommand(TextUtils.isEmpty(intelligentResultCommand)
                            ? ""
                            : intelligentResultCommand.toUpperCase());
                    LogUtils.i(TAG_INTELLIGENT_COMMAND,
                            "MyTimerTask --- intelligentCommandBean = " + commandBean);
                    bleHandler.obtainMessage(2, commandBean).sendToTarget();
                    break;
                case "7BAA06":
                    LogUtils.i(TAG, "MyTimerTask --- heartRateCount = " + heartRateCount);
                    commandBean = new CommandBean();
                    commandBean.setSendHead(TextUtils.isEmpty(heartRateSendHead)
                            ? ""
                            : heartRateSendHead.toUpperCase());
                    commandBean.setSendCommand(TextUtils.isEmpty(heartRateSendCommand)
                            ? ""
                            : heartRateSendCommand.toUpperCase());
                    commandBean.setResultCommand(TextUtils.isEmpty(heartRateResultCommand)
                            ? ""
                            : heartRateResultCommand.toUpperCase());
                    LogUtils.i(TAG, "MyTimerTask --- heartRateCommandBean = " + commandBean);
                    bleHandler.obtainMessage(3, commandBean).sendToTarget();
                    break;
            }
        }
    }

    /**
     * Sends payload 02 on head 7BA003, so it uses the retried command channel. Nothing is sent
     * when CommonUtils reports no connection.
     */
    public void doPause(AppCompatActivity activity) {
        if (!CommonUtils.isBleConnect(activity)) {
            return;
        }
        sendCommand("7BA003", "02");
    }

    /**
     * With powerState true, the action depends on the type code. With false, it sends the clear
     * frame and then payload 01. Both paths first require a connection according to CommonUtils.
     */
    public void doPower(AppCompatActivity activity, boolean powerState) {
        if (!CommonUtils.isBleConnect(activity)) {
            return;
        }
        LogUtils.i(TAG, "doPower --- powerState = " + powerState + "===" + AppUtil.getTypeCode());

        if (powerState) {
            String typeCode = AppUtil.getTypeCode();
            LogUtils.i(TAG, "doPower --- typeCode = " + typeCode);
            // Type codes not listed here send nothing when powerState is true.
            switch (typeCode) {
                case "628D":
                    sendClearCommand();
                    sendCommand("7BA003", "04");
                    break;
                case "628R":
                case "EC-628X-04":
                case "EC-628X-OGJ":
                    // The dialog offers two choices. Ending the massage closes the four pain-check
                    // screens, sends 80, clears the health flag and finishes the calling activity
                    // if it is a MassageActivity or AdvancedActivity. Shutting down closes the
                    // same screens and sends 04.
                    CustomDialogFragment newInstance = CustomDialogFragment.newInstance(7);
                    newInstance.setCancelable(true);
                    newInstance.show(activity.getSupportFragmentManager(), TAG);
                    newInstance.setOnShutDownListener(new CustomDialogFragment.OnShutDownListener() {
                        @Override
                        public void endMassageClick() {
                            AppManager appManager = AppManager.getInstance();
                            appManager.finishActivity(PainCheckPrepareActivity.class);
                            appManager.finishActivity(PainCheckActivity.class);
                            appManager.finishActivity(PainCheckResultActivity.class);
                            appManager.finishActivity(PainCheckRadarActivity.class);
                            sendCommand("7BA003", "80");
                            BaseActivity.setIsHealthEvaluation("结束按摩的点击事件", false);
                            if (activity instanceof MassageActivity || activity instanceof AdvancedActivity) {
                                activity.finish();
                            }
                        }

                        @Override
                        public void endShutDownClick() {
                            AppManager appManager = AppManager.getInstance();
                            appManager.finishActivity(PainCheckPrepareActivity.class);
                            appManager.finishActivity(PainCheckActivity.class);
                            appManager.finishActivity(PainCheckResultActivity.class);
                            appManager.finishActivity(PainCheckRadarActivity.class);
                            sendCommand("7BA003", "04");
                            BaseActivity.setIsHealthEvaluation("结束按摩并关机的点击事件", false);
                        }
                    });
                    break;
            }
        } else {
            sendClearCommand();
            sendCommand("7BA003", "01");
        }
    }

    /**
     * Writes 7BA300 once, without a check, and only for the single type code tested. Other types
     * send nothing.
     */
    public void sendClearCommand() {
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG_WIFI, "sendClearCommand --- typeCode = " + typeCode);
        if (typeCode.equals("628D")) {
            sendCommand("7BA300", "");
            LogUtils.i(TAG_WIFI, "sendClearCommand");
        }
    }

    /**
     * Checked in order: flagResult gives the advanced program, index1 22 the intelligent program,
     * 23 intelligent massage, any other index1 from 1 to 23 a fixed program from the database,
     * then index2 from 1 to 22 a combined program; anything else gives null. Example: index1 0,
     * index2 5 and no flag look up combined program 5.
     */
    private ProgramListBean get628XProgramByDatabase(int index1, int index2, boolean flagResult) {
        int isNewCommand = AppUtil.getIsNewCommand();
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "get628XProgramByDatabase --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "get628XProgramByDatabase --- typeCode = " + typeCode);

        // 22 and 23 also fall inside isFixed, but the earlier branches take them first.
        boolean isFixed = index1 > 0 && index1 < 24;
        boolean isCombined = index2 > 0 && index2 < 23;

        if (flagResult) {
            LogUtils.i(TAG, "get628XProgramByDatabase --- 高级按摩");
            BaseActivity.setIsHealthEvaluation("BleHelper_isAdvance", false);
            ProgramListBean program = new ProgramListBean();
            program.setName("高级按摩");
            program.setType(4);
            program.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_gaoji)));
            LogUtils.i(TAG, "get628XProgramByDatabase ---高级按摩--- program = " + program);
            return program;
        } else if (index1 == 22) {
            LogUtils.i(TAG, "get628XProgramByDatabase --- 智能程序");
            LogUtils.i(TAG, "get628XProgramByDatabase --- intelligentName = " + intelligentName);
            LogUtils.i(TAG, "get628XProgramByDatabase --- intelligentCommand = " + intelligentCommand);
            BaseActivity.setIsHealthEvaluation("智能程序", false);
            ProgramListBean program = new ProgramListBean();
            // remarks 1 on this program and 2 on intelligent massage are what
            // calculateCurrentRunningProgram compares when the name changes.
            program.setName(TextUtils.isEmpty(intelligentName) ? "智能程序" : intelligentName);
            program.setType(3);
            program.setStatus("1");
            program.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_intelligent_program)));
            program.setCommand(intelligentCommand);
            program.setRemarks("1");
            LogUtils.i(TAG, "get628XProgramByDatabase ---智能程序--- program = " + program);
            return program;
        } else if (index1 == 23) {
            LogUtils.i(TAG_INTELLIGENT_COMMAND,
                    "get628XProgramByDatabase --- isNewCommand = " + isNewCommand);
            LogUtils.i(TAG_INTELLIGENT_COMMAND, "get628XProgramByDatabase --- 智能按摩");
            BaseActivity.setIsHealthEvaluation("智能按摩", false);
            ProgramListBean program = new ProgramListBean();
            program.setName("智能按摩");
            program.setType(3);
            program.setStatus("1");
            program.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_zhineng)));
            program.setRemarks("2");
            LogUtils.i(TAG_INTELLIGENT_COMMAND,
                    "get628XProgramByDatabase ---智能按摩--- program = " + program);
            return program;
        } else if (isFixed) {
            LogUtils.i(TAG_COMMAND, "get628XProgramByDatabase --- isNewCommand = " + isNewCommand);
            LogUtils.i(TAG_COMMAND, "get628XProgramByDatabase --- 固定程序");
            BaseActivity.setIsHealthEvaluation("固定程序", false);
            ProgramListBean tempProgram =
                    daoManager.queryAll628ByBluetoothAndType(index1, 1, isNewCommand, typeCode);
            LogUtils.i(TAG_COMMAND,
                    "get628XProgramByDatabase ---固定程序--- tempProgram = " + tempProgram);
            return tempProgram;
        } else if (isCombined) {
            LogUtils.i(TAG_COMBINED_COMMAND,
                    "get628XProgramByDatabase --- isNewCommand = " + isNewCommand);
            LogUtils.i(TAG_COMBINED_COMMAND, "get628XProgramByDatabase --- 组合程序");
            BaseActivity.setIsHealthEvaluation("组合程序", false);
            ProgramListBean tempProgram =
                    daoManager.queryAll628ByBluetoothAndType(index2, 2, isNewCommand, typeCode);
            LogUtils.i(TAG_COMBINED_COMMAND,
                    "get628XProgramByDatabase ---组合程序--- tempProgram = " + tempProgram);
            return tempProgram;
        }
        return null;
    }

    /**
     * Same order without combined programs: advanced first, then index1 23, then 1 to 25 from the
     * database. So 22 here is an ordinary fixed program, and index2 plays no part.
     */
    private ProgramListBean get628RDProgramByDatabase(int index1, boolean flagResult) {
        int isNewCommand = AppUtil.getIsNewCommand();
        String typeCode = AppUtil.getTypeCode();
        LogUtils.i(TAG, "get628RDProgramByDatabase --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "get628RDProgramByDatabase --- typeCode = " + typeCode);
        if (flagResult) {
            LogUtils.i(TAG, "get628RDProgramByDatabase --- 高级按摩");
            ProgramListBean program = new ProgramListBean();
            program.setName("高级按摩");
            program.setType(4);
            program.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_gaoji)));
            return program;
        } else if (index1 == 23) {
            LogUtils.i(TAG, "get628RDProgramByDatabase --- 智能按摩");
            ProgramListBean program = new ProgramListBean();
            program.setName("智能按摩");
            program.setType(3);
            program.setStatus("1");
            program.setIcon(String.valueOf(mResources.getDrawable(R.mipmap.ic_home_zhineng)));
            return program;
        } else if (index1 > 0 && index1 < 26) {
            return daoManager.queryAll628ByBluetoothAndType(index1, 1, isNewCommand, typeCode);
        }
        return null;
    }

    /**
     * Set by status frame 7BB210 and zeroed by the delayed reset. The queued lookup reads them
     * when it runs.
     */
    private int index1 = 0;
    private int index2 = 0;

    /**
     * Stores the looked-up program on MassageArmchair and reports it to bleCurrentProgram, or null
     * while power is off. It then compares it with the cached program to decide between
     * toHomeDetail, showIntelligentMassage or nothing. Both type groups run the same comparison;
     * only the lookup differs.
     */
    private void calculateCurrentRunningProgram(int index1, int index2, boolean flagResult) {
        LogUtils.i(TAG, "calculateCurrentRunningProgram --- 按摩进行时：index1 = " + index1);
        LogUtils.i(TAG, "calculateCurrentRunningProgram --- 按摩进行时：index2 = " + index2);
        LogUtils.i(TAG, "calculateCurrentRunningProgram --- "
                + " (flagResult1 || flagResult2) = " + (flagResult1 || flagResult2));
        LogUtils.i(TAG, "calculateCurrentRunningProgram --- " + " flagResult = " + flagResult);
        ProgramListBean program;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        switch (AppUtil.getTypeCode()) {
            case "EC-628X-OGJ":
            case "EC-628X-04":
                program = get628XProgramByDatabase(index1, index2, flagResult);
                ProgramListBean cacheProgram = getCacheProgram();
                massageArmchair.setProgram(program);
                LogUtils.i(TAG_CALCULATE, "calculateCurrentRunningProgram --- program = " + program);
                LogUtils.i(TAG_CALCULATE, " --- cacheProgram = " + cacheProgram);
                if (null != bleCurrentProgram) {
                    bleCurrentProgram.setCurrentProgram(massageArmchair.isPowerState() ? program : null);
                }

                // With no cache, any program found goes to the home detail callback.
                if (null == cacheProgram) {
                    if (null == program) {
                        LogUtils.i(TAG,
                                "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
                    } else {
                        if (null != bleHomeDetail) {
                            bleHomeDetail.toHomeDetail(null, massageArmchair.isPowerState() ? program : null);
                        }
                        LogUtils.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
                    }
                } else {
                    if (null == program) {
                        LogUtils.i(TAG_CALCULATE,
                                "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
                    } else {
                        // A change of type always counts as a new program.
                        if (program.getType() != cacheProgram.getType()) {
                            if (null != bleHomeDetail) {
                                bleHomeDetail.toHomeDetail(null, massageArmchair.isPowerState() ? program : null);
                            }
                            LogUtils.i(TAG_CALCULATE,
                                    "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                        } else {
                            // 都有程序，但是并不是同一个程序
                            if (!TextUtils.isEmpty(program.getName()) && !TextUtils.isEmpty(
                                    cacheProgram.getName()) && !program.getName().equals(cacheProgram.getName())) {
                                // Same type, different non-empty names. Two programs both marked
                                // remarks 1 count as the same one and return early. A change from
                                // remarks 2 to the default-named intelligent program with remarks
                                // 1 or 3 shows the intelligent-massage view. Anything else opens
                                // home detail, and equal names change nothing.
                                if (!TextUtils.isEmpty(program.getRemarks())
                                        && !TextUtils.isEmpty(cacheProgram.getRemarks())
                                        && program.getRemarks().equals("1") && cacheProgram.getRemarks().equals("1")) {
                                    LogUtils.i(TAG_CALCULATE,
                                            "calculateCurrentRunningProgram --- 收藏状态变更后导致按摩程序实体发生变化 --- 不做处理，因为是同一个按摩程序");
                                    return;// 不做处理啊
                                } else if (!TextUtils.isEmpty(program.getName())
                                        && !TextUtils.isEmpty(program.getRemarks())
                                        && !TextUtils.isEmpty(cacheProgram.getRemarks())
                                        && program.getName().equals("智能程序")
                                        && (program.getRemarks().equals("1") || program.getRemarks().equals(
                                        "3"))
                                        && cacheProgram.getRemarks().equals("2")) {
                                    if (null != bleIntelligentMassage) {
                                        bleIntelligentMassage.showIntelligentMassage();
                                    }
                                } else {
                                    if (null != bleHomeDetail) {
                                        bleHomeDetail.toHomeDetail(null,
                                                massageArmchair.isPowerState() ? program : null);
                                    }
                                }
                                LogUtils.i(TAG_CALCULATE,
                                        "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                            } else {
                                LogUtils.i(TAG_CALCULATE,
                                        "calculateCurrentRunningProgram --- 一直在运行当前程序");
                            }
                        }
                    }
                }
                break;
            case "628D":
            case "628R":
                program = get628RDProgramByDatabase(index1, flagResult);
                // This assigns the local declared in the case above, which is still in scope
                // inside the switch; the static field is left unchanged.
                cacheProgram = getCacheProgram();
                massageArmchair.setProgram(program);
                LogUtils.i(TAG, "calculateCurrentRunningProgram --- program = " + program);
                LogUtils.i(TAG, "calculateCurrentRunningProgram --- cacheProgram = " + cacheProgram);
                if (null != bleCurrentProgram) {
                    bleCurrentProgram.setCurrentProgram(massageArmchair.isPowerState() ? program : null);
                }

                if (null == cacheProgram) {
                    if (null == program) {
                        LogUtils.i(TAG,
                                "calculateCurrentRunningProgram --- 连上蓝牙后没有正在运行的程序");
                    } else {
                        if (null != bleHomeDetail) {
                            bleHomeDetail.toHomeDetail(null, massageArmchair.isPowerState() ? program : null);
                        }
                        LogUtils.i(TAG, "calculateCurrentRunningProgram --- 连上蓝牙后有正在运行的程序");
                    }
                } else {
                    if (null == program) {
                        LogUtils.i(TAG_CALCULATE,
                                "calculateCurrentRunningProgram --- 缓存不为空，正在运行的程序为空");
                    } else {
                        if (program.getType() != cacheProgram.getType()) {
                            if (null != bleHomeDetail) {
                                bleHomeDetail.toHomeDetail(null, massageArmchair.isPowerState() ? program : null);
                            }
                            LogUtils.i(TAG_CALCULATE,
                                    "calculateCurrentRunningProgram --- 切换不同类型type的程序");
                        } else {
                            // 都有程序，但是并不是同一个程序
                            if (!TextUtils.isEmpty(program.getName()) && !TextUtils.isEmpty(
                                    cacheProgram.getName()) && !program.getName().equals(cacheProgram.getName())) {
                                if (!TextUtils.isEmpty(program.getRemarks())
                                        && !TextUtils.isEmpty(cacheProgram.getRemarks())
                                        && program.getRemarks().equals("1") && cacheProgram.getRemarks().equals("1")) {
                                    LogUtils.i(TAG_CALCULATE,
                                            "calculateCurrentRunningProgram --- 收藏状态变更后导致按摩程序实体发生变化 --- 不做处理，因为是同一个按摩程序");
                                    return;// 不做处理啊
                                } else if (!TextUtils.isEmpty(program.getName())
                                        && !TextUtils.isEmpty(program.getRemarks())
                                        && !TextUtils.isEmpty(cacheProgram.getRemarks())
                                        && program.getName().equals("智能程序")
                                        && (program.getRemarks().equals("1") || program.getRemarks().equals(
                                        "3"))
                                        && cacheProgram.getRemarks().equals("2")) {
                                    if (null != bleIntelligentMassage) {
                                        bleIntelligentMassage.showIntelligentMassage();
                                    }
                                } else {
                                    if (null != bleHomeDetail) {
                                        bleHomeDetail.toHomeDetail(null,
                                                massageArmchair.isPowerState() ? program : null);
                                    }
                                }
                                LogUtils.i(TAG_CALCULATE,
                                        "calculateCurrentRunningProgram --- 切换同类型type不同名称name的程序");
                            } else {
                                LogUtils.i(TAG_CALCULATE,
                                        "calculateCurrentRunningProgram --- 一直在运行当前程序");
                            }
                        }
                    }
                }
                break;
        }
    }
}
