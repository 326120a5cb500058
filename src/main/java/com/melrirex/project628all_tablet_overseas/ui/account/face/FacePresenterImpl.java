/*
 * Sends a captured face image to the server for face registration or face login, and turns the
 * reply into IFaceView callbacks and toasts. Each method reads the file at the given path,
 * Base64-encodes it with NO_WRAP, wraps it in a request event and passes it to RetrofitManager
 * with a Subscriber. Error code "0" means success. Any other code, a null response or a transport
 * error triggers the matching failure callback, which FaceActivity handles by finishing.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.face;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.Base64RequestBody;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.event.FaceEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.LoginEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.io.File;

import rx.Subscriber;

/**
 * @Description: 人脸
 */
public class FacePresenterImpl {

    private static final String TAG = FacePresenterImpl.class.getSimpleName();

    private IFaceView iView;

    private RetrofitManager mRetrofitManager;

    private Resources mResources;

    /**
     * Keeps only the view, the context's Resources and the RetrofitManager singleton.
     */
    public FacePresenterImpl(Context context, IFaceView iView) {
        this.iView = iView;
        mResources = context.getResources();
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * 人脸注册
     *
     * @param path 人脸图像路径
     */
    public void uploadFace(String path) {
        // If reading or encoding throws, the image is sent as an empty string instead of the
        // request being cancelled.
        LogUtils.i(TAG, "uploadFace --- path = " + path);
        String img = null;
        try {
            img = new String(Base64.encode(Base64RequestBody.readFile(new File(path)), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (img == null) {
            img = "";
        }
        LogUtils.i(TAG, "doLogin --- base64Img.length() = " + img.length());
        FaceEvent event = new FaceEvent();
        event.setImage(img);
        // onError and a null response both report failure with the face_register_failure toast. A
        // response calls faceRegisterSuccess only for "0".
        mRetrofitManager.uploadFace(event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- uploadFace");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- uploadFace");
                iView.faceRegisterFailure();
                iView.showToast(mResources.getString(R.string.face_register_failure));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- uploadFace");
                if (baseResponse != null) {
                    // The toast is chosen by error code, and the server's own message is used for
                    // unknown codes. For example, "2405" shows face_register_non_self and then
                    // still reaches faceRegisterFailure below.
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.faceRegisterSuccess();
                            iView.showToast(mResources.getString(R.string.face_register_success));
                            break;
                        case "2401":
                            iView.showToast(mResources.getString(R.string.face_register_failure));
                            break;
                        case "2405":
                            iView.showToast(mResources.getString(R.string.face_register_non_self));
                            break;
                        case "2406":
                            iView.showToast(mResources.getString(R.string.face_register_limit));
                            break;
                        default:
                            iView.showToast(baseResponse.getErrMsg());
                            break;
                    }
                    // Runs after the toast for every non-zero code, so each unsuccessful reply
                    // ends the screen.
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.faceRegisterFailure();
                    }
                } else {
                    iView.faceRegisterFailure();
                    iView.showToast(mResources.getString(R.string.face_register_failure));
                }
            }
        });
    }

    /**
     * 人脸登录
     *
     * @param path 人脸图像路径
     */
    public void doLogin(String path) {
        // Builds the same Base64 payload as uploadFace, with the same fallback to an empty string.
        LogUtils.i(TAG, "doLogin --- path = " + path);
        String img = null;
        try {
            img = new String(Base64.encode(Base64RequestBody.readFile(new File(path)), Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (img == null) {
            img = "";
        }
        LogUtils.i(TAG, "doLogin --- base64Img.length() = " + img.length());
        LoginEvent loginEvent = new LoginEvent();
        // 登录类型 5：人脸登录
        loginEvent.setLoginType(5);
        // The Base64 image travels in the userName field of the login request.
        loginEvent.setUserName(img);
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doLogin");
            }

            // Unlike uploadFace, a transport error here shows no toast before failing.
            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doLogin");
                iView.faceLoginFailure();
            }

            @Override
            public void onNext(BaseResponse<User> baseResponse) {
                LogUtils.i(TAG, "onNext --- doLogin");
                if (baseResponse != null) {
                    // "2401" reuses the face_register_failure string. Codes without a case show
                    // the server's message.
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.faceLoginSuccess(baseResponse.getData());
                            iView.showToast(mResources.getString(R.string.login_success));
                            break;
                        case "2200":
                            iView.showToast(mResources.getString(R.string.no_exist_user));
                            break;
                        case "2401":
                            iView.showToast(mResources.getString(R.string.face_register_failure));
                            break;
                        case "2402":
                            iView.showToast(mResources.getString(R.string.face_login_failure));
                            break;
                        case "2404":
                            iView.showToast(mResources.getString(R.string.face_login_no_register));
                            break;
                        default:
                            iView.showToast(baseResponse.getErrMsg());
                            break;
                    }
                    // faceLoginSuccess does not finish the activity itself, while every non-zero
                    // code ends it through faceLoginFailure.
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.faceLoginFailure();
                    }
                } else {
                    iView.faceLoginFailure();
                }
            }
        });
    }
}
