/*
 * Starts the system camera, image picker and crop screens for a result, resolves a returned
 * content, document or file Uri to a filesystem path, and shrinks a bitmap's JPEG size. Each
 * action has overloads for BaseActivity, Activity and BaseFragment. They differ only in which
 * object calls startActivityForResult, and all three share one private intent builder. The result
 * therefore arrives in that caller's result callback under the given request code. The only shared
 * state is isN, read once when the class loads, and getRealPath passes every database lookup to
 * contentUri, which reads the _data column.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 *
 * @describe 拍照工具类
 */
public class PhotoUtil {
    /**
     * Evaluated once when the class loads; API level 24 is Android N. The camera and crop intents
     * add FLAG_GRANT_READ_URI_PERMISSION only when this is true.
     */
    private static boolean isN = Build.VERSION.SDK_INT >= 24;//当前版本是>=N版本

    /**
     * 拍照获取照片通用方法
     */
    public static void takePicture(BaseActivity pBaseActivity, Uri uri, int requestCode) {
        // The capture goes to the uri passed as EXTRA_OUTPUT, so the caller must create that Uri
        // first and read the image from it once the result with requestCode comes back.
        pBaseActivity.startActivityForResult(cameraIntent(uri), requestCode);
    }

    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        activity.startActivityForResult(cameraIntent(uri), requestCode);
    }

    public static void takePicture(BaseFragment pBaseFragment, Uri uri, int requestCode) {
        pBaseFragment.startActivityForResult(cameraIntent(uri), requestCode);
    }

    /**
     * The intent has no data Uri; the target Uri travels only as the EXTRA_OUTPUT extra.
     */
    private static Intent cameraIntent(Uri uri) {
        Intent intent = new Intent();
        //N版本拍照时专用
        if (isN) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }


    /**
     * 打开相册获取照片
     */
    public static void openPicture(BaseActivity pBaseActivity, int requestCode) {
        pBaseActivity.startActivityForResult(photoPickerIntent(), requestCode);
    }

    public static void openPicture(Activity pBaseActivity, int requestCode) {
        pBaseActivity.startActivityForResult(photoPickerIntent(), requestCode);
    }


    public static void openPicture(BaseFragment pBaseFragment, int requestCode) {
        pBaseFragment.startActivityForResult(photoPickerIntent(), requestCode);
    }

    /**
     * The picked image's Uri comes back as the data of the result intent, and that Uri can be
     * passed to getRealPath or getBitmapFromUri.
     */
    private static Intent photoPickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        return intent;
    }


    /**
     * 裁切图片
     *
     * @param pBaseActivity
     * @param oriUri        加载的Uri
     * @param outUri        保存的Uri
     * @param x
     * @param y
     * @param width
     * @param height
     * @param requestCode
     */

    public static void cropImageUri(BaseActivity pBaseActivity, Uri oriUri, Uri outUri, int x, int y, int width, int height, int requestCode) {
        // x and y set the aspect ratio and width and height set the output size in pixels; for
        // example 1, 1, 300, 300 asks for a square 300 by 300 crop written to outUri.
        pBaseActivity.startActivityForResult(cropIntent(oriUri, outUri, x, y, width, height), requestCode);
    }

    public static void cropImageUri(Activity activity, Uri oriUri, Uri outUri, int x, int y, int width, int height, int requestCode) {
        activity.startActivityForResult(cropIntent(oriUri, outUri, x, y, width, height), requestCode);
    }

    public static void cropImageUri(BaseFragment pBaseFragment, Uri oriUri, Uri outUri, int x, int y, int width, int height, int requestCode) {
        pBaseFragment.startActivityForResult(cropIntent(oriUri, outUri, x, y, width, height), requestCode);
    }


    private static Intent cropIntent(Uri oriUri, Uri outUri, int x, int y, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //N版本裁切时专用
        if (isN) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(oriUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        // 宽 高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // 保存到outUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        // With return-data false, the crop screen is asked to write the JPEG to outUri instead of
        // putting the bitmap in the result intent, so the caller reads the crop from outUri.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("circleCrop ", false); // no circle crop
        return intent;
    }


    /**
     * 根据Uri获取Bitmap
     *
     * @param context
     * @param uri
     * @return
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        // Stays null when loading throws any exception; only the stack trace is printed, so
        // callers must check for null.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * 通过Uri获取路径
     * <p>
     * Android 4.4以上版本处理图片的方式（选择图库）
     *
     * @return
     */
    public static String getRealPath(Context context, Uri uri) {
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // Only API 19 and above can reach this document branch. A document Uri whose authority
            // matches no case, or a volume other than primary, drops out of the switch and gets
            // null, because the content and file branches below are else-if alternatives.
            String docId = DocumentsContract.getDocumentId(uri);

            if (uri != null && uri.getAuthority() != null) {
                switch (uri.getAuthority()) {
                    case "com.android.externalstorage.documents": {
                        // 外部存储文件
                        String[] split = docId.split(":");
                        // A document id such as primary:DCIM/a.jpg splits into the volume primary
                        // and the relative path DCIM/a.jpg, and that path is appended to the
                        // external storage directory.
                        String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            return Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                        break;
                    }
                    case "com.android.providers.downloads.documents": {
                        //下载文件
                        Uri contentUri;
                        try {
                            contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        } catch (NumberFormatException e) {
                            return null;
                        }
                        // A download id that is not plain digits gives null. A failed lookup also
                        // gives null; the other content branches do the same.
                        return contentUri(contentUri, null, null, context);
                    }
                    case "com.android.providers.media.documents": {
                        //媒体文件
                        String[] split = docId.split(":");
                        // A media document id such as image:42 splits into the kind image and the
                        // row id 42. The kind picks the MediaStore table, and the id becomes the
                        // argument of _id=?.
                        String type = split[0];
                        Uri contentUri = null;
                        switch (type) {
                            case "image":
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "video":
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "audio":
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                break;
                        }
                        String selection = "_id=?";
                        String[] selectionArgs = new String[]{split[1]};
                        return contentUri(contentUri, selection, selectionArgs, context);
                    }
                }
            }
        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris, such as those MediaStore hands out directly, are queried with no
            // selection.
            return contentUri(uri, null, null, context);
        }
        // File
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path, so no query is needed.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data value of the first row, or null when the cursor is null or empty. The
     * finally block closes the cursor on every path, including the return from inside the try.
     */
    private static String contentUri(Uri uri, String selection, String[] selectionArgs, Context context) {
        Cursor cursor = null;
        String column = "_data";
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // _data column. Nothing here catches it, so it reaches the caller of getRealPath.
                int column_index = cursor.getColumnIndexOrThrow(column);
                if (column_index > -1) {
                    return cursor.getString(column_index);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 压缩图片大小不压缩尺寸
     *
     * @param image
     * @return
     */
    public static Bitmap compressImage(Bitmap image) {
        // Re-encodes as JPEG at quality 100, then 90, 80 and so on, until the size in whole KB is
        // 100 or less, or quality 0 has been tried. Integer division lets up to 103,423 bytes pass.
        // Pixel dimensions stay the same, and any alpha is lost in JPEG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {   //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The final bytes are decoded again, so the result is a new Bitmap that carries JPEG
        // artifacts, while the input bitmap keeps its pixels.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

}
