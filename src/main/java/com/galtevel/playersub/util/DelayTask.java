/*
 * Schedules one runnable at a time on a main-looper Handler shared by all instances. Each new
 * schedule first removes the runnable this instance last posted.
 */
package com.galtevel.playersub.util;

import android.os.Handler;
import android.os.Looper;

public class DelayTask {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    public void cancel() {
        if (runnable != null) handler.removeCallbacks(runnable);
    }

    public void cancelAndDelayRun(Runnable runnable, long delayMillis) {
        cancel();
        this.runnable = runnable;
        handler.postDelayed(runnable, delayMillis);
    }

}
