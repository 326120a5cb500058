/*
 * First registration step as a custom layout. It checks a phone number with the server, requests
 * and verifies a code, and collects a password, using FamilyRegisterPresenterImpl and receiving
 * its results through the IFamilyRegisterView callbacks. Typing an 11-character number calls
 * presenter.checkPhone, and the isCheckPhone flag that sets gates both send-code and next. Next
 * validates the fields locally and then calls presenter.checkCode; on success the phone, code and
 * stored password go on through InviteDialogObserver.noticeRegisterOneFinish. setActivity must
 * come before input, and the owner calls onDestroy to stop the presenter's timer.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyRegisterPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyRegisterView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;

/************************************************
 * <pre>
 * Description : 注册第一步
 * </pre>
 ************************************************/
public class LayoutFamilyRegister extends RelativeLayout implements View.OnClickListener, IFamilyRegisterView {

    private static final String TAG = "LayoutFamilyRegister";
    /**
     * True only after checkPhoneSuccess. checkPhoneFailure, the clear button and any length other
     * than 11 set it back to false. Both send-code and next are gated on it.
     */
    private boolean isCheckPhone = false;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvGetCode;
    private FamilyRegisterPresenterImpl presenter;
    /**
     * Read from the password field on each next click, before validation, and used later by
     * checkCodeSuccess, so the value passed on is whatever the last next click read.
     */
    private String password;
    /**
     * Inline error labels, switched between VISIBLE and INVISIBLE so that hiding them keeps their
     * space in the layout.
     */
    private TextView mTvErrorPhone, mTvErrorCode;
    private ImageView mIvClearPhone;
    private Context mContext;

    public LayoutFamilyRegister(Context context) {
        super(context);
        mContext = context;
    }

    public LayoutFamilyRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up here because the children exist only after inflation; the
        // constructors leave every view field null.
        super.onFinishInflate();
        mIvClearPhone = findViewById(R.id.regist_clear_edt_phone);
        mTvErrorPhone = findViewById(R.id.regist_wrong_notice_phone);
        mTvErrorCode = findViewById(R.id.regist_wrong_notice_code);
        findViewById(R.id.regist_cancle).setOnClickListener(this);
        findViewById(R.id.regist_next).setOnClickListener(this);
        etPhone = findViewById(R.id.regist_edt_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mIvClearPhone.setVisibility(VISIBLE);
                } else {
                    mIvClearPhone.setVisibility(GONE);
                }
                // At exactly 11 characters the keyboard closes and a server check starts.
                // isCheckPhone keeps its current value until checkPhoneSuccess or
                // checkPhoneFailure arrives; every other length clears it and hides the phone
                // error.
                if (s.length() == 11) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                    presenter.checkPhone(s.toString());
                } else {
                    isCheckPhone = false;
                    mTvErrorPhone.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Logs the whole field text after every edit.
                LogUtils.i(TAG, "afterTextChanged --- editable = " + s.toString());
            }
        });
        mIvClearPhone.setOnClickListener(this);
        etCode = findViewById(R.id.regist_edt_code);
        tvGetCode = findViewById(R.id.regist_send_code);
        tvGetCode.setOnClickListener(this);
        etPassword = findViewById(R.id.regist_edt_psw);
    }

    public void setActivity(Activity activity) {
        // The presenter is bound to this view as its callback target. The text watcher and onClick
        // use it, so this must be called before the user types or taps.
        presenter = new FamilyRegisterPresenterImpl(activity, this);
    }

    public void onDestroy() {
        if (presenter != null) {
            // Stops the presenter's countdown; if setActivity was never called there is nothing to
            // cancel.
            presenter.cancelTimer();
        }
    }

    @Override
    public void startTimer() {
        // The send button stays disabled until onTimerFinish enables it again.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int second) {
        // R.string.second is used as a format pattern, with the remaining seconds as its only
        // argument.
        tvGetCode.setText(String.format(mContext.getResources().getString(R.string.second), second));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void checkPhoneSuccess() {
        isCheckPhone = true;
        mTvErrorPhone.setVisibility(INVISIBLE);
    }

    @Override
    public void checkPhoneFailure(String msg) {
        isCheckPhone = false;
        mTvErrorPhone.setVisibility(VISIBLE);
        // The presenter's message appears as the inline phone error, not as a toast.
        mTvErrorPhone.setText(msg);
    }

    @Override
    public void getCodeSuccess() {
        LogUtils.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        // Restores the resend label and makes the send view clickable again, so the user can
        // retry.
        tvGetCode.setText(R.string.resend);
        tvGetCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        mTvErrorCode.setVisibility(INVISIBLE);
        LogUtils.i(TAG, "checkCodeSuccess --- 校验验证码成功");
        LogUtils.i(TAG, "checkCodeSuccess --- phone = " + phone);
        // Passes this step's results on. The password is the one read at the last next click and
        // is not read again here.
        InviteDialogObserver.getInstance().noticeRegisterOneFinish(phone, code, password);
    }

    @Override
    public void checkCodeFailure() {
        mTvErrorCode.setVisibility(VISIBLE);
        mTvErrorCode.setText(mContext.getResources().getString(R.string.code_error));
    }

    @Override
    public void showToast(String msg) {
        // Concatenating with "" turns a null message into the text "null" rather than passing null
        // on.
        ToastUtils.showShortToast(mContext,""+msg);
    }

    @Override
    public void showToast(int stringRes) {
        ToastUtils.showShortToast(mContext,""+getResources().getString(stringRes));
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        String code;
        switch (v.getId()) {
            case R.id.regist_send_code:
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.phone_empty));
                    return;
                }
                // Code requests are refused until the server has accepted the number.
                if(isCheckPhone) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                    // 2 is sent here as an int and to checkCode as the string "2", together with
                    // the type AppUtil.getCodeType derives from the phone.
                    presenter.getCode(phone, 2, AppUtil.getCodeType(phone));
                }else{
                    showToast(getResources().getString(R.string.check_phone_regist));
                }
                break;
            case R.id.regist_next:
                code = etCode.getText().toString().trim();
                password = etPassword.getText().toString().trim();
                // Checks run in this order: phone present, phone accepted, code present, password
                // present. The first failure shows a toast and returns without a request.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.phone_empty));
                    return;
                } else if(!isCheckPhone){
                    showToast(getResources().getString(R.string.check_phone_regist));
                    return;
                } else if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.empty_code));
                    return;
                } else if (TextUtils.isEmpty(password)) {
                    showToast(getResources().getString(R.string.toast_input_password));
                    return;
                }
                // No loading dialog is shown; the outcome arrives as checkCodeSuccess or
                // checkCodeFailure.
                presenter.checkCode(phone, code, String.valueOf(2), AppUtil.getCodeType(phone));
                break;
            case R.id.regist_cancle:
                InviteDialogObserver.getInstance().noticeDismiss();
                break;
            case R.id.regist_clear_edt_phone:
                // Clearing the number also drops the check result, as the text watcher does for
                // any length other than 11.
                isCheckPhone = false;
                etPhone.setText("");
                break;
            default:
                break;
        }
    }
}
