/*
 * Shows one user's profile (account, avatar, nickname, sex, birthday, height, weight, massage
 * tolerance) and a face-enrollment entry, and lets the values be edited and saved when the intent
 * marks the user as the logged-in one. initView reads userId and isMe from the intent and asks
 * UserPresenterImpl for the user; getUserInfoSuccess then fills the views and the current*
 * strings. Item taps open presenter popups, and the chosen values come back through the show*
 * methods, which update those strings. The avatar goes from avatarUtil through onActivityResult
 * and showAvatar to an upload whose URL lands in headPic. Confirming builds an EditUserInfoEvent,
 * and on success the result is written to preferences, the database and DataManager before the
 * page finishes; face state is fetched separately and refetched on each CHANGE_FACE_INFO event.
 */
package com.melrirex.project628all_tablet_overseas.ui.user.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.baiduface.utils.LogUtil;
import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.database.DaoManager;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.dialog.FaceUnbundDialog;
import com.melrirex.project628all_tablet_overseas.observer.NoticeNameChangeObserver;
import com.melrirex.project628all_tablet_overseas.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.base.IUserView;
import com.melrirex.project628all_tablet_overseas.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet_overseas.util.Constants;
import com.melrirex.project628all_tablet_overseas.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet_overseas.util.NetworkUtil;
import com.melrirex.project628all_tablet_overseas.util.PhotoUtil;
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil;
import com.melrirex.project628all_tablet_overseas.util.TimeUtil;
import com.melrirex.project628all_tablet_overseas.widget.SettingItemView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * 用户信息页面
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, IUserView, IUserInfoView {

    private static final String TAG = UserInfoActivity.class.getSimpleName();

    /**
     * Last face-info result; null while unknown or being refetched, and taps on the face entry are
     * ignored while it is null.
     */
    private GetFacesInfoResponse mGetFacesInfoResponse;

    /**
     * User whose profile is shown; the intent gives -1 when the extra is absent, and the field
     * stays 0 when there is no intent. It is also the key updateUser matches against.
     */
    private int userId;
    /**
     * True only when the intent says this is the logged-in account; it decides which buttons show
     * and whether any field can be edited.
     */
    private boolean isMe;
    private UserInfoPresenterImpl presenter;
    private AvatarActivityUtil avatarUtil;


    private Resources mResources;

    /**
     * Stays null until getUserInfoSuccess; the confirm button finishes the page instead of saving
     * while it is null.
     */
    private UserBean userBean;
    private TextView mTvAccount;
    private RelativeLayout mRlAccount;
    private TextView faceTv;
    private ImageView faceIv;
    RelativeLayout rlFaceEntry;
    private ImageView ivAvatar;
    private EditText etNickname;
    private SettingItemView itemSex;
    private SettingItemView itemBirthday;
    private SettingItemView itemHeight;
    private SettingItemView itemWeight;
    private SettingItemView itemTolerance;

    /**
     * Display strings for each field, first set in setUserInfo; the show* methods compare against
     * them to skip unchanged values, and currentNickname keeps the full nickname while the field
     * may show an ellipsized form.
     */
    private String currentNickname;
    private String currentSex;
    private String currentBirthday;
    private String currentHeight;
    private String currentWeight;
    private String currentTolerance;

    /**
     * Last avatar Uri chosen through showAvatar; here it is only logged afterwards.
     */
    private Uri avatarUri = null;
    /**
     * URL of an avatar uploaded on this page, or empty when none was uploaded; the confirm button
     * falls back to the stored header picture while it is empty.
     */
    private String headPic = "";

    /**
     * Nickname length cap enforced by the text watcher added in setUserInfo.
     */
    private static final int MAX_LENGTH = 13;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Cached because the nickname watcher and the popup titles read strings from it later.
        mResources = getResources();
        avatarUtil = new AvatarActivityUtil(this);
        presenter = new UserInfoPresenterImpl(this, this);
        // 获取Intent
        Intent intent = getIntent();
        // Without an intent, userId stays 0 and isMe stays false, so only the return button shows
        // and no user info is requested.
        if (null != intent) {
            userId = intent.getIntExtra("userId", -1);
            isMe = intent.getBooleanExtra("isMe", false);
            LogUtil.i(TAG, "initView ---用户 ID--- userId = " + userId);
            LogUtil.i(TAG, "initView ---是否是当前登陆的账号--- isMe = " + isMe);
            // With -1 no request is made, userBean stays null, and confirming only shows a toast
            // and closes the page.
            if (-1 != userId) {
                // The result arrives through getUserInfoSuccess or getUserInfoFailure on this
                // activity, since it is passed as the view.
                new UserPresenterImpl(this, this).getUserInfo(userId);
            }
        }

        mTvAccount = findViewById(R.id.tv_account);
        mRlAccount = findViewById(R.id.rl_account);

        // 初始化控件
        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        faceTv = findViewById(R.id.faceTv);
        faceIv = findViewById(R.id.faceIv);
        etNickname = findViewById(R.id.et_nickname);
        etNickname.setOnClickListener(this);
        itemSex = findViewById(R.id.item_sex);
        itemSex.setFunction(R.string.sex);
        itemSex.setOnClickListener(this);
        itemBirthday = findViewById(R.id.item_birthday);
        itemBirthday.setFunction(R.string.birthday);
        itemBirthday.setOnClickListener(this);
        itemHeight = findViewById(R.id.item_height);
        itemHeight.setFunction(R.string.height);
        itemHeight.setOnClickListener(this);
        itemWeight = findViewById(R.id.item_weight);
        itemWeight.setFunction(R.string.weight);
        itemWeight.setOnClickListener(this);
        itemTolerance = findViewById(R.id.item_tolerance);
        itemTolerance.setFunction(R.string.tolerance);
        itemTolerance.setOnClickListener(this);
        rlFaceEntry = findViewById(R.id.rl_face_entry);
        rlFaceEntry.setOnClickListener(this);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        // Cancel and confirm are shown only for the logged-in user; everyone else gets a single
        // return button.
        tvCancel.setVisibility(isMe ? View.VISIBLE : View.GONE);
        tvCancel.setOnClickListener(this);
        TextView tvSure = findViewById(R.id.tv_sure);
        tvSure.setVisibility(isMe ? View.VISIBLE : View.GONE);
        tvSure.setOnClickListener(this);
        TextView tvReturn = findViewById(R.id.tv_return);
        tvReturn.setVisibility(isMe ? View.GONE : View.VISIBLE);
        tvReturn.setOnClickListener(this);
        //获取人脸信息
        presenter.getFacesInfo(userId);
        // The observer is tied to this activity's lifecycle, so it stops with the page.
        LiveEventBus.get("CHANGE_FACE_INFO", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LogUtils.e("得到改变");
                // Clearing the cached result and hiding the entry blocks face taps until the fresh
                // result reaches getFaceInfo.
                mGetFacesInfoResponse = null;
                rlFaceEntry.setVisibility(View.INVISIBLE);
                //重新得到
                presenter.getFacesInfo(userId);
            }
        });

    }

    /**
     * Opens face capture with faceType 2; it is reached only once the camera permission is
     * granted, or directly before Android M.
     */
    private void registerFace() {
        Intent intent = new Intent(UserInfoActivity.this, FaceActivity.class);
        intent.putExtra("faceType", 2);
        UserInfoActivity.this.startActivity(intent);
    }

    /**
     * 使用拍照权限请求成功。
     */
    @PermissionSuccess(requestCode = 100)
    public void onCameraPermissionSuccess() {
        // Request code 100 matches the camera request made from the face entry click.
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "onCameraPermissionSuccess --- 使用相机权限请求成功");
        registerFace();
    }

    /**
     * 必要的权限请求失败。
     */
    @PermissionFail(requestCode = 100)
    public void onCameraPermissionFailure() {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "onCameraPermissionFailure --- 使用相机权限请求失败");
    }

    /**
     * 使用SD卡权限请求成功。
     */
    @PermissionSuccess(requestCode = 200)
    public void onSDCardPermissionSuccess() {
        // Request code 200 matches the storage request made from the avatar click, so picking
        // resumes once it is granted.
        presenter.selectAvatar(avatarUtil);
    }

    /**
     * 必要的权限请求失败。
     */
    @PermissionFail(requestCode = 200)
    public void onSDCardPermissionFailure() {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, TAG + " --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 接收onRequestPermissionResult()回调。
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Fills every field from userBean and seeds the current* strings that the show* methods
     * compare against; it is called only with a non-null bean.
     */
    private void setUserInfo() {

        String headerPic = userBean.getHeaderPic();
        // With no mobile number the whole account row is hidden instead of showing an empty value.
        if (!TextUtils.isEmpty(userBean.getMobile())) {
            mTvAccount.setText(userBean.getMobile());
        } else {
            mRlAccount.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(headerPic)) {
            ivAvatar.setImageResource(R.mipmap.ic_avatar_default);
        } else {
            com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "setUserInfo --- headerPic = " + headerPic);
            GlideImageLoadUtils.displayRoundImage(this, headerPic, ivAvatar, 110, R.mipmap.ic_avatar_default);
        }

        // The branch below replaces this value: the nickname falls back to the mobile number, and
        // to an empty string when both are empty, so currentNickname is never null after this.
        currentNickname = getNickname();
        if (TextUtils.isEmpty(userBean.getNickName())) {
            currentNickname = TextUtils.isEmpty(userBean.getMobile()) ? "" : userBean.getMobile();
        } else {
            currentNickname = userBean.getNickName();
        }
        // 昵称过长时只显示省略后的文字，currentNickname保留完整昵称
        etNickname.setText(currentNickname.length() > 7
                ? AppUtil.ellipsize(currentNickname, etNickname, 220) : currentNickname);
        // The watcher is added after the first setText, so the initial ellipsized text is never
        // trimmed. Text set later by code, such as the full nickname shown when the field is
        // tapped, passes through it too.
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 20 characters, for example, keeps the first 13, moves the cursor to the
                // end, closes the keyboard and shows the limit toast. The nested setText fires
                // this callback again, but at 13 characters the check is false, so it does not
                // loop.
                if (s.length() > MAX_LENGTH) {
                    etNickname.setText(s.toString().substring(0, MAX_LENGTH));
                    etNickname.setSelection(MAX_LENGTH);
                    // 关闭软键盘
                    AppUtil.hideKeyboard(UserInfoActivity.this, etNickname.getWindowToken());
                    showToast(String.format(mResources.getString(R.string.max_input_number), MAX_LENGTH));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // AppUtil turns each raw value into the display string shown on the item; doEditUserInfo
        // converts these strings back with the matching AppUtil overloads.
        currentSex = AppUtil.getSex(this, userBean.getSex());
        itemSex.setValue(currentSex);

        currentBirthday = AppUtil.getBirthday(this, userBean.getBirthday());
        itemBirthday.setValue(currentBirthday);

        currentHeight = AppUtil.getHeight(userBean.getHeight());
        itemHeight.setValue(currentHeight);

        currentWeight = AppUtil.getWeight(userBean.getWeight());
        itemWeight.setValue(currentWeight);

        currentTolerance = AppUtil.getTolerance(this, userBean.getTolerance());
        itemTolerance.setValue(currentTolerance);

    }

    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        UserInfoActivity.this.userBean = userBean;
        if (null == userBean) {
            ToastUtils.showShort(R.string.data_fail);
            finish();
            return;
        }
        setUserInfo();
    }

    @Override
    public void getUserInfoFailure() {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
        if (null == userBean) {
            ToastUtils.showShort(R.string.data_fail);
            finish();
        }
    }

    @Override
    public void showAvatar(Uri avatarUri) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showAvatar --- avatarUri = " + this.avatarUri);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showAvatar --- uri = " + avatarUri);

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        UserInfoActivity.this.avatarUri = avatarUri;
        doEditAvatar(avatarUri);
    }

    @Override
    public void showAvatar(int avatarRes) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showAvatar --- avatarUri = " + avatarUri);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showAvatar --- avatarRes = " + avatarRes);

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 将res下的图片转为BitMap
        Bitmap bitmap = BitmapFactory.decodeResource(mResources, avatarRes);
        // 将bitmap写入应用缓存目录中的文件，再上传该文件
        File avatarFile = new File(getCacheDir(), "avatar_" + avatarRes + ".png");
        // try-with-resources closes the stream before the file is handed to the upload.
        try (FileOutputStream out = new FileOutputStream(avatarFile)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }
        avatarUri = Uri.fromFile(avatarFile);
        presenter.uploadAvatar(avatarFile);
    }

    @Override
    public void showSex(String sex) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showSex --- currentSex = " + currentSex);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showSex --- sex = " + sex);

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 显示性别
        if (!currentSex.equals(sex)) {
            currentSex = sex;
            itemSex.setValue(sex);
        }
    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showBirthDay --- currentBirthday = " + currentBirthday);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showBirthDay --- birthday = " + AppUtil.getBirthday(year, month, day));

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 显示生日
        String birthday = AppUtil.getBirthday(year, month, day);
        if (!currentBirthday.equals(birthday)) {
            currentBirthday = birthday;
            itemBirthday.setValue(birthday);
        }
    }

    @Override
    public void showHeight(double height) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showHeight --- currentHeight = " + currentHeight);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showHeight --- AppUtil.getHeight(height) = " + AppUtil.getHeight(height));

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 显示身高
        String heightStr = AppUtil.getHeight(height);
        if (!currentHeight.equals(heightStr)) {
            currentHeight = heightStr;
            itemHeight.setValue(heightStr);
        }
    }

    @Override
    public void showWeight(double weight) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showWeight --- currentWeight = " + currentWeight);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showWeight --- AppUtil.getWeight(weight) = " + AppUtil.getWeight(weight));

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 显示体重
        String weightStr = AppUtil.getWeight(weight);
        if (!currentWeight.equals(weightStr)) {
            currentWeight = weightStr;
            itemWeight.setValue(weightStr);
        }
    }

    @Override
    public void showTolerance(String tolerance) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showTolerance --- currentTolerance = " + currentTolerance);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "showTolerance --- toleranceStr = " + tolerance);

        // 如果当前没有网络，显示提示，并返回
        if (-1 == NetworkUtil.getNetworkState(this)) {
            showToast(R.string.no_network);
            return;
        }
        // 显示按摩力强度
        if (!currentTolerance.equals(tolerance)) {
            currentTolerance = tolerance;
            itemTolerance.setValue(tolerance);
        }
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        headPic = userAvatar.getFileUrl();
        GlideImageLoadUtils.displayRoundImage(this, headPic, ivAvatar, 110, R.mipmap.ic_avatar_default);
    }

    @Override
    public void uploadAvatarFailure() {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "editCurrentUserInfoSuccess --- editUserInfoEvent = " + editUserInfoEvent);
        showToast(R.string.update_success);
        // 将用户昵称和用户头像的地址保存下来
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        // These keys hold the nickname, avatar URL and tolerance that are kept across launches.
        preferenceUtil.setStringValue("user_nickname", editUserInfoEvent.getNickName());
        preferenceUtil.setStringValue("user_pic", editUserInfoEvent.getHeaderPic());
        preferenceUtil.setIntValue("massage_tolerance", editUserInfoEvent.getTolerance());
        preferenceUtil.apply();
        // 保存数据库
        updateUser(editUserInfoEvent);

        String headerPic = editUserInfoEvent.getHeaderPic();
        String nickName = editUserInfoEvent.getNickName();
        DataManager.getInstance().setPic(headerPic);
        DataManager.getInstance().setName(nickName);
        // Notifies listeners of the new nickname before the page closes.
        NoticeNameChangeObserver.getInstance().noticeNameChange(nickName);
        Intent intent = new Intent();
        intent.putExtra("headerPic", headerPic);
        intent.putExtra("nickname", nickName);
        // The caller receives result code 1 with headerPic and nickname extras so it can refresh
        // without another request.
        UserInfoActivity.this.setResult(1, intent);
        finish();

    }


    /**
     * 将修改后的信息更新到本地数据库中对应的用户
     */
    private void updateUser(EditUserInfoEvent ev) {
        DaoManager manager = DaoManager.getInstance(UserInfoActivity.this);
        UserBean userBean = null;
        List<UserBean> users = manager.queryUserList();
        if (users != null && users.size() > 0) {
            for (UserBean user : users) {
                int id;
                // A row with id 0 is matched by its userId instead, the same rule doEditUserInfo
                // uses to choose the id it sends.
                if (user.getId() == 0) {
                    id = user.getUserId();
                } else {
                    id = user.getId();
                }
                if (id == UserInfoActivity.this.userId) {
                    userBean = user;
                }
            }
        }
        if (userBean != null) {
            TimeUtil timeUtil = new TimeUtil(UserInfoActivity.this);
            userBean.setSex(ev.getSex());
            // The event carries the birthday as text; it is parsed with the pattern "yyyy-MM-dd"
            // into the time value the bean stores.
            userBean.setBirthday(timeUtil.getTimeByDataStr(ev.getBirthday(), "yyyy-MM-dd"));
            userBean.setHeight(ev.getHeight());
            userBean.setWeight(ev.getWeight());
            userBean.setTolerance(ev.getTolerance());
            userBean.setNickName(ev.getNickName());
            userBean.setHeaderPic(ev.getHeaderPic());
            manager.updateUserInfo(userBean);
        }

    }

    @Override
    public void editCurrentUserInfoFailure() {
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        showToast(R.string.update_failure);
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse getFacesInfoResponse) {
        this.mGetFacesInfoResponse = getFacesInfoResponse;
        if (this.mGetFacesInfoResponse == null) {
            rlFaceEntry.setVisibility(View.INVISIBLE);
            return;
        }
        rlFaceEntry.setVisibility(View.VISIBLE);

        if (mGetFacesInfoResponse.isHasFace()) {
            faceIv.setImageResource(R.mipmap.btn_unbundling);
            faceTv.setText(R.string.renlianjiebang);
        } else {
            faceIv.setImageResource(R.drawable.ic_face_entry);
            faceTv.setText(R.string.face_entry);
        }
    }

    /**
     * When the Uri cannot be resolved to a file path, nothing is uploaded and no message is shown.
     */
    private void doEditAvatar(Uri uri) {
        String realPath = PhotoUtil.getRealPath(this, uri);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditAvatar --- realPath = " + realPath);
        if (!TextUtils.isEmpty(realPath)) {
            presenter.uploadAvatar(new File(realPath));
        }
    }

    /**
     * Saves the profile. An empty nickname stops the save with a toast. Otherwise each item's
     * display text is converted back to its raw value and sent for the user's id, which is getId,
     * or getUserId when getId is 0. An id of -1 sends nothing. The result arrives in
     * editCurrentUserInfoSuccess or editCurrentUserInfoFailure.
     */
    private void doEditUserInfo(String headerPicStr) {
        if (TextUtils.isEmpty(currentNickname)) {
            showToast(R.string.toast_input_nickname);
            return;
        }
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- headerPicStr = " + headerPicStr);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- currentNickname = " + currentNickname);
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- itemSex.getValue() = " + itemSex.getValue());
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- itemBirthday.getValue() = " + itemBirthday.getValue());
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- itemHeight.getValue() = " + itemHeight.getValue());
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- itemWeight.getValue() = " + itemWeight.getValue());
        com.melrirex.project628all_tablet_overseas.util.LogUtils.i(TAG, "doEditUserInfo -- itemTolerance.getValue() = " + itemTolerance.getValue());

        EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
        editUserInfoEvent.setHeaderPic(headerPicStr);
        editUserInfoEvent.setNickName(currentNickname);
        editUserInfoEvent.setSex(AppUtil.getSex(this, itemSex.getValue()));
        editUserInfoEvent.setBirthday(AppUtil.getBirthday(itemBirthday.getValue()));
        editUserInfoEvent.setHeight(AppUtil.getHeight(itemHeight.getValue()));
        editUserInfoEvent.setWeight(AppUtil.getWeight(itemWeight.getValue()));
        editUserInfoEvent.setTolerance(AppUtil.getTolerance(this, itemTolerance.getValue()));

        int id = userBean.getId() == 0 ? userBean.getUserId() : userBean.getId();
        if (-1 != id) {
            presenter.editSpecialUserInfo(id, editUserInfoEvent);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // 获取当前获得焦点的View
        View v = getCurrentFocus();
        // 如果不是落在EditText区域，则需要关闭输入法
        if (event.getAction() == MotionEvent.ACTION_DOWN && null != v && null != v.getWindowToken()) {
            if (isShouldHideKeyboard(v, event)) {
                if (isMe) {
                    // 隐藏输入法
                    hideKeyboard(v.getWindowToken());
                    // 判断当前EditText的光标的可见性
                    if (etNickname.isCursorVisible()) {
                        etNickname.setCursorVisible(false);
                        // 保存完整昵称，输入框中显示省略后的文字
                        currentNickname = etNickname.getText().toString().trim();
                        etNickname.setText(currentNickname.length() > 7
                                ? AppUtil.ellipsize(currentNickname, etNickname, 220) : currentNickname);
                    }
                }
            } else {
                if (!isMe) {
                    // 隐藏输入法
                    hideKeyboard(v.getWindowToken());
                    // Returning true stops the touch here, so the view under the finger never
                    // receives it.
                    return true;
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理从图库 | 拍照 | 裁剪返回的回调
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    if (null != data) {
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 3:
                    // 显示头像
                    showAvatar(avatarUtil.avatarOver());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Return has no break, so it falls through to cancel; both close the page without
            // saving.
            case R.id.tv_return:
                // 返回
            case R.id.tv_cancel:
                // 取消
                finish();
                break;
            case R.id.tv_sure:

                // 保存用户信息
                if (null == userBean) {
                    ToastUtils.showShort(R.string.data_fail);
                    finish();
                    return;
                }
                // 判断用户是否更改头像
                if (TextUtils.isEmpty(headPic) && null != userBean.getHeaderPic()) {
                    headPic = userBean.getHeaderPic();
                }
                doEditUserInfo(headPic);
                break;
            case R.id.iv_avatar:
                // 头像
                if (!isMe) {
                    break;
                }
                // On Android M and later, a denied storage permission is requested first with code
                // 200, and picking resumes in onSDCardPermissionSuccess.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(this)
                            .addRequestCode(200)
                            .permissions(Constants.PERMISSION_LIST_AVATAR)
                            .request();
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;
            case R.id.et_nickname:
                // 昵称
                if (!isMe || null == currentNickname) {
                    break;
                }
                etNickname.setCursorVisible(true);
                etNickname.setText(currentNickname);
                etNickname.setSelection(currentNickname.length());
                break;
            case R.id.item_sex:
                // 性别
                if (!isMe) {
                    break;
                }
                // A result of -1 shows the no-network toast instead of a popup; otherwise the
                // presenter opens its popup for this field with the current selection. Each field
                // passes its own popup code.
                int sex = AppUtil.getSelectSex(this, itemSex);
                if (-1 == sex) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(2, mResources.getString(R.string.set_sex), sex);
                }
                break;

            case R.id.item_birthday:
                // 生日
                if (!isMe) {
                    break;
                }
                // A null array means no date could be read, and the same no-network toast is
                // shown.
                int[] birthday = AppUtil.getSelectBirthday(this, itemBirthday);
                if (null == birthday) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(3, birthday[0], birthday[1], birthday[2]);
                }
                break;

            case R.id.item_height:
                // 身高
                if (!isMe) {
                    break;
                }
                int height = AppUtil.getSelectHeight(this, itemHeight);
                if (-1 == height) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(4, mResources.getString(R.string.set_height), height);
                }
                break;

            case R.id.item_weight:
                // 体重
                if (!isMe) {
                    break;
                }
                int weight = AppUtil.getSelectWeight(this, itemWeight);
                if (-1 == weight) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(5, mResources.getString(R.string.set_weight), weight);
                }
                break;

            case R.id.item_tolerance:
                // 按摩力强度
                if (!isMe) {
                    break;
                }
                int tolerance = AppUtil.getSelectTolerance(this, itemTolerance);
                if (-1 == tolerance) {
                    showToast(R.string.no_network);
                } else {
                    presenter.showPopupDialog(6, mResources.getString(R.string.set_tolerance), tolerance);
                }
                break;
            case R.id.rl_face_entry:
                // Taps are ignored until getFaceInfo has stored a result.
                if (mGetFacesInfoResponse == null) {
                    return;
                }
                if (mGetFacesInfoResponse.isHasFace()) {
                    FaceUnbundDialog dialog = new FaceUnbundDialog();
                    // The dialog receives this activity through a field set before show().
                    dialog.baseActivity = UserInfoActivity.this;
                    dialog.show(getSupportFragmentManager(), "");
                } else {
                    // From Android M on, face capture starts only if the camera permission is
                    // already granted. Otherwise it is requested with code 100 and continues in
                    // onCameraPermissionSuccess. Older versions start it at once.
                    if (Constants.isM) {
                        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") ==
                                PackageManager.PERMISSION_GRANTED) {
                            registerFace();
                        } else {
                            PermissionGen.with(UserInfoActivity.this)
                                    .addRequestCode(100)
                                    .permissions("android.permission.CAMERA")
                                    .request();
                        }
                    } else {
                        registerFace();
                    }
                }
                break;
            default:
                break;
        }
    }


}
