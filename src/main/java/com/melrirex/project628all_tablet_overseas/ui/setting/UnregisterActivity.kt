/*
 * Logs the user out after they confirm. The confirm button asks UnregisterPresenterImpl to
 * unregister, and the presenter reports back through the IUnregisterView callbacks. On success,
 * the activity clears the chair state, the stored credentials and the Bluetooth links. It then
 * moves to the login screen unless that screen is already on top.
 */
package com.melrirex.project628all_tablet_overseas.ui.setting

import android.os.Handler
import android.view.View
import android.widget.TextView

import com.clj.fastble.BleManager
import com.melrirex.project628all_tablet_overseas.R
import com.melrirex.project628all_tablet_overseas.app.AppManager
import com.melrirex.project628all_tablet_overseas.ble.MassageArmchair
import com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity
import com.melrirex.project628all_tablet_overseas.util.AppUtil
import com.melrirex.project628all_tablet_overseas.util.PreferenceUtil

class UnregisterActivity:BaseActivity(),View.OnClickListener,IUnregisterView {
    private lateinit var unregisterPresenterImpl: UnregisterPresenterImpl

    override fun setLayoutId() = R.layout.activity_unregister

    override fun initView(layoutId: Int) {
        super.initView(layoutId)
        // The activity is passed twice: once as the first constructor argument and once as the
        // view that receives the success and failure callbacks.
        unregisterPresenterImpl = UnregisterPresenterImpl(this,this)
        titleBar.setBackListener (this)
        titleBar.setTitleText (R.string.logout_tip_title)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener (this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_confirm -> {//退会
                // The result does not come back here. It arrives later through
                // accountLogoutSuccess or accountLogoutFailure.
                unregisterPresenterImpl.confirmUnregister()
            }
        }
    }

    override fun accountLogoutSuccess() {
        MassageArmchair.getInstance ().doClear()
        // The token, phone and email are blanked and the login flag is cleared. The trailing
        // apply() is the preference object's own method, called after all four writes.
        PreferenceUtil.newInstance ().apply {
            setStringValue ("user_token","")
            setStringValue ("user_phone","")
            setStringValue ("user_email","")
            setBooleanValue ("has_login",false)
        }.apply()
        BleManager.getInstance ().disconnectAllDevice()
        //校验页面
        if (AppUtil.getTopActivity (this) != "com.melrirex.project628all_tablet_overseas.ui.account.login_register.LoginRegisterActivity") {
            showLoading ()
            // The loading indicator stays up for 300 ms. After that, every tracked activity is
            // finished and the login screen is started.
            Handler ().postDelayed ( {
                cancelLoading()
                AppManager.getInstance ().finishAllActivity ()
                AppUtil.toActivity (this, LoginRegisterActivity::class.java)
            }, 300 )
        }
    }

    override fun accountLogoutFailure() {
    }

}
