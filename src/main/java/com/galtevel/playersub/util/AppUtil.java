/*
 * Builds the cached APK path, starts installing an APK file through an ACTION_VIEW intent, and
 * reads this app's version code and name from PackageManager. installApk relies on getFileIntent,
 * which uses a FileProvider content URI from Android N on and a file URI before it. getMIMEType
 * chooses the MIME type.
 */
package com.galtevel.playersub.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.galtevel.playersub.R;

import java.io.File;

public class AppUtil {

    public static String getApkPath(Context context,String kind) {
        // getExternalCacheDir() returns null when shared storage is unavailable, and the next line
        // then throws NullPointerException. Example: kind update gives <cache
        // dir>/<app_name>-update.apk.
        File cacheDir = context.getExternalCacheDir();
        return cacheDir.getAbsolutePath()+File.separator+  context.getApplicationContext().getString(R.string.app_name) + "-"+kind+".apk";
    }
    public static void installApk(File file,Context context) {
        context = context.getApplicationContext();
        context.startActivity(getFileIntent(file,context));
    }

    public static Intent getFileIntent(File file, Context context) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        String type = "";
        Uri path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus .fileProvider, so a FileProvider must be
            // declared under that authority. The read grant lets the receiving app open the
            // content URI.
            path = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", file);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            type = getMIMEType(file);
        } else {
            path = Uri.fromFile(file);
            type = getMIMEType(file);
            it.addCategory(Intent.CATEGORY_DEFAULT);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        it.setDataAndType(path, type);
        return it;
    }



    public static String getMIMEType(File f) {

        String type = "";
        String fileName = f.getName();
        String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());

        if (end.equals("apk")) {
            type = "application/vnd.android.package-archive";

        } else {
            type = "*/*";
        }
        return type;
    }



    public static   int getVersionCode(Context ctx) {
        // Returns 0 when the package lookup fails; getVersionName returns an empty string in that
        // case.
        int versionCode = 0;
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context ctx) {
        String versionName = "";
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }



}
