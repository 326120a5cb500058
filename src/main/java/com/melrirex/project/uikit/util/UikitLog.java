/*
 * Routes messages to android.util.Log under the fixed tag "Uikit". Each method writes only when
 * the public isPrint switch is true and the message is non-null, so null messages are dropped
 * silently.
 */
package com.melrirex.project.uikit.util;

import android.util.Log;

public final class UikitLog {
    private static final String defaultTag = "Uikit";


    /**
     * Public and mutable: setting it false silences all four logging methods here at once.
     */
    public static boolean isPrint = true;

    public static void d(String message) {
                if (isPrint && message != null) {
            Log.d(defaultTag, message);
        }
    }

    public static void i(String message) {
        if (isPrint && message != null) {
            Log.i(defaultTag, message);
        }
    }

    public static void w(String message) {
        if (isPrint && message != null) {
            Log.w(defaultTag, message);
        }
    }

    public static void e(String message) {
        if (isPrint && message != null) {
            Log.e(defaultTag, message);
        }
    }
}
