package com.galtevel.playersub.util;

import android.net.TrafficStats;
import android.os.SystemClock;

import java.util.Locale;

/**
 * Download rate of one uid since the previous call; the first call has nothing to compare with and
 * gives "0 B/s".
 */
public class NetSpeed {
    private long lastBytes;
    private long lastTime;

    public String getNetSpeed(int uid) {
        // When per-uid counting is unsupported, device-wide bytes are used, so the figure then
        // covers all apps.
        long bytes = TrafficStats.getUidRxBytes(uid);
        if (bytes == TrafficStats.UNSUPPORTED) {
            bytes = TrafficStats.getTotalRxBytes();
        }
        long now = SystemClock.elapsedRealtime();
        // A counter that went down gives a negative delta, shown as 0 B/s.
        String speed = formatSpeed(bytes - lastBytes, lastTime == 0 ? 0 : now - lastTime);
        lastBytes = bytes;
        lastTime = now;
        return speed;
    }

    /**
     * The same decimal units as MainActivity's and VideoLoadingView's private formatSpeed.
     */
    private static String formatSpeed(long bytes, long elapsedMillis) {
        if (elapsedMillis <= 0 || bytes <= 0) {
            return "0 B/s";
        }
        // E.g. 250000 bytes over 500 ms is 500000 B/s, shown as "500.0 KB/s".
        float bytesPerSecond = bytes * 1000.0f / elapsedMillis;
        if (bytesPerSecond >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1000 / 1000);
        } else if (bytesPerSecond >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytesPerSecond);
        }
    }
}
