// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    public ExoPlaybackException(int type, Exception cause) {
        super(cause);
        this.type = type;
    }

    public Exception getRendererException() {
        // Unlike ExoPlayer, the type goes unchecked.
        return (Exception) getCause();
    }
}
