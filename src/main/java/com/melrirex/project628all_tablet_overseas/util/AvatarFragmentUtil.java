/*
 * Drives avatar capture for a fragment: it checks or requests runtime permissions, starts the
 * camera or a gallery pick through PhotoUtil, then sends the image to a crop step and hands back
 * the cropped file's Uri. Calls must come in order: takePhoto stores imageUri, which cameraOver
 * crops, and cameraOver or galleryOver stores imageCropUri, which avatarOver returns (null until a
 * crop step has run). Both permission paths use request code 100, so the fragment's result handler
 * cannot tell them apart by code.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;

import java.io.File;
import java.util.UUID;

import kr.co.namee.permissiongen.PermissionGen;

public class AvatarFragmentUtil {

    private static final String TAG = AvatarActivityUtil.class.getSimpleName();

    // 拍照和裁剪常量
    private static final int REQUEST_CODE_PICK_PHOTO = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CROP_PHOTO = 3;

    private BaseFragment fragment;

    // 拍照和裁剪图片的Uri
    private Uri imageUri, imageCropUri;

    // 裁剪的图片文件
    private File fileCropUri;
    private Context mContext;

    public AvatarFragmentUtil(BaseFragment activity) {
        this.fragment = activity;
        mContext = fragment.getActivity();
    }

    /**
     * @describe: 判断是否有授权的权限 true 没有 false 有
     */
    public boolean hasDeniedPermission() {
        // Stops at the first permission in Constants.PERMISSION_LIST_AVATAR that is not granted;
        // an empty list yields false.
        for (String per : Constants.PERMISSION_LIST_AVATAR) {
            if (ContextCompat.checkSelfPermission(mContext, per) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * @describe: 准备拍照权限
     */
    public void takePhotoPrepare() {
        // When a request is made, the camera is not opened here; takePhoto has to be called again
        // once permission is granted.
        if (Constants.isM && hasDeniedPermission()) {
            PermissionGen.with(fragment)
                    .addRequestCode(100)
                    .permissions(Constants.PERMISSION_LIST_AVATAR)
                    .request();
        } else {
            takePhoto();
        }
    }

    /**
     * 拍照获取图片
     */
    public void takePhoto() {
        final String FILE_REPORT_JPG = "/photo.jpg";
        // The capture target is one fixed path on external storage, so each new photo overwrites
        // the previous one.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + FILE_REPORT_JPG);
        LogUtils.i(TAG, "takePhoto --- hasSdcard() = " + hasSdcard());
        if (hasSdcard()) {
            imageUri = Uri.fromFile(file);
            // Under Constants.isN the file Uri is swapped for a FileProvider content Uri under the
            // app's authority, and that is what the camera receives.
            if (Constants.isN) {
                imageUri = FileProvider.getUriForFile(mContext, "com.melrirex.project628all_tablet_overseas.fileprovider", file);
            }
            LogUtils.i(TAG, "takePhoto --- imageUri = " + imageUri.toString());
            PhotoUtil.takePicture(fragment, imageUri, REQUEST_CODE_TAKE_PHOTO);
        } else {
            LogUtils.i(TAG, "takePhoto --- 设备没有SD卡！");
        }
    }

    // 判断是否有SD卡
    private static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * @describe: 准备上传图片权限
     */
    public void selectPhotoPrepare() {
        // Only READ_EXTERNAL_STORAGE is checked on the gallery path, not the camera path's full
        // list.
        if (Constants.isM && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionGen.with(fragment)
                    .addRequestCode(100)
                    .permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .request();
        } else {
            PhotoUtil.openPicture(fragment, REQUEST_CODE_PICK_PHOTO);
        }
    }

    public void cameraOver() {
        LogUtils.i(TAG, "cameraOver --- Environment.getExternalStorageDirectory().getPath() = " + Environment.getExternalStorageDirectory().getPath());
        // A random UUID gives each crop its own output file in the storage root.
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo_" +
                UUID.randomUUID().toString() + ".jpg");
        imageCropUri = Uri.fromFile(fileCropUri);
        // Crops imageUri, so takePhoto must have run first on this instance.
        PhotoUtil.cropImageUri(fragment, imageUri, imageCropUri, 1, 1, 480, 480, REQUEST_CROP_PHOTO);
    }


    public void galleryOver(Uri uri) {
        LogUtils.i(TAG, "galleryOver --- Environment.getExternalStorageDirectory().getPath() = " + Environment.getExternalStorageDirectory().getPath());
        // The file name is made even when storage is not mounted, but imageCropUri is only
        // replaced inside the check below, so avatarOver may then return an earlier crop or null.
        fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo_" +
                UUID.randomUUID().toString() + ".jpg");
        if (hasSdcard()) {
            imageCropUri = Uri.fromFile(fileCropUri);
            String realPath = PhotoUtil.getRealPath(mContext, uri);
            LogUtils.i(TAG, "galleryOver --- realPath = " + realPath);
            // realPath must be non-null, since new File(null) throws NullPointerException.
            Uri fileUri = Uri.fromFile(new File(realPath));
            if (Constants.isN) {
                if (fileUri.getPath() != null) {
                    fileUri = FileProvider.getUriForFile(mContext, "com.melrirex.project628all_tablet_overseas.fileprovider",
                            new File(fileUri.getPath()));
                }
            }
            PhotoUtil.cropImageUri(fragment, fileUri, imageCropUri, 1, 1, 480, 480, REQUEST_CROP_PHOTO);
        }
    }

    /**
     * 回调获得裁剪后的图片
     */
    public Uri avatarOver() {
        return imageCropUri;
    }
}
