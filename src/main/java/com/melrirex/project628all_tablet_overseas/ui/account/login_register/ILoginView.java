package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

/**
 * 登录 View
 */
public interface ILoginView extends IBaseView {

    /**
     * 登录成功
     */
    void loginSuccess(User user);

    /**
     * 登录失败
     */
    void loginFailure();

    /**
     * 授权成功
     */
    void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent);

    /**
     * 第三方登录成功
     */
    void thirdLoginSuccess(User user);

    /**
     * 第三方登录失败
     */
    void thirdLoginFailure(BindThirdEvent bindThirdEvent);

    /**
     * 显示等待
     */
    void showWait();

}
