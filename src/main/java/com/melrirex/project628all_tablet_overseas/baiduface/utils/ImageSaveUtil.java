/*
 * Saves a bitmap as a JPEG in the app's private files directory and gives back the path of such a
 * file by name.
 */
package com.melrirex.project628all_tablet_overseas.baiduface.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸截图保存在应用私有目录
 */
public class ImageSaveUtil {
    private static final String TAG = "ImageSaveUtil";

    /** 以 JPEG 保存（覆盖同名文件） */
    public static void saveCameraBitmap(Context context, Bitmap bitmap, String name) {
        // The name is resolved against getFilesDir, and FileOutputStream truncates any existing
        // file.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            // Failures are only logged; the caller is not told that the save failed.
            LogUtils.e(TAG, "saveCameraBitmap --- " + e.getMessage());
        }
    }

    /** 保存文件的路径（文件不一定存在） */
    public static String loadCameraBitmapPath(Context context, String name) {
        // Builds the path the same way as saveCameraBitmap, so the same name finds the saved file.
        return new File(context.getFilesDir(), name).getAbsolutePath();
    }
}
