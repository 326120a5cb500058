/*
 * Drives the registration screen for an IRegisterView. It offers avatar choices through a
 * CustomDialogFragment, uploads a photo avatar, and submits the registration form. Each network
 * call goes through the shared RetrofitManager with an rx Subscriber, and every outcome is
 * reported back only by calling methods on the view. Quick-pick avatars map dialog ids to bundled
 * mipmap images with no network traffic, while taking a photo is handed to an avatar helper.
 * doRegister checks the nickname first, builds a RegisterEvent according to the register type,
 * then turns the server's error code into a toast and a success or failure callback.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.UserAvatarEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet_overseas.util.AvatarDialogUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class RegisterPresenterImpl {
    private static final String TAG = RegisterPresenterImpl.class.getSimpleName();
    /**
     * Receives every result from this presenter, including callbacks that run later from the
     * network subscribers.
     */
    private IRegisterView iView;
    private RetrofitManager mRetrofitManager;
    /**
     * Used only to show the avatar dialog, in both selectAvatar overloads.
     */
    private FragmentManager fragmentManager;
    /**
     * Captured at construction so toast texts can be looked up later inside the network callbacks.
     */
    private Resources mResources;

    public RegisterPresenterImpl(Activity activity, FragmentManager fragmentManager, IRegisterView iView) {
        this.iView = iView;
        this.fragmentManager = fragmentManager;
        mResources = activity.getResources();
        // The same RetrofitManager instance carries both the avatar upload and the register
        // request.
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * Shows the avatar picker and wires its listener, for screens whose photo flow is driven by an
     * AvatarActivityUtil; every dialog is shown under the same TAG.
     */
    public void selectAvatar(final AvatarActivityUtil avatarUtil) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.show(fragmentManager, TAG);
        dialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int id) {
                // Ids 1 to 6 each pick a bundled image, for example id 3 shows ic_avatar_father;
                // any other id falls to default and leaves the current avatar unchanged.
                switch (id) {
                    case 1:
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather);
                        break;

                    case 2:
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother);
                        break;

                    case 3:
                        iView.showAvatar(R.mipmap.ic_avatar_father);
                        break;

                    case 4:
                        iView.showAvatar(R.mipmap.ic_avatar_mother);
                        break;

                    case 5:
                        iView.showAvatar(R.mipmap.ic_avatar_boy);
                        break;

                    case 6:
                        iView.showAvatar(R.mipmap.ic_avatar_girl);
                        break;

                    default:
                }
            }

            @Override
            public void onTakePhoto() {
                // Photo capture is delegated entirely to the helper; this listener gets no result
                // back from it.
                avatarUtil.takePhotoPrepare();
            }
        });
    }

    /**
     * Same dialog and id-to-image mapping as the AvatarActivityUtil overload; only the helper type
     * that handles onTakePhoto differs, so a change to the avatar list has to be made in both.
     */
    public void selectAvatar(final AvatarDialogUtil avatarUtil) {
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.show(fragmentManager, TAG);
        dialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int id) {
                switch (id) {
                    case 1:
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather);
                        break;

                    case 2:
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother);
                        break;

                    case 3:
                        iView.showAvatar(R.mipmap.ic_avatar_father);
                        break;

                    case 4:
                        iView.showAvatar(R.mipmap.ic_avatar_mother);
                        break;

                    case 5:
                        iView.showAvatar(R.mipmap.ic_avatar_boy);
                        break;

                    case 6:
                        iView.showAvatar(R.mipmap.ic_avatar_girl);
                        break;

                    default:
                }
            }

            @Override
            public void onTakePhoto() {
                avatarUtil.takePhotoPrepare();
            }
        });
    }

    /**
     * Sends a photo file as one multipart form part and reports the returned UserAvatar, or a
     * failure, to the view.
     */
    public void uploadAvatar(File avatarFile) {
        UserAvatarEvent userAvatarEvent = new UserAvatarEvent();
        userAvatarEvent.setFile(avatarFile);

        // The whole file becomes the request body; avatarFile must be non-null because getName()
        // is called on it next.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        // The server receives form field "file" with the file's own name, e.g. a file avatar.jpg
        // arrives as part "file" with filename avatar.jpg.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", avatarFile.getName(), requestFile);

        mRetrofitManager.editUserAvatar(body, new Subscriber<BaseResponse<UserAvatar>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- uploadAvatar----------" + e.getMessage());
                iView.uploadAvatarFailure();
            }

            @Override
            public void onNext(BaseResponse<UserAvatar> response) {
                LogUtils.i(TAG, "onNext --- uploadAvatar");
                // Success depends only on data being present; no error code is checked here,
                // unlike doRegister.
                if (response != null && response.getData() != null) {
                    iView.uploadAvatarSuccess(response.getData());
                } else {
                    iView.uploadAvatarFailure();
                }
            }
        });
    }

    /**
     * Checks, assembles and sends the registration; password is final because the success callback
     * hands it back to the view together with the new User.
     */
    public void doRegister(String registerType, String account, String code, final String password, String avatar, String nickname) {
        // A null or empty nickname stops here with a toast and no request; no other field is
        // checked locally.
        if (TextUtils.isEmpty(nickname)) {
            iView.showToast(mResources.getString(R.string.toast_input_nickname));
            return;
        }

        RegisterEvent registerEvent = new RegisterEvent();
        registerEvent.setRegisterType(registerType);
        // "mobile" fills mobile and SMS code, "email" fills email, mail code and also mobile with
        // the same account; any other type sends no account or code.
        switch (registerType) {
            case "mobile":
                registerEvent.setMobile(account);
                registerEvent.setSmsCode(code);
                break;

            case "email":
                registerEvent.setMobile(account);
                registerEvent.setEmail(account);
                registerEvent.setMailCode(code);
                break;

            default:
        }
        registerEvent.setPassword(password);
        // The confirmation field is filled from the same password, so the two always match in the
        // request.
        registerEvent.setConfirmPwd(password);
        registerEvent.setNickname(nickname);
        // Avatar is set only when non-empty; otherwise the event's avatar field is left as it is.
        if (!TextUtils.isEmpty(avatar)) {
            registerEvent.setAvatar(avatar);
        }
        // A fixed platform value is sent with every registration.
        registerEvent.setPlatform("healthPlatform");

        mRetrofitManager.doRegister(registerEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- doRegister");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- doRegister");
                iView.doRegisterFailure();
            }

            @Override
            public void onNext(BaseResponse<User> response) {
                LogUtils.i(TAG, "onNext --- doRegister");
                if (response != null) {
                    // Each listed code shows its own string resource; a code not listed shows no
                    // toast. For example "2005" toasts error_code_expired_email and then falls
                    // through to the failure check below.
                    switch (response.getErrCode()) {
                        case "0":
                            // The User is passed without a null check on getData(), together with
                            // the plain password given to doRegister.
                            iView.doRegisterSuccess(response.getData(), password);
                            break;

                        case "E03023":
                            iView.showToast(mResources.getString(R.string.has_register_phone));
                            break;

                        case "2007":
                            iView.showToast(mResources.getString(R.string.error_code_expired_phone));
                            break;

                        case "2005":
                            iView.showToast(mResources.getString(R.string.error_code_expired_email));
                            break;

                        // 用户名称已存在
                        case "2017":
                            iView.showToast(mResources.getString(R.string.register_exist_username));
                            break;
                        default:
                    }

                    // Runs after the toast so every non-zero code, listed or not, also ends in
                    // doRegisterFailure; only "0" avoids it.
                    if (!"0".equals(response.getErrCode())) {
                        iView.doRegisterFailure();
                    }
                } else {
                    // A null response fails without any toast.
                    iView.doRegisterFailure();
                }
            }
        });
    }
}
