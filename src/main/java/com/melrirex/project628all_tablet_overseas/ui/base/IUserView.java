/*
 * Callbacks for a user-info request: success delivers a UserBean, and failure carries no detail.
 */
package com.melrirex.project628all_tablet_overseas.ui.base;

import com.melrirex.project628all_tablet_overseas.bean.UserBean;

/**
 * @Desc 获取用户接口
 */
public interface IUserView extends IBaseView {
    void getUserInfoSuccess(UserBean userBean);

    void getUserInfoFailure();
}
