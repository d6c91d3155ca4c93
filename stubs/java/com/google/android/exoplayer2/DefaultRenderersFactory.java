// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;

public class DefaultRenderersFactory {
    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    /**
     * Ignores its arguments; ExoPlayer keeps them.
     */
    public DefaultRenderersFactory(Context context, DrmSessionManager<?> drmSessionManager,
                                   int extensionRendererMode) {
    }
}
