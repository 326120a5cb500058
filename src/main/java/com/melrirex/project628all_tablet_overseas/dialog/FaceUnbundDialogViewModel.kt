/*
 * Runs the delete-all-faces request and publishes its progress and outcome through LiveData that
 * the dialog observes. delFacesAll sets Loading and calls the API through RetrofitManager. On
 * errCode "0" it sets Success and then delFacesAllData to true; any other code gives Fail with a
 * local string. The second lambda passed to launch turns a Throwable into Fail, using its message
 * or toString when the message is null.
 */
package com.melrirex.project628all_tablet_overseas.dialog

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melrirex.project628all_tablet_overseas.R
import com.melrirex.project628all_tablet_overseas.base.BaseViewModel
import com.melrirex.project628all_tablet_overseas.base.LoadState
import com.melrirex.project628all_tablet_overseas.network.RetrofitManager
import com.melrirex.project628all_tablet_overseas.util.AppUtil
import com.melrirex.project628all_tablet_overseas.util.launch

class FaceUnbundDialogViewModel : BaseViewModel() {
    var delFacesAllData = MutableLiveData<Boolean>()

    fun delFacesAll(context: Context) {
        launch({
            AppUtil.getUserId()
            // LiveData.value may only be set on the main thread, so this block has to run there.
            loadState.value = LoadState.Loading("")
            val apiService = RetrofitManager.getInstance(context).ktApiService
            val delFacesAllRes =
                apiService.delFacesAll()
            if (delFacesAllRes.errCode == "0") {
                loadState.value = LoadState.Success()
                // Success is set before the flag, so the toast is shown before the dialog
                // dismisses.
                delFacesAllData.value = true
            } else {
                loadState.value =
                    LoadState.Fail(context.getString(R.string.face_unbinding_failed))
            }
        }, {
            loadState.value = LoadState.Fail(it.message ?: it.toString())
        })
    }
}
