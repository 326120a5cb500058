/*
 * Asks for a family name and creates it through FamilyPresenterImpl, with this dialog acting as
 * the IFamilyCreateView that receives the outcome. OK rejects an empty name with a toast;
 * otherwise it hands the text to a presenter's createCir. createSucceed notifies the caller's
 * listener, toasts and closes; createFailure toasts the server reason or a default text and
 * closes. Cancel just dismisses, and the back key cannot close the dialog.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.melrirex.project628all_tablet_overseas.R;
import com.melrirex.project628all_tablet_overseas.ui.user.FamilyPresenterImpl;
import com.melrirex.project628all_tablet_overseas.ui.user.IFamilyCreateView;
import com.melrirex.project628all_tablet_overseas.util.ToastUtils;

public class AlertDialogFamilyCreate extends Dialog implements View.OnClickListener, IFamilyCreateView {

    private EditText editText;

    private Context mContext;

    private Resources mResources;

    private FamilyCirCreateListener mListener;

    public interface FamilyCirCreateListener {
        void hasCreateCir();
    }

    public AlertDialogFamilyCreate(Context context, FamilyCirCreateListener listener) {
        super(context);
        mContext = context;
        mResources = context.getResources();
        mListener = listener;

        Window window = getWindow();
        if (null != window) {
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }

        setContentView(R.layout.layout_dialog_family_add);
        setCancelable(false);
        initView();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.add_family_edt);
        findViewById(R.id.tv_add_ok).setOnClickListener(this);
        findViewById(R.id.tv_add_cancel).setOnClickListener(this);
    }

    private void doCreate(String name) {
        // A fresh presenter is built for each confirmed tap, with this dialog as the view that
        // gets createSucceed or createFailure.
        FamilyPresenterImpl presenter = new FamilyPresenterImpl(mContext, this);
        presenter.createCir(name);
    }

    @Override
    public void createSucceed() {
        // The listener runs before the toast and dismiss; it must be non-null.
        mListener.hasCreateCir();
        ToastUtils.showShortToast(mContext, mResources.getString(R.string.create_succeed));
        dismiss();
    }

    @Override
    public void createFailure(String failReason) {
        // A null or empty reason falls back to the create_fail string.
        ToastUtils.showShortToast(mContext, TextUtils.isEmpty(failReason) ? mResources.getString(R.string.create_fail) : failReason);
        dismiss();
    }

    /**
     * Both toast callbacks are empty, so messages the presenter routes through them are not shown.
     */
    @Override
    public void showToast(String msg) {
    }

    @Override
    public void showToast(int stringRes) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_cancel: {
                dismiss();
                break;
            }
            case R.id.tv_add_ok: {
                // TextUtils.isEmpty does not trim, so a name made only of spaces passes this
                // check.
                if (editText.getText() == null || TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtils.showShortToast(mContext, mResources.getString(R.string.family_name));
                    return;
                }
                doCreate(editText.getText().toString());
                break;
            }
        }
    }
}
