/*
 * Row actions for a family member list; only doEdit also gets the row position.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IFamilyView extends IBaseView {
    void doAdd();
    void doEdit(int position, FamilyCircleBean.UserListBean user);
    void doDelete(FamilyCircleBean.UserListBean user);
    void onEdit();
}
