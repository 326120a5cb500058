/*
 * Shows a privacy consent dialog that cannot be cancelled. Tapping a link in its text opens
 * WebViewActivity on the matching document. The dialog does not handle its agree and exit buttons
 * itself; callers attach listeners for them after construction.
 */
package com.melrirex.project628all_tablet_overseas.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.TextView

import com.melrirex.project628all_tablet_overseas.R
import com.melrirex.project628all_tablet_overseas.ui.setting.WebViewActivity

class PrivacyPolicyDialog(context: Context) : Dialog(context) {


    init {
        // The feature must be requested before setContentView, because Android rejects feature
        // requests once content is added.
        this.window?.requestFeature (Window.FEATURE_NO_TITLE)
        this.window?.setBackgroundDrawable (ColorDrawable(0x00000000))
        // With cancelling off, neither Back nor an outside touch closes the dialog, so only the
        // caller's button listeners can act.
        this.setCancelable(false)
        this.setContentView (R.layout.dialog_privacy_pokicy)
        // Link 0 opens the license page with type 1, and link 1 opens the privacy page with type
        // 2. Any other index does nothing.
        findViewById<AutoLinkStyleTextView>(R.id.tv_content).setOnClickCallBack { index ->
            when(index){
                0->{
                    val intent = Intent(context, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putInt("title",R.string.title_license_service)
                    bundle.putInt("type",1)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                 1->{

                    val intent = Intent(context, WebViewActivity::class.java)
                    val bundle = Bundle()
                    bundle.putInt("title",R.string.title_privacy_guidelines)
                    bundle.putInt("type",2)

                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            }
        }

    }


    /**
     * The listener replaces any earlier one. The dialog is not dismissed here, so the listener has
     * to dismiss it.
     */
    fun setOnAgreeClickListener(listener: View.OnClickListener) {
        //绑定确定按钮点击监听器
        findViewById<TextView>(R.id.tv_select_sure).setOnClickListener(listener)
    }
    fun setOnExitClickListener(listener: View.OnClickListener) {
        //绑定取消按钮点击监听器
        findViewById<TextView>(R.id.tv_select_cancel).setOnClickListener(listener)
    }

}
