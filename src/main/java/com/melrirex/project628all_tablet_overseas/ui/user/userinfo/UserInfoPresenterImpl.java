/*
 * Drives a user-info editing screen: it opens CustomDialogFragment dialogs for choosing an avatar
 * and for picking sex, birthday, height, weight and tolerance, and it sends avatar uploads, user
 * edits and face-info requests through RetrofitManager. Every result goes back through the
 * IUserInfoView given to the constructor. Picker choices are held in string fields that a
 * value-change listener updates while a dialog is open and a done listener reads once, falling
 * back to a default index when a picker was never moved. The network callbacks turn each reply or
 * error, including a null response, into a success or failure call on the view.
 */
package com.melrirex.project628all_tablet_overseas.ui.user.userinfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse;
import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.bean.event.UserAvatarEvent;
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager;
import com.melrirex.project628all_tablet_overseas.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet_overseas.widget.NumberPickerView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class UserInfoPresenterImpl {

    private static final String TAG = "UserInfoPresenterImpl";

    /**
     * Receives every result from the dialogs and the network callbacks.
     */
    private IUserInfoView iView;

    /**
     * Every dialog this presenter opens is shown through this manager under the same TAG.
     */
    private FragmentManager fragmentManager;

    private RetrofitManager mRetrofitManager;

    /**
     * The support fragment manager is read from the activity once here and reused for each dialog,
     * so the activity must be passed in before any dialog is shown.
     */
    public UserInfoPresenterImpl(AppCompatActivity activity, IUserInfoView iView) {
        this.iView = iView;
        this.fragmentManager = activity.getSupportFragmentManager();
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    // 选择头像
    public void selectAvatar(AvatarActivityUtil activityUtil) {
        // Dialog type 1 is the avatar chooser; the user's choice comes back only through the
        // listener that is set below, after show() has been called.
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(1);
        dialogFragment.show(fragmentManager, TAG);
        dialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int selectType) {
                // Quick-select codes 1 to 6 each map to one bundled mipmap avatar, e.g. 4 shows
                // ic_avatar_mother; any other code matches no case and leaves the avatar
                // unchanged.
                switch (selectType) {
                    case 1:
                        iView.showAvatar(R.mipmap.ic_avatar_grandfather);
                        break;
                    case 2:
                        iView.showAvatar(R.mipmap.ic_avatar_grandmother);
                        break;
                    case 3:
                        iView.showAvatar(R.mipmap.ic_avatar_father);
                        break;
                    case 4:
                        iView.showAvatar(R.mipmap.ic_avatar_mother);
                        break;
                    case 5:
                        iView.showAvatar(R.mipmap.ic_avatar_boy);
                        break;
                    case 6:
                        iView.showAvatar(R.mipmap.ic_avatar_girl);
                        break;
                }
            }

            // Taking a photo is handed to the caller's AvatarActivityUtil; this presenter only
            // starts that path and shows nothing for it here.
            @Override
            public void onTakePhoto() {
                // 拍照
                activityUtil.takePhotoPrepare();
            }
        });
    }

    /**
     * "-1" means the picker has not moved yet. These fields are reset each time a dialog opens, so
     * a dialog that is confirmed without scrolling uses its own default.
     */
    private String sex = "-1";
    private String year = "-1";
    private String month = "-1";
    private String day = "-1";
    private String height = "-1";
    private String weight = "-1";
    private String tolerate = "-1";

    /**
     * Opens a one-column picker dialog; contentText and defaultValue go to the dialog, and
     * defaultValue is used again on confirm as an index into the picker's displayed values.
     */
    public void showPopupDialog(int type, String contentText, final int defaultValue) {
        LogUtils.i(TAG, "showPopupDialog --- defaultValue = " + defaultValue);
        // Only the single-value fields are reset here; the date fields are reset by the other
        // overload.
        sex = "-1";
        height = "-1";
        weight = "-1";
        tolerate = "-1";
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(type, contentText, defaultValue);
        dialogFragment.show(fragmentManager, TAG);
        // Non-cancelable, so a back press or an outside touch cannot dismiss the dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.setValueChangeListener(new CustomDialogFragment.OnValueChangeListener() {

            // The three date callbacks and onDateValueDone are not used by single-value dialogs.
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }

            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int type) {
                // Picker values start at getMinValue(), so the value is shifted to a zero-based
                // index, e.g. min 1 and newVal 3 read displayed entry 2.
                String currentValue = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                LogUtils.i(TAG, "onValueChange --- currentValue = " + currentValue);
                // Codes 2, 4, 5 and 6 stand for sex, height, weight and tolerance; any other code
                // stores nothing.
                switch (type) {
                    case 2:
                        sex = currentValue;
                        break;
                    case 4:
                        height = currentValue;
                        break;
                    case 5:
                        weight = currentValue;
                        break;
                    case 6:
                        tolerate = currentValue;
                        break;

                }
            }

            @Override
            public void onDateValueDone(NumberPickerView v1, NumberPickerView v2, NumberPickerView v3) {

            }


            @Override
            public void onValueDone(NumberPickerView picker, int type) {
                LogUtils.i(TAG, "onValueDone --- popupType = " + type);
                // Each type reads only its own field, so an unknown type updates no part of the
                // view.
                switch (type) {
                    case 2:
                        if ("-1".equals(sex)) {
                            // For an untouched picker, defaultValue is used directly as the index
                            // with no min-value shift, e.g. defaultValue 0 picks the first
                            // displayed entry.
                            sex = picker.getDisplayedValues()[defaultValue];
                        }
                        iView.showSex(sex);
                        break;
                    case 4:
                        if ("-1".equals(height)) {
                            height = picker.getDisplayedValues()[defaultValue];
                        }
                        // The displayed text must parse as a double, e.g. "172" gives 172.0;
                        // non-numeric text makes Double.valueOf throw NumberFormatException.
                        iView.showHeight(Double.valueOf(height));
                        break;
                    case 5:
                        if ("-1".equals(weight)) {
                            weight = picker.getDisplayedValues()[defaultValue];
                        }
                        iView.showWeight(Double.valueOf(weight));
                        break;
                    case 6:
                        if ("-1".equals(tolerate)) {
                            tolerate = picker.getDisplayedValues()[defaultValue];
                        }
                        iView.showTolerance(tolerate);
                        break;
                }
            }
        });
    }

    /**
     * Opens a three-column date picker; y, m and d go to the dialog and are used again on confirm
     * as indexes into the year, month and day pickers' displayed values.
     */
    public void showPopupDialog(int type, final int y, final int m, final int d) {
        LogUtils.i(TAG, "showPopupDialog --- popupType = " + type);
        LogUtils.i(TAG, "showPopupDialog --- yearValue = " + y);
        LogUtils.i(TAG, "showPopupDialog --- monthValue = " + m);
        LogUtils.i(TAG, "showPopupDialog --- dayValue = " + d);
        year = "-1";
        month = "-1";
        day = "-1";
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(type, y, m, d);
        dialogFragment.show(fragmentManager, TAG);
        dialogFragment.setCancelable(false);
        dialogFragment.setValueChangeListener(new CustomDialogFragment.OnValueChangeListener() {

            // Each column stores its displayed text with the same min-value shift as the
            // single-value picker, so only the columns the user moved override the defaults.
            @Override
            public void onYearValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 当前年份
                year = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                LogUtils.i(TAG, "onYearValueChange --- year = " + year);
            }

            @Override
            public void onMonthValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 当前月份
                month = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                LogUtils.i(TAG, "onMonthValueChange --- month = " + month);
            }

            @Override
            public void onDayValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // 当前日
                day = picker.getDisplayedValues()[newVal - picker.getMinValue()];
                LogUtils.i(TAG, "onDayValueChange --- day = " + day);
            }

            // The single-value callbacks are not used by the date dialog.
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal, int type) {
            }

            @Override
            public void onDateValueDone(NumberPickerView yearPicker, NumberPickerView monthPicker, NumberPickerView dayPicker) {
                // A column that was never moved falls back to the index passed in, e.g. y = 30
                // reads the thirty-first year entry.
                if ("-1".equals(year)) {
                    year = yearPicker.getDisplayedValues()[y];
                }
                if ("-1".equals(month)) {
                    month = monthPicker.getDisplayedValues()[m];
                }
                if ("-1".equals(day)) {
                    day = dayPicker.getDisplayedValues()[d];
                }
                // Each stored text must be numeric, e.g. "1990", "5" and "12" give
                // showBirthDay(1990, 5, 12); other text makes Integer.valueOf throw.
                iView.showBirthDay(Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
            }

            @Override
            public void onValueDone(NumberPickerView picker, int type) {

            }
        });
    }

    // 上传头像
    public void uploadAvatar(final File avatarFile) {
        final UserAvatarEvent event = new UserAvatarEvent();
        event.setFile(avatarFile);
        // The file itself becomes the request body with media type multipart/form-data and is then
        // wrapped as a form part named "file" that carries the file's own name.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), avatarFile);
        MultipartBody.Part requestBody = MultipartBody.Part.createFormData("file", avatarFile.getName(), body);
        mRetrofitManager.editUserAvatar(requestBody, new Subscriber<BaseResponse<UserAvatar>>() {
            @Override
            public void onCompleted() {
                // Completion only logs; the view has already been told the result in onNext or
                // onError.
                LogUtils.i(TAG, "onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- uploadAvatar");
                iView.uploadAvatarFailure();
            }

            @Override
            public void onNext(BaseResponse<UserAvatar> response) {
                LogUtils.i(TAG, "onNext --- uploadAvatar");
                // A reply without data counts as a failure, the same as a transport error in
                // onError.
                if (response != null && response.getData() != null) {
                    iView.uploadAvatarSuccess(response.getData());
                } else {
                    iView.uploadAvatarFailure();
                }
            }
        });
    }

    // 编辑指定用户信息
    public void editSpecialUserInfo(final int userId, final EditUserInfoEvent event) {
        // The user id is sent as text, and the result is reported through the editCurrentUserInfo
        // callbacks whichever user is being edited.
        mRetrofitManager.editSpecialUserInfo(String.valueOf(userId), event, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- editSpecialUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- editSpecialUserInfo");
                iView.editCurrentUserInfoFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtils.i(TAG, "onNext --- editSpecialUserInfo");
                if (baseResponse != null) {
                    // Success depends only on errCode "0"; the caller's own event, not data from
                    // the server, is handed back to the view.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.editCurrentUserInfoSuccess(event);
                    } else {
                        iView.editCurrentUserInfoFailure();
                        // On a server-side error the failure callback runs first and then the
                        // server's errMsg is shown as a toast.
                        iView.showToast(baseResponse.getErrMsg());
                    }
                } else {
                    iView.editCurrentUserInfoFailure();
                }
            }
        });
    }

    /**
     * The view receives null on a transport error, a null response or missing data, so its
     * getFaceInfo must handle null.
     */
    public void getFacesInfo(int userId) {
        mRetrofitManager.getFacesInfo(userId, new Subscriber<BaseResponse<GetFacesInfoResponse>>() {
            @Override
            public void onCompleted() {
                LogUtils.i(TAG, "onCompleted --- getUserInfo");
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.i(TAG, "onError --- getUserInfo");
                iView.getFaceInfo(null);
            }

            @Override
            public void onNext(BaseResponse<GetFacesInfoResponse> response) {
                LogUtils.i(TAG, "onNext --- getUserInfo");
                if (response != null && response.getData() != null) {
                    iView.getFaceInfo(response.getData());
                } else {
                    iView.getFaceInfo(null);
                }
            }
        });
    }
}
