/*
 * Runs a camera QR scanning screen whose labels, tips and messages follow a language mode passed
 * in the launching intent. onStart starts the camera preview and detection, and onStop stops it.
 * Decoded text arrives through the QRCodeView.Delegate callback. A non-empty result is returned to
 * the caller as the "CaptureIsbn" extra with "type" set to "input" and RESULT_OK, and the activity
 * then finishes. An empty result instead shows a localized alert. The album button checks the
 * storage permission (PermissionGen request 100), then opens a single-image picker (request 188),
 * and the picked file's path goes back to the same ZXingView for decoding. The location button
 * opens CustomDialogFragment with the same mode.
 */
package cn.bingoogolapple.qrcode;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.ScanBoxView;
import cn.bingoogolapple.qrcode.util.SystemStatusBarUtil;
import cn.bingoogolapple.qrcode.zxing.R;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melrirex.project628all_tablet_overseas.util.GlideEngine;

import java.util.List;
import java.util.Locale;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class QRCodeScanActivity extends AppCompatActivity implements View.OnClickListener, QRCodeView.Delegate {
    private static final String TAG = QRCodeScanActivity.class.getSimpleName();
    /**
     * Found in onCreate; every lifecycle method and callback below uses it, so none of them may
     * run before onCreate.
     */
    private ZXingView mZXingView;
    /**
     * Set once in onCreate from the FEATURE_CAMERA_FLASH system feature. It decides whether the
     * flash toggle drives the torch or only shows a "not supported" toast.
     */
    private boolean hasFlashLight = false;
    /**
     * Created in onCreate on the main thread; it is used only to delay the empty-result alert by
     * 500 ms.
     */
    private Handler mHandler;
    /**
     * Being static, it is shared by every instance of this activity, and it is written only
     * through setIsWeakLight.
     */
    private static boolean isWeakLight;//是否光线很弱或很暗
    /**
     * These values are the accepted "languageMode" extras. CustomDialogFragment and
     * ScanBoxView.setLanguageMode receive the same numbers.
     */
    public static final int LANGUAGE_MODE_CN = 0;//中文模式
    public static final int LANGUAGE_MODE_HK = 1;//繁体
    public static final int LANGUAGE_MODE_US = 2;//英语
    public static final int LANGUAGE_MODE_MA = 3;//马来文
    public static final int LANGUAGE_MODE_JA = 4;//日语
    /**
     * Read once in onCreate; every localized switch in this class branches on it.
     */
    private int languageMode;//语言模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);

        SystemStatusBarUtil.setStatusBar(this);//活动动态设置全屏

        hasFlashLight = getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        Log.v(TAG, "onCreate --- hasFlashLight = " + hasFlashLight);

        mHandler = new Handler();
        // A missing extra gives 0, which is LANGUAGE_MODE_CN, so the Chinese texts are used.
        languageMode = getIntent().getIntExtra("languageMode", 0);
        int scanQrCodeTv = R.string.scan_and_scan;
        int albumTv = R.string.album;
        int qrCodeLocationTv = R.string.qr_code_location;
        int scanQrCodeTips = R.string.scan_tips;
        // The defaults set above are the Chinese resources. LANGUAGE_MODE_CN and any value outside
        // 0 to 4, such as 7, leave them unchanged.
        switch (languageMode) {
            case LANGUAGE_MODE_CN://中文
                break;
            case LANGUAGE_MODE_HK://繁体中文
                scanQrCodeTv = R.string.scan_and_scan_tw;
                albumTv = R.string.album_tw;
                qrCodeLocationTv = R.string.qr_code_location_tw;
                scanQrCodeTips = R.string.scan_tips_tw;
                break;
            case LANGUAGE_MODE_US://英文
                scanQrCodeTv = R.string.scan_and_scan_en;
                albumTv = R.string.album_en;
                qrCodeLocationTv = R.string.qr_code_location_en;
                scanQrCodeTips = R.string.scan_tips_en;
                break;
            case LANGUAGE_MODE_MA://马来文
                scanQrCodeTv = R.string.scan_and_scan_ma;
                albumTv = R.string.album_ma;
                qrCodeLocationTv = R.string.qr_code_location_ma;
                scanQrCodeTips = R.string.scan_tips_ma;
                break;
            case LANGUAGE_MODE_JA://日文
                scanQrCodeTv = R.string.scan_and_scan_ja;
                albumTv = R.string.album_ja;
                qrCodeLocationTv = R.string.qr_code_location_ja;
                scanQrCodeTips = R.string.scan_tips_ja;
                break;
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(scanQrCodeTv);
        TextView tv_album = findViewById(R.id.tv_album);
        tv_album.setText(albumTv);
        tv_album.setOnClickListener(this);
        TextView tv_qr_code_location = findViewById(R.id.tv_qr_code_location);
        tv_qr_code_location.setText(qrCodeLocationTv);
        tv_qr_code_location.setOnClickListener(this);
        // The delegate has to be set so that scan results, brightness changes and camera errors
        // reach this activity's callbacks.
        mZXingView = findViewById(R.id.view_zxing);
        mZXingView.setDelegate(this);
        ScanBoxView scanBoxView = mZXingView.getScanBoxView();
        scanBoxView.setShowTipTextAsSingleLine(true);
        scanBoxView.setQRCodeTipText(getString(scanQrCodeTips));//设置动态提示
        // The scan box gets the same mode as the rest of the screen, so its own drawn text matches
        // the labels.
        scanBoxView.setLanguageMode(languageMode);//设置需要显示语言
    }

    /**
     * 获取中文用户选择的语言
     */
    public Locale getSelectLanguageLocale() {
        Log.i(TAG, "getSelectLanguageLocale --- languageMode = " + languageMode);

        //判断用户选择的语言
        Locale locale = Locale.CHINA;//默认选择汉语
        // Each mode maps to a Locale. Malay has no built-in constant, so it is built as "ms"/"MY".
        // CN and unknown values keep Locale.CHINA.
        switch (languageMode) {
            case LANGUAGE_MODE_HK://繁体
                locale = Locale.TAIWAN;
                break;
            case LANGUAGE_MODE_US://英语
                locale = Locale.ENGLISH;
                break;
            case LANGUAGE_MODE_MA://马来文
                locale = new Locale("ms", "MY");
                break;
            case LANGUAGE_MODE_JA://日语
                locale = Locale.JAPANESE;
                break;
        }
        return locale;
    }

    /**
     * Opens a picker limited to one image with no camera entry. The choice comes back to
     * onActivityResult under request code 188.
     */
    private void openGallery() {//跳转到相册界面（图片选择界面）
        PictureSelector.create(QRCodeScanActivity.this)//实例化图片选择
                .openGallery(PictureMimeType.ofImage())//选择图片类型
                .imageEngine(GlideEngine.getInstance())
                .theme(R.style.picture_default_style)//主题样式
                .maxSelectNum(1)// 选择的最大数量
                .minSelectNum(0)// 选择的最小数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可以预览图片
                .previewVideo(false)// 是否可以预览视频
                .enablePreviewAudio(false) // 是否可以播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(false)// 是否压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .previewEggs(false)//预览图片时 是否增强左右滑动图片体验
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * PermissionGen calls this when request 100 is granted. The code must match
     * addRequestCode(100) in onClick, or the gallery never opens after the grant.
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        Log.i(TAG, TAG + " --- onPermissionSuccess --- ");
        openGallery();
    }

    /**
     * A denial is only logged, so the album button does nothing further until it is pressed again.
     */
    @PermissionFail(requestCode = 100)
    public void onPermissionFail() {
        Log.i(TAG, TAG + " --- onPermissionFail --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This hands the system result to PermissionGen, which is what calls the annotated success
        // or fail method for request 100.
        PermissionGen.onRequestPermissionsResult(QRCodeScanActivity.this, requestCode, permissions, grantResults);
    }


    /**
     * The start here pairs with stopCamera in onStop, so the camera is released whenever the
     * screen is hidden, for example while the picker is shown, and restarted when it comes back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并且开始识别
    }

    @Override
    protected void onStop() {
        // The preview is stopped before super.onStop so the camera is freed while the activity is
        // still in a valid state.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {//扫描其他二维码（图片选择）
        super.onActivityResult(requestCode, resultCode, data);
        // Detection is restarted for every returning activity, including a cancelled pick, because
        // the camera was restarted in onStart.
        mZXingView.startSpotAndShowRect();
        // 188 is the code passed to forResult in openGallery; other results and cancelled picks
        // stop here.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Only the first item is used, which matches maxSelectNum(1). A null or empty list is
            // skipped without any message.
            if (selectList != null && selectList.size() > 0) {//解析二维码/条码
                String picturePath = selectList.get(0).getPath();
                Log.i(TAG, "onActivityResult --- picturePath = " + picturePath);
                mZXingView.decodeQRCode(picturePath);
            }
        }
    }

    /**
     * 处理扫描结果
     */
    @Override
    public void onScanQRCodeSuccess(final String result) {
        Log.i(TAG, "onScanQRCodeSuccess --- 扫描结果 result = " + result);
        vibrate();

        // A null or empty result is not returned. After 500 ms an alert in the current language is
        // shown and the activity stays open.
        if (TextUtils.isEmpty(result)) {
            mHandler.postDelayed(() -> {
                int tipTitle = R.string.tip;
                int tipScanEmpty = R.string.scan_empty;
                int tipOk = R.string.ok;
                // Only US, HK and MA have their own alert strings; CN, JA and unknown modes use
                // the default set.
                switch (languageMode) {
                    case LANGUAGE_MODE_US://英语
                        tipTitle = R.string.tip_en;
                        tipScanEmpty = R.string.scan_empty_en;
                        tipOk = R.string.ok_en;
                        break;
                    case LANGUAGE_MODE_HK://台湾
                        tipTitle = R.string.tip_tw;
                        tipScanEmpty = R.string.scan_empty_tw;
                        tipOk = R.string.ok_tw;
                        break;
                    case LANGUAGE_MODE_MA://马来文
                        tipTitle = R.string.tip_ma;
                        tipScanEmpty = R.string.scan_empty_ma;
                        tipOk = R.string.ok_ma;
                        break;
                }
                new AlertDialog.Builder(QRCodeScanActivity.this)
                        .setTitle(tipTitle)
                        .setMessage(tipScanEmpty)
                        .setPositiveButton(tipOk, (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
            }, 500);
        } else {
            // A non-empty result is put in the "CaptureIsbn" extra with "type" set to "input", and
            // setResult runs before finish so the caller receives RESULT_OK with this data.
            mZXingView.startSpot(); // 继续扫描
            Intent intent = new Intent();
            intent.putExtra("CaptureIsbn", result);
            intent.putExtra("type", "input");
            QRCodeScanActivity.this.setResult(RESULT_OK, intent);
            QRCodeScanActivity.this.finish();
        }
    }

    private void vibrate() {//开始震动
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200); //震动200毫秒，即0.2秒
        }
    }

    /**
     * 环境光感应变化
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        Log.i(TAG, "onCameraAmbientBrightnessChanged --- isDark = " + isDark);
        ScanBoxView scanBoxView = mZXingView.getScanBoxView();
        // A flash toggle listener is installed on each brightness report. With flash hardware it
        // updates the box state, then turns the torch on or off to match isOpen. Without flash it
        // only shows a localized toast and leaves the box state unchanged.
        scanBoxView.setOnFlashLightStateChangeListener(isOpen -> {
            if (hasFlashLight) {
                scanBoxView.setOpenFlashLight(isOpen);
                if (!isOpen) {
                    mZXingView.closeFlashlight();
                } else {
                    mZXingView.openFlashlight();
                }
            } else {
                int tipHint = R.string.not_support_flash;
                // The toast uses the US, HK or MA string; every other mode falls back to the
                // default.
                switch (languageMode) {
                    case LANGUAGE_MODE_US://英语
                        tipHint = R.string.not_support_flash_en;
                        break;
                    case LANGUAGE_MODE_HK://台湾
                        tipHint = R.string.not_support_flash_tw;
                        break;
                    case LANGUAGE_MODE_MA://马来文
                        tipHint = R.string.not_support_flash_ma;
                        break;
                }
                Toast.makeText(this, getString(tipHint), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 打开相机出错
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera failure is only logged; the screen stays open with no message to the user.
        Log.e(TAG, "onScanQRCodeOpenCameraError --- 打开相机出错");
    }

    /**
     * A static setter, so the value applies to all instances and can be set without a reference to
     * the activity.
     */
    public static void setIsWeakLight(boolean isWeakLight) {
        QRCodeScanActivity.isWeakLight = isWeakLight;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Back returns RESULT_CANCELED with no intent data, which tells the caller apart from
            // a successful scan.
            setResult(RESULT_CANCELED);//返回取消来标识
            finish();
        } else if (id == R.id.tv_album) {//打开相册
            // Runtime permission checks start at API 23; below that the permission is granted at
            // install time, so the gallery opens directly.
            if (Build.VERSION.SDK_INT >= 23) {//Android 6.0版本
                // When the permission is missing, the gallery is not opened here; it opens later
                // from onPermissionSuccess once request 100 is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionGen.with(QRCodeScanActivity.this)
                            .addRequestCode(100)//请求码
                            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request();
                } else {
                    openGallery();
                }
            } else {//Android 6.0以下
                openGallery();
            }
        } else if (id == R.id.tv_qr_code_location) {//二维码拍照提示
            // The dialog gets the same language mode. With setCancelable(false), the back key and
            // touches outside do not close it, so only its close icon does.
            CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(languageMode);
            dialogFragment.setCancelable(false);
            // The platform getFragmentManager is used because CustomDialogFragment extends
            // android.app.DialogFragment, not the AndroidX class.
            dialogFragment.show(getFragmentManager(), TAG);
        }
    }
}
