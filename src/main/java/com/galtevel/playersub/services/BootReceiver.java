/*
 * Opens SplashActivity when a broadcast arrives and the auto_start preference is 1; otherwise it
 * only logs.
 */
package com.galtevel.playersub.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.playersub.SplashActivity;
import com.galtevel.playersub.core.App;
import com.galtevel.playersub.util.L;
import com.galtevel.playersub.util.SP;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.d("context name "+context.getPackageName());

        // App.sContext is filled from the receiver's context first, before the SP lookup below.
        if (null == App.sContext) App.sContext = context;

        // A missing auto_start key reads as 0, so the splash screen is not started.
        if (SP.get("auto_start", 0) == 1) {
            L.d("auto start") ;
            Intent newintent = new Intent(context, SplashActivity.class);
            // A receiver context is not an Activity, so startActivity needs the new-task flag.
            newintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(newintent);
        }else {
            L.d("not auto start");
        }
    }
}
