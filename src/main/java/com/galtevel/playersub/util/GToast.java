package com.galtevel.playersub.util;

import android.widget.Toast;

import com.galtevel.playersub.core.App;

/**
 * Short toast on the application context, so it outlives an activity that finishes right after.
 */
public class GToast {
    public static void show(int resId) {
        // resId must name a string resource, or makeText throws.
        Toast.makeText(App.sContext, resId, Toast.LENGTH_SHORT).show();
    }
}
