package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.net.Uri;

import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

/**
 * 注册界面 View 接口 IRegisterView
 */
public interface IRegisterView extends IBaseView {
    /**
     * 展示照片
     */
    void showAvatar(Uri uri);

    /**
     * 展示照片
     */
    void showAvatar(int cameraPhotoIconId);

    /**
     * 执行注册成功
     */
    void doRegisterSuccess(User user,String userPassword);

    /**
     * 执行注册失败
     */
    void doRegisterFailure();

    /**
     * 上传头像成功
     */
    void uploadAvatarSuccess(UserAvatar userAvatar);

    /**
     * 上传头像失败
     */
    void uploadAvatarFailure();

}
