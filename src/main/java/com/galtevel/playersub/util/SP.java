/*
 * Stores strings and ints in the private "default" SharedPreferences of the application context,
 * fetched again on every call. Writes use apply, so they complete asynchronously.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galtevel.playersub.core.App;

public class SP {
    /**
     * A NullPointerException, for example while App.sContext is unset, is logged and the write
     * dropped. The int overloads and clearAll have no such guard.
     */
    public static void put(String key, String value) {

        try {
            getSP().edit().putString(key, value).apply();
        } catch (NullPointerException e) {
            L.e(e, "");
        }
    }

    public static String get(String key) {
        try {
            return getSP().getString(key, "");
        } catch (NullPointerException e) {
            L.e(e, "");
            return "";
        }

    }

    /**
     * An empty stored value counts as missing: after put("k", "") this returns defaultValue.
     */
    public static String get(String key, String defaultValue) {
        String value = get(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        } else {
            return value;
        }
    }

    public static void put(String key, int value) {
        getSP().edit().putInt(key, value).apply();
    }
    public static int get(String key, int defaultValue) {
        return getSP().getInt(key, defaultValue);
    }

    static void clearAll() {
        getSP().edit().clear().apply();
    }

    private static SharedPreferences getSP() {
        return App.sContext.getSharedPreferences("default", Context.MODE_PRIVATE);
    }
}
