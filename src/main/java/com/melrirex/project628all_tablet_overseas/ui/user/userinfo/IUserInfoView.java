/*
 * Declares the callbacks a user-info screen implements so a presenter can push it avatar, sex,
 * birthday, height, weight and tolerance values to display, the success or failure of an avatar
 * upload and a profile edit, and the result of a face-info fetch, which may be null.
 */
package com.melrirex.project628all_tablet_overseas.ui.user.userinfo;

import android.net.Uri;

import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.ui.base.IBaseView;

public interface IUserInfoView extends IBaseView {

    void showAvatar(int id);

    void showAvatar(Uri uri);

    void showSex(String sex);

    void showBirthDay(int year, int month, int day);

    void showHeight(double height);

    void showWeight(double weight);

    void showTolerance(String tolerate);

    void uploadAvatarSuccess(UserAvatar userAvatar);

    void uploadAvatarFailure();

    void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent);

    void editCurrentUserInfoFailure();

    void getFaceInfo(GetFacesInfoResponse getFacesInfoResponse);

}
