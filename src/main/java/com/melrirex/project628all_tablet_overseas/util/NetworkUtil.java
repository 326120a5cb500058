/*
 * Returns the type of the active network, or -1 when there is no connected network.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * @return -1 无网络，否则为 ConnectivityManager 的网络类型（0 移动网络，1 Wi-Fi …）
     */
    @SuppressWarnings("deprecation")
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network, or a network that exists but is not yet connected
        // all return -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
