// Stand-in for the status-bar helper of the BGAQRCode scanner module (cn.bingoogolapple.qrcode.util), written from its caller.
package cn.bingoogolapple.qrcode.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

public class SystemStatusBarUtil {

    /**
     * Lays the activity out under a transparent status bar (full screen).
     */
    public static void setStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
