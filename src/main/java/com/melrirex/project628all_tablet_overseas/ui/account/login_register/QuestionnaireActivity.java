/*
 * Collects sex, birthday, height, weight and a three-level tolerance choice, then submits them as
 * an EditUserInfoEvent through UserInfoPresenterImpl. Tapping a field asks the presenter for a
 * picker dialog, seeded with wheel offsets computed from the field's current text. The
 * IUserInfoView show methods write picked values into the fields in a format that onClick can
 * parse again. Field text equal to its placeholder string means no value has been picked yet. On a
 * successful edit the questionnaire-complete flag is stored and, when a User was passed in,
 * RegisterSuccessActivity opens.
 */
package com.melrirex.project628all_tablet_overseas.ui.account.login_register;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet_overseas.bean.User;
import com.melrirex.project628all_tablet_overseas.bean.UserAvatar;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet_overseas.database.DataManager;
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.IUserInfoView;
import com.melrirex.project628all_tablet_overseas.ui.user.userinfo.UserInfoPresenterImpl;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

/**
 * 『问诊』页面
 */
public class QuestionnaireActivity extends BaseActivity implements IUserInfoView, View.OnClickListener {
    private static final String TAG = QuestionnaireActivity.class.getSimpleName();
    private TextView tvQuestionBirthday;
    private TextView tvQuestionHeight;
    private TextView tvQuestionWeight;
    private RadioButton rbQuestionMan;
    private RadioButton rbQuestionWoman;
    private RadioButton rbQuestionMild;   //轻度
    private RadioButton rbQuestionModerate;//中度
    private RadioButton rbQuestionSevere;  //重度
    /**
     * Set from resources in initView, so it is valid only after the first initView; it is static
     * and shared by all instances.
     */
    private static int COLOR_WHITE;
    private Resources mResources;
    private String clickSelectBirthday; //点击选择生日字符串
    private String clickSelectHeight; //点击选择身高字符串
    private String clickSelectWeight; //点击选择体重字符串
    private UserInfoPresenterImpl presenter;
    /**
     * user comes from the "user" extra; mUserBean from the "userBean" extra is the fallback used
     * when user is null.
     */
    private User user;
    private UserBean mUserBean;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        rbQuestionMan = (RadioButton) findViewById(R.id.rb_question_man);//男
        rbQuestionWoman = (RadioButton) findViewById(R.id.rb_question_woman); //女
        tvQuestionBirthday = (TextView) findViewById(R.id.tv_question_birthday);//生日
        tvQuestionHeight = (TextView) findViewById(R.id.tv_question_height);//身高
        tvQuestionWeight = (TextView) findViewById(R.id.tv_question_weight);//体重
        rbQuestionMild = (RadioButton) findViewById(R.id.rb_question_mild);//轻度
        rbQuestionModerate = (RadioButton) findViewById(R.id.rb_question_moderate);//中度
        rbQuestionSevere = (RadioButton) findViewById(R.id.rb_question_severe);//重度
        findViewById(R.id.tv_question_continuance).setOnClickListener(this);//继续按钮
        tvQuestionBirthday.setOnClickListener(this);
        tvQuestionHeight.setOnClickListener(this);
        tvQuestionWeight.setOnClickListener(this);
        Intent intent = this.getIntent();
        if (null != intent) {
            user = (User) intent.getSerializableExtra("user");
            mUserBean = (UserBean) intent.getSerializableExtra("userBean");
        }
        mResources = getResources();
        COLOR_WHITE = mResources.getColor(android.R.color.white);
        clickSelectBirthday = mResources.getString(R.string.click_select_birthday);
        clickSelectHeight = mResources.getString(R.string.click_select_height);
        clickSelectWeight = mResources.getString(R.string.click_select_weight);
        // The presenter is built last, after resources and placeholders are loaded, passing this
        // activity for both arguments.
        presenter = new UserInfoPresenterImpl(this, this);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_questionnaire;
    }

    @Override
    public void getFaceInfo(GetFacesInfoResponse faceInfo) {

    }

    @Override
    public void showSex(String gender) {

    }

    @Override
    public void showBirthDay(int year, int month, int day) {
        LogUtils.i(TAG, "showBirthDay --- year = " + year);
        LogUtils.i(TAG, "showBirthDay --- month = " + month);
        LogUtils.i(TAG, "showBirthDay --- day = " + day);
        // Zero padding gives strings such as 2001-03-07, which onClick splits on '-';
        // Integer.valueOf accepts the leading zero, so "03" parses as 3.
        String monthStr = month < 10 ? "0" + month : month + "";
        String dayStr = day < 10 ? "0" + day : day + "";
        tvQuestionBirthday.setText(year + "-" + monthStr + "-" + dayStr);
        tvQuestionBirthday.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showHeight(double height) {
        LogUtils.i(TAG, "showHeight --- height = " + height);
        // The height is truncated to an int before the unit is appended, because onClick strips
        // two trailing characters and parses the rest with Integer.valueOf, which would fail on a
        // decimal such as 170.5.
        tvQuestionHeight.setText((int) height + mResources.getString(R.string.height_unit));
        tvQuestionHeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showWeight(double weight) {
        LogUtils.i(TAG, "showWeight --- weight = " + weight);
        tvQuestionWeight.setText((int) weight + mResources.getString(R.string.weight_unit));
        tvQuestionWeight.setTextColor(COLOR_WHITE);
    }

    @Override
    public void showTolerance(String toleranceStr) {
        LogUtils.i(TAG, "showTolerance --- toleranceStr = " + toleranceStr);
    }

    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {

    }

    @Override
    public void uploadAvatarFailure() {

    }

    @Override
    public void showAvatar(Uri imageUri) {

    }

    @Override
    public void showAvatar(int cameraPhotoIcon) {

    }

    @Override
    public void editCurrentUserInfoSuccess(EditUserInfoEvent editUserInfoEvent) {
        LogUtils.i(TAG, "editCurrentUserInfoSuccess --- 修改当前用户信息成功");
        //保存问诊完成的标志位
        DataManager.getInstance().setCompleteQuestion(true);
        if (user != null) {
            AppUtil.toActivity(QuestionnaireActivity.this, RegisterSuccessActivity.class, user);
        }
        finish();
    }

    @Override
    public void editCurrentUserInfoFailure() {
        LogUtils.i(TAG, "editCurrentUserInfoFailure --- 修改当前用户信息失败");
        // On failure the screen stays open, so the form can be submitted again.
        showToast(R.string.change_failure);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Key events with code 4 are consumed before super sees them, so their default handling
        // never runs on this screen.
        if (keyCode == 4) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        String birthday = tvQuestionBirthday.getText().toString().trim();
        String height = tvQuestionHeight.getText().toString().trim();
        String weight = tvQuestionWeight.getText().toString().trim();
        int offest = 0;
        switch (v.getId()) {
            case R.id.tv_question_birthday:
                // Without a picked date the wheels start at year offset 65, month 0 and day 0;
                // with base year 1920 that is 1985-01-01.
                int yearOffset = 65;//年滚轮
                int monthOffset = 0;//月滚轮
                int dayOffset = 0; //日滚轮
                if (!clickSelectBirthday.equals(birthday)) {
                    String[] split = birthday.split("-");
                    // Offsets are zero-based wheel positions: 1995-03-07 gives year 1995-1920=75,
                    // month 2 and day 6.
                    yearOffset = Integer.valueOf(split[0]) - 1920;
                    monthOffset = Integer.valueOf(split[1]) - 1;
                    dayOffset = Integer.valueOf(split[2]) - 1;
                }
                //3：生日选择弹窗
                presenter.showPopupDialog(3, yearOffset, monthOffset, dayOffset);
                break;
            case R.id.tv_question_height:
                if (!clickSelectHeight.equals(height)) {
                    // Drops the last two characters, which matches the unit appended in showHeight
                    // only if that unit string is two characters long. Then 170 gives offset
                    // 170-120=50, and an unpicked field starts at 35, the position of 155.
                    String substring = height.substring(0, height.length() - 2);
                    offest = Integer.valueOf(substring) - 120;
                } else {
                    offest = 35;
                }
                //4：身高选择弹窗
                presenter.showPopupDialog(4, mResources.getString(R.string.set_height), offest);
                break;
            case R.id.tv_question_weight:
                if (!clickSelectWeight.equals(weight)) {
                    String substring = weight.substring(0, weight.length() - 2);
                    // Weight uses base 30, so 65 gives offset 35; the unpicked default of 30 is
                    // the position of 60.
                    offest = Integer.valueOf(substring) - 30;
                } else {
                    offest = 30;
                }
                //5：体重选择弹窗
                presenter.showPopupDialog(5, mResources.getString(R.string.set_weight), offest);
                break;
            case R.id.tv_question_continuance:
                // Fields are checked in the order birthday, height, weight, and only the first
                // unpicked one is reported before returning.
                if (clickSelectBirthday.equals(birthday)) {
                    showToast(mResources.getString(R.string.please_select_birthday));
                    return;
                } else if (clickSelectHeight.equals(height)) {
                    showToast(mResources.getString(R.string.please_select_height));
                    return;
                } else if (clickSelectWeight.equals(weight)) {
                    showToast(mResources.getString(R.string.please_select_weight));
                    return;
                }
                // Sex defaults to "1" and becomes "0" only when the woman button is checked, so
                // with neither checked it is sent as "1".
                String sex = "1";
                if (rbQuestionMan.isChecked()) {
                    sex = "1";
                } else if(rbQuestionWoman.isChecked()){
                    sex = "0";
                }
                // Parsed as double for the event, after stripping the same two trailing unit
                // characters used when building the offsets.
                double heightNum = Double.valueOf(height.substring(0, height.length() - 2));
                double weightNum = Double.valueOf(weight.substring(0, weight.length() - 2));
                // Tolerance is 1, 2 or 3 for the mild, moderate and severe buttons, and 0 when
                // none is checked.
                int tolerance = 1;
                if (rbQuestionMild.isChecked()) { //轻度
                    tolerance = 1;
                } else if (rbQuestionModerate.isChecked()) {//中度
                    tolerance = 2;
                } else if (rbQuestionSevere.isChecked()) {  //重度
                    tolerance = 3;
                } else {
                    tolerance = 0;
                }
                User user = this.user;
                UserBean userBean = null;
                if (null != user) {//非未登录的状态
                    userBean = user.getUser();
                } else {
                    userBean = mUserBean;
                }
                // With neither a passed User nor a passed UserBean there is nothing to edit, so
                // the click does nothing.
                if (null == userBean) {
                    return;
                }
                // An id of 0 falls back to getUserId, so either field can identify the account; a
                // resulting -1 skips the request.
                int userId = userBean.getId() == 0 ? userBean.getUserId() : userBean.getId();
                if (-1 != userId) {
                    EditUserInfoEvent editUserInfoEvent = new EditUserInfoEvent();
                    // Avatar and nickname are taken unchanged from the current bean; only sex,
                    // birthday, height, weight and tolerance come from this screen.
                    editUserInfoEvent.setHeaderPic(userBean.getHeaderPic());
                    editUserInfoEvent.setNickName(userBean.getNickName());
                    editUserInfoEvent.setSex(sex);
                    editUserInfoEvent.setBirthday(birthday);
                    editUserInfoEvent.setHeight(heightNum);
                    editUserInfoEvent.setWeight(weightNum);
                    editUserInfoEvent.setTolerance(tolerance);
                    LogUtils.i(TAG, "onClick --- editUserInfoEvent = " + editUserInfoEvent);
                    presenter.editSpecialUserInfo(userId, editUserInfoEvent);
                }
                break;
        }

    }
}
