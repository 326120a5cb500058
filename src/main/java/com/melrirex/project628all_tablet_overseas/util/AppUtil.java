/*
 * Static helpers shared across the app, most of them reading or writing PreferenceUtil keys or
 * building intents and dialogs. login writes the session: saveUserInfo puts it into preferences
 * and DataManager, saveHistoryAccount into the DaoManager table, and getters such as getUserId and
 * getToken read those same keys back. Profile values come in groups of three methods: server value
 * to label, label to value, and label to picker index, where the picker lookup gives -1 or null
 * while offline. Health helpers map raw chair or measurement numbers to string, colour and image
 * resources. getRadarData merges MassageArmchair results with the saved tolerance for
 * MassageActivity's radar.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.clj.fastble.BleManager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.app.AppManager;
import com.melrirex.project628all_tablet_overseas.app.ProjectApplication;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.Base64RequestBody;
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair;
import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.home.HomeActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet_overseas.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.IntroduceActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.WebViewActivity;
import com.melrirex.project628all_tablet_overseas.ui.setting.device.AddDeviceActivity;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.SettingItemView;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 应用工具类：会话与偏好、页面跳转、界面辅助、资料与健康数值转换
 */
public class AppUtil {
    private static final String TAG = "AppUtil";
    /** 两次有效点击的最小间隔 */
    private static final long CLICK_INTERVAL = 1000;
    /**
     * Static and shared by every caller, so a valid click on any screen blocks clicks everywhere
     * for one second.
     */
    private static long lastClickTime;
    /** 语言列表显示名，下标即语言模式 0 简中、1 繁中、2 英文、3 马来、4 日文 */
    private static final String[] LANGUAGE_NAMES = {"简体中文", "繁體中文", "English", "Malaysia", "日本語"};

    /**
     * Every helper goes through this instead of holding its own PreferenceUtil.
     */
    private static PreferenceUtil pref() {
        return PreferenceUtil.newInstance();
    }

    /*************************************** 会话与设备 ***************************************/

    /** 当前设备类型码，未绑定设备时为空串 */
    public static String getTypeCode() {
        // Empty while no device is bound, which getIsNewCommand reads as not a version-based
        // model.
        return pref().getStringValue("device_type_code", "");
    }

    /** 当前用户编号，未登录为 -1 */
    public static int getUserId() {
        return pref().getIntValue("user_id", -1);
    }

    public static String getToken() {
        return pref().getStringValue("user_token", "");
    }

    public static String getSerialNo() {
        return pref().getStringValue("device_serial_no", "");
    }

    public static String getCentralVersion() {
        return pref().getStringValue("central_version", "");
    }

    /**
     * 程序指令版本：628X 机型读到中控版本后，服务器按版本下发程序，本地缓存以 1 区分，否则为 0
     */
    public static int getIsNewCommand() {
        String typeCode = getTypeCode();
        // Only two type codes depend on the version. For example, "EC-628X-04" with a stored
        // central version gives 1, the same model without one gives 0, and any other type gives 0.
        boolean byVersion = "EC-628X-04".equals(typeCode) || "EC-628X-OGJ".equals(typeCode);
        return byVersion && !TextUtils.isEmpty(getCentralVersion()) ? 1 : 0;
    }

    /** 语言模式，默认英文 */
    public static int getLanguageMode() {
        return pref().getIntValue("language_mode", 2);
    }

    /** 由语言列表的显示名得到语言模式 */
    public static int getLanguageMode(String name) {
        // The index in LANGUAGE_NAMES is the mode, so the array order must match the modes.
        // "English" gives 2, and an unknown name also falls back to 2.
        int mode = Arrays.asList(LANGUAGE_NAMES).indexOf(name);
        return mode < 0 ? 2 : mode;
    }

    /** 当前语言代码，如 zh_CN、zh_TW、en、ms_MY、ja */
    public static String getLanguageCode() {
        // Locale.toString joins language and country with an underscore, which gives codes such as
        // zh_CN, or just en when there is no country.
        return LanguageUtil.getSelectLanguageLocale().toString();
    }

