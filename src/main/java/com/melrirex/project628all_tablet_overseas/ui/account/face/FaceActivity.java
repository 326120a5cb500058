/*
 * Runs a camera face-capture screen that either logs a user in or registers a face, depending on
 * the faceType extra. initView configures the tracker, builds the detection pipeline and queues
 * two delayed handler messages. Once rect_view is laid out, start() hands its on-screen bounds to
 * the crop processor and starts detection. For each frame, the detect listener updates mGoodDetect
 * and the hint text. The track listener acts only when mGoodDetect and mBeginDetect are true and
 * no image has been saved yet: it writes head_tmp.jpg and passes the path to FacePresenterImpl,
 * which answers through the IFaceView callbacks that navigate or finish.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.face;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.aip.FaceSDKManager;
import com.baidu.aip.face.CameraImageSource;
import com.baidu.aip.face.DetectRegionProcessor;
import com.baidu.aip.face.FaceDetectManager;
import com.baidu.aip.face.FaceFilter;
import com.baidu.aip.face.PreviewView;
import com.baidu.aip.face.camera.ICameraControl;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceTracker;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.Base64RequestBody;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.ImageSaveUtil;
import com.melrirex.project628all_tablet_overseas.baiduface.widget.BrightnessTools;
import com.melrirex.project628all_tablet_overseas.baiduface.widget.WaveHelper;
import com.melrirex.project628all_tablet_overseas.baiduface.widget.WaveView;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * @Description: 人脸识别
 */
public class FaceActivity extends BaseActivity implements IFaceView {

    private static final String TAG = FaceActivity.class.getSimpleName();
    /**
     * 人脸注册
     */
    public static final int FACE_TYPE_REGISTER = 2;

    /**
     * 人脸登录
     */
    public static final int FACE_TYPE_LOGIN = 1;

    /**
     * 头部角度阈值
     */
    private static final double ANGLE = 15;

    /**
     * 摄像头区域
     */
    private View mInitView;

    /**
     * 提示
     */
    private TextView tvFaceHint;

    /**
     * Shown while a qualifying face is in view, and hidden again by onRefreshSuccessView(false)
     * when a new face id appears or the activity stops.
     */
    private ImageView ivFaceSuccess;

    /**
     * 是否在上传过程中
     */
    private boolean mUploading = false;

    private WaveHelper mWaveHelper;
    private WaveView mWaveView;

    /**
     * Assigned at the end of initView, before the 500 ms MSG_BEGIN_DETECT arrives. It is therefore
     * always set once the track listener's mBeginDetect check lets an upload through.
     */
    private FacePresenterImpl presenter;

    /**
     * Started by start(), by onResume after a stop, and by a granted camera permission; stopped in
     * onStop, which also sets mDetectStopped.
     */
    private FaceDetectManager faceDetectManager;

    /**
     * 是否检测到合格的人脸
     */
    private boolean mGoodDetect = false;

    /**
     * 人脸检测是否已停止
     */
    private boolean mDetectStopped = false;

    /**
     * 上次出现提示语的时间
     */
    private long mLastTipsTime = 0;
    /**
     * 当前提示语的内容
     */
    private String mCurTips;

    /**
     * Both message codes are sent 500 ms after initView; InnerHandler maps each one to a single
     * state change.
     */
    private static final int MSG_INITVIEW = 1001;
    private static final int MSG_BEGIN_DETECT = 1002;

    /**
     * Face id of the first face in the previous frame. It is -1 until a face is seen, so the first
     * detection is always treated as a new face.
     */
    private int mCurFaceId = -1;

    private Resources mResources;

    /**
     * Registered as a pre-processor in initFaceDetect, but it only gets its detect rect in
     * start(), after rect_view's first layout.
     */
    private DetectRegionProcessor cropProcessor = new DetectRegionProcessor();

    /**
     * 是否已保存了头像
     */
    private boolean mSavedBitmap = false;

    /**
     * 是否开始检测
     */
    private boolean mBeginDetect = false;

    /**
     * 人脸类型（登录、注册）
     */
    private int faceType = -1;

