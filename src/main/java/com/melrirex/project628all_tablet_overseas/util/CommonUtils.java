/*
 * Static helpers with no state of their own: placing drawables on a TextView, hashing the app's
 * signing certificate, checking foreground state, checking Bluetooth readiness with user feedback,
 * reading a system property through a shell command, and launching the package installer for an
 * APK. The Bluetooth check works on BleHelper's static state and clears its device whenever the
 * check fails; getOsType and isHuawei build on getOsInfoByCommand.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ble.BleHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    public static void setDrawableTop(TextView textview, Context context, int resource) {
        // Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
        // for a drawable without bounds.
        Drawable drawable = context.getResources().getDrawable(resource);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textview.setCompoundDrawables(null, drawable, null, null);
    }

    public static void setDrawableTopBound(TextView textview, Context context, int resource,
                                           int x, int y) {
        Drawable drawable = context.getResources().getDrawable(resource);
        drawable.setBounds(0, 0, x, y);
        // The drawable goes into the left slot, not the top one, sized x by y pixels.
        textview.setCompoundDrawables(drawable, null, null, null);
    }

    // 获取签名的 SHA 哈希（Base64）
    public static String getFaceBookHashKey(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Returns on the first signature: its bytes are hashed with the SHA digest and
            // Base64-encoded with DEFAULT flags, which end the string with a newline. A missing
            // package, a missing algorithm or an empty signature array give an empty string.
            for (Signature signature : info.signatures) {
                if (info.signatures.length > 0) {
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.e("KeyHash", hashKey + "===");
                    return hashKey;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * @describe @return 是否在后台
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isInBackground = true;
        // Above API 20 the app counts as foreground when any process with foreground importance
        // lists this package; otherwise the top activity of the most recent task is compared with
        // this package.
        if (android.os.Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activeProcesses = processInfo.pkgList;
                    for (String activeProcess : activeProcesses) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            ComponentName componentInfo = activityManager.getRunningTasks(1).get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * 检查蓝牙是否开启并已连接
     */
    public static boolean isBleConnect(AppCompatActivity activity) {
        Log.e(TAG, "isBleConnect --- " + (!BleHelper.isBleOpen()) + "===" + (BleHelper.getBleDevice() == null) + "=====" + BleHelper.isBleConnect());
        // Fails when Bluetooth is off, no device is stored, or the stored device is not connected.
        // Either way the stored device is cleared; with Bluetooth on the user gets AppUtil.prompt,
        // with it off a toast asking to turn it on.
        if (!BleHelper.isBleOpen() || BleHelper.getBleDevice() == null || !BleHelper.isBleConnect()) {
            if (BleHelper.isBleOpen()) {// 没有连接
                AppUtil.prompt(activity);
                BleHelper.setBleDevice(null);
            } else {
                // ======蓝牙关闭
                String tip = activity.getResources().getString(R.string.please_open_blue);
                ToastUtils.showShortToast(activity, tip);
                BleHelper.setBleDevice(null);
            }
            return false;
        }
        Log.e(TAG, "isBleConnect --- true");
        return true;
    }

    public static boolean isHuawei(Context context) {
        String romVersion = "";
        try {
            romVersion = getOsType(context);
        } catch (Exception e) {
        }
        Log.e("tatatt", "ui===" + romVersion);
        // A failure in getOsType leaves romVersion empty, and the "fail" fallback lacks the marker
        // too, so both give false; the match ignores case.
        if (!romVersion.toUpperCase().contains("EMOTIONUI")) {
            return false;
        }
        return true;
    }

    public static String getOsType(Context context) {
        List<String> osInfo = CommonUtils.getOsInfoByCommand(context,
                new String[]{"/system/bin/sh", "-c", "getprop ro.build.version.emui"});
        if (osInfo != null && osInfo.size() > 0) {
            return osInfo.get(0);
        }
        return "fail";
    }

    public static ArrayList<String> getOsInfoByCommand(Context context, String[] command) {
        ArrayList<String> result = new ArrayList<String>();
        BufferedReader reader = null;
        BufferedReader readerError = null;
        try {
            // Stdout is read to its end before stderr, both into one list in that order. Any
            // Throwable ends reading and the lines gathered so far, possibly none, are returned.
            Process process = Runtime.getRuntime().exec(command);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                result.add(line);
            }
            readerError = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            while ((line = readerError.readLine()) != null) {
                result.add(line);
            }
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (readerError != null) {
                try {
                    readerError.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    public static void installApk(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            //Intent数据部分传入uri
            Uri uri;
            // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //判断版本大于等于7.0
            if (Build.VERSION.SDK_INT >= 24) {
                //赋予临时权限-FLAG_GRANT_READ_URI_PERMISSION，读的权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The path must lie under a directory this FileProvider authority exposes, or
                // getUriForFile throws and nothing is launched.
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.melrirex.project628all_tablet_overseas.fileprovider", new File(filePath));
            } else {
                uri = Uri.fromFile(new File(filePath));
            }
            //设置安装的类型
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            //获取能赋予临时权限的程序
            List<ResolveInfo> resInfoList = context.getPackageManager().
                    queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            //遍历所有的包名赋予临时权限
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                // Every activity that can handle the install intent gets read and write access to
                // the Uri.
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
