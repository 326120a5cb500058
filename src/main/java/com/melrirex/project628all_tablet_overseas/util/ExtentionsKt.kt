/*
 * Holds shared coroutine and response helpers for ViewModels. launch runs a suspend block in
 * viewModelScope with an error hook and a completion hook. dataConvert unwraps a BaseResponse,
 * either returning its data or throwing with the server's message.
 */
package com.melrirex.project628all_tablet_overseas.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.melrirex.project628all_tablet_overseas.R
import com.melrirex.project628all_tablet_overseas.app.ProjectApplication
import com.melrirex.project628all_tablet_overseas.bean.BaseResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 启动 协程
 */
fun ViewModel.launch(
    /*协程体*/
    block: suspend CoroutineScope.() -> Unit,
    /*失败回调*/
    onError:(Throwable)->Unit={},
    /*完成回调*/
    onComplete:()->Unit={}
): Job {
    /*处理异常*/
    val mInception=CoroutineExceptionHandler { coroutineContext, throwable ->
       com.blankj.utilcode.util.LogUtils.e(throwable)
        var throwable=throwable
        // Only a ConnectException is swapped for the localized data_fail message. Any other
        // throwable reaches onError unchanged.
        if (throwable::class.java.name=="java.net.ConnectException"){
            throwable=Throwable(ProjectApplication.mApplication.getString(R.string.data_fail))
        }
        onError.invoke(throwable)

    }

    // The finally block runs before a thrown exception reaches the handler. So on failure,
    // onComplete fires first and onError second, and onComplete also runs after success or
    // cancellation.
    return viewModelScope.launch(mInception) {
        try {
            block()
        } finally {
            /*协程完成后回调*/
            onComplete()
        }
    }
}

/**
 * 扩展方法
 */
@Throws(Exception::class)
fun  <T> BaseResponse<T>.dataConvert(): T? {
    var result=this
    // Only errCode "0" counts as success. Even then the returned data can be null.
    if (result.errCode== "0"){
        return  result?.data
    }

    com.blankj.utilcode.util.LogUtils.e("异常:${result.errCode}  Str: ${result.errMsg}")
    LogUtils.e("dataConvert","异常:${result.errCode}  Str: ${result.errMsg}")

    if (result.errCode== "E0300"){
    }
    // A null or blank errMsg falls back to the error code. For example, errCode "E0300" with an
    // empty message throws Exception("E0300").
    throw Exception(result.errMsg.takeUnless { it.isNullOrBlank() } ?: result.errCode.toString())
}
