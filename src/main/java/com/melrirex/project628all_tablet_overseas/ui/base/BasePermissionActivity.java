/*
 * Requests runtime permissions through PermissionGen and reports the outcome through two
 * overridable hooks. getPermission checks which of the given permissions are still denied. If none
 * are, or the API level is below 23, onPermissionSuccess runs at once; otherwise a request with
 * code 100 goes out and onRequestPermissionsResult later chooses success or failure. A denied
 * result also shows a dialog that offers the app's settings page. The convenience methods just
 * pass fixed pairs of permissions to getPermission.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.melrirex.project628all_tablet_overseas.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * @Desc 权限申请基类
 */
public abstract class BasePermissionActivity extends BaseActivity {
    /**
     * Default failure hook that shows a toast; subclasses may override it.
     */
    public void onPermissionFail() {
        showToast("要给权限哦");
    }

    public void getPermission(final String... permissions) {

        // 判断android版本是否大于23
        if (Build.VERSION.SDK_INT >= 23) {
            // One denied permission is enough to request the whole set again, including
            // permissions already granted.
            if (findDeniedPermissions(this, permissions).size() > 0) {
                PermissionGen
                        .with(this)
                        .addRequestCode(100)
                        .permissions(
                                permissions)
                        .request();
            } else {
                onPermissionSuccess();
            }
        } else {
            // 如果是android23以下版本无需申请权限，直接执行获取权限成功方法
            onPermissionSuccess();
        }
    }

    /**
     * Returns the denied permissions in argument order; no arguments gives an empty list.
     * checkSelfPermission exists on Activity only from API 23, which matches the version check in
     * getPermission.
     */
    public static List<String> findDeniedPermissions(Activity act, String... permission) {
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permission) {
            if (act.checkSelfPermission(value) != PackageManager.PERMISSION_GRANTED) {
                denyPermissions.add(value);
            }
        }
        return denyPermissions;
    }

    /*需要继承的方法*/
    public void onPermissionSuccess() {
    }

    /**
     * 拍照及存储权限
     */
    public void getTakePicPermission() {
        getPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * 定位权限
     */
    public void getLocationPermission()  {
        getPermission(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
    }



    /**
     * 读写存储权限
     */
    public void getPicPermission() {
        getPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers an empty result array when the request is interrupted. That counts as
        // failure, but no settings dialog is shown.
        if (grantResults.length == 0) {
            onPermissionFail();
            return;
        }
        // A single denied entry fails the whole request. requestCode is not checked, so every
        // permission result for this activity is handled here.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionFail();
                showPermissionDialog();
                return;
            }
        }
        onPermissionSuccess();
    }

    private AlertDialog mPermissionDialog;

    /**
     * 权限被拒绝时，引导用户去Settings里面给与权限
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused. Its buttons exist only after show(), which is why
        // styling comes after the show call.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this)
                    .setMessage("已禁用权限，请手动授予")
                    .setPositiveButton("设置", (dialog, which) -> {
                        mPermissionDialog.cancel();
                        // 跳转到应用设置界面
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI points the settings intent at this app's own details
                        // page.
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        startActivity(intent);
                    }).setNegativeButton("取消", (dialog, which) -> {
                        mPermissionDialog.cancel();
                    }).create();
        }
        mPermissionDialog.show();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Button positiveButton = mPermissionDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.color_red));
        positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        Button negativeButton = mPermissionDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.color_2121));
        negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
    }
}
