/*
 * Thin wrappers over android.util.Log that log only while the IS_DEBUG constant is true. Adding ""
 * to the tag and message turns a null into the text "null" before it reaches Log.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.util.Log;

/**
 * Description:日志Utils类
 */
public class LogUtils {
    /*** 是否是debug调试模式*/
    private static final boolean IS_DEBUG = true;

    /**
     * debug日志消息输出
     */
    public static void d(String tag, String msg) {
        if (IS_DEBUG) Log.d(tag + "", msg + "");
    }

    /**
     * 消息日志消息输出
     */
    public static void i(String tag, String msg) {
        if (IS_DEBUG) Log.i(tag + "", msg + "");
    }

    /**
     * warning日志消息输出
     */
    public static void w(String tag, String msg) {
        if (IS_DEBUG) Log.w(tag + "", msg + "");
    }

    /**
     * error日志消息输出
     */
    public static void e(String tag, String msg) {
        if (IS_DEBUG) Log.e(tag + "", msg + "");
    }

    /**
     * verb日志消息输出
     */
    public static void v(String tag, String msg) {
        if (IS_DEBUG) Log.v(tag + "", msg + "");
    }

    /**
     * 错误日志消息输出
     */
    public static void e(final Throwable ex) {
        // Uses the fixed tag "LogUtil". Passing the throwable makes Log print its stack trace.
        if (IS_DEBUG) Log.e("LogUtil", "Message: " + ex.getMessage(), ex);
    }

    /**
     * error日志消息输出
     */
    public static void e(String TAG, String msg, Throwable tr) {
        // No "" is added here, so tag and msg are passed to Log unchanged.
        if (IS_DEBUG) Log.e(TAG, msg, tr);
    }
}
