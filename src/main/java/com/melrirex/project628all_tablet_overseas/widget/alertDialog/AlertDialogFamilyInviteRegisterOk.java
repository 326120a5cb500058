/*
 * Final step after an invited registration: lets the user bind the given phone number to the
 * family or skip. Bind sends inviteCir(mPhone) and shows the inherited loading indicator.
 * inviteSucceed clears loading, tells the InviteDialogObserver singleton that the invite finished,
 * and closes. inviteFail clears loading, toasts the reason or a fixed fallback message, and
 * closes. The code, check and timer callbacks of IFamilyInviteView are left empty here.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyInvitePresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyInviteView;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;

public class AlertDialogFamilyInviteRegisterOk extends BaseDialog implements View.OnClickListener, IFamilyInviteView {

    private String mPhone;

    private FamilyInvitePresenterImpl presenter;

    public AlertDialogFamilyInviteRegisterOk(Activity activity, String phone) {
        super(activity);
        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setContentView(R.layout.layout_dialog_invite_regist_succeed);
        setCancelable(false);
        mPhone = phone;

        findViewById(R.id.succeed_no_bind).setOnClickListener(this);
        findViewById(R.id.succeed_bind).setOnClickListener(this);

        // One presenter per dialog, bound to the activity and to this dialog as its view.
        presenter = new FamilyInvitePresenterImpl(activity, this);
    }

    @Override
    public void inviteSucceed() {
        cancelLoading();
        InviteDialogObserver.getInstance().noticeInviteFinish();
        dismiss();
    }

    @Override
    public void inviteFail(String failReason) {
        cancelLoading();
        // An empty or null reason is replaced by the fixed fallback message.
        showToast(TextUtils.isEmpty(failReason) ? "邀请失败" : failReason);
        dismiss();
    }

    @Override
    public void showToast(String msg) {
        // mContext is inherited from BaseDialog.
        ToastUtils.showShortToast(mContext, msg);
    }

    @Override
    public void getCodeSuccess() {
    }

    @Override
    public void getCodeFailure() {
    }

    @Override
    public void checkCodeSuccess(String validateCode, String userName) {
    }

    @Override
    public void checkCodeFailure() {
    }

    @Override
    public void onTimering(int time) {
    }

    @Override
    public void onTimerFinish() {
    }

    @Override
    public void startTimer() {
    }

    @Override
    public void showToast(int stringRes) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.succeed_bind:
                presenter.inviteCir(mPhone);
                // Loading is shown right after the request is sent; both inviteSucceed and
                // inviteFail cancel it.
                showLoading();
                break;
            case R.id.succeed_no_bind:
                // Skipping closes the dialog without notifying InviteDialogObserver.
                dismiss();
                break;
        }
    }
}
