/*
 * Collects sex, birthday, height, weight and a tolerance level for a newly registered user, then
 * saves them through UserInfoPresenterImpl. Tapping a field turns its current text into starting
 * indexes for presenter.showPopupDialog. The chosen value comes back through showBirthDay,
 * showHeight or showWeight, which also whiten the text. The placeholder strings read in initView
 * mark a field as unchosen, so continuing needs all three fields to differ from them. A successful
 * save opens AlertDialogFamilyInviteRegisterOk with the user's mobile number and closes this
 * dialog.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.IUserInfoView;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

public class AlertDialogFamilyInviteRegisterQuestion extends Dialog implements IUserInfoView, View.OnClickListener {

    private static final String TAG = AlertDialogFamilyInviteRegisterQuestion.class.getSimpleName();

    private AppCompatActivity mActivity;

    private Resources mResources;

    private UserInfoPresenterImpl presenter;
    /**
     * Supplies the id, avatar, nickname and mobile number used when saving and when opening the
     * next dialog.
     */
    private User user;
    /**
     * Compared against the field text to tell whether a value has been picked yet.
     */
    private String clickSelectBirthday;
    private String clickSelectHeight;
    private String clickSelectWeight;
    /**
     * Static, yet reassigned in each initView; it holds the color applied to a field once a value
     * is set.
     */
    private static int COLOR_WHITE;

    private RadioButton rbQuestionMan;
    private RadioButton rbQuestionWoman;
    private TextView tvQuestionBirthday;
    private TextView tvQuestionHeight;
    private TextView tvQuestionWeight;
    private RadioButton rbQuestionMild;
    private RadioButton rbQuestionModerate;
    private RadioButton rbQuestionSevere;

    public AlertDialogFamilyInviteRegisterQuestion(AppCompatActivity activity,User userInfo) {
        super(activity);
        mActivity = activity;
        user = userInfo;

        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.layout_dialog_invite_regist_question);
        setCancelable(false);

        initView();
    }

    private void initView() {
        mResources = mActivity.getResources();
        COLOR_WHITE  = mResources.getColor(android.R.color.white);
        clickSelectBirthday = mResources.getString(R.string.click_select_birthday);
        clickSelectHeight = mResources.getString(R.string.click_select_height);
        clickSelectWeight = mResources.getString(R.string.click_select_weight);

        rbQuestionMan = findViewById(R.id.family_rb_question_man);
        rbQuestionWoman = findViewById(R.id.family_rb_question_woman);
        tvQuestionBirthday = findViewById(R.id.family_tv_question_birthday);
        tvQuestionBirthday.setOnClickListener(this);
        tvQuestionHeight = findViewById(R.id.family_tv_question_height);
        tvQuestionHeight.setOnClickListener(this);
        tvQuestionWeight = findViewById(R.id.family_tv_question_weight);
        tvQuestionWeight.setOnClickListener(this);
        rbQuestionMild = findViewById(R.id.family_rb_question_mild);
        rbQuestionModerate = findViewById(R.id.family_rb_question_moderate);
        rbQuestionSevere = findViewById(R.id.family_rb_question_severe);
        findViewById(R.id.family_tv_question_continuance).setOnClickListener(this);

        // This dialog is the presenter's view, so popup results arrive through the show* callbacks
        // below.
        presenter = new UserInfoPresenterImpl(mActivity, this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse getFacesInfoResponse) {

    }

    @Override
    public void showAvatar(int headImageId) {
    }

    @Override
    public void showAvatar(Uri headImageUri) {
    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        LogUtils.i(TAG, "showBirthDay --- year = " + year);
        LogUtils.i(TAG, "showBirthDay --- month = " + month);
        LogUtils.i(TAG, "showBirthDay --- day = " + day);
        // Zero-pads month and day, so year 1990, month 5, day 3 becomes "1990-05-03", the dash
        // format that onClick splits.
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        tvQuestionBirthday.setText(year + "-" + monthStr + "-" + dayStr);
        tvQuestionBirthday.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showHeight(double height) {
        LogUtils.i(TAG, "showHeight --- height = " + height);
        // The height is truncated, not rounded: 172.6 is shown as "172" followed by the unit
        // string.
        tvQuestionHeight.setText((int)height + mResources.getString(R.string.height_unit));
        tvQuestionHeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showWeight(double weight) {
        LogUtils.i(TAG, "showWeight --- weight = " + weight);
        tvQuestionWeight.setText((int)weight + mResources.getString(R.string.weight_unit));
        tvQuestionWeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showSex(String sex) {
    }

    @Override
    public void showTolerance(String toleranceStr) {
        LogUtils.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        LogUtils.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        // Requires user.getUser() to be non-null; the next dialog is shown before this one is
        // dismissed.
        AlertDialogFamilyInviteRegisterOk familyLinkNext = new AlertDialogFamilyInviteRegisterOk(mActivity,user.getUser().getMobile());
        familyLinkNext.show();
        dismiss();
    }

    @Override
    public void editCurrentUserInfoFailure() {
        LogUtils.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        // The dialog stays open after a failed save, so the user can press continue again.
        showToast(R.string.save_failure);
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
    }

    @Override
    public void uploadAvatarFailure() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int stringRes) {
        Toast.makeText(mActivity, stringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        Log.e("tv_question_birthday","day+++++");
        // All three field texts are read before the switch and are shared by every branch.
        String birthdayText = tvQuestionBirthday.getText().toString().trim();
        String heightText = tvQuestionHeight.getText().toString().trim();
        String weightText = tvQuestionWeight.getText().toString().trim();

        switch (view.getId()) {
            case R.id.family_tv_question_birthday: {
                // Starting indexes used while the birthday still shows its placeholder.
                int year = 65;
                int month = 0;
                int day = 0;
                if (!clickSelectBirthday.equals(birthdayText)) {
                    String[] birthdays = birthdayText.split("-");
                    // "1990-05-12" gives year 70, month 4 and day 11: the year is offset by 1920,
                    // and month and day are shifted down by one.
                    year = Integer.valueOf(birthdays[0]) - 1920;
                    month = Integer.valueOf(birthdays[1]) - 1;
                    day = Integer.valueOf(birthdays[2]) - 1;

                }
                Log.e("tv_question_birthday",year + "====" + month + "+++++" + day);
                presenter.showPopupDialog(3, year, month, day);

                break;
            }
            case R.id.family_tv_question_height: {
                // Strips the last two characters before parsing, which matches the text written by
                // showHeight only when the unit string is two characters long; "175" plus such a
                // unit gives 55, and the placeholder gives 35.
                int height = clickSelectHeight.equals(heightText) ? 35 : Integer.valueOf(heightText.substring(0, heightText.length() - 2)) - 120;
                presenter.showPopupDialog(4, mResources.getString(R.string.set_height), height);
                break;
            }
            case R.id.family_tv_question_weight: {
                // Same two-character stripping as height: "70" plus the unit gives 40, and the
                // placeholder gives 30.
                int weight = clickSelectWeight.equals(weightText) ? 30 : Integer.valueOf(weightText.substring(0, weightText.length() - 2)) - 30;
                presenter.showPopupDialog(5, mResources.getString(R.string.set_weight), weight);
                break;
            }
            case R.id.family_tv_question_continuance: {
                // Checks run in the order birthday, height, weight; only the first missing field
                // is reported before returning.
                if (clickSelectBirthday.equals(birthdayText)) {
                    showToast(mResources.getString(R.string.please_select_birthday));
                    return;
                }
                if (clickSelectHeight.equals(heightText)) {
                    showToast(mResources.getString(R.string.please_select_height));
                    return;
                }
                if (clickSelectWeight.equals(weightText)) {
                    showToast(mResources.getString(R.string.please_select_weight));
                    return;
                }

                // "1" when the man button is checked or neither button is, and "0" only when the
                // woman button is checked.
                String sex = rbQuestionMan.isChecked() ? "1" : rbQuestionWoman.isChecked() ? "0" : "1";
                double height = Double.valueOf(heightText.substring(0, heightText.length() - 2));
                double weight = Double.valueOf(weightText.substring(0, weightText.length() - 2));
                // Stays 0 when no tolerance button is checked; mild, moderate and severe map to 1,
                // 2 and 3.
                int tolerance = 0; // 耐受能力
                if (rbQuestionMild.isChecked()) {
                    tolerance = 1;
                }
                else if (rbQuestionModerate.isChecked()) {
                    tolerance = 2;
                }
                else if (rbQuestionSevere.isChecked()) {
                    tolerance = 3;
                }

                UserBean bean = user.getUser();
                // An id of 0 falls back to getUserId(); a resulting -1 skips the save with no
                // message.
                int id = (bean.getId() == 0) ? bean.getUserId() : bean.getId();
                if (-1 != id) {
                    EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
                    // Avatar and nickname are carried over unchanged from the user bean; only the
                    // fields collected here are taken from the dialog.
                    editUserInfoEvent.setHeaderPic(bean.getHeaderPic());
                    editUserInfoEvent.setNickName(bean.getNickName());
                    editUserInfoEvent.setSex(sex);
                    editUserInfoEvent.setBirthday(birthdayText);
                    editUserInfoEvent.setHeight(height);
                    editUserInfoEvent.setWeight(weight);
                    editUserInfoEvent.setTolerance(tolerance);
                    LogUtils.i(TAG, "onClick --- editUserInfoEvent = " + editUserInfoEvent);
                    // The outcome arrives through editCurrentUserInfoSuccess or
                    // editCurrentUserInfoFailure.
                    presenter.editSpecialUserInfo(id, editUserInfoEvent);
                }

                break;
            }
        }
    }

}
