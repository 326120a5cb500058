/*
 * Untitled dialog that shows the anti-pinch layout. setOnConfirmClick attaches the caller's
 * handler to the confirm button, and closing the dialog on confirm is left to that handler.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.melrirex.project628all_tablet_overseas.R;

public class AntiPinchDialog extends Dialog {

    public AntiPinchDialog(Context context) {
        super(context, R.style.BaseDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_anti_pinch);
    }

    public void setOnConfirmClick(View.OnClickListener listener) {
        findViewById(R.id.confirm).setOnClickListener(listener);
    }

}
