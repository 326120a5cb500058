/*
 * Makes an activity's status bar transparent with the content laid out behind it, then chooses
 * light status-bar text. The public setStatusBar first passes the activity to SystemBarTintManager
 * with a transparent tint resource. It then sets the window flags and color, and finally the text
 * color. The order matters because each step writes the decor view's system UI visibility as a
 * whole, so the last write decides the final flags. Text color goes through a reflection path when
 * isFlyme() or isMIUI() reports a match, and through the standard visibility flags otherwise.
 */
package com.melrirex.project628all_tablet_overseas.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @function:系统状态栏相关的工具类
 */
public class SystemStatusBarUtil {
    private static final String TAG = SystemStatusBarUtil.class.getSimpleName();

    /**
     * System property names: isMIUI counts the presence of any one of them as a match.
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * @function:初始化系统状态栏
     *
     */
    public static void setStatusBar(AppCompatActivity mAppCompatActivity){
        SystemBarTintManager tintManager = new SystemBarTintManager(mAppCompatActivity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(android.R.color.transparent);//通知栏所需颜色
        // Both flags are passed as false, so the status bar becomes transparent and, on API 23+,
        // the light-status flag is set. setStatusTextColor(false) then runs last. On the standard
        // path it replaces the visibility with LAYOUT_STABLE | LAYOUT_FULLSCREEN, which clears
        // that light flag again.
        setStatusBar(mAppCompatActivity,false,false);
        setStatusTextColor(false, mAppCompatActivity);
    }

    private static void setStatusBar(Activity activity, boolean mHasStatusBarShown, boolean mStatusBarFullTransparent) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setSystemUiVisibility replaces every visibility flag at once, so the later calls
            // here and in setStatusTextColor override this value rather than add to it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(mHasStatusBarShown ? activity.getResources().getColor(android.R.color.white) : Color.TRANSPARENT);
            LogUtils.i(TAG, "setStatusBar --- 1");

            LogUtils.i(TAG, "setStatusBar --- window.getStatusBarColor() = " + window.getStatusBarColor());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams localLayoutParams1 = activity.getWindow().getAttributes();
            // Below API 21 there is no status bar color setter, so the translucent-status flag is
            // ORed into the existing attribute flags instead.
            localLayoutParams1.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams1.flags);
            LogUtils.i(TAG, "setStatusBar --- 2");
        }

        // This runs after the block above. On API 23+ with mStatusBarFullTransparent false, the
        // visibility becomes LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN, which drops LAYOUT_STABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mStatusBarFullTransparent) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            LogUtils.i(TAG, "setStatusBar --- 3");
        }else{
            LogUtils.i(TAG, "setStatusBar --- 4");
        }
    }

    /**
     * @function:设置系统状态栏文字颜色
     * @param isForbiddenWhiteBG  true 使用深色字体, false 使用白色字体
     * @param mActivity        一个实例
     */
    private static void setStatusTextColor(boolean isForbiddenWhiteBG, Activity mActivity) {
        // The two checks are tried in order, so a device matching both takes only the first path.
        // On either reflection path this method does not write the decor view flags at all.
        if (isFlyme()) {
            processFlyMe(isForbiddenWhiteBG, mActivity);
        }else if (isMIUI()) {
            processMIUI(isForbiddenWhiteBG, mActivity);
        } else {
            View decorView = mActivity.getWindow().getDecorView();
            if(isForbiddenWhiteBG){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    LogUtils.i(TAG, "setStatusTextColor --- 1");
                }else {
                    // Below API 23 there is no light-status flag, so a request for dark text only
                    // logs.
                    LogUtils.i(TAG, "setStatusTextColor --- 2");
                }
            }else{//其余都用白色的字体
                    // Replacing the whole flag set clears LIGHT_STATUS_BAR, which gives white
                    // text; this branch runs at any API level.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    LogUtils.i(TAG, "setStatusTextColor --- 3");
            }
        }
    }

    /**
     * @function:是否Flyme系统的手机
     *
     */
    private static boolean isFlyme() {
        try {
            // Look up Build.hasSmartBar()
            Method method = Build.class.getMethod("hasSmartBar");
            // getMethod throws rather than return null when the method is absent. So the catch is
            // what yields false, and any successful lookup yields true.
            return method != null;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @function:是否MIUI系统的手机
     *
     */
    private static boolean isMIUI() {
        try {
            final BuildProperties prop = BuildProperties.newInstance();
            // One of the three properties being present is enough. An IOException while reading
            // them counts as no match.
            return prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } catch (final IOException e) {
            return false;
        }
    }

    /**
     * @function:通过反射设置Flyme状态栏图标颜色
     *
     */
    private static void processFlyMe(boolean isForbiddenWhiteBG, Activity mActivity) {
        WindowManager.LayoutParams whiteFlyParams = mActivity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // Both fields are looked up by name on LayoutParams. If either is absent, the
            // exception is caught and printed and the window is left unchanged.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(whiteFlyParams);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(whiteFlyParams);
            if (isForbiddenWhiteBG) {
                // Only that one bit is set or cleared, so other bits in the field are kept. The
                // change is written to the object returned by getAttributes.
                field.set(whiteFlyParams, origin |= value);
            } else {
                field.set(whiteFlyParams, origin &= ~value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @function:通过反射设置MIUI状态栏深色模式
     *
     */
    private static void processMIUI(boolean isForbiddenWhiteBG, Activity mActivity) {
        Class<? extends Window> whiteMiuiLayoutClass = mActivity.getWindow().getClass();
        try {

            Class<?> layoutParamWhiteClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The flag is read from a static field, so the argument passed to getInt is ignored.
            int darkModeFlag = layoutParamWhiteClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamWhiteClass);
            Method extraWhiteFlagMethod = whiteMiuiLayoutClass.getMethod("setExtraFlags", int.class, int.class);
            // The flag is always the second argument. The first argument is the flag for dark text
            // and 0 otherwise. Any lookup or invoke failure is caught and printed.
            extraWhiteFlagMethod.invoke(mActivity.getWindow(), isForbiddenWhiteBG ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
