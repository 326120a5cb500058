/*
 * Drives avatar selection for a BaseActivity. It checks permissions, launches the camera or the
 * gallery through PhotoUtil with request codes 2 and 1, then starts a square 480×480 crop with
 * request code 3 into a new file. avatarOver returns that crop target. The caller must call
 * takePhoto before cameraOver, because cameraOver crops the imageUri that takePhoto stored.
 * galleryOver takes the picked Uri directly. If permission is missing, the prepare methods only
 * send a request with code 100, so the caller must start the action again after it is granted.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;

import java.io.File;
import java.util.UUID;

import kr.co.namee.permissiongen.PermissionGen;

public class AvatarActivityUtil {
    private BaseActivity activity;

    private Uri imageUri;
    private Uri imageCropUri;
    private File fileCropUri;

    private static final String TAG = AvatarActivityUtil.class.getSimpleName();

    public AvatarActivityUtil(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true at the first permission in PERMISSION_LIST_AVATAR that is not granted, and
     * false for an empty list.
     */
    public boolean hasDeniedPermission() {
        for (String permission : Constants.PERMISSION_LIST_AVATAR) {
            int checkResult = ContextCompat.checkSelfPermission(activity, permission);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    //拍照前检查权限
    public void takePhotoPrepare() {
        if (Constants.isM && hasDeniedPermission()) {
            PermissionGen.with(activity).addRequestCode(100)
                    .permissions(Constants.PERMISSION_LIST_AVATAR).request();
        } else {
            takePhoto();
        }
    }

    //拍照
    public void takePhoto() {
        // 将拍照的图片放到sdcard上
        File file = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + "photo.jpg");
        LogUtils.i(TAG, "takePhoto --- hasSdcard() = " + hasSdcard());
        if (hasSdcard()) {
            imageUri = Uri.fromFile(file);
            //使用fileProvider的方式创建一个Uri
            if (Constants.isN) {
                // When Constants.isN is set, the file Uri is replaced by a content Uri under the
                // app's FileProvider authority before being handed to the camera.
                imageUri = FileProvider.getUriForFile(activity, "com.melrirex.project628all_tablet_overseas.fileprovider", file);
            }
            LogUtils.i(TAG, "takePhoto --- imageUri = " + imageUri.toString());
            PhotoUtil.takePicture(activity, imageUri, 2);
        } else {
            LogUtils.i(TAG, "takePhoto --- 设备没有SD卡！");
        }
    }

    private static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    //从相册选择图片前检查权限
    public void selectPhotoPrepare() {
        if (Constants.isM && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionGen.with(activity).addRequestCode(100)
                    .permissions(Manifest.permission.READ_EXTERNAL_STORAGE).request();
        } else {
            PhotoUtil.openPicture(activity, 1);
        }
    }

    //拍照结束后裁剪图片
    public void cameraOver() {
        LogUtils.i(TAG, "cameraOver --- Environment.getExternalStorageDirectory().getPath() = "
                + Environment.getExternalStorageDirectory().getPath());
        // A random UUID in the name gives every crop its own file, so an earlier avatar is not
        // overwritten.
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + "crop_photo_" + UUID.randomUUID().toString() + ".jpg");
        imageCropUri = Uri.fromFile(fileCropUri);
        // Arguments 1, 1 set a 1:1 aspect ratio, 480, 480 set the output size, and 3 is the
        // request code for the crop result.
        PhotoUtil.cropImageUri(activity, imageUri, imageCropUri,
                1, 1, 480, 480, 3);

    }

    //从相册选择图片结束后裁剪图片
    public void galleryOver(Uri uri) {
        LogUtils.i(TAG, "galleryOver --- Environment.getExternalStorageDirectory().getPath() = "
                + Environment.getExternalStorageDirectory().getPath());
        // The file object is built even when storage is unmounted, but imageCropUri is updated
        // only inside the mounted branch.
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath()
                + "/" + "crop_photo_" + UUID.randomUUID().toString() + ".jpg");

        if (hasSdcard()) {
            imageCropUri = Uri.fromFile(fileCropUri);
            // The picked content Uri is resolved to a filesystem path so it can be wrapped as a
            // file or FileProvider Uri.
            String realPath = PhotoUtil.getRealPath(activity, uri);
            LogUtils.i(TAG, "galleryOver --- realPath = " + realPath);
            Uri mUri = Uri.fromFile(new File(realPath));
            if (Constants.isN && mUri.getPath() != null) {
                mUri = FileProvider.getUriForFile(activity,
                        "com.melrirex.project628all_tablet_overseas.fileprovider", new File(mUri.getPath()));
            }
            PhotoUtil.cropImageUri(activity, mUri, imageCropUri,
                    1, 1, 480, 480, 3);
        }
    }

    //通过裁剪业务返回头像
    public Uri avatarOver() {
        return imageCropUri;
    }


}