    /**
     * Taken from the "user" extra and possibly null. It is forwarded to QuestionnaireActivity only
     * after a successful registration.
     */
    private User mUser;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // This screen draws its own back button, iv_face_back, instead of the base title bar.
        showTitleBar(false);
    }

    @Override
    public void initView(int layoutId) {
        // The order matters. The extras are read before any listener branches on faceType.
        // initFaceSDK configures the shared tracker before initFaceDetect builds the pipeline.
        // start() waits for the first global layout because it needs rect_view's measured bounds.
        super.initView(layoutId);
        mResources = getResources();
        Intent intent = getIntent();
        // Dismissed by the one-second postDelayed at the end of this method.
        showLoading();
        if (intent != null) {
            // Defaults to -1 when the extra is absent. That value matches neither FACE_TYPE_LOGIN
            // nor FACE_TYPE_REGISTER, so the track listener's switch then does nothing with the
            // saved image.
            faceType = intent.getIntExtra("faceType", -1);
            mUser = (User) intent.getSerializableExtra("user");
        }
        mWaveView = findViewById(R.id.wave_view);
        mInitView = findViewById(R.id.rect_view);
        tvFaceHint = findViewById(R.id.tv_face_hint);
        ivFaceSuccess = findViewById(R.id.iv_face_success);
        initFaceSDK();
        initFaceDetect();
        // Unregisters itself on its first call, so start() runs once for this registration, with a
        // laid-out rect.
        this.mInitView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mInitView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                start();
            }
        });

        // Sets the tag only when none is present, hides the success icon, then unregisters itself.
        // Releases older than Jelly Bean use the older removal method name.
        ivFaceSuccess.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (ivFaceSuccess.getTag() == null) {
                    ivFaceSuccess.setTag("setlayout");
                }
                ivFaceSuccess.setVisibility(View.GONE);
                ViewTreeObserver observer = ivFaceSuccess.getViewTreeObserver();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    observer.removeGlobalOnLayoutListener(this);
                } else {
                    observer.removeOnGlobalLayoutListener(this);
                }
            }
        });
        findViewById(R.id.iv_face_back).setOnClickListener(v -> finish());
        // After 500 ms, rect_view becomes invisible and mBeginDetect turns true. Until then the
        // track listener cannot save or upload an image, even for a good face.
        Handler handler = new InnerHandler(this);
        handler.sendEmptyMessageDelayed(MSG_INITVIEW, 500);
        handler.sendEmptyMessageDelayed(MSG_BEGIN_DETECT, 500);
        presenter = new FacePresenterImpl(this, this);
        Handler temp = new Handler();
        // A plain Handler on the calling thread's looper dismisses the loading indicator one
        // second after setup.
        temp.postDelayed(() -> cancelLoading(), 1000);
    }

    /**
     * Holds the activity through a WeakReference so delayed messages do not keep it reachable. A
     * message is dropped when the activity has been collected, is finishing, or the message is
     * null.
     */
    private static class InnerHandler extends Handler {
        private WeakReference<FaceActivity> activity;

        private InnerHandler(FaceActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceActivity faceActivity = activity.get();
            if (faceActivity == null) {
                return;
            }
            if (faceActivity.isFinishing()) {
                return;
            }
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INITVIEW:
                    faceActivity.mInitView.setVisibility(View.INVISIBLE);
                    break;
                case MSG_BEGIN_DETECT:
                    faceActivity.mBeginDetect = true;
                    break;
            }
        }
    }

    /**
     * Turns rect_view's global visible bounds into the crop processor's detect rect, then starts
     * detection and sets up the wave view. For example, a rect from (100,200) to (500,600) becomes
     * RectF(100,200,500,600).
     */
    private void start() {
        Rect rect = new Rect();
        mInitView.getGlobalVisibleRect(rect);
        RectF detectedRect = new RectF(rect);
        cropProcessor.setDetectedRect(detectedRect);
        faceDetectManager.start();
        initWaveView();
    }

    /**
     * Wires the camera source and preview into FaceDetectManager, attaches the detect and track
     * listeners, routes permission requests, and adds the crop pre-processor. Preview scaling and
     * display orientation are chosen from the current screen orientation.
     */
    private void initFaceDetect() {
        PreviewView previewView = findViewById(R.id.preview_view);
        CameraImageSource cameraImageSource = new CameraImageSource(this);
        cameraImageSource.setPreviewView(previewView);
        faceDetectManager = new FaceDetectManager(this);
        faceDetectManager.setImageSource(cameraImageSource);
        // Runs for every detection result and returns at once while mUploading is true. For
        // retCode 0 it checks face size and head pose and recomputes mGoodDetect. Any other code
        // only picks a hint string and leaves mGoodDetect unchanged.
        faceDetectManager.setOnFaceDetectListener((retCode, infos, frame) -> {
            if (mUploading) {
                LogUtils.i(TAG, "onDetectFace --- is uploading ,not detect time");
                return;
            }
            LogUtils.i(TAG, "onDetectFace --- retCode is:" + retCode);
            // Stays empty for codes that have no branch, which clears the hint text when it is
            // next shown.
            String str = "";
            boolean sizeOk = true;
            boolean wm = true;
            if (retCode == 0) {
                if (infos == null) {
                    return;
                }
                // Only the first face in infos is examined; any other faces are ignored.
                if (infos[0] == null) {
                    return;
                }
                FaceInfo faceInfo = infos[0];
                // 判断人脸大小是否合适，无画面时视为不合格
                if (frame != null) {
                    // The width bounds are 90% and 20% of the frame width. In a frame 640 wide, a
                    // face 576 or wider asks to zoom out, a face 128 or narrower asks to zoom in,
                    // and anything in between passes.
                    if (faceInfo.mWidth >= frame.getWidth() * 0.9) {
                        str = mResources.getString(R.string.detect_zoom_out);
                        sizeOk = false;
                    } else if (faceInfo.mWidth <= frame.getWidth() * 0.2) {
                        str = mResources.getString(R.string.detect_zoom_in);
                        sizeOk = false;
                    }
                } else {
                    sizeOk = false;
                }
                // headPose[0] and headPose[1] are each compared with ±15. A later failing check
                // overwrites str, so a headPose[1] hint replaces a headPose[0] hint, which
                // replaces a size hint. For example, headPose[0]=20 gives detect_head_up and sets
                // wm false.
                if (faceInfo.headPose[0] >= ANGLE) {
                    str = mResources.getString(R.string.detect_head_up);
                    wm = false;
                } else if (faceInfo.headPose[0] <= -ANGLE) {
                    str = mResources.getString(R.string.detect_head_down);
                    wm = false;
                }
                boolean shaking = true;
                if (faceInfo.headPose[1] >= ANGLE) {
                    str = mResources.getString(R.string.detect_head_left);
                    shaking = false;
                } else if (faceInfo.headPose[1] <= -ANGLE) {
                    str = mResources.getString(R.string.detect_head_right);
                    shaking = false;
                }
                // A good detection needs all three checks to pass, and a missing frame counts as a
                // size failure.
                mGoodDetect = sizeOk && wm && shaking;
            } else if (retCode == 1) {
                str = mResources.getString(R.string.detect_head_up);
            } else if (retCode == 2) {
                str = mResources.getString(R.string.detect_head_down);
            } else if (retCode == 3) {
                str = mResources.getString(R.string.detect_head_left);
            } else if (retCode == 4) {
                str = mResources.getString(R.string.detect_head_right);
            } else if (retCode == 5) {
                str = mResources.getString(R.string.detect_low_light);
            } else if (retCode == 6) {
                str = mResources.getString(R.string.detect_face_in);
            } else if (retCode == 7) {
                str = mResources.getString(R.string.detect_face_in);
            } else if (retCode == 10) {
                str = mResources.getString(R.string.detect_keep);
            } else if (retCode == 11) {
                str = mResources.getString(R.string.detect_occ_right_eye);
            } else if (retCode == 12) {
                str = mResources.getString(R.string.detect_occ_left_eye);
            } else if (retCode == 13) {
                str = mResources.getString(R.string.detect_occ_nose);
            } else if (retCode == 14) {
                str = mResources.getString(R.string.detect_occ_mouth);
            } else if (retCode == 15) {
                str = mResources.getString(R.string.detect_right_contour);
            } else if (retCode == 16) {
                str = mResources.getString(R.string.detect_left_contour);
            } else if (retCode == 17) {
                str = mResources.getString(R.string.detect_chin_contour);
            }

            // A frame counts as new when its first face id differs from the previous one, or when
            // infos is null. In that case the wave and the success icon are hidden until a good
            // frame brings them back.
            boolean newTips = true;
            if (infos != null && infos[0] != null) {
                Log.d(TAG, "onDetectFace --- face id is:" + infos[0].face_id);
                if (infos[0].face_id == mCurFaceId) {
                    newTips = false;
                }
                mCurFaceId = infos[0].face_id;
            }
            if (newTips) {
                showProgressBar(false);
                onRefreshSuccessView(false);
            }

            if (!mGoodDetect || retCode != 0) {
                if (newTips) {
                    showProgressBar(false);
                    onRefreshSuccessView(false);
                }
            }
            // Written here by the listener and read later inside the UI runnable, which shows
            // whatever value it holds when it runs.
            mCurTips = str;
            runOnUiThread(() -> {
                // The hint changes at most once per second. With hints at 0 ms and 400 ms, only
                // the first is shown until 1000 ms have passed. A good frame with retCode 0 clears
                // the text and shows the icon and wave regardless of this throttle.
                if ((System.currentTimeMillis() - mLastTipsTime) > 1000) {
                    tvFaceHint.setText(mCurTips);
                    mLastTipsTime = System.currentTimeMillis();
                }
                if (mGoodDetect) {
                    if (retCode == 0) {
                        tvFaceHint.setText("");
                        onRefreshSuccessView(true);
                        showProgressBar(true);
                    }
                }
            });
            // Reached only for non-zero codes, because retCode 0 with null infos has already
            // returned.
            if (infos == null) {
                mGoodDetect = false;
            }
        });

        // Consumes mGoodDetect: each qualifying tracked frame resets it, so one good detection
        // leads to at most one save attempt. Because saveFaceBitmap sets mSavedBitmap on success,
        // at most one image is uploaded per activity instance.
        faceDetectManager.setOnTrackListener(trackedModel -> {
            if (trackedModel.meetCriteria() && mGoodDetect) {
                mGoodDetect = false;
                if (mSavedBitmap == false && mBeginDetect) {
                    if (saveFaceBitmap(trackedModel)) {
                        // Looks up the path saveFaceBitmap just wrote and checks it again before
                        // handing it to the presenter. A missing file shows a toast and leaves
                        // mSavedBitmap as it is.
                        String path = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
                        LogUtils.i(TAG, "initFaceDetect --- facePath = " + path);
                        if (TextUtils.isEmpty(path)) {
                            showToast(R.string.file_no_exist);
                            return;
                        }
                        if (!new File(path).exists()) {
                            showToast(R.string.file_no_exist);
                            return;
                        }
                        // Login sends the image for authentication, and registration uploads it as
                        // the user's face. Any other faceType ignores it.
                        switch (faceType) {
                            // 人脸登录，直接登录
                            case FACE_TYPE_LOGIN:
                                presenter.doLogin(path);
                                break;
                            // 人脸注册
                            case FACE_TYPE_REGISTER:
                                presenter.uploadFace(path);
                                break;
                        }
                    }
                }
            }
        });
        // When the camera control needs permission, it requests CAMERA with request code 100.
        // onRequestPermissionsResult then starts detection if the permission was granted.
        ICameraControl cameraControl = cameraImageSource.getCameraControl();
        cameraControl.setPermissionCallback(() -> {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA}, 100);
            return true;
        });
        cameraControl.setPreviewView(previewView);
        faceDetectManager.addPreProcessor(cropProcessor);
        // 判断横竖屏，竖屏则按照 FIT_WIDTH ，横屏则按 FIT_HEIGHT 来拉伸画面
        boolean isPortrait = mResources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            previewView.setScaleType(PreviewView.ScaleType.FIT_WIDTH);
            cameraControl.setDisplayOrientation(0);
        } else {
            previewView.setScaleType(PreviewView.ScaleType.FIT_HEIGHT);
            cameraControl.setDisplayOrientation(1);
        }
    }

    /**
     * Posts to the UI thread because the detect listener and onStop both call it.
     */
    private void onRefreshSuccessView(boolean visible) {
        runOnUiThread(
                () -> ivFaceSuccess.setVisibility(visible ? View.VISIBLE : View.INVISIBLE));
    }

    /**
     * Creates mWaveHelper. Until this runs inside start(), showProgressBar does nothing and
     * onPause/onStop skip the wave.
     */
    private void initWaveView() {
        mWaveHelper = new WaveHelper(mWaveView);
        mWaveView.setShapeType(WaveView.ShapeType.CIRCLE);
        mWaveView.setWaveColor(
                Color.parseColor("#28FFFFFF"),
                Color.parseColor("#3cFFFFFF"));
        mWaveView.setBorder(0, Color.parseColor("#28f16d7a"));
        mWaveView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取人脸并保存
     */
    private boolean saveFaceBitmap(FaceFilter.TrackedModel trackedModel) {
        // Returns true only when head_tmp.jpg exists and reads as non-empty, and only then sets
        // mSavedBitmap. If cropFace returns null, nothing is written and the result is false.
        Bitmap headBmp = trackedModel.cropFace();
        if (headBmp != null) {
            Log.d(TAG, "saveFaceBitmap --- save bmp");
            ImageSaveUtil.saveCameraBitmap(this, headBmp, "head_tmp.jpg");
        } else {
            return false;
        }
        String filePath = ImageSaveUtil.loadCameraBitmapPath(this, "head_tmp.jpg");
        LogUtils.i(TAG, "saveFaceBitmap --- filePath = " + filePath);
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        // readFile loads the whole file. Zero bytes or an IOException both leave fileEnough false.
        Boolean fileEnough = false;
        try {
            byte[] sizebuf = Base64RequestBody.readFile(file);
            LogUtils.i(TAG, "saveFaceBitmap --- buf.length = " + sizebuf.length);
            if (sizebuf.length > 0) {
                fileEnough = true;
            } else {
                fileEnough = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            fileEnough = false;
        }
        if (!fileEnough) {
            Log.d(TAG, "saveFaceBitmap --- file size >=-99");
        } else {
            // Setting this flag blocks every later save in the track listener, so a face is
            // captured once.
            mSavedBitmap = true;
        }
        return fileEnough;
    }

    /**
     * Configures the shared tracker from FaceSDKManager before detection starts: minimum face size
     * 200, the quality and set_isVerifyLive flags on, all three angle thresholds 15 (matching
     * ANGLE), and not-face and occlusion thresholds 0.2 and 0.1. It also raises screen brightness
     * to 200 when it is lower, e.g. 120 becomes 200.
     */
    private void initFaceSDK() {
        FaceTracker tracker = FaceSDKManager.getInstance().getFaceTracker(this);
        tracker.set_min_face_size(200);
        tracker.set_isCheckQuality(true);
        tracker.set_eulur_angle_thr(15, 15, 15);
        tracker.set_isVerifyLive(true);
        tracker.set_notFace_thr(0.2f);
        tracker.set_occlu_thr(0.1f);
        int brightness = BrightnessTools.getScreenBrightness(this);
        LogUtils.i(TAG, "initFaceSDK --- brightness = " + brightness);
        if (brightness < 200) {
            BrightnessTools.setBrightness(this, 200);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts detection only when onStop stopped it. The first start comes from start() after
        // layout.
        if (mDetectStopped) {
            faceDetectManager.start();
            mDetectStopped = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 相机权限刚授予时开始检测
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            faceDetectManager.start();
        }
    }

    @Override
    protected void onPause() {
        // Stops the wave animation only; detection keeps running until onStop.
        super.onPause();
        if (mWaveHelper != null) {
            mWaveHelper.cancel();
            mWaveView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // mDetectStopped lets onResume know it has to restart the manager.
        faceDetectManager.stop();
        mDetectStopped = true;
        onRefreshSuccessView(false);
        if (mWaveHelper != null) {
            mWaveView.setVisibility(View.GONE);
            mWaveHelper.cancel();
        }
    }

    private void showProgressBar(final boolean show) {
        if (mWaveHelper != null) {
            // Posted to the UI thread because the detect listener calls it. It does nothing before
            // initWaveView has created mWaveHelper.
            runOnUiThread(() -> {
                if (mWaveView == null) {
                    return;
                }
                if (show) {
                    mWaveView.setVisibility(View.VISIBLE);
                    mWaveHelper.start();
                } else {
                    mWaveView.setVisibility(View.GONE);
                    mWaveHelper.cancel();
                }
            });
        }
    }


    @Override
    public void faceRegisterSuccess() {
        // Posts CHANGE_FACE_INFO on LiveEventBus for other observers, and opens
        // QuestionnaireActivity only when a user was passed in.
        LogUtils.i(TAG, "faceRegisterSuccess --- 人脸注册成功");
        if (mUser != null) {
            AppUtil.toActivity(this, QuestionnaireActivity.class, mUser);
        }
        LiveEventBus.get("CHANGE_FACE_INFO", String.class).post("CHANGE_FACE_INFO");
        finish();
    }

    @Override
    public void faceRegisterFailure() {
        LogUtils.i(TAG, "faceRegisterFailure --- 人脸注册失败");
        finish();
    }

    @Override
    public void faceLoginSuccess(User user) {
        LogUtils.i(TAG, "faceLoginSuccess --- 人脸登录成功 --- user = " + user);
        // Both the response data and its nested user must be non-null, since both are
        // dereferenced. The token is copied onto the nested user before AppUtil.login takes over.
        setResult(RESULT_OK);
        user.getUser().setToken(user.getToken());
        AppUtil.login(this, user);
    }

    @Override
    public void faceLoginFailure() {
        LogUtils.i(TAG, "faceLoginFailure --- 人脸登录失败");
        // Finishing returns to the previous screen; a retry needs a fresh activity because
        // mSavedBitmap stays set.
        finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_face;
    }
}
