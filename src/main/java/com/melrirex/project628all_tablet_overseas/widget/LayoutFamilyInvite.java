/*
 * Custom layout for the invite form. It reads a phone number and a verification code from its
 * inflated children and drives FamilyInvitePresenterImpl, which reports back through the
 * IFamilyInviteView callbacks below. The send button calls presenter.getCode. The ok button shows
 * a loading dialog and calls presenter.checkCode, and checkCodeSuccess then calls
 * presenter.inviteCir, so one confirm makes two requests in order. setActivity must run before any
 * click because it creates the presenter. Finishing and cancelling are announced through the
 * InviteDialogObserver singleton rather than handled here.
 */
package com.melrirex.project628all_tablet_overseas.widget;

import android.app.Activity;
import android.app.Dialog;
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
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyInvitePresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyInviteView;
import com.melrirex.project628all_tablet_overseas.util.AppUtil;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;

public class LayoutFamilyInvite extends RelativeLayout implements IFamilyInviteView , View.OnClickListener {

    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private FamilyInvitePresenterImpl presenter;
    /**
     * Created on the first showLoading and reused after that; cancelLoading does nothing while it
     * is still null.
     */
    private Dialog loadingDialog;
    private ImageView mIvClear;
    private Context mContext;

    public LayoutFamilyInvite(Context context) {
        super(context);
        mContext = context;
    }

    public LayoutFamilyInvite(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups and listeners are set up here because the children exist only after the
        // layout XML is inflated; until then both constructors leave every view field null.
        super.onFinishInflate();
        etPhone = findViewById(R.id.qqq_edt_phone);
        etCode = findViewById(R.id.qqq_invite_edt_code);
        tvGetCode = findViewById(R.id.qqq_invite_send_code);
        mIvClear = findViewById(R.id.qqq_clear_edt_psw_phone);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear button is visible only while the field holds at least one character.
                if (charSequence.length() > 0) {
                    mIvClear.setVisibility(VISIBLE);
                } else {
                    mIvClear.setVisibility(GONE);
                }
                // Reaching exactly 11 characters closes the soft keyboard; other lengths leave the
                // keyboard as it is.
                if (charSequence.length() == 11) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvGetCode.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        findViewById(R.id.qqq_cancle).setOnClickListener(this);
        findViewById(R.id.qqq_ok).setOnClickListener(this);
    }

    public void setActivity(Activity activity){
        // The presenter is bound to this view as its callback target; onClick and checkCodeSuccess
        // use it, so this must be called after inflation and before the user can tap.
        presenter = new FamilyInvitePresenterImpl(activity,this);
    }

    @Override
    public void startTimer() {
        // The send button stays disabled until onTimerFinish enables it again, which blocks
        // repeated code requests during the countdown.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int time) {
        // R.string.second is used as a format pattern with the remaining count as its only
        // argument.
        tvGetCode.setText(String.format(mContext.getResources().getString(R.string.second),time));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void getCodeSuccess() {
        showToast(mContext.getResources().getString(R.string.send_success));
    }

    @Override
    public void getCodeFailure() {
        showToast(mContext.getResources().getString(R.string.get_code_failure));
    }

    @Override
    public void checkCodeSuccess(String phone,String code) {
        // A verified code does not end the flow: the loading dialog stays open while the invite is
        // sent for the same phone, and inviteSucceed or inviteFail later cancels it.
        presenter.inviteCir(phone);
    }

    @Override
    public void checkCodeFailure() {
        cancelLoading();
        showToast(mContext.getResources().getString(R.string.error_code_phone));
    }

    @Override
    public void inviteSucceed() {
        cancelLoading();
        InviteDialogObserver.getInstance().noticeInviteFinish();
    }

    @Override
    public void inviteFail(String msg) {
        cancelLoading();
        // An empty or null message from the presenter falls back to R.string.invite_fail.
        showToast(TextUtils.isEmpty(msg) ? getContext().getString(R.string.invite_fail) : msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(mContext,msg);
    }

    @Override
    public void showToast(int stringRes) {
        ToastUtils.showShortToast(mContext,""+getResources().getString(stringRes));
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if(loadingDialog != null){
            loadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Trimmed, so a field holding only spaces counts as empty and no surrounding spaces reach
        // the presenter.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()){
            case R.id.qqq_clear_edt_psw_phone:
                etPhone.setText("");
                break;
            case R.id.qqq_invite_send_code:
                if(!TextUtils.isEmpty(phone)){
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                    // 4 is passed here as an int and to checkCode as the string "4", so both
                    // requests carry the same value; the code type comes from AppUtil.getCodeType
                    // for the phone.
                    presenter.getCode(phone,4, AppUtil.getCodeType(phone));
                }else{
                    showToast(getResources().getString(R.string.phone_empty));
                }
                break;
            case R.id.qqq_ok:
                String code = etCode.getText().toString().trim();
                // Phone is checked before code; either failure shows a toast and returns before
                // the keyboard closes or the dialog appears.
                if(TextUtils.isEmpty(phone)){
                    showToast(getResources().getString(R.string.phone_empty));
                    return;
                }else if(TextUtils.isEmpty(code)){
                    showToast(R.string.toast_input_code);
                    return;
                }
                AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                // The dialog is shown before the request starts, so a quick checkCodeFailure
                // callback still finds it there to cancel.
                showLoading();
                presenter.checkCode(phone,code,String.valueOf(4), AppUtil.getCodeType(phone));
                break;
            case R.id.qqq_cancle:
                InviteDialogObserver.getInstance().noticeDismiss();
                break;
            default:
                break;
        }
    }
}
