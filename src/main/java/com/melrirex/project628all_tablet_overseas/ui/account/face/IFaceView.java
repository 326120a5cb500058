package com.melrirex.project628all_tablet_overseas.ui.account.face;

import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

/**
 * @Description: 人脸
 */
public interface IFaceView extends IBaseView {


    /**
     * 人脸注册成功
     */
    void faceRegisterSuccess();

    /**
     * 人脸注册失败
     */
    void faceRegisterFailure();

    /**
     * 人脸登录成功
     */
    void faceLoginSuccess(User user);

    /**
     * 人脸登录失败
     */
    void faceLoginFailure();
}
