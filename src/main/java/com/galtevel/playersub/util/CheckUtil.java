/*
 * Detects repeated actions by comparing the current time with the last recorded time.
 * isDoubleClick uses one static timestamp shared by all callers, and isDoubleAction uses one per
 * instance. The class also checks whether a network is active.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckUtil {

    private long mTime = 0;
    private static long time = 0;
    public static boolean isDoubleClick(long ms) {
        // The timestamp starts at 0, so the first call is false. Calls at 1000 and 1300 ms with ms
        // 500 give true, and every call records the new time.
        boolean double_action = (System.currentTimeMillis() - time) < ms;
        time = System.currentTimeMillis();
        return double_action;
    }

    public boolean isDoubleAction(long ms){
        boolean double_action = (System.currentTimeMillis() - mTime) < ms;
        mTime = System.currentTimeMillis();
        return double_action;
    }

    public boolean isNetworkAvailable(Context ct) {
        ConnectivityManager cm = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    public void reset(){
        mTime = 0;
    }

}
