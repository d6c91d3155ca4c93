/*
 * Collects device identifiers and locale data: a CPU serial and a Wi-Fi MAC read by running cat as
 * a child process and parsing its output, a telephony device id with a build-id fallback, and the
 * system language code. The methods are independent static calls with no shared state. The two
 * process-based readers catch their errors and return their defaults instead of throwing.
 */
package com.galtevel.playersub.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Locale;

public class DeviceUtil {

    /**
     * Scans at most 99 lines of cpuinfo for the first line containing "Serial" and keeps the
     * trimmed text after its first colon, so "Serial : abc123" gives "abc123". A line with no
     * colon yields the whole trimmed line, because indexOf returns -1 and -1 + 1 is 0. If the
     * output ends, has no such line, or anything throws, the initial value is returned.
     */
    public static String getCPUSerial() {
        String serial = "0000000000000000";
        try {
            Process process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (int i = 1; i < 100; i++) {
                String str = input.readLine();
                if (str == null)
                    break;
                if (str.indexOf("Serial") > -1) {
                    serial = str.substring(str.indexOf(":") + 1, str.length()).trim();
                    break;
                }
            }
            input.close();
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return serial;
    }

    /**
     * Returns the first line of the wlan0 address file, trimmed, or null when the output is empty
     * or an IOException occurs. The loop reads at most one line, since it breaks on the first
     * non-null line and ends on null.
     */
    public static String getMac() {
        String result = null;
        String mac = "";
        try {
            Process process;
            process = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (mac != null) {
                mac = input.readLine();
                if (mac != null) {
                    result = mac.trim();// 去空格
                    break;
                }
            }
            input.close();
            process.destroy();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Any exception from getDeviceId, including one from a null TelephonyManager, switches to
     * Build.ID. A null that getDeviceId returns without throwing is passed through unchanged.
     */
    @SuppressLint("HardwareIds")
    public static String getSerial(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String id;
        try {
            id = tm.getDeviceId();
        } catch (Exception e) {
            id = Build.ID;
        }

        L.d("device id " + id);
        return id;
    }


    /**
     * On API 24 and up the first entry of the default LocaleList is used, otherwise
     * Locale.getDefault(); an empty language code falls back to "en".
     */
    @SuppressWarnings("deprecation")
    public static String getSystemLanguage() {
        Locale local;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            local = LocaleList.getDefault().get(0);
        } else {
            local = Locale.getDefault();
        }
        if (!TextUtils.isEmpty(local.getLanguage())) {
            return local.getLanguage().trim();
        }
        return "en";
    }
}
