/*
 * Dialog base class that keeps a loading spinner as a separate dialog. showLoading builds the
 * spinner once from the stored context and shows it again on later calls. cancelLoading cancels
 * it, and does nothing if showLoading was never called.
 */
package com.melrirex.project628all_tablet_overseas.widget.alertDialog;

import android.app.Dialog;
import android.content.Context;

import com.melrirex.project628all_tablet_overseas.R;

public class BaseDialog extends Dialog {
    public Context mContext;
    private Dialog loadingDialog;

    public BaseDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        if(null==loadingDialog){
            loadingDialog = new Dialog(mContext, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            // A back press can cancel the spinner without cancelLoading being called.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    /**
     * 关闭Loading状态
     */
    public void cancelLoading() {
        if (null != loadingDialog) {
            loadingDialog.cancel();
        }
    }
}
