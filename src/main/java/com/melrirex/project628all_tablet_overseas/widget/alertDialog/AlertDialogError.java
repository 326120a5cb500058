/*
 * Shows a non-cancelable notice that reads a localized prefix followed by the given error code,
 * and closes only through its OK button.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrirex.project628all_tablet_overseas.R;

public class AlertDialogError extends Dialog {

  private String mErrorCode;

  public AlertDialogError(@NonNull Context context, String errorCode) {
    super(context);
    Window window = getWindow();
    if (null != window) {
      window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
      // A ColorDrawable with color 0 is fully transparent, so only the layout's own background is
      // visible.
      window.setBackgroundDrawable(new ColorDrawable(0));
    }
    setContentView(R.layout.dialog_error_notice);
    setCancelable(false);
    mErrorCode = errorCode;
    initView();
  }

  private void initView() {
    findViewById(R.id.dialog_error_tv_ok).setOnClickListener(v -> dismiss());

    TextView tvNotice = findViewById(R.id.dialog_error_tv_notice);
    String notice = getContext().getResources().getString(R.string.problem_num);
    // The code is appended as given, so a null errorCode is shown as the text "null".
    tvNotice.setText(notice + mErrorCode);
  }
}
