/*
 * Modal dialog that triggers removal of all faces and reports how it went. onCreateView styles its
 * window as a borderless, undimmed, non-cancelable box. It then gets a FaceUnbundDialogViewModel
 * scoped to this fragment and observes that model's two LiveData against the host activity's
 * lifecycle. Tapping the confirm text starts the delete, and loadState drives the host's loading
 * indicator and toasts. A success value broadcasts CHANGE_FACE_INFO on LiveEventBus and closes the
 * dialog, while the close button dismisses without any request.
 */
package com.melrirex.project628all_tablet_overseas.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.project628all_tablet_overseas.R
import com.melrirex.project628all_tablet_overseas.base.LoadState
import com.melrirex.project628all_tablet_overseas.ui.base.BaseActivity

class FaceUnbundDialog : DialogFragment() {
    /**
     * Assigned by the caller before the dialog is shown; a dialog the system makes again takes its
     * new host activity in onCreateView.
     */
    lateinit var baseActivity: BaseActivity
    private lateinit var rootView: View
    lateinit var viewModel: FaceUnbundDialogViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Falls back to the current activity when the caller set none; the cast throws if the host
        // is not a BaseActivity.
        if (!this::baseActivity.isInitialized) {
            baseActivity = requireActivity() as BaseActivity
        }

        val displayMetrics = DisplayMetrics()
        activity?.let {
            it.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        }

        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window?.decorView?.setBackgroundColor(Color.TRANSPARENT) //去除白边
        dialog!!.window?.setDimAmount(0f)
        // The attributes object is changed in place and then assigned back, so the wrap-content
        // size and centred gravity take effect.
        val windowManager = dialog!!.window?.attributes!!
        windowManager.width = ViewGroup.LayoutParams.WRAP_CONTENT
        windowManager.height = ViewGroup.LayoutParams.WRAP_CONTENT
        windowManager.let {
            it.gravity = Gravity.CENTER
        }
        dialog!!.window?.attributes = windowManager
        // Neither back press nor outside taps close it; only the close button or a successful
        // delete does.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        viewModel = ViewModelProvider(this).get(FaceUnbundDialogViewModel::class.java)
        // Bound to the host activity's lifecycle rather than the fragment's; any non-null value,
        // false as well as true, broadcasts and dismisses.
        viewModel.delFacesAllData.observe(
            baseActivity,
            Observer<Boolean> { data ->
                data?.let {
                    // Posts the key string itself as payload on the CHANGE_FACE_INFO channel for
                    // any subscribers.
                    LiveEventBus
                        .get("CHANGE_FACE_INFO", String::class.java)
                        .post("CHANGE_FACE_INFO")
                    dismiss()
                }
            })

        // Maps each state onto the host's loading indicator; Fail toasts the message carried
        // inside the state.
        viewModel.loadState.observe(baseActivity, Observer<LoadState> { loadState ->
            when (loadState) {
                is LoadState.Loading -> {
                    baseActivity.showLoading()
                }
                is LoadState.Fail -> {
                    baseActivity.cancelLoading()
                    ToastUtils.showShort(loadState.msg)
                }
                is LoadState.Success -> {
                    baseActivity.cancelLoading()
                    ToastUtils.showShort(getString(R.string.delete_success))
                }
            }
        })

        // Inflated with no parent, so the root element's own layout params are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_face_unbind, null)
        initUI(rootView)
        return rootView
    }

    private fun initUI(rootView: View) {
        rootView.findViewById<TextView>(R.id.tv_jiechu).setOnClickListener {
            // Hands the fragment's context to the view model, which uses it to build the Retrofit
            // client and read error strings.
            viewModel.delFacesAll(context!!)
        }

        rootView.findViewById<ImageView>(R.id.closeBt).setOnClickListener {
            dismiss()
        }
    }
}