    /** 服务器保存的设备序列号（去掉首尾空白） */
    public static String getSerialNumber(String sn) {
        // Null and empty input both become "", so callers can compare the result without a null
        // check.
        return TextUtils.isEmpty(sn) ? "" : sn.trim();
    }

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A missing package info gives version code 0 here and version name "" below.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** wlan0 的 MAC 地址，取不到时为系统占位值 */
    public static String getMacAddress() {
        try {
            // Uses the first interface named wlan0 that reports a hardware address. All other
            // interfaces are skipped.
            for (NetworkInterface nif : java.util.Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) continue;
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits plus a colon, and the trailing
                    // colon is removed below. For example, the bytes 0x1A and 0x2B give "1A:2B".
                    builder.append(String.format("%02X:", b));
                }
                if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getMacAddress --- " + e.getMessage());
        }
        // Returned when no wlan0 address was found or the lookup threw.
        return "02:00:00:00:00:00";
    }

    /** 连上设备后通知首页按新的中控版本刷新程序列表 */
    public static void doCenterVersion(String sn) {
        LogUtils.i(TAG, "doCenterVersion --- sn = " + sn + " , centralVersion = " + getCentralVersion());
        // The serial number is only logged. Home gets a plain true on the "bus_refresh_data_home"
        // bus key.
        LiveEventBus.get("bus_refresh_data_home", Boolean.class).post(true);
    }

    public static void disconnectBluetooth() {
        BleManager.getInstance().disconnectAllDevice();
    }

    /*************************************** 账号 ***************************************/

    /** 保存登录会话并进入首页 */
    public static void login(Activity activity, User user) {
        // The session and the history record are written before every screen is finished, so
        // HomeActivity starts with the new login stored.
        saveUserInfo(user);
        saveHistoryAccount(activity, user);
        AppManager.getInstance().finishAllActivity();
        toActivity(activity, HomeActivity.class);
    }

    public static void saveUserInfo(User user) {
        UserBean bean = user.getUser();
        // A zero id falls back to userId, and a missing nickname falls back to the mobile number.
        // DataManager still receives the nickname as the server sent it.
        int userId = bean.getId() == 0 ? bean.getUserId() : bean.getId();
        String nickName = TextUtils.isEmpty(bean.getNickName()) ? bean.getMobile() : bean.getNickName();
        PreferenceUtil util = pref();
        util.setIntValue("user_id", userId);
        util.setStringValue("user_phone", bean.getMobile());
        util.setStringValue("user_email", bean.getEmail());
        util.setStringValue("user_nickname", nickName);
        util.setStringValue("user_pic", bean.getHeaderPic());
        util.setStringValue("user_token", user.getToken());
        util.setBooleanValue("has_login", true);
        // Called once after all values are set.
        util.apply();
        DataManager dataManager = DataManager.getInstance();
        dataManager.setUId(userId);
        dataManager.setName(bean.getNickName());
        dataManager.setPic(bean.getHeaderPic());
    }

    /** 历史账号：同一用户只保留一条，没有账号密码（人脸、第三方登录）时沿用旧记录的 */
    public static void saveHistoryAccount(Context context, User user) {
        UserBean bean = user.getUser();
        // Normalizes the id the same way saveUserInfo does, so both stores hold the same user id.
        bean.setUserId(bean.getId() == 0 ? bean.getUserId() : bean.getId());
        bean.setToken(user.getToken());
        DaoManager daoManager = DaoManager.getInstance(context);
        // For each stored record with the same user id, a missing user name or password is copied
        // from the old record. Face and third-party logins therefore keep a saved password.
        for (UserBean old : daoManager.queryUserList()) {
            if (old.getUserId() != bean.getUserId()) continue;
            if (TextUtils.isEmpty(bean.getUserName())) bean.setUserName(old.getUserName());
            if (TextUtils.isEmpty(bean.getPassword())) bean.setPassword(old.getPassword());
        }
        // The record is deleted and inserted again, so the merged record replaces the old one.
        daoManager.deleteUser(bean);
        daoManager.insertUser(bean);
    }

    public static List<UserBean> getHistoryAccount(Context context) {
        return DaoManager.getInstance(context).queryUserList();
    }

    /** 账号类型：含 @ 为邮箱，否则为手机号 */
    public static String getRegisterType(String account) {
        return account != null && account.contains("@") ? "email" : "mobile";
    }

    /** 登录类型：1 手机号密码，2 邮箱密码（4 第三方、5 人脸由各自页面设置） */
    public static int getLoginType(String account) {
        return "email".equals(getRegisterType(account)) ? 2 : 1;
    }

    /** 验证码发送方式：1 短信，2 邮件 */
    public static int getCodeType(String account) {
        return "email".equals(getRegisterType(account)) ? 2 : 1;
    }

    /*************************************** 页面跳转 ***************************************/

    public static void toActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void toActivity(Context context, Class<?> cls, User user) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }

    public static void toMassageActivity(Context context, ProgramListBean program) {
        Intent intent = new Intent(context, MassageActivity.class);
        intent.putExtra("program", program);
        context.startActivity(intent);
    }

    public static void toAdvancedActivity(Context context, ProgramListBean program) {
        Intent intent = new Intent(context, AdvancedActivity.class);
        intent.putExtra("program", program);
        context.startActivity(intent);
    }

    public static void toIntroduceActivity(Context context, boolean isVoice, boolean from) {
        Intent intent = new Intent(context, IntroduceActivity.class);
        intent.putExtra("isVoice", isVoice);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    public static void toWebViewActivity(Context context, int titleRes, int type) {
        toWebViewActivity(context, titleRes, null, type);
    }

    public static void toWebViewActivity(Context context, int titleRes, String code, int type) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", titleRes);
        intent.putExtra("type", type);
        // The three-argument overload passes a null code.
        intent.putExtra("code", code);
        context.startActivity(intent);
    }

    /** 清空任务栈后重新打开指定页面（切换语言后使用） */
    public static void restartApp(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK together with CLEAR_TASK removes the whole back stack before cls starts, so
        // screens built in the old language do not stay open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** 栈顶页面的完整类名 */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android 5.0, getRunningTasks returns only the caller's own tasks. When it returns
        // nothing, AppManager's current activity is used, and "" when there is none.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        Activity top = AppManager.getInstance().currentActivity();
        return top == null ? "" : top.getClass().getName();
    }

    /*************************************** 界面辅助 ***************************************/

    /** 防止重复点击：距上次有效点击超过 1 秒才返回 true */
    public static boolean isNormalClick() {
        long now = System.currentTimeMillis();
        // Rejected clicks do not move lastClickTime. Clicks at 1000, 1500 and 2000 ms: the first
        // passes, the second is refused after 500 ms, and the third passes after exactly 1000 ms.
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static void hideKeyboard(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(token, 0);
    }

    /** 下拉箭头：1 展开（转 180°），2 收起 */
    public static void setImgRotation(ImageView imageView, int state) {
        // Any state other than 1 turns back to 0°, over a 200 ms animation.
        imageView.animate().rotation(state == 1 ? 180 : 0).setDuration(200).start();
    }

    /** 在文字下方显示指示图，resId 为 -1 时去掉 */
    public static void setTextDrawableBottom(Resources resources, TextView textView, int resId) {
        Drawable drawable = null;
        if (resId != -1) {
            drawable = resources.getDrawable(resId);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, null, null, drawable);
    }

    /** 显示或隐藏密码，并切换眼睛图标 */
    public static void switchPasswordState(boolean visible, ImageView imageView, EditText editText) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        imageView.setImageResource(visible ? R.mipmap.ic_password_visible : R.mipmap.ic_password_invisible);
        // Puts the cursor back at the end of the text after the transformation method changes.
        editText.setSelection(editText.getText().length());
    }

    /** 按控件字体把文字截到 width 像素内，末尾加省略号 */
    public static String ellipsize(String text, TextView textView, int width) {
        return TextUtils.ellipsize(text, textView.getPaint(), width, TextUtils.TruncateAt.END).toString();
    }

    /** 设备未连接：提示去设备管理连接按摩椅 */
    public static void prompt(FragmentActivity activity) {
        // Opens the add-device screen only when the user confirms.
        confirm(activity, R.string.dialog_connect_device, () -> toActivity(activity, AddDeviceActivity.class));
    }

    /** 确认对话框（样式 9）：确定时执行 onSure，取消只关闭 */
    private static void confirm(FragmentActivity activity, int message, Runnable onSure) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(9, activity.getString(message));
        dialog.setCancelable(false);
        // Shown before the listener is attached, so the listener takes effect only for clicks
        // after show.
        dialog.show(activity.getSupportFragmentManager(), TAG);
        dialog.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {
                onSure.run();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /** 按摩椅配网对话框 */
    public static void showWifiDialog(FragmentActivity activity) {
        CustomDialogFragment dialog = CustomDialogFragment.newInstance(18);
        dialog.setCancelable(false);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }

    /** 权限被拒：提示去应用设置页开启 */
    public static void permissionFailure(FragmentActivity activity) {
        // Opens this app's details page in system settings, where the user can grant the denied
        // permission.
        confirm(activity, R.string.dialog_permission_failure, () -> activity.startActivity(new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null))));
    }

    /** 按键音开关 */
    public static void openSystemVoice(Context context, boolean open) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (open) {
            // Loading or unloading the sound effects takes effect at once. The system setting is
            // written only when Constants.isM is false or the app holds write-settings permission.
            audioManager.loadSoundEffects();
        } else {
            audioManager.unloadSoundEffects();
        }
        if (!Constants.isM || Settings.System.canWrite(context)) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, open ? 1 : 0);
        }
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Returns false when the service is missing as well as when GPS is off.
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /*************************************** 个人资料转换 ***************************************/

    private static String[] array(Context context, int arrayId) {
        return context.getResources().getStringArray(arrayId);
    }

    /** 无网络时返回 -1，否则返回 value 在 values 中的位置（找不到时取 def） */
    private static int selectIndex(Context context, String[] values, String value, int def) {
        // Offline always gives -1, whatever the value. Online, with values {"a","b"}, "b" gives 1
        // and "c" gives def.
        if (NetworkUtil.getNetworkState(context) == -1) return -1;
        int index = Arrays.asList(values).indexOf(value);
        return index < 0 ? def : index;
    }

    /** 性别：服务器值 "1" 男、"0" 女 与显示文字（array_sex 第 0、1 项）互转 */
    public static String getSex(Context context, String sex) {
        String[] sexes = array(context, R.array.array_sex);
        // Works both ways: "1" and "0" map to the labels, and the labels map back to "1" and "0".
        // Anything else gives "".
        if ("1".equals(sex)) return sexes[0];
        if ("0".equals(sex)) return sexes[1];
        return sexes[0].equals(sex) ? "1" : sexes[1].equals(sex) ? "0" : "";
    }

    public static int getSelectSex(Context context, SettingItemView item) {
        return selectIndex(context, array(context, R.array.array_sex), item.getValue(), 0);
    }

    /** 生日显示为 yyyy-MM-dd */
    public static String getBirthday(Context context, long birthday) {
        return new TimeUtil(context).getTimeByTimeMillis(birthday, TimeUtil.FORMAT_DATE_1);
    }

    public static String getBirthday(int year, int month, int day) {
        // Month and day are padded to two digits, so month 3 and day 9 become "-03-09". Locale.US
        // keeps the digits ASCII.
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    /** 显示文字转为上传格式 yyyy-MM-dd（显示即此格式） */
    public static String getBirthday(String birthday) {
        return birthday;
    }

    /** 生日选择框的年、月、日位置；无网络时为 null */
    public static int[] getSelectBirthday(Context context, SettingItemView item) {
        if (NetworkUtil.getNetworkState(context) == -1) return null;
        String[] parts = item.getValue().split("-");
        // A value without three dash-separated parts selects year index 65 with the first month
        // and day.
        if (parts.length < 3) return new int[]{65, 0, 0};
        // parseInt strips leading zeros before the year is looked up in array_year. A year not in
        // the list also falls back to 65.
        int year = Arrays.asList(array(context, R.array.array_year)).indexOf(String.valueOf(Integer.parseInt(parts[0])));
        // Month and day are one-based in the text and zero-based in the picker, so "03" becomes
        // index 2.
        return new int[]{year < 0 ? 65 : year, Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]) - 1};
    }

    public static String getHeight(double height) {
        // Truncates instead of rounding: 170.9 gives "170cm", and getHeight("170cm") gives 170.0
        // back.
        return (int) height + "cm";
    }

    public static double getHeight(String height) {
        return Double.parseDouble(height.replace("cm", "").trim());
    }

    public static int getSelectHeight(Context context, SettingItemView item) {
        // The label is turned into a whole number and looked up in array_height, falling back to
        // index 35. Weight below works the same way, with index 30.
        return selectIndex(context, array(context, R.array.array_height), String.valueOf((int) getHeight(item.getValue())), 35);
    }

    public static String getWeight(double weight) {
        return (int) weight + "kg";
    }

    public static double getWeight(String weight) {
        return Double.parseDouble(weight.replace("kg", "").trim());
    }

    public static int getSelectWeight(Context context, SettingItemView item) {
        return selectIndex(context, array(context, R.array.array_weight), String.valueOf((int) getWeight(item.getValue())), 30);
    }

    /** 耐受度：1 轻、2 中、3 重 对应 array_tolerance 第 0~2 项，0 为未设置 */
    public static String getTolerance(Context context, int tolerance) {
        String[] values = array(context, R.array.array_tolerance);
        // Tolerance 2 gives the second label. 0 or any value outside 1..length gives "".
        return tolerance >= 1 && tolerance <= values.length ? values[tolerance - 1] : "";
    }

    public static int getTolerance(Context context, String tolerance) {
        // An unknown label gives indexOf -1, plus one, which is 0 (not set).
        return Arrays.asList(array(context, R.array.array_tolerance)).indexOf(tolerance) + 1;
    }

    public static int getSelectTolerance(Context context, SettingItemView item) {
        return selectIndex(context, array(context, R.array.array_tolerance), item.getValue(), 0);
    }

    /*************************************** 健康数据 ***************************************/

    /** 血氧：≥95 正常，其余偏低，0 为无数据 */
    public static String getLastOxygenState(Context context, int oxygen) {
        // 0 means no data, 94 is low, and 95 or more is normal.
        int res = oxygen == 0 ? R.string.data_no : oxygen >= 95 ? R.string.normal : R.string.state_low;
        return context.getString(res);
    }

    /** 脉率：60~100 正常，低于偏低，高于偏高，0 为无数据 */
    public static String getLastPulseRateStat(Context context, int pulse) {
        // 59 is low, 60 through 100 are normal, and 101 is high. 0 still means no data.
        int res = pulse == 0 ? R.string.data_no : pulse < 60 ? R.string.state_low
                : pulse > 100 ? R.string.state_high : R.string.normal;
        return context.getString(res);
    }

    /** 疲劳指数：0 正常、1 轻度、2 中度、3 重度 */
    public static String getFatigueValue(Context context, int fatigueIndex) {
        int[] res = {R.string.normal, R.string.degree_mild, R.string.degree_moderate, R.string.degree_severe};
        // Any index outside 0..3 gives the no-data text.
        return context.getString(fatigueIndex >= 0 && fatigueIndex < res.length ? res[fatigueIndex] : R.string.data_no);
    }

    public static String getFatigueState(int fatigueIndex) {
        // Uses the application context for callers that have none.
        return getFatigueValue(ProjectApplication.mApplication, fatigueIndex);
    }

    public static int getFatigueColor(Context context, int fatigueIndex) {
        // Only 2 and 3 get their own colours. 0, 1 and any other value use the normal colour.
        int color = fatigueIndex == 2 ? R.color.color_plzs_mid
                : fatigueIndex == 3 ? R.color.color_plzs_ser : R.color.color_plzs_normal;
        return ContextCompat.getColor(context, color);
    }

    /** 疲劳指数图片，0~3 以外返回 -1 */
    public static int getFatigueResource(int fatigueIndex) {
        int[] res = {R.mipmap.ic_fatigue_index_result_no, R.mipmap.ic_fatigue_index_result_mild,
                R.mipmap.ic_fatigue_index_result_moderate, R.mipmap.ic_fatigue_index_result_server};
        return fatigueIndex >= 0 && fatigueIndex < res.length ? res[fatigueIndex] : -1;
    }

    /**
     * 酸痛部位图：7 行依次为 颈、肩内、左肩外、右肩外、肩、背、腰，列为酸痛等级 0~3
     */
    public static int[][] getPainPoints() {
        int[] levels = {R.mipmap.ic_pain_level_0, R.mipmap.ic_pain_level_1, R.mipmap.ic_pain_level_2, R.mipmap.ic_pain_level_3};
        int[][] points = new int[7][];
        for (int i = 0; i < points.length; i++) {
            // Each row gets its own copy of the four level images, so changing one row's array
            // leaves the others alone.
            points[i] = levels.clone();
        }
        return points;
    }

    /**
     * 雷达图数据，按 RadarResultView 的辐条顺序（右起顺时针）：
     * 指压、力度、腰臂、背、肩、颈、舒缓、捶打。部位取酸痛等级，手法取 1~3 的推荐强度。
     */
    public static int[] getRadarData() {
        MassageArmchair armchair = MassageArmchair.getInstance();
        int neck = armchair.getResultNeck();
        int shoulder = armchair.getResultShoulder();
        int back = armchair.getResultBack();
        int waist = armchair.getResultWaist();
        int tolerance = pref().getIntValue("massage_tolerance", 2);
        // A stored tolerance outside 1..3 is treated as 2.
        int strength = tolerance >= 1 && tolerance <= 3 ? tolerance : 2;
        // The technique spokes are clamped into 1..3, while the four body-part spokes carry the
        // raw chair values. Neck 1, shoulder 3, back 0, waist 2, fatigue 5 and tolerance 0 give
        // {3,2,2,0,3,1,3,3}.
        int relieve = 1 + Math.min(Math.max(armchair.getFatigueIndex(), 0), 2);
        return new int[]{1 + Math.min(Math.max(neck, shoulder), 2), strength, waist, back, shoulder, neck,
                relieve, 1 + Math.min(Math.max(back, waist), 2)};
    }

    /*************************************** 其他 ***************************************/

    /** 分秒显示为 mm:ss */
    public static String getCurrentTime(int minute, int second) {
        // Minute 5 and second 7 give "05:07". Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    /** 安装包下载路径（应用外部存储的 Download 目录） */
    public static String getApkPath(Context context, String apkName) {
        // The file lives in the app's own external Download folder, named apkName.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), apkName).getAbsolutePath();
    }

    public static void installApk(Context context, String path) {
        CommonUtils.installApk(context, path);
    }

    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) return "";
        try {
            // Reads the whole file and encodes it on one line. An empty path or a read failure
            // gives "".
            return Base64.encodeToString(Base64RequestBody.readFile(new File(path)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e(TAG, "imageToBase64 --- " + e.getMessage());
            return "";
        }
    }

    /** 通知首页刷新正在运行程序的收藏状态 */
    public static void notifyHomeRefreshCollectState(Context context, boolean collectState) {
        // MassageActivity sends this after a collect or delete, with the new state in the
        // "collectState" extra.
        Intent intent = new Intent("refresh_collect_home");
        intent.putExtra("collectState", collectState);
        context.sendBroadcast(intent);
    }
}
