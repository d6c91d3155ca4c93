/*
 * Reads display metrics from the application context to report screen size in pixels and to
 * convert dp and sp values to pixels.
 */
package com.galtevel.playersub.util;

import android.util.DisplayMetrics;

import com.galtevel.playersub.core.App;

public class ScreenUtil {

    public static int getScreenWidth() {
        final DisplayMetrics dm = App.sContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        final DisplayMetrics dm = App.sContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int dip2px(float dipValue) {
        final float scale = App.sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 2.67 dp at density 1.5 is 4.005, plus
        // 0.5 is 4.505, truncated to 4.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font size setting, so the result changes with that
        // setting.
        final float fontScale = App.sContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

}
