/*
 * Reads and sets screen brightness for one activity's window, on a 0 to 255 scale.
 */
package com.melrirex.project628all_tablet_overseas.baiduface.widget;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度（0~255）
 */
public class BrightnessTools {

    /** 当前窗口亮度；窗口未单独设置时取系统亮度 */
    public static int getScreenBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A negative window value means no override, so the system setting is read instead; a
        // window value of 0.5 gives 127.
        if (windowBrightness >= 0) {
            return (int) (windowBrightness * 255);
        }
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** 只调本页面窗口的亮度，不改系统设置 */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamped to 0..255, then scaled to 0..1: 300 gives 1.0 and -5 gives 0.
        params.screenBrightness = Math.max(0, Math.min(brightness, 255)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
