/*
 * Lazily creates one process-wide HttpProxyCacheServer with double-checked locking. The volatile
 * field makes the constructed server visible to other threads, and only the first caller's
 * application context is ever used.
 */
package com.galtevel.playersub.util;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class HttpProxyManager {
    private static volatile HttpProxyCacheServer sHttpProxyCacheServer;

    public static HttpProxyCacheServer get(Context context){
        if (sHttpProxyCacheServer == null) {
            synchronized (HttpProxyManager.class) {
                if (sHttpProxyCacheServer == null) {
                    sHttpProxyCacheServer = new HttpProxyCacheServer(context.getApplicationContext());
                }
            }
        }

        return sHttpProxyCacheServer;
    }
}
