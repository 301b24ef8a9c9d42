/*
 * Reports the connection type of the active network.
 */
package com.ralmemex.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtil {

    /**
     * 当前连接的网络类型（ConnectivityManager.TYPE_*），没有连接时返回 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none and returns -1, the same
        // as no network at all.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
