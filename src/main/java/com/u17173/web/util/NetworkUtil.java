/*
 * Extends the gamehub network helper with a Wi-Fi check on the active network.
 */
package com.u17173.web.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态，是否联网与 gamehub 的 NetworkUtil 相同。
 */
public class NetworkUtil extends com.u17173.gamehub.util.NetworkUtil {

    /**
     * 当前是否连着 Wi-Fi。
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // The active network must be both connected and of type Wi-Fi; a missing
        // ConnectivityManager or a missing active network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
