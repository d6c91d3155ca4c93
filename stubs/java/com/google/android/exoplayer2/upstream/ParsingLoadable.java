// Stand-in for ExoPlayer 2.9 (com.google.android.exoplayer2): only what this project calls; nothing is decoded or drawn.
package com.google.android.exoplayer2.upstream;

public final class ParsingLoadable {
    private ParsingLoadable() {
    }

    public interface Parser<T> {
    }
}
