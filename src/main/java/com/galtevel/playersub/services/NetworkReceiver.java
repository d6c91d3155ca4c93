package com.galtevel.playersub.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galtevel.playersub.model.event.NetEvent;
import com.galtevel.playersub.util.NetUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a NetEvent (1 online, 0 offline) on each connectivity change; MainActivity registers it.
 */
public class NetworkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read fresh, not taken from the intent. Each broadcast posts the current
        // value, even if it is unchanged.
        EventBus.getDefault().post(new NetEvent(NetUtil.isNetworkAvailable() ? 1 : 0));
    }
}
