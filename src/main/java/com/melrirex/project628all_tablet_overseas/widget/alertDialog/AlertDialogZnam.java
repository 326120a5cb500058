/*
 * Modal choice dialog with a close button and two action buttons, all set up in the constructor.
 * Because it is not cancelable, back presses and outside touches do not close it; only the three
 * buttons do. Each action button calls the matching OnZnamClickListener method, if a listener was
 * given, and then dismisses the dialog.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melrirex.project628all_tablet_overseas.R;

/**
 * 智能评估对话框
 */

public class AlertDialogZnam extends Dialog implements View.OnClickListener {

    private OnZnamClickListener mListener;


     /**
     * 智能评估对话框按钮监听回调
     */
    public interface OnZnamClickListener{
        /**
         * 智能评估
         */
        void onZnpgClick();

        /**
         * 智能推荐医生
         */
        void onZntjdClick();
    }

    public AlertDialogZnam(Context context,OnZnamClickListener listener) {
        super(context, R.style.BaseDialog);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            // Requested before setContentView, because Android requires window features to be set
            // before content is added.
            dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_znam);
        setCancelable(false);
        mListener = listener;
        findViewById(R.id.close_znam).setOnClickListener(this);
        findViewById(R.id.daialog_znam_znam).setOnClickListener(this);
        findViewById(R.id.daialog_znam_zntj).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_znam:
                dismiss();
            break;
            case R.id.daialog_znam_znam:
                // The callback runs before dismiss, so the listener is notified while the dialog
                // is still showing.
                if (mListener != null) {
                    mListener.onZnpgClick();
                }
                dismiss();
            break;
            case R.id.daialog_znam_zntj:
                if (mListener != null) {
                    mListener.onZntjdClick();
                }
                dismiss();
            break;
        }
    }
}
