/*
 * Reports connectivity through the application context's ConnectivityManager: whether an active
 * network is available, and that network's type coded as 1 for Wi-Fi, 2 for mobile and -1
 * otherwise.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtevel.playersub.core.App;

public class NetUtil {
    /**
     * Returns false when the service is missing, when there is no active network, or when that
     * network reports it is unavailable.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) App.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 获取网络状态类型
     */
    public static int getNetworkType() {
        int type = -1;
        ConnectivityManager manager = (ConnectivityManager) App.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return type;
        }
        // Only mobile and Wi-Fi are mapped. Any other active type, such as Ethernet, keeps -1, the
        // same as the no-network case.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                type = 2;
                break;
            case ConnectivityManager.TYPE_WIFI:
                type = 1;
                break;
        }
        return type;
    }

}
