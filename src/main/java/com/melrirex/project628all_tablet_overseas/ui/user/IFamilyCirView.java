/*
 * Callbacks for a family-circle screen: leaving the circle and loading its member list, with an
 * empty list reported separately.
 */
package com.melrirex.project628all_tablet_overseas.ui.user;

import com.melrirex.project628all_tablet_overseas.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

import java.util.List;

public interface IFamilyCirView extends IBaseView {

    void exitCirSucceed(FamilyCircleBean.UserListBean user);
    void exitCirFailure(String result);
    void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> mList);
    /**
     * Distinct from getFamilyListFailure: the request succeeded but returned no members.
     */
    void noFamilyList();
    void getFamilyListFailure();
}
