// Stand-in for AndroidVideoCache (com.danikula.videocache): no proxy runs and nothing is cached.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    /** Nothing is cached, so the original url is played. */
    public String getProxyUrl(String url) {
        return url;
    }
}
