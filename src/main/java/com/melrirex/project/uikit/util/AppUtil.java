/*
 * Combines the secure Android ID with Build.SERIAL into one string and returns whatever
 * MD5Utils.stringToMD5 produces from it.
 */
package com.melrirex.project.uikit.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.melrirex.project.uikit.network.security.MD5Utils;

public class AppUtil {
    public static String getUnique(Context context) {
        return MD5Utils.stringToMD5(Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID) + Build.SERIAL);
    }
}
