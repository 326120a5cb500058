/*
 * Callbacks telling a view whether a third-party bind succeeded, passing the resulting User.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.third;

import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IThirdAccountView extends IBaseView {
    void bindThirdSuccess(User user);

    void bindThirdFailure();
}
