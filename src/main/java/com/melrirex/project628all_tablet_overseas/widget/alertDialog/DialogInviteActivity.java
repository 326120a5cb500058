/*
 * Activity with two tabs: joining a family circle, and registering a new account in two steps. It
 * subscribes to the InviteDialogObserver singleton, whose callbacks close it after an invite or a
 * dismissal and move the register tab to its second step once step one reports phone, code and
 * password. In the second step the user picks an avatar, either by camera or gallery through
 * AvatarDialogUtil or from a built-in image. Pressing next uploads the avatar, the upload success
 * handler registers the account with the stored step-one values, and a successful registration is
 * broadcast through the observer before the activity finishes.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.IRegisterView;
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.RegisterPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.AvatarDialogUtil;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.PhotoUtil;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;
import com.melrirex.project628all_tablet_overseas.widget.LayoutFamilyInvite;
import com.melrirex.project628all_tablet_overseas.widget.LayoutFamilyRegister;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class DialogInviteActivity extends AppCompatActivity implements IRegisterView, InviteDialogObserver.OnInviteListener, View.OnClickListener {

    private static final String TAG = DialogInviteActivity.class.getSimpleName();
    private LayoutFamilyInvite mLayoutInvite;
    private LayoutFamilyRegister mLayoutRegister;
    private RelativeLayout mLayoutRegisterNext;
    private ImageView ivAvatar;
    private EditText etNickname;
    private RegisterPresenterImpl presenter;
    /**
     * Step-one values from onRegisterOneFinish, held until uploadAvatarSuccess passes them to
     * doRegister.
     */
    private String phone, password, code;
    /**
     * Avatar to upload. It stays null until showAvatar runs, and the next button refuses to
     * continue while it is null.
     */
    private Uri avatarUri = null;
    private AvatarDialogUtil avatarUtil;
    private static final int REGISTER_FIRST = 0;
    /**
     * Holds REGISTER_FIRST until step one finishes, then 1 for the rest of the activity's life.
     * The tab listener reads it to choose which register panel to show.
     */
    private int flagRegister = REGISTER_FIRST;
    private static final int REQUEST_CODE_REGISTER_SUCCESS = 4;
    /**
     * True when the avatar came from a built-in resource rather than an image Uri.
     */
    private boolean quickSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_invite);
        initView();
    }


    public void initView() {
        // Registered here and removed in onDestroy, so the singleton stops calling back into a
        // destroyed activity.
        InviteDialogObserver.getInstance().registerObserver(this);
        mLayoutInvite = (LayoutFamilyInvite) findViewById(R.id.layout_dialog_invite);
        mLayoutRegister = (LayoutFamilyRegister) findViewById(R.id.layout_dialog_regist);
        mLayoutRegisterNext = (RelativeLayout) findViewById(R.id.layout_dialog_regist_next);
        mLayoutRegister.setActivity(this);
        mLayoutInvite.setActivity(this);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_top);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string
                .family_cir)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.register_account)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mLayoutInvite.setVisibility(View.VISIBLE);
                    mLayoutRegister.setVisibility(View.GONE);
                    mLayoutRegisterNext.setVisibility(View.GONE);
                } else {
                    if (flagRegister == REGISTER_FIRST) {
                        mLayoutRegister.setVisibility(View.VISIBLE);
                        mLayoutRegisterNext.setVisibility(View.GONE);
                    } else {
                        mLayoutRegister.setVisibility(View.GONE);
                        mLayoutRegisterNext.setVisibility(View.VISIBLE);
                    }
                    mLayoutInvite.setVisibility(View.GONE);

                }

                Log.e("tabsele", tab.getText() + "===" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        avatarUtil = new AvatarDialogUtil(this);
        ivAvatar = (ImageView) findViewById(R.id.iv_head_pic);
        ivAvatar.setOnClickListener(this);
        etNickname = (EditText) findViewById(R.id.et_register_nickname);
        findViewById(R.id.regist_next_next).setOnClickListener(this);
        findViewById(R.id.regist_next_cancle).setOnClickListener(this);
        presenter = new RegisterPresenterImpl(this, getSupportFragmentManager(), this);
    }

    /**
     * PermissionGen calls this when a grant for request code 200 is forwarded from
     * onRequestPermissionsResult, so avatar selection resumes once permission is given.
     */
    @PermissionSuccess(requestCode = 200)
    public void onPermissionSuccess() {
        presenter.selectAvatar(avatarUtil);
    }

    @PermissionFail(requestCode = 200)
    public void onPermissionFailure() {
        LogUtils.i(TAG, TAG + " --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding, the methods annotated with request code 200 are never called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * An image Uri clears the built-in flag and becomes the avatar to upload.
     */
    @Override
    public void showAvatar(Uri path) {
        quickSelect = false;
        avatarUri = path;
        try {
            ivAvatar.setImageURI(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A built-in avatar is decoded and inserted into the media store so that it also has a content
     * Uri. The next button can then resolve a file path and upload it the same way as a picked
     * image.
     */
    @Override
    public void showAvatar(int id) {
        quickSelect = true;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), id);
        avatarUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));

        ivAvatar.setImageResource(id);
    }

    /**
     * Second half of registration, run after the upload. It builds the register request from the
     * uploaded file URL, the trimmed nickname and the step-one phone, code and password.
     */
    @Override
    public void uploadAvatarSuccess(UserAvatar avatar) {
        LogUtils.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        String nickname = etNickname.getText().toString().trim();
        String avatorUrl = avatar.getFileUrl();
        try {
            // The nickname is sent URL-encoded as UTF-8; for example, a space becomes "+". If
            // encoding throws, the raw trimmed text is used.
            nickname = URLEncoder.encode(nickname, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        presenter.doRegister(AppUtil.getRegisterType(phone), phone, code, password, avatorUrl, nickname);
    }

    @Override
    public void uploadAvatarFailure() {
        LogUtils.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    @Override
    public void showToast(int msgId) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void doRegisterSuccess(User user, String action) {
        LogUtils.i(TAG, "doRegisterSuccess --- 注册成功");
        // Other observers learn of the new user before this screen closes.
        InviteDialogObserver.getInstance().noticeRegisterSecondFinish(user);
        finish();
    }

    @Override
    public void doRegisterFailure() {
        LogUtils.i(TAG, "doRegisterFailure --- 注册失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so cancelling any of these screens leaves the
        // current avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Code 2 finishes a camera capture and code 1 a gallery pick inside avatarUtil.
                // Code 3 takes avatarUtil.avatarOver() and shows it through showAvatar.
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 1:
                    if (data != null) {
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 3:
                    showAvatar(avatarUtil.avatarOver());
                    break;
                case REQUEST_CODE_REGISTER_SUCCESS:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLayoutRegister.onDestroy();
        InviteDialogObserver.getInstance().removeObserver(this);

    }

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onInviteFinish() {
        ToastUtils.showShortToast(this, R.string.add_succeed);
        finish();
    }

    @Override
    public void onRegisterOneFinish(String phone, String code, String password) {

        this.phone = phone;
        this.password = password;
        this.code = code;
        // Switches the register tab to its second step; from now on the tab listener keeps showing
        // this step.
        flagRegister = 1;
        mLayoutRegisterNext.setVisibility(View.VISIBLE);
        mLayoutRegister.setVisibility(View.GONE);
    }

    @Override
    public void onRegisterSecondFinish(User user) {


    }

    @Override
    public void onRegisterQuestionFinish() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head_pic:
                // When Constants.isM holds and avatarUtil reports a denied permission, the avatar
                // permissions are requested first and selection continues in onPermissionSuccess.
                // Otherwise selection starts at once.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(this).addRequestCode(200).permissions(Constants.PERMISSION_LIST_AVATAR).request();
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;
            case R.id.regist_next_cancle:
                finish();
                break;
            case R.id.regist_next_next:
                // Stops when no avatar has been chosen from either source.
                if (avatarUri == null && !quickSelect) {
                    showToast(R.string.toast_select_avatar);
                    return;
                }
                // The Uri is turned into a file path for upload. When no path is found, the click
                // does nothing further.
                String path = PhotoUtil.getRealPath(this, avatarUri);
                LogUtils.i(TAG, "onClick --- realPath = " + path);
                if (!TextUtils.isEmpty(path)) {
                    presenter.uploadAvatar(new File(path));
                    break;
                }
                break;
            default:
                break;

        }
    }
}
